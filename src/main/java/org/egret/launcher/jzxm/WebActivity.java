/*
 * Hosts the H5 game in a WebView created in code. The page is loaded only after initWebView has
 * prepared the view, so that setup is in place when the page starts.
 */
package org.egret.launcher.jzxm;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * The game page: a WebView with the PhoneManLing bridge, loading the url that MainActivity gives.
 */
public class WebActivity extends MLJsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		initWebView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
