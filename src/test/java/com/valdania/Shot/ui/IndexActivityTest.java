/*
 * Checks IndexActivity's start-up and entry points under Robolectric: template import into the
 * content provider, the monthly About screen, the phone row, the back-key exit dialog, the
 * server-host menu and GpsService location updates. Each test launches the screen with start() or
 * launch() from AppRun and then reads started intents, dialogs, preferences or provider rows.
 * forgetHost resets the process-wide PtlParams host after every test.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.preference.EditTextPreference;
import android.view.KeyEvent;
import android.view.Menu;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.db.DatabaseInitialize;
import com.valdania.Shot.httpEngine.PtlParams;
import com.valdania.Shot.utils.PhotoUploadService;
import com.valdania.Shot.utils.SharedUtil;
import com.valdania.service.GpsService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IndexActivityTest extends AppRun {

	/** PtlParams is one object for the whole test run: the host set here must not reach other tests. */
	@After
	public void forgetHost() {
		PtlParams.Instance().setIp("");
	}

	/** The Index screen on a day its About screen was already shown ("one" false). */
	private int count(Uri uri, String selection, String arg) {
		// Counts the rows that match a selection with one argument. The cursor is closed in
		// finally, even if getCount throws.
		Cursor cursor = app.getContentResolver().query(uri, null, selection, new String[]{arg}, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	@Test
	public void startImportsEachShippedTemplate() {
		start();
		// Each of the shipped templates 101, 102 and 103 must be imported exactly once as a
		// project whose epsName contains 模板工程.
		for (String proId : new String[]{"101", "102", "103"}) {
			assertEquals(1, count(DatabaseInitialize.Project.CONTENT_URI, "proId=? and epsName like '%模板工程%'", proId));
		}
		// Template 101 brings three albums.
		assertEquals(3, count(DatabaseInitialize.Album.CONTENT_URI, "projectId=?", "101"));
	}

	@Test
	public void relaunchReadsOnlyUnmarkedTemplatesAndKeepsOneProjectRow() {
		start();
		// Unmarking one template flag before the second start makes that start read the template
		// again. The counts afterwards show that rereading adds no album to 101 and keeps a single
		// project row for 102.
		SharedUtil.saveBooleanValue("y_xianlu.xml", false);
		start();
		assertEquals(3, count(DatabaseInitialize.Album.CONTENT_URI, "projectId=?", "101"));
		assertEquals(1, count(DatabaseInitialize.Project.CONTENT_URI, "proId=?", "102"));
	}

	@Test
	public void aboutLogoOpensAbout() {
		IndexActivity index = start();
		index.findViewById(R.id.about_logo).performClick();
		AboutActivity about = follow(index, AboutActivity.class);
		assertTrue(texts(about.getWindow().getDecorView()).contains(app.getString(R.string.about_text)));
	}

	/** java.util.Date is the JVM's clock, which Robolectric does not set: the branch taken is today's. */
	@Test
	public void aboutOpensByItselfOnceOnTheFirstOfAMonth() {
		// The expected branch is computed from the same real date the activity reads.
		boolean firstDay = new SimpleDateFormat("dd").format(new Date()).equals("01");
		for (int launch = 0; launch < 2; launch++) {
			IndexActivity index = launch();
			Intent next = shadowOf(index).getNextStartedActivity();
			// Only the first launch on the first day of a month opens About.
			assertEquals(firstDay && launch == 0, next != null
					&& next.getComponent().getClassName().equals(AboutActivity.class.getName()));
			// The default passed in is the opposite of the expected value, so this assertion
			// passes only if the launch actually wrote the "one" flag.
			assertEquals(!firstDay, SharedUtil.getBooleanValue("one", firstDay));
		}
	}

	@Test
	public void phoneRowCallsTheNumber() {
		IndexActivity index = start();
		index.findViewById(R.id.ll_phone).performClick();
		Intent call = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:05710000000", call.getDataString());
	}

	@Test
	public void backAsksThenStopsUploadsAndEndsTheProcess() {
		IndexActivity index = start();
		// Starting the Index screen starts PhotoUploadService. The service is created by hand from
		// that intent so its stopSelf can be observed.
		Intent upload = shadowOf(app).getNextStartedService();
		assertEquals(PhotoUploadService.class.getName(), upload.getComponent().getClassName());
		PhotoUploadService service = Robolectric.buildService(PhotoUploadService.class, upload).create().get();

		index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only closes the dialog. The screen, the service and the process all
		// stay alive.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(index.isFinishing());
		assertFalse(shadowOf(service).isStoppedBySelf());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive button stops the upload service and kills the process. ShadowProcess only
		// records the kill.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void menuItemSetsTheServerHostForPtlParams() {
		IndexActivity index = start();
		Menu menu = shadowOf(index).getOptionsMenu();
		assertEquals("服务器地址", menu.findItem(1).getTitle().toString());
		// Menu item 1 starts PrefActivity1 for a result. The test builds that screen from the
		// recorded intent.
		menu.performIdentifierAction(1, 0);
		ShadowActivity.IntentForResult asked = shadowOf(index).getNextStartedActivityForResult();
		PrefActivity1 pref = Robolectric.buildActivity(PrefActivity1.class, asked.intent).setup().get();

		// Clicking the first preference row opens the SERVERHOST edit dialog, and its positive
		// button stores the typed text.
		pref.getListView().performItemClick(null, 0, 0);
		EditTextPreference host = (EditTextPreference) pref.findPreference("SERVERHOST");
		host.getEditText().setText("127.0.0.1:8001");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pref.finish();
		// Handing the preference screen's result back makes the Index screen load the host into
		// PtlParams. SERVERHOST returns it with a leading slash.
		shadowOf(index).receiveResult(asked.intent, shadowOf(pref).getResultCode(), null);

		assertEquals("/127.0.0.1:8001", PtlParams.Instance().SERVERHOST());
	}

	@Test
	public void gpsServiceKeepsTheCenterPointAtTheDevicesLocation() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The fix is simulated before start so GpsService already has it when it is created.
		shadowOf(locations).simulateLocation(location(30.25, 120.16));
		start();
		Intent gps;
		// Other started services are skipped until GpsService's intent is found.
		do {
			gps = shadowOf(app).getNextStartedService();
		} while (!GpsService.class.getName().equals(gps.getComponent().getClassName()));
		Robolectric.buildService(GpsService.class, gps).create();
		assertEquals(30.25, app.centerPoint.getLatitude(), 1e-9);

		// A later fix reaches app.centerPoint only after the main looper has run.
		shadowOf(locations).simulateLocation(location(30.5, 120.5));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(120.5, app.centerPoint.getLongitude(), 1e-9);
	}

	/**
	 * Builds a GPS-provider fix at the given coordinates, stamped with the current time.
	 */
	private static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
