/*
 * Cancel button of the auto-login waiting dialog: clears Login's in-progress flag, then closes the
 * dialog.
 */
package com.syvador.account;

import android.view.View;

/*
 * 自动登录等待框的取消按钮：取消等待中的自动登录
 */
final class LoadingCancelListener implements View.OnClickListener {
	final Login login;
	LoadingCancelListener(Login login) {
		this.login = login;
	}
	@Override
	public void onClick(View v) {
		// LoginTest shows that a pending auto login ending after this point adds no callback
		// result and leaves the page open.
		login.loginInProgress = false;
		login.loadingDialog.dismiss();
	}
}
