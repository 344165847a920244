/*
 * Swaps the registration-success confirm button between ml_tt_reg_2 while pressed and ml_tt_reg_1
 * on release or cancel. ml_tt_reg_1 is also the drawable CustomDialog gives the button at
 * creation, so the released look matches the starting one.
 */
package com.syvador.account;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

/*
 * 注册成功对话框的确定按钮被按下和松开时改变背景
 */
class RegistSuccessTouchListener implements View.OnTouchListener {
	final Context context;
	RegistSuccessTouchListener(Context context) {
		this.context = context;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			v.setBackgroundResource(ResourceHelper.getIdentifier(context, "R.drawable.ml_tt_reg_2"));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			v.setBackgroundResource(ResourceHelper.getIdentifier(context, "R.drawable.ml_tt_reg_1"));
		// False keeps the event unconsumed, so the dialog's click handler still runs after the
		// background change.
		return false;
	}
}
