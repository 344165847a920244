/*
 * Runs the password reset screen: the user asks for a verification code for a username, then
 * submits the username, a new password and the code. The flow matches the registration screen.
 * requestVcode and resetPassword check the fields and start threads, and the replies come back
 * through handleVcodeResult and handleResetResult. The resend countdown is shared with its thread
 * through counting and secondsLeft. It is kept in the AccountInfo preferences under its own key,
 * vCodeLeftTimePw, so it runs apart from the registration countdown.
 */
package com.syvador.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvador.utils.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassword extends Activity {
	Button btnBackToLogin;
	Button btnFindPw;
	Button btnRetrieveSubmit;
	Button btnGetVcode;
	EditText usernameEdit;
	EditText pwEdit;
	EditText vcodeEdit;
	private SharedPreferences preferences;
	
	Dialog dialog;
	
	/**
	 * Set through markCounting and cleared only when updateVcodeButton gets zero or fewer seconds;
	 * while it is set, neither a new countdown nor a new code request can start.
	 */
	boolean counting;
	int secondsLeft;
	
	Handler handler = new FindPasswordHandler(FindPassword.this);
	private View.OnClickListener clickListener = new FindPasswordClickListener(this);
	private View.OnTouchListener touchListener = new FindPasswordTouchListener(this);
	
	/**
	 * The guard keeps a resumed countdown and a fresh request from running two countdown threads
	 * at once.
	 */
	final void startCountdown(int duration) {
		if (counting)
			return;
		
		new FindPasswordCountdownThread(this, duration).start();
	}
	
	final void sendMessage(int what , String msg){
		Message message = new Message();
		message.what = what ;
		message.obj  =msg;
		if(handler != null){
			handler.sendMessage(message);
		}
	}

	// Shows the remaining seconds on the verification code button, or restores it when the countdown ends
	void updateVcodeButton(int seconds) {
		if (seconds > 0) {
			btnGetVcode.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.ml_tt_yzm_2"));
			btnGetVcode.setTextColor(Color.WHITE);
			btnGetVcode.setText(String.format(getString(ResourceHelper.getIdentifier(this,
					"R.string.ml_tt_left_times")), seconds));
			return;
		}
		btnGetVcode.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.ml_tt_yzm_1"));
		btnGetVcode.setText(getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_get_vercode")));
		counting = false;
	}

	/**
	 * On result 200 the success message is queued before finish() closes the screen; any other
	 * result shows the server's msg text. A reply that fails to parse is only logged, and the user
	 * sees no message.
	 */
	void handleResetResult(String result) {
		try {
			JSONObject rs = new JSONObject(result);
			if (rs.getInt("result") == 200) {
				sendMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_20")));
				finish();
			} else
				sendMessage(10, rs.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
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
	 * Fields are checked in the order username, password, code, and only the first empty one is
	 * reported. The thread takes its arguments as username, code, password, which is not the order
	 * in which they are read here.
	 */
	void resetPassword() {
		String username = usernameEdit.getText().toString().trim();
		String password = pwEdit.getText().toString().trim();
		String vcode = vcodeEdit.getText().toString().trim();
		if (username == null || "".equals(username)) {
			sendMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_14")));
		} else if (password == null || "".equals(password)) {
			sendMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_15")));
		} else if (vcode == null || "".equals(vcode)) {
			sendMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_16")));
		} else
			new ResetPasswordThread(this, username, vcode, password).start();
	}

	void requestVcode() {
		if (counting)
			return;

		String username = usernameEdit.getText().toString().trim();
		if (username == null || "".equals(username)) {
			sendMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_12")));
			return;
		}
		// Locks the button for 60 seconds before the request is sent; a non-200 reply sets
		// secondsLeft to 1 in handleVcodeResult.
		startCountdown(60);
		new FindPasswordVcodeThread(this, username).start();
	}

	void markCounting() {
		counting = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int layoutId = ResourceHelper.getIdentifier(this,
				"R.layout.ml_tt_pw_retrieve");
		setContentView(layoutId);
		
		btnBackToLogin = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_backto_login"));
		btnFindPw = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_find_pw"));
		btnRetrieveSubmit = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_retrieve_submit"));
		btnGetVcode = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_getVcode"));
		usernameEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_retrieve_username"));
		pwEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_retrieve_pw"));
		vcodeEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_pw_vcode"));
		
		btnBackToLogin.setOnClickListener(clickListener);
		btnFindPw.setOnClickListener(clickListener);
		btnRetrieveSubmit.setOnClickListener(clickListener);
		btnGetVcode.setOnClickListener(clickListener);
		
		btnFindPw.setOnTouchListener(touchListener);
		btnRetrieveSubmit.setOnTouchListener(touchListener);
		
		preferences = getSharedPreferences("AccountInfo", Context.MODE_PRIVATE);

		// The stored value is an absolute end time. For example, 20,900 ms still to go gives
		// startCountdown(20), while 0 or a past time gives no countdown.
		long vCodeLeftTime = preferences.getLong("vCodeLeftTimePw", 0);
		long currentTime = System.currentTimeMillis();
		long leftTime = vCodeLeftTime - currentTime;
		if (leftTime > 0) {
			startCountdown((int)leftTime / 1000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        
		// Turns the remaining seconds into an end time; for example, 15 seconds left at time T
		// stores T + 15000. Otherwise it stores 0 so that the next onCreate starts no countdown.
		if (counting) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("vCodeLeftTimePw", System.currentTimeMillis() + secondsLeft * 1000).commit();
		}else
			preferences.edit().putLong("vCodeLeftTimePw", 0).commit();
	}
}
