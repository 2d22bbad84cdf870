/*
 * A mutable record holding an int _id and ten String fields, each with a plain getter and setter
 * that store and return the value unchanged, with no validation, defaults or conversion. Unset
 * String fields stay null and _id stays 0; toString prints every field in declaration order.
 */
package com.valdania.model;

//信息表
public class InfoModel {

	/**
	 * Primitive, so it reads 0 rather than null until set_id is called.
	 */
	private int _id;

	private String infoid;

	private String infoTitle;

	private String allalbumid;

	private String albumcation;

	/**
	 * Both time values are kept as raw Strings; nothing here parses them or keeps the short and
	 * long forms consistent with each other.
	 */
	private String shenheshortTime;

	private String shenhelongTime;

	private String readflag;

	private String epsid;

	private String photoid;

	private String state;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getAllalbumid() {
		return allalbumid;
	}

	public void setAllalbumid(String allalbumid) {
		this.allalbumid = allalbumid;
	}

	public String getAlbumcation() {
		return albumcation;
	}

	public void setAlbumcation(String albumcation) {
		this.albumcation = albumcation;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public String getShenheshortTime() {
		return shenheshortTime;
	}

	public void setShenheshortTime(String shenheshortTime) {
		this.shenheshortTime = shenheshortTime;
	}

	public String getShenhelongTime() {
		return shenhelongTime;
	}

	public void setShenhelongTime(String shenhelongTime) {
		this.shenhelongTime = shenhelongTime;
	}

	public String getReadflag() {
		return readflag;
	}

	public void setReadflag(String readflag) {
		this.readflag = readflag;
	}

	public String getEpsid() {
		return epsid;
	}

	public void setEpsid(String epsid) {
		this.epsid = epsid;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * String concatenation prints unset fields as the literal text null, so an unset field looks
	 * the same as one set to that text.
	 */
	@Override
	public String toString() {
		return "InfoModel [_id=" + _id + ", infoid=" + infoid + ", infoTitle="
				+ infoTitle + ", allalbumid=" + allalbumid + ", albumcation="
				+ albumcation + ", shenheshortTime=" + shenheshortTime
				+ ", shenhelongTime=" + shenhelongTime + ", readflag="
				+ readflag + ", epsid=" + epsid + ", photoid=" + photoid
				+ ", state=" + state + "]";
	}

}
