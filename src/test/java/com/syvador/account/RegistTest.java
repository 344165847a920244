/*
 * Tests the two registration pages against AccountServer: GeneralRegist with generated accounts,
 * and AccountRegist with a phone number and sent code. A successful registration is followed
 * through. The page starts Login with the new name and password, Login logs in and finishes, and
 * the success dialog closes the registration page only when its button is clicked. Other tests
 * cover server messages, empty fields, the get-code countdown on its button and across reopening,
 * and the links between pages.
 */
package com.syvador.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.egret.launcher.jzxm.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class RegistTest extends AccountTestBase {

	static String nextPage(Activity page) {
		// Takes the oldest started activity not yet read, so successive calls see pages in start
		// order.
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	/** The page opens Login with the registration's answer, which logs in; the dialog closes the page. */
	void assertRegisteredAndLoggedIn(Activity page, String name, String password) {
		Intent intent = shadowOf(page).getNextStartedActivity();
		// The extras carry the name and password as plain text, equal to what the page shows.
		assertEquals(name, intent.getStringExtra("username"));
		assertEquals(password, intent.getStringExtra("password"));
		// Login is opened with the very intent the registration page started.
		Login login = open(Login.class, intent);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		assertEquals(string(R.string.ml_tt_login_4), toast());
		// Exactly one result, the new account's successful login.
		assertEquals(1, results.size());
		assertTrue(results.get(0).startsWith("success "));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The page stays open while the dialog shows; only the confirm click, through
		// RegistSuccessClickListener, finishes it.
		assertFalse(page.isFinishing());
		clickText(dialog, "确定");
		assertFalse(dialog.isShowing());
		assertTrue(page.isFinishing());
	}

	@Test
	public void generalRegistrationCreatesARandomAccount() throws Exception {
		GeneralRegist page = open(GeneralRegist.class);
		String name = text(page, R.id.edt_general_name);
		String password = text(page, R.id.edt_general_pw);
		// As it opens, the page fills a name of one capital letter followed by digits, and a
		// six-digit password.
		assertTrue(name.matches("[A-Z][0-9]+") && password.matches("[0-9]{6}"));
		page.findViewById(R.id.btn_auto_create).performClick();
		// btn_auto_create generates new values, so the name and password together must differ from
		// before.
		assertNotEquals(name + password, text(page, R.id.edt_general_name) + text(page, R.id.edt_general_pw));
		page.findViewById(R.id.btn_general_reg).performClick();
		finishWork();
		assertRegisteredAndLoggedIn(page, text(page, R.id.edt_general_name), text(page, R.id.edt_general_pw));
	}

	@Test
	public void generalRegistrationOfATakenNameShowsTheServersMessage() throws Exception {
		createAccount("erin", "secret1");
		GeneralRegist page = open(GeneralRegist.class);
		// Only the name is typed, so the generated password stays.
		type(page, R.id.edt_general_name, "erin");
		page.findViewById(R.id.btn_general_reg).performClick();
		finishWork();
		// The server's duplicate-name message reaches the toast, and the page stays open for
		// another try.
		assertEquals("用户名已存在", toast());
		assertFalse(page.isFinishing());
	}

	@Test
	public void pageButtonsSwitchPages() {
		GeneralRegist general = open(GeneralRegist.class);
		// Switching to phone registration finishes this page; going back to Login is checked only
		// through the started page.
		general.findViewById(R.id.btn_tosave_reg).performClick();
		assertEquals(AccountRegist.class.getName(), nextPage(general));
		assertTrue(general.isFinishing());
		general = open(GeneralRegist.class);
		general.findViewById(R.id.btn_regtoback_login).performClick();
		assertEquals(Login.class.getName(), nextPage(general));
		AccountRegist phone = open(AccountRegist.class);
		phone.findViewById(R.id.btn_togeneral_reg).performClick();
		assertEquals(GeneralRegist.class.getName(), nextPage(phone));
		phone = open(AccountRegist.class);
		phone.findViewById(R.id.btn_regbackto_login).performClick();
		assertEquals(Login.class.getName(), nextPage(phone));
		assertTrue(phone.isFinishing());
	}

	@Test
	public void getCodeCountsDownOnTheButton() throws Exception {
		AccountRegist page = open(AccountRegist.class);
		page.findViewById(R.id.btn_getVcode).performClick();
		// With no number typed, the click only shows ml_tt_login_12.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string(R.string.ml_tt_login_12), toast());
		type(page, R.id.edt_account_name, "13800000001");
		// Holding the lock lets the worker start, but stops it before the count moves on.
		synchronized (ShadowPausedSystemClock.class) {
			page.findViewById(R.id.btn_getVcode).performClick();
			awaitBlocked();
		}
		// Main-looper tasks run one at a time until the button text first changes, and that first
		// tick shows 59 seconds left.
		while (text(page, R.id.btn_getVcode).equals(string(R.string.ml_tt_get_vercode)))
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(String.format(string(R.string.ml_tt_left_times), 59), text(page, R.id.btn_getVcode));
		// After release, the countdown runs to its end and the button shows its original text
		// again.
		finishWork();
		assertEquals(string(R.string.ml_tt_get_vercode), text(page, R.id.btn_getVcode));
		// The server recorded a six-character code for the number.
		assertEquals(6, AccountServer.vcodes.get("13800000001").length());
	}

	@Test
	public void countdownGoesOnWhenThePageOpensAgain() throws Exception {
		synchronized (ShadowPausedSystemClock.class) {
			ActivityController<AccountRegist> controller = Robolectric.buildActivity(AccountRegist.class).setup();
			AccountRegist page = controller.get();
			type(page, R.id.edt_account_name, "13800000002");
			page.findViewById(R.id.btn_getVcode).performClick();
			awaitBlocked();
			controller.destroy();
			AccountRegist again = open(AccountRegist.class);
			awaitBlocked();
			assertTrue(again.counting);
			// the next tick, less the part of a second that passed meanwhile
			assertEquals(page.secondsLeft - 1.5, again.secondsLeft, 0.5);
		}
		finishWork();
	}

	/**
	 * The code is requested first and waited for, so AccountServer.vcodes has it; a null code
	 * argument uses that one.
	 */
	AccountRegist phoneRegistration(String name, String password, String code) throws Exception {
		AccountRegist page = open(AccountRegist.class);
		type(page, R.id.edt_account_name, name);
		type(page, R.id.edt_account_pw, password);
		page.findViewById(R.id.btn_getVcode).performClick();
		finishWork();
		type(page, R.id.edt_account_vcode, code != null ? code : AccountServer.vcodes.get(name));
		page.findViewById(R.id.btn_account_reg).performClick();
		finishWork();
		return page;
	}

	@Test
	public void phoneRegistrationWithTheSentCodeCreatesTheAccount() throws Exception {
		assertRegisteredAndLoggedIn(phoneRegistration("13800000003", "secret3", null), "13800000003", "secret3");
	}

	@Test
	public void phoneRegistrationWithAWrongCodeShowsTheServersMessage() throws Exception {
		AccountRegist page = phoneRegistration("13800000004", "secret4", "000000x");
		assertEquals("验证码错误", toast());
		assertFalse(page.isFinishing());
		// A rejected registration never starts Login, so no callback result is recorded.
		assertEquals(asList(), results);
	}

	@Test
	public void phoneRegistrationAsksForEmptyFields() throws Exception {
		AccountRegist page = open(AccountRegist.class);
		int[] fields = { R.id.edt_account_name, R.id.edt_account_pw, R.id.edt_account_vcode };
		int[] toasts = { R.string.ml_tt_login_2, R.string.ml_tt_login_3, R.string.ml_tt_login_11 };
		// Each round leaves the next field empty (name, then password, then code) and expects that
		// field's toast before filling it.
		for (int i = 0; i < fields.length; i++) {
			page.findViewById(R.id.btn_account_reg).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(string(toasts[i]), toast());
			type(page, fields[i], "x");
		}
		// No click started a background thread, since each stopped at an empty field.
		assertTrue(workers().isEmpty());
	}
}
