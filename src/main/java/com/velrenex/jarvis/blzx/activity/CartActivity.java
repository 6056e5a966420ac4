package com.velrenex.jarvis.blzx.activity;

import com.velrenex.jarvis.blzx.fragment.CartAllGoodsFragment;

/**
 * The cart screen under the name its openers use (the goods detail, home and user pages): the
 * screen of CartViewFragmentActivity. The cart rows call setSelecteAll when a check changes, which
 * updates the select-all box and the total of the cart fragment shown.
 */
public class CartActivity extends CartViewFragmentActivity {

	public static void setSelecteAll() {
		CartAllGoodsFragment.setSelecteAll();
	}
}
