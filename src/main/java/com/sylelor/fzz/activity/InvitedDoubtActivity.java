/*
 * Shows the invite-rules web page in a WebView, taking its URL from the stored user map under
 * "inviterules", with a loading dialog from creation until the page finishes. When there is no
 * network, initData is skipped and a toast is shown instead. MyWebViewClient shares the
 * mIsLoadResource flag with its callbacks: onPageStarted clears it, onLoadResource sets it, and
 * onPageFinished or onReceivedError show the fallback text view when no resource was loaded in
 * between. WebView pause and resume are forwarded through reflection, and onDestroy detaches and
 * destroys the WebView.
 */
package com.sylelor.fzz.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelor.fzz.R;
import com.sylelor.fzz.activity.bean.BaseActivity;
import com.sylelor.fzz.config.MyApplication;
import com.sylelor.fzz.tools.DebugUtility;
import com.sylelor.fzz.tools.NetManager;
import com.sylelor.fzz.tools.ToastUtils;
import com.sylelor.fzz.tools.UIManager;

import java.lang.reflect.InvocationTargetException;

public class InvitedDoubtActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_top_common_return;
	private TextView tv_top_common_title;
	private TextView tv_anapprentice_doubt;
	private WebView wb_anapprentice_doubt;
	private String url;
	private Dialog loadingDialog;
	private WebSettings settings;
	/**
	 * 标记是否加载资源
	 */
	private boolean mIsLoadResource = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_doubt);
		loadingDialog = UIManager.getLoadingDialog(this);
		loadingDialog.show();
		findView();
		initView();
		// The map value is cast straight to String; any non-String value under this key throws
		// ClassCastException here.
		url = (String) MyApplication.user.getAll().get("inviterules");
		// Offline, initData never runs, so the WebView gets no settings, no client and no URL, and
		// the dialog is toggled at once.
		if (NetManager.isNetworkConnected(getApplicationContext()))
			initData();
		else {
			UIManager.toggleDialog(loadingDialog);
			ToastUtils.cancelToast();
			ToastUtils.showToast(getApplicationContext(),
					getResources().getString(R.string.no_network_prompt));
		}
	}

	private void findView() {
		tv_top_common_title = findViewById(R.id.tv_top_common_title);
		iv_top_common_return = findViewById(R.id.iv_top_common_return);
		tv_anapprentice_doubt = findViewById(R.id.tv_anapprentice_doubt);
		wb_anapprentice_doubt = findViewById(R.id.wb_anapprentice_doubt);

		tv_top_common_title.setText(R.string.anapprentice_doubt);
		iv_top_common_return.setVisibility(View.VISIBLE);

	}

	private void initView() {
		iv_top_common_return.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		settings = wb_anapprentice_doubt.getSettings();
		settings.setLoadWithOverviewMode(true);
		// 支持javascript
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setUseWideViewPort(true);
		wb_anapprentice_doubt.setWebChromeClient(new WebChromeClient());
		// 支持通过JS打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 缓存模式
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wb_anapprentice_doubt.loadUrl(url);
		DebugUtility.showLog("接收的url" + url);
		wb_anapprentice_doubt.setWebViewClient(new MyWebViewClient());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_common_return:
			finish();
			break;
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// Reset per page, so resources loaded by an earlier page cannot hide the fallback text
			// for this one.
			mIsLoadResource = false;
			wb_anapprentice_doubt.setVisibility(View.VISIBLE);
			tv_anapprentice_doubt.setVisibility(View.GONE);

			DebugUtility.showLog("onPageStarted" + mIsLoadResource);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			UIManager.toggleDialog(loadingDialog);
			wb_anapprentice_doubt.setVisibility(View.VISIBLE);
			// If no onLoadResource arrived between start and finish, the page is treated as empty
			// and the fallback text is shown under the WebView.
			if (!mIsLoadResource) {
				tv_anapprentice_doubt.setVisibility(View.VISIBLE);
			}

			DebugUtility.showLog("onPageFinished" + mIsLoadResource);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL containing "tel:" anywhere is dropped without being loaded; every other URL
			// reloads in this same WebView. Returning true in both cases keeps the system from
			// handling the link.
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			mIsLoadResource = true;
			super.onLoadResource(view, url);
			DebugUtility.showLog("onLoadResource" + mIsLoadResource);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// An error after a resource has loaded leaves the text hidden; only a page that loaded
			// nothing shows it.
			if (!mIsLoadResource) {
				tv_anapprentice_doubt.setVisibility(View.VISIBLE);
			}
			DebugUtility.showLog("onReceivedError" + mIsLoadResource);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The WebView's public onPause is called by reflection; any failure is only printed, so
		// the activity keeps pausing normally.
		try {
			wb_anapprentice_doubt.getClass()
					.getMethod("onPause", (Class[]) null)
					.invoke(wb_anapprentice_doubt, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			wb_anapprentice_doubt.getClass()
					.getMethod("onResume", (Class[]) null)
					.invoke(wb_anapprentice_doubt, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its parent before destroy so the layout no longer holds it
		// once it is torn down.
		if (wb_anapprentice_doubt != null) {
			ViewGroup vp = (ViewGroup) wb_anapprentice_doubt.getParent();
			if (vp != null) {
				vp.removeView(wb_anapprentice_doubt);
			}
			wb_anapprentice_doubt.removeAllViews();
			wb_anapprentice_doubt.destroy();
		}
	}
}
