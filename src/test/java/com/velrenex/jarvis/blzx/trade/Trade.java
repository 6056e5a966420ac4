package com.velrenex.jarvis.blzx.trade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.account.Accounts;
import com.velrenex.jarvis.blzx.entity.CartItem;
import com.velrenex.jarvis.blzx.entity.OrderModel;
import com.velrenex.jarvis.blzx.service.AddressService;
import com.velrenex.jarvis.blzx.service.GoodsService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.service.OrderService;

import java.util.List;

/**
 * What the trade tests set up and read back, through the app's own service calls with the fields
 * its screens send: a logged-in user's cart, addresses and orders.
 */
final class Trade {
	private Trade() {
	}

	static String user() throws Exception {
		Accounts.loggedIn();
		return LoginService.lOGIN_USER.getUserID();
	}

	/** Adds goods to the cart as the goods pop-up does; answers the cart id. */
	static String addCart(String goodsId, String specId, String number) throws Exception {
		return GoodsService.addCart(Accounts.params("CartClass.AddCart", "g_id", goodsId, "gs_id", specId, "g_num", number,
				"u_id", userId())).get("cid");
	}

	/** The server's cart of the user, as the cart screen loads it. */
	static List<CartItem> cart() throws Exception {
		return GoodsService.getCartList(Accounts.params("CartClass.GetList", "u_id", userId()));
	}

	/** Adds an address as the address screen does; answers its id. */
	static String addAddress(String name, String region) throws Exception {
		return AddressService.addAddress(Accounts.params("Account.AddAddress", "u_id", userId(), "address", region,
				"detail", "科技园路1号", "status", "0", "mobile", "13800138000", "phone", "13800138000", "truename", name,
				"post", "518000")).get("addressId");
	}

	/** Orders the cart's goods to the address as the checkout does; answers the order's id. */
	static String order(String addressId, String... cartIds) throws Exception {
		return OrderService.getOrderAddList(Accounts.params("OrderClass.GetOrderAddList", "u_id", userId(), "c_id",
				"'" + String.join(",", cartIds) + "'", "a_id", addressId)).get("orderId");
	}

	/** The user's order of that id as the order list of all states shows it. */
	static OrderModel listedOrder(String orderId) throws Exception {
		for (OrderModel o : OrderService.getOrderList(Accounts.params("OrderClass.GetOrderList", "u_id", userId(),
				"o_status", "'0'"))) {
			if (o.getOrderId().equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	static String userId() {
		return LoginService.lOGIN_USER.getUserID();
	}

	/** The list's row at that position once the screen has drawn it. */
	static View row(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
