/*
 * Click listener for the login page's change-password link; each click starts MotifyPassword on
 * top of the login page.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

/*
 * 登录界面：进入修改密码界面
 */
final class ModifyPasswordListener implements View.OnClickListener {
	final Login login;
	ModifyPasswordListener(Login login) {
		this.login = login;
	}
	@Override
	public void onClick(View v) {
		login.startActivity(new Intent(login, MotifyPassword.class));
	}
}
