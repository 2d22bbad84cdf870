/*
 * Shows today's plan rows in a list, each with a title that can be expanded or collapsed, the
 * first match of a search string shown in red, a read/unread icon, a dial button and an upload
 * button. setDate must run before the list draws. It passes in the rows, the search text, a list
 * of counters that runs parallel to the rows, and the database helper, and it resets the per-row
 * expansion flags. getView binds each row and wires its click handlers, and toZhangKai and
 * toShouSuo set a row's flag and restyle its title. The upload handler removes a row from both
 * lists and shifts the flags so they stay aligned by position.
 */
package com.valdania.Shot.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.R;
import com.valdania.model.TodayPlaneModel;
import com.valdania.net.NetOptionRequest;

import java.util.HashMap;
import java.util.List;

public class TodayPlayAdapter extends BaseAdapter implements Filterable{
	
	/**
	 * Rows shown by the list; the upload handler removes entries from this same list object in
	 * place.
	 */
	private List<TodayPlaneModel> dbmodel;
	
	private MyFilter mFilter;

	/**
	 * Search text to highlight; null or empty turns highlighting off.
	 */
	private String inputstr;
	
	/**
	 * Parallel to dbmodel: entry i is the first figure in row i's counter, so both lists must keep
	 * the same length and order.
	 */
	private List<Object> sum;
	
	/**
	 * Expansion flag per row position, true when the title is expanded. Being static, one map is
	 * shared by every instance, and each initDate call replaces it.
	 */
	public static HashMap<Integer, Boolean> isSelected;

	private Context mContext;

	private Dbutiljar dbutiljar;

	protected LayoutInflater mInflater;
	boolean showChoiceAllBoxFlag = false;

	public TodayPlayAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Must be called before the list is drawn; initDate reads dbmodel.size(), so a null list fails
	 * here.
	 */
	public void setDate(List<TodayPlaneModel> dbmodel, String inputstr,
			List<Object> sum, Dbutiljar dbutiljar) {
		this.dbmodel = dbmodel;
		this.inputstr = inputstr;
		this.sum = sum;
		this.dbutiljar = dbutiljar;
		initDate();
	}

	//初始化数据
	private void initDate() // 初始化设置全部为不选中
	{
		// Starts every row collapsed, with one key per index; for example 3 rows give keys 0, 1
		// and 2, all false.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < dbmodel.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public void setShowChoiceAllBox(boolean flag) {
		showChoiceAllBoxFlag = flag;
	}

	public boolean getShowChoiceAllBox() {
		return showChoiceAllBoxFlag;
	}

