/*
 * Tests of the plan shooting screen, built on PushRun. Each test claims project 101, pushes plan
 * rows as the server would, opens a plan's screen and shoots its slots through the whiteboard and
 * camera screens. It then checks the stored photo and event rows, the detail screen that was
 * started, and the plan list's count or the album log. The inherited helpers follow each started
 * intent, so every check reads the intents the previous step left behind.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.valdania.Shot.R;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.tree.TreeViewAdapter;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TimeZone;

public class PlaneShotActivityTest extends PushRun {

	@Test
	public void aSlotShotForAPlanIsStoredWithThePlanId() throws Exception {
		startWithProject();
		pushPlan("P1", "1.101.1003", "主变安装", "10");
		PlaneShotActivity plane = openPlan(0);
		// The slot is read before shooting because the shot is stored under this same id, which
		// both the database lookup and the detail intent are compared with.
		PhotoBean slot = (PhotoBean) grid(plane, 0).getItemAtPosition(0);
		String name = shoot(plane, grid(plane, 0), 0);

		// After the camera answers, the next started activity is the detail screen, carrying the
		// slot's id as photoId.
		Intent detail = shadowOf(plane).getNextStartedActivity();
		assertEquals(ShotDetailActivity.class.getName(), detail.getComponent().getClassName());
		PhotoBean photo = new PhotoDbHelper(app).queryPhotoById(String.valueOf(slot.get_id()));
		assertEquals(slot.get_id(), detail.getLongExtra("photoId", -1));
		assertEquals(name, photo.getPhoto_Name());
		assertEquals("P1", photo.getPlanid());
		assertEquals(1, photo.getStatus());
		assertTrue(new File(photo.getPhoto_Path()).length() > 0);
		EventCache event = new EventDbHelper(app).queryEventById(String.valueOf(photo.getT_photo_event_id()));
		assertEquals("P1", event.getPlanid());
		assertEquals(1, event.getStatus());

		TodayPlayActivity plans = pick(entry(R.id.relativeLayoutplane), TodayPlayActivity.class);
		String row = texts(((ListView) plans.findViewById(R.id.searchlist)).getChildAt(0));
		// Every pushed plan carries num "3"; after one shot, the first row reads one of three.
		assertTrue(row, row.contains("( 1 / 3 )"));
	}

	/** The system recreates the screen while the camera is open: the shot still lands on its slot. */
	@Test
	public void aShotReturningToTheRecreatedScreenIsRecorded() throws Exception {
		startWithProject();
		pushPlan("P1", "1.101.1003", "主变安装", "10");
		PlaneShotActivity plane = openPlan(0);
		PhotoBean slot = (PhotoBean) grid(plane, 0).getItemAtPosition(0);
		// The tap opens the whiteboard; the helper carries the shot across the recreated screen,
		// and the stored photo must still carry the plan id.
		tap(grid(plane, 0), 0);
		assertEquals("P1", shootAcrossRecreation(plane, slot, "主变基础").getPlanid());
	}

	@Test
	public void albumWithoutTemplateIsShotThroughTheWhiteboardWithTheTypedName() throws Exception {
		startWithProject();
		// Album 1.101.9999 is the album without a template, so the slot's name comes from the
		// whiteboard's typed name.
		pushPlan("P1", "1.101.9999", "临时围栏", "10");
		PlaneShotActivity plane = openPlan(0);
		PhotoBean slot = (PhotoBean) grid(plane, 0).getItemAtPosition(0);
		String name = shoot(plane, grid(plane, 0), 0, "围栏");

		assertEquals(ShotDetailActivity.class.getName(), shadowOf(plane).getNextStartedActivity().getComponent().getClassName());
		PhotoBean photo = new PhotoDbHelper(app).queryPhotoById(String.valueOf(slot.get_id()));
		assertTrue(name, name.endsWith("-围栏"));
		assertEquals(name, photo.getPhoto_Name());
		assertTrue(photo.getPhoto_Path().contains("/project/101/0000/"));
		Bitmap picture = BitmapFactory.decodeFile(photo.getPhoto_Path());
		// Shifting the ARGB pixel by 16 and masking with 0xff yields its red channel, which must
		// exceed 130 at point (600, 400).
		assertTrue(((picture.getPixel(600, 400) >> 16) & 0xff) > 130);
	}

	@Test
	public void shootingTheAlbumWithoutTemplateCountsForItsPlanAlone() throws Exception {
		startWithProject();
		pushPlan("P1", "1.101.1003", "主变安装", "10");
		pushPlan("P2", "1.101.9999", "临时围栏", "20");
		shootPlan(0, 0);
		index.findViewById(R.id.setting).performClick();
		SettingActivity setting = follow(index, SettingActivity.class);
		// One click flips the whiteboard switch off, so the slot tap below opens the camera
		// straight away, with no whiteboard step.
		setting.findViewById(R.id.layout_baiban).performClick();
		setting.findViewById(R.id.btn_ok).performClick();
		PlaneShotActivity plane = openPlan(1);
		tap(grid(plane, 0), 0);
		CameraActivity camera = follow(plane, CameraActivity.class);
		takePicture(camera);
		answer(plane, camera);

		TodayPlayActivity plans = pick(entry(R.id.relativeLayoutplane), TodayPlayActivity.class);
		ListView rows = (ListView) plans.findViewById(R.id.searchlist);
		// Both rows show one of three: the second plan's shot did not count toward the first plan,
		// and the reverse also holds.
		for (int i = 0; i < 2; i++) {
			String row = texts(rows.getChildAt(i));
			assertTrue(row, row.contains("( 1 / 3 )"));
		}
	}

	/** The album tree is built but not shown on this screen: its adapter is read directly. */
	@Test
	public void photosNeverShotAreLeftOutOfTheAlbumLogInAnyTimeZone() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Restored in the finally block, so later tests keep the host's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			startWithProject();
			pushPlan("P1", "1.101.1003", "主变安装", "10");
			PlaneShotActivity plane = openPlan(0);
			PhotoBean slot = (PhotoBean) grid(plane, 0).getItemAtPosition(0);
			shoot(plane, grid(plane, 0), 0);
			PhotoDbHelper photos = new PhotoDbHelper(app);
			PhotoBean unshot = photos.queryPhotoById(String.valueOf(slot.get_id()));
			// A copy of the shot photo with xtime 0 is inserted as an extra, never-shot row of the
			// same album.
			unshot.setXtime(0);
			photos.insertPhoto(unshot);

			// Reopened so that the screen rebuilds its tree from the database, extra row included.
			plane = openPlan(0);
			Field field = PlaneShotActivity.class.getDeclaredField("treeViewAdapter");
			field.setAccessible(true);
			TreeViewAdapter tree = (TreeViewAdapter) field.get(plane);
			Button log = null;
			for (int i = 0; i < tree.getCount(); i++) {
				// Each row is inflated with a fresh ListView parent; if no row starts with 电气设备安装,
				// log stays null and the assertion below fails.
				View row = tree.getView(i, null, new ListView(plane));
				if (texts(row).startsWith("电气设备安装")) {
					log = (Button) row.findViewById(R.id.logcountBtn);
				}
			}
			// Only the shot photo is counted: the row with xtime 0 is left out.
			assertEquals("日志(1)", log.getText().toString());
			log.performClick();
			ArrayList<PhotoBean> listed = shadowOf(plane).getNextStartedActivity().getParcelableArrayListExtra("PHOTOS");
			assertEquals(1, listed.size());
			assertEquals(slot.get_id(), listed.get(0).get_id());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
