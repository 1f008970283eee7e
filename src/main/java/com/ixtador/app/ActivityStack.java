/*
 * Keeps one static map from a class-name key to an Activity, so any code can finish a registered
 * screen by name. Registering under a key that is already present finishes the previous activity
 * before storing the new one, so each key holds at most one activity. Finishing and removing are
 * separate calls: the finish methods leave entries in the map, and removeAct drops an entry
 * without finishing it.
 */
package com.ixtador.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 管理Activity集合
 */
public class ActivityStack {
	
	/**
	 * Shared static state with no synchronization, so all calls are expected on one thread such as
	 * the main thread.
	 */
	public static Map<String,Activity> mapActivity = new HashMap<String,Activity>();		//创建一个map对象
	
	public static void addActivity(Activity act,String className){
		if(mapActivity.containsKey(className)){
			Activity mActivity = mapActivity.get(className);		//先找到这个Activity
			if(mActivity!=null){
				mActivity.finish();
			}
			mapActivity.remove(className);		//移除这个Activity
		}
		mapActivity.put(className, act);
	}
	
	/**
	 * 从集合中移除Activity
	 * @param className
	 */
	public static void removeAct(String className){
		if(!mapActivity.containsKey(className)){
			return;
		}
		mapActivity.remove(className);
	}
	
	/**
	 * 干掉一个Activity
	 * @param className
	 */
	public static void finishOne(String className){
		Activity act = mapActivity.get(className);
		if(act!=null){
			act.finish();
		}
	}
	
	public static void finishAll() {
        Set<String> classNameSet = mapActivity.keySet();
        // Each activity is finished but stays in the map; removing entries is left to removeAct.
        for (String key : classNameSet) {
            Activity act = mapActivity.get(key);
            if (act != null) {
                act.finish();
            }
        }
    }
}
