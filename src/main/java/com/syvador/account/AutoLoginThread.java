/*
 * Runs a delayed automatic login off the UI thread, using the saved credentials held on the Login
 * screen. It sets the shared loginInProgress flag, waits two seconds, and goes on only if the flag
 * is still set, so other code can cancel the attempt by clearing it. Results reach the UI only
 * through login.sendMessage codes.
 */
package com.syvador.account;

import android.os.SystemClock;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.silanggame.sdk.SLSDK;
import com.silanggame.sdk.utils.RSAUtils;
import com.silanggame.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class AutoLoginThread extends Thread
{
	final Login login;
	
	AutoLoginThread(final Login login)
	{ this.login = login; }
	
	public final void run()
	{
		login.loginInProgress = true;

		// Blocks only this worker thread for 2000 ms; this is the window in which the flag can be
		// cleared.
		SystemClock.sleep(2000);

		// the pending flag may be cleared while waiting
		if (login.loginInProgress ){
			Map<String, String> params = new HashMap<String, String>();      
	    	params.put("channelId", Integer.toString(SLSDK.getInstance().getCurrChannel()) ); 
	    	params.put("userName", login.savedUsername );  
	    	params.put("password", RSAUtils.encrypt(login.savedPassword, SLSDK.getInstance().getPublicKey(), "utf-8"));
	    	
	    	Map<String, String> headers = SLHttpUtils.getHeaderParams();      
	    	// Both maps are passed to Sign, so they must already be complete before the header is
	    	// computed.
	    	headers.put("X-App-Sign", SLHttpUtils.Sign(params, headers, SLSDK.getInstance().getAppKey()));
	   		    
		    String url = HttpProxy.getLoginUrl() + "/Login";
		    if(HttpProxy.sendPost(url, params, headers)){
		    	// 13: login response
		    	login.sendMessage(13, HttpProxy.getResult());
		    } else {
		    	MLGame.loginCallBack.onFailure(-1);
		    	// 10: toast message
		    	login.sendMessage(10, login.getString(ResourceHelper.getIdentifier(login, "R.string.ml_tt_login_7")));
		    }
		    
		    // 12: dismiss loading dialog
		    login.sendMessage(12, null);
		}
	}
}
