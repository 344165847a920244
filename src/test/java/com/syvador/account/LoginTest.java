/*
 * Drives the Login page end to end against AccountServer. It covers password login and the
 * remembered, encrypted account; empty fields; wrong password and missing server; the two check
 * toggles with their flags; the links to other pages; and auto login with its cancel. Each test
 * checks results, the latest toast, whether the page is finishing and the AccountInfo preferences.
 */
package com.syvador.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import org.egret.launcher.jzxm.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

	/**
	 * Leaves the page open for the caller; finishWork makes sure the login request and its reply
	 * have run before return.
	 */
	static Login login(String name, String password) throws Exception {
		Login page = open(Login.class);
		type(page, R.id.edt_general_name, name);
		type(page, R.id.edt_psw, password);
		page.findViewById(R.id.btn_login).performClick();
		finishWork();
		return page;
	}

	static SharedPreferences accountInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AccountInfo", Context.MODE_PRIVATE);
	}

	static int background(Login page, int id) {
		// getCreatedFromResId gives the drawable resource the background was made from, so checks
		// compare R.drawable ids.
		return shadowOf(page.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void knownAccountLogsInAndIsRememberedEncrypted() throws Exception {
		String id = createAccount("alice", "secret1");
		assertTrue(login("alice", "secret1").isFinishing());
		assertEquals(asList("success " + id), results);
		// The default equals the plain name, so this also fails when no username was stored at
		// all.
		assertNotEquals("alice", accountInfo().getString("username", "alice"));
		assertFalse(accountInfo().getString("password", "").contains("secret1"));
		// A fresh Login page fills both fields with the stored values, decrypted back to plain
		// text.
		Login next = open(Login.class);
		assertEquals("alice", text(next, R.id.edt_general_name));
		assertEquals("secret1", text(next, R.id.edt_psw));
	}

	@Test
	public void emptyFieldsAskForThemWithoutRequest() throws Exception {
		// A name of a single space counts as empty.
		login(" ", "secret1");
		assertEquals(string(R.string.ml_tt_login_2), toast());
		login("alice", "");
		assertEquals(string(R.string.ml_tt_login_3), toast());
		// Neither attempt reached the callback.
		assertEquals(Collections.emptyList(), results);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		createAccount("bob", "secret1");
		assertFalse(login("bob", "wrong").isFinishing());
		assertEquals("密码错误", toast());
		// The wrong password leaves the page open and gives the callback failure code 1003.
		assertEquals(asList("failure 1003"), results);
	}

	@Test
	public void noServerFailsTheLogin() throws Exception {
		// With the server stopped, the post fails, giving the ml_tt_login_7 toast and failure code
		// -1.
		server.stop(0);
		login("bob", "secret1");
		assertEquals(string(R.string.ml_tt_login_7), toast());
		assertEquals(asList("failure -1"), results);
	}

	@Test
	public void togglesSwitchTheirCheckAndFlags() {
		Login page = open(Login.class);
		// One click makes select1 check_1 with flag1 false, so it starts checked and check_1 is
		// the unchecked look.
		page.findViewById(R.id.btn_select1).performClick();
		assertEquals(R.drawable.ml_tt_check_1, background(page, R.id.btn_select1));
		assertFalse(accountInfo().getBoolean("flag1", true));
		// Turning select2 on also checks select1, and both flags become true.
		page.findViewById(R.id.btn_select2).performClick();
		assertEquals(R.drawable.ml_tt_check_2, background(page, R.id.btn_select1));
		assertEquals(R.drawable.ml_tt_check_2, background(page, R.id.btn_select2));
		assertTrue(accountInfo().getBoolean("flag1", false) && accountInfo().getBoolean("flag2", false));
		// A second click puts select2 back to check_1 and flag2 to false.
		page.findViewById(R.id.btn_select2).performClick();
		assertEquals(R.drawable.ml_tt_check_1, background(page, R.id.btn_select2));
		assertFalse(accountInfo().getBoolean("flag2", true));
		// Two clicks on select1 return it to checked with flag1 true.
		page.findViewById(R.id.btn_select1).performClick();
		page.findViewById(R.id.btn_select1).performClick();
		assertEquals(R.drawable.ml_tt_check_2, background(page, R.id.btn_select1));
		assertTrue(accountInfo().getBoolean("flag1", false));
	}

	@Test
	public void linksOpenRegistrationAndPasswordPages() {
		Login page = open(Login.class);
		page.findViewById(R.id.btn_toregist).performClick();
		// Each click starts one page, and nextPage takes them in the order they were started.
		assertEquals(GeneralRegist.class.getName(), RegistTest.nextPage(page));
		page.findViewById(R.id.btn_forgetmm).performClick();
		assertEquals(FindPassword.class.getName(), RegistTest.nextPage(page));
		page.findViewById(R.id.btn_modify_pw).performClick();
		assertEquals(MotifyPassword.class.getName(), RegistTest.nextPage(page));
	}

	/**
	 * A first login saves the account; a fresh page then turns auto login on, which by the toggle
	 * test also checks select1.
	 */
	static void rememberWithAutoLogin(String name, String password) throws Exception {
		createAccount(name, password);
		login(name, password);
		open(Login.class).findViewById(R.id.btn_select2).performClick();
	}

	@Test
	public void autoLoginLogsTheSavedAccountIn() throws Exception {
		rememberWithAutoLogin("carol", "secret1");
		Login page = open(Login.class);
		// The waiting dialog is already showing as the page opens, before the worker has finished.
		assertTrue(ShadowDialog.getShownDialogs().contains(page.loadingDialog));
		finishWork();
		assertTrue(page.isFinishing());
		// Two results: one from the login in rememberWithAutoLogin, one from the auto login, both
		// the same account's success.
		assertEquals(2, results.size());
		assertEquals(results.get(0), results.get(1));
	}

	@Test
	public void cancelStopsThePendingAutoLogin() throws Exception {
		rememberWithAutoLogin("dave", "secret1");
		Login page;
		// holding the clock keeps the auto login waiting
		synchronized (ShadowPausedSystemClock.class) {
			page = open(Login.class);
			// The auto-login worker now waits on the held lock, so the login is still pending when
			// cancel is clicked.
			awaitBlocked();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// ml_tt_login_6 is the cancel button's text, handled by LoadingCancelListener.
			clickText(dialog, string(R.string.ml_tt_login_6));
			assertFalse(dialog.isShowing());
		}
		// Once the lock is released the worker ends, but with the login cancelled the page stays
		// open and only the earlier login's result is there.
		finishWork();
		assertFalse(page.isFinishing());
		assertEquals(1, results.size());
	}
}
