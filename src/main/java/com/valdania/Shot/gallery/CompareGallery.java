/*
 * Adds nothing to Gallery; its two-argument constructor lets a layout inflate it, passing the
 * attributes through.
 */
package com.valdania.Shot.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Full-screen gallery of CompareZoomActivity.
 */
public class CompareGallery extends Gallery {

	public CompareGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
