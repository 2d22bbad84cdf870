/*
 * Lists files with their last-modified time, name and a password string stored under the file's
 * path, and paints one chosen row grey. setSelectItem only records the index, so the highlight
 * moves on the next redraw, such as after notifyDataSetChanged.
 */
package com.valdania.Shot.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdania.Shot.R;
import com.valdania.Shot.utils.SharedUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ZipListAdapter extends BaseAdapter {

	List<File> files;
	Context c;
	/**
	 * Position of the highlighted row; -1 matches no position, so nothing is highlighted.
	 */
	private int selectItem = -1;

	public ZipListAdapter(Context c, List<File> files) {
		this.files = files;
		this.c = c;
	}

	@Override
	public int getCount() {

		return files.size();
	}

	@Override
	public Object getItem(int arg0) {
		return files.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A holder is created only when a row is inflated; both new and recycled rows then read it
		// back from the tag.
		if (convertView == null) {
			HoldView holdView = new HoldView();
			convertView = LayoutInflater.from(c).inflate(
					R.layout.ziplist_item, null);
			holdView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holdView.tv_filename = (TextView) convertView
					.findViewById(R.id.tv_filename);
			holdView.tv_password = (TextView) convertView
					.findViewById(R.id.tv_password);
			holdView.ll_lay = (LinearLayout) convertView.findViewById(R.id.ll_lay);
			convertView.setTag(holdView);
			
		}

		HoldView holdView = (HoldView) convertView.getTag();
		File file = files.get(position);

		Calendar date = Calendar.getInstance();
		// File.lastModified returns 0 for a missing file, which formats as the epoch.
		date.setTimeInMillis(file.lastModified());
		holdView.tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(date.getTime()));

		holdView.tv_filename.setText(file.getName());
		// Looks up the value by the file's full path, with the second argument as the fallback.
		holdView.tv_password.setText(SharedUtil.getStringValue(file.getPath(), "123"));
		// The background is set in both branches because recycled rows keep their previous colour.
		if (position == selectItem) {
			convertView.setBackgroundColor(c.getResources().getColor(R.color.grey_e5e5e5));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	
	class HoldView {
		TextView tv_time;
		TextView tv_filename;
		TextView tv_password;
		LinearLayout ll_lay;
	}
}
