/*
 * Sends the change-password request off the UI thread. It builds a form with the channel id, the
 * user name, and the RSA-encrypted old and new passwords, signs it, shows a loading dialog and
 * posts to the Passwd endpoint. The outcome goes back through MotifyPassword.sendMessage: code 17
 * with the response body or code 10 with a failure string, always followed by 12.
 */
package com.syvador.account;

import android.util.Log;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.silanggame.sdk.SLSDK;
import com.silanggame.sdk.utils.RSAUtils;
import com.silanggame.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class PasswordSubmitThread extends Thread {
	final MotifyPassword activity;
	private final String userName;
	private final String password;
	private final String newPassword;
	PasswordSubmitThread(MotifyPassword activity, String userName, String password, String newPassword) {
		this.activity = activity;
		this.userName = userName;
		this.password = password;
		this.newPassword = newPassword;
	}
	@Override
	public final void run() {
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("channelId", Integer.toString(SLSDK.getInstance().getCurrChannel()));
		 params.put("userName", userName);
		 // Both passwords are encrypted with the SDK public key; the user name and channel id are
		 // sent as plain text.
		 params.put("password", RSAUtils.encrypt(password, SLSDK.getInstance().getPublicKey(),"utf-8"));
		 params.put("npassword", RSAUtils.encrypt(newPassword, SLSDK.getInstance().getPublicKey(),"utf-8"));
		 Map<String, String> headers = SLHttpUtils.getHeaderParams();
		 // The signature covers params and headers as they stand at this point, so a field added
		 // later would not be covered by it.
		 String sig = SLHttpUtils.Sign(params,headers,SLSDK.getInstance().getAppKey());
		 headers.put("X-App-Sign",sig);
		// 提示修改密码
		 activity.sendMessage(11, activity.getString(ResourceHelper.getIdentifier(activity,"R.string.ml_tt_login_9")));
		 String addr = HttpProxy.getLoginUrl()+"/Passwd";
		 boolean flag =  HttpProxy.sendPost(addr, params,headers);
		 Log.e("AccountDebug", "flag:"+flag);
		 int what;
		 String resultMsg;
		 if(flag) {
			 what = 17;
			 resultMsg = HttpProxy.getResult();
		 }else {
			 what = 10;
			 resultMsg = activity.getString(ResourceHelper.getIdentifier(activity,"R.string.ml_tt_login_17"));
		 }
		 // The result is queued before 12, so the handler parses or toasts it before the dialog is
		 // dismissed.
		 activity.sendMessage(what, resultMsg);
		 activity.sendMessage(12, null);
	}
}
