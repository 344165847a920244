// Stand-in for the game SDK's core singleton (listener, lifecycle hooks, channel and keys).
package com.silanggame.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

public class SLSDK {
	private static final SLSDK instance = new SLSDK();
	private SLGameListener listener;
	private Activity context;

	public static SLSDK getInstance() {
		return instance;
	}

	public void setSDKListener(SLGameListener l) {
		listener = l;
	}

	public SLGameListener getListener() {
		return listener;
	}

	public void init(Activity activity) {
		context = activity;
		listener.onResult(1, "init success");
	}

	public Activity getContext() {
		return context;
	}

	public void onCreate() {}
	public void onStart() {}
	public void onPause() {}
	public void onResume() {}
	public void onStop() {}
	public void onDestroy() {}
	public void onRestart() {}
	public void onBackPressed() {}
	public void onNewIntent(Intent intent) {}
	public void onConfigurationChanged(Configuration c) {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public int getCurrChannel() {
		return 1;
	}

	public String getAppKey() {
		return "stub-app-key";
	}

	// RSA-1024 public key; the account server stand-in holds the private key.
	public String getPublicKey() {
		return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDl2PaVypBU4WON+R3QyXO+qM5+rUbX+wdfoNaeysM02fLmeKi+O39//ImF7pAcbOqdYvH1j9Hycn1iXeF/w3dIdufoqSP4VHdLSesG8PcYEeKeEiWroEQsaEnxsf7AOXkgJayUTgRD/G/4q0kx+hJ/NDaT1EfLaAO+3nJ94WXDowIDAQAB";
	}
}
