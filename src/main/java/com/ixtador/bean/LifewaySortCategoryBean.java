/*
 * Carries one category entry as six String fields, including the count in total. The fields are
 * set all at once through the six-argument constructor or one by one through setters, and nothing
 * is checked, so any field may stay null.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class LifewaySortCategoryBean implements Serializable {
	private static final long serialVersionUID = -934116807169805399L;
	private String category_type;
	/**
	 * total is kept as text, so a caller that needs a number must parse it itself, and nothing
	 * here ensures the text is numeric or non-null.
	 */
	private String total;
	private String category_name;
	private String img_url;
	private String lifeway_id;
	private String other;
	public LifewaySortCategoryBean() {}
	/**
	 * Arguments are assigned by position, so swapping two of the six String arguments compiles and
	 * silently stores them in the wrong fields.
	 */
	public LifewaySortCategoryBean(String category_type, String total,
			String category_name, String img_url, String lifeway_id,String other) {
		this.category_type = category_type;
		this.total = total;
		this.category_name = category_name;
		this.img_url = img_url;
		this.lifeway_id = lifeway_id;
		this.other = other;
	}
	public String getLifeway_id() {
		return lifeway_id;
	}
	public void setLifeway_id(String lifeway_id) {
		this.lifeway_id = lifeway_id;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getCategory_type() {
		return category_type;
	}
	public void setCategory_type(String category_type) {
		this.category_type = category_type;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getCategory_name() {
		return category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	@Override
	public String toString() {
		return "LifewaySortCategoryBean [category_type=" + category_type
				+ ", total=" + total + ", category_name=" + category_name
				+ ", img_url=" + img_url + ", lifeway_id=" + lifeway_id
				+ ", other=" + other + "]";
	}
	
}
