/*
 * Runs the quick registration screen, which prefills a random username and a six-digit password
 * that the user can keep or change before registering. regist() checks both fields, reads the
 * current channel from SLSDK and starts the register thread. handleRegistResult then either opens
 * Login with the raw reply or shows the server's message. A result code of 0x0f coming back from a
 * started activity is passed on to this screen's caller, and the screen closes.
 */
package com.syvador.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvador.utils.CustomDialog;
import com.syvador.utils.ResourceHelper;
import com.silanggame.sdk.SLSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class GeneralRegist extends Activity {
	LinearLayout layout;
	Button btnToSaveReg;
	Button btnGeneralReg;
	Button btnAutoCreate;
	Button btnRegToBackLogin;
	EditText nameEdit;
	EditText pwEdit;
	/**
	 * Stays empty until regist() fills it from the SDK's current channel just before the register
	 * thread starts.
	 */
	String channel = "";
	/**
	 * Set to 1 by setGeneralRegistType; only that value forwards the typed name and password to
	 * Login after success.
	 */
	int registType;
	private SharedPreferences preferences;

	Handler handler = new GeneralRegistHandler(GeneralRegist.this);
	private View.OnClickListener clickListener = new GeneralRegistClickListener(this);
	private View.OnTouchListener touchListener = new GeneralRegistTouchListener(this);
	Dialog dialog;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards result code 0x0f and its data to whoever started this screen, then closes it;
		// other result codes are ignored.
		if (resultCode == 0x0f) {
			setResult(0x0f, data);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			int layoutId = ResourceHelper.getIdentifier(GeneralRegist.this,
					"R.layout.ml_tt_reg_general");
			setContentView(layoutId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		preferences = getSharedPreferences("AccountInfo", Context.MODE_PRIVATE);
		findViews();
		btnGeneralReg.setOnClickListener(clickListener);
		btnAutoCreate.setOnClickListener(clickListener);
		btnRegToBackLogin.setOnClickListener(clickListener);
		btnToSaveReg.setOnClickListener(clickListener);
		
		btnGeneralReg.setOnTouchListener(touchListener);
		btnRegToBackLogin.setOnTouchListener(touchListener);
		btnAutoCreate.setOnTouchListener(touchListener);
		btnToSaveReg.setOnTouchListener(touchListener);
		
		// Runs after findViews, because it writes straight into the two edit fields.
		fillRandomAccount();
	}

    /**
     * Builds the name from one random letter and a tenths-of-a-second clock value minus a fixed
     * offset. For example, a clock of 1,500,000,000,000 ms gives 15,000,000,000 − 14,515,776,000 =
     * 484,224,000, so a name such as K484224000.
     */
    final void fillRandomAccount() {
    	SecureRandom rand = new SecureRandom();
    	String s = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    	char c = s.charAt(rand.nextInt(24));        
    	long l = System.currentTimeMillis() / 100; // 1/10秒了
    	l = l - 14515776000L;
    	String name = String.valueOf(c) + Long.toString(l);
    	
    	int password = 100000;
    	// nextInt(899999) gives 0 to 899998, so the password is always six digits, from 100000 to
    	// 999998.
    	password += rand.nextInt(899999); 
    	String pw = Integer.toString(password);
    	
    	nameEdit.setText(name);
    	pwEdit.setText(pw);
    }
    
	private void findViews() {

		int layoutId = ResourceHelper.getIdentifier(GeneralRegist.this,
				"R.id.layout_general_reg");
		layout = (LinearLayout) findViewById(layoutId);

		btnGeneralReg = (Button) findViewById(ResourceHelper.getIdentifier(
				GeneralRegist.this, "R.id.btn_general_reg"));
		btnToSaveReg = (Button) findViewById(ResourceHelper.getIdentifier(
				GeneralRegist.this, "R.id.btn_tosave_reg"));
		btnAutoCreate = (Button) findViewById(ResourceHelper.getIdentifier(
				GeneralRegist.this,
				"R.id.btn_auto_create"));
		nameEdit = (EditText) findViewById(ResourceHelper.getIdentifier(
				GeneralRegist.this, "R.id.edt_general_name"));
		pwEdit = (EditText) findViewById(ResourceHelper.getIdentifier(
				GeneralRegist.this, "R.id.edt_general_pw"));

		btnRegToBackLogin = (Button) findViewById(ResourceHelper.getIdentifier(
				GeneralRegist.this, "R.id.btn_regtoback_login"));
	}
    
	final void sendMessage(int what, String msg) {
		Message message = new Message();
		message.what = what;
		message.obj = msg;
		if (handler != null)
			handler.sendMessage(message);
	}

	/**
	 * Success is a result of 200. A non-JSON reply shows a generic message, while a valid failure
	 * reply shows its own msg text.
	 */
	void handleRegistResult(String result) {
		try {
			JSONObject rs = new JSONObject(result);
			if (rs.getInt("result") == 200) {
				String username = "";
				String password = "";
				if (registType == 1) {
					username = nameEdit.getText().toString().trim();
					password = pwEdit.getText().toString().trim();
				}
				Intent intent = new Intent(GeneralRegist.this, Login.class);
				intent.putExtra("regSucc", result);
				intent.putExtra("username", username);
				intent.putExtra("password", password);
				startActivity(intent);
				CustomDialog.Builder builder = new CustomDialog.Builder(GeneralRegist.this);
				builder.setPositiveButton(new GeneralRegistSuccessClickListener(this),
						new GeneralRegistSuccessTouchListener(this));
				builder.create().show();
			} else
				sendMessage(10, rs.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(10, getString(ResourceHelper.getIdentifier(
					GeneralRegist.this, "R.string.ml_tt_login_10")));
		}
	}

	/**
	 * An empty name is reported before an empty password; the thread starts only when both are
	 * present.
	 */
	void regist() {
		String username = nameEdit.getText().toString().trim();
		String password = pwEdit.getText().toString().trim();
		if (username == null || "".equals(username)) {
			sendMessage(10, getString(ResourceHelper.getIdentifier(
					GeneralRegist.this, "R.string.ml_tt_login_2")));
		} else if (password == null || "".equals(password)) {
			sendMessage(10, getString(ResourceHelper.getIdentifier(
					GeneralRegist.this, "R.string.ml_tt_login_8")));
		} else {
			channel = Integer.toString(SLSDK.getInstance().getCurrChannel());
			new RegisterThread(this, username, password).start();
		}
	}

	void setGeneralRegistType() {
		registType = 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
