/*
 * Sends a user id to either the own-profile or other-user screen, gives avatar ImageViews a square
 * size that is a fraction of the screen width before loading them through the app's image loader,
 * and saves bitmaps as JPEG files. getBitmapSize measures a bitmap's memory with the most precise
 * call the running SDK level offers, and saveBmp2File uses that measure to choose the JPEG
 * quality. The class keeps no fields of its own; it reads the stored uid from SpUtil and the
 * loader and display options from MyApplication.
 */
package com.ixtador.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtador.activity.detail.MineDetailActivity;
import com.ixtador.activity.detail.UserDetailActivity;
import com.ixtador.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;

public class HeadUtils {
	/**
	 * 进入我的或他人界面
	 * 
	 * @param touid
	 */
	public static void jumpToPersonalPage(Context mcontext, String touid) {
		Intent intent = new Intent();

		// The isEmpty check keeps a missing stored uid from ever counting as a match; touid itself
		// must not be null, since equals is called on it.
		if (!TextUtils.isEmpty(SpUtil.getUid(mcontext))
				&& touid.equals(SpUtil.getUid(mcontext))) {
			intent.setClass(mcontext, MineDetailActivity.class);
		} else {
			// Only the other-user screen gets the "touid" extra; the own-profile screen is opened
			// without any extra.
			intent.putExtra("touid", touid);
			intent.setClass(mcontext, UserDetailActivity.class);
		}

		mcontext.startActivity(intent);
	}

	/**
	 * 右边头像以屏幕宽度的多少为标准
	 * 
	 * @param widthRatio
	 */
	public static void setHeadImage4R(Context context, ImageView imageview,
			float widthRatio, String uri) {
		ViewParent parent = imageview.getParent();

		if (parent instanceof RelativeLayout) {
			// The width is divided as a float and then truncated, so a 1080 px screen with
			// widthRatio 4.5f gives a 240 x 240 square, centred in the RelativeLayout.
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
					(int) (VUtils.getScreenWidth(context) / widthRatio),
					(int) (VUtils.getScreenWidth(context) / widthRatio));
			imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageview.setLayoutParams(imgParams);
		} else if (parent instanceof LinearLayout) {
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					(int) (VUtils.getScreenWidth(context) / widthRatio),
					(int) (VUtils.getScreenWidth(context) / widthRatio));
			// If the parent is neither layout type, the view keeps its current params, but the
			// image is still loaded below.
			imageview.setLayoutParams(imgParams);
		}

		DisplayImageOptions options = MyApplication.getOption4Head();
		MyApplication.getImageLoader(context).displayImage(uri, imageview,
				options);
	}

	/**
	 * 左边头像以屏幕宽度的多少为标准
	 * 
	 * @param widthRatio
	 */
	public static void setHeadImage4L(Context context, ImageView imageview,
			int widthRatio, String uri) {
		ViewParent parent = imageview.getParent();

		if (parent instanceof RelativeLayout) {
			// Here widthRatio is an int, so the division truncates: 1080 / 7 gives a 154 x 154
			// square, and a widthRatio of 0 throws ArithmeticException.
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context) / widthRatio,
					VUtils.getScreenWidth(context) / widthRatio);
			imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageview.setLayoutParams(imgParams);
		} else if (parent instanceof LinearLayout) {
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					VUtils.getScreenWidth(context) / widthRatio,
					VUtils.getScreenWidth(context) / widthRatio);
			imageview.setLayoutParams(imgParams);
		}

		DisplayImageOptions options = MyApplication.getOption4Head();
		MyApplication.getImageLoader(context).displayImage(uri, imageview,
				options);
	}

	/**
	 * 得到图片实际表示的size大小
	 * 
	 * @param bitmap
	 * @return
	 */
	@SuppressLint("NewApi")
	public static int getBitmapSize(Bitmap bitmap) {
		if (android.os.Build.VERSION.SDK_INT >= 19) { // API 19
			// On API 19 and later this counts the whole allocation, which can exceed the pixel
			// data when a bitmap's memory is reused.
			return bitmap.getAllocationByteCount();
		} else if (android.os.Build.VERSION.SDK_INT >= 12) { // API 12
			return bitmap.getByteCount();
		} else {
			// Below API 12 the size is worked out by hand as bytes per row times the number of
			// rows.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}

	public static File saveBmp2File(Bitmap bmp) {
		File file = new File(Finals.imagePath + System.currentTimeMillis()
				+ ".jpg");
		// Creates any missing folders under Finals.imagePath so that the stream below can create
		// the file.
		file.getParentFile().mkdirs();
		int options = 100;

		LogUtils.info("截图=" + HeadUtils.getBitmapSize(bmp) / 1024 + "kb");

		// The size is taken in whole KB, and bigger bitmaps get lower JPEG quality: 1500 KB gives
		// 30, 300 KB gives 70, 100 KB gives 80, and anything under 64 KB keeps 100.
		if (HeadUtils.getBitmapSize(bmp) / 1024 >= 2048) {
			options = 20;
		} else if (HeadUtils.getBitmapSize(bmp) / 1024 >= 1024
				&& HeadUtils.getBitmapSize(bmp) / 1024 < 2048) {
			options = 30;
		} else if (HeadUtils.getBitmapSize(bmp) / 1024 >= 512
				&& HeadUtils.getBitmapSize(bmp) / 1024 < 1024) {
			options = 50;
		} else if (HeadUtils.getBitmapSize(bmp) / 1024 >= 128
				&& HeadUtils.getBitmapSize(bmp) / 1024 < 512) {
			options = 70;
		} else if (HeadUtils.getBitmapSize(bmp) / 1024 >= 64
				&& HeadUtils.getBitmapSize(bmp) / 1024 < 128) {
			options = 80;
		} else {
			options = 100;
		}

		try {
			FileOutputStream out = new FileOutputStream(file);

			if (bmp.compress(Bitmap.CompressFormat.JPEG, options, out)) {
				out.flush();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while opening or writing the file makes the method return null instead
			// of the File.
			file = null;
		}
		return file;
	}
}
