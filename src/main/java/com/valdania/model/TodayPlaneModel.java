/*
 * A mutable record holding an int _id and nineteen String fields, each read and written through a
 * plain getter and setter with no checks or conversion. Fields left unset stay null and _id stays
 * 0. toString lists all twenty fields, but puts planeid after readflag instead of in declaration
 * order, so log lines do not follow the field list.
 */
package com.valdania.model;

public class TodayPlaneModel {

	/**
	 * Primitive, so it defaults to 0 rather than null before set_id is called.
	 */
	private int _id;

	private String planeid;

	private String epsid;

	private String allalbumid;

	private String albumcation;

	private String planthingsname;

	private String gongzuo;

	private String people;

	/**
	 * Free text; no phone format is enforced on set.
	 */
	private String phone;

	private String workpeople;

	/**
	 * Start and end each come as a short and a long String; nothing here parses them, keeps each
	 * pair in step or checks that the end follows the start.
	 */
	private String startshortTime;

	private String startlongTime;

	private String endshortTime;

	private String endlongTime;

	private String remark;

	/**
	 * Held as a String, so callers must parse it themselves; no numeric check happens when it is
	 * set.
	 */
	private String num; 
	
	private String readflag;

	/**
	 * other1 to other4 have no meaning fixed by this class; they are stored, returned and printed
	 * exactly like the other fields.
	 */
	private String other1;

	private String other2;

	private String other3;

	private String other4;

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

	public String getPlanthingsname() {
		return planthingsname;
	}

	public void setPlanthingsname(String planthingsname) {
		this.planthingsname = planthingsname;
	}

	public String getGongzuo() {
		return gongzuo;
	}

	public void setGongzuo(String gongzuo) {
		this.gongzuo = gongzuo;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWorkpeople() {
		return workpeople;
	}

	public void setWorkpeople(String workpeople) {
		this.workpeople = workpeople;
	}

	public String getStartshortTime() {
		return startshortTime;
	}

	public void setStartshortTime(String startshortTime) {
		this.startshortTime = startshortTime;
	}

	public String getEndshortTime() {
		return endshortTime;
	}

	public void setEndshortTime(String endshortTime) {
		this.endshortTime = endshortTime;
	}

	public String getEndlongTime() {
		return endlongTime;
	}

	public void setEndlongTime(String endlongTime) {
		this.endlongTime = endlongTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStartlongTime() {
		return startlongTime;
	}

	public void setStartlongTime(String startlongTime) {
		this.startlongTime = startlongTime;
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

	public String getPlaneid() {
		return planeid;
	}

	public void setPlaneid(String planeid) {
		this.planeid = planeid;
	}

	public String getOther1() {
		return other1;
	}

	public void setOther1(String other1) {
		this.other1 = other1;
	}

	public String getOther2() {
		return other2;
	}

	public void setOther2(String other2) {
		this.other2 = other2;
	}

	public String getOther3() {
		return other3;
	}

	public void setOther3(String other3) {
		this.other3 = other3;
	}

	public String getOther4() {
		return other4;
	}

	public void setOther4(String other4) {
		this.other4 = other4;
	}

	/**
	 * Concatenation prints null fields as the word null, so an unset field cannot be told apart
	 * from one holding that text.
	 */
	@Override
	public String toString() {
		return "TodayPlaneModel [_id=" + _id + ", epsid=" + epsid
				+ ", allalbumid=" + allalbumid + ", albumcation=" + albumcation
				+ ", planthingsname=" + planthingsname + ", gongzuo=" + gongzuo
				+ ", people=" + people + ", phone=" + phone + ", workpeople="
				+ workpeople + ", startshortTime=" + startshortTime
				+ ", startlongTime=" + startlongTime + ", endshortTime="
				+ endshortTime + ", endlongTime=" + endlongTime + ", remark="
				+ remark + ", num=" + num + ", readflag=" + readflag
				+ ", planeid=" + planeid + ", other1=" + other1 + ", other2="
				+ other2 + ", other3=" + other3 + ", other4=" + other4 + "]";
	}

}
