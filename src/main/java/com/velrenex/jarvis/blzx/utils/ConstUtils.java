package com.velrenex.jarvis.blzx.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The shop server's address and the one way every service talks to it: the request's parameters
 * ("command", "info" and the common ones from getParams) are posted as a form, and the answer's
 * text is returned for the caller to parse.
 */
public class ConstUtils {

	/** The server's address, a setting: the system property blzx.server, else this machine. */
	public static final String SERVER = System.getProperty("blzx.server",
			"http://127.0.0.1:8765");

	/** The path that getResponseValue posts every command to. */
	public static final String API_PATH = "/api";

	/** A request's parameters, to which callers add "command" and "info". */
	public static Map<String, String> getParams() {
		return new HashMap<String, String>();
	}

	public static String getResponseValue(Map<String, String> params) throws Exception {
		return newPost(params, API_PATH);
	}

	/** Posts the parameters to the given path of the server and returns the answer's text. */
	public static String newPost(Map<String, String> params, String path) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() != 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1;) {
				answer.write(buffer, 0, n);
			}
			return answer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** The lower-case hex MD5 of the text's UTF-8 bytes, as the server stores passwords. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
