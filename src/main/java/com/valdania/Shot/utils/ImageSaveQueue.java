package com.valdania.Shot.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The images saved in the local cache: file name to its path, in the order they were offered.
 * One queue is shared by the whole app.
 */
public class ImageSaveQueue<T> {

	private static ImageSaveQueue<?> instance;

	private final Map<String, T> map = new LinkedHashMap<String, T>();

	@SuppressWarnings("unchecked")
	public static synchronized <T> ImageSaveQueue<T> instance() {
		if (instance == null) {
			instance = new ImageSaveQueue<T>();
		}
		return (ImageSaveQueue<T>) instance;
	}

	public synchronized boolean containsKey(String key) {
		return map.containsKey(key);
	}

	public synchronized T get(String key) {
		return map.get(key);
	}

	/**
	 * Adds the entry at the tail, or moves it there when the key is already queued.
	 */
	public synchronized void offer(String key, T value) {
		map.remove(key);
		map.put(key, value);
	}

	public synchronized T remove(String key) {
		return map.remove(key);
	}
}
