// Stand-in for the wancms SDK's login callback; the channel's sign-in and billing service is not rebuilt.
package com.wancms.sdk.domain;

public interface OnLoginListener {
	void loginSuccess(LogincallBack logincallback);

	void loginError(LoginErrorMsg errorMsg);
}
