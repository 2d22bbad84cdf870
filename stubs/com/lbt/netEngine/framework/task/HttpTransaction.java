/*
 * Small stand-in for the lbt netEngine library (a transaction queue and HTTP engine), which
 * can't be had here. Only the members the app uses, over HttpURLConnection.
 */
package com.lbt.netEngine.framework.task;

import com.lbt.netEngine.framework.http.HttpEngine;
import com.lbt.netEngine.framework.http.HttpRequest;
import com.lbt.netEngine.pal.IHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A transaction that sends one HTTP request through an HttpEngine. A reply whose body is a JSON
 * object goes to onResponseSuccess(JSONObject); any other body goes to
 * onResponseSuccess(InputStream, long, IHttp). A failed request, or a status other than 200,
 * goes to onTransactException and is then reported to the listener as an error.
 */
public abstract class HttpTransaction extends Transaction {

	private final HttpEngine mHttpEngine;

	/**
	 * transMgr is the engine the transaction will be begun on and type the caller's kind of
	 * transaction; neither is needed here, since the engine gets the transaction through
	 * beginTransaction.
	 */
	public HttpTransaction(TransactionEngine transMgr, HttpEngine httpEngine, int type) {
		mHttpEngine = httpEngine;
	}

	public abstract void onResponseSuccess(JSONObject json);

	public abstract void onResponseSuccess(InputStream in, long length, IHttp http);

	public abstract void onTransactException(Exception e);

	protected void sendRequest(HttpRequest request) {
		final HttpURLConnection conn;
		byte[] body;
		try {
			conn = mHttpEngine.execute(request);
		} catch (Exception e) {
			onTransactException(e);
			notifyError(e);
			return;
		}
		IHttp http = new IHttp() {
			private boolean closed;

			@Override
			public synchronized void close() {
				if (!closed) {
					closed = true;
					mHttpEngine.release(conn);
				}
			}
		};
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + request.getUrl());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			body = bos.toByteArray();
		} catch (Exception e) {
			http.close();
			onTransactException(e);
			notifyError(e);
			return;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(new String(body, "UTF-8").trim());
		} catch (JSONException e) {
			json = null;
		} catch (IOException e) {
			json = null;
		}
		try {
			if (json != null) {
				onResponseSuccess(json);
			} else {
				onResponseSuccess(new ByteArrayInputStream(body), body.length, http);
			}
		} finally {
			http.close();
		}
	}
}
