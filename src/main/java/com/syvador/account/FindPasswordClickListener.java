/*
 * Routes clicks on FindPassword's four buttons by comparing the clicked view's id with each
 * button's id. The activity itself does the request or navigation work.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

/*
 * 找回密码界面按钮点击事件监听器
 */
final class FindPasswordClickListener implements View.OnClickListener {
	final FindPassword activity;
	FindPasswordClickListener(FindPassword activity) {
		this.activity = activity;
	}
	@Override
	     public final void onClick(View v) {
	        if (v.getId() == activity.btnBackToLogin.getId()) {
			    // 点击事件：点击返回按钮,返回
			    activity.finish();
	        } else if(v.getId() == activity.btnFindPw.getId()) {
			   // 点击事件：进入密码修改界面
			   Intent intent = new Intent();
			   // Starting the change-password screen also finishes this one, so the back key there
			   // does not return here.
			   intent.setClass(activity, MotifyPassword.class);
			   activity.startActivity(intent);
			   activity.finish();
	        } else if (v.getId() == activity.btnGetVcode.getId()) {
			   // 点击事件：点击获取验证码按钮
			   activity.requestVcode();
	       } else if(v.getId() == activity.btnRetrieveSubmit.getId()) {
			   // 点击事件：点击确认按钮,进行修改密码
			   activity.resetPassword();
	       }
	   }
}
