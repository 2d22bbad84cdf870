/*
 * Small stand-in for the lbt netEngine library (a transaction queue and HTTP engine), which
 * can't be had here. Only the members the app uses, over HttpURLConnection.
 */
package com.lbt.netEngine.framework.task;

/**
 * One unit of work run by a TransactionEngine. Each transaction gets its own id, which is passed
 * to the listener with its result together with the user context.
 */
public abstract class Transaction {

	private static short sNextId = 0;

	private final short mId;
	private TransactionListener mListener;
	private Object mUserContext;

	private static synchronized short nextId() {
		return sNextId++;
	}

	protected Transaction() {
		mId = nextId();
	}

	public short getId() {
		return mId;
	}

	public void setListener(TransactionListener listener) {
		mListener = listener;
	}

	public void SetUserContext(Object userContext) {
		mUserContext = userContext;
	}

	/**
	 * The work itself, run on the engine's worker thread.
	 */
	public abstract void onTransact();

	protected void notifyMessage(Object message) {
		if (mListener != null) {
			mListener.onTransactionMessage(mId, message, mUserContext);
		}
	}

	protected void notifyError(Object error) {
		if (mListener != null) {
			mListener.onTransactionError(mId, error, mUserContext);
		}
	}
}
