package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ValueBean;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

public class SettingActivityTest extends AppRun {

	private SettingActivity open() {
		IndexActivity index = start();
		index.findViewById(R.id.setting).performClick();
		return follow(index, SettingActivity.class);
	}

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

	private static int switchImage(SettingActivity setting, int id) {
		return shadowOf(((ImageView) setting.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsSpaceAndOkSavesTheToggles() {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 2560);
		SettingActivity setting = open();
		assertEquals("10M", ((TextView) setting.findViewById(R.id.tv_freeSpace)).getText().toString());
		assertEquals(String.format("%.2fKB", size(new File(ValueBean.getBasePath())) / 1024.0),
				((TextView) setting.findViewById(R.id.tv_usedSpace)).getText().toString());

		setting.findViewById(R.id.layout_gps).performClick();
		setting.findViewById(R.id.layout_time).performClick();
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
		assertTrue(p.getBoolean("CUSTOM", false));
		assertFalse(p.getBoolean("YINCANG", true));
		assertTrue(setting.isFinishing());
	}

	private long event(String album) {
		EventCache event = new EventCache();
		event.setProject_id("101");
		event.setAlbum_value(album);
		event.setStatus(1);
		return new EventDbHelper(app).insertEvent(event);
	}

	private File photo(long event, int status, String... names) throws Exception {
		String paths = "";
		for (String name : names) {
			File file = new File(ValueBean.getProjectImagePath() + "101/" + name);
			file.getParentFile().mkdirs();
			new FileOutputStream(file).close();
			paths += (paths.isEmpty() ? "" : "|") + file.getPath();
		}
		PhotoBean photo = new PhotoBean();
		photo.setT_projectTree_id_pro(101);
		photo.setT_photo_event_id(event);
		photo.setStatus(status);
		photo.setPhoto_Path(paths);
		new PhotoDbHelper(app).insertPhoto(photo);
		return new File(paths.split("\\|")[0]);
	}

	@Test
	public void clearRemovesQueuedAndUploadedPhotosAndEventsWithoutShotPhoto() throws Exception {
		long kept = event("1.101.1");
		long cleared = event("1.101.2");
		File shot = photo(kept, 1, "shot.jpg");
		File uploaded = photo(kept, 3, "uploaded.jpg");
		File queued = photo(cleared, 2, "queued1.jpg", "queued2.jpg");
		SettingActivity setting = open();

		setting.findViewById(R.id.clearButton).performClick();
		waitFor("cleared", new Callable<Boolean>() {
			public Boolean call() {
				return "数据已清除".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		assertTrue(shot.exists());
		assertFalse(uploaded.exists());
		assertFalse(queued.exists());
		assertFalse(new File(queued.getParent(), "queued2.jpg").exists());
		EventDbHelper events = new EventDbHelper(app);
		assertEquals(1, events.queryEventsByProId("101").size());
		assertEquals(kept, events.queryEventsByProId("101").get(0).get_id());
		assertEquals(1, new PhotoDbHelper(app).queryPhotosByEventId(String.valueOf(kept)).size());
		assertEquals(0, new PhotoDbHelper(app).queryPhotosByEventId(String.valueOf(cleared)).size());
	}
}
