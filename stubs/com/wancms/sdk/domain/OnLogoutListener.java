// Stand-in for the wancms SDK's logout callback; the channel's sign-in and billing service is not rebuilt.
package com.wancms.sdk.domain;

public interface OnLogoutListener {
	void logoutSuccess(LogoutcallBack callback);

	void logoutError(LogoutErrorMsg errorMsg);
}
