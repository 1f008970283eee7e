/*
 * Decodes an image file at a reduced size so that less memory is used.
 */
package com.ixtador.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	/** 按目标宽高缩小解码（inSampleSize为2的幂） **/
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass only fills in outWidth and outHeight. For an unreadable file both are -1,
		// so no scaling happens and the second decode returns null.
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			// Example: a 4000x3000 image requested at 1000x750 has halves of 2000x1500. The test
			// passes at 1 and 2 and fails at 4, so inSampleSize ends at 4 and the result is
			// 1000x750. Both requested sizes must be positive for the loop to end.
			while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
