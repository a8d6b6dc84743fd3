// Stand-in for the union SDK's channel plug-in base class; the union host program and its server are not rebuilt.
package com.obvadex.union.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;

import java.util.Hashtable;

public abstract class AbsSdkPlugin {
	/** What the host hears of the plug-in's login and pay. */
	public interface ResultListener {
		void onLoginSuccess(UserInfo user);

		void onLoginFailed(String msg);

		void onPaySuccess();

		void onPayFailed(String msg);
	}

	/** The union server's answer to a login check. */
	public static class TokenVerifyResponse {
		private final boolean success;
		private final String respMsg;
		private final String userId;

		public TokenVerifyResponse(boolean success, String respMsg, String userId) {
			this.success = success;
			this.respMsg = respMsg;
			this.userId = userId;
		}

		public boolean isSuccess() {
			return success;
		}

		public String getRespMsg() {
			return respMsg;
		}

		public String getUserId() {
			return userId;
		}
	}

	protected Context mContext;
	private ResultListener resultListener;
	private Activity currentActivity;
	private UserInfo currentUser;

	public AbsSdkPlugin(Context context) {
		mContext = context;
	}

	public void setResultListener(ResultListener listener) {
		resultListener = listener;
	}

	public abstract void login(Activity activity);

	public abstract void pay(Activity activity, PayInfo payInfo);

	public void onApplicationCreate(Application app) {
	}

	public void onEnterGame(RoleInfo roleInfo) {
	}

	public void onRoleInfoChange(RoleInfo roleInfo) {
	}

	public void onStop(Activity activity) {
	}

	public void onResume(Activity activity) {
		currentActivity = activity;
	}

	public void onDestroy(Activity activity) {
	}

	/** The channel shows no exit dialog of its own: the game may exit at once. */
	public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
		listener.onExit();
	}

	protected Activity getCurrentActivity() {
		return currentActivity;
	}

	protected void notifyLoginSuccess(UserInfo user) {
		resultListener.onLoginSuccess(user);
	}

	protected void notifyLoginFailed(String msg) {
		resultListener.onLoginFailed(msg);
	}

	protected void notifyPaySuccess() {
		resultListener.onPaySuccess();
	}

	protected void notifyPayFailed(String msg) {
		resultListener.onPayFailed(msg);
	}

	/** The key under which the host knows this channel's user. */
	protected String createUniqueKey(String userName) {
		return userName;
	}

	/** Stands in for the union server's login check, with no network: username and sign must be given. */
	protected TokenVerifyResponse tokenVerify(Activity activity, String userid, Hashtable<String, Object> params)
			throws Exception {
		for (String key : new String[] {"username", "sign"}) {
			Object value = params.get(key);
			if (value == null || TextUtils.isEmpty(value.toString())) {
				return new TokenVerifyResponse(false, "登录校验失败：缺少 " + key, null);
			}
		}
		return new TokenVerifyResponse(true, "", userid);
	}

	protected UserInfo createUsdkUserInfo(TokenVerifyResponse resp) {
		return new UserInfo(resp.getUserId());
	}

	protected void setCurrentUser(UserInfo user) {
		currentUser = user;
	}

	protected void runOnUiThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** Starts the app anew from its launcher activity. */
	protected void restartApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
