/*
 * Every read and write opens the preferences by name on each call, so any Context of the app
 * reaches the same data. Writes use commit, which blocks until the file is written.
 */
package com.ixtador.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One SharedPreferences file for the whole app (login data, settings, cached start data).
 * FileStorage reads and writes the same file.
 */
public class SpUtil {
	public static final String SP_NAME = "ixtador";

	public static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/** 用户id，未登录为"" **/
	public static String getUid(Context context) {
		return getData(context, "uid");
	}

	/** 同getUid(context)，flag不改变取值 **/
	public static String getUid(Context context, boolean flag) {
		return getUid(context);
	}

	public static String getDz_token(Context context) {
		return getData(context, "dz_token");
	}

	/** 未保存时返回"" **/
	public static String getData(Context context, String key) {
		// The "" default makes a missing key and a user who is not logged in look alike.
		String value = getSp(context).getString(key, "");
		return value == null ? "" : value;
	}

	public static void save(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public static void save(Context context, Map<String, String> map) {
		SharedPreferences.Editor editor = getSp(context).edit();
		// One editor and a single commit, so the whole map is written together.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		// String and boolean values share one key space. Reading a key that was stored as a String
		// through this method throws ClassCastException.
		return getSp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}
}
