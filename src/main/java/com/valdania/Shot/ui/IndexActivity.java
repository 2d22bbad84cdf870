/*
 * The home screen activity. On creation it records the package version and starts the update
 * service. It copies bundled project files from assets to storage and imports unseen ones into the
 * local database on a background task. When the network is open, it pushes pending album and
 * photo-type edits and usage counts to the server from a worker thread, then starts the GPS
 * service and sizes and wires the layout. Clicks open the project lists, settings, the
 * local-server dialog or the shot screen, chosen by dialogSign. Two main-thread Handlers sequence
 * the work by message code: mHandler for update, import, exit and download, and myHandler for
 * progress codes.
 */
package com.valdania.Shot.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.EventCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.bean.UserBean;
import com.valdania.Shot.bean.ValueBean;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.EventDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.db.UserDbHelper;
import com.valdania.Shot.httpEngine.HttpPostMethod;
import com.valdania.Shot.httpEngine.PtlParams;
import com.valdania.Shot.update.UpdateService;
import com.valdania.Shot.utils.DownLoadFile;
import com.valdania.Shot.utils.NetWorkUtil;
import com.valdania.Shot.utils.PhotoUploadService;
import com.valdania.Shot.utils.Preference;
import com.valdania.Shot.utils.SharedUtil;
import com.valdania.Shot.utils.VersionUtils;
import com.valdania.Shot.utils.XmlResolve;
import com.valdania.Shot.view.ProgressDialog;
import com.valdania.Shot.view.SelectDialog;
import com.valdania.service.GpsService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
public class IndexActivity extends Activity implements View.OnClickListener, Dbutiljar.DbUpdateListener {

    /**
     * Helpers built with this activity as context when the instance is constructed; uploadNum uses
     * the album and photo-type helpers from its worker thread, and userDbHelper backs the login
     * check of the three list entries.
     */
    AlbumDbHelper albumDbHelper = new AlbumDbHelper(this);
    PhotoTypeDbHelper photodTypeDbHelper = new PhotoTypeDbHelper(this);
    UserDbHelper userDbHelper = new UserDbHelper(this);
    AlbumCache albumBean1 = new AlbumCache();
    PhotoTypeBean photoTypeBean1 = new PhotoTypeBean();
    /**
     * Created in onCreate with version 3 and this activity as the upgrade listener; onUpgrade
     * below leaves the database as it is.
     */
    Dbutiljar dbutiljar;
    private Context context;
    private String mFileName;
    /**
     * Chooses what the two projectSelectDialog buttons do in onClick: 1 offers the current project
     * or a manual pick, 2 opens the shot screen. At -1 neither button branch runs; only the up
     * button under 1 moves it to 2.
     */
    private int dialogSign = -1;
    private ProjectHead gpsProject = null;
    private SelectDialog projectSelectDialog;//gps选择项目提示对话框
    ProjectHead tmpProjectHead;
    private ArrayList<ProjectHead> pros = new ArrayList<ProjectHead>();
    /**
     * Codes for myHandler. They share values with mHandler cases (2 and 6), but are sent to a
     * different Handler, so they never start dealPro or a download.
     */
    private static int message_xml_begin = 1;
    private static int message_xml_end = 2;
    /**
     * Built lazily on first show and set back to null on dismiss, so each later start creates a
     * fresh dialog.
     */
    private ProgressDialog xmlResloveDialog = null;
    Dialog dialog;
    private static int message_check_begin = 5;
    private static int message_check_end = 6;
    private ProgressDialog checkProDialog = null;
    /**
     * Taken from the launching intent; onResume skips its block once while this is true and then
     * clears it.
     */
    private boolean isFirst = false;
    private ProjectDbHelper pro = new ProjectDbHelper(this);
    /**
     * Read by mHandler code 6, which needs it non-null before that code arrives or size() throws;
     * an empty list makes code 6 do nothing.
     */
    ArrayList<String> urlList = null;
    int downSize = 0;
    int planNum = 0;
    int infoNum = 0;
    TextView about_logo, setting_hostpost, tv_phone;
    LinearLayout ll_phone;
    /**
     * Read once in onCreate from the default preferences key SERVERHOST (empty when unset) and
     * used as the host of download URLs; onActivityResult refreshes PtlParams but not this field.
     */
    String serverIp;
    String luJing;
    TextView gcmcTv, newTv, finishTv;
    SharedPreferences sharedPreferences;
    String photoPath;

