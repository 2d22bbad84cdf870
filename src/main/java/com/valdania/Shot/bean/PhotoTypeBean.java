/*
 * Describes a photo type, with its value, target, request, naming name and rule, description, mode
 * and help text. It also carries shot details such as project, event, user, date, path, longitude
 * and latitude, plus upload, status and model-loaded flags. It moves between Android components as
 * a Parcelable, whose Parcel constructor reads values in the order writeToParcel writes them.
 * dealPhotoTypes walks a list of albums, splits each album's dotted photo-type list into ids,
 * loads those types through PhotoTypeDbHelper, stamps each with the album's project and saves it
 * back.
 */
package com.valdania.Shot.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valdania.Shot.db.PhotoTypeDbHelper;

import java.util.List;

public class PhotoTypeBean implements Parcelable {
    private long _id;

    private int photo_type_value;
    private int photo_type_target;
    private String photo_type_request;
    private String photo_type_namedname;
    private String photo_type_namedrule;
    private String photo_type_description;
    private String photo_type_name;
    private String code_value;
    private String photo_mode;
    private String photo_help;
    private int photo_type;
    /**
     * Starts null; reached through getPhoto_path and setPhoto_path, whose names differ from the
     * field in letter case.
     */
    private String photo_Path = null;
    private String projectName;
    private String shotName;
    private String eventName;
    private String userName;//姓名
    /**
     * Stays 0 until setShotDate runs; parcelled as a long.
     */
    private long shotDate = 0;
    private String comment;
    private String projectId;
    private String albumId;

    private double longitude;//经度
    private double latitude;//纬度

    /**
     * Parcelled as an int, 1 for true and 0 for false; a new bean starts unselected.
     */
    private boolean uploadSelected=false;

    private int status = 0;
    /**
     * zdystatus and upload are not carried in the parcel, so a rebuilt bean has 0 in both.
     */
    private int zdystatus;
    private int upload;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public int getZdystatus() {
        return zdystatus;
    }

    public void setZdystatus(int zdystatus) {
        this.zdystatus = zdystatus;
    }

    public int getPhoto_type_value() {
        return photo_type_value;
    }

    public void setPhoto_type_value(int photo_type_value) {
        this.photo_type_value = photo_type_value;
    }

    public int getPhoto_type_target() {
        return photo_type_target;
    }

    public void setPhoto_type_target(int photo_type_target) {
        this.photo_type_target = photo_type_target;
    }

    public String getPhoto_type_request() {
        return photo_type_request;
    }

    public void setPhoto_type_request(String photo_type_request) {
        this.photo_type_request = photo_type_request;
    }

    public String getPhoto_type_namedname() {
        return photo_type_namedname;
    }

    public void setPhoto_type_namedname(String photo_type_namedname) {
        this.photo_type_namedname = photo_type_namedname;
    }

    public String getPhoto_type_namedrule() {
        return photo_type_namedrule;
    }

    public void setPhoto_type_namedrule(String photo_type_namedrule) {
        this.photo_type_namedrule = photo_type_namedrule;
    }

    public String getPhoto_type_description() {
        return photo_type_description;
    }

    public void setPhoto_type_description(String photo_type_description) {
        this.photo_type_description = photo_type_description;
    }

    public String getPhoto_type_name() {
        return photo_type_name;
    }

    public void setPhoto_type_name(String photo_type_name) {
        this.photo_type_name = photo_type_name;
    }

    public String getCode_value() {
        return code_value;
    }

    public void setCode_value(String code_value) {
        this.code_value = code_value;
    }

    public String getPhoto_mode() {
        return photo_mode;
    }

    public void setPhoto_mode(String photo_mode) {
        this.photo_mode = photo_mode;
    }

    public String getPhoto_help() {
        return photo_help;
    }

    public void setPhoto_help(String photo_help) {
        this.photo_help = photo_help;
    }

    public int getPhoto_type() {
        return photo_type;
    }

    public void setPhoto_type(int photo_type) {
        this.photo_type = photo_type;
    }

