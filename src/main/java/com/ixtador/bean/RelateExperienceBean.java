/*
 * Holds fifteen String values describing a related experience: counts, start and end dates, ids,
 * titles, image URLs, proceed values, and product and type ids and names. Values are stored
 * exactly as given through the fifteen-argument constructor or setters. The dates and counts are
 * not parsed, and nothing checks that start_date precedes end_date. A static getter exposes the
 * serialization version constant.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class RelateExperienceBean implements Serializable {

	/**
	 * Also returned by getSerialversionuid. Changing it breaks deserializing instances written
	 * with the old value.
	 */
	private static final long serialVersionUID = -3334375060410997797L;
	
	private String apply_cnt;
	private String end_date;
	private String experience_id;
	private String experience_subtitle;
	private String experience_title;
	private String list_img;
	/**
	 * proceedVal and proceeding are separate Strings; nothing here derives one from the other.
	 */
	private String proceedVal;
	private String proceeding;
	private String product_id;
	private String product_type;
	private String relate_img;
	private String start_date;
	private String type_id;
	private String type_name;
	private String view_cnt;
	
	
	public RelateExperienceBean() {
		super();
	}
	
	/**
	 * Parameters follow field declaration order, and listImg feeds list_img. Since all fifteen are
	 * Strings, an argument in the wrong slot still compiles; for example, passing start_date where
	 * end_date is expected silently swaps the dates.
	 */
	public RelateExperienceBean(String apply_cnt, String end_date,
			String experience_id, String experience_subtitle,
			String experience_title, String listImg, String proceedVal,
			String proceeding, String product_id, String product_type,
			String relate_img, String start_date, String type_id,
			String type_name, String view_cnt) {
		super();
		this.apply_cnt = apply_cnt;
		this.end_date = end_date;
		this.experience_id = experience_id;
		this.experience_subtitle = experience_subtitle;
		this.experience_title = experience_title;
		this.list_img = listImg;
		this.proceedVal = proceedVal;
		this.proceeding = proceeding;
		this.product_id = product_id;
		this.product_type = product_type;
		this.relate_img = relate_img;
		this.start_date = start_date;
		this.type_id = type_id;
		this.type_name = type_name;
		this.view_cnt = view_cnt;
	}
	public String getApply_cnt() {
		return apply_cnt;
	}
	public void setApply_cnt(String apply_cnt) {
		this.apply_cnt = apply_cnt;
	}
	/**
	 * Returns the raw String. Comparing it with start_date needs parsing by the caller, since no
	 * text format is fixed here.
	 */
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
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
	public String getList_img() {
		return list_img;
	}
	/**
	 * Takes listImg but stores it into list_img, the field read by getList_img and toString.
	 */
	public void setList_img(String listImg) {
		this.list_img = listImg;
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
	/**
	 * Static, so it can be called without an instance; returns the constant above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Lists all fifteen fields in declaration order on one line.
	 */
	@Override
	public String toString() {
		return "RelateExperienceBean [apply_cnt=" + apply_cnt + ", end_date="
				+ end_date + ", experience_id=" + experience_id
				+ ", experience_subtitle=" + experience_subtitle
				+ ", experience_title=" + experience_title + ", list_img="
				+ list_img + ", proceedVal=" + proceedVal + ", proceeding="
				+ proceeding + ", product_id=" + product_id + ", product_type="
				+ product_type + ", relate_img=" + relate_img + ", start_date="
				+ start_date + ", type_id=" + type_id + ", type_name="
				+ type_name + ", view_cnt=" + view_cnt + "]";
	}
	
	
}
