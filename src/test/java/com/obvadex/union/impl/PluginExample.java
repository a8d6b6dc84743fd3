/*
 * Runs the plug-in from start to finish under Robolectric and prints what happens instead of
 * asserting. The run follows app start, login through the wancms dialog, role reports, pay, stop
 * and resume, logout, exit and destroy. A one-count latch lets it wait up to five seconds for the
 * login answer before going on. Pay and exit results print from their callbacks as they arrive.
 * The typed account comes from the system property "account", which defaults to player1.
 */
package com.obvadex.union.impl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.wancms.sdk.WancmsSDKManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Does the union host's part: creates both plug-ins and drives each job, printing each result. */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
	private final CountDownLatch loginResult = new CountDownLatch(1);
	private Activity activity;

	@Test
	public void run() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The splash plug-in is only constructed; nothing else is called on it.
		new EGameQingChengSplashPlugin(activity);
		EGameQingChengSDKPlugin plugin = new EGameQingChengSDKPlugin(activity);
		plugin.setResultListener(new AbsSdkPlugin.ResultListener() {
			public void onLoginSuccess(UserInfo user) {
				System.out.println("login success: user id " + user.getUserId());
				loginResult.countDown();
			}

			public void onLoginFailed(String msg) {
				System.out.println("login failed: " + msg);
				loginResult.countDown();
			}

			public void onPaySuccess() {
				System.out.println("pay success");
			}

			public void onPayFailed(String msg) {
				System.out.println("pay failed: " + msg);
			}
		});
		// Called in app start order: the application first, then the activity's resume, before any
		// login.
		plugin.onApplicationCreate(activity.getApplication());
		plugin.onResume(activity);

		plugin.login(activity);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(System.getProperty("account", "player1"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The false return after a timeout is ignored, so the run goes on even if no login answer
		// came.
		loginResult.await(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		printFloatView("after login");

		WancmsSDKManager wancms = WancmsSDKManager.getInstance(activity);
		plugin.onEnterGame(new RoleInfo("1001", "Server 1", "r42", "Hero", "10"));
		printRole("after onEnterGame", wancms);
		// The role name is empty here, so the print after it is expected to keep Hero while the
		// level becomes 11.
		plugin.onRoleInfoChange(new RoleInfo("1001", "Server 1", "r42", "", "11"));
		printRole("after onRoleInfoChange", wancms);

		// The pay result prints from the listener. The wancms manager used here answers every
		// payment unpaid, so this prints a pay failure.
		plugin.pay(activity, new PayInfo("Gems", "{\"money\":\"6\",\"productname\":\"Gem pack\","
				+ "\"productdesc\":\"60 gems\",\"roleid\":\"r42\",\"serverid\":\"1001\",\"attach\":\"order-1\"}"));

		plugin.onStop(activity);
		printFloatView("after onStop");
		plugin.onResume(activity);
		printFloatView("after onResume");
		// Child 0 of the content view is the float view, since the activity has no layout.
		// Clicking it logs out and restarts the app.
		content().getChildAt(0).performClick();
		System.out.println("logout restarted the app with " + shadowOf(activity).getNextStartedActivity());

		plugin.exit(activity, null, new OnExitListener() {
			public void onExit() {
				System.out.println("exit: the game may exit");
			}
		});
		// Called last: it removes the float view and releases the wancms manager, because this
		// class has no @After.
		plugin.onDestroy(activity);
	}

	private ViewGroup content() {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	private void printFloatView(String when) {
		System.out.println("float view " + when + ": " + (content().getChildCount() > 0 ? "shows" : "hidden"));
	}

	private static void printRole(String when, WancmsSDKManager wancms) {
		System.out.println("wancms role " + when + ": server " + wancms.serverId + " (" + wancms.serverName + "), role "
				+ wancms.roleId + " " + wancms.roleName + " level " + wancms.roleLevel);
	}
}
