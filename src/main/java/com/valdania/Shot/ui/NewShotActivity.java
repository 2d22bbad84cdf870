/*
 * Runs the shooting screen for one project: a tree of the project's albums beside the selected
 * album's event, which has a photo grid for each photo type. Selecting a tree row goes through
 * changeAlbum, which finds or creates the album's event in eventMap and loads its photo types.
 * Then fresh posts a message that myHandler turns into the panel views. Tapping an empty slot
 * starts a chain of activities by request code (whiteboard 6, camera 1, detail 3), and
 * onActivityResult stamps and stores the shot between them. Long-pressing a row opens a menu that
 * edits, adds or marks albums and rebuilds the tree.
 */
package com.valdania.Shot.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.adapter.AddShotGvAdapter;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.tree.MathStatic;
import com.valdania.Shot.tree.TreeElementBean;
import com.valdania.Shot.tree.TreeViewAdapter;
import com.valdania.Shot.utils.Common;
import com.valdania.Shot.utils.ConstDefine;
import com.valdania.Shot.utils.FileUtil;
import com.valdania.Shot.utils.SharedUtil;
import com.valdania.Shot.utils.Utils;
import com.valdania.Shot.view.FlingAdapter;
import com.valdania.Shot.view.FlingGalleryView;
import com.valdania.Shot.view.ImageViewTouch;
import com.valdania.Shot.view.MyDialog;
import com.valdania.Shot.view.MyGridView;
import com.valdania.Shot.view.ViewTitle;
import com.valdania.Shot.utils.PhotoUploadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the selection state that the tree listeners, the handler and the result callbacks share.
 * thisAlbum is the album shown in the panel, eventMap holds its event and photoTypes its photo
 * types. thisShotingPhoto is the slot being carried through the whiteboard, camera and detail
 * steps.
 */
