/*
 * Checks for an update through the app's transaction framework. onTransact posts the app type to
 * the version-check endpoint, and the JSON reply arrives in onResponseSuccess. That method
 * compares the reported version with the stored one, downloads a newer APK and checks its MD5,
 * then calls exactly one of notifyMessage or notifyError with the same JSON. Download progress
 * goes to the caller's Handler using the codes Update uses: 0, 1 with thousandths, 2, and -1.
 */
package com.valdania.Shot.update;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.httpEngine.PtlParams;
import com.valdania.Shot.utils.ConstDefine;
import com.valdania.Shot.utils.Md5Util;
import com.valdania.Shot.utils.Preference;
import com.lbt.netEngine.framework.http.HttpEngine;
import com.lbt.netEngine.framework.http.HttpRequest;
import com.lbt.netEngine.framework.task.HttpTransaction;
import com.lbt.netEngine.framework.task.TransactionEngine;
import com.lbt.netEngine.pal.IHttp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UpdateTransaction extends HttpTransaction {

	int appType = 0;
	Handler mHandler;
	Context mContext;
	long mSize;
	long mCurSize;

	/**
	 * Leaves mContext null; onResponseSuccess uses the application instance instead, so this
	 * constructor works as well.
	 */
	public UpdateTransaction(TransactionEngine transMgr,
			HttpEngine httpEngine, int type, Handler handler) {
		super(transMgr, httpEngine, type);
		this.appType = type;
		this.mHandler = handler;
	}

	public UpdateTransaction(Context context, TransactionEngine transMgr,
			HttpEngine httpEngine, int type, Handler handler) {
		super(transMgr, httpEngine, type);
		this.appType = type;
		this.mHandler = handler;
		this.mContext = context;
	}

	@Override
	public void onResponseSuccess(JSONObject json) {
		// Stays false unless a branch proves success, so any exception, such as a missing
		// return_code or a missing versioninfo, ends in notifyError.
		boolean bRes = false;
		Context context = MyApp.getInstance();
		try {
			int code = json.getInt("return_code");
			if (code == 0) {
				JSONObject vesionObj = json.optJSONObject("versioninfo");
				String newVersion = vesionObj.optString("version");
				String oldVersion = Preference.getPackVersion(context);
				if (oldVersion != null
						&& newVersion.equalsIgnoreCase(oldVersion)) {
					// Marks the reply with newest=true so that notifyMessage listeners can tell an
					// up-to-date result from a finished download.
					vesionObj.put("newest", true);
					bRes = true;
					sendMsg(3, null);
				} else {
					String dowLoadUrl = vesionObj.optString("url");
					String indexMd5 = vesionObj.optString("md5");
					String newFilePath = ConstDefine.TEMP_PATH + "/";
					File newFile = new File(newFilePath);
					if (!newFile.exists()) {
						newFile.mkdirs();
					}
					newFilePath += newVersion + "_update.apk";
					File newFile1 = new File(newFilePath);
					if (newFile1.exists()) {
						newFile1.delete();
						newFile1.createNewFile();
					}
					if (downloadFile(dowLoadUrl, newFile1) == 0) {
						if (newFile1.exists()) {
							String clMd5 = Md5Util.md5sum(newFile1);
							// A downloaded file whose MD5 differs from the server's value is
							// deleted and reported as an error; only a match stores its path for
							// installation.
							if (indexMd5 != null && clMd5 != null
									&& indexMd5.equalsIgnoreCase(clMd5)) {
								Preference.setIndexPath(context, newFilePath);
								bRes = true;
							} else {
								newFile1.delete();
							}
						}
					}else{
						newFile1.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bRes) {
			notifyMessage(json);
		} else {
			notifyError(json);
		}
	}

	@Override
	public void onTransact() {
		try {
			// For example, appType 2 gives CHECK_VERSION()?version=2, sent as a POST under the
			// http scheme.
			String path = String.format("%s?version=%d", PtlParams.Instance()
					.CHECK_VERSION(), appType);
			Uri.Builder builder = new Uri.Builder();
			builder.scheme("http");
			builder.appendEncodedPath(path);
			HttpRequest request = new HttpRequest(builder.build().toString(),
					"POST");
			sendRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTransactException(Exception e) {
	}

	@Override
	public void onResponseSuccess(InputStream arg0, long arg1, IHttp arg2) {
	}

	private void sendMsg(int what, Object arg1) {
		Message msg = mHandler.obtainMessage(what, arg1);
		mHandler.sendMessage(msg);
	}

	/**
	 * Uses the same loop as Update.downloadFile: 1 KB reads, progress at each 4096-byte boundary,
	 * and 0 on success. On a non-200 status or an I/O error it returns 1 and posts code -1.
	 */
	private int downloadFile(String urlPsth, File outputFile) {
		int result = 0;
		sendMsg(0, null);
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(urlPsth);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				mSize = conn.getContentLength();
				fos = new FileOutputStream(outputFile);
				byte[] bt = new byte[1024];
				while (true) {
					int i = is.read(bt);
					if (i <= 0)
						break;
					fos.write(bt, 0, i);
					mCurSize += i;
					if (mCurSize / 4096 != (mCurSize - i) / 4096) {
						sendMsg(1,
								(int) ((mCurSize * 1.0) / (mSize * 1.0) * 1000));
					}
				}
				fos.flush();
				fos.close();
				is.close();
				sendMsg(2, null);
			} else {
				result = 1;
			}
		} catch (FileNotFoundException e) {
			result = 1;
		} catch (IOException e) {
			result = 1;
		} finally {
			Update.closeQuietly(fos);
			Update.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (result == 1) {
			sendMsg(-1, null);
		}
		return result;
	}

}
