/*
 * Holds one photo record with its row id, project and album links, type and event ids, time, file
 * path, several text columns and the edit and check flags. It moves between Android components as
 * a Parcelable. The Parcel constructor must read values in exactly the order writeToParcel writes
 * them, and only part of the fields are carried. NewPhotoBean assembles an unsaved photo from the
 * current user, an album and a photo type, numbered after the album's stored photos. restore
 * rebuilds a bean from an activity's saved state by reading its row again through PhotoDbHelper.
 */
package com.valdania.Shot.bean;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.valdania.Shot.MyApp;
import com.valdania.Shot.db.PhotoDbHelper;

public class PhotoBean implements Parcelable {
    /**
     * Row id; restore looks the photo up again by this value, and a bean from NewPhotoBean keeps 0
     * because that method does not store it.
     */
    private long _id;
    private String photo_Name;
    private String human;
    /**
     * Stays 0 until setXtime runs; NewPhotoBean never sets it, so new beans carry 0.
     */
    private long xtime = 0;
    private String remark;
    private int t_projectTree_id_pro;
    private String t_projectTree_id_album;
    private int t_photo_type_id;
    private long t_photo_event_id;
    private int code_value;
    private int code_type;
    private String Caption;
    private String t_Phototypes;
    private int eventtype;
    private int status = 0;
    /**
     * Goes into the parcel as an int, 1 for true and 0 for false.
     */
    private boolean timeMark = false;
    private String photo_Path;
    /**
     * A new bean starts with 1, and NewPhotoBean does not change it.
     */
    private int media_type = 1;
    private String sgbw;//施工部位
    private String psdw;//判识单位
    private String gcmc;//工程名称
    /**
     * Not written to the parcel, so a bean rebuilt from one holds null here.
     */
    private String uploadStatus;
    public String getRetake() {
        return retake;
    }

    public void setRetake(String retake) {
        this.retake = retake;
    }

    private String retake;

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    private String planid;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    private boolean isEdit;//编辑状态
    private boolean isCheck;//选择状态

    /**
     * Returns the CREATOR field itself.
     */
    public static Creator<PhotoBean> getCreator() {
        return CREATOR;
    }

    public String getPhoto_name_rule() {
        return photo_name_rule;
    }

    public void setPhoto_name_rule(String photo_name_rule) {
        this.photo_name_rule = photo_name_rule;
    }

    private String photo_name_rule;

    public boolean isTimeMark() {
        return timeMark;
    }

    public void setTimeMark(boolean timeMark) {
        this.timeMark = timeMark;
    }

