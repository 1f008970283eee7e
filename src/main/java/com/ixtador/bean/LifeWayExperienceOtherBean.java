/*
 * Serializable reference to an experience by id, type_id and product_type. All three are Strings
 * left null until set, and the three fields are independent of each other.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 生活方式中关联的体验（id 为体验编号）
 */
public class LifeWayExperienceOtherBean implements Serializable {

	private static final long serialVersionUID = 2077299297483911244L;
	private String id;
	private String type_id;
	private String product_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

}
