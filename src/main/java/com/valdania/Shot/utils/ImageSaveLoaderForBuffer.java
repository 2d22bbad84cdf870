package com.valdania.Shot.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.valdania.Shot.bean.ValueBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * save the image loaded from internet to the local cache
 * 
 */
public class ImageSaveLoaderForBuffer {
	private final static double MB=1024*1024;
	private ImageSaveQueue<String> imageSaveQueue;// image queue
	/**
	 * Static, so in-progress urls are shared by every instance and emptied by clear().
	 */
	private static Map<String, String> loadingImageMap;// urls of the images being loaded
	private static final CharSequence WHOLESALE_CONV = "jpg";// file extension
	private static final double CACHE_SIZE = ValueBean.CACHE_SIZE;
	private ExecutorService executorService; // thread pool

	public ImageSaveLoaderForBuffer() {
		imageSaveQueue = ImageSaveQueue.instance();
		executorService = Executors.newCachedThreadPool();
		if (loadingImageMap == null) {
			loadingImageMap = Collections.synchronizedMap(new HashMap<String, String>());
		}
		
	}

	public static void clear(){
		if (loadingImageMap != null) {
			loadingImageMap.clear();
		}
	}
	
	
	/**
	 * get the cached image of an url
	 * @param imageUrl the url of the image
	 * @return the cached image, or null
	 */
	public Bitmap getImage(String imageUrl) {
		// Only files registered in imageSaveQueue are read. Null means not cached or not
		// decodable.
		Bitmap result = null;
		String fileName = urlToPath(imageUrl);
		if (imageSaveQueue.containsKey(fileName)) {	
			result = getLocalImage(fileName);
		}
		return result;
	}
	
	/**
	 * 
	 * @param imageUrl  picture URL
	 * @param filePath   file localpath
	 * @return
	 */
	public Bitmap loadDrawable(final String imageUrl,String filePath) {
		// A cached entry that no longer decodes is dropped and loaded again. The download runs on
		// the calling thread. Null is returned while another caller is loading the same url.
		Bitmap bMap = null;
		String fileName = (filePath == null) ? urlToPath(imageUrl) : filePath;
		
		// localcache exist
		if (imageSaveQueue.containsKey(fileName)) {
			bMap = getLocalImage(fileName);
			if (bMap != null) {
				return bMap;
			}
			Log.d("IMG", "remove " + fileName);
			imageSaveQueue.remove(fileName);
		}
		
		// not load
		boolean startLoad;
		synchronized (loadingImageMap) {
			startLoad = !loadingImageMap.containsKey(imageUrl);
			if (startLoad) {
				loadingImageMap.put(imageUrl, "loading");
			}
		}
		if (startLoad) {		
			
			String path = getPath(urlToPath(imageUrl));
			
			// use the current thread
			bMap = loadImageFromUrl(imageUrl);
			loadingImageMap.remove(imageUrl);// load ,remove
			imageSaveQueue.offer(fileName, path);			
		}
		// if the picture is already being loaded, null is returned
		return bMap;
	}
	
	
	public Bitmap loadImageFromUrl(String url) {
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			URL urlObj = new URL(url);
			Log.d("IMG", "load=" + url);
			inputStream = urlObj.openStream();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// 1 decodes at full size, with no downsampling.
			opts.inSampleSize = 1;

			bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
			String fileName = urlToPath(url);
			// The copy is saved under the name urlToPath derives from the url.
			saveToFile(fileName, bitmap);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("IOException",e.getMessage());
			e.printStackTrace();
		} catch (OutOfMemoryError oe) {
			Log.d("memory", "memory");
		} catch (Exception e) {
			Log.e("IMG", "load failed: " + url, e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * save the image to the localfile
	 * @param fileName image name
	 * @param bitmap 
	 * @throws IOException
	 */
	public void saveToFile(String fileName, Bitmap bitmap) throws IOException {

		String path = ValueBean.getPicCachePath();
		// The cache is trimmed before the new file is written, so the new file never counts toward
		// the limit.
		removeCache(path);// 检测容量大小
		// make sure the cache directory exists
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path + "/" + fileName);
		if (!myCaptureFile.exists()) {
			myCaptureFile.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bos.close();
		}
	}

	/**
	 * free space on the external storage in MB
	 * 
	 * @return
	 */
	@SuppressWarnings("unused")
	private int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Multiplying as doubles avoids int overflow. For example, 1,000,000 blocks of 4096 bytes
		// is 4,096,000,000 bytes, about 3906 MB.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / MB;
		return (int) sdFreeMB;
	}

	/**
	 * update the time of the file
	 * 
	 * @param path
	 */
	private void updateFileTime(String path) {
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	/**
	 * if the size is greater than CACHE_SIZE MB, delete the least recently used files
	 */
	private void removeCache(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			dirSize += files[i].length();
		}
		if (dirSize > CACHE_SIZE * MB) {
			// About 40% of the files plus one are removed, oldest first. For example, 10 files
			// gives 0.4*10+1 = 5 deleted.
			int removeFactor = (int) ((0.4 * files.length) + 1);
			Arrays.sort(files, new LastModifiedFileComparator());
			Log.i("delete", "Clear some expiredcache files ");
			for (int i = 0; i < removeFactor; i++) {
				imageSaveQueue.remove(files[i].getName());
				files[i].delete();
			}
		}

	}

	/**
	 * get image from file
	 * 
	 * @param fileName
	 * @return
	 */
	private Bitmap getLocalImage(String fileName) {
		Bitmap result = null;
		try {	
			String path = imageSaveQueue.get(fileName);
			File mypath = new File(path);
			if (mypath.exists()) {
				// Touching the file on read makes removeCache treat it as recently used.
				updateFileTime(path);// update the time of the image
				result = BitmapFactory.decodeFile(path);
			}
		} catch (OutOfMemoryError e) {
			return result;
		} catch (Throwable e) {

		}
		return result;
	}

	/**
	 * obtain the fileName from the url
	 * 
	 * @param url url address of the image
	 * @return 
	 */
	private String urlToPath(String url) {
		String fileName = null;
		if (url == null) {
			return fileName;
		}
		// find the name from the http
		int subIndex = 1;
		fileName = url.substring(subIndex).replaceAll("/", "_");
		Log.d("IMG", fileName);
		return fileName;
	}

	private String getPath(String fileName) {
		String path = ValueBean.getPicCachePath() + "/" + fileName;
		return path;
	}

	class LastModifiedFileComparator implements Comparator<Object> {
		public int compare(Object objectA, Object objectB) {
			File fileA = (File) objectA;
			File fileB = (File) objectB;
			// The result is ascending by last-modified time. The sign is returned rather than
			// casting the long difference to int.
			long result = fileA.lastModified() - fileB.lastModified();
			if (result < 0) {
				return -1;
			} else if (result > 0) {
				return 1;
			} else {
				return 0;
			}
		}
	}
}
