/*
 * Checks the home page of Main_FA against the server's home data, fetched again by
 * Home.indexData() the same way the home fragment asks for it. Some tests change the server's data
 * with TestSupport.backoffice, which sets a named data set and returns its former contents. Those
 * tests restore the old contents in a finally block so later tests see the usual data. pull()
 * fakes a downward drag on the home scroll view to start a refresh. assertOneDotAPage checks the
 * pager dots, and layOutUntilSet keeps re-laying the ad banner while a refresh lands. Most checks
 * poll with TestSupport.waitFor because the screen fills in after its data arrives.
 */
package com.velrenex.jarvis.blzx.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.HomeModel;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.utils.DataUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The home page shows what the server holds, and a pull shows what changed there. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * These are in the order of the server's menu list: entry i is shown in MENU_TITLES[i], for up
	 * to eight menus.
	 */
	private static final int[] MENU_TITLES = { R.id.tv_clothes_list, R.id.tv_food_list, R.id.tv_hotel_list,
			R.id.tv_travel_list, R.id.tv_play_list, R.id.tv_points_list, R.id.tv_consume_list, R.id.tv_classify_list };
	/**
	 * These hold the first five member goods names, in list order.
	 */
	private static final int[] MEMBER_NAMES = { R.id.home_shoes_tv, R.id.home_clothes_tv, R.id.tv_clothes_menu1,
			R.id.tv_clothes_menu2, R.id.tv_clothes_menu3 };
	/**
	 * These hold the first five hot goods names, in list order.
	 */
	private static final int[] HOT_NAMES = { R.id.hot_recommend_tv1, R.id.hot_recommend_tv2, R.id.hot_recommend_tv3,
			R.id.hot_recommend_tv4, R.id.hot_recommend_tv5 };

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
	}

	/**
	 * The cast throws if the id is not a TextView.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsWhatTheServerHolds() throws Exception {
		// The home page counts as loaded once the first guess-you-like name is shown.
		final Main_FA main = Home.mainWithHomeLoaded();
		HomeModel home = Home.indexData();
		View screen = main.getWindow().getDecorView();
		// Math.min stops at whichever is shorter, the server list or the slots on screen, so
		// neither index runs past its end.
		for (int i = 0; i < Math.min(8, home.getMenusItemList().size()); i++) {
			assertEquals(home.getMenusItemList().get(i).getTitle(), text(screen, MENU_TITLES[i]));
		}
		for (int i = 0; i < Math.min(5, home.getMenberGoodsItemList().size()); i++) {
			assertEquals(home.getMenberGoodsItemList().get(i).getGoodsName(), text(screen, MEMBER_NAMES[i]));
		}
		for (int i = 0; i < Math.min(5, home.getHotGoodsItemList().size()); i++) {
			assertEquals(home.getHotGoodsItemList().get(i).getGoodsName(), text(screen, HOT_NAMES[i]));
		}
		List<GoodsItem> likes = home.getAdvsGoodList();
		for (int i = 0; i < Math.min(9, likes.size()); i++) {
			int n = i + 1;
			// The nine guess-you-like slots are numbered 1 to 9 in their ids, so id() resolves
			// them by name.
			assertEquals(likes.get(i).getGoodsName(), text(screen, id("tv_guess_you_name_like" + n)));
			// Prices are compared in DataUtil.CRmb's format because that is how the screen shows
			// them.
			assertEquals(DataUtil.CRmb(likes.get(i).getGoodsPrice()), text(screen, id("tv_guess_you_price_like" + n)));
		}

		// the ad carousel: one page and one dot per ad, once the pictures are in
		final ViewPager ads = (ViewPager) main.findViewById(R.id.image_slide_page);
		// The ad pager gets its adapter only once the pictures are in.
		TestSupport.waitFor(() -> ads.getAdapter() != null);
		assertEquals(home.getAdvsItemList().size(), ads.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.v_dot0).getVisibility());

		// the shops' cover: two shops a page, their names under the page shown
		List<MerchantItem> shops = home.getShopItemList();
		ViewPager cover = (ViewPager) main.findViewById(R.id.blzx_image_slide_page);
		// There are two shops a page, and integer division drops an odd shop: 5 shops give 2
		// pages.
		assertEquals(shops.size() / 2, cover.getAdapter().getCount());
		cover.setCurrentItem(1);
		// Page 1 holds shops 2 and 3, so this needs at least four shops on the server.
		assertEquals(shops.get(2).getShopName(), text(screen, R.id.tv_good_shop_name1));
		assertEquals(shops.get(3).getShopName(), text(screen, R.id.tv_good_shop_name2));

		// the wide ad is the server's picture
		final View wideAd = main.findViewById(R.id.iv_lengh_advs);
		// The drawable's class name is compared as a string; the wait ends once the image view
		// holds a PicassoDrawable.
		TestSupport.waitFor(() -> "PicassoDrawable".equals(
				((android.widget.ImageView) wideAd).getDrawable().getClass().getSimpleName()));
	}

	@Test
	public void theShopsCoverOpensItsShopsAfterARecreation() throws Exception {
		// The controller is kept so the activity can be recreated.
		ActivityController<Main_FA> main = Robolectric.buildActivity(Main_FA.class).setup();
		// re-created by the system, as after a rotation, its first cover page opens the first two shops
		main.recreate();
		// After recreation the home page loads again, so the test waits for it as after a first
		// start.
		TestSupport.waitFor(() -> text(main.get().getWindow().getDecorView(), R.id.tv_guess_you_name_like1).length() > 0);
		// get() throws if no Home_F is attached.
		Fragment home = main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Home_F).findFirst().get();
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its page
		// fragments, so this finds the first cover page as restored.
		View page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.blzx_image_slide_page + ":0").getView();
		List<MerchantItem> shops = Home.indexData().getShopItemList();
		page.findViewById(R.id.image_scoll_info1).performClick();
		// Each getNextStartedActivity call takes the next recorded Intent, so the two clicks are
		// checked in order.
		assertEquals(shops.get(0).getShopId(), shadowOf(main.get()).getNextStartedActivity().getStringExtra("shopId"));
		// The third info area on a page belongs to the page's second shop.
		page.findViewById(R.id.image_scoll_info3).performClick();
		assertEquals(shops.get(1).getShopId(), shadowOf(main.get()).getNextStartedActivity().getStringExtra("shopId"));
	}

	@Test
	public void carouselsTurnWhenTheDataComesLate() throws Exception {
		// the carousels' first ticks come while the server has no ads and no shops; a pull brings them
		String ads = TestSupport.backoffice("advs", "[]");
		// The old shops are kept so they can be put back in the finally block.
		String shops = TestSupport.backoffice("advs_shops", "[]");
		Main_FA main;
		try {
			main = Home.mainWithHomeLoaded();
			Thread.sleep(1500); // the first ticks, with no pages
		} finally {
			TestSupport.backoffice("advs", ads);
			TestSupport.backoffice("advs_shops", shops);
		}
		// This pull runs after the data is restored, so the refresh brings the ads and shops.
		pull(main);
		final ViewPager adPages = (ViewPager) main.findViewById(R.id.image_slide_page);
		final ViewPager cover = (ViewPager) main.findViewById(R.id.blzx_image_slide_page);
		// Both pagers must move past page 0, which shows their timers still turn after starting
		// with no pages.
		TestSupport.waitFor(() -> adPages.getCurrentItem() > 0 && cover.getCurrentItem() > 0);
	}

	@Test
	public void pullShowsWhatChanged() throws Exception {
		Main_FA main = Home.mainWithHomeLoaded();
		HomeModel home = Home.indexData();
		String before = text(main.getWindow().getDecorView(), R.id.hot_recommend_tv1);
		GoodsItem pick = null;
		// The loop keeps the last goods whose name differs from the shown hot name, so the change
		// can be seen.
		for (GoodsItem goods : home.getAdvsGoodList()) {
			if (!goods.getGoodsName().equals(before)) {
				pick = goods;
			}
		}
		// The hot list becomes a single entry pointing at that goods' id.
		String old = TestSupport.backoffice("hot_recommend", new JSONArray().put(new JSONObject()
				.put("g_id", pick.getGoodsId()).put("i_image", "hot_changed")).toString());
		try {
			pull(main);
			final TextView hot1 = (TextView) main.findViewById(R.id.hot_recommend_tv1);
			final String expected = pick.getGoodsName();
			TestSupport.waitFor(() -> expected.equals(hot1.getText().toString()));
			// This checks that the wait above saw a real change, not the same name as before.
			assertNotEquals(before, expected);
		} finally {
			TestSupport.backoffice("hot_recommend", old);
		}
	}

	@Test
	public void aPullWhileTheBannerIsLaidOutShowsOneDotAPage() throws Exception {
		Main_FA main = Home.mainWithHomeLoaded();
		final ViewPager ads = (ViewPager) main.findViewById(R.id.image_slide_page);
		final ViewPager cover = (ViewPager) main.findViewById(R.id.blzx_image_slide_page);
		TestSupport.waitFor(() -> ads.getAdapter() != null);
		// A refresh is detected by a new adapter object, so the adapters shown now are kept for
		// reference comparison.
		final PagerAdapter shown = ads.getAdapter();
		final PagerAdapter coverShown = cover.getAdapter();
		// Before any change, the cover shows one dot per page.
		assertEquals(coverShown.getCount(), assertOneDotAPage(cover, R.id.v_dots0)); // the first load
		// The last ad's dot is focused, so dropping the last ad tests a focus past the new end.
		ads.setCurrentItem(shown.getCount() - 1); // the last page's dot focused
		cover.setCurrentItem(1);
		// the pull brings one ad fewer and one cover page fewer
		String old = TestSupport.backoffice("advs", "[]");
		JSONArray fewer = new JSONArray(old);
		// One ad is removed, so the banner should show one page and one dot fewer.
		fewer.remove(fewer.length() - 1);
		TestSupport.backoffice("advs", fewer.toString());
		String oldShops = TestSupport.backoffice("advs_shops", "[]");
		JSONArray fewerShops = new JSONArray(oldShops);
		fewerShops.remove(fewerShops.length() - 1);
		// Two shops are removed, which is one cover page fewer at two shops a page.
		fewerShops.remove(fewerShops.length() - 1);
		TestSupport.backoffice("advs_shops", fewerShops.toString());
		try {
			pull(main);
			// The banner is laid out between main-thread messages until the pulled ads' adapter is
			// set.
			layOutUntilSet(ads, shown);
			// The cover has refreshed once its adapter is no longer the one kept before the pull.
			TestSupport.waitFor(() -> cover.getAdapter() != coverShown);
		} finally {
			TestSupport.backoffice("advs", old);
			TestSupport.backoffice("advs_shops", oldShops);
		}
		assertEquals(fewer.length(), assertOneDotAPage(ads, R.id.v_dot0));
		// Five remaining shops would give 2 pages, matching the two-a-page rule.
		assertEquals(fewerShops.length() / 2, assertOneDotAPage(cover, R.id.v_dots0));
		// the cover's next turn goes on from the shown page
		TestSupport.waitFor(() -> cover.getCurrentItem() != 0);
		assertEquals(1, cover.getCurrentItem());
	}

	@Test
	public void aMenuWithoutPictureNineAdsAndTenShops() throws Exception {
		String menus = TestSupport.backoffice("menus", "[]");
		String ads = TestSupport.backoffice("advs", "[]");
		String shops = TestSupport.backoffice("advs_shops", "[]");
		try {
			JSONArray blank = new JSONArray(menus);
			// An empty m_image gives the first menu no picture, yet its title must still show.
			blank.getJSONObject(0).put("m_image", "");
			TestSupport.backoffice("menus", blank.toString());
			JSONArray nine = new JSONArray(ads), ten = new JSONArray(shops);
			// Repeating the first entry pads the lists to nine ads and ten shops, which is more
			// than the screen uses.
			while (nine.length() < 9) {
				nine.put(nine.get(0));
			}
			while (ten.length() < 10) {
				ten.put(ten.get(0));
			}
			TestSupport.backoffice("advs", nine.toString());
			TestSupport.backoffice("advs_shops", ten.toString());
			Main_FA main = Home.mainWithHomeLoaded();
			final ViewPager adPages = (ViewPager) main.findViewById(R.id.image_slide_page);
			TestSupport.waitFor(() -> adPages.getAdapter() != null);
			assertEquals(blank.getJSONObject(0).getString("m_title"),
					text(main.getWindow().getDecorView(), R.id.tv_clothes_list));
			// eight ad pages, one a dot, and the cover's first eight shops
			assertEquals(8, adPages.getAdapter().getCount());
			ViewPager cover = (ViewPager) main.findViewById(R.id.blzx_image_slide_page);
			// Eight shops at two a page give 4 pages, not the 5 that all ten would give.
			assertEquals(4, cover.getAdapter().getCount());
		} finally {
			TestSupport.backoffice("menus", menus);
			TestSupport.backoffice("advs", ads);
			TestSupport.backoffice("advs_shops", shops);
		}
	}

	@Test
	public void aLocationAfterTheHomeIsGoneIsDropped() throws Exception {
		// The activity runs its whole lifecycle to destroy without any wait, so any location
		// request is still pending at that point.
		Robolectric.buildActivity(Main_FA.class).create().start().resume().pause().stop().destroy();
		// The test passes if running the pending messages after destroy throws nothing.
		ShadowLooper.idleMainLooper(); // the location's answer, had it been asked for still
	}

	/** Only the shown page's dot is focused; gives how many dots show. */
	private static int assertOneDotAPage(ViewPager pager, int firstDot) {
		// The dots are the children of the first dot's parent, so every sibling is checked.
		ViewGroup dots = (ViewGroup) pager.getRootView().findViewById(firstDot).getParent();
		// Drawables are compared by ConstantState because getDrawable returns a new object on each
		// call, while drawables from one resource share their constant state.
		Drawable.ConstantState focused = pager.getResources().getDrawable(R.drawable.dot_focused).getConstantState();
		int visible = 0;
		for (int i = 0; i < dots.getChildCount(); i++) {
			visible += dots.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
			// Dot i must have the focused background exactly when i is the current page.
			assertEquals(i == pager.getCurrentItem(), focused.equals(dots.getChildAt(i).getBackground().getConstantState()));
		}
		// Only visible dots are counted, so hidden spare dots don't add to the page count.
		return visible;
	}

	private static void layOutUntilSet(final ViewPager ads, final PagerAdapter shown) throws Exception {
		// the banner laid out between any two messages of the main thread, until the pulled pictures' pages are set
		final Handler looper = new Handler(Looper.getMainLooper());
		// The 20-second limit stops the reposting if the new adapter never arrives.
		final long end = System.currentTimeMillis() + 20000;
		// The runnable reposts itself, so a layout pass comes between other main-thread messages,
		// including the one that sets the new pages.
		looper.post(new Runnable() {
			@Override
			public void run() {
				// forceLayout makes the following measure do real work even at an unchanged size.
				ads.forceLayout();
				// The banner is measured at its current width and height, fixed exactly.
				ads.measure(MeasureSpec.makeMeasureSpec(ads.getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(ads.getHeight(), MeasureSpec.EXACTLY));
				// It stops reposting once the adapter is replaced or time runs out.
				if (ads.getAdapter() == shown && System.currentTimeMillis() < end) {
					looper.post(this);
				}
			}
		});
		TestSupport.waitFor(() -> ads.getAdapter() != shown);
	}

	private static void pull(Main_FA main) {
		int[] at = new int[2];
		// The drag starts 20 px inside the scroll view's top-left corner, given in window
		// coordinates.
		main.findViewById(R.id.home_scroll_view).getLocationInWindow(at);
		View window = main.getWindow().getDecorView();
		float x = at[0] + 20, y = at[1] + 20;
		long t = SystemClock.uptimeMillis();
		// Events go to the decor view so they pass through normal touch dispatch. A DOWN is
		// followed by ten MOVEs of 30 px every 20 ms, 300 px down in all.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + step * 30, 0));
		}
		// The UP ends the drag 300 px below its start, at 300 ms.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 300, 0));
	}

	private static int id(String name) throws Exception {
		// Ids are read from R.id by reflection; a name that is not there throws
		// NoSuchFieldException.
		return R.id.class.getField(name).getInt(null);
	}
}
