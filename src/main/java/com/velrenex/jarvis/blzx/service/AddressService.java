/*
 * Turns the text that ConstUtils.getResponseValue returns for a parameter map into address results
 * for listing, adding, updating and deleting addresses. Every method parses JSON from the first
 * '{' in that text, then branches on the top-level status field, where only "1" counts as success.
 * The list call builds AddressModel objects from the data array. The three write calls return a
 * small map whose "status" is "1" or "0", with either an address id or the server's info message.
 */
package com.velrenex.jarvis.blzx.service;

import com.velrenex.jarvis.blzx.entity.AddressModel;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.JSONObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址业务操作
 * 
 */
public class AddressService {

	/**
	 * 获取地址列表
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static List<AddressModel> getAddressList(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		List<AddressModel> addressList = new ArrayList<AddressModel>();
		// Any text before the first brace is dropped; if there is no brace, indexOf gives -1 and
		// substring throws, and a missing status key makes getString throw.
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		if ("1".equals(jsonObj.getString("status"))) {
			String data = jsonObj.getString("data");
			JSONArray jsonArr = new JSONArray(data);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObj addressObj = new JSONObj(jsonArr.getJSONObject(i));
				AddressModel address = new AddressModel();
				address.setId(addressObj.getString("a_id"));
				address.setUserId(addressObj.getString("a_userid"));
				// The display address joins the region with its bars removed and the detail, e.g.
				// a_address "P|C|D" and a_detail "X" give "PCDX".
				address.setAddress(addressObj.getString("a_address").replace("|", "") + addressObj.getString("a_detail"));
				address.setStatus(addressObj.getString("a_status"));
				address.setMobile(addressObj.getString("a_mobile"));
				address.setPhone(addressObj.getString("a_phone"));
				address.setTruename(addressObj.getString("a_truename"));
				address.setPost(addressObj.getString("a_post"));
				// Blank region text skips the split and leaves province, city and district unset;
				// otherwise it must hold at least three bar-separated parts or the indexing
				// throws.
				if (addressObj.getString("a_address").trim().length() != 0) {
					String[] list = addressObj.getString("a_address").split("\\|");
					address.setProvince(list[0]);
					address.setCity(list[1]);
					address.setDistrict(list[2]);
				}
				address.setDetail(addressObj.getString("a_detail"));
				addressList.add(address);
			}
		}
		return addressList;
	}

	/**
	 * 添加地址
	 * 
	 * @param map
	 * @throws Exception
	 */
	public static Map<String, String> addAddress(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		Map<String, String> result = new HashMap<String, String>();
		// On success the new address id comes from data.id; on failure the server's info text is
		// passed back with status "0".
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		if ("1".equals(jsonObj.getString("status"))) {
			String data = jsonObj.getString("data");
			JSONObject jsonObjData = new JSONObject(data);
			result.put("addressId", jsonObjData.getString("id"));
			result.put("status", "1");
		} else {
			result.put("info", jsonObj.getString("info"));
			result.put("status", "0");
		}
		return result;
	}

	/**
	 * 修改地址
	 * 
	 * @param map
	 * @throws Exception
	 */
	public static Map<String, String> updateAddress(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		Map<String, String> result = new HashMap<String, String>();
		// Same response handling as addAddress, with the id read from data.id.
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		if ("1".equals(jsonObj.getString("status"))) {
			String data = jsonObj.getString("data");
			JSONObject jsonObjData = new JSONObject(data);
			result.put("addressId", jsonObjData.getString("id"));
			result.put("status", "1");
		} else {
			result.put("info", jsonObj.getString("info"));
			result.put("status", "0");
		}
		return result;
	}

	/**
	 * 删除地址
	 * 
	 * @param map
	 * @throws Exception
	 */
	public static Map<String, String> deleteAddress(Map<String, String> map) throws Exception {
		String returnValue = ConstUtils.getResponseValue(map);
		Map<String, String> result = new HashMap<String, String>();
		JSONObject jsonObj = new JSONObject(returnValue.substring(returnValue.indexOf("{"), returnValue.length()));
		if ("1".equals(jsonObj.getString("status"))) {
			// A successful delete reads no data here; the info text is what gets stored under
			// addressId.
			result.put("addressId", jsonObj.getString("info"));
			result.put("status", "1");
		} else {
			result.put("info", jsonObj.getString("info"));
			result.put("status", "0");
		}
		return result;
	}

}
