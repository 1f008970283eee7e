/*
 * Holds one search result record as plain text: every field is a String, including counts, dates,
 * ids and the two progress fields, so any arithmetic or date comparison has to parse them first.
 * Values arrive either all at once through the full constructor, or one at a time through setters
 * after the empty constructor. Nothing validates, trims or converts them. The class implements
 * Serializable with a fixed serialVersionUID, and toString lists all eighteen fields for logging.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class SearchExpBean implements Serializable{
	
	/**
	 * A fixed value keeps serialized instances readable after compatible edits to the class;
	 * changing this number makes earlier written streams fail with InvalidClassException when read
	 * back.
	 */
	private static final long serialVersionUID = 7227771412238882588L;
	
	private String apply_cnt;//申请人数
	private String end_date;//结束时间
	private String experience_date;//体验日期
	private String experience_id;//体验ID
	private String experience_intro;//体验说明
	private String experience_subtitle;//体验简介
	private String experience_title;//体验标题
	/**
	 * Kept as text like the other counters; no parsing or range check happens here, so a blank or
	 * non-numeric value passes through unchanged.
	 */
	private String left_total;
	private String proceedVal;//(进度值)
	private String proceeding;//(进度)
	private String product_id;//(产品id)
	private String product_type;//(推荐类型)
	private String relate_img;//(封面图)
	private String start_date;//(开始时间)
	private String type_id;//(分类ID)
	private String type_name;//(分类名称)
	private String view_cnt;//(浏览量)
	private String zone_name;
	
	/**
	 * Assigns the eighteen arguments to the fields in declaration order. Every parameter is a
	 * String, so swapping two arguments (for example start_date and end_date) compiles without
	 * warning and stores the values in the wrong fields. Null arguments are stored as null.
	 */
	public SearchExpBean(String apply_cnt, String end_date,
			String experience_date, String experience_id,
			String experience_intro, String experience_subtitle,
			String experience_title, String left_total, String proceedVal,
			String proceeding, String product_id, String product_type,
			String relate_img, String start_date, String type_id,
			String type_name, String view_cnt, String zone_name) {
		super();
		this.apply_cnt = apply_cnt;
		this.end_date = end_date;
		this.experience_date = experience_date;
		this.experience_id = experience_id;
		this.experience_intro = experience_intro;
		this.experience_subtitle = experience_subtitle;
		this.experience_title = experience_title;
		this.left_total = left_total;
		this.proceedVal = proceedVal;
		this.proceeding = proceeding;
		this.product_id = product_id;
		this.product_type = product_type;
		this.relate_img = relate_img;
		this.start_date = start_date;
		this.type_id = type_id;
		this.type_name = type_name;
		this.view_cnt = view_cnt;
		this.zone_name = zone_name;
	}
	/**
	 * Leaves every field null; callers using this form must fill the fields through setters, or
	 * the getters return null.
	 */
	public SearchExpBean() {
		super();
	}
	public String getApply_cnt() {
		return apply_cnt;
	}
	public void setApply_cnt(String apply_cnt) {
		this.apply_cnt = apply_cnt;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getExperience_date() {
		return experience_date;
	}
	public void setExperience_date(String experience_date) {
		this.experience_date = experience_date;
	}
	public String getExperience_id() {
		return experience_id;
	}
	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}
	public String getExperience_intro() {
		return experience_intro;
	}
	public void setExperience_intro(String experience_intro) {
		this.experience_intro = experience_intro;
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
	public String getLeft_total() {
		return left_total;
	}
	public void setLeft_total(String left_total) {
		this.left_total = left_total;
	}
	public String getProceedVal() {
		return proceedVal;
	}
	public void setProceedVal(String proceedVal) {
		this.proceedVal = proceedVal;
	}
	public String getProceeding() {
		return proceeding;
	}
	public void setProceeding(String proceeding) {
		this.proceeding = proceeding;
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
	public String getRelate_img() {
		return relate_img;
	}
	public void setRelate_img(String relate_img) {
		this.relate_img = relate_img;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public String getView_cnt() {
		return view_cnt;
	}
	public void setView_cnt(String view_cnt) {
		this.view_cnt = view_cnt;
	}
	public String getZone_name() {
		return zone_name;
	}
	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}
	
	/**
	 * Static accessor for the serialization constant; serialization itself reads the private
	 * static field and does not call this method.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Built by string concatenation, so null fields print as the text "null" rather than
		// failing; experience_intro is included in full, so long text makes the line long.
		return "SearchExpBean [apply_cnt=" + apply_cnt + ", end_date="
				+ end_date + ", experience_date=" + experience_date
				+ ", experience_id=" + experience_id + ", experience_intro="
				+ experience_intro + ", experience_subtitle="
				+ experience_subtitle + ", experience_title=" + experience_title
				+ ", left_total=" + left_total + ", proceedVal=" + proceedVal
				+ ", proceeding=" + proceeding + ", product_id=" + product_id
				+ ", product_type=" + product_type + ", relate_img="
				+ relate_img + ", start_date=" + start_date + ", type_id="
				+ type_id + ", type_name=" + type_name + ", view_cnt="
				+ view_cnt + ", zone_name=" + zone_name + "]";
	}
	
	
	
	

}
