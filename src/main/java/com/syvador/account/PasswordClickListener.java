/*
 * Handles MotifyPassword's buttons by view id. Back finishes the screen, find-password switches to
 * FindPassword, and submit checks the three fields before starting a PasswordSubmitThread.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

/*
 * 密码修改界面点击事件监听器
 */
final class PasswordClickListener implements View.OnClickListener {
	final MotifyPassword activity;
	PasswordClickListener(MotifyPassword activity) {
		this.activity = activity;
	}
	 @Override
	     public final void onClick(View v) {
		   if (v.getId() == activity.backButton.getId()) {
		        // 点击事件：点击返回按钮,返回
			    activity.finish();
		   } else if (v.getId() == activity.findPasswordButton.getId()) {
		        // 点击事件：点击找回密码按钮，进入找回密码页面
				Intent intent = new Intent();
				intent.setClass(activity, FindPassword.class);
				activity.startActivity(intent);
				// Finishing after starting FindPassword replaces this screen instead of stacking
				// the new one on top of it.
				activity.finish();
		   } else if (v.getId() == activity.submitButton.getId()) {
		        // 点击事件：点击保存按钮,保存修改数据
			        String userName = activity.usernameInput.getText().toString().trim();
					String oldPassword = activity.oldPasswordInput.getText().toString().trim();
					String newPassword = activity.newPasswordInput.getText().toString().trim();
					// Input is trimmed, so a field of only spaces counts as empty. The checks run
					// in the order name, old password, new password. The first empty field posts
					// message 10 with its own string and returns, so no request is sent and the
					// later fields are not checked.
					if(userName == null || "".equals(userName)) {
						activity.sendMessage(10,activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_14")));
						return;
				    }
					if(oldPassword == null || "".equals(oldPassword)) {
						activity.sendMessage(10,activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_15")));
						return;
				    }
					if(newPassword == null || "".equals(newPassword)) {
						activity.sendMessage(10, activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_16")));
						return;
				    }
					
					// 提交密码修改
					// The request runs on a new thread so the network call stays off the UI
					// thread. Each click starts another thread.
					new PasswordSubmitThread(activity,userName, oldPassword, newPassword).start();
		   }
	   }
}
