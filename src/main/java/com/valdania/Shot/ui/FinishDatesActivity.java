/*
 * Groups all events of one project by creation day and shows one grid cell per day with the photo
 * count of that day's events, newest day first. onResume rebuilds parallel lists of day strings
 * and counts for DatesSelectGvAdapter. It also fills mapEvent, which maps each day to the
 * comma-joined ids of that day's events. Tapping a day hands the project id, the day and its event
 * ids to FinishCategorysActivity. That screen splits them by album caption and passes each group
 * on to FinishAllPictureShow.
 */
package com.valdania.Shot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.adapter.DatesSelectGvAdapter;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.view.ViewTitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinishDatesActivity extends ActivityProgressBase {

	private GridView mainGv;
	private DatesSelectGvAdapter datesSelectGvAdapter;
	private int projectId = -1;
	private int mPage = 0;
	/**
	 * Day strings in "yyyy-MM-dd" form; sum at the same index holds that day's photo count.
	 */
	private ArrayList<Object> todoAlbums = new ArrayList<Object>();
	private ArrayList<Object> sum = new ArrayList<Object>();
	private HashMap<String, String> mapEvent = new HashMap<String, String>();
	private List<EventCache> ev = null;
	/**
	 * Day to running photo total; recreated on every rebuild.
	 */
	private HashMap<String, Integer> map = null;
	private List<PhotoBean> photos = null;
	private PhotoDbHelper photoDbHelper = null;
	public static String projectIdParam = "projectId";
	MyApp app = null;
	/**
	 * Sorted copy of map's entries that fixes the display order of the cells.
	 */
	private ArrayList<Map.Entry<String, Integer>> mHashMapEntryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_select);
		// On recreation a projectId in the saved bundle takes priority over the launching intent's.
		if (savedInstanceState != null) {
			projectId = savedInstanceState.getInt("projectId", getIntent().getIntExtra(projectIdParam, -1));
			mPage = savedInstanceState.getInt("Page", 0);
		} else {
			projectId = getIntent().getIntExtra(projectIdParam, -1);
		}
		initTitle();
		findViewById();
		setListener();
		app = (MyApp) getApplication();
		// Replaces the initial list before the adapter is built, so the adapter and updateView
		// share this one instance.
		todoAlbums = new ArrayList<Object>();
		datesSelectGvAdapter = new DatesSelectGvAdapter(
				FinishDatesActivity.this, todoAlbums, sum);
		mainGv.setAdapter(datesSelectGvAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume keeps the counts current after returning from deeper screens.
		updateView();
	}

	private void initTitle() {
		ViewTitle v = null;
		if (getBaseTitle() instanceof ViewTitle)
			v = (ViewTitle) getBaseTitle();
		ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
		ProjectHead project = projectDbHelper.queryProjectByProId(String
				.valueOf(projectId));
		v.setBaseTitleLeft1Btn(0).setBaseTitleRight1Btn(0)
				.setBaseTitleLeft1Btn(0).setBaseTitleText("已拍摄-" + project.getPro_caption());
	}

	private void updateView() {
		photoDbHelper = new PhotoDbHelper(FinishDatesActivity.this);
		sum.clear();
		todoAlbums.clear();
		datesSelectGvAdapter.clear();
		EventDbHelper eventDbHelper = new EventDbHelper(FinishDatesActivity.this);
		// Without the extra, the project id -1 is queried as the string "-1".
		ev = eventDbHelper.queryEventsByProId(String.valueOf(projectId));
		map = new HashMap<String, Integer>();
		int evSize = ev.size();
		for (int i = 0; i < evSize; i++) {
			// The created time is treated as epoch milliseconds and formatted in the device's
			// default time zone, so an event near midnight may land on a different day on another
			// device.
			String dates = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
					ev.get(i).getCreated_time()));
			photos = photoDbHelper.queryPhotosByEventId1(String.valueOf(ev.get(i).get_id()));		
			int sumPhoto = photos.size();
			// Example: two events on the same day with 3 and 4 photos give one cell showing 7,
			// with ids "5,8".
			if (map.containsKey(dates)) {
				String eventids = mapEvent.get(dates) + ","
						+ String.valueOf(ev.get(i).get_id());
				sumPhoto += map.get(dates);
				map.put(dates, sumPhoto);
				mapEvent.put(dates, eventids);
			} else {
				map.put(dates, sumPhoto);
				mapEvent.put(dates, String.valueOf(ev.get(i).get_id()));
			}
		}
		mHashMapEntryList = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
		// newest date first
		Collections.sort(mHashMapEntryList, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> object1, Map.Entry<String, Integer> object2) {
				return (object2.getKey().compareTo(object1.getKey()));
			}
		});
		for (Map.Entry<String, Integer> mapEntry : mHashMapEntryList) {
			todoAlbums.add(mapEntry.getKey());
			sum.add(mapEntry.getValue());
		}

		if (datesSelectGvAdapter != null)
			datesSelectGvAdapter.notifyDataSetChanged();
	}

	private void setListener() {
		mainGv.setOnItemClickListener(onItemClickListener);
	}

	@SuppressWarnings("deprecation")
	private void findViewById() {
		mainGv = (GridView) findViewById(R.id.gv_main);
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Same sizing as the category grid: columns are one sixth of the screen width and the gaps
		// one twentieth of a column.
		int w = width / 6;
		mainGv.setColumnWidth(w);
		mainGv.setHorizontalSpacing(w / 20);
		mainGv.setVerticalSpacing(w / 20);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent();
			String aDate = (String) todoAlbums.get(position);
			intent.putExtra(projectIdParam, projectId);
			intent.putExtra("aDate", aDate);
			// Only the ids of the tapped day go forward to the category screen.
			intent.putExtra("eventids", mapEvent.get(aDate));
			intent.setClass(FinishDatesActivity.this, FinishCategorysActivity.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onDestroy() {
		// Releases the lists, helper and adapter, then requests a garbage collection.
		super.onDestroy();
		datesSelectGvAdapter = null;
		photoDbHelper = null;
		if (todoAlbums != null) {
			todoAlbums.clear();
			todoAlbums = null;
			sum.clear();
			sum = null;
			map.clear();
			map = null;
			ev.clear();
			ev = null;
			mHashMapEntryList.clear();
			mHashMapEntryList = null;
		}
		if (photos != null) {
			photos.clear();
			photos = null;
		}
		if (mapEvent != null) {
			mapEvent.clear();
			mapEvent = null;
		}
		System.gc();
	}
}
