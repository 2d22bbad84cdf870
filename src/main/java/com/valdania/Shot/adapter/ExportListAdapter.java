/*
 * Lists files by name, one row per file, with a checkbox shown only for real directories. Every
 * checkbox click goes to the listener passed in, and the row's File is set as the checkbox tag.
 */
package com.valdania.Shot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valdania.Shot.R;

import java.io.File;
import java.util.ArrayList;

public class ExportListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<File> mData;
	private Context mContext;
	private View.OnClickListener button_listener;

	public ExportListAdapter(Context context, ArrayList<File> list,View.OnClickListener listener) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = list;
		this.mContext = context;
		button_listener = listener;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		ViewHolder holder;
		// A view whose tag is not a ViewHolder, including one with a null tag, is replaced by a
		// newly inflated row.
		if (v != null && v.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) v.getTag();
		} else {
			v = mInflater.inflate(R.layout.item_export, null);

			holder = new ViewHolder();
			initHolder(holder, v);
			v.setTag(holder);
		}

		setHolder(holder, position);

		return v;
	}


	private void initHolder(ViewHolder holder, View v) {

		try {
			holder.dirTv = (TextView) v.findViewById(R.id.dir_tv);
			holder.checkBox = (CheckBox) v.findViewById(R.id.checkBox1);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void setHolder(ViewHolder holder, int position) {
		
		File file = mData.get(position);
		
		holder.dirTv.setText(file.getName());
		
		// The ".." entry and plain files hide the checkbox.
		if (file.getPath().equals("..") || !file.isDirectory()) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		
		// Each bind resets the box to unchecked, so a recycled row never shows another file's
		// tick; the adapter keeps no selection, so any selection has to be kept by the listener.
		holder.checkBox.setChecked(false);
		holder.checkBox.setTag(file);
		holder.checkBox.setOnClickListener(button_listener);
	}


	class ViewHolder {

		TextView dirTv;
		CheckBox checkBox;
	}

}
