package com.velrenex.jarvis.blzx.account;

import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import org.json.JSONObject;

/**
 * Fresh users for tests, made through the app's own service calls as its register and login
 * screens make them: a new phone, the verify code the server texts to it, the registration,
 * the login (which sets LoginService.lOGIN_USER).
 */
public final class Accounts {
	public static final String PASSWORD = "secret 1";
	private static long last;

	private Accounts() {
	}

	/** A phone number no earlier run has used. */
	public static synchronized String newPhone() {
		last = Math.max(last + 1, System.currentTimeMillis() % 100000000L);
		return "139" + String.format("%08d", last);
	}

	/** Has the server text a verify code to the phone, as the code screens do, and returns it. */
	public static String verifyCode(String phone) throws Exception {
		LoginService.getRegisterCode(params("Account.PhoneRegistExist", "u_phone", JSONObject.quote(phone)));
		return texted(phone);
	}

	/** The last verify code texted to the phone, as the user reads it there (the server's /sim/sms). */
	public static String texted(String phone) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("u_phone", phone);
		return ConstUtils.newPost(fields, "/sim/sms");
	}

	/** Registers a new user (recommender: "0" for none, else the recommender's account) and returns its phone. */
	public static String register(String recommender) throws Exception {
		String phone = newPhone();
		register(phone, recommender);
		return phone;
	}

	/** Registers the phone as a new user (recommender as above) and returns the user's id. */
	public static String register(String phone, String recommender) throws Exception {
		Map<String, String> result = LoginService.passwordEdit(params("Account.QuickRegister", "u_phone",
				"\"" + phone + "\"", "u_pwd", ConstUtils.md5(PASSWORD), "u_verify", "\"" + verifyCode(phone) + "\"",
				"u_rid", "\"" + recommender + "\""));
		if (!"1".equals(result.get("status"))) {
			throw new AssertionError(result.get("info"));
		}
		return result.get("id");
	}

	/** Logs the account in as LoginActivity does; answers "1" or the server's word. */
	public static String login(String account, String password) throws Exception {
		return LoginService.doLogin(params("Account.Login", "u_name", account, "u_pwd", ConstUtils.md5(password)), "utf-8");
	}

	/** A new registered user, logged in; returns its phone. */
	public static String loggedIn() throws Exception {
		String phone = register("0");
		login(phone, PASSWORD);
		return phone;
	}

	/** The texts a list shows in its rows' views of the given id, once the screen has drawn again. */
	public static List<String> shown(AbsListView list, int id) {
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			if (view != null) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	public static Map<String, String> params(String command, String... fields) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < fields.length; i += 2) {
			map.put(fields[i], fields[i + 1]);
		}
		Map<String, String> params = ConstUtils.getParams();
		params.put("command", command);
		params.put("info", new JSONObject(map.toString()).toString());
		return params;
	}
}
