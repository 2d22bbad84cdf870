/*
 * Gathers app-wide constants: the server host, the database version, intent and map keys, a
 * fallback address text, and SharedPreferences file names, keys and mode.
 */
package com.valdania.Shot;

/**
 * 系统参数设置，不要去了
 * 
 */
public class CommonConstants {
	/**
	 * A bare host name, with no scheme or port.
	 */
	public static final String serviceUrl = "shot-server.example";
	public static final String PRO_DEP_TYPE = "PRO_DEP_TYPE";
	public static final String TOPROJECTSELECTACT = "TOPROJECTSELECTACT";

	/** 数据库版本号 */
	public static final int DBVERSION = 3;
	/** 增 减 项选择数据传递用key */
	public static final String planthingsname = "planthingsname";
	/** 全部关联ID */
	public static final String ALLID = "ALLID";
	/** 系统配置中：服务器IP端口的HashMap的key */
	public static final String SERVERHOST = "SERVERHOST";
	/** 系统配置中：本地IP端口的HashMap的key */
	public static final String LOCAL_SERVERHOST = "LOCAL_SERVERHOST";
	/** 定位坐标系有错误，没有获取到经纬度时 */
	public static final String emptaddress = "暂时无法获取附近地址";

	/**************** 全局定义SharedPreference名，MODE用 ******************/
	public static final String PREFS_FILE_GPSANDJPC = "jpcandgps.prefs";
	/**
	 * 0 equals Context.MODE_PRIVATE, so preference files opened with it are readable only by this
	 * app.
	 */
	public static final int PREFS_MODE = 0;
	public static final String PREFS_LOGIN = "login";
	public static final String PREFS_USERID = "userid";
	public static final String PREFS_INTRO = "intro";
	public static final String PHOTO_NUM = "photonum";
	public static final String OPEN_NUM = "opennum";

	public static String PREFS_IMEI = "imei";

}
