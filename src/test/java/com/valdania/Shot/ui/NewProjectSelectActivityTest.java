/*
 * Tests the new-project list. Creating a project claims an unused template of the chosen type, so
 * type 1 yields project 102. The tests cover the name checks in the creation dialog, deletion of a
 * project with its photos, events and image folders, and picking a project to start shooting.
 * Navigation and create come from AppRun.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.bean.ValueBean;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class NewProjectSelectActivityTest extends AppRun {

	private NewProjectSelectActivity open() {
		IndexActivity index = start();
		index.findViewById(R.id.new_shot).performClick();
		return follow(index, NewProjectSelectActivity.class);
	}

	private static GridView grid(NewProjectSelectActivity list) {
		return (GridView) list.findViewById(R.id.gv_main);
	}

	@Test
	public void newProjectClaimsATemplateOfItsType() {
		NewProjectSelectActivity list = open();
		// Templates are not listed until a project claims one.
		assertEquals(0, grid(list).getCount());

		create(list, "东郊线路", 1);

		assertEquals(1, grid(list).getCount());
		// Type 1 claims template 102. The tile shows the new name and the name followed by 业主项目部.
		assertEquals(102, ((ProjectHead) grid(list).getAdapter().getItem(0)).getPro_id());
		String shown = texts(grid(list));
		assertTrue(shown, shown.contains("东郊线路\n") && shown.contains("东郊线路业主项目部\n"));
	}

	@Test
	public void dialogRefusesBadNamesAndATypeWithNoTemplateLeft() {
		NewProjectSelectActivity list = open();
		create(list, "", 0);
		assertEquals("工程名称不能为空", ShadowToast.getTextOfLatestToast());
		// Each forbidden character, including the space, is tried in the middle of an otherwise
		// valid name.
		for (char bad : " \\/:*?\"<>|".toCharArray()) {
			ShadowToast.reset();
			create(list, "东郊" + bad + "站", 0);
			assertEquals("工程名称不能包含空格与\\/:*?\"<>|特殊符号", ShadowToast.getTextOfLatestToast());
		}
		create(list, "东郊变电站", 0);
		// The duplicate name is refused even with a different type.
		create(list, "东郊变电站", 2);
		assertEquals("工程名称已存在，请更换工程名称", ShadowToast.getTextOfLatestToast());
		// Type 0's template was claimed by 东郊变电站, so a second type-0 project gets the no-template
		// toast and the grid keeps one tile.
		create(list, "西郊变电站", 0);
		assertEquals("模板正在创建中，请稍后...", ShadowToast.getTextOfLatestToast());
		assertEquals(1, grid(list).getCount());
	}

	@Test
	public void deleteClearsPhotosEventsAndFoldersAndFreesTheTemplate() throws Exception {
		NewProjectSelectActivity list = open();
		create(list, "东郊线路", 1);
		// An event, a photo and files in both the project and standard image folders of 102 give
		// the deletion something to remove.
		EventCache event = new EventCache();
		event.setProject_id("102");
		event.setStatus(1);
		PhotoBean photo = new PhotoBean();
		photo.setT_projectTree_id_pro(102);
		photo.setT_photo_event_id(new EventDbHelper(app).insertEvent(event));
		File shot = new File(ValueBean.getProjectImagePath() + "102/1.102.1/a.jpg");
		File model = new File(ValueBean.getStandardImagePath() + "102/m.jpg");
		for (File file : new File[]{shot, model}) {
			file.getParentFile().mkdirs();
			new FileOutputStream(file).close();
		}
		photo.setPhoto_Path(shot.getPath());
		new PhotoDbHelper(app).insertPhoto(photo);

		// A long press asks for confirmation, and the positive button runs the deletion. idle lets
		// its posted work finish.
		grid(list).getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("已成功清理东郊线路", ShadowToast.getTextOfLatestToast());
		assertEquals(0, grid(list).getCount());
		assertEquals(0, new PhotoDbHelper(app).queryPhotosByProid(102).size());
		assertEquals(0, new EventDbHelper(app).queryEventsByProId("102").size());
		assertFalse(new File(ValueBean.getProjectImagePath() + "102").exists());
		assertFalse(new File(ValueBean.getStandardImagePath() + "102").exists());
		// After deletion template 102 is free again, so the next type-1 project gets id 102.
		create(list, "西郊线路", 1);
		assertEquals(102, ((ProjectHead) grid(list).getAdapter().getItem(0)).getPro_id());
	}

	@Test
	public void pickingAProjectMakesItCurrentAndOpensShooting() {
		NewProjectSelectActivity list = open();
		create(list, "东郊线路", 1);

		grid(list).performItemClick(null, 0, 0);

		// The pick is stored as currentProId in the "share" preferences and as the app's current
		// project. The started intent carries the same id.
		assertEquals(102, app.getSharedPreferences("share", 0).getInt("currentProId", -1));
		assertEquals(102, app.getCurrentPro().getPro_id());
		Intent shoot = shadowOf(list).getNextStartedActivity();
		assertEquals(NewShotActivity.class.getName(), shoot.getComponent().getClassName());
		assertEquals(102, shoot.getIntExtra("projectId", -1));
	}
}
