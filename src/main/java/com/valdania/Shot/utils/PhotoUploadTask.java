/*
 * Runs a single background thread that uploads queued photos from the local database to the
 * server, one at a time, always taking the head of the queue. Before each upload,
 * uploadTreeToLocal sends the album trees of any projects not yet listed in the "proml"
 * preference, and the photo is posted only if that step succeeds. A successful post marks the
 * photo's entry as status 3 in the database, drops it from the queue and shows a toast through the
 * handler. The queue list is shared with callers of addToQueue and removeFromQueue and is guarded
 * by locking on the list itself. Callers must run instance(), initContext and initQueue before
 * start(), because isValid locks on the list, which stays null until initQueue.
 */
package com.valdania.Shot.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.FormFile2;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.bean.UploadPhotoBean;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.httpEngine.PtlParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 照片上传
 */
public class PhotoUploadTask extends Thread implements Dbutiljar.DbUpdateListener{
    
    /**
     * The shared task. instance() replaces it with a fresh, unstarted thread when stopThread is
     * set.
     */
    private static PhotoUploadTask instance = null;
    /**
     * A class-wide stop flag read by run. instance() clears it again when it builds the
     * replacement task.
     */
    private static Boolean stopThread = false;
    private Context context;
    private List<PhotoBean> photos;
    private PhotoBean currentPhoto;
    /**
     * A per-instance stop flag set by setStopThread. It keeps an old thread stopped even after
     * instance() has cleared the static flag for its successor.
     */
    private volatile boolean stopped = false;
    /**
     * True while the head photo is being processed. isValid refuses to start another pass while it
     * is set, and removeFromQueue may clear it.
     */
    boolean isWork = false;
    Dbutiljar dbutiljar;
    /**
     * Counts consecutive failed uploads and resets only on success. Once it passes 3, each further
     * failure moves the current head to the tail.
     */
    int tryCount = 0;
    private PhotoUploadTask() {
        
    }
    
    /**
     * Returns the existing task, or builds one on first use. After setStopThread(true), the next
     * call returns a new thread that still has to be set up and started.
     */
    public synchronized static PhotoUploadTask instance() {
        if (instance == null) {
            instance = new PhotoUploadTask();
        }
        if(stopThread){
            stopThread=false;
            instance = new PhotoUploadTask();
        }
        return instance;
    }
    /**
     * Only the first context is kept, so later calls with a different context have no effect.
     */
    public void initContext(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }
    public Boolean isActive()
    {
    	return isWork;
    }
    /**
     * Replaces the queue with the pending photos stored in the database. Any list built before
     * this call, and anything added to it, is discarded.
     */
    public void initQueue() {
        PhotoDbHelper photoDbHelper = new PhotoDbHelper(context);
        photos = photoDbHelper.queryUploadQueue();		
    }

