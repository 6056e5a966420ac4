/*
 * Wraps the server calls for login, registration code, phone check, password and profile edits,
 * user info, recommended users and avatar upload. Apart from the QR code call, each method sends
 * its parameter map through ConstUtils, cuts the reply from its first "{" and reads a JSON
 * envelope whose "status" of "1" means success. Most methods flatten that envelope into a String
 * map with "status" set to "1" or "0", the server "info" text where present, and one field from
 * the nested "data" JSON string; the others return a UserModel, a list or a plain string. doLogin
 * stores the logged-in user in the shared static lOGIN_USER and getUserInfo writes the phone back
 * into it, so a successful doLogin must come first.
 */
package com.velrenex.jarvis.blzx.service;

import com.velrenex.jarvis.blzx.entity.UserModel;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.JSONObj;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginService {
	/**
	 * Shared login state, one value for the whole process: a fresh UserModel that gets the server
	 * id on a successful doLogin, null after a failed one, and updated with the phone by
	 * getUserInfo.
	 */
	public static UserModel lOGIN_USER = null;

	/**
	 * 处理登录
	 * 
	 * @return 返回请求结果
	 * @throws Exception
	 */
	public static String doLogin(Map<String, String> map, String urlPath)
			throws Exception {

		String value = ConstUtils.getResponseValue(map);

		// Parsing starts at the first "{" so any text before the JSON body is dropped, e.g. a
		// reply "xx{...}" is parsed from index 2; a reply with no "{" makes indexOf return -1 and
		// substring throw. Every parse below trims the reply the same way.
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));
		// Only the exact string "1" counts as success; getString throws if the status key is
		// absent.
		if ("1".equals(jsonObject.getString("status"))) {
			lOGIN_USER = new UserModel();
			String data = jsonObject.getString("data");
			// An empty data string still reports success "1" but leaves the new user without an
			// id.
			if (data.length() != 0) {
				JSONObject obj = new JSONObject(data);
				lOGIN_USER.setUserID(obj.getString("id"));
				System.out.println(obj.getString("id"));
			}
			// Success is the literal "1" while failure returns the server's info text, so callers
			// tell them apart by comparing with "1".
			return "1";
		} else {
			// A failed login clears any earlier user, so lOGIN_USER is non-null only after the
			// last login succeeded.
			lOGIN_USER = null;
			return jsonObject.getString("info");
		}

	}

	/**
	 * 获取注册验证码
	 * 
	 * @throws Exception
	 */
	public static Map<String, String> getRegisterCode(Map<String, String> map)
			throws Exception {
		String value = ConstUtils.getResponseValue(map);
		Map<String, String> result = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));
		if ("1".equals(jsonObject.getString("status"))) {
			String codeStr = jsonObject.getString("data");
			// With status "1" and data "" nothing is put, so the returned map is empty and has no
			// status key at all.
			if (codeStr.length() != 0) {
				// The code comes from the "verify" field of the JSON object held as a string in
				// data.
				String code = new JSONObject(codeStr).getString("verify");
				result.put("status", "1");
				result.put("verify", code);
			}
		} else {
			result.put("status", "0");
			result.put("info", jsonObject.getString("info"));
		}
		return result;

	}

	public static Map<String, String> checkPhoneNumberIsExist(
			Map<String, String> map) throws Exception {
		String value = ConstUtils.getResponseValue(map);
		Map<String, String> result = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));
		if ("1".equals(jsonObject.getString("status"))) {
			String idStr = jsonObject.getString("data");
			// A non-empty data carries the id of the existing account; status "1" is set either
			// way.
			if (idStr.length() != 0) {
				result.put("id", new JSONObject(idStr).getString("id")); // 手机不是未被注册
			}
			result.put("status", "1");
			result.put("info", jsonObject.getString("info"));
		} else {
			// Failure replies put id "-1", so an id key is present on every failure.
			result.put("id", "-1");
			result.put("status", "0");
			result.put("info", jsonObject.getString("info"));
		}
		return result;

	}

	public static Map<String, String> passwordEdit(Map<String, String> map)
			throws Exception {
		String value = ConstUtils.getResponseValue(map);
		Map<String, String> result = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));
		if ("1".equals(jsonObject.getString("status"))) {
			String idStr = jsonObject.getString("data");
			result.put("status", "1");
			result.put("info", jsonObject.getString("info"));
			if (idStr.length() != 0) {
				result.put("id", new JSONObject(idStr).getString("id")); // 修改密码返回的id
			}
		} else {
			result.put("status", "0");
			result.put("info", jsonObject.getString("info"));
		}
		return result;

	}

	/**
	 * 必须联网
	 * 
	 * @throws Exception
	 */
	public static UserModel getUserInfo(Map<String, String> map)
			throws Exception {
		// The returned user is a new object separate from lOGIN_USER; only the phone is copied
		// into the shared user.
		UserModel user = new UserModel();
		String value = ConstUtils.getResponseValue(map);
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));
		if ("1".equals(jsonObject.getString("status"))) {
			String dataStr = jsonObject.getString("data");
			// A data value of the literal string "false" means no user data; that text is stored
			// as info and no other field is set.
			if ("false".equals(dataStr)) {
				user.setInfo(dataStr);
			} else {
				// Otherwise data is a JSON string holding two nested JSON strings: user_data for
				// the profile fields and favorite_data, whose cnt becomes the favourites count.
				JSONObject dataObject = new JSONObject(dataStr);
				String user_data = dataObject.getString("user_data");
				JSONObject userDataJsonObject = new JSONObject(user_data);
				user.setName(userDataJsonObject.getString("u_name"));
				user.setPhone(userDataJsonObject.getString("u_phone"));
				user.setImage(userDataJsonObject.getString("u_head"));
				user.setMail(userDataJsonObject.getString("u_email"));
				user.setSex(userDataJsonObject.getString("u_sex"));
				user.setTrueName(userDataJsonObject.getString("u_truename"));
				user.setScore(userDataJsonObject.getString("u_score"));
				user.setAmount(userDataJsonObject.getString("u_amount"));
				user.setTotalBuy(userDataJsonObject.getString("u_totalbuy"));

				// Requires lOGIN_USER to be set by an earlier successful doLogin; when it is null
				// this line throws NullPointerException after the profile fields are read.
				lOGIN_USER.setPhone(userDataJsonObject.getString("u_phone"));

				String favorite_data = dataObject.getString("favorite_data");
				JSONObject favoriteDataObject = new JSONObject(favorite_data);
				user.setFavoriteData(favoriteDataObject.getString("cnt"));
			}

		} else {
			// On failure info is itself a JSON string, and the message kept is its inner "info"
			// field.
			String infoString = jsonObject.getString("info");
			JSONObject infoObject = new JSONObject(infoString);
			user.setInfo(infoObject.getString("info"));
		}
		return user;
	}

	/**
	 * 更改用户密码
	 */

	public static Map<String, String> changePassword(Map<String, String> map)
			throws Exception {

		String value = ConstUtils.getResponseValue(map);
		Map<String, String> result = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));
		if ("1".equals(jsonObject.getString("status"))) {
			jsonObject.getString("data");
			result.put("info", jsonObject.getString("info"));
			result.put("status", "1");

		} else {
			result.put("info", jsonObject.getString("info"));
			result.put("status", "0");
		}

		return result;
	}

	/**
	 * 编辑用户真实姓名
	 */
	public static Map<String, String> trueNameEdit(Map<String, String> map)
			throws Exception {

		String value = ConstUtils.getResponseValue(map);
		Map<String, String> result = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));
		if ("1".equals(jsonObject.getString("status"))) {
			String editData = jsonObject.getString("data");
			// The "edit" field from data is returned with info and status; userSexEdit,
			// userEmailEdit and userPhoneEdit build the same map shape.
			if (editData.length() != 0) {
				result.put("edit", new JSONObject(editData).getString("edit"));
			}
			result.put("info", jsonObject.getString("info"));
			result.put("status", "1");
		} else {
			result.put("info", jsonObject.getString("info"));
			result.put("status", "0");
		}

		return result;
	}

	/**
	 * 编辑用户性别
	 */
	public static Map<String, String> userSexEdit(Map<String, String> map)
			throws Exception {

		String value = ConstUtils.getResponseValue(map);
		Map<String, String> result = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));
		if ("1".equals(jsonObject.getString("status"))) {
			String editData = jsonObject.getString("data");
			if (editData.length() != 0) {
				result.put("edit", new JSONObject(editData).getString("edit"));
			}
			result.put("info", jsonObject.getString("info"));
			result.put("status", "1");
		} else {
			result.put("info", jsonObject.getString("info"));
			result.put("status", "0");
		}

		return result;
	}

	/**
	 * 编辑用户联系邮箱
	 */
	public static Map<String, String> userEmailEdit(Map<String, String> map)
			throws Exception {

		String value = ConstUtils.getResponseValue(map);

		Map<String, String> result = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));
		if ("1".equals(jsonObject.getString("status"))) {

			String editData = jsonObject.getString("data");
			if (editData.length() != 0) {
				result.put("edit", new JSONObject(editData).getString("edit"));
			}
			result.put("info", jsonObject.getString("info"));
			result.put("status", "1");
		} else {

			result.put("info", jsonObject.getString("info"));
			result.put("status", "0");
		}
		return result;
	}

	/**
	 * 编辑用户联系电话
	 */
	public static Map<String, String> userPhoneEdit(Map<String, String> map)
			throws Exception {

		String value = ConstUtils.getResponseValue(map);

		Map<String, String> result = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));
		if ("1".equals(jsonObject.getString("status"))) {

			String editData = jsonObject.getString("data");
			if (editData.length() != 0) {
				result.put("edit", new JSONObject(editData).getString("edit"));
			}
			result.put("info", jsonObject.getString("info"));
			result.put("status", "1");
		} else {

			result.put("info", jsonObject.getString("info"));
			result.put("status", "0");
		}
		return result;
	}

	/**
	 * 获得个人二维码图片
	 */
	public static String findMyQrCode(String u_phone) throws Exception {
		// The phone is appended as is after a fixed "recom:" prefix in the query text.
		String path = "http://qr.liantu.com/api.php?text=recom:" + u_phone;
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The read timeout is in milliseconds, so 500000 waits up to 500 seconds for data.
		conn.setReadTimeout(500000);
		conn.setRequestMethod("GET");

		// getResponseMessage opens the connection and returns the HTTP reason phrase from the
		// status line, such as "OK", or null if none can be read.
		return conn.getResponseMessage();
	}

	/**
	 * 获取推荐用户列表
	 */
	public static List<UserModel> getRecommendUserList(Map<String, String> map)
			throws Exception {

		String value = ConstUtils.getResponseValue(map);
		List<UserModel> userModels = new ArrayList<UserModel>();

		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));

		if ("1".equals(jsonObject.getString("status"))) {

			String data = jsonObject.getString("data");
			// data must be a JSON array string; each element becomes one UserModel in array order,
			// with u_regtime kept as recommend time and u_area as address, and any status other
			// than "1" returns the empty list.
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObj jsonObj = new JSONObj(jsonArray.getJSONObject(i));
				UserModel user = new UserModel();
				user.setName(jsonObj.getString("u_name"));
				user.setPhone(jsonObj.getString("u_phone"));
				user.setRecommendTime(jsonObj.getString("u_regtime"));
				user.setAddress(jsonObj.getString("u_area"));
				user.setUserLevel(jsonObj.getString("u_type"));
				userModels.add(user);
			}
		}
		return userModels;
	}

	/**
	 * 上传用户头像
	 */
	public static Map<String, String> getUserHeadEdit(Map<String, String> map,
			String path) throws Exception {

		// Unlike the other methods this posts map to the given path through newPost, then parses
		// the reply the same way.
		String value = ConstUtils.newPost(map, path);
		Map<String, String> result = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(value.substring(
				value.indexOf("{"), value.length()));
		if ("1".equals(jsonObject.getString("status"))) {
			String headData = jsonObject.getString("data");
			// As in getRegisterCode, an empty data leaves the result empty with no status key.
			if (headData.length() != 0) {
				String headUrl = new JSONObject(headData)
						.getString("u_head");
				result.put("status", "1");
				result.put("u_head", headUrl);
			}
		} else {
			result.put("status", "0");
			result.put("info", jsonObject.getString("info"));
		}
		return result;

	}

}
