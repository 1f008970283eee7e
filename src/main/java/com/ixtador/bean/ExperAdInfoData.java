/*
 * Holds one ad record: six strings plus a LaunchBeanInfoOtherBean in other_info, filled through
 * either constructor or the setters and printed by toString. Image width and height are kept as
 * text, so layout code must parse them before use.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class ExperAdInfoData implements Serializable{
	private static final long serialVersionUID = 3333024209620499840L;
	private String id;
	private String brand_id;
	private String ad_img;
	private String ad_img_width;
	private String ad_img_height;
	private String webview_url;
	/**
	 * Serializing this bean also writes other_info when it is not null, so that object must be
	 * serializable or writeObject throws NotSerializableException.
	 */
	private LaunchBeanInfoOtherBean other_info;
	public ExperAdInfoData() {
		super();
	}
	/**
	 * The parameter order is id, brand_id, ad_img, ad_img_width, ad_img_height, webview_url,
	 * other_info, and the six Strings can be swapped without any compile error.
	 */
	public ExperAdInfoData(String id, String brand_id, String ad_img,
			String ad_img_width, String ad_img_height, String webview_url,
			LaunchBeanInfoOtherBean other_info) {
		super();
		this.id = id;
		this.brand_id = brand_id;
		this.ad_img = ad_img;
		this.ad_img_width = ad_img_width;
		this.ad_img_height = ad_img_height;
		this.webview_url = webview_url;
		this.other_info = other_info;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getAd_img() {
		return ad_img;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public LaunchBeanInfoOtherBean getOther_info() {
		return other_info;
	}
	public void setOther_info(LaunchBeanInfoOtherBean other_info) {
		this.other_info = other_info;
	}
	@Override
	public String toString() {
		// other_info is printed through its own toString, or as null when it is unset.
		return "ExperAdInfoData [id=" + id + ", brand_id=" + brand_id
				+ ", ad_img=" + ad_img + ", ad_img_width=" + ad_img_width
				+ ", ad_img_height=" + ad_img_height + ", webview_url="
				+ webview_url + ", other_info=" + other_info + "]";
	}
	
}
