/*
 * Plain mutable holder for one cached relation: a long key, an album value and a code made of
 * type, item and value. There is no logic, so each field stays null or 0 until its setter runs.
 */
package com.valdania.Shot.bean;

public class RelationCache {

    private long _id;

    private String album_value;

    /**
     * The code type and item are ints here, unlike UploadPhotoBean, where code_type is a String.
     */
    private int code_type;

    private int code_item;

    private String code_value;

    public String getAlbum_value() {
        return album_value;
    }

    public void setAlbum_value(String album_value) {
        this.album_value = album_value;
    }

    public int getCode_type() {
        return code_type;
    }

    public void setCode_type(int code_type) {
        this.code_type = code_type;
    }

    public int getCode_item() {
        return code_item;
    }

    public void setCode_item(int code_item) {
        this.code_item = code_item;
    }

    public String getCode_value() {
        return code_value;
    }

    public void setCode_value(String code_value) {
        this.code_value = code_value;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

}
