/*
 * Stand-in for the Baidu map SDK's BaiduMapNavigation (com.baidu.mapapi.navi). No Baidu Map app is
 * installed here and nothing is opened: openBaiduMapNavi throws, which MapDetailActivity catches
 * and logs.
 */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	/**
	 * Ignored here, so there is no web fallback.
	 */
	public static void setSupportWebNavi(boolean support) {
	}

	public static void openBaiduMapNavi(NaviParaOption option, Context context) {
		throw new IllegalStateException("Baidu Map app is not installed");
	}
}
