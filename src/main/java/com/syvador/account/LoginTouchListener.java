/*
 * Gives the login, register and change-password views a pressed look. It swaps each view's
 * background drawable on touch down and restores it on up or cancel. The login button uses one
 * drawable pair, and the other two views share a second pair.
 */
package com.syvador.account;

import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

final class LoginTouchListener implements View.OnTouchListener {
	
	final Login login;
	
	LoginTouchListener(final Login login)
	{ this.login = login; }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if (v.getId() == login.loginButton.getId()) 
		{ 
			if (event.getAction() == MotionEvent.ACTION_DOWN) 
				v.setBackgroundResource(ResourceHelper.getIdentifier(login, "R.drawable.ml_tt_reg_2"));

			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setBackgroundResource(ResourceHelper.getIdentifier(login, "R.drawable.ml_tt_reg_1"));
		}	
		else if ((v.getId() == login.toRegistView.getId())	|| (v.getId() == login.modifyPasswordButton.getId()))
		{ 
			if (event.getAction() == MotionEvent.ACTION_DOWN) 
				v.setBackgroundResource(ResourceHelper.getIdentifier(login, "R.drawable.ml_tt_reg_change_2"));

			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setBackgroundResource(ResourceHelper.getIdentifier(login, "R.drawable.ml_tt_reg_change_1"));
		}
    	
		// Returning false leaves the event unconsumed, so the views' click listeners still receive
		// it.
		return false;
	}
}
