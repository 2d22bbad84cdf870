/*
 * Runs Update.startForResult in the background as a started service, and on success opens the
 * downloaded APK in the package installer. start stores the application context and type in static
 * fields that handCommand reads when it creates the single Update. The service stops itself after
 * any success, or after an error whose id and user context match, and onDestroy releases the
 * Update.
 */
package com.valdania.Shot.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.valdania.Shot.httpEngine.EbCallBack;
import com.valdania.Shot.utils.Preference;

import java.io.File;

import org.json.JSONObject;

public class UpdateService extends Service {
	private short mTxId;
	private Update mUpdate;
	private EbCallBack mCallback;
	private JSONObject mUserContext;
	static Class<?> mClass;
	static Context mContext;
	static int appType = 0;

	/**
	 * 在后台启动升级服务
	 * 
	 * @param context
	 * @param cls
	 * @param type
	 */
	public static void start(Context context, Class<?> cls, int type) {
		mContext = context.getApplicationContext();
		mClass = cls;
		Intent intent = new Intent();
		intent.setClass(context, UpdateService.class);
		context.startService(intent);
		appType = type;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	private void handCommand(Intent intent) {
		// Only the first command creates the Update and its worker thread; later commands do
		// nothing while it exists.
		if (mUpdate == null) {
			mUserContext = new JSONObject();
			mCallback = new EbCallBack() {

				@Override
				public void onSuccess(int transID, Object message,
						Object userContext) {
					String apkPath = Preference.getIndexPath(mContext);
					if (message != null && !TextUtils.isEmpty(apkPath)) {
						File file = new File(apkPath);
						if (file.exists()) {

							Uri uri = Uri.parse("file://" + apkPath);
							Intent i = new Intent(
									"android.intent.action.VIEW", uri);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setDataAndType(uri,
									"application/vnd.android.package-archive");
							// Targets the platform package installer first; if that component does
							// not resolve, the component is cleared so any activity that handles
							// the APK type can open it.
							i.setClassName("com.android.packageinstaller",
									"com.android.packageinstaller.PackageInstallerActivity");
							if (i.resolveActivity(getPackageManager()) == null) {
								i.setComponent(null);
							}
							startActivity(i);
						}
					}
					stopSelf();
				}

				@Override
				public void onError(int transID, Object error,
						Object userContext) {
					// startForResult reports id 0 with this same JSONObject, so the check matches
					// while mTxId holds its default 0.
					if (mTxId == transID && mUserContext != null
							&& mUserContext.equals(userContext)) {
						stopSelf();
					}
				}

			};
			mUpdate = new Update(mUserContext, mCallback, mContext, appType);
			Runnable r = new Runnable() {
				public void run() {
					mUpdate.startForResult();
				}
			};
			// startForResult blocks on network and file I/O, so it runs off the main thread.
			new Thread(r).start();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handCommand(intent);
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// Covers platforms that deliver commands only through onStart; onStartCommand does not
		// call super, so each command reaches handCommand once.
		handCommand(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mUpdate != null) {
			mUpdate.close();
			mUpdate = null;
		}
		mCallback = null;
		mUserContext = null;
		mContext = null;
		System.gc();
	}
}
