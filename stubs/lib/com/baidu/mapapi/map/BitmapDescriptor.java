/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): an icon, kept as the
 * drawable id or view it was made from; nothing is rendered.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private int resId;
	private View view;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}

	/**
	 * Only the view is dropped; nothing is freed.
	 */
	public void recycle() {
		view = null;
	}
}
