/*
 * Drives the finished-photo browsing screens under Robolectric, going from the project grid to the
 * day grid, the category grid, the photo list and the photo detail round trip. Some photos are
 * taken through the shooting screen and others are written straight to the database. Each later
 * screen is then reached by clicking an item in the previous screen's grid and following the
 * activity it starts. The second test builds the day and category screens from an intent and
 * recreates them. Setup, shooting and view-reading helpers such as texts, follow and idle come
 * from FinishRun.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

public class FinishedBrowseTest extends FinishRun {

	/**
	 * Searches the view tree depth-first and returns the first GridView it finds, counting the
	 * given view itself, or null when there is none. It is used to reach the grid of photo cells
	 * nested inside a list row.
	 */
	static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView found = grid(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String tile(GridView grid, int position) {
		// Runs pending main-looper work first so the grid's children exist and hold their text
		// before the tile is read.
		idle();
		// The trim drops leading and trailing whitespace, so a trailing newline does not affect
		// the comparisons.
		return texts(grid.getChildAt(position)).trim();
	}

	@Test
	public void browseProjectDaysCategoriesPhotosAndDetail() throws Exception {
		startRegistered();
		// Today's photos are taken through the app; an earlier day's photo, a second image and the
		// upload can't be made by the UI in a test: they are stored as the app stores them.
		NewShotActivity shot = NewShotActivityTest.openProject(index);
		PhotoBean first = shoot(shot, 0);
		secondImage(first);
		PhotoBean sent = shoot(shot, 1);
		// Status 3 with upload status "3" is the state the photo list later shows as 已上传 in front
		// of this photo's name.
		sent.setStatus(3);
		sent.setUploadStatus("3");
		new PhotoDbHelper(app).updatePhoto(sent);
		// Row 2 of the album tree is 电气设备安装, so the next type-0 shot goes to that category, which
		// is counted later as the one photo of 电气设备安装.
		NewShotActivityTest.click((ListView) shot.findViewById(R.id.list), 2);
		shoot(shot, 0);
		ProjectHead east = new ProjectDbHelper(app).queryProsByField2("epsName=?", new String[] { "城北变电站" }).get(0);
		// This stored photo is the day grid's second tile, dated two days before today and holding
		// one photo.
		photo(index, east, "1.101.1001.1002", event("1.101.1001.1002", 2), "QJ-03", 1, 1);
		// A second project gives the grid two tiles: the new project shows its this_pro marker and
		// 城北变电站 does not.
		ProjectHead north = newProject("江北", 1);

		FinishedProjectSelectActivity projects = openFinished();
		GridView grid = (GridView) projects.findViewById(R.id.gv_main);
		assertEquals(2, grid.getCount());
		// The grid's order is not assumed. The test finds 城北变电站's position by id, and the other
		// project is at 1 - eastAt.
		int eastAt = ((ProjectHead) grid.getItemAtPosition(0)).getPro_id() == east.getPro_id() ? 0 : 1;
		assertTrue(tile(grid, eastAt).startsWith("城北变电站\n城北变电站业主项目部\n"));
		assertEquals(View.INVISIBLE, grid.getChildAt(eastAt).findViewById(R.id.this_pro).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(1 - eastAt).findViewById(R.id.this_pro).getVisibility());
		assertEquals(north.getPro_id(), ((ProjectHead) grid.getItemAtPosition(1 - eastAt)).getPro_id());

		grid.performItemClick(null, eastAt, eastAt);
		FinishDatesActivity days = follow(projects, FinishDatesActivity.class);
		assertTrue(texts(days.getWindow().getDecorView()).contains("已拍摄-城北变电站业主项目部"));
		grid = (GridView) days.findViewById(R.id.gv_main);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Today's tile counts three photos: first, sent, and the shot taken after switching album.
		// The earlier day comes second.
		assertEquals(day.format(new Date()) + "\n照片：\n3", tile(grid, 0));
		assertEquals(day.format(new Date(System.currentTimeMillis() - 2 * DAY)) + "\n照片：\n1", tile(grid, 1));

		grid.performItemClick(null, 0, 0);
		FinishCategorysActivity categories = follow(days, FinishCategorysActivity.class);
		grid = (GridView) categories.findViewById(R.id.gv_main);
		assertEquals(2, grid.getCount());
		// The category order is not assumed either. The tile whose text starts with 基础钢筋隐蔽验收 is
		// located first.
		int steel = tile(grid, 0).startsWith("基础钢筋隐蔽验收") ? 0 : 1;
		assertEquals("基础钢筋隐蔽验收\n照片：\n2", tile(grid, steel));
		assertEquals("电气设备安装\n照片：\n1", tile(grid, 1 - steel));

		grid.performItemClick(null, steel, steel);
		final FinishAllPictureShow photos = follow(categories, FinishAllPictureShow.class);
		final ListView list = (ListView) photos.findViewById(R.id.listView1);
		// The category's photos from today come as a single list row: a date and category header,
		// followed by a grid holding both photos.
		assertEquals(1, list.getCount());
		idle();
		String shown = texts(list);
		assertTrue(shown, shown.startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date()) + "基础钢筋隐蔽验收\n"));
		String a = first.getPhoto_Name() + "\n";
		String b = "已上传\n" + sent.getPhoto_Name() + "\n";
		// The two names may appear in either order. The uploaded photo's name is preceded by its
		// 已上传 status text.
		assertTrue(shown, shown.endsWith(b + a) || shown.endsWith(a + b));
		final GridView cells = grid(list.getChildAt(0));
		final int firstAt = ((PhotoBean) cells.getItemAtPosition(0)).get_id() == first.get_id() ? 0 : 1;
		// The thumbnail is polled until the ImageView holds a BitmapDrawable, because the image is
		// not there when the row is first laid out.
		waitFor("thumbnail shown", new Callable<Boolean>() {
			public Boolean call() {
				ImageView thumb = (ImageView) cells.getChildAt(firstAt).findViewById(R.id.photo);
				return thumb.getDrawable() instanceof BitmapDrawable;
			}
		});

		// Tapping a photo starts the detail screen for a result. The intent carries the photo id
		// and the folder of project 101, album 1002.
		cells.performItemClick(cells.getChildAt(firstAt), firstAt, firstAt);
		ShadowActivity.IntentForResult detail = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals(ShotDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals(first.get_id(), detail.intent.getLongExtra("photoId", 0));
		assertTrue(detail.intent.getStringExtra("basePath").endsWith("/elecShot/project/101/1002/"));
		// Status 2 is stored before the result is delivered. The list then shows 上传队列中 for this
		// photo, which proves it reloads from the database on RESULT_OK.
		first.setStatus(2);
		new PhotoDbHelper(app).updatePhoto(first);
		shadowOf(photos).receiveResult(detail.intent, Activity.RESULT_OK, new Intent());
		idle();
		assertTrue(texts(list).contains("上传队列中\n" + a));
	}

	/** Recreated (e.g. on rotation), the day and category screens keep their project. */
	@Test
	public void daysAndCategoriesSurviveRecreation() {
		// Only the id and caption are set, which is all the screens need for their 已拍摄- header.
		ProjectHead project = new ProjectHead();
		project.setPro_id(4711);
		project.setPro_caption("城东变电站");
		new ProjectDbHelper(app).insertProject(project);
		for (Class<? extends Activity> type : Arrays.asList(FinishDatesActivity.class, FinishCategorysActivity.class)) {
			Intent intent = new Intent(app, type).putExtra("projectId", 4711).putExtra("eventids", "1");
			// setup followed by recreate goes through state saving and restoring. The header must
			// still name the project afterwards.
			Activity screen = Robolectric.buildActivity(type, intent).setup().recreate().get();
			assertTrue(texts(screen.getWindow().getDecorView()).contains("已拍摄-城东变电站"));
		}
	}
}
