/*
 * Stand-in for Baidu location's BDLocation (com.baidu.location): one fix. Only
 * LocationClient.testFix makes one (a GPS fix at the given point, no address or POIs).
 */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final String time;
	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(int locType, double latitude, double longitude, float radius) {
		this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * Speed, satellite count, altitude, direction and operators are always zero in this stub,
	 * while the real BDLocation fills them from the fix when known.
	 */
	public float getSpeed() {
		return 0f;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public double getAltitude() {
		return 0d;
	}

	public float getDirection() {
		return 0f;
	}

	public String getAddrStr() {
		return null;
	}

	public int getOperators() {
		return 0;
	}

	public String getLocationDescribe() {
		return null;
	}

	public List<Poi> getPoiList() {
		return null;
	}
}
