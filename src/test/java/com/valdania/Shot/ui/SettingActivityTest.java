/*
 * Tests of the settings screen reached from Index. The first test checks the free and used space
 * shown, then checks that OK writes each toggle into the default shared preferences and finishes
 * the screen. The second test builds three photos: one uploaded, one kept and never queued, and
 * one queued while the device is offline. It then presses clear and checks which files, photo rows
 * and events remain, and the photo count on the finished-shots day tile.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdania.Shot.ServerRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ValueBean;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.utils.PhotoUploadService;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

public class SettingActivityTest extends ServerRun {

	private SettingActivity open() {
		IndexActivity index = start();
		index.findViewById(R.id.setting).performClick();
		return follow(index, SettingActivity.class);
	}

	/**
	 * Sums file lengths recursively; a plain file gives its own length, so a folder holding 1000-
	 * and 536-byte files gives 1536, shown below as "1.50KB".
	 */
	private static long size(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += size(child);
		}
		return size;
	}

	/**
	 * Gives the resource id the switch image's drawable was made from, so it can be compared with
	 * setting_open or setting_close.
	 */
	private static int switchImage(SettingActivity setting, int id) {
		return shadowOf(((ImageView) setting.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsSpaceAndOkSavesTheToggles() {
		// With the shadow's 4096-byte blocks, 2560 available blocks make 10,485,760 bytes, which
		// the screen shows as "10M".
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 2560);
		SettingActivity setting = open();
		assertEquals("10M", ((TextView) setting.findViewById(R.id.tv_freeSpace)).getText().toString());
		// The format follows the default locale, as the screen's text does.
		assertEquals(String.format("%.2fKB", size(new File(ValueBean.getBasePath())) / 1024.0),
				((TextView) setting.findViewById(R.id.tv_usedSpace)).getText().toString());

		setting.findViewById(R.id.layout_gps).performClick();
		setting.findViewById(R.id.layout_time).performClick();
		// Two clicks on the whiteboard switch bring it back to open, so open is its starting
		// state.
		setting.findViewById(R.id.layout_baiban).performClick();
		setting.findViewById(R.id.layout_baiban).performClick();
		assertEquals(R.drawable.setting_close, switchImage(setting, R.id.gpsSwitch));
		assertEquals(R.drawable.setting_close, switchImage(setting, R.id.timeSwitch));
		assertEquals(R.drawable.setting_open, switchImage(setting, R.id.baibanSwitch));
		setting.findViewById(R.id.radiobtn_net_wifi).performClick();
		setting.findViewById(R.id.btn_ok).performClick();

		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals("WIFI", p.getString("NET", ""));
		assertFalse(p.getBoolean("GPS", true));
		assertFalse(p.getBoolean("TIME", true));
		assertTrue(p.getBoolean("BAIBAN", false));
		// CUSTOM and YINCANG are not touched on this screen, yet OK stores them as true and false.
		assertTrue(p.getBoolean("CUSTOM", false));
		assertFalse(p.getBoolean("YINCANG", true));
		assertTrue(setting.isFinishing());
	}

	/** The detail screen's upload button; the upload service sends the photo unless the device is offline. */
	private PhotoBean queue(ShotDetailActivity detail) {
		detail.findViewById(R.id.btn_upload).performClick();
		return NewShotActivityTest.photoOf(detail);
	}

	@Test
	public void clearRemovesUploadedAndQueuedPhotosAndKeepsTheShotOne() throws Exception {
		registerUser();
		IndexActivity index = start();
		NewShotActivity shot = NewShotActivityTest.openProject(index);
		// Model serving and the upload service must both run before the first upload is queued.
		serveModels();
		service(PhotoUploadService.class);
		PhotoBean uploaded = queue(NewShotActivityTest.shoot(shot));
		// The upload runs asynchronously; this toast marks that every queued photo was sent.
		waitFor("uploaded", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("照片全部上传完毕");
			}
		});
		// Shot before going offline and never queued, so clearing must leave it alone.
		PhotoBean kept = FinishRun.shoot(shot, 1);
		NewShotActivityTest.click((ListView) shot.findViewById(R.id.list), 2);
		// With no active network the third photo's upload stays queued.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Drops the intents left by earlier shots, so the next shot follows its own screens.
		shadowOf(shot).clearNextStartedActivities();
		PhotoBean queued = queue(NewShotActivityTest.shoot(shot));
		PhotoDbHelper photos = new PhotoDbHelper(app);
		// Status 3 for the uploaded photo and 2 for the queued one are the states clearing is
		// expected to remove.
		assertEquals(3, photos.queryPhotoById(String.valueOf(uploaded.get_id())).getStatus());
		assertEquals(2, photos.queryPhotoById(String.valueOf(queued.get_id())).getStatus());
		index.findViewById(R.id.setting).performClick();
		SettingActivity setting = follow(index, SettingActivity.class);

		setting.findViewById(R.id.clearButton).performClick();
		// Clearing completes asynchronously; its toast marks the end.
		waitFor("cleared", new Callable<Boolean>() {
			public Boolean call() {
				return "数据已清除".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		assertFalse(new File(uploaded.getPhoto_Path()).exists());
		assertFalse(new File(queued.getPhoto_Path()).exists());
		assertTrue(new File(kept.getPhoto_Path()).exists());
		assertNull(photos.queryPhotoById(String.valueOf(uploaded.get_id())));
		assertNull(photos.queryPhotoById(String.valueOf(queued.get_id())));
		EventDbHelper events = new EventDbHelper(app);
		// The event lookup yields a bean with id 0 rather than null, so id 0 shows that the queued
		// photo's event was deleted.
		assertEquals(0, events.queryEventById(String.valueOf(queued.getT_photo_event_id())).get_id());
		assertEquals(1, events.queryEventById(String.valueOf(kept.getT_photo_event_id())).getStatus());
		index.findViewById(R.id.finish_shot).performClick();
		FinishedProjectSelectActivity projects = follow(index, FinishedProjectSelectActivity.class);
		((GridView) projects.findViewById(R.id.gv_main)).performItemClick(null, 0, 0);
		GridView days = (GridView) follow(projects, FinishDatesActivity.class).findViewById(R.id.gv_main);
		// Today's tile counts one photo: only the kept photo survived the clear.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n照片：\n1",
				FinishedBrowseTest.tile(days, 0));
	}
}
