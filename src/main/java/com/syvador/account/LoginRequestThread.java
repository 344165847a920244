/*
 * Performs a manual login on a background thread with the username and password given at
 * construction. It builds a form holding the channel id, the name and the RSA-encrypted password,
 * then signs it into the X-App-Sign header. It shows the loading dialog and posts to the login
 * URL. It then reports either the raw response as code 13, or onFailure(-1) plus a failure toast.
 * Code 12 is sent after both branches, so the dialog is closed whichever way the request went.
 */
package com.syvador.account;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.silanggame.sdk.SLSDK;
import com.silanggame.sdk.utils.RSAUtils;
import com.silanggame.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class LoginRequestThread extends Thread
{
    private final String username;
    private final String password;
    
    final Login login;
    
    LoginRequestThread(final Login login, final String username, final String password)
    {
    	this.login = login;
    	
    	this.username = username;
    	this.password = password;
    }
    
    public final void run()
    {
    	Map<String, String> params = new HashMap<String, String>();      
    	params.put("channelId", Integer.toString(SLSDK.getInstance().getCurrChannel()) ); 
    	params.put("userName", username );  
    	params.put("password", RSAUtils.encrypt(password, SLSDK.getInstance().getPublicKey(), "utf-8"));
    	
    	Map<String, String> headers = SLHttpUtils.getHeaderParams();      
    	headers.put("X-App-Sign", SLHttpUtils.Sign(params, headers, SLSDK.getInstance().getAppKey()));
   		    
	    // 11: show loading dialog
	    login.sendMessage(11, login.getString(ResourceHelper.getIdentifier(login, "R.string.ml_tt_login_1")));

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
