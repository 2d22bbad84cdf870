/*
 * Holds an object's id, name and project id, and passes the id and name between Android components
 * as a Parcelable.
 */
package com.valdania.Shot.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoObjectBean implements Parcelable {
    private long object_id;
    private String object_name;
    /**
     * Not written to the parcel, so a bean rebuilt from one has projectId null.
     */
    private String projectId;

    public long getObject_id() {
        return object_id;
    }

    public void setObject_id(long object_id) {
        this.object_id = object_id;
    }

    public String getObject_name() {
        return object_name;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public static Creator<PhotoObjectBean> getCreator() {
        return CREATOR;
    }

    /**
     * Writes object_id then object_name; the Parcel constructor must read them in that same order,
     * or the values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(object_id);
        out.writeString(object_name);
    }

    /**
     * Android reads this field to rebuild beans; createFromParcel calls the protected Parcel
     * constructor.
     */
    public static final Creator<PhotoObjectBean> CREATOR = new Creator<PhotoObjectBean>() {
        @Override
        public PhotoObjectBean createFromParcel(Parcel in) {
            return new PhotoObjectBean(in);
        }

        @Override
        public PhotoObjectBean[] newArray(int size) {
            return new PhotoObjectBean[size];
        }
    };

    protected PhotoObjectBean(Parcel in) {
        object_id = in.readLong();
        object_name = in.readString();
    }

    public PhotoObjectBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
