package com.valdania.Shot.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdania.Shot.R;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.utils.Common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TodoAlbumSelectGvAdapter extends ArrayAdapter<AlbumCache>{

	private Activity context;
	/**
	 * The same list handed to the superclass, so count and items are read from it directly.
	 */
	private List<AlbumCache> todoAlbums ;
	
	public TodoAlbumSelectGvAdapter(Activity context, List<AlbumCache> todoAlbums) {
		super(context, 0 , todoAlbums);
		this.context = context;
		this.todoAlbums = todoAlbums;
	}

	@Override
	public int getCount() {
		return todoAlbums.size();
	}

	@Override
	public AlbumCache getItem(int position) {
		return todoAlbums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		Display display = context.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int h,w;
		w = width/6;
		// For a 1080 px wide screen, w = 180 and h = 180 * 260 / 200 = 234.
		h = w*260/200;
		AlbumCache obj = getItem(position);
		if (convertView == null) {
			Activity activity = (Activity) getContext();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_album_select, null);
			holder = new Holder();
			holder.epsName = (TextView) convertView.findViewById(R.id.tv_eps_name);
			holder.projectName = (TextView) convertView.findViewById(R.id.tv_project_name);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.albumName = (TextView) convertView.findViewById(R.id.tv_album_name);
			holder.todoCount = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
			// The cell size is set only on inflation; recycled cells keep the size they already
			// have.
			convertView.setLayoutParams(new AbsListView.LayoutParams(w, h));
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Names are passed through Common.getShortString with limits of 8 and 9.
		holder.epsName.setText(Common.getShortString(obj.getEps_name(),8));
		holder.projectName.setText(Common.getShortString(obj.getProject_name(),9));
		holder.albumName.setText(obj.getAlbum_caption());
		// createdTime is used as epoch milliseconds and is formatted in the device's default time
		// zone.
		holder.date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date(obj.getCreatedTime())));
		holder.todoCount.setText(String.valueOf(obj.getTodoCount()));
		//动态获取尺寸
		float scale = context.getResources().getDisplayMetrics().density;
		// A larger divisor gives smaller text: with w = 180 and density 3.0, divisor 13 gives
		// about 9.2 sp and divisor 18 about 6.7 sp.
		holder.epsName.setTextSize(w/(13*scale/2));
		holder.projectName.setTextSize(w/(15*scale/2));
		holder.albumName.setTextSize(w/(14*scale/2));
		holder.date.setTextSize(w/(18*scale/2));
		holder.todoCount.setTextSize(w/(18*scale/2));
		return convertView;
	}

	static class Holder {
		TextView epsName;
		TextView projectName;
		TextView albumName;
		TextView date;
		TextView todoCount;
	}
}
