package com.valdania.Shot.utils;

import android.graphics.Bitmap;

/**
 * Callback for a loaded image
 * 
 */
public interface ImageCallback {
	/**
	 * Receives the url, the decoded bitmap and a file path.
	 */
	public void imageLoaded(String urlName,Bitmap imageDrawable,
			String filePath);
}
