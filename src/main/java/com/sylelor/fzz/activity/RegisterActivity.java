/*
 * Register screen, which inflates only the shared top-bar layout, titles it and shows a return
 * arrow that closes the screen. create() packs the back type, back class name and index into the
 * intent under LoginActivity's keys.
 */
package com.sylelor.fzz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylelor.fzz.R;
import com.sylelor.fzz.activity.bean.BaseActivity;

/**
 * The register screen: its top bar, titled for registering; the return arrow closes it.
 */
public class RegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_top_common);
		((TextView) findViewById(R.id.tv_top_common_title)).setText(R.string.register);
		View back = findViewById(R.id.iv_top_common_return);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() pops this screen back to whatever started it; BaseActivity.onDestroy
				// then drops it from MyApplication's list.
				finish();
			}
		});
	}

	public static void create(Context context, int backType, String clsName, int index) {
		// ScreensTest expects LoginActivity's register link to pass index 1 here, along with its
		// own back extras.
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra(LoginActivity.BACKTYPE, backType);
		intent.putExtra(LoginActivity.BACKCLASS, clsName);
		intent.putExtra(LoginActivity.INDEX, index);
		context.startActivity(intent);
	}
}
