/*
 * Small stand-in for the lbt netEngine library (a transaction queue and HTTP engine), which
 * can't be had here. Only the members the app uses, over HttpURLConnection.
 */
package com.lbt.netEngine.framework.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

/**
 * Opens HTTP connections and keeps track of them until they are released, so that shutdown can
 * close every open one. After shutdown no new request is accepted.
 */
public class HttpEngine {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private final List<HttpURLConnection> mOpen = new LinkedList<HttpURLConnection>();
	private boolean mShutdown;

	/**
	 * Sends the request and returns the connection, whose response can then be read. Give it back
	 * with release.
	 */
	public HttpURLConnection execute(HttpRequest request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		synchronized (this) {
			if (mShutdown) {
				throw new IOException("HttpEngine is shut down");
			}
			mOpen.add(conn);
		}
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(request.getMethod());
			if ("POST".equalsIgnoreCase(request.getMethod())) {
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(0);
				conn.getOutputStream().close();
			} else {
				conn.connect();
			}
		} catch (IOException e) {
			release(conn);
			throw e;
		}
		return conn;
	}

	public void release(HttpURLConnection conn) {
		synchronized (this) {
			mOpen.remove(conn);
		}
		conn.disconnect();
	}

	public void shutdown() {
		List<HttpURLConnection> open;
		synchronized (this) {
			mShutdown = true;
			open = new LinkedList<HttpURLConnection>(mOpen);
			mOpen.clear();
		}
		for (HttpURLConnection conn : open) {
			conn.disconnect();
		}
	}
}
