/*
 * Runs one background worker that downloads model pictures for photo types read from the database
 * and records each outcome back in the database. The caller sets the context with initContext,
 * fills the queue with initQueue, then starts the thread. addToQueue appends items and wakes a
 * waiting run loop. The loop takes one item at a time, calls download, and puts failed items back
 * at the tail so they are tried again.
 */
package com.valdania.Shot.utils;

import android.content.Context;

import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.httpEngine.PtlParams;

import java.util.Queue;

public class DownloadModelTask extends Thread {

	private static  DownloadModelTask instance = null;
	/**
	 * -1 means not running, 0 idle or waiting, 1 an item was just taken; isActive reports anything
	 * other than -1 as active.
	 */
	private int status = -1;
	private Queue<PhotoTypeBean> photoTypes ;
	private PhotoTypeBean currentPhoto;
    private Context context;
    private static Boolean stopThread = false;
	
	public static synchronized DownloadModelTask instance(){
		if(instance == null){
			instance = new DownloadModelTask();
		}
		// When the static stop flag is set, the flag is reset and a fresh, unstarted instance
		// replaces the old one.
		if(stopThread){
			stopThread = false;
			instance.clear();
			instance = new DownloadModelTask();
		}
		return instance;
	}
	
	public void clear(){
	}
	
	private DownloadModelTask(){
	}
	
	/**
	 * Needs initContext first, because the database helper is built from the stored context; run
	 * and addToQueue both use this queue, so call this before either of them.
	 */
	public void initQueue(){
		PhotoTypeDbHelper photoTypeDbHelper = new PhotoTypeDbHelper(context);
		photoTypes = photoTypeDbHelper.queryPhotoTypesModelDownload();
	}
	public void run() {
		while(!stopThread){
			if(photoTypes.size() == 0){
				status = 0;
				try{
					// wait until addToQueue() notifies about a new item
					synchronized (photoTypes) {
						if(photoTypes.size() == 0){
							// Checked again under the lock so that an item added between the outer
							// check and here is not missed.
							photoTypes.wait();
						}
					}
				}catch(Exception e){
					
				}
			}
			if(photoTypes.size() > 0){
				status = 1;
				currentPhoto = photoTypes.poll();
			}else{
				currentPhoto = null;
			}
			if(currentPhoto != null){
                try{
                    boolean res = download( currentPhoto);
                    if(res){
						photoTypes.remove(currentPhoto);
                    }else{
                        // A failed download goes back to the tail, so it is retried only after the
                        // remaining items.
                        photoTypes.add(currentPhoto);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    if(currentPhoto != null){
                        currentPhoto = null;
                    }
                }
                currentPhoto = null;
                status = 0;
            }
		}
		status = -1;
		currentPhoto = null;
		photoTypes.clear();
	}

    private boolean download(PhotoTypeBean photoType) {
		PhotoTypeDbHelper photoTypeDbHelper = new PhotoTypeDbHelper(context);
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		boolean res;
		// A photo type with no model name (null, the text "null" or empty) gets flag 2 and counts
		// as done without any network call; otherwise the flag is set to 1 after the download
		// attempt, whatever its result.
		if(photoType.getPhoto_mode() == null || photoType.getPhoto_mode().equals("null") || photoType.getPhoto_mode().equals("")){
        	PhotoTypeBean newPhotoType = photoTypeDbHelper.queryPhotoTypesById(photoType.getPhoto_type_value());
        	newPhotoType.setIs_model_loaded(2);
        	photoTypeDbHelper.updatePhotoType(newPhotoType);
        	res = true;
		}else{
			res = asyncImageLoader.downModelPicFromUrl(PtlParams.Instance().baseModelUrl()+photoType.getPhoto_mode(), photoType); 
			PhotoTypeBean newPhotoType = photoTypeDbHelper.queryPhotoTypesById(photoType.getPhoto_type_value());
        	newPhotoType.setIs_model_loaded(1);
        	photoTypeDbHelper.updatePhotoType(newPhotoType);
		}
		return res;
	}

	public void addToQueue(PhotoTypeBean photo){
		synchronized(photoTypes){
			photoTypes.add(photo);
			photoTypes.notifyAll();
		}
	}

	public void initContext (Context context) {
		// Only the first context given is kept; later calls leave it unchanged.
		if (this.context == null) {
			this.context = context;
		}
	}
	

	public Boolean isActive(){
		if(status != -1){
			return true;
		}else{
			return false;
		}
	}

}
