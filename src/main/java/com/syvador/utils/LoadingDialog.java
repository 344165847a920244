/*
 * Builds a non-cancelable waiting dialog in code: a progress spinner over a message, with an
 * optional cancel button. The caller shows and dismisses it.
 */
package com.syvador.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class LoadingDialog {
	/**
	 * A dialog showing a spinner and the message. When cancelText and listener are given, a
	 * button with that text calls the listener.
	 */
	public static Dialog createLoadingDialog(Context context, String message, String cancelText,
			View.OnClickListener listener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		// Both are needed for the button. With either one null there is no button, and since the
		// dialog is not cancelable, only code can close it.
		if (cancelText != null && listener != null) {
			Button cancel = new Button(context);
			cancel.setText(cancelText);
			cancel.setOnClickListener(listener);
			layout.addView(cancel);
		}
		Dialog dialog = new Dialog(context);
		// The back key does not close it, so cancelling must go through the button's listener, as
		// LoadingCancelListener does.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		return dialog;
	}
}
