/*
 * Adds goods to the cart through the two pop windows a goods detail opens, one from its cart
 * button and one from its spec line, and then reads the cart back from the server. Each test logs
 * in, builds the detail from Shop.detail, waits for its name, clicks a button and builds the pop
 * from the intent it started. Choices are made by ticking boxes in the pop's
 * SingleSelectCheckBoxs. Cart items are rendered as lines of id, colour, size and number for
 * comparison. One test rewrites the back office's goods data and puts it back in a finally block.
 */
package com.velrenex.jarvis.blzx.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.account.Accounts;
import com.velrenex.jarvis.MyView.SingleSelectCheckBoxs;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.activity.GoodsPopWindowActivity;
import com.velrenex.jarvis.blzx.activity.GoodsTypeSelectPopWindowActivity;
import com.velrenex.jarvis.blzx.entity.CartItem;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.service.GoodsService;
import com.velrenex.jarvis.blzx.service.LoginService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing a spec and a number on the goods detail's pop windows and adding them to the cart. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		Accounts.loggedIn();
	}

	/** The pop window that the detail's button opens, with the specs the detail loaded. */
	private static <T extends Activity> T open(String goodsId, int button, Class<T> pop) throws Exception {
		final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, Shop.detail(goodsId)).setup().get();
		// A filled name view shows the detail has loaded its goods, so the pop it starts gets the
		// specs.
		TestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.goods_detail_name_tv)).length() > 0);
		detail.findViewById(button).performClick();
		return Robolectric.buildActivity(pop, shadowOf(detail).getNextStartedActivity()).setup().get();
	}

	/** Checks the choice, again until the goods' spec combinations have loaded and its price shows. */
	private static void choose(Activity pop, int chooser, int choice, final String price) throws Exception {
		final CheckBox box = (CheckBox) ((SingleSelectCheckBoxs) pop.findViewById(chooser)).getChildAt(choice);
		final TextView shown = (TextView) pop.findViewById(R.id.tv_goods_price);
		// The box is unticked and ticked again on each poll, so the pop takes the choice afresh
		// every time until the expected price shows. A null price ends the wait after the first
		// tick.
		TestSupport.waitFor(() -> {
			box.setChecked(false);
			box.setChecked(true);
			return price == null || price.equals(shown.getText().toString());
		});
	}

	/**
	 * Builds one line per cart item that has goods, from the server's cart list for the logged-in
	 * user: the goods id, the first spec's colorvalue, the second spec's sizevalue if there is
	 * one, then x and the number, for example "101 蓝色M x2". Items without goods are skipped.
	 */
	private static List<String> cart() throws Exception {
		List<String> lines = new ArrayList<String>();
		for (CartItem item : GoodsService.getCartList(Shop.request("CartClass.GetList", "{u_id:'" + LoginService.lOGIN_USER.getUserID() + "'}"))) {
			GoodsItem g = item.getGoodsModel();
			if (g != null) {
				lines.add(g.getGoodsId() + " " + g.getGsArrayList().get(0).getMapObj().get("colorvalue")
						+ (g.getGsArrayList().size() > 1 ? g.getGsArrayList().get(1).getMapObj().get("sizevalue") : "") + " x" + g.getNum());
			}
		}
		return lines;
	}

	@Test
	public void addWithColourSizeAndNumberFillsTheCart() throws Exception {
		GoodsPopWindowActivity pop = open("101", R.id.btn_put_in_cart, GoodsPopWindowActivity.class);
		choose(pop, R.id.single_view_type1, 1, null);
		// The price is awaited only on the second choice, since it can show only once both choices
		// are made.
		choose(pop, R.id.single_view_type2, 1, "￥149.00");
		assertEquals("已选：M蓝色", ((TextView) pop.findViewById(R.id.tv_select_type)).getText().toString());
		// The plus button raises the number to 2, which the cart line shows as x2.
		pop.findViewById(R.id.pop_add).performClick();
		pop.findViewById(R.id.pop_ok).performClick();
		TestSupport.waitFor(() -> pop.isFinishing());
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[101 蓝色M x2]", cart().toString());
	}

	@Test
	public void addOnTheTypeChooserFillsTheCart() throws Exception {
		GoodsTypeSelectPopWindowActivity pop = open("107", R.id.tv_select_goods_type, GoodsTypeSelectPopWindowActivity.class);
		choose(pop, R.id.single_view_type1, 1, "￥93.00");
		pop.findViewById(R.id.btn_put_in_cart_pop).performClick();
		TestSupport.waitFor(() -> pop.isFinishing());
		// The number was left alone, so one is added; 107 has a single spec, so its line has no
		// size.
		assertEquals("[107 500克 x1]", cart().toString());
	}

	@Test
	public void addWithoutSpecIsRefused() throws Exception {
		GoodsPopWindowActivity pop = open("101", R.id.btn_put_in_cart, GoodsPopWindowActivity.class);
		// Missing specs are refused on the device in turn, colour first and then size, and the
		// plus button also refuses while the spec is incomplete. None of these clicks reaches the
		// cart.
		pop.findViewById(R.id.pop_ok).performClick();
		assertEquals("亲，你还没有选择颜色哟~", ShadowToast.getTextOfLatestToast());
		choose(pop, R.id.single_view_type1, 0, null);
		pop.findViewById(R.id.pop_ok).performClick();
		assertEquals("亲，你还没有选择尺寸哟~", ShadowToast.getTextOfLatestToast());
		pop.findViewById(R.id.pop_add).performClick();
		assertEquals("请选择商品的类型！", ShadowToast.getTextOfLatestToast());
		assertTrue(!pop.isFinishing() && cart().isEmpty());
	}

	@Test
	public void aPickWithNoProductIsNotTakenAsThePickBefore() throws Exception {
		// backoffice swaps in the given goods data and hands back what was there before; the
		// original is put back in finally, so later tests see the full goods.
		String old = TestSupport.backoffice("goods", "[]");
		try {
			// the back office takes 101's 蓝色 L off sale
			JSONArray goods = new JSONArray(old);
			// Only goods 101's product list loses an entry, and its specs stay, so the pick can
			// still be made on both pops.
			goods.getJSONObject(0).getJSONArray("product_data").remove(5);
			TestSupport.backoffice("goods", goods.toString());
			Activity[] pops = { open("101", R.id.btn_put_in_cart, GoodsPopWindowActivity.class), open("101", R.id.tv_select_goods_type, GoodsTypeSelectPopWindowActivity.class) };
			int[] adds = { R.id.pop_ok, R.id.btn_put_in_cart_pop };
			for (int i = 0; i < pops.length; i++) {
				// First picks a combination that still exists so its price shows, then moves the
				// size to the choice whose product was removed.
				choose(pops[i], R.id.single_view_type1, 1, null);
				choose(pops[i], R.id.single_view_type2, 1, "￥149.00");
				choose(pops[i], R.id.single_view_type2, 2, null);
				// Clears earlier toasts so the assertion sees only the answer to this click.
				ShadowToast.reset();
				pops[i].findViewById(adds[i]).performClick();
				// The removed combination is refused as out of stock rather than being added as
				// the previous pick.
				assertEquals("购买数量超出库存数！", ShadowToast.getTextOfLatestToast());
			}
			// Neither pop may have added anything.
			assertTrue(cart().isEmpty());
		} finally {
			TestSupport.backoffice("goods", old);
		}
	}
}
