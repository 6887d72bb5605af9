/*
 * Runs phone-number and SMS-code login. The send-code button checks the number and posts to the
 * "sendsms" endpoint; on success codeHandler runs a 60-second countdown that keeps the button
 * disabled. The login button, or Enter in either field, checks number and code and posts to
 * "login" with the number, a SHA hash of the device IMEI as "ua", and the code. On success the
 * user data and current time are saved, then either the activity named by the BACKCLASS extra
 * (when backType is BACK) or HomeActivity is opened, and this one finishes. Requests carry the
 * tags "code" and "login", which onDestroy cancels.
 */
package com.sylelor.fzz.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylelor.fzz.R;
import com.sylelor.fzz.activity.bean.BaseActivity;
import com.sylelor.fzz.bean.model.Result;
import com.sylelor.fzz.bean.result.LoginResult;
import com.sylelor.fzz.config.MyApplication;
import com.sylelor.fzz.dialog.ServiceErrorDialog;
import com.sylelor.fzz.tools.DebugUtility;
import com.sylelor.fzz.tools.EncryptUtils;
import com.sylelor.fzz.tools.HttpPrarmsUtils;
import com.sylelor.fzz.tools.ToastUtils;
import com.sylelor.fzz.tools.Tools;
import com.sylelor.fzz.tools.UIManager;
import com.sylelor.fzz.tools.VolleyInterFace;
import com.sylelor.fzz.tools.VolleyRequest;

public class LoginActivity extends BaseActivity implements View.OnClickListener,View.OnKeyListener {
	
	/**
	 * Intent extra keys read in onCreate; create fills BACKTYPE and BACKCLASS but not INDEX.
	 */
	public static final String BACKTYPE = "backType";
	public static final String BACKCLASS = "backClass";
	public static final String INDEX = "index";

