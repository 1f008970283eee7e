/*
 * Holds eight string fields describing where a list entry points, and is carried as the target_arr
 * of LifeListBean: a type, two web-view strings, and share, experience, type and product
 * identifiers. The bean only stores these values. Nothing here reads target_type to decide which
 * of the other fields apply, so a caller must make that choice itself. It is filled by the
 * eight-argument constructor or by setters after the empty constructor.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class LifeListTargetBean implements Serializable{

	/**
	 * Fixed so that serialized forms stay readable across recompiles; altering it breaks
	 * deserialization of stored instances.
	 */
	private static final long serialVersionUID = -1231173893451666963L;

	/**
	 * Every field is a String, ids included, so comparing ids as numbers requires parsing them
	 * first, and a non-numeric value is accepted unchanged.
	 */
	private String target_type;
	private String target_webview_url;
	private String target_webview_url_data;
	private String target_share_id;
	private String target_experience_id;
	private String target_type_id;
	private String target_product_type;
	private String target_product_id;
	
	
	public LifeListTargetBean() {
	}
	/**
	 * Takes the fields in declaration order; with eight String parameters in a row, two swapped
	 * arguments still compile, so match positions against the field list when calling.
	 */
	public LifeListTargetBean(String target_type, String target_webview_url,
			String target_webview_url_data, String target_share_id,
			String target_experience_id, String target_type_id,
			String target_product_type, String target_product_id) {
		super();
		this.target_type = target_type;
		this.target_webview_url = target_webview_url;
		this.target_webview_url_data = target_webview_url_data;
		this.target_share_id = target_share_id;
		this.target_experience_id = target_experience_id;
		this.target_type_id = target_type_id;
		this.target_product_type = target_product_type;
		this.target_product_id = target_product_id;
	}
	public String getTarget_type() {
		return target_type;
	}
	public void setTarget_type(String target_type) {
		this.target_type = target_type;
	}
	public String getTarget_webview_url() {
		return target_webview_url;
	}
	public void setTarget_webview_url(String target_webview_url) {
		this.target_webview_url = target_webview_url;
	}
	public String getTarget_webview_url_data() {
		return target_webview_url_data;
	}
	public void setTarget_webview_url_data(String target_webview_url_data) {
		this.target_webview_url_data = target_webview_url_data;
	}
	public String getTarget_share_id() {
		return target_share_id;
	}
	public void setTarget_share_id(String target_share_id) {
		this.target_share_id = target_share_id;
	}
	public String getTarget_experience_id() {
		return target_experience_id;
	}
	public void setTarget_experience_id(String target_experience_id) {
		this.target_experience_id = target_experience_id;
	}
	public String getTarget_type_id() {
		return target_type_id;
	}
	public void setTarget_type_id(String target_type_id) {
		this.target_type_id = target_type_id;
	}
	public String getTarget_product_type() {
		return target_product_type;
	}
	public void setTarget_product_type(String target_product_type) {
		this.target_product_type = target_product_type;
	}
	public String getTarget_product_id() {
		return target_product_id;
	}
	public void setTarget_product_id(String target_product_id) {
		this.target_product_id = target_product_id;
	}
	@Override
	public String toString() {
		// Prints all eight fields in declaration order; unset fields appear as "null" because
		// string concatenation renders null that way.
		return "LifeListTargetBean [target_type=" + target_type
				+ ", target_webview_url=" + target_webview_url
				+ ", target_webview_url_data=" + target_webview_url_data
				+ ", target_share_id=" + target_share_id
				+ ", target_experience_id=" + target_experience_id
				+ ", target_type_id=" + target_type_id
				+ ", target_product_type=" + target_product_type
				+ ", target_product_id=" + target_product_id + "]";
	}
	
	
}
