/*
 * Shows one album of a project as a shooting screen: a tree of albums, an editable event name and,
 * for each photo type, a requirements row plus a grid of photo slots, with taps leading through
 * whiteboard, camera and detail screens. onCreate loads the project's albums into albumList and
 * nodeList, restamps the empty events it finds in eventMap, and picks thisAlbum from the ALLID
 * extra, falling back to the album without a template (level 10). fresh posts message 2 or 4 to
 * myHandler, which clears eventLayout and rebuilds it from the database, inserting empty PhotoBean
 * rows so the open slots of each type appear as cells. A grid tap stores the tapped bean in
 * thisShotingPhoto. onActivityResult then chains request 6 (whiteboard) to 1 (camera) to 3
 * (detail), writing paths, time and status back to the photo and its event, and rebuilds
 * everything when the detail screen reports a delete.
 */
package com.valdania.Shot.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.valdania.Shot.db.EpsDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.tree.TreeElementBean;
import com.valdania.Shot.tree.TreeViewAdapter;
import com.valdania.Shot.utils.Common;
import com.valdania.Shot.utils.ConstDefine;
import com.valdania.Shot.view.FlingAdapter;
import com.valdania.Shot.view.FlingGalleryView;
import com.valdania.Shot.view.ImageViewTouch;
import com.valdania.Shot.view.MyGridView;
import com.valdania.Shot.view.ViewTitle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaneShotActivity extends ActivityProgressBase implements
		View.OnClickListener {

	/**
	 * Created during activity construction, so it runs messages on the main thread and each
	 * rebuild posted by fresh happens after the current callback returns. Message 2 rebuilds a
	 * template album, 4 the album without a template, and 5 and 6 show and dismiss the processing
	 * dialog.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 2) {
				// msg.obj only decides whether to rebuild; the loop below reads the photoTypes
				// field. When photoTypes was null at posting time, the old views stay as they
				// were.
				if (msg.obj != null) {
					// Clearing first keeps repeated refreshes from stacking duplicate rows.
					// onCreate, through changeAlbum, and onResume each post one.
					eventLayout.removeAllViews();
					LayoutInflater layoutInflater = (LayoutInflater) PlaneShotActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					View layout = layoutInflater.inflate(R.layout.layout_event_name,
							null);

					final TextView nameTextView = (TextView) layout
							.findViewById(R.id.tv_event_name);
					final EditText nameEditText = (EditText) layout
							.findViewById(R.id.et_event_name);
					TextView nameLabel = (TextView) layout.findViewById(R.id.label_event_name);
					nameLabel.setVisibility(View.GONE);
					// The name row shows the caption of the event cached for this album, not the
					// album's own caption.
					nameTextView.setText(eventMap.get(thisAlbum)
							.getAlbum_caption());

					final ImageButton editEventNameBTN = (ImageButton) layout
							.findViewById(R.id.btn_edit_eventname);
					
					Display display = PlaneShotActivity.this.getWindowManager().getDefaultDisplay();  
			        int width = display.getWidth();
			        // Layout unit of one sixth of the screen width, used for grid columns, spacing
			        // and text sizes. Example: a 1080 px wide display gives w = 180.
			        int w = width/6;
					
					final float density = PlaneShotActivity.this.getResources().getDisplayMetrics().density;
					// setTextSize takes sp, so the pixel-based w is divided by a density-scaled
					// divisor. With w = 180 and density 3, 13*3/2 = 19.5 and the name is about 9.2
					// sp. The edit field uses 15, giving 180 / 22.5 = 8 sp.
					nameTextView.setTextSize(w/(13*density/2.0f));
					nameEditText.setTextSize(w/(15*density/2.0f));
					
					editEventNameBTN.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// One button both opens and commits the edit. A visible edit field
							// means this tap saves.
							if (nameEditText.getVisibility() == View.VISIBLE) {
								// Re-reads the event from the database so the uploaded-photo check
								// below uses current rows, not the cached copy.
								EventDbHelper edbhelper = new EventDbHelper(PlaneShotActivity.this);
								EventCache newevent = edbhelper.queryEventById(String.valueOf(eventMap
										.get(thisAlbum)
										.get_id()));
								PhotoDbHelper pdbhelper = new PhotoDbHelper(PlaneShotActivity.this);
								List<PhotoBean> photos = pdbhelper.queryUploadedPhotosByEventId(String.valueOf(newevent
										.get_id()));
								// Once any photo of the event is uploaded the name is frozen. The
								// typed text is dropped, the stored caption is shown again, the
								// edit button is hidden, a rebuild is posted and a toast is shown.
								if (photos.size() > 0) {
									nameTextView.setText(newevent.getAlbum_caption());
									editEventNameBTN.setVisibility(View.INVISIBLE);
									fresh();
									Toast.makeText(PlaneShotActivity.this, "该事件下已有上传成功的图片，事件名已无法修改",
											Toast.LENGTH_SHORT).show();
								} else {
									nameTextView.setText(nameEditText
											.getText().toString());
									newevent.setAlbum_caption(nameEditText
											.getText().toString());
									edbhelper.updateEvent(newevent);
								}
								// Copies the resulting caption, new or unchanged, into the cached
								// event so later rebuilds and whiteboard launches use it.
								eventMap.get(thisAlbum).setAlbum_caption(
										newevent.getAlbum_caption());

								nameEditText.setVisibility(View.INVISIBLE);
								nameTextView.setVisibility(View.VISIBLE);
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										nameEditText.getWindowToken(), 0);

							} else {
								// Entering edit mode seeds the field with the displayed caption,
								// so saving without typing writes the same text back.
								nameEditText.setText(nameTextView.getText()
										.toString());
								nameTextView.setVisibility(View.INVISIBLE);
								nameEditText.setVisibility(View.VISIBLE);
							}

						}
					});
					// The same uploaded-photo check runs at build time, so the edit button starts
					// hidden for an event that already has uploads.
					EventDbHelper edbhelper = new EventDbHelper(PlaneShotActivity.this);
					EventCache newevent = edbhelper.queryEventById(String.valueOf(eventMap
							.get(thisAlbum)
							.get_id()));
					PhotoDbHelper pdbhelper = new PhotoDbHelper(PlaneShotActivity.this);
					List<PhotoBean> photos = pdbhelper.queryUploadedPhotosByEventId(String.valueOf(newevent
							.get_id()));
					if (photos.size() > 0) {
						editEventNameBTN.setVisibility(View.INVISIBLE);
					}
					eventLayout.addView(layout);

					PhotoDbHelper db = new PhotoDbHelper(PlaneShotActivity.this);
					EventCache ec = eventMap.get(thisAlbum);
					int m = 0;
					// One requirements row and one grid per photo type, in the order the list
					// holds them.
					for (PhotoTypeBean ptb : photoTypes) {
						// Loads the event's stored photos of this type. The list is then padded
						// with new empty rows, so the grid shows one cell for each slot still to
						// fill.
						List<PhotoBean> beans = db.queryPhotosByPhotoTypeId(ec
								.get_id(),
								ptb.getPhoto_type_value(),1,null);
						
						int count = 0;
						// At or under the target, target minus stored rows are added. Example:
						// target 3 with 1 stored adds 2, and target 2 with 2 stored adds none. A
						// target of 0 with nothing stored counts as one open slot.
						if (beans.size() <= ptb.getPhoto_type_target()) {
							if(ptb.getPhoto_type_target() == 0 && beans.size() == 0){
								count = 1;
							}else{
								count = ptb.getPhoto_type_target()
										- beans.size();
							}
							for (int n = 0; n < count; n++) {
								// Each new slot is inserted at once and gets its database _id,
								// which the grid, the whiteboard and the camera results use to
								// find the row. The next-to-last argument is 0 here and 1 for the
								// extra slot below.
								PhotoBean photo = PhotoBean.NewPhotoBean(
										PlaneShotActivity.this, projectId,
										thisAlbum, ptb.getPhoto_type_value(),
										ec.get_id(), ptb.getPhoto_type(),
										ptb.getPhoto_type_namedname(),
										ptb.getPhoto_type_namedrule(), 0,ptb);
								long id = db.insertPhoto(photo);
								photo.set_id(id);
								beans.add(photo);
							}
						} else {
							// Over the target, only a type with target 0 grows, and only when
							// every stored row already has a path, so one empty cell follows the
							// last shot. Example: target 0 with 2 shot rows adds a third; if one
							// row has no path, nothing is added.
							if(ptb.getPhoto_type_target() == 0){
								boolean  shot = true;
								for(PhotoBean pb:beans){
									if(!Common.isStringNotNull(pb.getPhoto_Path())){
										shot =false;
									}
								}
								if(shot){
									PhotoBean photo = PhotoBean.NewPhotoBean(
											PlaneShotActivity.this, projectId,
											thisAlbum, ptb.getPhoto_type_value(),
											ec.get_id(), ptb.getPhoto_type(),
											ptb.getPhoto_type_namedname(),
											ptb.getPhoto_type_namedrule(), 1,ptb);
									long id = db.insertPhoto(photo);
									photo.set_id(id);
									beans.add(photo);
								}
							}
						}

						
						// Requirements row for this type: request text, required number, naming
						// text and description, all sized with the divisor 15.
						layoutInflater = (LayoutInflater) PlaneShotActivity.this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						layout = layoutInflater.inflate(R.layout.layout_event_request,
								null);

						TextView requestTextView = (TextView) layout
								.findViewById(R.id.tv_request);
						TextView numberTextView = (TextView) layout
								.findViewById(R.id.tv_number);
						TextView namednameTextView = (TextView) layout
								.findViewById(R.id.tv_namedname);
						TextView commentTextView = (TextView) layout
								.findViewById(R.id.tv_comment);
						
						
						TextView request = (TextView) layout
								.findViewById(R.id.label_request);
						TextView num = (TextView) layout
								.findViewById(R.id.label_number);
						TextView name = (TextView) layout
								.findViewById(R.id.label_namedname);
						TextView command = (TextView) layout
								.findViewById(R.id.label_comment);
						
						request.setTextSize(w/(15*density/2.0f));
						num.setTextSize(w/(15*density/2.0f));
						name.setTextSize(w/(15*density/2.0f));
						command.setTextSize(w/(15*density/2.0f));
						requestTextView.setTextSize(w/(15*density/2.0f));
						numberTextView.setTextSize(w/(15*density/2.0f));
						namednameTextView.setTextSize(w/(15*density/2.0f));
						commentTextView.setTextSize(w/(15*density/2.0f));
						
						ImageButton detailBtn = (ImageButton) layout.findViewById(R.id.imageButton1);
						
						

						requestTextView.setText(ptb.getPhoto_type_request());
						numberTextView.setText(Common.getRequestNum(ptb.getPhoto_type_target()));
						namednameTextView
								.setText(ptb.getPhoto_type_namedname());
						commentTextView.setText(ptb.getPhoto_type_description());
						
						// The type travels in the button's tag so the listener knows which type
						// was tapped.
						detailBtn.setTag(ptb);
						detailBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								PhotoTypeBean ptb = (PhotoTypeBean) v.getTag();
								// isShow keeps a second tap from opening another popup while it is
								// set.
								if (!isShow) {
									isShow = true;
									showPopupWindow(ptb);
								}
								
								
							}
						});
						
						m++;

						eventLayout.addView(layout);

						layoutInflater = (LayoutInflater) PlaneShotActivity.this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						layout = layoutInflater.inflate(R.layout.layout_event_gv, null);

						MyGridView gridview = (MyGridView) layout
								.findViewById(R.id.gv_main);
						// Column width w and spacing w/20. With w = 180 that gives 9 px between
						// cells.
						gridview.setColumnWidth(w);
				        gridview.setHorizontalSpacing(w/20);
				        gridview.setVerticalSpacing(w/20);
				        // The adapter gets the padded list, so a grid position maps to a PhotoBean
				        // that onItemClickListener reads back with getItemAtPosition.
				        gridview.setAdapter(new AddShotGvAdapter(PlaneShotActivity.this, beans,
								1,gridview));
						gridview.setOnItemClickListener(onItemClickListener);

						eventLayout.addView(layout, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));

					}

				}
			}else if(msg.what == 4){
				// Branch for the album without a template (level 10): one name row and one grid of
				// all the album's photos, with no photo types.
				eventLayout.removeAllViews();
				LayoutInflater layoutInflater = (LayoutInflater) PlaneShotActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View layout = layoutInflater.inflate(R.layout.layout_event_name,
						null);

				final TextView nameTextView = (TextView) layout
						.findViewById(R.id.tv_event_name);
				final EditText nameEditText = (EditText) layout
						.findViewById(R.id.et_event_name);
				TextView nameLabel = (TextView) layout.findViewById(R.id.label_event_name);
				nameLabel.setText("自定义相册：");
				// Unlike the template branch, this branch shows the label.
				nameLabel.setVisibility(View.VISIBLE);
				// Starts from the planthingsname extra instead of the album caption. A save then
				// writes the typed text into the album.
				nameTextView.setText(planethingsname);

				final ImageButton editEventNameBTN = (ImageButton) layout
						.findViewById(R.id.btn_edit_eventname);

				editEventNameBTN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (nameEditText.getVisibility() == View.VISIBLE) {
							nameTextView.setText(nameEditText.getText()
									.toString());
							nameEditText.setVisibility(View.INVISIBLE);
							nameTextView.setVisibility(View.VISIBLE);

							// Both caption and name are replaced and saved through AlbumDbHelper.
							// This branch has no uploaded-photo lock.
							thisAlbum.setAlbum_caption(nameEditText.getText()
									.toString());
							thisAlbum.setAlbum_name(nameEditText.getText()
									.toString());
							AlbumDbHelper db = new AlbumDbHelper(PlaneShotActivity.this);
							db.updateAlbum(thisAlbum);
							
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									nameEditText.getWindowToken(), 0);

						} else {
							nameEditText.setText(nameTextView.getText()
									.toString());
							nameTextView.setVisibility(View.INVISIBLE);
							nameEditText.setVisibility(View.VISIBLE);
						}

					}
				});
				
				eventLayout.addView(layout);

				PhotoDbHelper db = new PhotoDbHelper(PlaneShotActivity.this);
				List<PhotoBean> beans = db.queryPhotosByAlbumId(thisAlbum.getAlbum_value(),1); 
				// Keep exactly one empty slot at the end. A new slot is appended only when the
				// list is empty or the last photo already has a path. The current count is passed
				// as the new slot's position, and the slot gets a new event of this album.
				if(beans.size() == 0 || Common.isStringNotNull(beans.get(beans.size() - 1).getPhoto_Path())){
					PhotoBean photo = PhotoBean.NewPhotoBean(
							PlaneShotActivity.this, projectId,
							thisAlbum, 0,
							new EventDbHelper(PlaneShotActivity.this).insertEvent(
									new EventCache(thisAlbum)), beans.size(), "自定义", "", 1,null);
					long id = db.insertPhoto(photo);
					photo.set_id(id);
					beans.add(photo);
					
				}
				layoutInflater = (LayoutInflater) PlaneShotActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				layout = layoutInflater.inflate(R.layout.layout_event_gv, null);

				MyGridView gridview = (MyGridView) layout
						.findViewById(R.id.gv_main);
				// Same one-sixth width unit and spacing as the template branch.
				Display display = PlaneShotActivity.this.getWindowManager().getDefaultDisplay();  
		        int width = display.getWidth();
		        int w = width/6;
		        gridview.setColumnWidth(w);
		        gridview.setHorizontalSpacing(w/20);
		        gridview.setVerticalSpacing(w/20);
		        gridview.setAdapter(new AddShotGvAdapter(PlaneShotActivity.this, beans,
						1,gridview));
				gridview.setOnItemClickListener(onItemClickListener);

				eventLayout.addView(layout);
			}else if (msg.what == 5) {
				// picDeal2 posts 5 from its background work and 6 from onPostExecute, so the
				// dialog is only touched on this handler's thread.
				startProgressDialog5();
			} else if (msg.what == 6) {
				stopProgressDialog5();
			}
		};

		// Dismisses the dialog and drops it, so the next start builds a new one.
		private void stopProgressDialog5() {
			if (picDealDialog2 != null) {
				picDealDialog2.dismiss();
				picDealDialog2 = null;
			}
		}

		// Builds the non-cancelable dialog only when none is held, then shows it.
		private void startProgressDialog5() {
			if (picDealDialog2 == null) {
				picDealDialog2 = new ProgressDialog(PlaneShotActivity.this);
				picDealDialog2.setCancelable(false);
				picDealDialog2.setMessage("处理中...");
			}
			picDealDialog2.show();
		}

	};
	/**
	 * Set between messages 5 and 6, and null when no dialog is held.
	 */
	private ProgressDialog picDealDialog2;
	/**
	 * Container that both handler branches empty and refill.
	 */
	private LinearLayout eventLayout;
	private ScrollView eventScroll;
	private FlingAdapter mModelAdapter;
	ImageViewTouch currentImageView;
	int currentIndex;

	/**
	 * Plan id from the intent, stored on the photo and on its event after each shot.
	 */
	private String planeId;

	/**
	 * Initial caption for the album without a template.
	 */
	private String planethingsname;

	private String title;

	public final static String TITLE = "title";

	private RadioGroup mRadioGroup0;
	ExpandableListView expandableListView;
	boolean baibanCheck;
	boolean gpsMark;
	boolean timeMark;
	PopupWindow popupWindow;

	private void showPopupWindow(PhotoTypeBean ptb) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_todayplay_shot);
		// After recreation, projectId and the photo being shot come back from the saved bundle, so
		// a camera result that arrives later still has thisShotingPhoto to update.
		if (savedInstanceState != null) {
			projectId = savedInstanceState.getInt("projectId", -1);
			useModel = savedInstanceState.getBoolean("useModel", false);
			thisShotingPhoto = PhotoBean.restore(this, savedInstanceState);
		} else {
			projectId = getIntent().getIntExtra("projectId", -1);
			useModel = getIntent().getBooleanExtra("useModel", false);
		}
		// ALLID picks the starting album by album value. planeid is saved with each shot, and
		// planthingsname is the caption for the album without a template.
		allidstr = getIntent().getExtras().getString("ALLID");
		planethingsname = getIntent().getExtras().getString("planthingsname");
		planeId = getIntent().getExtras().getString("planeid");
		
		title = getIntent().getExtras().getString("title");
		// Order matters. initTitle needs projectId, initTree fills albumList and nodeList that
		// initEventMap and initDefaultAlbum walk, and the fallback in initDefaultAlbum needs
		// noModelAlbum from initNoModelAlbum.
		initTitle();
		findViewById();
		this.useModel = true;
		initNoModelAlbum();
		initTree();
		initScreen();
		initEventMap();
		initDefaultAlbum();

		// Default shared preferences, each true when unset: BAIBAN sends shots through the
		// whiteboard first, GPS adds coordinates and TIME a time stamp to processed photos.
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		this.baibanCheck = pref.getBoolean("BAIBAN", true);
		this.gpsMark = pref.getBoolean("GPS", true);
		this.timeMark = pref.getBoolean("TIME", true);
		// Without a template the screen goes straight to shooting. It reuses the album's last
		// photo when that photo has no path, and otherwise inserts a new photo with a new event.
		if (!useModel) {
			
			
			PhotoDbHelper db = new PhotoDbHelper(PlaneShotActivity.this);
			List<PhotoBean> beans = db.queryPhotosByAlbumId(thisAlbum.getAlbum_value(),1); 
			if(beans.size() == 0 || Common.isStringNotNull(beans.get(beans.size() - 1).getPhoto_Path())){
				thisNoModelPhoto = PhotoBean.NewPhotoBean(
						PlaneShotActivity.this, projectId,
						thisAlbum, 0,
						new EventDbHelper(PlaneShotActivity.this).insertEvent(
								new EventCache(thisAlbum)), beans.size(), "自定义", "", 1,null);
				long id = db.insertPhoto(thisNoModelPhoto);
				thisNoModelPhoto.set_id(id);
			}else{
				thisNoModelPhoto = beans.get(beans.size() - 1);
			}
			
			
			

			// Request 6 comes back to onActivityResult, which then opens the camera. Request 1
			// goes to the camera without the whiteboard.
			if (this.baibanCheck) {
				Intent intent = new Intent();
				intent.putExtra("photoId", this.thisNoModelPhoto.get_id());
				intent.putExtra("XCMC", this.thisAlbum.getAlbum_caption());
				intent.putExtra("SGBW", eventMap.get(thisAlbum)
						.getSgbw());
				intent.putExtra("EVENTID",
						eventMap.get(thisAlbum).get_id());
				intent.setClass(PlaneShotActivity.this,
						WhiteBoardActivity.class);
				startActivityForResult(intent, 6);

			} else {
				Intent intent = new Intent();
				intent.setClass(PlaneShotActivity.this, CameraActivity.class);
				intent.putExtra("PICBASEPATH",
						Common.getPhotoBasePath(thisAlbum));
				intent.putExtra("MEDIATYPE",
						thisNoModelPhoto.getMedia_type());
				intent.putExtra("TAKEMORE", false);
				startActivityForResult(intent, 1);
			}

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("projectId", projectId);
		outState.putBoolean("useModel", false);
		// The photo being shot is saved so that a process restart while a child screen is open
		// does not lose it.
		outState.putParcelable(PhotoBean.STATE_KEY, thisShotingPhoto);
	}

	private TreeViewAdapter treeViewAdapter = null;
	private Context context = this;
	private int projectId = -1;
	AlbumCache noModelAlbum;
	private boolean treeExpanded = true;
	private boolean useModel = false;
	/**
	 * Current event for each album. The keys are AlbumCache objects, so lookups depend on
	 * AlbumCache's equals and hashCode.
	 */
	private Map<AlbumCache, EventCache> eventMap = new HashMap<AlbumCache, EventCache>();
	private String allidstr;

	/**
	 * Photo types of the current template event. It stays null until changeAlbum loads an album
	 * that is not level 10.
	 */
	List<PhotoTypeBean> photoTypes = null;
	/**
	 * Album on screen. Level 10 marks the album without a template and switches fresh, the handler
	 * and grid taps to their custom branches.
	 */
	private AlbumCache thisAlbum = null;
	private PhotoBean thisNoModelPhoto = null;
	/**
	 * Photo from the last grid tap. Results for requests 6 and 1 write into it, so it must be set
	 * before those results return.
	 */
	private PhotoBean thisShotingPhoto = null;
	private int screenType = 2;

	private void initScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Splits on 1100 px: a 1080 px wide screen is type 1, a 1200 px one type 2.
		if (dm.widthPixels < 1100) {
			screenType = 1;
		} else {
			screenType = 2;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on each resume shows what the whiteboard, camera and detail screens saved.
		fresh();
	}
	
	@Override
	protected void onDestroy() {
		// Empties and drops the lists, map and beans the activity holds before the framework's
		// teardown runs.
		nodeList.clear();
		nodeList = null;
		albumList.clear();
		albumList = null;
		treeViewAdapter = null;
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
		System.gc();
	}

	private void initDefaultAlbum() {
		// Takes the first album whose value equals ALLID and narrows it to a leaf. When nothing
		// matches, or no leaf is found, thisAlbum stays null and the album without a template is
		// used.
		for (AlbumCache ac : albumList) {
			if (ac.getAlbum_value().equals(allidstr)) {
				thisAlbum = getDefaultAlbum(ac);
				break;
			}
		}

		if (thisAlbum != null) {
			// Expands the tree node with the same id so the chosen album is shown selected.
			for (TreeElementBean ele : nodeList) {
				if (thisAlbum.getAlbum_id().equals(ele.getId())) {
					treeViewAdapter.itemSelectedExpand(ele, nodeList,
							treeViewAdapter);
				}
			}
			thisAlbum.setExpandSelected(true);
			changeAlbum(thisAlbum);
		} else {
			this.thisAlbum = this.noModelAlbum;
			for (TreeElementBean ele : this.nodeList) {
				if (this.thisAlbum.getAlbum_id().equals(ele.getId())) {
					treeViewAdapter.itemSelectedExpand(ele, this.nodeList,
							this.treeViewAdapter);
				}
			}
			this.thisAlbum.setExpandSelected(true);
			changeAlbum(this.thisAlbum);
		}
	}

	/**
	 * Follows child links down to a leaf. For an album with children it recurses into each child
	 * whose up id matches, and the last match wins. Example: A with children B then C, C a leaf,
	 * returns C. An album flagged with children but with no matching child returns null.
	 */
	private AlbumCache getDefaultAlbum(AlbumCache ac) {
		AlbumCache defaultAlbum = null;
		if (ac.isHasChild()) {
			for (AlbumCache ac2 : albumList) {
				if (ac2.getUp_album_id().equals(ac.getAlbum_id())) {
					defaultAlbum = getDefaultAlbum(ac2);
				}
			}
			return defaultAlbum;
		} else {
			defaultAlbum = ac;
			return defaultAlbum;
		}

	}

	/**
	 * Fills nodeList from the database, then hands nodeList and the elecShot folder under external
	 * storage to TreeViewAdapter.getTreeNodes before the adapter is built over both lists.
	 */
	private void initTree() {
		initTreeData();
		 String rootPath =
		 Environment.getExternalStorageDirectory().getAbsolutePath()
		 + "/elecShot";
		 TreeViewAdapter.getTreeNodes(nodeList, rootPath);
		treeViewAdapter = new TreeViewAdapter(this, R.layout.outline, nodeList,
				1, logButtonClickListener,albumList);

	}

	/**
	 * Log button of a tree row, whose tag holds an album id. It gathers the shot photos of all
	 * events of that album and opens ShotLogActivity with them. Nothing opens when there are none.
	 */
	private View.OnClickListener logButtonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String id = (String)v.getTag();
			AlbumCache ac = null;
			for(AlbumCache ac1:albumList){
				if(ac1.getAlbum_id().equals(id)){
					ac = ac1;
					break;
				}
			}
			if(ac != null){
			EventDbHelper db = new EventDbHelper(PlaneShotActivity.this);
			List<EventCache> events = db.queryEventsByAlbumValue1(ac.getAlbum_value());
			ArrayList<PhotoBean> beans1 = new ArrayList<PhotoBean>();
			for(int i = 0;i<events.size();i++){
				EventCache ec = events.get(i);
				if(ec != null){
					PhotoDbHelper pdb = new PhotoDbHelper(PlaneShotActivity.this);
					List<PhotoBean> beans = pdb.queryPhotosByEventId1(String.valueOf(ec.get_id()));
					if(beans != null && beans.size() > 0){
						// drop photos that were never shot (time still at the epoch)
						for(int k = beans.size() - 1;k>=0;k--){
							PhotoBean pb = beans.get(k);
							if(pb.getXtime() == 0){
								beans.remove(pb);
							}
						}
						beans1.addAll(beans);
					}
					
				}
			}
			if(beans1 != null && beans1.size() > 0){
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("PHOTOS", beans1);
				intent.setClass(PlaneShotActivity.this, ShotLogActivity.class);
				startActivity(intent);
			}
			
		   }
		}
	};

	/**
	 * Builds one tree node per template album. Its logCount is the number of photos with a nonzero
	 * xtime, summed over all the album's events.
	 */
	private void initTreeData() {

		AlbumDbHelper db = new AlbumDbHelper(context);
		albumList = db.queryModelAlbumsByProId(projectId);

		for(AlbumCache ac:albumList){
			EventDbHelper db1 = new EventDbHelper(PlaneShotActivity.this);
			List<EventCache> events = db1.queryEventsByAlbumValue1(ac.getAlbum_value());
			int count = 0;
			for(int i = 0;i<events.size();i++){
				EventCache ec = events.get(i);
				if(ec != null){
					PhotoDbHelper pdb = new PhotoDbHelper(PlaneShotActivity.this);
					List<PhotoBean> beans = pdb.queryPhotosByEventId1(String.valueOf(ec.get_id()));
					if(beans != null){
						// Same filter as the log button. Walking backwards keeps a removal from
						// shifting the next element to be checked.
						for(int k = beans.size() - 1;k>=0;k--){
							PhotoBean pb = beans.get(k);
							if(pb.getXtime() == 0){
								beans.remove(pb);
							}
						}
						int num = beans.size();
						count = count + num;
					}
					
				}
			}
			TreeElementBean tempele;
			tempele = new TreeElementBean();
			tempele.setId(String.valueOf(ac.getAlbum_id()));
			tempele.setNodeName(ac.getAlbum_caption());
			// Level 0 albums hang under the fixed root id 00.
			if (ac.getAlbum_level() != 0) {
				tempele.setHasParent(true);
				tempele.setUpNodeId(ac.getUp_album_id());
			} else {
				tempele.setHasParent(false);
				tempele.setUpNodeId("00");
			}

			tempele.setHasChild(ac.isHasChild());
			// Level 10, the album without a template, is drawn as a top-level node.
			if(ac.getAlbum_level() == 10){
				tempele.setLevel(0);
			}else{
				tempele.setLevel(ac.getAlbum_level());
			}
			tempele.setExpanded(false);
			tempele.setLogCount(count);
			// Inserting at index 0 puts the nodes in reverse order of albumList.
			nodeList.add(0, tempele);
		}
	}

	/**
	 * For each album with an empty event in the database, stamps it with the current time and a
	 * caption of the yyyyMMdd date followed by the album caption, saves it and caches it as the
	 * album's current event. Albums without one get a new event in changeAlbum.
	 */
	private void initEventMap() {
		for (AlbumCache album : albumList) {

			EventDbHelper db = new EventDbHelper(PlaneShotActivity.this);
			EventCache newevent = db.queryEmptyEventByAlbumValue(album.getAlbum_value());
			
			if (newevent != null) {
				newevent.setCreated_time(System.currentTimeMillis());
				newevent.setAlbum_caption(new SimpleDateFormat("yyyyMMdd")
						.format(new Date(newevent.getCreated_time()))
						+ album.getAlbum_caption());
				db.updateEvent(newevent);
				
				eventMap.put(album, newevent);
			}
		}

	}

	/**
	 * Loads the project's album without a template and creates and inserts it on first use. Its
	 * value joins eps id, project id and 0000 with dots: eps 3 and project 17 give 3.17.0000.
	 */
	private void initNoModelAlbum() {
		AlbumDbHelper db = new AlbumDbHelper(PlaneShotActivity.this);
		this.noModelAlbum = db.queryNoModelAlbumByProId(projectId);
		if (this.noModelAlbum == null) {

			this.noModelAlbum = new AlbumCache();
			ProjectDbHelper pdb = new ProjectDbHelper(PlaneShotActivity.this);
			ProjectHead ph = pdb.queryProjectByProId(projectId + "");
			noModelAlbum.setAlbum_level(10);
			noModelAlbum.setProject_id(String.valueOf(ph.getPro_id()));
			noModelAlbum.setEps_id(String.valueOf(ph.getEps_id()));
			noModelAlbum.setCreatedTime(System.currentTimeMillis());
			noModelAlbum.setAlbum_value(ph.getEps_id() + "." + ph.getPro_id()
					+ "." + "0000");
			noModelAlbum.setAlbum_caption("无模版相册");
			noModelAlbum.setAlbum_name("无模版相册");
			noModelAlbum.setAlbum_id("0000");
			noModelAlbum.setHasChild(false);
			noModelAlbum.setUp_album_id("00");
			noModelAlbum.setExpanded(false);
			noModelAlbum.setZdystatus(0);
			noModelAlbum.setUpload(2);
			long id = db.insertAlbum(noModelAlbum);
			noModelAlbum.set_id(id);
		}

	}

	private void initPhotos() {
		thisAlbum.setExpandSelected(true);
		changeAlbum(thisAlbum);
	}

	/**
	 * Binds the container and scroll view that the handler and changeAlbum use.
	 */
	private void findViewById() {
		eventLayout = (LinearLayout) this
				.findViewById(R.id.layout_todayplay_event);
		eventScroll = (ScrollView) this
				.findViewById(R.id.scroll_event_todayplay_layout);
		Display display = this.getWindowManager().getDefaultDisplay();  
        int width = display.getWidth();
        int w = width/7;
        
	}

	/**
	 * The title reads the title extra, a dash and the project caption.
	 */
	private void initTitle() {
		ViewTitle titleView = null;
		if (getBaseTitle() instanceof ViewTitle) {
			titleView = (ViewTitle) getBaseTitle();
		}

		ProjectDbHelper db = new ProjectDbHelper(PlaneShotActivity.this);
		ProjectHead ph = db.queryProjectByProId(projectId + "");

		titleView.setBaseTitleLeft1Btn(0)
				.setBaseTitleText(
						this.title + "-" + ph.getPro_caption())
				.setBaseTitleRight1Btn(0);

	}

	/**
	 * The right title button closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_right1_layout:
			this.finish();
			break;

		default:
			break;
		}
	}
	

	/**
	 * For template albums, makes sure an event for ac is cached, then loads its photo types. The
	 * level check reads thisAlbum, so callers set thisAlbum to ac first.
	 */
	protected void changeAlbum(AlbumCache ac) {
		if (this.thisAlbum.getAlbum_level() != 10) {
			EventCache newevent = null;
			if (null != eventMap.get(ac)) {
				newevent = eventMap.get(ac);
			} else {
				// With no cached event, a new one is inserted carrying the sgbw of the album's
				// stored event, then read back by id so the cached copy has the database fields.
				newevent = new EventCache(ac);
				EventDbHelper db = new EventDbHelper(PlaneShotActivity.this);
				EventCache ec = db.queryEventByAlbumValue(ac.getAlbum_value());
				newevent.setSgbw(ec.getSgbw());
				long id = db.insertEvent(newevent);
				newevent = db.queryEventById(String.valueOf(id));
				eventMap.put(ac, newevent);
			}
			photoTypes = new ArrayList<PhotoTypeBean>();
			PhotoTypeDbHelper db = new PhotoTypeDbHelper(
					PlaneShotActivity.this);
			// album_photo_type holds type ids separated by dots: 3.7.12 becomes 3, 7 and 12.
			String photosId[] = (newevent.getAlbum_photo_type())
					.split("\\.");
			photoTypes = db.queryPhotoTypesByIds(photosId);
		}
		// Scrolls near the top before the rebuild.
		eventScroll.scrollTo(10, 10);
		fresh();
	}

	/**
	 * Only posts a message; the views are rebuilt later on the handler's thread. Nothing is posted
	 * while thisAlbum is null.
	 */
	public void fresh() {
		if (null != this.thisAlbum) {
			if (this.thisAlbum.getAlbum_level() == 10) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = null;
				this.myHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = this.photoTypes;
				this.myHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled child screen changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		MyApp app = (MyApp) this.getApplication();
		PhotoDbHelper db = new PhotoDbHelper(PlaneShotActivity.this);
		Intent intent = new Intent();
		switch (requestCode) {
		// Camera result. Stamps user and time, fills a default name, moves status 0 to 1,
		// processes each returned file, stores the paths, marks the event done and opens the
		// detail screen with request 3.
		case 1:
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
			if (null != data) {
				// 照片是否带有gps信息
				ArrayList<String> pathList = data
						.getStringArrayListExtra("PICPATHLIST");
				String gps = "";
				String bbmc = "";
				String sgbw = "";
				String psdw = "";
				// Coordinates come from the app's centerPoint with three decimals, so 30.12345
				// becomes 30.123.
				if (this.gpsMark) {
					DecimalFormat fnum = new DecimalFormat("0.000");

					gps = "纬度:"
							+ fnum.format(app.centerPoint.getLatitude())
							+ "   经度:"
							+ fnum.format(app.centerPoint.getLongitude());

				}
				// bbmc is the eps caption of the photo's project, replaced by the photo's gcmc at
				// LEVEL 3. sgbw and psdw are the values request 6 stored on the photo.
				if (this.baibanCheck) {

					EpsDbHelper epsHelper = new EpsDbHelper(PlaneShotActivity.this);
					ProjectDbHelper projectHelper = new ProjectDbHelper(PlaneShotActivity.this);
					bbmc = epsHelper.queryEpsById(String.valueOf(projectHelper
									.queryProjectByProId(thisShotingPhoto
											.getT_projectTree_id_pro() + "")
									.getEps_id())).getEps_caption();
					if(((MyApp)getApplication()).LEVEL==3){
						bbmc = thisShotingPhoto.getGcmc();
					}
					sgbw = thisShotingPhoto.getSgbw();
					psdw = thisShotingPhoto.getPsdw();
				}
				String value = "";
				if (pathList != null && pathList.size() > 0) {
					ProjectDbHelper pdb = new ProjectDbHelper(PlaneShotActivity.this);
					String proType = pdb.queryProjectByProId(String.valueOf(thisShotingPhoto.getT_projectTree_id_pro())).getPro_type()+"";
					// The first digit of the project type selects the processing: type 21 gives 2.
					int typeValue = Integer.valueOf(proType.substring(0, 1));
					for (String s : pathList) {
						// LEVEL 2 to 5 use the variant that also takes psdw; other levels use the
						// one without it.
						if (((MyApp)this.getApplication()).LEVEL == 2 || ((MyApp)this.getApplication()).LEVEL == 3||((MyApp)this.getApplication()).LEVEL == 4||((MyApp)this.getApplication()).LEVEL == 5) {
							Common.dealPhotoWithType1(PlaneShotActivity.this, s, timeMark, gps, bbmc, sgbw,psdw,typeValue,((MyApp)this.getApplication()).LEVEL);
						} else {
							Common.dealPhotoWithType(PlaneShotActivity.this, s, timeMark, gps, bbmc, sgbw,typeValue,((MyApp)this.getApplication()).LEVEL);
						}
						// Paths are joined with | and the trailing separator is cut below, so a
						// and b become a|b.
						value = value + s + "|";
					}
					if (value.length() > 0) {
						value = value.substring(0, value.length() - 1);
					}
					this.thisShotingPhoto.setPhoto_Path(value);
					// One upload flag of 1 per path, joined the same way: three paths give 1|1|1.
					int count = pathList.size();
					if (count > 0) {
						String upload = "";
						for (int i = 0; i < count; i++) {
							upload += 1;
							upload += "|";
						}
						if (upload.length() > 0) {
							upload = upload.substring(0, upload.length() - 1);
						}
						thisShotingPhoto.setUploadStatus(upload);
					}

				}
			}
			// The plan id is set and retake cleared before the photo row is saved.
			thisShotingPhoto.setPlanid(this.planeId);
			thisShotingPhoto.setRetake("");
			db.updatePhoto(thisShotingPhoto);
			EventDbHelper event = new EventDbHelper(PlaneShotActivity.this);
			EventCache event_temp = event
					.queryEventById(thisShotingPhoto
							.getT_photo_event_id()
							+ "");
			// Status 1 marks the event as shot.
			event_temp.setPlanid(this.planeId);
			event_temp.setStatus(1);
			event.updateEvent(event_temp);
			intent.putExtra(ShotCompareActivity.photoIdParam,
					this.thisShotingPhoto.get_id());
			intent.putExtra(ShotCompareActivity.basePathParam,
					Common.getPhotoBasePath(this.thisAlbum));
			intent.setClass(this, ShotDetailActivity.class);
			this.startActivityForResult(intent, 3);
			break;
		case 3:
			// A DELETE from the detail screen rebuilds every list, map and view from the database,
			// in the same order as onCreate.
			String shotType3 = data.getStringExtra("OPERTYPE");
			if (shotType3 != null && shotType3.equals("DELETE")) {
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
				initTree();
				initScreen();
				initEventMap();
				initDefaultAlbum();
				fresh();
			}
			break;
		case 5:
			fresh();
			break;
		// Whiteboard result. Its fields go into thisShotingPhoto and the camera opens with request
		// 1, whose result saves them.
		case 6:
			String bbmc = "";
			String sgbw = data.getStringExtra("SGBW");
			// LEVEL 3 takes bbmc from GCMC, and LEVEL 2 appends XCMC to SGBW, so X and Y give XY.
			if(((MyApp)this.getApplication()).LEVEL == 3){
				bbmc = data.getStringExtra("GCMC");
			}else if(((MyApp)this.getApplication()).LEVEL == 2){
				String xcmc = data.getStringExtra("XCMC");
				sgbw = String.format("%s%s", sgbw, xcmc);
			}
			String zpmc = data.getStringExtra("ZPMC");
			String psdwA = data.getStringExtra("PSDW");
			intent.setClass(this, CameraActivity.class);
			intent.putExtra("PICBASEPATH",
					Common.getPhotoBasePath(this.thisAlbum));
			// The media type comes from the photo of the album without a template at level 10,
			// otherwise from the tapped photo.
			if (this.thisAlbum.getAlbum_level() == 10) {
				intent.putExtra("MEDIATYPE",
						this.thisNoModelPhoto.getMedia_type());
				
			} else {
				intent.putExtra("MEDIATYPE",
						this.thisShotingPhoto.getMedia_type());
				
			}
			// The cached event keeps the latest sgbw, so the next whiteboard launch is prefilled
			// with it. The album without a template has none.
			if (eventMap.get(thisAlbum) != null) {
				eventMap.get(thisAlbum).setSgbw(sgbw);
			}
			this.thisShotingPhoto.setPhoto_Name(zpmc);
			this.thisShotingPhoto.setSgbw(sgbw);
			this.thisShotingPhoto.setPsdw(psdwA);
			this.thisShotingPhoto.setGcmc(bbmc);
			intent.putExtra("TAKEMORE", false);
			this.startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Same saving steps as request 1, run in an AsyncTask. It posts 5 from the worker to show the
	 * dialog and 6 from onPostExecute to dismiss it.
	 */
	private void picDeal2(final Intent data) {
		new AsyncTask<String, Integer, String>() {

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (null != result) {
					Message msg = new Message();
					msg.what = 6;
					msg.obj = "";
					myHandler.sendMessage(msg);
				}
			}

			@Override
			protected String doInBackground(String... params) {
				Message msg = new Message();
				msg.what = 5;
				msg.obj = "";
				myHandler.sendMessage(msg);
				MyApp app = (MyApp) PlaneShotActivity.this.getApplication();

				PhotoDbHelper db = new PhotoDbHelper(
						PlaneShotActivity.this);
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
				if (null != data) {
					// 照片是否带有gps信息
					ArrayList<String> pathList = data
							.getStringArrayListExtra("PICPATHLIST");
					String gps = "";
					String bbmc = "";
					String sgbw = "";
					String psdw = "";
					if (PlaneShotActivity.this.gpsMark) {
						DecimalFormat fnum = new DecimalFormat("0.000");

						gps = "纬度:"
								+ fnum.format(((MyApp) getApplication()).centerPoint
										.getLatitude())
								+ "   经度:"
								+ fnum.format(((MyApp) getApplication()).centerPoint
										.getLongitude());

					}
					if (PlaneShotActivity.this.baibanCheck) {

						EpsDbHelper epsHelper = new EpsDbHelper(PlaneShotActivity.this);
						ProjectDbHelper projectHelper = new ProjectDbHelper(PlaneShotActivity.this);
						bbmc = epsHelper.queryEpsById(String.valueOf(projectHelper
										.queryProjectByProId(thisShotingPhoto
												.getT_projectTree_id_pro() + "")
										.getEps_id()))
								.getEps_caption();
						
						if(((MyApp)getApplication()).LEVEL==3){
							bbmc = thisShotingPhoto.getGcmc();
						}
						sgbw = thisShotingPhoto.getSgbw();
						psdw = thisShotingPhoto.getPsdw();
					}
					String value = "";
					if (pathList != null && pathList.size() > 0) {
						ProjectDbHelper pdb = new ProjectDbHelper(PlaneShotActivity.this);
						String proType = pdb.queryProjectByProId(String.valueOf(thisShotingPhoto.getT_projectTree_id_pro())).getPro_type()+"";
						int typeValue = Integer.valueOf(proType.substring(0, 1));
						for (String s : pathList) {
							if (((MyApp)PlaneShotActivity.this.getApplication()).LEVEL == 2 || ((MyApp)PlaneShotActivity.this.getApplication()).LEVEL == 3||((MyApp)PlaneShotActivity.this.getApplication()).LEVEL == 4||((MyApp)PlaneShotActivity.this.getApplication()).LEVEL == 5) {
								Common.dealPhotoWithType1(PlaneShotActivity.this, s, PlaneShotActivity.this.timeMark, gps, bbmc, sgbw,psdw,typeValue,((MyApp)PlaneShotActivity.this.getApplication()).LEVEL);
							} else {
								Common.dealPhotoWithType(PlaneShotActivity.this, s, PlaneShotActivity.this.timeMark, gps, bbmc, sgbw,typeValue,((MyApp)PlaneShotActivity.this.getApplication()).LEVEL);
							}
							value = value + s + "|";
						}
						if (value.length() > 0) {
							value = value.substring(0, value.length() - 1);
						}
						PlaneShotActivity.this.thisShotingPhoto.setPhoto_Path(value);
						int count = pathList.size();
						if (count > 0) {
							String upload = "";
							for (int i = 0; i < count; i++) {
								upload += 1;
								upload += "|";
							}
							if (upload.length() > 0) {
								upload = upload.substring(0, upload.length() - 1);
							}
							thisShotingPhoto.setUploadStatus(upload);
						}

					}
				}
				thisShotingPhoto.setPlanid(PlaneShotActivity.this.planeId);
				thisShotingPhoto.setRetake("");
				db.updatePhoto(thisShotingPhoto);
				EventDbHelper event = new EventDbHelper(PlaneShotActivity.this);
				EventCache event_temp = event
						.queryEventById(thisShotingPhoto
								.getT_photo_event_id()
								+ "");
				event_temp.setPlanid(PlaneShotActivity.this.planeId);
				event_temp.setStatus(1);
				event.updateEvent(event_temp);
				Intent intent = new Intent();
				intent.putExtra(ShotCompareActivity.photoIdParam, thisShotingPhoto.get_id());
				intent.putExtra(ShotCompareActivity.basePathParam,
						Common.getPhotoBasePath(PlaneShotActivity.this.thisAlbum));
				intent.setClass(PlaneShotActivity.this, ShotDetailActivity.class);
				PlaneShotActivity.this.startActivityForResult(intent, 3);

				// A non-null result is what makes onPostExecute post 6.
				return "end";
			}
		}.execute("picDeal2");

	}

	private FlingGalleryView modelGallery;
	/**
	 * Grid taps. The tapped bean becomes thisShotingPhoto, which the next results for requests 6
	 * and 1 fill in.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			thisShotingPhoto = (PhotoBean) parent
					.getItemAtPosition(position);
			// In the album without a template, each tap shoots into the tapped photo, through the
			// whiteboard or straight to the camera.
			if (PlaneShotActivity.this.thisAlbum.getAlbum_level() == 10) {
				PlaneShotActivity.this.thisNoModelPhoto = thisShotingPhoto;
				if (PlaneShotActivity.this.baibanCheck) {
					intent.setClass(PlaneShotActivity.this,
							WhiteBoardActivity.class);
					intent.putExtra("photoId",
							PlaneShotActivity.this.thisNoModelPhoto
									.get_id());
					intent.putExtra("XCMC",
							PlaneShotActivity.this.thisAlbum
									.getAlbum_caption());
					// The album without a template has no cached event.
					if (eventMap.get(thisAlbum) != null) {
						intent.putExtra("SGBW", eventMap.get(thisAlbum).getSgbw());
						intent.putExtra("EVENTID", eventMap.get(thisAlbum).get_id());
					}
					PlaneShotActivity.this.startActivityForResult(
							intent, 6);
				} else {
					intent.setClass(PlaneShotActivity.this,
							CameraActivity.class);
					intent.putExtra("PICBASEPATH",
							Common.getPhotoBasePath(thisAlbum));
					intent.putExtra("MEDIATYPE",
							PlaneShotActivity.this.thisNoModelPhoto
									.getMedia_type());
					intent.putExtra("TAKEMORE", false);
					PlaneShotActivity.this
							.startActivityForResult(
									intent,
									1);
				}
			} else {
				// In a template album, a photo with a path opens its detail screen with request 3,
				// and an empty slot starts shooting.
				if (PlaneShotActivity.this.thisShotingPhoto.getPhoto_Path() != null
						&& PlaneShotActivity.this.thisShotingPhoto
								.getPhoto_Path().length() > 0) {
					intent.setClass(PlaneShotActivity.this,
							ShotDetailActivity.class);
					intent.putExtra("photoId",
							PlaneShotActivity.this.thisShotingPhoto
									.get_id());
					intent.putExtra(ConstDefine.basePathParam,
							Common.getPhotoBasePath(thisAlbum));
					PlaneShotActivity.this.startActivityForResult(
							intent, 3);
				} else {
					if (PlaneShotActivity.this.baibanCheck) {
						intent.setClass(PlaneShotActivity.this,
								WhiteBoardActivity.class);
						intent.putExtra("photoId",
								PlaneShotActivity.this.thisShotingPhoto
										.get_id());
						intent.putExtra("XCMC",
								PlaneShotActivity.this.thisAlbum
										.getAlbum_caption());
						intent.putExtra(
								"SGBW",
								eventMap.get(thisAlbum)
										.getSgbw());
						intent.putExtra("EVENTID",
								eventMap.get(thisAlbum)
										.get_id());
						PlaneShotActivity.this.startActivityForResult(
								intent, 6);
					} else {
						intent.setClass(PlaneShotActivity.this,
								CameraActivity.class);
						intent.putExtra("PICBASEPATH",
								Common.getPhotoBasePath(thisAlbum));
						intent.putExtra("MEDIATYPE",
								PlaneShotActivity.this.thisShotingPhoto
										.getMedia_type());
						intent.putExtra("TAKEMORE", false);
						PlaneShotActivity.this
								.startActivityForResult(
										intent,
										1);
					}
				}
			}
		}
	};
	boolean isShow = false;
	private FlingGalleryView.PageChangeListener mPageChangeListener1 = new FlingGalleryView.PageChangeListener() {

		@Override
		public void onLastView() {

		}

		@Override
		public void onFirstView() {

		}

		@Override
		public void onPageChangeListener(int page) {

		}

		@Override
		public void onPageChangeListener(int page, ImageViewTouch bm) {
			currentIndex = page;
			currentImageView = bm;
			RadioButton radioButton = (RadioButton) mRadioGroup0
					.getChildAt(page);
			if ((mRadioGroup0 != null) && radioButton != null) {
				radioButton.setChecked(true);

			}
		}

	};
	/**
	 * Tree nodes built by initTreeData, in reverse album order.
	 */
	private ArrayList<TreeElementBean> nodeList = new ArrayList<TreeElementBean>();
	/**
	 * Template albums of the project, searched by the log button, initEventMap and
	 * initDefaultAlbum.
	 */
	private List<AlbumCache> albumList = new ArrayList<AlbumCache>();

}
