/*
 * Tests UpdateService against the test server. offer places a package file named after a version
 * on the server. check creates the service through joinNew and returns it, and install picks the
 * ACTION_VIEW intent out of the activities the app started. A newer version must be saved under
 * ConstDefine.TEMP_PATH and offered for install. The same version, an unreachable host, or a save
 * that fails must save nothing or offer nothing. In every case the service must stop itself.
 */
package com.valdania.Shot.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.valdania.Shot.ServerRun;
import com.valdania.Shot.utils.ConstDefine;
import com.valdania.Shot.utils.Preference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;

public class UpdateTest extends ServerRun {

	private byte[] offer(String version) throws Exception {
		// The bytes are "package " plus the version, so the saved download can be compared byte
		// for byte.
		byte[] apk = ("package " + version).getBytes("UTF-8");
		new File(serverDir, "apk").mkdirs();
		FileOutputStream out = new FileOutputStream(new File(serverDir, "apk/elecRouting_" + version + ".apk"));
		out.write(apk);
		out.close();
		return apk;
	}

	private UpdateService check() throws Exception {
		// A one-element array lets the anonymous Runnable hand the created service back to this
		// method.
		final UpdateService[] started = new UpdateService[1];
		joinNew(new Runnable() {
			public void run() {
				started[0] = service(UpdateService.class);
			}
		});
		return started[0];
	}

	/** The install screen asked for, if any (the Index screen may also have opened About). */
	private Intent install() {
		// Takes started activities until none is left and returns the first one with ACTION_VIEW,
		// skipping any others.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (Intent.ACTION_VIEW.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void newerPackageIsDownloadedAndOffered() throws Exception {
		byte[] apk = offer("9.9");
		start();
		UpdateService update = check();

		File saved = new File(ConstDefine.TEMP_PATH, "9.9_update.apk");
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		Intent install = install();
		assertEquals(Uri.parse("file://" + saved.getPath()), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(shadowOf(update).isStoppedBySelf());
	}

	@Test
	public void sameVersionUnreachableServerOrFailedSave() throws Exception {
		offer("1.0");
		start();
		assertTrue(shadowOf(check()).isStoppedBySelf());
		assertFalse(new File(ConstDefine.TEMP_PATH, "1.0_update.apk").exists());

		// Binding to port 0 gets a free port. Closing the socket leaves nothing listening there,
		// so requests to that host fail.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		setHosts("127.0.0.1:" + closed.getLocalPort());
		offer("2.0");
		UpdateService update = check();
		// The stored pack version is still 1.0 after the failed check.
		assertEquals("1.0", Preference.getPackVersion(app));
		assertFalse(new File(ConstDefine.TEMP_PATH, "2.0_update.apk").exists());
		assertTrue(shadowOf(update).isStoppedBySelf());

		// A folder left where the package goes: the download can't be saved.
		setHosts(host);
		// A directory with a child now sits at the path of the package file, so the download
		// cannot be written there.
		new File(ConstDefine.TEMP_PATH, "2.0_update.apk/left").mkdirs();
		update = check();
		assertEquals("电力拍摄下载升级出现错误", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(update).isStoppedBySelf());
		assertNull(install());
	}
}
