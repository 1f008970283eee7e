/*
 * Reports a directory's total size in megabytes by adding up file lengths recursively.
 */
package com.ixtador.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

public class CacheUtils {

	/** 目录（含子目录）大小，如"1.2 M" **/
	public static String getTotalCacheSize(Context context, File dir) throws Exception {
		long size = getFolderSize(dir);
		// The byte count is divided by 1024 twice and shown with one decimal: 1572864 bytes gives
		// "1.5 M", and a missing dir gives "0.0 M".
		return new DecimalFormat("0.0").format(size / 1024.0 / 1024.0) + " M";
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null for an unreadable directory, and such a directory then counts as
		// 0.
		if (files != null) {
			for (File item : files) {
				size += getFolderSize(item);
			}
		}
		return size;
	}
}
