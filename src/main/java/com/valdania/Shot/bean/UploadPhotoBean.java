/*
 * Holds one photo upload task: its database key, the photo's identity and name, who took it and
 * when, a retake flag, a remark, references into the project tree and to an event, a photo type
 * and group time, a plane type, a code value and type, the event's time, linked types, event type
 * and caption, and the local file path. The class has only getters and setters, with no checks, so
 * every field stays null or 0 until it is set. xtime is the only field given an explicit start
 * value.
 */
package com.valdania.Shot.bean;

/**
 * 上传照片任务实体
 */
public class UploadPhotoBean {


    private long _id;// 数据库表主键id

    private int photoObject_id;// 3D模型类型

    private String photo_id;// 照片编号

    private String photo_Name;// 相片名称

    private String human;

    /**
     * Starts at 0, the same as the int default, and stays 0 until setXtime runs.
     */
    private long xtime = 0;

    /**重拍状态0 未重拍状态 1重拍状态*/
    private String retake;

    private String remark;

    /**
     * The project-tree reference is split into an int project id and a String album id, so the two
     * halves are compared and stored differently.
     */
    private int t_projectTree_id_pro;

    private String t_projectTree_id_album;

    private String t_photo_event_id;

    private int t_photo_type_id;

    private String photo_group_time;

    /**
     * retake is stored as text, so callers must compare it with the strings "0" and "1", not with
     * ints.
     */
    public String getRetake() {
        return retake;
    }

    public void setRetake(String retake) {
        this.retake = retake;
    }

    /**
     * Reads planeid, which is declared after these accessors; Java allows a method to use a field
     * declared later in the class.
     */
    public String getPlaneid() {
        return planeid;
    }

    public void setPlaneid(String planeid) {
        this.planeid = planeid;
    }

    private String planeid;//平面图类型



    public int getPhotoObject_id() {
        return photoObject_id;
    }

    public void setPhotoObject_id(int photoObject_id) {
        this.photoObject_id = photoObject_id;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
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

    public String getPhoto_group_time() {
        return photo_group_time;
    }

    public void setPhoto_group_time(String photo_group_time) {
        this.photo_group_time = photo_group_time;
    }

    public int getT_photo_type_id() {
        return t_photo_type_id;
    }

    public void setT_photo_type_id(int t_photo_type_id) {
        this.t_photo_type_id = t_photo_type_id;
    }

    public String getT_photo_event_id() {
        return t_photo_event_id;
    }

    public void setT_photo_event_id(String t_photo_event_id) {
        this.t_photo_event_id = t_photo_event_id;
    }
    private String code_value;// 标识值

    /**
     * Held as a String here, while RelationCache keeps its code_type as an int, so values passed
     * between the two need converting.
     */
    private String code_type;// 媒体类型:1-照片 2-视频 3-声音记录

    private long eventcreatedtime;// 事件创建时间

    /**
     * The association codes are kept as one String, not as an int, so several codes or textual
     * codes fit in it.
     */
    private String t_Phototypes;// 事件属性信息： 照片关联类型（98：关联设备；99：关联事件；100：关联影像；101关联设备）

    private int Eventtype;// 事件：101：常规巡视；102：专项巡视；103：例行巡视；104：熄灯巡视；105：\"故障巡视\"

    private String Caption;// 描述

    private String photoPath; // 照片路径

    public String getCode_value() {
        return code_value;
    }

    public void setCode_value(String code_value) {
        this.code_value = code_value;
    }

    public String getCode_type() {
        return code_type;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    /**
     * Event creation time as a long, 0 until set; xtime is kept separately.
     */
    public long getEventcreatedtime() {
        return eventcreatedtime;
    }

    public void setEventcreatedtime(long eventcreatedtime) {
        this.eventcreatedtime = eventcreatedtime;
    }

    public String getT_Phototypes() {
        return t_Phototypes;
    }

    public void setT_Phototypes(String t_Phototypes) {
        this.t_Phototypes = t_Phototypes;
    }

    public int getEventtype() {
        return Eventtype;
    }

    /**
     * The parameter is lowercase, so the bare Eventtype refers to the field; if the parameter were
     * renamed to Eventtype, this line would assign the parameter to itself and the field would
     * never change.
     */
    public void setEventtype(int eventtype) {
        Eventtype = eventtype;
    }

    public String getCaption() {
        return Caption;
    }

    /**
     * Same pattern as setEventtype: the lowercase parameter keeps the unqualified Caption pointing
     * at the field.
     */
    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

}
