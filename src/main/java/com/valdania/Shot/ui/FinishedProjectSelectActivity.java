/*
 * Shows a grid of finished photo projects and runs actions on them. Projects whose epsName
 * contains the template label are left out of the grid. Tapping a project opens its dates screen.
 * The title buttons clear events whose photos all have status 3, export the photos of checked
 * projects into folders named after album captions, toggle every check, or queue photos for
 * upload. When CHARGE is 1, a long press packs one project into a password-protected zip with a
 * JSON index. Background work runs in AsyncTasks that report to the UI through mHandler message
 * codes 0 to 4. The loadingDialog and exportProjects fields are shared between those tasks and the
 * handler.
 */
package com.valdania.Shot.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Spinner;
import android.widget.Toast;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.adapter.FinishProjectSelectGvAdapter;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.utils.Common;
import com.valdania.Shot.utils.CompressUtil;
import com.valdania.Shot.utils.FileUtil;
import com.valdania.Shot.utils.NetWorkUtil;
import com.valdania.Shot.utils.PhotoUploadTask;
import com.valdania.Shot.utils.SharedUtil;
import com.valdania.Shot.view.LoadingDataDialog;
import com.valdania.Shot.view.ProgressDialog;
import com.valdania.Shot.view.ViewTitle;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择已拍完成的照片工程
 *
 */
public class FinishedProjectSelectActivity extends ActivityProgressBase implements View.OnClickListener {

