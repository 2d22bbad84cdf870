/*
 * Lists InfoModel entries with a read/unread marker, a time string and a title in which the
 * current search text is highlighted in red. setDate supplies the list and the search text
 * together and resets a static per-position expanded map, and getView reads both on every bind.
 * The filter does no matching of its own: it reports the whole current list and only triggers a
 * refresh, so the rows shown are the list last given to setDate. Two private helpers switch a
 * title between an expanded ten-line form and a collapsed two-line form and record the state in
 * the map.
 */
package com.valdania.Shot.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdania.Shot.R;
import com.valdania.model.InfoModel;

import java.util.HashMap;
import java.util.List;

public class InfoAdapter extends BaseAdapter implements Filterable {

	// 记录每一项是否处于展开状态
	public static HashMap<Integer, Boolean> isSelected;
	//控制全选或取消全选标志
	boolean showChoiceAllBoxFlag = false;

	public void setShowChoiceAllBox(boolean flag) {

		showChoiceAllBoxFlag = flag;

	}

	public boolean getShowChoiceAllBox() {

		return showChoiceAllBoxFlag;
	}

	private List<InfoModel> dbmodel;
	private Context mContext;
	// 搜索过滤器
	private MyFilter mFilter;
	private String inputstr;

	protected LayoutInflater mInflater;

	public InfoAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * The list is kept by reference; the search text decides both the highlight and whether
	 * unmatched titles are truncated in getView.
	 */
	public void setDate(List<InfoModel> dbmodel, String inputstr) {
		this.dbmodel = dbmodel;
		this.inputstr = inputstr;

		initDate();// 初始化数据
	}

	/**
	 * Recreates the map with one false entry for each index from 0 to size-1; because the field is
	 * static, every instance shares it and each setDate call resets it. A null list throws here.
	 */
	private void initDate() {
		isSelected = new HashMap<Integer, Boolean>();
		// 遍历map集合 设置默认值为false表示未选中
		for (int i = 0; i < dbmodel.size(); i++) {
			isSelected.put(i, false);
		}
	}


	@Override
	public int getCount() {
		// A null or empty list both count as zero rows, so the adapter can be attached before
		// setDate is called.
		return (dbmodel != null && dbmodel.size() > 0) ? dbmodel.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// An empty list returns the Integer 0 instead of a model, so callers must check the type;
		// a null list throws, so setDate has to come first.
		return (dbmodel.size() > 0) ? dbmodel.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_info, null);
			viewHolder = new ViewHolder();
			viewHolder.tvWordItem = (TextView) convertView.findViewById(R.id.tvWordItem);
			viewHolder.weiflag = (ImageView) convertView.findViewById(R.id.weiflag);
			viewHolder.time  = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		} 
		if (dbmodel != null && dbmodel.size() > 0) {
			String timestr = dbmodel.get(position).getShenhelongTime();
			viewHolder.time.setText(timestr);
			// Appending an empty string turns a null title into the text null rather than failing
			// later.
			String planthingsname = dbmodel.get(position).getInfoTitle()+"";
			String Remark = dbmodel.get(position).getReadflag();
			// Only the read flag 1 shows the read icon; null or any other value shows the unread
			// one.
			if(Remark!=null && Remark.equals("1")){
				viewHolder.weiflag.setBackgroundResource(R.drawable.today_read);
			}else{
				viewHolder.weiflag.setBackgroundResource(R.drawable.today_noread);
			}
			if (!TextUtils.isEmpty(inputstr)) {
				boolean existboolean = planthingsname.contains(inputstr);
				if (existboolean) {
					// Only the first occurrence is coloured: for the title Project plan and the
					// search plan, num = 8 and the span covers 8 to 12; matching titles are not
					// shortened.
					int num = planthingsname.indexOf(inputstr);
					int fontnum = inputstr.length();
					ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));
					SpannableStringBuilder sBuilder_projectname = new SpannableStringBuilder(planthingsname);
					sBuilder_projectname.setSpan(span, num, num + fontnum,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					viewHolder.tvWordItem.setText(sBuilder_projectname);

				} else {
					// Titles without a match are cut to their first 30 characters, while titles
					// shown with no search text stay at full length.
					if (planthingsname.length() > 30) {
						String newplanthingsname = planthingsname.substring(0, 30);
						viewHolder.tvWordItem.setText(newplanthingsname);
					} else {
						viewHolder.tvWordItem.setText(planthingsname);
					}
				}
			} else {
				viewHolder.tvWordItem.setText(planthingsname);

			}

		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new MyFilter();
		}

		return mFilter;
	}

	private class MyFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			// The constraint is ignored: results hold the whole current list, or stay empty with
			// count 0 when no list has been set; this part runs on the filter's worker thread and
			// publishResults runs on the UI thread.
			if (dbmodel != null) {
				results.values = dbmodel;
				results.count = dbmodel.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// A non-empty result refreshes the rows; an empty one tells the view the data is no
			// longer valid.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}
	}

	// 到张开效果界面
	private void toZhangKai(TextView xiangxi, int position, String planthingsname, TextView title) {
		// 记录
		isSelected.put(position, true);
		// 获取文本框的长度和位置，设置图片的位置
		xiangxi.getDisplay();
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
		// its minimum size first; the up arrow then sits to the right of the toggle text.
		Drawable nav_shang = mContext.getResources().getDrawable(R.drawable.zhangkai_shang);
		nav_shang.setBounds(0, 0, nav_shang.getMinimumWidth(), nav_shang.getMinimumHeight());
		xiangxi.setCompoundDrawables(null, null, nav_shang, null);
		// 将最大行数设置为10，和显示数据
		title.setMaxLines(10);
		// Expanded titles show in full on up to ten lines.
		title.setText(planthingsname);

	}

	// 到默认收缩界面
	private void toShouSuo(TextView xiangxi, int position, String planthingsname, TextView title) {

		// 记录
		isSelected.put(position, false);
		// 获取文本框的长度和位置，设置图片的位置
		xiangxi.getDisplay();
		Drawable nav_xia = mContext.getResources().getDrawable(R.drawable.zhangkai_xia);
		nav_xia.setBounds(0, 0, nav_xia.getMinimumWidth(), nav_xia.getMinimumHeight());
		xiangxi.setCompoundDrawables(null, null, nav_xia, null);
		// 将数据设置为2行，默认长度
		title.setMaxLines(2);
		// Collapsed titles longer than 30 characters are cut and keep the toggle visible; shorter
		// ones are shown whole and the toggle is set to GONE so it takes no space.
		if (planthingsname.length() > 30) {
			String newplanthingsname = planthingsname.substring(0, 30);
			title.setText(newplanthingsname);
			xiangxi.setVisibility(View.VISIBLE);
		} else {

			title.setText(planthingsname);
			xiangxi.setVisibility(View.GONE);
		}

	}

	/**
	 * Holds the three child views of one row so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView tvWordItem;
		public ImageView weiflag;
		public TextView time;
	}
}
