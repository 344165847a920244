/*
 * Tests FindPassword and MotifyPassword against AccountServer. It covers reset by sent code,
 * change by old password, the server's error messages, empty fields that start no request, the
 * countdown kept when the page opens again, and the links between the two pages. A successful
 * change is proven by logging in with the old password, then the new one.
 */
package com.syvador.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.egret.launcher.jzxm.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedSystemClock;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountTestBase {

	/**
	 * The code is requested first and waited for, so AccountServer.vcodes holds the code sent for
	 * the name; a null code argument uses that one.
	 */
	FindPassword resetPassword(String name, String password, String code) throws Exception {
		FindPassword page = open(FindPassword.class);
		type(page, R.id.edt_retrieve_username, name);
		page.findViewById(R.id.btn_getVcode).performClick();
		finishWork();
		type(page, R.id.edt_retrieve_pw, password);
		type(page, R.id.edt_pw_vcode, code != null ? code : AccountServer.vcodes.get(name));
		page.findViewById(R.id.btn_retrieve_submit).performClick();
		finishWork();
		return page;
	}

	void assertOnlyPasswordLogsIn(String name, String password, String old) throws Exception {
		// results.get(0) is this login only if the earlier steps added no result, which the tests
		// rely on.
		LoginTest.login(name, old);
		LoginTest.login(name, password);
		assertEquals("failure 1003", results.get(0));
		assertTrue(results.get(1).startsWith("success "));
	}

	@Test
	public void resetWithTheSentCodeSetsTheNewPassword() throws Exception {
		createAccount("frank", "old111");
		assertTrue(resetPassword("frank", "new111", null).isFinishing());
		assertEquals(string(R.string.ml_tt_login_20), toast());
		assertOnlyPasswordLogsIn("frank", "new111", "old111");
	}

	@Test
	public void resetWithAWrongCodeShowsTheServersMessage() throws Exception {
		createAccount("gina", "old111");
		// "000000x" has seven characters, so it cannot match a sent code, which RegistTest shows
		// is six characters.
		assertFalse(resetPassword("gina", "new111", "000000x").isFinishing());
		assertEquals("验证码错误", toast());
	}

	@Test
	public void findPasswordCountdownGoesOnWhenThePageOpensAgain() throws Exception {
		ActivityController<FindPassword> controller = Robolectric.buildActivity(FindPassword.class).setup();
		FindPassword page = controller.get();
		// No name typed yet, so the click only shows the ml_tt_login_12 toast.
		page.findViewById(R.id.btn_getVcode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string(R.string.ml_tt_login_12), toast());
		type(page, R.id.edt_retrieve_username, "hank");
		// While the test holds the lock, the countdown worker cannot move on.
		synchronized (ShadowPausedSystemClock.class) {
			page.findViewById(R.id.btn_getVcode).performClick();
			awaitBlocked();
			// After the first page is destroyed, a newly opened page must still be counting, so
			// the count is kept beyond the page instance.
			controller.destroy();
			FindPassword again = open(FindPassword.class);
			awaitBlocked();
			assertTrue(again.counting);
			// One tick less the fraction of a second that passed meanwhile: between 1 and 2 below
			// the old page's value.
			assertEquals(page.secondsLeft - 1.5, again.secondsLeft, 0.5);
		}
		// After release, the countdown runs out and its thread ends before the next test starts.
		finishWork();
	}

	/**
	 * Does not wait for the worker; each caller idles or calls finishWork as its check needs.
	 */
	MotifyPassword changePassword(String name, String old, String password) {
		MotifyPassword page = open(MotifyPassword.class);
		type(page, R.id.edt_setting_username, name);
		type(page, R.id.edt_setting_oldpw, old);
		type(page, R.id.edt_setting_newpw, password);
		page.findViewById(R.id.btn_setting_submit).performClick();
		return page;
	}

	@Test
	public void changeWithTheOldPasswordSetsTheNewOne() throws Exception {
		createAccount("ivan", "old111");
		MotifyPassword page = changePassword("ivan", "old111", "new111");
		finishWork();
		assertTrue(page.isFinishing());
		assertEquals(string(R.string.ml_tt_login_20), toast());
		assertOnlyPasswordLogsIn("ivan", "new111", "old111");
	}

	@Test
	public void changeWithAWrongOldPasswordShowsTheServersMessage() throws Exception {
		createAccount("judy", "old111");
		MotifyPassword page = changePassword("judy", "wrong", "new111");
		finishWork();
		assertFalse(page.isFinishing());
		assertEquals("密码错误", toast());
	}

	@Test
	public void changeAsksForEmptyFields() throws Exception {
		// Each row holds name, old password, new password and the R.string name of the expected
		// toast, which is read by reflection.
		for (String[] fields : asList(new String[] { "", "a", "b", "ml_tt_login_14" },
				new String[] { "judy", "", "b", "ml_tt_login_15" }, new String[] { "judy", "a", "", "ml_tt_login_16" })) {
			changePassword(fields[0], fields[1], fields[2]);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(string(R.string.class.getField(fields[3]).getInt(null)), toast());
		}
		// None of the three attempts started a background thread.
		assertTrue(workers().isEmpty());
	}

	@Test
	public void passwordPagesSwitchToEachOther() {
		FindPassword find = open(FindPassword.class);
		// Each switch starts the other page and finishes the current one.
		find.findViewById(R.id.btn_find_pw).performClick();
		assertEquals(MotifyPassword.class.getName(), RegistTest.nextPage(find));
		assertTrue(find.isFinishing());
		MotifyPassword change = open(MotifyPassword.class);
		change.findViewById(R.id.btn_to_findpw).performClick();
		assertEquals(FindPassword.class.getName(), RegistTest.nextPage(change));
		assertTrue(change.isFinishing());
	}
}
