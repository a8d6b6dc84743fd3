/*
 * Tests the channel plug-in under Robolectric by acting as the union host. Each test wires a
 * result listener that turns every callback into one string on a shared queue. It then drives the
 * plug-in through the wancms login dialog, pay, role reports, lifecycle calls and exit, and checks
 * the queued strings and the activity's content view. The login helper waits on the queue with a
 * timeout and idles the main looper before and after the wait, so posted work has run by the time
 * a test checks anything.
 */
package com.obvadex.union.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.AbsSdkPlugin.TokenVerifyResponse;
import com.wancms.sdk.WancmsSDKManager;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;

import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EGameQingChengSDKPluginTest {
	/**
	 * Server pay data in JSON with roleid r1, money 6 and serverid s1. When a test also reports a
	 * role, showPay is expected to get these values, as in "r1 6 s1 Gems".
	 */
	private static final String PAY_DATA = "{\"money\":\"6\",\"productname\":\"Coins\",\"roleid\":\"r1\",\"serverid\":\"s1\"}";
	/** What the host heard, in order; the login check answers from a thread of its own. */
	private final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
	/**
	 * A fresh activity for each test, built in setUp. It is also the activity the tests hand to
	 * WancmsSDKManager.getInstance.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Releases the shared wancms manager after each test. PaidManager installs itself as that
		// shared instance, so without this its paid answer and any float view would carry into
		// later tests.
		WancmsSDKManager.getInstance(activity).recycle();
	}

	@Test
	public void loginWithTypedAccountShowsFloatView() throws Exception {
		// login returns the first queued string, "login " plus the user id, so the typed account
		// comes back as the user id. floatView then finds the button the plug-in added to the
		// content view.
		assertEquals("login player1", login(host(new EGameQingChengSDKPlugin(activity)), "player1"));
		assertTrue(floatView() instanceof Button);
	}

	@Test
	public void loginFailures() throws Exception {
		CheckedPlugin plugin = host(new CheckedPlugin(activity));
		// An empty account fails inside the wancms dialog. The expected text is a fixed prefix
		// followed by the dialog's own message.
		assertEquals("login failed 登录失败：账号不能为空", login(plugin, ""));
		plugin.response = new TokenVerifyResponse(false, "sign rejected", null);
		assertEquals("login failed sign rejected", login(plugin, "player1"));
		assertNull(floatView());
		// A null response and a thrown exception both end in the same generic message, so the
		// exception text never reaches the host.
		plugin.response = null;
		assertEquals("login failed 登录失败.", login(plugin, "player1"));
		plugin.failure = new Exception("server down");
		assertEquals("login failed 登录失败.", login(plugin, "player1"));
	}

	@Test
	public void payAfterLoginReportsUnpaid() throws Exception {
		EGameQingChengSDKPlugin plugin = host(new EGameQingChengSDKPlugin(activity));
		login(plugin, "player1");
		// With the default manager, showPay answers unpaid. The expected text ends in two dots,
		// unlike the one-dot message for malformed data in a later test, which tells the two
		// failure paths apart.
		plugin.pay(activity, new PayInfo("", PAY_DATA));
		assertEquals("pay failed 支付失败..", results.poll());
	}

	@Test
	public void paidUsesPayInfoNameAndOrderRoleElseReportedOne() throws Exception {
		// Built before the plug-in so that its constructor has already replaced the shared
		// instance, and every later getInstance call returns it.
		PaidManager paid = new PaidManager();
		EGameQingChengSDKPlugin plugin = host(new EGameQingChengSDKPlugin(activity));
		login(plugin, "player1");
		plugin.onEnterGame(new RoleInfo("s7", "Server 7", "r7", "Hero", "3"));
		plugin.pay(activity, new PayInfo("Gems", PAY_DATA));
		assertEquals("paid", results.poll());
		// Trace: PAY_DATA carries roleid r1, money 6 and serverid s1, and PayInfo carries the name
		// Gems. So the order's role beats r7/s7 from onEnterGame, and the data's productname Coins
		// loses to Gems.
		assertEquals("r1 6 s1 Gems", paid.asked);
		// Data with only money leaves role and server to the reported role, so they fall back to
		// r7 and s7 from onEnterGame.
		plugin.pay(activity, new PayInfo("Gems", "{\"money\":\"6\"}"));
		assertEquals("r7 6 s7 Gems", paid.asked);
	}

	@Test
	public void payWithoutLoginOrDataIsSilentAndMalformedDataFails() throws Exception {
		EGameQingChengSDKPlugin plugin = host(new EGameQingChengSDKPlugin(activity));
		// Pay before login is expected to add nothing to the queue. So is pay with empty data
		// after login, and the isEmpty check below covers both.
		plugin.pay(activity, new PayInfo("", PAY_DATA));
		login(plugin, "player1");
		plugin.pay(activity, new PayInfo("", ""));
		assertTrue(results.isEmpty());
		// "{money" is not valid JSON and gives the one-dot failure text.
		plugin.pay(activity, new PayInfo("", "{money"));
		assertEquals("pay failed 支付失败.", results.poll());
	}

	@Test
	public void roleChangeKeepsEarlierValuesForEmptyOnes() throws Exception {
		EGameQingChengSDKPlugin plugin = host(new EGameQingChengSDKPlugin(activity));
		login(plugin, "player1");
		WancmsSDKManager wancms = WancmsSDKManager.getInstance(activity);
		plugin.onEnterGame(new RoleInfo("s1", "Server 1", "r1", "Hero", "5"));
		// Empty strings in a role change keep the earlier server name, role name and level, while
		// the non-empty ids replace theirs. The result is "s2 Server 1 r2 Hero 5".
		plugin.onRoleInfoChange(new RoleInfo("s2", "", "r2", "", ""));
		assertEquals("s2 Server 1 r2 Hero 5",
				wancms.serverId + " " + wancms.serverName + " " + wancms.roleId + " " + wancms.roleName + " " + wancms.roleLevel);
	}

	@Test
	public void logoutFromFloatViewRestartsApp() throws Exception {
		login(host(new EGameQingChengSDKPlugin(activity)), "player1");
		// A click on the float view counts as logout. The test expects the application to start a
		// launcher MAIN intent.
		floatView().performClick();
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void floatViewFollowsActivityAndDestroyReleasesSdk() throws Exception {
		EGameQingChengSDKPlugin plugin = host(new EGameQingChengSDKPlugin(activity));
		login(plugin, "player1");
		WancmsSDKManager wancms = WancmsSDKManager.getInstance(activity);
		// onStop is expected to hide the float view and onResume to show it again. onDestroy hides
		// it and releases the manager, so getInstance then builds a new one.
		plugin.onStop(activity);
		assertNull(floatView());
		plugin.onResume(activity);
		assertNotNull(floatView());
		plugin.onDestroy(activity);
		assertNull(floatView());
		assertNotSame(wancms, WancmsSDKManager.getInstance(activity));
	}

	@Test
	public void exitTellsListener() {
		// A one-element array lets the anonymous listener set a flag the test can read. exit must
		// call back before it returns, since nothing waits.
		final boolean[] told = {false};
		host(new EGameQingChengSDKPlugin(activity)).exit(activity, null, new OnExitListener() {
			@Override
			public void onExit() {
				told[0] = true;
			}
		});
		assertTrue(told[0]);
	}

	/** Joins the plug-in as the host does: the result listener set, then onResume. */
	private <T extends EGameQingChengSDKPlugin> T host(T plugin) {
		// Every callback becomes one string in results, so a test compares what the host heard as
		// text, in arrival order.
		plugin.setResultListener(new AbsSdkPlugin.ResultListener() {
			@Override
			public void onLoginSuccess(UserInfo user) {
				results.add("login " + user.getUserId());
			}

			@Override
			public void onLoginFailed(String msg) {
				results.add("login failed " + msg);
			}

			@Override
			public void onPaySuccess() {
				results.add("paid");
			}

			@Override
			public void onPayFailed(String msg) {
				results.add("pay failed " + msg);
			}
		});
		plugin.onResume(activity);
		return plugin;
	}

	/** Types the account into the wancms dialog, presses its login button and waits for the result. */
	private String login(EGameQingChengSDKPlugin plugin, String account) throws InterruptedException {
		plugin.login(activity);
		// The latest dialog is the one login just showed, and its custom view is the account
		// field.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(account);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs anything the button click posted to the main looper before the wait begins.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null if nothing arrives within 5 seconds, so a missing callback shows up as a
		// null result in assertEquals.
		String result = results.poll(5, TimeUnit.SECONDS);
		// Idles again so that work posted together with the result, such as adding the float view,
		// runs before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private View floatView() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The bare activity has no layout, so the only child of android.R.id.content is the float
		// view. Null means no float view is shown.
		return content.getChildCount() > 0 ? content.getChildAt(0) : null;
	}

	/**
	 * Overrides the login check so each test picks the answer. It throws failure if that is set,
	 * and otherwise returns response as is, null included. Both fields can be changed between
	 * logins.
	 */
	private static class CheckedPlugin extends EGameQingChengSDKPlugin {
		TokenVerifyResponse response;
		Exception failure;

		CheckedPlugin(Context context) {
			super(context);
		}

		@Override
		protected TokenVerifyResponse tokenVerify(Activity activity, String userid, Hashtable<String, Object> params)
				throws Exception {
			if (failure != null) {
				throw failure;
			}
			return response;
		}
	}

	/** Answers paid, which the wancms stand-in never does, and keeps what showPay was asked. */
	private static class PaidManager extends WancmsSDKManager {
		String asked;

		PaidManager() {
			// Replaces the shared singleton, so getInstance hands out this manager until recycle
			// clears it.
			instance = this;
		}

		@Override
		public void showPay(Activity activity, String roleId, String money, String serverId, String productdesc,
				String productname, String attach, OnPaymentListener listener) {
			// Records role, money, server and product name in the order the assertions spell them.
			asked = roleId + " " + money + " " + serverId + " " + productname;
			// Calls back synchronously, so "paid" is already queued when pay returns, and a poll
			// without a timeout finds it.
			listener.paymentSuccess(new PaymentCallbackInfo(money, "ok"));
		}
	}
}
