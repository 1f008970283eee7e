/*
 * Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): a marker overlay at a point.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	private final BitmapDescriptor icon;
	private final int zIndex;
	private final boolean draggable;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex, boolean draggable) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
		this.draggable = draggable;
	}

	public LatLng getPosition() {
		return position;
	}
}
