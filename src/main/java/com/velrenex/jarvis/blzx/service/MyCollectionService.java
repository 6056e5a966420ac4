/*
 * Fetches the user's favourite goods and favourite shops: each method sends its parameter map
 * through ConstUtils.getResponseValue, parses the reply from its first "{", and on status "1"
 * turns the "data" JSON array string into entities, one per element in order. Any other status
 * returns an empty list.
 */
package com.velrenex.jarvis.blzx.service;

import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.JSONObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectionService {
	

	// 获取用户收藏商品列表
	
	public static List<GoodsItem> getFavoriteGoodsList(Map<String, String> map) throws Exception{
		
		String value = ConstUtils.getResponseValue(map);
		
		List<GoodsItem> goodsItems = new ArrayList<GoodsItem>();
        
		
		// If the reply has no "{", indexOf gives -1 and substring throws before status is read.
		JSONObject jsonObject = new JSONObject(value.substring(value.indexOf("{"), value.length()));
		
		if ("1".equals(jsonObject.getString("status"))) {
			
			String data =  jsonObject.getString("data");
	        JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObj jsonObj = new JSONObj(jsonArray.getJSONObject(i));
				GoodsItem goodsItem = new GoodsItem();
				goodsItem.setGoodsId(jsonObj.getString("g_id"));
				goodsItem.setGoodsNumber(jsonObj.getString("g_number"));
				goodsItem.setGoodsName(jsonObj.getString("g_gname"));
				// Favourite goods use g_image with setGoodsImage, not the g_image1 field used by
				// the shop goods lists.
				goodsItem.setGoodsImage(jsonObj.getString("g_image"));
				goodsItem.setGoodsPrice(jsonObj.getString("g_sprice"));
				goodsItems.add(goodsItem);
			}	
			return goodsItems;
		}
		return goodsItems;
	}
	
	// 获取用户收藏店铺列表
	public static List<MerchantItem> getFavoriteMerchantList(Map<String, String> map) throws Exception{
		String value = ConstUtils.getResponseValue(map);
		List<MerchantItem> merchantItems = new ArrayList<MerchantItem>();
		JSONObject jsonObject = new JSONObject(value.substring(value.indexOf("{"), value.length()));
		if ("1".equals(jsonObject.getString("status"))) {
			
		String data =  jsonObject.getString("data");
		JSONArray jsonArray = new JSONArray(data);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObj jsonObj = new JSONObj(jsonArray.getJSONObject(i));
			MerchantItem merchantItem = new MerchantItem();
			merchantItem.setShopId(jsonObj.getString("s_id"));
			merchantItem.setShopLogo(jsonObj.getString("s_logo"));
			merchantItem.setShopName(jsonObj.getString("s_name"));
			// The c_meno field is stored through setShopMeno, and the logo here comes from s_logo
			// rather than s_logo_img.
			merchantItem.setShopMeno(jsonObj.getString("c_meno"));
			merchantItems.add(merchantItem);
			}
		return merchantItems;
		}
		return merchantItems;

	}

}