    /**
     * Created during construction on the main thread, so every case below runs on the UI thread.
     * The codes are: 99 records the version and starts the updater, 2 starts the asset import, 100
     * kills the process, -1 reports a download error, and 6 downloads the first queued file.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99:
                    String newVersion = VersionUtils.getApplicationVersionNumber(IndexActivity.this);
                    Preference.setPackVersion(IndexActivity.this, newVersion);
                    try {
                        // The update type is the app's LEVEL plus one; any exception from starting
                        // the service is dropped so the home screen still comes up.
                        int appType = ((MyApp) getApplication()).LEVEL + 1;
                        UpdateService.start(IndexActivity.this, IndexActivity.class, appType);
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    dealPro();
                    break;
                case 100:
                    // Ends the whole process at once rather than finishing the activity, so no
                    // further lifecycle callbacks run.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;

                case -1:    //下载过程中出错
                    Toast.makeText(IndexActivity.this, "\u4e0b\u8f7d\u65b0\u9879\u76ee\u8fc7\u7a0b\u4e2d\u51fa\u9519\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6ca1\u95ee\u9898\u540e\u8054\u7cfb\u7ef4\u62a4\u4eba\u5458", Toast.LENGTH_LONG).show();
                    sendmyHandlerMsg(message_xml_end, null);
                    break;
                case 6:
                    int size = urlList.size();
                    if (size > 0) {
                        // Every ".pro" in the path becomes ".zip", so "/x/12.pro" gives
                        // "/x/12.zip". String.valueOf turns a null entry into "null", which the
                        // next check sends to the -1 error case.
                        String result = String.valueOf(urlList.get(0)).replace(".pro", ".zip");
                        if (result != null && !"".equals(result) && !"null".equals(result)) {
                            DownLoadFile downFile = null;
                            if (null == downFile) {
                                downFile = new DownLoadFile(IndexActivity.this, mHandler);
                            }
                            String url = "http://" + serverIp + result;
                            downloadFile(url, downFile);
                        } else {
                            sendmHandlerMsg(-1, null);
                        }

                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Only message_xml_end does anything here: it reads CHARGE from a new MyApp instance. The
     * check codes pass through with no effect.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == message_check_begin) {
            } else if (msg.what == message_check_end) {
            }
            if (msg.what == message_xml_begin) {
            } else if (msg.what == message_xml_end) {
                MyApp myApp = new MyApp();
                int charge = myApp.CHARGE;
            }
        }

        ;
    };

    /**
     * Reads one byte at a time until read returns -1 and returns everything read; the input stream
     * is left open for the caller to close.
     */
    private byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    /**
     * Non-cancelable, so the user cannot dismiss it; it is reused while the field is non-null.
     */
    private void startProgressDialog() {
        if (xmlResloveDialog == null) {
            xmlResloveDialog = ProgressDialog.createDialog(this);
            xmlResloveDialog.setCancelable(false);
            xmlResloveDialog.setMessage("\u6570\u636e\u6b63\u5728\u66f4\u65b0\uff0c\u8bf7\u7a0d\u540e...");
        }
        xmlResloveDialog.show();
    }

    private void stopProgressDialog() {
        if (xmlResloveDialog != null) {
            xmlResloveDialog.dismiss();
            xmlResloveDialog = null;
        }
    }

    /**
     * Shown by checkLocal before its background check and dismissed in onPostExecute, whatever the
     * result.
     */
    private void startCheckProgressDialog() {
        if (checkProDialog == null) {
            checkProDialog = ProgressDialog.createDialog(this);
            checkProDialog.setCancelable(false);
            checkProDialog.setMessage("\u6b63\u5728\u4e0e\u672c\u5730\u670d\u52a1\u5668\u8fde\u63a5...");
        }
        checkProDialog.show();
    }

    private void stopCheckProgressDialog() {
        if (checkProDialog != null) {
            checkProDialog.dismiss();
            checkProDialog = null;
        }
    }

