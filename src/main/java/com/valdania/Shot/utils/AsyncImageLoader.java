/*
 * Loads bitmaps on new threads and hands each result to an ImageCallback through a Handler, so the
 * callback runs on the thread that called the load method. That thread must have a Looper, such as
 * the UI thread. loadBitmap and loadBitmap2 read local files as thumbnails bounded to 120 or 480
 * pixels. loadModelBitmap downloads a full-size image and writes it to the first path from
 * Common.getModelPath through saveToFile. downModelPicFromUrl downloads and saves a model image
 * without a callback and reports success as a boolean. The instance and the soft-reference map are
 * static and created on first access.
 */
package com.valdania.Shot.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.bean.ValueBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {
	private static AsyncImageLoader asyncImageLoader = null;
	/**
	 * Static, so one map is shared by every instance; getImageCache creates it on its first call.
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache = null;

	public HashMap<String, SoftReference<Bitmap>> getImageCache() {
		if (imageCache == null)
			imageCache = new HashMap<String, SoftReference<Bitmap>>();
		return imageCache;
	}

	public static AsyncImageLoader getInstance() {
		if (asyncImageLoader == null)
			asyncImageLoader = new AsyncImageLoader();
		return asyncImageLoader;
	}

	/**
	 * 通过线程读取SD卡中的图片用于显示（列表初期化时调用）
	 *
	 * @param tag
	 * @param imagePath
	 *            SD卡中临时图片路径
	 * @param imageCallback
	 *            读取完成后在UI线程中回调
	 * @return null 总是返回null，图片通过回调返回
	 */
	public Bitmap loadBitmap(final String tag, final String imagePath,
			final ImageCallback imageCallback) {
		// When the path fails Common.isStringNotNull, no thread starts and the callback never
		// fires.
		if (Common.isStringNotNull(imagePath)) {

			// 创建一个Handler传入UI线程用于修改ImageView控件
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// msg.obj is null when the thumbnail could not be read, so callbacks must
					// handle a null bitmap.
					imageCallback.imageLoaded(tag, (Bitmap) msg.obj, imagePath);
				}

			};

			// 建立一个新的线程读取图片
			new Thread() {

				@Override
				public void run() {
					Log.i("AsyncImageLoader", "LoadImageFromUrl-" + imagePath);
					// Decoding runs on this worker thread, with Common.getThumbnail bounding the
					// result to 120 by 120.
					Bitmap bitmap = loadImageFromSdCard(imagePath);
					// obtainMessage ties the message to this handler, so sendMessage delivers the
					// bitmap to handleMessage on the caller's Looper.
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
				}

			}.start();
		}
		// The image arrives only through the callback.
		return null;
	}

	/**
	 * 通过线程读取SD卡中的图片用于显示（列表初期化时调用）
	 *
	 * @param tag
	 * @param imagePath
	 *            SD卡中临时图片路径
	 * @param imageCallback
	 *            读取完成后在UI线程中回调
	 * @return null 总是返回null，图片通过回调返回
	 */
	public Bitmap loadBitmap2(final String tag, final String imagePath,
			final ImageCallback imageCallback) {
		if (Common.isStringNotNull(imagePath)) {

			// 创建一个Handler传入UI线程用于修改ImageView控件
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					imageCallback.imageLoaded(tag, (Bitmap) msg.obj, imagePath);
				}

			};

			// 建立一个新的线程读取图片
			new Thread() {

				@Override
				public void run() {
					Log.i("AsyncImageLoader", "LoadImageFromUrl-" + imagePath);
					// Same flow as loadBitmap, but with larger bounds of 480 by 480 for detail
					// views.
					Bitmap bitmap = loadImageFromSdCard2(imagePath);
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
				}

			}.start();
		}
		return null;
	}

	public Bitmap loadModelBitmap(final String tag, final String url,
			final PhotoBean photo, final ImageCallback imageCallback) {
		if (Common.isStringNotNull(url)) {
			// 创建一个Handler传入UI线程用于修改ImageView控件
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					imageCallback.imageLoaded(tag, (Bitmap) msg.obj, url);
				}

			};

			// 建立新一个新的线程下载图片
			new Thread() {

				@Override
				public void run() {
					Log.i("AsyncImageLoader", "LoadImageFromUrl-" + url);
					// The download and the file write both run on this worker thread.
					Bitmap bitmap = loadModelBitmapFromUrl(url, photo);
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
				}

			}.start();
		}
		return null;
	}

	/**
	 * 当Web上下载图片成功时，保存到SD卡中。
	 *
	 * @param url
	 *            Web图片URL
	 * @return null 返回null表示下载或保存失败
	 */
	public Bitmap loadModelBitmapFromUrl(String url, PhotoBean photo) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(url);
			is = myFileUrl.openStream();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 1 decodes at full resolution.
			opts.inSampleSize = 1;
			bitmap = BitmapFactory.decodeStream(is, null, opts);
			// 保存到本地
			String path = Common.getModelPath(photo).get(0);
			saveToFile(path, bitmap);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Resetting here makes null the single failure signal, even when decoding succeeded
			// and only the save threw.
			bitmap = null;
		} finally {
			// The stream is closed on every path, including the early failures.
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return bitmap;
	}

	/**
	 * Returns false on URL or I/O errors, or when the download cannot be decoded. An exception
	 * inside compress is logged, and the
	 * method still returns true.
	 */
	public boolean downModelPicFromUrl(String url, PhotoTypeBean photoType) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(url);
			is = myFileUrl.openStream();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			bitmap = BitmapFactory.decodeStream(is, null, opts);
			// Returning inside the try still runs the finally block, so the stream is closed.
			if (bitmap == null)
				return false;
			// 保存到本地: into the folder Common.getModelPath reads, under the model's file name
			String mode = photoType.getPhoto_mode();
			// The folder is the standard image path plus the mode with its first character and
			// last four characters removed, and the file name is the text after the last slash;
			// for example, mode "/a/b.png" gives folder "a/b" and file "b.png".
			File myCaptureFile = new File(ValueBean.getStandardImagePath()
					+ mode.substring(1, mode.length() - 4), mode.substring(mode.lastIndexOf('/') + 1));
			// Creates any missing folders; its boolean result is not checked.
			myCaptureFile.getParentFile().mkdirs();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			try {
				// PNG is lossless, so Android ignores the quality value 80.
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// An IOException from close reaches the outer catch and makes the method return
				// false.
				bos.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return true;
	}

	/**
	 * 当图片在SD卡中已存在时，通过本地读取图片
	 *
	 * @param url
	 *            SD卡中图片路径
	 * @return null 返回null表示SD卡中没有图片或者读取失败
	 */
	private Bitmap loadImageFromSdCard(String url) {
		Bitmap bitmap = null;
		// Failure to read yields null, which loadBitmap passes on to the callback unchanged.
		bitmap = Common.getThumbnail(url, 120, 120);
		return bitmap;
	}

	/**
	 * 当图片在SD卡中已存在时，通过本地读取图片
	 *
	 * @param url
	 *            SD卡中图片路径
	 * @return null 返回null表示SD卡中没有图片或者读取失败
	 */
	private Bitmap loadImageFromSdCard2(String url) {
		Bitmap bitmap = null;
		bitmap = Common.getThumbnail(url, 480, 480);
		return bitmap;
	}

	public void saveToFile(String path, Bitmap bit) throws IOException {
		File myCaptureFile = new File(path);
		// Creates the file only when it is missing; FileOutputStream truncates an existing one
		// anyway.
		if (!myCaptureFile.exists())
			myCaptureFile.createNewFile();
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			// Exceptions from compress are logged, not thrown, so only errors from creating,
			// opening or closing the file reach the caller.
			bit.compress(Bitmap.CompressFormat.PNG, 80, bos);
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bos.close();
		}
	}

}
