/*
 * Lists every project from ProjectDbHelper in a grid and, each time the screen resumes, fills a
 * per-project count for the adapter. When projectInt is 1, the count is TodayPlaneModel rows; when
 * it is 2, it is unread InfoModel rows. Tapping a project saves it as current, both in preferences
 * and on the app object, then opens the screen chosen by projectInt. The two dialog buttons open
 * NewShotActivity for the current project, with or without a model. The intent extras must be read
 * before the title is built, and the adapter must exist before onResume fills the counts.
 */
package com.valdania.Shot.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.adapter.ProjectSelectGvAdapter;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.view.SelectDialog;
import com.valdania.Shot.view.ViewTitle;
import com.valdania.model.InfoModel;
import com.valdania.model.TodayPlaneModel;

import java.util.ArrayList;
import java.util.List;

public class ProjectSelectActivity extends ActivityProgressBase implements
		View.OnClickListener, Dbutiljar.DbUpdateListener {

	public final static String TITLE = "title";
	private GridView mainGv;
	MyApp app = null;
	private ProjectSelectGvAdapter adapterGv;
	private List<ProjectHead> projects;
	private SelectDialog modelSelectDialog;
	private ProjectHead currentProject = null;
	private String title;
	SharedPreferences sharedPreferences;
	private int projectInt = 1;// from,0:other 1:toDayPlay 2:info
	/**
	 * Count strings shared by reference with the grid adapter, so setDate refills this same list
	 * instead of replacing it; entry i belongs to projects.get(i).
	 */
	private List<String> sums = new ArrayList<String>();
	List<InfoModel> inFodate = null;
	List<TodayPlaneModel> toDayPlandate = null;
	Dbutiljar dbutiljar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_project_select);
		dbutiljar = Dbutiljar.create(this, 3, this);
		// Extras are read first because initTitle builds its text from title.
		getExtra();
		initDialog();
		initTitle();
		findViewById();
		setListener();

		app = (MyApp) getApplication();
		ProjectDbHelper helper = new ProjectDbHelper(this);
		// The returned list is both the grid's data and the lookup for clicks, since onItemClick
		// reads projects.get(position).
		projects = helper.queryProsByField(null, null);

		adapterGv = new ProjectSelectGvAdapter(this, projects, sums);
		mainGv.setAdapter(adapterGv);
	}

	private void initDialog() {
		modelSelectDialog = new SelectDialog(this);
		modelSelectDialog.initDialog("选择拍摄方式", "直接拍摄", "选择样板拍摄", this, this);
	}

	private void findViewById() {
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		int screenWidth = defaultDisplay.getWidth();
		// Six columns across the screen, e.g. a 720 px width gives 120 px columns with 6 px
		// spacing.
		int gvWidth = screenWidth / 6;
		mainGv = (GridView) findViewById(R.id.gv_main);
		mainGv.setColumnWidth(gvWidth);
		mainGv.setHorizontalSpacing(gvWidth / 20);
		mainGv.setVerticalSpacing(gvWidth / 20);
	}

	private void initTitle() {
		ViewTitle baseTitle = null;
		if (this.getBaseTitle() instanceof ViewTitle) {
			baseTitle = (ViewTitle) this.getBaseTitle();
		}
		baseTitle.setBaseTitleText(title + "-项目选择").setBaseTitleLeft1Btn(0);

	}

	private void setListener() {
		mainGv.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped project is stored as current before the next activity is launched.
			currentProject = projects.get(position);
			setCurrentPro();
			if (projectInt == 1) {
				Intent intent = new Intent(ProjectSelectActivity.this,
						TodayPlayActivity.class);
				startActivity(intent);
			} else if (projectInt == 2) {
				Intent intent = new Intent(ProjectSelectActivity.this,
						InfoActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(ProjectSelectActivity.this,
						TodoAlbumSelectActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		// Both dialog buttons start NewShotActivity with type "new" for currentProject and differ
		// only in the useModel flag.
		case R.id.btn_select_up:// 直接
			modelSelectDialog.dismiss();
			setCurrentPro();
			intent.putExtra("type", "new");
			intent.putExtra("useModel", false);
			intent.putExtra("projectId", currentProject.getPro_id());
			intent.setClass(this, NewShotActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_select_down:// 样板
			modelSelectDialog.dismiss();
			setCurrentPro();
			intent.putExtra("type", "new");
			intent.putExtra("useModel", true);
			intent.putExtra("projectId", currentProject.getPro_id());
			intent.setClass(this, NewShotActivity.class);
			startActivity(intent);
			break;
		case R.id.title_left1_layout:
			this.finish();
			break;
		}
	}

	private void setCurrentPro() {

		// Writes the id under currentProId in the private "share" file; commit writes
		// synchronously, then the same project is handed to the app object.
		sharedPreferences = getSharedPreferences("share", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("currentProId", currentProject.getPro_id());
		editor.commit();
		app.setCurrentPro(currentProject);
	}

	@Override
	protected void onDestroy() {
		adapterGv = null;
		currentProject = null;
		// sums is cleared only inside this branch.
		if (projects != null) {
			sums.clear();
			sums = null;
			projects.clear();
			projects = null;
		}
		if (toDayPlandate != null) {
			toDayPlandate.clear();
			toDayPlandate = null;
		}
		if (inFodate != null) {
			inFodate.clear();
			inFodate = null;
		}

		super.onDestroy();
		System.gc();
	}

	private void getExtra() {
		// Bundle.getInt returns 0 when the key is absent.
		this.projectInt = this.getIntent().getExtras()
				.getInt("TOPROJECTSELECTACT");
		title = this.getIntent().getExtras().getString("title");
	}

	private void setDate() {	
		// Runs one query per project, e.g. two projects with 3 and 0 matching rows give sums ["3",
		// "0"].
		if (projectInt == 1) {
			toDayPlandate = new ArrayList<TodayPlaneModel>();
			sums.clear();
			for (int i = 0; i < projects.size(); i++) {
				toDayPlandate = dbutiljar
						.findAllByWhere(TodayPlaneModel.class, "epsid='"
								+ projects.get(i).getPro_id() + "'");
				int sum = toDayPlandate.size();
				sums.add(sum + "");
			}
		} else if (projectInt == 2) {
			sums.clear();
			inFodate = new ArrayList<InfoModel>();
			for (int i = 0; i < projects.size(); i++) {
				inFodate = dbutiljar.findAllByWhere(InfoModel.class, "epsid='"
						+ projects.get(i).getPro_id() + "' and readflag = '2'");
				int sum = inFodate.size();
				sums.add(sum + "");
			}
		}

		// Runs for every projectInt; for values other than 1 and 2 the grid redraws with sums
		// unchanged.
		adapterGv.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so adapterGv exists, and the counts are recomputed whenever
		// the screen returns to the front.
		setDate();
		
	}

	/**
	 * Required by Dbutiljar.DbUpdateListener; the body is empty, so this upgrade callback does no
	 * work.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}

}
