/*
 * Keeps the last toast in a static field so that the next call can cancel it first.
 */
package com.sylelor.fzz.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new one replaces the one showing.
 */
public class ToastUtils {

	private static Toast toast;

	public static void showToast(Context context, String text) {
		cancelToast();
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
			// Clearing the field makes a second cancel a no-op.
			toast = null;
		}
	}
}
