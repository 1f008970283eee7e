/*
 * Debug logging that checks MyApplication.Is_Test on every call. String.valueOf turns a null
 * message into "null".
 */
package com.ixtador.utils;

import android.util.Log;

import com.ixtador.app.MyApplication;

/**
 * Log output, written only while MyApplication.Is_Test is on.
 */
public class LogUtils {
	private static final String TAG = "IxtaDor";

	public static void i(String tag, String msg) {
		if (MyApplication.Is_Test) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void info(String msg) {
		i(TAG, msg);
	}
}
