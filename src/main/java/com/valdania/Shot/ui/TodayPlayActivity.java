/*
 * Lists the current project's planned shoot items (TodayPlaneModel rows), optionally filtered by
 * the search box, each with a photo count. Items are read through Dbutiljar, and their photos are
 * counted through EventDbHelper and PhotoDbHelper. toGetAllCanOfferWorkDate does the whole reload:
 * it rebuilds canbeofferuserdate and the parallel sum list, then hands both to TodayPlayAdapter.
 * It runs from initView, from onStart, onResume and onRestart, and from the clear and search
 * buttons. Tapping a row sets its readflag to 1 and opens PlaneShotActivity with that item's ids.
 */
package com.valdania.Shot.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.adapter.TodayPlayAdapter;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.view.ViewTitle;
import com.valdania.model.TodayPlaneModel;

import java.util.ArrayList;
import java.util.List;

public class TodayPlayActivity extends ActivityProgressBase implements
		TextWatcher, Dbutiljar.DbUpdateListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so it holds the live instance, if any.
	 */
	public static TodayPlayActivity instance = null;
	AutoCompleteTextView actvSearch;
	ImageButton ibclear;
	ListView searchlist;
	TextView delsearchhistory, refreash;
	TextView title;
	TodayPlayAdapter apdapter;
	/**
	 * Replaced by each query's returned list; row position in the ListView indexes straight into
	 * it, and index i matches index i of sum.
	 */
	List<TodayPlaneModel> canbeofferuserdate = new ArrayList<TodayPlaneModel>();
	List<EventCache> listEventCaches = new ArrayList<EventCache>();

	/**
	 * Both helpers are built during field initialisation with this activity as their context,
	 * before onCreate runs.
	 */
	PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);
	EventDbHelper eventDbHelper = new EventDbHelper(this);
	// 用来保存多条欲拍摄活动所对应的照片数
	List<Object> sum = new ArrayList<Object>();
	/**
	 * Scratch list reassigned to the photos of one event at a time while counting; it holds no
	 * state between reloads.
	 */
	List<PhotoBean> list = new ArrayList<PhotoBean>();
	/** 数据库单体类 */
	Dbutiljar dbutiljar;
	/**
	 * Project id captured once in onCreate and used for the title lookup; the loader reads its own
	 * fresh copy instead.
	 */
	int epsid;

	TextView search;
	MyApp app;

	@Override
	protected void onStart() {
		super.onStart();
		// On first launch the list is already loaded from initView, and onResume follows, so the
		// loader can run several times in a row; each run clears and rebuilds everything, so
		// repeats only cost queries.
		toGetAllCanOfferWorkDate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_todayplay);
		instance = this;
		// Must be created before initView, because the loader called there returns without loading
		// while dbutiljar is null; passing this registers the activity as the DbUpdateListener
		// whose onUpgrade receives the callback.
		dbutiljar = Dbutiljar.create(this, 3, this);
		app = (MyApp) getApplication();
		// Requires a current project on MyApp; its id drives the title and every query below.
		epsid = app.getCurrentPro().getPro_id();

		initView();
		initTitle();
		initlisten();
	}

	/**
	 * 初始一下标题
	 */
	private void initTitle() {
		ViewTitle viewTitle = null;
		if (getBaseTitle() instanceof ViewTitle) {
			viewTitle = (ViewTitle) getBaseTitle();
		}
		ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
		ProjectHead projectHead = projectDbHelper
				.queryProjectByProId(String.valueOf(epsid));
		// Title is the fixed plan label followed by the project's caption.
		viewTitle.setBaseTitleLeft1Btn(0).setBaseTitleRight1Btn(0)
				.setBaseTitleLeft1Btn(0).setBaseTitleText("今日计划-"+projectHead.getPro_caption());
	}

	private void initView() {
		actvSearch = (AutoCompleteTextView) this.findViewById(R.id.actvSearch);
		ibclear = (ImageButton) this.findViewById(R.id.ibclear);

		searchlist = (ListView) this.findViewById(R.id.searchlist);
		delsearchhistory = (TextView) this
				.findViewById(R.id.delsearchhistory);

		refreash = (TextView) this.findViewById(R.id.refreash);

		title = (TextView) this.findViewById(R.id.title);

		// Created before the first load below, since the loader calls setDate on it.
		apdapter = new TodayPlayAdapter(this);
		// 给AutoCompleteTextView添加文本变化监听事件
		actvSearch.addTextChangedListener(this);
		// 设置字符串多少时搜索提示
		actvSearch.setThreshold(1);

		// 获取所有的欲拍摄活动
		toGetAllCanOfferWorkDate();

		search = (TextView) this.findViewById(R.id.search);

	}
	private void initlisten() {
		ibclear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actvSearch.setText("");
				toGetAllCanOfferWorkDate();
			}
		});

		// 返回按钮点击事件,返回上一级
		this.findViewById(R.id.imgbtn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						TodayPlayActivity.this.finish();
					}
				});
		refreash. setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		});
		delsearchhistory. setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// 列表单击事件，查看当前选中欲拍摄活动
		searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Marks the tapped item as read before leaving, so the flag is written even if the
				// next screen is closed at once.
				TodayPlayActivity.this.toUpdateFlag(canbeofferuserdate.get(
						position).get_id());

				Intent intent = new Intent(TodayPlayActivity.this, PlaneShotActivity.class);
				intent.putExtra("type", "new");

				intent.putExtra("projectId", app.getCurrentPro().getPro_id());

				String allid = canbeofferuserdate.get(position).getAllalbumid();
				String Planthingsname = canbeofferuserdate.get(position)
						.getPlanthingsname();

				String planeid = canbeofferuserdate.get(position).getPlaneid();

				intent.putExtra("ALLID", allid);

				intent.putExtra("planthingsname", Planthingsname);
				intent.putExtra("planeid", planeid);
				intent.putExtra("title", "计划");
				startActivity(intent);
			}
		});

		// 搜索按钮点击事件，重新查询列表
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toGetAllCanOfferWorkDate();
			}
		});

	}

	/**
	 * 数据库升级时的回调
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	/**
	 * 初始化页面上的所有欲拍摄活动列表
	 */
	private void toGetAllCanOfferWorkDate() {
		// Removing the list from itself empties it, so counts from the previous load never mix
		// with the new ones.
		sum.removeAll(sum);

		canbeofferuserdate.clear();
		listEventCaches.clear();
		// 数据库单体为空时不处理
		if (dbutiljar == null)
			return;

		// 获取搜索框文本值
		String searchinput = actvSearch.getText().toString();
		// Re-read on every load rather than using the field, so a change of current project shows
		// up on the next refresh.
		int epsid = app.getCurrentPro().getPro_id();
		// 如果搜索框值为空得到所有符合条件的欲拍摄活动列表数据，否则得到搜索框文本值匹配好的数据
		if (!TextUtils.isEmpty(searchinput)) {
			// 转义单引号，防止拼接进SQL语句
			String escapedInput = searchinput.replace("'", "''");
			// Example: input o'k with project 5 gives the condition epsid='5' and planthingsname
			// LIKE'%o''k%', ordered by startlongTime.
			canbeofferuserdate = dbutiljar.findAllByWhere(
					TodayPlaneModel.class, "epsid='" + epsid
							+ "' and planthingsname LIKE'%" + escapedInput
							+ "%'", "startlongTime");
		} else {

			canbeofferuserdate = dbutiljar.findAllByWhere(
					TodayPlaneModel.class, "epsid='" + epsid + "'",
					"startlongTime");
		}

		// 统计每个欲拍摄活动的照片数
		int size = canbeofferuserdate.size();
		// Per item, photos are summed over all its events; an item with events holding 3 and 2
		// photos gets 5, and one with no events gets 0.
		for (int i = 0; i < size; i++) {
			list.clear();
			// 用来存放计数
			int sc = 0;

			// 获取PLANEID
			String planeid = canbeofferuserdate.get(i).getPlaneid();
			// 获得该欲拍摄活动下的事件，再累加照片数量
			listEventCaches = eventDbHelper.queryEventByPlanId(planeid);

			// 获取该活动下的拍照事件
			int s1 = listEventCaches.size();
			for (int k = 0; k < s1; k++) {
				// 获得EVENTID
				String eventId = Long
						.toString(listEventCaches.get(k).get_id());
				// 根据EVENTID，从照片表中获得该EVENT所对应的照片
				list = photoDbHelper.queryPhotosByEventId1(eventId);

				// 取到每个EVENT中的值
				sc = sc + list.size();

			}
			// Exactly one count per item, appended in query order, keeps sum aligned with
			// canbeofferuserdate for the adapter.
			sum.add(sc);

		}

		// 装载适配器
		apdapter.setDate(canbeofferuserdate, searchinput, sum, dbutiljar);
		searchlist.setAdapter(apdapter);
		apdapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	private void toUpdateFlag(int id) {
		// Sets the readflag column to "1" on the row whose id is given.
		dbutiljar.update(TodayPlaneModel.class, "readflag", "1",
				id);

	}

	@Override
	protected void onResume() {
		super.onResume();
		toGetAllCanOfferWorkDate();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		toGetAllCanOfferWorkDate();
	}

	@Override
	protected void onDestroy() {
		// Clears the static only when it still points here, so destroying an older instance cannot
		// wipe a newer one's reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
