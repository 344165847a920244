/*
 * Validates the Login form on every click and starts login only when both fields are non-empty.
 */
package com.syvador.account;

import android.view.View;

import com.syvador.utils.ResourceHelper;

final class LoginClickListener implements View.OnClickListener {
	final Login activity;
	LoginClickListener(Login activity) {
		this.activity = activity;
	}
	/**
	 * 功能：按钮点击事件
	 */
	@Override
	public final void onClick(View v) {
		// Trimmed values are stored on the activity, so "  bob " becomes "bob" and a name of only
		// spaces counts as empty.
		activity.userName = activity.usernameEdit.getText().toString().trim();
		activity.password = activity.passwordEdit.getText().toString().trim();
		// Each failed check toasts its own string through message 10 and returns, so only the
		// first missing field is reported.
		if(activity.userName == null || "".equals(activity.userName)) {
			activity.sendMessage(10, activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_2")));
			return;
		}
		if(activity.password == null || "".equals(activity.password)) {
			activity.sendMessage(10, activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_3")));
			return;
		}
		activity.startLogin(activity.userName, activity.password);
	}
}
