/*
 * Shows each event cache as a fixed-size grid cell with its caption, its creation date and a count
 * taken from a second list at the same position. getView sizes the cell from the screen width and
 * scales the three text sizes to it.
 */
package com.valdania.Shot.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdania.Shot.R;
import com.valdania.Shot.bean.EventCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ForShootingEventAdapter extends BaseAdapter{

	/**
	 * The constructor replaces both initial lists; countList must hold an entry for every event
	 * position, or get throws during binding.
	 */
	private List<EventCache> listEventCache = new ArrayList<EventCache>();
	
	private List<Integer> countList = new ArrayList<Integer>();
	private Context mContext;  
	
	/**
	 * The context must be an Activity, since getView casts it to reach the display and resources.
	 */
	public ForShootingEventAdapter(Context context,List<EventCache> listEventCache,List<Integer> countList) {
		this.mContext = context;
		this.listEventCache = listEventCache;
		this.countList = countList;
	}
	
	@Override
	public int getCount() {
		return listEventCache.size();
	}

	@Override
	public Object getItem(int position) {
		return listEventCache.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Display display= ((Activity)mContext).getWindowManager().getDefaultDisplay();
		int width=display.getWidth();
		// A 1080-pixel-wide screen gives w = 180 and h = 234, the same 200:260 cell shape used by
		// the other grid adapters.
		int w=width/6;
		int h=w*260/200;
		Holder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_album_select, null,false);
			holder=new Holder();
			holder.eventName=(TextView) convertView.findViewById(R.id.tv_album_name);
			holder.todoCount = (TextView) convertView.findViewById(R.id.tv_count);
			holder.date=(TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
			convertView.setLayoutParams(new AbsListView.LayoutParams(w,h)); 
		}else{
			holder=(Holder) convertView.getTag();
		}
		holder.eventName.setText(listEventCache.get(position).getAlbum_caption());
		// created_time is read as epoch milliseconds, the unit the Date(long) constructor takes,
		// and shown to the minute.
		holder.date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(listEventCache.get(position).getCreated_time())));
		holder.todoCount.setText(String.valueOf(countList.get(position)));
		float scale=((Activity)mContext).getResources().getDisplayMetrics().density;
		// Divisor 14 makes the caption larger than the date and count, which use 18: with w = 180
		// and density 3.0 the sizes are about 8.6 and 6.7.
		holder.eventName.setTextSize(w/(14*scale/2));
		holder.date.setTextSize(w/(18*scale/2));
		holder.todoCount.setTextSize(w/(18*scale/2));
		return convertView;
	}

	//定义一个内部类
	 static class Holder{
		 TextView eventName; 
		 TextView todoCount;
		 TextView date;
		 
	 }
}
