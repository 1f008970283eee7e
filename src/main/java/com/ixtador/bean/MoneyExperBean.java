/*
 * Describes one order item: the experience id, title, subtitle and image, a type id and name, and
 * a product id and type. All eight fields are Strings, set through the eight-argument constructor
 * or the setters. The no-argument constructor declared near the end leaves them all null. Apart
 * from toString, which prints every field in declaration order, the class has no logic.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class MoneyExperBean implements Serializable {

	/**
	 * 体验订单，狗粮订单单一个体，商品的信息
	 **/
	
	private static final long serialVersionUID = -7175011096983148050L;
	/**
	 * experience_id and product_id are separate fields; the bean neither chooses between them nor
	 * requires only one to be set.
	 */
	private String experience_id;
	private String experience_subtitle;
	private String experience_title;
	/**
	 * An image reference kept as an unchecked String; nothing here validates or loads it.
	 */
	private String relate_img;
	private String type_id;
	private String product_id;
	private String product_type;
	private String type_name;

	/**
	 * Eight String parameters in a fixed order; swapping, for example, experience_title and
	 * experience_subtitle compiles silently.
	 */
	public MoneyExperBean(String experience_id, String experience_subtitle,
			String experience_title, String relate_img, String type_id,
			String product_id, String product_type, String type_name) {
		super();
		this.experience_id = experience_id;
		this.experience_subtitle = experience_subtitle;
		this.experience_title = experience_title;
		this.relate_img = relate_img;
		this.type_id = type_id;
		this.product_id = product_id;
		this.product_type = product_type;
		this.type_name = type_name;
	}

	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}

	public String getExperience_subtitle() {
		return experience_subtitle;
	}

	public void setExperience_subtitle(String experience_subtitle) {
		this.experience_subtitle = experience_subtitle;
	}

	public String getExperience_title() {
		return experience_title;
	}

	public void setExperience_title(String experience_title) {
		this.experience_title = experience_title;
	}

	public String getRelate_img() {
		return relate_img;
	}

	public void setRelate_img(String relate_img) {
		this.relate_img = relate_img;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	/**
	 * Leaves all eight fields null until the setters run.
	 */
	public MoneyExperBean() {
		super();
	}

	@Override
	public String toString() {
		// A null field appears as the text null in the output.
		return "MoneyExperBean [experience_id=" + experience_id + ", experience_subtitle=" + experience_subtitle
				+ ", experience_title=" + experience_title + ", relate_img=" + relate_img + ", type_id=" + type_id
				+ ", product_id=" + product_id + ", product_type=" + product_type + ", type_name=" + type_name + "]";
	}
	

}
