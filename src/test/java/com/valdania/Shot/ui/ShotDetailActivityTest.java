/*
 * Drives the photo detail screen under Robolectric and checks what it shows and what it writes
 * back to the photo table, the image files and the result intent's OPERTYPE. Some tests reach the
 * screen through the shot flow of NewShotActivityTest. Others build it straight from a PhotoBean
 * changed in the test, stored first by the detail helper. A photo with several images keeps them
 * in one pipe-separated Photo_Path, matched by a pipe-separated upload status, and tests check
 * both lists after saving. Tests that delete or queue an upload first create the upload service on
 * a device with no active network.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.utils.PhotoUploadService;
import com.valdania.Shot.utils.PhotoUploadTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

public class ShotDetailActivityTest extends AppRun {

	/**
	 * Made anew before each test; used to store changed beans before a screen opens and to read
	 * back what the screen saved.
	 */
	private PhotoDbHelper photos;

	@Before
	public void openHelpers() {
		photos = new PhotoDbHelper(app);
	}

	/** A photo taken through the shot screen, changed by the given fields, and its detail screen. */
	private ActivityController<ShotDetailActivity> detail(PhotoBean photo) {
		// The screen loads the photo by id, so the bean's changes must be in the table before the
		// intent starts it.
		photos.updatePhoto(photo);
		// basePath is the folder of the first image plus a slash: for "/x/a.jpg|/x/ab.jpg" the
		// escaped split gives "/x/a.jpg" and basePath "/x/". A bare "|" would be regex alternation
		// and split at every character.
		Intent intent = new Intent(app, ShotDetailActivity.class).putExtra("photoId", photo.get_id())
				.putExtra("basePath", new File(photo.getPhoto_Path().split("\\|")[0]).getParent() + "/");
		return Robolectric.buildActivity(ShotDetailActivity.class, intent).setup();
	}

	/**
	 * Returns only the bean of a photo taken on a fresh project; the detail screen that shoot
	 * opened is dropped.
	 */
	private PhotoBean shot() throws Exception {
		return NewShotActivityTest.photoOf(NewShotActivityTest.shoot(NewShotActivityTest.openProject()));
	}

	@Test
	public void showsThePhotoAndOkSavesNameAndComment() throws Exception {
		ShotDetailActivity detail = NewShotActivityTest.shoot(NewShotActivityTest.openProject());
		PhotoBean photo = NewShotActivityTest.photoOf(detail);
		// The same Xtime gives both texts: the shown date keeps its slashes, and the event name
		// starts with the date with the slashes taken out.
		String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date(photo.getXtime()));
		// texts joins the text of the views with line breaks, so this one check covers the labels
		// and their values in screen order.
		assertTrue(texts(detail.getWindow().getDecorView()).contains("城北变电站\n命名规则：\nQJ-日期-序号-全景\n照片名称：\n"
				+ photo.getPhoto_Name() + "\n事件名称：\n" + date.replace("/", "") + "基础钢筋隐蔽验收\n拍摄人：\n张工\n拍摄日期：\n"
				+ date + "\n施工部位:\n1号主变基础\n"));
		Gallery gallery = (Gallery) detail.findViewById(R.id.picGallery);
		// A photo with one image has its whole path as the gallery's single item.
		assertEquals(photo.getPhoto_Path(), gallery.getItemAtPosition(0));
		assertEquals(1, gallery.getCount());
		((TextView) detail.findViewById(R.id.shot_name_et)).setText("全景 复拍");
		((TextView) detail.findViewById(R.id.comment_et)).setText(" 钢筋 间距\n合格 ");
		detail.findViewById(R.id.btn_ok).performClick();
		PhotoBean saved = photos.queryPhotoById(String.valueOf(photo.get_id()));
		// OK removes inner spaces and line breaks as well as outer ones, so both fields come back
		// without any whitespace.
		assertEquals("全景复拍", saved.getPhoto_Name());
		assertEquals("钢筋间距合格", saved.getComment());
		assertEquals(photo.getPhoto_Path(), saved.getPhoto_Path());
		// OPERTYPE tells the caller what happened; these tests see OK, DELETE, NONE and UPLOAD.
		assertEquals("OK", shadowOf(detail).getResultIntent().getStringExtra("OPERTYPE"));
		assertTrue(detail.isFinishing());
	}

	/** Swiping to an image shows its own upload state; an uploaded image can't be brought to the front. */
	@Test
	public void swipingShowsEachImagesStateAndAnUploadedImageStaysBehind() throws Exception {
		PhotoBean photo = shot();
		String a = photo.getPhoto_Path();
		// Upload states "3|1" put the first image a in state 3 and its copy b in state 1.
		String b = secondImage(photo, "3|1");
		photo.setStatus(3);
		ShotDetailActivity detail = detail(photo).get();
		Gallery gallery = (Gallery) detail.findViewById(R.id.picGallery);
		View upload = detail.findViewById(R.id.btn_upload);
		// With image a in state 3 selected, the upload button is hidden and the name label is
		// shown.
		assertEquals(View.INVISIBLE, upload.getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.shot_name_tv).getVisibility());
		// The gallery applies its selection through the main looper, so idle runs it before the
		// views are read.
		gallery.setSelection(1);
		NewShotActivityTest.idle();
		assertEquals(View.VISIBLE, upload.getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.shot_name_tv).getVisibility());
		assertTrue(((RadioButton) ((RadioGroup) detail.findViewById(R.id.radioGroup1)).getChildAt(1)).isChecked());
		// Marks b, the image shown, as the one for the front.
		detail.findViewById(R.id.btnCheck).performClick();
		gallery.setSelection(0);
		NewShotActivityTest.idle();
		assertEquals(View.INVISIBLE, upload.getVisibility());
		// Pressing it again on a, which is in state 3, does not bring a back to the front.
		detail.findViewById(R.id.btnCheck).performClick();
		detail.findViewById(R.id.btn_ok).performClick();
		PhotoBean saved = photos.queryPhotoById(String.valueOf(photo.get_id()));
		// The saved order b then a shows b moved to the front, and the states moved with the
		// images: "1|3".
		assertEquals(b + "|" + a, saved.getPhoto_Path());
		assertEquals("1|3", saved.getUploadStatus());
	}

	/** Deleting an image takes its file and its entry; deleting the last one reports DELETE. */
	@Test
	public void deletingTheLastImageReportsDelete() throws Exception {
		NewShotActivity shot = NewShotActivityTest.openProject();
		// Created before the photo is shot and later deleted in this test.
		createUploadService();
		ShotDetailActivity detail = NewShotActivityTest.shoot(shot);
		PhotoBean photo = NewShotActivityTest.photoOf(detail);
		String a = photo.getPhoto_Path();
		// States "1|2": a in state 1, the copy b in state 2.
		String b = secondImage(photo, "1|2");
		detail = detail(photo).get();
		// The gallery starts on position 0, so this deletes a.
		delete(detail);
		assertFalse(new File(a).exists());
		PhotoBean saved = photos.queryPhotoById(String.valueOf(photo.get_id()));
		assertEquals(b, saved.getPhoto_Path());
		assertEquals("2", saved.getUploadStatus());
		// What is left is only b, in state 2, so the photo's status follows it to 2.
		assertEquals(2, saved.getStatus());
		delete(detail);
		assertFalse(new File(b).exists());
		assertEquals("DELETE", shadowOf(detail).getResultIntent().getStringExtra("OPERTYPE"));
		saved = photos.queryPhotoById(String.valueOf(photo.get_id()));
		// With no image left, the path is empty and the status is 0.
		assertEquals("", saved.getPhoto_Path());
		assertEquals(0, saved.getStatus());
		// A lookup id of 0 shows the event row went away with its last image.
		assertEquals(0, new EventDbHelper(app).queryEventById(String.valueOf(photo.getT_photo_event_id())).get_id());
		NewShotActivityTest.back(shot, detail);
		// Once the DELETE result reaches the shot screen, its first slot shows no path.
		assertNull(((PhotoBean) NewShotActivityTest.slots(shot, 0).getAdapter().getItem(0)).getPhoto_Path());
	}

	/** Another shot photo of the event keeps the event: the caller is told NONE. */
	@Test
	public void deletingWhileTheEventHasAnotherShotKeepsTheEvent() throws Exception {
		NewShotActivity shot = NewShotActivityTest.openProject();
		createUploadService();
		ShotDetailActivity detail = NewShotActivityTest.shoot(shot);
		// Slot 1 of the shot screen belongs to the same event; a path and status 1 make it count
		// as shot.
		PhotoBean other = (PhotoBean) NewShotActivityTest.slots(shot, 1).getAdapter().getItem(0);
		other.setPhoto_Path(other.getPhoto_Name() + ".jpg");
		other.setStatus(1);
		photos.updatePhoto(other);
		delete(detail);
		assertEquals("NONE", shadowOf(detail).getResultIntent().getStringExtra("OPERTYPE"));
		assertEquals(other.getT_photo_event_id(),
				new EventDbHelper(app).queryEventById(String.valueOf(other.getT_photo_event_id())).get_id());
	}

	/** The title's retake opens the camera; the new picture is stamped and replaces the old one. */
	@Test
	public void retakeReplacesTheImage() throws Exception {
		final ShotDetailActivity detail = NewShotActivityTest.shoot(NewShotActivityTest.openProject());
		final PhotoBean photo = NewShotActivityTest.photoOf(detail);
		// The title's right button is the retake.
		detail.findViewById(R.id.title_right1_layout).performClick();
		CameraActivity camera = follow(detail, CameraActivity.class);
		takePicture(camera);
		NewShotActivityTest.back(detail, camera);
		// The retake shows a progress text while it stores the picture; the test waits for the new
		// path and for that text to go.
		waitFor("the retake stored", new Callable<Boolean>() {
			public Boolean call() {
				return !photo.getPhoto_Path().equals(NewShotActivityTest.photoOf(detail).getPhoto_Path())
						&& !texts(detail.getWindow().getDecorView()).contains("处理中");
			}
		});
		PhotoBean retaken = NewShotActivityTest.photoOf(detail);
		// The old file is removed once the retake has replaced it.
		assertFalse(new File(photo.getPhoto_Path()).exists());
		assertEquals(retaken.getPhoto_Path(), ((Gallery) detail.findViewById(R.id.picGallery)).getItemAtPosition(0));
		// The new image starts again in upload state "1".
		assertEquals("1", retaken.getUploadStatus());
		Bitmap picture = BitmapFactory.decodeFile(retaken.getPhoto_Path());
		// Shifting by 16 and masking with 0xff takes the red channel of the ARGB pixel: 0xFFC80000
		// gives 200.
		assertTrue(((picture.getPixel(600, 400) >> 16) & 0xff) > 130);
		// Back after a retake saves and returns OK.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("OK", shadowOf(detail).getResultIntent().getStringExtra("OPERTYPE"));
	}

	/** The upload button queues the photo; on the screen opened again, a second press takes it out. */
	@Test
	public void uploadButtonQueuesAndASecondPressTakesOut() throws Exception {
		NewShotActivity shot = NewShotActivityTest.openProject();
		createUploadService();
		ShotDetailActivity detail = NewShotActivityTest.shoot(shot);
		// The same id keys the photo row and the upload task's queue.
		long id = NewShotActivityTest.photoOf(detail).get_id();
		detail.findViewById(R.id.btn_upload).performClick();
		assertEquals("已加入上传队列", ShadowToast.getTextOfLatestToast());
		assertEquals("UPLOAD", shadowOf(detail).getResultIntent().getStringExtra("OPERTYPE"));
		assertEquals(String.valueOf(id), shadowOf(detail).getResultIntent().getStringExtra("PHOTOID"));
		// Status 2 marks the photo as queued.
		assertEquals(2, photos.queryPhotoById(String.valueOf(id)).getStatus());
		assertTrue(PhotoUploadTask.instance().containsKey(id));
		NewShotActivityTest.back(shot, detail);

		// Resuming the shot screen reloads its slots, so the tap below opens the stored photo.
		NewShotActivityTest.resume(shot);
		Thread.sleep(1000); // the screen drops a slot tap within a second of the last
		NewShotActivityTest.click(NewShotActivityTest.slots(shot, 0), 0);
		detail = follow(shot, ShotDetailActivity.class);
		// Drawables are separate instances, so their constant states are compared to tell which
		// background is set.
		assertEquals(detail.getResources().getDrawable(R.drawable.cancel_upload).getConstantState(),
				detail.findViewById(R.id.btn_upload).getBackground().getConstantState());
		detail.findViewById(R.id.btn_upload).performClick();
		assertEquals("已撤出上传队列", ShadowToast.getTextOfLatestToast());
		PhotoBean out = photos.queryPhotoById(String.valueOf(id));
		// Taking it out of the queue puts the status and upload state back to 1.
		assertEquals(1, out.getStatus());
		assertEquals("1", out.getUploadStatus());
		assertFalse(PhotoUploadTask.instance().containsKey(id));
	}

	/** The upload finished while the screen is open: queueing, retake and delete are refused. */
	@Test
	public void uploadedPhotoRefusesUploadRetakeAndDelete() throws Exception {
		ShotDetailActivity detail = NewShotActivityTest.shoot(NewShotActivityTest.openProject());
		PhotoBean photo = NewShotActivityTest.photoOf(detail);
		// The upload finishes while the screen is open: only the table changes, not the screen's
		// view of the photo.
		photo.setStatus(3);
		photo.setUploadStatus("3");
		photos.updatePhoto(photo);
		detail.findViewById(R.id.btn_upload).performClick();
		assertEquals("对不起，该图片已经在后台上传成功，无法进行撤销编辑重拍操作", ShadowToast.getTextOfLatestToast());
		// A refused upload leaves the screen open.
		assertFalse(detail.isFinishing());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_upload).getVisibility());
		assertEquals(3, photos.queryPhotoById(String.valueOf(photo.get_id())).getStatus());
		// Clears earlier toasts and started activities so the checks below see only what the
		// retake press does.
		ShadowToast.reset();
		shadowOf(app).clearNextStartedActivities();
		detail.findViewById(R.id.title_right1_layout).performClick();
		assertEquals("对不起，该图片已经在后台上传成功，无法进行撤销编辑重拍操作", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		delete(detail);
		assertEquals("对不起，该图片已经上传成功，无法进行删除操作", ShadowToast.getTextOfLatestToast());
		// A refused delete keeps the file.
		assertTrue(new File(photo.getPhoto_Path()).exists());
	}

	/** Adds a copy of the photo's image as its second image, with the given upload states. */
	private static String secondImage(PhotoBean photo, String uploadStatus) throws Exception {
		// The copy's name puts b before ".jpg": "/x/a.jpg" becomes "/x/ab.jpg". Files.copy throws
		// if that file already exists.
		String b = photo.getPhoto_Path().replace(".jpg", "b.jpg");
		Files.copy(new File(photo.getPhoto_Path()).toPath(), new File(b).toPath());
		photo.setPhoto_Path(photo.getPhoto_Path() + "|" + b);
		// The states are set on the bean only; detail() stores them.
		photo.setUploadStatus(uploadStatus);
		return b;
	}

	/** The menu's delete, confirmed. */
	private static void delete(ShotDetailActivity detail) {
		detail.findViewById(R.id.menuButton).performClick();
		detail.findViewById(R.id.deleteButton).performClick();
		// The latest dialog is the delete confirmation opened by the menu's delete.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the posted work so the table, files and result are updated before the checks.
		NewShotActivityTest.idle();
	}

	/** Creates the upload service Appstart started, as the system would, on a device offline. */
	private void createUploadService() {
		// No active network, so the device reads as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent started;
		// Consumes and drops each started service until the upload service's intent comes up.
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!PhotoUploadService.class.getName().equals(started.getComponent().getClassName()));
		// The service is only created, from the intent that started it.
		Robolectric.buildService(PhotoUploadService.class, started).create();
	}

	@Test
	public void uploadedPhotoSurvivesRecreation() throws Exception {
		PhotoBean photo = shot();
		photo.setStatus(3);
		photo.setUploadStatus("3");
		// recreate destroys the screen and builds a new one in the same controller; get returns
		// the new one.
		ShotDetailActivity again = detail(photo).recreate().get();
		// An uploaded photo can't be retaken here.
		assertEquals(View.GONE, again.findViewById(R.id.title_right1_layout).getVisibility());
	}

	@Test
	public void imageChosenForTheFrontFollowsDeleteAndMove() throws Exception {
		PhotoBean photo = shot();
		String a = photo.getPhoto_Path();
		String b = a.replace(".jpg", "b.jpg");
		String c = a.replace(".jpg", "c.jpg");
		Files.copy(new File(a).toPath(), new File(b).toPath());
		Files.copy(new File(a).toPath(), new File(c).toPath());
		// Three images, a then b then c, all in upload state 1.
		photo.setPhoto_Path(a + "|" + b + "|" + c);
		photo.setUploadStatus("1|1|1");
		ShotDetailActivity detail = detail(photo).get();
		Gallery gallery = (Gallery) detail.findViewById(R.id.picGallery);
		gallery.setSelection(2);
		NewShotActivityTest.idle();
		// Marks c, at position 2, for the front.
		detail.findViewById(R.id.btnCheck).performClick();
		gallery.setSelection(0);
		NewShotActivityTest.idle();
		// a, at position 0, is deleted while c is still the chosen image.
		detail.findViewById(R.id.deleteButton).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		NewShotActivityTest.idle();
		assertFalse(new File(a).exists());
		// A retake moves the chosen image to the front; the camera comes back without a picture.
		detail.findViewById(R.id.title_right1_layout).performClick();
		Intent camera = shadowOf(detail).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		// A cancelled camera result brings no picture, yet the chosen c has already moved before
		// b, as the saved path shows.
		shadowOf(detail).receiveResult(camera, Activity.RESULT_CANCELED, null);
		detail.findViewById(R.id.btn_ok).performClick();
		assertEquals(c + "|" + b, photos.queryPhotoById(String.valueOf(photo.get_id())).getPhoto_Path());
	}

	@Test
	public void generatedNameHasATwoDigitSerial() throws Exception {
		PhotoBean photo = shot();
		photo.setPhoto_name_name("QJ-序号-全景");
		photo.setPhoto_Name("QJ-序号-全景");
		// Rule "0-2-0" with sort 3 makes the serial "03"; the shown name also has no hyphens.
		photo.setPhoto_name_rule("0-2-0");
		photo.setSort(3);
		ShotDetailActivity detail = detail(photo).get();
		assertEquals("QJ03全景", ((TextView) detail.findViewById(R.id.shot_name_tv)).getText().toString());
	}
}
