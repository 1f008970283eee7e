/*
 * Holds the data for one launch ad: id, image address and size, a web view address, type name,
 * brand id, an open flag and an optional nested bean in other_info. Values are strings as
 * received, and nothing is parsed or checked. It is serializable because LaunchBean embeds it in
 * info_data.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class LaunchBeanInfoBean implements Serializable{
	private static final long serialVersionUID = 5737179014867418719L;
	private String id;// 广告id,不是图片id
	private String ad_img;// 广告图片地址
	/**
	 * Width and height are strings, so computing an aspect ratio or a scaled size requires parsing
	 * both and guarding against null or non-numeric text.
	 */
	private String ad_img_width;// 广告图片宽
	private String ad_img_height;// 广告图片高
	private String webview_url;
	
	private String ad_type_name;// : "体验",
	
	private String brand_id;
	/**
	 * Compare with equals on "0" or "1"; the meaning of 0 and 1 here runs opposite to a usual
	 * yes/no flag.
	 */
	private String is_open;// 自定义广告 1否 0是
	/**
	 * May be null; LaunchBeanInfoOtherBean in turn wraps an ExperienceDataBean.
	 */
	private LaunchBeanInfoOtherBean other_info;
	
	public LaunchBeanInfoBean() {
		super();
	}

	/**
	 * Eight String parameters come before other_info, so the argument order is easy to mix up
	 * without any compile error.
	 */
	public LaunchBeanInfoBean(String id, String ad_img, String ad_img_width,
			String ad_img_height, String webview_url, String ad_type_name,
			String brand_id, String is_open, LaunchBeanInfoOtherBean other_info) {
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

	public LaunchBeanInfoOtherBean getOther_info() {
		return other_info;
	}

	public void setOther_info(LaunchBeanInfoOtherBean other_info) {
		this.other_info = other_info;
	}

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "LaunchBeanInfoBean [id=" + id + ", ad_img=" + ad_img
				+ ", ad_img_width=" + ad_img_width + ", ad_img_height="
				+ ad_img_height + ", webview_url=" + webview_url
				+ ", ad_type_name=" + ad_type_name + ", brand_id=" + brand_id
				+ ", is_open=" + is_open + ", other_info=" + other_info + "]";
	}
}
