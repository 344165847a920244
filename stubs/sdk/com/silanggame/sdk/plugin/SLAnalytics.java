// Stand-in for the game SDK's analytics plugin.
package com.silanggame.sdk.plugin;

import android.util.Log;

public class SLAnalytics {
	private static final SLAnalytics instance = new SLAnalytics();

	public static SLAnalytics getInstance() {
		return instance;
	}

	public void logout() {
		Log.d("SLSDK", "analytics logout");
	}
}
