/*
 * Gives AccountRegist's switch-to-general, get-code and back buttons a pressed background while
 * they are touched. Each drawable is chosen by name through ResourceHelper.
 */
package com.syvador.account;

import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

final class RegistTouchListener implements View.OnTouchListener {
	final AccountRegist activity;
	RegistTouchListener(AccountRegist activity) {
		this.activity = activity;
	}
	/**
	 * 功能：按钮被按下和松开时改变背景
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == activity.btnToGeneralReg.getId()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_change_2"));
			}
			// ACTION_UP and ACTION_CANCEL both restore the _1 drawable, so the normal look returns
			// whether the touch ends on the button or is cancelled.
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_change_1"));
			}

		} else if (v.getId() == activity.btnGetVcode.getId()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_2"));
			}

			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_reg_1"));
			}
		} else if (v.getId() == activity.btnBackToLogin.getId()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_back_2"));
			}

			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_tt_back_1"));
			}
		}
		// Returning false leaves the event to the view, so clicks still reach RegistClickListener;
		// views not matched above keep their background.
		return false;
	}
}
