/*
 * Serves a JSON array to a gallery-style widget. addNew replaces the array, and getCount and
 * getItem read from it. getView inflates an item layout and tags it with a FrameHolder that
 * carries the touch image view and text view. clearAll nulls the inflater, array and activity.
 */
package com.valdania.Shot.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdania.Shot.R;

import org.json.JSONArray;
import org.json.JSONException;

public class FlingAdapter extends BaseAdapter {

	private JSONArray mJSONArray;
	Activity mContext = null;
	LayoutInflater mLayoutInflater;

	/** 构造方法 */
	public FlingAdapter(Activity context) {
		super();
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** 释放内存 */
	public void clearAll() {
		mLayoutInflater = null;
		mJSONArray = null;
		mContext = null;
	}

	public void addNew(JSONArray array) {
		mJSONArray = array;
	}

	@Override
	public int getCount() {
		// A null array, as before addNew or after clearAll, is caught here and counts as zero
		// items.
		try {
			return mJSONArray.length();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		Object jsonObject = null;
		// An out-of-range position makes JSONArray throw JSONException, which is swallowed so null
		// is returned.
		try {
			jsonObject = mJSONArray.get(position);
		} catch (JSONException e) {

		}
		return jsonObject;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is returned unchanged, keeping whatever its holder already shows.
		if (convertView != null) {
			FrameHolder holder = (FrameHolder) convertView.getTag();
		} else {
			// Inflated without a parent. The holder goes into the tag so callers such as
			// FlingGalleryItem reach the image view without findViewById.
			FrameLayout view = (FrameLayout) mLayoutInflater.inflate(R.layout.ui_image_scan_item, null);
			view.setLongClickable(true);

			FrameHolder holder = new FrameHolder();
			holder.mImageTouch = (ImageViewTouch) view.findViewById(R.id.img_item_image);
			holder.mImageTouch.allowTouch(true);
			holder.mTextView = (TextView) view.findViewById(R.id.img_item_text);
			view.setTag(holder);

			convertView = view;
		}
		return convertView;
	}

}
