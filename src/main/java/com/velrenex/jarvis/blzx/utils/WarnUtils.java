package com.velrenex.jarvis.blzx.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Warnings of the login screens, shown as a short toast from a text or a string resource.
 */
public class WarnUtils {

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
