/*
 * Small stand-in for the lbt netEngine library (a transaction queue and HTTP engine), which
 * can't be had here. Only the members the app uses, over HttpURLConnection.
 */
package com.lbt.netEngine.framework.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs transactions one after another, in the order they were begun, on one worker thread.
 */
public class TransactionEngine {

	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

	/**
	 * Queues the transaction. One that throws is reported to its listener as an error. After
	 * shutdown a new transaction is reported as an error at once.
	 */
	public void beginTransaction(final Transaction t) {
		try {
			mWorker.execute(new Runnable() {
				@Override
				public void run() {
					try {
						t.onTransact();
					} catch (RuntimeException e) {
						e.printStackTrace();
						t.notifyError(e);
					}
				}
			});
		} catch (RejectedExecutionException e) {
			t.notifyError(e);
		}
	}

	/**
	 * Drops the queued transactions and interrupts the running one.
	 */
	public void shutdown() {
		mWorker.shutdownNow();
	}
}
