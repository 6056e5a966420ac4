/*
 * Opens the goods detail screen with Shop.detail's Intent and checks what a user sees and reaches
 * from it: name, price and picture pager, the big picture screen, the two tabs, the favourite
 * toggle against the server, the comment and more-detail screens, the carousel, the chat link and
 * the lifecycle on pause. Screens reached by a tap are opened by passing the Intent read from the
 * detail's shadow to Robolectric.buildActivity. Waits go through TestSupport.waitFor because the
 * goods data arrives after setup. Each test starts logged out, since setUp clears the static
 * LoginService.lOGIN_USER, and only the favourite test logs in through Accounts.
 */
package com.velrenex.jarvis.blzx.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.account.Accounts;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.ClothesOptionsListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsAttrAndSpecActivity;
import com.velrenex.jarvis.blzx.activity.GoodsCommentListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.home.ShowBigPictrue;
import com.velrenex.jarvis.blzx.service.FavoriteService;
import com.velrenex.jarvis.blzx.service.LoginService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The goods detail: what it shows, its tabs and pages, and the favourite toggle. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		// The login is a shared static, so it is cleared here to keep a user left by another test
		// from changing what the detail shows or allows.
		LoginService.lOGIN_USER = null;
	}

	private static String text(GoodsDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheGoodsPicturesAndTabs() throws Exception {
		final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, Shop.detail("101")).setup().get();
		final ViewPager pictures = (ViewPager) detail.findViewById(R.id.iv_goods_view_pager);
		// The pager gets its adapter only once the goods has loaded, so the name and price are
		// read after that.
		TestSupport.waitFor(() -> pictures.getAdapter() != null);
		assertEquals("碎花雪纺连衣裙", text(detail, R.id.goods_detail_name_tv));
		assertEquals("￥129.00", text(detail, R.id.goods_detail_price_tv));
		assertEquals(3, pictures.getAdapter().getCount());

		// getChildAt(1) takes the pager's second child as the page just selected; its picture
		// opens the big picture screen at index 1 with the list of picture URLs.
		pictures.setCurrentItem(1);
		pictures.getChildAt(1).findViewById(R.id.pic_item).performClick();
		Intent big = shadowOf(detail).getNextStartedActivity();
		assertEquals(1, big.getIntExtra("position", -1));
		assertTrue(big.getStringArrayListExtra("imageUrl").get(1).endsWith("goods_101_2.png"));
		ShowBigPictrue shown = Robolectric.buildActivity(ShowBigPictrue.class, big).setup().get();
		ImageView picture = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		// The big picture screen loads through Picasso, whose drawable class is PicassoDrawable,
		// so the wait holds once the loaded image has been set.
		TestSupport.waitFor(() -> "PicassoDrawable".equals(picture.getDrawable().getClass().getSimpleName()));

		ViewPager tabs = (ViewPager) detail.findViewById(R.id.fragment_goods_detail_pager);
		// The lower pager holds two tabs, and the parameters list in the first is filled only
		// after its data comes, hence the wait.
		assertEquals(2, tabs.getAdapter().getCount());
		final ListView parameters = (ListView) detail.findViewById(R.id.lv_goods_parameter);
		TestSupport.waitFor(() -> parameters.getAdapter() != null);
		assertTrue(parameters.getAdapter().getCount() > 0);
	}

	@Test
	public void favouriteToggleChangesTheServer() throws Exception {
		Accounts.loggedIn();
		final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, Shop.detail("104")).setup().get();
		TestSupport.waitFor(() -> "收藏".equals(text(detail, R.id.goods_collection_status)));
		// Request body for FavoriteClass.GetStatus with the user's id and goods 104, so the test
		// asks the server itself rather than trusting the label.
		String status = "{u_id:'" + LoginService.lOGIN_USER.getUserID() + "', g_id:'104'}";

		detail.findViewById(R.id.iv_goods_collection).performClick();
		TestSupport.waitFor(() -> "已收藏".equals(text(detail, R.id.goods_collection_status)));
		// The server answers fStatus "1" after the tap on the icon and "0" after the tap on the
		// label, so both views drive the same toggle.
		assertEquals("1", FavoriteService.getStatus(Shop.request("FavoriteClass.GetStatus", status)).get("fStatus"));

		detail.findViewById(R.id.goods_collection_status).performClick();
		TestSupport.waitFor(() -> "收藏".equals(text(detail, R.id.goods_collection_status)));
		assertEquals("0", FavoriteService.getStatus(Shop.request("FavoriteClass.GetStatus", status)).get("fStatus"));
	}

	@Test
	public void moreDetailAndCommentsOpenTheirScreens() throws Exception {
		final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, Shop.detail("101")).setup().get();
		TestSupport.waitFor(() -> text(detail, R.id.tv_comment_count).startsWith("宝贝评价"));
		// Every non-digit is dropped from the 宝贝评价 label, so a label holding 3 gives 3.
		int comments = Integer.parseInt(text(detail, R.id.tv_comment_count).replaceAll("\\D", ""));
		assertTrue(comments > 0);

		detail.findViewById(R.id.more_comment_list).performClick();
		GoodsCommentListActivity list = Robolectric.buildActivity(GoodsCommentListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// The comment list shows as many rows as the detail's count, read at once after setup.
		assertEquals(comments, ((ListView) list.findViewById(R.id.lv_goods_comment_list)).getAdapter().getCount());

		((ViewPager) detail.findViewById(R.id.fragment_goods_detail_pager)).setCurrentItem(1);
		// The tabs were moved to page 1 first, so the more-detail screen must open on that same
		// tab.
		detail.findViewById(R.id.goods_more_detail).performClick();
		final GoodsAttrAndSpecActivity more = Robolectric.buildActivity(GoodsAttrAndSpecActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals(1, ((ViewPager) more.findViewById(R.id.fragment_goods_attr_spec_pager)).getCurrentItem());
		// The spec web view is filled through loadDataWithBaseURL; the shadow records the last
		// call, whose data must hold the goods name.
		TestSupport.waitFor(() -> shadowOf((WebView) more.findViewById(R.id.wv_goods_spec)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((WebView) more.findViewById(R.id.wv_goods_spec)).getLastLoadDataWithBaseURL().data.contains("碎花雪纺连衣裙"));
		final ListView parameters = (ListView) more.findViewById(R.id.lv_goods_parameter);
		TestSupport.waitFor(() -> parameters.getAdapter() != null && parameters.getAdapter().getCount() > 0);
	}

	@Test
	public void picturesShownAfterTheFirstTickStillTurn() throws Exception {
		ActivityController<GoodsDetailActivity> shown = Robolectric.buildActivity(GoodsDetailActivity.class, Shop.detail("101")).create().start().resume();
		// the carousel ticks one second after the screen resumes, before the pictures are shown
		Thread.sleep(1500);
		// The screen is made visible only after the first tick has passed with no pictures; the
		// pager must still move to picture 1 afterwards.
		GoodsDetailActivity detail = shown.visible().get();
		final ViewPager pictures = (ViewPager) detail.findViewById(R.id.iv_goods_view_pager);
		TestSupport.waitFor(() -> pictures.getCurrentItem() == 1);
	}

	@Test
	public void theChatLinkWithoutAnAppForItShowsAToast() throws Exception {
		// tapped before the goods has loaded
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, Shop.detail("101")).create().get();
		// Before the goods has loaded the chat Intent's uin is still empty; by default Robolectric
		// records the start without checking that an app can handle it.
		detail.findViewById(R.id.contect_in_qq).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=", shadowOf(detail).getNextStartedActivity().getDataString());
		// checkActivities(true) makes a start with no matching activity throw, so the second tap
		// takes the path that shows the toast.
		shadowOf(detail.getApplication()).checkActivities(true);
		detail.findViewById(R.id.contect_in_qq).performClick();
		assertEquals("没有可以打开QQ对话的应用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPauseAndResumeNeitherStopNorStartTheScreen() throws Exception {
		final List<String> seen = new ArrayList<String>();
		// Records only start, resume, pause and stop; the other callbacks do nothing because the
		// test is about what a pause and resume trigger.
		Application.ActivityLifecycleCallbacks record = new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) { seen.add("started"); }
			public void onActivityResumed(Activity a) { seen.add("resumed"); }
			public void onActivityPaused(Activity a) { seen.add("paused"); }
			public void onActivityStopped(Activity a) { seen.add("stopped"); }
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		};
		// Two screens are checked in turn; each registers after setup and seen is cleared, so only
		// calls from the pause and resume are recorded.
		for (ActivityController<?> screen : new ActivityController<?>[] { Robolectric.buildActivity(GoodsDetailActivity.class, Shop.detail("101")).setup(),
				Robolectric.buildActivity(ClothesOptionsListActivity.class, new Intent().putExtra("classifyId", "5")).setup() }) {
			screen.get().registerActivityLifecycleCallbacks(record);
			seen.clear();
			screen.pause().resume();
			// Any stop or start between the pause and the resume fails the check, with the
			// screen's class name as the message.
			assertEquals(screen.get().getClass().getSimpleName(), "[paused, resumed]", seen.toString());
		}
	}
}
