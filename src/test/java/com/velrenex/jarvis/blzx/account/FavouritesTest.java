/*
 * Robolectric tests for the favourites screens against the shop replacement server. Each test
 * starts from a fresh device and a newly registered, logged-in user, adds goods or shops to the
 * favourites through the app's service calls, then opens MyCollectionActivity (goods and shops
 * tabs), MyGoodsCollectionActivity or MyGoodsCollectionActivity2 and checks what the lists show.
 * Tests that change the server's catalogue through the back office restore the old value in
 * finally, so later tests see the stock catalogue.
 */
package com.velrenex.jarvis.blzx.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.MyCollectionActivity;
import com.velrenex.jarvis.blzx.activity.MyGoodsCollectionActivity;
import com.velrenex.jarvis.blzx.activity.MyGoodsCollectionActivity2;
import com.velrenex.jarvis.blzx.adapter.MerchantCollectionListAdapter;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.fragment.MyGoodsCollectionListFragment;
import com.velrenex.jarvis.blzx.fragment.MyMerchantCollectionListFragment;
import com.velrenex.jarvis.blzx.service.FavoriteService;
import com.velrenex.jarvis.blzx.service.GoodsService;
import com.velrenex.jarvis.blzx.service.LoginService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	/**
	 * Id of the user logged in by setUp; every favourite call here acts for this user.
	 */
	private String userId;

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		// A new phone each time, so favourites left by earlier tests do not show up; the login
		// sets LoginService.lOGIN_USER, which is read on the next line.
		Accounts.loggedIn();
		userId = LoginService.lOGIN_USER.getUserID();
	}

	/** Adds the goods to the favourites as the goods page does and answers its name. */
	private String favourite(String goodsId) throws Exception {
		FavoriteService.getAdd(Accounts.params("FavoriteClass.GetAdd", "u_id", userId, "g_id", goodsId));
		// The name is fetched from the goods detail because the list rows are checked against it.
		return GoodsService.getGoodsDetail(Accounts.params("GoodClass.GetGoodInfo", "g_id", goodsId)).getGoodsName();
	}

	private String goodsStatus(String goodsId) throws Exception {
		// fStatus reads "1" while the goods is a favourite and "0" after its removal.
		return FavoriteService.getStatus(Accounts.params("FavoriteClass.GetStatus", "u_id", userId, "g_id", goodsId)).get("fStatus");
	}

	/** A long press on the row and the context menu's "确定". */
	private static void removeByMenu(View row) {
		row.performLongClick();
		// Idling lets the dialog show before it is looked up, and again after the click so its
		// action runs.
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void favouritesListInTheirTabsAndAMenuDeleteRemovesThemOnTheServer() throws Exception {
		// One goods and shop 1, so each tab shows exactly one row.
		String name = favourite("101");
		FavoriteService.getShopAdd(Accounts.params("FavoriteClass.GetShopAdd", "u_id", userId, "s_id", "1"));
		// index 0 opens on the goods tab; both tabs' lists are found by id in the activity.
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class,
				new Intent().putExtra("index", 0)).setup().get();
		ListView goods = (ListView) collection.findViewById(R.id.my_goods_collection_list);
		ListView shops = (ListView) collection.findViewById(R.id.my_merchant_collection_list);
		TestSupport.waitFor(() -> Accounts.shown(goods, R.id.tv_collection_good_name).contains(name));
		TestSupport.waitFor(() -> Accounts.shown(shops, R.id.tv_merchant_name).size() == 1);
		assertEquals("[0755-86000001]", Accounts.shown(shops, R.id.tv_merchant_phone).toString());

		removeByMenu(goods.getChildAt(0));
		// the answer's tasks one by one, up to its toast, so that the reload has not answered yet
		for (long end = System.currentTimeMillis() + 20000; !"取消收藏成功！".equals(ShadowToast.getTextOfLatestToast())
				&& System.currentTimeMillis() < end;) {
			// The 20-second bound ends the loop if the toast never comes; the assertion below then
			// fails with the text that was shown.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
		// emptied for its reload, the list is told so at once (a ListView whose rows change unannounced
		// fails on its next layout, scroll or tap)
		assertEquals(0, goods.getCount());
		// The removal reached the server, not only the list.
		assertEquals("0", goodsStatus("101"));
		TestSupport.waitFor(() -> Accounts.shown(goods, R.id.tv_collection_good_name).isEmpty());

		((ViewPager) collection.findViewById(R.id.fragment_goods_merchant_collection_pager)).setCurrentItem(1, false);
		// Clears the earlier toast so the wait below needs a new one.
		ShadowToast.reset();
		removeByMenu(shops.getChildAt(0));
		TestSupport.waitFor(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// a tap on the row while the list reloads
		drag(shops, 100, 5, 100, 5);
		// Asks the server for up to 20 shops from the start; none are left.
		assertEquals(0, FavoriteService.getShopList(Accounts.params("FavoriteClass.GetShopList",
				"u_id", userId, "s_from", "'0'", "s_count", "'20'")).size());
	}

	@Test
	public void twentyFiveFavouriteGoodsScrolledToTheEndShowEachOnce() throws Exception {
		// Swapping in [] hands back the stock goods, kept for the finally and used as the template
		// for the new goods.
		String old = TestSupport.backoffice("goods", "[]");
		try {
			// the back office adds 25 goods, all made favourites, more than the list's first page
			JSONArray goods = new JSONArray(old);
			List<String> ids = new ArrayList<String>();
			for (int i = 1; i <= 25; i++) {
				ids.add(String.valueOf(9600 + i));
				// Ids 9601 to 9625, each a copy of the first stock goods with only g_id changed.
				goods.put(new JSONObject(goods.getJSONObject(0).toString()).put("g_id", ids.get(i - 1)));
			}
			TestSupport.backoffice("goods", goods.toString());
			for (String id : ids) {
				favourite(id);
			}
			MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class,
					new Intent().putExtra("index", 0)).setup().get();
			ListView list = (ListView) collection.findViewById(R.id.my_goods_collection_list);
			// The goods tab's fragment holds noMoreFlag, so it is found among the activity's
			// fragments.
			TestSupport.scrollToTheEnd(list, collection.getSupportFragmentManager().getFragments().stream()
					.filter(f -> f instanceof MyGoodsCollectionListFragment).findFirst().get());
			// Comparing the lists checks order and count, so a page loaded twice would fail here.
			assertEquals(ids, TestSupport.goodsIds(list));
			// and on their own screen
			MyGoodsCollectionActivity own = Robolectric.setupActivity(MyGoodsCollectionActivity.class);
			ListView ownList = (ListView) own.findViewById(R.id.my_goods_collection_list);
			// On this screen the activity itself holds noMoreFlag.
			TestSupport.scrollToTheEnd(ownList, own);
			assertEquals(ids, TestSupport.goodsIds(ownList));
		} finally {
			// Restores the stock goods even when an assertion fails.
			TestSupport.backoffice("goods", old);
		}
	}

	@Test
	public void theFavouritesScreenComesBackWhenRecreated() throws Exception {
		String name = favourite("101");
		FavoriteService.getShopAdd(Accounts.params("FavoriteClass.GetShopAdd", "u_id", userId, "s_id", "1"));
		ActivityController<MyCollectionActivity> collection = Robolectric.buildActivity(MyCollectionActivity.class,
				new Intent().putExtra("index", 0)).setup();
		// recreate rebuilds the activity, so the wait reads both lists through collection.get() to
		// reach the new instance.
		collection.recreate();
		TestSupport.waitFor(() -> Accounts.shown((ListView) collection.get().findViewById(R.id.my_goods_collection_list), R.id.tv_collection_good_name).contains(name)
				&& Accounts.shown((ListView) collection.get().findViewById(R.id.my_merchant_collection_list), R.id.tv_merchant_name).size() == 1);
	}

	@Test
	public void twentyFiveFavouriteShopsScrolledToTheEndShowEachOnce() throws Exception {
		String old = TestSupport.backoffice("shops", "[]");
		try {
			// the back office adds 25 shops, all made favourites, more than the list's first page, every
			// third one without a logo
			JSONArray shops = new JSONArray(old);
			List<String> ids = new ArrayList<String>();
			for (int i = 1; i <= 25; i++) {
				ids.add(String.valueOf(9200 + i));
				JSONObject shop = new JSONObject(shops.getJSONObject(0).toString()).put("s_id", ids.get(i - 1));
				// Ids 9201 to 9225; i % 3 == 0 empties the logo of 9203, 9206 and so on up to
				// 9224, eight shops.
				shops.put(i % 3 == 0 ? shop.put("s_logo_img", "") : shop);
			}
			TestSupport.backoffice("shops", shops.toString());
			for (String id : ids) {
				FavoriteService.getShopAdd(Accounts.params("FavoriteClass.GetShopAdd", "u_id", userId, "s_id", id));
			}
			// 收藏的店铺 opens the shops tab
			MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class,
					new Intent().putExtra("index", 1)).setup().get();
			ListView list = (ListView) collection.findViewById(R.id.my_merchant_collection_list);
			// The shops tab's fragment holds noMoreFlag.
			Fragment shopsTab = collection.getSupportFragmentManager().getFragments().stream()
					.filter(f -> f instanceof MyMerchantCollectionListFragment).findFirst().get();
			TestSupport.scrollToTheEnd(list, shopsTab);
			List<String> shown = new ArrayList<String>();
			// The adapter's items in order, reused below to know which shop each visible row
			// shows.
			List<MerchantItem> rows = ((MerchantCollectionListAdapter) list.getAdapter()).getMerchantItems();
			for (MerchantItem shop : rows) {
				shown.add(shop.getShopId());
			}
			assertEquals(ids, shown);
			// scrolled back a row at a time, a shop without a logo shows none in the view of one with a logo
			for (int up = 0; up < 4; up++) {
				// Scrolling up by one row height makes the list bind reused row views to earlier
				// shops.
				list.scrollListBy(-list.getChildAt(0).getHeight());
				ShadowLooper.idleMainLooper();
				for (int i = 0; i < list.getChildCount(); i++) {
					ImageView logo = (ImageView) list.getChildAt(i).findViewById(R.id.iv_merchant_logo);
					// The view at child i shows item firstVisiblePosition + i; it must have a
					// drawable exactly when its shop has a logo, so a view reused from a shop with
					// a logo must not keep that picture.
					assertEquals(rows.get(list.getFirstVisiblePosition() + i).getShopLogo().isEmpty(), logo.getDrawable() == null);
				}
			}
		} finally {
			TestSupport.backoffice("shops", old);
		}
	}

	/**
	 * Sends a down, five evenly spaced moves and an up, 10 ms apart from one start time, then runs
	 * the looper for a second. From x 300 to 20 the moves land at 244, 188, 132, 76 and 20; equal
	 * ends make a tap.
	 */
	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void aSlidRowShowsItsDeleteAndTheOtherRowShuts() throws Exception {
		favourite("101");
		favourite("102");
		MyGoodsCollectionActivity collection = Robolectric.setupActivity(MyGoodsCollectionActivity.class);
		ListView list = (ListView) collection.findViewById(R.id.my_goods_collection_list);
		// the rows shown and the next page's (empty) answer in, so no reload rebinds them mid-slide
		TestSupport.waitFor(() -> Accounts.shown(list, R.id.tv_collection_good_name).size() == 2
				&& (Boolean) ReflectionHelpers.getField(collection, "noMoreFlag"));
		// Both row views are read once; the same views are checked after each drag.
		View first = list.getChildAt(0), second = list.getChildAt(1);
		// The distance a fully slid row is scrolled.
		int deleteWidth = first.findViewById(R.id.delete).getWidth();

		// A leftward drag along the first row slides it open.
		drag(list, 300, first.getTop() + 5, 20, first.getTop() + 5);
		assertEquals(deleteWidth, first.getScrollX());
		// Opening the second row shuts the first.
		drag(list, 300, second.getTop() + 5, 20, second.getTop() + 5);
		assertEquals(0, first.getScrollX());
		assertEquals(deleteWidth, second.getScrollX());

		// Deleting from the slid row removes one goods and toasts the count.
		second.findViewById(R.id.delete).performClick();
		assertEquals("删除1个条", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Accounts.shown(list, R.id.tv_collection_good_name).size());
	}

	@Test
	public void theRefreshingListPullsNewFavouritesAndAMenuDeleteRemovesOnTheServer() throws Exception {
		String first = favourite("101");
		MyGoodsCollectionActivity2 collection = Robolectric.setupActivity(MyGoodsCollectionActivity2.class);
		AbsListView list = (AbsListView) collection.findViewById(R.id.my_goods_collection_list);
		TestSupport.waitFor(() -> Accounts.shown(list, R.id.tv_collection_good_name).contains(first));

		String second = favourite("102");
		// A downward drag of 395 pixels from the list's top pulls it to refresh, which fetches the
		// goods added after the screen opened.
		drag(list, 100, 5, 100, 400);
		TestSupport.waitFor(() -> Accounts.shown(list, R.id.tv_collection_good_name).contains(second));

		// row 0 is the list's header, so the first goods is row 1
		removeByMenu(list.getChildAt(1));
		// The server's status shows the removal reached it; the list's rows are checked
		// separately.
		TestSupport.waitFor(() -> "0".equals(goodsStatus("101")));
		TestSupport.waitFor(() -> !Accounts.shown(list, R.id.tv_collection_good_name).contains(first));
		// Only the removed goods changed; the other stays a favourite.
		assertEquals("1", goodsStatus("102"));
		// the last one removed leaves the list empty
		removeByMenu(list.getChildAt(1));
		TestSupport.waitFor(() -> Accounts.shown(list, R.id.tv_collection_good_name).isEmpty());
	}

	@Test
	public void aFailedFetchIsShownAndEndsTheLoadingAndTheRefresh() throws Exception {
		String name = favourite("101");
		// the server fails on the favourites while its goods are gone
		String old = TestSupport.backoffice("goods", "null");
		try {
			MyGoodsCollectionActivity collection = Robolectric.setupActivity(MyGoodsCollectionActivity.class);
			// Each screen's first fetch fails, and the failure is shown as a toast.
			TestSupport.waitFor(() -> "获取数据异常！".equals(ShadowToast.getTextOfLatestToast()));
			// Reset so each wait needs a fresh toast.
			ShadowToast.reset();
			MyGoodsCollectionActivity2 collection2 = Robolectric.setupActivity(MyGoodsCollectionActivity2.class);
			AbsListView list2 = (AbsListView) collection2.findViewById(R.id.my_goods_collection_list);
			TestSupport.waitFor(() -> "获取数据异常！".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
			// A pull to refresh fails the same way.
			drag(list2, 100, 5, 100, 400);
			TestSupport.waitFor(() -> "获取数据异常！".equals(ShadowToast.getTextOfLatestToast()));
			// Row 0 is the refresh header; its text back at 下拉刷新 shows the refresh ended rather
			// than staying in progress.
			assertEquals("下拉刷新", ((TextView) list2.getChildAt(0)).getText().toString());

			// once the server answers again, a scroll loads the list
			TestSupport.backoffice("goods", old);
			ListView list = (ListView) collection.findViewById(R.id.my_goods_collection_list);
			TestSupport.waitFor(() -> {
				// The layout is requested on each round so the list lays out and runs its scroll
				// handling again; the wait ends once the favourite's name is shown.
				list.requestLayout();
				return Accounts.shown(list, R.id.tv_collection_good_name).contains(name);
			});
		} finally {
			// Restored again in case the test failed before the restore above.
			TestSupport.backoffice("goods", old);
		}
	}
}
