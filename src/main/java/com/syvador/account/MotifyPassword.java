/*
 * Activity for changing a password from user name, old password and new password. onCreate
 * inflates the layout and binds views by resource name, then attaches shared click and touch
 * listeners. The click listener validates the input and starts PasswordSubmitThread, which reports
 * back through sendMessage to PasswordHandler on the UI thread. On destroy the activity writes a
 * countdown expiry into the AccountInfo preferences.
 */
package com.syvador.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvador.utils.ResourceHelper;

/**
 * 类描述：修改密码页面
 */
public class MotifyPassword extends Activity{
	
	Button backButton;            // 返回按钮（返回登陆页面）
	Button findPasswordButton;    // 忘记密码按钮（进入找回密码页面）
	Button submitButton;          // 提交按钮
	EditText usernameInput;       // 用户名输入
	EditText oldPasswordInput;    // 原密码输入
	EditText newPasswordInput;    // 新密码输入
	
	// 获取显示提示
	Dialog loadingDialog;

	// 用于重新获取验证码倒计时
	private boolean countingDown;  // 正在倒计时标记
	/**
	 * Seconds left in the countdown; onDestroy converts this into an absolute end time.
	 */
	private int leftSeconds;
	
	private SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_tt_pw_setting"));
		
		findPasswordButton = (Button)findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_to_findpw"));
		backButton = (Button)findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_backto_login"));
		submitButton = (Button)findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_setting_submit"));
		usernameInput = (EditText)findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_setting_username"));
		oldPasswordInput = (EditText)findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_setting_oldpw"));
		newPasswordInput = (EditText)findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_setting_newpw"));
		
		// 添加点击事件监听
		backButton.setOnClickListener(clickListener);
		// The listener fields are set by their initializers during construction, before onCreate
		// runs, so they are already assigned here.
		findPasswordButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		
		// 添加触屏事件监听
		submitButton.setOnTouchListener(touchListener);
		findPasswordButton.setOnTouchListener(touchListener);
		backButton.setOnTouchListener(touchListener);
		
		preferences = getSharedPreferences("AccountInfo", Context.MODE_PRIVATE);
	}
	
	/**
	 * Callable from any thread; the message is queued to handler and processed on the UI thread. A
	 * null text is fine for codes whose case ignores obj, such as 12.
	 */
	final void sendMessage(int what, String text) {
		Message message = new Message();
		message.what = what;
		message.obj = text;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Built while the activity is being constructed on the main thread, so handleMessage runs on
	 * the UI thread.
	 */
	Handler handler = new PasswordHandler(this);
	
	private View.OnClickListener clickListener = new PasswordClickListener(this);
	
	private View.OnTouchListener touchListener = new PasswordTouchListener(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countingDown) {
			// Stores the end time rather than the remaining time. With 30 seconds left at time T,
			// it writes T + 30000; 0 means no countdown.
			preferences.edit().putLong("vCodeLeftTimePw", System.currentTimeMillis() + leftSeconds * 1000).commit();
		} else {
			preferences.edit().putLong("vCodeLeftTimePw", 0).commit();
		}
	}
}
