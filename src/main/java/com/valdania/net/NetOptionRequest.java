package com.valdania.net;

import android.content.Context;
import android.net.Uri;

import com.valdania.Shot.httpEngine.PtlParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the main server about plans. Each call blocks, so call it off the main thread.
 */
public class NetOptionRequest {

	/**
	 * Posts the plan's new state as a form (planid, state) to the main server's plan.ashx.
	 * Returns the reply body ("1" when the server took it), or "" on a non-200 status or an error.
	 */
	public String toUpLoadTodayPlay(Context context, String planid, String state) {
		String result = "";
		HttpURLConnection conn = null;
		try {
			byte[] data = ("planid=" + URLEncoder.encode(planid, "UTF-8") + "&state="
					+ URLEncoder.encode(state, "UTF-8")).getBytes("UTF-8");
			URL url = new URL(new Uri.Builder().scheme("http")
					.appendEncodedPath(PtlParams.Instance().SERVERHOST() + "/api/plan.ashx").build().toString());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
				in.close();
				result = new String(bos.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