	private GridView mainGv;
	private List<ProjectHead> projects; //所有工程
	private FinishProjectSelectGvAdapter adapterGv;
	private List<ProjectHead> exportProjects; //要导出照片的所有工程
	/**
	 * Flipped by each select-all tap and reset to false by handler code 3 after an export, so the
	 * next tap checks every project again.
	 */
	boolean allCheck ;//全选标志
	SharedPreferences sharedPreferences;
	MyApp app = null;
    /**
     * Created by handler codes 0 and 2 and dismissed and nulled by codes 1 and 3, so a task's
     * start message has to be handled before its end message.
     */
    private LoadingDataDialog loadingDialog = null;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_select);

		initTitle();
		findViewById();
		setListener();

        // Replaces the MyApp instance made with new in initTitle by the real application object.
        app = (MyApp) getApplication();
		ProjectDbHelper dbHelper = new ProjectDbHelper(this);
		//-不显示模板工程
		projects = dbHelper.queryProsByField2("epsName not like '%"+ "模板工程" +"%'", null);
		// The adapter gets the same list object, so check flags set on these ProjectHead objects
		// are the ones loadExportPhotos reads later.
		adapterGv = new FinishProjectSelectGvAdapter(this, projects);
		mainGv.setAdapter(adapterGv);		

	}
	
	private void findViewById() {

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Each column is one sixth of the screen width, and spacing is a twentieth of that; e.g.
		// width 1080 gives w = 180 and spacing 9 (integer division).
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

		viewTitle.setBaseTitleLeft1Btn(View.VISIBLE).setBaseTitleLeft1Btn(View.VISIBLE);
		viewTitle.setBaseTitleText(R.string.finished_shot_select_project);
		
		viewTitle.setBaseTitleRight2Btn(View.GONE).setBaseTitleRight2Text("导出");
		viewTitle.setBaseTitleRight2BtnImage(R.drawable.export_btn1, this);
		viewTitle.setBaseTitleRight3Btn(View.GONE).setBaseTitleRight3Text("全选");
		viewTitle.setBaseTitleRight3BtnImage(R.drawable.edit_select_all, this);

        viewTitle.setBaseTitleRight4Btn(View.VISIBLE).setBaseTitleRight4Text("上传所有照片");
        viewTitle.setBaseTitleRight4BtnImage(R.drawable.edit_select_all, this);

        // Export (right2) and select-all (right3) stay hidden unless CHARGE is non-zero, while the
        // upload button (right4) is shown in every case.
        app = new MyApp();
        if(app.CHARGE!=0)
        {
            viewTitle.setBaseTitleRight2Btn(View.VISIBLE);
            viewTitle.setBaseTitleRight3Btn(View.VISIBLE);
        }
	}

	private void setListener() {
		mainGv.setOnItemClickListener(onItemClickListener);

        // The long-press packing dialog needs CHARGE to equal exactly 1, a narrower test than the
        // non-zero one that shows the export buttons.
        if(new MyApp().CHARGE == 1)
        {
            mainGv.setOnItemLongClickListener(onItemLongClickListener);
        }
	}

    /**
     * ITEM CLICK EVENT
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            Intent intent = new Intent();
            // position indexes projects directly because the adapter was built from this same
            // list.
            intent.putExtra("projectId",projects.get(position).getPro_id());
            intent.setClass(FinishedProjectSelectActivity.this, FinishDatesActivity.class);
            FinishedProjectSelectActivity.this.startActivity(intent);

        }
    };

    /**
     * ITEM LONG CLICK EVENT
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {

            showExportDialog(projects.get(position));
            return true;
        }

    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left1_layout:
			finish();
			break;
		case R.id.title_right1_layout:
			// Starts the background clean-up; progress and the result count come back as handler
			// codes 0 and 1.
			doClear();
			break;
		case R.id.title_right2_layout:
			// The prompt shows the default export folder; its existing contents are deleted in
			// loadExportPhotos only after the user confirms.
			String exportUrl =Environment.getExternalStorageDirectory().getPath()+ "/电力拍摄";
			File file = new File(exportUrl);
			String msg = String.format("确定导出到 %s 目录吗?", file.getPath());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg)
			.setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					loadExportPhotos();
				}
			})
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
            break;
        case R.id.title_right3_layout:
            // Each tap alternates between checking and unchecking all projects, whatever single
            // checks were set before.
            allCheck = !allCheck;
            setProjectCheck(allCheck);
            break;

        case R.id.title_right4_layout:
            showUploadPhotoDialog();
            break;

            default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 1 with a PATH extra exports to that folder instead.
		// exportPhotos still reads exportProjects, so nothing is copied unless that list was
		// filled beforehand.
		if(resultCode==RESULT_OK&&requestCode==1){
			if(data!=null){
				String path = data.getStringExtra("PATH");
				exportPhotosAsyncTask(path);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Selection mode passed to queryAllPhotoUpload: 1 for the first spinner entry and 2 for the
	 * second. As a field, it keeps its last value between dialog openings until the spinner
	 * reports a new selection.
	 */
	int num=1;
    /**
     * Kept as a field so the button listeners created below can dismiss it.
     */
    Dialog dialog;
	public void showUploadPhotoDialog()
    {
        dialog = new Dialog(this, R.style.mydialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_uploadphoto, null);
        Button btn_sure = (Button) view.findViewById(R.id.btn);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Spinner spinner =(Spinner) view.findViewById(R.id.spinner);
        List<String> data_list = new ArrayList<String>();
        data_list.add("未上传照片");
        data_list.add("所有照片");

        ArrayAdapter<String> arr_adapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);
        //为适配器设置下拉列表下拉时的菜单样式。
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将适配器添加到下拉列表上
        spinner.setAdapter(arr_adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0)
                {
                    num = 1;
                }
                else if(position==1)
                {
                    num = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first; the database reads and queueing that follow run on
                // the UI thread.
                dialog.dismiss();

                PhotoDbHelper photoDbHelper = new PhotoDbHelper(FinishedProjectSelectActivity.this);
                List<PhotoBean> beans = photoDbHelper.queryAllPhotoUpload(num);
                if(beans.size()>0)
                {
                    for(PhotoBean bean:beans)
                    {
                        // Each photo is written back with status 2 before it is added to the
                        // PhotoUploadTask queue, using a new PhotoDbHelper for every update.
                        bean.setStatus(2);
                        new PhotoDbHelper(FinishedProjectSelectActivity.this).updatePhoto(bean);
                        PhotoUploadTask.instance().addToQueue(bean);
                    }
                    Toast.makeText(FinishedProjectSelectActivity.this,"已将所有照片添加到上传队列中",Toast.LENGTH_LONG).show();
                }
                else
                {
                    // This message is shown for an empty result in either mode, including mode 2.
                    Toast.makeText(FinishedProjectSelectActivity.this,"当前没有未上传照片",Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

	//上传尚未上传过的工程目录树，成功后记录已上传的工程id
	private boolean uploadTreeToLocal() {
		// Stays true when every project is already recorded, because no upload is tried then. It
		// becomes false on a failed upload or when there are no albums.
		boolean success = true;
		ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
		ArrayList<ProjectHead> projectHeads = projectDbHelper.queryProject();
		ArrayList<ProjectHead> allProjects = new ArrayList<ProjectHead>();
		// Iterating this copy lets already-uploaded projects be removed from projectHeads without
		// changing the list being looped over.
		for (ProjectHead projectHead : projectHeads) {
			allProjects.add(projectHead);
		}
		String uploadedIds = SharedUtil.getStringValue("proml", "");
		String proIds = "";
		for (ProjectHead projectHead : allProjects) {
			// The match is String.contains on the stored text. For example, stored "3,12" matches
			// project 12 and also project 1 or 2.
			if (uploadedIds.contains(String.valueOf(projectHead.getPro_id()))) {
				projectHeads.remove(projectHead);
			}
			// proIds collects every project, including ones already recorded, so a successful save
			// replaces "proml" with the full comma-joined set, e.g. "3,7,12".
			proIds += projectHead.getPro_id() + ",";
		}
		if (proIds.length() > 0) {
			proIds = proIds.substring(0, proIds.length() - 1);
		}
		if (projectHeads.size() > 0) {
			AlbumDbHelper albumDbHelper = new AlbumDbHelper(this);
			List<AlbumCache> albums = albumDbHelper.queryAllAlbums();
			if (albums.size() > 0) {
				// The stored IDs and the "shumulu" flag change only when uploadAlbumData returns
				// exactly "ok".
				if (NetWorkUtil.uploadAlbumData(this, albums, projectHeads).equals("ok")) {
					SharedUtil.saveStringValue("proml", proIds);
					SharedUtil.saveBooleanValue("shumulu", true);
				} else {
					success = false;
				}
			} else {
				success = false;
			}
		}
		return success;
	}

	private void loadExportPhotos() {
		// Rebuilt on each call, so only projects checked at the moment of confirmation are
		// exported.
		if (exportProjects != null) {
			exportProjects.clear();
			exportProjects = null;
		}

		exportProjects = new ArrayList<ProjectHead>();
		if (projects != null) {

			int length = projects.size();
			for (int i = 0; i < length; i++) {
				ProjectHead pro = projects.get(i);
				if (pro.isCheck()) {
					exportProjects.add(pro);
				}
			}

			if (exportProjects != null && exportProjects.size() > 0) {
				String path = Environment.getExternalStorageDirectory().getPath() + "/" + "电力拍摄";
				File file = new File(path);
				// An existing folder is emptied through FileUtil.delAllFiles and a missing one is
				// created, so each default export starts from an empty folder.
				if (file.exists())
					FileUtil.delAllFiles(path);
				else
					file.mkdirs();

				exportPhotosAsyncTask(path);
			} else {
				Toast.makeText(this, "请选择要导出的工程", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void exportPhotosAsyncTask(final String path) {
		new AsyncTask<String, Integer, String>() {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Code 3 clears checks and closes the dialog before code 4 shows the success
				// toast. Both go through the handler queue in that order.
				sendMsg(3, null);

				if (result != null && result.equals("true")) {
					sendMsg(4, null);
				}
			}

			@Override
			protected String doInBackground(String... params) {
				// Posting through mHandler lets the loading dialog be created on the thread that
				// owns the handler rather than this worker thread.
				sendMsg(2,null);
				exportPhotos(path);
				// The result is "true" whenever exportPhotos returns, so the success toast does
				// not depend on how many files were copied.
				return "true";
			}
		}.execute("exportPhotos");
	}

	private void exportPhotos(String path) {
		AlbumDbHelper albumDbHelper = new AlbumDbHelper(this);
		PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);

		// Returns early when no export list was prepared, e.g. when export arrives through
		// onActivityResult without a selection.
		List<ProjectHead> toExport = exportProjects;
		if (toExport == null)
			return;
		for (ProjectHead pro : toExport) {
			int pro_id = pro.getPro_id();
			String pro_name = pro.getPro_caption();
			File file;

			List<AlbumCache> modelAlbums = albumDbHelper.queryModelAlbumsByProId(pro_id);
			for (AlbumCache album : modelAlbums) {
				// Only leaf albums get folders here, so the full folder tree exists even for
				// albums that hold no photos.
				if (!album.isHasChild()) {
					String albumTree = album.getAlbum_value();
					// album_value is a dotted ID path. For example, "5.17.42" becomes "A/B/C/"
					// from the three captions, and IDs with no album row are skipped.
					String[] albumIds = albumTree.split("\\.");
					String sub_dirs = "";
					for (String albumId : albumIds) {
						AlbumCache tempAlbum = albumDbHelper.queryAlbumByAlbumId(albumId);
						if (tempAlbum != null) {
							String caption = tempAlbum.getAlbum_caption();
							sub_dirs += caption + "/";
						}
					}

					String mToPath = path + "/" + pro_name + "/" + sub_dirs;
					file = new File(mToPath);
					if (!file.exists())
						file.mkdirs();
				}
			}
			
			// Only photos matching status 3 for this project are copied.
			List<PhotoBean> photos = photoDbHelper.queryPhotosByProjectId(pro_id, 3);
			for (PhotoBean photo : photos) {
				String photoTree = photo.getT_projectTree_id_album();
				String[] photoIds = photoTree.split("\\.");

				String folds = "";
				for (String photoId : photoIds) {
					AlbumCache tempAlbum = albumDbHelper.queryAlbumByAlbumId(photoId);
					if (tempAlbum != null) {
						String caption = tempAlbum.getAlbum_caption();
						folds += caption + "/";						
					}
				}

				String photoDir = path + "/" + pro_name + "/" + folds;
				file = new File(photoDir);
				if (!file.exists())
					file.mkdirs();

				// to be sure that photo file exists
				int count = 0;
				String photoPaths = photo.getPhoto_Path();
				// One record can hold several files separated by "|", and each existing file is
				// copied separately.
				String[] images = photoPaths.split("\\|");
				if (images != null && images.length > 0) {
					for (String fromPath : images) {
						if (new File(fromPath).exists()) {
							String photoName = photo.getPhoto_Name();
							// The index suffix counts every listed path, missing ones included.
							// For "a|b|c" with b missing, the copies are name.jpg and name2.jpg.
							if (count > 0) {
								photoName += count;
							}

							FileUtil.copyFile(fromPath,	String.format("%s%s.jpg", photoDir, photoName));
						}

						count++;
					}
				}
			}
		}
	}

	private void setProjectCheck(boolean isCheck) {
		if (projects != null) {
			int length = projects.size();
			for (int i = 0; i < length; i++) {
				ProjectHead pro = projects.get(i);
				pro.setCheck(isCheck);
			}
			// The grid is refreshed so the new check states become visible.
			adapterGv.notifyDataSetChanged();
		} else {
			return;
		}
	}

    private void doClear() {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                sendMsg(1, result);
            }

            @Override
            protected String doInBackground(String... params) {
                sendMsg(0,null);

                EventDbHelper eventDbHelper = new EventDbHelper(FinishedProjectSelectActivity.this);
                PhotoDbHelper photoDbHelper = new PhotoDbHelper(FinishedProjectSelectActivity.this);

                // An event with no photos keeps isNeedDelete true, so it is deleted and counted as
                // well.
                boolean isNeedDelete = true;
                int count = 0;
                List<PhotoBean> photos = new ArrayList<PhotoBean>();
                List<EventCache> events = eventDbHelper.queryAllEvents();
                for (EventCache event : events) {
                    isNeedDelete = true;
                    photos.clear();
                    photos = photoDbHelper.queryPhotosByEventId(String.valueOf(event.get_id()));
                    for (PhotoBean photo : photos) {
                        // A single photo whose status is not 3 keeps the whole event, including
                        // its other photos.
                        if (photo.getStatus() != 3) {
                            isNeedDelete = false;
                            break;
                        }
                    }

                    if (isNeedDelete) {
                        count++;
                        for (PhotoBean photo : photos) {
                            String paths = photo.getPhoto_Path();
                            // Every file listed in the "|"-separated path is deleted when present,
                            // and then the photo row is removed by its ID.
                            String[] p = paths.split("\\|");
                            for (String path : p) {
                                File ff = new File(path);
                                if (ff.exists()) {
                                    ff.delete();
                                }
                            }

                            photoDbHelper.deletePhotosByPhotoId(String.valueOf(photo.get_id()));
                        }

                        eventDbHelper.deleteEventsByEventId(String.valueOf(event.get_id()));
                    }
                }

                // The count travels as a string and is parsed back to an int by handler code 1.
                return String.valueOf(count);
            }
        }.execute("doClear");
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mainGv = null;
		adapterGv = null;
		if(projects!=null){
			projects.clear();
			projects = null;
		}
		if(exportProjects!=null){
			exportProjects = null;
		}
		System.gc();
	}
	
	private void sendMsg(int what, Object obj) {
		// Used from both worker and UI threads; the message is handled later on the handler's
		// thread, not at once.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	/**
	 * Codes 0 and 1 open and close the clearing dialog, 2 and 3 open and close the exporting
	 * dialog, and 4 reports export success.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingDialog = new LoadingDataDialog(FinishedProjectSelectActivity.this, R.string.clearing);
				loadingDialog.show();
				break;

            case 1:
                // obj is the string count produced by doClear, e.g. "3" gives the toast for three
                // cleared events.
                int count = Integer.valueOf(msg.obj.toString());
                loadingDialog.dismiss();
                loadingDialog = null;
                Toast.makeText(FinishedProjectSelectActivity.this, "清理掉" + count + "个事件", Toast.LENGTH_LONG).show();
                break;			

            case 2:
                loadingDialog = new LoadingDataDialog(FinishedProjectSelectActivity.this, R.string.exporting);
                loadingDialog.show();
                break;

			case 3:
				// Resets every check and drops exportProjects after an export, so a later
				// onActivityResult export finds no list.
				allCheck = false;
				setProjectCheck(allCheck);
				
				if (exportProjects != null) {
					exportProjects.clear();
					exportProjects = null;
				}

                loadingDialog.dismiss();
                loadingDialog = null;
                break;
			case 4:
				Toast.makeText(FinishedProjectSelectActivity.this, "导出成功", Toast.LENGTH_SHORT).show();
                break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	//导出打包时，设置压缩密码
	Dialog dialog_export;
	 /**
	  * Asks for a zip password, then packs the project's photo index in the background. The
	  * progress dialog shows while it runs, and the zip list screen opens on success.
	  */
	 public void showExportDialog(final ProjectHead ph)
	    {
	        dialog_export = new Dialog(this, R.style.mydialog);
	        View view = LayoutInflater.from(this).inflate(R.layout.dialog_export, null);
	        final EditText et_password = (EditText) view.findViewById(R.id.et_ip);
	        Button btn_sure = (Button) view.findViewById(R.id.btn);
	        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
	        btn_cancel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog_export.dismiss();
	            }
	        });
	        btn_sure.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(final View v) {

	            	//工程没有照片，不允许打包
	                final List<PhotoBean> photos = new PhotoDbHelper(FinishedProjectSelectActivity.this).queryPhotosByProid(ph.getPro_id());//查询所有打包的照片
	                // This check runs before the password check, so a project without photos is
	                // rejected even if a password was typed.
	                if(photos.size()<=0)
	                {
	                    Toast.makeText(FinishedProjectSelectActivity.this,"当前工程没有照片",Toast.LENGTH_LONG).show();
	                    return;
	                }

	                final String password = et_password.getText().toString();
	                if(TextUtils.isEmpty(password))
	                {
	                    Toast.makeText(FinishedProjectSelectActivity.this,"请设置解压密码",Toast.LENGTH_LONG).show();
	                    return;
	                }
	                new AsyncTask<String,Integer,String>(){

	                    @Override
	                    protected void onPreExecute() {
	                        super.onPreExecute();
	                        // Runs on the UI thread before doInBackground, so the progress dialog
	                        // is up while the JSON and zip are built.
	                        startZipProgressDialog();
	                    }

	                    @Override
	                    protected void onPostExecute(String s) {
	                        super.onPostExecute(s);
	                        stopZipProgressDialog();
	                        dialog_export.dismiss();
	                        if(s.equals("true"))
	                        {
	                            Toast.makeText(FinishedProjectSelectActivity.this,"打包完成",Toast.LENGTH_LONG).show();
	                            startActivity(new Intent(FinishedProjectSelectActivity.this, ZipFileListActivity.class));
	                        }
	                        else
	                        {
	                            Toast.makeText(FinishedProjectSelectActivity.this,"打包出现异常",Toast.LENGTH_LONG).show();
	                        }
	                    }

	                    @Override
	                    protected String doInBackground(String... params) {
	                        JSONArray jsonArray = new JSONArray();
	                        String zip_name ;
	                        String zip_fileName;
	                        String eps_name = ph.getEps_name();
	                        // pro_type 11 uses the "电缆" label and 13 uses "线路"; every other type
	                        // uses "变电". zip_name names the folder and JSON file, and zip_fileName
	                        // names the archive.
	                        if(ph.getPro_type()==11)
	                        {
	                            zip_name =eps_name + "__电缆__" + ph.getPro_name();
	                            // The millisecond timestamp makes each archive name distinct, so
	                            // repeated packing of one project does not overwrite earlier zips.
	                            zip_fileName =eps_name + "__电缆__" + ph.getPro_name()+"__"+System.currentTimeMillis()+".zip";
	                        }
	                        else if(ph.getPro_type()==13)
	                        {
	                            zip_name =eps_name + "__线路__" + ph.getPro_name();
	                            zip_fileName =eps_name + "__线路__" + ph.getPro_name()+"__"+System.currentTimeMillis()+".zip";
	                        }
	                        else
	                        {
	                            zip_name =eps_name + "__变电__" + ph.getPro_name();
	                            zip_fileName =eps_name + "__变电__" + ph.getPro_name()+"__"+System.currentTimeMillis()+".zip";
	                        }

	                        for (PhotoBean photo : photos) {//遍历所有照片

	                            try {
	                                JSONObject jsonObject = new JSONObject();
	                                String albumpaths = photo.getT_projectTree_id_album();
	                                String[] a = albumpaths.split("\\.");
	                                String path = "";
	                                for(String s:a)
	                                {
	                                    AlbumCache album = new AlbumDbHelper(FinishedProjectSelectActivity.this).queryAlbumByAlbumId(s);
	                                    // The project test is a substring check on the tree
	                                    // string, made again for each ID in it.
	                                    if(photo.getT_projectTree_id_album().contains(ph.getPro_id()+""))//判断是否是当前工程的照片
	                                    {
	                                        if(album==null)//工程层路径获取
	                                        {
	                                            // An ID with no album row adds a folder only when it
	                                            // equals the project ID, using the epsName-based
	                                            // project folder name.
	                                            if(s.equals(ph.getPro_id()+""))
	                                            {
	                                                path+=ph.getEps_name()+"安全质量过程控制数码照片资料"+"/";
	                                            }
	                                        }
	                                        else if(album.getAlbum_level()==0)
	                                        {
	                                            // Level-0 albums are prefixed with the project
	                                            // caption, and deeper albums use their caption
	                                            // alone.
	                                            path+=ph.getPro_caption()+album.getAlbum_caption()+"数码照片"+ "/";
	                                        }
	                                        else
	                                        {
	                                            path+=album.getAlbum_caption()+"/";
	                                        }
	                                    }
	                                }
	                                // The trailing slash is removed, so "X/Y/" is stored as "X/Y".
	                                if(path.endsWith("/"))
	                                    path = path.substring(0, path.length()-1);
	                                //封装json元素
	                                jsonObject.put("people",photo.getHuman());
	                                jsonObject.put("time",Common.parseDateTime(photo.getXtime(),"yyyy-MM-dd HH:mm:ss"));
	                                // GPS and MD5 are read from the first "|"-separated file only.
	                                ExifInterface exif = new ExifInterface(photo.getPhoto_Path().split("\\|")[0]);
	                                String ss1 = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
	                                String ss2 = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
	                                // Missing or unreadable EXIF GPS values fall back to 0.0, so
	                                // gps is "0.0,0.0".
	                                float f1 = convertRationalLatLonToFloat(ss1,ss2);
	                                String ss3 = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
	                                String ss4 = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
	                                float f2 = convertRationalLatLonToFloat(ss3,ss4);
	                                jsonObject.put("gps",f1+","+f2);
	                                jsonObject.put("md5",FileUtil.getFileMD5(new File(photo.getPhoto_Path().split("\\|")[0])));
	                                jsonObject.put("photocode",photo.getPhoto_Name());
	                                new AlbumDbHelper(FinishedProjectSelectActivity.this).queryAlbumByAlbumId(photo.getT_projectTree_id_album().substring(photo.getT_projectTree_id_album().lastIndexOf(".")+1,photo.getT_projectTree_id_album().length()));
	                                jsonObject.put("path",path);
	                                jsonObject.put("proname",zip_name);
	                                jsonArray.put(jsonObject);
	                            } catch (Exception e) {
	                                // A failure on any single photo ends the whole pack with
	                                // "false", and no JSON or zip is written.
	                                return "false";
	                            }
	                        }
	                        // The JSON goes to zip/<zip_name>/data/<zip_name>.json, inside the
	                        // folder that is zipped next.
	                        String path = Environment.getExternalStorageDirectory()+"/elecShot/zip/"+zip_name+"/data/";
	                        try {
	                            writeToFile(path,zip_name,jsonArray.toString());
	                            // The whole zip/<zip_name>/ folder is compressed with the password
	                            // into zip/<zip_fileName>.
	                            CompressUtil.zip(Environment.getExternalStorageDirectory()+"/elecShot/zip/"+zip_name+"/", Environment.getExternalStorageDirectory()+"/elecShot/zip/"+ zip_fileName,password);
	                            // The password is stored under the zip's full path as key, so it
	                            // can be looked up per archive later.
	                            SharedUtil.saveStringValue(Environment.getExternalStorageDirectory()+"/elecShot/zip/"+ zip_fileName,password);
	                        } catch (IOException e) {
	                            return "false";
	                        }
	                        return "true";
	                    }
	                }.execute();

	            }
	        });
	        dialog_export.setContentView(view);
	        dialog_export.setCanceledOnTouchOutside(false);
	        dialog_export.show();
	    }
	 /**
	  * Creates the folder, then writes jsonString as UTF-8 to path + filename + ".json", replacing
	  * any existing file. Write and close errors are passed to the caller.
	  */
	 private void writeToFile(String path,String filename,String jsonString) throws IOException {
	        File f = new File(path);
	        if(!f.exists())
	        {
	            f.mkdirs();
	        }
	        // The file name is plain concatenation, so path must end with a separator; the
	        // caller's path ends in "/data/".
	        File file = new File(path+filename+".json");
	        if(!file.exists())
	        {
	            BufferedWriter bw = null;
	            try {
	                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
	                bw.write(jsonString);

	            }
	            finally {
	                if (bw != null) {
	                    bw.close();
	                }
	            }
	        }else
	        {
	            file.delete();
	            BufferedWriter bw = null;
	            try {
	                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
	                bw.write(jsonString);

	            }
	            finally {
	                if (bw != null) {
	                    bw.close();
	                }
	            }
	        }
	    }
	    ProgressDialog exportZipDialog;
	    private void startZipProgressDialog(){
	        // An existing dialog is reused; stopZipProgressDialog nulls it, so the next pack
	        // builds a new one.
	        if (exportZipDialog == null){
	            exportZipDialog = ProgressDialog.createDialog(this);
	            exportZipDialog.setCancelable(false);
	            exportZipDialog.setMessage("正在打包中，请稍后...");
	        }

	        exportZipDialog.show();
	    }

	    private void stopZipProgressDialog(){
	        if (exportZipDialog != null){
	            exportZipDialog.dismiss();
	            exportZipDialog = null;
	        }
	    }
	    /**
	     * EXIF GPS text has the form "num/den,num/den,num/den" for degrees, minutes and seconds.
	     * For "31/1,12/1,3000/100" with ref "N", the result is 31 + 12/60 + 30/3600 ≈ 31.2083.
	     */
	    private static float convertRationalLatLonToFloat( String rationalString, String ref) {
	        float result;
	        try {
	            String[] parts = rationalString.split(",");

	            String[] pair;
	            pair = parts[0].split("/");
	            // Degrees and minutes are cut to whole numbers, so fractional parts such as
	            // "12345/1000" minutes lose their fraction; only seconds keep one.
	            int degrees = (int) (Float.parseFloat(pair[0].trim()) / Float.parseFloat(pair[1].trim()));

	            pair = parts[1].split("/");
	            int minutes = (int) (Float.parseFloat(pair[0].trim()) / Float.parseFloat(pair[1].trim()));

	            pair = parts[2].split("/");
	            float seconds = Float.parseFloat(pair[0].trim()) / Float.parseFloat(pair[1].trim());

	            float value =degrees + (minutes / 60.0f) + (seconds / 3600.0f);
	            // A ref of "S" or "W" makes the value negative, and any other ref, "N" and "E"
	            // included, leaves it positive.
	            if (ref.equals("S") || ref.equals("W")) {
	                value = -value;
	            }
	            result = value;

	        } catch (RuntimeException e) {
	            // Any RuntimeException, such as a null string, fewer than three parts or a
	            // non-numeric field, yields 0.0.
	            result = 0.0f;
	        }

	        return result;
	    }

}
