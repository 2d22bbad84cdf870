/*
 * Service that, when created, starts two singleton tasks for uploads and model downloads, giving
 * each this service as context and a fresh queue before start.
 */
package com.valdania.Shot.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class PhotoUploadService extends Service{
	/**
	 * Set in onCreate so other code can reach the running service, for example to call
	 * stopService.
	 */
	public static PhotoUploadService instance=null;
	
	private PhotoUploadTask uploadTask=PhotoUploadTask.instance();
	
	private DownloadModelTask downloadTask=DownloadModelTask.instance();

	private Timer timer;
	
	public void stopService(){
		PhotoUploadService.this.stopSelf();
	}
	
	@Override
	public void onCreate() {		
		super.onCreate();
		instance=this;
		// The upload and model download threads are started only once; a service created again
		// while they live leaves them running.
		if(!uploadTask.isAlive()){
			uploadTask.initContext(PhotoUploadService.this);			
			uploadTask.initQueue();
			uploadTask.start();
		}
		if(!downloadTask.isAlive()){
			downloadTask.initContext(PhotoUploadService.this);
			downloadTask.initQueue();
			downloadTask.start();
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("service","service->onBind");
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}
}
