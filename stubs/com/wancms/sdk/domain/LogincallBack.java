// Stand-in for the wancms SDK's login result; the channel's sign-in and billing service is not rebuilt.
package com.wancms.sdk.domain;

public class LogincallBack {
	public String username;
	public String sign;
	public long logintime;

	public LogincallBack(String username, String sign, long logintime) {
		this.username = username;
		this.sign = sign;
		this.logintime = logintime;
	}
}
