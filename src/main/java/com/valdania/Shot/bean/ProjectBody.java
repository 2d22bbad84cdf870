/*
 * Groups five lists, for albums, codes, photo objects, relations and photo types, behind plain
 * getters and setters.
 */
package com.valdania.Shot.bean;

import java.util.List;

public class ProjectBody {

    /**
     * Every list starts null rather than empty until its setter runs, so code that loops over a
     * getter's result must handle null.
     */
    private List<AlbumCache> albums;
    private List<CodeCache> codes;
    private List<PhotoObjectBean> photoObjects;
    private List<RelationCache> relations;

    private List<PhotoTypeBean> phototypes;

    public List<AlbumCache> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumCache> albums) {
        this.albums = albums;
    }

    public List<CodeCache> getCodes() {
        return codes;
    }

    public void setCodes(List<CodeCache> codes) {
        this.codes = codes;
    }

    public List<RelationCache> getRelations() {
        return relations;
    }

    public void setRelations(List<RelationCache> relations) {
        this.relations = relations;
    }

    public List<PhotoTypeBean> getPhototypes() {
        return phototypes;
    }

    public List<PhotoObjectBean> getPhotoObjects() {
        return photoObjects;
    }

    public void setPhotoObjects(List<PhotoObjectBean> photoObjects) {
        this.photoObjects = photoObjects;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getPhototypes.
     */
    public void setPhototypes(List<PhotoTypeBean> phototypes) {
        this.phototypes = phototypes;
    }

}
