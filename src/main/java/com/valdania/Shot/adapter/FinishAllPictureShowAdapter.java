/*
 * Shows one row per category, each with a title and a nested MyGridView of that category's photos
 * filled by a FinishShotGvAdapter. Each listMap entry must hold a "title" and a "list" of
 * PhotoBean. The item click and checkbox listeners passed in are given to every nested grid and
 * adapter.
 */
package com.valdania.Shot.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.view.MyGridView;

import java.util.HashMap;
import java.util.List;

public class FinishAllPictureShowAdapter extends BaseAdapter {
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener checkBoxClickListener;

	private List<HashMap<String, Object>> listMap;
	private FinishShotGvAdapter adapter;

	public FinishAllPictureShowAdapter(Context context, AdapterView.OnItemClickListener itemClickListener, View.OnClickListener checkBoxClickListener, List<HashMap<String, Object>> listMap) {
		this.context = context;
		this.itemClickListener = itemClickListener;
		this.checkBoxClickListener = checkBoxClickListener;
		this.listMap = listMap;
	}

	@Override
	public int getCount() {
		return listMap.size();
	}

	@Override
	public Object getItem(int position) {
		return listMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup pager) {
		HashMap<String, Object> obj = listMap.get(position);
		ViewHolder holder;
		// The nested grid is created and added to the row layout only when the row view is new;
		// recycled rows reuse it and just get a fresh adapter.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_finishallpicture_show, null);
			holder = new ViewHolder(view);

			MyGridView myGridView = new MyGridView(context);
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int baseWidth = width / 6;

			holder.gridView = myGridView;
			holder.gridView.setNumColumns(GridView.AUTO_FIT);
			holder.gridView.setColumnWidth(baseWidth);
			// Columns are a sixth of the screen wide and AUTO_FIT fits as many as there is room
			// for; vertical spacing is a tenth of that, so 1080 pixels gives 180-pixel columns
			// with 18-pixel gaps.
			holder.gridView.setVerticalSpacing(baseWidth / 10);

			holder.layout.addView(myGridView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A missing "title" key makes toString throw NullPointerException.
		holder.categoryTitle.setText(obj.get("title").toString());
		@SuppressWarnings("unchecked")
		List<PhotoBean> phtoList = (List<PhotoBean>) obj.get("list");
		holder.gridView.setOnItemClickListener(itemClickListener);
		// A new adapter is built on every bind; the adapter field keeps only the latest one.
		adapter = new FinishShotGvAdapter(context, phtoList, 3,holder.gridView, checkBoxClickListener);
		if (holder.gridView != null) {
			holder.gridView.setAdapter(adapter);
		}
		
		return view;
	}

	class ViewHolder {

		private TextView categoryTitle;
		private LinearLayout layout;
		private MyGridView  gridView;

		ViewHolder(View view) {
			categoryTitle = (TextView)view.findViewById(R.id.FAPS_categoryTitle);
			layout = (LinearLayout)view.findViewById(R.id.FAPS_pictureShow);
		}

	}
}
