/*
 * Lists PhotoBean entries as log rows showing a formatted time and the photo name, and highlights
 * at most one row, chosen by the public pos field, with a grey background. Each cell keeps its
 * inflated background in its holder, so the highlight can be undone when the cell is recycled for
 * another row. setHolder fills and sizes the texts from the screen width on every bind and also
 * looks up the photo type in the database.
 */
package com.valdania.Shot.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.utils.Common;

import java.util.ArrayList;

public class ShotLogAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<PhotoBean> mData;
	private Context mContext;
	/**
	 * Index of the highlighted row; -1 or any negative value highlights none, and changing it does
	 * not redraw anything until the adapter is notified.
	 */
	public int pos = -1;
	private OnClickListener button_listener;

	/**
	 * The context must be an Activity, since setHolder casts it to reach the display and
	 * resources.
	 */
	public ShotLogAdapter(Context context, ArrayList<PhotoBean> data,
			OnClickListener listener) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		mContext = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view whose tag is not a ViewHolder is replaced by a fresh inflation instead of being
		// reused.
		if (convertView == null
				|| !(convertView.getTag() instanceof ViewHolder)) {
			// 没有tag需要创建新的holder
			convertView = mInflater.inflate(R.layout.item_log, null);
			holder = new ViewHolder();
			initHolder(holder, convertView);
			// The background is captured before any highlight is applied, so restoring it later
			// returns the row to its inflated look.
			holder.background = convertView.getBackground();

			convertView.setTag(holder);

		} else {
			// 取出holder继续使用
			holder = (ViewHolder) convertView.getTag();
		}
		// The highlight is set on every bind; other rows get their inflated background back.
		if (pos >= 0 && pos == position) {
			convertView.setBackgroundColor(Color.parseColor("#DDDDDD"));
		} else {
			convertView.setBackgroundDrawable(holder.background);
		}
		setHolder(holder, position);
		return convertView;
	}

	private void initHolder(final ViewHolder holder, View v) {
		try {
			holder.timeTextView = (TextView) v.findViewById(R.id.textView1);
			holder.logTextView = (TextView) v.findViewById(R.id.textView2);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void setHolder(ViewHolder holder, int position) {
		PhotoBean photo = mData.get(position);
		String zpmc = photo.getPhoto_Name();
		PhotoTypeDbHelper photoTypeDbHelper = new PhotoTypeDbHelper(mContext);
		// The database is queried on every bind; a missing photo type leaves the request text
		// null.
		PhotoTypeBean photoType = photoTypeDbHelper
				.queryPhotoByPhotoValue(String.valueOf(photo
						.getT_photo_type_id()));
		String zpyq = photoType != null ? photoType.getPhoto_type_request() : null;
		
		if (((MyApp) mContext.getApplicationContext()).LEVEL == 2 || ((MyApp) mContext.getApplicationContext()).LEVEL == 3) {
			String psdw = photo.getPsdw();
		}

		String gcmc = photo.getGcmc();
		String sgbw = photo.getSgbw();
		// The time is formatted by the shared helper with a pattern that runs to the second.
		String time = Common.parseDateTime(photo.getXtime(), "yyyy-MM-dd HH:mm:ss");
		
		holder.timeTextView.setText(time);
		String str = zpmc;
		if (zpmc != null && zpmc != "null") {
			str = zpmc;
		}
		holder.logTextView.setText(str);
		
		Display display= ((Activity)mContext).getWindowManager().getDefaultDisplay();
		int width=display.getWidth();
		int w=width/6;
		int h=w*260/200;
		float scale=((Activity)mContext).getResources().getDisplayMetrics().density;
		// Both texts use divisor 18: with w = 180 and density 3.0 the size is 180 / 27, about 6.7.
		holder.timeTextView.setTextSize(w/(18*scale/2));
		holder.logTextView.setTextSize(w/(18*scale/2));
		
	}

	/**
	 * Holds one row's two text views and its original background for reuse across binds.
	 */
	class ViewHolder {
		TextView timeTextView;
		TextView logTextView;
		Drawable background;
	}
}
