/*
 * Login checks, simple input checks, the version name, photo file naming and location start-up.
 * Login state is read from SpUtil's uid, so it changes only when that key is saved or cleared.
 * locationListenerAdded is process-wide static state: repeated initLoaction calls reuse one
 * listener but still reapply the options and start the client.
 */
package com.ixtador.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.app.MyApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class Utils {
	/** MyLocationListener只注册一次 **/
	private static boolean locationListenerAdded = false;

	/** 已登录：保存了uid **/
	public static boolean isLogin(Context context) {
		return !TextUtils.isEmpty(SpUtil.getUid(context));
	}

	/** 未登录时打开登录页并返回false **/
	public static boolean checkLogin(Context context) {
		if (isLogin(context)) {
			return true;
		}
		Intent intent = new Intent(context, LoginActivity.class);
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context without NEW_TASK throws, so the
			// flag is added in that case.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return false;
	}

	public static boolean isEmpty(String str) {
		// A whitespace-only string counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/** 11位手机号 **/
	public static boolean isMobile(String str) {
		// The string is trimmed, then must be "1" followed by exactly ten digits.
		return str != null && Pattern.matches("^1[0-9]{10}$", str.trim());
	}

	public static boolean isEmail(String str) {
		return TextCheckUtils.isEmail(str);
	}

	/** 版本名，取不到时为"" **/
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			// A NameNotFoundException or any other failure gives "".
			return "";
		}
	}

	/** 照片目录下以时间命名的新jpg文件 **/
	public static File getSavedPhotoFile() {
		File dir = new File(Finals.imagePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file is named from System.currentTimeMillis(). mkdirs runs only when the directory
		// is missing.
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Starts the location client with MyLocationListener, which keeps the last position in
	 * MyApplication.mLatitude/mLontitude.
	 */
	public static void initLoaction(Context context) {
		LocationClient client = MyApplication.getLocationClient(context);
		// Registering again would add a second listener, so the static flag guards the
		// registration.
		if (!locationListenerAdded) {
			client.registerLocationListener(new MyLocationListener());
			locationListenerAdded = true;
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		client.setLocOption(option);
		client.start();
	}

	public static String URLEncoder(String str) {
		if (str == null) {
			return "";
		}
		try {
			// Spaces become "+", as URLEncoder does for form encoding.
			return java.net.URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
