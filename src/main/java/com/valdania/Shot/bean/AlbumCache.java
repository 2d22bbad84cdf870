package com.valdania.Shot.bean;

import java.io.Serializable;
import java.util.List;

public class AlbumCache implements Serializable {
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
    
    private String eps_id;
    private String project_id;
    
    /**
     * Milliseconds since the epoch; dealAlbums overwrites it with the time each entry is
     * processed.
     */
    private long createdTime;
    /**
     * delstatus, upload and zdystatus are plain ints that start at 0 and change only through their
     * setters; toString leaves all three out.
     */
    private int delstatus;
    private int upload;
    private int zdystatus;


    public int getDelstatus() {
        return delstatus;
    }

    public void setDelstatus(int delstatus) {
        this.delstatus = delstatus;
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

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /** 通过分割album_value得到 */
    private String album_id;
    private int album_level;
    /**
     * Defaults to false and changes only through setHasChild; dealAlbums does not work out whether
     * an album has children.
     */
    private boolean has_child = false;
    /**
     * Set by dealAlbums to either the second-to-last segment of album_value or "00" when there is
     * no parent album segment.
     */
    private String up_album_id;

    private boolean expandSelected = false;
    private String project_name;
    private String eps_name;
    /** 需要处理的事件 */
    private int todoCount;
    private boolean expanded;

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

    public String getAlbum_id() {
        return album_id;
    }

    /**
     * Whatever is passed is stored as album_id; dealAlbums passes the last segment of album_value.
     */
    public void setAlbum_id(String first_album_id) {
        this.album_id = first_album_id;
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

    public static List<AlbumCache> dealAlbums(List<AlbumCache> albumCaches) {
        for (AlbumCache ac : albumCaches) {
            // Each entry calls currentTimeMillis on its own, so entries in one list can get
            // slightly different times.
            ac.setCreatedTime(System.currentTimeMillis());

            // split takes a regular expression, so the dot is escaped; String.split also drops
            // trailing empty strings, so "12.34." gives two segments, not three.
            String[] path = ac.getAlbum_value().split("\\.");
            // Guards the fixed positions, so a short value such as "12" only sets eps_id and
            // leaves project_id unchanged.
            if (path.length > 0) {
                ac.setEps_id(path[0]);
            }
            if (path.length > 1) {
                ac.setProject_id(path[1]);
            }
            //最后一个作为当前的id
            ac.setAlbum_id(path[path.length - 1]);
            //如果大于3，那么说明有二级节点，上级相册id就是album_value 相册的倒数第二个
            if (path.length > 3) {
                // With four or more segments, the one before the last names the parent album.
                ac.setUp_album_id(path[path.length - 2]);
            } else {
                // Three segments or fewer means no parent album, marked by the literal "00".
                ac.setUp_album_id("00");
            }
            //获得当前的深度作为等级
            ac.setAlbum_level(path.length - 3);
        }
        return albumCaches;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getEps_name() {
        return eps_name;
    }

    public void setEps_name(String eps_name) {
        this.eps_name = eps_name;
    }

    public int getTodoCount() {
        return todoCount;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }

    public boolean isExpandSelected() {
        return expandSelected;
    }

    public void setExpandSelected(boolean expandSelected) {
        this.expandSelected = expandSelected;
    }

    public String getUp_album_id() {
        return up_album_id;
    }

    public void setUp_album_id(String up_album_id) {
        this.up_album_id = up_album_id;
    }

    public boolean isHasChild() {
        return has_child;
    }

    public void setHasChild(boolean hasChild) {
        this.has_child = hasChild;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public String toString() {
        // Lists every field except delstatus, upload and zdystatus.
        return "AlbumCache [_id=" + _id + ", album_value=" + album_value
                + ", album_caption=" + album_caption + ", album_request="
                + album_request + ", album_number=" + album_number
                + ", album_name=" + album_name + ", album_remarks="
                + album_remarks + ", album_target=" + album_target
                + ", album_photo_type=" + album_photo_type
                + ", album_is_total_control=" + album_is_total_control
                + ", album_namedrules=" + album_namedrules
                + ", album_namedname=" + album_namedname + ", eps_id=" + eps_id
                + ", project_id=" + project_id + ", createdTime=" + createdTime
                + ", expandSelected=" + expandSelected + ", album_id="
                + album_id + ", album_level=" + album_level + ", has_child="
                + has_child + ", up_album_id=" + up_album_id + ", expanded="
                + expanded + ", project_name=" + project_name + ", eps_name="
                + eps_name + ", todoCount=" + todoCount + "]";
    }
}
