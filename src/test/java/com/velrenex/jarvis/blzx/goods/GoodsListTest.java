/*
 * Exercises the goods list screens (class search, shop list, keyword search, class grid and
 * options grid) against the back office data, checking the names shown after each sort, filter,
 * layout switch, city change and page load. The shows helper is the common check: it idles the
 * main looper in small steps until the view holds exactly the expected names and the screen's
 * loadMoreFlag, read by reflection, reports no page request under way. For the keyword search that
 * flag is read from its goodListFragment. Tests that change the back office's goods keep the old
 * value and restore it in finally. showsEachOnce scrolls a list to its end to check that paging
 * adds no goods twice.
 */
package com.velrenex.jarvis.blzx.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.CityListActivity;
import com.velrenex.jarvis.blzx.activity.ClothesOptionsListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsClassifyListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.activity.GoodsListActivity;
import com.velrenex.jarvis.blzx.activity.MerchantGoodLayoutActivity;
import com.velrenex.jarvis.blzx.activity.SearchGoodsClassifyListActivity;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodGridAdapter;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodListAdapter;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.fragment.ClothesOptionsListFragment;

import java.util.ArrayList;
import java.util.HashSet;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/** The goods lists: sorted, new goods only, filtered by a word, as list and as grid. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
	}

	/**
	 * The names the list or grid shows, once they are the expected ones and the screen has drawn
	 * them with no page request under way (a scroll to the last row asks for the next page, and a
	 * tap that starts a new search while it is under way would add its page to the new search's).
	 */
	private static void shows(final android.app.Activity screen, final int id, String names) throws Exception {
		// MerchantGoodLayoutActivity keeps its list state in the goodListFragment field, so
		// loadMoreFlag is read there; the other screens hold it themselves.
		Object owner = screen instanceof MerchantGoodLayoutActivity ? ReflectionHelpers.getField(screen, "goodListFragment") : screen;
		try {
			TestSupport.waitFor(() -> {
				// Idling 50 ms per poll runs posted work and lets delayed tasks come due, so
				// responses and redraws land between checks.
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				// Compared as the List's toString, so expected names must be written as "[a, b]"
				// with ", " between them.
				return names.equals(names(screen.findViewById(id))) && (Boolean) ReflectionHelpers.getField(owner, "loadMoreFlag");
			});
		} catch (AssertionError e) {
			// On timeout the wait's own error is replaced by one whose message is the names
			// actually shown.
			throw new AssertionError(names(screen.findViewById(id)));
		}
	}

	private static String names(View view) {
		Object adapter = ((AbsListView) view).getAdapter();
		// The list layout uses MerchantGoodListAdapter and the grid MerchantGoodGridAdapter; any
		// other adapter fails the cast.
		List<GoodsItem> goods = adapter instanceof MerchantGoodListAdapter ? ((MerchantGoodListAdapter) adapter).getGoodItems()
				: ((MerchantGoodGridAdapter) adapter).getGoodItems();
		List<String> names = new ArrayList<String>();
		// Only the first getCount() items are named, so the string follows the rows the view
		// offers.
		for (int i = 0; i < ((AbsListView) view).getAdapter().getCount(); i++) {
			names.add(goods.get(i).getGoodsName());
		}
		return names.toString();
	}

	@Test
	public void classifyGoodsSortedGriddedNewAndFiltered() throws Exception {
		// Class 11 opened at index 0 with an empty text; the four goods arrive in the spinner's
		// first sort.
		Intent open = new Intent().setClassName("com.velrenex.jarvis.blzx", SearchGoodsClassifyListActivity.class.getName())
				.putExtra("index", 0).putExtra("text", "").putExtra("type", "11");
		SearchGoodsClassifyListActivity list = Robolectric.buildActivity(SearchGoodsClassifyListActivity.class, open).setup().get();
		shows(list, R.id.goods_fragment_list, "[碎花雪纺连衣裙, 纯棉修身T恤, 蕾丝长袖连衣裙, 印花短袖T恤]");

		((Spinner) list.findViewById(R.id.sp_goods_sort)).setSelection(2, false);
		// Spinner entry 2 reorders the same four goods; setSelection with animate false changes
		// the selection at once, and shows waits for the reload.
		shows(list, R.id.goods_fragment_list, "[蕾丝长袖连衣裙, 碎花雪纺连衣裙, 印花短袖T恤, 纯棉修身T恤]");

		// The layout icon swaps the list for the grid, and the grid keeps the sort already chosen.
		list.findViewById(R.id.iv_sort_list).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.goods_fragment_grid).getVisibility());
		shows(list, R.id.goods_fragment_grid, "[蕾丝长袖连衣裙, 碎花雪纺连衣裙, 印花短袖T恤, 纯棉修身T恤]");

		list.findViewById(R.id.sales_is_preferred).performClick();
		shows(list, R.id.goods_fragment_grid, "[纯棉修身T恤, 印花短袖T恤, 碎花雪纺连衣裙, 蕾丝长袖连衣裙]");

		// The new-goods tab keeps only two of the four.
		list.findViewById(R.id.new_goods_tv).performClick();
		shows(list, R.id.goods_fragment_grid, "[印花短袖T恤, 碎花雪纺连衣裙]");

		list.findViewById(R.id.sales_is_preferred).performClick();
		// Tapping 销量优先 again leaves the new-goods tab and shows all four in sales order; the
		// search word then narrows them to the two names holding 连衣裙.
		shows(list, R.id.goods_fragment_grid, "[纯棉修身T恤, 印花短袖T恤, 碎花雪纺连衣裙, 蕾丝长袖连衣裙]");
		EditText word = (EditText) list.findViewById(R.id.rl_list_edit_search);
		word.setText("连衣裙");
		// IME_ACTION_SEARCH is the keyboard's search key, the path a user takes to start the
		// search.
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shows(list, R.id.goods_fragment_grid, "[碎花雪纺连衣裙, 蕾丝长袖连衣裙]");
	}

	@Test
	public void shopGoodsFromTheDetailAllAndNew() throws Exception {
		final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, Shop.detail("104")).setup().get();
		// Waits until the name is shown, so the detail has loaded before its shop links are
		// tapped.
		TestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.goods_detail_name_tv)).length() > 0);
		detail.findViewById(R.id.ll_total_goods).performClick();
		GoodsListActivity all = Robolectric.buildActivity(GoodsListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		shows(all, R.id.goods_fragment_list, "[商务长袖衬衫, 休闲连帽夹克, 印花短袖T恤]");
		((Spinner) all.findViewById(R.id.sp_goods_sort)).setSelection(2, false);
		shows(all, R.id.goods_fragment_list, "[休闲连帽夹克, 商务长袖衬衫, 印花短袖T恤]");
		all.findViewById(R.id.iv_sort_list).performClick();
		shows(all, R.id.goods_fragment_grid, "[休闲连帽夹克, 商务长袖衬衫, 印花短袖T恤]");

		detail.findViewById(R.id.ll_new_goods).performClick();
		GoodsListActivity fresh = Robolectric.buildActivity(GoodsListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// The new-goods link opens the same list screen limited to two of the shop's three goods.
		shows(fresh, R.id.goods_fragment_list, "[商务长袖衬衫, 印花短袖T恤]");
		fresh.findViewById(R.id.iv_sort_list).performClick();
		shows(fresh, R.id.goods_fragment_grid, "[商务长袖衬衫, 印花短袖T恤]");
		// 销量优先, and 新品 again while the first is still being fetched
		fresh.findViewById(R.id.sales_is_preferred).performClick();
		// This tap comes before the sales request returns; the result must be the new goods in
		// sales order, with no page of the first request mixed in.
		fresh.findViewById(R.id.new_goods_tv).performClick();
		shows(fresh, R.id.goods_fragment_grid, "[印花短袖T恤, 商务长袖衬衫]");
	}

	@Test
	public void classifyNewGoodsKeptAndATouchedSortShownOnce() throws Exception {
		Intent open = new Intent().setClassName("com.velrenex.jarvis.blzx", SearchGoodsClassifyListActivity.class.getName())
				.putExtra("index", 1).putExtra("text", "").putExtra("type", "11");
		// Opened at index 1, the class search starts with only two goods.
		SearchGoodsClassifyListActivity list = Robolectric.buildActivity(SearchGoodsClassifyListActivity.class, open).setup().get();
		shows(list, R.id.goods_fragment_list, "[碎花雪纺连衣裙, 印花短袖T恤]");
		list.findViewById(R.id.iv_sort_list).performClick();
		shows(list, R.id.goods_fragment_grid, "[碎花雪纺连衣裙, 印花短袖T恤]");
		// the spinner touched, then another sort chosen
		Spinner sort = (Spinner) list.findViewById(R.id.sp_goods_sort);
		// A touch on the spinner comes before the selection, as a user's would; shows compares the
		// whole string, so a page added twice would list names twice and fail.
		sort.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		sort.setSelection(2, false);
		shows(list, R.id.goods_fragment_grid, "[蕾丝长袖连衣裙, 碎花雪纺连衣裙, 印花短袖T恤, 纯棉修身T恤]");
	}

	@Test
	public void searchedGoodsSortedAndGridded() throws Exception {
		Intent open = new Intent().setClassName("com.velrenex.jarvis.blzx", MerchantGoodLayoutActivity.class.getName())
				.putExtra("position", 0).putExtra("keyword", "T恤");
		MerchantGoodLayoutActivity result = Robolectric.buildActivity(MerchantGoodLayoutActivity.class, open).setup().get();
		shows(result, R.id.good_fragment_list, "[纯棉修身T恤, 印花短袖T恤]");
		((Spinner) result.findViewById(R.id.sp_good_sort)).setSelection(2, false);
		shows(result, R.id.good_fragment_list, "[印花短袖T恤, 纯棉修身T恤]");
		result.findViewById(R.id.iv_sort).performClick();
		shows(result, R.id.good_fragment_grid, "[印花短袖T恤, 纯棉修身T恤]");
	}

	/** The goods tab of the search screen, opened with that keyword as the search screen opens it. */
	private static ActivityController<MerchantGoodLayoutActivity> searched(String keyword) {
		// Returns the controller without setup so each test chooses how far the lifecycle goes.
		return Robolectric.buildActivity(MerchantGoodLayoutActivity.class, new Intent().setClassName("com.velrenex.jarvis.blzx",
				MerchantGoodLayoutActivity.class.getName()).putExtra("position", 0).putExtra("keyword", keyword));
	}

	@Test
	public void aCityPickedWhileAPageIsUnderWayShowsOnlyItsPagesAndATouchOnTheSortKeepsTheList() throws Exception {
		// Created and started only, so the main looper tasks from the start can be run one at a
		// time.
		ActivityController<MerchantGoodLayoutActivity> screen = searched("T恤").create().start();
		MerchantGoodLayoutActivity result = screen.get();
		// 深圳市's first page is asked for with the location fix and still under way when 广州市,
		// which has none, is picked
		TextView city = (TextView) result.findViewById(R.id.tv_city_locatname_good);
		// Runs looper tasks one by one until the city label is filled or nothing is left, stopping
		// just after the location sets 深圳市 while that city's first page is still under way.
		while (city.length() == 0 && !shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals("深圳市", city.getText().toString());
		city.performClick();
		// receiveResult hands the pick back as the city list would, without building that screen.
		shadowOf(result).receiveResult(shadowOf(result).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("cityname", "广州市"));
		// Resumed only now; the list must stay empty, so the page asked for 深圳市 must not reach
		// 广州市's list.
		screen.resume().visible();
		shows(result, R.id.good_fragment_list, "[]");
		// back in 深圳市, a touch on the sort opens its entries and leaves the list as it is
		city.performClick();
		shadowOf(result).receiveResult(shadowOf(result).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("cityname", "深圳市"));
		shows(result, R.id.good_fragment_list, "[纯棉修身T恤, 印花短袖T恤]");
		Spinner sort = (Spinner) result.findViewById(R.id.sp_good_sort);
		// The touch carries the current uptime; a touch alone must leave the list unchanged, so
		// the names are read at once with no wait.
		long t = SystemClock.uptimeMillis();
		sort.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("[纯棉修身T恤, 印花短袖T恤]", names(result.findViewById(R.id.good_fragment_list)));
	}

	@Test
	public void aPullShowsTheGoodsInTheOtherLayoutAndAFailedPageIsAskedAgain() throws Exception {
		// backoffice returns the goods it replaces, kept so they can be put back in finally before
		// the retry.
		String goods = TestSupport.backoffice("goods", "[{}]");
		MerchantGoodLayoutActivity result;
		try {
			// the server fails the first page: the list stays empty, ready to ask again
			result = searched("T恤").setup().get();
			shows(result, R.id.good_fragment_list, "[]");
		} finally {
			TestSupport.backoffice("goods", goods);
		}
		View list = result.findViewById(R.id.good_fragment_list);
		// A new layout asks for the page again once the goods are back.
		list.requestLayout();
		shows(result, R.id.good_fragment_list, "[纯棉修身T恤, 印花短袖T恤]");
		// a downward pull, as a finger makes it, switches to the grid like the layout icon
		ViewParent layout = list.getParent();
		// Walks up from the list to the PullToRefreshLayout that wraps it, since the pull is
		// handled there.
		while (!(layout instanceof PullToRefreshLayout)) {
			layout = layout.getParent();
		}
		// at and top are window positions of the list and the layout; their y difference puts each
		// touch inside the list, 5 px below its top for the down, then 3000 px lower for the move
		// and the up.
		int[] at = new int[2], top = new int[2];
		list.getLocationInWindow(at);
		((View) layout).getLocationInWindow(top);
		for (int[] move : new int[][] { { MotionEvent.ACTION_DOWN, 5 }, { MotionEvent.ACTION_MOVE, 3000 }, { MotionEvent.ACTION_UP, 3000 } }) {
			((View) layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 10, at[1] - top[1] + move[1], 0));
		}
		// The grid is visible right after the up event, before any wait.
		assertEquals(View.VISIBLE, result.findViewById(R.id.good_fragment_grid).getVisibility());
		shows(result, R.id.good_fragment_grid, "[纯棉修身T恤, 印花短袖T恤]");
	}

	@Test
	public void aScreenClosedBeforeItsLocationComesAsksNothing() throws Exception {
		ActivityController<MerchantGoodLayoutActivity> result = searched("T恤").create().start();
		TextView city = (TextView) result.get().findViewById(R.id.tv_city_locatname_good);
		// Destroyed before any looper task runs; idling afterwards runs whatever the start queued,
		// and the city label must stay empty.
		result.resume().pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertEquals("", city.getText().toString());
	}

	@Test
	public void aChosenCityListsItsGoods() throws Exception {
		Intent open = new Intent().setClassName("com.velrenex.jarvis.blzx", MerchantGoodLayoutActivity.class.getName())
				.putExtra("position", 0).putExtra("keyword", "礼盒");
		MerchantGoodLayoutActivity result = Robolectric.buildActivity(MerchantGoodLayoutActivity.class, open).setup().get();
		// Keyword 礼盒 has no goods in the city the screen starts with.
		shows(result, R.id.good_fragment_list, "[]");
		result.findViewById(R.id.tv_city_locatname_good).performClick();
		Intent pick = shadowOf(result).getNextStartedActivity();
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lv_city);
		// Row 1 of the city list is 广州市, as the result Intent shows.
		list.performItemClick(null, 1, 0);
		assertEquals("广州市", shadowOf(cities).getResultIntent().getStringExtra("cityname"));
		// The result code and Intent the city list set are passed back to the search screen under
		// the Intent that opened it.
		shadowOf(result).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		shows(result, R.id.good_fragment_list, "[杏仁酥礼盒]");
		assertEquals("广州市", ((TextView) result.findViewById(R.id.tv_city_locatname_good)).getText().toString());
	}

	/** Scrolls to the last row until a page comes back empty; checks each added goods shows once. */
	private static void showsEachOnce(AbsListView view, Object owner, List<String> added) throws Exception {
		TestSupport.scrollToTheEnd(view, owner);
		List<String> shown = TestSupport.goodsIds(view);
		// Duplicate ids would make the set smaller than the list, so equal sizes mean each goods
		// shows once; containsAll then checks every added id reached the view.
		assertEquals(new HashSet<String>(shown).size(), shown.size());
		assertTrue(shown.toString(), shown.containsAll(added));
	}

	@Test
	public void listsScrolledToTheirEndShowEachGoodsOnce() throws Exception {
		// Setting "[]" also returns the current goods JSON, which the test copies from.
		String old = TestSupport.backoffice("goods", "[]");
		try {
			// the back office adds 24 dresses of shop 1 (class 111) and 24 tickets (class 511), past
			// the lists' first page
			JSONArray goods = new JSONArray(old);
			List<String> dresses = new ArrayList<String>();
			List<String> tickets = new ArrayList<String>();
			for (int i = 1; i <= 24; i++) {
				dresses.add(String.valueOf(9300 + i));
				// Each dress copies goods 0 with ids 9301 to 9324 and names 连衣裙1 to 连衣裙24; each
				// ticket copies goods 15 with ids 9401 to 9424, keeping its name.
				goods.put(new JSONObject(goods.getJSONObject(0).toString()).put("g_id", dresses.get(i - 1)).put("g_gname", "连衣裙" + i));
				tickets.add(String.valueOf(9400 + i));
				goods.put(new JSONObject(goods.getJSONObject(15).toString()).put("g_id", tickets.get(i - 1)));
			}
			// The 48 added goods go to the back office in one call, before any screen opens.
			TestSupport.backoffice("goods", goods.toString());

			Intent open = new Intent().putExtra("index", 0).putExtra("text", "").putExtra("type", "11");
			SearchGoodsClassifyListActivity search = Robolectric.buildActivity(SearchGoodsClassifyListActivity.class, open).setup().get();
			showsEachOnce((AbsListView) search.findViewById(R.id.goods_fragment_list), search, dresses);

			open = new Intent().putExtra("index", 0).putExtra("shopId", "1").putExtra("type", "");
			GoodsListActivity shop = Robolectric.buildActivity(GoodsListActivity.class, open).setup().get();
			showsEachOnce((AbsListView) shop.findViewById(R.id.goods_fragment_list), shop, dresses);

			open = new Intent().putExtra("position", 0).putExtra("keyword", "连衣裙");
			MerchantGoodLayoutActivity result = Robolectric.buildActivity(MerchantGoodLayoutActivity.class, open).setup().get();
			// For the keyword search the paging state lives in its goodListFragment, which is
			// passed as the owner.
			showsEachOnce((AbsListView) result.findViewById(R.id.good_fragment_list), ReflectionHelpers.getField(result, "goodListFragment"), dresses);

			open = new Intent().putExtra("classifyId", "1").putExtra("text", "服装");
			GoodsClassifyListActivity classes = Robolectric.buildActivity(GoodsClassifyListActivity.class, open).setup().get();
			showsEachOnce((AbsListView) classes.findViewById(R.id.my_grid_view_goods), classes, dresses);

			open = new Intent().putExtra("classifyId", "5").putExtra("text", "娱乐");
			ClothesOptionsListActivity options = Robolectric.buildActivity(ClothesOptionsListActivity.class, open).setup().get();
			TestSupport.waitFor(() -> options.findViewById(R.id.clothes_grid_list) != null);
			// The options screen keeps its list state in a ClothesOptionsListFragment, found among
			// the support fragments once the grid exists.
			showsEachOnce((AbsListView) options.findViewById(R.id.clothes_grid_list), options.getSupportFragmentManager().getFragments().stream()
					.filter(f -> f instanceof ClothesOptionsListFragment).findFirst().get(), tickets);
		} finally {
			TestSupport.backoffice("goods", old);
		}
	}

	@Test
	public void aFailedPageIsShownAndAScrollLoadsItAgain() throws Exception {
		// the server fails on goods while its goods are gone
		String old = TestSupport.backoffice("goods", "null");
		try {
			// Toasts are reset before each screen so each wait sees that screen's own toast, not
			// one left by the earlier screen.
			ShadowToast.reset();
			SearchGoodsClassifyListActivity classify = Robolectric.buildActivity(SearchGoodsClassifyListActivity.class, new Intent()
					.setClassName("com.velrenex.jarvis.blzx", SearchGoodsClassifyListActivity.class.getName()).putExtra("index", 0).putExtra("text", "").putExtra("type", "11")).setup().get();
			TestSupport.waitFor(() -> "获取数据异常！".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
			GoodsListActivity shop = Robolectric.buildActivity(GoodsListActivity.class, new Intent()
					.setClassName("com.velrenex.jarvis.blzx", GoodsListActivity.class.getName()).putExtra("index", 0).putExtra("shopId", "1").putExtra("type", "")).setup().get();
			TestSupport.waitFor(() -> "获取数据异常！".equals(ShadowToast.getTextOfLatestToast()));

			TestSupport.backoffice("goods", old);
			for (android.app.Activity screen : new android.app.Activity[] { classify, shop }) {
				AbsListView list = (AbsListView) screen.findViewById(R.id.goods_fragment_list);
				// Each poll lays the list out again and idles the looper 50 ms, as in shows, until
				// the page asked for again fills it.
				TestSupport.waitFor(() -> {
					list.requestLayout();
					ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
					return list.getAdapter().getCount() > 0;
				});
			}
		} finally {
			TestSupport.backoffice("goods", old);
		}
	}
}
