/*
 * Stand-in for UMeng analytics' MobclickAgent (com.umeng.analytics): every call is a no-op; nothing
 * is counted or sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attrs) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	/**
	 * Fetches nothing; UMeng's version downloads the online parameters.
	 */
	public static void updateOnlineConfig(Context context) {
	}
}
