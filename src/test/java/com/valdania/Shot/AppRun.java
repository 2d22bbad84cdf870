package com.valdania.Shot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.UserBean;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.UserDbHelper;
import com.valdania.Shot.tree.MathStatic;
import com.valdania.Shot.ui.CameraActivity;
import com.valdania.Shot.ui.IndexActivity;
import com.valdania.Shot.ui.NewProjectSelectActivity;
import com.valdania.Shot.ui.WhiteBoardActivity;
import com.valdania.Shot.utils.DownloadModelTask;
import com.valdania.Shot.utils.PhotoUploadTask;
import com.valdania.Shot.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Base of the app's Robolectric tests: a mounted external storage with a media provider (the
 * platform asks it for the camera's output file), the registered device's user row, starting the
 * app from its launcher, following the screens it opens and playing the device's camera app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

	protected MyApp app;

	@Before
	public void setUpDevice() {
		app = (MyApp) RuntimeEnvironment.getApplication();
		// Static state a new process starts without: the last tapped album row.
		MathStatic.position = -1;
		// The main server setting points at this machine (a closed port), so no run reaches the
		// host the code names; ServerRun points it at the stand-in.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SERVERHOST", "127.0.0.1:9").commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProviderInfo media = new ProviderInfo();
		media.authority = "media";
		Robolectric.buildContentProvider(MediaStand.class).create(media);
	}

	/**
	 * The upload and model download threads outlive their service; a new process would not have
	 * them. The download task has no stop method: its flag is set and its queue woken.
	 */
	@After
	public void endServiceThreads() throws Exception {
		PhotoUploadTask upload = PhotoUploadTask.instance();
		PhotoUploadTask.setStopThread(true);
		upload.join(5000);
		DownloadModelTask task = DownloadModelTask.instance();
		Field stop = DownloadModelTask.class.getDeclaredField("stopThread");
		Field queue = DownloadModelTask.class.getDeclaredField("photoTypes");
		stop.setAccessible(true);
		queue.setAccessible(true);
		stop.set(null, true);
		Object waitsOn = queue.get(task);
		for (int i = 0; i < 100 && task.isAlive(); i++) {
			synchronized (waitsOn) {
				waitsOn.notifyAll();
			}
			task.join(50);
		}
	}

	/** The user row that a registration writes. */
	public static UserBean registerUser() {
		UserBean user = new UserBean();
		user.setUserId(7);
		user.setUserName("张工");
		user.setDevNo("dev-7");
		new UserDbHelper(RuntimeEnvironment.getApplication()).insertUser(user);
		return user;
	}

	/** Runs the main looper until the condition holds (20 s at most). */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out: " + what);
	}

	/**
	 * start() on a day the About screen has already been shown, so that the Index screen opens
	 * nothing by itself (it opens About on the first launch of a month's first day).
	 */
	public static IndexActivity start() {
		SharedUtil.saveBooleanValue("one", false);
		return launch();
	}

	/** Starts the launcher, follows it to the Index screen and waits for the template import. */
	public static IndexActivity launch() {
		final Activity appstart = Robolectric.buildActivity(Appstart.class).setup().get();
		waitFor("Appstart opens the next screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(appstart).peekNextStartedActivity() != null;
			}
		});
		final IndexActivity index = follow(appstart, IndexActivity.class);
		waitFor("templates imported", new Callable<Boolean>() {
			public Boolean call() {
				return SharedUtil.getBooleanValue("y_biandian.xml", false)
						&& SharedUtil.getBooleanValue("y_xianlu.xml", false)
						&& SharedUtil.getBooleanValue("y_dianlan.xml", false);
			}
		});
		return index;
	}

	/**
	 * Claims a template from the Index screen: 新拍摄, then the 新建工程 dialog with this name and
	 * type; returns the project list.
	 */
	public static NewProjectSelectActivity claim(Activity index, String name, int type) {
		index.findViewById(R.id.new_shot).performClick();
		NewProjectSelectActivity list = follow(index, NewProjectSelectActivity.class);
		create(list, name, type);
		return list;
	}

	/** Fills the 新建工程 dialog (type: 0 变电, 1 线路, 2 电缆) and presses OK. */
	public static void create(NewProjectSelectActivity list, String name, int type) {
		list.findViewById(R.id.title_right4_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_proname)).setText(name);
		((Spinner) dialog.findViewById(R.id.spinner)).setSelection(type);
		shadowOf(Looper.getMainLooper()).idle();
		dialog.findViewById(R.id.btn_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets up the activity that from started last, as the system would. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Plays the camera app: writes a JPEG to the capture intent's output and returns RESULT_OK. */
	public static void takePicture(Activity camera) throws Exception {
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(90, 140, 200));
		FileOutputStream file = new FileOutputStream(new File(out.getPath()));
		picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
		file.close();
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** Hands the result of a finished screen to the screen that started it for a result. */
	protected static void answer(Activity caller, Activity finished) {
		ShadowActivity done = shadowOf(finished);
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				done.getResultCode(), done.getResultIntent());
	}

	/**
	 * The whiteboard a slot tap opened is filled with sgbw and confirmed, and the camera takes the
	 * picture; then the system recreates the shooting screen while the camera is open: a new screen
	 * is built from the saved state, and the camera's result reaches it. The slot's row must hold
	 * the shot with the whiteboard's values; it is returned.
	 */
	public static PhotoBean shootAcrossRecreation(Activity screen, PhotoBean slot, String sgbw) throws Exception {
		WhiteBoardActivity board = follow(screen, WhiteBoardActivity.class);
		((EditText) board.findViewById(R.id.edt_sgbw)).setText(sgbw);
		board.findViewById(R.id.btn_ok).performClick();
		answer(screen, board);
		Activity camera = follow(screen, CameraActivity.class);
		takePicture(camera);
		Bundle state = new Bundle();
		ReflectionHelpers.callInstanceMethod(screen, "onSaveInstanceState", ClassParameter.from(Bundle.class, state));
		Activity again = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(state).get();
		ReflectionHelpers.callInstanceMethod(again, "onActivityResult", ClassParameter.from(int.class, 1),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, shadowOf(camera).getResultIntent()));
		PhotoBean photo = new PhotoDbHelper(screen).queryPhotoById(String.valueOf(slot.get_id()));
		assertEquals(shadowOf(board).getResultIntent().getStringExtra("ZPMC"), photo.getPhoto_Name());
		assertEquals(sgbw, photo.getSgbw());
		assertTrue(new File(photo.getPhoto_Path()).length() > 0);
		return photo;
	}

	/** Every text the view tree shows, in order. */
	public static String texts(View view) {
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				all.append(texts(group.getChildAt(i)));
			}
		}
		return all.toString();
	}

	/** The media provider's part: the file the platform asks about is returned as its own Uri. */
	public static class MediaStand extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle result = new Bundle();
			result.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return result;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
