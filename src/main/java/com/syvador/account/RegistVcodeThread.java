/*
 * Phone-registration code request on a background thread. postVcodeRequest builds a signed form
 * post carrying the channel id and user name to the server's GetVcode path, and run reports the
 * answer to AccountRegist as a message. FindPasswordVcodeThread calls the same static request, so
 * a change to it affects both pages.
 */
package com.syvador.account;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.silanggame.sdk.SLSDK;
import com.silanggame.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：注册时获取验证码的线程
 */
final class RegistVcodeThread extends Thread {
	final AccountRegist activity;
	private final String userName;
	RegistVcodeThread(AccountRegist activity, String userName) {
		this.activity = activity;
		this.userName = userName;
	}

	/**
	 * Asks the account server to send a verification code to the name. Returns the server's
	 * answer, or null when the post fails.
	 */
	static String postVcodeRequest(String userName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", Integer.toString(SLSDK.getInstance().getCurrChannel()));
		params.put("userName", userName);
		Map<String, String> headers = SLHttpUtils.getHeaderParams();
		// Sign is called only once both maps are filled, and its value is added to headers, which
		// sendPost then sends alongside the params.
		headers.put("X-App-Sign", SLHttpUtils.Sign(params, headers, SLSDK.getInstance().getAppKey()));
		// getResult is read straight after a successful post because HttpProxy keeps only the
		// latest answer, in one static field.
		if (HttpProxy.sendPost(HttpProxy.getLoginUrl() + "/GetVcode", params, headers))
			return HttpProxy.getResult();
		return null;
	}

	public final void run() {
		String result = postVcodeRequest(userName);
		// Same message codes as FindPasswordVcodeThread: 16 carries the server's answer, 10 the
		// ml_tt_login_17 text.
		if (result != null)
			activity.sendMessage(16, result);
		else
			activity.sendMessage(10, activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_17")));
	}
}
