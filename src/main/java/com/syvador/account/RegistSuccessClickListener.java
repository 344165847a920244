/*
 * Base click listener that finishes the given activity; CustomDialog calls it only after
 * dismissing itself.
 */
package com.syvador.account;

import android.app.Activity;
import android.view.View;

/*
 * 注册成功对话框的确定按钮：对话框关闭后，关闭注册界面
 */
class RegistSuccessClickListener implements View.OnClickListener {
	final Activity activity;
	RegistSuccessClickListener(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
