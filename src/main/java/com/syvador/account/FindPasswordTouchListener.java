/*
 * Gives FindPassword's back, get-code and find-password buttons a pressed look while touched. On
 * ACTION_DOWN each button gets its _2 drawable, and on ACTION_UP or ACTION_CANCEL it gets its _1
 * drawable back.
 */
package com.syvador.account;

import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

final class FindPasswordTouchListener implements View.OnTouchListener {
	final FindPassword activity;
	FindPasswordTouchListener(FindPassword activity) {
		this.activity = activity;
	}

	     @Override
	     public boolean onTouch(View v, MotionEvent event) {

	         // Drawables are looked up by name through ResourceHelper on every event instead of
	         // through R constants, so the names must exist in the app's resources.
	         if (v.getId() == activity.btnBackToLogin.getId()) {
	     		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_back_2"));
	     		}
	     		// Including ACTION_CANCEL means a gesture taken away from the button, for example
	     		// by scrolling, does not leave it looking pressed.
	     		if (event.getAction() == MotionEvent.ACTION_UP
	     				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_back_1"));
	     		}

	     	} else if (v.getId() == activity.btnGetVcode.getId()) {

	     		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_2"));
	     		}

	     		if (event.getAction() == MotionEvent.ACTION_UP
	     				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_1"));
	     		}
	     	}  else if(v.getId() == activity.btnFindPw.getId()) {
	     		
	     		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_change_2"));
	     		}

	     		if (event.getAction() == MotionEvent.ACTION_UP
	     				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_change_1"));
	     		}
	     		
	     	
	     	} 
	     	// Returning false leaves the event unconsumed, so the view's own handling still runs
	     	// and FindPasswordClickListener still gets the click.
	     	return false;
	     }
}
