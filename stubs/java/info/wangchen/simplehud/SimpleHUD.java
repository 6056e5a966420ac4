// Replacement for SimpleHUD (info.wangchen.simplehud), which is not served:
// a loading message shown with the platform's ProgressDialog, one at a time.
package info.wangchen.simplehud;

import android.app.ProgressDialog;
import android.content.Context;

public class SimpleHUD {

	private static ProgressDialog dialog;

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
