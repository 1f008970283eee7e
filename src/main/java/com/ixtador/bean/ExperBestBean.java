/*
 * Carries one experience summary as twelve String fields, set either all at once through the
 * constructor or one by one through setters, and printed by toString. No value is checked or
 * converted: ids, the is_free and recommand_yn flags and experience_date stay as the text they
 * were given, and null is kept as null. It implements Serializable with a fixed serialVersionUID,
 * so serialized instances stay readable only while that constant and the field set stay
 * compatible.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class ExperBestBean implements Serializable {
	private static final long serialVersionUID = 7935047737935989052L;
	private String experience_id;
	private String experience_title;
	private String relate_img;
	private String type_id;
	private String product_id;
	private String product_type;
	private String type_name;
	private String is_free;
	/**
	 * The accessor names copy the field names exactly, so this field is read and written through
	 * getRecommand_yn and setRecommand_yn, and its neighbour through getRecommend_style and
	 * setRecommend_style.
	 */
	private String recommand_yn;
	private String recommend_style;
	private String experience_date;
	private String zone_name;
	/**
	 * Takes twelve String parameters in field declaration order, so a misordered argument compiles
	 * and lands in the wrong field. A new field must be added here, to the accessors and to
	 * toString.
	 */
	public ExperBestBean(String experience_id, String experience_title,
			String relate_img, String type_id, String product_id,
			String product_type, String type_name, String is_free,
			String recommand_yn, String recommend_style,
			String experience_date, String zone_name) {
		super();
		this.experience_id = experience_id;
		this.experience_title = experience_title;
		this.relate_img = relate_img;
		this.type_id = type_id;
		this.product_id = product_id;
		this.product_type = product_type;
		this.type_name = type_name;
		this.is_free = is_free;
		this.recommand_yn = recommand_yn;
		this.recommend_style = recommend_style;
		this.experience_date = experience_date;
		this.zone_name = zone_name;
	}
	/**
	 * Leaves every field null until a setter runs, so readers must handle null from any getter.
	 */
	public ExperBestBean() {
		super();
	}
	public String getExperience_id() {
		return experience_id;
	}
	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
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
	public String getIs_free() {
		return is_free;
	}
	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}
	public String getRecommand_yn() {
		return recommand_yn;
	}
	public void setRecommand_yn(String recommand_yn) {
		this.recommand_yn = recommand_yn;
	}
	public String getRecommend_style() {
		return recommend_style;
	}
	public void setRecommend_style(String recommend_style) {
		this.recommend_style = recommend_style;
	}
	public String getExperience_date() {
		return experience_date;
	}
	public void setExperience_date(String experience_date) {
		this.experience_date = experience_date;
	}
	public String getZone_name() {
		return zone_name;
	}
	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}
	@Override
	public String toString() {
		// Fields print in declaration order, each as its value or as null.
		return "ExperBestBean [experience_id=" + experience_id
				+ ", experience_title=" + experience_title + ", relate_img="
				+ relate_img + ", type_id=" + type_id + ", product_id="
				+ product_id + ", product_type=" + product_type
				+ ", type_name=" + type_name + ", is_free=" + is_free
				+ ", recommand_yn=" + recommand_yn + ", recommend_style="
				+ recommend_style + ", experience_date=" + experience_date
				+ ", zone_name=" + zone_name + "]";
	}
	
}
