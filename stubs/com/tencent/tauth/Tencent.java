/*
 * Small stand-in for the Tencent QQ SDK (open API for sharing to QQ), which can't be had here.
 * It cannot reach QQ: a share is reported to the listener as an error saying QQ is not available.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	/** Error code for "QQ is not available". */
	public static final int ERROR_QQ_NOT_AVAILABLE = -1;

	private final String mAppId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * QQ cannot be reached from this stand-in, so the listener's onError is called at once.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ is not available",
					"share to QQ for app " + mAppId + " was not sent: this build has no QQ SDK"));
		}
	}
}
