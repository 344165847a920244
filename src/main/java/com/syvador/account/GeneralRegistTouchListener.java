/*
 * Gives three GeneralRegist buttons a pressed look: the touched view is matched by id against the
 * page's back-to-login, register and switch-page buttons. Each button swaps to its _2 drawable on
 * press and back to its _1 drawable on release or cancel. Views with any other id are left
 * unchanged.
 */
package com.syvador.account;

import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

final class GeneralRegistTouchListener implements View.OnTouchListener
{	
	final GeneralRegist regist;
	
	GeneralRegistTouchListener(final GeneralRegist regist)
	{ this.regist = regist; }

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if(v.getId() == regist.btnRegToBackLogin.getId())
		{
			// Each button gets two separate checks rather than else-if, but an event has one
			// action, so at most one background is set per event.
			if (event.getAction() == MotionEvent.ACTION_DOWN) 
				v.setBackgroundResource(ResourceHelper.getIdentifier(regist, "R.drawable.ml_tt_back_2"));

			// ACTION_CANCEL also restores the normal drawable, so a gesture taken over elsewhere
			// never leaves the button looking pressed.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setBackgroundResource(ResourceHelper.getIdentifier(regist, "R.drawable.ml_tt_back_1") );   
		}
		else if(v.getId() == regist.btnGeneralReg.getId())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN) 
				v.setBackgroundResource(ResourceHelper.getIdentifier(regist, "R.drawable.ml_tt_reg_2"));

			if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setBackgroundResource(ResourceHelper.getIdentifier(regist, "R.drawable.ml_tt_reg_1"));
		}
		else if(v.getId() == regist.btnToSaveReg.getId())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				v.setBackgroundResource(ResourceHelper.getIdentifier(regist, "R.drawable.ml_tt_reg_change_2"));

			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setBackgroundResource(ResourceHelper.getIdentifier(regist, "R.drawable.ml_tt_reg_change_1"));
		}
		// Returning false leaves the event unconsumed, so the button's click listener still
		// receives the tap after the background change.
		return false;
	}
}
