/*
 * Swaps the backgrounds of MotifyPassword's back, submit and find-password buttons while they are
 * pressed. Each gets its _2 drawable on ACTION_DOWN and its _1 drawable on ACTION_UP or
 * ACTION_CANCEL.
 */
package com.syvador.account;

import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

final class PasswordTouchListener implements View.OnTouchListener {
	final MotifyPassword activity;
	PasswordTouchListener(MotifyPassword activity) {
		this.activity = activity;
	}
	     @Override
	     public boolean onTouch(View v, MotionEvent event) {

	         // Buttons are matched by view id, so each one needs a distinct id in the layout.
	         if (v.getId() == activity.backButton.getId()) {
	     		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_back_2"));
	     		}
	     		// Restoring on ACTION_CANCEL as well as ACTION_UP keeps a button from staying in
	     		// its pressed look when the gesture is cut off.
	     		if (event.getAction() == MotionEvent.ACTION_UP
	     				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_back_1"));
	     		}

	     	} else if (v.getId() == activity.submitButton.getId()) {

	     		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_2"));
	     		}

	     		if (event.getAction() == MotionEvent.ACTION_UP
	     				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_1"));
	     		}
	     	} else if(v.getId() == activity.findPasswordButton.getId()) {
	     		
	     		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_change_2"));
	     		}

	     		if (event.getAction() == MotionEvent.ACTION_UP
	     				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
	     			v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_change_1"));
	     		}
	     	} 
	     	// Returning false does not consume the touch, so the view goes on to deliver the click
	     	// to PasswordClickListener.
	     	return false;
	     }
}
