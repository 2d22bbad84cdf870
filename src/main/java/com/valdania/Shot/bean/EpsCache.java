/*
 * Plain mutable holder for one eps entry: its row id, numeric eps_id, key, name and caption, plus
 * a linked ProjectHead that setProject stores by reference as passed.
 */
package com.valdania.Shot.bean;

public class EpsCache {
    private long _id;
    /**
     * An int here, while AlbumCache and EventCache hold eps_id as a String cut from album_value,
     * so matching them needs a conversion.
     */
    private int eps_id;
    private String eps_key;
    private String eps_name;
    private String eps_caption;
    
    private ProjectHead project;

    public int getEps_id() {
        return eps_id;
    }

    public void setEps_id(int eps_id) {
        this.eps_id = eps_id;
    }

    public String getEps_key() {
        return eps_key;
    }

    public void setEps_key(String eps_key) {
        this.eps_key = eps_key;
    }

    

    public String getEps_name() {
        return eps_name;
    }

    public void setEps_name(String eps_name) {
        this.eps_name = eps_name;
    }

    public String getEps_caption() {
        return eps_caption;
    }

    public void setEps_caption(String eps_caption) {
        this.eps_caption = eps_caption;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public ProjectHead getProject() {
        return project;
    }

    public void setProject(ProjectHead project) {
        this.project = project;
    }

}
