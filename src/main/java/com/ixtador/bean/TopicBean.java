/*
 * Holds one topic list entry as sixteen String fields. They are filled either through the
 * no-argument constructor plus setters, or all at once through the positional constructor, and
 * read back through matching getters. No field is parsed or checked: counts, dates and image
 * references stay as the raw text given, so any caller that sorts or does arithmetic must convert
 * them itself. Implementing Serializable lets whole instances be written and read back with Java
 * serialization.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 说明：专题列表Bean
 */
public class TopicBean implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes earlier serialized TopicBean data
	 * fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = -7966796425943978465L;
	/**
	 * Under the no-argument constructor every field starts null and stays null until its setter
	 * runs; getters then return that null rather than a default.
	 */
	private String experience_id;
	private String experience_title;
	private String type_id;
	private String product_id;
	private String product_type;
	private String relate_img;
	private String thumb_relate_img;
	/**
	 * apply_cnt and view_cnt are counts kept as String, so "10" sorts before "9" in plain string
	 * order; parse them before comparing.
	 */
	private String apply_cnt;
	private String experience_intro;
	private String view_cnt;
	private String proceeding;
	private String proceedVal;
	/**
	 * start_date and end_date are kept as unparsed text, and this class does no ordering check
	 * between them.
	 */
	private String start_date;
	private String end_date;
	private String experience_subtitle;
	private String type_name;
	
	public TopicBean() {
		super();
	}

	/**
	 * All sixteen parameters are String and are assigned in declaration order, so two arguments
	 * passed in swapped positions still compile and silently land in the wrong fields.
	 */
	public TopicBean(String experience_id, String experience_title,
			String type_id, String product_id, String product_type,
			String relate_img, String thumb_relate_img, String apply_cnt,
			String experience_intro, String view_cnt, String proceeding,
			String proceedVal, String start_date, String end_date,
			String experience_subtitle, String type_name) {
		super();
		this.experience_id = experience_id;
		this.experience_title = experience_title;
		this.type_id = type_id;
		this.product_id = product_id;
		this.product_type = product_type;
		this.relate_img = relate_img;
		this.thumb_relate_img = thumb_relate_img;
		this.apply_cnt = apply_cnt;
		this.experience_intro = experience_intro;
		this.view_cnt = view_cnt;
		this.proceeding = proceeding;
		this.proceedVal = proceedVal;
		this.start_date = start_date;
		this.end_date = end_date;
		this.experience_subtitle = experience_subtitle;
		this.type_name = type_name;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getThumb_relate_img() {
		return thumb_relate_img;
	}

	public void setThumb_relate_img(String thumb_relate_img) {
		this.thumb_relate_img = thumb_relate_img;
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

	public String getExperience_intro() {
		return experience_intro;
	}

	public void setExperience_intro(String experience_intro) {
		this.experience_intro = experience_intro;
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
	
	public String getView_cnt() {
		return view_cnt;
	}

	public void setView_cnt(String view_cnt) {
		this.view_cnt = view_cnt;
	}

	/**
	 * proceeding and proceedVal are independent fields; setting one does not update the other.
	 */
	public String getProceeding() {
		return proceeding;
	}

	public void setProceeding(String proceeding) {
		this.proceeding = proceeding;
	}

	public String getProceedVal() {
		return proceedVal;
	}

	public void setProceedVal(String proceedVal) {
		this.proceedVal = proceedVal;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getExperience_subtitle() {
		return experience_subtitle;
	}

	public void setExperience_subtitle(String experience_subtitle) {
		this.experience_subtitle = experience_subtitle;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getApply_cnt() {
		return apply_cnt;
	}

	public void setApply_cnt(String apply_cnt) {
		this.apply_cnt = apply_cnt;
	}

	public String getRelate_img() {
		return relate_img;
	}

	public void setRelate_img(String relate_img) {
		this.relate_img = relate_img;
	}

	@Override
	public String toString() {
		// Builds a debug string listing all sixteen fields in declaration order. String
		// concatenation turns a null field into the text null, so this does not throw on unset
		// fields.
		return "TopicBean [experience_id=" + experience_id
				+ ", experience_title=" + experience_title + ", type_id="
				+ type_id + ", product_id=" + product_id + ", product_type="
				+ product_type + ", relate_img=" + relate_img
				+ ", thumb_relate_img=" + thumb_relate_img + ", apply_cnt="
				+ apply_cnt + ", experience_intro=" + experience_intro
				+ ", view_cnt=" + view_cnt + ", proceeding=" + proceeding
				+ ", proceedVal=" + proceedVal + ", start_date=" + start_date
				+ ", end_date=" + end_date + ", experience_subtitle="
				+ experience_subtitle + ", type_name=" + type_name + "]";
	}

	
}
