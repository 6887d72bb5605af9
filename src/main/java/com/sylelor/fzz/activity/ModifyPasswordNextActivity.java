/*
 * Shows a title bar, a verification-code field and a confirm button for the password-change flow.
 * Both the back arrow and the confirm button only close the activity; nothing reads the typed code
 * or sends a request.
 */
package com.sylelor.fzz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelor.fzz.R;
import com.sylelor.fzz.activity.bean.BaseActivity;

public class ModifyPasswordNextActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_top_common_return;
	private TextView tv_top_common_title;
	private TextView tv_verification_code_sure;//确定验证码
	private EditText et_input_verification_code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password_next);
		findView();
		initView();
	}
	private void findView() {
		iv_top_common_return = findViewById(R.id.iv_top_common_return);
		tv_top_common_title = findViewById(R.id.tv_top_common_title);
		tv_verification_code_sure = findViewById(R.id.tv_verification_code_sure);
		et_input_verification_code = findViewById(R.id.et_input_verification_code);
		
		// The back arrow is made visible here and wired up in initView.
		iv_top_common_return.setVisibility(View.VISIBLE);
		tv_top_common_title.setText(R.string.modify_password);
	}
	private void initView() {
		iv_top_common_return.setOnClickListener(this);
		tv_verification_code_sure.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_common_return:
			finish();
			break;
		// Confirm behaves just like back: the entered code is neither checked nor sent before the
		// screen closes.
		case R.id.tv_verification_code_sure:
			finish();
			break;
		}
	}

}
