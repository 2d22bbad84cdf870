/*
 * Checks what the app sends to the test server when it starts, as read back from the log files the
 * server writes under serverDir. The first test expects a usage line built from the serial number,
 * user id, open count and the stored photonum pairs. The second test makes album edits on the shot
 * screen, then starts the app again with a server tree holding project 101. It expects update,
 * add, delete, hide and photo-type records on the server. Afterwards the local albums, photo types
 * and the earlier photo must carry the ids the sync gave them.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valdania.Shot.R;
import com.valdania.Shot.ServerRun;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class UsageReportTest extends ServerRun {

	@Test
	public void registeredDeviceReportsItsUse() throws Exception {
		// Fixes the serial number so the sn field can be matched exactly. The other test sets none
		// and matches sn=.* instead.
		ShadowSystemProperties.override("ro.serialno", "SN-0042");
		ProjectHead pro = new ProjectHead();
		pro.setPro_id(4711);
		pro.setPro_caption("城东变电站业主项目部");
		pro.setEps_name("城东变电站");
		new ProjectDbHelper(app).insertProject(pro);
		// Holds project id and count pairs separated by '|'. Only 4711 is in the local project
		// table, so the expected line keeps 4711,3 with its eps name and drops 999,2.
		SharedUtil.saveStringValue("photonum", "4711,3|999,2");
		registerUser();

		start();

		final File log = new File(serverDir, "usage.log");
		// The report is sent after start-up, so the test polls until the server's log file exists.
		waitFor("the usage report", new Callable<Boolean>() {
			public Boolean call() {
				return log.exists();
			}
		});
		assertEquals("sn=SN-0042\tuserid=7\topennum=1\tphotonum=4711,3,城东变电站\n", received("usage.log"));
	}

	@Test
	public void startSendsTheAlbumEdits() throws Exception {
		registerUser();
		NewShotActivity shot = NewShotActivityTest.openProject(start());
		ListView tree = (ListView) shot.findViewById(R.id.list);
		NewShotActivityTest.addAlbum(tree, 2, R.id.dialog_addTong, "接地网");
		NewShotActivityTest.click(tree, 2);
		WhiteBoardActivity wb = NewShotActivityTest.whiteboard(shot, 0);
		((EditText) wb.findViewById(R.id.edt_sgbw)).setText("1号主变基础");
		((EditText) wb.findViewById(R.id.edt_zpmc)).setText("引下线");
		PhotoBean photo = NewShotActivityTest.photoOf(NewShotActivityTest.shoot(shot, wb));
		NewShotActivityTest.addAlbum(tree, 1, R.id.dialog_addTong, "围栏");
		NewShotActivityTest.albumMenu(tree, 3, R.id.dialog_shanChu);
		Dialog form = NewShotActivityTest.albumMenu(tree, 1, R.id.dialog_xiuGai);
		((EditText) form.findViewById(R.id.album_name)).setText("主变安装");
		form.findViewById(R.id.album_queding).performClick();
		NewShotActivityTest.albumMenu(tree, 0, R.id.dialog_yinCang);
		assertEquals("主变安装\n日志\n接地网\n日志\n", NewShotActivityTest.rows(tree));

		// The main server's tree holds the project: its id and idpath.
		Files.write(new File(serverDir, "moban.txt").toPath(), "101\t1.101\n".getBytes("UTF-8"));
		// This second start finds the local edits and sends them.
		IndexActivity index = start();
		final AlbumDbHelper albums = new AlbumDbHelper(app);
		waitFor("the album edits sent", new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once album 3203, the one the delete record names, has no local
				// row.
				return albums.queryAlbumByAlbumId("3203") == null;
			}
		});
		// sn is matched with .* because no serial number is set in this test. The records must
		// arrive in exactly the order update, add, delete.
		assertTrue(received("moban.log").matches("sn=.*\ttype=update\talbumid=1003\ttitle=主变安装\n"
				+ "sn=.*\ttype=add\tfid=101\ttitle=接地网\tlevel=0\tid=10\n"
				+ "sn=.*\ttype=delete\talbumid=3203\n"));
		assertTrue(received("mobanhidden.log").matches("sn=.*\ttype=add\talbumid=1001\tdelstatus=1\n"));
		assertTrue(received("phototype.log").matches("sn=.*\ttype=add\talbumid=10002\tprojectid=101\tid=10\tname=自定义"
				+ "\trequire=引下线全貌\tnum=2\tremark=\n"));
		// After the sync the added album has id 10002, and its value is the parent path plus that
		// id: 1.101 becomes 1.101.10002.
		AlbumCache added = albums.queryAlbumByAlbumId("10002");
		assertEquals("1.101.10002", added.getAlbum_value());
		assertEquals(1, added.getUpload());
		assertEquals("20001", added.getAlbum_photo_type());
		assertEquals(1, albums.queryAlbumByAlbumId("1001").getUpload());
		// The photo type now belongs to 10002 with value 20001, and no photo type is left for
		// 3203.
		assertEquals(20001, new PhotoTypeDbHelper(app).queryPhotoByPhotoAlbumId("10002").getPhoto_type_value());
		assertNull(new PhotoTypeDbHelper(app).queryPhotoByPhotoAlbumId("3203"));

		// The photo shot before the sync is still in its album: its row and the album's 日志.
		PhotoBean moved = new PhotoDbHelper(app).queryPhotoById(String.valueOf(photo.get_id()));
		assertEquals("1.101.10002", moved.getT_projectTree_id_album());
		assertEquals(20001, moved.getT_photo_type_id());
		assertEquals(photo.getPhoto_Path(), moved.getPhoto_Path());
		// Reopens the shot screen from Index so the tree and log are rebuilt from the synced rows.
		index.findViewById(R.id.new_shot).performClick();
		NewProjectSelectActivity select = follow(index, NewProjectSelectActivity.class);
		NewShotActivityTest.click((GridView) select.findViewById(R.id.gv_main), 0);
		shot = follow(select, NewShotActivity.class);
		tree = (ListView) shot.findViewById(R.id.list);
		assertEquals("主变安装\n日志\n接地网\n日志\n", NewShotActivityTest.rows(tree));
		// Row 1 is a 日志 row. Its log count button opens ShotLogActivity, which must list the photo
		// under its new album.
		tree.getChildAt(1).findViewById(R.id.logcountBtn).performClick();
		ShotLogActivity log = follow(shot, ShotLogActivity.class);
		assertTrue(NewShotActivityTest.rows((ListView) log.findViewById(R.id.listView1)).contains(photo.getPhoto_Name()));
	}

	/**
	 * Reads a file the server wrote under serverDir, decoded as UTF-8.
	 */
	private String received(String log) throws Exception {
		return new String(Files.readAllBytes(new File(serverDir, log).toPath()), "UTF-8");
	}
}
