/*
 * Fans transaction results from the network framework out to registered EbCallBack objects through
 * one shared instance. onTransactionMessage and onTransactionError call PostSuccess or PostError
 * on every callback in mCbListener while holding the instance lock. DisConnect reports an error to
 * the separate disConnect_events list. Registration skips a callback that is already present,
 * judged by EbCallBack.equals, which compares callback ids.
 */
package com.valdania.Shot.httpEngine;

import com.lbt.netEngine.framework.task.TransactionListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DispatchMessage implements TransactionListener {

	protected static DispatchMessage _dispatchMessage;

	List<EbCallBack> mCbListener;
	/**
	 * Callbacks told about a lost connection; this list is kept apart from mCbListener and is
	 * changed without the lock.
	 */
	List<EbCallBack> disConnect_events = new ArrayList<EbCallBack>();

	public void addDisConEvent(EbCallBack listener) {

		if (!disConnect_events.contains(listener))
			disConnect_events.add(listener);
	}

	public void removeDisConEvent(EbCallBack listener) {

		if (disConnect_events.contains(listener))
			disConnect_events.remove(listener);
	}

	/**
	 * Created on the first call and reused after that.
	 */
	public static DispatchMessage Instance() {
		if (_dispatchMessage == null) {
			_dispatchMessage = new DispatchMessage();
		}

		return _dispatchMessage;
	}

	public void DisConnect(int i) {
		// 断网,调用所有的callback,有此方法的分类调用,否则就走onTransactionError
		for (EbCallBack callBack : disConnect_events) {
			// The code i is passed where a transaction id goes, with no error object or user
			// context, so receivers must accept nulls.
			callBack.PostError(i, null, null);
		}
	}

	@Override
	public void onTransactionMessage(int transID, Object message, Object userContext) {
		// mCbListener is null until the first addListener, and delivery before that is skipped.
		synchronized (this) {
			if (mCbListener == null)
				return;
			// Holding the lock during the loop stops add and remove calls from changing the list
			// mid-iteration; PostSuccess only queues a message, so the lock is held only briefly.
			for (EbCallBack callBack : mCbListener) {
				callBack.PostSuccess(transID, message, userContext);
			}
		}
	}

	@Override
	public void onTransactionError(int transID, Object error, Object userContext) {
		synchronized (this) {
			if (mCbListener == null)
				return;

			for (EbCallBack callBack : mCbListener) {
				callBack.PostError(transID, error, userContext);
			}
		}
	}

	public synchronized void addListener(EbCallBack listener) {
		if (mCbListener == null) {
			mCbListener = new LinkedList<EbCallBack>();
		}
		if (!mCbListener.contains(listener)) {
			mCbListener.add(listener);
		}
	}

	public synchronized void removeListener(EbCallBack listener) {
		if (mCbListener != null) {
			mCbListener.remove(listener);
		}
	}

	public synchronized void removeAllListener() {
		if (mCbListener != null) {
			mCbListener.clear();
		}
	}

	public synchronized int listenerCount() {
		return mCbListener.size();
	}

}
