/*
 * Tests the slot grid of the new-shot screen. An empty slot's plus icon shows whether its photo
 * type is required. A photo whose path holds two images joined by "|" must take its thumbnail from
 * an sl/ folder beside the first image, and no file may be named after the joined string.
 */
package com.valdania.Shot.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.ui.NewShotActivity;
import com.valdania.Shot.ui.NewShotActivityTest;

import org.junit.Test;

import java.io.File;

public class AddShotGvAdapterTest extends AppRun {


	/**
	 * Lays out the grid's children and returns the resource id that the first slot's plus
	 * ImageView was loaded from.
	 */
	private static int plusOf(GridView slots) {
		shadowOf(slots).populateItems();
		ImageView plus = (ImageView) slots.getChildAt(0).findViewById(R.id.im_plus);
		return shadowOf(plus.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void emptySlotShowsWhetherTheTypeIsRequired() {
		NewShotActivity shot = NewShotActivityTest.openProject();
		// 全景 asks for one photo, 细部 for any number.
		assertEquals(R.drawable.plus_required, plusOf(NewShotActivityTest.slots(shot, 0)));
		assertEquals(R.drawable.plus_not_required, plusOf(NewShotActivityTest.slots(shot, 1)));
	}

	@Test
	public void thumbnailFolderIsBesideTheFirstImage() throws Exception {
		NewShotActivity shot = NewShotActivityTest.openProject();
		PhotoBean photo = NewShotActivityTest.photoOf(NewShotActivityTest.shoot(shot));
		File first = new File(photo.getPhoto_Path());
		// Turns the photo into two images, for example ".../x.jpg|.../xb.jpg", the form in which
		// several images share one path field.
		photo.setPhoto_Path(first.getPath() + "|" + first.getPath().replace(".jpg", "b.jpg"));
		new PhotoDbHelper(shot).updatePhoto(photo);
		// The detail screen closes: the shot screen shows the album's slots again.
		NewShotActivityTest.resume(shot);
		GridView slots = NewShotActivityTest.slots(shot, 0);
		shadowOf(slots).populateItems();
		// A name containing "|" would mean the whole joined path had been used as a single file
		// name.
		for (String name : first.getParentFile().list()) {
			assertFalse(name, name.contains("|"));
		}
		// The thumbnail view is tagged with the sl/ path of the first image only.
		assertNotNull(slots.findViewWithTag(new File(first.getParentFile(), "sl/" + first.getName()).getPath()));
	}
}
