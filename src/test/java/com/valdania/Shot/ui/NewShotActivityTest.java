/*
 * Tests the shooting screen and supplies helpers that other test classes call. openProject claims
 * the 变电 template as 城北变电站 (project 101) and opens NewShotActivity on it. A shot runs from the
 * whiteboard to the camera to the detail screen, and each screen's result is handed back with
 * back(). The tests check album tree rows, event panel text, the stored PhotoBean, AlbumCache and
 * EventCache rows, the photo file's pixels and the photonum counter. Most helpers run idle before
 * reading views so that posted main-looper work has finished.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdania.Shot.AppRun;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.TimeZone;

public class NewShotActivityTest extends AppRun {


	/** From the app's start: Index, 新拍摄, the 新建工程 dialog claims the 变电 template, the project opens. */
	public static NewShotActivity openProject() {
		// The user is registered first because the Index entries refuse an unregistered user.
		registerUser();
		return openProject(start());
	}

	public static NewShotActivity openProject(IndexActivity index) {
		// Type 0 claims template 101, so photo paths fall under project/101.
		NewProjectSelectActivity select = claim(index, "城北变电站", 0);
		click((GridView) select.findViewById(R.id.gv_main), 0);
		NewShotActivity shot = follow(select, NewShotActivity.class);
		// Lets the screen finish loading its tree and panel before callers read them.
		idle();
		return shot;
	}

	public static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Taps a row of a list or grid. */
	public static void click(AdapterView<?> list, int position) {
		// populateItems creates the rows so that getChildAt returns a view for the position.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	/** The screen is in front again (the one it started closed). */
	public static void resume(NewShotActivity shot) {
		// onResume is called directly, so the screen reloads as it would when it comes back to the
		// front.
		shot.onResume();
		idle();
	}

	/** The screen closed: its result goes back to the screen that started it. */
	static void back(Activity to, Activity closed) {
		// The closed screen's own intent is passed as the request, which is how the shadow matches
		// the result to the earlier startActivityForResult.
		shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		idle();
	}

	static String rows(ListView tree) {
		idle();
		shadowOf(tree).populateItems();
		return texts(tree);
	}

	public static String panel(NewShotActivity shot) {
		return texts(shot.findViewById(R.id.layout_event));
	}

	/** The slot grid of the n-th photo type in the event panel. */
	public static GridView slots(NewShotActivity shot, int n) {
		ViewGroup panel = (ViewGroup) shot.findViewById(R.id.layout_event);
		// Panel children: child 0 is the event header, and each photo type has a request row
		// followed by its slot grid. Type n's grid is therefore child 2 + 2n, so type 0 is child 2
		// and type 1 is child 4.
		return (GridView) panel.getChildAt(2 + 2 * n).findViewById(R.id.gv_main);
	}

	/** Taps the first slot of a photo type, still empty: the whiteboard for it. */
	static WhiteBoardActivity whiteboard(NewShotActivity shot, int type) throws InterruptedException {
		Thread.sleep(1000); // the screen drops a slot tap within a second of the last
		click(slots(shot, type), 0);
		return follow(shot, WhiteBoardActivity.class);
	}

	/** The whiteboard's OK, then the camera app takes the picture: the detail screen opens on it. */
	public static ShotDetailActivity shoot(NewShotActivity shot, WhiteBoardActivity wb) throws Exception {
		wb.findViewById(R.id.btn_ok).performClick();
		// The whiteboard's result makes the shooting screen start the camera. The camera's result
		// makes it start the detail screen.
		back(shot, wb);
		CameraActivity camera = follow(shot, CameraActivity.class);
		takePicture(camera);
		back(shot, camera);
		return follow(shot, ShotDetailActivity.class);
	}

	public static ShotDetailActivity shoot(NewShotActivity shot) throws Exception {
		// Type 0 of the first album with only the site filled in, so the photo name keeps its
		// default.
		WhiteBoardActivity wb = whiteboard(shot, 0);
		((EditText) wb.findViewById(R.id.edt_sgbw)).setText("1号主变基础");
		return shoot(shot, wb);
	}

	public static PhotoBean photoOf(Activity detail) {
		// Looks up the photo by the detail intent's photoId. -1 is the fallback if the extra is
		// missing.
		return new PhotoDbHelper(detail).queryPhotoById(String.valueOf(detail.getIntent().getLongExtra("photoId", -1)));
	}

	@Test
	public void albumTreeAndEventPanel() {
		NewShotActivity shot = openProject();
		ListView tree = (ListView) shot.findViewById(R.id.list);
		// The first leaf album is selected and shown in its opened branch: its event, each photo
		// type's request row and slots.
		assertEquals("土建施工\n日志\n基础钢筋隐蔽验收\n日志\n电气设备安装\n日志\n", rows(tree));
		// The child album's row is indented further than its parent's.
		assertTrue(tree.getChildAt(1).getPaddingLeft() > tree.getChildAt(0).getPaddingLeft());
		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		assertTrue(panel(shot).startsWith(today + "基础钢筋隐蔽验收\n拍摄要求：\n整体全景，能看清作业范围\n拍摄张数：\n1\n命名规则：\nQJ-日期-序号-全景\n"));
		assertTrue(panel(shot).contains("钢筋间距、保护层细部"));
		// Photo type 1 asks for one photo, so its grid has one slot.
		assertEquals(1, slots(shot, 1).getAdapter().getCount());

		// Tapping the open branch collapses it. Only the top-level rows remain, and the panel
		// shows only that branch's header line.
		click(tree, 0);
		assertEquals("土建施工\n日志\n电气设备安装\n日志\n", rows(tree));
		assertEquals(today + "土建施工\n", panel(shot));
		click(tree, 1);
		assertTrue(panel(shot).contains("铭牌清晰可读"));
		click(tree, 0);
		assertEquals("土建施工\n日志\n基础钢筋隐蔽验收\n日志\n电气设备安装\n日志\n", rows(tree));

		View bar = shot.findViewById(R.id.tree_bar);
		// The bar toggles the tree between GONE and VISIBLE.
		bar.performClick();
		assertEquals(View.GONE, tree.getVisibility());
		bar.performClick();
		assertEquals(View.VISIBLE, tree.getVisibility());
	}

	/** Long-presses a row of the album tree and taps an item of its menu: the dialog in front after it. */
	public static Dialog albumMenu(ListView tree, int row, int item) {
		shadowOf(tree).populateItems();
		// The long-click listener is called directly with the populated row's view.
		tree.getOnItemLongClickListener().onItemLongClick(tree, tree.getChildAt(row), row, row);
		// The tapped menu item opens another dialog, which is returned.
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** 添加同级 or 添加子级 (paid edition: the handler is called) on a row, named, 2 photos: OK. */
	public static void addAlbum(ListView tree, int row, int item, String name) {
		Dialog form = albumMenu(tree, row, item);
		((EditText) form.findViewById(R.id.album_name)).setText(name);
		((EditText) form.findViewById(R.id.album_num)).setText("2");
		((EditText) form.findViewById(R.id.album_yaoqiu)).setText("引下线全貌");
		form.findViewById(R.id.album_queding).performClick();
	}

	@Test
	public void childAlbumIsAddedAndShot() throws Exception {
		NewShotActivity shot = openProject();
		ListView tree = (ListView) shot.findViewById(R.id.list);
		// Row 2 is 电气设备安装, and 接地网 is added beneath it.
		addAlbum(tree, 2, R.id.dialog_addZi, "接地网");
		click(tree, 1);
		assertEquals("土建施工\n日志\n电气设备安装\n日志\n接地网\n日志\n", rows(tree));
		click(tree, 2);
		// The new album's panel shows what the form entered: requirement 引下线全貌, count 2, naming
		// rule 自定义.
		assertTrue(panel(shot).endsWith("接地网\n拍摄要求：\n引下线全貌\n拍摄张数：\n2\n命名规则：\n自定义\n备注：\n\n"));
		WhiteBoardActivity wb = whiteboard(shot, 0);
		((EditText) wb.findViewById(R.id.edt_sgbw)).setText("1号主变基础");
		((EditText) wb.findViewById(R.id.edt_zpmc)).setText("引下线");
		// The first photo of a 自定义 album is named 自定义-yyMMdd-001-<name>.
		String name = "自定义-" + new java.text.SimpleDateFormat("yyMMdd").format(new java.util.Date()) + "-001-引下线";
		assertEquals(name, photoOf(shoot(shot, wb)).getPhoto_Name());
		// The new album got id 3103, and its value appends that id to its parent's 1.101.1003.
		AlbumCache album = new AlbumDbHelper(shot).queryAlbumByAlbumId("3103");
		assertEquals("1.101.1003.3103", album.getAlbum_value());
		assertEquals(1, album.getZdystatus());
		assertEquals(0, album.getUpload());

		// 拍摄张数 left empty: the album is added with its photo type, a count of 0 (shown blank).
		Dialog form = albumMenu(tree, 2, R.id.dialog_addTong);
		((EditText) form.findViewById(R.id.album_name)).setText("避雷针");
		// The count field is left empty, yet the album is still added.
		form.findViewById(R.id.album_queding).performClick();
		click(tree, 1);
		click(tree, 3);
		assertTrue(panel(shot).endsWith("避雷针\n拍摄要求：\n\n拍摄张数：\n\n命名规则：\n自定义\n备注：\n\n"));
		// Even with a count of 0, one slot is offered.
		assertEquals(1, slots(shot, 0).getAdapter().getCount());
	}

	@Test
	public void albumMenuRenames() {
		NewShotActivity shot = openProject();
		ListView tree = (ListView) shot.findViewById(R.id.list);
		shadowOf(tree).populateItems();
		tree.getOnItemLongClickListener().onItemLongClick(tree, tree.getChildAt(2), 2, 2);
		Dialog menu = ShadowDialog.getLatestDialog();
		// The delete item is hidden for this album.
		assertEquals(View.GONE, menu.findViewById(R.id.dialog_shanChu).getVisibility());
		menu.findViewById(R.id.dialog_xiuGai).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		EditText name = (EditText) form.findViewById(R.id.album_name);
		assertEquals("电气设备安装", name.getText().toString());
		name.setText("");
		form.findViewById(R.id.album_queding).performClick();
		assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isShowing());
		name.setText("主变安装");
		form.findViewById(R.id.album_queding).performClick();
		assertFalse(form.isShowing());
		assertEquals("土建施工\n日志\n主变安装\n日志\n", rows(tree));
		AlbumCache album = new AlbumDbHelper(shot).queryAlbumByAlbumId("1003");
		assertEquals("主变安装", album.getAlbum_caption());
		// A rename leaves the album with upload 3.
		assertEquals(3, album.getUpload());
	}

	@Test
	public void photoIsTakenStampedAndStored() throws Exception {
		// Another project's count ends in this project's entry ("1101,2" holds "101,2").
		SharedUtil.saveStringValue("photonum", "1101,2|101,2");
		NewShotActivity shot = openProject();
		WhiteBoardActivity wb = whiteboard(shot, 0);
		wb.findViewById(R.id.btn_ok).performClick();
		// Checks run in order: site empty, then name empty, then name with a space. The screen
		// stays open after each refusal.
		assertEquals("施工部位不能为空", ShadowToast.getTextOfLatestToast());
		EditText name = (EditText) wb.findViewById(R.id.edt_zpmc);
		((EditText) wb.findViewById(R.id.edt_sgbw)).setText("1号主变基础");
		name.setText("");
		wb.findViewById(R.id.btn_ok).performClick();
		assertEquals("照片名称没有按规则填写", ShadowToast.getTextOfLatestToast());
		name.setText("全 景");
		wb.findViewById(R.id.btn_ok).performClick();
		assertEquals("照片名称不能包含空格与\\/:*?\"<>|特殊符号", ShadowToast.getTextOfLatestToast());
		assertFalse(wb.isFinishing());
		name.setText("全景");
		long before = System.currentTimeMillis();
		ShotDetailActivity detail = shoot(shot, wb);

		PhotoBean photo = photoOf(detail);
		String prefix = "QJ-" + new java.text.SimpleDateFormat("yyMMdd").format(new java.util.Date()) + "-001-";
		assertEquals(prefix + "全景", photo.getPhoto_Name());
		assertEquals(Environment.getExternalStorageDirectory() + "/elecShot/project/101/1002/" + prefix + "全景.jpg",
				photo.getPhoto_Path());
		assertTrue(photo.getXtime() >= before);
		assertEquals("张工", photo.getHuman());
		assertEquals(1, photo.getStatus());
		assertEquals(1, new EventDbHelper(shot).queryEventById(String.valueOf(photo.getT_photo_event_id())).getStatus());
		// The whiteboard is drawn into the picture's lower right corner.
		Bitmap picture = BitmapFactory.decodeFile(photo.getPhoto_Path());
		// (pixel >> 16) & 0xff is the red channel. Near (10,10) it stays about 90, as in the
		// untouched picture. At (600,400) it is above 130 where the whiteboard was drawn.
		assertTrue(Math.abs(((picture.getPixel(10, 10) >> 16) & 0xff) - 90) < 20);
		assertTrue(((picture.getPixel(600, 400) >> 16) & 0xff) > 130);
		assertTrue(texts(detail.getWindow().getDecorView()).contains(prefix + "全景"));
		// Only the exact entry 101 goes from 2 to 3, while 1101 keeps 2.
		assertEquals("1101,2|101,3", SharedUtil.getStringValue("photonum", ""));
	}

	@Test
	public void whiteboardOffKeepsThePictureAndBackTakesNone() throws Exception {
		NewShotActivity shot = openProject();
		WhiteBoardActivity wb = whiteboard(shot, 0);
		// With the whiteboard switched off, the picture keeps red ≈ 90 at (600,400). A thumbnail
		// is written to the sl folder, and BAIBAN is stored as true.
		wb.findViewById(R.id.baiban_toggle).performClick();
		ShotDetailActivity detail = shoot(shot, wb);
		PhotoBean photo = photoOf(detail);
		Bitmap picture = BitmapFactory.decodeFile(photo.getPhoto_Path());
		assertTrue(Math.abs(((picture.getPixel(600, 400) >> 16) & 0xff) - 90) < 20);
		File file = new File(photo.getPhoto_Path());
		assertTrue(new File(file.getParentFile(), "sl/" + file.getName()).isFile());
		assertTrue(SharedUtil.getBooleanValue("BAIBAN", false));

		wb = whiteboard(shot, 1);
		// Drains the activities started so far, so the check after back sees only what closing the
		// whiteboard starts.
		while (shadowOf(shot).getNextStartedActivity() != null) {
			// what the screens started so far (the camera app's capture among them)
		}
		wb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		wb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(wb.isFinishing());
		back(shot, wb);
		// Backing out of the whiteboard starts no camera.
		assertNull(shadowOf(shot).getNextStartedActivity());
	}

	@Test
	public void logButtonListsTheAlbumsShotPhotos() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is set to UTC for the log screen and restored in finally, so later
		// tests get the original zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			NewShotActivity shot = openProject();
			ListView tree = (ListView) shot.findViewById(R.id.list);
			// The album has empty slots only: no log.
			tree.getChildAt(1).findViewById(R.id.logcountBtn).performClick();
			assertNull(shadowOf(shot).getNextStartedActivity());

			ShotDetailActivity detail = shoot(shot);
			// A row that has a path but was never shot (xtime 0) is left out.
			PhotoBean unshot = (PhotoBean) slots(shot, 1).getAdapter().getItem(0);
			// This row gets a real file path but keeps xtime 0, so the log must still list only
			// the shot photo.
			unshot.setPhoto_Path(photoOf(detail).getPhoto_Path());
			new PhotoDbHelper(shot).updatePhoto(unshot);
			tree.getChildAt(1).findViewById(R.id.logcountBtn).performClick();
			ShotLogActivity log = follow(shot, ShotLogActivity.class);
			ListView list = (ListView) log.findViewById(R.id.listView1);
			assertEquals(1, list.getAdapter().getCount());
			assertTrue(rows(list).contains(photoOf(detail).getPhoto_Name()));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aRenameRefusedForAnUploadedPhotoKeepsTheStoredName() throws Exception {
		NewShotActivity shot = openProject();
		PhotoBean photo = photoOf(shoot(shot));
		resume(shot);
		TextView name = (TextView) shot.findViewById(R.id.tv_event_name);
		String stored = name.getText().toString();
		// The first click opens the name editor, and the second click below tries to save the new
		// name.
		shot.findViewById(R.id.btn_edit_eventname).performClick();
		((EditText) shot.findViewById(R.id.et_event_name)).setText("基础验收二");
		photo.setStatus(3); // as the upload task records a photo the server took
		new PhotoDbHelper(shot).updatePhoto(photo);
		shot.findViewById(R.id.btn_edit_eventname).performClick();
		// Saving is refused because a photo of this event now has status 3.
		assertEquals("该事件下已有上传成功的图片，事件名已无法修改", ShadowToast.getTextOfLatestToast());
		resume(shot);
		// Reloading shows the stored name unchanged.
		assertEquals(stored, ((TextView) shot.findViewById(R.id.tv_event_name)).getText().toString());
	}

	@Test
	public void infoButtonShowsThePhotoType() {
		NewShotActivity shot = openProject();
		ViewGroup panel = (ViewGroup) shot.findViewById(R.id.layout_event);
		// Child 1 is photo type 0's request row, and its info button opens a popup describing the
		// type.
		panel.getChildAt(1).findViewById(R.id.imageButton1).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		String shown = texts(popup.getContentView());
		assertTrue(shown, shown.contains("整体全景，能看清作业范围\n"));
		assertTrue(shown, shown.contains("QJ-日期-序号-全景\n"));
		assertTrue(shown, shown.contains("1\n"));
		assertTrue(shown, shown.contains("从远处拍摄，包含周边参照物\n"));
		// Tapping popview dismisses the popup.
		popup.getContentView().findViewById(R.id.popview).performClick();
		assertFalse(popup.isShowing());
	}

	/** The system recreates the screen while the camera is open: the shot still lands on its slot. */
	@Test
	public void aShotReturningToTheRecreatedScreenIsRecorded() throws Exception {
		NewShotActivity shot = openProject();
		// The slot's row is read before the tap so that it can be matched with the recorded shot
		// after the recreation.
		PhotoBean slot = (PhotoBean) slots(shot, 0).getItemAtPosition(0);
		Thread.sleep(1000); // the screen drops a slot tap within a second of the last
		click(slots(shot, 0), 0);
		shootAcrossRecreation(shot, slot, "1号主变基础");
	}
}
