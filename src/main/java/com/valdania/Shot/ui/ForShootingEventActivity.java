package com.valdania.Shot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valdania.Shot.R;
import com.valdania.Shot.adapter.ForShootingEventAdapter;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.view.ViewTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 待拍摄事件界面: the events of one album that still have photos to take, each with its count.
 * Extras: projectId (int) and albumId (the album value). A tap opens TodoShotActivity.
 */
public class ForShootingEventActivity extends ActivityProgressBase {

	private int projectId;
	private String albumValue;
	private AlbumCache thisAlbum;

	private GridView mainGv;
	private ForShootingEventAdapter adapterGv;
	/** The adapter keeps these two lists; updateView refills them in place. */
	private List<EventCache> events = new ArrayList<EventCache>();
	private List<Integer> counts = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_select);
		projectId = getIntent().getIntExtra(TodoShotActivity.projectIdParam, -1);
		albumValue = getIntent().getStringExtra(TodoShotActivity.albumIdParam);
		thisAlbum = new AlbumDbHelper(this).queryAlbumByAlbumValueByprojectId(
				projectId, albumValue);

		initTitle();
		findViewById();
		adapterGv = new ForShootingEventAdapter(this, events, counts);
		mainGv.setAdapter(adapterGv);
		mainGv.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts change while photos are taken on the next screen.
		updateView();
	}

	/**
	 * Reloads the album's events (status not 0) whose to-do count (photos with status 0 and
	 * isRequired 0, as PhotoDbHelper.queryTodoPhotoCount counts them) is above 0.
	 */
	private void updateView() {
		events.clear();
		counts.clear();
		int total = 0;
		PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);
		List<EventCache> albumEvents = new EventDbHelper(this)
				.queryEventsByAlbumValue(albumValue);
		for (EventCache event : albumEvents) {
			int count = 0;
			for (PhotoBean photo : photoDbHelper.queryPhotosByEventId(String
					.valueOf(event.get_id()))) {
				if (photo.getStatus() == 0) {
					count++;
				}
			}
			if (count > 0) {
				events.add(event);
				counts.add(count);
				total += count;
			}
		}
		if (thisAlbum != null) {
			thisAlbum.setTodoCount(total);
		}
		adapterGv.notifyDataSetChanged();
	}

	private void findViewById() {
		mainGv = (GridView) findViewById(R.id.gv_main);
		// Same cell size as the album grid: columns one sixth of the screen width.
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int w = width / 6;
		mainGv.setColumnWidth(w);
		mainGv.setHorizontalSpacing(w / 20);
		mainGv.setVerticalSpacing(w / 20);
	}

	private void initTitle() {
		ViewTitle viewTitle = null;
		if (getBaseTitle() instanceof ViewTitle) {
			viewTitle = (ViewTitle) getBaseTitle();
		}
		String caption = thisAlbum != null ? thisAlbum.getAlbum_caption() : "";
		viewTitle.setBaseTitleLeft1Btn(0).setBaseTitleRight1Btn(0)
				.setBaseTitleText("待拍摄-" + caption);
	}

	/** 事件点击事件，进入待拍摄界面 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			intent.putExtra("thisAlbum", thisAlbum);
			intent.putExtra("eventCache", events.get(position));
			intent.setClass(ForShootingEventActivity.this,
					TodoShotActivity.class);
			startActivityForResult(intent, 1);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// TodoShotActivity returns RESULT_OK after deleting the event.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			updateView();
		}
	}
}
