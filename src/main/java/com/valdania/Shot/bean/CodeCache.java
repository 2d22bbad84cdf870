/*
 * Holds one code entry and derives its place in a code tree from a dot-separated code_value.
 * dealCodes stamps every entry with a given proId. It takes the last segment as code_id, the
 * segment before it as up_code_id, and the segment count minus one as code_level. has_child and
 * the remaining fields change only through setters. Unlike AlbumCache and EventCache, this class
 * does not implement Serializable.
 */
package com.valdania.Shot.bean;

import java.util.List;

public class CodeCache {
    private long _id;

    private int code_type;
    private int code_item;
    
    /** 子代码的父代码,需要通过code_value解析而来 */
    private String up_code_id;
    /**
     * The last dot-separated segment of code_value once dealCodes has run.
     */
    private String code_id;
    private String code_caption;
    
    private String code_starttime;
    private String code_finishtime;
    private int code_remindday;
    private String code_value;
    private int code_eventtype;
    private int photo_video_type;
    
    /**
     * Segment count minus one: "3" gives 0, "3.7.9" gives 2.
     */
    private int code_level;
    /**
     * Defaults to false; dealCodes does not compute it.
     */
    private boolean has_child = false;
    
    /** 所属项目或者专业的id */
    private int proId;
    
    
    public String getCode_id() {
        return code_id;
    }
    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }
    public int getCode_level() {
        return code_level;
    }
    public void setCode_level(int code_level) {
        this.code_level = code_level;
    }
    public boolean isHas_child() {
        return has_child;
    }
    public void setHas_child(boolean has_child) {
        this.has_child = has_child;
    }
    
    
    public String getUp_code_id() {
        return up_code_id;
    }
    public void setUp_code_id(String up_code_id) {
        this.up_code_id = up_code_id;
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
    public String getCode_caption() {
        return code_caption;
    }
    public void setCode_caption(String code_caption) {
        this.code_caption = code_caption;
    }
    public int getCode_remindday() {
        return code_remindday;
    }
    public void setCode_remindday(int code_remindday) {
        this.code_remindday = code_remindday;
    }
    public String getCode_starttime() {
        return code_starttime;
    }
    public void setCode_starttime(String code_starttime) {
        this.code_starttime = code_starttime;
    }
    public String getCode_finishtime() {
        return code_finishtime;
    }
    public void setCode_finishtime(String code_finishtime) {
        this.code_finishtime = code_finishtime;
    }
    public int getCode_eventtype() {
        return code_eventtype;
    }
    public void setCode_eventtype(int code_eventtype) {
        this.code_eventtype = code_eventtype;
    }
    public int getPhoto_video_type() {
        return photo_video_type;
    }
    public void setPhoto_video_type(int photo_video_type) {
        this.photo_video_type = photo_video_type;
    }
    public long get_id() {
        return _id;
    }
    public void set_id(long _id) {
        this._id = _id;
    }
    
    /**
     * Updates each element in place and returns the same list. For "3.7.9" with proId 5 it sets
     * proId 5, code_id "9", up_code_id "7" and code_level 2. A null code_value makes split throw a
     * NullPointerException.
     */
    public static List<CodeCache> dealCodes(List<CodeCache> codeCaches, int proId) {
        for (CodeCache ccache : codeCaches) {
            ccache.setProId(proId);
            String[] path = ccache.getCode_value().split("\\.");
            // split uses a regular expression, hence the escaped dot; a one-segment value such as
            // "3" becomes its own code_id.
            ccache.setCode_id(path[path.length - 1]);
            //除非这个代码是第一级代码，否则都应该至少有两级
            if (path.length > 1) {
                // A single-segment code has no parent, so up_code_id keeps its previous value,
                // which is null on a new object.
                ccache.setUp_code_id(path[path.length - 2]);
            }
            //代码目录是从1开始的，根目录是0；
            ccache.setCode_level(path.length - 1);
        }
        return codeCaches;
     }
    public int getProId() {
        return proId;
    }
    public void setProId(int proId) {
        this.proId = proId;
    }
    
    
}
