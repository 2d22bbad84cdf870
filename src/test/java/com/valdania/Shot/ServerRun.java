package com.valdania.Shot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dbutiljar.Dbutiljar;
import com.sun.net.httpserver.HttpServer;
import com.valdania.Shot.httpEngine.PtlParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Set;

import server.ShotServer;

/**
 * AppRun with the server stand-in on a free port of 127.0.0.1 and both server settings pointing
 * at it; services the app asks for are created by the test, as the system would.
 */
public abstract class ServerRun extends AppRun {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected File serverDir;
	protected String host;
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		serverDir = folder.newFolder("server");
		server = ShotServer.start(0, serverDir);
		host = "127.0.0.1:" + server.getAddress().getPort();
		setHosts(host);
		// A new process has no host given to PtlParams.setIp.
		PtlParams.Instance().setIp(null);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	protected void setHosts(String main) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SERVERHOST", main)
				.putString("LOCAL_SERVERHOST", main).commit();
	}

	/** The model images the shipped templates name, on the server. */
	protected void serveModels() throws Exception {
		new File(serverDir, "model").mkdirs();
		for (String name : new String[] {"bd_quanjing", "xl_tawei", "dl_gouca"}) {
			Bitmap model = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			model.eraseColor(Color.rgb(200, 120, 60));
			FileOutputStream out = new FileOutputStream(new File(serverDir, "model/" + name + ".png"));
			model.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}

	/** Creates and starts the service of this type that the app asked for last. */
	protected <T extends Service> T service(Class<T> type) {
		List<Intent> started = shadowOf(app).getAllStartedServices();
		for (int i = started.size() - 1; i >= 0; i--) {
			if (started.get(i).getComponent().getClassName().equals(type.getName())) {
				return Robolectric.buildService(type, started.get(i)).create().startCommand(0, 1).get();
			}
		}
		throw new AssertionError("not started: " + type.getName());
	}

	/** Runs the action and waits for the threads it starts to end. */
	public static void joinNew(Runnable action) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		action.run();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				thread.join(20000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Inserts one row (column, value, ...) into the Dbutiljar store's table of the class, as the server's push would. */
	protected void push(Class<?> type, String... pairs) {
		Dbutiljar.create(app, 3, null).findAllByWhere(type, "1=0");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(Dbutiljar.DB_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues row = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		db.insert(type.getSimpleName(), null, row);
		db.close();
	}
}
