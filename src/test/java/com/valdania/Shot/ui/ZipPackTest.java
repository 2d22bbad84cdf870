/*
 * Tests the zip export of a finished project. Photos are shot through NewShotActivityTest, and
 * their images are copied by stage into the staging folder under ZIPS. pack then opens the export
 * dialog for a project and confirms it with a password. The first test checks the zip from several
 * sides: its name on disk, its row in ZipFileListActivity, the share intent a tap sends, and an
 * extraction with zip4j using the wrong and the right password. That extraction checks the
 * pictures and the JSON records inside. The second test checks the two refusals and that no zip is
 * left behind.
 */
package com.valdania.Shot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.utils.FileUtil;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Zip packing belongs to the paid edition: the long-press that opens it is not registered, so
 * the tests call its handler, showExportDialog, with the grid's project.
 */
public class ZipPackTest extends FinishRun {

	/**
	 * Staging root under external storage, set before each test. It ends in a slash so folder
	 * names can be appended directly.
	 */
	private String ZIPS;

	private FinishedProjectSelectActivity projects;

	@Before
	public void zipFolder() {
		ZIPS = Environment.getExternalStorageDirectory() + "/elecShot/zip/";
	}

	/** Long-press handler on the project named so, with that password typed. */
	private void pack(String name, String password) {
		GridView grid = (GridView) projects.findViewById(R.id.gv_main);
		// Finds the project in the grid by eps name and opens the export dialog for each match.
		for (int i = 0; i < grid.getCount(); i++) {
			ProjectHead project = (ProjectHead) grid.getItemAtPosition(i);
			if (project.getEps_name().equals(name)) {
				projects.showExportDialog(project);
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_ip)).setText(password);
		dialog.findViewById(R.id.btn).performClick();
	}

	/** The shot screens copy each picture into the zip staging folder (paid edition). */
	private void stage(PhotoBean photo, String zipName) throws Exception {
		new File(ZIPS + zipName + "/pic").mkdirs();
		// Photo_Path can hold several image paths joined by '|'. The bar is escaped because split
		// takes a regex, and each copy keeps its file name under the pic folder.
		for (String image : photo.getPhoto_Path().split("\\|")) {
			FileUtil.copyFile(image, ZIPS + zipName + "/pic/" + new File(image).getName());
		}
	}

