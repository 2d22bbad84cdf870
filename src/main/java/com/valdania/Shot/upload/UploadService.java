/*
 * Declares an Android service that offers no binding: onBind returns null.
 */
package com.valdania.Shot.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 上传服务
 */
public class UploadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
