/*
 * Shows each project as a fixed-size grid cell with its short name, caption, creation date, an
 * optional count badge and a marker for the application's current project. Badge counts come from
 * a second list aligned by position with the projects. The current project is read from the
 * application object on every bind.
 */
package com.valdania.Shot.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.utils.Common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 项目选择界面 主界面
 *
 */
public class ProjectSelectGvAdapter extends ArrayAdapter<ProjectHead> {

	private List<ProjectHead> projects;


	/**
	 * sums is aligned by position with projects and replaced by the constructor argument; when it
	 * is non-empty, each entry must parse as an integer or parseInt throws NumberFormatException.
	 */
	private List<String> sums = new ArrayList<String>();

	private Activity context;

	/**
	 * The same list is passed to ArrayAdapter and kept here, so both read one backing list.
	 */
	public ProjectSelectGvAdapter(Activity context, List<ProjectHead> objects,List<String> sums) {
		super(context, 0, objects);
		this.context = context;
		projects = objects;
		this.sums = sums;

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

	static class Holder {
		TextView epsName;
		TextView projectName;
		TextView date;
		ImageView thisPro;
		TextView num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Display display = context.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int w = width / 6;

		// With a 1080-pixel-wide screen, w = 180 and h = 180*260/200 = 234.
		int h = w * 260 / 200;
		ProjectHead obj = getItem(position);
		Holder holder;
		if (convertView == null) {
			// getContext() returns the Activity given to the constructor, so this local names the
			// same object as the field.
			Activity context = (Activity) getContext();
			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.item_project_select, null);
			holder = new Holder();
			holder.epsName = (TextView) convertView.findViewById(R.id.tv_eps_name);
			holder.projectName = (TextView) convertView.findViewById(R.id.tv_project_name);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.thisPro = (ImageView) convertView.findViewById(R.id.this_pro);
			holder.num = (TextView) convertView.findViewById(R.id.today_num);
			convertView.setTag(holder);
			convertView.setLayoutParams(new AbsListView.LayoutParams(w, h));
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.epsName.setText(Common.getShortString(obj.getEps_name(),10));
		holder.projectName.setText(Common.getShortString(obj.getPro_caption(),23));
		// createdTimeStamp is read as epoch milliseconds, the unit Date(long) takes, and shown as
		// year, month and day.
		holder.date.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(obj.getCreatedTimeStamp())));
		
		float scale = context.getResources().getDisplayMetrics().density;
		// Names use divisor 13 and the date 18, so names are larger: with w = 180 and density 3.0
		// they are about 9.2 and 6.7.
		holder.epsName.setTextSize(w / (13 * scale / 2));
		holder.projectName.setTextSize(w / (13 * scale / 2));
		holder.date.setTextSize(w / (18 * scale / 2));
        // A count above 0 shows the badge; an empty sums list or a count of 0 or less hides it.
        if(sums.size()!=0 && Integer.parseInt(sums.get(position)) > 0){
        		holder.num.setText(sums.get(position));
        		holder.num.setVisibility(View.VISIBLE);
        } else {
        		holder.num.setVisibility(View.GONE);
        }
		MyApp app = ((MyApp) context.getApplication());
		// With no current project the marker's visibility is left unchanged, so a recycled cell
		// keeps its last state; otherwise only the cell with the matching id shows it.
		if(app.getCurrentPro()!=null){
			if(obj.get_id() == app.getCurrentPro().get_id()){
				holder.thisPro.setVisibility(View.VISIBLE);
			}else{
				holder.thisPro.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}
}
