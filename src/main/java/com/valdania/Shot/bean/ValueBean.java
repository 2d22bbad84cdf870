/*
 * Global static settings: a network-error flag, cache size, storage path fragments, encoding,
 * device id, a location-distance threshold, database version and barcode prefix. The getters put
 * the external storage root in front of a fragment each time they are called. The derived
 * fragments are built from basePath once, when the class initialises, so changing basePath later
 * does not move them.
 */
package com.valdania.Shot.bean;

import android.os.Environment;

/**
 * 工程全局值初始化 缓存相关 数据库相关
 */
public class ValueBean {

	/**是否更新异常标示*/
	public static boolean isNetError=false;
	/**缓存大小*/
	public static double CACHE_SIZE=10;

	/**sd卡路径名*/
	public static String basePath="/elecShot";
	/**照片缓存*/
	public static String picCachePath=basePath+"/picCache";
	/**配置文件*/
	public static String configPath=basePath+"/config";
	/**缓存数据*/
	public static String cachePath=basePath+"/cache";

	/**
	 * These three fragments end with "/", unlike the others, so their getters return a directory
	 * path that file names can be appended to directly.
	 */
	public static String proFilePath=basePath+"/proFile/";

	public static String projectImagePath=basePath+"/project/";

    public static String standardImagePath=basePath+"/standard/";

	/** 编码*/
	public static final String UTF8="utf-8";
	/** 记录pad的imei码*/
	public static String Imei=null;
	/** 判断与上次定位距离的范围*/
	public static double distance=100;
	/**数据库版本号*/
	public static final  int dbVersion =1;
	/** 条形码前缀*/
	public static String barCodePre="zakj";


    public static String getBasePath() {
        // The File returned for external storage becomes its path string through concatenation;
        // for a storage root R the result is R + "/elecShot", read fresh on every call.
        String sdCardDir = Environment.getExternalStorageDirectory()+basePath;
        return sdCardDir;
    }

    public static String getCachePath() {
        String sdCardDir = Environment.getExternalStorageDirectory()+cachePath;
        return sdCardDir;
    }

    public static String getPicCachePath() {
        String sdCardDir = Environment.getExternalStorageDirectory()+picCachePath;
        return sdCardDir;
    }

    public static String getProFilePath() {
        String sdCardDir = Environment.getExternalStorageDirectory()+proFilePath;
        return sdCardDir;
    }

    public static String getConfigPath() {
        String sdCardDir = Environment.getExternalStorageDirectory()+configPath;
        return sdCardDir;
    }

	public static String getProjectImagePath() {
		String sdCardDir = Environment.getExternalStorageDirectory()+projectImagePath;
		return sdCardDir;
	}

    public static String getStandardImagePath() {
        String sdCardDir = Environment.getExternalStorageDirectory()+standardImagePath;
        return sdCardDir;
    }
}
