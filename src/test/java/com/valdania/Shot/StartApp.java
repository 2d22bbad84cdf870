package com.valdania.Shot;

import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.valdania.Shot.ui.IndexActivity;

import org.junit.Test;

import java.io.File;

import server.ShotServer;

/**
 * The start command (README): runs the program in Robolectric with the server stand-in, from the
 * launcher to the Index screen, and prints what that screen shows. Not named *Test, so the test
 * run skips it.
 */
public class StartApp extends AppRun {

	@Test
	public void run() throws Exception {
		HttpServer server = ShotServer.start(0, new File("target/server"));
		String host = "127.0.0.1:" + server.getAddress().getPort();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("SERVERHOST", host).putString("LOCAL_SERVERHOST", host).commit();
		registerUser();
		IndexActivity index = start();
		System.out.println("---- IndexActivity (server stand-in on " + host + ") ----");
		System.out.print(texts(index.getWindow().getDecorView()));
		System.out.println("-----------------------------------------------");
		server.stop(0);
	}
}
