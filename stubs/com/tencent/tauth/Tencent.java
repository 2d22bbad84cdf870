/*
 * Small stand-in for the Tencent QQ SDK (open API for sharing to QQ), which can't be had here.
 * A share hands the image to the QQ app through the platform's image share; when QQ can't take
 * it, the listener is told so as an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class Tencent {

	/** Error code for "QQ is not available". */
	public static final int ERROR_QQ_NOT_AVAILABLE = -1;

	/** The QQ app's package. */
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	private final String mAppId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Sends the local image of params ("imageLocalUrl") to the QQ app as an ACTION_SEND of
	 * image/*. The listener's onError is called when no QQ screen takes it.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(QQ_PACKAGE);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getString("imageLocalUrl"))));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (listener != null) {
				listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ is not available",
						"share to QQ for app " + mAppId + " was not sent: " + e.getMessage()));
			}
		}
	}
}
