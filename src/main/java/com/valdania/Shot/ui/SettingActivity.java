/*
 * Shows the free SD space and the size of the base data folder, and edits the network choice and
 * five on/off options kept in the default SharedPreferences. updateView loads the stored values
 * into local flags and switch icons. Taps on the switch rows flip only those in-memory flags and
 * icons. The OK button writes all of them back and closes the screen, so leaving any other way
 * discards the changes. The clear button starts a background task that deletes finished photos and
 * emptied events, and uses a main-thread Handler to show and then dismiss a progress dialog.
 */
package com.valdania.Shot.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ValueBean;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.utils.Common;
import com.valdania.Shot.utils.FileSize;
import com.valdania.Shot.view.LoadingDataDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity implements View.OnClickListener {

	private TextView freeSpaceTv;
	private TextView usedSpaceTv;
	private RadioGroup netGroup;
	private RadioButton wifiBtn;
	private RadioButton wifiAnd3gBtn;
	/**
	 * In-memory copies of the GPS, TIME, BAIBAN, CUSTOM and YINCANG preferences; they are saved
	 * only in updateSettings.
	 */
	boolean gpsCheck,timeCheck,baibanCheck,customCheck,yincangCheck;
	RelativeLayout gpsLayout,timeLayout,baibanLayout,layout_customtree,layout_yincangtree;
	ImageView gpsSwitch,timeSwitch,baibanSwitch,customtreeSwitch,yincangtreeSwitch;
	Button clearButton;
	private LoadingDataDialog loadingDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById();
		setListener();
		updateView();
	}

	private void updateView() {
		// 剩余空间
		freeSpaceTv.setText(Common.freeSpaceOnSd() + "" + "M");
		// 已使用空间
		File usedFile = new File(ValueBean.getBasePath());
		try {
			// A failure while measuring the folder is printed and leaves the used-space text
			// unchanged, and the rest of the view still loads.
			long fileSize = FileSize.getInstance().getFileSize(usedFile);
			usedSpaceTv.setText(FileSize.getInstance().FormetFileSize(fileSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 网络状态
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// With no stored value neither radio button is checked; updateSettings would then save
		// "3G".
		String net = p.getString("NET", "");
		if (net.equals("WIFI")) {
			netGroup.check(wifiBtn.getId());
		} else if (net.equals("3G")) {
			netGroup.check(wifiAnd3gBtn.getId());
		}
		
		// Defaults apply before the first save: four options start on and YINCANG starts off.
		gpsCheck = p.getBoolean("GPS", true);
		timeCheck = p.getBoolean("TIME",true);
		baibanCheck  =p.getBoolean("BAIBAN", true);
		customCheck = p.getBoolean("CUSTOM", true);
		yincangCheck = p.getBoolean("YINCANG", false);
		if(gpsCheck)gpsSwitch.setImageResource(R.drawable.setting_open);
		else gpsSwitch.setImageResource(R.drawable.setting_close);
		if(timeCheck)timeSwitch.setImageResource(R.drawable.setting_open);
		else timeSwitch.setImageResource(R.drawable.setting_close);
		if(baibanCheck)baibanSwitch.setImageResource(R.drawable.setting_open);
		else baibanSwitch.setImageResource(R.drawable.setting_close);
		if(customCheck)customtreeSwitch.setImageResource(R.drawable.setting_open);
		else customtreeSwitch.setImageResource(R.drawable.setting_close);
		if(yincangCheck)yincangtreeSwitch.setImageResource(R.drawable.setting_open);
		else yincangtreeSwitch.setImageResource(R.drawable.setting_close);
	}

	private void setListener() {
		gpsLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		baibanLayout.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		clearButton.setOnClickListener(this);
		layout_customtree.setOnClickListener(this);
		layout_yincangtree.setOnClickListener(this);
	
		
	}

	private void findViewById() {
		freeSpaceTv = (TextView) findViewById(R.id.tv_freeSpace);
		usedSpaceTv = (TextView) findViewById(R.id.tv_usedSpace);

		netGroup = (RadioGroup) findViewById(R.id.radiogroup_net);
		wifiBtn = (RadioButton) findViewById(R.id.radiobtn_net_wifi);
		wifiAnd3gBtn = (RadioButton) findViewById(R.id.radiobtn_net_wifi_and_3g);
		gpsLayout = (RelativeLayout) findViewById(R.id.layout_gps);
		timeLayout = (RelativeLayout) findViewById(R.id.layout_time);
		baibanLayout = (RelativeLayout) findViewById(R.id.layout_baiban);
		layout_customtree=(RelativeLayout) findViewById(R.id.layout_customtree);
		layout_yincangtree=(RelativeLayout) findViewById(R.id.layout_yincangtree);
		gpsSwitch = (ImageView) findViewById(R.id.gpsSwitch);
		timeSwitch = (ImageView) findViewById(R.id.timeSwitch);
		baibanSwitch = (ImageView) findViewById(R.id.baibanSwitch);
		customtreeSwitch = (ImageView) findViewById(R.id.customtreeSwitch);
		yincangtreeSwitch = (ImageView) findViewById(R.id.yincangtreeSwitch);
		clearButton = (Button)findViewById(R.id.clearButton);
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		defaultDisplay.getWidth();
		MyApp myapp=new MyApp();
		// When CHARGE is 0 both tree rows are hidden, but their flags are still loaded and saved
		// with the rest.
		if(myapp.CHARGE ==0){//根据收费状态来判断是够隐藏树
			layout_customtree.setVisibility(View.GONE);
			layout_yincangtree.setVisibility(View.GONE);
	}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Closes the screen when a touch is reported outside its window, then passes the event on.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			finish();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Settings are saved before finish so the stored values are in place once the screen
			// closes.
			updateSettings();
			finish();
			break;
			
		case R.id.clearButton:
			doClear();
			break;
			
		case R.id.layout_gps:
			// Each switch row flips its flag and swaps the icon to match.
			if(gpsCheck){
				gpsSwitch.setImageResource(R.drawable.setting_close);
				gpsCheck=false;
			}else{
				gpsSwitch.setImageResource(R.drawable.setting_open);
				gpsCheck=true;
			}
			break;
			
		case R.id.layout_time:
			if(timeCheck){
				timeSwitch.setImageResource(R.drawable.setting_close);
				timeCheck=false;
			}else{
				timeSwitch.setImageResource(R.drawable.setting_open);
				timeCheck=true;
			}
			break;
			
		case R.id.layout_baiban:
			if(baibanCheck){
				baibanSwitch.setImageResource(R.drawable.setting_close);
				baibanCheck=false;
			}else{
				baibanSwitch.setImageResource(R.drawable.setting_open);
				baibanCheck=true;
			}
			break;
			
		case R.id.layout_customtree:
			if(customCheck){
				customtreeSwitch.setImageResource(R.drawable.setting_close);
				customCheck=false;
			}else{
				customtreeSwitch.setImageResource(R.drawable.setting_open);
				customCheck=true;
			}
			break;
			
		case R.id.layout_yincangtree:
			if(yincangCheck){
				yincangtreeSwitch.setImageResource(R.drawable.setting_close);
				yincangCheck=false;
			}else{
				yincangtreeSwitch.setImageResource(R.drawable.setting_open);
				yincangCheck=true;
			}
			break;
		
		}
	}

	private void updateSettings() {
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = p.edit();
		// 网络状态
		if (netGroup.getCheckedRadioButtonId() == wifiBtn.getId()) {
			edit.putString("NET", "WIFI");
		} else {
			edit.putString("NET", "3G");
		}
		edit.putBoolean("GPS", gpsCheck);
		edit.putBoolean("TIME", timeCheck);
		edit.putBoolean("BAIBAN", baibanCheck);
		edit.putBoolean("CUSTOM", customCheck);
		edit.putBoolean("YINCANG", yincangCheck);
		// commit writes synchronously, so the values are stored before the caller finishes the
		// activity.
		edit.commit();
		
	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread even
	 * for messages sent from the worker: 0 shows the clearing dialog and 1 closes it and shows a
	 * toast.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				loadingDialog = new LoadingDataDialog(SettingActivity.this,
						R.string.clearing);
				loadingDialog.show();
				break;
			case 1:
				// Message 1 comes only from onPostExecute, after doInBackground has already sent
				// message 0, so loadingDialog has been created by the time it is dismissed here.
				Integer.valueOf(msg.obj.toString());
				loadingDialog.dismiss();
				Toast.makeText(SettingActivity.this, "数据已清除", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void sendMsg(int i, Object obj) {
		// Can be called from any thread, because delivery happens on mHandler's thread.
		Message message = new Message();
		message.what = i;
		message.obj = obj;
		mHandler.sendMessage(message);
	}
	
	/**
	 * Deletes the files and rows of photos with status 2 or 3. An event is deleted unless at least
	 * one of its photos with a path has status 1. Events with no photos, or whose photos are all 0, 2 or 3,
	 * are therefore deleted too. Statuses outside 0 to 3 neither delete anything nor keep the
	 * event.
	 */
	private void doClear() {
		new AsyncTask<String, Integer, String>() {

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// result is the number of deleted events as a string.
				sendMsg(1, result);
			}

			@Override
			protected String doInBackground(String... params) {
				// Sent from the worker thread so the dialog is shown on the UI thread.
				sendMsg(0, null);
				EventDbHelper eventDbHelper = new EventDbHelper(
						SettingActivity.this);
				PhotoDbHelper photoDbHelper = new PhotoDbHelper(
						SettingActivity.this);
				List<PhotoBean> photoBeans = new ArrayList<PhotoBean>();
				List<EventCache> eventCaches = eventDbHelper.queryAllEvents();
				int deleteEventSize = 0;
				for (EventCache eventCache : eventCaches) {
					// Each event starts marked for deletion; any photo with status 1 clears the
					// mark.
					boolean isNeedDelete = true;
					photoBeans.clear();
					photoBeans = photoDbHelper
							.queryPhotosByEventId1(String.valueOf(eventCache
									.get_id()));
					for (PhotoBean photoBean : photoBeans) {
						if (photoBean.getStatus() == 1) {
							isNeedDelete = false;
						} else {
							if (photoBean.getStatus() == 0) {
								// 未上传 不处理
							} else {
								// 给各种坏掉的和清除 删
								if (photoBean.getStatus() == 2
										|| photoBean.getStatus() == 3) {
									String photoPaths = photoBean
											.getPhoto_Path();
									String[] photoPathArray = photoPaths
											.split("\\|");
									for (String photoPathString : photoPathArray) {
										File file = new File(photoPathString);
										if (file.exists()) {
											file.delete();
										}
									}
									// The row is removed after its files, whether or not each file
									// was present.
									photoDbHelper
											.deletePhotosByPhotoId(String
													.valueOf(photoBean
															.get_id()));
								}
							}
						}
					}
					if (isNeedDelete) {
						deleteEventSize++;
						eventDbHelper
								.deleteEventsByEventId(String
										.valueOf(eventCache.get_id()));
					}
				}
				// Only events removed in this run are counted.
				return String.valueOf(deleteEventSize);
			}
		}.execute("doClear");
	}
}
