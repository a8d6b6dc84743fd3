// Stand-in for the wancms SDK's login error; the channel's sign-in and billing service is not rebuilt.
package com.wancms.sdk.domain;

public class LoginErrorMsg {
	public String msg;

	public LoginErrorMsg(String msg) {
		this.msg = msg;
	}
}
