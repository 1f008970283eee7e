/*
 * Serializable set of ids and types for an experience linked to a brand, nested inside
 * BrandRelateBean, with getters, setters and a toString.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class BrandRelateExperBean implements Serializable{

	/**
	 * 关联体验实例
	 */
	private static final long serialVersionUID = -538804409619678277L;
	/**
	 * All five values share one declaration and are Strings, so no numeric id is validated here.
	 */
	private String experience_id,product_id,experience_type,product_type,type_id;

	/**
	 * Leaves all five fields null.
	 */
	public BrandRelateExperBean(){
		
	}

	/**
	 * Five same-typed String parameters in the order experience_id, product_id, experience_type,
	 * product_type, type_id; a swap between them still compiles.
	 */
	public BrandRelateExperBean(String experience_id, String product_id,
			String experience_type, String product_type, String type_id) {
		super();
		this.experience_id = experience_id;
		this.product_id = product_id;
		this.experience_type = experience_type;
		this.product_type = product_type;
		this.type_id = type_id;
	}
	
	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getExperience_type() {
		return experience_type;
	}

	public void setExperience_type(String experience_type) {
		this.experience_type = experience_type;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	@Override
	public String toString() {
		return "BrandRelateExperBean [experience_id=" + experience_id
				+ ", product_id=" + product_id + ", experience_type="
				+ experience_type + ", product_type=" + product_type + "]";
	}
	
	
}
