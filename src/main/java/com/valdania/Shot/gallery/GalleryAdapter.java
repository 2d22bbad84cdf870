package com.valdania.Shot.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.valdania.Shot.utils.Common;

import java.util.ArrayList;

/**
 * Adapter of CompareGallery: each image path fills the gallery, decoded down to about the screen
 * size CompareZoomActivity records. A null list has no items.
 */
public class GalleryAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<String> mImages;

	public GalleryAdapter(Context context, ArrayList<String> images) {
		mContext = context;
		mImages = images;
	}

	@Override
	public int getCount() {
		return mImages == null ? 0 : mImages.size();
	}

	@Override
	public Object getItem(int position) {
		return mImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		imageView.setImageBitmap(Common.getThumbnail(mImages.get(position), CompareZoomActivity.screenWidth,
				CompareZoomActivity.screenHeight));
		return imageView;
	}
}
