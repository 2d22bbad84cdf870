/*
 * Holds the app's shared constants: storage paths under external storage, project, album and event
 * status codes, activity request codes, dialog and shot codes, message and toast kinds, log types
 * and download event codes. The paths are computed once, when the class is first initialized, so
 * later changes to external storage or to ValueBean are not seen. Values repeat across groups; for
 * example, 1 is both CAMERA_REQUEST_CODE and PROJECT_SELECT_DIALOG_CODE. A code is therefore
 * meaningful only within its own group.
 */
package com.valdania.Shot.utils;

import android.os.Environment;

import com.valdania.Shot.bean.ValueBean;

public class ConstDefine {
	/**
	 * LOG信息关联照片列表
	 */
	public static final String LOG_PATH = Environment.getExternalStorageDirectory()+ "/elecShot/log";
	/**
	 * 图片临时目录（拍照或视频文件保存的临时目录）
	 */
	public static final String TEMP_PATH = Environment.getExternalStorageDirectory()+ "/elecShot";
	/**
	 * 下载临时目录（下载文件过后保存的目录）
	 */
	public static final String DOWNLOAD_FILE_PATH = ValueBean.getStandardImagePath();
	/**
	 * 项目状态-新建
	 */
	public static final int PROJECT_NEW = 0;
	/**
	 * 项目状态-加载
	 */
	public static final int PROJECT_LOADED = 1;
	/**
	 * 项目状态-关闭
	 */
	public static final int PROJECT_CLOSED = 2;

	/**
	 * 项目模板
	 */
	public static final String ALBUM_ROOT_ID = "00";
	/**
	 * 无模板项目模板分类ＩＤ
	 */
	public static final String ALBUM_NOMODEL_VALUE = "0000";
	/**
	 * 无模板项目模板分类名称
	 */
	public static final String ALBUM_NOMODEL_CAPTION = "无模版相册";
	/**
	 * 相册等级
	 */
	public static final int ALBUM_LEVEL_EVENT = 2;
	/**
	 * Album levels run from 0 at the top, and the no-model album is set apart at 10.
	 */
	public static final int ALBUM_LEVEL_SECOND = 1;
	public static final int ALBUM_LEVEL_FIRST = 0;
	public static final int ALBUM_LEVEL_NOMODEL_ALBUM = 10;
	/**
	 * 事件状态
	 */
	public static final int STATUS_UPLOADED = 3;
	/**
	 * Status values are not in workflow order: uploading is 2 while uploaded is 3.
	 */
	public static final int STATUS_UPLOADING = 2;
	public static final int STATUS_SHOTED = 1;
	public static final int STATUS_CLEARED = 4;
	public static final int STATUS_PROJECT_TODO = 5;
	public static final int STATUS_EDITED = 6;
	public static final int STATUS_DEFAULT = 0;

	/**
	 * Usable events have code 1 and unusable ones 0.
	 */
	public static final int EVENT_STATUS_CODE_USEFUL = 1;
	public static final int EVENT_STATUS_CODE_USELESS = 0;

	/**
	 * 照片参数
	 */
	public static final int PHOTO_REQUIRED_YES = 0;
	/**
	 * Required is 0 and optional is 1, the reverse of a boolean reading.
	 */
	public static final int PHOTO_REQUIRED_NO = 1;

	/**
	 * 拍照请求码
	 */
	public static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Each request code must be distinct only among the requests one activity handles.
	 */
	public static final int COMPARE_REQUEST_CODE = 2;
	public static final int DETAIL_REQUEST_CODE = 3;
	public static final int NOMEL_CAMERA_REQUEST_CODE = 4;
	public static final int STANDARD_REQUEST_CODE = 5;
	public static final int WHITEBOART_REQUEST_CODE = 6;

	/**
	 * 项目选择码
	 */
	public static final int PROJECT_SELECT_DIALOG_CODE = 1;
	/**
	 * 拍摄照片代办码
	 */
	public static final int MODEL_SELECT_DIALOG_CODE = 2;
	/**
	 * 添加事件代办码
	 */
	public static final int RESHOT_SELECT_DIALOG_CODE = 3;
	/**
	 * 偏好设置改变代办码
	 */
	public static final int PREFERENCE_CHANGE = 1;
	/**
	 * 重新拍照码
	 */
	public static final int NEW_SHOT_CODE = 1;
	/**
	 * Shares its values with the dialog codes above, so compare it only with other shot codes.
	 */
	public static final int TODO_SHOT_CODE = 2;
	public static final int FINISH_SHOT_CODE = 3;
	/**
	 * 相关搜索字段
	 */
	public static final String PHOTO_NAME_FIELD_DATE = "1";
	/**
	 * Field selectors are kept as strings, not ints.
	 */
	public static final String PHOTO_NAME_FIELD_SORT = "2";

	/**
	 * 消息提示
	 */
	/** 通告 */
	public static final int message_null = 3;
	/** 通告&提示 */
	public static final int message_call = 2;
	/** 提示 */
	public static final int message_Err = 1;
	/** 无模板摄影 */
	public static final int message_nomodel = 4;

	/**
	 * 图片路径名定义规则
	 */
	public static String photoIdParam = "photoId";
	/**
	 * Neither parameter name is final, so code can reassign it at runtime.
	 */
	public static String basePathParam = "basePath";
	
	/**
	 * ＨＩＴ设置
	 */
	/** 成功 */
	public static final int toast_success = 1;
	/** 错误 */
	public static final int toast_error = 2;
	/** 信息 */
	public static final int toast_info = 3;
	
	/**
	 * 日志
	 */
	/** 搜索 */
	public static final int LOG_TYPE_SEARCH = 0;
	/** 查看 */
	public static final int LOG_TYPE_VIEW = 1;
	
	/**
	 * 下载参数
	 */
	public static final String EXTERNAL_DIR = "/elecShot";
	
	/**
	 * 下载事件代码
	 */
	public static final int DOWN_ERROR = -1;
	/**
	 * These match the what values DownLoadFile sends: 0 when a download starts, 1 with a
	 * percentage, 2 when it finishes and -1 on error.
	 */
	public static final int DOWN_BEG = 0;
	public static final int DOWN_ON = 1;
	public static final int DOWN_END = 2;
}
