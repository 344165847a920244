/*
 * Submits an account registration off the UI thread. The channel id, user name, RSA-encrypted
 * password and verification code are signed with the app key and posted to the Register endpoint.
 * A successful post marks the registration type and forwards the body as message 15 for
 * AccountRegist to parse. A failed post toasts a failure string. Message 11 shows a dialog before
 * the request, and 12 hides it afterwards.
 */
package com.syvador.account;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.silanggame.sdk.SLSDK;
import com.silanggame.sdk.utils.RSAUtils;
import com.silanggame.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：提交表单的线程
 */
final class RegistSubmitThread extends Thread {
	final AccountRegist activity;
	private final String userName;
	private final String password;
	private final String vcode;
	RegistSubmitThread(AccountRegist activity, String userName, String password, String vcode) {
		this.activity = activity;
		this.userName = userName;
		this.password = password;
		this.vcode = vcode;
	}
	public final void run() {
		String addr;
		int what;
		String resultMsg;
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", Integer.toString(SLSDK.getInstance().getCurrChannel()));
		params.put("userName", userName);
		params.put("password", RSAUtils.encrypt(password, SLSDK.getInstance().getPublicKey(), "utf-8"));
		// The verification code goes into the form as typed, without encryption.
		params.put("vcode", vcode);
		Map<String, String> headers = SLHttpUtils.getHeaderParams();
		String sig = SLHttpUtils.Sign(params, headers, SLSDK.getInstance().getAppKey());
		headers.put("X-App-Sign", sig);
		activity.sendMessage(11, activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_9")));
		addr = HttpProxy.getLoginUrl()+"/Register";
		boolean flag =  HttpProxy.sendPost(addr, params, headers);
		if(flag) {
			what = 15;
			// This runs on the worker thread, before the result message is queued.
			activity.setAccountRegistType();
			resultMsg = HttpProxy.getResult();
		}else  {
			what = 10;
			resultMsg = activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_10"));
		}
		activity.sendMessage(what, resultMsg);
		// Because 12 is queued after the result, the handler deals with the result first and then
		// closes the dialog.
		activity.sendMessage(12, null);
		
	}
}
