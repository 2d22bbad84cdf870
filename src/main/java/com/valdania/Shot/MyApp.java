/*
 * Keeps process-wide state in one Application object: the current project, the logged-in user, an
 * in-memory photo upload queue, a map center point and several mode flags. onCreate fills the
 * static instance and mContext, so getInstance and mContext are null until the platform has
 * created the application. Appstart stores the current project and the user here at launch.
 */
package com.valdania.Shot;

import android.app.Application;
import android.content.Context;

import com.valdania.Shot.bean.GpsPoint;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.bean.UserBean;

import java.util.ArrayList;

public class MyApp extends Application{
	
	/** 全局context */
	public static Context mContext;
	private static MyApp instance;
	
	public boolean isLoad = false;
	public GpsPoint centerPoint;
	/**
	 * Starts true and changes only through setFirst.
	 */
	private boolean isFirst = true;
	
	private ProjectHead currentPro;
	private UserBean user;
	
	/**
	 * Returns null if called before onCreate has run.
	 */
	public static MyApp getInstance() {
		return instance;
	}
	
	//判断是否为等级登录，等级就为1，个人就为0
	public int LEVEL = 1;	
	
	//判断是否为收费，收费就为1，免费就为0
	public int CHARGE = 0;	
	
	//注册方式，1为扫描，0为输入
	public int RegistrationWay = 1;
	//注册验收照片选择 1为左侧，0为右侧
	public int LeftORRight = 1;
	//员工验收照片选择按钮 1为员工，0为客户
	public int OwnerORCustomer = 0;
	//要上传的照片队列
	public ArrayList<PhotoBean> uploadShots;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this.getApplicationContext();
		
		instance = this;
		
		// The queue starts empty on each process start and lives only in memory.
		uploadShots = new ArrayList<PhotoBean>();
		
		centerPoint = new GpsPoint();
	}
	
	public void initBaiduMap(){
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		// System.gc only asks the runtime to collect; it may do nothing.
		System.gc();
	}
	
	/**
	 * 软件序列号
	 */
	private String SoftwareSerial;
	public void setSoftwareSerial(String serial) {
		this.SoftwareSerial = serial;
	}
	public String getSoftwareSerial() {
		return SoftwareSerial;
	}
	
	private String versionNo;
	
	/** 版本号 **/
	public void setVno(String no) {
		this.versionNo = no;
	}
	public String getVno() {
		return versionNo;
	}

	public UserBean getUser_2() {
		return user;
	}
	
	public void setUser(UserBean user) {
		this.user = user;
	}

	public ProjectHead getCurrentPro() {
		return currentPro;
	}

	public void setCurrentPro(ProjectHead currentPro) {
		this.currentPro = currentPro;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	
}
