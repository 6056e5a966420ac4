/*
 * Parses goods and shopping-cart responses: each method sends its parameter map through
 * ConstUtils.getResponseValue, parses JSON starting at the first '{', and does work only when the
 * top-level status is "1". getGoodsDetail fills one GoodsItem with goods and shop fields and four
 * nested lists: specs, attributes, comments, and product data with spec values for each entry. The
 * cart calls return status/info maps for add, delete and quantity changes. getCartList flattens
 * shops and their goods into one list of section and item rows. In both detail and cart parsing,
 * spec values are keyed "colorvalue" for the first array entry and "sizevalue" for the second.
 */
package com.velrenex.jarvis.blzx.service;

import com.velrenex.jarvis.blzx.entity.CartItem;
import com.velrenex.jarvis.blzx.entity.CommentData;
import com.velrenex.jarvis.blzx.entity.GoodsArray;
import com.velrenex.jarvis.blzx.entity.GoodsAttr;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.GoodsSpec;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.entity.ProductData;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.JSONObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品业务操作
 * 
 */
public class GoodsService {
	/***
	 * 获取商品详细信息
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static GoodsItem getGoodsDetail(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		// The item is created before the status check, so a failed status returns a GoodsItem with
		// no fields set rather than null.
		GoodsItem goods = new GoodsItem();
		// Text before the first brace is skipped; without a brace indexOf gives -1 and substring
		// throws.
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		if ("1".equals(jsonObj.getString("status"))) {
			String data = jsonObj.getString("data");
			JSONObject jsonObjData = new JSONObject(data);
			// Every key read from data must exist, since org.json getString throws on a missing
			// key; the nested lists below are read with getString and reparsed as JSONArray.
			goods.setGoodsId(jsonObjData.getString("g_id"));
			goods.setGoodsName(jsonObjData.getString("g_gname"));
			goods.setGoodsImage1(jsonObjData.getString("g_image1"));
			goods.setGoodsImage2(jsonObjData.getString("g_image2"));
			goods.setGoodsImage3(jsonObjData.getString("g_image3"));
			goods.setGoodsImage4(jsonObjData.getString("g_image4"));
			goods.setGoodsImage5(jsonObjData.getString("g_image5"));
			goods.setGoodsPrice(jsonObjData.getString("g_sprice"));
			goods.setGoodsOldPrice(jsonObjData.getString("g_mprice"));
			goods.setGoodsSellNum(jsonObjData.getString("g_sellnum"));
			goods.setGoodsNumber(jsonObjData.getString("g_number"));
			goods.setGoodsDescription(jsonObjData.getString("g_desc"));
			goods.setShopId(jsonObjData.getString("g_shopid"));
			goods.setShopName(jsonObjData.getString("s_name"));
			goods.setShopLogoImg(jsonObjData.getString("s_logo_img"));
			goods.setShopAddress(jsonObjData.getString("s_address"));
			goods.setShopDetail(jsonObjData.getString("s_detail"));
			// Shop counts and collect count are kept as strings exactly as received.
			goods.setShopNewCount(jsonObjData.getString("s_newcount"));
			goods.setShopAllCount(jsonObjData.getString("s_allcount"));
			goods.setGoodsShopClassify(jsonObjData.getString("g_shopclassify"));
			goods.setLogisticsMoney(jsonObjData.getString("g_logistics_money"));
			goods.setShopCollectCnt(jsonObjData.getString("s_collect_cnt"));
			goods.setShopQQ(jsonObjData.getString("s_qq"));
			/**** 商品规格 ****/
			String goodsSpec = jsonObjData.getString("g_spec_val");
			JSONArray goodsSpecJsonArr = new JSONArray(goodsSpec);
			GoodsSpec spec;
			JSONObj goodsSpecObj;
			List<GoodsSpec> goodsSpecList = new ArrayList<GoodsSpec>();
			if (goodsSpecJsonArr.length() != 0) {
				for (int i = 0; i < goodsSpecJsonArr.length(); i++) {
					goodsSpecObj = new JSONObj(goodsSpecJsonArr.getJSONObject(i));
					spec = new GoodsSpec();
					spec.setId(goodsSpecObj.getString("id"));
					spec.setType(goodsSpecObj.getString("type"));
					spec.setName(goodsSpecObj.getString("name"));
					spec.setValue(goodsSpecObj.getString("value"));
					spec.setGoodsId(jsonObjData.getString("g_id"));
					spec.setGoodsImage(jsonObjData.getString("g_image1"));
					spec.setGoodsPrice(jsonObjData.getString("g_sprice"));
					spec.setGoodsStock(jsonObjData.getString("g_number"));
					goodsSpecList.add(spec);
				}
			}
			goods.setGoodsSpecList(goodsSpecList);
			/**** 商品属性 ****/
			String goodsAttr = jsonObjData.getString("attr_data");
			JSONArray goodsAttrJsonArr = new JSONArray(goodsAttr);
			GoodsAttr attr;
			JSONObj goodsAttrObj;
			List<GoodsAttr> goodsAttrList = new ArrayList<GoodsAttr>();
			if (goodsAttrJsonArr.length() != 0) {
				for (int i = 0; i < goodsAttrJsonArr.length(); i++) {
					goodsAttrObj = new JSONObj(goodsAttrJsonArr.getJSONObject(i));
					attr = new GoodsAttr();
					attr.setId(goodsAttrObj.getString("ga_id"));
					attr.setName(goodsAttrObj.getString("a_name"));
					attr.setValue(goodsAttrObj.getString("ga_value"));
					goodsAttrList.add(attr);
				}
			}
			goods.setGoodsAttrList(goodsAttrList);
			/**** 商品评论 ****/
			String goodsComment = jsonObjData.getString("comment_data");
			JSONArray goodsCommentJsonArr = new JSONArray(goodsComment);
			CommentData comment;
			JSONObj goodsCommentObj;
			List<CommentData> goodsCommentList = new ArrayList<CommentData>();
			if (goodsCommentJsonArr.length() != 0) {
				for (int i = 0; i < goodsCommentJsonArr.length(); i++) {
					goodsCommentObj = new JSONObj(goodsCommentJsonArr.getJSONObject(i));
					comment = new CommentData();
					comment.setCId(goodsCommentObj.getString("c_id"));
					comment.setUId(goodsCommentObj.getString("u_id"));
					comment.setCComment(goodsCommentObj.getString("c_comment"));
					comment.setCGrade(goodsCommentObj.getString("c_grade"));
					comment.setCStatus(goodsCommentObj.getString("c_status"));
					comment.setGoodsId(goodsCommentObj.getString("g_id"));
					comment.setUHead(goodsCommentObj.getString("u_head"));
					comment.setUTrueName(goodsCommentObj.getString("u_truename"));
					comment.setCAddTime(goodsCommentObj.getString("c_addtime"));
					goodsCommentList.add(comment);
				}
			}
			goods.setGoodsCommentList(goodsCommentList);
			/**** product_data ****/
			String goodsProductData = jsonObjData.getString("product_data");
			JSONArray goodsProductDataJsonArr = new JSONArray(goodsProductData);
			ProductData productData;
			JSONObj goodsProductDataObj;
			List<ProductData> productDataList = new ArrayList<ProductData>();
			// No empty check is needed here since a zero-length array skips the loop; the same
			// holds for the guarded loops above.
			for (int i = 0; i < goodsProductDataJsonArr.length(); i++) {
				goodsProductDataObj = new JSONObj(goodsProductDataJsonArr.getJSONObject(i));
				productData = new ProductData();
				productData.setGsId(goodsProductDataObj.getString("gs_id"));
				productData.setGId(goodsProductDataObj.getString("g_id"));
				productData.setGsNumber(goodsProductDataObj.getString("gs_number"));
				productData.setGsPrice(goodsProductDataObj.getString("gs_price"));
				productData.setGSellScore(goodsProductDataObj.getString("g_sellscore"));
				/**** gs_array ****/
				String gsArray = goodsProductDataObj.getString("gs_array");
				// gs_array is parsed per product entry, so a missing key or non-array text throws
				// and aborts the whole detail parse.
				JSONArray gsArrayArr = new JSONArray(gsArray);
				GoodsArray gsArrayObj;
				JSONObj goodsArrayObj;
				Map<String, String> specValues;
				List<GoodsArray> goodsArray = new ArrayList<GoodsArray>();
				// Only positions 0 and 1 are named: entry 0 becomes colorvalue and entry 1
				// sizevalue, while any later entry still adds a GoodsArray with an empty map; a
				// three-entry array gives maps {colorvalue}, {sizevalue}, {}.
				for (int j = 0; j < gsArrayArr.length(); j++) {
					gsArrayObj = new GoodsArray();
					goodsArrayObj = new JSONObj(gsArrayArr.getJSONObject(j));
					specValues = new HashMap<String, String>();
					if (j == 0) {
						specValues.put("colorvalue", goodsArrayObj.getString("value"));
					} else if (j == 1) {
						specValues.put("sizevalue", goodsArrayObj.getString("value"));
					}
					gsArrayObj.setMapObj(specValues);
					goodsArray.add(gsArrayObj);
				}

				productData.setGsArray(goodsArray);
				productDataList.add(productData);
			}
			goods.setProductData(productDataList);
		}
		return goods;
	}

	/**
	 * 添加购物车
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> addCart(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		Map<String, String> result = new HashMap<String, String>();
		if ("1".equals(jsonObj.getString("status"))) {
			String data = jsonObj.getString("data");
			// cid is set only when data is non-empty text; an empty data string still yields
			// status "1" with no cid key.
			if (data.length() != 0) {
				JSONObject jsonObjData = new JSONObject(data);
				result.put("cid", jsonObjData.getString("c_id"));
			}
			result.put("status", "1");
			result.put("info", jsonObj.getString("info"));
		} else {
			result.put("status", "0");
			result.put("info", jsonObj.getString("info"));
		}
		return result;
	}

	/**
	 * 删除购物车商品
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> deleteCart(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		Map<String, String> result = new HashMap<String, String>();
		if ("1".equals(jsonObj.getString("status"))) {
			// Data is discarded; the read only enforces that a success response has a data key.
			jsonObj.getString("data");
			// status is set to the literal "1" rather than copied from the response.
			result.put("status", "1");
			result.put("info", jsonObj.getString("info"));
		} else {
			result.put("status", "0");
			result.put("info", jsonObj.getString("info"));
		}
		return result;
	}

	/**
	 * 购物车中商品加减
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> updateNumCart(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		Map<String, String> result = new HashMap<String, String>();
		// Same handling as deleteCart: the map always holds status and info, and info comes from
		// the server in both branches.
		if ("1".equals(jsonObj.getString("status"))) {
			jsonObj.getString("data");
			result.put("status", "1");
			result.put("info", jsonObj.getString("info"));
		} else {
			result.put("status", "0");
			result.put("info", jsonObj.getString("info"));
		}
		return result;
	}

	/**
	 * 获取购物车中商品列表
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static List<CartItem> getCartList(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		// Returned empty when status is not "1"; otherwise the order is a shop header, its goods,
		// the next shop header, and so on.
		List<CartItem> cartList = new ArrayList<CartItem>();
		if ("1".equals(jsonObj.getString("status"))) {
			String data = jsonObj.getString("data");
			// data must be a JSON array of shop objects, each with a nested goods_list.
			JSONArray jsonArr = new JSONArray(data);
			MerchantItem merchant;
			GoodsItem goods;
			CartItem section;
			CartItem item;
			JSONObj jsonObject;
			JSONObj goodsObj;
			for (int i = 0; i < jsonArr.length(); i++) {
				jsonObject = new JSONObj(jsonArr.getJSONObject(i));
				// Only shop id, name and telephone are taken for the header merchant.
				merchant = new MerchantItem();
				merchant.setShopId(jsonObject.getString("s_id"));
				merchant.setShopName(jsonObject.getString("s_name"));
				merchant.setShopPhone(jsonObject.getString("s_telephone"));
				// "1" marks a shop section header row
				section = new CartItem(CartItem.SECTION, merchant, null);
				cartList.add(section);

				/**
				 * 获取 商品详情
				 */
				String goodsList = jsonObject.getString("goods_list");
				// goods_list is read as text and reparsed, so each shop object must carry it even
				// when it has no goods.
				JSONArray goodsArr = new JSONArray(goodsList);
				GoodsArray gsArrayObj;
				JSONObj goodsArrayObj;
				Map<String, String> specValues;
				for (int j = 0; j < goodsArr.length(); j++) {
					goodsObj = new JSONObj(goodsArr.getJSONObject(j));
					goods = new GoodsItem();
					goods.setGoodsId(goodsObj.getString("g_id"));
					goods.setCartId(goodsObj.getString("c_id"));
					goods.setGoodsName(goodsObj.getString("g_gname"));
					goods.setGoodsImage1(goodsObj.getString("g_image1"));
					goods.setGoodsOldPrice(goodsObj.getString("g_mprice"));
					goods.setGoodsPrice(goodsObj.getString("g_sprice"));
					goods.setNum(goodsObj.getString("c_number"));
					// The goods row gets its shop id from the enclosing shop object, linking it to
					// the header above it.
					goods.setShopId(jsonObject.getString("s_id"));
					/**
					 * 获取商品其他属性
					 */
					String gsArray = goodsObj.getString("gs_array");
					List<GoodsArray> goodsArray = new ArrayList<GoodsArray>();
					// An empty gs_array string skips parsing and leaves an empty list.
					if (gsArray.length() != 0) {
						JSONArray gsArr = new JSONArray(gsArray);
						for (int n = 0; n < gsArr.length(); n++) {
							goodsArrayObj = new JSONObj(gsArr.getJSONObject(n));
							gsArrayObj = new GoodsArray();
							// Unlike getGoodsDetail, these maps also keep the entry name, and
							// entries after index 1 are dropped rather than added empty; a
							// three-entry array gives two GoodsArray objects.
							if (n == 0) {
								specValues = new HashMap<String, String>();
								specValues.put("name", goodsArrayObj.getString("name"));
								specValues.put("colorvalue", goodsArrayObj.getString("value"));
								gsArrayObj.setMapObj(specValues);
								goodsArray.add(gsArrayObj);
							} else if (n == 1) {
								specValues = new HashMap<String, String>();
								specValues.put("name", goodsArrayObj.getString("name"));
								specValues.put("sizevalue", goodsArrayObj.getString("value"));
								gsArrayObj.setMapObj(specValues);
								goodsArray.add(gsArrayObj);
							}

						}
					}
					goods.setGsArrayList(goodsArray);
					// "0" marks a goods row
					item = new CartItem(CartItem.ITEM, null, goods);
					cartList.add(item);
				}
			}
		}
		return cartList;
	}

}
