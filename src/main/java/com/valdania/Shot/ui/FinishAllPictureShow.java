/*
 * Shows the photos of a comma-separated set of event ids as a list of sections. Each event with at
 * least one photo becomes one section, headed by the event's album caption. onCreate reads the
 * project id, sets the title, binds the views and fills the shared list `show` from the database.
 * Only then does it build the adapter over that same list, so later refills just call
 * notifyDataSetChanged. Tapping a photo opens ShotDetailActivity with request code 3, and a
 * successful return rebuilds the sections. The check boxes flip a selection flag stored on each
 * PhotoBean.
 */
package com.valdania.Shot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valdania.Shot.R;
import com.valdania.Shot.adapter.FinishAllPictureShowAdapter;
import com.valdania.Shot.adapter.FinishShotGvAdapter;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.utils.Common;
import com.valdania.Shot.utils.ConstDefine;
import com.valdania.Shot.view.ViewTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FinishAllPictureShow extends ActivityProgressBase {
	private int projectId = -1;
	CheckBox checkBoxAll;
	Button exportButton;
	LinearLayout exportPanel;
	int currentIndex;
	FinishShotGvAdapter currentItemAdapter;
	/**
	 * Intent extra key for the project id; the other screens put their id under the same key.
	 */
	public static String projectIdParam = "projectId";

	private EventCache eventContent = null;
	private EventDbHelper eventDbHelper = null;
	private PhotoDbHelper photoDbHelper = null;
	/**
	 * Each entry holds "title" (the caption String) and "list" (a List<PhotoBean>). The adapter is
	 * built over this very list object, so it is cleared and refilled in place, never replaced.
	 */
	private List<HashMap<String, Object>> show = new ArrayList<HashMap<String, Object>>();
	private FinishAllPictureShowAdapter finishAllPictureShowAdapter = null;
	private List<PhotoBean> photos = null;
	private ListView listView;
	private AlbumCache thisAlbum = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finished_shot);
		// Falls back to -1 when the extra is absent, and initTitle then queries the project by the
		// string "-1".
		projectId = getIntent().getIntExtra(projectIdParam, -1);
		initTitle();
		findViewById();
		// Runs before the adapter exists, so the notify at the end of setListViewData is skipped
		// on this first call.
		setListViewData();
		finishAllPictureShowAdapter = new FinishAllPictureShowAdapter(this,
				onItemClickListener, checkBoxClickListener, show);
		listView.setAdapter(finishAllPictureShowAdapter);
	}

	private void setListViewData() {
		Intent intent = getIntent();
		show.clear();
		// A missing "eventids" extra makes getStringExtra return null, and split then throws. For
		// example, "4,9,12" yields three ids, queried in that order.
		String[] event = intent.getStringExtra("eventids").split(",");
		eventDbHelper = new EventDbHelper(this);
		photoDbHelper = new PhotoDbHelper(this);
		eventContent = new EventCache();
		int eventLength = event.length;
		for (int j = 0; j < eventLength; j++) {
			photos = photoDbHelper.queryPhotosByEventId1(event[j]);			
			// Events without photos are dropped, so section positions do not match positions in
			// the id string. For example, "4,9" where event 9 has no photos gives a single
			// section.
			if (photos.size() != 0) {
				eventContent = eventDbHelper.queryEventById(event[j]);			
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("title", eventContent.getAlbum_caption());
				map.put("list", photos);
				show.add(map);
			}
		}
		// Null on the first call from onCreate; on refreshes from onActivityResult the existing
		// adapter picks up the refilled list.
		if (finishAllPictureShowAdapter != null)
			finishAllPictureShowAdapter.notifyDataSetChanged();
	}

	private void findViewById() {
		listView = (ListView) findViewById(R.id.listView1);
		exportPanel = (LinearLayout) findViewById(R.id.exportPanel);
		checkBoxAll = (CheckBox) findViewById(R.id.checkBoxAll);
		exportButton = (Button) findViewById(R.id.exportBtn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 3 matches the request code used to launch ShotDetailActivity below. Any other code, or a
		// cancelled result, leaves the list as it is.
		if (requestCode == 3 && resultCode == RESULT_OK)
			setListViewData();
	}

	private View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The adapter is expected to tag each check box with its PhotoBean; boxes without a
			// tag are ignored.
			PhotoBean obj = (PhotoBean) v.getTag();
			if (obj == null || !(obj instanceof PhotoBean))
				return;
			// The new state is derived from the bean's flag rather than from the CheckBox, and
			// written to both so they agree.
			boolean isChecked = obj.isCheck();
			((CheckBox) v).setChecked(!isChecked);
			obj.setCheck(!isChecked);
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
			currentIndex = position;
			// The parent here is the inner grid whose item was tapped, whose adapter is a
			// FinishShotGvAdapter, not the outer ListView.
			currentItemAdapter = (FinishShotGvAdapter) parent.getAdapter();
			Intent intent = new Intent();
			PhotoBean photoBean = new PhotoBean();
			AlbumDbHelper albumDbHelper1 = new AlbumDbHelper(FinishAllPictureShow.this);
			photoBean = (PhotoBean) parent.getItemAtPosition(position);			
			// The album found from the photo's album value supplies the base path handed to the
			// detail screen.
			thisAlbum = albumDbHelper1.queryAlbumByAlbumValue(photoBean.getT_projectTree_id_album());
			// Photos with no stored path open nothing.
			if (photoBean == null || photoBean.getPhoto_Path() == null || photoBean.getPhoto_Path().length() <= 0)
				return;
			intent.setClass(FinishAllPictureShow.this, ShotDetailActivity.class);
			intent.putExtra("photoId", photoBean.get_id());
			intent.putExtra(ConstDefine.basePathParam, Common.getPhotoBasePath(thisAlbum));
			startActivityForResult(intent, 3);
		}
	};

	private void initTitle() {
		ViewTitle v = null;
		if (getBaseTitle() instanceof ViewTitle) {
			v = (ViewTitle) getBaseTitle();
		}
		ProjectDbHelper projectDbHelper = new ProjectDbHelper(
				FinishAllPictureShow.this);
		ProjectHead project = projectDbHelper.queryProjectByProId(String
				.valueOf(projectId));
		// Sets both title buttons to 0 and shows the fixed prefix followed by the project caption.
		v.setBaseTitleLeft1Btn(0).setBaseTitleRight1Btn(0)
				.setBaseTitleLeft1Btn(0).setBaseTitleText("已拍摄-" + project.getPro_caption());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		eventContent = null;
		eventDbHelper = null;
		photoDbHelper = null;
		finishAllPictureShowAdapter = null;
		if (show != null) {
			show.clear();
			show = null;
		}
		if (photos != null) {
			photos.clear();
			photos = null;
		}
		thisAlbum = null;
		// After dropping references to the cached lists and helpers, asks the runtime for a
		// garbage collection.
		System.gc();
	}
}
