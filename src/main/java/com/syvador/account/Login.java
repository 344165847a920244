/*
 * Runs the login screen. It restores a saved username and password from the AccountInfo
 * preferences, and it can log in automatically or finish a login handed over by a registration
 * screen. Credentials are stored encrypted through AESEncode and decrypted when read back. The
 * remember and autoLogin flags come from flag1 and flag2. Every login reply, whether from the
 * login threads or a registration reply, passes through handleLoginResult. That method reports
 * success or failure to MLGame.loginCallBack, stores or clears the saved credentials and closes
 * the screen on success.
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
import android.widget.TextView;

import com.syvador.utils.AESEncode;
import com.syvador.utils.LoadingDialog;
import com.syvador.utils.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {
	EditText usernameEdit;
	EditText passwordEdit;
	Button rememberButton;
	Button autoLoginButton;
	Button loginButton;
	private Button forgetPasswordButton;
	Button modifyPasswordButton;
	TextView toRegistView;

	/**
	 * Loaded from flag1, which defaults to true; it decides whether a successful login stores the
	 * password.
	 */
	boolean remember;
	/**
	 * Loaded from flag2, which defaults to false. It only takes effect when remember is also set
	 * and both saved values are non-empty.
	 */
	boolean autoLogin;
	String savedUsername;
	String savedPassword;
	String userName;
	String password;
	Dialog loadingDialog;
	boolean loginInProgress;

	SharedPreferences preferences;
	Handler handler = new LoginHandler(this);

	private View.OnTouchListener touchListener = new LoginTouchListener(this);
	
	final void sendMessage(int what, String msg) {
		Message message = new Message();
		message.what = what;
		message.obj = msg;
		if (handler != null)
			handler.sendMessage(message);
	}

	void startLogin(String username, String password) {
		new LoginRequestThread(this, username, password).start();
	}

	/**
	 * A result of 200 passes the reply's data object to the success callback and closes the
	 * screen. Any other code goes to the failure callback as it is, and the reply's msg text is
	 * shown. A reply that cannot be parsed shows a generic message, and neither callback is
	 * called.
	 */
	final void handleLoginResult(String result) {

		try {
			JSONObject rs = new JSONObject(result);

			int ret = rs.getInt("result");
			if (ret == 200){
				JSONObject info = rs.getJSONObject("data");

				MLGame.loginCallBack.onSuccess(info);

				// 用户名、密码加密信息存储
				if (remember) {
					// The values are re-read from the fields, so what gets stored is what was
					// typed, trimmed, and not the parameters passed to the thread.
					String username = usernameEdit.getText().toString().trim();
					String password = passwordEdit.getText().toString().trim();
					preferences.edit()
							.putString("username", encrypt(username))
							.commit();
					preferences.edit()
							.putString("password", encrypt(password))
							.commit();
				} else
					preferences.edit().putString("password", "").commit();
				finish();
			}
			else {
				MLGame.loginCallBack.onFailure(ret);
				sendMessage(10, rs.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(10, getString(ResourceHelper.getIdentifier(Login.this, "R.string.ml_tt_login_7")));
		}
	}

	static {
		// Loads the native SLFunc library once, when the class is first used.
		System.loadLibrary("SLFunc");
	}
	
	/**
	 * Returns an empty string if encryption throws, so a failure stores an empty value instead of
	 * plain text.
	 */
	private static String encrypt(String str) {
		String encrypted = "";
		try {
			AESEncode aeu = new AESEncode();
			encrypted = aeu.encrypt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}

	/**
	 * Returns an empty string if decryption throws, which the auto-login check then treats as
	 * having no saved credential.
	 */
	private static String decrypt(String str) {
		String passwordDecode = "";
		try {
			AESEncode aeu = new AESEncode();
			passwordDecode = aeu.decrypt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return passwordDecode;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0x0f carries the same regSucc, username and password extras that a
		// registration screen puts on the Intent that starts Login.
		if (resultCode == 0x0f) {
			Bundle bundle = data.getExtras();
			String regSucc = bundle.getString("regSucc");
			String username = bundle.getString("username");
			String psw = bundle.getString("password");
			usernameEdit.setText(username);
			passwordEdit.setText(psw);
			handleLoginResult(regSucc);
			sendMessage(10, getString(ResourceHelper.getIdentifier(Login.this,
					"R.string.ml_tt_login_4")));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			int layoutId = ResourceHelper.getIdentifier(Login.this,
					"R.layout.ml_tt_login");
			setContentView(layoutId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			usernameEdit = (EditText) findViewById(ResourceHelper
					.getIdentifier(Login.this, "R.id.edt_general_name"));
			passwordEdit = (EditText) findViewById(ResourceHelper
					.getIdentifier(Login.this, "R.id.edt_psw"));
			rememberButton = (Button) findViewById(ResourceHelper
					.getIdentifier(Login.this, "R.id.btn_select1"));
			autoLoginButton = (Button) findViewById(ResourceHelper
					.getIdentifier(Login.this, "R.id.btn_select2"));
			rememberButton.setBackgroundResource(ResourceHelper
					.getIdentifier(Login.this, "R.drawable.ml_tt_check_2"));
			autoLoginButton.setBackgroundResource(ResourceHelper
					.getIdentifier(Login.this, "R.drawable.ml_tt_check_2"));
			loginButton = (Button) findViewById(ResourceHelper.getIdentifier(
					Login.this, "R.id.btn_login"));
			toRegistView = (TextView) findViewById(ResourceHelper
					.getIdentifier(Login.this, "R.id.btn_toregist"));
			forgetPasswordButton = (Button) findViewById(ResourceHelper
					.getIdentifier(Login.this, "R.id.btn_forgetmm"));
			modifyPasswordButton = (Button) findViewById(ResourceHelper
					.getIdentifier(Login.this, "R.id.btn_modify_pw"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		preferences = getSharedPreferences("AccountInfo",
				Context.MODE_PRIVATE);
		remember = preferences.getBoolean("flag1", true);
		autoLogin = preferences.getBoolean("flag2", false);
		// A missing key reads as an empty string, and it goes through decrypt like any stored
		// value.
		savedUsername = decrypt(preferences.getString("username", "")
				.trim());
		savedPassword = decrypt(preferences.getString("password", "")
				.trim());

		usernameEdit.setText(savedUsername);
		if (remember) {
			rememberButton.setBackgroundResource(ResourceHelper
					.getIdentifier(Login.this, "R.drawable.ml_tt_check_2"));
			passwordEdit.setText(savedPassword);
			if (autoLogin) {
				// An empty saved name or password turns auto-login off and saves that choice, so
				// it is not tried again.
				if (savedUsername == null || "".equals(savedUsername)
						|| savedPassword == null || "".equals(savedPassword)) {
					autoLogin = false;
					preferences.edit().putBoolean("flag2", false).commit();
				} else {
					autoLoginButton.setBackgroundResource(ResourceHelper
							.getIdentifier(Login.this, "R.drawable.ml_tt_check_2"));
				    // The loading dialog is shown before the auto-login thread starts, and it gets
				    // a cancel listener of its own.
				    loadingDialog = LoadingDialog.createLoadingDialog(Login.this,
							getString(ResourceHelper.getIdentifier(Login.this,
									"R.string.ml_tt_login_5")),
							getString(ResourceHelper.getIdentifier(Login.this,
									"R.string.ml_tt_login_6")),
							new LoadingCancelListener(this));
					loadingDialog.show();
					new AutoLoginThread(this).start();
				}
			} else {
				autoLoginButton.setBackgroundResource(ResourceHelper
						.getIdentifier(Login.this, "R.drawable.ml_tt_check_1"));
			}
		} else {
			rememberButton.setBackgroundResource(ResourceHelper
					.getIdentifier(Login.this, "R.drawable.ml_tt_check_1"));
			autoLoginButton.setBackgroundResource(ResourceHelper
					.getIdentifier(Login.this, "R.drawable.ml_tt_check_1"));
		}
		// Set when a registration screen started this one. Its reply goes through
		// handleLoginResult as if it were a login reply, so a successful registration also logs
		// the user in.
		Intent intent = getIntent();
		String regSucc = intent.getStringExtra("regSucc");
		if (regSucc != null) {
			String username = intent.getStringExtra("username");
			String psw = intent.getStringExtra("password");
			usernameEdit.setText(username);
			passwordEdit.setText(psw);
			handleLoginResult(regSucc);
			sendMessage(10, getString(ResourceHelper.getIdentifier(Login.this,
					"R.string.ml_tt_login_4")));
		}

		rememberButton.setOnClickListener(new RememberToggleListener(this));

		autoLoginButton.setOnClickListener(new AutoLoginToggleListener(this));

		loginButton.setOnClickListener(new LoginClickListener(this));

		toRegistView.setOnClickListener(new RegistNavigateListener(this));

		forgetPasswordButton.setOnClickListener(new ForgetPasswordListener(this));
		
		modifyPasswordButton.setOnClickListener(new ModifyPasswordListener(this));

		// Only these three views get the touch listener; the remember and auto-login buttons get
		// click listeners alone.
		modifyPasswordButton.setOnTouchListener(touchListener);
		toRegistView.setOnTouchListener(touchListener);
		loginButton.setOnTouchListener(touchListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
