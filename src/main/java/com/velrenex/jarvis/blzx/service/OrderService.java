/*
 * Turns the server's replies for cart checkout, order placement, payment, order listing and order
 * status changes into app models or flat string maps. Every method hands its params to
 * ConstUtils.getResponseValue, cuts the reply from its first "{" and parses that as a JSONObject.
 * It reads anything further only when the "status" field equals "1". Nested payloads such as data,
 * address_data, shop_data, good_data and gs_array are read as JSON text and parsed again at each
 * level. The class has no fields and every method is static, so the methods share no state and
 * need no call order.
 */
package com.velrenex.jarvis.blzx.service;

import com.velrenex.jarvis.blzx.entity.AddressModel;
import com.velrenex.jarvis.blzx.entity.CartConfirmItem;
import com.velrenex.jarvis.blzx.entity.GoodsArray;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.entity.OrderModel;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.JSONObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderService {
	/**
	 * 购物车结算
	 */
	public static CartConfirmItem getOrderMakeList(Map<String, String> params) throws Exception{
		// Builds the checkout confirmation from the reply: one delivery address and a list of
		// shops, each shop holding its goods and each item its colour and size options. When
		// status is not "1" the returned item is empty, with neither address nor shop list set, so
		// callers see a failure only as missing data.
		String returnValue = ConstUtils.getResponseValue(params);
	    // Starting at the first "{" drops any text the reply carries before the JSON body. A reply
	    // with no "{" makes indexOf return -1, and substring then throws
	    // StringIndexOutOfBoundsException.
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));  
	   
	    CartConfirmItem cartItem = new CartConfirmItem();
	    // Putting the literal first means a null status string compares as false. getString itself
	    // throws a JSONException when "status" is absent, and that exception leaves the method.
	    if("1".equals(result.getString("status"))){
	    	String data = result.getString("data");
		    // data is fetched as a string and parsed again, so the server must send it as JSON
		    // text that new JSONObject accepts.
		    JSONObject dataObj = new JSONObject(data);
		    
		    //收货地址
		    String addressStr = dataObj.getString("address_data");
		    // address_data is parsed as an array even though the model keeps only one address.
		    JSONArray addressArr = new JSONArray(addressStr);
		    
		    for(int i = 0 ; i<addressArr.length() ; i++){   
		    	JSONObj addressObj = new JSONObj(addressArr.getJSONObject(i));   
		    	AddressModel address = new AddressModel();
		    	address.setId(addressObj.getString("a_id"));
		    	address.setUserId(addressObj.getString("a_userid"));
		    	address.setAddress(addressObj.getString("a_address"));
		    	address.setStatus(addressObj.getString("a_status"));
		    	address.setDetail(addressObj.getString("a_detail"));
		    	address.setMobile(addressObj.getString("a_mobile"));
		    	address.setPhone(addressObj.getString("a_phone"));
		    	address.setTruename(addressObj.getString("a_truename"));
		    	address.setPost(addressObj.getString("a_post"));
		    	// Each pass replaces the address set by the pass before, so the last element wins.
		    	// With three addresses the third is kept; with an empty array setAddrModel is
		    	// never called and the address stays unset.
		    	cartItem.setAddrModel(address);
			}  
		    
		    //购物车商品
		    String shopdata = dataObj.getString("shop_data");
		    JSONArray dataArr = new JSONArray(shopdata);
		    
		    // One MerchantItem per shop_data entry, kept in reply order.
		    List<MerchantItem> shopList = new ArrayList<MerchantItem>();
		    for(int i = 0 ; i<dataArr.length() ; i++){   
		    	JSONObj cartItemObj = new JSONObj(dataArr.getJSONObject(i));   
		    	MerchantItem merchant = new MerchantItem();
		    	merchant.setShopId(cartItemObj.getString("s_id"));
		    	merchant.setShopName(cartItemObj.getString("s_name"));
		    	// Postage and amount due are per shop and are stored as the strings the reply
		    	// holds, with no arithmetic here.
		    	merchant.setPostageMoney(cartItemObj.getString("o_logistics"));
		    	merchant.setPaymentMoney(cartItemObj.getString("o_pay_amount"));
		    	//good_data
		    	String goodsList = cartItemObj.getString("good_data");
		    	JSONArray goodsArr = new JSONArray(goodsList);   
		    	List<GoodsItem> goodsItemList = new ArrayList<GoodsItem>();
				for(int j = 0 ; j<goodsArr.length() ; j++){
					JSONObj goodsItemObj = new JSONObj(goodsArr.getJSONObject(j)); 
					GoodsItem goods = new GoodsItem();
					goods.setGoodsId(goodsItemObj.getString("g_id"));
					// c_id, g_mprice and c_number are read only in this method. getOrderMake takes
					// the quantity from g_num and sets neither a cart id nor an old price.
					goods.setCartId(goodsItemObj.getString("c_id"));
					goods.setGoodsName(goodsItemObj.getString("g_gname"));
					goods.setGoodsImage1(goodsItemObj.getString("g_image1"));
					goods.setGoodsOldPrice(goodsItemObj.getString("g_mprice"));
					goods.setGoodsPrice(goodsItemObj.getString("g_sprice"));
					goods.setNum(goodsItemObj.getString("c_number"));
					// Each item copies its enclosing shop's s_id, so code holding just the item
					// can still tell which merchant it belongs to.
					goods.setShopId(cartItemObj.getString("s_id"));
					//gs_array goodsArray解析
					String gsArray = goodsItemObj.getString("gs_array");
					List<GoodsArray> goodsArray = new ArrayList<GoodsArray>();
					// An empty gs_array string means the product has no options. It yields an
					// empty list and is never parsed, because new JSONArray("") would throw.
					if(gsArray.length() != 0){
						JSONArray gsArr = new JSONArray(gsArray);
						for(int n = 0 ; n<gsArr.length() ; n++){
							JSONObj gsObj = new JSONObj(gsArr.getJSONObject(n));
							GoodsArray gsArrObj = new GoodsArray();
							
							// Options are told apart only by position. Index 0 is stored under
							// "colorvalue" and index 1 under "sizevalue", each with its "name";
							// entries from index 2 on are skipped. For example, a gs_array of
							// three entries gives a list of two maps.
							if(n == 0){
								Map<String, String> map = new HashMap<String, String>();
								map.put("name", gsObj.getString("name"));
								map.put("colorvalue", gsObj.getString("value"));
								gsArrObj.setMapObj(map);
								goodsArray.add(gsArrObj);
							}else if(n == 1){
								Map<String, String> map = new HashMap<String, String>();
								map.put("name", gsObj.getString("name"));
								map.put("sizevalue", gsObj.getString("value"));
								gsArrObj.setMapObj(map);
								goodsArray.add(gsArrObj);
							}
						}
					}
					// The list is set even when empty, so later code gets an empty list rather
					// than none.
					goods.setGsArrayList(goodsArray);
					goodsItemList.add(goods);
				}
				merchant.setGoodsList(goodsItemList);
			  	shopList.add(merchant);
			}
		    
		    // The shop list is set only on the success path.
		    cartItem.setShopModelList(shopList);
		    
	    }
	    return cartItem;
	}
	
	public static Map<String, String> getOrderAddList(Map<String, String> params) throws Exception{
		// Reports the result of placing an order as a map. With status "1" and non-empty data it
		// holds status, info, orderId taken from o_id, and payAmount. With status "1" and empty
		// data the map is empty. With any other status it holds status "0" and the server's info.
		String returnValue = ConstUtils.getResponseValue(params);
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length())); 
	    Map<String, String> map = new HashMap<String, String>();
	    // Any status other than "1", for example "2", is reported as "0", so callers need only
	    // tell "1" from "0".
	    if("1".equals(result.getString("status"))){
		    String data = result.getString("data");
		    // An empty data string is skipped because new JSONObject("") would throw.
		    if(data.length() != 0){
		    	JSONObject dataObj = new JSONObject(data);
		    	map.put("status", result.getString("status"));
		    	map.put("info", result.getString("info"));
		    	map.put("orderId", dataObj.getString("o_id"));
		    	map.put("payAmount", dataObj.getString("o_pay_amount"));
		    }
	    }else{
	    	map.put("status", "0");
	    	map.put("info", result.getString("info"));
	    }
	    return map;
	}
	
	
	/**
	 * 购物车结算
	 */
	public static CartConfirmItem getOrderMake(Map<String, String> params) throws Exception{
		// Parses the same reply layout as getOrderMakeList, except for the goods fields noted
		// below. The address rule is the same, with the last entry of address_data kept. A failed
		// status again returns an empty item.
		String returnValue = ConstUtils.getResponseValue(params);
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));  
	    CartConfirmItem cartItem = new CartConfirmItem();
	    if("1".equals(result.getString("status"))){
	    	String data = result.getString("data");
		    JSONObject dataObj = new JSONObject(data);
		    //收货地址
		    String addressStr = dataObj.getString("address_data");
		    JSONArray addressArr = new JSONArray(addressStr);
		    for(int i = 0 ; i<addressArr.length() ; i++){   
		    	JSONObj addressObj = new JSONObj(addressArr.getJSONObject(i));   
		    	AddressModel address = new AddressModel();
		    	address.setId(addressObj.getString("a_id"));
		    	address.setUserId(addressObj.getString("a_userid"));
		    	address.setAddress(addressObj.getString("a_address"));
		    	address.setStatus(addressObj.getString("a_status"));
		    	address.setDetail(addressObj.getString("a_detail"));
		    	address.setMobile(addressObj.getString("a_mobile"));
		    	address.setPhone(addressObj.getString("a_phone"));
		    	address.setTruename(addressObj.getString("a_truename"));
		    	address.setPost(addressObj.getString("a_post"));
		    	cartItem.setAddrModel(address);
			}  
		    //购物车商品
		    String shopdata = dataObj.getString("shop_data");
		    JSONArray dataArr = new JSONArray(shopdata);
		    List<MerchantItem> shopList = new ArrayList<MerchantItem>();
		    for(int i = 0 ; i<dataArr.length() ; i++){   
		    	JSONObj cartItemObj = new JSONObj(dataArr.getJSONObject(i));   
		    	MerchantItem merchant = new MerchantItem();
		    	merchant.setShopId(cartItemObj.getString("s_id"));
		    	merchant.setShopName(cartItemObj.getString("s_name"));
		    	merchant.setPostageMoney(cartItemObj.getString("o_logistics"));
		    	merchant.setPaymentMoney(cartItemObj.getString("o_pay_amount"));
		    	//good_data
		    	String goodsList = cartItemObj.getString("good_data");
		    	JSONArray goodsArr = new JSONArray(goodsList);   
		    	List<GoodsItem> goodsItemList = new ArrayList<GoodsItem>();
				for(int j = 0 ; j<goodsArr.length() ; j++){
					JSONObj goodsItemObj = new JSONObj(goodsArr.getJSONObject(j)); 
					GoodsItem goods = new GoodsItem();
					goods.setGoodsId(goodsItemObj.getString("g_id"));
					goods.setGoodsName(goodsItemObj.getString("g_gname"));
					goods.setGoodsImage1(goodsItemObj.getString("g_image1"));
					goods.setGoodsPrice(goodsItemObj.getString("g_sprice"));
					// The quantity comes from g_num here, not from c_number as in
					// getOrderMakeList.
					goods.setNum(goodsItemObj.getString("g_num"));
					goods.setShopId(cartItemObj.getString("s_id"));
					//gs_array goodsArray解析
					String gsArray = goodsItemObj.getString("gs_array");
					List<GoodsArray> goodsArray = new ArrayList<GoodsArray>();
					// Options use the same positional colour and size rule as in getOrderMakeList.
					if(gsArray.length() != 0){
						JSONArray gsArr = new JSONArray(gsArray);
						for(int n = 0 ; n<gsArr.length() ; n++){
							JSONObj gsObj = new JSONObj(gsArr.getJSONObject(n));
							GoodsArray gsArrObj = new GoodsArray();
							
							if(n == 0){
								Map<String, String> map = new HashMap<String, String>();
								map.put("name", gsObj.getString("name"));
								map.put("colorvalue", gsObj.getString("value"));
								gsArrObj.setMapObj(map);
								goodsArray.add(gsArrObj);
							}else if(n == 1){
								Map<String, String> map = new HashMap<String, String>();
								map.put("name", gsObj.getString("name"));
								map.put("sizevalue", gsObj.getString("value"));
								gsArrObj.setMapObj(map);
								goodsArray.add(gsArrObj);
							}
						}
					}
					goods.setGsArrayList(goodsArray);
					goodsItemList.add(goods);
				}
				merchant.setGoodsList(goodsItemList);
			  	shopList.add(merchant);
			}
		    cartItem.setShopModelList(shopList);
	    }
	    return cartItem;
	}
	
	public static Map<String, String> getOrderAddInfo(Map<String, String> params) throws Exception{
		// Has the same branches and key mapping as getOrderAddList, including the empty map when
		// status is "1" and data is empty.
		String returnValue = ConstUtils.getResponseValue(params);
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length())); 
	    Map<String, String> map = new HashMap<String, String>();
	    if("1".equals(result.getString("status"))){
		    String data = result.getString("data");
		    if(data.length() != 0){
		    	JSONObject dataObj = new JSONObject(data);
		    	map.put("status", result.getString("status"));
		    	map.put("info", result.getString("info"));
		    	map.put("orderId", dataObj.getString("o_id"));
		    	map.put("payAmount", dataObj.getString("o_pay_amount"));
		    }
	    }else{
	    	map.put("status", "0");
	    	map.put("info", result.getString("info"));
	    }
	    return map;
	}
	
	public static Map<String, String> getOrderPay(Map<String, String> params) throws Exception{
		// Follows the order-placement pattern but reads only the order id, from the key "oid"
		// rather than "o_id", and returns no amount.
		String returnValue = ConstUtils.getResponseValue(params);
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length())); 
	    Map<String, String> map = new HashMap<String, String>();
	    if("1".equals(result.getString("status"))){
		    String data = result.getString("data");
		    if(data.length() != 0){
		    	JSONObject dataObj = new JSONObject(data);
		    	// On this path status is always "1", as the branch test requires.
		    	map.put("status", result.getString("status"));
		    	map.put("info", result.getString("info"));
		    	map.put("orderId", dataObj.getString("oid"));
		    }
	    }else{
	    	map.put("status", "0");
	    	map.put("info", result.getString("info"));
	    }
	    return map;
	}
	
	
	public static List<OrderModel> getOrderList(Map<String, String> params) throws Exception{
		// Each element of data becomes one OrderModel holding the order's own fields, the buyer's
		// contact details, the shop's contact details, the comment flag and its goods. A non-"1"
		// status gives an empty list, which looks the same as an account with no orders.
		String returnValue = ConstUtils.getResponseValue(params);
		
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));   
	    List<OrderModel> orderList = new ArrayList<OrderModel>();
	    if("1".equals(result.getString("status"))){
	    	String data = result.getString("data");
		    // data must be JSON array text here; a JSON object would make new JSONArray throw.
		    JSONArray dataList = new JSONArray(data);  
		    for(int i = 0 ;i < dataList.length() ;i++){
		    	OrderModel orderModel = new OrderModel();
		    	JSONObj orderObj = new JSONObj(dataList.getJSONObject(i));
		    	orderModel.setOrderId(orderObj.getString("o_id"));
		    	orderModel.setOrderNo(orderObj.getString("o_no"));
		    	orderModel.setOrderStatus(orderObj.getString("o_status"));
		    	orderModel.setOrderCreateTime(orderObj.getString("o_create_time"));
		    	orderModel.setOrderPayAmount(orderObj.getString("o_pay_amount"));
		    	orderModel.setOrderLogistics(orderObj.getString("o_logistics"));
		    	
		    	orderModel.setOrderTrueName(orderObj.getString("o_truename"));
		    	orderModel.setOrderTelephone(orderObj.getString("o_telephone"));
		    	orderModel.setOrderPostCode(orderObj.getString("o_postcode"));
		    	orderModel.setOrderAddress(orderObj.getString("o_address"));
		    	// o_detail is stored through setOrderDetail here, while getOrderInfo stores it
		    	// through setOrderAddressDetail. Code reading the model must use the field that
		    	// matches the method that filled it.
		    	orderModel.setOrderDetail(orderObj.getString("o_detail"));
		    	orderModel.setOrderPhone(orderObj.getString("o_phone"));
		    	
		    	orderModel.setShopId(orderObj.getString("s_id"));
		    	orderModel.setShopName(orderObj.getString("s_name"));
		    	orderModel.setShopTelephone(orderObj.getString("s_telephone"));
		    	orderModel.setShopTrueName(orderObj.getString("s_truename"));
		    	// o_iscomment is read only in this list method; getOrderInfo reads s_qq instead.
		    	orderModel.setOrderIsComment(orderObj.getString("o_iscomment"));

		    	String goodsStr = orderObj.getString("good_data");
			    JSONArray goodsArr = new JSONArray(goodsStr);   
			    List<GoodsItem> goodsItemList = new ArrayList<GoodsItem>();
			    for(int j = 0 ; j<goodsArr.length() ; j++){
			    	JSONObj goodsObj = new JSONObj(goodsArr.getJSONObject(j));  
			    	GoodsItem goods = new GoodsItem();
			    	goods.setGoodsId(goodsObj.getString("g_id"));
			    	goods.setGoodsName(goodsObj.getString("g_gname"));
			    	goods.setGoodsImage1(goodsObj.getString("g_image1"));
			    	goods.setGoodsPrice(goodsObj.getString("g_sprice"));
			    	goods.setNum(goodsObj.getString("g_num"));
			    	// Goods take their shop id from the order record, since each order here
			    	// carries a single s_id.
			    	goods.setShopId(orderObj.getString("s_id"));
			    	// gs_id is read in both order methods but never at checkout.
			    	goods.setGsId(goodsObj.getString("gs_id"));
			    	//gs_array 颜色/尺寸
			    	String gsArray = goodsObj.getString("gs_array");
			    	List<GoodsArray> goodsArray = new ArrayList<GoodsArray>();
					// The same positional colour and size rule as at checkout applies: index 0 is
					// colour, index 1 is size, and later entries are skipped.
					if(gsArray.length() != 0){
						JSONArray gsArr = new JSONArray(gsArray);
						for(int n = 0 ; n<gsArr.length() ; n++){
							JSONObj gsObj = new JSONObj(gsArr.getJSONObject(n));
							GoodsArray gsArrObj = new GoodsArray();
							
							if(n == 0){
								Map<String, String> map = new HashMap<String, String>();
								map.put("name", gsObj.getString("name"));
								map.put("colorvalue", gsObj.getString("value"));
								gsArrObj.setMapObj(map);
								goodsArray.add(gsArrObj);
							}else if(n == 1){
								Map<String, String> map = new HashMap<String, String>();
								map.put("name", gsObj.getString("name"));
								map.put("sizevalue", gsObj.getString("value"));
								gsArrObj.setMapObj(map);
								goodsArray.add(gsArrObj);
							}
						}
					}
					goods.setGsArrayList(goodsArray);
			    	goodsItemList.add(goods);
			    }
			    orderModel.setGoodsList(goodsItemList);
		    	orderList.add(orderModel);
		    }
	    }
	    return orderList;
	}
	/**
	 * 订单详情
	 */
	public static List<OrderModel> getOrderInfo(Map<String, String> params) throws Exception{
		// Parses the order-detail reply into a list built like getOrderList's, but with the shop's
		// QQ field and without the comment flag. The list is empty on a failed status, so callers
		// must check its size before taking the order.
		String returnValue = ConstUtils.getResponseValue(params);
		
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));   
	    List<OrderModel> orderList = new ArrayList<OrderModel>();
	    if("1".equals(result.getString("status"))){
	    	String data = result.getString("data");
		    JSONArray dataList = new JSONArray(data);  
		    for(int i = 0 ;i < dataList.length() ;i++){
		    	OrderModel orderModel = new OrderModel();
		    	
		    	JSONObj orderObj = new JSONObj(dataList.getJSONObject(i));
		    	orderModel.setOrderId(orderObj.getString("o_id"));
		    	orderModel.setOrderNo(orderObj.getString("o_no"));
		    	orderModel.setOrderStatus(orderObj.getString("o_status"));
		    	orderModel.setOrderCreateTime(orderObj.getString("o_create_time"));
		    	orderModel.setOrderPayAmount(orderObj.getString("o_pay_amount"));
		    	orderModel.setOrderLogistics(orderObj.getString("o_logistics"));
		    	
		    	orderModel.setOrderTrueName(orderObj.getString("o_truename"));
		    	orderModel.setOrderTelephone(orderObj.getString("o_telephone"));
		    	orderModel.setOrderPostCode(orderObj.getString("o_postcode"));
		    	orderModel.setOrderAddress(orderObj.getString("o_address"));
		    	orderModel.setOrderAddressDetail(orderObj.getString("o_detail"));
		    	orderModel.setOrderPhone(orderObj.getString("o_phone"));
		    	
		    	orderModel.setShopId(orderObj.getString("s_id"));
		    	orderModel.setShopName(orderObj.getString("s_name"));
		    	orderModel.setShopTelephone(orderObj.getString("s_telephone"));
		    	orderModel.setShopTrueName(orderObj.getString("s_truename"));
		    	// s_qq is read only in this method.
		    	orderModel.setShopQQ(orderObj.getString("s_qq"));
		    	
		    	//good_data
		    	String goodsStr = orderObj.getString("good_data");
			    	JSONArray goodsArr = new JSONArray(goodsStr);   
			    	List<GoodsItem> goodsItemList = new ArrayList<GoodsItem>();
				    for(int j = 0 ; j<goodsArr.length() ; j++){
				    	JSONObj goodsObj = new JSONObj(goodsArr.getJSONObject(j));  
				    	GoodsItem goods = new GoodsItem();
				    	goods.setGoodsId(goodsObj.getString("g_id"));
				    	goods.setGoodsName(goodsObj.getString("g_gname"));
				    	goods.setGoodsImage1(goodsObj.getString("g_image1"));
				    	goods.setGoodsPrice(goodsObj.getString("g_sprice"));
				    	goods.setNum(goodsObj.getString("g_num"));
				    	goods.setShopId(orderObj.getString("s_id"));
				    	goods.setGsId(goodsObj.getString("gs_id"));
				    	//gs_array 颜色/尺寸
				    	String gsArray = goodsObj.getString("gs_array");
				    	List<GoodsArray> goodsArray = new ArrayList<GoodsArray>();
						// An empty gs_array gives an empty option list, as in the other methods.
						if(gsArray.length() != 0){
							JSONArray gsArr = new JSONArray(gsArray);
							for(int n = 0 ; n<gsArr.length() ; n++){
								JSONObj gsObj = new JSONObj(gsArr.getJSONObject(n));
								GoodsArray gsArrObj = new GoodsArray();
								
								if(n == 0){
									Map<String, String> map = new HashMap<String, String>();
									map.put("name", gsObj.getString("name"));
									map.put("colorvalue", gsObj.getString("value"));
									gsArrObj.setMapObj(map);
									goodsArray.add(gsArrObj);
								}else if(n == 1){
									Map<String, String> map = new HashMap<String, String>();
									map.put("name", gsObj.getString("name"));
									map.put("sizevalue", gsObj.getString("value"));
									gsArrObj.setMapObj(map);
									goodsArray.add(gsArrObj);
								}
							}
						}
						goods.setGsArrayList(goodsArray);
				    	goodsItemList.add(goods);
				    }
					
			    orderModel.setGoodsList(goodsItemList);
			    
		    	orderList.add(orderModel);
		    }
	    }
	    return orderList;
	}
	
	public static Map<String, String> getOrderSure(Map<String, String> params) throws Exception{
		// Follows the same pattern as getOrderPay, with orderId taken from "oid" and no other data
		// field read.
		String returnValue = ConstUtils.getResponseValue(params);
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length())); 
	    Map<String, String> map = new HashMap<String, String>();
	    if("1".equals(result.getString("status"))){
		    String data = result.getString("data");
		    // With status "1" but empty data, the map comes back empty, with no status key at all.
		    if(data.length() != 0){
		    	JSONObject dataObj = new JSONObject(data);
		    	map.put("status", result.getString("status"));
		    	map.put("info", result.getString("info"));
		    	map.put("orderId", dataObj.getString("oid"));
		    }
	    }else{
	    	map.put("status", "0");
	    	map.put("info", result.getString("info"));
	    }
	    return map;
	}
	
	public static Map<String, String> getOrderCancel(Map<String, String> params) throws Exception{
		// Follows the same pattern as getOrderPay and getOrderSure: orderId from "oid" on success,
		// status "0" and the server's info otherwise.
		String returnValue = ConstUtils.getResponseValue(params);
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length())); 
	    Map<String, String> map = new HashMap<String, String>();
	    if("1".equals(result.getString("status"))){
		    String data = result.getString("data");
		    if(data.length() != 0){
		    	JSONObject dataObj = new JSONObject(data);
		    	map.put("status", result.getString("status"));
		    	map.put("info", result.getString("info"));
		    	map.put("orderId", dataObj.getString("oid"));
		    }
	    }else{
	    	map.put("status", "0");
	    	map.put("info", result.getString("info"));
	    }
	    return map;
	}
	
	/**
	 *  银联支付
	 */
	public static Map<String, String> getOrderUnionPay(Map<String, String> params) throws Exception{
		// Returns the fields the UnionPay step needs, copied under the same key names the reply
		// uses: orderNo, receiveUrl, merchantId, orderAmount, orderDatetime, productName, key and
		// ext2.
		String returnValue = ConstUtils.getResponseValue(params);
		
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));   
	    Map<String, String> map = new HashMap<String, String>();
	    if("1".equals(result.getString("status"))){
	    	String data = result.getString("data");
		    if(data.length() != 0){
	    	JSONObject dataObj = new JSONObject(data);
			    	// Every listed key must be present in data, since getString throws on a
			    	// missing key and the exception leaves the method with no map returned.
			    	map.put("status", result.getString("status"));
			    	map.put("info", result.getString("info"));
			    	map.put("orderNo", dataObj.getString("orderNo"));
			    	map.put("receiveUrl", dataObj.getString("receiveUrl"));
			    	map.put("merchantId", dataObj.getString("merchantId"));
			    	map.put("orderAmount", dataObj.getString("orderAmount"));
			    	map.put("orderDatetime", dataObj.getString("orderDatetime"));
			    	map.put("productName", dataObj.getString("productName"));
			    	map.put("key", dataObj.getString("key"));
			    	map.put("ext2", dataObj.getString("ext2"));
		    }
	    }else{
	    	map.put("status", "0");
	    	// Unlike every other method here, a failure stores a fixed message instead of the
	    	// server's info, so the server's own reason is not passed on.
	    	map.put("info", "网络异常！");
	    }
	    return map;
	}
	
	public static Map<String, String> getOrderExit(Map<String, String> params) throws Exception{
		// Only status and info are read; any data in the reply is ignored.
		String returnValue = ConstUtils.getResponseValue(params);
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length())); 
	    Map<String, String> map = new HashMap<String, String>();
	    if("1".equals(result.getString("status"))){
	    	map.put("status", result.getString("status"));
	    	map.put("info", result.getString("info"));
	    }else{
	    	// A failure is again reported as status "0", whatever code the server sent.
	    	map.put("status", "0");
	    	map.put("info", result.getString("info"));
	    }
	    return map;
	}
	
	public static Map<String, String> getOrderWrite(Map<String, String> params) throws Exception{
		// Handles its reply exactly as getOrderExit does, passing back only status and info.
		String returnValue = ConstUtils.getResponseValue(params);
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length())); 
	    Map<String, String> map = new HashMap<String, String>();
	    if("1".equals(result.getString("status"))){
	    	map.put("status", result.getString("status"));
	    	map.put("info", result.getString("info"));
	    }else{
	    	map.put("status", "0");
	    	map.put("info", result.getString("info"));
	    }
	    return map;
	}
	
	/**
	 *  微信支付
	 */
	public static Map<String, String> getOrderWeixinPay(Map<String, String> params) throws Exception{
		// Copies the WeChat Pay fields from data into the map, renaming the reply's snake_case
		// keys to camelCase: prepay_id becomes prepayId, nonce_str becomes nonceStr, and timestamp
		// becomes timeStamp, while package keeps its name.
		String returnValue = ConstUtils.getResponseValue(params);
	    JSONObject result = new JSONObject(returnValue.substring(returnValue.indexOf("{"),returnValue.length()));   
	    Map<String, String> map = new HashMap<String, String>();
	    if("1".equals(result.getString("status"))){
	    	String data = result.getString("data");
		    // Empty data on a successful status yields an empty map, as in the other map methods.
		    if(data.length() != 0){
			    	JSONObject dataObj = new JSONObject(data);
			    	map.put("status", result.getString("status"));
			    	map.put("info", result.getString("info"));
			    	// All fourteen data keys read below must exist, since getString throws a
			    	// JSONException on the first one that is missing.
			    	map.put("appId", dataObj.getString("appid"));
			    	map.put("codeUrl", dataObj.getString("code_url"));
			    	map.put("deviceInfo", dataObj.getString("device_info"));
			    	
			    	map.put("mchId", dataObj.getString("mch_id"));
			    	map.put("nonceStr", dataObj.getString("nonce_str"));
			    	map.put("prepayId", dataObj.getString("prepay_id"));
			    	map.put("resultCode", dataObj.getString("result_code"));
			    	
			    	map.put("returnCode", dataObj.getString("return_code"));
			    	map.put("returnMsg", dataObj.getString("return_msg"));
			    	map.put("sign", dataObj.getString("sign"));
			    	map.put("tradeType", dataObj.getString("trade_type"));
			    	
			    	map.put("timeStamp", dataObj.getString("timestamp"));
			    	map.put("package", dataObj.getString("package"));
		    }
	    }else{
	    	map.put("status", "0");
	    	map.put("info", result.getString("info"));
	    }
	    return map;
	}
}
