/*
 * Shows one photo record and lets the user reorder, annotate, delete, share, import, export,
 * retake and queue its images for upload; the record's image paths and its per-image upload
 * statuses are two parallel pipe-separated strings in a single PhotoBean row. onCreate loads the
 * record by the photoId extra, fills a Gallery through ImageAdapter and the text fields, and
 * setUploaded switches the form between read-only for status 3, queued for status 2 and editable
 * otherwise. Saving runs updatePhotoPath before updateValues: the first moves the chosen image and
 * its status to index 0 and writes the paths, and the second stores name and comment and toggles
 * the upload queue from that first status. Camera results come back through onActivityResult into
 * picDeal, a background task that watermarks images, rebuilds both strings and posts progress
 * messages to picDealHandler. Several steps re-read the row through PhotoDbHelper instead of
 * relying on the in-memory photo.
 */
package com.valdania.Shot.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.adapter.ImageAdapter;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.PhotoObjectBean;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EpsDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.PhotoObjectDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.share.uikit.MMAlert;
import com.valdania.Shot.utils.Common;
import com.valdania.Shot.utils.FileUtil;
import com.valdania.Shot.utils.NetWorkUtil;
import com.valdania.Shot.utils.PhotoUploadTask;
import com.valdania.Shot.utils.SharedUtil;
import com.valdania.Shot.view.ViewTitle;
import com.valdania.model.InfoModel;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 查看照片详情activity
public class ShotDetailActivity extends ActivityProgressBase implements
		View.OnClickListener, Dbutiljar.DbUpdateListener {
	RelativeLayout picGalleryPanel;
	private RadioGroup mRadioGroup;
	private Gallery picGallery;

	private TextView projectNameTv;
	private TextView photoNamedNameTv;
	private TextView photoNameTv;
	private TextView eventNameTv;

	private TextView shotorTv;
	private TextView shotDateTv;
	private TextView commentTv;
	private EditText commentEt;

	private TextView photoNameEt;

	private ImageButton okBtn;
	private ImageButton uploadBtn;

	private EditText tvSgbwGth;

	private String uploadChongXinPaiShe;

	Button btnButton;
	CheckBox checkButton;
	Button mMenuButton;
	LinearLayout mMenuPanel;
	ImageButton mDeleteButton;
	ImageButton mShareButton;
	ImageButton mImportButton;
	ImageButton mExportButton;
	ImageButton mRotateButton;

	private TextView textview01;

	/**
	 * Database helper used by toUpdateState to change the InfoModel record; onUpgrade is its
	 * listener callback.
	 */
	Dbutiljar dbutiljar;

	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private Tencent mTencent;
	private Dialog mProgressDialog;
	private Handler mHandler;
	private IUiListener tencentLoginListener;

	/**
	 * Spinner data built by initSpinner from the project's photo objects; the second list and
	 * captions stay empty, and onDestroy clears all of them.
	 */
	private List<PhotoObjectBean> codesFirst = null;
	private List<PhotoObjectBean> codesSecond = null;
	private List<String> codeFirstCaptions = null;
	private List<String> codeSecondCaptions = null;

	private ArrayAdapter<String> targetFirstAdapter;
	private ArrayAdapter<String> targetSecondAdapter;
	private String infoId;
	/**
	 * Record on screen. It is loaded in onCreate and replaced by a fresh database read in
	 * updatePhotoPath, updateValues and the retake button, so in-memory edits made before those
	 * calls are lost unless already saved.
	 */
	private PhotoBean photo;
	/**
	 * -1 means no id arrived, in which case photo stays null and the views are never filled.
	 */
	private long photoId = -1;
	public String photoIdParam = "photoId";
	public String basePathParam = "basePath";

	/**
	 * Name of the launching screen; when it equals "InfoActivity", saving and camera processing
	 * mark the record as retaken.
	 */
	private String Activitys;

	private ImageAdapter mImageAdapter;
	ArrayList<String> pathList;
	ProjectHead projectHead;

	/**
	 * Folder handed to the camera as PICBASEPATH; it is the one value besides photoId kept across
	 * recreation.
	 */
	private String basePath;
	/**
	 * Watermark switches read from default preferences in onCreate, each defaulting to true:
	 * baibanCheck adds project, part and unit text, gpsMark adds coordinates, and timeMark is
	 * passed to the Common watermark call.
	 */
	boolean baibanCheck;
	boolean gpsMark;
	boolean timeMark;

	MyApp app = null;

	/**
	 * Gallery position last selected; every per-image action indexes both the path string and the
	 * status string with it.
	 */
	int currentIndex = 0;
	/**
	 * Index of the image chosen to become the first; updatePhotoPath moves it to position 0 and
	 * resets this to 0.
	 */
	int checkIndex = 0;

	private String TAG = "ShotDetailActivity";

	private int shareType = 0;

	/**
	 * Separate MyApp instance, not the application object; its CHARGE value decides whether the
	 * import, share and export panels and the compare button are shown.
	 */
	MyApp myapp = new MyApp();

	RelativeLayout importPhotos, sharePhotos, exportPhotos;
	/**
	 * Set to 1 once a camera result has been handled, so the back key then saves the same way as
	 * the OK button.
	 */
	int type = 0;

	/**
	 * Only photoId and basePath survive recreation. infoId, Activitys and the path list stay null
	 * afterwards, and ux is "0".
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("photoId", photoId);
		outState.putString("basePath", basePath);
	}

	/**
	 * Takes ids and options from the intent on first start, or only photoId and basePath from the
	 * bundle after recreation, loads the row, then builds the views. findViewById must run before
	 * setListener and before the adapter is attached; when no row was loaded the gallery and texts
	 * stay empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shot_detail);
		mTencent = Tencent.createInstance(APP_ID, this);

		dbutiljar = Dbutiljar.create(this, 3, this);
		// The keyboard stays hidden on entry, and the window resizes rather than pans when it
		// opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		if (savedInstanceState != null) {
			photoId = savedInstanceState.getLong("photoId", -1);
			basePath = savedInstanceState.getString("basePath");
		} else {
			photoId = getIntent().getLongExtra(photoIdParam, -1);

			pathList = getIntent().getStringArrayListExtra("PICPATHLIST");
			infoId = getIntent().getStringExtra("infoId");
			basePath = getIntent().getStringExtra(basePathParam);
			uploadChongXinPaiShe = getIntent().getStringExtra("ux");
			Activitys = getIntent().getStringExtra("Activitys");
		}
		// A missing extra (and a recreation) gives "0". Only "1" allows a retake of an uploaded photo.
		if (uploadChongXinPaiShe == null) {
			uploadChongXinPaiShe = "0";
		}

		// The null checks on photo below cover the case where no row was loaded.
		if (photoId != -1) {
			PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);
			photo = photoDbHelper.queryPhotoById(String.valueOf(photoId));
		}

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		baibanCheck = pref.getBoolean("BAIBAN", true);
		gpsMark = pref.getBoolean("GPS", true);
		timeMark = pref.getBoolean("TIME", true);

		app = (MyApp) getApplication();

		// The title needs the record's overall status to decide whether the retake button shows.
		if (photo != null) {
			initTitle(photo.getStatus());
		}

		findViewById();
		setListener();

		mImageAdapter = new ImageAdapter(this);
		picGallery.setAdapter(mImageAdapter);

		// Each selection re-reads the status of that image so the form locks or unlocks per image,
		// and syncs the radio dots and the hidden check box.
		picGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.gc();
				currentIndex = position;
				if (checkIndex == currentIndex) {
					checkButton.setChecked(true);
				} else {
					checkButton.setChecked(false);
				}

				// A position beyond the status string, or an entry that is not a number, counts as
				// 1. For "3|abc" at position 1 the parse fails and status stays 1.
				String[] arr = photo.getUploadStatus().split("\\|");
				int status = 1;
				if (currentIndex < arr.length) {
					try {
						status = Integer.valueOf(arr[currentIndex]);
					} catch (Exception e) {

					}
				}
				setUploaded(status);
				// getChildAt returns null when updateView built no dots for a single image, hence
				// the check.
				RadioButton radioButton = (RadioButton) mRadioGroup
						.getChildAt(position);
				if (radioButton != null) {
					radioButton.setChecked(true);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		picGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});

		// Splitting "a.jpg|b.jpg" gives two gallery items; a path string without a pipe gives one.
		if (photo != null) {
			String[] arr = photo.getPhoto_Path().split("\\|");
			ArrayList<String> pathList = new ArrayList<String>();
			for (String str : arr) {
				pathList.add(str);
			}
			mImageAdapter.addAll(pathList);

			// updateView must follow addAll because it counts the adapter items to build the dots.
			updateView();

			initSpinner();
		}

		mHandler = new Handler();
		mProgressDialog = new ProgressDialog(this);
	}

	/**
	 * Hides the soft keyboard using the window token of the name text view.
	 */
	public void hiddenKeyBoard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(photoNameTv.getWindowToken(), 0);
	}

	/**
	 * Loads the photo objects of the record's project node and wraps their names in the first
	 * adapter; the second adapter wraps an empty caption list. A null query result leaves both
	 * adapters null, which onDestroy tolerates.
	 */
	private void initSpinner() {
		PhotoObjectDbHelper codeDbHelper = new PhotoObjectDbHelper(this);

		codesFirst = new ArrayList<PhotoObjectBean>();
		codesSecond = new ArrayList<PhotoObjectBean>();
		codeFirstCaptions = new ArrayList<String>();
		codeSecondCaptions = new ArrayList<String>();

		codesFirst = codeDbHelper.queryPhotoObjectsById(String.valueOf(photo
				.getT_projectTree_id_pro()));
		if (codesFirst != null) {
			for (PhotoObjectBean code : codesFirst) {
				codeFirstCaptions.add(code.getObject_name());
			}
			targetFirstAdapter = new ArrayAdapter<String>(this,
					R.layout.myspinner, codeFirstCaptions);
			targetSecondAdapter = new ArrayAdapter<String>(this,
					R.layout.myspinner, codeSecondCaptions);

			targetFirstAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			targetSecondAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			targetFirstAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Builds one radio dot per image when there are at least two images and hides the group
	 * otherwise, then refreshes texts and applies the record's overall status. Three images give
	 * three fresh dots; one image makes the group GONE.
	 */
	private void updateView() {
		int count = mImageAdapter.getCount();
		if (count > 1) {
			mRadioGroup.setVisibility(View.VISIBLE);
			mRadioGroup.removeAllViews();
			for (int i = 0; i < count; i++) {
				RadioButton radio = new RadioButton(this);
				radio.setButtonDrawable(R.drawable.radiobutton);
				mRadioGroup.addView(radio);
			}
		} else {
			mRadioGroup.setVisibility(View.GONE);
		}
		mImageAdapter.notifyDataSetChanged();
		setTexts();
		setUploaded(photo.getStatus());
	}

	/**
	 * Fills the form from the project, EPS node and event rows of the record; each lookup result
	 * is dereferenced directly, so those rows must exist.
	 */
	private void setTexts() {
		EpsDbHelper epsDbHelper = new EpsDbHelper(this);
		ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
		projectHead = projectDbHelper.queryProjectByProId(String.valueOf(photo
				.getT_projectTree_id_pro()));

		int pro_type = projectHead.getPro_type();
		Integer.valueOf(String.valueOf(pro_type).substring(0, 1));
		textview01.setText("施工部位:");
		projectNameTv.setText(epsDbHelper.queryEpsById(
				String.valueOf(projectHead.getEps_id())).getEps_caption());
		photoNamedNameTv.setText(photo.getPhoto_name_name());
		// While the stored name still equals the naming-rule name, the name built by
		// Common.getPhotoName is shown; a name the user changed is shown as stored.
		if (photo.getPhoto_name_name().equals(photo.getPhoto_Name())) {
			photoNameEt.setText(Common.getPhotoName(photo));
			photoNameTv.setText(Common.getPhotoName(photo));
		} else {
			photoNameEt.setText(photo.getPhoto_Name());
			photoNameTv.setText(photo.getPhoto_Name());
		}

		EventDbHelper eventDbHelper = new EventDbHelper(this);
		eventNameTv.setText(eventDbHelper.queryEventById(
				String.valueOf(photo.getT_photo_event_id())).getAlbum_caption());

		// Xtime holds epoch milliseconds and is formatted in the device's default time zone as
		// yyyy/MM/dd.
		shotDateTv.setText((new SimpleDateFormat("yyyy/MM/dd")).format(new Date(
				photo.getXtime())));
		// The shooter shown is the application's current user, not a value stored on the record.
		shotorTv.setText(((MyApp) getApplication()).getUser_2().getUserName());

		commentEt.setText(photo.getComment());
		commentTv.setText(photo.getComment());
		tvSgbwGth.setText(photo.getSgbw());

	}

	/**
	 * Switches the form by status: 3 hides the upload button and shows read-only text views, 2
	 * shows editable fields with the cancel-upload image, and any other value shows them with the
	 * upload image. Each branch also refreshes the title buttons.
	 */
	private void setUploaded(int status) {
		if (status == 3) {
			uploadBtn.setVisibility(View.INVISIBLE);
			photoNameEt.setVisibility(View.GONE);
			photoNameTv.setVisibility(View.VISIBLE);
			commentEt.setVisibility(View.GONE);
			commentTv.setVisibility(View.VISIBLE);
			initTitle(status);
		} else if (status == 2) {
			uploadBtn.setVisibility(View.VISIBLE);
			photoNameEt.setVisibility(View.VISIBLE);
			photoNameTv.setVisibility(View.GONE);
			commentEt.setVisibility(View.VISIBLE);
			commentTv.setVisibility(View.GONE);
			initTitle(status);
			uploadBtn.setBackgroundResource(R.drawable.cancel_upload);
		} else {
			uploadBtn.setVisibility(View.VISIBLE);
			photoNameEt.setVisibility(View.VISIBLE);
			photoNameTv.setVisibility(View.GONE);
			commentEt.setVisibility(View.VISIBLE);
			commentTv.setVisibility(View.GONE);
			initTitle(status);
			uploadBtn.setBackgroundResource(R.drawable.upload);
		}
	}

	private void setListener() {
		okBtn.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);
		btnButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		mMenuButton.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
		mImportButton.setOnClickListener(this);
		mExportButton.setOnClickListener(this);
		mRotateButton.setOnClickListener(this);
	}

	/**
	 * Binds every view and sizes the gallery frame and label fonts from the screen width;
	 * setListener relies on the buttons bound here.
	 */
	private void findViewById() {

		picGalleryPanel = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		picGallery = (Gallery) findViewById(R.id.picGallery);

		projectNameTv = (TextView) findViewById(R.id.project_name_tv);
		photoNamedNameTv = (TextView) findViewById(R.id.photo_namedname_tv);
		photoNameTv = (TextView) findViewById(R.id.shot_name_tv);
		eventNameTv = (TextView) findViewById(R.id.event_name_tv);
		shotorTv = (TextView) findViewById(R.id.shoter_tv);
		shotDateTv = (TextView) findViewById(R.id.shot_date_tv);
		commentTv = (TextView) findViewById(R.id.comment_tv);
		commentEt = (EditText) findViewById(R.id.comment_et);
		photoNameEt = (TextView) findViewById(R.id.shot_name_et);

		okBtn = (ImageButton) findViewById(R.id.btn_ok);
		uploadBtn = (ImageButton) findViewById(R.id.btn_upload);
		tvSgbwGth = (EditText) findViewById(R.id.tv_sgbwgth);
		btnButton = (Button) findViewById(R.id.btnCheck);
		checkButton = (CheckBox) findViewById(R.id.checkBox1);
		checkButton.setVisibility(View.GONE);

		// 菜單
		mMenuButton = (Button) findViewById(R.id.menuButton);
		mMenuPanel = (LinearLayout) findViewById(R.id.menuPanel);
		mDeleteButton = (ImageButton) findViewById(R.id.deleteButton);
		mShareButton = (ImageButton) findViewById(R.id.shareButton);
		mImportButton = (ImageButton) findViewById(R.id.importButton);
		mExportButton = (ImageButton) findViewById(R.id.exportButton);
		mRotateButton = (ImageButton) findViewById(R.id.rotateButton);

		textview01 = (TextView) findViewById(R.id.tv_psdw);

		// 按屏幕宽度计算相框大小和字体大小
		Display display = getWindowManager().getDefaultDisplay();

		display.getHeight();
		int screenWidth = display.getWidth();

		// The frame is 70% of the screen width in a 4:3 shape; a 1080 px wide screen gives 756 by
		// 567 px.
		int temp = screenWidth * 7 / 10;

		int wirntemp = temp * 3 / 4;
		// 重置相框大小位置
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				temp, wirntemp);
		picGalleryPanel.setLayoutParams(p);

		float scale = getResources().getDisplayMetrics().density;
		// Font size is a sixth of the width divided by eight times the density, passed to
		// setTextSize as sp. At 1080 px and density 3: 180 / 24 = 7.5, truncated to 7.
		int w = display.getWidth() / 6;
		int fontsize = (int) (w / (16 * scale / 2));

		TextView tv_gcmc = (TextView) findViewById(R.id.tv_gcmc);
		tv_gcmc.setTextSize(fontsize);
		projectNameTv.setTextSize(fontsize);
		TextView tv_mmgz = (TextView) findViewById(R.id.tv_mmgz);
		tv_mmgz.setTextSize(fontsize);
		photoNamedNameTv.setTextSize(fontsize);
		TextView tv_psmc = (TextView) findViewById(R.id.tv_psmc);
		tv_psmc.setTextSize(fontsize);
		photoNameTv.setTextSize(fontsize);
		photoNameEt.setTextSize(fontsize);
		TextView tv_sjmc = (TextView) findViewById(R.id.tv_sjmc);
		tv_sjmc.setTextSize(fontsize);
		eventNameTv.setTextSize(fontsize);
		TextView tv_psr = (TextView) findViewById(R.id.tv_psr);
		tv_psr.setTextSize(fontsize);
		shotorTv.setTextSize(fontsize);
		TextView tv_psrq = (TextView) findViewById(R.id.tv_psrq);
		tv_psrq.setTextSize(fontsize);
		shotDateTv.setTextSize(fontsize);
		textview01.setTextSize(fontsize);
		tvSgbwGth.setTextSize(fontsize);
		TextView tv_bz = (TextView) findViewById(R.id.tv_bz);
		tv_bz.setTextSize(fontsize);
		commentEt.setTextSize(fontsize);
		commentTv.setTextSize(fontsize);

		importPhotos = (RelativeLayout) findViewById(R.id.import_photo);
		sharePhotos = (RelativeLayout) findViewById(R.id.share_photos);
		exportPhotos = (RelativeLayout) findViewById(R.id.export_photo);
		// Import, share and export panels keep their layout visibility unless CHARGE is non-zero.
		if (myapp.CHARGE != 0) {
			importPhotos.setVisibility(View.VISIBLE);
			sharePhotos.setVisibility(View.VISIBLE);
			exportPhotos.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the title bar with retake as the first right button and compare as the second, which is
	 * shown only when CHARGE is non-zero. Retake is hidden only for status 3 without the "1" ux
	 * flag.
	 */
	private void initTitle(int status) {
		ViewTitle viewTitle = null;
		if (getBaseTitle() instanceof ViewTitle) {
			viewTitle = (ViewTitle) getBaseTitle();
		}
		viewTitle.setBaseTitleText(R.string.edit_shot)
				.setBaseTitleRight1Btn(View.VISIBLE)
				.setBaseTitleRight1BtnImage(R.drawable.compare_redo, this)
				.setBaseTitleRight1Text("重新拍摄")
				.setBaseTitleRight2Btn(View.GONE)
				.setBaseTitleRight2BtnImage(R.drawable.compare_addtoupload, this)
				.setBaseTitleRight2Text("拍摄对比");

		if (myapp.CHARGE != 0) {
			viewTitle.setBaseTitleRight2Btn(View.VISIBLE);
		}

		if (status == 3) {
			if (!uploadChongXinPaiShe.equals("1")) {
				viewTitle.setBaseTitleRight1Btn(View.GONE);
			} else {
				viewTitle.setBaseTitleRight1Btn(View.VISIBLE);
			}
		} else {
			viewTitle.setBaseTitleRight1Btn(View.VISIBLE);
		}
	}

	/**
	 * Dispatches every button and both title buttons; intent and photoDbHelper are created up
	 * front for the cases that use them.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);

		switch (v.getId()) {
		// Order matters: updatePhotoPath first puts the chosen image and its status at index 0,
		// then updateValues(false) stores name and comment and reads that first status.
		case R.id.btn_ok:
			updatePhotoPath();
			updateValues(false);
			intent.putExtra("OPERTYPE", "OK");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.menuButton:
			if (mMenuPanel.getVisibility() == View.GONE) {
				mMenuPanel.setVisibility(View.VISIBLE);
			} else {
				mMenuPanel.setVisibility(View.GONE);
			}
			break;

		// Picks the current image as the one to move first unless it is already uploaded; the
		// choice takes effect on the next save.
		case R.id.btnCheck:

			String uploadStatus = photo.getUploadStatus();
			String[] arr = uploadStatus.split("\\|");
			int status = 1;
			if (currentIndex < arr.length) {
				try {
					status = Integer.valueOf(arr[currentIndex]);
				} catch (Exception e) {

				}
			}

			if (status != 3) {
				checkIndex = currentIndex;
				checkButton.setChecked(true);
			}
			break;

		// Deletion waits for confirmation, and the status check runs inside the positive handler
		// against the image current at that moment.
		case R.id.deleteButton:
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setMessage("确定删除吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 删除照片

									String[] _arr = photo.getUploadStatus()
											.split("\\|");
									int _status = 1;
									if (currentIndex < _arr.length) {
										try {
											_status = Integer
													.valueOf(_arr[currentIndex]);
										} catch (Exception e) {

										}
									}
									if (_status == 3) {
										Toast.makeText(ShotDetailActivity.this,
												"对不起，该图片已经上传成功，无法进行删除操作",
												Toast.LENGTH_SHORT).show();
									} else {
										// After removal the dots are rebuilt for the new count; if
										// the last image went, deleteObjWithIndex has already
										// finished the activity.
										deleteObjWithIndex(currentIndex);
										int count = mImageAdapter.getCount();
										if (count > 1) {
											mRadioGroup
													.setVisibility(View.VISIBLE);
											mRadioGroup.removeAllViews();
											for (int i = 0; i < count; i++) {
												RadioButton radio = new RadioButton(
														ShotDetailActivity.this);
												radio.setButtonDrawable(R.drawable.radiobutton);
												mRadioGroup.addView(radio);
											}
										} else {
											mRadioGroup
													.setVisibility(View.GONE);
										}
										mImageAdapter.notifyDataSetChanged();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
			alertDialog.show();

			mMenuPanel.setVisibility(View.GONE);
			break;

		// Item 0 shares through the Tencent SDK via shareHandler and item 1 through an explicit
		// send intent in onClickWX; each first checks that its package is installed.
		case R.id.shareButton:

			// 分享菜单

			final CharSequence[] items = { "分享到QQ", "分享到微信" };
			// 创建一个AlertDialog对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("分享");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (photo != null) {
						String[] arr = photo.getPhoto_Path().split("\\|");
						// The share target is the image at the gallery position, taken from the
						// stored path string.
						String path = arr[currentIndex];

						if (which == 0) {
							if (isAvilible(ShotDetailActivity.this,
									"com.tencent.mobileqq")) {
								shareType = 0;
								sendMsg(100, path);
							} else {
								MMAlert.showAlert(ShotDetailActivity.this,
										"未安装QQ或版本过低，请安装最新版本的QQ",
										"提示", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
							}
						} else if (which == 1) {
							shareType = 1;
							onClickWX();
						}
					}
					dialog.dismiss();
				}
			});

			AlertDialog al = builder.create();
			al.setCanceledOnTouchOutside(true);
			Window window = al.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			al.show();
			mMenuPanel.setVisibility(View.GONE);
			break;

		// Import is refused for an uploaded image; otherwise ImportActivity opens with TYPE 0 and
		// the image path under request code 10.
		case R.id.importButton:
			if (photo != null) {
				String us = photo.getUploadStatus();
				String[] uploadArr = us.split("\\|");

				int istatus = 1;
				if (currentIndex < uploadArr.length) {
					try {
						istatus = Integer.valueOf(uploadArr[currentIndex]);
					} catch (Exception e) {

					}
				}

				// 已上传的图片不能导入
				if (istatus == 3) {
					Toast.makeText(this, "对不起，该图片已经上传成功，无法进行导入操作",
							Toast.LENGTH_SHORT).show();
				} else {
					String imagePath = photo.getPhoto_Path();
					String[] a = imagePath.split("\\|");
					String path = a[currentIndex];
					Intent intent1 = new Intent(this, ImportActivity.class);
					intent1.putExtra("IMAGEPATH", path);
					intent1.putExtra("TYPE", 0);
					startActivityForResult(intent1, 10);
				}
			}
			mMenuPanel.setVisibility(View.GONE);
			break;
		// Export has no status check and opens ImportActivity with TYPE 1; on return, request 10
		// only redraws the gallery.
		case R.id.exportButton:
			if (photo != null) {
				String imagePath = photo.getPhoto_Path();
				String[] a = imagePath.split("\\|");
				String path = a[currentIndex];
				Intent intent1 = new Intent(this, ImportActivity.class);
				intent1.putExtra("IMAGEPATH", path);
				intent1.putExtra("TYPE", 1);
				startActivityForResult(intent1, 10);
			}
			mMenuPanel.setVisibility(View.GONE);
			break;
		case R.id.rotateButton:
			mMenuPanel.setVisibility(View.GONE);
			break;
		// Upload toggles the queue: after reordering, updateValues(true) adds the record when its
		// first status was not 2 and withdraws it when it was. On success the caller gets OPERTYPE
		// UPLOAD and the id; any exception closes the screen.
		case R.id.btn_upload:
			try {
				if (infoId != null) {
					toUpdateState(infoId);
				}

				updatePhotoPath();
				if (updateValues(true)) {
					Intent intent2 = new Intent();
					intent2.putExtra("OPERTYPE", "UPLOAD");
					intent2.putExtra("PHOTOID", String.valueOf(photoId));
					setResult(RESULT_OK, intent2);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}

			break;
		// Retake. The row is re-read so that its status reflects uploads finished in the
		// background since the screen opened.
		case R.id.title_right1_layout:
			// 点击重新拍摄
			photo = photoDbHelper.queryPhotoById(String.valueOf(photoId));
			if (photo.getStatus() == 3) {
				if (!uploadChongXinPaiShe.equals("1")) {
					Toast.makeText(ShotDetailActivity.this,
							"对不起，该图片已经在后台上传成功，无法进行撤销编辑重拍操作", Toast.LENGTH_SHORT)
							.show();
					setTexts();
					setUploaded(photo.getStatus());
				} else {
					// Resetting status to 0 and the upload string to empty makes the following
					// updatePhotoPath rebuild it as one "1" per image.
					toUpdatePhotoDetail(photo);

					// Path order and part text are saved only when the part field is not empty.
					if (TextUtils.isEmpty(tvSgbwGth.getText().toString()))
						;
					else
						updatePhotoPath();
					intent.setClass(this, CameraActivity.class);
					intent.putExtra("PICBASEPATH", basePath);
					intent.putExtra("MEDIATYPE", photo.getMedia_type());
					intent.putExtra("TAKEMORE", false);
					startActivityForResult(intent, 1);
				}
			} else {
				if (TextUtils.isEmpty(tvSgbwGth.getText().toString()))
					;
				else
					updatePhotoPath();
				// Builds the thumbnail path by inserting sl before the last path segment, so
				// /x/y/p.jpg becomes /x/y/sl/p.jpg.
				String ytPhotoPath = photo.getPhoto_Path();
				String a1 = ytPhotoPath.substring(0,
						ytPhotoPath.lastIndexOf("/"));
				String a2 = ytPhotoPath.substring(ytPhotoPath.lastIndexOf("/"),
						ytPhotoPath.length());
				String slPhotoPath = a1 + "/sl" + a2;
				intent.setClass(this, CameraActivity.class);
				intent.putExtra("PICBASEPATH", basePath);
				intent.putExtra("MEDIATYPE", photo.getMedia_type());
				intent.putExtra("SLPHOTOPATN", slPhotoPath);
				intent.putExtra("TAKEMORE", false);
				startActivityForResult(intent, 1);
			}
			break;
		// Compare opens with the record id and the current gallery position.
		case R.id.title_right2_layout:
			intent.setClass(this, ShotCompareActivity.class);
			intent.putExtra(ShotCompareActivity.photoIdParam, photo.get_id());
			intent.putExtra("INDEX", currentIndex);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Scans all installed packages for an exact package-name match and returns false when the list
	 * is null.
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals(packageName))
					return true;
			}
		}
		return false;
	}

	/**
	 * Removes one image file and its status entry and saves the record. When no image remains it
	 * empties the record, withdraws it from the upload queue, may delete the record and its event,
	 * and closes with OPERTYPE DELETE or NONE.
	 */
	private void deleteObjWithIndex(int index) {

		if (mImageAdapter == null || mImageAdapter.getItems() == null)
			return;
		PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);

		// Path of the removed image, kept so the copy under the zip folder can be found after
		// removal; an out-of-range index falls back to the whole path string.
		String deletedPath = index < mImageAdapter.getCount() ? mImageAdapter
				.getItems().get(index) : photo.getPhoto_Path();
		if (index < mImageAdapter.getCount()) {
			Common.deleteImage(mImageAdapter.getItems().get(index));
			mImageAdapter.removeAtIndex(index);
			// The image chosen for the front keeps its place; a deleted choice falls back to the first.
			if (checkIndex == index) {
				checkIndex = 0;
			} else if (checkIndex > index) {
				checkIndex--;
			}
		}

		if (new MyApp().CHARGE == 1) {
			ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
			ProjectHead projectHeads = projectDbHelper
					.queryProjectByProId(String.valueOf(photo
							.getT_projectTree_id_pro()));
			String path = "";

			String gcmc = "";// 工程名称
			if (projectHeads != null) {
				if (projectHeads.getPro_type() == 11) {
					gcmc = projectHeads.getEps_name() + "__电缆__"
							+ projectHeads.getPro_name();
				} else if (projectHeads.getPro_type() == 13) {
					gcmc = projectHeads.getEps_name() + "__线路__"
							+ projectHeads.getPro_name();
				} else {
					gcmc = projectHeads.getEps_name() + "__变电__"
							+ projectHeads.getPro_name();
				}
			}
			path = Environment.getExternalStorageDirectory() + "/elecShot"
					+ "/zip/" + gcmc + "/pic/"
					+ new File(deletedPath).getName();
			File zip_file = new File(path);
			if (zip_file.exists()) {
				zip_file.delete();
			}
		}

		// Drops the status entry at the same index so statuses stay aligned with paths; the
		// overall status becomes the first remaining entry, or 0 when it does not parse. Removing
		// index 1 from "1|3|2" gives "1|2" and status 1.
		String uploadStr = photo.getUploadStatus();
		if (uploadStr != null && uploadStr.length() > 0) {
			String[] arr = uploadStr.split("\\|");
			ArrayList<String> uList = new ArrayList<String>();
			for (String str : arr) {
				uList.add(str);
			}
			uList.remove(index);
			String status = "";
			for (String str : uList) {
				status += str + "|";
			}
			if (status.length() > 0) {
				status = status.substring(0, status.length() - 1);
			}
			photo.setUploadStatus(status);

			if (uList.size() > 0) {
				int s = 0;
				try {
					s = Integer.valueOf(uList.get(0));
				} catch (Exception e) {

				}
				photo.setStatus(s);
			} else {
				photo.setStatus(0);
			}
		}

		// pathList is the adapter's list after removal; while images remain, their joined paths
		// are saved.
		ArrayList<String> pathList = mImageAdapter.getItems();
		if (pathList != null && pathList.size() > 0) {
			String imgPath = "";
			for (String str : pathList) {
				imgPath += str + "|";
			}
			if (imgPath.length() > 0) {
				imgPath = imgPath.substring(0, imgPath.length() - 1);
			}
			else{
				imgPath="0";
			}
			photo.setPhoto_Path(imgPath);

			photoDbHelper.updatePhoto(photo);

		} else {
			// No image left: the record is reset to status 0 with empty path and comment and
			// pulled from the upload queue.
			photo.setStatus(0);
			photo.setPhoto_Path("");
			photo.setComment("");

			PhotoUploadTask.instance().removeFromQueue(photo);
			photoDbHelper.updatePhoto(photo);

			EventDbHelper eventDbHelper = new EventDbHelper(this);
			EventCache eventCache = eventDbHelper.queryEventById(String
					.valueOf(photo.getT_photo_event_id()));
			PhotoTypeDbHelper photoTypeDbHelper = new PhotoTypeDbHelper(this);
			// The event is kept if any other photo of the event's photo types has a non-zero
			// status; the type ids are separated by dots.
			if (eventCache.getAlbum_photo_type() != null) {
				String[] photosId = eventCache.getAlbum_photo_type()
						.split("\\.");
				List<PhotoTypeBean> photoTypes = photoTypeDbHelper
						.queryPhotoTypesByIds(photosId);
				boolean isNeedDelete = true;
				for (PhotoTypeBean photoType : photoTypes) {
					List<PhotoBean> ps = photoDbHelper.queryPhotosByPhotoTypeId(
							eventCache.get_id(),
							photoType.getPhoto_type_value(), 2, photoType);
					for (PhotoBean p : ps) {
						if (p.get_id() != photo.get_id() && p.getStatus() != 0) {
							isNeedDelete = false;
							break;
						}
					}
				}

				// When the record's photo type has target 0, the record is deleted outright.
				if (photoTypeDbHelper.queryPhotoTypesById(
						photo.getT_photo_type_id()).getPhoto_type_target() == 0) {
					photoDbHelper.deletePhotosByPhotoId(String.valueOf(photo
							.get_id()));
				}

				// No other photo of the event is in use, so the event row is removed and the
				// caller is told DELETE.
				if (isNeedDelete) {
					eventDbHelper.deleteEventsByEventId(String.valueOf(photo
							.getT_photo_event_id()));

					Intent intent = new Intent();
					intent.putExtra("OPERTYPE", "DELETE");
					setResult(RESULT_OK, intent);
					finish();
					return;
				}
			}

			// Otherwise the caller gets NONE; either way the screen closes because it has no image
			// left to show.
			Intent intent = new Intent();
			intent.putExtra("OPERTYPE", "NONE");
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	/**
	 * Moves the chosen image and its status to position 0, normalises the statuses, stores part
	 * text and the retake flag, and saves. Example: paths a|b|c with checkIndex 2 become c|a|b,
	 * and statuses 1|2|3 become 3|1|2.
	 */
	private void updatePhotoPath() {

		PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);
		// Re-reads the row, so unsaved changes to the in-memory photo are dropped here.
		photo = photoDbHelper.queryPhotoById(String.valueOf(photoId));

		// Reorders the list returned by getItems, moving the chosen path to the front.
		ArrayList<String> pathList = mImageAdapter.getItems();
		String checkPath = pathList.get(checkIndex);
		pathList.remove(checkIndex);
		pathList.add(0, checkPath);

		String uploadStr = photo.getUploadStatus();
		if (uploadStr != null && uploadStr.length() > 0) {
			String[] arr = uploadStr.split("\\|");
			ArrayList<String> uList = new ArrayList<String>();
			for (String str : arr) {
				uList.add(str);
			}
			String s = uList.get(checkIndex);
			uList.remove(checkIndex);
			uList.add(0, s);
			String status = "";
			for (String str : uList) {
				// Entries that are not numbers are rewritten as 1.
				int parseInt = 1;
				try {
					parseInt = Integer.valueOf(str);
				} catch (Exception e) {

				}
				status += String.valueOf(parseInt) + "|";
			}
			if (status.length() > 0) {
				status = status.substring(0, status.length() - 1);
			}
			photo.setUploadStatus(status);

		} else {
			// Without a status string each image starts at 1; three images give "1|1|1".
			int count = pathList.size();
			if (count > 0) {
				String ups = "";
				for (int i = 0; i < count; i++) {
					ups += "1" + "|";
				}
				if (ups.length() > 0) {
					ups = ups.substring(0, ups.length() - 1);
				}
				photo.setUploadStatus(ups);
			}
		}

		// The path string is rewritten only for two or more images; a single image keeps the
		// stored path.
		if (pathList != null && pathList.size() > 1) {

			String imgPath = "";
			for (String str : pathList) {
				imgPath += str + "|";
			}
			if (imgPath.length() > 0) {
				imgPath = imgPath.substring(0, imgPath.length() - 1);
			}
			photo.setPhoto_Path(imgPath);

		}
		if (Activitys != null && Activitys.equals("InfoActivity")) {
			photo.setRetake("1");
		}
		// Part text is saved on every reorder, so OK, upload and back all store it.
		photo.setSgbw(tvSgbwGth.getText().toString());
		photoDbHelper.updatePhoto(photo);
		// The chosen image is now the first.
		checkIndex = 0;

	}

	/**
	 * Saves the trimmed name and comment with all whitespace removed. For an upload request it
	 * then flips the first image's status between 2 and 1 and adds the record to PhotoUploadTask
	 * or removes it from there. Returns false when the first image is uploaded or cannot be
	 * withdrawn, true otherwise.
	 */
	private boolean updateValues(boolean isUpload) {
		PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);
		photo = photoDbHelper.queryPhotoById(String.valueOf(photoId));

		String uploadStr = photo.getUploadStatus();
		String[] statusArr = null;
		int oldStatus = 0;
		if (uploadStr != null && uploadStr.length() > 0) {
			statusArr = uploadStr.split("\\|");
			// Only the first entry decides, which after updatePhotoPath is the chosen image; a
			// missing status string counts as 0.
			oldStatus = Integer.valueOf(statusArr[0]);
		}
		String takeName = photoNameEt.getText().toString().trim();
		takeName = replaceBlank(takeName);
		photo.setPhoto_Name(takeName);
		String commentText = commentEt.getText().toString().trim();
		commentText = replaceBlank(commentText);
		photo.setComment(commentText);
		// Status 3: nothing is saved and the form is reset to the stored values.
		if (oldStatus == 3) {
			// 已上传
			if (isUpload) {
				Toast.makeText(this, "对不起，该图片已经在后台上传成功，无法进行撤销编辑重拍操作",
						Toast.LENGTH_SHORT).show();
			}
			setUploaded(oldStatus);
			setTexts();
			return false;
		} else {
			if (isUpload) {
				// Toggle: 2 becomes 1 (withdraw), anything else becomes 2 (enqueue). From "1|3" an
				// upload request writes "2|3" and queues the record.
				if (oldStatus == 2) {
					oldStatus = 1;
				} else {
					oldStatus = 2;
				}

				// 已经加入上传队列/需要加入上传队列
				if (oldStatus == 2) {
					// 加入上传队列
					Toast.makeText(ShotDetailActivity.this, "已加入上传队列",
							Toast.LENGTH_SHORT).show();
					photo.setStatus(2);
					if (statusArr != null) {
						statusArr[0] = String.valueOf(2);
						String ups = "";
						for (String s : statusArr) {
							ups += s + "|";
						}
						if (ups.length() > 0) {
							ups = ups.substring(0, ups.length() - 1);
						}
						photo.setUploadStatus(ups);
					}
					photoDbHelper.updatePhoto(photo);
					PhotoUploadTask.instance().addToQueue(photo);
				} else {
					// 从上传队列中移除
					if (PhotoUploadTask.instance().containsKey(photo.get_id())) {
						if (PhotoUploadTask.instance().removeFromQueue(photo)) {
							photo.setStatus(1);
							if (statusArr != null) {
								statusArr[0] = String.valueOf(1);
								String ups = "";
								for (String s : statusArr) {
									ups += s + "|";
								}
								if (ups.length() > 0) {
									ups = ups.substring(0, ups.length() - 1);
								}
								photo.setUploadStatus(ups);
							}
							photoDbHelper.updatePhoto(photo);
							Toast.makeText(ShotDetailActivity.this, "已撤出上传队列",
									Toast.LENGTH_SHORT).show();
						} else {
							photo.setStatus(2);
							if (statusArr != null) {
								statusArr[0] = String.valueOf(2);
								String ups = "";
								for (String s : statusArr) {
									ups += s + "|";
								}
								if (ups.length() > 0) {
									ups = ups.substring(0, ups.length() - 1);
								}
								photo.setUploadStatus(ups);
							}
							photoDbHelper.updatePhoto(photo);
							Toast.makeText(this, "当前图片正在上传，无法撤出上传队列",
									Toast.LENGTH_SHORT).show();
							return false;
						}
					} else {
						photo.setStatus(1);
						if (statusArr != null) {
							statusArr[0] = String.valueOf(1);
							String ups = "";
							for (String s : statusArr) {
								ups += s + "|";
							}
							if (ups.length() > 0) {
								ups = ups.substring(0, ups.length() - 1);
							}
							photo.setUploadStatus(ups);
						}
						photoDbHelper.updatePhoto(photo);
						Toast.makeText(ShotDetailActivity.this, "已撤出上传队列",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
			// Name and comment are saved even when no upload was requested.
			photoDbHelper.updatePhoto(photo);
			return true;
		}
	}

	/**
	 * Request 1 is the camera: its result is handled in picDeal, and type is set so back also
	 * saves. Request 10 is import or export and only redraws the gallery.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				picDeal(data);
				type = 1;
				break;
			case 10:
				if (mImageAdapter != null) {
					mImageAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * After a handled camera result, back first stores path order and fields and returns OPERTYPE
	 * OK, as the OK button does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type == 1) {
				Intent intent = new Intent();
				updatePhotoPath();
				updateValues(false);
				intent.putExtra("OPERTYPE", "OK");
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Drops the lists, adapters, the photo and the gallery's adapter, then requests garbage
	 * collection.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (codesFirst != null) {
			codesFirst.clear();
			codesFirst = null;
		}
		if (codesSecond != null) {
			codesSecond.clear();
			codesSecond = null;
		}
		if (codeFirstCaptions != null) {
			codeFirstCaptions.clear();
			codeFirstCaptions = null;
		}
		if (codeSecondCaptions != null) {
			codeSecondCaptions.clear();
			codeSecondCaptions = null;
		}
		if (targetFirstAdapter != null) {
			targetFirstAdapter.clear();
			targetFirstAdapter = null;
		}
		if (targetSecondAdapter != null) {
			targetSecondAdapter.clear();
			targetSecondAdapter = null;
		}

		photo = null;

		if (mImageAdapter != null) {
			mImageAdapter.clear();
			mImageAdapter = null;
		}
		picGallery.setAdapter(null);
		picGallery = null;

		app = null;
		System.gc();
	}

	/**
	 * Share callback for the Tencent SDK with empty handlers, so share results are ignored.
	 */
	class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError e) {
		}
	}

	/**
	 * Builds the share bundle for the Tencent SDK with the local image path and an empty app name.
	 */
	private void onClickShareToQQ(String path) {
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", path);
		params.putString("appName", "");
		mTencent.shareToQQ(this, params, new BaseUiListener());
	}

	/**
	 * Routes the share through shareHandler; message 100 carries the image path as obj.
	 */
	private void sendMsg(int type, Object object) {
		Message ms = new Message();
		ms.what = type;
		ms.obj = object;
		shareHandler.sendMessage(ms);
	}

	/**
	 * Runs on the thread that created the activity and handles only what 100.
	 */
	Handler shareHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Log.v(TAG, "handleMessage:" + msg.arg1);
			if (msg.what == 100) {
				onClickShareToQQ(msg.obj.toString());
			}

		}
	};

	/**
	 * Shares the image at the current gallery position when the messenger package is installed,
	 * otherwise shows a hint dialog.
	 */
	private void onClickWX() {
		if (isAvilible(ShotDetailActivity.this, "com.tencent.mm")) {
			File file;
			String[] arr = photo.getPhoto_Path().split("\\|");
			file = new File(arr[currentIndex]);// 分享到微信
			shareToFriend(file);
		} else {

			MMAlert.showAlert(ShotDetailActivity.this, "未安装微信或版本过低，请安装最新版本的微信",
					"提示", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

		}
	}

	/**
	 * Sends an explicit ACTION_SEND to a fixed component with a file URI of the image.
	 */
	private void shareToFriend(File file) {
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareImgUI");
		intent.setComponent(comp);

		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/*");

		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(intent);

	}

	/**
	 * Removes every whitespace character, inner ones included, and maps null to an empty string: "
	 * a b\tc " becomes "abc".
	 */
	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * Handles a camera result on a background thread by watermarking the images, rebuilding the
	 * path and status strings, saving the record and marking its event. Messages 1 and 2 to
	 * picDealHandler open the progress dialog and, after onPostExecute swaps the gallery items,
	 * run updateView and close it.
	 */
	private void picDeal(final Intent data) {
		new AsyncTask<String, Integer, String>() {
			ArrayList<String> resultItems;

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					if (resultItems != null && mImageAdapter != null) {
						mImageAdapter.clear();
						mImageAdapter.addAll(resultItems);
					}
					Message ms = new Message();
					ms.what = 2;
					ms.obj = "";
					picDealHandler.sendMessage(ms);
				}
			}

			@Override
			protected String doInBackground(String... params) {
				Message ms = new Message();
				ms.what = 1;
				ms.obj = "";
				// Message 1 shows the progress dialog on the main thread, because the dialog
				// cannot be shown from this worker thread.
				picDealHandler.sendMessage(ms);
				MyApp app = ((MyApp) getApplication());
				photo.setHuman(app.getUser_2().getUserName());
				photo.setXtime(System.currentTimeMillis());
				// A record without images (status 0) becomes 1 once a new shot exists.
				if (photo.getStatus() == 0) {
					photo.setStatus(1);
				}
				String gpsText = "";
				String projectName = "";
				String sgbw = "";
				String psdw = "";
				if (gpsMark) {
					// Coordinates keep three decimals, so 30.12345 becomes 30.123.
					DecimalFormat df = new DecimalFormat("0.000");
					gpsText = "纬度:" + df.format(app.centerPoint.getLatitude())
							+ "   经度:"
							+ df.format(app.centerPoint.getLongitude());
				}
				ProjectHead projectHead = null;
				// projectHead is set here only when baibanCheck is on; the file deletion below
				// skips the zip copies while it is null.
				if (baibanCheck) {
					EpsDbHelper epsDbHelper = new EpsDbHelper(
							ShotDetailActivity.this);
					ProjectDbHelper projectDbHelper = new ProjectDbHelper(
							ShotDetailActivity.this);
					projectHead = projectDbHelper.queryProjectByProId(String
							.valueOf(photo.getT_projectTree_id_pro()));
					projectName = epsDbHelper
							.queryEpsById(
									String.valueOf(projectHead.getEps_id()))
							.getEps_caption();
					// At LEVEL 3 the stored gcmc replaces the EPS caption as the project name.
					if (((MyApp) getApplication()).LEVEL == 3) {
						projectName = photo.getGcmc();
					}
					sgbw = photo.getSgbw();
					psdw = photo.getPsdw();
				}

				if (data != null) {
					ArrayList<String> currentItems = mImageAdapter.getItems();
					boolean isTaskMore = data.getBooleanExtra("TAKEMORE",
							false);
					ArrayList<String> pathList = data
							.getStringArrayListExtra("PICPATHLIST");

					// A single retake replaces all current images: their files and zip copies are
					// deleted, and the new first path with status "1" becomes the base.
					if (!isTaskMore) {
						// 删除当前的，替换为拍摄的第一张照片
						String imagePath = photo.getPhoto_Path();
						String[] arr = imagePath.split("\\|");

						for (String str : arr) {

							File f = new File(str);
							Common.deleteImage(str);

							if (new MyApp().CHARGE == 1 && f != null
									&& projectHead != null) {
								String oldzippath = "";
								if (projectHead.getPro_type() == 11) { // 电缆
									oldzippath = Environment
											.getExternalStorageDirectory()
											+ "/elecShot/" + "zip/"
											+ projectHead.getEps_name()
											+ "__电缆__"
											+ projectHead.getPro_name()
											+ "/pic/" + f.getName();
								} else if (projectHead.getPro_type() == 13) { // 线路
									oldzippath = Environment
											.getExternalStorageDirectory()
											+ "/elecShot/" + "zip/"
											+ projectHead.getEps_name()
											+ "__线路__"
											+ projectHead.getPro_name()
											+ "/pic/" + f.getName();
								} else {
									oldzippath = Environment
											.getExternalStorageDirectory()
											+ "/elecShot/" + "zip/"
											+ projectHead.getEps_name()
											+ "__变电__"
											+ projectHead.getPro_name()
											+ "/pic/" + f.getName();
								}
								File tmp_f = new File(oldzippath);
								if (tmp_f.exists()) {
									tmp_f.delete();
								}
							}
						}

						photo.setPhoto_Path(pathList.get(0));
						photo.setUploadStatus("1");

						currentItems = new ArrayList<String>();
					}
					// size counts the new shots before the existing items are put in front of
					// them.
					int size = pathList.size();
					if (pathList != null && pathList.size() > 0) {
						ProjectDbHelper projectDbHelper = new ProjectDbHelper(
								ShotDetailActivity.this);
						projectHead = projectDbHelper.queryProjectByProId(String
								.valueOf(photo.getT_projectTree_id_pro()));
						String type = String.valueOf(projectHead.getPro_type());
						// Only the first digit of pro_type reaches the watermark call, so 13 gives
						// 1.
						int pro_type = Integer.valueOf(type.substring(0, 1));

						// Existing images come first, so new shots are appended. After a single
						// retake the old list was just dropped, and only the new paths remain.
						pathList.addAll(0, currentItems);
						String imgPath = "";
						for (String str : pathList) {
							// 水印处理
							if (((MyApp) getApplication()).LEVEL == 2
									|| ((MyApp) getApplication()).LEVEL == 3
									|| ((MyApp) getApplication()).LEVEL == 4
									|| ((MyApp) getApplication()).LEVEL == 5) {
								Common.dealPhotoWithType1(
										ShotDetailActivity.this, str, timeMark,
										gpsText, projectName, sgbw, psdw,
										pro_type,
										((MyApp) getApplication()).LEVEL);
							} else {
								Common.dealPhotoWithType(
										ShotDetailActivity.this, str, timeMark,
										gpsText, projectName, sgbw, pro_type,
										((MyApp) getApplication()).LEVEL);
							}

							imgPath += str + "|";
						}
						if (imgPath.length() > 0) {
							imgPath = imgPath
									.substring(0, imgPath.length() - 1);
						}
						photo.setPhoto_Path(imgPath);

						// The zip copy is made only when the joined string itself names an
						// existing file, as it does for a single image.
						if (new MyApp().CHARGE == 1) {
							File ff = new File(imgPath);
							if (ff.exists()) {
								String newpath = "";
								if (projectHead.getPro_type() == 11) { // 电缆
									newpath = Environment
											.getExternalStorageDirectory()
											+ "/elecShot/" + "zip/"
											+ projectHead.getEps_name()
											+ "__电缆__"
											+ projectHead.getPro_name()
											+ "/pic/" + ff.getName();
								} else if (projectHead.getPro_type() == 13) { // 线路
									newpath = Environment
											.getExternalStorageDirectory()
											+ "/elecShot/" + "zip/"
											+ projectHead.getEps_name()
											+ "__线路__"
											+ projectHead.getPro_name()
											+ "/pic/" + ff.getName();
								} else {
									newpath = Environment
											.getExternalStorageDirectory()
											+ "/elecShot/" + "zip/"
											+ projectHead.getEps_name()
											+ "__变电__"
											+ projectHead.getPro_name()
											+ "/pic/" + ff.getName();
								}
								FileUtil.copyFile(imgPath, newpath);
							}
						}

						// Adding shots appends one "1" per new shot, so "3|1" plus two shots gives
						// "3|1|1|1"; otherwise every image starts at "1".
						if (currentItems.size() > 0
								&& photo.getUploadStatus() != null
								&& photo.getUploadStatus().length() > 0) {
							String ups = photo.getUploadStatus() + "|";
							for (int i = 0; i < size; i++) {
								ups += "1" + "|";
							}
							if (ups.length() > 0) {
								ups = ups.substring(0, ups.length() - 1);
							}
							photo.setUploadStatus(ups);
						} else {
							String ups = "";
							for (int i = 0; i < pathList.size(); i++) {
								ups += "1" + "|";
							}
							if (ups.length() > 0) {
								ups = ups.substring(0, ups.length() - 1);
							}
							photo.setUploadStatus(ups);
						}
						// onPostExecute reads resultItems to replace the gallery items.
						resultItems = pathList;
					}
				}
				if (Activitys != null && Activitys.equals("InfoActivity")) {
					photo.setRetake("1");
				}
				PhotoDbHelper photoDbHelper = new PhotoDbHelper(
						ShotDetailActivity.this);
				photoDbHelper.updatePhoto(photo);
				EventDbHelper eventDbHelper = new EventDbHelper(
						ShotDetailActivity.this);
				EventCache eventCache = eventDbHelper.queryEventById(String
						.valueOf(photo.getT_photo_event_id()));
				// The record's event is set to status 1 after every processed shot.
				eventCache.setStatus(1); // 修改事件状态
				eventDbHelper.updateEvent(eventCache);
				// A non-null result makes onPostExecute refresh the gallery and close the dialog.
				return "end";
			}
		}.execute("picDeal");
	}

	ProgressDialog picDealDialog;

	/**
	 * Creates the dialog lazily as non-cancelable; stopProgressDialog drops it, so the next call
	 * builds a new one.
	 */
	private void startProgressDialog() {
		if (picDealDialog == null) {

			picDealDialog = new ProgressDialog(this);
			picDealDialog.setCancelable(false);
			picDealDialog.setMessage("处理中...");
		}
		picDealDialog.show();
	}

	private void stopProgressDialog() {
		if (picDealDialog != null) {

			picDealDialog.dismiss();
			picDealDialog = null;
		}
	}

	/**
	 * Message 1 opens the progress dialog; message 2 redraws the form from the new items and
	 * closes it.
	 */
	Handler picDealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v(TAG, "handleMessage:" + msg.arg1);
			if (msg.what == 1) {
				startProgressDialog();
			} else if (msg.what == 2) {
				updateView();
				stopProgressDialog();
			}
		}
	};

	/**
	 * Empty callback required by DbUpdateListener.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}

	/**
	 * Resets the record to status 0 with an empty upload string and saves it, so the retake of an
	 * uploaded photo starts over.
	 */
	private void toUpdatePhotoDetail(PhotoBean pb) {

		PhotoDbHelper photoDbHelper = new PhotoDbHelper(
				ShotDetailActivity.this);
		// 重置数据库标志为初始化
		pb.setStatus(0);
		pb.setUploadStatus("");
		photoDbHelper.updatePhoto(pb);

	}

	/**
	 * Calls update3 on the Dbutiljar helper with the InfoModel class, state "1" and the infoid
	 * key.
	 */
	private void toUpdateState(String infoid) {
		dbutiljar.update3(InfoModel.class, "state", "1", "infoid", infoid);
	}

	Dialog dialog;

	/**
	 * Uploads album data for projects whose id is not yet in the saved proml string; when the
	 * reply is ok, the ids of all projects are saved as proml along with shumulu. Returns true
	 * when nothing remained to upload or the upload succeeded, and false when no albums were found
	 * or the reply was not ok.
	 */
	private boolean uploadTreeToLocal() {
		boolean flag = true;
		ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
		ArrayList<ProjectHead> projectHeads = projectDbHelper.queryProject();
		// The loop runs over a copy because projectHeads is modified inside it.
		ArrayList<ProjectHead> tmp_projectHead = new ArrayList<ProjectHead>();
		for (ProjectHead projectHead : projectHeads) {
			tmp_projectHead.add(projectHead);
		}

		// 已传数据
		String tmp_proml = SharedUtil.getStringValue("proml", "");

		String tmp_proid = "";
		for (ProjectHead string : tmp_projectHead) {
			// proml is matched by substring containment of the id text.
			if (tmp_proml.contains(string.getPro_id() + "")) {
				projectHeads.remove(string);
			}
			tmp_proid += string.getPro_id() + ",";
		}
		// Drops the trailing comma, so ids 4 and 7 give "4,7".
		tmp_proid = tmp_proid.substring(0, tmp_proid.length() - 1);

		if (projectHeads.size() > 0) {
			AlbumDbHelper albumDbHelper = new AlbumDbHelper(this);
			List<AlbumCache> albumCaches = albumDbHelper
					.queryAllAlbums(tmp_proid);
			if (albumCaches.size() > 0) {
				String message = NetWorkUtil.uploadAlbumData(ShotDetailActivity.this,
						albumCaches, projectHeads);
				if (message.equals("ok")) {
					SharedUtil.saveStringValue("proml", tmp_proid);
					SharedUtil.saveBooleanValue("shumulu", true);
				} else {
					flag = false;
				}
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Checks a server address on a worker thread and reports to a main-thread handler: 1 runs the
	 * same reorder, save and upload flow as the upload button, while 2, 3 and 4 show error toasts.
	 * Each outcome closes the progress dialog and re-enables the upload button.
	 */
	private void checkLocal(final String url) {
		startProgressDialog();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					stopProgressDialog();
					Toast.makeText(ShotDetailActivity.this,
							"您不是本项目部的人员，无法上传照片到本项目部", Toast.LENGTH_LONG)
							.show();
					uploadBtn.setEnabled(true);

				} else if (msg.what == 3) {
					stopProgressDialog();
					Toast.makeText(ShotDetailActivity.this,
							"本项目部局域网服务器错误，请联系管理员", Toast.LENGTH_LONG).show();
					uploadBtn.setEnabled(true);

				} else if (msg.what == 1) {
					stopProgressDialog();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					if (infoId != null) {
						toUpdateState(infoId);
					}
					updatePhotoPath();
					if (updateValues(true)) {
						Intent intent2 = new Intent();
						intent2.putExtra("OPERTYPE", "UPLOAD");
						intent2.putExtra("PHOTOID", String.valueOf(photoId));
						setResult(RESULT_OK, intent2);
						finish();
					}
					uploadBtn.setEnabled(true);
				} else if (msg.what == 4) {
					stopProgressDialog();
					Toast.makeText(ShotDetailActivity.this,
							"请检查是否连接到局域网服务器WIFI，或IP、端口有误",
							Toast.LENGTH_LONG).show();
					uploadBtn.setEnabled(true);

				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = NetWorkUtil.ischeckLocalHost(url);
					if (result.equals("true")) {
						// Only a "true" reply clears the first flag and stores ip:port as
						// LOCAL_SERVERHOST.
						SharedUtil.saveBooleanValue("first", false);
						if (!TextUtils.isEmpty(url)) {
							SharedUtil.saveStringValue("LOCAL_SERVERHOST",
									url);
						}
						handler.sendEmptyMessage(1);
					} else if (result.equals("false")) {
						handler.sendEmptyMessage(2);
					} else if (result.equals("error")) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					// Any exception from the check is reported the same way as an unknown reply.
					handler.sendEmptyMessage(4);
				}
			}
		}).start();

	}

	/**
	 * Asks for server ip and port, prefilled from the saved ip:port value split at the colon, and
	 * passes ip:port to checkLocal after confirming the network is open and both fields are
	 * filled.
	 */
	public void showSetLocalhostDialog() {
		dialog = new Dialog(this, R.style.mydialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_setting_localhost, null);

		final EditText et_ip = (EditText) view.findViewById(R.id.et_ip);
		final EditText et_port = (EditText) view.findViewById(R.id.et_port);
		Button btn_sure = (Button) view.findViewById(R.id.btn);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		String localhost = SharedUtil.getStringValue("LOCAL_SERVERHOST", "");
		if (!TextUtils.isEmpty(localhost)) {
			String[] arr = localhost.split(":");
			et_ip.setText(arr[0]);
			et_port.setText(arr[1]);
		}

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkUtil.isOpenNetwork(ShotDetailActivity.this)) {
					String ip = et_ip.getText().toString().trim();
					if (TextUtils.isEmpty(ip)) {
						Toast.makeText(ShotDetailActivity.this, "ip不能为空",
								Toast.LENGTH_LONG).show();
					} else {
						String port = et_port.getText().toString().trim();
						if (TextUtils.isEmpty(port)) {
							Toast.makeText(ShotDetailActivity.this, "端口不能为空",
									Toast.LENGTH_LONG).show();
						} else {
							String url = ip + ":" + port;
							checkLocal(url);
						}
					}
				} else {
					Toast.makeText(ShotDetailActivity.this,
							"当前网络不可用，请打开网络后再试", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
