package com.valdania.Shot.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.adapter.TodoAlbumSelectGvAdapter;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.view.ViewTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 待拍摄活动界面
 * 
 */
public class TodoAlbumSelectActivity extends ActivityProgressBase implements
		View.OnClickListener {

	SharedPreferences sharedPreferences;
	int epsid;
	
	MyApp app = null;
	private GridView mainGv;

	private TodoAlbumSelectGvAdapter adapterGv;
	
	private List<AlbumCache> todoAlbums = null;//本地待拍摄album列表
	private List<AlbumCache> albums = null;//本地album列表
	private ProjectHead projectHead = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_select);
		app = (MyApp) getApplication();
		epsid = app.getCurrentPro().getPro_id();

		initTitle();// 初始化title栏
		findViewById();// 初始化控件
		setListener();

		todoAlbums = new ArrayList<AlbumCache>();
		// The adapter keeps this exact list object, which is why updateView clears and refills it
		// in place instead of assigning a new list.
		adapterGv = new TodoAlbumSelectGvAdapter(this,todoAlbums);
		mainGv.setAdapter(adapterGv);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateView();
	}

	private void updateView() {
		AlbumDbHelper albumDbHelper = new AlbumDbHelper(this);
		todoAlbums.clear();
		albums = albumDbHelper.queryAlbumsByProjectId(epsid);
		todoAlbums.addAll(albums);
		adapterGv.notifyDataSetChanged();
	}


	private void findViewById() {
		mainGv = (GridView) findViewById(R.id.gv_main);
		
		// 获取对应分辨率的宽度
		Display display = getWindowManager().getDefaultDisplay();
		// Integer division throughout: a 1080-pixel width gives 180-pixel columns and 9-pixel
		// horizontal and vertical spacing.
		int width = display.getWidth();
		int w = width / 6;
		mainGv.setColumnWidth(w);
		mainGv.setHorizontalSpacing(w / 20);
		mainGv.setVerticalSpacing(w / 20);
	}

	/**
	 * 初始化title栏
	 */
	private void initTitle() {
		ViewTitle viewTitle = null;
		if (getBaseTitle() instanceof ViewTitle) {
			viewTitle = (ViewTitle) getBaseTitle();
		}
		ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
		// Kept in a field so onDestroy can drop the reference.
		projectHead = projectDbHelper.queryProjectByProId(String.valueOf(epsid));
		viewTitle.setBaseTitleLeft1Btn(0).setBaseTitleRight1Btn(0)
				.setBaseTitleLeft1Btn(0).setBaseTitleText("待拍摄-"+projectHead.getPro_caption());
	}

	private void setListener() {
		mainGv.setOnItemClickListener(onItemClickListener);
	}

	/** 相册点击事件，进入对应的待拍摄事件界面 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			intent.putExtra(TodoShotActivity.projectIdParam, 
					Integer.parseInt(todoAlbums.get(position).getProject_id()));
			intent.putExtra(TodoShotActivity.albumIdParam, 
					todoAlbums.get(position).getAlbum_value());
			intent.setClass(TodoAlbumSelectActivity.this,
					ForShootingEventActivity.class);
			startActivity(intent);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the adapter, project and list references when the screen is destroyed.
		adapterGv = null;
		if (todoAlbums != null) {
			projectHead = null;
			albums.clear();
			albums = null;
			todoAlbums.clear();
			todoAlbums = null;
		}
		System.gc();
	}

}
