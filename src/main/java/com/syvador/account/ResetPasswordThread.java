/*
 * Resets a forgotten password off the UI thread. The channel id, user name, verification code and
 * RSA-encrypted new password are signed and posted to the ResetPassword endpoint. The outcome goes
 * to FindPassword as message 18 with the response body, or as message 10 with a failure string.
 * Message 12 then closes the dialog that message 11 opened.
 */
package com.syvador.account;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.silanggame.sdk.SLSDK;
import com.silanggame.sdk.utils.RSAUtils;
import com.silanggame.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

/*
 * 修改密码线程
 */
final class ResetPasswordThread extends Thread {
	final FindPassword activity;
	private final String userName;
	private final String vcode;
	private final String newPassword;
	ResetPasswordThread(FindPassword activity, String userName, String vcode, String newPassword) {
		this.activity = activity;
		this.userName = userName;
		this.vcode = vcode;
		this.newPassword = newPassword;
	}
	public final void run() {
		String addr;
		int what;
		String resultMsg;
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", Integer.toString(SLSDK.getInstance().getCurrChannel()));
		params.put("userName", userName);
		params.put("vcode", vcode);
		params.put("npassword", RSAUtils.encrypt(newPassword, SLSDK.getInstance().getPublicKey(), "utf-8"));
		Map<String, String> headers = SLHttpUtils.getHeaderParams();
		// The signature is computed over the finished params and headers and then added as the
		// X-App-Sign header, so params must not change after this point.
		String sig = SLHttpUtils.Sign(params, headers, SLSDK.getInstance().getAppKey());
		headers.put("X-App-Sign", sig);
		activity.sendMessage(11, activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_9")));
		addr = HttpProxy.getLoginUrl()+"/ResetPassword";
		boolean flag =HttpProxy.sendPost(addr, params,headers);
		if(flag) {
			what = 18;
			resultMsg = HttpProxy.getResult();
		}else {
			what = 10;
			resultMsg = activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_17"));
		}
		activity.sendMessage(what, resultMsg);
		// Message 12 is sent last, so the dialog stays up until the result has been queued.
		activity.sendMessage(12, null);
		
	}
}
