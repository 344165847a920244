/*
 * Builds the registration-success dialog in code. The Builder records the confirm button's click
 * and touch listeners, and create lays out a vertical message and button. It also wraps the click
 * so the dialog closes first, and marks the dialog non-cancelable.
 */
package com.syvador.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The dialog shown after a successful registration: its message and a positive button. A click
 * on the button closes the dialog before its listener runs.
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * setPositiveButton must come before create, since create reads the two listener fields when
	 * it builds the button.
	 */
	public static class Builder {
		private final Context context;
		private View.OnClickListener clickListener;
		private View.OnTouchListener touchListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(View.OnClickListener clickListener,
				View.OnTouchListener touchListener) {
			this.clickListener = clickListener;
			this.touchListener = touchListener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(40, 40, 40, 40);
			TextView message = new TextView(context);
			message.setText("注册成功，请牢记您的账号和密码");
			layout.addView(message);
			Button positive = new Button(context);
			positive.setText("确定");
			// Starts on ml_tt_reg_1, the released look that RegistSuccessTouchListener returns to.
			positive.setBackgroundResource(ResourceHelper.getIdentifier(context, "R.drawable.ml_tt_reg_1"));
			positive.setOnTouchListener(touchListener);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog goes first, so a listener that finishes the activity, as
					// RegistSuccessClickListener does, never leaves the dialog's window on a
					// closing activity.
					dialog.dismiss();
					clickListener.onClick(v);
				}
			});
			layout.addView(positive);
			// Back key and outside touches do not close it, so the page stays until the button is
			// clicked, as RegistTest checks.
			dialog.setCancelable(false);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
