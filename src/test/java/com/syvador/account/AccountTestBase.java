/*
 * Shared harness for the account page tests. Before each test it starts AccountServer, points
 * HttpProxy at it through the system property, and records the login callback's outcomes in
 * results; afterwards it stops the server and clears the property. Helpers open pages under
 * Robolectric, fill and read fields, click dialog text and read toasts. finishWork drains both the
 * com.syvador threads the pages start and the main looper, and awaitBlocked waits for those
 * threads to stop on a held lock.
 */
package com.syvador.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.silanggame.sdk.SLSDK;
import com.silanggame.sdk.utils.RSAUtils;
import com.sun.net.httpserver.HttpServer;
import com.syvador.utils.HttpProxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import accountserver.AccountServer;

/** Runs the account screens against the account server stand-in on a free loopback port. */
public abstract class AccountTestBase {
	HttpServer server;
	/** What MLGame.loginCallBack heard: "success userID" or "failure code". */
	final List<String> results = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = AccountServer.start(0);
		// Port 0 lets the system pick a free port, so the real port is read back from the server's
		// address.
		System.setProperty(HttpProxy.LOGIN_URL_SETTING, "http://localhost:" + server.getAddress().getPort());
		// Replaced for every test, so outcomes from one test never land in another test's list.
		MLGame.loginCallBack = new MLGame.LoginCallBack() {
			public void onSuccess(JSONObject data) {
				results.add("success " + data.optString("userID"));
			}

			public void onFailure(int code) {
				results.add("failure " + code);
			}
		};
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty(HttpProxy.LOGIN_URL_SETTING);
	}

	protected static <T extends Activity> T open(Class<T> page) {
		return open(page, new Intent());
	}

	protected static <T extends Activity> T open(Class<T> page, Intent intent) {
		// setup drives the page through create, start and resume, so its views exist on return.
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	/** Creates an account on the server; returns its userID. */
	protected static String createAccount(String name, String password) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", name);
		// The password is sent RSA-encrypted with the SDK public key, with an empty header map.
		params.put("password", RSAUtils.encrypt(password, SLSDK.getInstance().getPublicKey(), "utf-8"));
		if (!HttpProxy.sendPost(HttpProxy.getLoginUrl() + "/Register", params, new HashMap<String, String>()))
			fail("no server");
		// Runs on the test thread and returns data.userID from the answer, the same id the login
		// callback later reports.
		return new JSONObject(HttpProxy.getResult()).getJSONObject("data").getString("userID");
	}

	protected static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	static String text(Activity page, int id) {
		return ((android.widget.TextView) page.findViewById(id)).getText().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void clickText(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches contained text case-insensitively; get(0) throws when nothing
		// matches, which fails the test.
		found.get(0).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The app's background threads still running. */
	static List<Thread> workers() {
		List<Thread> running = new ArrayList<Thread>();
		// Matched by class name prefix, so any thread class in the com.syvador packages counts;
		// other threads are ignored.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith("com.syvador.") && t.isAlive())
				running.add(t);
		return running;
	}

	/** Lets the background threads end, then runs what they posted to the main looper. */
	protected static void finishWork() throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds, before the test fails.
		for (int i = 0; i < 1000; i++) {
			// The main looper runs each round, so messages posted while workers are still going
			// are handled in order.
			shadowOf(Looper.getMainLooper()).idle();
			if (workers().isEmpty()) {
				// One more idle after the last worker ends runs whatever it posted just before
				// ending.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			Thread.sleep(10);
		}
		fail("background work did not end");
	}

	/** Waits until every background thread is blocked, as on the test's hold of the clock. */
	static void awaitBlocked() throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			// With no workers at all, blocked stays true and the method returns at once.
			boolean blocked = true;
			// BLOCKED means waiting for a monitor, such as the class lock a test holds; a sleeping
			// or running thread does not count.
			for (Thread t : workers())
				blocked &= t.getState() == Thread.State.BLOCKED;
			if (blocked)
				return;
			Thread.sleep(10);
		}
		fail("background work did not stop");
	}
}
