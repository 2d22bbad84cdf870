/*
 * Shows the photos still to be shot for one event and drives shooting them. onCreate reads
 * preference flags and takes the album and event from the launching intent, and every onResume
 * posts message 2 so the handler rebuilds the screen from the database: an editable event-name
 * header, then a requirement block and a photo grid for each photo type. Tapping a grid item opens
 * detail (request 3), whiteboard (6) or camera (1), and onActivityResult chains them: whiteboard
 * leads to camera, and camera stamps and saves the photo and then opens detail. thisShotingPhoto
 * carries the chosen photo across these round trips and is kept in saved instance state.
 */
package com.valdania.Shot.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.valdania.Shot.db.EpsDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.utils.Common;
import com.valdania.Shot.utils.ConstDefine;
import com.valdania.Shot.view.ImageViewTouch;
import com.valdania.Shot.view.LoadingDataDialog;
import com.valdania.Shot.view.MyGridView;
import com.valdania.Shot.view.ViewTitle;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 待拍摄页面
 */
public class TodoShotActivity extends ActivityProgressBase implements View.OnClickListener {
    /**
     * The activity itself, used as the inflation context for the requirement popup.
     */
    private Context context = this;
    /**
     * Stays -1 until onCreate copies the id of the application's current project; initTitle needs
     * it for its lookup.
     */
    private int projectId = -1;
    /**
     * Bundle key used by onSaveInstanceState for the project id.
     */
    public static String projectIdParam = "projectId";
    public static String albumIdParam = "albumId";

