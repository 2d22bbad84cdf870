/*
 * Holds one project's values behind plain getters and setters with no logic or checks: ids, type,
 * name, caption, a user id and user name, pro_pwd, four GPS numbers and pro_combine.
 */
package com.valdania.Shot.bean;

public class ProjectBean {
    /**
     * _id and pro_id are separate fields, each 0 until set; nothing in this class ties one to the
     * other.
     */
    private long _id;
    private int pro_id;
    private int pro_type;
    private String pro_name;
    private String pro_caption;
    private int pro_userid;
    private String userName;
    private String pro_pwd;
    /**
     * The GPS fields are boxed Double, so they stay null until set, and unboxing a null one into a
     * primitive double throws NullPointerException.
     */
    private Double gpsX1;
    private Double gpsX2;
    private Double gpsY1;
    private Double gpsY2;
    private int pro_combine;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPro_pwd() {
        return pro_pwd;
    }

    public void setPro_pwd(String pro_pwd) {
        this.pro_pwd = pro_pwd;
    }

    /**
     * The getters and setters come in X1, Y1, X2, Y2 order, unlike the fields, which are declared
     * X1, X2, Y1, Y2; each accessor still reads or writes its own field.
     */
    public Double getGpsX1() {
        return gpsX1;
    }

    public void setGpsX1(Double gpsX1) {
        this.gpsX1 = gpsX1;
    }

    public Double getGpsY1() {
        return gpsY1;
    }

    public void setGpsY1(Double gpsY1) {
        this.gpsY1 = gpsY1;
    }

    public Double getGpsX2() {
        return gpsX2;
    }

    public void setGpsX2(Double gpsX2) {
        this.gpsX2 = gpsX2;
    }

    public Double getGpsY2() {
        return gpsY2;
    }

    public void setGpsY2(Double gpsY2) {
        this.gpsY2 = gpsY2;
    }

    public int getPro_combine() {
        return pro_combine;
    }

    public void setPro_combine(int pro_combine) {
        this.pro_combine = pro_combine;
    }
}
