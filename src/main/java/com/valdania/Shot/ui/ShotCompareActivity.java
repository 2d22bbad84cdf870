/*
 * Shows a photo record's images beside its model images for comparison, in two swipeable galleries
 * that each have a radio-button page indicator. onCreate reads preferences and the photo id, page
 * index and base path from the intent or from saved state, and loads the photo from the database.
 * updateView then fills both galleries, the name and the request text from that photo. Both page
 * listeners write the shared currentIndex, which onSaveInstanceState keeps across recreation. A
 * camera result for request code 1 stamps the new images, rewrites the photo and its event in the
 * database, and calls updateView again.
 */
package com.valdania.Shot.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.db.EpsDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.gallery.CompareZoomActivity;
import com.valdania.Shot.utils.Common;
import com.valdania.Shot.view.FlingAdapter;
import com.valdania.Shot.view.FlingGalleryView;
import com.valdania.Shot.view.ImageViewTouch;
import com.valdania.Shot.view.VerticalSeekBar;
import com.valdania.Shot.view.ViewTitle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShotCompareActivity extends ActivityProgressBase implements View.OnClickListener {

	/**
	 * Intent extra keys; basePathParam is also used as the saved-state key for the base path.
	 */
	public static String photoIdParam = "photoId";
	public static String basePathParam = "basePath";
	public static String typeParam = "type";

	private FlingGalleryView picGallery;
	private FlingAdapter mAdapter;
	private RadioGroup mRadioGroup;
	private RadioGroup mRadioGroup0;
	private FlingGalleryView modelGallery;
	private FlingAdapter mModelAdapter;
	private TextView photoNameTv;
	private TextView requestTv;
	private PhotoBean photo;
	private String type;
	private String basePath;
	/**
	 * -1 means no photo id was passed, so onCreate loads no photo.
	 */
	private long photoId = -1;
	float scaleWidth = 1;
	float scaleHeight = 1;
	
	/**
	 * Preference flags read in onCreate, each defaulting to true; gpsMark and baibanCheck decide
	 * which text goes into msg, gcmc, sgbw and psdw for reshot images, and timeMark is passed on
	 * to the stamping call.
	 */
	boolean baibanCheck;
	boolean gpsMark;
	boolean timeMark;

	ImageViewTouch currentImageView;
	/**
	 * Page shown in the galleries. Both page listeners overwrite it, so it follows whichever
	 * gallery was swiped last, and updateView opens both galleries at it.
	 */
	int currentIndex;

	VerticalSeekBar seekBar1, seekBar2;

	LinearLayout mLeftpanel, mRightpanel;
	LinearLayout mLeftView, mRightView;

	JSONArray mJSONArray;

	private VerticalSeekBar.OnSeekBarChangeListener sbLis = new VerticalSeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			seekBar.getProgress();
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shot_compare);
		initTitle();
		findViewById();
		setListener();

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		baibanCheck = pref.getBoolean("BAIBAN", true);
		gpsMark = pref.getBoolean("GPS", true);
		timeMark = pref.getBoolean("TIME", true);

		// A fresh start reads the intent; a recreation reads what onSaveInstanceState stored, so
		// the page the user had swiped to survives the recreation.
		if (savedInstanceState == null){
			currentIndex = getIntent().getIntExtra("INDEX",0);
			photoId = getIntent().getLongExtra(photoIdParam, -1);
			basePath = getIntent().getStringExtra(basePathParam);
		}else{
			currentIndex = savedInstanceState.getInt("currentIndex", 0);
			photoId = savedInstanceState.getLong("photoId",-1);
			basePath = savedInstanceState.getString(basePathParam);
		}

		if(photoId !=-1){
			PhotoDbHelper pdb = new PhotoDbHelper(this);
			photo = pdb.queryPhotoById(String.valueOf(photoId));
		}

		// type always comes from the intent, never from saved state.
		type = getIntent().getStringExtra(typeParam);
		// Only on first creation, so recreating this activity does not open the detail screen a
		// second time.
		if (savedInstanceState == null && type != null && type.equals("goDetail")) {
			goDetail();
		}

		updateView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putInt("currentIndex", currentIndex);
		outState.putLong("photoId", photoId);
		outState.putString(basePathParam, basePath);
	}

	private void goDetail() {
		Intent intent = new Intent();
		intent.putExtra("photoId", photo.get_id());
		intent.setClass(this, ShotDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * Rebuilds both galleries with fresh adapters and arrays, so it can run again after a reshoot.
	 * Photo_Path holds image paths joined by '|': "a.jpg|b.jpg" gives two pages and two radio
	 * buttons, while a single path hides the indicator.
	 */
	private void updateView() {

		mAdapter = new FlingAdapter(this);
		mJSONArray = new JSONArray();

		String imagePath = photo.getPhoto_Path();
		if (imagePath != null && imagePath.length() > 0) {
			String[] arr = imagePath.split("\\|");
			for (String str : arr) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("url", str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJSONArray.put(obj);
			}
			mAdapter.addNew(mJSONArray);
			picGallery.setAdapter(mAdapter,currentIndex);
			picGallery.setVerticalScrollEnabled(true);
			picGallery.setSupportMultiPointer(true);

			int len = mJSONArray.length();
			if (len > 1) {
				mRadioGroup.setVisibility(View.VISIBLE);
				mRadioGroup.removeAllViews();
				for (int i = 0; i < len; ++i) {
					RadioButton radio = new RadioButton(this);
					radio.setButtonDrawable(R.drawable.radiobutton);
					mRadioGroup.addView(radio);
				}
				// getChildAt returns null when currentIndex is past the last button, for example
				// index 2 with two images, and then no button is checked.
				RadioButton radioButton = (RadioButton) mRadioGroup
						.getChildAt(currentIndex);
				if (radioButton != null) {
					radioButton.setChecked(true);
				}
			} else {
				mRadioGroup.setVisibility(View.GONE);
			}
		}

		// The model field is also treated as empty when it holds the text "null" or "".
		if (photo.getPhoto_model() != null
				&& !photo.getPhoto_model().equals("null") && !photo.getPhoto_model().equals("")) {
			List<String> picPath = Common.getModelPath(photo);
			mModelAdapter = new FlingAdapter(this);
			JSONArray arr = new JSONArray();
			for (int i = 0; i < picPath.size(); i++) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("url", picPath.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arr.put(obj);
			}
			mModelAdapter.addNew(arr);
			// The model gallery opens at the same currentIndex as the photo gallery, even though
			// its page count can differ.
			modelGallery.setAdapter(mModelAdapter,currentIndex);
			modelGallery.setVerticalScrollEnabled(true);
			modelGallery.setSupportMultiPointer(true);

			int len = arr.length();

			if (len > 1) {
				mRadioGroup0.setVisibility(View.VISIBLE);
				mRadioGroup0.removeAllViews();
				for (int i = 0; i < len; ++i) {
					RadioButton radio = new RadioButton(this);
					radio.setButtonDrawable(R.drawable.radiobutton);
					mRadioGroup0.addView(radio);
				}
				RadioButton radioButton = (RadioButton) mRadioGroup0
						.getChildAt(currentIndex);
				if (radioButton != null) {
					radioButton.setChecked(true);
				}
			} else {
				mRadioGroup0.setVisibility(View.GONE);
			}

		}

		photoNameTv.setText(photo.getPhoto_Name());
		photoNameTv.scrollTo(10, 0);

		// A status of 3 shows the status label; the reshoot button is then set to GONE whatever
		// the status, so only the label's visibility depends on this check.
		if (photo.getStatus() == 3) {
			findViewById(R.id.btn_reShot).setVisibility(View.INVISIBLE);
			findViewById(R.id.photo_status).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_reShot).setVisibility(View.VISIBLE);
			findViewById(R.id.photo_status).setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.btn_reShot).setVisibility(View.GONE);

		// The photo's type id is looked up as a photo type value to find the request text.
		PhotoTypeDbHelper ptdb = new PhotoTypeDbHelper(this);
		PhotoTypeBean ptb = ptdb.queryPhotoByPhotoValue(String.valueOf(photo
				.getT_photo_type_id()));
		// A photo of the album without a template has no photo type, so no request.
		if (ptb != null)
			requestTv.setText(ptb.getPhoto_type_request());
	}

	/**
	 * Binds the views and sizes them from the display. Text size is (width / 6) / (13 * density /
	 * 2), with the first division done on ints: a width of 1080 and a density of 3 give 180 /
	 * 19.5, about 9.2.
	 */
	private void findViewById() {
		picGallery = (FlingGalleryView) findViewById(R.id.picGallery);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		mRadioGroup0 = (RadioGroup) findViewById(R.id.radioGroup);
		modelGallery = (FlingGalleryView) findViewById(R.id.modelGallery);
		photoNameTv = (TextView) findViewById(R.id.photo_name);
		requestTv = (TextView) findViewById(R.id.tv_request);
		seekBar1 = (VerticalSeekBar) findViewById(R.id.VerticalSeekBar01);
		seekBar2 = (VerticalSeekBar) findViewById(R.id.VerticalSeekBar02);

		mLeftpanel = (LinearLayout) findViewById(R.id.leftpanel);
		mRightpanel = (LinearLayout) findViewById(R.id.rightpanel);
		mLeftView = (LinearLayout) findViewById(R.id.leftView);
		mRightView = (LinearLayout) findViewById(R.id.rightView);
		HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

		Display display = this.getWindowManager().getDefaultDisplay();
		float density = this.getResources().getDisplayMetrics().density; // 像素的维度

		photoNameTv.setTextSize((display.getWidth() / 6)
				/ (13 * density / 2));
		requestTv.setTextSize((display.getWidth() / 6)
				/ (15 * density / 2));
		((TextView) findViewById(R.id.label_yz)).setTextSize((display.getWidth() / 6)
				/ (13 * density / 2));
		((TextView) findViewById(R.id.photo_status)).setTextSize((display.getWidth() / 6)
				/ (13 * density / 2));

		// 100 px are set aside, the rest is halved per side, and the panels get a 4:3 height. A
		// width of 1080 gives w 980, ww 490 and wh 367, so the left panel is 470×367 and the right
		// one 460×367.
		int h = display.getHeight();
		int w = display.getWidth();
		w = w-100;
		int ww = w / 2;
		int wh = ww * 3 / 4;

		mLeftView.setLayoutParams(new LinearLayout.LayoutParams(ww, h));
		mRightView.setLayoutParams(new LinearLayout.LayoutParams(ww, h));

		mLeftpanel.setLayoutParams(new LinearLayout.LayoutParams(ww - 20, wh));
		mRightpanel
				.setLayoutParams(new LinearLayout.LayoutParams(ww - 30, wh));

		hsv.setLayoutParams(new LinearLayout.LayoutParams(ww - 30,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void setListener() {
		findViewById(R.id.btn_ok).setOnClickListener(this);

		picGallery.setPageChangeListener(mPageChangeListener);
		modelGallery.setPageChangeListener(mPageChangeListener1);

		seekBar1.setOnSeekBarChangeListener(sbLis);
		seekBar2.setOnSeekBarChangeListener(sbLis);

	}

	private void initTitle() {
		ViewTitle viewTitle = null;
		if (getBaseTitle() instanceof ViewTitle) {
			viewTitle = (ViewTitle) getBaseTitle();
		}
		// The right title button gets this activity as its click listener, so its clicks arrive in
		// onClick.
		viewTitle.setBaseTitleText(R.string.compare)
				.setBaseTitleRight1Btn(View.VISIBLE)
				.setBaseTitleRight1BtnImage(R.drawable.compare_addtoupload, this)
				.setBaseTitleRight1Text("大图对比");

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_ok:
			finish();
			break;
		// The photo's images, then its model's when it has one, in the full-screen zoom gallery.
		case R.id.title_right1_layout:
			ArrayList<String> images = new ArrayList<String>(Arrays.asList(photo.getPhoto_Path().split("\\|")));
			// mModelAdapter is only set when updateView found a model, so it serves as the
			// has-model test here.
			if (mModelAdapter != null)
				images.addAll(Common.getModelPath(photo));
			intent.setClass(this, CompareZoomActivity.class);
			intent.putStringArrayListExtra("images", images);
			startActivity(intent);
			break;
		case R.id.btn_reShot:
			intent.setClass(this, CameraActivity.class);
			intent.putExtra("PICBASEPATH", basePath);
			intent.putExtra("MEDIATYPE", photo.getMedia_type());
			intent.putExtra("TAKEMORE", false);
			// Request code 1 is the one onActivityResult handles.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed camera run leaves the photo untouched.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1:
			MyApp app = (MyApp) getApplication();
			// The old image files are deleted before the photo's path is replaced.
			Common.deleteImage(photo.getPhoto_Path());

			photo.setHuman(app.getUser_2().getUserName());
			photo.setXtime(System.currentTimeMillis());
			// Only a status of 0 moves to 1; any other status is kept.
			if(photo.getStatus() == 0)
				photo.setStatus(1);

			String msg = "";
			String gcmc = "";
			String sgbw = "";
			String psdw = "";

			if (gpsMark) {

				// Latitude and longitude of app.centerPoint with three decimals, so 30.1234567
				// becomes 30.123.
				DecimalFormat df = new DecimalFormat("0.000");
				msg = "纬度:" + df.format(app.centerPoint.getLatitude()) + "   经度:"
						+ df.format(app.centerPoint.getLongitude());
			}
			if (baibanCheck) {

				EpsDbHelper edb = new EpsDbHelper(this);
				ProjectDbHelper pdb = new ProjectDbHelper(this);
				// gcmc is the caption of the project's eps record; at LEVEL 3 the photo's own gcmc
				// replaces it.
				gcmc = edb.queryEpsById(String.valueOf(pdb.queryProjectByProId(String.valueOf(photo.getT_projectTree_id_pro()))
						.getEps_id())).getEps_caption();
				
				if(((MyApp) getApplication()).LEVEL==3){
				 gcmc = photo.getGcmc();
				}
				
				sgbw = photo.getSgbw();
				psdw = photo.getPsdw();
			}

			if (data != null) {
				ArrayList<String> pathList = data.getStringArrayListExtra("PICPATHLIST");

				if (null != pathList && pathList.size() > 0) {

					ProjectDbHelper pdb = new ProjectDbHelper(this);
					// The first character of the project's pro_type, parsed as an int, so a
					// pro_type of 21 gives 2.
					int pro_type = Integer.valueOf(String.valueOf(pdb.queryProjectByProId(String.valueOf(photo.getT_projectTree_id_pro()))
							.getPro_type()).substring(0, 1));

					String imgPath = "";

					for (String path : pathList) {
						// LEVELs 2 to 5 stamp with psdw as well; any other level uses the call
						// without it.
						if (((MyApp) getApplication()).LEVEL == 2||((MyApp) getApplication()).LEVEL == 3||((MyApp) getApplication()).LEVEL == 4||((MyApp) getApplication()).LEVEL == 5) {
							Common.dealPhotoWithType1(this, path, timeMark, msg,gcmc, sgbw,psdw, pro_type,((MyApp) getApplication()).LEVEL);
						} else {
							Common.dealPhotoWithType(this, path, timeMark, msg,gcmc, sgbw, pro_type,((MyApp) getApplication()).LEVEL);
						}
						
						// Paths are rejoined with '|' and the trailing bar is cut off after the
						// loop, so a, b and c give "a|b|c".
						imgPath = imgPath + path + "|";


					}
					
					if (imgPath.length() > 0) {
						imgPath = imgPath.substring(0, imgPath.length() - 1);
					}
					photo.setPhoto_Path(imgPath);
					int count = pathList.size();
					if(count > 0){
						// One upload status of 1 per new image, so three images give "1|1|1", the
						// '|' layout the photo page listener reads per page.
						String ups = "";
						for(int i=0;i<count;i++){
							ups += 1+"|";
						}
						if(ups.length() > 0)
							ups = ups.substring(0, ups.length()-1);
						
						photo.setUploadStatus(ups);
					}
				}
			}

			// 更新Photos
			PhotoDbHelper pdb = new PhotoDbHelper(this);
			// Saves the changed human, time, status, path and upload status.
			pdb.updatePhoto(photo);

			// The photo's event is set to status 1 as well.
			EventDbHelper edb = new EventDbHelper(this);
			EventCache eb = edb.queryEventById(String.valueOf(photo.getT_photo_event_id()));
			eb.setStatus(1);
			edb.updateEvent(eb);
			
			// Rebuilds the galleries so they show the new images.
			updateView();
			break;
		}

	}

	/**
	 * Page listener for the model gallery: it moves only the model indicator, but it also writes
	 * currentIndex, which the photo gallery uses too.
	 */
	private FlingGalleryView.PageChangeListener mPageChangeListener1 = new FlingGalleryView.PageChangeListener() {

		@Override
		public void onPageChangeListener(int newPage) {

		}

		@Override
		public void onPageChangeListener(int newPage, ImageViewTouch imageview) {
			currentIndex = newPage;
			currentImageView = imageview;
			RadioButton radioButton1 = (RadioButton) mRadioGroup0
					.getChildAt(currentIndex);
			if (radioButton1 != null) {
				radioButton1.setChecked(true);
			}
		}

		@Override
		public void onFirstView() {

		}

		@Override
		public void onLastView() {

		}

	};

	private FlingGalleryView.PageChangeListener mPageChangeListener = new FlingGalleryView.PageChangeListener() {

		@Override
		public void onPageChangeListener(int newPage) {
			
		}

		@Override
		public void onFirstView() {
			
		}

		@Override
		public void onLastView() {
			
		}

		@Override
		public void onPageChangeListener(int newPage, ImageViewTouch imageview) {
			// This is the photo gallery's page, and it indexes both the indicator buttons and the
			// upload status list.
			currentIndex = newPage;
			currentImageView = imageview;
			RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(currentIndex);
			if (radioButton != null) {
				radioButton.setChecked(true);
			}

			// UploadStatus holds one '|'-separated code per image. A missing or non-numeric entry
			// counts as 1, and only 3 shows the status label.
			String[] arr = photo.getUploadStatus().split("\\|");
			int status = 1;
			if(currentIndex < arr.length){
				try{
					status = Integer.valueOf(arr[currentIndex]);
				}catch(Exception e){
					
				}
			}
			if (status == 3) {
				findViewById(R.id.btn_reShot).setVisibility(View.INVISIBLE);
				findViewById(R.id.photo_status).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.btn_reShot).setVisibility(View.INVISIBLE);
				findViewById(R.id.photo_status).setVisibility(View.INVISIBLE);
			}

		}

	};

	@Override
	protected void onDestroy() {
		// Releases the photo gallery and drops the reference before the base teardown.
		if (picGallery != null) {
			picGallery.onDestroy();
			picGallery = null;
		}
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
		// Pins the activity to portrait whenever a configuration change reaches it; any exception
		// in this block is swallowed.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onConfigurationChanged(newConfig);

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int ot = this.getResources().getConfiguration().orientation;
		} else {
			int ot = this.getResources().getConfiguration().orientation;
		}
		} catch (Exception e) {
		}
	}

}
