/*
 * Saves a remote image into the photo directory off the main thread, then reports the outcome as a
 * tip on the main thread.
 */
package com.ixtador.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixtador.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

	/**
	 * Saves the image of url (from the image loader's cache, or loaded now) as a jpg in the photo
	 * directory, lets the gallery scan it and shows the result.
	 */
	public static void saveImage(final Context context, final String url) {
		// Created before the thread starts so that the tip can be posted back to the main looper,
		// where UI calls must run.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					// loadImageSync blocks until the image is fetched or read from the cache,
					// which is why this code runs on its own thread.
					Bitmap bitmap = MyApplication.getImageLoader(context).loadImageSync(url);
					if (bitmap != null) {
						File file = Utils.getSavedPhotoFile();
						FileOutputStream out = new FileOutputStream(file);
						ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
						// Only a successful compress triggers the scan that makes the file appear
						// in the gallery. A null bitmap or any exception leaves ok false, and the
						// failure tip is shown.
						if (ok) {
							context.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local because the Runnable can only capture effectively
				// final values, and ok is reassigned above.
				final boolean saved = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						TsUtil.showTip(context, saved ? "图片已保存到" + Finals.imagePath : "图片保存失败");
					}
				});
			}
		}.start();
	}
}
