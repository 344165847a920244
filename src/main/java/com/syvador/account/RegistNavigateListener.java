/*
 * Opens GeneralRegist from the login page for a result, so the registration's outcome comes back
 * to Login's onActivityResult with request code 15 (0x0f).
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

/*
 * 登录界面：进入注册界面
 */
final class RegistNavigateListener implements View.OnClickListener {
	final Login login;
	RegistNavigateListener(Login login) {
		this.login = login;
	}
	@Override
	public void onClick(View v) {
		login.startActivityForResult(new Intent(login, GeneralRegist.class), 0x0f);
	}
}
