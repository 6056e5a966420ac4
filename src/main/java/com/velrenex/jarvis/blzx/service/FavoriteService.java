/*
 * Handles favorite goods and favorite shops: each method takes request parameters, gets the
 * response text from ConstUtils.getResponseValue, parses the JSON from its first '{', and treats
 * only a top-level status of "1" as success. The two list calls map the data array into GoodsItem
 * or MerchantItem objects. The status, add and delete calls return a map with "status" and "info",
 * plus on success an "fStatus" flag. That flag is read from the server for the status checks,
 * fixed to "1" after an add and fixed to "0" after a delete.
 */
package com.velrenex.jarvis.blzx.service;

import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.JSONObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏业务操作
 * 
 */
public class FavoriteService {
	/**
	 * 获取商品列表
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static List<GoodsItem> getFavoriteList(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		// If the text has no '{', indexOf returns -1 and substring throws; a missing status key
		// throws from getString.
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		List<GoodsItem> goodsList = new ArrayList<GoodsItem>();
		// The list is built before the status check, so a failed status yields an empty list, not
		// null.
		if ("1".equals(jsonObj.getString("status"))) {
			String data = jsonObj.getString("data");
			JSONArray jsonArr = new JSONArray(data);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObj goodsObj = new JSONObj(jsonArr.getJSONObject(i));
				GoodsItem goods = new GoodsItem();
				// c_id goes into the cart id field; only the id, first image, name and price are
				// filled.
				goods.setCartId(goodsObj.getString("c_id"));
				goods.setGoodsId(goodsObj.getString("g_id"));
				goods.setGoodsImage1(goodsObj.getString("g_image1"));
				goods.setGoodsName(goodsObj.getString("g_gname"));
				goods.setGoodsPrice(goodsObj.getString("g_sprice"));
				goodsList.add(goods);
			}
		}
		return goodsList;
	}

	public static Map<String, String> getStatus(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		Map<String, String> result = new HashMap<String, String>();
		// On success status and info are copied from the response and fStatus from data.status, so
		// the caller gets two status values; on failure only info and status "0" are set.
		if ("1".equals(jsonObj.getString("status"))) {
			String data = jsonObj.getString("data");
			JSONObject jsonObjData = new JSONObject(data);
			result.put("status", jsonObj.getString("status"));
			result.put("info", jsonObj.getString("info"));
			result.put("fStatus", jsonObjData.getString("status"));
		} else {
			result.put("info", jsonObj.getString("info"));
			result.put("status", "0");
		}
		return result;
	}

	public static Map<String, String> getAdd(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		Map<String, String> result = new HashMap<String, String>();
		if ("1".equals(jsonObj.getString("status"))) {
			// The value is discarded, but getString still throws if a success response lacks a
			// data key.
			jsonObj.getString("data");
			result.put("status", jsonObj.getString("status"));
			result.put("info", jsonObj.getString("info"));
			// fStatus is fixed to "1" here, while getDel fixes it to "0", without reading data.
			result.put("fStatus", "1");
		} else {
			result.put("info", jsonObj.getString("info"));
			result.put("status", "0");
		}
		return result;
	}

	public static Map<String, String> getDel(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		Map<String, String> result = new HashMap<String, String>();
		if ("1".equals(jsonObj.getString("status"))) {
			jsonObj.getString("data");
			result.put("status", jsonObj.getString("status"));
			result.put("info", jsonObj.getString("info"));
			result.put("fStatus", "0");
		} else {
			// Failure maps omit fStatus, so callers must check status before reading it.
			result.put("info", jsonObj.getString("info"));
			result.put("status", "0");
		}
		return result;
	}

	/**
	 * 获取商家列表
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static List<MerchantItem> getShopList(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		List<MerchantItem> shopList = new ArrayList<MerchantItem>();
		if ("1".equals(jsonObj.getString("status"))) {
			String data = jsonObj.getString("data");
			JSONArray jsonArr = new JSONArray(data);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObj shopObj = new JSONObj(jsonArr.getJSONObject(i));
				MerchantItem shop = new MerchantItem();
				// Shop rows fill id, name, logo, address, detail and telephone; an empty data
				// array gives an empty list.
				shop.setShopId(shopObj.getString("s_id"));
				shop.setShopName(shopObj.getString("s_name"));
				shop.setShopLogo(shopObj.getString("s_logo_img"));
				shop.setShopAddress(shopObj.getString("s_address"));
				shop.setShopDetail(shopObj.getString("s_detail"));
				shop.setShopPhone(shopObj.getString("s_telephone"));
				shopList.add(shop);
			}
		}
		return shopList;
	}

	public static Map<String, String> getShopStatus(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		Map<String, String> result = new HashMap<String, String>();
		if ("1".equals(jsonObj.getString("status"))) {
			String data = jsonObj.getString("data");
			JSONObject jsonObjData = new JSONObject(data);
			result.put("status", jsonObj.getString("status"));
			result.put("info", jsonObj.getString("info"));
			// Same layout as getStatus: fStatus is data.status, while status and info come from
			// the top level.
			result.put("fStatus", jsonObjData.getString("status"));
		} else {
			result.put("info", jsonObj.getString("info"));
			result.put("status", "0");
		}
		return result;
	}

	public static Map<String, String> getShopAdd(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		Map<String, String> result = new HashMap<String, String>();
		if ("1".equals(jsonObj.getString("status"))) {
			// As in getAdd, data is read only for the missing-key check and fStatus is fixed to
			// "1"; getShopDel sets "0".
			jsonObj.getString("data");
			result.put("status", jsonObj.getString("status"));
			result.put("info", jsonObj.getString("info"));
			result.put("fStatus", "1");
		} else {
			result.put("info", jsonObj.getString("info"));
			result.put("status", "0");
		}
		return result;
	}

	public static Map<String, String> getShopDel(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		Map<String, String> result = new HashMap<String, String>();
		if ("1".equals(jsonObj.getString("status"))) {
			jsonObj.getString("data");
			// status is copied from the response, which is "1" in this branch.
			result.put("status", jsonObj.getString("status"));
			result.put("info", jsonObj.getString("info"));
			result.put("fStatus", "0");
		} else {
			result.put("info", jsonObj.getString("info"));
			result.put("status", "0");
		}
		return result;
	}
}