	private TextView tv_top_common_title;
	private TextView tv_login;
	private TextView tv_register;
	private EditText et_login_phone;
	private EditText et_login_verification_code;
	private Dialog loadingDialog;
	private TextView tv_login_send_verification_code;
	private String mob;
	private String verification_code;
	private boolean isFirstGo = true;
	private int backType;
	private String clsName;
	private int index;
	/**
	 * Value of backType that sends a successful login back to the class named in clsName instead
	 * of HomeActivity.
	 */
	public static final int BACK = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Defaults to 0, which is not BACK, so a launch without this extra goes to HomeActivity
		// after login.
		backType = getIntent().getIntExtra(BACKTYPE, 0);
		clsName = getIntent().getStringExtra(BACKCLASS);
		// Without the extra this is 1; it is only forwarded to RegisterActivity and logged.
		index = getIntent().getIntExtra(INDEX, 1);
		loadingDialog = UIManager.getLoadingDialog(this);
		findView();
		initView();
	}

	private void findView() {
		tv_login = findViewById(R.id.tv_login);
		tv_register = findViewById(R.id.tv_register);
		et_login_phone = findViewById(R.id.et_login_phone);
		et_login_verification_code = findViewById(R.id.et_login_verification_code);
		tv_login_send_verification_code = findViewById(R.id.tv_login_send_verification_code);
		tv_top_common_title = findViewById(R.id.tv_top_common_title);

		tv_top_common_title.setText(R.string.login);

	}

	private void initView() {
		tv_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		et_login_phone.setOnKeyListener(this);
		et_login_verification_code.setOnKeyListener(this);
		tv_login_send_verification_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			login();
			break;
		case R.id.tv_register:
			// Passes the same return settings on, so registration can send the user back to the
			// same target.
			RegisterActivity.create(this, backType, clsName, index);
			break;
		case R.id.tv_login_send_verification_code:
			mob = et_login_phone.getText().toString().trim();
			if (mob == null | mob.equals(null) | mob.equals("")) {
				et_login_phone.requestFocus();
				ToastUtils.showToast(getApplicationContext(), getResources()
						.getString(R.string.input_phone));
			} else if (!Tools.isMobile(mob)) {
				et_login_phone.requestFocus();
				ToastUtils.showToast(getApplicationContext(), getResources()
						.getString(R.string.input_correct_phone));
			} else {
				// The dialog is toggled in both getCode callbacks, so every request outcome closes
				// it.
				loadingDialog.show();
				getCode();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sent as the "type" parameter of the sendsms request.
	 */
	private String type = "4";
	/**
	 * Seconds left on the countdown; the handler decrements it before use and resets it to 60 when
	 * it reaches 0.
	 */
	private int count = 60;
	// 验证码倒计时，每秒刷新一次按钮文字
	private Handler codeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			count--;
			if (count > 0) {
				tv_login_send_verification_code.setText("获取中(" + count + "s)");
				tv_login_send_verification_code.setEnabled(false);
				codeHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				tv_login_send_verification_code.requestFocus();
				count = 60;
				tv_login_send_verification_code.setText(getResources()
						.getString(R.string.send_verification_code));
				tv_login_send_verification_code.setEnabled(true);
			}
		}
	};

	/**
	 * 获取短信验证码
	 */
	private void getCode() {
		final HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
		build.addParam("mobile", mob);
		build.addParam("type", type);
		VolleyRequest
				.RequestPost(this,
						Tools.getDomain() + "sendsms", "code", build.getParms(),
						new VolleyInterFace<Result>(Result.class) {
							@Override
							public void onMySuccess(Result result) {
								UIManager.toggleDialog(loadingDialog);
								// Starts the countdown immediately instead of after a delay, so
								// the button is disabled at once.
								codeHandler.sendEmptyMessage(0);
								ToastUtils.showToast(getApplicationContext(),
										"验证码发送成功");
							}

							@Override
							public void onMyError(int status, String info) {
								UIManager.toggleDialog(loadingDialog);
								// Statuses 131, 110, 160, 101 and 102 reset the button text and
								// enable it again; 132 and unknown statuses only show a toast.
								if (status == 131) {
									tv_login_send_verification_code
											.setText(getResources().getString(
													R.string.send_verification_code));
									tv_login_send_verification_code
											.setEnabled(true);
									ToastUtils.showToast(
											getApplicationContext(), "验证码未过期");
								} else if (status == 132) {
									ToastUtils.showToast(
											getApplicationContext(), "发送短信失败");
								} else if (status == 110) {// 图形验证码错误
									tv_login_send_verification_code
											.setText(getResources().getString(
													R.string.send_verification_code));
									tv_login_send_verification_code
											.setEnabled(true);
								} else if (status == 160) {
									tv_login_send_verification_code
											.setText(getResources().getString(
													R.string.send_verification_code));
									tv_login_send_verification_code
											.setEnabled(true);
									// Status 160 shows the server's own message, and only when it
									// is non-empty.
									if (info.length() > 0) {
										ToastUtils.showToast(
												getApplicationContext(), info);
									}
								} else if (status == 101) {// 账号已注册
									tv_login_send_verification_code
											.setText(getResources().getString(
													R.string.send_verification_code));
									tv_login_send_verification_code
											.setEnabled(true);
									ToastUtils.showToast(
											getApplicationContext(), "账号已注册");
								} else if (status == 102) {// 账号未注册
									tv_login_send_verification_code
											.setText(getResources().getString(
													R.string.send_verification_code));
									tv_login_send_verification_code
											.setEnabled(true);
									ToastUtils.showToast(
											getApplicationContext(), "账号未注册");
								} else {
									ToastUtils.showToast(
											getApplicationContext(), "获取数据错误");
								}
							}
						});

	}

	private void login() {
		mob = et_login_phone.getText().toString().trim();
		verification_code = et_login_verification_code.getText().toString()
				.trim();

		if (mob == null | mob.equals(null) | mob.equals("")) {
			et_login_phone.requestFocus();
			ToastUtils.showToast(getApplicationContext(), getResources()
					.getString(R.string.input_phone));
		} else if (!Tools.isMobile(mob)) {
			et_login_phone.requestFocus();
			ToastUtils.showToast(getApplicationContext(), getResources()
					.getString(R.string.input_correct_phone));
		} else if (verification_code == null
				| verification_code.equals(null) | verification_code.equals("")) {
			et_login_verification_code.requestFocus();
			ToastUtils.showToast(getApplicationContext(), getResources()
					.getString(R.string.input_verification_code));
		} else {
			loadingDialog.show();
			toLogin();
		}
	}

	private void toLogin() {
		final HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
		build.addParam("mob", mob);
		// The device IMEI is sent only as a SHA hash from EncryptUtils.
		build.addParam("ua",
				EncryptUtils.encryptToSHA(Tools
						.getPhoneImei(getApplicationContext())));
		build.addParam("yzm", verification_code);
		VolleyRequest
				.RequestPost(this,
						Tools.getDomain() + "login", "login", build.getParms(),
						new VolleyInterFace<LoginResult>(LoginResult.class) {

							@Override
							public void onMySuccess(LoginResult result) {
								UIManager.toggleDialog(loadingDialog);
								// Called before the new login data is saved.
								MyApplication.instance.removeActivity();
								MyApplication.instance
										.saveLoginUserInfo(result.getData());
								MyApplication.instance
										.saveCurrTime(String.valueOf(System.currentTimeMillis()));
								ToastUtils.showToast(getApplicationContext(),
										"登录成功");
								DebugUtility.showLog("index:" + index);
								// Starts the activity by class name taken from the BACKCLASS
								// extra; with any other backType, HomeActivity opens with 0.
								if (backType == BACK) {
									Intent intent = new Intent()
											.setClassName(
													LoginActivity.this,
													clsName);
									startActivity(intent);
								} else {
									HomeActivity.create(LoginActivity.this, 0);
								}
								// Runs on both paths, so this screen never stays on the back stack
								// after a login.
								finish();
							}

							@Override
							public void onMyError(int status, String info) {
								UIManager.toggleDialog(loadingDialog);
								// Statuses not listed here only toggle the dialog and show
								// nothing.
								if (status == 111) {
									ToastUtils.showToast(
											getApplicationContext(), "验证码错误");
								} else if (status == 102) {
									ToastUtils.showToast(
											getApplicationContext(), "账号未注册");
								} else if (status == 103) {
									ToastUtils.showToast(
											getApplicationContext(), "密码错误");
								} else if (status == 104) {
									ToastUtils.showToast(getApplicationContext(),
											"密码错误，需图形验证码");
								} else if (status == 110) {
									ToastUtils.showToast(getApplicationContext(),
											"图形验证码错误");
								} else if (status == 160) {
									// Shows the server's info text in a sheet; its selection
									// callback does nothing for any choice.
									ServiceErrorDialog
											.showSheet(
													LoginActivity.this,
													new ServiceErrorDialog.OnActionSheetSelected() {
														@Override
														public void onClick(
																int which) {
															switch (which) {
															default:
																break;
															}
														}
													}, null, info);
								} else if (status == 131) {
									ToastUtils.showToast(
											getApplicationContext(), "验证码未过期");
								} else if (status == 132) {
									ToastUtils.showToast(
											getApplicationContext(), "发送短信失败");
								}
							}
						});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tags match those given to RequestPost, so pending send-code and login requests are
		// cancelled with the screen.
		closeRequest("login", "code");
		// Drops pending countdown ticks, so the handler no longer touches the button after
		// destroy.
		codeHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the key-down logs in: the key-up of the same press would post the login again.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN && isFirstGo) {
			login();
		}
		// Returning false lets the key event go on to the default handling of the field.
		return false;
	}

	/**
	 * Leaves INDEX unset, so onCreate falls back to 1.
	 */
	public static void create(Context context, int backType,String activityName) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(BACKTYPE, backType);
		intent.putExtra(BACKCLASS, activityName);
		DebugUtility.showLog(activityName);
		context.startActivity(intent);
	}

}
