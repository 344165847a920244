/*
 * Background countdown for AccountRegist. It sets secondsLeft and marks counting, then each second
 * decrements the value and posts it as message 14; a start of 60 shows 59 through 0.
 */
package com.syvador.account;

import android.os.SystemClock;

/**
 * 类描述：注册的倒计时线程
 */
final class RegistCountdownThread extends Thread {
	final AccountRegist activity;
	private final int seconds;
	RegistCountdownThread(AccountRegist activity, int seconds) {
		this.activity = activity;
		this.seconds = seconds;
	}

	public final void run() {
		activity.secondsLeft = seconds;
		activity.markCounting();
		// 每秒递减一次并通知界面更新
		while (activity.secondsLeft > 0) {
			activity.secondsLeft--;
			activity.sendMessage(14, Integer.toString(activity.secondsLeft));			
			SystemClock.sleep(1000);
		}
	}
}
