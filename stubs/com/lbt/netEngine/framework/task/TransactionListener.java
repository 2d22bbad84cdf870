/*
 * Small stand-in for the lbt netEngine library (a transaction queue and HTTP engine), which
 * can't be had here. Only the members the app uses, over HttpURLConnection.
 */
package com.lbt.netEngine.framework.task;

/**
 * Receives a transaction's result. Called on the engine's worker thread.
 */
public interface TransactionListener {

	void onTransactionMessage(int transID, Object message, Object userContext);

	void onTransactionError(int transID, Object error, Object userContext);
}
