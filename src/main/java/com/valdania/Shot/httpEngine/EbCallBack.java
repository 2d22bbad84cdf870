/*
 * Moves transaction results from whatever thread reports them onto the thread that created the
 * callback. PostSuccess and PostError wrap the payload in a ContextInfo and send it to a Handler
 * made in the constructor. ResponseHandler then calls onSuccess or onError, which subclasses
 * override. Each instance gets a numeric id that also defines its equality and hash.
 */
package com.valdania.Shot.httpEngine;

import android.os.Handler;
import android.os.Message;

public class EbCallBack {

	/**
	 * Message codes that ResponseHandler uses to choose between onError and onSuccess.
	 */
	private static final int TRANSACTION_ERROR = 1;
	private static final int TRANSACTION_SUCCESS = 2;

	private Handler mHandler;

	private int mId;

	public class ContextInfo {
		public Object msgInfo;
		public Object userContext;
		public int arg1;
		public int arg2;
	}

	private class ResponseHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			ContextInfo object = (ContextInfo) msg.obj;
			switch (msg.what) {
			case TRANSACTION_ERROR:
				// The transaction id travels in arg2; Post methods set arg1 to 0.
				onError(msg.arg2, object.msgInfo, object.userContext);
				break;
			case TRANSACTION_SUCCESS:
				onSuccess(msg.arg2, object.msgInfo, object.userContext);
				break;
			}
			super.handleMessage(msg);
		}

	}

	public EbCallBack() {
		// The no-argument Handler binds to the constructing thread's Looper, so a callback must be
		// built on a thread that has one, and its onSuccess and onError run on that thread.
		mHandler = new ResponseHandler();
		mId = getNextCallbackId();
	}

	public void onSuccess(int transID, Object message, Object userContext) {

	}

	public void onError(int transID, Object error, Object userContext) {

	}

	/**
	 * Shared id counter; values run from 0 to 999999 and then restart at 0, so ids repeat after a
	 * million callbacks.
	 */
	static int callbackId = 0;

	/**
	 * Synchronized on the class, so concurrent constructors draw distinct numbers.
	 */
	private synchronized static int getNextCallbackId() {
		if (callbackId >= 1000000) {
			callbackId = 0;
		}

		return callbackId++;
	}

	public void PostSuccess(int id, Object message, Object userContext) {

		ContextInfo info = new ContextInfo();

		info.msgInfo = message;
		info.userContext = userContext;
		mHandler.obtainMessage(EbCallBack.TRANSACTION_SUCCESS, 0, id, info).sendToTarget();
	}

	public void PostError(int id, Object message, Object userContext) {
		ContextInfo info = new ContextInfo();
		info.msgInfo = message;
		info.userContext = userContext;
		mHandler.obtainMessage(EbCallBack.TRANSACTION_ERROR, 0, id, info).sendToTarget();
	}

	/**
	 * Lists use equals, so contains and remove in the dispatchers match callbacks by id rather
	 * than by object.
	 */
	@Override
	public int hashCode() {
		return mId;
	}

	@Override
	public boolean equals(Object o) {
		return mId == ((EbCallBack) o).mId;
	}
	
}
