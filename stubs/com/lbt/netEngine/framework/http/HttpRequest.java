/*
 * Small stand-in for the lbt netEngine library (a transaction queue and HTTP engine), which
 * can't be had here. Only the members the app uses, over HttpURLConnection.
 */
package com.lbt.netEngine.framework.http;

/**
 * A request without a body: the URL and the method ("GET" or "POST").
 */
public class HttpRequest {

	private final String mUrl;
	private final String mMethod;

	public HttpRequest(String url, String method) {
		mUrl = url;
		mMethod = method;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getMethod() {
		return mMethod;
	}
}
