/*
 * Holds four strings for one item: its id, type, title and share image. It is a plain serializable
 * container with an empty constructor, a four-argument constructor, setters and getters, and a
 * toString that lists all four fields.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class LifeWayDataBean implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading of earlier serialized instances.
	 */
	private static final long serialVersionUID = 3268533389868569221L;
	private String lifeway_id;
	private String lifeway_type;
	private String lifeway_title;
	private String share_img;
	
	
	public LifeWayDataBean() {
	}
	/**
	 * Arguments are taken in the order id, type, title, image; because all four are Strings,
	 * swapped arguments are not caught at compile time.
	 */
	public LifeWayDataBean(String lifeway_id, String lifeway_type,
			String lifeway_title, String share_img) {
		super();
		this.lifeway_id = lifeway_id;
		this.lifeway_type = lifeway_type;
		this.lifeway_title = lifeway_title;
		this.share_img = share_img;
	}
	public String getLifeway_id() {
		return lifeway_id;
	}
	public void setLifeway_id(String lifeway_id) {
		this.lifeway_id = lifeway_id;
	}
	public String getLifeway_type() {
		return lifeway_type;
	}
	public void setLifeway_type(String lifeway_type) {
		this.lifeway_type = lifeway_type;
	}
	public String getLifeway_title() {
		return lifeway_title;
	}
	public void setLifeway_title(String lifeway_title) {
		this.lifeway_title = lifeway_title;
	}
	public String getShare_img() {
		return share_img;
	}
	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}
	@Override
	public String toString() {
		return "LifeWayDataBean [lifeway_id=" + lifeway_id + ", lifeway_type="
				+ lifeway_type + ", lifeway_title=" + lifeway_title
				+ ", share_img=" + share_img + "]";
	}
	
	
	
}
