package com.velrenex.jarvis.blzx.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.Map;

import org.json.JSONObject;

/** What the goods tests share: a request as the app builds it, a fresh logged-in user, the detail's Intent. */
final class Shop {

	private Shop() {
	}

	static Map<String, String> request(String command, String info) throws Exception {
		Map<String, String> params = ConstUtils.getParams();
		params.put("command", command);
		params.put("info", new JSONObject(info).toString());
		return params;
	}

	/** Registers a new phone with its verify code and logs it in, as the account screens do. */
	static void login() throws Exception {
		String phone = "13" + (System.nanoTime() % 1000000000L);
		String pwd = ConstUtils.md5("secret");
		String code = LoginService.getRegisterCode(request("Account.PhoneRegistExist", "{u_phone:'" + phone + "'}")).get("verify");
		LoginService.passwordEdit(request("Account.QuickRegister", "{u_phone:'" + phone + "', u_pwd:'" + pwd + "', u_verify:'" + code + "'}"));
		assertEquals("1", LoginService.doLogin(request("Account.Login", "{u_name:'" + phone + "', u_pwd:'" + pwd + "'}"), "utf-8"));
	}

	static Intent detail(String goodsId) {
		return new Intent().setClassName("com.velrenex.jarvis.blzx", GoodsDetailActivity.class.getName()).putExtra("goodsId", goodsId);
	}
}
