/*
 * Shows projects in grid cells with their eps name, caption and creation date, and marks the
 * project that MyApp holds as current. Each cell has a checkbox that is hidden but still bound,
 * and it writes its state back into the ProjectHead found through the checkbox tag.
 */
package com.valdania.Shot.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.utils.Common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FinishProjectSelectGvAdapter extends ArrayAdapter<ProjectHead> {
	
	private Activity context;
	private List<ProjectHead> projects;
	
	public FinishProjectSelectGvAdapter(Activity activity, List<ProjectHead> objects) {
		super(activity, 0, objects);
		this.context = activity;
		this.projects = objects;
	}
	
	@Override
	public int getCount() {
		return projects.size();
	}
	
	@Override
	public ProjectHead getItem(int position) {
		return projects.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectHead obj = getItem( position );
		Holder holder;
		// Sizing and text sizes are set only on newly inflated views; recycled views keep them.
		if(convertView == null) {
			Activity activity = (Activity) getContext();
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			convertView = layoutInflater.inflate(R.layout.item_finish_project_select, null);
			holder = new Holder();
			holder.epsName = (TextView) convertView.findViewById(R.id.tv_eps_name);
			holder.projectName = (TextView) convertView.findViewById(R.id.tv_project_name);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.thisPro = (ImageView)convertView.findViewById(R.id.this_pro);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.checkBox.setVisibility(View.GONE);
			convertView.setTag(holder);
			
			Display dis = context.getWindowManager().getDefaultDisplay();
			int width = dis.getWidth();
			int baseWidth = width/6 ;
			int w = baseWidth;
			int h = baseWidth * 260 / 200;
			
			Resources res = activity.getResources();
			float scale = res.getDisplayMetrics().density;
			float DPI = 13;
			holder.epsName.setTextSize(baseWidth / ((DPI*scale)/2));
			DPI = 15;
			holder.projectName.setTextSize(baseWidth / ((DPI*scale)/2));
			DPI = 18;
			// Text size is baseWidth / (DPI × density / 2) sp, so a larger DPI gives smaller text:
			// at 180 pixels and density 3, DPI values of 13, 15 and 18 give about 9.2, 8 and 6.7.
			holder.date.setTextSize(baseWidth / ((DPI*scale)/2));
			convertView.setLayoutParams(new AbsListView.LayoutParams(w, h));
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Length limits of 10 for the eps name and 30 for the caption are passed to
		// Common.getShortString.
		holder.epsName.setText( Common.getShortString( obj.getEps_name(), 10) );
		holder.projectName.setText( Common.getShortString( obj.getPro_caption(), 30) );
		// The timestamp is read as milliseconds since the epoch and shown as year, two-digit month
		// and two-digit day with Chinese unit characters, in the device time zone.
		holder.date.setText( new SimpleDateFormat("yyyy年MM月dd日").format(new Date(obj.getCreatedTimeStamp())) );
		// The tag is set before setChecked, so if a recycled view's old listener fires, it reads
		// this project and writes this project's own state back to it.
		holder.checkBox.setTag(obj);
		holder.checkBox.setChecked(obj.isCheck());
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
				ProjectHead ph = (ProjectHead)buttonView.getTag();
				ph.setCheck(isChecked);
			}
		});
		MyApp app = (MyApp)context.getApplication();
		if(app.getCurrentPro()!=null){
			// The marker is shown only for the project whose _id matches the current project's.
			if(obj.get_id() == app.getCurrentPro().get_id()){
				holder.thisPro.setVisibility(TextView.VISIBLE);
			}else{
				holder.thisPro.setVisibility(TextView.INVISIBLE);
			}
		}
		return convertView;
	}

	static class Holder {
		TextView epsName;
		TextView projectName;
		TextView date;
		CheckBox checkBox;
		ImageView thisPro;
	}
}
