package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.tree.MathStatic;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class ShotDetailActivityTest extends AppRun {

	private PhotoDbHelper photos;

	@Before
	public void freshProcess() {
		MathStatic.position = -1;
		photos = new PhotoDbHelper(app);
	}

	/** A photo taken through the shot screen, changed by the given fields, and its detail screen. */
	private ActivityController<ShotDetailActivity> detail(PhotoBean photo) {
		photos.updatePhoto(photo);
		Intent intent = new Intent(app, ShotDetailActivity.class).putExtra("photoId", photo.get_id())
				.putExtra("basePath", new File(photo.getPhoto_Path().split("\\|")[0]).getParent() + "/");
		return Robolectric.buildActivity(ShotDetailActivity.class, intent).setup();
	}

	private PhotoBean shot() throws Exception {
		return NewShotActivityTest.photoOf(NewShotActivityTest.shoot(NewShotActivityTest.openProject()));
	}

	@Test
	public void uploadedPhotoSurvivesRecreation() throws Exception {
		PhotoBean photo = shot();
		photo.setStatus(3);
		photo.setUploadStatus("3");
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
		photo.setPhoto_Path(a + "|" + b + "|" + c);
		photo.setUploadStatus("1|1|1");
		ShotDetailActivity detail = detail(photo).get();
		Gallery gallery = (Gallery) detail.findViewById(R.id.picGallery);
		gallery.setSelection(2);
		NewShotActivityTest.idle();
		detail.findViewById(R.id.btnCheck).performClick();
		gallery.setSelection(0);
		NewShotActivityTest.idle();
		detail.findViewById(R.id.deleteButton).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		NewShotActivityTest.idle();
		assertFalse(new File(a).exists());
		// A retake moves the chosen image to the front; the camera comes back without a picture.
		detail.findViewById(R.id.title_right1_layout).performClick();
		Intent camera = shadowOf(detail).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		shadowOf(detail).receiveResult(camera, Activity.RESULT_CANCELED, null);
		detail.findViewById(R.id.btn_ok).performClick();
		assertEquals(c + "|" + b, photos.queryPhotoById(String.valueOf(photo.get_id())).getPhoto_Path());
	}

	@Test
	public void generatedNameHasATwoDigitSerial() throws Exception {
		PhotoBean photo = shot();
		photo.setPhoto_name_name("QJ-序号-全景");
		photo.setPhoto_Name("QJ-序号-全景");
		photo.setPhoto_name_rule("0-2-0");
		photo.setSort(3);
		ShotDetailActivity detail = detail(photo).get();
		assertEquals("QJ03全景", ((TextView) detail.findViewById(R.id.shot_name_tv)).getText().toString());
	}
}
