// Stand-in for the game SDK's user service: login goes through the app's own account screens (MLGame).
package com.silanggame;

import android.util.Log;

import com.silanggame.sdk.SLSDK;
import com.silanggame.sdk.SLUserExtraData;
import com.silanggame.sdk.verify.SLGameToken;
import com.syvador.account.MLGame;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class SLGameUser {
	private static final SLGameUser instance = new SLGameUser();
	public final Set<String> supported = new HashSet<>();

	public static SLGameUser getInstance() {
		return instance;
	}

	public boolean isSupport(String name) {
		return supported.contains(name);
	}

	public void login() {
		MLGame.login(SLSDK.getInstance().getContext(), new MLGame.LoginCallBack() {
			@Override
			public void onSuccess(JSONObject data) {
				SLSDK.getInstance().getListener().onAuthResult(
						new SLGameToken(true, data.optString("userID"), data.optString("token")));
			}

			@Override
			public void onFailure(int code) {
				SLSDK.getInstance().getListener().onResult(5, "login failed: " + code);
			}
		});
	}

	public void switchLogin() {
		SLSDK.getInstance().getListener().onLogout();
	}

	public void showAccountCenter() {
		Log.d("SLSDK", "showAccountCenter");
	}

	public void exit() {
		Log.d("SLSDK", "exit");
	}

	public void submitExtraData(SLUserExtraData data) {
		Log.d("SLSDK", "submitExtraData: " + data);
	}
}
