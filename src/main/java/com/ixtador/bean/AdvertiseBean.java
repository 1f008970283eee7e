/*
 * Holds one advertisement record as plain strings plus a nested AdvertiseBeanInfoBean. It is built
 * either field by field through setters after the no-argument constructor, or in one step through
 * the six-argument constructor. Nothing is parsed or checked, so any field may be null, and
 * numeric-looking values such as position_index stay text.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class AdvertiseBean implements Serializable{
	
	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -7546554672041141441L;
	private String ad_id;
	private String ad_name;
	private String position_index;
	private String is_ad;
	private String ad_type_name;
	/**
	 * Held by reference, so changes made through the object returned by getInfo_data also show up
	 * in this bean.
	 */
	private AdvertiseBeanInfoBean info_data;
	
	public AdvertiseBean(String ad_id, String ad_name, String position_index,
			String is_ad, String ad_type_name,AdvertiseBeanInfoBean info_data) {
		super();
		this.ad_id = ad_id;
		this.ad_name = ad_name;
		this.position_index = position_index;
		this.is_ad = is_ad;
		this.ad_type_name = ad_type_name;
		this.info_data = info_data;
	}
	
	public AdvertiseBean() {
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
	public AdvertiseBeanInfoBean getInfo_data() {
		return info_data;
	}
	public void setInfo_data(AdvertiseBeanInfoBean info_data) {
		this.info_data = info_data;
	}

	/**
	 * Calls info_data's own toString, printing null when it is unset.
	 */
	@Override
	public String toString() {
		return "AdvertiseBean [ad_id=" + ad_id + ", ad_name=" + ad_name
				+ ", position_index=" + position_index + ", is_ad=" + is_ad
				+ ", ad_type_name=" + ad_type_name + ", info_data="
				+ info_data + "]";
	}
	
}
