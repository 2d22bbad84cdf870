/*
 * Drives the full-screen compare gallery with hand-built touch events under Robolectric's main
 * looper. A photo is shot through the new-shot screen and given a green model image. The test then
 * follows detail, compare and zoom screens in turn. It checks paging by the bitmap of the selected
 * view and pinch zoom by that view's layout width. pinch and drag build the MotionEvent sequences,
 * and settle steps the clock and looper so the gallery's reposting scroll runs to its end.
 */
package com.valdania.Shot.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.ui.NewShotActivityTest;
import com.valdania.Shot.ui.Photos;
import com.valdania.Shot.ui.ShotCompareActivity;
import com.valdania.Shot.ui.ShotDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class CompareZoomActivityTest extends AppRun {

	/**
	 * Set by the test before any helper runs; pinch, drag and shown all read it.
	 */
	private CompareGallery gallery;

	/**
	 * 大图对比 on the compare screen of a photo shot through the app: the photo, then its model,
	 * full screen; a swipe pages, a pinch zooms the page shown and each page starts unzoomed.
	 */
	@Test
	public void opensFromCompareAndShowsThePhotoThenItsModelSwipesAndPinchZooms() throws Exception {
		ShotDetailActivity detail = NewShotActivityTest.shoot(NewShotActivityTest.openProject());
		Photos.model(NewShotActivityTest.photoOf(detail).getPhoto_model(), "a.png", Color.GREEN);
		detail.findViewById(R.id.title_right2_layout).performClick();
		ShotCompareActivity compare = follow(detail, ShotCompareActivity.class);
		compare.findViewById(R.id.title_right1_layout).performClick();
		CompareZoomActivity zoom = follow(compare, CompareZoomActivity.class);
		gallery = (CompareGallery) zoom.findViewById(R.id.gallery);
		settle();
		assertTrue((zoom.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(Photos.isColor(shown(), Color.rgb(90, 140, 200)));

		pinch(100, 200);
		int zoomed = gallery.getSelectedView().getLayoutParams().width;
		// The pinch spreads the fingers from 100 to 200 px, so the width grows by 100/854: 480 *
		// (1 + 0.1171) ≈ 536.2, cast to 536.
		assertEquals((int) (480 * (1 + 100 / 854f)), zoomed);

		// A 300 px drag to the left pages forward to position 1, the model image.
		drag(300, 0);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertTrue(Photos.isColor(shown(), Color.GREEN));
		pinch(100, 200);
		// The new page starts unzoomed, so the same pinch gives the same width instead of building
		// on the first page's zoom.
		assertEquals(zoomed, gallery.getSelectedView().getLayoutParams().width);
	}

	private Bitmap shown() {
		return ((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap();
	}

	/** Two fingers go down spread apart, move to spread apart, and go up. */
	private void pinch(float from, float to) {
		long t = SystemClock.uptimeMillis();
		// The two fingers sit symmetrically about the gallery's horizontal centre, both at y 200,
		// and every event shares one time.
		float c = gallery.getWidth() / 2f;
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c - from / 2, 200, 0));
		// Pointer index 1 is shifted into the action bits, so the event reports the second finger
		// going down; the later POINTER_UP lifts that same finger.
		touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c - from / 2, c + from / 2);
		touch(t, MotionEvent.ACTION_MOVE, c - to / 2, c + to / 2);
		touch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c - to / 2, c + to / 2);
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, c - to / 2, 200, 0));
		settle();
	}

	private void touch(long t, int action, float x0, float x1) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		float[] xs = { x0, x1 };
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xs[i];
			at[i].y = 200;
		}
		// The arguments after the coords are meta state, button state, x and y precision of 1,
		// device id, edge flags, source and flags, all zero.
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** One finger slides from x to toX in ten steps of 50 ms and rests there before it lifts. */
	private void drag(float x, float toX) {
		long t = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
		for (int i = 1; i <= 10; i++) {
			// Step i sits at x + (toX - x) * i / 10, so a drag from 300 to 0 passes 270, 240, and
			// so on down to 0 at 500 ms.
			gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, 200, 0));
		}
		// The finger then rests at toX until 1500 ms, so the speed tracked at the lift is near
		// zero and the release is slow rather than a fling.
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, toX, 200, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 1510, MotionEvent.ACTION_UP, toX, 200, 0));
		settle();
	}

	/** Runs the gallery's scrolling, which posts itself again until its time is up. */
	private void settle() {
		// Each round moves the clock 16 ms and runs one task. The loop is capped at 500 rounds, 8
		// s of simulated time, so a scroll that never ends cannot hang the test.
		for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}
}
