/*
 * Processes MotifyPassword's messages on the UI thread: toasts, showing and hiding the loading
 * dialog, and parsing the JSON reply of a password change, which arrives as code 17 or 18.
 */
package com.syvador.account;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvador.utils.LoadingDialog;
import com.syvador.utils.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class PasswordHandler extends Handler {
	final MotifyPassword activity;
	PasswordHandler(MotifyPassword activity) {
		this.activity = activity;
	}
	public final void handleMessage(Message msg) {
		JSONObject jsonObj;
		switch( msg.what ) {
		// 显示toast
		case 10 :
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
				
		// 创建Dialog显示提示
		case 11:
			if(activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			activity.loadingDialog = LoadingDialog.createLoadingDialog(activity, msg.obj.toString(), null, null);
			activity.loadingDialog.show();
			break;
				
		// 取消Dialog	
		case 12:
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			break;
		// 验证结果处理
		case 17:
		case 18:
			try {
				// The body must be a JSON object with an int result; for example, a result of 200
				// toasts the success string and closes the screen.
				jsonObj = new JSONObject(msg.obj.toString());
				int result = jsonObj.getInt("result");
				// If a non-200 reply lacks a msg field, getString throws and the catch below shows
				// the generic failure string instead.
				if (result == 200) {
					// 密码修改成功
					activity.sendMessage(10,activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_20")));
					activity.finish();
				} else {
					// Any other result shows the server's msg field.
					String msgs = jsonObj.getString("msg");
					activity.sendMessage(10,msgs);
				}
			} catch (JSONException e) {
				// A body that is not JSON, or that has no result, ends here with a generic failure
				// toast, and the screen stays open.
				e.printStackTrace();
				activity.sendMessage(10,activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_17")));
			}
			break;
		default :
			break;
		}
	}
}
