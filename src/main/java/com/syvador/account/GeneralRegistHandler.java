/*
 * Applies GeneralRegist's messages on the UI thread. Code 10 toasts msg.obj, 11 replaces the
 * loading dialog, 12 hides it if it is showing, and 15 logs the registration reply and hands it to
 * handleRegistResult.
 */
package com.syvador.account;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.syvador.utils.LoadingDialog;

final class GeneralRegistHandler extends Handler {
	final GeneralRegist activity;
	GeneralRegistHandler(GeneralRegist activity) {
		this.activity = activity;
	}
	/**
	 * 功能：接收各方面传来的信息
	 */
	public final void handleMessage(Message msg) {
		// Any other code falls through the switch and is ignored, because there is no default
		// branch.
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
		case 15:
			// 解析注册结果数据
			String data = msg.obj.toString();
			Log.d("Regist", data);
			activity.handleRegistResult(data);
			break;
		}
	}
}
