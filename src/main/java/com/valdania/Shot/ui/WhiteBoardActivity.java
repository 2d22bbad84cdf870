/*
 * Shows a form for naming a just-taken photo and filling in its whiteboard fields (site part,
 * shooting unit, site name), then returns them to the caller as result extras. onCreate loads the
 * photo row named by the "photoId" extra and reads the "XCMC" and "SGBW" extras. initData then
 * fills the form from the project, EPS, photo-type and photo-count tables, so the photo must be
 * loaded first. The OK listener checks the fields according to MyApp.LEVEL, builds the final name
 * from the fixed prefix plus the typed suffix, writes the site part into the EVENT table and
 * finishes with RESULT_OK. The three switches keep their state in SharedUtil under "BAIBAN",
 * "BAIBANFX" and "HUODONG".
 */
package com.valdania.Shot.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.EpsDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.utils.FileUtil;
import com.valdania.Shot.utils.SharedUtil;
import com.valdania.Shot.view.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhiteBoardActivity extends Activity {
	/**
	 * Copied from the loaded photo. The OK handler reads the event id from photo again instead of
	 * from this field.
	 */
	long eventId;
	/**
	 * Loaded in onCreate. initData and the OK handler both dereference it, so it has to be set
	 * before initData runs.
	 */
	private PhotoBean photo;
	EditText edtSgbw;
	TextView tvGcmc;// 工程名称
	TextView tvMmgz;// 命名格式
	TextView tvRq;// 日期
	TextView tvPsyq;// 拍摄要求:
	TextView tv_zpmc;// 照片名称
	EditText edtZpmc;
	EditText edtPsdw;
	Button btnOK;
	EventDbHelper eventDbHelper = new EventDbHelper(this);;
	Spinner spinner;// 下拉框
	List<String> mList = new ArrayList<String>();;
	PhotoDbHelper photoDbHelper;
	LinearLayout psdwPanel;// 拍摄单位层
	LinearLayout sgbw_panel;
	LinearLayout sgbw_tgy_panel;
	EditText edt_ta;
	EditText edt_xcmc;
	SwitchButton baiban_toggle;
	SwitchButton baibanfx_toggle;
	SwitchButton isHuodong_toggle;
	Spinner spi_tui;
	/**
	 * Leg choices used at LEVEL 2. The spinner position indexes this array directly, so the order
	 * here is the order shown.
	 */
	private static final String[] tuiOptions = new String[] { "A", "B", "C",
			"D" };
	private ArrayAdapter<String> adapter;
	/**
	 * Project-kind choices used at LEVEL 3. The chosen item is appended in parentheses to the EPS
	 * caption, for example caption "X" with item 0 gives "X(场平)".
	 */
	private static final String[] gcmcArr = new String[] { "场平", "电气", "土建" };
	private ArrayAdapter<String> gcmcAdapter;
	Spinner spi_gcmc;
	TextView textView3;
	ProjectHead projectHead;
	/**
	 * Holds only the first decimal digit of the project type, for example 13 becomes 1. It is sent
	 * back as "TYPE", while PRONAME is chosen from the full type.
	 */
	int pro_type;// 工程类型
	String xcmc;
	/**
	 * Both come from intent extras and are copied into their edit fields at the very end of
	 * initData.
	 */
	String sgbwCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whiteboard);
		findViewById();
		setOnListener();
		// -1 is the default when the intent has no "photoId" extra; in that case photo stays null.
		long photoId = this.getIntent().getLongExtra("photoId", -1);
		if (photoId != -1) {
			PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);
			photo = photoDbHelper.queryPhotoById(String.valueOf(photoId));
			// 当前照片属于活动
			eventId = photo.getT_photo_event_id();
		}
		// 得到施工部位
		this.xcmc = this.getIntent().getStringExtra("XCMC");
		sgbwCache = this.getIntent().getStringExtra("SGBW");
		// Must run after findViewById, because it writes into the views, and after photo has been
		// loaded.
		initData();

	}

	void findViewById() {
		View view = this.findViewById(R.id.base_root);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a tap on the root layout itself, not on a child view, hides the soft
				// keyboard.
				if (view == v) {
					InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});
		tvGcmc = (TextView) findViewById(R.id.tv_gcmc);
		edtSgbw = (EditText) findViewById(R.id.edt_sgbw);
		tvPsyq = (TextView) findViewById(R.id.tv_psyq);
		tvMmgz = (TextView) findViewById(R.id.tv_mmgz);
		tv_zpmc = (TextView) findViewById(R.id.tv_zpmc);
		edtZpmc = (EditText) findViewById(R.id.edt_zpmc);
		spinner = (Spinner) findViewById(R.id.spinner2);
		tvRq = (TextView) findViewById(R.id.tv_rq);
		this.btnOK = (Button) findViewById(R.id.btn_ok);
		this.textView3 = (TextView) findViewById(R.id.textView3);
		edtPsdw = (EditText) findViewById(R.id.edt_psdw);
		psdwPanel = (LinearLayout) findViewById(R.id.psdw_panel);
		sgbw_panel = (LinearLayout) findViewById(R.id.sgbw_panel);
		;
		sgbw_tgy_panel = (LinearLayout) findViewById(R.id.sgbw_tgy_panel);
		edt_ta = (EditText) findViewById(R.id.edt_ta);
		edt_xcmc = (EditText) findViewById(R.id.edt_xcmc);
		spi_tui = (Spinner) findViewById(R.id.spinner_tui);
		baiban_toggle = (SwitchButton) findViewById(R.id.baiban_toggle);
		baibanfx_toggle = (SwitchButton) findViewById(R.id.baibanfx_toggle);
		isHuodong_toggle = (SwitchButton) findViewById(R.id.isHuodong_toggle);
		// BAIBANFX keeps its saved value between visits (default true), whereas BAIBAN and HUODONG
		// are reset every time the screen opens.
		boolean b = SharedUtil.getBooleanValue("BAIBANFX", true);
		if (b) {
			baibanfx_toggle.setCheck(true);
		} else {
			baibanfx_toggle.setCheck(false);
		}
		// The whiteboard switch always starts on, and its flag is forced to true to match. The OK
		// check therefore treats the site part as required unless the user turns the switch off.
		baiban_toggle.setCheck(true);
		SharedUtil.saveBooleanValue("BAIBAN", true);
		baiban_toggle.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				if (checkState) {
					SharedUtil.saveBooleanValue("BAIBAN", true);
				} else {
					SharedUtil.saveBooleanValue("BAIBAN", false);
				}
			}
		});
		baibanfx_toggle.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				if (checkState) {
					SharedUtil.saveBooleanValue("BAIBANFX", true);
				} else {
					SharedUtil.saveBooleanValue("BAIBANFX", false);
				}
			}
		});
		// 是否为活动
		isHuodong_toggle.setCheck(false);
		SharedUtil.saveBooleanValue("HUODONG", false);
		isHuodong_toggle.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				if (checkState) {
					SharedUtil.saveBooleanValue("HUODONG", true);
				} else {
					SharedUtil.saveBooleanValue("HUODONG", false);
				}
			}
		});
		// 初始化 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(WhiteBoardActivity.this,
				android.R.layout.simple_spinner_item, tuiOptions);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spi_tui.setAdapter(adapter);
		spi_tui.setVisibility(AdapterView.VISIBLE);
		spi_gcmc = (Spinner) findViewById(R.id.spinner_gcmc);
		// 初始化 将可选内容与ArrayAdapter连接起来
		gcmcAdapter = new ArrayAdapter<String>(WhiteBoardActivity.this,
				android.R.layout.simple_spinner_item, gcmcArr);
		// 设置下拉列表的风格
		gcmcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spi_gcmc.setAdapter(gcmcAdapter);
		spi_gcmc.setVisibility(AdapterView.VISIBLE);
	}

	void setOnListener() {
		this.btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断空
				String spiText = "";
				String spiGcmcText = "";
				// LEVEL 3 has no required field here. LEVEL 2 requires the tower number and only
				// moves focus, with no toast. Every other level requires the site part only while
				// BAIBAN is on.
				if (((MyApp) getApplication()).LEVEL == 3) {
					int pos = spi_gcmc.getSelectedItemPosition();
					spiGcmcText = gcmcArr[pos];
				} else if (((MyApp) getApplication()).LEVEL == 2) {

					if (edt_ta.getText() == null
							|| edt_ta.getText().length() <= 0) {
						edt_ta.requestFocus();
						return;
					}
					int pos = spi_tui.getSelectedItemPosition();
					spiText = tuiOptions[pos];
				} else {
					boolean b = SharedUtil.getBooleanValue("BAIBAN", true);
					if (b) {
						if (edtSgbw.getText() == null
								|| edtSgbw.getText().length() <= 0) {
							Toast.makeText(WhiteBoardActivity.this, "施工部位不能为空",
									Toast.LENGTH_LONG).show();
							edtSgbw.requestFocus();
							return;
						}
					}
				}
				// The name suffix is required at every level.
				if (edtZpmc.getText() == null
						|| edtZpmc.getText().length() <= 0) {
					Toast.makeText(WhiteBoardActivity.this, "照片名称没有按规则填写",
							Toast.LENGTH_LONG).show();
					edtZpmc.requestFocus();
					return;
				} else {
					// The full name is the fixed prefix plus the typed suffix, for example
					// "P-<yyMMdd>-007-" plus "Foundation".
					String photo_name = tv_zpmc.getText().toString()
							+ edtZpmc.getText().toString();

					// A rejected name keeps the screen open with focus on the suffix field.
					if (!FileUtil.checkFName(photo_name)) {
						Toast.makeText(WhiteBoardActivity.this,
								"照片名称不能包含空格与\\/:*?\"<>|特殊符号", Toast.LENGTH_LONG)
								.show();
						edtZpmc.requestFocus();
					} else {
						// Set only on the in-memory bean. This handler writes nothing to the
						// database except the EVENT row.
						photo.setPhoto_Name(photo_name);
						Intent intent = new Intent();
						intent.putExtra("ZPMC", photo_name);
						// How SGBW is built depends on the level. LEVEL 3 sends the raw text plus
						// a GCMC caption. LEVEL 2 builds it from the tower and leg, for example
						// "12#塔 B 腿 ". Other levels send the raw text.
						if (((MyApp) getApplication()).LEVEL == 3) {
							intent.putExtra("SGBW", edtSgbw.getText()
									.toString());
							String text = String.format("%s(%s)", tvGcmc
									.getText().toString(), spiGcmcText);
							intent.putExtra("GCMC", text);
						} else if (((MyApp) getApplication()).LEVEL == 2) {
							String text = String.format("%s#塔 %s 腿 ", edt_ta
									.getText().toString(), spiText);
							intent.putExtra("SGBW", text);
						} else {
							intent.putExtra("SGBW", edtSgbw.getText().toString());
						}
						intent.putExtra("PSDW", edtPsdw.getText().toString());
						intent.putExtra("XCMC", edt_xcmc.getText().toString());
						// PRONAME is the EPS name, a kind tag and the project name. The tag is
						// chosen by the full type: 11, 13, or anything else.
						if (projectHead.getPro_type() == 11) {
							intent.putExtra("PRONAME", projectHead
									.getEps_name()
									+ "__电缆__"
									+ projectHead.getPro_name());
						} else if (projectHead.getPro_type() == 13) {
							intent.putExtra("PRONAME", projectHead
									.getEps_name()
									+ "__线路__"
									+ projectHead.getPro_name());
						} else {
							intent.putExtra("PRONAME", projectHead
									.getEps_name()
									+ "__变电__"
									+ projectHead.getPro_name());
						}
						intent.putExtra("TYPE", pro_type);
						// 更新数据库
						SQLiteDatabase db = WhiteBoardActivity.this
								.openOrCreateDatabase("shot.db",
										Context.MODE_PRIVATE, null);
						// 创建ContentValues对象
						ContentValues cv = new ContentValues();
						// The raw site-part text is stored at every level, including LEVEL 2,
						// where the SGBW extra is built from the tower fields instead.
						cv.put("eventSgbw", edtSgbw.getText().toString());
						String[] args = { String.valueOf(photo
								.getT_photo_event_id()) };
						db.update("EVENT", cv, "_id = ?", args);
						db.close();
						// The result must be set before finish() so the caller receives these
						// extras.
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}

			}
		});
	}

	void initData() {
		EpsDbHelper epsDbHelper = new EpsDbHelper(this);
		photoDbHelper = new PhotoDbHelper(this);
		ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
		// The project is found through the photo's project id. The panel visibility set below is
		// the same whatever MyApp.LEVEL is.
		projectHead = projectDbHelper.queryProjectByProId(String.valueOf(photo
				.getT_projectTree_id_pro()));
		pro_type = projectHead.getPro_type();
		// Keeps the leading digit of the decimal form: 11 and 13 both give 1, and 23 gives 2.
		pro_type = Integer.valueOf(String.valueOf(pro_type).substring(0, 1));
		spi_gcmc.setVisibility(View.GONE);
		psdwPanel.setVisibility(View.GONE);
		sgbw_panel.setVisibility(View.VISIBLE);
		sgbw_tgy_panel.setVisibility(View.GONE);
		textView3.setText("施工部位:");
		tvGcmc.setText(epsDbHelper.queryEpsById(
				String.valueOf(projectHead.getEps_id())).getEps_caption());
		tvMmgz.setText(photo.getPhoto_name_name());// 命名格式
		// The naming format is split on "-". arr[0] supplies the prefix and arr[3] the default
		// name; a format without four parts (the template-free album's "自定义") leaves the name
		// for the user to type.
		String[] arr = photo.getPhoto_name_name().split("-");
		// 照片序列号，不足三位补零
		String no = "";
		// The serial number is the photo count of the photo's album, padded to three digits: 7
		// gives "007", 42 gives "042", and 123 or more is left as is.
		int num = photoDbHelper.queryNumByProjecttree_id_pro(photo
				.getT_projectTree_id_album());
		if ((String.valueOf(num)).length() == 1) {
			no = "00" + num;
		} else if ((String.valueOf(num)).length() == 2) {
			no = "0" + num;
		} else {
			no = String.valueOf(num);
		}
		// The prefix ends with "-" so that the typed suffix follows directly.
		tv_zpmc.setText(arr[0] + "-"
				+ new java.text.SimpleDateFormat("yyMMdd")
						.format(new Date(System.currentTimeMillis())) + "-"
				+ no + "-");
		edtZpmc.setText(arr.length > 3 ? arr[3] : "");// 照片名称
		tvRq.setText(new java.text.SimpleDateFormat("yyyy/MM/dd")
				.format(new Date(System.currentTimeMillis())));// 日期
		// 获取拍摄要求
		PhotoTypeDbHelper photoTypeDbHelper = new PhotoTypeDbHelper(this);
		// The photo type is looked up by the photo's type id.
		PhotoTypeBean photoType = photoTypeDbHelper.queryPhotoByPhotoValue(
				String.valueOf(photo.getT_photo_type_id()));
		// A slot of the template-free album has no photo type: no name rule, no request.
		if (photoType == null) photoType = new PhotoTypeBean();
		// 命名规则有则显示
		if (!TextUtils.isEmpty(photoType.getPhoto_type_namedrule())) {
			// The name rule is a comma-separated list, and each entry becomes a spinner option.
			// Picking one overwrites the suffix. Android normally reports the initial selection as
			// well, so the first entry can replace the default taken from arr[3].
			String[] arrs = photoType.getPhoto_type_namedrule().split(",");
			for (String string : arrs) {
				// mList is only appended to. It starts empty because initData runs once for each
				// onCreate.
				this.mList.add(string);
			}
			// 初始化一个ArrayAdapter起，传入对应的上下文、Spinner的布局样式、数据源list
			@SuppressWarnings("unchecked")
			ArrayAdapter<String> arr_adapter = new ArrayAdapter(
					WhiteBoardActivity.this,
					android.R.layout.simple_spinner_item, mList);
			// 设置下拉列表的风格
			arr_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// 将adapter 添加到spinner中
			spinner.setAdapter(arr_adapter);
			// 添加事件Spinner事件监听
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// 照片名称
					edtZpmc.setText(mList.get(position));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {// 没有选中时， 不做处理
				}
			});
		}
		tvPsyq.setText(photoType.getPhoto_type_request());
		// These are set last, so the caller's site name and site part win over anything set
		// earlier in this method.
		edt_xcmc.setText(xcmc);
		edtSgbw.setText(sgbwCache);
	}

	@Override
	protected void onDestroy() {
		this.photo = null;
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On Back, photoDbHelper.deletePhotos() runs and BAIBAN is reset before the default
			// handling closes the screen. No result is set on this path.
			photoDbHelper.deletePhotos();
			SharedUtil.saveBooleanValue("BAIBAN", true);
		}
		return super.onKeyDown(keyCode, event);
	}
}
