/*
 * Describes one item shown at app launch, made of ad id, name, position, ad flag and type name,
 * with the ad's own data in a nested LaunchBeanInfoBean. It can be built whole or through the
 * empty constructor and setters. It is serializable, so the nested info bean must stay
 * serializable too.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * app启动的项的bean
 *
 */
public class LaunchBean implements Serializable{
	
	private static final long serialVersionUID = -7546554672041141441L;
	
	private String ad_id;// ": "15"
	private String ad_name;
	/**
	 * The position is a string, so ordering items by it needs numeric parsing; as plain text, "10"
	 * sorts before "2".
	 */
	private String position_index;
	private String is_ad;// ": "1",
	private String ad_type_name;// ": "会员权益",
	/**
	 * Null until it is set, so readers must check it before calling into the nested bean.
	 */
	private LaunchBeanInfoBean info_data;
	
	/**
	 * Stores every argument as given, with no checks; the five String parameters must be passed in
	 * this order.
	 */
	public LaunchBean(String ad_id, String ad_name, String position_index,
			String is_ad, String ad_type_name, LaunchBeanInfoBean info_data) {
		super();
		this.ad_id = ad_id;
		this.ad_name = ad_name;
		this.position_index = position_index;
		this.is_ad = is_ad;
		this.ad_type_name = ad_type_name;
		this.info_data = info_data;
	}
	public LaunchBean() {
		super();
	}
	
	public String getAd_id() {
		return ad_id;
	}
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
	public String getAd_name() {
		return ad_name;
	}
	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}
	public String getPosition_index() {
		return position_index;
	}
	public void setPosition_index(String position_index) {
		this.position_index = position_index;
	}
	public String getIs_ad() {
		return is_ad;
	}
	public void setIs_ad(String is_ad) {
		this.is_ad = is_ad;
	}
	public String getAd_type_name() {
		return ad_type_name;
	}
	public void setAd_type_name(String ad_type_name) {
		this.ad_type_name = ad_type_name;
	}
	public LaunchBeanInfoBean getInfo_data() {
		return info_data;
	}
	public void setInfo_data(LaunchBeanInfoBean info_data) {
		this.info_data = info_data;
	}
	
	@Override
	public String toString() {
		return "LaunchBean [ad_id=" + ad_id + ", ad_name=" + ad_name
				+ ", position_index=" + position_index + ", is_ad=" + is_ad
				+ ", ad_type_name=" + ad_type_name + ", info_data="
				+ info_data + "]";
	}
}