	@Override
	public int getCount() {

		// A null list and an empty list both count as zero rows.
		return dbmodel != null && dbmodel.size() > 0 ? dbmodel.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// When the list is empty this returns a boxed 0 instead of a row.
		return dbmodel.size() > 0 ? dbmodel.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		// w is a sixth of the screen width and later scales the counter text; for example 1080 px
		// gives w = 180.
		Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int h,w;
		w = width/6;
		h = w*260/200;
		// Views are looked up once when a row is inflated and then reused through the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_todayplay, null);
			holder = new ViewHolder();
			holder.todayplayNum = (TextView) convertView.findViewById(R.id.todayplayNum);
			holder.tvWordItem = (TextView) convertView.findViewById(R.id.tvWordItem);
			holder.gongzuo = (TextView) convertView.findViewById(R.id.gongzuo);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.weiflag = (ImageView) convertView.findViewById(R.id.weiflag);
			holder.checknameandphone = (TextView) convertView.findViewById(R.id.checknameandphone);
			holder.xiangxi = (TextView) convertView.findViewById(R.id.xiangxi);
			holder.phoneRl = (RelativeLayout) convertView.findViewById(R.id.phoneRl);
			holder.boDaDianHua = (LinearLayout) convertView.findViewById(R.id.boDaDianHua);
			holder.startshortTime_endshortTime = (TextView) convertView.findViewById(R.id.startshortTime_endshortTime);
			holder.todayplay_upload = (ImageView) convertView.findViewById(R.id.todayplay_upload);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (dbmodel != null) {

			if (dbmodel.size() > 0) {
				String planthingsname = new StringBuilder().append(
						dbmodel.get(position).getPlanthingsname()).toString();

				String Remark = dbmodel.get(position).getReadflag();
				// Only a readflag of exactly "1" shows the read icon; null or any other value
				// shows the unread one.
				if (Remark != null && Remark.equals("1")) {
					holder.weiflag.setBackgroundResource(R.drawable.today_read);
				}else {
					holder.weiflag.setBackgroundResource(R.drawable.today_noread);
				}

				// Only the first occurrence is coloured: for title "Shoot rooftop" and search
				// "roof", indexOf gives 6 and the span covers 6 to 10.
				if (!TextUtils.isEmpty(inputstr)) {
					boolean existboolean = planthingsname.contains(inputstr);
					if (existboolean) {
						int num = planthingsname.indexOf(inputstr);
						int fontnum = inputstr.length();
						ForegroundColorSpan span = new ForegroundColorSpan
								(mContext.getResources().getColor(R.color.red));
						SpannableStringBuilder sBuilder_projectname= new SpannableStringBuilder(planthingsname);
						sBuilder_projectname.setSpan(span, num, (num + fontnum), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.tvWordItem.setText(sBuilder_projectname);

					} else {
						holder.tvWordItem.setText(planthingsname);
					}
					// Titles longer than 60 characters show the expand toggle; shorter ones hide
					// it.
					if (planthingsname.length()> 60) {
						holder.xiangxi.setVisibility(View.VISIBLE);
					}else {
						holder.xiangxi.setVisibility(View.GONE);
					}
				}else {
					if (planthingsname.length()> 60) {
						holder.tvWordItem.setText(planthingsname);
						holder.xiangxi.setVisibility(View.VISIBLE);
					}else {
						holder.tvWordItem.setText(planthingsname);
						holder.xiangxi.setVisibility(View.GONE);
					}
				}

				// Reapplies the saved state because a recycled view still carries the previous
				// row's line limit and arrow icon.
				if (Boolean.TRUE.equals(isSelected.get(position))) {
					toZhangKai(holder.xiangxi, position, planthingsname, holder.tvWordItem);
				} else {
					toShouSuo(holder.xiangxi, position, planthingsname, holder.tvWordItem);
				}

				//主要工作来源
				String gongzuostr = new StringBuilder().append(
						dbmodel.get(position).getGongzuo()).toString();
				holder.gongzuo.setText(gongzuostr);

				//一键拨打电话
				holder.boDaDianHua.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String phonenumstr = dbmodel.get(position).getPhone();
						if (!TextUtils.isEmpty(phonenumstr)) {
							//调用系统自带拨号面板
							Intent intent = new Intent();
							intent.setAction("android.intent.action.DIAL");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(Uri.parse("tel:" + phonenumstr));
							mContext.startActivity(intent);
						}else {
							Toast.makeText(mContext, "号码不存在哦！请检查后重试！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
			// Shows the contact as "people:phone".
			holder.checknameandphone.setText(
					new StringBuilder().append(dbmodel.get(position).getPeople())
							.append(":").append(dbmodel.get(position).getPhone()).toString());

			//展开收缩策划内容
			holder.xiangxi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean clickboolean = isSelected.get(position);
					if (!clickboolean) {
						toZhangKai(holder.xiangxi, position, dbmodel.get(position).getPlanthingsname(), holder.tvWordItem);
					}else {
						toShouSuo(holder.xiangxi, position, dbmodel.get(position).getPlanthingsname(), holder.tvWordItem);
					}
				}
			});

			//上传,数据库上的该条数据删除，服务器数据状态改为2
			holder.todayplay_upload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A background thread asks the server to set the plan's status to "2", and the
					// local row is deleted only if the reply is "1". The plan id is escaped with
					// sqlEscapeString before going into the where clause. The on-screen list drops
					// the row at once, whatever the reply.
					final String planid = dbmodel.get(position).getPlaneid();
					final NetOptionRequest n = new NetOptionRequest();
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							String flag = n.toUpLoadTodayPlay(mContext, planid, "2");
							if (flag.equals("1")) {
								dbutiljar.deleteByWhere(TodayPlaneModel.class, "planeid="+DatabaseUtils.sqlEscapeString(planid));
							}
						}
					}).start();
					// Shifts flags left so they keep matching positions; for example, with 4 rows
					// and position 1 removed, key 1 takes key 2's value, key 2 takes key 3's, and
					// key 3 is removed.
					for (int i = position; i < dbmodel.size() - 1; i++) {
						isSelected.put(i, isSelected.get(i + 1));
					}
					isSelected.remove(dbmodel.size() - 1);
					dbmodel.remove(position);
					sum.remove(position);
					notifyDataSetChanged();
				}
			});
			
			// The phone area is hidden only when both the worker name and the phone are empty or a
			// single full-width space.
			String checknamestr = dbmodel.get(position).getWorkpeople();
			String checkphonestr = dbmodel.get(position).getPhone();
			if ((TextUtils.isEmpty(checknamestr)||checknamestr.equals("　"))&&(TextUtils.isEmpty(checkphonestr)||checkphonestr.equals("　"))) {
				holder.phoneRl.setVisibility(View.GONE);
			}else {
				holder.phoneRl.setVisibility(View.VISIBLE);
			}
		}
		holder.startshortTime_endshortTime.setText(
				new StringBuilder().append(dbmodel.get(position).getStartshortTime())
				.append(" -- ")
				.append(dbmodel.get(position).getEndshortTime())
				.toString());
		// Renders as "( sum / num )", for example "( 3 / 10 )".
		holder.todayplayNum.setText(
				new StringBuilder()
				.append("( ")
				.append(sum.get(position))
				.append(" / ")
				.append(dbmodel.get(position).getNum())
				.append(" )")
				.toString());

		//动态获取尺寸
		float scale = ((Activity) mContext).getResources().getDisplayMetrics().density;
		// setTextSize(float) uses sp; with w = 180 and density 3.0 this gives 180 / 19.5, about
		// 9.2.
		holder.todayplayNum.setTextSize(w/(13*scale/2));
		
		
		return convertView;
	}

	class ViewHolder {
		TextView checknameandphone;
		TextView todayplayNum;
		TextView tvWordItem;
		TextView gongzuo;
		TextView level;
		TextView xiangxi;
		TextView startshortTime_endshortTime;
		ImageView weiflag;
		ImageView todayplay_upload;
		LinearLayout boDaDianHua;
		RelativeLayout phoneRl;
	}

	@Override
	public Filter getFilter() {
		// Created lazily, so every call returns the same filter.
		if(mFilter == null){
			mFilter = new MyFilter();
		}
		return mFilter;
	}

	private class MyFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if(dbmodel != null){
				results.values = dbmodel;
				results.count = dbmodel.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// A non-empty result refreshes the list; an empty or null list marks it invalid.
			if(results.count>0){
				notifyDataSetChanged();
			}else{
				notifyDataSetInvalidated();
			}

		}

	}

	//展开
	private void toZhangKai(TextView xiangxi, int position, String planthingsname, TextView title) {

		// Marks the row expanded, shows the up arrow and allows six title lines. The title is
		// re-highlighted only when the search text occurs in it; otherwise the text set by getView
		// stays.
		isSelected.put(position, true);

		Drawable nav_shang = mContext.getResources().getDrawable(R.drawable.zhangkai_shang); //获取ui给的领域的图片
		// setCompoundDrawables draws using the bounds already on the drawable, so they are set to
		// its minimum size first.
		nav_shang.setBounds(0, 0, nav_shang.getMinimumWidth(), nav_shang.getMinimumHeight()); //设置ui给的领域图片宽高
		xiangxi.setCompoundDrawables(null, null, nav_shang, null);

		title.setMaxLines(6);

		if (!TextUtils.isEmpty(inputstr)) {
			boolean existboolean = planthingsname.contains(inputstr);
			if (existboolean) {
				int num = planthingsname.indexOf(inputstr);
				int fontnum = inputstr.length();
				ForegroundColorSpan span = new ForegroundColorSpan
						(mContext.getResources().getColor(R.color.red));
				SpannableStringBuilder sBuilder_projectname= new SpannableStringBuilder(planthingsname);
				sBuilder_projectname.setSpan(span, num, (num + fontnum), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				title.setText(sBuilder_projectname);
			}
		}
	}

	//收缩
	private void toShouSuo(TextView xiangxi, int position, String planthingsname, TextView title) {
		// Mirror of toZhangKai: marks the row collapsed, shows the down arrow and limits the title
		// to one line.
		isSelected.put(position, false);

		Drawable nav_xia = mContext.getResources().getDrawable(R.drawable.zhangkai_xia); //获取ui给的领域的图片
		nav_xia.setBounds(0, 0, nav_xia.getMinimumWidth(), nav_xia.getMinimumHeight()); //设置ui给的领域图片宽高
		xiangxi.setCompoundDrawables(null, null, nav_xia, null);
		title.setMaxLines(1);

		if (!TextUtils.isEmpty(inputstr)) {
			boolean existboolean = planthingsname.contains(inputstr);
			if (existboolean) {
				int num = planthingsname.indexOf(inputstr);
				int fontnum = inputstr.length();
				ForegroundColorSpan span = new ForegroundColorSpan
						(mContext.getResources().getColor(R.color.red));
				SpannableStringBuilder sBuilder_projectname= new SpannableStringBuilder(planthingsname);
				sBuilder_projectname.setSpan(span, num, (num + fontnum), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				title.setText(sBuilder_projectname);
			}
		}
	}
}
