package com.velrenex.jarvis.blzx.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The catalogue rules that the lists rest on, through the app's services and the shop replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueServiceTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
	}

	private static Map<String, String> request(String command, String info) throws Exception {
		Map<String, String> params = ConstUtils.getParams();
		params.put("command", command);
		params.put("info", new JSONObject(info).toString());
		return params;
	}

	private static List<String> names(List<GoodsItem> goods) {
		List<String> names = new ArrayList<String>();
		for (GoodsItem g : goods) {
			names.add(g.getGoodsName());
		}
		return names;
	}

	@Test
	public void searchOnClassifyKeepsWordClassifyAndPriceOrder() throws Exception {
		// 服装 (1) holds two dresses; 111 is their level-3 classify, 12 (男装) has none.
		List<GoodsItem> goods = HomeService.getSearchGoodOnClassify(request("IndexClass.GetSearchGoodOnClassify",
				"{s_text=连衣裙, s_isnew=0, s_sort=2, s_type='1', s_from='0', s_count='20'}"));
		assertEquals("[蕾丝长袖连衣裙, 碎花雪纺连衣裙]", names(goods).toString());
		assertEquals(0, HomeService.getSearchGoodOnClassify(request("IndexClass.GetSearchGoodOnClassify",
				"{s_text=连衣裙, s_isnew=0, s_sort=0, s_type='12', s_from='0', s_count='20'}")).size());
	}

	@Test
	public void goodListHoldsTheCityAndPages() throws Exception {
		List<GoodsItem> hangzhou = HomeService.getGoodsList(request("IndexClass.GetGoodList",
				"{s_text='', s_sort=1, s_new=0, s_from='0', s_count='20', s_city=杭州市}"));
		assertEquals("[积分兑换保温杯, 智能电饭煲]", names(hangzhou).toString());
		List<GoodsItem> second = HomeService.getGoodsList(request("IndexClass.GetGoodList",
				"{s_text='', s_sort=1, s_new=0, s_from='1', s_count='1', s_city=杭州市}"));
		assertEquals("[智能电饭煲]", names(second).toString());
	}

	@Test
	public void shopGoodsFollowTheShopsOwnClassify() throws Exception {
		String shopId = HomeService.getMerchantList(request("IndexClass.GetShopList",
				"{s_text='潮男', s_sort=0, s_from='0', s_count='20'}")).get(0).getShopId();
		String shirts = MerchantService.getShopClassify(request("ShopClass.GetShopClassify", "{s_id=" + shopId + "}"))
				.get(0).getClassifyId();
		List<GoodsItem> goods = MerchantService.getSearchGoodsOnShop(request("ShopClass.GetSearchGoodOnShop",
				"{s_id:'" + shopId + "', s_text:'', s_isnew:0, s_sort:1, s_type:'" + shirts + "', s_from:'0', s_count:'20'}"));
		assertEquals("[商务长袖衬衫, 休闲连帽夹克]", names(goods).toString());
	}

	@Test
	public void popularShopsComeFirst() throws Exception {
		int last = Integer.MAX_VALUE;
		for (MerchantItem shop : HomeService.getMerchantList(request("IndexClass.GetShopList",
				"{s_text='', s_sort=0, s_from='0', s_count='20'}"))) {
			MerchantItem info = MerchantService.getShopInfo(request("ShopClass.GetShopInfo",
					"{s_id='" + shop.getShopId() + "'}"));
			int collected = Integer.parseInt(info.getShopCollectCnt());
			assertTrue(collected <= last);
			last = collected;
		}
	}
}
