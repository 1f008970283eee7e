/*
 * Carries one city entry as nullable Strings: a name, two web addresses, an id and two icon
 * addresses, each with a plain getter and setter.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class LifewaySortCityBean implements Serializable {
	/**
	 * Java serialization compares this number with the one written in the stream, and changing it
	 * makes instances serialized earlier fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = -934116807169805399L;
	private String city_name;
	private String webview_url;
	private String webview_data_url;
	private String lifeway_id;
	/**
	 * icon_2x and icon_3x are stored side by side with no rule linking them, so a caller that
	 * picks one must handle either being null.
	 */
	private String icon_2x;
	private String icon_3x;
	public LifewaySortCityBean() {}
	/**
	 * The six String parameters bind by position in the order name, web address, data address, id,
	 * 2x icon and 3x icon, and a swap compiles without warning.
	 */
	public LifewaySortCityBean(String city_name, String webview_url,
			String webview_data_url, String lifeway_id, String icon_2x,
			String icon_3x) {
		this.city_name = city_name;
		this.webview_url = webview_url;
		this.webview_data_url = webview_data_url;
		this.lifeway_id = lifeway_id;
		this.icon_2x = icon_2x;
		this.icon_3x = icon_3x;
	}

	public String getLifeway_id() {
		return lifeway_id;
	}

	public void setLifeway_id(String lifeway_id) {
		this.lifeway_id = lifeway_id;
	}

	public String getIcon_2x() {
		return icon_2x;
	}

	public void setIcon_2x(String icon_2x) {
		this.icon_2x = icon_2x;
	}

	public String getIcon_3x() {
		return icon_3x;
	}

	public void setIcon_3x(String icon_3x) {
		this.icon_3x = icon_3x;
	}

	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getWebview_url() {
		return webview_url;
	}
	public void setWebview_url(String webview_url) {
		this.webview_url = webview_url;
	}
	public String getWebview_data_url() {
		return webview_data_url;
	}
	public void setWebview_data_url(String webview_data_url) {
		this.webview_data_url = webview_data_url;
	}
	@Override
	public String toString() {
		return "LifewaySortCityBean [city_name=" + city_name + ", webview_url="
				+ webview_url + ", webview_data_url=" + webview_data_url
				+ ", lifeway_id=" + lifeway_id + ", icon_2x=" + icon_2x
				+ ", icon_3x=" + icon_3x + "]";
	}
	
}
