package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.valdania.Shot.R;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class TodoShotActivityTest extends PushRun {

	/**
	 * Set by openTodo; its event list is checked again after the to-do screen acts.
	 */
	private ActivityController<ForShootingEventActivity> events;

	/**
	 * A plan on 基础钢筋隐蔽验收 (types 全景, target 1, and 细部, target 0) whose 细部 slot is shot:
	 * its 全景 slot is left to do. Opens the to-do entry down to that event's screen.
	 */
	private TodoShotActivity openTodo() throws Exception {
		startWithProject();
		pushPlan("P2", "1.101.1001", "基础验收", "10");
		shootPlan(0, 1);
		TodoAlbumSelectActivity albums = pick(entry(R.id.relativeLayoutToDo), TodoAlbumSelectActivity.class);
		GridView grid = (GridView) albums.findViewById(R.id.gv_main);
		assertEquals(1, grid.getCount());
		assertTrue(texts(albums.getWindow().getDecorView()).contains("待拍摄-城东变电站业主项目部\n"));
		String album = texts(grid.getChildAt(0));
		// Each cell ends with its count of slots to do, here 1.
		assertTrue(album, album.contains("基础钢筋隐蔽验收\n") && album.endsWith("\n1\n"));
		tap(grid, 0);
		events = open(albums, ForShootingEventActivity.class);
		GridView eventGrid = (GridView) events.get().findViewById(R.id.gv_main);
		String event = texts(eventGrid.getChildAt(0));
		assertTrue(event, event.contains("基础钢筋隐蔽验收\n") && event.endsWith("\n1\n"));
		tap(eventGrid, 0);
		return follow(events.get(), TodoShotActivity.class);
	}

	private EventCache event(TodoShotActivity todo) {
		// The first slot of the first grid carries the event's id.
		PhotoBean slot = (PhotoBean) grid(todo, 0).getItemAtPosition(0);
		return new EventDbHelper(app).queryEventById(String.valueOf(slot.getT_photo_event_id()));
	}

	@Test
	public void toDoEntryLeadsToTheEventsSlotAndShootsIt() throws Exception {
		TodoShotActivity todo = openTodo();
		String shown = texts(todo.getWindow().getDecorView());
		assertTrue(shown, shown.contains("整体全景，能看清作业范围\n拍摄张数：\n1\n命名规则：\nQJ-日期-序号-全景\n备注：\n从远处拍摄，包含周边参照物\n"));
		PhotoBean slot = (PhotoBean) grid(todo, 0).getItemAtPosition(0);
		// shoot returns the name the slot's photo was given.
		String name = shoot(todo, grid(todo, 0), 0);

		PhotoBean photo = new PhotoDbHelper(app).queryPhotoById(String.valueOf(slot.get_id()));
		assertEquals(name, photo.getPhoto_Name());
		assertEquals("P2", photo.getPlanid());
		assertTrue(new File(photo.getPhoto_Path()).length() > 0);
		// After the shot, the to-do screen opens the detail screen.
		assertEquals(ShotDetailActivity.class.getName(), shadowOf(todo).getNextStartedActivity().getComponent().getClassName());
		// Pausing and resuming reloads the event list, which now has nothing left to shoot.
		events.pause().resume();
		assertEquals(0, ((GridView) events.get().findViewById(R.id.gv_main)).getCount());
	}

	@Test
	public void theEventIsRenamedAndDeleted() throws Exception {
		TodoShotActivity todo = openTodo();
		EventCache event = event(todo);
		// The first press opens the name for editing; the second saves it.
		todo.findViewById(R.id.btn_edit_eventname).performClick();
		((EditText) todo.findViewById(R.id.et_event_name)).setText("基础验收二");
		todo.findViewById(R.id.btn_edit_eventname).performClick();
		assertEquals("基础验收二", new EventDbHelper(app).queryEventById(String.valueOf(event.get_id())).getAlbum_caption());

		PhotoBean slot = (PhotoBean) grid(todo, 0).getItemAtPosition(0);
		todo.findViewById(R.id.deleteButton).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A lookup id of 0 shows the event row is gone.
		assertEquals(0, new EventDbHelper(app).queryEventById(String.valueOf(event.get_id())).get_id());
		// its slot not shot yet goes with it
		assertNull(new PhotoDbHelper(app).queryPhotoById(String.valueOf(slot.get_id())));
		assertTrue(todo.isFinishing());
		// Hands the finished to-do screen's result to the event list.
		answer(events.get(), todo);
		assertEquals(0, ((GridView) events.get().findViewById(R.id.gv_main)).getCount());
	}

	@Test
	public void theDetailOpensAgainAfterATouchOutsideClosedIt() throws Exception {
		TodoShotActivity todo = openTodo();
		todo.findViewById(R.id.imageButton1).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.dismiss(); // what a touch outside it does
		todo.findViewById(R.id.imageButton1).performClick();
		// Each press builds a new popup instead of reusing the dismissed one.
		assertNotSame(popup, shadowOf(app).getLatestPopupWindow());
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void renameAndDeleteAreRefusedOnceAPhotoOfTheEventIsUploaded() throws Exception {
		TodoShotActivity todo = openTodo();
		shoot(todo, grid(todo, 0), 0);
		EventCache event = event(todo);
		// Editing starts before the upload; the save press below finds status 3 and refuses.
		todo.findViewById(R.id.btn_edit_eventname).performClick();
		((EditText) todo.findViewById(R.id.et_event_name)).setText("基础验收二");
		PhotoDbHelper photos = new PhotoDbHelper(app);
		PhotoBean shot = photos.queryPhotoById(String.valueOf(((PhotoBean) grid(todo, 0).getItemAtPosition(0)).get_id()));
		shot.setStatus(3); // as the upload task records a photo the server took
		photos.updatePhoto(shot);
		ShadowToast.reset();
		todo.findViewById(R.id.btn_edit_eventname).performClick();
		// A toast is shown and the caption is not changed.
		assertNotNull(ShadowToast.getLatestToast());
		assertEquals(event.getAlbum_caption(), new EventDbHelper(app).queryEventById(String.valueOf(event.get_id())).getAlbum_caption());

		todo.findViewById(R.id.deleteButton).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("该事件下有已上传成功的照片，不能删除！", ShadowToast.getTextOfLatestToast());
		assertEquals(event.get_id(), new EventDbHelper(app).queryEventById(String.valueOf(event.get_id())).get_id());
		// A refused delete keeps the screen open.
		assertFalse(todo.isFinishing());
	}

	/** The system recreates the screen while the camera is open: the shot still lands on its slot. */
	@Test
	public void aShotReturningToTheRecreatedScreenIsRecorded() throws Exception {
		TodoShotActivity todo = openTodo();
		PhotoBean slot = (PhotoBean) grid(todo, 0).getItemAtPosition(0);
		// Tapping the slot starts the shot that shootAcrossRecreation completes.
		tap(grid(todo, 0), 0);
		shootAcrossRecreation(todo, slot, "主变基础");
	}
}