    /**
     * False while an upload is in flight, when the queue is empty, or when there is no network.
     * Read under the queue's lock, so photos that other threads add are seen.
     */
    private boolean isValid() {
        synchronized (photos) {
            if (isWork || photos.size()<=0 || !NetWorkUtil.isOpenNetwork(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs until either stop flag is set. Each pass takes the head photo, makes sure the album
     * tree has been sent, then uploads the photo. A failed tree step leaves the photo at the head
     * without counting a failure.
     */
    @Override
    public void run() {
        while (!stopThread && !stopped) {
			 if (isValid()) {
	                synchronized (photos) {
	                	// The emptiness check is repeated under the lock because another thread
	                	// may have emptied the queue after isValid returned.
	                	currentPhoto = photos.isEmpty() ? null : photos.get(0);
	                }
	                if (currentPhoto != null) {
	                	isWork = true;
	                	boolean b = uploadTreeToLocal();
	                	if(b){
	                		boolean res = upload(currentPhoto.get_id());
	    	                if (res) {
	    	                	tryCount = 0;
	    	                	synchronized (photos) {
	    	                		photos.remove(currentPhoto);
	    	                	}
	    	                	currentPhoto = null;
	    	                	isWork = false;
	    	                	handler.sendEmptyMessage(1);
	    	                } else {
	    	                	tryCount++;
	    	                	// 多次失败后移到队尾
	    	                	if(tryCount > 3){
	    	                		synchronized (photos) {
	    	                			if (currentPhoto != null && photos.remove(currentPhoto)) {
	    	                				photos.add(currentPhoto);
	    	                			}
	    	                		}
	    	                	}
	    	                	currentPhoto = null;
	    	                	isWork = false;
	    	                }
	                	}else{
	                		isWork = false;
	                	}
	                } 
	            }
        }
    }
    /**
     * The handler is created when the task is constructed, so it is bound to the looper of the
     * thread that first called instance(), and the toasts appear there. What 1 is sent after each
     * success and reports how many photos are left.
     */
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int havenum = photos.size();
					if (havenum > 0) {
						Toast.makeText(context, "照片上传中，剩余（" + photos.size() + "）张！",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, "照片全部上传完毕", Toast.LENGTH_LONG).show();
					}
			}
        }
    };
    /**
     * Removes only the first entry with a matching id. It does no locking of its own, so the
     * caller must hold the queue lock, as removeFromQueue does.
     */
    private boolean removeById(long photoId){
    	boolean flag = false;
		for (int i = 0; i < photos.size(); i++) {
            PhotoBean item = photos.get(i);
            if (item.get_id() == photoId) {
            	photos.remove(i);
            	flag = true;
            	break;
            }
        }
		return flag;
    }
    /**
     * Scans the queue by id without taking the queue lock.
     */
    public boolean containsKey(long photoId) {
    	boolean flag = false;
    	for (int i = 0; i < photos.size(); i++) {
            PhotoBean item = photos.get(i);
            if (item.get_id() == photoId) {
            	flag = true;
            	break;
            }
        }
		return flag;
    }

    public void addToQueue(PhotoBean photo) {
        synchronized (photos) {
            photos.add(photo);
        }
    }

    /**
     * When the photo is the one being uploaded, it is removed only if there is no network; that
     * also clears currentPhoto and isWork. With a network the call returns false and the upload
     * goes on. Any other photo is removed by id.
     */
    public boolean removeFromQueue(PhotoBean photo) {
    	boolean flag = false;
        synchronized (photos) {
            if (this.currentPhoto != null && photo.get_id() == currentPhoto.get_id()) {
            	if(!NetWorkUtil.isOpenNetwork(context)){
            		long id = currentPhoto.get_id();
            		currentPhoto=null;
            		isWork=false;
            		flag = removeById(id);
            	}
            }else{
            	flag = removeById(photo.get_id());
            }
        }
        return flag;
    }

    /**
     * Returns true only when the server post succeeds and the database row has been updated. A
     * missing record, no network, a failed post or any exception gives false.
     */
    private synchronized boolean upload(long photoId) {
        try {
            if (NetWorkUtil.isOpenNetwork(context)) {
                    PhotoDbHelper photoDbHelper = new PhotoDbHelper(context);
                    UploadPhotoBean uploadPhoto = photoDbHelper.queryUploadPhotoById(photoId);
                    if (uploadPhoto != null) {
                     //*********上传照片------------begin**************
                    try {               
                        ProjectDbHelper prodbHelper = new ProjectDbHelper(context);
                    	ArrayList<ProjectHead>projectHeads = prodbHelper.queryProject();
                    	Map<String, String> params = new HashMap<String, String>();
	        			System.out.println(uploadPhoto.getT_projectTree_id_album());
	        			// The album field is a '.'-separated id path. Each segment adds a folder
	        			// name: a project id adds eps_name plus a fixed suffix, a level-0 album
	        			// adds project caption + album caption + "数码照片", and deeper albums add
	        			// just their caption. Only the project named by the path's second
	        			// segment contributes. Example: "1.12.34.56", with project 12 (caption P,
	        			// eps E), level-0 album 34 "A" and album 56 "B", gives
	        			// "E安全质量过程控制数码照片资料/PA数码照片/B".
	        			String[] albumpaths = uploadPhoto.getT_projectTree_id_album().split("\\.");
	        			String result="";
	        			for (String albumId : albumpaths) {
							AlbumCache tmp_album = new AlbumDbHelper(context).queryAlbumByAlbumId(albumId);
							for (ProjectHead head : projectHeads) {
								if(albumpaths.length>1 && albumpaths[1].equals(head.getPro_id()+"")){
									if(tmp_album == null){
										if(albumId.equals(head.getPro_id()+"")){
											result += head.getEps_name()+"安全质量过程控制数码照片资料"+"/";
										}
									}else{
										if(tmp_album.getAlbum_level()==0){
											 result += head.getPro_caption()+tmp_album.getAlbum_caption()+"数码照片"+"/";
										}else{
											result += tmp_album.getAlbum_caption()+"/";
										}
									}										
								}
							}
	        			}	        			
	        			// Drops the trailing separator so the folder path does not end in "/". An
	        			// empty result stays empty.
	        			if(result.endsWith("/")) result = result.substring(0,result.length()-1);
    				    params.put("t", "uploadpic");
    				    // The folder path is URL-encoded as UTF-8 before it is passed to the form
    				    // post.
    				    params.put("saveml", URLEncoder.encode(result, "UTF-8"));
	        			FormFile2[] files = new FormFile2[1];	        			
	        			File fileTemp = new File(uploadPhoto.getPhotoPath());
	        			// 文件不存在时在此抛出异常
	        			new FileInputStream(fileTemp).close();
	        			FormFile2 file2 = new FormFile2(fileTemp.getName(), fileTemp, "data_file", "image/jpeg");
	        			files[0] = file2;
			        	FileUpload.Instance();
			        	// Posts the single JPEG file under the form field "data_file" together
			        	// with the t and saveml parameters.
			        	boolean result_info=FileUpload.post(PtlParams.Instance().UPLOADPHOTO(), params, files);	        			
	        			if(result_info){
	        				// The photo row keeps '|'-separated paths and a parallel '|'-separated
	        				// status list. The slot of the uploaded path is set to 3, and the
	        				// row's own status is set to 3 only for the first path. Example: paths
	        				// "a|b", status "1|1", uploading b gives "1|3". If no path matches,
	        				// the row is saved unchanged.
	        				PhotoBean photo = photoDbHelper.queryPhotoById(String.valueOf(photoId));	        				
	        				String imagePath = photo.getPhoto_Path();
	        				photo.getRetake();
	        				String[]arr = imagePath.split("\\|");
	        				for(int i=0;i<arr.length;i++){
	        					String path = arr[i];
	        					if(uploadPhoto.getPhotoPath().equals(path)){
	        						if(i==0)
	        							photo.setStatus(3);
	        						
	        						String status = photo.getUploadStatus();
	            					String[] statusArr = status.split("\\|");	            					
	            					// The status list must have at least as many entries as the
	            					// path list. If it has fewer, the index error is caught below
	            					// and the method returns false even though the file was
	            					// posted.
	            					statusArr[i] = String.valueOf(3);
	            					String ups = "";
	            					for(int j=0;j<statusArr.length;j++){	            						
	            						ups += statusArr[j]+"|";
	            					}
	            					if(ups.length()>0)
	            					   ups = ups.substring(0, ups.length()-1);
	            					photo.setUploadStatus(ups);            					           						            					
	            				    break;
	        					}
	        				}
	        				photoDbHelper.updatePhoto(photo);
	        				return true;
						}else{
							return false;
						}
			        	
                    }catch (Exception e) {
						    e.printStackTrace();
					}
					}          
                    //*********上传照片------------end**************
                 
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }    
    /**
     * Compresses the thumbnail returned by Common.getThumbnail to PNG, where the quality argument
     * is ignored, and returns it Base64-encoded. DEFAULT mode inserts line breaks into the output.
     */
    public String BitmapToString(String path) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        Bitmap bitmap = Common.getThumbnail(path, 1, 1);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        bitmap.recycle();
        return string;
    }

    /**
     * Returns an empty string for a null path, a missing file or a failed read. Otherwise it
     * returns the file's raw bytes in Base64, without re-encoding the image.
     */
    public static String GetImageStr(String imgFilePath) {// 将图片文件转化为字节数组字符串，并对其进行Base64编码处理

        if (imgFilePath == null || imgFilePath == "")
            return "";

        File f = new File(imgFilePath);
        if (!f.exists()) {
            return "";
        }
        byte[] data = null;

        // 读取图片字节数组
        try {
            InputStream in = new FileInputStream(imgFilePath);
            data = PhotoUploadTask.getByte(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (data == null) {
            return "";
        }
        // 对字节数组Base64编码
        return Base64.encodeToString(data, Base64.DEFAULT);// 返回Base64编码过的字节数组字符串

    }

    /**
     * Reads in 1024-byte chunks and keeps only the filled part of each chunk, then joins them into
     * one array. Example: a 2500-byte stream gives chunks of 1024, 1024 and 452, so sumSize is
     * 2500. Returns null for a null stream or a read error, and never closes the stream.
     */
    public static byte[] getByte(InputStream in) {// 将输入流转化为字节数组

        if (in == null) {
            return null;
        } else {
            int sumSize = 0; // 总的长度
            List<byte[]> totalBytes = new ArrayList<byte[]>(); // 缓存块集合
            byte[] buffer = new byte[1024]; // 缓存块
            try {
                while (true) {
                    int length;
                    if ((length = in.read(buffer)) == -1) {
                        break;
                    }
                    sumSize += length; // 累计长度
                    byte[] tmp = new byte[length]; // 复制有效数据部分
                    System.arraycopy(buffer, 0, tmp, 0, length);
                    totalBytes.add(tmp); // 加入到集合中
                }
                byte[] bs = new byte[sumSize]; // 一次性转换到字节数组
                int start = 0;
                for (byte[] tmp : totalBytes) {
                    System.arraycopy(tmp, 0, bs, start, tmp.length); // 一块块复制到目标字节数组
                    start += tmp.length;
                }
                return bs;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Decodes the file, copies it at scale 1 so the size is unchanged, re-encodes it as JPEG at
     * quality 100 and returns it in Base64. Returns null when the file cannot be decoded.
     */
    public static String getImageString(String imgFilePath) {
        String imageString = null;
        Matrix matrix = new Matrix();
        Bitmap mBitmap = BitmapFactory.decodeFile(imgFilePath);
        if (mBitmap != null) {
            float scaleWidth = 1;
            float scaleHeight = 1;
            mBitmap.getWidth();
            mBitmap.getHeight();
            Log.i("scale", scaleWidth + "++++++++++++" + scaleHeight);
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap newbmp = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            newbmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] bytes = out.toByteArray();
            imageString = Base64.encodeToString(bytes, Base64.DEFAULT);
            System.out.println(imageString);

        }
        return imageString;
    }
    
    
    /**
     * Passing true stops the current instance through its own flag. Passing false only clears the
     * static flag and does not restart an instance that has already stopped.
     */
    public synchronized static void setStopThread(Boolean stopThread) {
		PhotoUploadTask.stopThread = stopThread;
		if (Boolean.TRUE.equals(stopThread) && instance != null) {
			instance.stopped = true;
		}
	}
    
    /**
     * The pattern matches runs of whitespace, so every space, tab and line break is removed. A
     * null input gives an empty string.
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {  
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
            Matcher m = p.matcher(str);  
            dest = m.replaceAll("");  
        }  
        return dest;  
    }

	/**
	 * Does nothing. It exists to satisfy the Dbutiljar.DbUpdateListener callback.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * Sends the album trees of projects whose ids are not yet in the comma-separated "proml"
	 * preference. Returns true when nothing is left to send or the server replies "ok". Returns
	 * false when the remaining projects have no albums or the reply is not "ok", which keeps the
	 * photo at the head of the queue. Example: proml "1,2" with projects 1, 2 and 3 sends only
	 * project 3, and on "ok" proml becomes "1,2,3".
	 */
	private boolean uploadTreeToLocal() {
		ProjectDbHelper projectDbHelper = new ProjectDbHelper(context);
    	ArrayList<ProjectHead> projectHeads = projectDbHelper.queryProject();
    	// Iterates over a copy so that removing from projectHeads does not change the list being
    	// looped over.
    	ArrayList<ProjectHead> tmp_projectHead = new ArrayList<ProjectHead>();
    	for(ProjectHead projectHead : projectHeads){
			tmp_projectHead.add(projectHead);
		}
    	String tmp_proml = SharedUtil.getStringValue("proml", "");
    	String tmp_proid = "";
    	// 已上传过目录的项目不再上传
    	for(ProjectHead head : tmp_projectHead){
    		// An empty proml splits to a single empty string, which matches no project id, so
    		// every project is sent.
    		if(Arrays.asList(tmp_proml.split(",")).contains(head.getPro_id()+"")){
    			projectHeads.remove(head);
    		}
    			// Collects every project id, including ones already sent, so a successful save
    			// records the full set.
    			tmp_proid+=head.getPro_id()+",";
    	}
    	if(tmp_proid.length()>0)
    		tmp_proid = tmp_proid.substring(0, tmp_proid.length()-1);
    	if(projectHeads.size()>0){   			
			AlbumDbHelper albumDbHelper = new AlbumDbHelper(context);
			List<AlbumCache> tmp_acs = new ArrayList<AlbumCache>();
			for(ProjectHead ph : projectHeads){
				List<AlbumCache> acs = albumDbHelper.queryAllAlbums(ph.getPro_id()+"");
  				tmp_acs.addAll(acs);
			}

			if(tmp_acs.size()>0){
				if(NetWorkUtil.uploadAlbumData(context,tmp_acs,projectHeads).equals("ok")){
					SharedUtil.saveStringValue("proml",tmp_proid);
	    			SharedUtil.saveBooleanValue("shumulu",true);
	    			return true;
				}else{					
					return false;
				}
			}else{
				return false;
			}		
    	}
    	return true;
	}

}
