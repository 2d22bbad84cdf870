package com.valdania.Shot.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.utils.Common;


import java.io.File;
import java.io.FileOutputStream;

/**
 * Finished-shot tests: a registered device started to its Index screen, projects made in the
 * new-project dialog, photos taken through the shot screen, and what the UI can't make in a test
 * stored as the shooting screens store it (EVENT status 1, PHOTO path "a.jpg|b.jpg" with its sl/
 * thumbnail, uploadStatus "1|1"), with real JPEG files.
 */
public abstract class FinishRun extends AppRun {

	protected static final long DAY = 24L * 3600 * 1000;

	protected IndexActivity index;

	protected void startRegistered() {
		registerUser();
		index = start();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses finish_shot on the Index screen. */
	protected FinishedProjectSelectActivity openFinished() {
		index.findViewById(R.id.finish_shot).performClick();
		return follow(index, FinishedProjectSelectActivity.class);
	}

	/** Makes a project in the new-project dialog (type 0 变电, 1 线路) and taps it: it becomes current. */
	protected ProjectHead newProject(String name, int type) {
		NewProjectSelectActivity select = claim(index, name, type);
		ProjectDbHelper projects = new ProjectDbHelper(app);
		ProjectHead project = projects.queryProsByField2("epsName=?", new String[] { name }).get(0);
		GridView grid = (GridView) select.findViewById(R.id.gv_main);
		for (int i = 0; i < grid.getCount(); i++) {
			if (((ProjectHead) grid.getItemAtPosition(i)).getPro_id() == project.getPro_id()) {
				grid.performItemClick(null, i, i);
			}
		}
		return project;
	}

	/** Shoots the type's first slot, the whiteboard off (a stamped photo gets no sl/ thumbnail). */
	protected static PhotoBean shoot(NewShotActivity shot, int type) throws Exception {
		shadowOf(shot).clearNextStartedActivities(); // the camera app's capture of the last shot
		WhiteBoardActivity wb = NewShotActivityTest.whiteboard(shot, type);
		wb.findViewById(R.id.baiban_toggle).performClick();
		return NewShotActivityTest.photoOf(NewShotActivityTest.shoot(shot, wb));
	}

	/** A shot event of the album, created daysAgo days back. */
	protected long event(String albumValue, int daysAgo) {
		EventCache event = new EventCache(new AlbumDbHelper(app).queryAlbumByAlbumValue(albumValue));
		event.setCreated_time(System.currentTimeMillis() - daysAgo * DAY);
		event.setStatus(1);
		return new EventDbHelper(app).insertEvent(event);
	}

	/** A photo of the album's first photo type taken in the event, with that many images. */
	protected PhotoBean photo(Activity screen, ProjectHead project, String albumValue, long eventId,
			String name, int status, int images) throws Exception {
		AlbumCache album = new AlbumDbHelper(app).queryAlbumByAlbumValue(albumValue);
		int type = Integer.parseInt(album.getAlbum_photo_type().split("\\.")[0]);
		PhotoBean photo = PhotoBean.NewPhotoBean(screen, project.getPro_id(), album, type, eventId, 1,
				name, "", 1, null);
		String dir = Common.getPhotoBasePath(album);
		new File(dir + "sl").mkdirs();
		String paths = "";
		String ups = "";
		for (int i = 0; i < images; i++) {
			String file = name + (i > 0 ? "_" + i : "") + ".jpg";
			jpeg(dir + file, Color.rgb(40 * i, 120, 200));
			jpeg(dir + "sl/" + file, Color.rgb(40 * i, 120, 200));
			paths += (i > 0 ? "|" : "") + dir + file;
			ups += (i > 0 ? "|" : "") + (status == 3 ? "3" : "1");
		}
		photo.setPhoto_Path(paths);
		photo.setUploadStatus(ups);
		photo.setStatus(status);
		photo.setXtime(System.currentTimeMillis());
		photo.set_id(new PhotoDbHelper(app).insertPhoto(photo));
		return photo;
	}

	/** A second image (the UI can't add one in a test): another JPEG named as the app names it. */
	protected void secondImage(PhotoBean photo) throws Exception {
		String second = photo.getPhoto_Path().replace(".jpg", "_1.jpg");
		jpeg(second, Color.RED);
		photo.setPhoto_Path(photo.getPhoto_Path() + "|" + second);
		photo.setUploadStatus(photo.getUploadStatus() + "|1");
		new PhotoDbHelper(app).updatePhoto(photo);
	}

	protected static void jpeg(String path, int color) throws Exception {
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		FileOutputStream out = new FileOutputStream(path);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}
}
