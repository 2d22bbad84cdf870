package com.valdania.Shot.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 带有缓冲池的异步加载器
 */
public class AsyncImageBufferLoader {
	private static final int MAX_CAPACITY = 10;
	private static final long DELAY_BEFORE_PURGE = 10 * 1000; // in milliseconds
	private ExecutorService executorService;
	/**
	 * Static, so every loader instance shares one marker map. The first constructor call creates
	 * it.
	 */
	private static Map<String, String> loadingImageMap;

	public AsyncImageBufferLoader() {
		// A cached pool starts a new thread whenever no idle one is free, so concurrent loads are
		// not capped.
		executorService = Executors.newCachedThreadPool();
		if (loadingImageMap == null) {
			loadingImageMap = Collections.synchronizedMap(new HashMap<String, String>());
		}
	}

	/*
	 * First-level cache: hard references in access (LRU) order, holding at
	 * most MAX_CAPACITY entries. Entries pushed out of it are moved into the
	 * second-level cache, which holds soft references to the bitmaps.
	 */
	@SuppressWarnings("serial")
	private HashMap<String, Bitmap> mFirstLevelCache = new LinkedHashMap<String, Bitmap>(
			5, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			// Eviction runs after the put that raises the size to 11. The least recently accessed
			// entry is kept as a soft reference instead of being dropped.
			if (size() > MAX_CAPACITY) {
				// Entries push-out of hard reference cache are transferred to
				// soft reference cache
				mSecondLevelCache.put(eldest.getKey(),
						new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			} else
				return false;
		}
	};
	/**
	 * Declared after the first-level cache, yet it is set in time: removeEldestEntry only runs on
	 * later puts, once all fields are initialized.
	 */
	private ConcurrentHashMap<String, SoftReference<Bitmap>> mSecondLevelCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			5);
	private Runnable mClearCache = new Runnable() {
		@Override
		public void run() {
			clear();
		}
	};

	/**
	 * Binds to the looper of the thread that builds the loader, so construct it on a thread that
	 * has one.
	 */
	private Handler mPurgeHandler = new Handler();

	/**
	 * Schedules both caches to be cleared after {@link #DELAY_BEFORE_PURGE} ms,
	 * cancelling any purge scheduled before.
	 */
	private void resetPurgeTimer() {
		mPurgeHandler.removeCallbacks(mClearCache);
		mPurgeHandler.postDelayed(mClearCache, DELAY_BEFORE_PURGE);
	}

	private void clear() {
		mFirstLevelCache.clear();
		mSecondLevelCache.clear();
	}

	public Bitmap getBitmapFromCache(String url) {
		// First try the hard reference cache
		Bitmap bmp = getFromFirstLevelCache(url);
		if (bmp == null) {
			// Then try the soft reference cache
			bmp = getFromSecondLevelCache(url);
		}
		return bmp;
	}

	/**
	 * Attempts to retrieve item from soft reference cache.
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap getFromSecondLevelCache(String uri) {
		Bitmap bmp = null;
		SoftReference<Bitmap> softRef = mSecondLevelCache.get(uri);
		
		if (softRef != null) {
			bmp = softRef.get();
			if (bmp == null) {
				// Soft reference has been Garbage Collected
				mSecondLevelCache.remove(uri);
			}
		}
		return bmp;
	}

	private Bitmap getFromFirstLevelCache(String url) {
		// Locked because get on an access-ordered map reorders its entries, and pool threads
		// insert through addImage2Cache.
		synchronized (mFirstLevelCache) {
			Bitmap bmp = mFirstLevelCache.get(url);
			if (bmp != null) {
				// Move element to the most recently used position, so that it
				// is removed last (Approximation of LRU policy)
				mFirstLevelCache.remove(url);
				mFirstLevelCache.put(url, bmp);
			}
			return bmp;
		}
	}

	// 加载图片（以后台线程进行）
	public void loadDrawable(final String imageTag, final String imageUrl,
			final ImageCallback imageCallback) {
		// Runs on the caller's looper. A message without a bitmap, from a failed read, is dropped,
		// and the callback never fires.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null) {
					imageCallback.imageLoaded(imageTag, (Bitmap) msg.obj,
							imageUrl);
					msg.obj = null;
				}
			}
		};
		// Even a cache hit is delivered through a message, so the callback never runs before this
		// method returns.
		if (getBitmapFromCache(imageUrl) != null) {
			Bitmap bMap = getBitmapFromCache(imageUrl);
			Message message = handler.obtainMessage(0, bMap);
			handler.sendMessage(message);
		} else {
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					// 后台加载前，进行标记
					loadingImageMap.put(imageUrl, "loading");
					getImageFromSdCard(imageUrl);
					loadingImageMap.remove(imageUrl);
					// 重新发送消息，便于更换加载图片
					Message message = handler.obtainMessage(0,
							getBitmapFromCache(imageUrl));
					handler.sendMessage(message);
				}
			});
		}
	}

	private Bitmap getImageFromSdCard(String picPath) {
		ImageSaveLoaderForBuffer imageSaveLoaderForBuffer = new ImageSaveLoaderForBuffer();
		Bitmap bMap = imageSaveLoaderForBuffer.loadDrawable(picPath, null);
		addImage2Cache(picPath, bMap);
		return bMap;
	}

	public void addImage2Cache(String url, Bitmap bmp) {
		// Null bitmaps or URLs are never cached.
		if (bmp != null && url != null) {
			synchronized (mFirstLevelCache) {
				mFirstLevelCache.put(url, bmp);
			}
		}
	}
}
