/*
 * Follows the ways out of the home page and checks the Intent each one starts. next() takes the
 * next started Intent and fails unless it targets the expected class. Extras are compared with the
 * data from Home.indexData(). Where the destination lists data (the travel classify grid, the
 * guess-you-like goods, the hot goods), the test builds that screen from the Intent and waits for
 * it to fill. The popup menu is opened by clicking iv_refresh. setUp clears
 * LoginService.lOGIN_USER, so the cart first leads to the login screen until Accounts.loggedIn()
 * is called.
 */
package com.velrenex.jarvis.blzx.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.account.Accounts;
import com.velrenex.jarvis.blzx.activity.CartActivity;
import com.velrenex.jarvis.blzx.activity.CityListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsClassesButtonActivity;
import com.velrenex.jarvis.blzx.activity.GoodsClassifyListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.activity.HomeClassifyGoodsListActivity;
import com.velrenex.jarvis.blzx.activity.LoginActivity;
import com.velrenex.jarvis.blzx.activity.MainSearchActivity;
import com.velrenex.jarvis.blzx.activity.MerchantDetailGoodListActivity;
import com.velrenex.jarvis.blzx.activity.MerchantGoodLayoutActivity;
import com.velrenex.jarvis.blzx.activity.PosInstructionActivity;
import com.velrenex.jarvis.blzx.adapter.HomeClassifyGoodsItemAdapter;
import com.velrenex.jarvis.blzx.entity.HomeClassifyGoodsItem;
import com.velrenex.jarvis.blzx.entity.HomeModel;
import com.velrenex.jarvis.blzx.entity.MenusItem;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.zxing.activity.CaptureActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The ways out of the home page: search bar, shortcuts, goods and shops, its popup menu, the city. */
@RunWith(RobolectricTestRunner.class)
public class HomeWaysTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		// This clears a static user an earlier test may have left, so the cart check starts logged
		// out.
		LoginService.lOGIN_USER = null;
	}

	private static Intent next(Activity activity, Class<?> expected) {
		// Each call takes one recorded Intent, so the checks must follow the clicks in the same
		// order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void searchCategoriesAndGoods() throws Exception {
		Main_FA main = Home.mainWithHomeLoaded();
		HomeModel home = Home.indexData();
		main.findViewById(R.id.tv_top_title).performClick();
		next(main, MainSearchActivity.class);
		main.findViewById(R.id.ll_classify_list).performClick();
		next(main, GoodsClassesButtonActivity.class);
		// The first menu belongs to the first shortcut, ll_clothes_list.
		MenusItem menu = home.getMenusItemList().get(0);
		main.findViewById(R.id.ll_clothes_list).performClick();
		Intent classify = next(main, GoodsClassifyListActivity.class);
		assertEquals(menu.getClassid(), classify.getStringExtra("classifyId"));
		assertEquals(menu.getTitle(), classify.getStringExtra("text"));
		// The first guess-you-like picture opens the first guess-you-like goods.
		main.findViewById(R.id.iv_guess_you_like1).performClick();
		assertEquals(home.getAdvsGoodList().get(0).getGoodsId(),
				next(main, GoodsDetailActivity.class).getStringExtra("goodsId"));

		// the 旅游 icon lists its classify's goods, each once after the grid loads more
		main.findViewById(R.id.iv_travel_list).performClick();
		HomeClassifyGoodsListActivity travel = Robolectric.buildActivity(HomeClassifyGoodsListActivity.class,
				next(main, HomeClassifyGoodsListActivity.class)).setup().get();
		final GridView travelGoods = (GridView) travel.findViewById(R.id.home_classity_goods_grid);
		// the grid's end is shown: its scroll load asks the server for more until a page comes back empty
		TestSupport.waitFor(() -> {
			// Each poll runs the main looper for 50 ms, so loads posted by scrolling get to run.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			// noMoreFlag is a private field read by reflection; it becomes true once the server
			// returns an empty page.
			return travelGoods.getChildCount() > 0 && (Boolean) ReflectionHelpers.getField(travel, "noMoreFlag");
		});
		// Only type "1" rows are goods. The list must hold that name exactly once, so a page
		// loaded twice would fail.
		assertEquals("[长城一日游]", ((HomeClassifyGoodsItemAdapter) travelGoods.getAdapter()).getClassifyGoodsList().stream()
				.filter(g -> "1".equals(g.getType())).map(g -> g.getGoodsName()).collect(Collectors.toList()).toString());

		// the guess-you-like goods open with no keyword, and their grid is filled
		main.findViewById(R.id.ll_guess_you_like).performClick();
		MerchantGoodLayoutActivity liked = Robolectric.buildActivity(MerchantGoodLayoutActivity.class,
				next(main, MerchantGoodLayoutActivity.class)).setup().get();
		liked.findViewById(R.id.iv_sort).performClick();
		final GridView likedGrid = (GridView) liked.findViewById(R.id.good_fragment_grid);
		TestSupport.waitFor(() -> likedGrid.getCount() > 0);

		// the shops' cover opens a shop's page
		main.findViewById(R.id.image_scoll_info1).performClick();
		assertEquals(home.getShopItemList().get(0).getShopId(),
				next(main, MerchantDetailGoodListActivity.class).getStringExtra("shopId"));

		// the hot grid opens the hot goods, listed from the server
		GridView hot = (GridView) main.findViewById(R.id.my_gridview_hot);
		// Passing a null view still fires the grid's item listener for position 0.
		hot.performItemClick(null, 0, 0);
		BabyActivity baby = Robolectric.buildActivity(BabyActivity.class, next(main, BabyActivity.class)).setup().get();
		final ListView list = (ListView) baby.findViewById(R.id.lv_baby);
		TestSupport.waitFor(() -> list.getCount() > 0);
		// The hot list's items are goods names, compared as plain strings.
		assertEquals(home.getHotGoodsItemList().get(0).getGoodsName(), list.getItemAtPosition(0));
		shadowOf(list).performItemClick(0);
		assertEquals(home.getHotGoodsItemList().get(0).getGoodsId(),
				next(baby, GoodsDetailActivity.class).getStringExtra("goodsId"));
	}

	private static List<String> goodsIds(List<HomeClassifyGoodsItem> items) {
		// Order and duplicates are kept, so comparing two lists catches both repeats and
		// reordering.
		return items.stream().filter(g -> "1".equals(g.getType())).map(g -> g.getGoodsId()).collect(Collectors.toList());
	}

	@Test
	public void travelListScrolledToItsEndShowsEachGoodsOnce() throws Exception {
		String old = TestSupport.backoffice("goods", "[]");
		try {
			// the back office adds tours past the first pages (besides whatever the store holds)
			JSONArray goods = new JSONArray(old);
			JSONObject tour = null;
			for (int i = 0; i < goods.length(); i++) {
				// The last goods of classify "411" found becomes the template for the added tours.
				if ("411".equals(goods.getJSONObject(i).getString("g_classify"))) {
					tour = goods.getJSONObject(i);
				}
			}
			for (int i = 1; i <= 24; i++) {
				// Each copy is a separate object with ids 9101 to 9124 and its own name, so the
				// new tours run past the first pages.
				goods.put(new JSONObject(tour.toString()).put("g_id", String.valueOf(9100 + i)).put("g_gname", "周边游" + i));
			}
			TestSupport.backoffice("goods", goods.toString());
			// every goods of the class, asked for in one window
			Map<String, String> params = ConstUtils.getParams();
			params.put("command", "IndexClass.GetClassifyGoodData");
			// Asking for 1000 from position 0 gets the whole class in one window, which serves as
			// the reference list.
			params.put("info", new JSONObject("{c_id:'4', s_from:'0', s_count:'1000'}").toString());
			List<String> all = goodsIds(HomeService.getClassifyGoodsList(params));

			HomeClassifyGoodsListActivity travel = Robolectric.buildActivity(HomeClassifyGoodsListActivity.class,
					new Intent().putExtra("classifyId", "4").putExtra("text", "旅游")).setup().get();
			final GridView grid = (GridView) travel.findViewById(R.id.home_classity_goods_grid);
			TestSupport.scrollToTheEnd(grid, travel);
			// The paged grid must match the one-window list exactly: the same goods, in the same
			// order, with none repeated.
			assertEquals(all, goodsIds(((HomeClassifyGoodsItemAdapter) grid.getAdapter()).getClassifyGoodsList()));
		} finally {
			TestSupport.backoffice("goods", old);
		}
	}

	private static TextView openMenu(Main_FA main, int item) {
		main.findViewById(R.id.iv_refresh).performClick();
		// The popup is taken from the application's shadow, the last one shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (TextView) popup.getContentView().findViewById(item);
	}

	@Test
	public void popupMenu() throws Exception {
		Main_FA main = Home.mainWithHomeLoaded();
		openMenu(main, R.id.tv_blzx_scan).performClick();
		// Choosing an item closes the popup.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		next(main, CaptureActivity.class);
		openMenu(main, R.id.tv_blzx_search).performClick();
		next(main, MainSearchActivity.class);
		openMenu(main, R.id.tv_blzx_post_note).performClick();
		next(main, PosInstructionActivity.class);
		// the cart needs a login
		openMenu(main, R.id.tv_blzx_cart).performClick();
		next(main, LoginActivity.class);
		// Once logged in, the same item must open the cart instead of the login screen.
		Accounts.loggedIn();
		openMenu(main, R.id.tv_blzx_cart).performClick();
		next(main, CartActivity.class);
	}

	@Test
	public void locatedAndChosenCity() throws Exception {
		Main_FA main = Home.mainWithHomeLoaded();
		TextView city = (TextView) main.findViewById(R.id.tv_city_name);
		// the location's city, differing from the saved one (none), is offered
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is run so the dialog's choice is applied before the city name is read.
		ShadowLooper.idleMainLooper();
		assertEquals("深圳市", city.getText().toString());

		main.findViewById(R.id.iv_city).performClick();
		Intent pick = next(main, CityListActivity.class);
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lv_city);
		int position = 0;
		// This walks the list until it reaches the wanted city's row.
		while (!"杭州市".equals(list.getItemAtPosition(position))) {
			position++;
		}
		shadowOf(list).performItemClick(position);
		assertTrue(cities.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		// The city list's result Intent is handed back to the home screen as its activity result.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("杭州市", city.getText().toString());
		// The choice is saved under CITYNAME in the Home_F.SETTING_INFOS preferences, opened with
		// mode 0 (private).
		assertEquals("杭州市", main.getSharedPreferences(Home_F.SETTING_INFOS, 0).getString("CITYNAME", ""));
	}
}
