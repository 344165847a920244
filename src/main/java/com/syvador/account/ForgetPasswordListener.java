/*
 * Click listener for the login page's forgot-password link; each click starts FindPassword on top
 * of the login page, which stays open.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

/*
 * 登录界面：进入找回密码界面
 */
final class ForgetPasswordListener implements View.OnClickListener {
	final Login login;
	ForgetPasswordListener(Login login) {
		this.login = login;
	}
	@Override
	public void onClick(View v) {
		login.startActivity(new Intent(login, FindPassword.class));
	}
}
