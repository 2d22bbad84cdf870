package com.valdania.Shot.upload;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Keeps dequeue order in a FIFO of keys and the payloads in a map under the same key. Each
 * operation touches both, so they stay in step.
 */
public class UploadQueue<T> {
	private static UploadQueue queue = null;
	private Queue<String> storage;
	/**
	 * 图片缓冲池
	 */
	private HashMap<String, T> imageCache;
	
	private UploadQueue(){
		storage = new LinkedList<String>();
		imageCache = new HashMap<String, T>();
	}
	
	public synchronized static UploadQueue instance(){
		if(queue == null){
			queue = new UploadQueue();
		}
		return queue;
	}

	/**
	 * 入队列
	 * @param key
	 * @param img
	 */
	public void offer(String key, T img){
		// A repeated key keeps its place in the queue once; its payload is replaced by the newest one.
		if(!imageCache.containsKey(key)){
			storage.offer(key);
		}
		imageCache.put(key, img);
	}
	/**
	 * 查看队首（不出队列）
	 * @return
	 */
	public T peek(){
		// On an empty queue the key is null, so this normally returns null.
		String key = storage.peek();
		return imageCache.get(key);
	}
	/**
	 * 查看队首（不出队列）
	 * @return
	 */
	public T element(){
		// Unlike peek, this throws NoSuchElementException when the queue is empty.
		String key = storage.element();
		return imageCache.get(key);
	}
	/**
	 * 出队列
	 * @return
	 */
	public T poll(){
		String key = storage.poll();
		T t = imageCache.get(key);
		imageCache.remove(key);
		return t;
	}
	/**
	 * 出队列
	 * @return
	 */
	public T remove(){
		// Throws NoSuchElementException on an empty queue, where poll returns null.
		String key = storage.remove();
		T t = imageCache.get(key);
		imageCache.remove(key);
		return t;
	}
	/**
	 * 是否为空
	 * @return
	 */
	public boolean empty(){
		return storage.isEmpty();
	}
	/**
	 * 打印所有元素
	 */
	@Override
	public String toString(){
		return storage.toString();
	}
	
	public T get(String key){
		return imageCache.get(key);
	}
	
	public Boolean containsKey(String key){
		return imageCache.containsKey(key);
	}
}
