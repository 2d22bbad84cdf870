package com.valdania.Shot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.utils.Common;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Takes one picture with the device's camera app (Common.startShot, EXTRA_OUTPUT = a new file
 * under PICBASEPATH) and returns that file.
 * In: PICBASEPATH (folder), MEDIATYPE (1 photo, 2 video), TAKEMORE, ZPMC (file name, optional),
 * PRONAME. Out: RESULT_OK with PICPATHLIST (the file's absolute path), TAKEMORE and PRONAME as
 * given; RESULT_CANCELED when no picture came back.
 */
public class CameraActivity extends Activity {

	private static final String SHOT_PATH = "SHOT_PATH";

	/** The file the camera app writes to. */
	private String mShotPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Recreated while the camera app was in front: its result is still on the way.
			mShotPath = savedInstanceState.getString(SHOT_PATH);
			return;
		}
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Common.startShot starts nothing without external storage.
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent intent = getIntent();
		int mediaType = intent.getIntExtra("MEDIATYPE", 1);
		mShotPath = newShotFile(intent.getStringExtra("PICBASEPATH"),
				intent.getStringExtra("ZPMC"), mediaType).getAbsolutePath();
		PhotoBean shot = new PhotoBean();
		shot.setMedia_type(mediaType);
		Common.startShot(this, shot, mShotPath);
	}

	/**
	 * basePath + ZPMC + ".jpg"; without ZPMC (and for a video) a name from the current time,
	 * made unique within the folder.
	 */
	private File newShotFile(String basePath, String zpmc, int mediaType) {
		File dir = new File(basePath);
		dir.mkdirs();
		String ext = mediaType == 2 ? "" : ".jpg";
		if (mediaType != 2 && !TextUtils.isEmpty(zpmc)) {
			return new File(dir, zpmc + ext);
		}
		String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA)
				.format(new Date());
		File file = new File(dir, name + ext);
		for (int i = 1; file.exists(); i++) {
			file = new File(dir, name + "_" + i + ext);
		}
		return file;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(SHOT_PATH, mShotPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 1) {
			return;
		}
		File file = mShotPath == null ? null : new File(mShotPath);
		if (resultCode == RESULT_OK && file != null && file.isFile()
				&& file.length() > 0) {
			ArrayList<String> pathList = new ArrayList<String>();
			pathList.add(file.getAbsolutePath());
			Intent result = new Intent();
			result.putStringArrayListExtra("PICPATHLIST", pathList);
			result.putExtra("TAKEMORE",
					getIntent().getBooleanExtra("TAKEMORE", false));
			result.putExtra("PRONAME", getIntent().getStringExtra("PRONAME"));
			setResult(RESULT_OK, result);
		} else {
			// An empty file left by the camera app is no picture.
			if (file != null && file.isFile() && file.length() == 0) {
				file.delete();
			}
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
