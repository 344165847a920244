/*
 * Counts down on a background thread, writing the remaining seconds into FindPassword and posting
 * each value as message 14. A start of 60 posts 59 down to 0, one per second.
 */
package com.syvador.account;

import android.os.SystemClock;

/**
 * 类描述：找回密码时的获取验证码的倒计时
 */
final class FindPasswordCountdownThread extends Thread {
	final FindPassword activity;
	private final int seconds;
	FindPasswordCountdownThread(FindPassword activity, int seconds) {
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
