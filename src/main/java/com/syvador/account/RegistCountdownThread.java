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
		activity.leftSeconds = seconds;
		AccountRegist.onCountdownStart(activity);
		// 每秒递减一次并通知界面更新
		while (activity.leftSeconds > 0) {
			activity.leftSeconds--;
			activity.sendMessage(14, Integer.toString(activity.leftSeconds));			
			SystemClock.sleep(1000);
		}
	}
}
