package com.valdania.Shot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.valdania.Shot.utils.Common;

import java.util.ArrayList;

/**
 * Gallery adapter over image file paths: each item fills the gallery with the image fitted in it.
 * getItems() is the adapter's own list, so changes to it change the adapter. Changing the list
 * does not notify; the caller calls notifyDataSetChanged.
 */
public class ImageAdapter extends BaseAdapter {

	/** Images are decoded down to about this size (pixels, shorter side). */
	private static final int IMAGE_SIZE = 480;

	private final Context mContext;
	private final ArrayList<String> mItems = new ArrayList<String>();

	public ImageAdapter(Context context) {
		mContext = context;
	}

	public void addAll(ArrayList<String> paths) {
		mItems.addAll(paths);
	}

	public ArrayList<String> getItems() {
		return mItems;
	}

	public void removeAtIndex(int index) {
		mItems.remove(index);
	}

	public void clear() {
		mItems.clear();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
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
		imageView.setImageBitmap(decode(mItems.get(position)));
		return imageView;
	}

	/** The image decoded down to about IMAGE_SIZE. */
	protected Bitmap decode(String path) {
		return Common.getThumbnail(path, IMAGE_SIZE, IMAGE_SIZE);
	}
}
