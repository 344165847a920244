/*
 * Turns message codes posted by AccountRegist and its worker threads into UI work on the thread
 * that created the handler. Code 10 toasts msg.obj, 11 replaces the loading dialog, 12 hides it,
 * 14 refreshes the code-button countdown, and 15 and 16 hand server replies back to the activity
 * for parsing.
 */
package com.syvador.account;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.syvador.utils.LoadingDialog;

/**
 * 账号注册Handler
 *
 */
final class AccountRegistHandler extends Handler {
	final AccountRegist activity;
	AccountRegistHandler(AccountRegist activity) {
		this.activity = activity;
	}
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		// toast
		case 10:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		
		// 创建Dialog显示提示
		case 11:
			// Dismissing any existing dialog first keeps only one on screen when 11 arrives twice
			// in a row.
			if(activity.dialog != null) {
				activity.dialog.dismiss();
			}
			activity.dialog = LoadingDialog.createLoadingDialog(activity, msg.obj.toString(), null, null);
			activity.dialog.show();
			break;
			
		// 取消Dialog	
		case 12:
			if(activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			break;
			
		// 更新倒计时显示
		case 14 :
			// msg.obj must be a decimal string, such as "59" from the countdown thread; anything
			// else makes parseInt throw.
			activity.updateVcodeButton(Integer.parseInt(msg.obj.toString()));
			break;
			
		// 解析数据（注册结果解析）
		case 15 :
			String data = msg.obj.toString();
			Log.d("Regist", data);
			activity.handleRegistResult(data);
			break;
			
		// 解析数据（发送获取验证码请求结果解析）
		case 16:
			String vcodeResult = msg.obj.toString(); 
			Log.d("Regist", vcodeResult);
			activity.handleVcodeResult(vcodeResult);
			break;
		default :
			break;
		}
	}
}
