// Stand-in for the game SDK's listener interface (com.silanggame SDK).
package com.silanggame.sdk;

import com.silanggame.sdk.verify.SLGameToken;

import java.util.Map;

public interface SLGameListener {
	void onResult(int code, String msg);
	void onInitResult(SLInitResult r);
	void onPayResult(SLPayResult r);
	void onLoginResult(Map infoMap);
	void onCustomData(String s);
	void onAuthResult(SLGameToken t);
	void onSwitchAccount();
	void onSwitchAccount(Map infoMap);
	void onLogout();
}
