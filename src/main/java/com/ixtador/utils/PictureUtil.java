package com.ixtador.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class PictureUtil {

	/** 本地图片路径转Uri（用于裁剪） **/
	public static Uri path2Uri(Context context, String path) {
		return Uri.fromFile(new File(path));
	}
}
