// Stand-in for the wancms SDK's payment result; the channel's sign-in and billing service is not rebuilt.
package com.wancms.sdk.domain;

public class PaymentCallbackInfo {
	public String money;
	public String msg;

	public PaymentCallbackInfo(String money, String msg) {
		this.money = money;
		this.msg = msg;
	}
}
