/*
 * Lists the user's non-template projects in a grid and lets the user open one for shooting, wipe
 * one back into a template, or create one by claiming a template. Tapping a cell stores that
 * project as current, both in the "share" preferences and in the application object, then starts
 * NewShotActivity with its id. A long press asks for confirmation; clearPro then deletes the
 * project's data and folders, renames its row to the template name and posts message 101 so the
 * handler reloads the grid. The title's right button opens a dialog that turns the first matching
 * template into a new project.
 */
package com.valdania.Shot.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.adapter.ProjectSelectGvAdapter;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.bean.ValueBean;
import com.valdania.Shot.db.DatabaseHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.utils.FileUtil;
import com.valdania.Shot.utils.SharedUtil;
import com.valdania.Shot.view.SelectDialog;
import com.valdania.Shot.view.ViewTitle;
import com.valdania.model.InfoModel;
import com.valdania.model.TodayPlaneModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewProjectSelectActivity extends ActivityProgressBase implements
		View.OnClickListener, Dbutiljar.DbUpdateListener {

	private GridView mainGv;
	private ProjectSelectGvAdapter adapterGv;
	/**
	 * The same list is handed to the grid adapter, so a grid position indexes straight into it in
	 * the click handlers.
	 */
	private List<ProjectHead> projects;
	private SelectDialog modelSelectDialog;
	Dialog addProDialog;
	Dbutiljar dbutiljar;

	MyApp app = null;

	/**
	 * Holds the last cell tapped or long-pressed; setCurrentPro and the two select-dialog branches
	 * read it, so a cell must be chosen before they run.
	 */
	private ProjectHead currentProject = null;
	/**
	 * Handed to every adapter built here and cleared in onDestroy; nothing in this class adds to
	 * it.
	 */
	private List<String> sums = new ArrayList<String>();
	SharedPreferences sharedPreferences;

	ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_select);
		// The activity is passed as the update listener, and its onUpgrade below is empty.
		dbutiljar = Dbutiljar.create(this, 3, this);
		
		initDialog();
		initTitle();
		findViewById();
		setListener();
		
		app = (MyApp) getApplication();
		// Rows whose epsName contains the template marker are left out; every grid query in this
		// class uses the same filter.
		projects = projectDbHelper.queryProsByField2("epsName not like '%模板工程%'",
				null);
		adapterGv = new ProjectSelectGvAdapter(this, projects, sums);
		mainGv.setAdapter(adapterGv);
	}

	private void initDialog() {
		modelSelectDialog = new SelectDialog(this);
		// The dialog's buttons call back into onClick, where btn_select_up launches with useModel
		// false and btn_select_down with useModel true.
		modelSelectDialog.initDialog("选择拍摄方式", "直接拍摄", "选择样板拍摄", this, this);
	}

	private void findViewById() {

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Columns take a sixth of the screen width and gaps a twentieth of a column: a 1080 px
		// screen gives 180 px columns and 9 px gaps.
		int w = width / 6;
		mainGv = (GridView) findViewById(R.id.gv_main);
		mainGv.setColumnWidth(w);
		mainGv.setHorizontalSpacing(w / 20);
		mainGv.setVerticalSpacing(w / 20);

	}

	private void initTitle() {
		ViewTitle viewTitle = null;
		if (getBaseTitle() instanceof ViewTitle) {
			viewTitle = (ViewTitle) getBaseTitle();
		}
		// The right button's clicks go to onClick, whose title_right4_layout case opens the
		// create-project dialog.
		viewTitle.setBaseTitleText(R.string.new_shot_select_project)
				.setBaseTitleLeft1Btn(0);
		viewTitle
				.setBaseTitleRight4Btn(0)
				.setBaseTitleRight4Text("新建工程")
				.setBaseTitleRight4BtnImage(R.drawable.edit_select_all, this);

	}

	private void setListener() {

		mainGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentProject = projects.get(position);

				// The project is saved as current before launching; this path sends no useModel
				// extra, unlike the select-dialog branches.
				setCurrentPro();

				Intent intent = new Intent();
				intent.putExtra("type", "new");
				intent.putExtra("projectId", currentProject.getPro_id());
				intent.setClass(NewProjectSelectActivity.this,
						NewShotActivity.class);
				startActivity(intent);

			}
		});

		mainGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				currentProject = projects.get(position);
				new AlertDialog.Builder(NewProjectSelectActivity.this)
						.setTitle("删除")
						.setMessage("你确定要删除此工程吗，删除后数据不可恢复")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// If clearPro throws, the exception is dropped and the
										// steps after the failing one, including the toast and the
										// reload message, do not run.
										try {
											clearPro(currentProject);
										} catch (Exception e) {
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
				// Returning true consumes the long press, so the plain item click does not also
				// fire.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.btn_select_up:
			modelSelectDialog.dismiss();
			setCurrentPro();
			intent.putExtra("type", "new");
			intent.putExtra("useModel", false);
			intent.putExtra("projectId", currentProject.getPro_id());
			intent.setClass(NewProjectSelectActivity.this, NewShotActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_select_down:
			modelSelectDialog.dismiss();
			setCurrentPro();
			intent.putExtra("type", "new");
			intent.putExtra("useModel", true);
			intent.putExtra("projectId", currentProject.getPro_id());
			intent.setClass(NewProjectSelectActivity.this, NewShotActivity.class);
			startActivity(intent);
			break;

		case R.id.title_left1_layout:
			this.finish();
			break;

		case R.id.title_right4_layout:
			showSelectTypeDialog();
			break;

		default:
			break;
		}
	}

	private void setCurrentPro() {
		// commit writes synchronously, so the stored id is in place before the caller starts the
		// next activity.
		sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("currentProId", currentProject.getPro_id());
		editor.commit();

		app.setCurrentPro(currentProject);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		adapterGv = null;
		modelSelectDialog = null;
		currentProject = null;
		if (projects != null) {
			projects.clear();
			sums.clear();
			sums = null;
			projects = null;
		}

		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("刷新界面");
	}

	// 101：重新加载工程列表
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 101) {
				// The list reference is replaced, so a fresh adapter is built rather than
				// notifying the old one.
				projects = projectDbHelper.queryProsByField2(
						"epsName not like '%模板工程%'", null);
				adapterGv = new ProjectSelectGvAdapter(
						NewProjectSelectActivity.this, projects, sums);
				mainGv.setAdapter(adapterGv);
			}
		}
	};

	/**
	 * Messages go through the handler and run on the looper after the current callback returns, so
	 * clearPro finishes before the grid reloads.
	 */
	private void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		myHandler.sendMessage(msg);
	}

	/**
	 * 清空工程数据，并将其恢复为模板工程
	 * 
	 * @param currentProject
	 */

	protected void clearPro(ProjectHead currentProject) {

		// This string id keys every deletion and both folder paths; for id 7 the folders are the
		// project image path and the standard image path, each followed by "7".
		String closedProId = String.valueOf(currentProject.getPro_id());
		PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);
		EventDbHelper eventDbHelper = new EventDbHelper(this);
		photoDbHelper.deletePhotosByProId(closedProId);
		eventDbHelper.deleteEventsByProId(closedProId);

		
		//删除计划
		dbutiljar.deleteByWhere(TodayPlaneModel.class, "epsid='"+closedProId+"'");
		dbutiljar.deleteByWhere(InfoModel.class, "epsid='"+closedProId+"'");

		
		DatabaseHelper db = new DatabaseHelper(this);
		SQLiteDatabase sql = db.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("epsName", "模板工程");
		String[] str = { closedProId };
		// Restoring the template name hides the row from the grid and lets the create dialog's
		// template queries match it again.
		sql.update("PROJECT", values, "proId=? ", str);
		db.close();


		File file = new File(ValueBean.getProjectImagePath() + closedProId);
		File modelFile = new File(ValueBean.getStandardImagePath() + closedProId);
		// Directory contents are removed first because File.delete only removes an empty
		// directory.
		FileUtil.delAllFiles(file.getPath());
		FileUtil.delAllFiles(modelFile.getPath());
		if (file.exists())
			file.delete();
		if (modelFile.exists())
			modelFile.delete();
		Toast.makeText(this, "已成功清理" + currentProject.getEps_name(),
				Toast.LENGTH_SHORT).show();

		sendMsg(101, null);
	}

	
	
	/**
	 * Defaults match the spinner's first item and the "y" department, so confirming without
	 * touching the spinner still has a type.
	 */
	String protypename = "变电";
	String prodepname = "业主项目部";

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	private void showSelectTypeDialog() {
		// A new dialog is built only when none is showing, so repeated taps cannot stack dialogs.
		if (addProDialog == null || !addProDialog.isShowing()) {
			addProDialog = new Dialog(this, R.style.mydialog);
			LinearLayout lay = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.dialog_select_type, null);
			final EditText et_proname = (EditText) lay
					.findViewById(R.id.et_proname); // 工程名称
			TextView tv_typename = (TextView) lay.findViewById(R.id.tv_typename); // 类型名称

			// A missing value falls back to "y"; any value other than "y" or "j" selects the
			// construction department.
			String deptype = SharedUtil.getStringValue("PRO_DEP_TYPE", "y"); // 部门类型
			if (deptype.equals("y")) {
				prodepname = "业主项目部";
			} else if (deptype.equals("j")) {
				prodepname = "监理项目部";
			} else {
				prodepname = "施工项目部";
			}
			tv_typename.setText(prodepname);

			Spinner spinner = (Spinner) lay.findViewById(R.id.spinner);
			// 数据
			List<String> data_list = new ArrayList<String>();
			data_list.add("变电");
			data_list.add("线路");
			data_list.add("电缆");
			// 适配器
			ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, data_list);
			// 设置样式
			arr_adapter.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item);
			// 加载适配器
			spinner.setAdapter(arr_adapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions follow the order of data_list; any other position leaves the
					// previous type in place.
					if (position == 0) {
						protypename = "变电";
					} else if (position == 1) {
						protypename = "线路";
					}
					else if (position == 2) {
						protypename = "电缆";
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			Button btn_sure = (Button) lay.findViewById(R.id.btn_sure); // 确认
			Button btn_cancel = (Button) lay.findViewById(R.id.btn_cancel); // 取消
			btn_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String proname = et_proname.getText().toString();
					// Checks run in order and the first failure shows its toast and stops, leaving
					// the dialog open.
					if (TextUtils.isEmpty(proname)) {
						Toast.makeText(NewProjectSelectActivity.this,
								"工程名称不能为空", Toast.LENGTH_LONG).show();
						return;
					} 
					else if(!FileUtil.checkFName(proname)){ 
						Toast.makeText(NewProjectSelectActivity.this,
								"工程名称不能包含空格与\\/:*?\"<>|特殊符号", Toast.LENGTH_LONG).show();
						return;
					}
					else if (TextUtils.isEmpty(protypename)) {
						Toast.makeText(NewProjectSelectActivity.this,
								"工程类型不能为空", Toast.LENGTH_LONG).show();
						return;
					} else if (TextUtils.isEmpty(prodepname)) {
						Toast.makeText(NewProjectSelectActivity.this,
								"项目部名称不能为空", Toast.LENGTH_LONG).show();
						return;
					} else if (projectDbHelper.queryProsByField2(
							"epsName=?", new String[]{proname}).size() > 0){ 
						Toast.makeText(NewProjectSelectActivity.this,
								"工程名称已存在，请更换工程名称", Toast.LENGTH_LONG).show();
					} else {

						ProjectHead projectHead = new ProjectHead();

						projectHead.setPro_name(proname);
						// Each type label maps to the proType value stored for templates of that
						// type; with no match the type stays at the bean's default.
						if (protypename.equals("变电")) {
							projectHead.setPro_type(23);
						} else if (protypename.equals("线路")) {
							projectHead.setPro_type(13);
						}
						else if (protypename.equals("电缆")) {
							projectHead.setPro_type(11);
						}
 

						List<ProjectHead> tmp_projects;
						// Construction templates are matched by "施工" anywhere in proName; the
						// other departments use the full department name, for example proName like
						// '%业主项目部%' for "y".
						if (prodepname.equals("施工项目部")) {
							tmp_projects = projectDbHelper
									.queryProsByField2("proType=? and epsName like '%模板工程%' and proName like '%施工%'",
											new String[] { projectHead.getPro_type() + "" });
						} else{
							tmp_projects = projectDbHelper
									.queryProsByField2("proType=? and epsName like '%模板工程%' and proName like '%"+prodepname+"%'",
											new String[] { projectHead.getPro_type() + "" });
						}
						DatabaseHelper db = new DatabaseHelper(NewProjectSelectActivity.this);
						SQLiteDatabase sql = db.getWritableDatabase();
						// 有模板工程
						if (tmp_projects.size() > 0) {
							// Only the first matching template is claimed; once epsName is
							// overwritten with the new name it loses the template marker and
							// appears in the grid.
							ProjectHead tp_projectHead = tmp_projects.get(0);
							tp_projectHead.setPro_caption(proname+prodepname);
							tp_projectHead.setEps_name(proname);
							// 修改模板信息
							ContentValues values = new ContentValues();
							values.put("proCaption", tp_projectHead.getPro_caption());
							values.put("epsName", tp_projectHead.getEps_name());
							// Timestamp is stored in milliseconds since the epoch.
							values.put("createdTimeStamp", System.currentTimeMillis()); // 创建时间
							sql.update("PROJECT", values, "proId=?", new String[] { tp_projectHead.getPro_id() + "" });

							ContentValues values2 = new ContentValues();
							values2.put("epsCaption", proname); //工程名称
							// The EPS row linked through epsId gets the same name, so both tables
							// carry the new project name.
							sql.update("EPS", values2, "epsId=?", new String[] { tp_projectHead.getEps_id() + "" });
							
						} else{
							
							List<ProjectHead> tmp_projects2 = projectDbHelper
									.queryProsByField2("proType=? ",
											new String[] { projectHead.getPro_type() + "" });
							
							// The count covers every project of this type, templates included, and
							// the limit message shows only when it equals exactly 10.
							if(tmp_projects2.size() == 10){
								Toast.makeText(NewProjectSelectActivity.this,
										"您创建的工程项目已达到上限",
										Toast.LENGTH_LONG).show(); 
							}
							else
								Toast.makeText(NewProjectSelectActivity.this,
									"模板正在创建中，请稍后...",
								Toast.LENGTH_LONG).show();
						}
						 
						// Past validation, every branch closes the dialog and reloads the grid,
						// including the branches that claimed no template.
						db.close();
						addProDialog.dismiss();
						projects = projectDbHelper.queryProsByField2(
								"epsName not like '%模板工程%'", null);
						adapterGv = new ProjectSelectGvAdapter(NewProjectSelectActivity.this,
								projects, sums);
						mainGv.setAdapter(adapterGv);
					} 
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					addProDialog.dismiss();
				}
			});
			addProDialog.setCanceledOnTouchOutside(false);
			addProDialog.setContentView(lay);
			addProDialog.show();
		}
	}
}
