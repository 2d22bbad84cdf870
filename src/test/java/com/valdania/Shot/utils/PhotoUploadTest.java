/*
 * Runs photo uploads end to end against the ServerRun server. photo writes a 64x48 JPEG into an
 * album's folder, inserts its event and its row, and queues it with ShotDetailActivity's upload
 * button. The service then sends the photo and shows the all-sent toast, which the tests wait for.
 * assertSent compares the server copy under upload/<folder> byte for byte. The folder is built
 * from the eps name plus EPS, then the project caption, the album caption and 数码照片, then any
 * sub-album caption. The last test checks that creating the service a second time returns without
 * running the upload loop on the calling thread.
 */
package com.valdania.Shot.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valdania.Shot.R;
import com.valdania.Shot.ServerRun;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.ui.IndexActivity;
import com.valdania.Shot.ui.NewShotActivity;
import com.valdania.Shot.ui.NewShotActivityTest;
import com.valdania.Shot.ui.ShotDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;
import java.util.concurrent.Callable;

public class PhotoUploadTest extends ServerRun {

	/**
	 * Suffix that joins the eps name in the top folder on the server.
	 */
	private static final String EPS = "安全质量过程控制数码照片资料";

	/** A photo of type 501 taken in the album, as the shot screen stores it: event, row, JPEG. */
	private File photo(String albumValue, String name) throws Exception {
		AlbumCache album = new AlbumDbHelper(app).queryAlbumByAlbumValue(albumValue);
		long event = new EventDbHelper(app).insertEvent(new EventCache(album));
		File jpeg = new File(Common.getPhotoBasePath(album), name + ".jpg");
		jpeg.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(90, 140, 200));
		FileOutputStream out = new FileOutputStream(jpeg);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		PhotoBean photo = new PhotoBean();
		// The album's project id is stored as a string and parsed to an int for the photo row.
		photo.setT_projectTree_id_pro(Integer.parseInt(album.getProject_id()));
		photo.setT_projectTree_id_album(albumValue);
		photo.setT_Phototypes(album.getAlbum_photo_type());
		photo.setT_photo_type_id(501);
		photo.setT_photo_event_id(event);
		photo.setPhoto_Name(name);
		photo.setPhoto_name_name("QJ-01");
		photo.setPhoto_name_rule("0-2");
		photo.setPhoto_Path(jpeg.getPath());
		photo.setXtime(System.currentTimeMillis());
		// The row starts at status 1 and upload status "1". After sending, the tests expect 3 and
		// "3".
		photo.setStatus(1);
		photo.setUploadStatus("1");
		photo.setPlanid("");
		photo.setRetake("");
		long id = new PhotoDbHelper(app).insertPhoto(photo);
		// Queuing needs the row id, so it comes after the insert.
		queue(id);
		return jpeg;
	}

	/** The detail screen's upload button. */
	private void queue(long photoId) {
		Intent detail = new Intent(app, ShotDetailActivity.class).putExtra("photoId", photoId);
		ShotDetailActivity screen = Robolectric.buildActivity(ShotDetailActivity.class, detail).setup().get();
		screen.findViewById(R.id.btn_upload).performClick();
		assertTrue(screen.isFinishing());
	}

	private String caption(String albumValue) {
		return new AlbumDbHelper(app).queryAlbumByAlbumValue(albumValue).getAlbum_caption();
	}

	private void waitForToast(final String text) {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				// ShadowToast.showedToast matches any toast shown since the last reset, not just
				// the latest one.
				return ShadowToast.showedToast(text);
			}
		});
	}

	private void assertSent(File photo, String folder) throws Exception {
		File sent = new File(serverDir, "upload/" + folder + "/" + photo.getName());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(sent.toPath()));
	}

	@Test
	public void queuedPhotosAreSent() throws Exception {
		registerUser();
		IndexActivity index = start();
		claim(index, "城东变电站", 0);
		serveModels();
		// The created service is used as a Context to reach the ConnectivityManager it sees.
		Context uploader = service(PhotoUploadService.class);
		// Queued while the network is off, sent when it is back.
		ConnectivityManager net = (ConnectivityManager) uploader.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network info so it can be restored after the photos are queued
		// offline.
		NetworkInfo on = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		File first = photo("1.101.1001.1002", "JC-1");
		File second = photo("1.101.1003", "JC-2");
		shadowOf(net).setActiveNetworkInfo(on);

		waitForToast("照片全部上传完毕");
		// For album 1.101.1001.1002 the expected folder is pro, the caption of 1.101.1001, 数码照片/,
		// and the caption of 1.101.1001.1002.
		String pro = "城东变电站" + EPS + "/城东变电站业主项目部";
		assertSent(first, pro + caption("1.101.1001") + "数码照片/" + caption("1.101.1001.1002"));
		assertSent(second, pro + caption("1.101.1003") + "数码照片");
		// Every stored photo must end with status 3 and upload status "3".
		for (PhotoBean photo : new PhotoDbHelper(app).queryAllPhoto()) {
			assertEquals(3, photo.getStatus());
			assertEquals("3", photo.getUploadStatus());
		}
	}

	/** The shooting screen asks for the upload service again; a photo queued there reaches the LAN server. */
	@Test
	public void shotScreenStartsTheUploadOfItsPhotos() throws Exception {
		registerUser();
		IndexActivity index = start();
		serveModels();
		// Drops the start requests recorded so far, before the shot screen is opened.
		shadowOf(app).clearStartedServices();
		NewShotActivity shot = NewShotActivityTest.openProject(index);
		service(PhotoUploadService.class);
		ShotDetailActivity detail = NewShotActivityTest.shoot(shot);
		detail.findViewById(R.id.btn_upload).performClick();

		waitForToast("照片全部上传完毕");
		File jpeg = new File(NewShotActivityTest.photoOf(detail).getPhoto_Path());
		assertSent(jpeg, "城北变电站" + EPS + "/城北变电站业主项目部" + caption("1.101.1001") + "数码照片/"
				+ caption("1.101.1001.1002"));
	}

	/** A project added after the tree was sent, as a template import stores it, with one album. */
	private void addProject(int proId, String name, String albumValue) {
		ProjectHead pro = new ProjectHead();
		pro.setPro_id(proId);
		pro.setEps_name(name);
		pro.setPro_caption(name + "项目部");
		new ProjectDbHelper(app).insertProject(pro);
		AlbumCache album = new AlbumCache();
		album.setAlbum_value(albumValue);
		album.setAlbum_caption("基础");
		// The album passes through AlbumCache.dealAlbums as a one-element list, and the single
		// result is inserted.
		new AlbumDbHelper(app).insertAlbum(AlbumCache.dealAlbums(Collections.singletonList(album)).get(0));
	}

	@Test
	public void projectIdsAreMatchedWhole() throws Exception {
		registerUser();
		IndexActivity index = start();
		claim(index, "城东变电站", 0);
		serveModels();
		service(PhotoUploadService.class);
		photo("1.101.1001.1002", "JC-1");
		waitForToast("照片全部上传完毕");

		// Ids 1 and 10 are parts of 101 and of its album paths.
		addProject(1, "甲", "8.1.801");
		addProject(10, "乙", "9.10.901");
		// Clears earlier toasts, otherwise the first upload's toast would end the next wait at
		// once.
		ShadowToast.reset();
		File later = photo("1.101.1003", "JC-2");
		waitForToast("照片全部上传完毕");

		String pro = "城东变电站" + EPS + "/城东变电站业主项目部";
		assertSent(later, pro + caption("1.101.1003") + "数码照片");
		TreeSet<String> folders = new TreeSet<String>();
		Path upload = new File(serverDir, "upload").toPath();
		// Files.walk includes the upload root itself, whose relative path is the empty string in
		// the expected set.
		for (Path folder : (Iterable<Path>) Files.walk(upload)::iterator) {
			if (Files.isDirectory(folder)) {
				folders.add(upload.relativize(folder).toString());
			}
		}
		// Set equality requires exactly these folders: the two added projects get folders from
		// their own names and captions, and no other folders appear.
		assertEquals(new TreeSet<String>(Arrays.asList("", "城东变电站" + EPS, pro + caption("1.101.1001") + "数码照片",
				pro + caption("1.101.1001") + "数码照片/" + caption("1.101.1001.1002"),
				pro + caption("1.101.1003") + "数码照片", "甲" + EPS, "甲" + EPS + "/甲项目部基础数码照片",
				"乙" + EPS, "乙" + EPS + "/乙项目部基础数码照片")), folders);
	}

	@Test
	public void serviceCreatedAgainLeavesTheLoopToItsThread() throws Exception {
		// This first create starts the upload loop on its own thread.
		Robolectric.buildService(PhotoUploadService.class).create();
		// Ends a loop that the main thread would run.
		Thread stopper = new Thread() {
			public void run() {
				try {
					Thread.sleep(5000);
					PhotoUploadTask.setStopThread(true);
				} catch (InterruptedException e) {
				}
			}
		};
		stopper.start();
		long begun = System.currentTimeMillis();
		// This second create must return without waiting for the stopper.
		Robolectric.buildService(PhotoUploadService.class).create();
		// Interrupting ends the stopper's sleep, so the stop flag is not set after this test.
		stopper.interrupt();
		// Returning in under 5000 ms shows the second create did not wait for the stopper to end a
		// loop.
		assertTrue(System.currentTimeMillis() - begun < 5000);
	}
}
