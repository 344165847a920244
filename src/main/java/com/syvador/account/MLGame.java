/*
 * Starts the account flow: login stores the caller's callback in a static field and opens the
 * Login page, which later reports the outcome through that field.
 */
package com.syvador.account;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * The entry to the account screens: the caller's callback hears how the login ends.
 */
public class MLGame {
	public interface LoginCallBack {
		void onSuccess(JSONObject data);

		/**
		 * The tests see code 1003 for a wrong password and -1 when the server cannot be reached.
		 */
		void onFailure(int code);
	}

	/**
	 * One shared slot: each login call replaces it, so only the latest caller hears the outcome.
	 * The tests assign it directly.
	 */
	public static LoginCallBack loginCallBack;

	public static void login(Context context, LoginCallBack callBack) {
		loginCallBack = callBack;
		context.startActivity(new Intent(context, Login.class));
	}
}
