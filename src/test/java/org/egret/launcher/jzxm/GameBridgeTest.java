/*
 * Drives the JavaScript bridge object that WebActivity registers under "PhoneManLing" and checks
 * how it answers the page. Each bridge call takes a callback id; its answer arrives as a
 * javascript: URL carrying that id, a status and data, read back as the WebView's last loaded URL
 * after the main looper is idled. If that URL is still the page address, no answer was sent. The
 * SDK side is observed through messages logged under the "SLSDK" tag and steered through the
 * SLGameUser "supported" set, which is cleared after every test.
 */
package org.egret.launcher.jzxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.silanggame.SLGameUser;
import com.syvador.account.AccountTestBase;
import com.syvador.account.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest extends AccountTestBase {
	WebActivity page;
	WebView webView;
	PhoneManLing bridge;

	@Before
	public void openGamePage() {
		page = open(WebActivity.class, new Intent().putExtra("url", "http://localhost/game"));
		webView = (WebView) shadowOf(page).getContentView();
		// Fetches the object registered under this name; the cast fails if something other than a
		// PhoneManLing is bound there.
		bridge = (PhoneManLing) shadowOf(webView).getJavascriptInterface("PhoneManLing");
	}

	@After
	public void supportNothing() {
		// SLGameUser is a static singleton, so an entry added by one test would otherwise remain
		// for the next one.
		SLGameUser.getInstance().supported.clear();
	}

	/** What the page was last asked to load, after the posted work ran. */
	String answer() {
		// Bridge answers are posted to the main looper, so they only reach the WebView after this
		// idle.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	static String callback(String id, String status, String data) {
		// Builds the exact URL a callback is expected to load, with status and data each wrapped
		// in single quotes.
		return "javascript:(function(){ window.MLSdk.nativeCallback( '" + id + "','" + status + "', '" + data + "'); })()";
	}

	/**
	 * Returns the first "SLSDK" message that starts with the given text, or null when none was
	 * logged, which lets tests assert that an SDK call never happened.
	 */
	static String sdkLog(String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SLSDK"))
			if (item.msg.startsWith(start))
				return item.msg;
		return null;
	}

	Login openLogin(String id, String name, String password) throws Exception {
		// The bridge is expected to start the Login screen; its intent is taken from the page and
		// opened, and then the form is filled in and submitted.
		bridge.openLogin(id);
		Login login = open(Login.class, shadowOf(page).getNextStartedActivity());
		type(login, R.id.edt_general_name, name);
		type(login, R.id.edt_psw, password);
		login.findViewById(R.id.btn_login).performClick();
		finishWork();
		return login;
	}

	@Test
	public void openLoginAnswersWithTheUsersToken() throws Exception {
		String userID = createAccount("kate", "secret1");
		assertTrue(openLogin("7", "kate", "secret1").isFinishing());
		String answer = answer();
		// The token differs on every login, so only the text around it is compared, and the userID
		// must be the one returned when the account was created.
		assertTrue(answer, answer.startsWith("javascript:(function(){ window.MLSdk.nativeCallback( '7','success', '{\"token\": \""));
		assertTrue(answer, answer.endsWith("\",\"userID\": \"" + userID + "\"}'); })()"));
	}

	@Test
	public void refusedLoginShowsTheFailureToast() throws Exception {
		createAccount("liam", "secret1");
		openLogin("8", "liam", "wrong");
		assertTrue(ShadowToast.showedToast("登录失败"));
		// After a refused login, the page must still show its own address, so no callback was sent
		// back.
		assertEquals("http://localhost/game", answer());
	}

	@Test
	public void logoutEndsTheLogin() {
		bridge.logout("9");
		assertEquals(callback("9", "success", "logout"), answer());
		assertEquals("个人中心退出帐号成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chargeHandsTheOrderToThePayModule() {
		bridge.openCharge("10", "pay?productId=p1&productName=%E5%85%83%E5%AE%9D&productDesc=gold&buyNum=2&coinNum=60"
				+ "&extension=ext&price=600&roleID=r1&roleLevel=12&roleName=hero&serverID=s1&serverName=one&vip=3");
		// SLGamePay.pay logs "pay: " followed by the order parameters; numbers are checked with a
		// leading "=", so "=2" matches buyNum=2, and the percent-encoded productName must arrive
		// decoded.
		String order = sdkLog("pay: ");
		for (String value : new String[] { "p1", "元宝", "gold", "=2", "=60", "ext", "=600", "r1", "=12", "hero", "s1", "one", "=3" })
			assertTrue(order, order.contains(value));
		// The page receives no answer here, even though the payment call reports code 11 to the
		// SDK listener.
		assertEquals("http://localhost/game", answer());
	}

	@Test
	public void chargeWithBadParamsFails() {
		// A request without a query string and one with a non-numeric buyNum both fail with the
		// same message, and nothing is passed on to payment.
		bridge.openCharge("11", "pay");
		assertEquals(callback("11", "fail", "参数不正确"), answer());
		bridge.openCharge("12", "pay?productId=p1&buyNum=two");
		assertEquals(callback("12", "fail", "参数不正确"), answer());
		assertNull(sdkLog("pay: "));
	}

	@Test
	public void userCenterOpensOnlyWhereSupported() {
		bridge.userCenter("13");
		// Without "showAccountCenter" in the supported set, the call fails; once it is added, it
		// succeeds with empty data and reaches the SDK.
		assertEquals(callback("13", "fail", "不支持打开用户中心"), answer());
		SLGameUser.getInstance().supported.add("showAccountCenter");
		bridge.userCenter("14");
		assertEquals(callback("14", "success", ""), answer());
		assertEquals("showAccountCenter", sdkLog("showAccountCenter"));
	}

	@Test
	public void roleDataReachesTheUserModule() {
		bridge.submitExtraData("15", "role?dataType=3&serverID=s1&serverName=one&roleID=r1&roleName=hero"
				+ "&roleCTime=1700000000&roleLevel=12&moneyNum=50");
		assertEquals(callback("15", "success", ""), answer());
		String data = sdkLog("submitExtraData: ");
		for (String value : new String[] { "=3", "s1", "one", "r1", "hero", "1700000000", "=12", "=50" })
			assertTrue(data, data.contains(value));
		// A non-numeric dataType rejects the whole request.
		bridge.submitExtraData("16", "role?dataType=x");
		assertEquals(callback("16", "fail", "参数不正确"), answer());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		// Returning true means the page handled the back key itself instead of leaving.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出确认", shadowOf(dialog).getTitle());
		assertEquals("主公，现在还早，要不要再玩一会？", shadowOf(dialog).getMessage());
		assertEquals("一会再玩", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		// The positive button only closes the dialog; the page must not be finishing afterwards.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(page.isFinishing());
	}

	@Test
	public void otherKeysAreLeftToTheSystem() {
		// A false result means the key is passed on to the system, and no confirmation dialog is
		// shown.
		assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backKeyLeavesThroughTheSdkWhereSupported() {
		SLGameUser.getInstance().supported.add("exit");
		// With "exit" supported, the back key goes to the SDK's exit and the page's own dialog is
		// never shown.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("exit", sdkLog("exit"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void getJsonJoinsTheAssetsLines() {
		// Lines of the asset are joined without line breaks, while each line's leading spaces are
		// kept; an asset that is not found gives an empty string.
		assertEquals("{  \"name\": \"jzxm\",  \"version\": 2}", MLJsActivity.getJson("game.json", RuntimeEnvironment.getApplication()));
		assertEquals("", MLJsActivity.getJson("missing.json", RuntimeEnvironment.getApplication()));
	}
}
