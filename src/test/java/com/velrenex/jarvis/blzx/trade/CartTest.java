package com.velrenex.jarvis.blzx.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.CartActivity;
import com.velrenex.jarvis.blzx.entity.CartItem;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart screen (CartActivity, as the goods detail, home and user pages open it). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		Trade.user();
	}

	/** Opens the cart with its two goods (two of goods 101 in red M, one of goods 102), both of shop 1. */
	private CartActivity openCart() throws Exception {
		Trade.addCart("101", "10102", "2");
		Trade.addCart("102", "''", "1");
		return openCart(3);
	}

	/** Opens the cart that the user has filled, once it shows that many rows (shops and goods). */
	private CartActivity openCart(int rows) throws Exception {
		CartActivity cart = Robolectric.setupActivity(CartActivity.class);
		list = (ListView) cart.findViewById(R.id.goods_list_view_cart);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return cart;
	}

	@Test
	public void whatWasAddedShowsInTheCartWithItsTotal() throws Exception {
		CartActivity cart = openCart();
		assertEquals("丽人服饰", Trade.text(Trade.row(list, 0), R.id.tv_merchant_name));
		assertEquals("碎花雪纺连衣裙", Trade.text(Trade.row(list, 1), R.id.tv_goods_name));
		assertEquals("颜色:红色;尺码:M", Trade.text(Trade.row(list, 1), R.id.tv_goods_type_color));
		assertEquals("￥134.00", Trade.text(Trade.row(list, 1), R.id.tv_goods_price));
		assertEquals("2", Trade.text(Trade.row(list, 1), R.id.tv_goods_buy_num));
		assertEquals("纯棉修身T恤", Trade.text(Trade.row(list, 2), R.id.tv_goods_name));

		// checking the shop checks its goods, and so all: 2 x 134 + 49
		Trade.row(list, 0).findViewById(R.id.cb_merchant_choice).performClick();
		assertEquals("合计：￥317.0", Trade.text(cart, R.id.tv_cart_all_price));
		assertTrue(((CheckBox) cart.findViewById(R.id.cb_cart_select_all_f)).isChecked());
		// unchecking one goods leaves the other's price
		Trade.row(list, 2).findViewById(R.id.cb_goods_choice).performClick();
		assertEquals("合计：￥268.0", Trade.text(cart, R.id.tv_cart_all_price));
	}

	/** Taps the top edit button, which swaps the cart for one in the other mode, and waits for its rows. */
	private void toggleEditMode(CartActivity cart) throws Exception {
		cart.findViewById(R.id.tv_top_cart_edit_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) cart.findViewById(R.id.goods_list_view_cart);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}

	@Test
	public void changedNumbersShowOnTheirRowsAndInTheTotal() throws Exception {
		// goods 105 (shop 2) and three of goods 109 (shop 4), all checked: 269 + 3 x 25
		Trade.addCart("105", "10501", "1");
		Trade.addCart("109", "''", "3");
		CartActivity cart = openCart(4);
		Trade.row(list, 0).findViewById(R.id.cb_merchant_choice).performClick();
		Trade.row(list, 2).findViewById(R.id.cb_merchant_choice).performClick();
		assertEquals("合计：￥344.0", Trade.text(cart, R.id.tv_cart_all_price));
		// each shop's own edit mode shows its goods' steppers
		Trade.row(list, 0).findViewById(R.id.tv_buy_edit).performClick();
		Trade.row(list, 2).findViewById(R.id.tv_buy_edit).performClick();

		// the + comes back at once, the server's answer changing the row and the total when it comes
		View add = Trade.row(list, 1).findViewById(R.id.tv_goods_count_add);
		long tapped = System.nanoTime();
		add.performClick();
		assertTrue(System.nanoTime() - tapped < 1_000_000_000L);
		TestSupport.waitFor(() -> "合计：￥613.0".equals(Trade.text(cart, R.id.tv_cart_all_price)));
		assertEquals("2", Trade.text(Trade.row(list, 1), R.id.tv_goods_buy_num));
		assertEquals("3", Trade.text(Trade.row(list, 3), R.id.tv_goods_buy_num));
		Trade.row(list, 3).findViewById(R.id.tv_goods_count_reduce).performClick();
		TestSupport.waitFor(() -> "合计：￥588.0".equals(Trade.text(cart, R.id.tv_cart_all_price)));
		assertEquals("2", Trade.text(Trade.row(list, 1), R.id.tv_goods_buy_num));
		assertEquals("2", Trade.text(Trade.row(list, 3), R.id.tv_goods_buy_num));
		List<CartItem> items = Trade.cart();
		assertEquals("2", items.get(1).getGoodsModel().getNum());
		assertEquals("2", items.get(3).getGoodsModel().getNum());
	}

	@Test
	public void aNumberTheServerRefusesLeavesTheRowAndTheTotalAtTheServersNumber() throws Exception {
		// goods 105 (shop 2) with all 6 of its stock and goods 109 (shop 4), all checked, their steppers shown
		Trade.addCart("105", "10501", "6");
		Trade.addCart("109", "''", "1");
		CartActivity cart = openCart(4);
		Trade.row(list, 0).findViewById(R.id.cb_merchant_choice).performClick();
		Trade.row(list, 2).findViewById(R.id.cb_merchant_choice).performClick();
		Trade.row(list, 0).findViewById(R.id.tv_buy_edit).performClick();
		Trade.row(list, 2).findViewById(R.id.tv_buy_edit).performClick();
		// a + the server takes, then a + it refuses: 6 x 269 + 2 x 25
		Trade.row(list, 3).findViewById(R.id.tv_goods_count_add).performClick();
		TestSupport.waitFor(() -> "合计：￥1664.0".equals(Trade.text(cart, R.id.tv_cart_all_price)));
		Trade.row(list, 1).findViewById(R.id.tv_goods_count_add).performClick();
		TestSupport.waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("6", Trade.text(Trade.row(list, 1), R.id.tv_goods_buy_num));
		assertEquals("合计：￥1664.0", Trade.text(cart, R.id.tv_cart_all_price));
	}

	@Test
	public void aRecreatedCartShowsOneListThatTheEditButtonSwaps() throws Exception {
		Trade.addCart("102", "''", "1");
		ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
		list = (ListView) controller.get().findViewById(R.id.goods_list_view_cart);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// a turn of the screen recreates it
		CartActivity cart = controller.recreate().get();
		ViewGroup shown = (ViewGroup) cart.findViewById(R.id.show_cart_view_list);
		assertEquals(1, shown.getChildCount());
		toggleEditMode(cart);
		assertEquals(1, shown.getChildCount());
		assertEquals("删除", Trade.text(cart, R.id.tv_cart_buy_or_delete));
	}

	@Test
	public void aDeleteAndAnEmptiedCartLeaveTheBarAndTheListRight() throws Exception {
		CartActivity cart = openCart();
		// the edit mode of all goods shows every stepper
		toggleEditMode(cart);
		assertEquals("完成", Trade.text(cart, R.id.tv_top_cart_edit_all));
		assertEquals("删除", Trade.text(cart, R.id.tv_cart_buy_or_delete));
		assertEquals(View.VISIBLE, Trade.row(list, 2).findViewById(R.id.rl_reduce_add).getVisibility());

		// back to checking out, all checked; a shop's own edit mode shows its goods' delete buttons
		toggleEditMode(cart);
		assertEquals("编辑全部", Trade.text(cart, R.id.tv_top_cart_edit_all));
		Trade.row(list, 0).findViewById(R.id.cb_merchant_choice).performClick();
		assertTrue(((CheckBox) cart.findViewById(R.id.cb_cart_select_all_f)).isChecked());
		Trade.row(list, 0).findViewById(R.id.tv_buy_edit).performClick();
		Trade.row(list, 2).findViewById(R.id.btn_goods_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> Trade.cart().size() == 2);
		List<CartItem> items = Trade.cart();
		assertEquals("101", items.get(1).getGoodsModel().getGoodsId());
		TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// the reloaded cart has nothing checked, nor has its bar
		TestSupport.waitFor(() -> "合计：￥0.0".equals(Trade.text(cart, R.id.tv_cart_all_price)));
		assertFalse(((CheckBox) cart.findViewById(R.id.cb_cart_select_all_f)).isChecked());
		assertEquals(2, list.getAdapter().getCount());

		Trade.row(list, 0).findViewById(R.id.tv_buy_edit).performClick();
		Trade.row(list, 1).findViewById(R.id.btn_goods_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "主人快去给我挑点宝贝吧!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Trade.cart().size());
		assertEquals(0, list.getAdapter().getCount());
	}
}
