/*
 * Builds and hides the spinner dialog that screens show while a request runs.
 */
package com.sylelor.fzz.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class UIManager {

	/**
	 * A loading dialog: a spinner; the caller shows it.
	 */
	public static Dialog getLoadingDialog(Context context) {
		Dialog dialog = new Dialog(context);
		// requestWindowFeature must come before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(context));
		return dialog;
	}

	/**
	 * Dismisses the dialog if it is showing.
	 */
	public static void toggleDialog(Dialog dialog) {
		// It never shows a dialog; on a hidden dialog it does nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
