/*
 * Tests of the compare screen, which shows a photo's images on one paging gallery and its model
 * images on another. Photos.shoot stores a photo of type 501 with a red and a blue image, and
 * Photos.model places green and yellow model files under that photo's model folder. The screen is
 * then opened from the detail screen. The checks cover the first page of each side, the request
 * text, each side's page dot and status marker after a swipe, and that OK finishes the screen. The
 * second test covers photos with an empty model or no type.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.view.FlingGalleryView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class ShotCompareActivityTest extends AppRun {

	/** From the detail screen: photo and models side by side, each side pages, OK closes. */
	@Test
	public void comparesThePhotoWithItsModels() throws Exception {
		registerUser();
		IndexActivity index = start();
		// The upload states are joined by "|", one per image, as the shot screens store them.
		PhotoBean photo = Photos.shoot(index, 501, new int[] { Color.RED, Color.BLUE }, "1|3");
		Photos.model(photo.getPhoto_model(), "a.png", Color.GREEN);
		Photos.model(photo.getPhoto_model(), "b.png", Color.YELLOW);
		ShotDetailActivity detail = Photos.detail(photo);
		detail.findViewById(R.id.title_right2_layout).performClick();
		ShotCompareActivity compare = follow(detail, ShotCompareActivity.class);
		FlingGalleryView pics = (FlingGalleryView) compare.findViewById(R.id.picGallery);
		FlingGalleryView models = (FlingGalleryView) compare.findViewById(R.id.modelGallery);

		assertTrue(Photos.isColor(shown(pics), Color.RED));
		int firstModel = Color.YELLOW;
		// The first model page may be either file, so the test detects its colour and expects the
		// other one after paging.
		if (Photos.isColor(shown(models), Color.GREEN)) {
			firstModel = Color.GREEN;
		}
		assertTrue(Photos.isColor(shown(models), firstModel));
		// The request text is that of photo type 501.
		assertEquals(new PhotoTypeDbHelper(app).queryPhotoByPhotoValue("501").getPhoto_type_request(),
				((TextView) compare.findViewById(R.id.tv_request)).getText().toString());
		assertEquals(View.INVISIBLE, compare.findViewById(R.id.photo_status).getVisibility());

		page(pics);
		assertTrue(Photos.isColor(shown(pics), Color.BLUE));
		// Dot 1 of each side's radio group follows the gallery onto its second page.
		assertTrue(checked(compare, R.id.radioGroup1, 1));
		assertEquals(View.VISIBLE, compare.findViewById(R.id.photo_status).getVisibility());
		page(models);
		assertTrue(Photos.isColor(shown(models), firstModel == Color.GREEN ? Color.YELLOW : Color.GREEN));
		assertTrue(checked(compare, R.id.radioGroup, 1));

		compare.findViewById(R.id.btn_ok).performClick();
		assertTrue(compare.isFinishing());
	}

	/** A photo whose type has an empty model, or which has no type, shows the photo side alone, also in 大图对比. */
	@Test
	public void photoWithoutModelShowsThePhotoAlone() throws Exception {
		registerUser();
		IndexActivity index = start();
		PhotoBean emptyModel = Photos.shoot(index, 502, new int[] { Color.RED }, "1");
		// An empty photo_model stands for a type without a model, as the test name states.
		emptyModel.setPhoto_model("");
		new PhotoDbHelper(app).updatePhoto(emptyModel);
		for (PhotoBean photo : new PhotoBean[] { emptyModel, Photos.shoot(index, 0, new int[] { Color.RED }, "1") }) {
			// Opened directly with only the photoId extra, without going through the detail
			// screen.
			ShotCompareActivity compare = Robolectric.buildActivity(ShotCompareActivity.class,
					new Intent(app, ShotCompareActivity.class).putExtra("photoId", photo.get_id())).setup().get();
			assertTrue(Photos.isColor(shown((FlingGalleryView) compare.findViewById(R.id.picGallery)), Color.RED));
			assertEquals(0, ((FlingGalleryView) compare.findViewById(R.id.modelGallery)).getGalleryCount());
			compare.findViewById(R.id.title_right1_layout).performClick();
			// One image per photo, so the path holds no "|" and the 大图对比 list is that single path.
			assertEquals(Arrays.asList(photo.getPhoto_Path()), shadowOf(compare).getNextStartedActivity().getStringArrayListExtra("images"));
		}
	}

	/** The bitmap of the page shown, once loaded. */
	private static Bitmap shown(final FlingGalleryView gallery) {
		// Pages load off the main thread, so the test waits until the current view holds a bitmap.
		waitFor("page loaded", new Callable<Boolean>() {
			public Boolean call() {
				return gallery.getCurrentView().getBitmap() != null;
			}
		});
		return gallery.getCurrentView().getBitmap();
	}

	/** A swipe to the left, to the next page; the slide runs to its end. */
	private static void page(FlingGalleryView gallery) {
		long t = SystemClock.uptimeMillis();
		// The pointer moves from x 80 to 10 at y 50, one event every 15 ms, a 70-pixel leftward
		// swipe.
		float[] xs = { 80, 60, 30, 10 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 15 * i, actions[i], xs[i], 50, 0));
		}
		// One second of main-looper time lets the slide animation reach the next page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static boolean checked(ShotCompareActivity compare, int group, int dot) {
		return ((RadioButton) ((RadioGroup) compare.findViewById(group)).getChildAt(dot)).isChecked();
	}
}
