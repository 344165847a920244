/*
 * Object exposed to page JavaScript. Each @JavascriptInterface method passes its arguments
 * unchanged to the WebJsListener given at construction. If that listener is null, the call is
 * silently ignored and the page gets no reply.
 */
package org.egret.launcher.jzxm;

import android.webkit.JavascriptInterface;

public class PhoneManLing {
	/**
	 * Set once in the constructor and never replaced, so every bridge call goes to the same
	 * listener.
	 */
	private WebJsListener mListener;

	public PhoneManLing(WebJsListener listener) {
		mListener = listener;
	}

	@JavascriptInterface
	public void openLogin(String callback) {
		if (mListener != null) {
			mListener.openLogin(callback);
		}
	}

	@JavascriptInterface
	public void logout(String callback) {
		if (mListener != null) {
			mListener.logout(callback);
		}
	}

	@JavascriptInterface
	public void openCharge(String callback, String param) {
		if (mListener != null) {
			mListener.openCharge(callback, param);
		}
	}

	@JavascriptInterface
	public void userCenter(String callback) {
		if (mListener != null) {
			mListener.userCenter(callback);
		}
	}

	@JavascriptInterface
	public void submitExtraData(String callback, String param) {
		if (mListener != null) {
			mListener.submitExtraData(callback, param);
		}
	}

}
