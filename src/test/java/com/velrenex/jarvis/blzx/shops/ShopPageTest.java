/*
 * Checks MerchantDetailGoodListActivity, opened with a shopId extra, against the same shop fetched
 * from the server through ShopListTest.request. openShop returns only once the page shows the
 * server's shop name, so the tests that use it start from a loaded page. They compare the goods
 * grid, its count and the picture carousel, then follow the buttons to the class list, details and
 * contact screens, and toggle the favourite. LoginService.lOGIN_USER is cleared before and after
 * each test, because it is static and decides whether favouriting needs a login.
 */
package com.velrenex.jarvis.blzx.shops;

import static com.velrenex.jarvis.blzx.shops.ShopListTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.account.Accounts;
import com.velrenex.jarvis.blzx.activity.ContactMerchantActivity;
import com.velrenex.jarvis.blzx.activity.GoodsListActivity;
import com.velrenex.jarvis.blzx.activity.LoginActivity;
import com.velrenex.jarvis.blzx.activity.MerchantDetailActivity;
import com.velrenex.jarvis.blzx.activity.MerchantDetailGoodListActivity;
import com.velrenex.jarvis.blzx.activity.ShopClassifyListActivity;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.entity.ShopClassify;
import com.velrenex.jarvis.blzx.service.FavoriteService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.service.MerchantService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A shop's page (opened with "shopId", as the goods page and the lists do) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		LoginService.lOGIN_USER = null;
	}

	@After
	public void tearDown() {
		LoginService.lOGIN_USER = null;
	}

	private static MerchantItem serverShop(String shopId) throws Exception {
		// Fetches the shop-info record the page should match; tests call it again after an action
		// to read the updated collect count.
		return MerchantService.getShopInfo(request("ShopClass.GetShopInfo", "{s_id:'" + shopId + "'}"));
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static MerchantDetailGoodListActivity openShop(String shopId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailGoodListActivity.class);
		intent.putExtra("shopId", shopId);
		MerchantDetailGoodListActivity page = start(MerchantDetailGoodListActivity.class, intent);
		// The server name is fetched after the page starts, and the wait below polls until the
		// page's name label equals it.
		String name = serverShop(shopId).getShopName();
		TestSupport.waitFor(() -> name.equals(text(page, R.id.merchant_name)));
		return page;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of one TextView in each row the list shows. */
	private static List<String> rows(AbsListView list, int id) {
		// The same fixed 480 by 4000 layout as ShopListTest.shownNames, typed as AbsListView so
		// that the goods GridView is covered too.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	@Test
	public void shopPageShowsItsGoodsCountsAndPictures() throws Exception {
		MerchantDetailGoodListActivity page = openShop("2");
		List<String> goods = new ArrayList<String>();
		// Asks for up to 50 goods from offset 0, so the comparison holds only while the shop has
		// no more than that and all of them fit in the 4000-pixel layout.
		for (GoodsItem g : MerchantService.getSearchGoodsOnShop(request("ShopClass.GetSearchGoodOnShop", "{s_id:'2', s_from:'0', s_count:'50'}"))) {
			goods.add(g.getGoodsName());
		}
		List<String> shown = rows((AbsListView) page.findViewById(R.id.merchant_goods_grid_list), R.id.tv_good_name);
		// Both lists are sorted because only which goods the grid holds is under test, not their
		// order.
		Collections.sort(goods);
		Collections.sort(shown);
		assertEquals(goods, shown);
		assertEquals(String.valueOf(goods.size()), text(page, R.id.total_goods_tv));
		// four pictures: four carousel pages, four dots
		TestSupport.waitFor(() -> ((ViewPager) page.findViewById(R.id.merchant_info_pager)).getAdapter() != null);
		assertEquals(4, ((ViewPager) page.findViewById(R.id.merchant_info_pager)).getAdapter().getCount());
		// With four pages, the dot with suffix 3 is the last one shown and the one with suffix 4
		// is hidden.
		assertEquals(View.VISIBLE, page.findViewById(R.id.v_merchant_dot3).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.v_merchant_dot4).getVisibility());
	}

	@Test
	public void bannerPicturesShownAfterTheFirstTickStillTurn() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailGoodListActivity.class).putExtra("shopId", "2");
		ActivityController<MerchantDetailGoodListActivity> shown = Robolectric.buildActivity(MerchantDetailGoodListActivity.class, intent).create().start();
		// the banner ticks one second after the page starts, before its pictures are shown
		Thread.sleep(1500);
		MerchantDetailGoodListActivity page = shown.resume().visible().get();
		ViewPager banner = (ViewPager) page.findViewById(R.id.merchant_info_pager);
		// Current item 1 means the banner advanced after its pictures arrived; had the ticking
		// stopped at the early tick, the item would stay at 0.
		TestSupport.waitFor(() -> banner.getCurrentItem() == 1);
	}

	@Test
	public void pageOpensTheShopsClassesDetailsAndContact() throws Exception {
		MerchantDetailGoodListActivity page = openShop("1");
		MerchantItem shop = serverShop("1");
		page.findViewById(R.id.btn_shop_classify).performClick();
		// The class list is started from the intent the button produced, as the system would start
		// it.
		ShopClassifyListActivity classes = start(ShopClassifyListActivity.class, shadowOf(page).getNextStartedActivity());
		List<String> names = new ArrayList<String>();
		List<ShopClassify> server = MerchantService.getShopClassify(request("ShopClass.GetShopClassify", "{s_id:'1'}"));
		for (ShopClassify c : server) {
			names.add(c.getClassifyName());
		}
		AbsListView list = (AbsListView) classes.findViewById(R.id.lv_shop_classify);
		// Class names must match in the server's order, unlike the goods grid.
		TestSupport.waitFor(() -> names.equals(rows(list, R.id.tv_shop_classify_name)));
		// a class opens that shop's goods of that class
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent goods = shadowOf(classes).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("1", goods.getStringExtra("shopId"));
		// The second class's id travels as the type extra.
		assertEquals(server.get(1).getClassifyId(), goods.getStringExtra("type"));

		page.findViewById(R.id.btn_shop_detail).performClick();
		MerchantDetailActivity detail = start(MerchantDetailActivity.class, shadowOf(page).getNextStartedActivity());
		TestSupport.waitFor(() -> shop.getShopName().equals(text(detail, R.id.tv_shop_name)));
		// The address is shown with its | separators removed, so a|b|c would show as abc.
		assertEquals(shop.getShopAddress().replace("|", ""), text(detail, R.id.tv_shop_address));
		// The fans label is the collect count followed by a space and the fans word.
		assertEquals(shop.getShopCollectCnt() + " 粉丝", text(detail, R.id.tv_shop_funs));
		assertEquals(shop.getShopUserTrueName(), text(detail, R.id.user_nick_name));

		page.findViewById(R.id.btn_shop_contect).performClick();
		Intent contact = shadowOf(page).getNextStartedActivity();
		assertEquals(ContactMerchantActivity.class.getName(), contact.getComponent().getClassName());
		WebView web = (WebView) start(ContactMerchantActivity.class, contact).findViewById(R.id.wv_contact_merchant);
		assertNotNull(contact.getStringExtra("path"));
		// The contact screen must load exactly the path extra it was given.
		assertEquals(contact.getStringExtra("path"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void favouriteToggleChangesTheServerAndThePage() throws Exception {
		String phone = Accounts.newPhone();
		String id = Accounts.register(phone, "0");
		// register returns the new user's id, and the login must answer status 1 before the page
		// opens.
		assertEquals("1", Accounts.login(phone, Accounts.PASSWORD));
		MerchantDetailGoodListActivity page = openShop("3");
		Button collect = (Button) page.findViewById(R.id.btn_merchant_collect_img);
		// Waits until the button shows the not-yet-favourited label, so the page has finished
		// checking the status before the fan count is read.
		TestSupport.waitFor(() -> "收藏".equals(collect.getText().toString()));
		int fans = Integer.parseInt(serverShop("3").getShopCollectCnt());
		String status = "{u_id:'" + id + "', s_id:'3'}";

		collect.performClick();
		TestSupport.waitFor(() -> "已收藏".equals(collect.getText().toString()));
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", FavoriteService.getShopStatus(request("FavoriteClass.GetShopStatus", status)).get("fStatus"));
		// One favourite raises the server's count by exactly one, for example from 5 to 6.
		assertEquals(fans + 1, Integer.parseInt(serverShop("3").getShopCollectCnt()));

		// A second click unfavourites, and the label, the toast and the server's fStatus all go
		// back.
		collect.performClick();
		TestSupport.waitFor(() -> "收藏".equals(collect.getText().toString()));
		assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", FavoriteService.getShopStatus(request("FavoriteClass.GetShopStatus", status)).get("fStatus"));
	}

	@Test
	public void favouriteWithoutLoginOpensTheLogin() throws Exception {
		MerchantDetailGoodListActivity page = openShop("3");
		// With lOGIN_USER cleared in setUp, the click shows the login-needed toast and starts
		// LoginActivity.
		page.findViewById(R.id.btn_merchant_collect_img).performClick();
		assertEquals("请先登录再进行收藏或取消！", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(page).getNextStartedActivity();
		assertNotNull(login);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}
}
