/*
 * Builds a new Thread that only calls onRefreshComplete on the given pull-to-refresh view; the
 * caller must start it.
 */
package com.ixtador.utils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ListViewStopThread extends Thread {
	/**
	 * Each getInstance call overwrites this field, so it holds only the latest thread.
	 */
	private static Thread thread;
	
	public static Thread getInstance(final PullToRefreshBase<?> refreshView) {  
        thread = new Thread(new Runnable() {  
              
            @Override  
            public void run() {  
            	refreshView.onRefreshComplete();  
            }  
        });  
          
        return thread;  
    } 
}
