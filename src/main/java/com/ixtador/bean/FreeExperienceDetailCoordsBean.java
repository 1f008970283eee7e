/*
 * Serializable latitude and longitude pair held as Strings, so any map or distance use must parse
 * them to numbers first.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 体验地点坐标
 */
public class FreeExperienceDetailCoordsBean implements Serializable {

	private static final long serialVersionUID = 6317877841563908756L;
	private String latitude;
	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
