/*
 * Runs the login flows against an HTTP server started as a separate java process for the whole
 * class. The test reads the server's console to learn each SMS code. Volley replies reach the main
 * looper as posted tasks, so await idles that looper until the expected toast count is reached.
 * The helpers chain as type, sendCode, then logIn. Each test uses its own mobile number, because
 * the process lives across tests and refuses a second code while one is valid.
 */
package com.sylelor.fzz.activity;

import static com.sylelor.fzz.activity.ScreensTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sylelor.fzz.R;
import com.sylelor.fzz.config.MyApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SMS code, login and invite rules against the server's replacement, started here as the README says. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	/**
	 * printed reads the process's merged stdout and stderr.
	 */
	static Process server;
	static BufferedReader printed;

	@BeforeClass
	public static void startServer() throws Exception {
		// The relative path needs the project root as the working directory.
		server = new ProcessBuilder("java", "stubs/FzzServer.java").redirectErrorStream(true).start();
		printed = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Waits for the server's first printed line before any test sends a request.
		printed.readLine();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.destroy();
		// waitFor makes sure the process has ended and its port is free.
		server.waitFor();
	}

	/** Runs the main looper until that many toasts have shown, for at most 5 s. */
	static void await(int toasts) throws Exception {
		// 100 rounds of 50 ms give the 5 s limit; on timeout this returns quietly and the next
		// assertion fails instead.
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() < toasts; i++) {
			Thread.sleep(50);
			// Robolectric's paused main looper runs posted replies only when idled.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Sends the code from the login screen; returns the code the server printed. */
	static String sendCode(Activity login, String mobile) throws Exception {
		type(login, R.id.et_login_phone, mobile);
		login.findViewById(R.id.tv_login_send_verification_code).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// One toast more than before marks the reply, so this works after earlier toasts.
		await(ShadowToast.shownToastCount() + 1);
		assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		String line;
		// Skips other output until this number's line; if the stream ends first, readLine gives
		// null and this throws.
		while (!(line = printed.readLine()).startsWith("SMS " + mobile)) {
		}
		// The code is the last space-separated field, e.g. "SMS 13800000001 042917" gives 042917.
		return line.substring(line.lastIndexOf(' ') + 1);
	}

	static void logIn(Activity login, String mobile) throws Exception {
		type(login, R.id.et_login_verification_code, sendCode(login, mobile));
		login.findViewById(R.id.tv_login).performClick();
		// Two toasts in total: the send-code success and the login result.
		await(2);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendCodeCountsDownAndRefusesAnotherWhileValid() throws Exception {
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		TextView button = login.findViewById(R.id.tv_login_send_verification_code);
		sendCode(login, "13800000001");
		assertEquals("获取中(59s)", button.getText().toString());
		assertFalse(button.isEnabled());
		// Advancing the looper clock runs the whole countdown without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(button.isEnabled());
		button.performClick();
		await(2);
		// The first code is still valid, so the server's refusal message is toasted.
		assertEquals("验证码未过期", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendCodeNeedsAMobileNumber() {
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		// An empty or too-short number is rejected locally with a toast, so no request and no
		// dialog start.
		for (String[] c : new String[][] {{"", "请输入手机号"}, {"1380000", "请输入正确的手机号"}}) {
			type(login, R.id.et_login_phone, c[0]);
			login.findViewById(R.id.tv_login_send_verification_code).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void enterLogsInSavesUserAndOpensHome() throws Exception {
		// A screen opened before login; a successful login is expected to close it along with
		// login.
		Activity kept = Robolectric.setupActivity(RegisterActivity.class);
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.et_login_verification_code, sendCode(login, "13800000002"));
		View field = login.findViewById(R.id.et_login_verification_code);
		// Enter in the code field should log in like the button; both key down and key up are
		// sent.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// Only two toasts are expected, so this waits the full 5 s, and the count check then
		// proves that no third toast appeared.
		await(3);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		// The URL was built from the request's Host header and saved under its own key.
		assertEquals("http://localhost:8090/inviterules", MyApplication.user.getString("inviterules", null));
		assertNotNull(MyApplication.user.getString("currTime", null));
		assertTrue(kept.isFinishing() && login.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void loginWithBackTypeOpensTheNamedActivity() throws Exception {
		Intent intent = new Intent().putExtra(LoginActivity.BACKTYPE, LoginActivity.BACK)
				.putExtra(LoginActivity.BACKCLASS, ModifyPasswordNextActivity.class.getName());
		// With BACK and a class name, login is expected to open that class instead of Home.
		logIn(Robolectric.buildActivity(LoginActivity.class, intent).setup().get(), "13800000003");
		assertEquals(ModifyPasswordNextActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void loginRefusesEmptyOrWrongCode() throws Exception {
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.et_login_phone, "13800000004");
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// A wrong code reaches the server; its non-success status goes to onMyError, and the
		// screen stays open.
		type(login, R.id.et_login_verification_code, "000000");
		login.findViewById(R.id.tv_login).performClick();
		await(2);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void leavingLoginCancelsItsRequests() throws Exception {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		type(controller.get(), R.id.et_login_phone, "13800000006");
		controller.get().findViewById(R.id.tv_login_send_verification_code).performClick();
		// Destroying login before the reply arrives should cancel the tagged request, so no toast
		// ever shows.
		controller.pause().stop().destroy();
		await(1);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void inviteRulesLoadsThePageSavedAtLogin() throws Exception {
		logIn(Robolectric.setupActivity(LoginActivity.class), "13800000005");
		Activity rules = Robolectric.setupActivity(InvitedDoubtActivity.class);
		WebView web = rules.findViewById(R.id.wb_anapprentice_doubt);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(MyApplication.user.getString("inviterules", null), url);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		client.onPageStarted(web, url, null);
		// onLoadResource between start and finish marks the page as loaded, so the fallback stays
		// hidden.
		client.onLoadResource(web, url);
		client.onPageFinished(web, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, rules.findViewById(R.id.tv_anapprentice_doubt).getVisibility());
		// A tel link is expected to be handled by the app, returning true, and not loaded in the
		// WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000000000"));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Ordinary links load in the same WebView.
		client.shouldOverrideUrlLoading(web, url + "?page=2");
		assertEquals(url + "?page=2", shadowOf(web).getLastLoadedUrl());
		rules.findViewById(R.id.iv_top_common_return).performClick();
		assertTrue(rules.isFinishing());
	}
}
