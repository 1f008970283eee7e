/*
 * Carries the detail part of an advertisement: an image address and its size, a web address,
 * flags, and a nested AdvertiseBeanInfoOtherBean. All scalar values are Strings stored as given. A
 * caller that needs the width as a number must parse it itself, for example "640" to 640, and must
 * handle null or non-numeric text.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class AdvertiseBeanInfoBean implements Serializable {
	
	private static final long serialVersionUID = 5737179014867418719L;
	
	private String id;
	private String ad_img;
	private String ad_img_width;
	private String ad_img_height;
	private String webview_url;
	private String ad_type_name;
	private String brand_id;
	private String is_open;
	/**
	 * Stored by reference; no copy is made on set or get.
	 */
	private AdvertiseBeanInfoOtherBean other_info;
	/**
	 * Leaves every field null; the setters fill them afterwards.
	 */
	public AdvertiseBeanInfoBean() {
		super();
	}
	
	/**
	 * Arguments follow the field declaration order and are mostly Strings, so two swapped
	 * arguments still compile and land in the wrong fields.
	 */
	public AdvertiseBeanInfoBean(String id, String ad_img, String ad_img_width,
			String ad_img_height, String webview_url, String ad_type_name,
			String brand_id,String is_open, AdvertiseBeanInfoOtherBean other_info) {
		super();
		this.id = id;
		this.ad_img = ad_img;
		this.ad_img_width = ad_img_width;
		this.ad_img_height = ad_img_height;
		this.webview_url = webview_url;
		this.ad_type_name = ad_type_name;
		this.brand_id = brand_id;
		this.is_open = is_open;
		this.other_info = other_info;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAd_img() {
		return ad_img;
	}
	public void setAd_img(String ad_img) {
		this.ad_img = ad_img;
	}
	public String getAd_img_width() {
		return ad_img_width;
	}
	public void setAd_img_width(String ad_img_width) {
		this.ad_img_width = ad_img_width;
	}
	public String getAd_img_height() {
		return ad_img_height;
	}
	public void setAd_img_height(String ad_img_height) {
		this.ad_img_height = ad_img_height;
	}
	public String getWebview_url() {
		return webview_url;
	}
	public void setWebview_url(String webview_url) {
		this.webview_url = webview_url;
	}
	public String getAd_type_name() {
		return ad_type_name;
	}
	public void setAd_type_name(String ad_type_name) {
		this.ad_type_name = ad_type_name;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public AdvertiseBeanInfoOtherBean getOther_info() {
		return other_info;
	}
	public void setOther_info(AdvertiseBeanInfoOtherBean other_info) {
		this.other_info = other_info;
	}

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	/**
	 * Static accessor for the serialization id; it reads the constant and uses no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Includes other_info's toString, so the output nests the experience row's own text.
	 */
	@Override
	public String toString() {
		return "AdvertiseBeanInfoBean [id=" + id + ", ad_img=" + ad_img
				+ ", ad_img_width=" + ad_img_width + ", ad_img_height="
				+ ad_img_height + ", webview_url=" + webview_url
				+ ", ad_type_name=" + ad_type_name + ", brand_id=" + brand_id
				+ ", is_open=" + is_open + ", other_info=" + other_info + "]";
	}

	
}
