/*
 * Home screen that other screens open once a login succeeds. It sets its title and sends taps on
 * its two links to the invite-rules screen and the password screen. Each link opens a new activity
 * on top of this one. create() is how callers start it, passing an index extra under
 * LoginActivity.INDEX.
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
 * The screen a login ends on: it leads to the invite rules and to the password change.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		((TextView) findViewById(R.id.tv_top_common_title)).setText(R.string.home);
		findViewById(R.id.tv_home_invited_doubt).setOnClickListener(this);
		findViewById(R.id.tv_home_modify_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both link views share this activity as their listener, so the view id tells them apart;
		// a tap on any other view does nothing.
		switch (v.getId()) {
		case R.id.tv_home_invited_doubt:
			startActivity(new Intent(this, InvitedDoubtActivity.class));
			break;
		case R.id.tv_home_modify_password:
			startActivity(new Intent(this, ModifyPasswordNextActivity.class));
			break;
		}
	}

	public static void create(Context context, int index) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra(LoginActivity.INDEX, index);
		context.startActivity(intent);
	}
}
