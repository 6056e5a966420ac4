package com.velrenex.jarvis.blzx.utils;

import org.json.JSONObject;

/**
 * Wraps one object of a server list so that the services can read every field as text: a
 * missing key or a JSON null reads as "".
 */
public class JSONObj {
	private JSONObject obj;

	public JSONObj(JSONObject obj) {
		this.obj = obj;
	}

	public String getString(String key) {
		Object value = obj.opt(key);
		return value == null || value == JSONObject.NULL ? "" : value.toString();
	}
}
