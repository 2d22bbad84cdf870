/*
 * Process-wide holder for a fixed pool of 20 threads to which callers hand Runnables; shutdown
 * discards the pool, and the next run call builds a new one.
 */
package com.valdania.Shot.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * the  threadExecuteManager
 * 
 */
public class MThreadManager {
   public static MThreadManager manager;
   
   ExecutorService pool = Executors.newFixedThreadPool(20); 
   private MThreadManager(){
	 
   }
   /**
    * Singleton pattern
    * @return
    */
   public static synchronized MThreadManager getInstant(){
	   if( manager==null){
		   manager = new MThreadManager();
	   }
	   return manager;
   }
	   /**
	    * Execute a thread
	    */
	public void run(Runnable runnable){
		if(pool==null){
			pool = Executors.newFixedThreadPool(20); 
		}
		pool.execute(runnable); 
		 
	}
	
	public void shutdown(){
		if(pool!=null){
			pool.shutdown(); 
			// After shutdown, shutdownNow also interrupts running tasks and drops queued ones
			// instead of letting them finish.
			pool.shutdownNow(); 
			pool = null;
		} 
		 
	}
   
}
