/*
 * Helpers for checking phone input, reading the server address and getting a device identifier.
 */
package com.sylelor.fzz.tools;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sylelor.fzz.R;
import com.sylelor.fzz.config.MyApplication;

public class Tools {

	/**
	 * A mainland mobile number: 11 digits, starting 13 to 19.
	 */
	public static boolean isMobile(String mobile) {
		// matches() needs the whole string to fit, so 13800000001 passes while 1380000 and
		// 12800000001 fail; null input throws.
		return mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * The server's base URL, from the setting R.string.domain; it ends with '/'.
	 */
	public static String getDomain() {
		// Reads through the static instance, so it works only after MyApplication.onCreate.
		return MyApplication.instance.getString(R.string.domain);
	}

	/**
	 * The device's IMEI, else its ANDROID_ID, else ""; never null.
	 */
	@SuppressWarnings("deprecation")
	public static String getPhoneImei(Context context) {
		String imei = null;
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
		} catch (SecurityException e) {
			DebugUtility.showLog(e.toString());
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}
}
