/*
 * Small stand-in for the Tencent QQ SDK (open API for sharing to QQ), which can't be had here.
 * It cannot reach QQ: a share is reported to the listener as an error saying QQ is not available.
 */
package com.tencent.tauth;

/**
 * Told how a share ended.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
