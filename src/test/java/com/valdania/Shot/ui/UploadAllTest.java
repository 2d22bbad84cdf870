/*
 * Tests the upload-all action on the finished-projects screen. Each test seeds photos with
 * FinishRun helpers, creates the upload service with no active network, opens the screen, then
 * presses the button and confirms the dialog with a spinner choice. Results are read back as each
 * photo's stored status and as membership in the PhotoUploadTask queue. Choice 0 leaves photos
 * made with status 3 out, and choice 1 takes them too. openWithUploads must run after
 * startRegistered and the seeding, because it takes the service start request already recorded for
 * the app.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.utils.PhotoUploadService;
import com.valdania.Shot.utils.PhotoUploadTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UploadAllTest extends FinishRun {

	/**
	 * The screen that openWithUploads opens and uploadAll presses, possibly several times within
	 * one test.
	 */
	private FinishedProjectSelectActivity projects;

	/**
	 * Runs the upload service Appstart started, on a device offline (so the queue stays as the
	 * dialog leaves it), then opens the finished projects.
	 */
	private void openWithUploads() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// getNextStartedService takes the start request recorded during start-up. create() runs
		// only the service's onCreate.
		Robolectric.buildService(PhotoUploadService.class, shadowOf(app).getNextStartedService()).create();
		projects = openFinished();
	}

	/** Presses 上传所有照片 and confirms the dialog with the spinner at that choice. */
	private void uploadAll(int choice) {
		projects.findViewById(R.id.title_right4_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.spinner)).setSelection(choice);
		// Runs queued main-thread work so the confirm click sees the new spinner selection.
		idle();
		dialog.findViewById(R.id.btn).performClick();
	}

	private int status(PhotoBean photo) {
		// Reads the row afresh by id, because the screen writes its changes to the database and
		// not to the beans the test holds.
		return new PhotoDbHelper(app).queryPhotoById(String.valueOf(photo.get_id())).getStatus();
	}

	@Test
	public void uploadAllQueuesThePhotosNotUploaded() throws Exception {
		startRegistered();
		ProjectHead project = newProject("城东", 0);
		long event = event("1.101.1003", 0);
		PhotoBean one = photo(index, project, "1.101.1003", event, "MP-01", 1, 1);
		PhotoBean two = photo(index, project, "1.101.1003", event, "MP-02", 1, 2);
		PhotoBean sent = photo(index, project, "1.101.1003", event, "MP-03", 3, 1);
		openWithUploads();
		assertTrue(texts(projects.getWindow().getDecorView()).contains("上传所有照片"));

		uploadAll(0);

		assertEquals("已将所有照片添加到上传队列中", ShadowToast.getTextOfLatestToast());
		// Choice 0 moves the two photos made with status 1 to 2 and leaves the one made with 3
		// unchanged.
		assertEquals(2, status(one));
		assertEquals(2, status(two));
		assertEquals(3, status(sent));
		PhotoUploadTask queue = PhotoUploadTask.instance();
		// PhotoUploadTask.instance() is a single shared queue keyed by photo id, so membership is
		// checked by id.
		assertTrue(queue.containsKey(one.get_id()) && queue.containsKey(two.get_id()));
		assertFalse(queue.containsKey(sent.get_id()));
	}

	/** 未上传照片 leaves uploaded photos out (nothing left: the toast says so); 所有照片 takes them. */
	@Test
	public void theChoiceDecidesWhetherUploadedPhotosAreQueued() throws Exception {
		startRegistered();
		ProjectHead project = newProject("城东", 0);
		PhotoBean sent = photo(index, project, "1.101.1003", event("1.101.1003", 0), "MP-01", 3, 1);
		openWithUploads();

		uploadAll(0);
		// With only a status-3 photo, choice 0 finds nothing to add and shows the empty message
		// instead of the queued one.
		assertEquals("当前没有未上传照片", ShadowToast.getTextOfLatestToast());
		assertFalse(PhotoUploadTask.instance().containsKey(sent.get_id()));

		// This is a second press on the same screen. Choice 1 also takes the status-3 photo and
		// sets it to 2.
		uploadAll(1);
		assertEquals("已将所有照片添加到上传队列中", ShadowToast.getTextOfLatestToast());
		assertEquals(2, status(sent));
		assertTrue(PhotoUploadTask.instance().containsKey(sent.get_id()));
	}
}
