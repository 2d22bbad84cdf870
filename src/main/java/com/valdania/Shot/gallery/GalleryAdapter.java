package com.valdania.Shot.gallery;

import android.content.Context;
import android.graphics.Bitmap;

import com.valdania.Shot.adapter.ImageAdapter;
import com.valdania.Shot.utils.Common;

import java.util.ArrayList;

/**
 * Adapter of CompareGallery: each image path fills the gallery, decoded down to about the screen
 * size CompareZoomActivity records. A null list has no items.
 */
public class GalleryAdapter extends ImageAdapter {

	public GalleryAdapter(Context context, ArrayList<String> images) {
		super(context);
		if (images != null) {
			addAll(images);
		}
	}

	@Override
	protected Bitmap decode(String path) {
		return Common.getThumbnail(path, CompareZoomActivity.screenWidth, CompareZoomActivity.screenHeight);
	}
}
