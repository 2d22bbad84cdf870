/*
 * Small stand-in for the Tencent QQ SDK (open API for sharing to QQ), which can't be had here.
 * A share hands the image to the QQ app through the platform's image share; when QQ can't take
 * it, the listener is told so as an error.
 */
package com.tencent.tauth;

/**
 * The error a share reports to IUiListener.onError.
 */
public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}

	@Override
	public String toString() {
		return "UiError " + errorCode + ": " + errorMessage + " (" + errorDetail + ")";
	}
}
