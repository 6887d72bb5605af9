/*
 * Writes debug-level logcat lines under the tag fzz, for caught exceptions and Volley errors.
 */
package com.sylelor.fzz.tools;

import android.util.Log;

public class DebugUtility {

	public static void showLog(String msg) {
		Log.d("fzz", msg);
	}
}
