/*
 * Checks the server for a newer APK, downloads it to the temp directory and reports the result
 * through an EbCallBack. startForResult does the check and download on the calling thread, while
 * start hands the check to an UpdateTransaction run by the shared HttpDataEngine. Download
 * progress is posted to mHandler as codes 0, 1, 2 and -1, which the handler turns into toasts and
 * notification updates. Call close once the work is over.
 */
package com.valdania.Shot.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.valdania.Shot.R;
import com.valdania.Shot.httpEngine.DispatchMessage;
import com.valdania.Shot.httpEngine.EbCallBack;
import com.valdania.Shot.httpEngine.HttpDataEngine;
import com.valdania.Shot.httpEngine.HttpPostMethod;
import com.valdania.Shot.httpEngine.PtlParams;
import com.valdania.Shot.utils.ConstDefine;
import com.valdania.Shot.utils.Preference;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Update {
	EbCallBack mCallback;
	Object mUserContext;
	Context mContext;
	NotificationManager nm;
	Notification notification;
	/**
	 * Fixed id shared by notify and cancel, so each progress update replaces the same notification
	 * and code 2 removes it.
	 */
	int notification_id = 19172439;
	int appType = 0;
	long mSize;
	long mCurSize;

	public Update(Object userContext, EbCallBack callback, Context context,
			int type) {
		mUserContext = userContext;
		mCallback = callback;
		mContext = context;
		appType = type;
		try {
			// Setup failures are swallowed and leave nm and notification null; each handler branch
			// that touches them has its own try block.
			initNotifycation(context);
		} catch (Exception e) {
		}
	}

	/**
	 * Registers mCallback with the shared DispatchMessage dispatcher before the transaction
	 * begins, and returns what beginTransaction returns.
	 */
	public short start() {
		UpdateTransaction tx = new UpdateTransaction(mContext, HttpDataEngine
				.getInstance().getTransactionEngine(), HttpDataEngine
				.getInstance().getHttpEngine(), 0, mHandler);
		DispatchMessage.Instance().addListener(mCallback);
		tx.setListener(DispatchMessage.Instance());
		tx.SetUserContext(mUserContext);
		return HttpDataEngine.getInstance().beginTransaction(tx);
	}

	public void startForResult() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		String path = String.format("%s?type=getUpdate", PtlParams.Instance()
				.CHECK_VERSION());
		builder.appendEncodedPath(path);
		String result = HttpPostMethod.get(builder.build().toString());
		if (result != null && result != "" && result.length() > 0) {
			// The response body is a path whose last segment names the APK; for example
			// "x/elecRouting_2.3.apk" gives newVersion "2.3". A body without that prefix is an
			// error.
			String[] arr = result.split("/");
			String newVersion = arr[arr.length - 1];
			if (newVersion.contains("elecRouting_")) {
				newVersion = newVersion.replace("elecRouting_", "").replace(
						".apk", "");
				String oldVersion = null;
				try {
					oldVersion = Preference.getPackVersion(mContext);
				} catch (Exception e) {
				}
				// A stored version equal to the server's (ignoring case) means there is nothing to
				// download. Code 3 matches no handler case, and the callback still gets onError.
				if (oldVersion != null
						&& newVersion.equalsIgnoreCase(oldVersion)) {
					sendMsg(3, null);
					mCallback.onError(0, null, mUserContext);
				} else {
					String newFilePath = ConstDefine.TEMP_PATH + "/";
					File newFile = new File(newFilePath);
					if (!newFile.exists()) {
						newFile.mkdirs();
					}
					newFilePath += newVersion + "_update.apk";
					File newFile1 = new File(newFilePath);
					if (newFile1.exists()) {
						newFile1.delete();
						try {
							newFile1.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					Uri.Builder b = new Uri.Builder();
					b.scheme("http");

					String downloadUrl = PtlParams.Instance().SERVERHOST()
							+ "/" + result;
					b.appendEncodedPath(downloadUrl);
					downloadUrl = b.build().toString();
					// Version and path are stored only after a successful download, so a later
					// check skips this version and UpdateService finds the file through
					// Preference.getIndexPath.
					if (downloadFile(downloadUrl, newFile1) == 0) {
						if (newFile1.exists()) {
							if (mContext != null) {
								Preference.setPackVersion(mContext, newVersion);
								Preference.setIndexPath(mContext, newFilePath);
								mCallback.onSuccess(0, newFilePath, null);
							}
						} else {
							newFile1.delete();
							mCallback.onError(0, null, mUserContext);
						}
					} else {
						newFile1.delete();
						mCallback.onError(0, null, mUserContext);
					}
				}
			} else {
				mCallback.onError(0, null, mUserContext);
			}
		} else {
			mCallback.onError(0, null, mUserContext);
		}
	}

	/**
	 * Ignores close failures so cleanup in finally blocks never throws; UpdateTransaction uses it
	 * too.
	 */
	static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Drops queued handler messages so no toast or notification update fires after teardown;
	 * sendMsg is unusable afterwards because mHandler is null.
	 */
	public void close() {
		DispatchMessage.Instance().removeListener(mCallback);
		mCallback = null;
		mUserContext = null;
		mContext = null;
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		nm = null;
		notification = null;
	}

	/**
	 * The progress bar pb starts at 0 of 100, and handler code 0 later sets its maximum to 1000.
	 * Tapping the notification starts an activity of the same class as the given context.
	 */
	private void initNotifycation(Context context) {
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.notify, "电力拍摄",
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
		notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		Intent notificationIntent = new Intent(context, context.getClass());
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;
	}

	public void showNotification() {
		nm.notify(notification_id, notification);
	}

	/**
	 * The no-argument constructor ties this handler to the Looper of the thread that builds this
	 * Update, so download threads reach that thread through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mContext != null) {
					try {
						Toast.makeText(mContext, "电力拍摄有新版本，正在升级!",
								Toast.LENGTH_SHORT).show();
						showNotification();
						// Progress sent with code 1 is in thousandths, hence the maximum of 1000.
						notification.contentView.setProgressBar(R.id.pb, 1000,
								0, false);
					} catch (Exception e) {
					}
				}
				break;
			case 1:
				try {
					String result = String.valueOf(msg.obj);
					notification.contentView.setProgressBar(R.id.pb, 1000,
							Integer.valueOf(result), false);
					showNotification();
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					nm.cancel(notification_id);
					if (mContext != null) {
						Toast.makeText(mContext, "电力拍摄下载完成",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				break;
			case -1:
				try {
					if (mContext != null) {
						Toast.makeText(mContext, "电力拍摄下载升级出现错误",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void sendMsg(int what, Object arg1) {
		Message msg = mHandler.obtainMessage(what, arg1);
		mHandler.sendMessage(msg);
	}

	/**
	 * Streams the URL to outputFile in 1 KB reads. It returns 0 on success, or 1 on a non-200
	 * status or an I/O error, in which case code -1 is posted. It does blocking network I/O.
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
					Log.v("********",mCurSize+"/"+mSize);
					// Progress is posted only when the total crosses a 4096-byte boundary. For
					// example, with mSize 10000 and 1024-byte reads, the fourth read reaches 4096
					// and sends 4096/10000*1000 = 409.
					if (mCurSize / 4096 != (mCurSize - i) / 4096) {
						sendMsg(1, (int) ((mCurSize * 1.0) / (mSize * 1.0) * 1000));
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
			closeQuietly(fos);
			closeQuietly(is);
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
