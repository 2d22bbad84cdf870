/*
 * Holds one user's values as plain fields behind getters and setters; nothing is checked, so unset
 * strings stay null and unset numbers stay 0.
 */
package com.valdania.Shot.bean;

/**
 * The registered user of this device: one row of the user table.
 */
public class UserBean {
    /**
     * Has a setter but no getter, so this class never reads it back.
     */
    private long _id;
    private int userId;
    private String userName;
    private String devNo;

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDevNo() {
        return devNo;
    }

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }
}
