/*
 * Stand-in for UMeng social's UMImage (com.umeng.socialize.media): an image to share, by URL or
 * drawable id. Only kept; nothing is loaded.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	private String url;
	private int resId;

	/**
	 * The Context is unused; UMeng's UMImage also takes a File, a Bitmap or a byte array.
	 */
	public UMImage(Context context, String url) {
		this.url = url;
	}

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
