/*
 * Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map): a window over a point; its
 * click listener is kept.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final BitmapDescriptor view;
	private final LatLng position;
	private final int yOffset;
	private final OnInfoWindowClickListener listener;

	/**
	 * The listener is never called here, since nothing can be tapped.
	 */
	public InfoWindow(BitmapDescriptor view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}
}
