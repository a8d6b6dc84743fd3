// Stand-in for the wancms SDK's manager; the channel's sign-in and billing service is not rebuilt, and pay answers unpaid.
package com.wancms.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentErrorMsg;

import org.json.JSONObject;

public class WancmsSDKManager {
	protected static WancmsSDKManager instance;
	private Activity activity;
	private Button floatView;
	/** The role last given to setRoleDate. */
	public String roleId, roleName, roleLevel, serverId, serverName;

	protected WancmsSDKManager() {
	}

	public static synchronized WancmsSDKManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new WancmsSDKManager();
		}
		instance.activity = activity;
		return instance;
	}

	/** Asks for an account name; the sign stands for the channel's, derived from the name and the time. */
	public void showLogin(Activity activity, boolean option, final OnLoginListener listener) {
		final EditText account = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle("登录").setView(account)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String username = account.getText().toString().trim();
						if (username.isEmpty()) {
							listener.loginError(new LoginErrorMsg("账号不能为空"));
							return;
						}
						long logintime = System.currentTimeMillis() / 1000;
						String sign = Integer.toHexString((username + "&" + logintime).hashCode());
						listener.loginSuccess(new LogincallBack(username, sign, logintime));
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.loginError(new LoginErrorMsg("用户取消登录"));
					}
				}).show();
	}

	public void showFloatView(final OnLogoutListener listener) {
		if (floatView != null && floatView.getParent() != null) {
			return;
		}
		floatView = new Button(activity);
		floatView.setText("注销");
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.logoutSuccess(new LogoutcallBack());
			}
		});
		activity.addContentView(floatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void removeFloatView() {
		if (floatView != null && floatView.getParent() != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
		}
	}

	/** Billing is not rebuilt: every payment answers unpaid. */
	public void showPay(Activity activity, String roleId, String money, String serverId, String productdesc,
			String productname, String attach, OnPaymentListener listener) {
		listener.paymentError(new PaymentErrorMsg(-1, "未支付", money));
	}

	public void setRoleDate(Activity activity, String roleId, String roleName, String roleLevel, String serverId,
			String serverName, JSONObject extra) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.serverId = serverId;
		this.serverName = serverName;
	}

	public void recycle() {
		removeFloatView();
		instance = null;
	}
}
