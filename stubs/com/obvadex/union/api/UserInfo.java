// Stand-in for the union SDK's user, which the host hands to the game after login.
package com.obvadex.union.api;

public class UserInfo {
	private final String userId;

	public UserInfo(String userId) {
		this.userId = userId;
	}

	/** The user id that the login check verified. */
	public String getUserId() {
		return userId;
	}
}
