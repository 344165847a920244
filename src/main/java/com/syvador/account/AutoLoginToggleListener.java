/*
 * Toggles the auto-login checkbox, keeping its drawable, the in-memory flag and the stored
 * preference in step. Turning auto-login on also forces remember on, while turning it off leaves
 * remember unchanged.
 */
package com.syvador.account;

import android.view.View;

import com.syvador.utils.ResourceHelper;

final class AutoLoginToggleListener implements View.OnClickListener
{	
	final Login login;
	
	AutoLoginToggleListener(final Login login)
	{ this.login = login; }
	
	@Override
	public void onClick(View v) 
	{
		try
		{
		    if(login.autoLogin)
		    {
		        login.autoLoginButton.setBackgroundResource(ResourceHelper.getIdentifier(login,"R.drawable.ml_tt_check_1"));
		        login.autoLogin = false;
		        // commit() writes synchronously, so the preference is stored before onClick
		        // returns.
		        login.preferences.edit().putBoolean("flag2", false).commit();
		    }
		    else
		    {
	            login.rememberButton.setBackgroundResource(ResourceHelper.getIdentifier(login,"R.drawable.ml_tt_check_2"));
	            login.autoLoginButton.setBackgroundResource(ResourceHelper.getIdentifier(login,"R.drawable.ml_tt_check_2"));
	            login.remember = true; login.autoLogin = true;
	            login.preferences.edit().putBoolean("flag1",true).commit();
	            login.preferences.edit().putBoolean("flag2", true).commit();
		    }
		}
		catch(Exception e)
		{ e.printStackTrace(); }
	}
}
