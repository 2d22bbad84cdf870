/*
 * Tests the detail screen's export and import. Both open ImportActivity for a result with request
 * code 10, and the back helper hands the browser's result back to the detail screen. Photos.shoot
 * stores one red image for a registered user, in upload state "1" or "3", and import is refused in
 * state 3. The row and tap helpers find a browser row by its dir_tv text after idling the main
 * looper, so the list has laid out its rows.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Image import and export from the detail screen (paid panels: their buttons are clicked directly). */
public class ShotDetailImportTest extends AppRun {

	/** Export copies the image shown into the folder ticked; import puts the image tapped in its place. */
	@Test
	public void exportsAndImportsTheImageShown() throws Exception {
		registerUser();
		// One red image in upload state "1".
		PhotoBean photo = Photos.shoot(start(), 501, new int[] { Color.RED }, "1");
		File image = new File(photo.getPhoto_Path());
		File outbox = new File(Environment.getExternalStorageDirectory(), "out");
		// The export folder must exist for the browser to list it.
		outbox.mkdirs();
		File picked = new File(Environment.getExternalStorageDirectory(), "in/new.jpg");
		// A green JPEG for the import to pick.
		Photos.image(picked, Color.GREEN, Bitmap.CompressFormat.JPEG);
		ShotDetailActivity detail = Photos.detail(photo);

		detail.findViewById(R.id.exportButton).performClick();
		ImportActivity browser = browse(detail);
		// Ticking the folder's box ends the browser, as back() checks.
		row(browser, "out").findViewById(R.id.checkBox1).performClick();
		back(detail, browser);
		// The export is a byte-for-byte copy with the image's own file name.
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(outbox, image.getName()).toPath()));

		detail.findViewById(R.id.importButton).performClick();
		browser = browse(detail);
		// The first tap opens the folder and the second picks the file in it.
		tap(browser, "in");
		tap(browser, "new.jpg");
		back(detail, browser);
		// Import writes over the image file in place, so the photo keeps its path.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(image.toPath()));
		Gallery gallery = (Gallery) detail.findViewById(R.id.picGallery);
		// The gallery reloads and shows the new green picture.
		assertTrue(Photos.isColor(((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap(), Color.GREEN));
	}

	/** An image already uploaded is not replaced: a toast says so and no browser opens. */
	@Test
	public void uploadedImageRefusesImport() throws Exception {
		registerUser();
		PhotoBean photo = Photos.shoot(start(), 501, new int[] { Color.RED }, "3");
		ShotDetailActivity detail = Photos.detail(photo);
		detail.findViewById(R.id.importButton).performClick();
		assertEquals("对不起，该图片已经上传成功，无法进行导入操作", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	private static ImportActivity browse(ShotDetailActivity detail) {
		// peek leaves the request in place, so follow can still take it.
		assertEquals(10, shadowOf(detail).peekNextStartedActivityForResult().requestCode);
		return follow(detail, ImportActivity.class);
	}

	/** The browser's row that shows name. */
	private static View row(ImportActivity browser, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) browser.findViewById(R.id.listView1);
		// Only rows laid out as children are searched; a row scrolled out of view is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.dir_tv)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void tap(ImportActivity browser, String name) {
		ListView list = (ListView) browser.findViewById(R.id.listView1);
		View row = row(browser, name);
		// The adapter position comes from the view, as child index and position can differ once
		// the list scrolls.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The browser has finished; its result goes back to the detail screen. */
	private static void back(ShotDetailActivity detail, ImportActivity browser) {
		assertTrue(browser.isFinishing());
		// get removes the request, so later checks see only newer starts.
		Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
		shadowOf(detail).receiveResult(request, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		// Runs the posted work that handles the result before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
