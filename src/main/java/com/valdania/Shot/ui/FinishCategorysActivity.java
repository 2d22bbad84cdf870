/*
 * Groups a comma-separated set of event ids by album caption and shows one grid cell per caption
 * with the total photo count of its events. Each onResume rebuilds two parallel lists that the
 * DatesSelectGvAdapter reads by the same index: captions in categoryZs and counts in sum. It also
 * fills mapEvent, which maps each caption to the comma-joined ids of its events. Tapping a cell
 * passes the project id, the caption and those event ids on to FinishAllPictureShow, which lists
 * the photos of just those events.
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
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.view.ViewTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinishCategorysActivity extends ActivityProgressBase {

	private GridView mainGv;
	private DatesSelectGvAdapter datesSelectGvAdapter;
	private int projectId = -1;
	private int mPage = 0;
	MyApp app = null;
	/**
	 * Parallel to sum: categoryZs.get(i) is a caption and sum.get(i) its photo total. The adapter
	 * holds these exact list objects, so both are refilled in place.
	 */
	private List<Object> categoryZs = new ArrayList<Object>();
	private List<Object> sum = new ArrayList<Object>();
	private EventCache eventContent = null;	
	private AlbumCache album = null;
	private PhotoDbHelper photoDbHelper = null;
	private EventDbHelper eventDbHelper = null;
	private AlbumDbHelper albumDbHelper = null;
	/**
	 * Caption to event ids joined by commas in input order, e.g. "4,9".
	 */
	private HashMap<String, String> mapEvent = new HashMap<String, String>();
	/**
	 * Caption to its running photo total; recreated on every rebuild.
	 */
	private HashMap<String, Integer> map = null;
	private List<PhotoBean> photos = null;
	public static String projectIdParam = "projectId";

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
		datesSelectGvAdapter = new DatesSelectGvAdapter(
				FinishCategorysActivity.this, categoryZs, sum);
		// Starts empty and is filled by updateView in onResume.
		mainGv.setAdapter(datesSelectGvAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume keeps the counts current after returning from the photo
		// screen.
		updateView();
	}

	private void updateView() {
		categoryZs.clear();
		sum.clear();
		// Reads the same "eventids" extra that the date screen sends; without it split throws on
		// null.
		String[] event = getIntent().getStringExtra("eventids").split(",");
		map = new HashMap<String, Integer>();
		photoDbHelper = new PhotoDbHelper(FinishCategorysActivity.this);
		eventDbHelper = new EventDbHelper(FinishCategorysActivity.this);
		albumDbHelper = new AlbumDbHelper(FinishCategorysActivity.this);
		eventContent = new EventCache();
		album = new AlbumCache();
		int eventLength = event.length;
		for (int j = 0; j < eventLength; j++) {
			eventContent = eventDbHelper.queryEventById(event[j]);
			String albumValue = eventContent.getAlbum_value();
			album = albumDbHelper.queryAlbumByAlbumValue(albumValue);
			photos = photoDbHelper.queryPhotosByEventId1(event[j]);
			int sumPhoto = photos.size();

			// Events whose album value matches no album are skipped, so their photos count toward
			// no cell.
			if (album != null) {
				// Example: events 4 (3 photos) and 9 (2 photos) both in album "A". The first pass
				// stores A→3 and "4". The second finds A, adds to get 5, and appends to make
				// "4,9".
				if (map.containsKey(album.getAlbum_caption())) {
					sumPhoto += map.get(album.getAlbum_caption());
					map.put(album.getAlbum_caption(), sumPhoto);
					String eventids = mapEvent.get(album.getAlbum_caption())
							+ "," + String.valueOf(event[j]);
					mapEvent.put(album.getAlbum_caption(), eventids);
				} else {
					map.put(album.getAlbum_caption(), sumPhoto);
					mapEvent.put(album.getAlbum_caption(), String.valueOf(event[j]));
				}
			}
		}
		// HashMap iteration order is unspecified, so cells appear in no defined order and may
		// differ from the input order.
		for (Map.Entry<String, Integer> mapEntry : map.entrySet()) {
			categoryZs.add(mapEntry.getKey());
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

		// Columns are one sixth of the screen width and the gaps one twentieth of that. For
		// example, a 1080 px width gives 180 px columns and 9 px gaps.
		int w = width / 6;
		mainGv.setColumnWidth(w);
		mainGv.setHorizontalSpacing(w / 20);
		mainGv.setVerticalSpacing(w / 20);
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

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long arg3) {
			Intent intent = new Intent();
			// The position indexes categoryZs, the same list and order the adapter was given.
			String aCategory = (String) categoryZs.get(position);
			intent.putExtra(projectIdParam, projectId);
			intent.putExtra("aCategory", aCategory);

			intent.putExtra("eventids",
					mapEvent.get(aCategory));
			intent.setClass(FinishCategorysActivity.this,
					FinishAllPictureShow.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onDestroy() {
		// Releases the lists, helpers and adapter, then requests a garbage collection.
		super.onDestroy();
		datesSelectGvAdapter = null;
		if (categoryZs != null) {
			categoryZs.clear();
			categoryZs = null;
			sum.clear();
			sum = null;
			eventContent = null;
			album = null;
			photoDbHelper = null;
			eventDbHelper = null;
			albumDbHelper = null;
		}
		if (mapEvent != null) {
			mapEvent.clear();
			mapEvent = null;
			map.clear();
			map = null;
		}
		if (photos != null) {
			photos.clear();
			photos = null;
		}
		System.gc();
	}

}
