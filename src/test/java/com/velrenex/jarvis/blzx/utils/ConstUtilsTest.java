package com.velrenex.jarvis.blzx.utils;

import static org.junit.Assert.assertEquals;

import com.velrenex.jarvis.blzx.TestSupport;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The form that every service posts: command and info (JSON text, UTF-8) reach the shop server. */
@RunWith(RobolectricTestRunner.class)
public class ConstUtilsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
	}

	@Test
	public void serverReadsCommandAndInfoOfTheForm() throws Exception {
		Map<String, String> params = ConstUtils.getParams();
		params.put("command", "IndexClass.GetShopList");
		// "&", "=" and "+" in the info must not cut the form; a cut info would list every shop
		params.put("info", "{\"s_text\":\"茶香\",\"memo\":\"a&b=c+d\"}");
		JSONObject answer = new JSONObject(ConstUtils.getResponseValue(params));
		assertEquals("1", answer.getString("status"));
		JSONArray shops = new JSONArray(answer.getString("data"));
		assertEquals(1, shops.length());
		assertEquals("茶香小铺", shops.getJSONObject(0).getString("s_name"));
	}
}