public class NewShotActivity extends ActivityProgressBase implements
		View.OnClickListener {
	/**
	 * Built in showPopupWindow from the selected photo type's sample pictures, one JSON entry per
	 * picture.
	 */
	private FlingAdapter mModelAdapter;
	/**
	 * The swipeable sample gallery inside the second popup layout; its page changes go to
	 * mPageChangeListener1.
	 */
	private FlingGalleryView modelGallery;
	/**
	 * Read from the BAIBAN preference in onCreate; the camera result reads BAIBAN again through
	 * SharedUtil instead of using this field.
	 */
	boolean baibanCheck;
	/**
	 * When set, the camera result builds a latitude and longitude line for the photo stamp.
	 */
	boolean gpsMark;
	/**
	 * Passed on to the photo processing calls in the camera result.
	 */
	boolean timeMark;
	/**
	 * Together with yincangCheck, this picks the tree filter mode in initTreeByPreference; both
	 * are read only in onCreate.
	 */
	boolean customCheck;
	boolean yincangCheck;
	/**
	 * Decides in initDefaultAlbum whether the first leaf model album or the no-model album starts
	 * selected.
	 */
	private boolean useModel;
	ExpandableListView expandableListView;
	PopupWindow popupWindow;
	private LinearLayout eventLayout;
	private ArrayList<TreeElementBean> nodeList = new ArrayList<TreeElementBean>();// 树的节点
	private List<AlbumCache> albumList = new ArrayList<AlbumCache>();
	ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);// 数据库操作对象
	private TreeViewAdapter treeViewAdapter = null;// 树的适配器
	private ListView treeLv = null;// 树
	private Context context = this;// 上下文
	private int projectId = -1;// 项目id
	private boolean treeExpanded = true;// 树是否展开
	private ScrollView eventScroll;
	private Map<AlbumCache, EventCache> eventMap = new HashMap<AlbumCache, EventCache>();// 相册对应的事件
	List<PhotoTypeBean> photoTypes = null;// 照片类定义数据
	private AlbumCache thisAlbum = null;// 当前相册
	private PhotoBean thisNoModelPhoto = null;// 当前无模照片数据
	private PhotoBean thisShotingPhoto = null;// 当前拍拍照实体
	/**
	 * 1 when the screen is narrower than 1100 pixels, 2 otherwise; set by initScreen.
	 */
	private int screenType = 2;
	PhotoTypeBean photoTypeBean1 = new PhotoTypeBean();// 修改相册照片类型实体
	private ImageButton treeBar;// 显示/隐藏树bar
	PhotoTypeDbHelper photodTypeDbHelper = new PhotoTypeDbHelper(this);// 查询照片类型数据库对象
	AlbumCache noModelAlbum;// 无模相册
	ProjectHead projectHead;// 项目实体
	// 查询相册数据库对象
	AlbumDbHelper albumDbHelper = new AlbumDbHelper(context);
	// 查询照片事件数据库对象
	EventDbHelper eventDbHelper = new EventDbHelper(this);
	/**
	 * TYPE extra of the whiteboard result, default 1; the camera result passes it to the photo
	 * processing calls.
	 */
	int type;
	private boolean isChildAddClick = false;// 是否添加子级相册
	private boolean isUpDateClick = false;// 是否修改相册
	private ProgressDialog picDealDialog1;// 图片处理框
	/**
	 * Written only in the whiteboard callback from its PRONAME extra.
	 */
	String proname;// 项目名称
	/**
	 * The setup order matters. Views must be found before initTree installs the tree adapter, and
	 * the preferences must be read before initTreeByPreference. albumList must be loaded before
	 * initEventMap walks it, and eventMap must be filled before initDefaultAlbum calls
	 * changeAlbum, which reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_shot);
		// 恢复重建前保存的数据
		if (savedInstanceState != null) {
			// After a restart the photo being shot comes back from the bundle, so a whiteboard or
			// camera result that arrives after recreation still has a photo to fill.
			projectId = savedInstanceState.getInt("projectId", -1);
			useModel = savedInstanceState.getBoolean("useModel", false);
			thisShotingPhoto = PhotoBean.restore(this, savedInstanceState);
		} else {
			// 获取项目id
			projectId = getIntent().getIntExtra("projectId", -1);
			useModel = getIntent().getBooleanExtra("useModel", false);
		}
		// 后台上传服务
		Intent uploadIntent = new Intent(this, PhotoUploadService.class);
		// Started on every creation of the screen; starting a service that is already running only
		// delivers another start command to it.
		startService(uploadIntent);
		// Set after the restore and intent reads, so initDefaultAlbum below always picks a leaf
		// model album rather than the no-model album.
		useModel = true;
		initTitle();// 标题
		findViewById();
		initNoModelAlbum();// 无模相册
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// With the defaults, CUSTOM true and YINCANG false, the tree is built in mode 2.
		customCheck = pref.getBoolean("CUSTOM", true);// 自定义相册
		yincangCheck = pref.getBoolean("YINCANG", false);// 隐藏相册
		initTreeByPreference();
		// 初始化屏幕类型
		initScreen();
		// 初始化相册对应的事件
		initEventMap();
		// 初始化默认的相册
		initDefaultAlbum();
		baibanCheck = pref.getBoolean("BAIBAN", true);// 白板
		gpsMark = pref.getBoolean("GPS", true);// gps
		timeMark = pref.getBoolean("TIME", true);// 时间
		if (!useModel) {// 如果没有模式
			// 查询照片数据库对象
			PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);
			// 查询照片
			List<PhotoBean> photos = photoDbHelper.queryPhotosByAlbumId(
					thisAlbum.getAlbum_value(), 1);
			if (photos.size() == 0
					|| Common
							.isStringNotNull(photos.get(photos.size() - 1).getPhoto_Path())) {
				thisNoModelPhoto = PhotoBean.NewPhotoBean(this, projectId,
						thisAlbum, 0, 1L,
						photos.size(), "自定义", "", 1, null);
				long photoId = photoDbHelper.insertPhoto(thisNoModelPhoto);
				thisNoModelPhoto.set_id(photoId);
			} else {
				thisNoModelPhoto = photos.get(photos.size() - 1);
			}
			if (baibanCheck) {
				Intent intent = new Intent();
				intent.putExtra("photoId", thisNoModelPhoto.get_id());
				intent.putExtra("XCMC", thisAlbum.getAlbum_caption());
				intent.putExtra("SGBW", eventMap.get(thisAlbum).getSgbw());
				intent.putExtra("EVENTID", eventMap.get(thisAlbum).get_id());
				intent.setClass(this, WhiteBoardActivity.class);
				startActivityForResult(intent, 6);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, CameraActivity.class);
				intent.putExtra("PICBASEPATH",
						Common.getPhotoBasePath(thisAlbum));
				intent.putExtra("MEDIATYPE",
						thisNoModelPhoto.getMedia_type());
				intent.putExtra("TAKEMORE", false);
				startActivityForResult(intent, 1);
			}
		}
		// Only the tree toggle button is wired here; tree rows get their listeners in initTree.
		setListener();
	}

	// 保存
	public void onSaveInstanceState(Bundle outState) {
		// Stores the project id and the photo being shot, so onCreate can restore them when the
		// activity is recreated.
		super.onSaveInstanceState(outState);
		outState.putInt("projectId", projectId);
		outState.putBoolean("useModel", false);
		outState.putParcelable(PhotoBean.STATE_KEY, thisShotingPhoto);
	}

	/**
	 * Classifies the screen by pixel width: 1080 wide gives type 1, 1200 wide gives type 2.
	 */
	private void initScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels < 1100) {
			screenType = 1;
		} else {
			screenType = 2;
		}
	}

	@Override
	protected void onResume() {
		// Each return to the screen redraws the event panel, so photos shot or changed in another
		// activity show up here.
		super.onResume();
		// 刷新
		fresh();
	}

	@Override
	protected void onDestroy() {
		// Clears and drops the lists, maps and selection. The fields are null afterwards, so no
		// callback may touch them once this has run.
		nodeList.clear();
		nodeList = null;
		albumList.clear();
		albumList = null;
		treeViewAdapter = null;
		treeLv = null;
		expandableListView = null;
		noModelAlbum = null;
		eventMap.clear();
		eventMap = null;
		if (photoTypes != null) {
			photoTypes.clear();
			photoTypes = null;
		}
		thisAlbum = null;
		thisNoModelPhoto = null;
		thisShotingPhoto = null;
		super.onDestroy();
		// Only asks the runtime for a garbage collection, which it may ignore.
		System.gc();
	}

	/** 初始化默认的相册
	 * @return void
	 */
	private void initDefaultAlbum() {
		// Takes the first album without children in albumList, whose order is the order
		// queryModelAlbumsByProId returned.
		if (useModel) {// 如果有模式
			// 遍历所有相册
			for (AlbumCache album : albumList) {
				if (!album.isHasChild()) {
					thisAlbum = album;
					break;
				}
			}
		} else {
			// 如果是无模式，则直接使用无模相册
			thisAlbum = noModelAlbum;
		}
		// Expands the tree down to the chosen album by matching its id against the node ids, then
		// marks it selected and loads its event and photo types. When no album qualifies, nothing
		// is selected and fresh leaves the panel empty.
		if (thisAlbum != null) {
			for (int x = 0; x < nodeList.size(); x++) {
				TreeElementBean element = nodeList.get(x);
				if (thisAlbum.getAlbum_id().equals(element.getId())) {
					// 子相册
					treeViewAdapter.itemSelectedExpand(element, nodeList,
							treeViewAdapter);
				}
			}
			thisAlbum.setExpandSelected(true);
			changeAlbum(thisAlbum, false);// 改变相册
		}
	}

	private AlbumCache getDefaultAlbum(AlbumCache album) {
		AlbumCache defaultAlbum = null;
		if (album.isHasChild()) {
			for (AlbumCache childAlbum : albumList) {
				if (childAlbum.getUp_album_id().equals(album.getAlbum_id())) {
					defaultAlbum = getDefaultAlbum(childAlbum);
				}
			}
		} else {
			defaultAlbum = album;
		}
		return defaultAlbum;
	}

	/** 按自定义、隐藏相册设置初始化树
	 * The preferences map to tree modes. Both set: 0, all albums. CUSTOM only: 2, albums not
	 * hidden or with zdystatus 1. YINCANG only: 1, zdystatus 0. Neither: 5, zdystatus 0 and
	 * not hidden.
	 */
	private void initTreeByPreference() {
		if (customCheck && yincangCheck) {
			initTree(0);// 初始化树
		} else if (customCheck && !yincangCheck) {
			initTree(2);
		} else if (!customCheck && yincangCheck) {
			initTree(1);
		} else if (!customCheck && !yincangCheck) {
			initTree(5);
		}
	}

	/** Decodes a picture and closes its file again. */
	private static Bitmap decodePicture(String picturePath) throws FileNotFoundException {
		// A path that can't be opened throws FileNotFoundException to the caller, and
		// BitmapFactory returns null for data it can't decode. A failed close is only logged.
		FileInputStream in = new FileInputStream(picturePath);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 初始化专辑树
	 * @return void
	 */
	private void initTree(int yinXian) {
		// Fills nodeList from the album table, hands it with the elecShot folder on external
		// storage to TreeViewAdapter.getTreeNodes, and installs a new adapter. Every rebuild of
		// the tree therefore replaces the previous adapter and its listeners.
		initTreeData(yinXian);// 初始化树数据
		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/elecShot";
		TreeViewAdapter.getTreeNodes(nodeList, rootPath);
		treeViewAdapter = new TreeViewAdapter(this, R.layout.outline, nodeList,
				1, logButtonClickListener, albumList);
		treeLv.setAdapter(treeViewAdapter);
		// 设置数据选择监听
		treeLv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		new MyApp();
		// MathStatic.position is shared with the click listener below, which compares against it
		// to tell a repeat click from a new one. Returning true consumes the long press, so no
		// click follows it.
		treeLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					int position, long id) {
				MathStatic.position = position;
				TreeElementBean tempBean = (TreeElementBean) adapter
						.getItemAtPosition(position);
				for (AlbumCache albumCache : albumList) {
					if (albumCache.getAlbum_id().equals(tempBean.getId())) {
						diaLog(albumCache.getZdystatus(),
								albumCache.getDelstatus(),
								tempBean.getLevel(), tempBean.getId(),
								albumCache, albumCache.isHasChild());
						break;
					}
				}
				return true;
			}
		});
		treeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// The adapter expands or collapses the clicked row first. The album switch below
				// is then decided from the same row.
				treeViewAdapter.onClick(position, nodeList, treeViewAdapter);
				treeViewAdapter.notifyDataSetChanged();
				// MathStatic.position still holds the previously clicked row. Clicking row 3 twice
				// on the same leaf gives oldPosition 3 equal to position 3 with thisAlbum
				// unchanged, so changeAlbum is skipped and the panel is not rebuilt.
				int oldPosition = MathStatic.position;
				MathStatic.position = position;
				TreeElementBean tempBean = (TreeElementBean) adapter
						.getItemAtPosition(position);
				// 没有子节点且点击了新的位置或新的相册
				if (!tempBean.isHasChild() && (oldPosition != position
						|| thisAlbum == null || !thisAlbum.getAlbum_id().equals(tempBean.getId()))) {
					// 遍历相册列表
					for (AlbumCache albumCache : albumList) {
						// 如果是相等的
						if (albumCache.getAlbum_id().equals(tempBean.getId())) {
							// 本地相册等于相册缓存
							thisAlbum = albumCache;
							break;
						}
					}
					changeAlbum(thisAlbum, false);
				} else {
					// A parent row also becomes thisAlbum, but changeAlbum gets true, so its photo
					// type list is empty and the panel shows only the event name.
					if (tempBean.isHasChild()) {
						for (AlbumCache albumCache : albumList) {
							if (albumCache.getAlbum_id().equals(
									tempBean.getId())) {
								thisAlbum = albumCache;
								break;
							}
						}
						changeAlbum(thisAlbum, true);
					}
				}
			}
		});
	}

	/** 初始化树的数据
	 * @return void
	 */
	private void initTreeData(int yinXian) {
		// Rows are prepended with add(0, …), so nodeList ends up in the reverse of the query
		// order.
		albumList.clear();
		// 查询项目的模式相册
		albumList = albumDbHelper.queryModelAlbumsByProId(projectId);
		List<AlbumCache> allAlbumList = albumDbHelper.queryAllAlbums();
		// 遍历相册
		for (int a = 0; a < albumList.size(); a++) {
			AlbumCache ac = albumList.get(a);
			// yinXian = 相册隐藏状态
			if (yinXian == 0) {
				// Each accepted album becomes one node. Level 0 albums are roots with parent id
				// "00", the rest point at up_album_id, and level 10 albums are drawn at tree depth
				// 0; every node starts collapsed.
				TreeElementBean elementBean = new TreeElementBean();
				elementBean.setId(String.valueOf(ac.getAlbum_id()));
				elementBean.setNodeName(ac.getAlbum_caption());
				if (ac.getAlbum_level() != 0) {
					elementBean.setHasParent(true);
					elementBean.setUpNodeId(ac.getUp_album_id());
				} else {
					elementBean.setHasParent(false);
					elementBean.setUpNodeId(("00"));
				}
				elementBean.setHasChild(ac.isHasChild());
				if (ac.getAlbum_level() == 10) {
					elementBean.setLevel(0);
				} else {
					elementBean.setLevel(ac.getAlbum_level());
				}
				elementBean.setExpanded(false);
				nodeList.add(0,elementBean);
			} else if (yinXian == 5) {
				if (ac.getDelstatus() == 0 && ac.getZdystatus() == 0) {
					TreeElementBean elementBean = new TreeElementBean();
					elementBean.setId(String.valueOf(ac.getAlbum_id()));
					elementBean.setNodeName(ac.getAlbum_caption());
					if (ac.getAlbum_level() != 0) {
						elementBean.setHasParent(true);
						elementBean.setUpNodeId(ac.getUp_album_id());
					} else {
						elementBean.setHasParent(false);
						elementBean.setUpNodeId(("00"));
					}
					elementBean.setHasChild(ac.isHasChild());
					if (ac.getAlbum_level() == 10) {
						elementBean.setLevel(0);
					} else {
						elementBean.setLevel(ac.getAlbum_level());
					}
					elementBean.setExpanded(false);
					nodeList.add(0,elementBean);
				}
			} else if (yinXian == 1) {
				if (ac.getZdystatus() == 0) {
					TreeElementBean elementBean = new TreeElementBean();
					elementBean.setId(String.valueOf(ac.getAlbum_id()));
					elementBean.setNodeName(ac.getAlbum_caption());
					if (ac.getAlbum_level() != 0) {
						elementBean.setHasParent(true);
						elementBean.setUpNodeId(ac.getUp_album_id());
					} else {
						elementBean.setHasParent(false);
						elementBean.setUpNodeId(("00"));
					}
					elementBean.setHasChild(ac.isHasChild());
					if (ac.getAlbum_level() == 10) {
						elementBean.setLevel(0);
					} else {
						elementBean.setLevel(ac.getAlbum_level());
					}
					elementBean.setExpanded(false);
					nodeList.add(0,elementBean);
				}
			} else if (yinXian == 2) {
				if (ac.getDelstatus() == 0|| ac.getZdystatus() == 1) {
					TreeElementBean elementBean = new TreeElementBean();
					elementBean.setId(String.valueOf(ac.getAlbum_id()));
					elementBean.setNodeName(ac.getAlbum_caption());
					if (ac.getAlbum_level() != 0) {
						elementBean.setHasParent(true);
						elementBean.setUpNodeId(ac.getUp_album_id());
					} else {
						elementBean.setHasParent(false);
						elementBean.setUpNodeId(("00"));
					}
					elementBean.setHasChild(ac.isHasChild());
					if (ac.getAlbum_level() == 10) {
						elementBean.setLevel(0);
					} else {
						elementBean.setLevel(ac.getAlbum_level());
					}
					elementBean.setExpanded(false);
					nodeList.add(0, elementBean);
				}
			} else if (yinXian == 3) {
				// Mode 3 keeps every album whose delstatus is not 1.
				if (ac.getDelstatus() != 1) {
					TreeElementBean elementBean = new TreeElementBean();
					elementBean.setId(String.valueOf(ac.getAlbum_id()));
					elementBean.setNodeName(ac.getAlbum_caption());
					if (ac.getAlbum_level() != 0) {
						elementBean.setHasParent(true);
						elementBean.setUpNodeId(ac.getUp_album_id());
					} else {
						elementBean.setHasParent(false);
						elementBean.setUpNodeId(("00"));
					}
					elementBean.setHasChild(ac.isHasChild());
					if (ac.getAlbum_level() == 10) {
						elementBean.setLevel(0);
					} else {
						elementBean.setLevel(ac.getAlbum_level());
					}
					elementBean.setExpanded(false);
					nodeList.add(0, elementBean);
				}
			} else {
				// Any other mode number keeps albums with both zdystatus and delstatus 0, the same
				// filter as mode 5.
				if (ac.getZdystatus() == 0 && ac.getDelstatus() == 0) {
					TreeElementBean elementBean = new TreeElementBean();
					elementBean.setId(String.valueOf(ac.getAlbum_id()));
					elementBean.setNodeName(ac.getAlbum_caption());
					if (ac.getAlbum_level() != 0) {
						elementBean.setHasParent(true);
						elementBean.setUpNodeId(ac.getUp_album_id());
					} else {
						elementBean.setHasParent(false);
						elementBean.setUpNodeId(("00"));
					}
					elementBean.setHasChild(ac.isHasChild());
					if (ac.getAlbum_level() == 10) {
						elementBean.setLevel(0);
					} else {
						elementBean.setLevel(ac.getAlbum_level());
					}
					elementBean.setExpanded(false);
					nodeList.add(0, elementBean);
				}
			}
		}
	}

	/**
	 * For each album that has a stored empty event, stamps the event with the current time and
	 * renames it to the date in yyyyMMdd form followed by the album caption. The event is written
	 * back and cached. Albums without such an event get no entry, and changeAlbum creates their
	 * event later.
	 */
	private void initEventMap() {
		for (AlbumCache albumCache : albumList) {
			EventCache eventCache = eventDbHelper
					.queryEmptyEventByAlbumValue(albumCache.getAlbum_value());
			if (eventCache != null) {
				eventCache.setCreated_time(System.currentTimeMillis());
				eventCache
						.setAlbum_caption(new SimpleDateFormat("yyyyMMdd")
								.format(new Date(eventCache.getCreated_time()))
								+ albumCache.getAlbum_caption());
				eventDbHelper.updateEvent(eventCache);
				eventMap.put(albumCache, eventCache);
			}
		}
	}

	/** 初始化无模相册
	 * @return void
	 */
	private void initNoModelAlbum() {
		// When the project has no stored no-model album, a blank AlbumCache is used and the
		// project row is loaded into the projectHead field. That field is assigned nowhere else,
		// so updateNum counts shots only in this case.
		noModelAlbum = albumDbHelper.queryNoModelAlbumByProId(projectId);
		if (noModelAlbum == null) {
			noModelAlbum = new AlbumCache();
			ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
			projectHead = projectDbHelper
					.queryProjectByProId(String.valueOf(projectId));
		}
	}

	private void setListener() {
		treeBar.setOnClickListener(this);
	}

	/**
	 * 
	 * @return void 找到控件
	 */
	private void findViewById() {
		eventLayout = (LinearLayout) findViewById(R.id.layout_event);
		treeLv = (ListView) findViewById(R.id.list);
		eventScroll = (ScrollView) findViewById(R.id.scroll_event_layout);
		treeBar = (ImageButton) findViewById(R.id.tree_bar);
		// The tree list takes two sevenths of the screen width, rounded down: 1080 pixels gives
		// 154 per seventh and a 308 pixel wide list.
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int w = width / 7;
		treeLv.getLayoutParams().width = w * 2;
	}

	/**
	 * 初始化标题
	 * 
	 * @return void
	 */
	private void initTitle() {
		// Expects the base title to be a ViewTitle and the project row to exist; either one
		// missing makes the chained call below throw NullPointerException.
		ViewTitle viewTitle = null;
		if (getBaseTitle() instanceof ViewTitle) {
			viewTitle = (ViewTitle) getBaseTitle();
		}
		ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
		ProjectHead projectHead = projectDbHelper.queryProjectByProId(String
				.valueOf(projectId));
		viewTitle.setBaseTitleLeft1Btn(0)
				.setBaseTitleText("新拍摄" + "-" + projectHead.getPro_caption())
				.setBaseTitleRight1Btn(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tree_bar:
			// Toggles the tree's visibility and swaps the bar icon to match. treeExpanded starts
			// true because the list is visible when the screen opens.
			if (treeExpanded) {
				treeLv.setVisibility(View.GONE);
				treeExpanded = false;
				treeBar.setBackgroundResource(R.drawable.tree_fold);
			} else {
				treeLv.setVisibility(View.VISIBLE);
				treeExpanded = true;
				treeBar.setBackgroundResource(R.drawable.tree_expand);
			}
			break;
		case R.id.title_right1_layout:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 改变相册
	 * 
	 * @return
	 */
	protected void changeAlbum(AlbumCache album, boolean ishasChild) {
		EventCache eventCache = null;
		// Every caller passes thisAlbum, so this level test is on the album being switched to.
		// Level 10 albums skip the event lookup, and fresh then shows their own photos instead.
		if (thisAlbum.getAlbum_level() != 10) {
			// Reuses the cached event or creates one. A new EventCache for the album copies the
			// sgbw of the album's stored event, so queryEventByAlbumValue must find one. It is
			// inserted and read back by its new id, so the map holds the stored row.
			if (eventMap.get(album) != null) {
				eventCache = eventMap.get(album);
			} else {
				eventCache = new EventCache(album);
				EventCache e = eventDbHelper.queryEventByAlbumValue(album
						.getAlbum_value());
				eventCache.setSgbw(e.getSgbw());
				long id = eventDbHelper.insertEvent(eventCache);
				eventCache = eventDbHelper.queryEventById(String.valueOf(id));
				eventMap.put(album, eventCache);
			}
			photoTypes = new ArrayList<PhotoTypeBean>();
			// album_photo_type holds photo type ids separated by dots; "3.7.12" splits into 3, 7
			// and 12 for the query.
			String photosId[] = eventCache.getAlbum_photo_type().split("\\.");
			photoTypes = ishasChild ? new ArrayList<PhotoTypeBean>()
					: photodTypeDbHelper.queryPhotoTypesByIds(photosId);

		}
		// Scrolls the panel back near its top before it is rebuilt for the new album.
		eventScroll.scrollTo(10, 10);
		fresh();
	}

	/**
	 * 刷新事件栏
	 * 
	 * @return void
	 */
	public void fresh() {
		// Only posts a message; the views are rebuilt when myHandler handles it. Level 10 albums
		// use message 4 and others message 2 carrying photoTypes; a message 2 whose photoTypes is
		// null leaves the panel as it is.
		if (thisAlbum != null) {
			if (thisAlbum.getAlbum_level() == 10) {
				Message ms = new Message();
				ms.what = 4;
				ms.obj = null;
				myHandler.sendMessage(ms);
			} else {
				Message ms = new Message();
				ms.what = 2;
				ms.obj = photoTypes;
				myHandler.sendMessage(ms);
			}
		}
	}

	/**
	 * Created with the activity on its thread, so every panel rebuild runs there. Message 2 draws
	 * the event header, then a request block and a photo grid for each photo type. Message 4 draws
	 * a custom album's name and photo grid. Messages 5 and 6 show and hide the processing dialog.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				if (msg.obj != null) {
					// Everything is removed first, so each message replaces the panel rather than
					// adding to it.
					eventLayout.removeAllViews();
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View nameLayout = inflater.inflate(R.layout.layout_event_name, null);
					final TextView eventNameTv = (TextView) nameLayout.findViewById(R.id.tv_event_name);
					final EditText eventNameEt = (EditText) nameLayout.findViewById(R.id.et_event_name);
					TextView eventNameLabel = (TextView) nameLayout.findViewById(R.id.label_event_name);
					eventNameLabel.setVisibility(View.GONE);
					// eventMap must hold an entry for thisAlbum; changeAlbum ensures this for
					// albums below level 10.
					eventNameTv.setText(eventMap.get(thisAlbum).getAlbum_caption());
					final ImageButton editEventNameBtn = (ImageButton) nameLayout.findViewById(R.id.btn_edit_eventname);
					editEventNameBtn.setVisibility(View.GONE);
					// Text sizes scale with a sixth of the screen width. At 1200 pixels w is 200,
					// and with density 2 the name is 200/(13*2/2), about 15.4 sp, while the edit
					// field is 200/15, about 13.3 sp.
					Display display = getWindowManager().getDefaultDisplay();
					int width = display.getWidth();
					int w = width / 6;
					float scale =getResources().getDisplayMetrics().density;
					eventNameTv.setTextSize(w/(13*scale/2));
					eventNameEt.setTextSize(w/(15*scale/2));
					// The first tap swaps the label for the edit field. The second tap saves: if
					// the event already has an uploaded photo, the stored name stays and the
					// button is hidden; otherwise the typed name is written to the event row.
					// Either way the cached event takes the resulting caption and the keyboard
					// closes.
					editEventNameBtn.setOnClickListener(new View.OnClickListener() {
						private InputMethodManager imm;

						@Override
						public void onClick(View v) {
							if(eventNameEt.getVisibility()==View.VISIBLE){
								EventCache newEvent=eventDbHelper.queryEventById(String.valueOf(eventMap.get(thisAlbum).get_id()));
								PhotoDbHelper photoDbHelper = new PhotoDbHelper(
										NewShotActivity.this);
								List<PhotoBean>upPhotoList=photoDbHelper.queryUploadedPhotosByEventId(String.valueOf(newEvent.get_id()));
								if(upPhotoList.size()>0){
									eventNameTv.setText(newEvent.getAlbum_caption());
									editEventNameBtn.setVisibility(View.INVISIBLE);
									fresh();
									Toast.makeText(NewShotActivity.this, "该事件下已有上传成功的图片，事件名已无法修改", Toast.LENGTH_SHORT).show();
								}else{
									eventNameTv.setText(eventNameEt.getText().toString());
									newEvent.setAlbum_caption(eventNameEt.getText().toString());
									eventDbHelper.updateEvent(newEvent);
								}
								eventMap.get(thisAlbum).setAlbum_caption(newEvent.getAlbum_caption());
								eventNameEt.setVisibility(View.INVISIBLE);
								eventNameTv.setVisibility(View.VISIBLE);
								imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						        imm.hideSoftInputFromWindow(eventNameEt.getWindowToken(), 0); 
							}else{
								eventNameEt.setText(eventNameTv.getText().toString());
								eventNameTv.setVisibility(View.INVISIBLE);
								eventNameEt.setVisibility(View.VISIBLE);
							}
						}
					});
					// Re-reads the event and looks up its uploaded photos; any such photo hides
					// the rename button.
					EventCache newEvent=eventDbHelper.queryEventById(String.valueOf(eventMap.get(thisAlbum).get_id()));
					PhotoDbHelper photoDbHelper = new PhotoDbHelper(
							NewShotActivity.this);
					List<PhotoBean>upPhotoList=photoDbHelper.queryUploadedPhotosByEventId(String.valueOf(newEvent.get_id()));
					if(upPhotoList.size()>0){
						editEventNameBtn.setVisibility(View.INVISIBLE);
					}
					eventLayout.addView(nameLayout);
					// 照片类型view
					for (int x = 0, xlen = photoTypes.size(); x < xlen; x++) {
						final PhotoTypeBean bean1 = photoTypes.get(x);
						photoDbHelper = new PhotoDbHelper(NewShotActivity.this);// 获取数据库的连接
						// 获取当前事件中该照片类型的照片
						EventCache event = eventMap.get(thisAlbum);
						List<PhotoBean> photos = photoDbHelper
								.queryPhotosByPhotoTypeId(event.get_id(),
										bean1.getPhoto_type_value(),
										1, null);
						// A type counts as fully shot when every photo has a path, which also
						// holds for an empty list. Then one new empty photo is inserted and
						// appended, so each type's grid ends with a slot to shoot. Two shot photos
						// become three cells, the last one empty.
						boolean allShoted = true;
						for (PhotoBean bean : photos) {
							if (!Common.isStringNotNull(bean.getPhoto_Path())) {
								allShoted = false;
							}
						}
						if (allShoted == true) {// 已全部拍摄，添加新的空条目
							PhotoBean photo = PhotoBean.NewPhotoBean(
									NewShotActivity.this, projectId, thisAlbum,
									bean1.getPhoto_type_value(), event.get_id(),
									bean1.getPhoto_type(),
									bean1.getPhoto_type_namedname(),
									bean1.getPhoto_type_namedrule(),
									1, bean1);
							long photoId = photoDbHelper.insertPhoto(photo);
							// 添加条目
							photo.set_id(photoId);
							photos.add(photo);
						}
						// 事件类型下的要求view
						View requestLayout = inflater.inflate(
								R.layout.layout_event_request, null);
						TextView requestTv = (TextView) requestLayout
								.findViewById(R.id.tv_request);
						TextView numberTv = (TextView) requestLayout
								.findViewById(R.id.tv_number);
						TextView namedrulesTv = (TextView) requestLayout
								.findViewById(R.id.tv_namedname);
						TextView commentTv = (TextView) requestLayout
								.findViewById(R.id.tv_comment);
						TextView requestLabel = (TextView) requestLayout
								.findViewById(R.id.label_request);
						TextView numberLabel = (TextView) requestLayout
								.findViewById(R.id.label_number);
						TextView namedrulesLabel = (TextView) requestLayout
								.findViewById(R.id.label_namedname);
						TextView commentLabel = (TextView) requestLayout
								.findViewById(R.id.label_comment);
						// Labels and values all get a sixth of the width divided by 15*density/2,
						// so both screen types end up with the same size.
						float scale1 =getResources().getDisplayMetrics().density;
						if (screenType == 1) {
							 requestLabel.setTextSize(w/(15*scale1/2));
							 numberLabel.setTextSize(w/(15*scale1/2));
							 namedrulesLabel.setTextSize(w/(15*scale1/2));
							 commentLabel.setTextSize(w/(15*scale1/2));
						} else {
							 requestLabel.setTextSize(w/(15*scale1/2));
							 numberLabel.setTextSize(w/(15*scale1/2));
							 namedrulesLabel.setTextSize(w/(15*scale1/2));
							 commentLabel.setTextSize(w/(15*scale1/2));
						}
						 requestTv.setTextSize(w/(15*scale1/2));
						 numberTv.setTextSize(w/(15*scale1/2));
						 namedrulesTv.setTextSize(w/(15*scale1/2));
						 commentTv.setTextSize(w/(15*scale1/2));
						ImageButton detailButton = (ImageButton) requestLayout
								.findViewById(R.id.imageButton1);
						new MyApp();
						requestTv.setText(bean1.getPhoto_type_request());
						numberTv.setText(Common.getRequestNum(bean1
								.getPhoto_type_target()));
						namedrulesTv.setText(bean1.getPhoto_type_namedname());
						commentTv.setText(bean1.getPhoto_type_description());
						// The photo type rides on the button tag, so the listener knows which type
						// to show. isShow blocks a second popup until the open one is dismissed.
						detailButton.setTag(bean1);
						detailButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PhotoTypeBean ptb = (PhotoTypeBean) v.getTag();
								if(isShow==false){
									isShow=true;
									showPopupWindow(ptb);
								}
							}
						});
						eventLayout.addView(requestLayout);

						// 照片条目view
						View gvLayout = inflater.inflate(
								R.layout.layout_event_gv, null);
						final MyGridView gridview = (MyGridView) gvLayout
								.findViewById(R.id.gv_main);
						// Columns are a sixth of the screen wide, with a twentieth of that as the
						// gap: w 200 gives 10 pixel gaps.
						gridview.setColumnWidth(w);
						int h_v_spacing = w / 20;
						gridview.setHorizontalSpacing(h_v_spacing);
						gridview.setVerticalSpacing(h_v_spacing);
						gridview.setAdapter(new AddShotGvAdapter(
								NewShotActivity.this, photos,
								1, gridview));
						gridview.setOnItemClickListener(onItemClickListener);
						eventLayout.addView(gvLayout, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
					}
				}
			} else if (msg.what == 4) {
				// Custom album view: the name label shows the album caption, and saving an edit
				// writes both the caption and the name of the album row.
				eventLayout.removeAllViews();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View nameLayout = inflater.inflate(R.layout.layout_event_name,
						null);
				final TextView eventNameTv = (TextView) nameLayout
						.findViewById(R.id.tv_event_name);
				final EditText eventNameEt = (EditText) nameLayout
						.findViewById(R.id.et_event_name);
				TextView eventNameLabel = (TextView) nameLayout
						.findViewById(R.id.label_event_name);
				eventNameLabel.setText("自定义相册：");
				eventNameLabel.setVisibility(View.VISIBLE);
				eventNameTv.setText(thisAlbum.getAlbum_caption());
				final ImageButton editEventNameBtn = (ImageButton) nameLayout
						.findViewById(R.id.btn_edit_eventname);
				editEventNameBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(eventNameEt.getVisibility()==View.VISIBLE){
							eventNameTv.setText(eventNameEt.getText().toString());
							eventNameEt.setVisibility(View.INVISIBLE);
							eventNameTv.setVisibility(View.VISIBLE);
							thisAlbum.setAlbum_caption(eventNameEt.getText().toString());
							thisAlbum.setAlbum_name(eventNameEt.getText().toString());
							albumDbHelper.updateAlbum(thisAlbum);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					        imm.hideSoftInputFromWindow(eventNameEt.getWindowToken(), 0);
						}else{
							eventNameEt.setText(eventNameTv.getText().toString());
							eventNameTv.setVisibility(View.INVISIBLE);
							eventNameEt.setVisibility(View.VISIBLE);
						}
					}
				});
				eventLayout.addView(nameLayout);
				PhotoDbHelper photoDbHelper = new PhotoDbHelper(
						NewShotActivity.this);// 获取数据库的连接
				// 获取相册的照片
				List<PhotoBean> photos = photoDbHelper.queryPhotosByAlbumId(
						thisAlbum.getAlbum_value(), 1);
				// Adds an empty slot when the album has no photos or its last photo already has a
				// path, passing the current photo count to NewPhotoBean. The new row is inserted
				// before it is shown.
				if (photos.size() == 0
						|| Common.isStringNotNull(photos.get(photos.size() - 1)
								.getPhoto_Path())) {
					PhotoBean photo = PhotoBean.NewPhotoBean(
							NewShotActivity.this, projectId, thisAlbum, 0,
							1L, photos.size(), "自定义", "",
							1, null);
					long photoId = photoDbHelper.insertPhoto(photo);
					photo.set_id(photoId);
					photos.add(photo);
				}
				View gvLayout = inflater.inflate(R.layout.layout_event_gv, null);
				MyGridView gridview = (MyGridView) gvLayout
						.findViewById(R.id.gv_main);
				Display display = getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int w=width/6;
				gridview.setColumnWidth(w);
				int h_v_spacing = w / 20;
				gridview.setHorizontalSpacing(h_v_spacing);
				gridview.setVerticalSpacing(h_v_spacing);
				gridview.setAdapter(new AddShotGvAdapter(NewShotActivity.this,
						photos, 1, gridview));
				gridview.setOnItemClickListener(onItemClickListener);
				eventLayout.addView(gvLayout);
			}else if (msg.what == 5) {
				startProgressDialog5();
			}else if (msg.what == 6) {
				stopProgressDialog5();
			} 
		}

		// Dismisses the dialog and drops it, so the next start builds a new one.
		private void stopProgressDialog5() {
			if (picDealDialog1 != null) {
				picDealDialog1.dismiss();
				picDealDialog1 = null;
			}
		}

		// Built once and reused while it exists. The user can't cancel it, so only message 6
		// closes it.
		private void startProgressDialog5() {
			if (picDealDialog1 == null) {
				picDealDialog1 = new ProgressDialog(NewShotActivity.this);
				picDealDialog1.setCancelable(false);
				picDealDialog1.setMessage("处理中...");
			}
			picDealDialog1.show();
		}
	};
	/**
	 * True while a photo type popup is open or being built. The detail button sets it, and it is
	 * cleared on dismissal or when no popup can be shown.
	 */
	boolean isShow=false;
	/**
	 * 
	 * 展示popupwindow
	 */
	private void showPopupWindow(PhotoTypeBean photoBean) {

		// CHARGE 0 shows the type's request, naming rule, required count and note as text. Any
		// other value shows the type's sample pictures in a swipeable gallery.
		View popupWindow_view = null;
		MyApp myAplication = new MyApp();
		 int level =myAplication.CHARGE;	
		if (level == 0) {
			popupWindow_view = View.inflate(context, R.layout.popview_layout,
					null);
			TextView psyqTv = (TextView) popupWindow_view
					.findViewById(R.id.tv_psyq);
			TextView mmgzTv = (TextView) popupWindow_view
					.findViewById(R.id.tv_mmgz);
			TextView pszsTv = (TextView) popupWindow_view
					.findViewById(R.id.tv_pszs);
			TextView bzTv = (TextView) popupWindow_view.findViewById(R.id.tv_bz);
			psyqTv.setText(photoBean.getPhoto_type_request());
			mmgzTv.setText(photoBean.getPhoto_type_namedname());
			pszsTv.setText(Common.getRequestNum(photoBean
					.getPhoto_type_target()));
			bzTv.setText(photoBean.getPhoto_type_description());
			popupWindow = new PopupWindow(popupWindow_view);
			popupWindow_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			RelativeLayout popview = (RelativeLayout) popupWindow_view
					.findViewById(R.id.popview);
			popview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					popupWindow = null;
					isShow=false;
				}
			});

			popupWindow.setOutsideTouchable(true);
			popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			popupWindow.showAtLocation(popupWindow_view, Gravity.CENTER, 0, 0);
		} else {

			popupWindow_view = View.inflate(context, R.layout.popview_layout2,
					null);
			modelGallery = (FlingGalleryView) popupWindow_view
					.findViewById(R.id.modelXian);
			mRadioGroup0 = (RadioGroup) popupWindow_view.findViewById(R.id.radioGroup);
			modelGallery.setPageChangeListener(mPageChangeListener1);
			 List<String> picPath = null;
				// Sample pictures exist only when photo_mode is set and isn't the text "null".
				// Each path is wrapped as {"url": path} for FlingAdapter.
				if(photoBean.getPhoto_mode()!=null&&!photoBean.getPhoto_mode().equals("null")){
					picPath=Common.getModelPath(photoBean);
					if (picPath.size() != 0) {
						mModelAdapter = new FlingAdapter(this);
						JSONArray arr = new JSONArray();
						for (int j = 0, jlen = picPath.size(); j < jlen; j++) {
							JSONObject obj = new JSONObject();
							try {
								obj.put("url", picPath.get(j));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							arr.put(obj);
						}
						mModelAdapter.addNew(arr);
						// Opens at currentIndex, the last page seen in any earlier popup.
						// getChildAt returns null when that index is past the last picture, and
						// the null check below covers it.
						modelGallery.setAdapter(mModelAdapter, currentIndex); // 设置适配器
						modelGallery.setVerticalScrollEnabled(true);
						modelGallery.setSupportMultiPointer(true);
						int len = arr.length();
						// One radio dot is added per picture, and the dots appear only for two or
						// more pictures.
						if (len > 1) {
							mRadioGroup0.setVisibility(View.VISIBLE);
							mRadioGroup0.removeAllViews();
							for (int i = 0; i < len; i++) {
								RadioButton radio0 = new RadioButton(this);
								radio0.setButtonDrawable(R.drawable.radiobutton);
								mRadioGroup0.addView(radio0);
							}
							RadioButton radioButton0 = (RadioButton) mRadioGroup0
									.getChildAt(currentIndex);
							if (radioButton0 != null) {
								radioButton0.setChecked(true);
							}
						} else {
							mRadioGroup0.setVisibility(View.GONE);
						}
					} else {
						isShow=false;
						Toast.makeText(this, "无样张图片", Toast.LENGTH_SHORT).show();
				}
			}
			// Without pictures no popup is created, and isShow is cleared so the button works
			// again. A missing photo_mode gives no toast; an empty picture list does.
			if (picPath != null && picPath.size() > 0) {
				popupWindow = new PopupWindow(popupWindow_view);
				LinearLayout popview = (LinearLayout) popupWindow_view
						.findViewById(R.id.pop);
				popview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						popupWindow = null;
						isShow=false;
					}
				});

				popupWindow.setOutsideTouchable(true);
				popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
				popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
				popupWindow.showAtLocation(popupWindow_view, Gravity.CENTER,
						0, 0);
			} else {
				isShow=false;
			}
		}

	}

	private RadioGroup mRadioGroup0;
	/**
	 * Last gallery page shown; kept across popups and used as the opening page of the next one.
	 */
	int currentIndex;
	ImageViewTouch currentImageView;
	/**
	 * 更换页面监听器
	 */
	private FlingGalleryView.PageChangeListener mPageChangeListener1 = new FlingGalleryView.PageChangeListener() {
		@Override
		public void onPageChangeListener(int pageIndex) {

		}

		@Override
		public void onPageChangeListener(int pageIndex, ImageViewTouch imageview) {
			// Keeps the page index and its view and moves the checked dot to match; a page index
			// without a dot is ignored.
			currentIndex = pageIndex;
			currentImageView = imageview;
			RadioButton radioButton = (RadioButton) mRadioGroup0
					.getChildAt(pageIndex);
			if (radioButton != null) {
				radioButton.setChecked(true);
			}
		}

		@Override
		public void onFirstView() {

		}

		@Override
		public void onLastView() {

		}
	};

	/**
	 * 点击图片事件
	 */
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Taps for which Utils.isFastClick returns true are ignored.
			if (!Utils.isFastClick()) {
				Intent intent = new Intent();
				// The tapped photo becomes thisShotingPhoto, which the whiteboard and camera
				// results fill in later.
				thisShotingPhoto = (PhotoBean) parent.getItemAtPosition(position);
				// Custom album photos always go to the whiteboard, even when already shot. They
				// are also kept as thisNoModelPhoto, whose media type the whiteboard result reads.
				if (thisAlbum.getAlbum_level() == 10) {// 自定义相册
					intent.setClass(NewShotActivity.this, WhiteBoardActivity.class);
					thisNoModelPhoto = thisShotingPhoto;
					intent.putExtra("photoId", thisNoModelPhoto.get_id());
					intent.putExtra("XCMC", thisAlbum.getAlbum_caption());
					intent.putExtra("SGBW", eventMap.get(thisAlbum).getSgbw());
					intent.putExtra("EVENTID", eventMap.get(thisAlbum).get_id());
					startActivityForResult(intent, 6);
				} else {
					// Empty slots start the whiteboard step with request 6; shot photos open the
					// detail screen with request 3 and the album's photo folder.
					if (thisShotingPhoto.getPhoto_Path() == null
							|| thisShotingPhoto.getPhoto_Path().length() <= 0) {
						intent.setClass(NewShotActivity.this,
								WhiteBoardActivity.class);
						intent.putExtra("photoId", thisShotingPhoto.get_id());
						intent.putExtra("XCMC", thisAlbum.getAlbum_caption());
						intent.putExtra("SGBW", eventMap.get(thisAlbum)
								.getSgbw());
						intent.putExtra("EVENTID", eventMap.get(thisAlbum)
								.get_id());
						startActivityForResult(intent,
								6);
					} else {
						intent.setClass(NewShotActivity.this,
								ShotDetailActivity.class);
						
						intent.putExtra("photoId", thisShotingPhoto.get_id());
						intent.putExtra(
								ConstDefine.basePathParam,
								Common.getPhotoBasePath(thisAlbum));
						startActivityForResult(intent,
								3);
					}
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled whiteboard or camera leaves the
		// stored photo as it was.
		if (resultCode == RESULT_OK) {
			MyApp app = (MyApp) getApplication();
			Intent intent;
			PhotoDbHelper photoDbHelper = new PhotoDbHelper(
					NewShotActivity.this);
			ArrayList<String> pathList;
			String proname;
			switch (requestCode) {
			case 6:// 白板回调
				// The whiteboard's text is copied onto the photo and the album's event before the
				// camera starts with request 1. At LEVEL 2 the album name is appended to sgbw, so
				// "A" and "B" give "AB". At LEVEL 3 the GCMC value is kept as well.
				String gcmc = "";
				String sgbw = data.getStringExtra("SGBW");
				type = data.getIntExtra("TYPE", 1);
				if (((MyApp) getApplication()).LEVEL == 3) {
					gcmc = data.getStringExtra("GCMC");
				} else if (((MyApp) getApplication()).LEVEL == 2) {
					String xcmc = data.getStringExtra("XCMC");
					sgbw = String.format("%s%s", sgbw, xcmc);
				}
				String zpmc = data.getStringExtra("ZPMC");
				String psdw = data.getStringExtra("PSDW");
				proname = data.getStringExtra("PRONAME");
				this.proname=proname;
				intent = new Intent();
				intent.setClass(NewShotActivity.this, CameraActivity.class);
				intent.putExtra("PICBASEPATH",
						Common.getPhotoBasePath(thisAlbum));
				// Level 10 albums take the media type from thisNoModelPhoto, which the grid click
				// set to the same photo.
				if (thisAlbum.getAlbum_level() == 10) {
					intent.putExtra("MEDIATYPE",
							thisNoModelPhoto.getMedia_type());
				} else {
					intent.putExtra("MEDIATYPE",
							thisShotingPhoto.getMedia_type());
				}
				eventMap.get(thisAlbum).setSgbw(sgbw);
				thisShotingPhoto.setPhoto_Name(zpmc);
				thisShotingPhoto.setSgbw(sgbw);
				thisShotingPhoto.setPsdw(psdw);
				thisShotingPhoto.setGcmc(gcmc);
				// The photo goes to the camera as an extra, along with its name and the project
				// name.
				intent.putExtra("thisShotingPhoto", thisShotingPhoto);
				intent.putExtra("TAKEMORE", false);
				intent.putExtra("ZPMC",zpmc);
				intent.putExtra("PRONAME",proname);
				intent.putExtra(ShotCompareActivity.basePathParam,
						Common.getPhotoBasePath(thisAlbum));
				startActivityForResult(intent,
						1);
				break;
			case 1:// 拍照回调

				// Stamps the shot with the user name and the time. A missing name is built by
				// Common.getPhotoName; status 0 becomes 1 and any other status is kept.
				thisShotingPhoto.setHuman(app.getUser_2().getUserName());
				thisShotingPhoto.setXtime(System.currentTimeMillis());
				if (thisShotingPhoto.getPhoto_Name() == null
						|| thisShotingPhoto.getPhoto_Name().length() <= 0) {
					thisShotingPhoto.setPhoto_Name(Common
							.getPhotoName(thisShotingPhoto));
				}
				if (thisShotingPhoto.getStatus() == 0) {
					thisShotingPhoto.setStatus(1);
				}

				if (data != null) {
					pathList = data.getStringArrayListExtra("PICPATHLIST");
					proname = data.getStringExtra("PRONAME");
					String gpsText = "";
					// PRONAME must contain "__"; the part before it is stamped as the project
					// name, so "Pier__12" gives "Pier". Without it, substring throws.
					String pName = proname.substring(0, proname.indexOf("__"));
					sgbw = "";
					psdw = "";
					// With GPS marking on, the stamp shows app.centerPoint's latitude and
					// longitude to three decimals, so 30.1236 becomes 30.124.
					if (gpsMark) {
						DecimalFormat df = new DecimalFormat("0.000");
						gpsText = "纬度:"
								+ df.format(app.centerPoint.getLatitude())
								+ "   " + "经度:"
								+ df.format(app.centerPoint.getLongitude());
					}
					// Reads BAIBAN through SharedUtil rather than the field; it is set back to
					// true after each shot below. Without the whiteboard, sgbw and psdw stay
					// empty.
					boolean baibanFlag = SharedUtil.getBooleanValue(
							"BAIBAN", true);
					if (baibanFlag) {
						if (((MyApp) getApplication()).LEVEL == 3) {
							gcmc = thisShotingPhoto.getGcmc();
						}
						sgbw = thisShotingPhoto.getSgbw();
						psdw = thisShotingPhoto.getPsdw();
					}

					// An empty or missing path list leaves the photo's path and upload status
					// untouched, but the photo is still saved and the detail screen still opens.
					if (pathList != null && pathList.size() > 0) {
						String imgPath = "";
						for (String picturePath : pathList) {
							// LEVEL 2 to 5 use dealPhotoWithType1, which also takes psdw; other
							// levels use dealPhotoWithType. Both run only with the whiteboard on.
							if (((MyApp) getApplication()).LEVEL == 2
									|| ((MyApp) getApplication()).LEVEL == 3
									|| ((MyApp) getApplication()).LEVEL == 4
									|| ((MyApp) getApplication()).LEVEL == 5) {
								if (baibanFlag) {
									Common.dealPhotoWithType1(
											this,
											picturePath,
											timeMark,
											gpsText,
											pName,
											sgbw,
											psdw,
											type,
											((MyApp) getApplication()).LEVEL);
								} else {
									// Without the whiteboard, only a thumbnail is written:
									// /a/b/p.jpg gets /a/b/sl/p.jpg through
									// NativeUtil.compressBitmap with 25 as its second argument. A
									// missing file is logged and the loop goes on.
									String dirPath = picturePath.substring(0,
											picturePath.lastIndexOf("/"));
									String fileSuffix = picturePath
											.substring(
													picturePath
															.lastIndexOf("/"),
													picturePath.length());
									File slDir = new File(dirPath + "/sl");
									if (!slDir.exists()) {
										slDir.mkdirs();
									}
									String slPath = dirPath + "/sl" + fileSuffix;
									BitmapFactory.Options opt1 = new BitmapFactory.Options();
									opt1.inPreferredConfig = Bitmap.Config.ARGB_8888;
									opt1.inInputShareable = true;
									opt1.inPurgeable = true;
									Bitmap tmp_bit;
									try {
										tmp_bit = decodePicture(picturePath);
										NativeUtil.compressBitmap(tmp_bit, 25,
												slPath, true);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							} else {
								if (baibanFlag) {
									Common.dealPhotoWithType(this, picturePath,
											timeMark, gpsText, pName, sgbw,
											type,
											((MyApp) getApplication()).LEVEL);
								} else {
									String dirPath = picturePath.substring(0,
											picturePath.lastIndexOf("/"));
									String fileSuffix = picturePath
											.substring(
													picturePath
															.lastIndexOf("/"),
													picturePath.length());
									File slDir = new File(dirPath + "/sl");
									if (!slDir.exists()) {
										slDir.mkdirs();
									}
									String slPath = dirPath + "/sl" + fileSuffix;
									BitmapFactory.Options opt1 = new BitmapFactory.Options();
									opt1.inPreferredConfig = Bitmap.Config.ARGB_8888;
									opt1.inInputShareable = true;
									opt1.inPurgeable = true;
									Bitmap tmp_bit;
									try {
										tmp_bit = decodePicture(picturePath);
										NativeUtil.compressBitmap(tmp_bit, 25,
												slPath, true);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
							// Paths are joined with "|" and the trailing bar is trimmed, so two
							// shots give "p1|p2".
							imgPath += picturePath + "|";
						}
						String timeString = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm:ss").format(new Date(System
								.currentTimeMillis()));
						System.out.println("timeString" + timeString);
						if (imgPath.length() > 0) {
							imgPath = imgPath.substring(0, imgPath.length() - 1);
						}
						thisShotingPhoto.setPhoto_Path(imgPath);
						// When CHARGE is 1 and a project name came back, the file at the stored
						// path is also copied into elecShot/zip/<proname>/pic on external storage,
						// if it exists.
						if (new MyApp().CHARGE==1 && !TextUtils.isEmpty(proname)) {
							String tmp_path = Environment
									.getExternalStorageDirectory()
									+ "/elecShot/"
									+ "zip/"
									+ proname + "/pic/";
							if (!new File(tmp_path).exists()) {
								new File(tmp_path).mkdirs();
							}
							File f = new File(imgPath);
							if (f.exists()) {
								FileUtil.copyFile(imgPath, tmp_path + "/"
										+ f.getName());
							}
						}
						// The upload status gets one "1" per picture in the same "|" form, so
						// three pictures give "1|1|1".
						int count = pathList.size();
						if (count > 0) {
							String ups = "";
							for (int i = 0; i < count; i++) {
								ups += "1" + "|";
							}
							if (ups.length() > 0) {
								ups = ups.substring(0, ups.length() - 1);
							}

							thisShotingPhoto.setUploadStatus(ups);
						}
					}
				}
				// Clears planid and retake, then saves the photo row.
				thisShotingPhoto.setPlanid("");
				thisShotingPhoto.setRetake("");
				photoDbHelper.updatePhoto(thisShotingPhoto);
				// Opens shot.db directly and sets an empty planid and status 1 on the EVENT row of
				// the photo's event.
				SQLiteDatabase db = this.openOrCreateDatabase(
						"shot.db",
						Context.MODE_PRIVATE, null);
				ContentValues cv = new ContentValues();
				cv.put("planid", "");
				cv.put("status", 1);
				db.update("EVENT", cv,
						"_id = ?", new String[] { String
								.valueOf(thisShotingPhoto
										.getT_photo_event_id()) });
				db.close();
				// After saving, the detail screen opens with request 3, BAIBAN goes back to true
				// and updateNum adds one to this project's count.
				intent = new Intent();
				intent.putExtra(ShotCompareActivity.photoIdParam,
						thisShotingPhoto.get_id());
				intent.putExtra(ShotCompareActivity.basePathParam,
						Common.getPhotoBasePath(thisAlbum));
				intent.setClass(NewShotActivity.this,
						com.valdania.Shot.ui.ShotDetailActivity.class);
				startActivityForResult(intent,
						3);
				SharedUtil.saveBooleanValue("BAIBAN", true);
				updateNum();
				db.close();
				cv.clear();
				
				break;
			case 3:// 照片详情回调
				// Only a DELETE from the detail screen triggers the rebuild; other returns are
				// redrawn by the fresh call in onResume.
				String operType = data.getStringExtra("OPERTYPE");
				if (operType != null && operType.equals("DELETE")) {
					// After a delete, every cache is dropped and the screen is rebuilt in onCreate
					// order. The tree is rebuilt with the mode that CUSTOM and YINCANG select.
					nodeList.clear();
					albumList.clear();
					noModelAlbum = null;
					eventMap.clear();
					photoTypes = null;
					thisAlbum = null;
					thisNoModelPhoto = null;
					thisShotingPhoto = null;
					initTitle();
					findViewById();
					initNoModelAlbum();
					initTreeByPreference();
					initScreen();
					initEventMap();
					initDefaultAlbum();
					fresh();
				}
				break;
			case 5:
				// Request 5 only redraws the panel.
				fresh();
				break;
			}

		}

	}

	/**
	 * Builds two dialogs for the long-pressed album: builder is the action menu, and myDialog is
	 * the form for name, count, request and note. All actions start hidden. CHARGE 0 with
	 * zdystatus 0 shows only 修改; CHARGE 1 with zdystatus 0 shows both add actions and 修改. Every
	 * other case shows 删除 as well.
	 */
	public void diaLog(final int zdystatus, final int delstatus, int  Level,final String albumId,
			final AlbumCache curalbum, Boolean hasChild) {// 最后一个参数判断是否有孩子
		View view = this.getLayoutInflater().inflate(R.layout.dialog,null);
		View view1 = this.getLayoutInflater().inflate(R.layout.mydialog,null);
		final MyDialog builder = new MyDialog(this,0, 0, view,R.style.dialog);
		final MyDialog myDialog = new MyDialog(this,0, 0, view1,R.style.dialog);
		LinearLayout dialog_shanChu = (LinearLayout) view.findViewById(R.id.dialog_shanChu);
		LinearLayout dialogAdd_tongJi = (LinearLayout) view.findViewById(R.id.dialog_addTong);
		LinearLayout dialogAdd_ziJi = (LinearLayout) view.findViewById(R.id.dialog_addZi);
		LinearLayout dialog_yinCang = (LinearLayout) view.findViewById(R.id.dialog_yinCang);
		LinearLayout dialog_huanYuan = (LinearLayout) view.findViewById(R.id.dialog_huanYuan);
		LinearLayout dialog_xiuGai = (LinearLayout) view.findViewById(R.id.dialog_xiuGai);
		dialogAdd_tongJi.setVisibility(View.GONE);
		dialogAdd_ziJi.setVisibility(View.GONE);
		dialog_shanChu.setVisibility(View.GONE);
		dialog_yinCang.setVisibility(View.GONE);
		dialog_huanYuan.setVisibility(View.GONE);
		dialog_xiuGai.setVisibility(View.GONE);

		final LinearLayout ll_album_num = (LinearLayout) view1.findViewById(R.id.ll_album_num);
		final LinearLayout ll_album_yaoqiu = (LinearLayout) view1.findViewById(R.id.ll_album_yaoqiu);
		final LinearLayout ll_album_beizhu = (LinearLayout) view1.findViewById(R.id.ll_album_beizhu);
		if(zdystatus==0 && delstatus==0){
			dialogAdd_tongJi.setVisibility(View.GONE);
			dialog_yinCang.setVisibility(View.GONE);
		}
		if(zdystatus==0 && delstatus==1){
			dialog_huanYuan.setVisibility(View.GONE);
		}
		MyApp app=new MyApp();
		if(app.CHARGE==0 && zdystatus==0){
				dialog_xiuGai.setVisibility(View.VISIBLE);
		
		}else if(app.CHARGE==1 && zdystatus==0){
			dialogAdd_tongJi.setVisibility(View.VISIBLE);
			dialogAdd_ziJi.setVisibility(View.VISIBLE);
			dialog_xiuGai.setVisibility(View.VISIBLE);
		}else{
			dialogAdd_tongJi.setVisibility(View.VISIBLE);
			dialogAdd_ziJi.setVisibility(View.VISIBLE);
			dialog_xiuGai.setVisibility(View.VISIBLE);
			dialog_shanChu.setVisibility(View.VISIBLE);
		}
		builder.show();

		// 添加同级相册
		dialogAdd_tongJi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both add actions clear isUpDateClick and set isChildAddClick, false for a
				// sibling and true for a child, so the confirm button knows which album to build.
				// They show the form's count, request and note rows.
				builder.dismiss();
				isUpDateClick=false;
				isChildAddClick=false;
				ll_album_num.setVisibility(View.VISIBLE);
				ll_album_yaoqiu.setVisibility(View.VISIBLE);
				ll_album_beizhu.setVisibility(View.VISIBLE);
				myDialog.show();
			}
			
		});
		// 添加子级相册
		dialogAdd_ziJi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
				isUpDateClick=false;
				isChildAddClick=true;
				ll_album_num.setVisibility(View.VISIBLE);
				ll_album_yaoqiu.setVisibility(View.VISIBLE);
				ll_album_beizhu.setVisibility(View.VISIBLE);
				myDialog.show();
			}
		});	
			// 隐藏相册
			dialog_yinCang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hiding sets delstatus 1 on the stored album, records upload code 5, and
					// rebuilds the tree with the current preferences.
					final AlbumCache albumCacheDb = albumDbHelper
							.queryAlbumByAlbumId(albumId);
					albumCacheDb.setDelstatus(1);
					for (AlbumCache albumCache : albumList) {
						if (albumCache.getUp_album_id().equals(
								albumCacheDb.getAlbum_id())) {

							albumCacheDb.setDelstatus(1);

							albumDbHelper.updateAlbum(albumCacheDb);
						}
					}
					albumDbHelper.updateAlbum(albumCacheDb);
					albumDbHelper.updateUpload(albumCacheDb.get_id(),
							5, "");
					treeViewAdapter.clear();
					initTreeByPreference();
					myDialog.dismiss();
					builder.dismiss();
				}
			});
			// 恢复相册
			dialog_huanYuan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// Restoring sets delstatus back to 0, records upload code 5, and rebuilds the
					// tree.
					final AlbumCache albumCacheDb = albumDbHelper
							.queryAlbumByAlbumId(albumId);
					albumCacheDb.setDelstatus(0);
					for (AlbumCache albumCache : albumList) {
						if (albumCache.getUp_album_id().equals(
								albumCacheDb.getAlbum_id())) {
							albumCacheDb.setDelstatus(0);
						
						}
					}
					albumDbHelper.updateAlbum(albumCacheDb);
					albumDbHelper.updateUpload(albumCacheDb.get_id(),
							5, "");
					treeViewAdapter.clear();
					initTreeByPreference();
					myDialog.dismiss();
					builder.dismiss();
				}
			});

		final	EditText album_name = (EditText) view1.findViewById(R.id.album_name);
		final 	EditText album_num = (EditText) view1.findViewById(R.id.album_num);
		final 	EditText album_yaoqiu = (EditText) view1.findViewById(R.id.album_yaoqiu);
		final 	EditText album_beizhu = (EditText) view1.findViewById(R.id.album_beizhu);
			dialog_xiuGai.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 修改 fills the form with the caption. For custom albums (zdystatus not 0) it
					// also shows count, request and note and fills them from the album's photo
					// type; model albums edit only the name.
					isUpDateClick=true;
					album_name.setText(curalbum.getAlbum_caption());
					photoTypeBean1=photodTypeDbHelper.queryPhotoByPhotoAlbumId(curalbum.getAlbum_id()+"");
					if(zdystatus==0){
						ll_album_num.setVisibility(View.GONE);
						ll_album_yaoqiu.setVisibility(View.GONE);
						ll_album_beizhu.setVisibility(View.GONE);
					}else{
						ll_album_num.setVisibility(View.VISIBLE);
						ll_album_yaoqiu.setVisibility(View.VISIBLE);
						ll_album_beizhu.setVisibility(View.VISIBLE);
						if(photoTypeBean1!=null){
							album_num.setText(photoTypeBean1.getPhoto_type_target()+"");
							album_yaoqiu.setText(photoTypeBean1.getPhoto_type_request()+"");
							album_beizhu.setText(photoTypeBean1.getPhoto_type_description()+"");
						}
					}
					
					myDialog.show();
				}
			});	
		
		dialog_shanChu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 删除 records upload code 4 with the parent id on the album, and on its photo
					// type if it has one, then rebuilds the tree.
					albumDbHelper.updateUpload(curalbum.get_id(),
							4,
							curalbum.getUp_album_id());
				
					photoTypeBean1=photodTypeDbHelper.queryPhotoByPhotoAlbumId(curalbum.getAlbum_id()+"");
					if(photoTypeBean1!=null){
						photodTypeDbHelper.updateUpload(photoTypeBean1.get_id(), 4);
					}
					treeViewAdapter.clear();
					initTreeByPreference();
					myDialog.dismiss();
					builder.dismiss();
				}
			});	
			
			LinearLayout dialogQuxiao = (LinearLayout) view.findViewById(R.id.dialog_quXiao);
			dialogQuxiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						myDialog.dismiss();
						builder.dismiss();
				}
			});
			Button album_queding=(Button) view1.findViewById(R.id.album_queding);
			album_queding.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String name= album_name.getText().toString();
					// An empty name is rejected with a toast and the dialog stays open. After 修改
					// a valid name changes only the caption. After 添加同级/添加子级 it adds a custom
					// album (zdystatus 1, upload 0) beside or under the pressed one, with one photo
					// type from count, request and note; the parent is marked hasChild.
					if(!TextUtils.isEmpty(name)){
						if(isUpDateClick){
							curalbum.setAlbum_caption(name);
							albumDbHelper.updatecaption(curalbum);
						}else{
							AlbumCache album = new AlbumCache();
							album.setAlbum_id(albumDbHelper.createNewAlbumId());
							// The new album's value extends the dotted path: a child of "1.5" with
							// new id 9 gets "1.5.9", while a sibling gets "1.9". A sibling needs a
							// dot in the pressed album's value, and a child sits one level deeper.
							album.setAlbum_value((isChildAddClick ? curalbum.getAlbum_value() : curalbum.getAlbum_value().substring(0, curalbum.getAlbum_value().lastIndexOf("."))) + "." + album.getAlbum_id());
							album.setUp_album_id(isChildAddClick ? curalbum.getAlbum_id() : curalbum.getUp_album_id());
							album.setAlbum_level(curalbum.getAlbum_level() + (isChildAddClick ? 1 : 0));
							album.setAlbum_caption(name);
							album.setEps_id(curalbum.getEps_id());
							album.setProject_id(curalbum.getProject_id());
							album.setCreatedTime(System.currentTimeMillis());
							album.setZdystatus(1);
							albumDbHelper.insertAlbum(album);
							PhotoTypeBean photoType = new PhotoTypeBean();
							// An empty count is 0.
							photoType.setPhoto_type_target(Integer.parseInt("0" + album_num.getText().toString()));
							photoType.setPhoto_type_request(album_yaoqiu.getText().toString());
							photoType.setPhoto_type_description(album_beizhu.getText().toString());
							photoType.setPhoto_type_namedname("自定义");
							photoType.setProjectId(album.getProject_id());
							photoType.setAlbumId(album.getAlbum_id());
							photoType.setZdystatus(1);
							// The photo type is inserted first, so its new id can be written onto
							// the type and linked to the new album through album_photo_type.
							photoType.set_id(photodTypeDbHelper.insertPhotoType(photoType));
							photodTypeDbHelper.updatePTVypeByid(photoType);
							albumDbHelper.updateAlbumPhotoTypeByAlbum_id(album, photoType.get_id() + "");
							// The pressed album gains hasChild only when a child was added; an
							// existing true is kept.
							curalbum.setHasChild(curalbum.isHasChild() || isChildAddClick);
							albumDbHelper.updateAlbumByAlbumId(curalbum);
						}
						myDialog.dismiss();
						builder.dismiss();
						treeViewAdapter.clear();
						initTreeByPreference();
					}else{
						Toast.makeText(NewShotActivity.this, "请填写名称", Toast.LENGTH_LONG).show();
					}
				}
			});
		Button	mydialog_quXiao=(Button) view1.findViewById(R.id.album_quxiao);
			mydialog_quXiao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closes only the form and leaves the action menu as it is.
					myDialog.dismiss();
				}
			});
			
		
	}
	
	/**
	 * Tree row buttons carry the album id as their tag. The listener gathers the shot photos of
	 * every event of that album and opens ShotLogActivity with them; an album with no shot photos
	 * opens nothing.
	 */
	private View.OnClickListener logButtonClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String viewId =(String) v.getTag();
			AlbumCache albumCache = null;
			for(AlbumCache ac :albumList){
				if(ac.getAlbum_id().equals(viewId)){
					albumCache = ac;
					break;
				}
			}
			if(albumCache!=null ){
				List<EventCache> event = eventDbHelper.queryEventsByAlbumValue1(albumCache.getAlbum_value());
				ArrayList<PhotoBean> allPhotos = new ArrayList<PhotoBean>();
				for(int j=0,jlen=event.size();j<jlen;j++){
					EventCache eventCache = event.get(j);
					if(eventCache!=null){
						PhotoDbHelper photoDbHelper = new PhotoDbHelper(NewShotActivity.this);
						List<PhotoBean> photos = photoDbHelper.queryPhotosByEventId1(String.valueOf(eventCache.get_id()));
						if(photos!=null&&photos.size()>0){
							// Walks backwards, so a removal doesn't shift photos not yet checked.
							for(int k=photos.size()-1;k>=0;k--){
								PhotoBean photo = photos.get(k);
								// Photos never shot (xtime 0) are dropped.
								if(photo.getXtime() == 0){
									photos.remove(photo);
								}
							}
							allPhotos.addAll(photos);
						} 
					}
				}
				if(allPhotos!=null&&allPhotos.size()>0){
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("PHOTOS", allPhotos);
					intent.setClass(NewShotActivity.this,ShotLogActivity.class);
					startActivity(intent);
				}
			}
			
		}
	};
	
	/**
	 * Keeps a per-project shot count in the "photonum" preference as "projectId,count" pairs
	 * joined by "|", and runs only when projectHead is set. With "3,4|7,1", project 7 gives
	 * "3,4|7,2" and project 9 is appended as "3,4|7,1|9,1". An empty value starts "9,1". Each
	 * branch's trailing bar is trimmed before saving.
	 */
	private void updateNum() {
		if (projectHead != null) {
			String oldnum = SharedUtil.getStringValue("photonum", "");
			String result = "";
			if (!TextUtils.isEmpty(oldnum)) {
				String[] arr = oldnum.split("\\|");
				String num = "";
				if (arr.length > 0) {
					for (int i = 0; i < arr.length; i++) {
						String[] arr2 = arr[i].split(",");
						if (arr2[0].equals(projectHead.getPro_id() + "")) {
							num = arr2[1];
							arr[i] = arr2[0] + "," + (Integer.parseInt(num) + 1);
							break;
						}
					}
				}
				if (TextUtils.isEmpty(num)) {
					result = oldnum + "|" + projectHead.getPro_id() + "," + 1
							+ "|";
				} else {
					result = TextUtils.join("|", arr);
					result += "|";
				}

			} else {
				result = projectHead.getPro_id() + "" + "," + 1 + "|";
			}
			SharedUtil.saveStringValue("photonum",
					result.substring(0, result.length() - 1));
		}
	}
	
}
