/*
 * Records an event raised from an album and keeps it Java-serializable. The AlbumCache constructor
 * copies that album's descriptive fields, prefixes the caption with the current date, stamps
 * created_time and sets status to 0. dealAlbums then splits album_value into eps_id, project_id
 * and up to three album ids by position. It stores the segment count as album_level, which is
 * counted differently from AlbumCache, where the level is the segment count minus three.
 */
package com.valdania.Shot.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventCache implements Serializable {
    private long _id;
    /** 施工照片的文件夹id  */
    private String album_value;
    
    private String album_caption;
    private String album_request;
    private String album_number;
    private String album_name;
    private String album_remarks;
    private String album_target;
    
    private String album_photo_type;
    private boolean album_is_total_control;
    
    private String album_namedrules;
    private String album_namedname;
    
    private String planid;
    private String eps_id;
    private String project_id;
    
    /**
     * Milliseconds since the epoch; stays 0 for objects made with the no-arg constructor until it
     * is set.
     */
    private long created_time = 0;
    private int status = 0;
    private String sgbw;

    /**
     * first_album_id, second_album_id and third_album_id hold the third, fourth and fifth segments
     * of album_value after dealAlbums; segments past the fifth are not stored.
     */
    private String first_album_id;
    private String second_album_id;
    private String third_album_id;
    
    /**
     * Total segment count, so "12.34.56" gives 3 here but 0 in AlbumCache.
     */
    private int album_level;

    /**
     * Leaves every field at its default: created_time and status at 0, and all strings null.
     */
    public EventCache() {
        
    }
    
    /**
     * album_is_total_control, _id, planid, sgbw, album_level and the three album ids are not
     * copied and keep their defaults; only dealAlbums fills the split ids and the level.
     */
    public EventCache(AlbumCache ac) {
        // One timestamp feeds both the caption prefix and created_time, so the two agree.
        long curTime = System.currentTimeMillis();

        album_value = ac.getAlbum_value();
        // Formats the date as eight digits with no separators in the default time zone. The date
        // is joined to the caption without a space, and a null caption becomes the text "null"
        // after the date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        album_caption = sdf.format(new Date(curTime))+ ac.getAlbum_caption();
        album_request = ac.getAlbum_request();
        album_number = ac.getAlbum_number();
        album_name = ac.getAlbum_name();
        album_remarks = ac.getAlbum_remarks();
        album_target = ac.getAlbum_target();
        album_photo_type = ac.getAlbum_photo_type();
        album_namedrules = ac.getAlbum_namedrules();
        album_namedname = ac.getAlbum_namedname();
        eps_id = ac.getEps_id();
        project_id = ac.getProject_id();
        created_time = curTime;
        status = 0;

    }
    
    
    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getEps_id() {
        return eps_id;
    }

    public void setEps_id(String eps_id) {
        this.eps_id = eps_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getFirst_album_id() {
        return first_album_id;
    }

    public void setFirst_album_id(String first_album_id) {
        this.first_album_id = first_album_id;
    }

    public String getSecond_album_id() {
        return second_album_id;
    }

    public void setSecond_album_id(String second_album_id) {
        this.second_album_id = second_album_id;
    }

    public String getThird_album_id() {
        return third_album_id;
    }

    public void setThird_album_id(String third_album_id) {
        this.third_album_id = third_album_id;
    }

    public String getAlbum_value() {
        return album_value;
    }

    public void setAlbum_value(String album_value) {
        this.album_value = album_value;
    }

    public String getAlbum_caption() {
        return album_caption;
    }

    public void setAlbum_caption(String album_caption) {
        this.album_caption = album_caption;
    }

    public String getAlbum_request() {
        return album_request;
    }

    public void setAlbum_request(String album_request) {
        this.album_request = album_request;
    }

    public String getAlbum_number() {
        return album_number;
    }

    public void setAlbum_number(String album_number) {
        this.album_number = album_number;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getAlbum_remarks() {
        return album_remarks;
    }

    public void setAlbum_remarks(String album_remarks) {
        this.album_remarks = album_remarks;
    }

    public String getAlbum_target() {
        return album_target;
    }

    public void setAlbum_target(String album_target) {
        this.album_target = album_target;
    }

    public String getAlbum_photo_type() {
        return album_photo_type;
    }

    public void setAlbum_photo_type(String album_photo_type) {
        this.album_photo_type = album_photo_type;
    }

    public boolean isAlbum_is_total_control() {
        return album_is_total_control;
    }

    public void setAlbum_is_total_control(boolean album_is_total_control) {
        this.album_is_total_control = album_is_total_control;
    }

    public String getAlbum_namedrules() {
        return album_namedrules;
    }

    public void setAlbum_namedrules(String album_namedrules) {
        this.album_namedrules = album_namedrules;
    }

    public String getAlbum_namedname() {
        return album_namedname;
    }

    public void setAlbum_namedname(String album_namedname) {
        this.album_namedname = album_namedname;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getAlbum_level() {
        return album_level;
    }

    public void setAlbum_level(int album_level) {
        this.album_level = album_level;
    }

    public static List<EventCache> dealAlbums(List<EventCache> albumCaches) {
        for (EventCache ac : albumCaches) {

            // The dot is escaped because split takes a regular expression, and trailing empty
            // segments are dropped before the count is taken. A null album_value throws a
            // NullPointerException here.
            String[] path = ac.getAlbum_value().split("\\.");
            if (path.length > 0) {
                ac.setEps_id(path[0]);
            }
            if (path.length > 1) {
                ac.setProject_id(path[1]);
            }
            if (path.length > 2) {
                ac.setFirst_album_id(path[2]);
            }
            if (path.length > 3) {
                ac.setSecond_album_id(path[3]);
            }
            if (path.length > 4) {
                ac.setThird_album_id(path[4]);
            }

            //获得总共深度作为等级
            ac.setAlbum_level(path.length);
        }
        return albumCaches;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSgbw() {
        return sgbw;
    }

    public void setSgbw(String sgbw) {
        this.sgbw = sgbw;
    }

    

}