    /**
     * Rebuilt on every handler refresh from the event's dot-separated photo type ids, and cleared
     * in onDestroy.
     */
    List<PhotoTypeBean> photoTypes = null;
    private AlbumCache thisAlbum = null;
    private EventCache thisEvents = null;
    private LoadingDataDialog loadingDialog = null;
    /**
     * The photo picked in the grid. onActivityResult cases 1 and 6 read and change it, so it must
     * survive while the camera or whiteboard screen is in front.
     */
    private PhotoBean thisShotingPhoto = null;
    /**
     * File paths returned by the camera under PICPATHLIST, one for each picture taken.
     */
    private ArrayList<String> pathList = null;
    /**
     * Filled only by deleteEventWithEventCache; the handler's rebuild loop uses its own local list
     * with the same name.
     */
    private List<PhotoBean> photos = null;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putLong(projectIdParam, projectId);
        // Saving the in-progress photo lets a result arriving after the activity was recreated
        // still find the photo; onCreate restores it through PhotoBean.restore.
        savedInstanceState.putParcelable(PhotoBean.STATE_KEY, thisShotingPhoto);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_shot);
        // Restored first, before any view work, so the photo is back in place when a pending
        // activity result is delivered.
        thisShotingPhoto = PhotoBean.restore(this, savedInstanceState);
        MyApp app = (MyApp) TodoShotActivity.this.getApplication();
        projectId = app.getCurrentPro().getPro_id();

        loadingDialog = new LoadingDataDialog(TodoShotActivity.this);
        // initTitle queries the project by projectId, so the id must already be set.
        initTitle();
        // Views must be bound before initDefaultAlbum, because changeAlbum scrolls eventScroll.
        findViewById();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // All three flags default to true. BAIBAN sends empty grid slots through the whiteboard
        // and adds the whiteboard text to photos, GPS adds coordinates, and TIME is passed on to
        // photo processing.
        baibanCheck = pref.getBoolean("BAIBAN", true);
        gpsMark = pref.getBoolean("GPS", true);
        timeMark = pref.getBoolean("TIME", true);
        initDefaultAlbum();
    }

    ImageViewTouch currentImageView;
    int currentIndex;
    boolean baibanCheck;
    boolean gpsMark;
    boolean timeMark;
    private void initDefaultAlbum() {
        // The album and event arrive as serializable extras. The event list shown is driven by
        // thisEvents, which fresh hands to the handler.
        thisAlbum = (AlbumCache) getIntent().getSerializableExtra("thisAlbum");
        thisEvents = (EventCache) getIntent().getSerializableExtra("eventCache");
        changeAlbum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground rebuilds the list, so changes made in detail, camera or
        // whiteboard screens appear without extra signalling.
        fresh();
    }

    private LinearLayout eventLayout;
    private ScrollView eventScroll;
    private ProgressDialog picDealDialog3;

    private void findViewById() {
        eventLayout = (LinearLayout) findViewById(R.id.todo_layout_event);
        eventScroll = (ScrollView) findViewById(R.id.todo_scroll_event_layout);
    }

    private void initTitle() {
        ViewTitle viewTitle = null;
        // The cast happens only when the base title is a ViewTitle.
        if (this.getBaseTitle() instanceof ViewTitle) {
            viewTitle = (ViewTitle) this.getBaseTitle();
        }
        ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
        // The project caption is appended to the fixed prefix "待拍摄-" in the title text.
        ProjectHead projectHead = projectDbHelper.queryProjectByProId(String.valueOf(projectId));
        viewTitle.setBaseTitleLeft1Btn(0).setBaseTitleRight1Btn(0).setBaseTitleText("待拍摄-" + projectHead.getPro_caption());
    }

    @Override
    public void onClick(View v) {}

    protected void changeAlbum() {
        thisEvents = (EventCache) getIntent().getSerializableExtra("eventCache");
        // Moves the event list back to near its top-left corner.
        eventScroll.scrollTo(10, 10);
    }

    public void fresh() {
        // The rebuild is posted instead of run directly, so it runs later on the handler's queue.
        // The handler rebuilds only when obj is non-null, so a missing event extra leaves the
        // layout empty.
        Message ms = new Message();
        ms.what = 2;
        ms.obj = thisEvents;
        myHandler.sendMessage(ms);
    }

    /**
     * Created in the field initializer with the activity as context, and shared by result
     * handling, grid taps, event renaming and deletion.
     */
    EventDbHelper eventDbHelper = new EventDbHelper(this);
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored here; onResume still refreshes the screen when
        // the activity comes back.
        if (resultCode == RESULT_OK) {
            MyApp app = (MyApp) this.getApplication();
            PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);
            Intent intent = new Intent();
            switch (requestCode) {
                case 1: {
                    // 拍照返回
                    thisShotingPhoto.setHuman(app.getUser_2().getUserName()); // 照片责任人
                    thisShotingPhoto.setXtime(System.currentTimeMillis());
                    // A name is generated only when none is set, so a name already filled in from
                    // the whiteboard result (case 6) is kept.
                    if (thisShotingPhoto.getPhoto_Name() == null || thisShotingPhoto.getPhoto_Name().length() <= 0) {
                        thisShotingPhoto.setPhoto_Name(Common.getPhotoName(thisShotingPhoto));
                    }
                    // A status of 0 is raised to 1 when shooting finishes; any other status is
                    // left alone.
                    if (thisShotingPhoto.getStatus() == 0) {
                        thisShotingPhoto.setStatus(1);
                    }

                    String gpsText = "", projectName = "", sgbw = "", psdw = "";
                    if (gpsMark) {
                        // Three decimals, so a latitude of 31.23456 becomes "31.235".
                        DecimalFormat df = new DecimalFormat("0.000");
                        gpsText = "纬度:" + df.format(app.centerPoint.getLatitude()) + "   经度:" + df.format(app.centerPoint.getLongitude());
                    }
                    if (baibanCheck) {
                        EpsDbHelper epsDbHelper = new EpsDbHelper(this);
                        ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
                        // The project name comes from the photo's project, then that project's eps
                        // record and its caption. At LEVEL 3 it is replaced by the photo's gcmc.
                        projectName = epsDbHelper.queryEpsById(String.valueOf(projectDbHelper.queryProjectByProId(String.valueOf(thisShotingPhoto.getT_projectTree_id_pro())).getEps_id())).getEps_caption();
                        if (((MyApp) getApplication()).LEVEL == 3) {
                            projectName = thisShotingPhoto.getGcmc();
                        }
                        sgbw = thisShotingPhoto.getSgbw();
                        psdw = thisShotingPhoto.getPsdw();
                    }

                    if (data != null) {
                        pathList = data.getStringArrayListExtra("PICPATHLIST");
                        ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
                        String type = String.valueOf(projectDbHelper.queryProjectByProId(String.valueOf(thisShotingPhoto.getT_projectTree_id_pro())).getPro_type());
                        // Only the first character of the project's pro_type is used, so "21"
                        // gives 2. If that character is not a digit, Integer.valueOf throws.
                        int pro_type = Integer.valueOf(type.substring(0, 1));

                        if (pathList != null && pathList.size() > 0) {
                            String imgPath = "";
                            for (String path : pathList) {
                                // LEVEL 2 to 5 use the variant that also receives psdw; every
                                // other level uses dealPhotoWithType without it.
                                if (((MyApp) getApplication()).LEVEL == 2 || ((MyApp) getApplication()).LEVEL == 3 || ((MyApp) getApplication()).LEVEL == 4 || ((MyApp) getApplication()).LEVEL == 5) {
                                    Common.dealPhotoWithType1(this, path, timeMark, gpsText, projectName, sgbw, psdw, pro_type, ((MyApp) getApplication()).LEVEL);
                                } else {
                                    Common.dealPhotoWithType(this, path, timeMark, gpsText, projectName, sgbw, pro_type, ((MyApp) getApplication()).LEVEL);
                                }
                                // Paths are joined with "|" and the trailing separator is cut
                                // afterwards, so ["a.jpg", "b.jpg"] becomes "a.jpg|b.jpg".
                                imgPath += path + "|";
                            }
                            if (imgPath.length() > 0) imgPath = imgPath.substring(0, imgPath.length() - 1);
                            thisShotingPhoto.setPhoto_Path(imgPath); //拍照拍几个就确定几个
                            // Upload status gets one "1" for each path, in the same order as the
                            // paths, so three pictures give "1|1|1".
                            int count = pathList.size();
                            if (count > 0) {
                                String ups = "";
                                for (int i = 0; i < count; i++) {
                                    ups += "1|";
                                }
                                if (ups.length() > 0)
                                    ups = ups.substring(0, ups.length() - 1);
                                thisShotingPhoto.setUploadStatus(ups);
                            }
                        }
                    }
                    thisShotingPhoto.setRetake(""); // 去掉照片重拍标志

                    // The owning event is marked status 1 and its planid is copied onto the photo
                    // before both are written.
                    EventCache eventCache = eventDbHelper.queryEventById(String.valueOf(thisShotingPhoto.getT_photo_event_id()));
                    eventCache.setStatus(1);
                    String planid = eventCache.getPlanid();//添加计划编号planid
                    thisShotingPhoto.setPlanid(planid);

                    // Both rows are written before the detail screen opens, so the detail screen
                    // sees the saved photo.
                    photoDbHelper.updatePhoto(thisShotingPhoto);
                    eventDbHelper.updateEvent(eventCache);

                    // Detail uses request code 3, so its result either refreshes this screen or
                    // closes it after a delete.
                    intent.putExtra(ShotCompareActivity.photoIdParam, thisShotingPhoto.get_id());
                    intent.putExtra(ShotCompareActivity.basePathParam, Common.getPhotoBasePath(thisAlbum));
                    intent.setClass(TodoShotActivity.this, ShotDetailActivity.class);
                    startActivityForResult(intent, 3);

                    //待拍摄数量减一
                    thisAlbum.setTodoCount(thisAlbum.getTodoCount() - 1);
                    break;
                }
                case 2: {
                    // Case 2 only refreshes the list.
                    fresh();
                    break;
                }
                case 3: {
                    // 照片详细
                    String operType = data.getStringExtra("OPERTYPE");
                    if (operType != null && operType.equals("DELETE")) {
                        // 照片已被删除
                        this.finish();
                    }
                    fresh();
                    break;
                }
                case 5: {
                    // Case 5 lowers the in-memory to-do count and refreshes.
                    thisAlbum.setTodoCount(thisAlbum.getTodoCount() - 1);
                    fresh();
                    break;
                }
                case 6: {
                    // Case 6 is the whiteboard result. gcmc is read only at LEVEL 3, and at LEVEL
                    // 2 XCMC is appended to SGBW, so "A" and "B" give "AB".
                    String gcmc = "";
                    String bw = data.getStringExtra("SGBW");
                    if (((MyApp) getApplication()).LEVEL == 3) {
                        gcmc = data.getStringExtra("GCMC");
                    } else if (((MyApp) getApplication()).LEVEL == 2) {
                        String xcmc = data.getStringExtra("XCMC");
                        bw = String.format("%s%s", bw, xcmc);
                    }
                    String zpmc = data.getStringExtra("ZPMC");
                    String pd = data.getStringExtra("PSDW");

                    intent.setClass(this, CameraActivity.class);
                    intent.putExtra("PICBASEPATH", Common.getPhotoBasePath(thisAlbum));
                    if (thisAlbum.getAlbum_level() == 10) {
                        intent.putExtra("MEDIATYPE", thisShotingPhoto.getMedia_type());
                    } else {
                        intent.putExtra("MEDIATYPE", thisShotingPhoto.getMedia_type());
                    }
                    // The whiteboard values are stored on the photo before the camera opens, so
                    // case 1 can use them for the name and the stamped text.
                    thisShotingPhoto.setPhoto_Name(zpmc);
                    thisShotingPhoto.setSgbw(bw);
                    thisShotingPhoto.setPsdw(pd);
                    thisShotingPhoto.setGcmc(gcmc);
                    // TAKEMORE is false on both camera launch paths.
                    intent.putExtra("TAKEMORE", false);
                    startActivityForResult(intent, 1);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Drops references to lists, album, event and photo so they can be collected, then asks the VM
     * to run garbage collection.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.thisAlbum = null;
        if (photoTypes != null) {
            photoTypes.clear();
            photoTypes = null;
        }
        if (photos != null) {
            photos.clear();
            photos = null;
        }
        if (thisEvents != null) {
            thisEvents = null;
        }
        if (pathList != null) {
            pathList.clear();
            pathList = null;
        }
        thisShotingPhoto = null;
        System.gc();
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. Message codes: 2 rebuilds the list, 100 reports a refused delete, 101 closes with
     * RESULT_OK, 5 and 6 show and hide the processing dialog, and 1 does nothing.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    if (msg.obj != null) {
                        // The rebuild runs synchronously behind the loading dialog. The dialog is
                        // dismissed after the switch, even when obj was null.
                        loadingDialog.show();
                        long start = System.currentTimeMillis();
                        // Clearing first keeps repeated refreshes from stacking duplicate
                        // sections.
                        eventLayout.removeAllViews();
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        PhotoDbHelper photoDbHelper = new PhotoDbHelper(TodoShotActivity.this);
                        View nameLayout = inflater.inflate(R.layout.layout_event_name, null);
                        final TextView eventNameTv = (TextView) nameLayout.findViewById(R.id.tv_event_name);
                        final EditText eventNameEt = (EditText) nameLayout.findViewById(R.id.et_event_name);
                        // The header reads the field thisEvents rather than msg.obj; fresh posts
                        // that same object.
                        eventNameTv.setText(thisEvents.getAlbum_caption());
                        //根据屏幕宽度设置字体大小
                        Display display = getWindowManager().getDefaultDisplay();
                        int width = display.getWidth();
                        // Text size scales with screen width. With a width of 1080 and density 3,
                        // w is 180, so the name gets 180 / 19.5 ≈ 9.2 sp and the edit field and
                        // labels get 180 / 22.5 = 8 sp.
                        int w = width / 6;
                        float scale = getResources().getDisplayMetrics().density;
                        eventNameTv.setTextSize((float) w / ((13 * scale) / 2));
                        eventNameEt.setTextSize((float) w / ((15 * scale) / 2));

                        Button deleteButton = (Button) nameLayout.findViewById(R.id.deleteButton);
                        deleteButton.setVisibility(View.VISIBLE);
                        // The tag carries the event into the click listener that deletes it.
                        deleteButton.setTag(thisEvents);
                        deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteEventWithEventCache((EventCache) v.getTag());
                            }
                        });
                        final ImageButton editEventNameBtn = (ImageButton) nameLayout.findViewById(R.id.btn_edit_eventname);


                        // Toggles edit mode. If the edit field is showing, the name is committed;
                        // otherwise the current name is copied into the field and the field is
                        // shown.
                        editEventNameBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (eventNameEt.getVisibility() == View.VISIBLE) {
                                    PhotoDbHelper photoDbHelper = new PhotoDbHelper(TodoShotActivity.this);
                                    // Uploaded photos are checked again at commit time. If any
                                    // exist, the old caption is restored, the edit button is
                                    // hidden and a toast is shown instead of saving.
                                    if (photoDbHelper.queryUploadedPhotosByEventId(String.valueOf(thisEvents.get_id())).size() > 0) {
                                        eventNameTv.setText(thisEvents.getAlbum_caption());
                                        editEventNameBtn.setVisibility(View.INVISIBLE);
                                        Toast.makeText(TodoShotActivity.this, "\u5bb8\u53c9\u6e41\u6d93\u5a41\u7d36\u93b4\u612c\u59db\u9428\u52eb\u6d58\u9417\u56f7\u7d1d\u6d5c\u5b29\u6b22\u935a\u5d85\u51e1\u93c3\u72b3\u7876\u6dc7\ue1bd\u657c", Toast.LENGTH_SHORT).show();
                                    } else {
                                        eventNameTv.setText(eventNameEt.getText().toString());
                                        thisEvents.setAlbum_caption(eventNameEt.getText().toString());
                                        eventDbHelper.updateEvent(thisEvents);
                                    }
                                    eventNameEt.setVisibility(View.INVISIBLE);
                                    eventNameTv.setVisibility(View.VISIBLE);

                                    // The keyboard is hidden after either outcome.
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(eventNameEt.getWindowToken(), 0);
                                } else {
                                    eventNameEt.setText(eventNameTv.getText().toString());
                                    eventNameTv.setVisibility(View.GONE);
                                    eventNameEt.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        PhotoDbHelper photoDbHelper2 = new PhotoDbHelper(TodoShotActivity.this);
                        // The edit button starts hidden when the event already has uploaded
                        // photos.
                        if (photoDbHelper2.queryUploadedPhotosByEventId(String.valueOf(thisEvents.get_id())).size() > 0) {
                            editEventNameBtn.setVisibility(View.INVISIBLE);
                        }
                        eventLayout.addView(nameLayout);
                        PhotoTypeDbHelper photoTypeDbHelper = new PhotoTypeDbHelper(TodoShotActivity.this);

                        // The split takes a regex, so the dot is escaped; "3.5.7" gives ["3", "5",
                        // "7"].
                        String[] photosId = thisEvents.getAlbum_photo_type().split("\\.");
                        photoTypes = photoTypeDbHelper.queryPhotoTypesByIds(photosId);

                        int requestCount = 0;
                        for (PhotoTypeBean photoType : photoTypes) {
                            List<PhotoBean> photos = photoDbHelper.queryPhotosByPhotoTypeId(thisEvents.get_id(), photoType.getPhoto_type_value(), 2,photoType);
                            // For a target of 0, a new blank photo is inserted whenever every
                            // existing photo has a path, so one empty slot is always available. An
                            // empty list also counts as all shot and gets a slot; two shot photos
                            // get a third, empty one.
                            if (photoType.getPhoto_type_target() == 0) {
                                boolean allShoted = true;
                                for (PhotoBean bean : photos) {
                                    if (!Common.isStringNotNull(bean.getPhoto_Path())) {
                                        allShoted = false;
                                        break;
                                    }
                                }
                                if (allShoted) {
                                    PhotoBean photo = PhotoBean.NewPhotoBean(TodoShotActivity.this, projectId, thisAlbum, photoType.getPhoto_type_value(), thisEvents.get_id(), photoType.getPhoto_type(), photoType.getPhoto_type_namedname(), photoType.getPhoto_type_namedrule(),1,photoType);
                                    long photoId = photoDbHelper.insertPhoto(photo);
                                    photo.set_id(photoId);
                                    photos.add(photo);
                                }
                            }

                            // Types with no photos are skipped entirely, with no requirement block
                            // and no grid.
                            if (photos.size() == 0) {
                                continue;
                            }
                            //加载照片
                            View requestLayout = inflater.inflate(R.layout.layout_event_request, null);
                            TextView requestTv = (TextView) requestLayout.findViewById(R.id.tv_request);
                            TextView numberTv = (TextView) requestLayout.findViewById(R.id.tv_number);
                            TextView namedrulesTv = (TextView) requestLayout.findViewById(R.id.tv_namedname);
                            TextView commentTv = (TextView) requestLayout.findViewById(R.id.tv_comment);
                            TextView requestLabel = (TextView) requestLayout.findViewById(R.id.label_request);
                            TextView numberLabel = (TextView) requestLayout.findViewById(R.id.label_number);
                            TextView namedrulesLabel = (TextView) requestLayout.findViewById(R.id.label_namedname);
                            TextView commentLabel = (TextView) requestLayout.findViewById(R.id.label_comment);
                            // Labels and values use the same 15-based size as the name edit field.
                            requestLabel.setTextSize((float) w / ((15 * scale) / 2));
                            numberLabel.setTextSize((float) w / ((15 * scale) / 2));
                            namedrulesLabel.setTextSize((float) w / ((15 * scale) / 2));
                            commentLabel.setTextSize((float) w / ((15 * scale) / 2));
                            requestTv.setTextSize((float) w / ((15 * scale) / 2));
                            numberTv.setTextSize((float) w / ((15 * scale) / 2));
                            namedrulesTv.setTextSize((float) w / ((15 * scale) / 2));
                            commentTv.setTextSize((float) w / ((15 * scale) / 2));
                            requestTv.setText(photoType.getPhoto_type_request());
                            numberTv.setText(Common.getRequestNum(photoType.getPhoto_type_target()));
                            namedrulesTv.setText(photoType.getPhoto_type_namedname());
                            commentTv.setText(photoType.getPhoto_type_description());
                            ImageButton detailButton = (ImageButton) requestLayout.findViewById(R.id.imageButton1);
                            detailButton.setTag(photoType);
                            detailButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The tag gives the photo type whose requirements the popup
                                    // shows.
                                    PhotoTypeBean ptb = (PhotoTypeBean) view.getTag();
                                    // Only one popup opens at a time. isShow is cleared when the
                                    // popup is dismissed.
                                    if (!isShow) {
                                        isShow = true;
                                        showPopupWindow(ptb);
                                    }
                                }
                            });
                            requestCount++;
                            eventLayout.addView(requestLayout);
                            View gvLayout = inflater.inflate(R.layout.layout_event_gv, null);
                            MyGridView gridview = (MyGridView) gvLayout.findViewById(R.id.gv_main);
                            // Each column is one sixth of the screen width, and the spacing is a
                            // twentieth of that, so w = 180 gives 9 px gaps.
                            gridview.setColumnWidth(w);
                            gridview.setHorizontalSpacing(w / 20);
                            gridview.setVerticalSpacing(w / 20);
                            gridview.setAdapter(new AddShotGvAdapter(TodoShotActivity.this, photos, 2,  gridview));
                            gridview.setOnItemClickListener(onItemClickListener);
                            eventLayout.addView(gvLayout);

                        }
                        // Logs how many milliseconds the rebuild took.
                        Log.d("myhandler", System.currentTimeMillis() - start + "\u59e3\ue0a4\ue757");
                    }
                    loadingDialog.dismiss();
                    break;
                }
                case 1: {
                    break;
                }
                case 100: {
                    // Posted by deleteEventWithEventCache when a photo of the event has status 3.
                    Toast.makeText(TodoShotActivity.this, "该事件下有已上传成功的照片，不能删除！", Toast.LENGTH_LONG).show();
                    break;
                }
                case 101: {
                    Intent intent = new Intent();
                    // Returns RESULT_OK to the caller after the event is deleted, and closes.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }

                case 5:
                    startProgressDialog5();
                    break;
                case 6:
                    stopProgressDialog5();
                    break;

                default:
                    break;
            }
        }

        private void stopProgressDialog5() {
            // Dismisses and forgets the dialog, so the next start builds a new one.
            if (null != picDealDialog3) {
                picDealDialog3.dismiss();
                picDealDialog3 = null;
            }
        }

        private void startProgressDialog5() {
            // The dialog is built once and reused. It cannot be cancelled, so only message 6
            // closes it.
            if (null == picDealDialog3) {
                picDealDialog3 = new ProgressDialog(TodoShotActivity.this);
                picDealDialog3.setCancelable(false);
                picDealDialog3.setMessage("处理中...");
            }
            picDealDialog3.show();
        }
    };

    /**
     * Routes UI work through myHandler's queue instead of running it in the caller.
     */
    private void sendMsg(int what, Object value) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = value;
        myHandler.sendMessage(msg);
    }

    /**
     * Refuses (message 100) if any photo of the event has status 3. Otherwise it deletes each
     * photo's files and record, then the event row, and posts 101 to close the screen.
     */
    private void deleteEventWithEventCache(EventCache event) {
        PhotoDbHelper photoDbHelper = new PhotoDbHelper(TodoShotActivity.this);
        photos = new ArrayList<PhotoBean>();
        boolean canDel = true;
        photos = photoDbHelper.queryPhotosByEventId(String.valueOf(event.get_id()));
        for (PhotoBean photo : photos) {
            if (photo.getStatus() == 3) {
                canDel = false;
                break;
            }
        }
        if (!canDel) {
            sendMsg(100, null);
        }
        if (canDel) {
            for (PhotoBean photoBean : photos) {
                String imagePath = photoBean.getPhoto_Path();
                // Only photos with a stored path have files removed, but every photo record is
                // removed. The event row is deleted afterwards either way.
                if (imagePath != null && imagePath.length() > 0) {
                    // Photo_Path holds "|"-joined paths; the pipe is escaped because split takes a
                    // regex.
                    String[] arr = imagePath.split("\\|");
                    // 删除文件
                    for (String path :
                            arr) {
                        File file = new File(path);
                        // Files that no longer exist are skipped, and the result of delete is not
                        // checked.
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                // 删除照片记录
                photoDbHelper.deletePhotosByPhotoId(String.valueOf(photoBean.get_id()));
            }
            photos = null;
            eventDbHelper.deleteEventsByEventId(String.valueOf(event.get_id()));
            eventDbHelper = null;
            sendMsg(101, null);
            // 返回刷新上级界面
        }
    }

    PopupWindow popupWindow;
    /**
     * Guards the detail buttons so only one popup opens at a time.
     */
    boolean isShow = false;

    /**
     * Fills the popup with the type's request, naming rule, required count and description.
     * Tapping the content or touching outside closes it, and onDismiss clears isShow either way.
     */
    private void showPopupWindow(PhotoTypeBean photoBean) {
        View popupWindow_view = View.inflate(context, R.layout.popview_layout1, null);
        TextView textview2 = (TextView) popupWindow_view.findViewById(R.id.tv_psyq);
        TextView textview4 = (TextView) popupWindow_view.findViewById(R.id.tv_mmgz);
        TextView textview6 = (TextView) popupWindow_view.findViewById(R.id.tv_pszs);
        TextView textview8 = (TextView) popupWindow_view.findViewById(R.id.tv_bz);
        textview2.setText(photoBean.getPhoto_type_request());
        textview4.setText(photoBean.getPhoto_type_namedname());
        textview6.setText(Common.getRequestNum(photoBean.getPhoto_type_target()));
        textview8.setText(photoBean.getPhoto_type_description());
        popupWindow = new PopupWindow(popupWindow_view);
        popupWindow_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
                isShow = false;
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = false;
            }
        });
        // Full width and content height, centred on screen.
        popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(popupWindow_view, Gravity.CENTER, 0, 0);
    }

    //添加处理点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Stored in the field because onActivityResult cases 1 and 6 work on this photo later.
            thisShotingPhoto = (PhotoBean) parent.getItemAtPosition(position);
            // A photo that already has a path opens detail (3). Otherwise it goes to the
            // whiteboard (6) when BAIBAN is on, or straight to the camera (1).
            if (thisShotingPhoto.getPhoto_Path() != null && thisShotingPhoto.getPhoto_Path().length() > 0) {
                intent.setClass(TodoShotActivity.this, ShotDetailActivity.class);
                intent.putExtra("photoId", thisShotingPhoto.get_id());
                intent.putExtra(ConstDefine.basePathParam, Common.getPhotoBasePath(thisAlbum));

                startActivityForResult(intent, 3);
            } else if (baibanCheck) {
                // SGBW and EVENTID are added only when the photo's event is found; XCMC is always
                // the album caption.
                EventCache eventCache = eventDbHelper.queryEventById(String.valueOf(thisShotingPhoto.getT_photo_event_id()));
                intent.setClass(TodoShotActivity.this, WhiteBoardActivity.class);
                intent.putExtra("photoId", thisShotingPhoto.get_id());
                intent.putExtra("XCMC", thisAlbum.getAlbum_caption());
                if (eventCache != null) {
                    intent.putExtra("SGBW", eventCache.getSgbw());
                    intent.putExtra("EVENTID", eventCache.get_id());
                }
                startActivityForResult(intent, 6);
            } else {
                intent.setClass(TodoShotActivity.this, CameraActivity.class);
                intent.putExtra("PICBASEPATH", Common.getPhotoBasePath(thisAlbum));
                intent.putExtra("MEDIATYPE", thisShotingPhoto.getMedia_type());
                intent.putExtra("TAKEMORE", false);
                startActivityForResult(intent, 1);
            }
        }
    };
}
