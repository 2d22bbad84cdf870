/*
 * Small stand-in for the lbt netEngine library (a transaction queue and HTTP engine), which
 * can't be had here. Only the members the app uses, over HttpURLConnection.
 */
package com.lbt.netEngine.pal;

/**
 * The connection a response arrived on.
 */
public interface IHttp {

	/**
	 * Releases the connection. Calling it again has no effect.
	 */
	void close();
}
