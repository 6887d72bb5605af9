/*
 * Every screen extends this, so the shared list in MyApplication mirrors which screens are alive,
 * and their tagged Volley requests can be dropped.
 */
package com.sylelor.fzz.activity.bean;

import android.app.Activity;
import android.os.Bundle;

import com.sylelor.fzz.config.MyApplication;

/**
 * Base of every screen: keeps it in MyApplication until it is destroyed, so that
 * MyApplication.removeActivity() can close it, and cancels its requests by tag.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super in onCreate and onDestroy, or the list and the open screens
		// drift apart.
		MyApplication.instance.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.instance.activities.remove(this);
	}

	/**
	 * Cancels the queued requests posted with these tags.
	 */
	protected void closeRequest(String... tags) {
		for (String tag : tags) {
			// The tag must match the one given to VolleyRequest.RequestPost; with no tags the loop
			// does nothing.
			MyApplication.instance.queue.cancelAll(tag);
		}
	}
}
