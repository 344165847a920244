/*
 * Checks how MLUpdatePackage.GoUpdatePackage chooses between starting a download and opening the
 * installer, using Robolectric's DownloadManager shadow. Each test starts from a fresh
 * WebActivity, an MLUpdatePackage bound to a main-looper Handler, and the "downloadcomplete"
 * preferences. In those preferences the code under test records the last package name under
 * "apkname" and its download id under "refernece". Progress is driven by changing the shadow
 * request's byte counts, notifying MLUpdatePackage.CONTENT_URI and idling the main looper, after
 * which the ProgressDialog is read back.
 */
package com.syvador.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.egret.launcher.jzxm.R;
import org.egret.launcher.jzxm.WebActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdatePackageTest {
	/**
	 * The last path segment, game-2.apk, is what the tests expect as the saved file name and as
	 * the "apkname" record.
	 */
	static final String URL = "http://localhost/files/game-2.apk";
	Activity activity;
	MLUpdatePackage update;
	SharedPreferences prefs;

	@Before
	public void initSdk() {
		// the game page initialises the SDK, as the app does
		activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "http://localhost/")).setup().get();
		// Work posted to this Handler runs only when a test idles the main looper, which is why
		// the progress test idles after every change notification.
		update = new MLUpdatePackage(activity, new Handler(Looper.getMainLooper()));
		// The same preferences the code under test writes, so tests can both seed them through
		// downloaded() and check what was recorded.
		prefs = activity.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
	}

	/**
	 * Shadow of the activity's own DownloadManager service, so requests enqueued by
	 * MLUpdatePackage can be looked up by the id it keeps in downloadId.
	 */
	ShadowDownloadManager downloads() {
		return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	@Test
	public void firstCallEnqueuesTheDownloadAndWatchesIt() {
		// With no earlier record in the preferences, the call is expected to enqueue a download
		// rather than start any activity.
		update.GoUpdatePackage(URL);
		DownloadManager.Request request = downloads().getRequest(update.downloadId);
		assertEquals(URL, shadowOf(request).getUri().toString());
		// The destination must lie in the public Downloads directory and keep the URL's file name.
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/game-2.apk"));
		assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType());
		assertEquals("game-2.apk", prefs.getString("apkname", ""));
		assertEquals(update.downloadId, prefs.getLong("refernece", -1));
		// iterator().next() throws if no observer was registered, so this line also checks that
		// exactly that registration happened before the class is compared.
		assertEquals(DownloadProgressObserver.class,
				shadowOf(activity.getContentResolver()).getContentObservers(MLUpdatePackage.CONTENT_URI).iterator().next().getClass());
	}

	/** Answers queries with a cursor that reads the sizes as ints too, as the device's does. */
	@Implements(DownloadManager.class)
	public static class DeviceCursorDownloadManager extends ShadowDownloadManager {
		@Implementation
		@Override
		protected Cursor query(DownloadManager.Query query) {
			// Only these two columns are copied, so code reading any other column from this cursor
			// gets nothing for it.
			String[] columns = { DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES };
			// The default shadow result is read with getLong and stored as Long values, which a
			// MatrixCursor returns through getInt as well as getLong.
			Cursor rows = super.query(query);
			MatrixCursor cursor = new MatrixCursor(columns);
			while (rows.moveToNext())
				cursor.addRow(new Object[] { rows.getLong(rows.getColumnIndex(columns[0])), rows.getLong(rows.getColumnIndex(columns[1])) });
			// The source cursor is closed here because only the copy is handed back to the caller.
			rows.close();
			return cursor;
		}
	}

	@Test
	@Config(shadows = DeviceCursorDownloadManager.class)
	public void progressShowsInMegabytesUntilDone() {
		update.GoUpdatePackage(URL);
		DownloadManager.Request request = downloads().getRequest(update.downloadId);
		// 8 << 20 is 8,388,608 bytes, that is 8 MB; the dialog is expected to show 8 as its
		// maximum.
		shadowOf(request).setTotalSize(8 << 20);
		// 3 << 20 is 3,145,728 bytes; the expected progress of 3 means byte counts are shown
		// divided by 1,048,576.
		shadowOf(request).setBytesSoFar(3 << 20);
		// The change notification reaches the registered DownloadProgressObserver; the dialog only
		// updates once the main looper is idled on the next line.
		activity.getContentResolver().notifyChange(MLUpdatePackage.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("更新。。。", shadowOf(dialog).getTitle());
		assertEquals(8, dialog.getMax());
		assertEquals(3, dialog.getProgress());
		assertTrue(dialog.isShowing());
		// Bytes equal to the total mark the download as complete: progress should reach the
		// maximum of 8 and the dialog should close.
		shadowOf(request).setBytesSoFar(8 << 20);
		activity.getContentResolver().notifyChange(MLUpdatePackage.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, dialog.getProgress());
		assertFalse(dialog.isShowing());
	}

	/**
	 * Simulates an earlier finished download: an empty file in the external Download folder plus a
	 * matching preferences record with id 5.
	 */
	void downloaded(String name) throws Exception {
		File apk = new File(Environment.getExternalStorageDirectory().getPath() + "/Download", name);
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		// commit writes synchronously, so the record is in place before GoUpdatePackage reads it.
		prefs.edit().putString("apkname", name).putLong("refernece", 5).commit();
	}

	@Test
	public void downloadedPackageOpensTheInstaller() throws Exception {
		// The recorded name matches the URL's file name, so the existing file is expected to be
		// installed instead of fetched again.
		downloaded("game-2.apk");
		update.GoUpdatePackage(URL);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// No request may be enqueued when the package is already on disk.
		assertEquals(0, downloads().getRequestCount());
	}

	@Test
	public void newerPackageIsDownloadedOverAnOlderOne() throws Exception {
		// The record names game-1.apk, which differs from the URL's file name, so the older file
		// must be ignored.
		downloaded("game-1.apk");
		update.GoUpdatePackage(URL);
		// Null means no installer or other activity was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(URL, shadowOf(downloads().getRequest(update.downloadId)).getUri().toString());
		// The record is overwritten with the new name, so a later call can find the newer file.
		assertEquals("game-2.apk", prefs.getString("apkname", ""));
	}
}
