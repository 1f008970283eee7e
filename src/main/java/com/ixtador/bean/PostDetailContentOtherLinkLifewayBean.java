/*
 * Holds a lifeway id and lifeway type as two Strings, set by the two-argument constructor or by
 * setters and read through getters. PostDetailContentOtherBean carries it as its lifewayRow.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class PostDetailContentOtherLinkLifewayBean implements Serializable {
	private static final long serialVersionUID = 8523306583208008920L;
	
	private String lifeway_id;
	private String lifeway_type;
	
	

	public PostDetailContentOtherLinkLifewayBean() {
		super();
	}
	/**
	 * Both values are stored unchecked, so null or empty ids pass through.
	 */
	public PostDetailContentOtherLinkLifewayBean(String lifeway_id,
			String lifeway_type) {
		super();
		this.lifeway_id = lifeway_id;
		this.lifeway_type = lifeway_type;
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
	@Override
	public String toString() {
		return "PostDetailContentOtherLinkLifewayBean [lifeway_id="
				+ lifeway_id + ", lifeway_type=" + lifeway_type + "]";
	}
	
}
