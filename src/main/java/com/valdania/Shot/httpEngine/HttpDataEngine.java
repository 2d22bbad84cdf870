/*
 * Holds one shared TransactionEngine and HttpEngine for the app, and starts transactions on the
 * TransactionEngine. The callback methods only pass through to DispatchMessage's shared instance,
 * so listeners registered here receive whatever results DispatchMessage is given. shutdown stops
 * both engines and drops the instance, so the next getInstance builds new ones.
 */
package com.valdania.Shot.httpEngine;

import com.lbt.netEngine.framework.http.HttpEngine;
import com.lbt.netEngine.framework.task.Transaction;
import com.lbt.netEngine.framework.task.TransactionEngine;

public class HttpDataEngine {
	static HttpDataEngine mInstance;

	private TransactionEngine mTransactionEngine;
	private HttpEngine mEboxProtocolEngin;

	private HttpDataEngine() {
		mTransactionEngine = new TransactionEngine();
		mEboxProtocolEngin = new HttpEngine();
	}

	public static HttpDataEngine getInstance() {
		if (mInstance == null) {
			mInstance = new HttpDataEngine();
		}
		return mInstance;
	}

	public HttpEngine getHttpEngine() {
		return mEboxProtocolEngin;
	}

	public TransactionEngine getTransactionEngine() {
		return mTransactionEngine;
	}

	/**
	 * Hands the transaction to the engine, then returns the transaction's own id as a short.
	 */
	public short beginTransaction(Transaction t) {
		mTransactionEngine.beginTransaction(t);
		return t.getId();
	}

	public void addCallBack(EbCallBack cb) {
		DispatchMessage.Instance().addListener(cb);
	}

	public void removeCallBack(EbCallBack cb) {
		DispatchMessage.Instance().removeListener(cb);
	}

	public int getCallBackSize() {
		return DispatchMessage.Instance().listenerCount();
	}

	public void removeAllCallBack() {
		DispatchMessage.Instance().removeAllListener();
	}

	public void shutdown() {
		// The instance is cleared before the engines stop; callbacks registered in DispatchMessage
		// are left in place.
		mInstance = null;
		mTransactionEngine.shutdown();
		mEboxProtocolEngin.shutdown();
	}
}