    /**
     * Leaves fields at their declared defaults: xtime 0, status 0, timeMark false, media_type 1,
     * every other number 0 and every object null.
     */
    public PhotoBean() {
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getPhoto_Name() {
        return photo_Name;
    }

    public void setPhoto_Name(String photo_Name) {
        this.photo_Name = photo_Name;
    }

    public String getHuman() {
        return human;
    }

    public void setHuman(String human) {
        this.human = human;
    }

    public long getXtime() {
        return xtime;
    }

    public void setXtime(long xtime) {
        this.xtime = xtime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getT_projectTree_id_pro() {
        return t_projectTree_id_pro;
    }

    public void setT_projectTree_id_pro(int t_projectTree_id_pro) {
        this.t_projectTree_id_pro = t_projectTree_id_pro;
    }

    public String getT_projectTree_id_album() {
        return t_projectTree_id_album;
    }

    public void setT_projectTree_id_album(String t_projectTree_id_album) {
        this.t_projectTree_id_album = t_projectTree_id_album;
    }

    public int getT_photo_type_id() {
        return t_photo_type_id;
    }

    public void setT_photo_type_id(int t_photo_type_id) {
        this.t_photo_type_id = t_photo_type_id;
    }

    public long getT_photo_event_id() {
        return t_photo_event_id;
    }

    public void setT_photo_event_id(long t_photo_event_id) {
        this.t_photo_event_id = t_photo_event_id;
    }

    public int getCode_value() {
        return code_value;
    }

    public void setCode_value(int code_value) {
        this.code_value = code_value;
    }

    public int getCode_type() {
        return code_type;
    }

    public void setCode_type(int code_type) {
        this.code_type = code_type;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getT_Phototypes() {
        return t_Phototypes;
    }

    public void setT_Phototypes(String t_Phototypes) {
        this.t_Phototypes = t_Phototypes;
    }

    public int getEventtype() {
        return eventtype;
    }

    public void setEventtype(int eventtype) {
        this.eventtype = eventtype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhoto_Path() {
        return photo_Path;
    }

    public void setPhoto_Path(String photo_Path) {
        this.photo_Path = photo_Path;
    }

    /**
     * Must read in the same order as writeToParcel, because a Parcel holds values without names; a
     * read added, dropped or moved on one side alone shifts every later value into the wrong
     * field. Several fields are not carried, so a rebuilt bean has null, 0 or false in them:
     * retake, planid, isEdit, isCheck, photo_name_rule, sort, comment, is_required,
     * photo_name_name, the first and second target names and values, photo_model, photo_help,
     * is_model_loaded and uploadStatus.
     */
    protected PhotoBean(Parcel in) {
        _id = in.readLong();
        photo_Name = in.readString();
        human = in.readString();
        xtime = in.readLong();
        remark = in.readString();
        t_projectTree_id_pro = in.readInt();
        t_projectTree_id_album = in.readString();
        t_photo_type_id = in.readInt();
        t_photo_event_id = in.readLong();
        code_value = in.readInt();
        code_type = in.readInt();
        Caption = in.readString();
        t_Phototypes = in.readString();
        eventtype = in.readInt();
        status = in.readInt();
        // Only 1 becomes true; any other int, including 0, gives false.
        timeMark = (in.readInt() == 1);
        photo_Path = in.readString();

        media_type = in.readInt();
        sgbw = in.readString();
        psdw = in.readString();
        gcmc = in.readString();

    }

    /**
     * Writes the carried fields in the order the Parcel constructor reads them; flags is not used,
     * and a null string goes through writeString and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(_id);
        out.writeString(photo_Name);
        out.writeString(human);
        out.writeLong(xtime);
        out.writeString(remark);
        out.writeInt(t_projectTree_id_pro);
        out.writeString(t_projectTree_id_album);
        out.writeInt(t_photo_type_id);
        out.writeLong(t_photo_event_id);
        out.writeInt(code_value);
        out.writeInt(code_type);
        out.writeString(Caption);
        out.writeString(t_Phototypes);
        out.writeInt(eventtype);
        out.writeInt(status);
        out.writeInt(timeMark?1:0);
        out.writeString(photo_Path);

        out.writeInt(media_type);
        out.writeString(sgbw);
        out.writeString(psdw);
        out.writeString(gcmc);
    }

    /**
     * Android reads this public static field to turn a parcel back into a PhotoBean;
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new PhotoBean[size];
        }
    };

    /** The saved-state key under which a shooting screen keeps the photo it is shooting. */
    public static final String STATE_KEY = "thisShotingPhoto";

    /**
     * The photo that a shooting screen kept in its saved state while the whiteboard or camera was
     * open, or null. The parcel drops some columns, so the row is read again, and the whiteboard's
     * values, not stored yet, are put back on it.
     */
    public static PhotoBean restore(Context context, Bundle state) {
        // A null bundle and a bundle without STATE_KEY both give null here, so no database query
        // runs.
        PhotoBean saved = state != null ? (PhotoBean) state.getParcelable(STATE_KEY) : null;
        if (saved == null) {
            return null;
        }
        // queryPhotoById takes the id as text, so an id of 42 is sent as "42".
        PhotoBean photo = new PhotoDbHelper(context).queryPhotoById(String.valueOf(saved.get_id()));
        // Every field except these four comes from the row just read, so any other in-memory
        // change on the saved bean is dropped.
        photo.setPhoto_Name(saved.getPhoto_Name());
        photo.setSgbw(saved.getSgbw());
        photo.setPsdw(saved.getPsdw());
        photo.setGcmc(saved.getGcmc());
        return photo;
    }

    /**
     * Builds a new photo bean without storing it. context must be an Activity whose Application is
     * MyApp, or the cast below throws ClassCastException. albumCache and photoTypeBean may be
     * null; in that case the fields they feed stay null and sort becomes 1. is_required is copied
     * as given.
     */
    public static PhotoBean NewPhotoBean(Activity context,
                                         int projectTree_id_pro,
                                         AlbumCache albumCache,
                                         int t_photo_type_id,
                                         long t_photo_event_id,
                                         int type,
                                         String photo_Name,
                                         String photo_name_rule,
                                          int is_required,
                                         PhotoTypeBean photoTypeBean){
        MyApp myApp = (MyApp) context.getApplication();
        PhotoBean photoBean = new PhotoBean();
        // When getUser_2 returns null, human stays null.
        if ( myApp.getUser_2() != null ){
            photoBean.setHuman(myApp.getUser_2().getUserName());
        }
        photoBean.setT_projectTree_id_pro(projectTree_id_pro);
        if (albumCache != null){
            photoBean.setT_projectTree_id_album(albumCache.getAlbum_value());
            photoBean.setT_Phototypes(albumCache.getAlbum_photo_type());
        }
        photoBean.setT_photo_type_id(t_photo_type_id);
        photoBean.setT_photo_event_id(t_photo_event_id);
        photoBean.setPhoto_Name(photo_Name);
        photoBean.setPhoto_name_rule(photo_name_rule);
        // photo_name_name starts as the same text as photo_Name; they are separate fields, so
        // later setters change only one of them.
        photoBean.setPhoto_name_name(photo_Name);
        if (photoTypeBean != null)
            photoBean.setPhoto_model(photoTypeBean.getPhoto_mode());

        PhotoDbHelper photoDbHelper = new PhotoDbHelper(context);
        // Sort position follows the photos already stored in the album
        int count = albumCache != null ? photoDbHelper.queryPhotoCountByAlbumValue(albumCache.getAlbum_value()) : 0;
        // Example: an album with 3 stored photos gives sort 4; with albumCache null the count is 0
        // and sort is 1.
        photoBean.setSort(count+1);
        photoBean.setIsRequired(is_required);
        return photoBean;
    }

    /**
     * 0 tells Android the flattened bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Set by NewPhotoBean to the stored album count plus 1; not carried in the parcel.
     */
    private int sort;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    private String comment;

    public int getIsRequired() {
        return is_required;
    }

    public void setIsRequired(int is_required) {
        this.is_required = is_required;
    }

    /**
     * Copied by NewPhotoBean from its is_required argument; not carried in the parcel.
     */
    private int is_required;

    public String getPhoto_name_name() {
        return photo_name_name;
    }

    public void setPhoto_name_name(String photo_name_name) {
        this.photo_name_name = photo_name_name;
    }

    private String photo_name_name;

    public String getFirstTargetName() {
        return firstTargetName;
    }

    public void setFirstTargetName(String firstTargetName) {
        this.firstTargetName = firstTargetName;
    }

    public String getFirstTargetValue() {
        return firstTargetValue;
    }

    public void setFirstTargetValue(String firstTargetValue) {
        this.firstTargetValue = firstTargetValue;
    }

    private String firstTargetName;
    private String firstTargetValue;


    public String getPhoto_model() {
        return photo_model;
    }

    public void setPhoto_model(String photo_model) {
        this.photo_model = photo_model;
    }

    public String getPhoto_help() {
        return photo_help;
    }

    public void setPhoto_help(String photo_help) {
        this.photo_help = photo_help;
    }

    public int getIs_model_loaded() {
        return is_model_loaded;
    }

    public void setIs_model_loaded(int is_model_loaded) {
        this.is_model_loaded = is_model_loaded;
    }

    /**
     * NewPhotoBean fills photo_model from the photo type's photo_mode; none of these three fields
     * is carried in the parcel.
     */
    private String photo_model;
    private String photo_help;
    private int is_model_loaded;

    public String getSecondTargetName() {
        return secondTargetName;
    }

    public void setSecondTargetName(String secondTargetName) {
        this.secondTargetName = secondTargetName;
    }

    public String getSecondTargetValue() {
        return secondTargetValue;
    }

    public void setSecondTargetValue(String secondTargetValue) {
        this.secondTargetValue = secondTargetValue;
    }

    private String secondTargetName;
    private String secondTargetValue;

    public String getSgbw() {
        return sgbw;
    }

    public void setSgbw(String sgbw) {
        this.sgbw = sgbw;
    }

    public String getPsdw() {
        return psdw;
    }

    public void setPsdw(String psdw) {
        this.psdw = psdw;
    }

    public String getGcmc() {
        return gcmc;
    }

    public void setGcmc(String gcmc) {
        this.gcmc = gcmc;
    }

    public String getUploadStatus() {return uploadStatus;}

    public void setUploadStatus(String uploadStatus) {this.uploadStatus = uploadStatus;}
}
