/*
 * Runs the password-recovery code request off the main thread and hands the outcome to the
 * FindPassword page through its sendMessage. The request itself is the same one registration uses,
 * RegistVcodeThread.postVcodeRequest.
 */
package com.syvador.account;

import com.syvador.utils.ResourceHelper;

/**
 * 类描述：找回密码时获取验证码的线程
 */
final class FindPasswordVcodeThread extends Thread {
	final FindPassword activity;
	private final String userName;
	FindPasswordVcodeThread(FindPassword activity, String userName) {
		this.activity = activity;
		this.userName = userName;
	}
	public final void run() {
		String result = RegistVcodeThread.postVcodeRequest(userName);
		// A non-null answer goes on as message 16 for the page to read. A failed post becomes
		// message 10 carrying the ml_tt_login_17 text instead.
		if (result != null)
			activity.sendMessage(16, result);
		else
			activity.sendMessage(10, activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_17")));
	}
}
