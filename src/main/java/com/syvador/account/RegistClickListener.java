/*
 * Maps clicks on AccountRegist's buttons to actions by view id. They switch to GeneralRegist,
 * request a verification code, register, or go back to Login.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

final class RegistClickListener implements View.OnClickListener {
	final AccountRegist activity;
	RegistClickListener(AccountRegist activity) {
		this.activity = activity;
	}
	/**
	 * 功能：按钮点击事件
	 */
	@Override
	public final void onClick(View v) {
		if (v.getId() == activity.btnToGeneralReg.getId()) {
			// 点击事件：点击普通注册按钮,跳转
			Intent intent = new Intent();
			intent.setClass(activity, GeneralRegist.class);
			// Each screen switch finishes AccountRegist, so the back key does not return to it.
			activity.startActivity(intent);
			activity.finish();
		} else if (v.getId() == activity.btnGetVcode.getId()) {
			// 点击事件：点击获取验证码按钮
			activity.requestVcode();
		} else if (v.getId() == activity.btnAccountReg.getId()) {
			// 点击事件：点击注册按钮
			activity.regist();
		} else if (v.getId() == activity.btnBackToLogin.getId()) {
			// 点击事件：点击返回按钮,返回登录界面
			Intent intent = new Intent(activity, Login.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
