/*
 * Exercises MerchantGoodLayoutActivity opened on its shop tab, where two ListViews show a city's
 * shops sorted by popularity (s_sort 0) and by reputation (s_sort 1). The expected rows are
 * fetched straight from the server through HomeService, using the same command and info the
 * screens send, and are compared with the names laid out in each list. The tests cover ordering,
 * pull-to-refresh, keyword and city filters with apostrophes and spaces, paging to the end, a
 * failing server, recreation and an early destroy. Tests that change back-office data put it back
 * in finally blocks, because every later test reads the same server.
 */
package com.velrenex.jarvis.blzx.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.account.Accounts;
import com.velrenex.jarvis.blzx.activity.CityListActivity;
import com.velrenex.jarvis.blzx.activity.MerchantDetailGoodListActivity;
import com.velrenex.jarvis.blzx.activity.MerchantGoodLayoutActivity;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodListAdapter;
import com.velrenex.jarvis.blzx.adapter.MerchantListAdapter;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.service.FavoriteService;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.service.MerchantService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/** The shop lists of MerchantGoodLayoutActivity (opened on its shop tab, as the home page does). */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
	}

	/**
	 * Builds the form the services post: ConstUtils.getParams supplies the common fields, and
	 * JSONObject reparses info so the single-quoted, unquoted-key JSON the tests write goes out as
	 * strict JSON. It is package-private so that ShopPageTest can reuse it.
	 */
	static Map<String, String> request(String command, String info) throws Exception {
		Map<String, String> params = ConstUtils.getParams();
		params.put("command", command);
		params.put("info", new JSONObject(info).toString());
		return params;
	}

	/** The shop names the server answers for a query the list screens send. */
	private static List<String> serverNames(String info) throws Exception {
		List<String> names = new ArrayList<String>();
		// Each call is a new request, so the result reflects the back office at the moment of the
		// call rather than what the screen loaded earlier.
		for (MerchantItem m : HomeService.getMerchantList(request("IndexClass.GetShopList", info))) {
			names.add(m.getShopName());
		}
		return names;
	}

	private static int collectCount(String shopName, String city) throws Exception {
		// Returns the collect count of the first shop that the name search finds in the city,
		// since the loop returns on its first item; an empty result throws an AssertionError
		// carrying the name. Names must not hold a single quote, because they are spliced into
		// single-quoted values.
		for (MerchantItem m : HomeService.getMerchantList(request("IndexClass.GetShopList", "{s_text:'" + shopName + "', s_city:'" + city + "'}"))) {
			return Integer.parseInt(MerchantService.getShopInfo(request("ShopClass.GetShopInfo", "{s_id:'" + m.getShopId() + "'}")).getShopCollectCnt());
		}
		throw new AssertionError(shopName);
	}

	/** The shop names the list shows, laid out on a tall enough screen. */
	static List<String> shownNames(ListView list) {
		// An unlaid-out ListView has no children, so an exact 480 by 4000 pixel measure and layout
		// makes it create a row view for every row up to that height; rows below 4000 pixels would
		// not be counted.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_merchant_name)).getText().toString());
		}
		return names;
	}

	private static ActivityController<MerchantGoodLayoutActivity> build() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantGoodLayoutActivity.class);
		intent.putExtra("position", 1);
		// build returns an unstarted controller so that tests can drive the lifecycle themselves,
		// as the recreate and early-destroy tests do.
		intent.putExtra("keyword", "");
		return Robolectric.buildActivity(MerchantGoodLayoutActivity.class, intent);
	}

	private static MerchantGoodLayoutActivity open() {
		return build().setup().get();
	}

	/**
	 * Waits until the list shows the names and neither list has a page request under way (as
	 * GoodsListTest waits): the pages read the shared keyword and city only when their thread
	 * starts, so one still under way at the next search would add its page to that search's.
	 * Each page clears loadMoreFlag while it asks.
	 */
	private static void waitForList(final Activity activity, final int listId, final List<String> expected) throws Exception {
		TestSupport.waitFor(() -> {
			ListView list = (ListView) activity.findViewById(listId);
			// A list not yet inflated (null), or one showing other names, keeps the wait going;
			// the comparison is in order, so the right set in the wrong order also waits.
			if (list == null || !expected.equals(shownNames(list))) {
				return false;
			}
			// the page that fills each list is its click listener
			Object popularity = ((ListView) activity.findViewById(R.id.fragment_merchant_popularity_list)).getOnItemClickListener();
			Object reputation = ((ListView) activity.findViewById(R.id.fragment_merchant_reputation_list)).getOnItemClickListener();
			// Both flags must be true, because one list's page request can still be under way
			// after the other list has settled.
			return (Boolean) ReflectionHelpers.getField(popularity, "loadMoreFlag")
					&& (Boolean) ReflectionHelpers.getField(reputation, "loadMoreFlag");
		});
	}

	@Test
	public void listsShowTheCitysShopsByPopularityAndByReputation() throws Exception {
		MerchantGoodLayoutActivity activity = open();
		// the location stand-in's city; the tabs are 人气 and 信誉
		TestSupport.waitFor(() -> "深圳市".equals(((TextView) activity.findViewById(R.id.tv_city_locatname)).getText().toString()));
		// The server's answer to the same query is the expected order, and more than two shops
		// give at least two adjacent pairs to compare.
		List<String> popular = serverNames("{s_text:'', s_city:'深圳市', s_sort:'0'}");
		assertTrue(popular.size() > 2);
		waitForList(activity, R.id.fragment_merchant_popularity_list, popular);
		// Popularity order must never increase in collect count: counts 12, 7, 7, 3 pass, while 7
		// followed by 12 fails. collectCount searches by name, so names must be unique within the
		// city for it to reach the right shop.
		for (int i = 1; i < popular.size(); i++) {
			assertTrue(collectCount(popular.get(i - 1), "深圳市") >= collectCount(popular.get(i), "深圳市"));
		}
		waitForList(activity, R.id.fragment_merchant_reputation_list, serverNames("{s_text:'', s_city:'深圳市', s_sort:'1'}"));
		// a row opens that shop's page
		ListView reputation = (ListView) activity.findViewById(R.id.fragment_merchant_reputation_list);
		// Position 1 is the second row, so the shopId sent must be that of the second shop in the
		// server's reputation order for the city.
		reputation.performItemClick(reputation.getChildAt(1), 1, 0);
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(MerchantDetailGoodListActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(HomeService.getMerchantList(request("IndexClass.GetShopList", "{s_city:'深圳市', s_sort:'1'}")).get(1).getShopId(), shop.getStringExtra("shopId"));
	}

	@Test
	public void refreshShowsTheNewOrder() throws Exception {
		MerchantGoodLayoutActivity activity = open();
		List<String> before = serverNames("{s_text:'', s_city:'深圳市', s_sort:'0'}");
		waitForList(activity, R.id.fragment_merchant_popularity_list, before);
		// favourites from new users lift the least collected shop above the most collected one
		String last = before.get(before.size() - 1);
		String lastId = HomeService.getMerchantList(request("IndexClass.GetShopList", "{s_text:'" + last + "'}")).get(0).getShopId();
		// The loop runs the difference plus one times. With the top shop at 10 collects and the
		// last at 4, n goes from 6 down to 0, adding seven favourites from newly registered users
		// and taking the last shop to 11, strictly above the top.
		for (int n = collectCount(before.get(0), "深圳市") - collectCount(last, "深圳市"); n >= 0; n--) {
			assertEquals("1", FavoriteService.getShopAdd(request("FavoriteClass.GetShopAdd", "{u_id:'" + Accounts.register(Accounts.newPhone(), "0") + "', s_id:'" + lastId + "'}")).get("status"));
		}
		ListView list = (ListView) activity.findViewById(R.id.fragment_merchant_popularity_list);
		// The list keeps its loaded rows until it is pulled, so the new order can only come from
		// the refresh.
		assertEquals(before, shownNames(list));
		pull(list);
		// a row tapped while the new page is under way
		tapOnceEmptied(list);
		TestSupport.waitFor(() -> {
			List<String> shown = shownNames(list);
			// Requiring the same size means the refresh replaced the rows instead of appending to
			// them, and the favoured shop must now lead.
			return shown.size() == before.size() && last.equals(shown.get(0));
		});
		// and the same on the 信誉 list
		List<String> reputed = serverNames("{s_text:'', s_city:'深圳市', s_sort:'1'}");
		waitForList(activity, R.id.fragment_merchant_reputation_list, reputed);
		ListView reputation = (ListView) activity.findViewById(R.id.fragment_merchant_reputation_list);
		pull(reputation);
		tapOnceEmptied(reputation);
		// After its own pull and tap, the reputation list must return to exactly the server's
		// order, with no row doubled or lost.
		waitForList(activity, R.id.fragment_merchant_reputation_list, reputed);
	}

	/** A downward pull on the list, as a finger makes it. */
	private static void pull(View list) {
		ViewParent layout = list.getParent();
		// Climbs from the list to the nearest PullToRefreshLayout ancestor; with none, getParent
		// reaches null and the next call in the loop throws.
		while (!(layout instanceof PullToRefreshLayout)) {
			layout = layout.getParent();
		}
		// A down at y 5, a move to y 3000 after 100 ms and a release there make one 2995-pixel
		// drag, and all three events share the first event's down time, as a single gesture's
		// events do.
		long t = SystemClock.uptimeMillis();
		((View) layout).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
		((View) layout).dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 3000, 0));
		((View) layout).dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 3000, 0));
	}

	/** Once the list's rows are gone (they go while a pull's page is under way), a tap on its first row. */
	private static void tapOnceEmptied(ListView list) throws Exception {
		List<MerchantItem> rows = ((MerchantListAdapter) list.getAdapter()).getMerchantItems();
		// Polls up to 100 times at 20 ms, about two seconds, and then taps whether or not the rows
		// have gone.
		for (int i = 0; i < 100 && !rows.isEmpty(); i++) {
			Thread.sleep(20);
		}
		long t = SystemClock.uptimeMillis();
		// A down and an up at (10, 10) within 50 ms land on the first row's area as a tap.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void keywordAndPickedCityNarrowBothLists() throws Exception {
		MerchantGoodLayoutActivity activity = open();
		waitForList(activity, R.id.fragment_merchant_popularity_list, serverNames("{s_text:'', s_city:'深圳市', s_sort:'0'}"));
		EditText search = (EditText) activity.findViewById(R.id.edt_search_ware);
		// The keyword is padded with spaces while the expected lists use it trimmed, so the screen
		// must trim it before searching.
		search.setText(" 茶香 ");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForList(activity, R.id.fragment_merchant_popularity_list, serverNames("{s_text:'茶香', s_city:'深圳市', s_sort:'0'}"));
		waitForList(activity, R.id.fragment_merchant_reputation_list, serverNames("{s_text:'茶香', s_city:'深圳市', s_sort:'1'}"));
		// another city from the city list: then a new keyword there
		activity.findViewById(R.id.iv_city_image).performClick();
		// The city list is started for a result, and receiveResult delivers the picked city to the
		// activity as CityListActivity's answer would.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cityname", "广州市"));
		assertEquals("广州市", ((TextView) activity.findViewById(R.id.tv_city_locatname)).getText().toString());
		waitForList(activity, R.id.fragment_merchant_popularity_list, serverNames("{s_text:'茶香', s_city:'广州市', s_sort:'0'}"));
		waitForList(activity, R.id.fragment_merchant_reputation_list, serverNames("{s_text:'茶香', s_city:'广州市', s_sort:'1'}"));
		// the back office adds a 广州市 shop and a 深圳市 goods whose names hold an apostrophe
		JSONArray shops = new JSONArray(TestSupport.backoffice("shops", "[]"));
		JSONArray goods = new JSONArray(TestSupport.backoffice("goods", "[]"));
		try {
			// Both new shops copy the fourth shop with new ids and names, and the second gets an
			// address containing Hong Kong for the city search below.
			TestSupport.backoffice("shops", new JSONArray(shops.toString()).put(new JSONObject(shops.getJSONObject(3).toString()).put("s_id", "99").put("s_name", "Levi's 牛仔"))
					.put(new JSONObject(shops.getJSONObject(3).toString()).put("s_id", "98").put("s_name", "Levi's 维港").put("s_address", "香港|Hong Kong|中环|皇后大道1号")).toString());
			// A copy of the first goods named with the apostrophe, for the goods-tab check at the
			// end.
			TestSupport.backoffice("goods", new JSONArray(goods.toString()).put(new JSONObject(goods.getJSONObject(0).toString()).put("g_id", "999").put("g_gname", "Levi's 牛仔裤")).toString());
			search.setText("Levi's");
			search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			// Double quotes carry Levi's, because its apostrophe would end a single-quoted value;
			// the assert fixes the server's answer to the one copy whose address was not changed.
			List<String> guangzhou = serverNames("{s_text:\"Levi's\", s_city:'广州市', s_sort:'0'}");
			assertEquals(Arrays.asList("Levi's 牛仔"), guangzhou);
			waitForList(activity, R.id.fragment_merchant_popularity_list, guangzhou);
			waitForList(activity, R.id.fragment_merchant_reputation_list, guangzhou);
			// a city whose name holds a space
			shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cityname", "Hong Kong"));
			waitForList(activity, R.id.fragment_merchant_popularity_list, Arrays.asList("Levi's 维港"));
			waitForList(activity, R.id.fragment_merchant_reputation_list, Arrays.asList("Levi's 维港"));
			// the goods tab, opened with the keyword as the search screen opens it, keeps it once its box is emptied
			MerchantGoodLayoutActivity goodsTab = Robolectric.buildActivity(MerchantGoodLayoutActivity.class, new Intent(RuntimeEnvironment.getApplication(),
					MerchantGoodLayoutActivity.class).putExtra("position", 0).putExtra("keyword", "Levi's")).setup().get();
			// goodListFragment is read by reflection to watch its loadMoreFlag, in the same way
			// the shop lists' pages are watched.
			Object tab = ReflectionHelpers.getField(goodsTab, "goodListFragment");
			ListView list = (ListView) goodsTab.findViewById(R.id.good_fragment_list);
			TestSupport.waitFor(() -> list.getAdapter().getCount() == 1 && (Boolean) ReflectionHelpers.getField(tab, "loadMoreFlag"));
			((EditText) goodsTab.findViewById(R.id.edt_search_ware_good)).setText("");
			((Spinner) goodsTab.findViewById(R.id.sp_good_sort)).setSelection(2, false);
			TestSupport.waitFor(() -> list.getAdapter().getCount() == 1 && (Boolean) ReflectionHelpers.getField(tab, "loadMoreFlag"));
			assertEquals("Levi's 牛仔裤", ((MerchantGoodListAdapter) list.getAdapter()).getGoodItems().get(0).getGoodsName());
		} finally {
			// Put back even when an assert fails, because later tests read the same back office.
			TestSupport.backoffice("shops", shops.toString());
			TestSupport.backoffice("goods", goods.toString());
		}
	}

	@Test
	public void shopListsScrolledToTheirEndShowEachShopOnce() throws Exception {
		// The previous table is kept so that finally can restore it.
		String old = TestSupport.backoffice("shops", "[]");
		try {
			// the back office adds 24 shops, more than the lists' first page
			JSONArray shops = new JSONArray(old);
			List<String> ids = new ArrayList<String>();
			// Ids 9501 to 9524 are copies of the first shop that differ only in s_id, so the
			// checks below go by id rather than by name.
			for (int i = 1; i <= 24; i++) {
				ids.add(String.valueOf(9500 + i));
				shops.put(new JSONObject(shops.getJSONObject(0).toString()).put("s_id", ids.get(i - 1)));
			}
			TestSupport.backoffice("shops", shops.toString());
			MerchantGoodLayoutActivity activity = open();
			for (int id : new int[] { R.id.fragment_merchant_popularity_list, R.id.fragment_merchant_reputation_list }) {
				ListView list = (ListView) activity.findViewById(id);
				// the page is its click listener
				TestSupport.scrollToTheEnd(list, list.getOnItemClickListener());
				List<String> shown = new ArrayList<String>();
				for (MerchantItem shop : ((MerchantListAdapter) list.getAdapter()).getMerchantItems()) {
					shown.add(shop.getShopId());
				}
				// A list and its set of the same size mean that no id appears twice, which a page
				// loaded twice or overlapping pages would break.
				assertEquals(shown.size(), new HashSet<String>(shown).size());
				// Every added id must appear, and the message prints the shown ids when one is
				// missing.
				assertTrue(shown.toString(), shown.containsAll(ids));
			}
		} finally {
			TestSupport.backoffice("shops", old);
		}
	}

	@Test
	public void aFailedRequestClosesTheLoadingAndLetsBothListsAskAgain() throws Exception {
		// a shop stored without its province: the server fails every shop list
		String shops = TestSupport.backoffice("shops", "[{\"s_id\": \"97\", \"s_name\": \"新店\", \"s_address\": \"深圳市\"}]");
		try {
			MerchantGoodLayoutActivity activity = open();
			// Both lists must exist and both pages must have set loadMoreFlag back, that is,
			// finished their failed requests.
			TestSupport.waitFor(() -> {
				ListView popularity = (ListView) activity.findViewById(R.id.fragment_merchant_popularity_list);
				ListView reputation = (ListView) activity.findViewById(R.id.fragment_merchant_reputation_list);
				return popularity != null && reputation != null
						&& (Boolean) ReflectionHelpers.getField(popularity.getOnItemClickListener(), "loadMoreFlag")
						&& (Boolean) ReflectionHelpers.getField(reputation.getOnItemClickListener(), "loadMoreFlag");
			});
			// The loading dialog the requests opened must be closed; had none ever been shown,
			// getLatestDialog would return null and this line would throw.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			TestSupport.backoffice("shops", shops);
		}
	}

	@Test
	public void listsComeBackWhenTheScreenIsRecreated() throws Exception {
		ActivityController<MerchantGoodLayoutActivity> controller = build().setup();
		List<String> popular = serverNames("{s_text:'', s_city:'深圳市', s_sort:'0'}");
		waitForList(controller.get(), R.id.fragment_merchant_popularity_list, popular);
		// recreate destroys and rebuilds the activity, and the new instance from controller.get
		// must load the same list again.
		controller.recreate();
		waitForList(controller.get(), R.id.fragment_merchant_popularity_list, popular);
	}

	@Test
	public void leavingBeforeTheCityIsFoundLeavesTheScreenAsItWas() throws Exception {
		// left before the location stand-in's answer comes
		ActivityController<MerchantGoodLayoutActivity> left = build().create().start();
		TextView city = (TextView) left.get().findViewById(R.id.tv_city_locatname);
		String shown = city.getText().toString();
		left.stop().destroy();
		ShadowLooper.idleMainLooper();
		assertEquals(shown, city.getText().toString());
	}
}
