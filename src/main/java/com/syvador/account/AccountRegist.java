/*
 * Runs the account registration screen, where the user enters a name, a password and a
 * verification code, and keeps a resend countdown on the code button across restarts of the
 * screen. Clicks reach regist() and requestVcode(), which check the fields and start background
 * threads. Their replies come back through handleRegistResult and handleVcodeResult, and user
 * messages go to the handler through sendMessage. The counting flag and secondsLeft are shared
 * with the countdown thread, and onDestroy saves the countdown's end time so that onCreate can
 * resume it.
 */
package com.syvador.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvador.utils.CustomDialog;
import com.syvador.utils.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRegist extends Activity {
	LinearLayout layout;
	Button btnToGeneralReg;
	Button btnAccountReg;
	Button btnGetVcode;
	Button btnBackToLogin;
	EditText nameEdit;
	EditText pwEdit;
	EditText vcodeEdit;

	/**
	 * True while a countdown runs; set through markCounting, and cleared only in updateVcodeButton
	 * once the seconds reach zero or below.
	 */
	boolean counting;
	int secondsLeft;
	private SharedPreferences preferences;
	
	/**
	 * Set to 2 by setAccountRegistType; only that value makes a successful registration pass the
	 * typed name and password on to Login.
	 */
	int registType;
	Dialog dialog;
		
	Handler handler = new AccountRegistHandler(AccountRegist.this);

	private View.OnClickListener clickListener = new RegistClickListener(this);
	/**
	 * Refuses to start a second countdown thread while counting is set, so repeated taps or a
	 * resumed countdown never overlap.
	 */
	final void startCountdown(int duration) {
		if (counting)
			return;
		
		new RegistCountdownThread(this, duration).start();
	}

	private View.OnTouchListener touchListener = new RegistTouchListener(this);
	/**
	 * Every user message in this class uses what code 10; nothing is posted if the handler is
	 * null.
	 */
	final void sendMessage(int what, String msg) {
		Message message = new Message();
		message.what = what;
		message.obj = msg;
		if (handler != null)
			handler.sendMessage(message);
	}

	// Shows the remaining seconds on the verification code button, or restores it when the countdown ends
	void updateVcodeButton(int seconds) {
		// Any positive value shows the formatted remaining-seconds text; zero or a negative value
		// falls through, restores the idle look and ends the countdown.
		if (seconds > 0) {
			btnGetVcode.setBackgroundResource(ResourceHelper.getIdentifier(
					AccountRegist.this, "R.drawable.ml_tt_yzm_2"));
			btnGetVcode.setTextColor(Color.WHITE);
			btnGetVcode.setText(String.format(getString(ResourceHelper.getIdentifier(
					AccountRegist.this, "R.string.ml_tt_left_times")), seconds));
			return;
		}
		btnGetVcode.setBackgroundResource(ResourceHelper.getIdentifier(
				AccountRegist.this, "R.drawable.ml_tt_yzm_1"));
		btnGetVcode.setText(getString(ResourceHelper.getIdentifier(
				AccountRegist.this, "R.string.ml_tt_get_vercode")));
		counting = false;
	}

	/**
	 * A result of 200 counts as success, and any other value shows the reply's msg text. A reply
	 * that is not JSON, or lacks those keys, shows a generic message instead.
	 */
	void handleRegistResult(String result) {
		try {
			JSONObject rs = new JSONObject(result);
			if (rs.getInt("result") == 200) {
				String username = "";
				String password = "";
				if (registType == 2) {
					username = nameEdit.getText().toString().trim();
					password = pwEdit.getText().toString().trim();
				}
				// Login gets the raw reply as regSucc and runs it through its own result handling,
				// and it gets empty credentials unless registType is 2.
				Intent intent = new Intent(AccountRegist.this, Login.class);
				intent.putExtra("regSucc", result);
				intent.putExtra("username", username);
				intent.putExtra("password", password);
				startActivity(intent);
				CustomDialog.Builder builder = new CustomDialog.Builder(AccountRegist.this);
				builder.setPositiveButton(new RegistSuccessClickListener(this),
						new RegistSuccessTouchListener(this));
				builder.create().show();
			} else
				sendMessage(10, rs.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(10, getString(ResourceHelper.getIdentifier(
					AccountRegist.this, "R.string.ml_tt_login_10")));
		}
	}

	void handleVcodeResult(String result) {
		try {
			JSONObject rs = new JSONObject(result);
			// a failed request ends the countdown on the next tick
			if (rs.getInt("result") != 200)
				secondsLeft = 1;
			sendMessage(10, rs.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the name, then the password, then the code, and stops at the first empty one with its
	 * own message; the submit thread starts only when all three are present.
	 */
	void regist() {
		String username = nameEdit.getText().toString().trim();
		String password = pwEdit.getText().toString().trim();
		String vcode = vcodeEdit.getText().toString().trim();
		if (username == null || "".equals(username)) {
			sendMessage(10, getString(ResourceHelper.getIdentifier(
					AccountRegist.this, "R.string.ml_tt_login_2")));
		} else if (password == null || "".equals(password)) {
			sendMessage(10, getString(ResourceHelper.getIdentifier(
					AccountRegist.this, "R.string.ml_tt_login_3")));
		} else if (vcode == null || "".equals(vcode)) {
			sendMessage(10, getString(ResourceHelper.getIdentifier(
					AccountRegist.this, "R.string.ml_tt_login_11")));
		} else
			new RegistSubmitThread(this, username, password, vcode).start();
	}

	void requestVcode() {
		if (counting)
			return;

		String username = nameEdit.getText().toString().trim();
		if (username == null || "".equals(username)) {
			sendMessage(10, getString(ResourceHelper.getIdentifier(
					AccountRegist.this, "R.string.ml_tt_login_12")));
			return;
		}
		// The 60-second countdown starts before the request thread, so the button locks at once; a
		// rejected request shortens it in handleVcodeResult.
		startCountdown(60);
		new RegistVcodeThread(this, username).start();
	}

	void markCounting() {
		counting = true;
	}

	void setAccountRegistType() {
		registType = 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			int layoutId = ResourceHelper.getIdentifier(AccountRegist.this,
					"R.layout.ml_tt_reg_account");
			setContentView(layoutId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		preferences = getSharedPreferences("AccountInfo", Context.MODE_PRIVATE);
		findViews();

		btnToGeneralReg.setOnClickListener(clickListener);
		btnAccountReg.setOnClickListener(clickListener);
		btnGetVcode.setOnClickListener(clickListener);
		btnBackToLogin.setOnClickListener(clickListener);
		
		btnToGeneralReg.setOnTouchListener(touchListener);
		btnAccountReg.setOnTouchListener(touchListener);
		btnBackToLogin.setOnTouchListener(touchListener);

		// The stored value is an absolute end time in milliseconds, or 0. For example, an end time
		// 45,500 ms ahead gives leftTime 45500 and a 45-second countdown; a past or zero value
		// starts none.
		long vCodeLeftTime = preferences.getLong("vCodeLeftTime", 0);
		long currentTime = System.currentTimeMillis();
		long leftTime = vCodeLeftTime - currentTime;
		if (leftTime > 0) {
			startCountdown((int)leftTime / 1000);
		}
	}

	private void findViews() {
		int layoutId = ResourceHelper.getIdentifier(AccountRegist.this,
				"R.id.layout_account_reg");
		layout = (LinearLayout) findViewById(layoutId);

		btnToGeneralReg = (Button) findViewById(ResourceHelper
				.getIdentifier(AccountRegist.this, "R.id.btn_togeneral_reg"));
		btnAccountReg = (Button) findViewById(ResourceHelper.getIdentifier(
				AccountRegist.this, "R.id.btn_account_reg"));
		btnGetVcode = (Button) findViewById(ResourceHelper.getIdentifier(
				AccountRegist.this, "R.id.btn_getVcode"));
		nameEdit = (EditText) findViewById(ResourceHelper.getIdentifier(
				AccountRegist.this, "R.id.edt_account_name"));
		pwEdit = (EditText) findViewById(ResourceHelper.getIdentifier(
				AccountRegist.this, "R.id.edt_account_pw"));
		vcodeEdit = (EditText) findViewById(ResourceHelper.getIdentifier(
				AccountRegist.this, "R.id.edt_account_vcode"));
		btnBackToLogin = (Button) findViewById(ResourceHelper.getIdentifier(
				AccountRegist.this, "R.id.btn_regbackto_login"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
 
		// Saves now + secondsLeft × 1000; for example, 30 seconds left at time T stores T + 30000.
		// With no countdown running it stores 0, so the next onCreate starts none.
		if (counting) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("vCodeLeftTime", System.currentTimeMillis() + secondsLeft * 1000).commit();
		}else
			preferences.edit().putLong("vCodeLeftTime", 0).commit();
	}
}
