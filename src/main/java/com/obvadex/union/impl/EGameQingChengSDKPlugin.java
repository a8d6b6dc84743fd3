/*
 * Connects the game-facing plugin base to WancmsSDKManager. login opens the manager's login
 * screen, and on success it verifies the returned username, sign and login time on a new thread
 * through tokenVerify. It then stores and reports the user and shows the float view on the UI
 * thread. pay reads server-supplied JSON and forwards it to showPay. Role data from enter-game and
 * role-change calls is cached in fields, which pay also uses as defaults. Since the manager is
 * only obtained in login, the null-checked calls do nothing before the first login.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.wancms.sdk.WancmsSDKManager;
import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class EGameQingChengSDKPlugin extends AbsSdkPlugin {
	/**
	 * Assigned only in login; pay, onStop, onResume and onDestroy skip their manager calls while
	 * this is null.
	 */
	private WancmsSDKManager sdkmanager;

	public EGameQingChengSDKPlugin(Context context) {
		super(context);
	}

	/**
	 * These defaults stay until onSubmitGameInfo receives non-empty values.
	 */
	private String serverId = "1";
	private String roleLevel = "1";
	private String roleId = "1";
	private String roleName = "角色1";
	private String serverName = "1";

	@Override
	public void login(final Activity activity) {
		sdkmanager = WancmsSDKManager.getInstance(activity);
		sdkmanager.showLogin(activity, true, new OnLoginListener() {

			@Override
			public void loginError(LoginErrorMsg errorMsg) {
				Log.i("egsdk", "登录失败：" + errorMsg.msg);
				notifyLoginFailed("登录失败：" + errorMsg.msg);
			}

			@Override
			public void loginSuccess(final LogincallBack logincallback) {
				final String userName = logincallback.username;
				final String sign = logincallback.sign;
				final long loginTime = logincallback.logintime;
				Log.i("egsdk", "username = " + userName + ", loginTime = " + loginTime);
				// Verification runs off the login callback; the only UI work is posted back
				// through runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String userid = createUniqueKey(userName);
							Hashtable<String, Object> params = new Hashtable<String, Object>();
							params.put("username", userName);
							params.put("sign", sign);
							params.put("logintime", loginTime);
							// The activity is looked up when verification runs, not taken from the
							// login argument.
							Activity activity = getCurrentActivity();
							TokenVerifyResponse resp = tokenVerify(activity,userid, params);
							// A null response and any thrown exception both end in the same
							// generic failure message.
							if (resp != null) {
								if (resp.isSuccess()) {
									UserInfo ui = createUsdkUserInfo(resp);
									// The user is stored before listeners are notified of success.
									setCurrentUser(ui);
									notifyLoginSuccess(ui);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The manager is checked again because this runs later
											// on the UI thread.
											if (sdkmanager != null) {
												sdkmanager.showFloatView(onLogoutListener);
											}
										}
									});
								} else {
									notifyLoginFailed(resp.getRespMsg());
								}
							} else {
								notifyLoginFailed("登录失败.");
							}
						} catch (Exception e) {
							e.printStackTrace();
							notifyLoginFailed("登录失败.");
						}
					}
				}).start();

			}
		});
	}
	// Restarts the app after the user logs out from the float view
	private OnLogoutListener onLogoutListener = new OnLogoutListener() {
		@Override
		public void logoutSuccess(LogoutcallBack callback) {
			// Logging out from the float view restarts the app using the plugin's context.
			restartApp(mContext);
		}

		@Override
		public void logoutError(LogoutErrorMsg errorMsg) {
		}
	};

	@Override
	public void onApplicationCreate(Application app) {

	}
	@Override
	public void pay(Activity activity, final PayInfo payParams) {
		final String serverPayData = payParams.getServerPayData();
		// With empty pay data or no prior login, nothing is shown and neither success nor failure
		// is reported.
		if (!TextUtils.isEmpty(serverPayData) && sdkmanager != null) {
			try {
				JSONObject job = new JSONObject(serverPayData);
				String money = job.optString("money");
				String productname = job.optString("productname");
				// A non-empty product name from PayInfo overrides the one in the JSON.
				if (!TextUtils.isEmpty(payParams.getProductName())){
					productname = payParams.getProductName();
				}
				String productdesc = job.optString("productdesc");
				// For example, JSON without "roleid" before any role submission sends the default
				// "1"; after submission it sends the cached role id.
				String roleid = job.optString("roleid", roleId);
				String serverid = job.optString("serverid", serverId);
				String attach = job.optString("attach");

				Log.i("egsdk","money = " + money + ", roleid = " + roleid + ",serverid = " + serverid + ",productname = " + productname);
				sdkmanager.showPay(activity, roleid,money, serverid, productdesc, productname, attach, new OnPaymentListener() {
					@Override
					public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
						Log.i("egsdk","充值成功" + callbackInfo.money + "消息提示:" + callbackInfo.msg);
						notifyPaySuccess();
					}
					@Override
					public void paymentError(PaymentErrorMsg errorMsg) {
						Log.i("egsdk","失败code:" + errorMsg.code + "  ErrorMsg:" + errorMsg.msg + "  金额" + errorMsg.money);
						notifyPayFailed("支付失败..");
					}
				});
			}catch(Exception e){
				e.printStackTrace();
				Log.i("egsdk", "" + e.getMessage());
				notifyPayFailed("支付失败.");
			}
		}
	}

	@Override
	public void onEnterGame(RoleInfo roleInfo) {
		onSubmitGameInfo(roleInfo);
	}

	@Override
	public void onRoleInfoChange(RoleInfo roleInfo) {
		onSubmitGameInfo(roleInfo);
	}

	/**
	 * Each empty field keeps its earlier value. If both the new and the cached role name are
	 * empty, the role id is used instead. For example, cached roleName "" and new role id "77"
	 * with no name give roleName "77".
	 */
	public void onSubmitGameInfo(RoleInfo gameInfo) {
		try {
			// If getServerId throws or is empty, the earlier serverId is kept.
			serverId = TextUtils.isEmpty(gameInfo.getServerId()) ? serverId : gameInfo.getServerId();
		} catch (Exception e) {

		}
		roleLevel = TextUtils.isEmpty(gameInfo.getRoleLevel()) ? roleLevel
				: gameInfo.getRoleLevel();
		roleId = TextUtils.isEmpty(gameInfo.getRoleId()) ? roleId : gameInfo
				.getRoleId();
		roleName = TextUtils.isEmpty(gameInfo.getRoleName()) ? (TextUtils
				.isEmpty(roleName) ? roleId : roleName) : gameInfo
				.getRoleName();
		serverName = TextUtils.isEmpty(gameInfo.getServerName()) ? (TextUtils
				.isEmpty(serverName) ? serverId : serverName) : gameInfo
				.getServerName();

		JSONObject json;
		try {
			// A fixed JSON object is sent, unrelated to the role data above.
			json = new JSONObject(
					"{\"a\":\"123456\",\"b\":{\"a\":\"21612\"}}");
			sdkmanager.setRoleDate(getCurrentActivity(), roleId, roleName,
					roleLevel, serverId, serverName, json);
			Log.i("egsdk", "角色信息提交成功");
		} catch (JSONException e) {
			Log.i("egsdk", "e：" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void exit(Activity activity, RoleInfo roleInfo,
			OnExitListener listener) {
		super.exit(activity, roleInfo, listener);
	}

	@Override
	public void onStop(Activity activity) {
		// The float view is removed on stop and shown again in onResume with the same logout
		// listener.
		if (sdkmanager != null) {
			sdkmanager.removeFloatView();
		}
		super.onStop(activity);
	}

	@Override
	public void onResume(Activity activity) {
		if (sdkmanager != null) {
			sdkmanager.showFloatView(onLogoutListener);
		}
		super.onResume(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		if (sdkmanager != null) {
			// The manager's resources are released before the base class handles destroy.
			sdkmanager.recycle();
		}
		super.onDestroy(activity);
	}
}
