/*
 * Tests export from the finished-projects screen by calling its click handler with the title
 * button views. title_right3 toggles select-all, and title_right2 opens a confirm dialog whose
 * positive button starts the export. The first test compares the copied files byte for byte under
 * each project's caption folders and expects an unrelated folder in the export root to be removed.
 * The second expects only a toast when nothing is selected.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Export belongs to the paid edition: its title buttons stay hidden, the test calls their handler. */
public class ExportTest extends FinishRun {

	private FinishedProjectSelectActivity projects;

	private void press(int button) {
		projects.onClick(projects.findViewById(button));
	}

	private void export() {
		press(R.id.title_right2_layout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs posted main-looper work so that the confirmed export has begun before the test goes
		// on.
		idle();
	}

	private static byte[] bytes(String path) throws Exception {
		return Files.readAllBytes(new File(path).toPath());
	}

	@Test
	public void exportCopiesTheCheckedProjectsPhotosIntoCaptionFolders() throws Exception {
		startRegistered();
		ProjectHead east = newProject("城东", 0);
		ProjectHead north = newProject("江北", 1);
		PhotoBean steel = photo(index, east, "1.101.1001.1002", event("1.101.1001.1002", 1), "QJ-01", 1, 2);
		PhotoBean plate = photo(index, east, "1.101.1003", event("1.101.1003", 0), "MP-01", 3, 1);
		PhotoBean tower = photo(index, north, "2.102.2001.2002", event("2.102.2001.2002", 0), "TW-01", 1, 1);
		String root = Environment.getExternalStorageDirectory() + "/电力拍摄/";
		new File(root + "旧工程").mkdirs();
		projects = openFinished();

		press(R.id.title_right3_layout);
		export();
		// The export does not end within the click, so the test polls until the success toast
		// appears.
		waitFor("export done", new Callable<Boolean>() {
			public Boolean call() {
				return "导出成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		String[] steelImages = steel.getPhoto_Path().split("\\|");
		assertArrayEquals(bytes(steelImages[0]), bytes(root + "城东业主项目部/土建施工/基础钢筋隐蔽验收/QJ-01.jpg"));
		// A photo's second image is exported with 1 appended to its name, so QJ-01 becomes QJ-011.
		assertArrayEquals(bytes(steelImages[1]), bytes(root + "城东业主项目部/土建施工/基础钢筋隐蔽验收/QJ-011.jpg"));
		assertArrayEquals(bytes(plate.getPhoto_Path()), bytes(root + "城东业主项目部/电气设备安装/MP-01.jpg"));
		assertArrayEquals(bytes(tower.getPhoto_Path()), bytes(root + "江北业主项目部/基础施工/杆塔组立/TW-01.jpg"));
		// The 江北 project's 架线施工 album folder is created but stays empty, because no photo was
		// taken in that album.
		assertEquals(0, new File(root + "江北业主项目部/架线施工").list().length);
		assertFalse(new File(root + "旧工程").exists());
	}

	/** 全选 toggles: pressed twice, nothing is checked and the export only asks for a project. */
	@Test
	public void exportWithNoProjectCheckedAsksForOne() throws Exception {
		startRegistered();
		ProjectHead east = newProject("城东", 0);
		photo(index, east, "1.101.1003", event("1.101.1003", 0), "MP-01", 1, 1);
		projects = openFinished();

		press(R.id.title_right3_layout);
		// Pressing a second time clears what the first press checked.
		press(R.id.title_right3_layout);
		export();

		assertEquals("请选择要导出的工程", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory() + "/电力拍摄/城东业主项目部").exists());
	}
}