    public String getPhoto_path() {
        return photo_Path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_Path = photo_path;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getShotName() {
        return shotName;
    }

    public void setShotName(String shotName) {
        this.shotName = shotName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getShotDate() {
        return shotDate;
    }

    public void setShotDate(long shotDate) {
        this.shotDate = shotDate;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns the CREATOR field itself.
     */
    public static Creator<PhotoTypeBean> getCreator() {
        return CREATOR;
    }

    /**
     * Leaves status and shotDate at 0, uploadSelected false and every object field, including
     * photo_Path, null.
     */
    public PhotoTypeBean() {

    }

    /**
     * Reads in the same order as writeToParcel; a Parcel holds values without names, so adding or
     * moving a field on one side only shifts every later value. comment, projectId, albumId,
     * zdystatus, upload and is_model_loaded are not read, so they come back as null or 0.
     */
    protected PhotoTypeBean(Parcel in) {
        _id = in.readLong();
        photo_type_value = in.readInt();
        photo_type_target = in.readInt();
        photo_type_request = in.readString();
        photo_type_namedname = in.readString();
        photo_type_namedrule = in.readString();
        photo_type_description = in.readString();
        photo_type_name = in.readString();
        code_value = in.readString();
        photo_mode = in.readString();
        photo_help = in.readString();
        photo_type = in.readInt();
        photo_Path = in.readString();
        projectName = in.readString();
        shotName = in.readString();
        eventName = in.readString();
        userName = in.readString();
        shotDate = in.readLong();
        longitude = in.readDouble();
        latitude = in.readDouble();
        // Only 1 gives true; any other int gives false.
        uploadSelected=(in.readInt() == 1 ?true:false) ;
        status = in.readInt();
    }

    /**
     * Writes exactly the fields the Parcel constructor reads, in the same order; flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(_id);
        out.writeInt(photo_type_value);
        out.writeInt(photo_type_target);
        out.writeString(photo_type_request);
        out.writeString(photo_type_namedname);
        out.writeString(photo_type_namedrule);
        out.writeString(photo_type_description);
        out.writeString(photo_type_name);
        out.writeString(code_value);
        out.writeString(photo_mode);
        out.writeString(photo_help);
        out.writeInt(photo_type);
        out.writeString(photo_Path);
        out.writeString(projectName);
        out.writeString(shotName);
        out.writeString(eventName);
        out.writeString(userName);
        out.writeLong(shotDate);
        out.writeDouble(longitude);
        out.writeDouble(latitude);
        out.writeInt((uploadSelected?1:0));
        out.writeInt(status);
    }

    /**
     * Android reads this public static field to rebuild PhotoTypeBean objects; createFromParcel
     * uses the protected Parcel constructor.
     */
    public static final Creator<PhotoTypeBean> CREATOR = new Creator<PhotoTypeBean>() {
        @Override
        public PhotoTypeBean createFromParcel(Parcel in) {
            return new PhotoTypeBean(in);
        }

        @Override
        public PhotoTypeBean[] newArray(int size) {
            return new PhotoTypeBean[size];
        }
    };

    /**
     * 0 means the flattened bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isUploadSelected() {
        return uploadSelected;
    }

    public void setUploadSelected(boolean uploadSelected) {
        this.uploadSelected = uploadSelected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Returns true whenever the loop completes, and an empty album list leaves the database
     * untouched. Exceptions from the helpers are not caught here and reach the caller.
     */
    public static boolean dealPhotoTypes(List<AlbumCache> albumCacheList, Context context){
        PhotoTypeDbHelper photoTypeDbHelper = new PhotoTypeDbHelper(context);
        for (AlbumCache albumCache : albumCacheList ){
            // Albums whose photo-type text is null or empty are skipped, so no empty id list
            // reaches the query.
            if ( albumCache.getAlbum_photo_type() == null
                    || albumCache.getAlbum_photo_type().equals(""))
                continue;
            // The dot is escaped because split takes a regular expression in which a bare dot
            // matches any character; e.g. "3.7.12" gives the ids "3", "7" and "12".
            String [] photoTypesId = albumCache.getAlbum_photo_type().split("\\.");
            List<PhotoTypeBean> typeBeanList = photoTypeDbHelper.queryPhotoTypesByIds(photoTypesId);
            // If the same type id appears in several albums, each album's pass sets projectId on
            // it and calls updatePhotoType again, so the later album's pass runs last.
            for ( PhotoTypeBean photoTypeBean : typeBeanList ){
                photoTypeBean.setProjectId(albumCache.getProject_id());
                photoTypeBean.setAlbumId(albumCache.getAlbum_photo_type());
                photoTypeDbHelper.updatePhotoType(photoTypeBean);
            }
        }
        return true;
    }

    public int getIs_model_loaded() {
        return is_model_loaded;
    }

    public void setIs_model_loaded(int is_model_loaded) {
        this.is_model_loaded = is_model_loaded;
    }

    /**
     * Not carried in the parcel, so a rebuilt bean has 0 here.
     */
    private int is_model_loaded;

}
