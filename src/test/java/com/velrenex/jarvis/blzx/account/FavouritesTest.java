package com.velrenex.jarvis.blzx.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.MyCollectionActivity;
import com.velrenex.jarvis.blzx.activity.MyGoodsCollectionActivity;
import com.velrenex.jarvis.blzx.activity.MyGoodsCollectionActivity2;
import com.velrenex.jarvis.blzx.service.FavoriteService;
import com.velrenex.jarvis.blzx.service.GoodsService;
import com.velrenex.jarvis.blzx.service.LoginService;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	private String userId;

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		Accounts.loggedIn();
		userId = LoginService.lOGIN_USER.getUserID();
	}

	/** Adds the goods to the favourites as the goods page does and answers its name. */
	private String favourite(String goodsId) throws Exception {
		FavoriteService.getAdd(Accounts.params("FavoriteClass.GetAdd", "u_id", userId, "g_id", goodsId));
		return GoodsService.getGoodsDetail(Accounts.params("GoodClass.GetGoodInfo", "g_id", goodsId)).getGoodsName();
	}

	private String goodsStatus(String goodsId) throws Exception {
		return FavoriteService.getStatus(Accounts.params("FavoriteClass.GetStatus", "u_id", userId, "g_id", goodsId)).get("fStatus");
	}

	/** A long press on the row and the context menu's "确定". */
	private static void removeByMenu(View row) {
		row.performLongClick();
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void favouritesListInTheirTabsAndAMenuDeleteRemovesThemOnTheServer() throws Exception {
		String name = favourite("101");
		FavoriteService.getShopAdd(Accounts.params("FavoriteClass.GetShopAdd", "u_id", userId, "s_id", "1"));
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class,
				new Intent().putExtra("index", 0)).setup().get();
		ListView goods = (ListView) collection.findViewById(R.id.my_goods_collection_list);
		ListView shops = (ListView) collection.findViewById(R.id.my_merchant_collection_list);
		TestSupport.waitFor(() -> Accounts.shown(goods, R.id.tv_collection_good_name).contains(name));
		TestSupport.waitFor(() -> Accounts.shown(shops, R.id.tv_merchant_name).size() == 1);

		removeByMenu(goods.getChildAt(0));
		TestSupport.waitFor(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", goodsStatus("101"));
		TestSupport.waitFor(() -> Accounts.shown(goods, R.id.tv_collection_good_name).isEmpty());

		((ViewPager) collection.findViewById(R.id.fragment_goods_merchant_collection_pager)).setCurrentItem(1, false);
		removeByMenu(shops.getChildAt(0));
		TestSupport.waitFor(() -> FavoriteService.getShopList(Accounts.params("FavoriteClass.GetShopList",
				"u_id", userId, "s_from", "'0'", "s_count", "'20'")).isEmpty());
		assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
	}
}
