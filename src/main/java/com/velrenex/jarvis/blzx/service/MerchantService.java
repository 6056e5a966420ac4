/*
 * Reads shop data from the server: each method sends its parameter map through
 * ConstUtils.getResponseValue, parses the reply from its first "{", and only when "status" is "1"
 * maps the nested "data" JSON string into entities. Goods rows are built with the same fields in
 * the search list and inside getShopInfo, so a change to the goods fields needs both places. Any
 * other status gives an empty list or a MerchantItem with none of its setters called, while
 * malformed JSON or missing keys throw out of the method.
 */
package com.velrenex.jarvis.blzx.service;

import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.entity.ShopClassify;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.JSONObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantService {

	/**
	 * 根据条件商品搜索商铺商品列表
	 */

	public static List<GoodsItem> getSearchGoodsOnShop(Map<String, String> map)
			throws Exception {
		String value = ConstUtils.getResponseValue(map);

		List<GoodsItem> goodsItems = new ArrayList<GoodsItem>();

		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));

		// Any status other than "1" returns the empty list created above.
		if ("1".equals(jsonObject.getString("status"))) {

			String data = jsonObject.getString("data");
			// Each array element maps to one GoodsItem in array order; g_sprice becomes the price
			// and g_image1 the first image.
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObj jsonObj = new JSONObj(jsonArray.getJSONObject(i));
				GoodsItem goodsItem = new GoodsItem();
				goodsItem.setGoodsId(jsonObj.getString("g_id"));
				goodsItem.setGoodsName(jsonObj.getString("g_gname"));
				goodsItem.setGoodsImage1(jsonObj.getString("g_image1"));
				goodsItem.setGoodsPrice(jsonObj.getString("g_sprice"));
				goodsItem.setGoodsSellNum(jsonObj.getString("g_sellnum"));
				goodsItem.setGoodsNumber(jsonObj.getString("g_number"));
				goodsItems.add(goodsItem);
			}
			return goodsItems;
		}
		return goodsItems;
	}

	/**
	 * 根据商铺id获取商铺信息
	 */

	public static MerchantItem getShopInfo(Map<String, String> map)
			throws Exception {
		String value = ConstUtils.getResponseValue(map);

		MerchantItem merchantItem = new MerchantItem();
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));

		if ("1".equals(jsonObject.getString("status"))) {

			String data = jsonObject.getString("data");

			// Unlike the list calls, data here is a single JSON object string, and its goods_data
			// field is in turn a JSON array string of goods rows.
			JSONObject jsonObj = new JSONObject(data);

			merchantItem.setShopId(jsonObj.getString("s_id"));
			merchantItem.setShopName(jsonObj.getString("s_name"));
			merchantItem.setShopAddress(jsonObj.getString("s_address"));
			merchantItem.setShopLogo(jsonObj.getString("s_logo_img"));
			merchantItem.setShopImage1(jsonObj.getString("s_image1"));
			merchantItem.setShopImage2(jsonObj.getString("s_image2"));
			merchantItem.setShopImage3(jsonObj.getString("s_image3"));
			merchantItem.setShopImage4(jsonObj.getString("s_image4"));
			merchantItem.setShopDetail(jsonObj.getString("s_detail"));
			merchantItem.setShopAllCount(jsonObj.getString("s_allcount"));
			merchantItem.setShopNewCount(jsonObj.getString("s_newcount"));
			merchantItem.setShopAddTime(jsonObj.getString("s_addtime"));
			merchantItem.setShopUserTrueName(jsonObj.getString("s_truename"));
			merchantItem.setShopCommentCnt(jsonObj.getString("s_comment_cnt"));
			// The comment and collect counts are kept as strings, exactly as the server sends
			// them.
			merchantItem
					.setShopCollectCnt(jsonObj.getString("s_collect_cnt"));
			String goodsData = jsonObj.getString("goods_data");

			JSONArray jsonArray = new JSONArray(goodsData);

			List<GoodsItem> goodsItems = new ArrayList<GoodsItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObj goodsObj = new JSONObj(jsonArray.getJSONObject(i));
				GoodsItem goodsItem = new GoodsItem();
				goodsItem.setGoodsId(goodsObj.getString("g_id"));
				goodsItem.setGoodsName(goodsObj.getString("g_gname"));
				goodsItem.setGoodsImage1(goodsObj.getString("g_image1"));
				goodsItem.setGoodsPrice(goodsObj.getString("g_sprice"));
				goodsItem.setGoodsSellNum(goodsObj.getString("g_sellnum"));
				goodsItem.setGoodsNumber(goodsObj.getString("g_number"));
				goodsItems.add(goodsItem);
			}

			// The goods list is attached only on success; on failure setGoodsList is never called.
			merchantItem.setGoodsList(goodsItems);
			return merchantItem;
		}
		return merchantItem;
	}

	// classify

	public static List<ShopClassify> getShopClassify(Map<String, String> map)
			throws Exception {
		String value = ConstUtils.getResponseValue(map);

		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));

		// The list is created before the status check so a failed reply returns it empty.
		List<ShopClassify> classifys = new ArrayList<ShopClassify>();
		if ("1".equals(jsonObject.getString("status"))) {

			String data = jsonObject.getString("data");

			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element becomes one ShopClassify in array order; c_pid and c_path are
				// copied as strings and no tree is built from them.
				JSONObj jsonObj = new JSONObj(jsonArray.getJSONObject(i));
				ShopClassify shopClassify = new ShopClassify();
				shopClassify.setShopId(jsonObj.getString("s_id"));
				shopClassify.setClassifyId(jsonObj.getString("c_id"));
				shopClassify.setClassifyName(jsonObj.getString("c_name"));
				shopClassify.setClassifyPath(jsonObj.getString("c_path"));
				shopClassify.setClassifyPid(jsonObj.getString("c_pid"));
				shopClassify.setClassifyShowindex(jsonObj
						.getString("c_showindex"));
				shopClassify.setClassifySort(jsonObj.getString("c_sort"));
				shopClassify.setClassifyUserId(jsonObj.getString("u_id"));
				classifys.add(shopClassify);
			}

			return classifys;
		}
		return classifys;
	}
}
