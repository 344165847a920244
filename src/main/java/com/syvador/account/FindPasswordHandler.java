/*
 * Applies FindPassword's messages on the UI thread. Code 10 toasts msg.obj, 11 swaps in a new
 * loading dialog, 12 hides it, 14 updates the countdown button, 16 passes the code-request reply
 * on, and 17 and 18 both go to handleResetResult.
 */
package com.syvador.account;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvador.utils.LoadingDialog;

final class FindPasswordHandler extends Handler {
	final FindPassword activity;
	FindPasswordHandler(FindPassword activity) {
		this.activity = activity;
	}
	/**
	 * 功能：接收各方面传来的信息
	 */
	public final void handleMessage(Message msg) {
		
		switch(msg.what) {
		case 10:
			// 显示toast
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
			
		case 11:
			// 创建Dialog显示提示
			if(activity.dialog != null) {
				activity.dialog.dismiss();
			}
			activity.dialog = LoadingDialog.createLoadingDialog(activity, msg.obj.toString(), null, null);
			activity.dialog.show();
			break;
			
		case 12:
			// 取消loading Dialog
			if(activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			break;
		
		case 14 :
			// 更新倒计时显示
			activity.updateVcodeButton(Integer.parseInt(msg.obj.toString()));
			break;
		
		case 16:
			// 解析数据（发送获取验证码请求结果解析）
			activity.handleVcodeResult(msg.obj.toString());
			break;
			
		case 17:
		// Both reset-result codes share one parser; ResetPasswordThread posts 18 after a
		// successful request.
		case 18:
			// 解析设置密码的结果数据
			activity.handleResetResult(msg.obj.toString());
			break;
		default :
			break;
		}
	}
}
