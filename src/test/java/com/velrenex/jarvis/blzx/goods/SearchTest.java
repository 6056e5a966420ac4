/*
 * Drives the search screen against the server's data. Typing a word and pressing the search button
 * must start the results screen with a "position" extra: 0 for goods, 1 for shops, chosen by the
 * spinner. The results list must then fill with matches. Once the results screen returns
 * RESULT_OK, the word must show in the search history. A search with no word is refused with a
 * toast. Every test builds its own search activity after TestSupport.prepareDevice().
 */
package com.velrenex.jarvis.blzx.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.MainSearchActivity;
import com.velrenex.jarvis.blzx.activity.MerchantGoodLayoutActivity;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.MainSearchHistoryItem;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodListAdapter;
import com.velrenex.jarvis.blzx.adapter.MerchantListAdapter;
import com.velrenex.jarvis.blzx.adapter.SearchHistoryAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching goods from the search screen, and its history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
	}

	@Test
	public void searchListsServerGoodsAndIsRemembered() throws Exception {
		MainSearchActivity search = Robolectric.setupActivity(MainSearchActivity.class);
		((EditText) search.findViewById(R.id.ed_search_ware)).setText("连衣裙");
		search.findViewById(R.id.blzx_search_btn).performClick();
		// Robolectric only records the started Intent and does not run it, so the results screen
		// is built from this Intent below.
		Intent next = shadowOf(search).getNextStartedActivity();
		// The spinner is left on its first entry, so goods (0) are expected; the -1 default makes
		// a missing extra fail.
		assertEquals(0, next.getIntExtra("position", -1));

		MerchantGoodLayoutActivity result = Robolectric.buildActivity(MerchantGoodLayoutActivity.class, next).setup().get();
		final ListView list = (ListView) result.findViewById(R.id.good_fragment_list);
		// The goods arrive after setup, so this polls until at least one row shows; an empty list
		// would let the loop below pass with nothing checked.
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		for (GoodsItem goods : ((MerchantGoodListAdapter) list.getAdapter()).getGoodItems()) {
			// The goods name is also the failure message, so a wrong row names itself.
			assertTrue(goods.getGoodsName(), goods.getGoodsName().contains("连衣裙"));
		}

		// This hands the search screen the result as if the results screen had finished, and the
		// history is checked only after it.
		shadowOf(search).receiveResult(next, Activity.RESULT_OK, null);
		ListView history = (ListView) search.findViewById(R.id.lv_search_history);
		boolean found = false;
		for (MainSearchHistoryItem item : ((SearchHistoryAdapter) history.getAdapter()).getSearchHistoryItems()) {
			// Using |= keeps found true once any entry matches, so older or repeated history
			// entries don't matter.
			found |= "连衣裙".equals(item.getSearchText());
		}
		assertTrue(found);
	}

	@Test
	public void shopSearchListsServerShops() throws Exception {
		MainSearchActivity search = Robolectric.setupActivity(MainSearchActivity.class);
		((Spinner) search.findViewById(R.id.search_spinner_good_merchant)).setSelection(1);
		((EditText) search.findViewById(R.id.ed_search_ware)).setText("茶香");
		search.findViewById(R.id.blzx_search_btn).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		// Spinner entry 1 must map to position 1, the shops list.
		assertEquals(1, next.getIntExtra("position", -1));

		MerchantGoodLayoutActivity result = Robolectric.buildActivity(MerchantGoodLayoutActivity.class, next).setup().get();
		// The shop list is looked up inside the poll because it may not exist yet; the null checks
		// keep each poll from throwing until it does.
		TestSupport.waitFor(() -> {
			ListView list = (ListView) result.findViewById(R.id.fragment_merchant_popularity_list);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		ListView list = (ListView) result.findViewById(R.id.fragment_merchant_popularity_list);
		assertEquals("茶香小铺", ((MerchantListAdapter) list.getAdapter()).getMerchantItems().get(0).getShopName());
	}

	@Test
	public void emptyWordIsRefused() throws Exception {
		MainSearchActivity search = Robolectric.setupActivity(MainSearchActivity.class);
		// Nothing was typed into the search field, so the search is refused.
		search.findViewById(R.id.blzx_search_btn).performClick();
		assertEquals("请输入要搜索的内容！", ShadowToast.getTextOfLatestToast());
	}
}
