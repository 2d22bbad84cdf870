/*
 * Small stand-in for the Tencent QQ SDK (open API for sharing to QQ), which can't be had here.
 * A share hands the image to the QQ app through the platform's image share; when QQ can't take
 * it, the listener is told so as an error.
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
