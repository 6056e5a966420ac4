/*
 * Stand-in for the UnionPay payment plug-in (com.unionpay.UPPayAssistEx), a billing service that
 * can't be had here. No plug-in is present on this device, so nothing is ever paid: startPay
 * answers that the plug-in is not installed, and installing it installs nothing.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
	/** What the real plug-in answers when it is not installed (the callers' PLUGIN_NOT_INSTALLED). */
	private static final int PLUGIN_NOT_INSTALLED = -1;

	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		return PLUGIN_NOT_INSTALLED;
	}

	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
