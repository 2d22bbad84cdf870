/*
 * Delivers each transaction result to a group of EbCallBack objects held by this listener
 * instance. Before dispatch, beginCallBack copies the registered list mListener into mCbListener
 * under the lock. The loop then runs over that copy without the lock, so add and remove calls
 * during delivery do not disturb it, and endCallBack empties the copy afterwards.
 */
package com.valdania.Shot.httpEngine;

import com.lbt.netEngine.framework.task.TransactionListener;

import java.util.LinkedList;
import java.util.List;

public class GroupTransactionListener implements TransactionListener {
	/**
	 * Registered callbacks, changed only by the synchronized add and remove methods.
	 */
	List<EbCallBack> mListener;

	/**
	 * Scratch copy of mListener used during one dispatch.
	 */
	List<EbCallBack> mCbListener;

	@Override
	public void onTransactionMessage(int transID, Object message, Object userContext) {
		beginCallBack();
		for (EbCallBack callBack : mCbListener) {
			callBack.PostSuccess(transID, message, userContext);
		}
		endCallBack();
	}

	@Override
	public void onTransactionError(int transID, Object error, Object userContext) {
		beginCallBack();
		for (EbCallBack callBack : mCbListener) {
			callBack.PostError(transID, error, userContext);
		}
		endCallBack();
	}

	private synchronized void beginCallBack() {
		if (mCbListener == null) {
			mCbListener = new LinkedList<EbCallBack>();
		}
		mCbListener.clear();
		// With no listeners the copy stays empty, and the loop posts nothing.
		if (mListener != null && mListener.size() != 0)
			mCbListener.addAll(mListener);
	}

	private void endCallBack() {
		if (mCbListener != null) {
			mCbListener.clear();
		}
	}

	public synchronized void addListener(EbCallBack listener) {
		if (mListener == null) {
			mListener = new LinkedList<EbCallBack>();
		}
		// A callback with the same id is not added twice.
		if (!mListener.contains(listener)) {
			mListener.add(listener);
		}
	}

	public synchronized void removeListener(EbCallBack listener) {
		if (mListener != null)
			mListener.remove(listener);
	}

	public synchronized void removeAllListener() {
		if (mListener != null) {
			mListener.clear();
		}
	}

	public synchronized int listenerCount() {
		return mListener.size();
	}
}
