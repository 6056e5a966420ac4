package com.velrenex.jarvis.blzx.goods;

import android.content.Intent;

import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.Map;

import org.json.JSONObject;

/** What the goods tests share: a request as the app builds it, the detail's Intent. */
final class Shop {

	private Shop() {
	}

	static Map<String, String> request(String command, String info) throws Exception {
		Map<String, String> params = ConstUtils.getParams();
		params.put("command", command);
		params.put("info", new JSONObject(info).toString());
		return params;
	}

	static Intent detail(String goodsId) {
		return new Intent().setClassName("com.velrenex.jarvis.blzx", GoodsDetailActivity.class.getName()).putExtra("goodsId", goodsId);
	}
}
