// Stand-in for the game SDK's login token result.
package com.silanggame.sdk.verify;

public class SLGameToken {
	private final boolean suc;
	private final String userID;
	private final String token;

	public SLGameToken(boolean suc, String userID, String token) {
		this.suc = suc;
		this.userID = userID;
		this.token = token;
	}

	public boolean isSuc() { return suc; }
	public String getUserID() { return userID; }
	public String getToken() { return token; }
}
