// Stand-in for the wancms SDK's payment error; the channel's sign-in and billing service is not rebuilt.
package com.wancms.sdk.domain;

public class PaymentErrorMsg {
	public int code;
	public String msg;
	public String money;

	public PaymentErrorMsg(int code, String msg, String money) {
		this.code = code;
		this.msg = msg;
		this.money = money;
	}
}
