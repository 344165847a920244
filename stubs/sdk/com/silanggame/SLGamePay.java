// Stand-in for the game SDK's billing service: logs the order and always answers unpaid.
package com.silanggame;

import android.app.Activity;
import android.util.Log;

import com.silanggame.sdk.SLPayParams;
import com.silanggame.sdk.SLSDK;

public class SLGamePay {
	private static final SLGamePay instance = new SLGamePay();

	public static SLGamePay getInstance() {
		return instance;
	}

	public void pay(Activity activity, SLPayParams params) {
		Log.d("SLSDK", "pay: " + params);
		SLSDK.getInstance().getListener().onResult(11, "unpaid");
	}
}
