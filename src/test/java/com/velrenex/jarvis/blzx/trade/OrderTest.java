/*
 * Walks orders from checkout to refund as a signed-in user: setUp starts a fresh user, and each
 * test seeds addresses, cart lines and orders through Trade before building the screens. Screens
 * are chained by hand: start() launches whatever activity an earlier screen asked for, and results
 * are passed back with receiveResult. Orders are created asynchronously, so dialogSaying waits for
 * the confirming dialog by its text. Most checks compare what a screen shows with the server's
 * state, read back through Trade.listedOrder and Trade.cart.
 */
package com.velrenex.jarvis.blzx.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.account.Accounts;
import com.velrenex.jarvis.blzx.activity.AddressListSelectActivity;
import com.velrenex.jarvis.blzx.activity.CartActivity;
import com.velrenex.jarvis.blzx.activity.CartConfirmPaymentActivity;
import com.velrenex.jarvis.blzx.activity.GoodsCommentListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.activity.GoodsPopWindowActivity;
import com.velrenex.jarvis.blzx.activity.MyOrderOptionsActivity;
import com.velrenex.jarvis.blzx.activity.OrderAppraiseActivity;
import com.velrenex.jarvis.blzx.activity.OrderDetailActivity;
import com.velrenex.jarvis.blzx.activity.OrderPaymentSelectActivity;
import com.velrenex.jarvis.blzx.activity.OrderRefundActivity;
import com.velrenex.jarvis.blzx.service.OrderService;
import com.velrenex.kankan.wheel.widget.WheelView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The checkout, my orders, an order's detail, paying, appraising and refunding. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		Trade.user();
	}

	/**
	 * setClass overwrites the intent's component with kind, so this works both for a bare Intent
	 * carrying only extras and for an intent captured from an earlier screen; setup() runs the
	 * activity through create, start and resume.
	 */
	private static <T extends Activity> T start(Class<T> kind, Intent intent) {
		return Robolectric.buildActivity(kind, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), kind)).setup().get();
	}

	/**
	 * The check matches on the message, not just on whether a dialog exists, because an earlier
	 * dialog can still be the latest one; the dialog is returned so the caller can press a button.
	 */
	private static AlertDialog dialogSaying(String message) throws Exception {
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void anOrderMadeFromTheCartListsUnderItsStateAndInItsDetail() throws Exception {
		Trade.addAddress("王五", "浙江省|杭州市|西湖区");
		Trade.addAddress("赵六", "广东省|深圳市|南山区");
		Trade.addCart("101", "10102", "2");
		Trade.addCart("102", "''", "1");
		Trade.addCart("109", "''", "1");
		// the cart's 结算 with nothing checked opens nothing
		CartActivity cart = Robolectric.setupActivity(CartActivity.class);
		ListView rows = (ListView) cart.findViewById(R.id.goods_list_view_cart);
		// Five rows: shop 1's header, goods 101 and 102, then shop 4's header and goods 109, so
		// rows 1 and 4 below are goods 101 and 109.
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
		cart.findViewById(R.id.tv_cart_buy_or_delete).performClick();
		assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());
		// with goods 101 of shop 1 and goods 109 of shop 4 checked, it opens the checkout of those two
		Trade.row(rows, 1).findViewById(R.id.cb_goods_choice).performClick();
		Trade.row(rows, 4).findViewById(R.id.cb_goods_choice).performClick();
		cart.findViewById(R.id.tv_cart_buy_or_delete).performClick();
		Intent checkout = shadowOf(cart).getNextStartedActivity();
		CartConfirmPaymentActivity confirm = start(CartConfirmPaymentActivity.class, checkout);
		// 301 is 2 × 134 for goods 101 plus 33 for goods 109, which is its 25 plus ￥8 postage, as
		// the buy-now test shows.
		TestSupport.waitFor(() -> "合计：￥301.00".equals(Trade.text(confirm, R.id.tv_cart_goods_all_price)));
		assertEquals("王五", Trade.text(confirm, R.id.tv_received_name));
		ListView shops = (ListView) confirm.findViewById(R.id.goods_list_view_cart);
		assertEquals(2, shops.getAdapter().getCount());
		assertEquals("碎花雪纺连衣裙", Trade.text(Trade.row((ListView) Trade.row(shops, 0).findViewById(R.id.lv_cart_goods_list), 0), R.id.goods_name_tv));
		// Scrolls the second shop into view before its row is read.
		shops.setSelection(1);
		assertEquals("广式老婆饼", Trade.text(Trade.row((ListView) Trade.row(shops, 1).findViewById(R.id.lv_cart_goods_list), 0), R.id.goods_name_tv));
		assertEquals("共1件商品", Trade.text(Trade.row(shops, 1), R.id.tv_goods_total));

		// choosing the other address
		confirm.findViewById(R.id.rl_address_select).performClick();
		Intent choose = shadowOf(confirm).getNextStartedActivityForResult().intent;
		// Clearing the queue means the later getNextStartedActivity returns the payment screen and
		// not this picker.
		shadowOf(confirm).clearNextStartedActivities();
		AddressListSelectActivity select = start(AddressListSelectActivity.class, choose);
		ListView addresses = (ListView) select.findViewById(R.id.lv_address_list_select);
		TestSupport.waitFor(() -> addresses.getAdapter().getCount() == 2);
		addresses.performItemClick(Trade.row(addresses, 1), 1, 0);
		shadowOf(confirm).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("赵六", Trade.text(confirm, R.id.tv_received_name));
		assertEquals("广东省深圳市南山区科技园路1号", Trade.text(confirm, R.id.tv_received_address));

		confirm.findViewById(R.id.tv_cart_buy_confirm_payment).performClick();
		dialogSaying("订单已生成是否立即去付款？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the dialog button's posted work, which starts the payment screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(OrderPaymentSelectActivity.class.getName(), pay.getComponent().getClassName());
		// one order per shop; goods 102, left unchecked, stays in the cart
		String[] orderIds = pay.getStringExtra("orderId").split(",");
		assertEquals(2, orderIds.length);
		String orderId = orderIds[0];
		assertEquals(301.0f, pay.getFloatExtra("payAmount", 0), 0.001f);
		// The cart items include the shop's own entry, so two items means shop 1 plus the
		// unchecked goods 102.
		assertEquals(2, Trade.cart().size());
		assertEquals("102", Trade.cart().get(1).getGoodsModel().getGoodsId());
		// back in the cart, it lists only that goods, unchecked
		shadowOf(cart).receiveResult(checkout, Activity.RESULT_CANCELED, null);
		TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);
		assertEquals("纯棉修身T恤", Trade.text(Trade.row(rows, 1), R.id.tv_goods_name));
		assertEquals("合计：￥0.0", Trade.text(cart, R.id.tv_cart_all_price));

		// my orders, on the unpaid tab, as the user page opens it
		MyOrderOptionsActivity orders = start(MyOrderOptionsActivity.class, new Intent().putExtra("index", 1));
		// ViewPager tabs are found by the tag FragmentPagerAdapter gives its fragments,
		// android:switcher:<pager id>:<position>; position 1 is unpaid and 2 is unsent.
		ListView unpaid = (ListView) orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.fragment_order_pager + ":1").getView()
				.findViewById(R.id.order_options_fragment_list);
		TestSupport.waitFor(() -> unpaid.getAdapter().getCount() == 2);
		// The two orders from the one checkout are listed with shop 4's first.
		assertEquals("老街糕点", Trade.text(Trade.row(unpaid, 0), R.id.tv_shop_name));
		assertEquals("待付款", Trade.text(Trade.row(unpaid, 1), R.id.tv_order_status));
		assertEquals("丽人服饰", Trade.text(Trade.row(unpaid, 1), R.id.tv_shop_name));
		assertEquals("付款", Trade.text(Trade.row(unpaid, 1), R.id.btn_order_action));
		ListView unsent = (ListView) orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.fragment_order_pager + ":2").getView()
				.findViewById(R.id.order_options_fragment_list);
		assertEquals(0, unsent.getAdapter().getCount());

		Trade.row(unpaid, 1).findViewById(R.id.btn_order_action).performClick();
		// The row's 付款 button opens payment for the same order id that the checkout produced
		// first.
		assertEquals(orderId, shadowOf(orders).getNextStartedActivity().getStringExtra("orderId"));
		unpaid.performItemClick(Trade.row(unpaid, 1), 1, 0);
		OrderDetailActivity detail = start(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity());
		// An order number appearing is the sign that the detail has loaded.
		TestSupport.waitFor(() -> Trade.text(detail, R.id.tv_order_no).length() != 0);
		assertEquals("待付款", Trade.text(detail, R.id.tv_order_status));
		assertEquals("赵六", Trade.text(detail, R.id.tv_receive_name));
		assertEquals("广东省深圳市南山区科技园路1号", Trade.text(detail, R.id.tv_receive_address));
		// 268.00 is 2 × 134, shop 1's goods alone, shown as a single goods row.
		assertEquals("￥268.00", Trade.text(detail, R.id.tv_total_money));
		assertEquals(1, ((ListView) detail.findViewById(R.id.order_goods_list)).getAdapter().getCount());
		assertEquals(orderId, Trade.listedOrder(orderId).getOrderId());
		// the shop row shows the shop's name and opens the shop
		assertEquals("丽人服饰", Trade.text(detail.findViewById(R.id.rl_shop), R.id.tv_shop_name));
		detail.findViewById(R.id.rl_shop).performClick();
		assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("shopId"));
		// 联系商家 on a device with no chat app says so
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
		detail.findViewById(R.id.btn_contact_shop).performClick();
		assertEquals("未安装QQ，无法联系商家！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyingNowFromTheGoodsPageMakesAnOrderOfThatGoods() throws Exception {
		Trade.addAddress("王五", "浙江省|杭州市|西湖区");
		GoodsDetailActivity goods = start(GoodsDetailActivity.class, new Intent().putExtra("goodsId", "109"));
		TestSupport.waitFor(() -> Trade.text(goods, R.id.goods_detail_name_tv).length() > 0);
		goods.findViewById(R.id.btn_buy_now).performClick();
		GoodsPopWindowActivity pop = start(GoodsPopWindowActivity.class, shadowOf(goods).getNextStartedActivity());
		// 立即购买 once the goods' stock has loaded (a goods without specs; its price and postage ￥8)
		Intent[] checkout = new Intent[1];
		// The tap is retried until the pop-up starts the checkout, since it does nothing until the
		// stock has loaded; a one-element array holds the intent because the lambda can only
		// capture effectively final locals.
		TestSupport.waitFor(() -> {
			pop.findViewById(R.id.pop_ok).performClick();
			return (checkout[0] = shadowOf(pop).getNextStartedActivity()) != null;
		});
		assertEquals("1", checkout[0].getStringExtra("buyNow"));
		CartConfirmPaymentActivity confirm = start(CartConfirmPaymentActivity.class, checkout[0]);
		// 33 is the goods' 25 plus ￥8 postage; the test also waits for the default address to fill
		// in.
		TestSupport.waitFor(() -> "合计：￥33.00".equals(Trade.text(confirm, R.id.tv_cart_goods_all_price))
				&& "王五".equals(Trade.text(confirm, R.id.tv_received_name)));
		confirm.findViewById(R.id.tv_cart_buy_confirm_payment).performClick();
		dialogSaying("订单已生成是否立即去付款？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		String orderId = shadowOf(confirm).getNextStartedActivity().getStringExtra("orderId");
		assertEquals("待付款", Trade.listedOrder(orderId).getOrderStatus());

		// a spec id that comes empty (not the literal "") loads and orders alike
		CartConfirmPaymentActivity again = start(CartConfirmPaymentActivity.class,
				new Intent(checkout[0]).putExtra("gs_id", new String()));
		TestSupport.waitFor(() -> "合计：￥33.00".equals(Trade.text(again, R.id.tv_cart_goods_all_price)));
		// Resetting drops the first order's dialog, so dialogSaying waits for this checkout's own
		// dialog with the same message.
		ShadowAlertDialog.reset();
		again.findViewById(R.id.tv_cart_buy_confirm_payment).performClick();
		dialogSaying("订单已生成是否立即去付款？");
	}

	@Test
	public void thePaymentEndsUnpaidAsThePlugInStandInAnswers() throws Exception {
		String address = Trade.addAddress("王五", "浙江省|杭州市|西湖区");
		String orderId = Trade.order(address, Trade.addCart("101", "10102", "1"));
		OrderPaymentSelectActivity pay = start(OrderPaymentSelectActivity.class,
				new Intent().putExtra("orderId", orderId).putExtra("payAmount", 134.0f));
		assertEquals("￥134.00", Trade.text(pay, R.id.tv_order_pay_amount));
		pay.findViewById(R.id.btn_pay_unionpay).performClick();
		// Declining the install prompt closes the dialog and leaves the order unpaid.
		dialogSaying("完成购买需要安装银联支付控件，是否安装？").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("待付款", Trade.listedOrder(orderId).getOrderStatus());
	}

	@Test
	public void myOrdersReCreatedByTheSystemKeepTheirTabs() throws Exception {
		Trade.order(Trade.addAddress("王五", "浙江省|杭州市|西湖区"), Trade.addCart("101", "10102", "1"));
		ActivityController<MyOrderOptionsActivity> orders = Robolectric.buildActivity(MyOrderOptionsActivity.class,
				new Intent().putExtra("index", 1)).setup();
		// re-created by the system, as after a rotation: the unpaid tab lists the order, the unsent tab nothing
		orders.recreate();
		ListView unpaid = (ListView) orders.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.fragment_order_pager + ":1").getView()
				.findViewById(R.id.order_options_fragment_list);
		TestSupport.waitFor(() -> unpaid.getAdapter().getCount() == 1);
		assertEquals("待付款", Trade.text(Trade.row(unpaid, 0), R.id.tv_order_status));
		ListView unsent = (ListView) orders.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.fragment_order_pager + ":2").getView()
				.findViewById(R.id.order_options_fragment_list);
		assertEquals(0, unsent.getAdapter().getCount());
	}

	/** The comment texts that the goods page's comment list (更多评论) shows first. */
	private static List<String> comments(String goodsId) throws Exception {
		GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent().putExtra("goodsId", goodsId));
		TestSupport.waitFor(() -> Trade.text(detail, R.id.tv_comment_count).startsWith("宝贝评价"));
		detail.findViewById(R.id.more_comment_list).performClick();
		GoodsCommentListActivity list = start(GoodsCommentListActivity.class, shadowOf(detail).getNextStartedActivity());
		return Accounts.shown((ListView) list.findViewById(R.id.lv_goods_comment_list), R.id.tv_comment_detail);
	}

	@Test
	public void anAppraisalAndARefundChangeTheOrderOnTheServer() throws Exception {
		String address = Trade.addAddress("王五", "浙江省|杭州市|西湖区");
		String orderId = Trade.order(address, Trade.addCart("101", "10102", "1"), Trade.addCart("102", "''", "1"));

		OrderAppraiseActivity appraise = start(OrderAppraiseActivity.class, new Intent().putExtra("orderId", orderId));
		ListView goods = (ListView) appraise.findViewById(R.id.lv_goods_appraise);
		TestSupport.waitFor(() -> goods.getAdapter().getCount() == 2);
		// both rows graded, only the first one written: nothing is sent
		Trade.row(goods, 0).findViewById(R.id.goods_level_radio4).performClick();
		Trade.row(goods, 1).findViewById(R.id.goods_level_radio2).performClick();
		((EditText) Trade.row(goods, 0).findViewById(R.id.goods_appraise_edit)).setText("黑色很正，做工不错");
		appraise.findViewById(R.id.btn_appraise).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		assertFalse(appraise.isFinishing());
		assertEquals("0", Trade.listedOrder(orderId).getOrderIsComment());

		// each row's text goes with its own goods
		((EditText) Trade.row(goods, 1).findViewById(R.id.goods_appraise_edit)).setText("蕾丝有点扎，尺码偏小");
		appraise.findViewById(R.id.btn_appraise).performClick();
		// A complete appraisal finishes the screen with result "1" and sets the order's comment
		// flag to "1".
		TestSupport.waitFor(() -> appraise.isFinishing());
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", shadowOf(appraise).getResultIntent().getStringExtra("result"));
		assertEquals("1", Trade.listedOrder(orderId).getOrderIsComment());
		List<String> dress = comments("101"), shirt = comments("102");
		// Each text must appear under its own goods and not under the other, so texts are not
		// swapped between rows.
		assertTrue(dress.contains("黑色很正，做工不错") && !dress.contains("蕾丝有点扎，尺码偏小"));
		assertTrue(shirt.contains("蕾丝有点扎，尺码偏小") && !shirt.contains("黑色很正，做工不错"));

		OrderRefundActivity refund = start(OrderRefundActivity.class, new Intent().putExtra("orderId", orderId));
		((WheelView) refund.findViewById(R.id.id_reason)).setCurrentItem(2);
		assertEquals("商品质量问题", Trade.text(refund, R.id.edt_reason));
		// the reason comes from the wheel only
		assertFalse(refund.findViewById(R.id.edt_reason).isFocusable());
		((EditText) refund.findViewById(R.id.edt_explain)).setText("做工粗糙");
		refund.findViewById(R.id.btn_sure).performClick();
		TestSupport.waitFor(() -> refund.isFinishing());
		assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals("退款中", Trade.listedOrder(orderId).getOrderStatus());
	}

	@Test
	public void aScrolledAppraisalListShowsEachGoodsItsOwnScoreAndText() throws Exception {
		String address = Trade.addAddress("王五", "浙江省|杭州市|西湖区");
		// Six cart lines from goods 101, 102 and 103 with different specs become one order with
		// six goods rows.
		String orderId = Trade.order(address, Trade.addCart("101", "10101", "1"), Trade.addCart("101", "10102", "1"),
				Trade.addCart("101", "10103", "1"), Trade.addCart("102", "10201", "1"), Trade.addCart("102", "10202", "1"),
				Trade.addCart("103", "10301", "1"));
		OrderAppraiseActivity appraise = start(OrderAppraiseActivity.class, new Intent().putExtra("orderId", orderId));
		ListView goods = (ListView) appraise.findViewById(R.id.lv_goods_appraise);
		TestSupport.waitFor(() -> goods.getAdapter().getCount() == 6);
		// the rows on screen graded and written, then scrolled away: the rows taking their views show nothing yet
		int shown = goods.getChildCount();
		for (int i = 0; i < shown; i++) {
			((RadioButton) Trade.row(goods, i).findViewById(R.id.goods_level_radio4)).performClick();
			((EditText) Trade.row(goods, i).findViewById(R.id.goods_appraise_edit)).setText("第" + i + "件不错");
		}
		while (goods.getLastVisiblePosition() < 5) {
			goods.scrollListBy(goods.getChildAt(0).getHeight());
			Trade.row(goods, 5);
		}
		// Rows from the first one never filled through row 5 reuse scrolled-away views, yet each
		// must show no grade and no text, so no state is carried over in a reused view.
		for (int i = Math.max(shown, goods.getFirstVisiblePosition()); i <= 5; i++) {
			assertFalse(((RadioButton) Trade.row(goods, i).findViewById(R.id.goods_level_radio4)).isChecked());
			assertEquals("", Trade.text(Trade.row(goods, i), R.id.goods_appraise_edit));
		}
		// and back on top each shows its own
		while (goods.getFirstVisiblePosition() > 0) {
			goods.scrollListBy(-goods.getChildAt(0).getHeight());
			Trade.row(goods, 0);
		}
		// Back at the top, each filled row shows its own grade and text, so the state follows the
		// row position rather than the view.
		for (int i = 0; i < shown; i++) {
			assertTrue(((RadioButton) Trade.row(goods, i).findViewById(R.id.goods_level_radio4)).isChecked());
			assertEquals("第" + i + "件不错", Trade.text(Trade.row(goods, i), R.id.goods_appraise_edit));
		}
	}

	@Test
	public void anEmptyAppraisalOrRefundReasonIsRefused() throws Exception {
		String address = Trade.addAddress("王五", "浙江省|杭州市|西湖区");
		String orderId = Trade.order(address, Trade.addCart("102", "''", "1"));

		OrderAppraiseActivity appraise = start(OrderAppraiseActivity.class, new Intent().putExtra("orderId", orderId));
		ListView goods = (ListView) appraise.findViewById(R.id.lv_goods_appraise);
		TestSupport.waitFor(() -> goods.getAdapter().getCount() == 1);
		appraise.findViewById(R.id.btn_appraise).performClick();
		// With no grade chosen, the refusal is about the score, which is checked before any text.
		assertEquals("请选择商品评分", ShadowToast.getTextOfLatestToast());

		OrderRefundActivity refund = start(OrderRefundActivity.class, new Intent().putExtra("orderId", orderId));
		refund.findViewById(R.id.btn_sure).performClick();
		// The reason is checked before the explanation; wheel index 1 then supplies a reason, so
		// the missing explanation is refused next.
		assertEquals("请选择退款原因！", ShadowToast.getTextOfLatestToast());
		((WheelView) refund.findViewById(R.id.id_reason)).setCurrentItem(1);
		refund.findViewById(R.id.btn_sure).performClick();
		assertEquals("退款说明必须输入！", ShadowToast.getTextOfLatestToast());
		// Neither refused form reached the server: the order stays uncommented and unpaid.
		assertEquals("0", Trade.listedOrder(orderId).getOrderIsComment());
		assertEquals("待付款", Trade.listedOrder(orderId).getOrderStatus());
	}
}
