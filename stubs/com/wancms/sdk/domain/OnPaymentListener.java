// Stand-in for the wancms SDK's payment callback; the channel's sign-in and billing service is not rebuilt.
package com.wancms.sdk.domain;

public interface OnPaymentListener {
	void paymentSuccess(PaymentCallbackInfo callbackInfo);

	void paymentError(PaymentErrorMsg errorMsg);
}