    /**
     * Order matters. serverIp is loaded before any download can be queued. Code 99 and code 2 are
     * posted, so the updater and the import start only after onCreate returns. opennum is raised
     * before uploadNum's thread reads it. buJu runs last because it finds the views that
     * setListener wires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_index);
        dbutiljar = Dbutiljar.create(this, 3, IndexActivity.this);
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        serverIp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SERVERHOST", "");
        sendmHandlerMsg(99, null);

        // Counts creations of this screen, for example 4 becomes 5; uploadNum reports the value to
        // the server.
        SharedUtil.saveIntValue("opennum", SharedUtil.getIntValue("opennum", 0) + 1);

        initDialog();
        mHandler.sendEmptyMessage(2);
        uploadNum();
        Intent gpsserviceIntent = new Intent();
        gpsserviceIntent.setClass(this, GpsService.class);
        startService(gpsserviceIntent);
        buJu();

        // The "yyyy-MM-dd" string ends with "01" only on the first day of a month. The "one" flag
        // makes About open once on that day, and any other day resets it to true for the next
        // month.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean first = SharedUtil.getBooleanValue("one", true);
        if (date.endsWith("01") && first) {
            Intent ii = new Intent(this, AboutActivity.class);
            startActivity(ii);
            SharedUtil.saveBooleanValue("one", false);
        } else if (!date.endsWith("01")) {
            SharedUtil.saveBooleanValue("one", true);
        }
    }

    /**
     * Skipped entirely without a network. On the worker thread, any exception is printed and ends
     * the run, so later albums and the count report are not sent in that pass.
     */
    private void uploadNum() {
        if (NetWorkUtil.isOpenNetwork(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Album edits waiting for the main server (upload 0, 3, 4, 5) go up first,
                        // each with its custom photo types; an added album and photo type take the
                        // ids the server gives back, and the album names its photo type's new value.
                        for (AlbumCache ac : albumDbHelper.queryAllAlbumsByUpload()) {
                            // The pre-upload album value is kept because events and photos are
                            // still stored under it and are looked up by it after ac is replaced.
                            String value = ac.getAlbum_value();
                            AlbumCache added = NetWorkUtil.uploadAlbumCache(IndexActivity.this, ac);
                            if (added != null) {
                                // The local row, found by the old id, takes the server's values;
                                // the server copy lacks the photo type, so it is copied over from
                                // ac before ac is replaced.
                                albumDbHelper.updateAlbumById(added, ac.getAlbum_id());
                                added.setAlbum_photo_type(ac.getAlbum_photo_type());
                                ac = added;
                            }
                            // Runs with ac's id as it stands after any replacement above, so an
                            // added album queries by the server's id.
                            for (PhotoTypeBean ptb : photodTypeDbHelper.queryAllPhotoTypeByUpload(ac.getAlbum_id())) {
                                PhotoTypeBean type = NetWorkUtil.uploadphotoType(IndexActivity.this, ptb);
                                // Only types that were added (upload 0) and that the server
                                // returned get renumbered; other states are sent while the local
                                // row stays as it was.
                                if (ptb.getUpload() == 0 && type != null) {
                                    photodTypeDbHelper.updatePTypeById(type.get_id(), ptb.get_id() + "", type.getPhoto_type_value() + "");
                                    albumDbHelper.updateAlbumPhotoTypeByAlbum_id(ac, type.getPhoto_type_value() + "");
                                    // With several added types, each one overwrites this value in
                                    // turn, so the last uploaded type is the one events and photos
                                    // take below.
                                    ac.setAlbum_photo_type(type.getPhoto_type_value() + "");
                                }
                            }
                            // The events and photos shot in an added album before this sync follow
                            // its new value and its (single) photo type's new value; files stay.
                            if (added != null) {
                                EventDbHelper eventDbHelper = new EventDbHelper(IndexActivity.this);
                                for (EventCache event : eventDbHelper.queryEventsByAlbumValue1(value)) {
                                    event.setAlbum_value(ac.getAlbum_value());
                                    event.setAlbum_photo_type(ac.getAlbum_photo_type());
                                    eventDbHelper.updateEvent(event);
                                }
                                PhotoDbHelper photoDbHelper = new PhotoDbHelper(IndexActivity.this);
                                for (PhotoBean photo : photoDbHelper.queryPhotosByAlbumId(value, 1)) {
                                    photo.setT_projectTree_id_album(ac.getAlbum_value());
                                    photo.setT_Phototypes(ac.getAlbum_photo_type());
                                    // parseInt throws when the album's photo type is not a number,
                                    // and the outer catch then ends the whole sync.
                                    photo.setT_photo_type_id(Integer.parseInt(ac.getAlbum_photo_type()));
                                    photoDbHelper.updatePhoto(photo);
                                }
                            }
                        }
                        MyApp app = (MyApp) getApplication();
                        int openNum = SharedUtil.getIntValue("opennum", 1);
                        // Entries are separated by "|", and each one starts with a project id
                        // before a comma. For "12,5|30,2" with both projects stored, the result is
                        // "12,5,Site A|30,2,Site B". Entries whose project is gone are dropped.
                        String photoNum = SharedUtil.getStringValue("photonum", "");
                        if (!TextUtils.isEmpty(photoNum)) {
                            String[] arr = photoNum.split("\\|");
                            String photoNumResult = "";
                            ProjectDbHelper projectDbHelper = new ProjectDbHelper(IndexActivity.this);
                            for (int i = 0; i < arr.length; i++) {
                                ProjectHead ph = projectDbHelper.queryProjectByProId(arr[i].split(",")[0]);
                                if (ph != null) {
                                    photoNumResult = photoNumResult + arr[i] + "," + ph.getEps_name() + "|";
                                }
                            }
                            if (!TextUtils.isEmpty(photoNumResult)) {
                                // Removes the trailing "|" added after the last kept entry.
                                photoNumResult = photoNumResult.substring(0, photoNumResult.length() - 1);
                            }
                            // The summary is URL-encoded before formatting, and appendEncodedPath
                            // keeps it as is. The request goes out only when photonum is
                            // non-empty, and its response is not read.
                            Uri.Builder builder = new Uri.Builder();
                            builder.scheme("http");
                            builder.appendEncodedPath(String.format(PtlParams.Instance().UPLOAD_NUM(), DeviceRegActivity.getSerialID(),
                                    app.getUser_2().getUserId(), openNum, URLEncoder.encode(photoNumResult, "UTF-8")));
                            HttpPostMethod.get(builder.build().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after a launch flagged isFirst skips the block and clears the flag, so
        // every later resume runs it.
        if (!isFirst) {
            MyApp myApp = new MyApp();
            int charge = myApp.CHARGE;
        } else isFirst = false;
        System.gc();
    }

    /**
     * Deletes a project's photos, photo types, events and albums, then the project row. The
     * project is read first so its caption can appear in the toast, and a missing project makes
     * that toast throw. File.delete removes only files or empty directories.
     */
    protected void clearPro(String closedProId) {

        PhotoDbHelper photoDbHelper = new PhotoDbHelper(context);
        ProjectDbHelper projectDbHelper = new ProjectDbHelper(context);
        AlbumDbHelper albumDbHelper = new AlbumDbHelper(context);
        EventDbHelper eventDbHelper = new EventDbHelper(context);
        PhotoTypeDbHelper photoTypeDbHelper = new PhotoTypeDbHelper(context);
        photoDbHelper.deletePhotosByProId(closedProId);
        photoTypeDbHelper.deletePhotoTypesByProId(closedProId);
        eventDbHelper.deleteEventsByProId(closedProId);
        albumDbHelper.deleteAlbumsByProId(closedProId);

        ProjectHead project = projectDbHelper.queryProjectByProId(closedProId);
        projectDbHelper.deleteProjectByProId(closedProId);

        File file = new File(ValueBean.getProjectImagePath() + closedProId);
        File modelFile = new File(ValueBean.getStandardImagePath() + closedProId);
        if (file.exists()) file.delete();
        if (modelFile.exists()) modelFile.delete();
        Toast.makeText(this, "\u5df2\u6210\u529f\u6e05\u7406" + closedProId + "\u53f7\u5de5\u7a0b\uff1a" + project.getPro_caption(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Passes this activity as the button listener, so the dialog's btn_select_up and
     * btn_select_down clicks arrive in onClick below.
     */
    private void initDialog() {
        projectSelectDialog = new SelectDialog(this);
        projectSelectDialog.initDialog("GPS\u5b9a\u4f4d\u5931\u8d25:\u624b\u52a8\u9009\u62e9\u9879\u76ee", "\u4f7f\u7528\u6700\u8fd1\u7684\u9879\u76ee", "\u624b\u52a8\u9009\u62e9\u9879\u76ee", this, this);
    }

    /**
     * Called from buJu after setting_hostpost and ll_phone are found; calling it earlier would set
     * listeners on null fields.
     */
    private void setListener() {
        findViewById(R.id.new_shot).setOnClickListener(this);
        findViewById(R.id.finish_shot).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.about_logo).setOnClickListener(this);
        findViewById(R.id.relativeLayoutplane).setOnClickListener(this);
        findViewById(R.id.relativeLayoutinfo).setOnClickListener(this);
        findViewById(R.id.relativeLayoutToDo).setOnClickListener(this);
        setting_hostpost.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        MyApp app = (MyApp) getApplication();
        switch (v.getId()) {
            case R.id.setting_hostpost:
                showSetLocalhostDialog();
                break;
            case R.id.about_logo:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.new_shot:
                intent.setClass(this, NewProjectSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.finish_shot:
                intent.setClass(this, FinishedProjectSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.setting:
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.relativeLayoutplane:
                toPlane();
                break;
            case R.id.relativeLayoutinfo:
                toInfo();
                break;
            case R.id.relativeLayoutToDo:
                toTodoShot();
                break;
            case R.id.ll_phone:
                // ACTION_CALL dials directly, and Android throws a SecurityException from
                // startActivity unless the app holds the call-phone permission.
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:05710000000"));
                this.startActivity(phoneIntent);
                break;
            case R.id.btn_select_up:
                // Under sign 1, the up button opens the shot screen for the current project and
                // moves to sign 2, while the down button sends the user to manual selection.
                if (dialogSign == 1) {
                    projectSelectDialog.dismiss();
                    if (app.getCurrentPro() != null) {
                        dialogSign = 2;
                        intent.putExtra("projectId", app.getCurrentPro().getPro_id());
                        intent.setClass(this, NewShotActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "\u6ca1\u6709\u5f53\u524d\u5de5\u7a0b\uff0c\u8bf7\u624b\u52a8\u9009\u62e9", Toast.LENGTH_SHORT).show();
                    }
                } else if (dialogSign == 2) {

                    // Under sign 2, the up button opens the shot screen with useModel set to false
                    // for the current project.
                    intent.putExtra("useModel", false);
                    intent.putExtra("projectId", app.getCurrentPro().getPro_id());
                    intent.setClass(this, NewShotActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_select_down:
                if (dialogSign == 1) {
                    projectSelectDialog.dismiss();

                    intent.setClass(this, NewProjectSelectActivity.class);
                    startActivity(intent);
                } else if (dialogSign == 2) {
                    if (app.getCurrentPro() != null) {
                        intent.putExtra("projectId", app.getCurrentPro().getPro_id());
                        intent.setClass(this, NewShotActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "\u6ca1\u6709\u5f53\u524d\u5de5\u7a0b\uff0c\u8bf7\u624b\u52a8\u9009\u62e9", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Builds a fresh Message on each call; mHandler handles it later on the main thread, not
     * inside this call.
     */
    private void sendmHandlerMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    private void sendmyHandlerMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        myHandler.sendMessage(msg);
    }

    public void downloadFile(String downUrl, DownLoadFile downLoadFile) {

        // isOnTask blocks a second start on the same downloader until it is cleared.
        if (false == downLoadFile.isOnTask) {
            downLoadFile.isOnTask = true;
            downLoadFile.fileEx = "zip";
            // Drops everything up to the last "/" and the last four characters, so ".../12.zip" is
            // titled "12".
            String taskName = downUrl.substring(downUrl.lastIndexOf("/") + 1, downUrl.length() - 4);
            downLoadFile.SetTitle(taskName);
            downLoadFile.BreakPointDown(downUrl);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 0, "\u670d\u52a1\u5668\u5730\u5740");
        return true;
    }

    // 重写onOptionItemsSelected方法，使Menu能响应相应的事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Request code 1 matches case 1 in onActivityResult, which pushes the saved
                // SERVERHOST into PtlParams.
                startActivityForResult(new Intent(this, PrefActivity1.class), 1);
                break;
        }
        // Reports the item as unhandled even after starting the preference screen.
        return false;
    }

    /**
     * Sets the app's current project and stores its id under "currentProId" in the "share"
     * preferences. commit writes synchronously, and project must be non-null.
     */
    private void setCurrentPro(ProjectHead project) {
        MyApp app = (MyApp) getApplication();
        app.setCurrentPro(project);
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putInt("currentProId", project.getPro_id());
        editor.commit();//提交修改
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always shows the exit dialog and returns true, so the default back action never
        // finishes the activity. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle("\u9000\u51fa").setMessage("\u4f60\u786e\u5b9a\u8981\u9000\u51fa\u7a0b\u5e8f\u5417\uff1f")
                    .setPositiveButton("\u786e\u5b9a", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stops the upload service through its static instance, which must be
                            // set, then kills the process.
                            PhotoUploadService.instance.stopService();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    })
                    .setNegativeButton("\u53d6\u6d88", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Reads the address the preference screen saved and applies it to PtlParams,
                    // but not to serverIp.
                    String ip = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SERVERHOST", "");
                    PtlParams.Instance().setIp(ip);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * toPlane, toInfo and toTodoShot differ only in the mode (1, 2 or 3) and title passed to
     * ProjectSelectActivity; each one needs a stored user and otherwise only shows a toast.
     */
    private void toPlane() {
        UserBean user = userDbHelper.queryThisUser();
        Intent intent1;
        if (user != null) {
            intent1 = new Intent(this, ProjectSelectActivity.class);
            intent1.putExtra("TOPROJECTSELECTACT", 1);
            intent1.putExtra("title", "\u8ba1\u5212");
            startActivity(intent1);
        } else {
            Toast.makeText(this, "\u6ca1\u6709\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55\uff01", Toast.LENGTH_LONG).show();
        }
    }

    private void toInfo() {
        UserBean user = userDbHelper.queryThisUser();
        Intent intent1;
        if (user != null) {
            intent1 = new Intent(this, ProjectSelectActivity.class);
            intent1.putExtra("TOPROJECTSELECTACT", 2);
            intent1.putExtra("title", "\u6d88\u606f");
            startActivity(intent1);
        } else {
            Toast.makeText(this, "\u6ca1\u6709\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55\uff01", Toast.LENGTH_LONG).show();
        }
    }

    private void toTodoShot() {
        UserBean user = userDbHelper.queryThisUser();
        Intent intent1;
        if (user != null) {
            intent1 = new Intent(this, ProjectSelectActivity.class);
            intent1.putExtra("TOPROJECTSELECTACT", 3);
            intent1.putExtra("title", "\u5f85\u62cd\u6444");
            startActivity(intent1);
        } else {
            Toast.makeText(this, "\u6ca1\u6709\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55\uff01", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

    }

    /**
     * Free space in bytes as block size times available blocks, with the long product converted to
     * float; for example, 4096 × 1000 gives 4,096,000.
     */
    private float getSDAvailableSize() {
        File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * 手机布局
     */
    public void buJu() {

        // Sizes come from a sixth of the screen width. At 720 px, w is 120.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int w = width / 6;
        int i = w * 297 / 237;

        gcmcTv = (TextView) findViewById(R.id.tv_gcmc);
        newTv = (TextView) findViewById(R.id.new_tv);
        finishTv = (TextView) findViewById(R.id.finish_tv);

        // setTextSize takes sp, so the pixel width is divided by density. At density 2 with w 120,
        // gcmcTv gets 120/(3*2) = 20, and the other two get 120/(12*2/2) = 10.
        float scale = this.getResources().getDisplayMetrics().density;
        gcmcTv.setTextSize(w / (3 * scale));
        newTv.setTextSize(w / (12 * scale / 2));
        finishTv.setTextSize(w / (12 * scale / 2));

        setting_hostpost = (TextView) findViewById(R.id.setting_hostpost);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.getPaint().setFakeBoldText(true);

        setListener();
    }

    public void showSetLocalhostDialog() {
        // Builds a new dialog only when none is showing, so a repeated tap does not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {

            dialog = new Dialog(IndexActivity.this, R.style.mydialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_setting_localhost, null);
            EditText et_ip = (EditText) view.findViewById(R.id.et_ip);
            et_ip.setInputType(InputType.TYPE_CLASS_PHONE);
            EditText et_port = (EditText) view.findViewById(R.id.et_port);
            Button btn_sure = (Button) view.findViewById(R.id.btn);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            String localhost = SharedUtil.getStringValue("LOCAL_SERVERHOST", "");
            if (!TextUtils.isEmpty(localhost)) {
                // The stored value must hold a colon, since checkLocal saves it as "ip:port";
                // arr[1] depends on it.
                String arr[] = localhost.split(":");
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
                    // Checks run in order: network, then ip, then port. Only when all three pass
                    // is "ip:port" sent to checkLocal.
                    if (!NetWorkUtil.isOpenNetwork(IndexActivity.this)) {
                        Toast.makeText(IndexActivity.this, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u6253\u5f00\u7f51\u7edc\u540e\u518d\u8bd5", Toast.LENGTH_LONG).show();
                    } else {
                        String ip = et_ip.getText().toString().trim();
                        if (TextUtils.isEmpty(ip)) {
                            Toast.makeText(IndexActivity.this, "ip\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
                        } else {
                            String port = et_port.getText().toString().trim();
                            if (TextUtils.isEmpty(port)) {
                                Toast.makeText(IndexActivity.this, "\u7aef\u53e3\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
                            } else {
                                String url = ip + ":" + port;
                                checkLocal(url);
                            }
                        }
                    }
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Refuses to check when no local project exists. Otherwise the server check runs off the main
     * thread under a blocking progress dialog.
     */
    private void checkLocal(String url) {
        if (pro.queryProject().size() <= 0) {
            Toast.makeText(context, "\u60a8\u672c\u673a\u672a\u521b\u5efa\u4efb\u4f55\u5de5\u7a0b\u9879\u76ee\uff0c\u8bf7\u521b\u5efa\u540e\u518d\u8bbe\u7f6e\u5c40\u57df\u7f51IP\u4fe1\u606f", Toast.LENGTH_LONG).show();
        } else {
            new AsyncTask<String, Integer, String>() {

                @Override
                protected void onPreExecute() {
                    startCheckProgressDialog();
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    stopCheckProgressDialog();
                    // "true" saves the address and clears "proml" only when the address changed,
                    // then closes the setup dialog. "false", "error" and any other string each get
                    // their own toast, and the dialog stays open. A null result only closes the
                    // progress dialog.
                    if (result != null) {
                        if (result.equals("true")) {
                            String tmp_url = SharedUtil.getStringValue("LOCAL_SERVERHOST", "");
                            SharedUtil.saveStringValue("LOCAL_SERVERHOST", url);
                            Toast.makeText(context, "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_LONG).show();
                            if (!tmp_url.equals(url)) {
                                SharedUtil.saveStringValue("proml", "");
                            }
                            dialog.dismiss();
                        } else if (result.equals("false")) {
                            Toast.makeText(context, "\u60a8\u4e0d\u662f\u672c\u9879\u76ee\u90e8\u7684\u4eba\u5458", Toast.LENGTH_LONG).show();
                        } else if (result.equals("error")) {
                            Toast.makeText(context, "\u8bbe\u7f6e\u670d\u52a1\u5668ip\u53ca\u7aef\u53e3\u5931\u8d25", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "\u8bf7\u68c0\u67e5\u662f\u5426\u8fde\u63a5\u5230\u5c40\u57df\u7f51\u670d\u52a1\u5668WIFI\uff0c\u6216IP\u3001\u7aef\u53e3\u6709\u8bef", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                protected String doInBackground(String... params) {
                    String result = NetWorkUtil.ischeckLocalHost(url);
                    return result;
                }
            }.execute();
        }
    }

    /**
     * On a background task, copies the bundled "pro" assets to storage and imports each copied
     * file once. Its "end" result triggers nothing further.
     */
    private void dealPro() {
        new AsyncTask<String, Integer, String>() {

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    if (result.equals("end")) {
                    }
                }
            }

            @Override
            protected String doInBackground(String... params) {
                String tarPath = ValueBean.getProFilePath();
                try {
                    File file = new File(tarPath + "pro/");
                    // The asset copy runs on every launch and overwrites the copied files; the
                    // per-file flags below keep imports from repeating.
                    if (!file.exists()) file.mkdirs();
                    copy("pro", tarPath);
                    File[] files = file.listFiles();
                    // listFiles returns null when the directory cannot be listed; the resulting
                    // exception is caught and the task still returns "end".
                    for (int i1 = 0; i1 < files.length; i1++) {
                        File file2 = files[i1];
                        boolean b = SharedUtil.getBooleanValue(file2.getName(), false);
                        String prodeptype = SharedUtil.getStringValue("PRO_DEP_TYPE", "y");
                        // A file is imported only if its name starts with PRO_DEP_TYPE (default
                        // "y") and it is not yet flagged. The flag is keyed by file name and set
                        // even if the import failed inside doXmlResolve.
                        if (file2.exists() && !b && file2.getName().startsWith(prodeptype)) {
                            doXmlResolve(file2.getPath());
                            SharedUtil.saveBooleanValue(file2.getName(), true);
                        }
                    }

                    return "end";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "end";
            }
        }.execute("dealPro");
    }

    /**
     * Lists the asset names under fromPath and copies each into toPath/fromPath. For fromPath
     * "pro" and toPath "/x/", asset "pro/a.pro" becomes "/x//pro/a.pro". It always returns 0; IO
     * errors are only printed.
     */
    private int copy(String fromPath, String toPath) {
        try {
            String[] files = getResources().getAssets().list(fromPath);
            //检查目标文件，是否存在。不存在都创建。
            File targetDir = new File(toPath + "/" + fromPath);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            for (int i = 0; i < files.length; i++) {
                // 检查源文件，是否为文件夹。
                File srcfile = new File(fromPath + "/" + files[i]);
                if (srcfile.isDirectory()) {
                    copy(srcfile.getPath() + "/",
                            targetDir.getPath() + "/" + srcfile.getName() + "/");
                } else {
                    CopySdcardFile(srcfile.getPath(), targetDir.getPath()
                            + "/" + srcfile.getName());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Copies one asset in 1 KB chunks and returns 0 on success or -1 on any exception. The finally
     * block closes whatever is still open, and copy ignores the result.
     */
    private int CopySdcardFile(String fromFile, String toFile) {
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {

            AssetManager assetManager = getAssets();
            fosfrom = assetManager.open(fromFile);
            fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件
            }

            fosfrom.close();
            fosto.close();

            return 0;
        } catch (Exception ex) {
            return -1;
        } finally {
            try {
                if (fosfrom != null) fosfrom.close();
            } catch (IOException e) {
            }
            try {
                if (fosto != null) fosto.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * XmlEps parses the project head and returns its id. When several rows share that proId, the
     * first is kept and the rest are deleted. The body is parsed only if exactly one row remains,
     * so a head that stored nothing skips the body.
     */
    protected void doXmlResolve(String path) {
        try {
            int proid = XmlResolve.XmlEps(path, this);
            ProjectDbHelper projectDbHelper = new ProjectDbHelper(context);
            List<ProjectHead> pros = projectDbHelper.queryProsByField2("proId=?", new String[]{proid + ""});
            if (pros.size() > 1) {
                for (int i = 0; i < pros.size(); i++) {
                    if (i != 0) {
                        projectDbHelper.deleteProjectById(pros.get(i).get_id() + "");
                    }
                }
            }
            pros = projectDbHelper.queryProsByField2("proId=?", new String[]{proid + ""});
            if (pros.size() == 1) {
                XmlResolve.XmlProjectBody(path, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
