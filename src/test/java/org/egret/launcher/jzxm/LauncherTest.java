/*
 * Checks the launcher flow: MainActivity opens WebActivity with the URL typed into its field only
 * when that text starts with http, trimming surrounding spaces. The opened WebActivity then loads
 * that URL with the PhoneManLing bridge attached and shows the SDK's initialisation toast.
 */
package org.egret.launcher.jzxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * A fresh MainActivity for each call, so earlier input or started intents never carry over
	 * between tests.
	 */
	private static MainActivity typeUrl(String text) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editText)).setText(text);
		activity.findViewById(R.id.button_h5).performClick();
		return activity;
	}

	@Test
	public void typedUrlOpensTheGamePage() {
		// The spaces around the typed text must be trimmed before it is passed on in the "url"
		// extra.
		Intent next = shadowOf(typeUrl(" http://localhost/game ")).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://localhost/game", next.getStringExtra("url"));
	}

	@Test
	public void textWithoutHttpIsRefused() {
		// Text without the http prefix starts nothing and shows a prompt toast instead.
		assertNull(shadowOf(typeUrl("localhost/game")).getNextStartedActivity());
		assertEquals("请输入url", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gamePageLoadsTheUrlWithTheBridge() {
		Intent intent = new Intent().putExtra("url", "http://localhost/game");
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		// The page load and the initialisation toast are only checked after the main looper has
		// been idled, so posted work has run.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowWebView webView = shadowOf((WebView) shadowOf(activity).getContentView());
		assertEquals("http://localhost/game", webView.getLastLoadedUrl());
		assertTrue(webView.getJavascriptInterface("PhoneManLing") instanceof PhoneManLing);
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
	}
}
