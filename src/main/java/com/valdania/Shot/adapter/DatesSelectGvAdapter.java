/*
 * Shows grid cells, each with a label and a count taken by position from two parallel lists; cells
 * are a sixth of the screen wide.
 */
package com.valdania.Shot.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdania.Shot.R;

import java.util.List;

public class DatesSelectGvAdapter extends ArrayAdapter<Object>{
	
	private Activity context;
	private List<Object> todoAlbums;
	private List<Object> sum;
	
	/**
	 * sumCount must hold at least as many items as objects, since getView reads both lists at the
	 * same position and a shorter list throws IndexOutOfBoundsException.
	 */
	public DatesSelectGvAdapter(Activity activity, List<Object> objects,List<Object> sumCount) {
		super(activity, 0, objects);
		this.context = activity;
		this.todoAlbums = objects;
		this.sum=sumCount;
	}
	
	@Override
	public int getCount() {
		return todoAlbums.size();
	}
	
	@Override
	public Object getItem(int position) {
		return todoAlbums.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Display dis = context.getWindowManager().getDefaultDisplay();
		int width = dis.getWidth();
		int baseWidth = width / 6;
		int w = baseWidth;
		// Height is 260/200 of the width: 180 wide gives 234 high.
		int h = baseWidth * 260 / 200;
		
		Holder holder;
		if(convertView == null) {
			Activity activity = (Activity) getContext();
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			convertView = layoutInflater.inflate(R.layout.greadview_datas, null);
			holder = new Holder();
			holder.gridview_text = (TextView) convertView.findViewById(R.id.gridview_text);
			holder.gridview_countnum = (TextView) convertView.findViewById(R.id.gridview_countnum);
			convertView.setTag(holder);
			
			convertView.setLayoutParams(new AbsListView.LayoutParams(w, h));
			
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Alpha 0 makes the label background fully transparent, and it is reset on every bind.
		holder.gridview_text.setBackgroundColor(Color.argb(0x0, 0x0, 0x0, 0x0));
		holder.gridview_text.setText(todoAlbums.get(position).toString());
		holder.gridview_countnum.setText(sum.get(position).toString());
		Resources res = context.getResources();
		float scale = res.getDisplayMetrics().density;
		
		float DPI = 15;
		// Only the label is scaled, to baseWidth / (7.5 × density) sp; the count keeps the size
		// set in its layout.
		holder.gridview_text.setTextSize(baseWidth / ((DPI*scale)/2));
		
		return convertView;
	}

	static class Holder {
		TextView gridview_text;
		TextView gridview_countnum;
	}
}
