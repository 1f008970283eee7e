/*
 * getCommonParams starts each request map with platform, imei and app version, and callers then
 * add their own keys. GetParamsByMap encodes such a map into a GET query string.
 * isNetworkAvailable is independent of the other two.
 */
package com.ixtador.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters shared by every call, GET query building and the network check.
 */
public class NetUtil {

	/**
	 * A new map on every call; callers add their own keys to it.
	 */
	public static Map<String, String> getCommonParams(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("platform", "android");
		// A null imei is sent as an empty value.
		map.put("imei", Finals.imei == null ? "" : Finals.imei);
		map.put("app_version", Utils.getVersionName(context));
		return map;
	}

	/**
	 * "?k=v&k2=v2" with URL-encoded keys and values; "" for a null or empty map.
	 */
	public static String GetParamsByMap(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// The first pair gets "?" and later pairs get "&". The order follows HashMap
			// iteration, not insertion order. Example: a mapped to "x y" gives "?a=x+y".
			sb.append(sb.length() == 0 ? "?" : "&");
			sb.append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			// A null key or value is sent as empty text.
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** 是否有可用网络 **/
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the result is null. A network that exists but is still connecting
		// counts as unavailable.
		return info != null && info.isConnected();
	}
}
