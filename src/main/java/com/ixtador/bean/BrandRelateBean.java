/*
 * Serializable entry in a brand's related list: its id, a display order, a URL, a nested
 * experience bean and a type name.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class BrandRelateBean  implements Serializable{

	private static final long serialVersionUID = -2476800778106377307L;
	private String relate_id;
	/**
	 * Display order is a String, so sorting on it directly compares text: "10" comes before "9"
	 * unless parsed first.
	 */
	private String display_order;
	private String url;
	/**
	 * Nested experience reference; null when none was set.
	 */
	private BrandRelateExperBean experience;
	private String type_name;

	public BrandRelateBean(){
	}
	
	/**
	 * Stores each argument as given, without checks.
	 */
	public BrandRelateBean(String relate_id, String display_order, String url, BrandRelateExperBean experience,
			String type_name) {
		super();
		this.relate_id = relate_id;
		this.display_order = display_order;
		this.url = url;
		this.experience = experience;
		this.type_name = type_name;
	}

	public String getRelate_id() {
		return relate_id;
	}

	public void setRelate_id(String relate_id) {
		this.relate_id = relate_id;
	}

	public String getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public BrandRelateExperBean getExperience() {
		return experience;
	}

	public void setExperience(BrandRelateExperBean experience) {
		this.experience = experience;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	@Override
	public String toString() {
		return "BrandRelateBean [relate_id=" + relate_id + ", display_order="
				+ display_order + ", url=" + url + ", experience="
				+ experience + ", type_name=" + type_name + "]";
	}
	

	
}
