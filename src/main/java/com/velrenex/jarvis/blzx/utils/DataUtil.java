package com.velrenex.jarvis.blzx.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;

/**
 * Safe conversions of the server's texts and the RMB price format shown on every screen.
 */
public class DataUtil {

	/**
	 * A price as shown to the user: "￥" and two decimals, e.g. "12.5" gives "￥12.50"; a value
	 * that holds no number shows as "￥0.00".
	 */
	public static String CRmb(Object value) {
		return "￥" + toDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The whole number in the value (decimals cut off), or 0 when it holds no number. */
	public static int CInt(Object value) {
		return toDecimal(value).intValue();
	}

	/** The value as a float, or 0 when it holds no number. */
	public static float CFloat(Object value) {
		return toDecimal(value).floatValue();
	}

	/** The value's text, or "" for null. */
	public static String CStr(Object value) {
		return value == null ? "" : value.toString();
	}

	/** Encodes like JavaScript's encodeURIComponent: UTF-8, space as %20, - _ . ! ~ * ' ( ) kept. */
	public static String encodeURIComponent(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("%21", "!")
					.replace("%27", "'").replace("%28", "(").replace("%29", ")").replace("%7E", "~");
		} catch (Exception e) {
			return value;
		}
	}

	private static BigDecimal toDecimal(Object value) {
		try {
			return new BigDecimal(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}
}
