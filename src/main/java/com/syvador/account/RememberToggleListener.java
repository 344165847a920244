package com.syvador.account;

import android.view.View;

import com.syvador.utils.ResourceHelper;

final class RememberToggleListener implements View.OnClickListener {

	final Login login;
	
	RememberToggleListener(final Login login)
	{ this.login = login; }
	
	@Override
	public void onClick(View v) {		
		try
		{			  
		    if(login.rememberPassword)
		    {
		        login.rememberCheck.setBackgroundResource(ResourceHelper.getIdentifier(login, "R.drawable.ml_tt_check_1"));
		        login.autoLoginCheck.setBackgroundResource(ResourceHelper.getIdentifier(login, "R.drawable.ml_tt_check_1"));
		        login.rememberPassword = false; login.autoLogin = false;
		        login.prefs.edit().putBoolean("flag1", false).commit();
		        login.prefs.edit().putBoolean("flag2",false).commit();		        
		    }
		    else
		    {
			     login.rememberCheck.setBackgroundResource(ResourceHelper.getIdentifier(login, "R.drawable.ml_tt_check_2"));
			     login.rememberPassword = true;
			     login.prefs.edit().putBoolean("flag1", true ).commit();
        	}
			}
			catch(Exception Err)
			{ Err.printStackTrace(); }
	}
}
