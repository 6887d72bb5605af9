/*
 * Process-wide state, created once in onCreate, before any activity. It holds a static instance
 * the rest of the app reaches through, the user preferences, the one Volley queue, and the list of
 * live screens that BaseActivity keeps.
 */
package com.sylelor.fzz.config;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

	public static MyApplication instance;
	/**
	 * The logged-in user's fields, under their own names, and the login time.
	 */
	public static SharedPreferences user;
	public final List<Activity> activities = new ArrayList<Activity>();
	public RequestQueue queue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		user = getSharedPreferences("user", MODE_PRIVATE);
		queue = Volley.newRequestQueue(this);
	}

	/**
	 * Closes every screen kept so far.
	 */
	public void removeActivity() {
		for (Activity activity : activities) {
			// finish() only schedules destruction, so onDestroy's remove does not run during this
			// loop; clear() then empties the list at once.
			activity.finish();
		}
		activities.clear();
	}

	public void saveLoginUserInfo(Map<String, String> data) {
		SharedPreferences.Editor editor = user.edit();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			// Each field becomes its own preference under the server's key, e.g. inviterules; keys
			// missing from data keep their old values.
			editor.putString(entry.getKey(), entry.getValue());
		}
		// apply() writes to disk in the background; later reads see the new values at once.
		editor.apply();
	}

	public void saveCurrTime(String time) {
		user.edit().putString("currTime", time).apply();
	}
}
