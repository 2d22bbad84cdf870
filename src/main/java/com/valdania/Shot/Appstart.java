/*
 * Runs start-up work on a background thread and then opens IndexActivity. The thread reads the
 * device id, recreates the working folders, loads the saved current project and the user into
 * MyApp, and starts PhotoUploadService. It posts to myHandler only after all of these have
 * finished, so IndexActivity never opens before setup is done.
 */
package com.valdania.Shot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.bean.ValueBean;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.db.UserDbHelper;
import com.valdania.Shot.ui.IndexActivity;
import com.valdania.Shot.utils.Common;
import com.valdania.Shot.utils.PhotoUploadService;

import java.io.File;

public class Appstart extends Activity {
	
	private Context context;
	private MyApp app;
	SharedPreferences sharedPreferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = (MyApp)this.getApplication();
		
		new Thread(){
			@Override
			public void run() {
				initUploadQueue();
				checkDevice();
				initDir();
				initCurrentPro();
				startServices();
				myHandler.sendEmptyMessage(2);
			}
		}.start();
	}

	/**
	 * The Handler is built while the activity object is constructed on the main thread, so it
	 * binds to the main looper and handleMessage runs there even though the message comes from the
	 * setup thread; the message value is ignored.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
					Intent intent = new Intent();
					intent.putExtra("isFirst", true);
					intent.setClass(Appstart.this, IndexActivity.class);
					startActivity(intent);
					finish();
		}
	};
	
	
	protected void startServices(){
		Intent intent = new Intent();
		intent.setClass(this, PhotoUploadService.class);
		startService(intent);
	}
	
	protected void initCurrentPro(){
		sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE); 
		// -1 means no project was saved; currentPro is then set to null, but the user is still
		// loaded.
		int currentProId = sharedPreferences.getInt("currentProId", -1);
		ProjectHead pro = null;
		if(currentProId != -1){
			ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
			pro = projectDbHelper.queryProjectByProId(String.valueOf(currentProId));			
		}			
		app.setCurrentPro(pro);
		app.setUser(new UserDbHelper(this).queryThisUser());
	}
	
	protected void initUploadQueue(){
		
	}	
	
	protected void checkDevice(){
		try{
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			ValueBean.Imei = tm.getDeviceId();
		}catch(Exception e){
			// On any exception ValueBean.Imei keeps its earlier value and start-up continues.
			e.printStackTrace();
		}
		
	}
	
	protected void initDir(){
		File file = new File(ValueBean.basePath);
		// File.delete removes only a plain file or an empty directory, so a non-empty basePath
		// directory is left in place.
		file.delete();
		Common.initDir(ValueBean.getCachePath());
		Common.initDir(ValueBean.getPicCachePath());
		Common.initDir(ValueBean.getProFilePath());
		Common.initDir(ValueBean.getProjectImagePath());
		Common.initDir(ValueBean.getConfigPath());
		Common.initDir(ValueBean.getStandardImagePath());
	}
}
