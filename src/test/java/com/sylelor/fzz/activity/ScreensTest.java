/*
 * Robolectric tests of the links between screens, with no network round trips. Each test builds an
 * activity and clicks a view. It then checks either the intent recorded by the shadow application
 * or the view's state. nextStarted and title are shared helpers, and ServerJobsTest imports
 * nextStarted.
 */
package com.sylelor.fzz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sylelor.fzz.R;
import com.sylelor.fzz.config.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens and their links; no server runs here. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static Intent nextStarted() {
		// Takes the oldest intent recorded by startActivity and not yet read, or null if there is
		// none, so repeated calls see the starts in order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String title(Activity activity) {
		// Expects the screen's layout to hold the shared top-bar title, else findViewById gives
		// null and this throws.
		return ((TextView) activity.findViewById(R.id.tv_top_common_title)).getText().toString();
	}

	@Test
	public void launcherAndCreateOpenLogin() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The manifest must name LoginActivity as the launcher.
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		// Any started activity serves as the context; the started intent lands on the application
		// shadow that nextStarted reads.
		LoginActivity.create(Robolectric.setupActivity(HomeActivity.class), LoginActivity.BACK,
				HomeActivity.class.getName());
		Intent intent = nextStarted();
		assertEquals(HomeActivity.class.getName(), intent.getStringExtra(LoginActivity.BACKCLASS));
		// The intent that create built is fed back in, checking that it starts the login screen
		// with its title.
		assertEquals("登录", title(Robolectric.buildActivity(LoginActivity.class, intent).setup().get()));
	}

	@Test
	public void registerOpensWithExtrasAndCloses() {
		Intent login = new Intent().putExtra(LoginActivity.BACKTYPE, LoginActivity.BACK)
				.putExtra(LoginActivity.BACKCLASS, "x.Y");
		// Login gets a back type and class so the test can check that the register link copies
		// them into its own intent.
		Robolectric.buildActivity(LoginActivity.class, login).setup().get()
				.findViewById(R.id.tv_register).performClick();
		Intent intent = nextStarted();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(LoginActivity.BACK, intent.getIntExtra(LoginActivity.BACKTYPE, 0));
		assertEquals("x.Y", intent.getStringExtra(LoginActivity.BACKCLASS));
		// The register link is expected to pass index 1; a missing extra would read as the default
		// 0.
		assertEquals(1, intent.getIntExtra(LoginActivity.INDEX, 0));
		Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		assertEquals("注册", title(register));
		register.findViewById(R.id.iv_top_common_return).performClick();
		// isFinishing turns true as soon as finish() runs, before onDestroy.
		assertTrue(register.isFinishing());
	}

	@Test
	public void homeLeadsToInviteRulesAndPassword() {
		HomeActivity.create(Robolectric.setupActivity(LoginActivity.class), 0);
		Activity home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().get();
		home.findViewById(R.id.tv_home_invited_doubt).performClick();
		assertEquals(InvitedDoubtActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.tv_home_modify_password).performClick();
		assertEquals(ModifyPasswordNextActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void modifyPasswordButtonsClose() {
		// The confirm button and the return arrow are checked in turn, each on a fresh activity,
		// since the first click finishes it.
		for (int id : new int[] {R.id.tv_verification_code_sure, R.id.iv_top_common_return}) {
			Activity activity = Robolectric.buildActivity(ModifyPasswordNextActivity.class).setup().get();
			assertEquals("修改密码", title(activity));
			activity.findViewById(id).performClick();
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void inviteRulesFallbackWhenNothingLoaded() {
		// InvitedDoubtActivity is expected to read its URL from this preference; the Robolectric
		// WebView only records the URL and fetches nothing.
		MyApplication.user.edit().putString("inviterules", "http://localhost/rules").apply();
		Activity activity = Robolectric.buildActivity(InvitedDoubtActivity.class).setup().get();
		WebView web = activity.findViewById(R.id.wb_anapprentice_doubt);
		View fallback = activity.findViewById(R.id.tv_anapprentice_doubt);
		// The page callbacks are driven by hand through the client the activity installed.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, "http://localhost/rules", null);
		client.onPageFinished(web, "http://localhost/rules");
		// Start then finish with no onLoadResource in between is expected to close the dialog and
		// show the fallback text. In ServerJobsTest, a loaded resource keeps the fallback hidden.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, fallback.getVisibility());
		client.onPageStarted(web, "http://localhost/rules", null);
		// A new page start hides the fallback again, and a load error shows it.
		assertEquals(View.GONE, fallback.getVisibility());
		client.onReceivedError(web, -2, "down", "http://localhost/rules");
		assertEquals(View.VISIBLE, fallback.getVisibility());
	}

	@Test
	public void inviteRulesWithoutNetworkLoadsNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes NetManager.isNetworkConnected false.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity activity = Robolectric.buildActivity(InvitedDoubtActivity.class).setup().get();
		// Offline, the screen is expected to toast and close its dialog without loading any URL.
		assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf((WebView) activity.findViewById(R.id.wb_anapprentice_doubt)).getLastLoadedUrl());
	}
}
