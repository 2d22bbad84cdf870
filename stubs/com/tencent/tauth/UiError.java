/*
 * Small stand-in for the Tencent QQ SDK (open API for sharing to QQ), which can't be had here.
 * It cannot reach QQ: a share is reported to the listener as an error saying QQ is not available.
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