	@Test
	public void packWritesThePasswordZipOfTheProjectsRecordAndPictures() throws Exception {
		startRegistered();
		// The photos are taken through the app; a second image and the upload can't be made by the
		// UI in a test: they are stored as the app stores them.
		NewShotActivity shot = NewShotActivityTest.openProject(index);
		PhotoBean steel = shoot(shot, 0);
		secondImage(steel);
		NewShotActivityTest.click((ListView) shot.findViewById(R.id.list), 2);
		PhotoBean plate = shoot(shot, 0);
		// Stores plate with status 3 and upload status "3", so the pack must also take a photo in
		// that state.
		plate.setStatus(3);
		plate.setUploadStatus("3");
		new PhotoDbHelper(app).updatePhoto(plate);
		ExifInterface exif = new ExifInterface(plate.getPhoto_Path());
		// EXIF rationals give degrees, minutes and seconds: 31/1, 12/1 and 3000/100 make 31°12'30"
		// N, and 121/1, 30/1 and 0/1 make 121°30'0" E. The last record check expects these as
		// decimal degrees.
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "31/1,12/1,3000/100");
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "121/1,30/1,0/1");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
		exif.saveAttributes();
		// Name of the staging folder. The zip and the data file inside it are named after it.
		String zipName = "城北变电站__变电__业主项目部";
		stage(steel, zipName);
		stage(plate, zipName);
		projects = openFinished();

		pack("城北变电站", "a7#k");
		// Packing ends with a toast, so the test polls until any toast shows and then checks its
		// text.
		waitFor("packed", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("打包完成", ShadowToast.getTextOfLatestToast());

		File[] zips = new File(ZIPS).listFiles((dir, n) -> n.endsWith(".zip"));
		assertEquals(1, zips.length);
		// The zip name is the staging name, two underscores and 13 digits.
		assertTrue(zips[0].getName(), zips[0].getName().matches(zipName + "__\\d{13}\\.zip"));
		// The zip list opens on it: its name, date and password; a tap sends it.
		ZipFileListActivity list = follow(projects, ZipFileListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_content);
		idle();
		assertEquals(1, rows.getCount());
		// Expected row text: the file name, its modified time to the minute, the password label
		// and the password itself.
		assertEquals(zips[0].getName() + "\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(zips[0].lastModified()))
				+ "\n解压密码：\na7#k\n", texts(rows.getChildAt(0)));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The tap starts an activity whose EXTRA_INTENT holds the send intent, as a chooser does.
		// That intent must share the zip as a file Uri.
		Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/x-zip-compressed", send.getType());
		assertEquals(Uri.fromFile(zips[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
		File out = new File(app.getCacheDir(), "unzip");
		try {
			// A password that differs by one character must make extraction throw ZipException.
			new ZipFile(zips[0], "a7#j".toCharArray()).extractAll(out.getPath());
			fail("opened with a wrong password");
		} catch (ZipException wrong) {
		}
		new ZipFile(zips[0], "a7#k".toCharArray()).extractAll(out.getPath());
		// steel's first image is expected as <name>_1.jpg and plate's image as <name>.jpg.
		assertTrue(new File(out, "pic/" + steel.getPhoto_Name() + "_1.jpg").exists()
				&& new File(out, "pic/" + plate.getPhoto_Name() + ".jpg").exists());
		JSONArray records = new JSONArray(new String(Files.readAllBytes(
				new File(out, "data/" + zipName + ".json").toPath()), "UTF-8"));
		assertEquals(2, records.length());
		// Record order is not fixed, so first is the record whose photocode is steel's name and
		// second is the other one. The identity check works because getJSONObject returns the
		// object stored in the array.
		JSONObject first = records.getJSONObject(records.getJSONObject(0).getString("photocode").equals(steel.getPhoto_Name()) ? 0 : 1);
		JSONObject second = records.getJSONObject(first == records.getJSONObject(0) ? 1 : 0);
		assertEquals("张工", first.getString("people"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(steel.getXtime())), first.getString("time"));
		// steel was given no GPS tags, so its gps field is 0.0,0.0.
		assertEquals("0.0,0.0", first.getString("gps"));
		assertEquals(FileUtil.getFileMD5(new File(steel.getPhoto_Path().split("\\|")[0])), first.getString("md5"));
		assertEquals("城北变电站安全质量过程控制数码照片资料/城北变电站业主项目部土建施工数码照片/基础钢筋隐蔽验收", first.getString("path"));
		assertEquals(zipName, first.getString("proname"));
		assertEquals("城北变电站安全质量过程控制数码照片资料/城北变电站业主项目部电气设备安装数码照片", second.getString("path"));
		// Computed in float, 31 + 0.2 + 0.008333 gives about 31.2083 and 121 + 0.5 gives 121.5,
		// joined by a comma.
		assertEquals((31 + 12 / 60f + 30 / 3600f) + "," + (121 + 30 / 60f), second.getString("gps"));
	}

	@Test
	public void packNeedsPhotosAndAPassword() throws Exception {
		startRegistered();
		newProject("江北", 1);
		ProjectHead east = newProject("城东", 0);
		photo(index, east, "1.101.1003", event("1.101.1003", 0), "MP-01", 1, 1);
		projects = openFinished();

		// 江北 has no photos, so the pack stops with the no-photo toast.
		pack("江北", "a7#k");
		assertEquals("当前工程没有照片", ShadowToast.getTextOfLatestToast());
		// 城东 has a photo but the password is empty, so the pack stops at the password check.
		pack("城东", "");
		assertEquals("请设置解压密码", ShadowToast.getTextOfLatestToast());
		// Neither press leaves anything in the zip folder, whether or not that folder exists.
		assertFalse(new File(ZIPS).exists() && new File(ZIPS).list().length > 0);
	}
}
