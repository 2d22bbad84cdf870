/*
 * Holds one project record: its database key, the task it belongs to, the project's id, type,
 * name, caption, user, password, merge version and GPS text, a creation time and a status, plus
 * the current-project flag, the remaining to-do count and a selection flag. Every field is read
 * and written through its own getter and setter, with no checks or derived values. The constructor
 * gives each new object the current time and status 0, so a record filled in from elsewhere keeps
 * that time until setCreatedTimeStamp replaces it.
 */
package com.valdania.Shot.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 工程实体接口初始化
 */
public class ProjectHead implements Parcelable {

    /**
     * Local primary key, kept as a long and separate from pro_id; set_id and get_id are its only
     * accessors.
     */
    private long _id;// 数据库主键id

    private int eps_id;// 任务id

    private String eps_name;// 任务名称

    private int pro_id;// 工程id

    private int pro_type;// 工程类型

    private String pro_name;// 工程名称

    private String pro_caption;// 工程描述

    private int pro_userid;// 相应用户id

    private String pro_pwd;// 密码

    private int pro_combine;// 工程合并版本号

    private String pro_gps;// gps

    private long createdTimeStamp;// 创建时间

    private int status;// 工程状态

    /**
     * Read through isCurrentPro() and written through setCurrentPro(), so the accessors drop the
     * field's "is" prefix only on the setter side.
     */
    private boolean isCurrentPro;// 是否是当期啊工程

    private int todoCount;// 剩余代办任务

    /**
     * Selection flag, false on a new object; it is independent of status and isCurrentPro, so
     * toggling it changes nothing else.
     */
    private boolean check;// 用于是否选中

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Fills createdTimeStamp with System.currentTimeMillis() at the moment of construction, in
     * milliseconds since the epoch; status 0 is written explicitly although an int field would
     * already start at 0.
     */
    public ProjectHead() {
        this.createdTimeStamp = System.currentTimeMillis();
        this.status = 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPro_id() {
        return pro_id;
    }

    public void setPro_id(int pro_id) {
        this.pro_id = pro_id;
    }

    public int getPro_type() {
        return pro_type;
    }

    public void setPro_type(int pro_type) {
        this.pro_type = pro_type;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_caption() {
        return pro_caption;
    }

    public void setPro_caption(String pro_caption) {
        this.pro_caption = pro_caption;
    }

    public int getPro_userid() {
        return pro_userid;
    }

    public void setPro_userid(int pro_userid) {
        this.pro_userid = pro_userid;
    }

    public String getPro_pwd() {
        return pro_pwd;
    }

    public void setPro_pwd(String pro_pwd) {
        this.pro_pwd = pro_pwd;
    }

    public int getPro_combine() {
        return pro_combine;
    }

    public void setPro_combine(int pro_combine) {
        this.pro_combine = pro_combine;
    }

    public String getPro_gps() {
        return pro_gps;
    }

    public void setPro_gps(String pro_gps) {
        this.pro_gps = pro_gps;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getCreatedTimeStamp() {
        return createdTimeStamp;
    }

    /**
     * Overwrites the constructor's timestamp, which is how a record built for existing data should
     * get its real creation time.
     */
    public void setCreatedTimeStamp(long createdTimeStamp) {
        this.createdTimeStamp = createdTimeStamp;
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
    }

    public boolean isCurrentPro() {
        return isCurrentPro;
    }

    public void setCurrentPro(boolean isCurrentPro) {
        this.isCurrentPro = isCurrentPro;
    }

    public int getTodoCount() {
        return todoCount;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }

    public int getEps_id() {
        return eps_id;
    }

    public void setEps_id(int eps_id) {
        this.eps_id = eps_id;
    }

    public String getEps_name() {
        return eps_name;
    }

    public void setEps_name(String eps_name) {
        this.eps_name = eps_name;
    }

    /**
     * Joins every field into one line in declaration order; null strings appear as the text "null"
     * instead of throwing.
     */
    @Override
    public String toString() {
        return "ProjectHead [_id=" + _id + ", eps_id=" + eps_id
                + ", eps_name=" + eps_name + ", pro_id=" + pro_id
                + ", pro_type=" + pro_type + ", pro_name=" + pro_name
                + ", pro_caption=" + pro_caption + ", pro_userid=" + pro_userid
                + ", pro_pwd=" + pro_pwd + ", pro_combine=" + pro_combine
                + ", pro_gps=" + pro_gps + ", createdTimeStamp="
                + createdTimeStamp + ", status=" + status + ", isCurrentPro="
                + isCurrentPro + ", todoCount=" + todoCount + ", check="
                + check + "]";
    }

}
