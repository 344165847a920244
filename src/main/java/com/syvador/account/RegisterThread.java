/*
 * Registers a new account on a background thread. It posts the register screen's channel, the
 * username and the RSA-encrypted password, with a signed X-App-Sign header, to the Register
 * endpoint. Progress and results return through regist.sendMessage with the same codes as login,
 * plus 15 for the server response. On success the screen's registration type is set before the
 * response is sent. Any exception, including one from encryption or signing, is caught and turned
 * into the failure toast and a dismiss, so the loading dialog shown first is still closed.
 */
package com.syvador.account;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.silanggame.sdk.SLSDK;
import com.silanggame.sdk.utils.RSAUtils;
import com.silanggame.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class RegisterThread extends Thread
{  
    private final String username;
    private final String password;

    final GeneralRegist regist;
    
    RegisterThread(final GeneralRegist regist, final String username, final String password) 
	{
    	this.regist = regist;   
    	
    	this.username = username;
    	this.password = password;
	}
    
    public final void run()
	{	
		try 
	    {    
        	// 11: show loading dialog
        	regist.sendMessage(11, regist.getString(ResourceHelper.getIdentifier(regist, "R.string.ml_tt_login_9"))); 
			
        	Map<String, String> params = new HashMap<String, String>();  
			params.put("channelId", regist.channel);
			params.put("userName", username );
			params.put("password", RSAUtils.encrypt(password, SLSDK.getInstance().getPublicKey(), "utf-8"));
		    
		    Map<String, String> headers = SLHttpUtils.getHeaderParams();      
		    headers.put("X-App-Sign", SLHttpUtils.Sign(params, headers, SLSDK.getInstance().getAppKey()));
		    
		    String url = HttpProxy.getLoginUrl() + "/Register";		    
		    if(HttpProxy.sendPost(url, params, headers)){
		    	regist.setGeneralRegistType();
		    	// 15: register response
		    	regist.sendMessage(15, HttpProxy.getResult());
		    }else{
		    	// 10: toast message
		    	regist.sendMessage(10, regist.getString(ResourceHelper.getIdentifier(regist, "R.string.ml_tt_login_10")));
		    }
			
			// 12: dismiss loading dialog
			regist.sendMessage(12, null); 
	    } 
	    catch (Exception e) 
	    {
		     e.printStackTrace();
		     regist.sendMessage(10, regist.getString(ResourceHelper.getIdentifier(regist, "R.string.ml_tt_login_10")));
		     regist.sendMessage(12, null);
		}
	}
}
