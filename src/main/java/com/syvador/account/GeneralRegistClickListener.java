/*
 * Dispatches clicks on GeneralRegist's four buttons by view id. They submit the registration, go
 * back to Login, fill in a random account, or switch to AccountRegist.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

/*
 * 按钮点击事件监听器
 */
final class GeneralRegistClickListener implements View.OnClickListener {
	final GeneralRegist activity;
	GeneralRegistClickListener(GeneralRegist activity) {
		this.activity = activity;
	}
	/**
	 * 功能：按钮点击事件
	 */
	@Override
	public final void onClick(View v) {
		if (v.getId() == activity.btnGeneralReg.getId()) {
			// 点击事件：点击注册按钮,提交注册
			activity.regist();
			
		}
		else if (v.getId() == activity.btnRegToBackLogin.getId()) {
			// 点击事件：点击返回按钮,返回登陆界面
			Intent intent = new Intent(activity, Login.class);
			// Both navigation branches finish this activity after starting the next one, so it is
			// not left on the back stack.
			activity.startActivity(intent);
			activity.finish();
		} else if (v.getId() == activity.btnAutoCreate.getId()) {
			// 点击事件：点击登陆按钮
			activity.fillRandomAccount();
		} else if(v.getId() == activity.btnToSaveReg.getId()) {
			// 点击事件：转入账号注册界面
			Intent intent = new Intent();
			intent.setClass(activity, AccountRegist.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
