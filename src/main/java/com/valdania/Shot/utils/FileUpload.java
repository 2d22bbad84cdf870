/*
 * Sends one multipart/form-data POST over an HttpURLConnection, writing the body by hand: a text
 * part for each param, then a file part for each FormFile2 with its bytes streamed from disk, then
 * the closing delimiter. post is static and keeps no state between calls. Any failure is printed
 * and turned into false, and the connection is disconnected on every path.
 */
package com.valdania.Shot.utils;

import com.valdania.Shot.bean.FormFile2;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends form fields and files as one multipart/form-data POST.
 */
public class FileUpload {

	private static FileUpload instance;

	/**
	 * Each part opens with "--" plus this string, and the body ends with "--" plus it plus "--";
	 * content that contains this sequence would split a part there.
	 */
	private static final String BOUNDARY = "----FileUploadBoundary7d4a6d158c9";
	private static final String CRLF = "\r\n";

	public static synchronized FileUpload Instance() {
		if (instance == null) {
			instance = new FileUpload();
		}
		return instance;
	}

	/**
	 * One text part per param (value sent as is, UTF-8), then one part per file with its field
	 * name, file name and content type. Returns true when the server answers HTTP 200.
	 */
	public static boolean post(String url, Map<String, String> params, FormFile2[] files) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(BOUNDARY).append(CRLF);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(CRLF);
					sb.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
					sb.append(CRLF);
					// The CRLF after the value is needed before the next "--" delimiter line.
					sb.append(entry.getValue()).append(CRLF);
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (FormFile2 file : files) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(BOUNDARY).append(CRLF);
					sb.append("Content-Disposition: form-data; name=\"").append(file.getParameterName())
							.append("\"; filename=\"").append(file.getFilename()).append("\"").append(CRLF);
					sb.append("Content-Type: ").append(file.getContentType()).append(CRLF);
					sb.append(CRLF);
					out.write(sb.toString().getBytes("UTF-8"));
					// File bytes are copied in chunks by FileUtil.copy rather than read into
					// memory whole.
					InputStream in = new FileInputStream(file.getFile());
					try {
						FileUtil.copy(in, out);
					} finally {
						in.close();
					}
					// Ends the file content so the next delimiter or the closing one starts on its
					// own line.
					out.write(CRLF.getBytes("UTF-8"));
				}
			}
			out.write(("--" + BOUNDARY + "--" + CRLF).getBytes("UTF-8"));
			out.flush();
			out.close();

			// Only status 200 counts as success; any other code, redirects included, gives false.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
