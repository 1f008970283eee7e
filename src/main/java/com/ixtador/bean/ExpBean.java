/*
 * Holds one experience record as 21 String fields, with a no-argument constructor, a constructor
 * taking every field, getters, setters and a toString. Nothing is parsed or checked, so counts,
 * dates and flags keep whatever text they were given and callers must convert them. Because it is
 * Serializable with a fixed serialVersionUID, its serialized form stays readable across builds
 * only while that constant is unchanged and the fields stay compatible.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class ExpBean  implements Serializable{
	private static final long serialVersionUID = -280594498562298092L;
	
	/**
	 * Counts such as apply_cnt, left_total and view_cnt are kept as String, so any arithmetic on
	 * them first needs a parse step, which fails on null, empty or non-numeric text.
	 */
	private String apply_cnt;
	private String uid;
	private String officer_date;
	private String end_date;
	private String experience_id;
	private String experience_title;
	private String experience_intro;
	private String experience_subtitle;
	/**
	 * is_favorite and is_free are text rather than boolean, so a check on them must compare
	 * strings, and no allowed values are enforced here.
	 */
	private String is_favorite;
	private String relate_img;
	private String left_total;
	private String proceeding;
	/**
	 * proceeding and proceedVal are separate fields with their own accessors, and setting one
	 * leaves the other unchanged.
	 */
	private String proceedVal;
	private String product_id;
	private String product_type;
	/**
	 * start_date, end_date and officer_date are unparsed strings, so comparing them as text gives
	 * the right order only if every value uses the same fixed-width format.
	 */
	private String start_date;
	private String type_id;
	private String view_cnt;
	private String type_name;
	private String is_free;
	private String experience_share_id;
	public ExpBean() {
		super();
	}
	/**
	 * All 21 parameters are Strings in field declaration order, ending with experience_share_id,
	 * so a swapped pair still compiles and silently lands in the wrong field. Check that order
	 * when adding a field, and also add the field to the accessors and toString.
	 */
	public ExpBean(String apply_cnt, String uid, String officer_date,
			String end_date, String experience_id, String experience_title,
			String experience_intro, String experience_subtitle,
			String is_favorite, String relate_img, String left_total,
			String proceeding, String proceedVal, String product_id,
			String product_type, String start_date, String type_id,
			String view_cnt, String type_name, String is_free,
			String experience_share_id) {
		super();
		this.apply_cnt = apply_cnt;
		this.uid = uid;
		this.officer_date = officer_date;
		this.end_date = end_date;
		this.experience_id = experience_id;
		this.experience_title = experience_title;
		this.experience_intro = experience_intro;
		this.experience_subtitle = experience_subtitle;
		this.is_favorite = is_favorite;
		this.relate_img = relate_img;
		this.left_total = left_total;
		this.proceeding = proceeding;
		this.proceedVal = proceedVal;
		this.product_id = product_id;
		this.product_type = product_type;
		this.start_date = start_date;
		this.type_id = type_id;
		this.view_cnt = view_cnt;
		this.type_name = type_name;
		this.is_free = is_free;
		this.experience_share_id = experience_share_id;
	}
	/**
	 * The accessors are grouped differently from the field order, starting with
	 * experience_share_id, uid, officer_date and is_free, and each one only reads or replaces a
	 * single field.
	 */
	public String getExperience_share_id() {
		return experience_share_id;
	}
	public void setExperience_share_id(String experience_share_id) {
		this.experience_share_id = experience_share_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getOfficer_date() {
		return officer_date;
	}
	public void setOfficer_date(String officer_date) {
		this.officer_date = officer_date;
	}
	public String getIs_free() {
		return is_free;
	}
	public void setIs_free(String is_free) {
		this.is_free = is_free;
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
	public String getExperience_subtitle() {
		return experience_subtitle;
	}
	public void setExperience_subtitle(String experience_subtitle) {
		this.experience_subtitle = experience_subtitle;
	}
	public String getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}
	public String getRelate_img() {
		return relate_img;
	}
	public void setRelate_img(String relate_img) {
		this.relate_img = relate_img;
	}
	public String getLeft_total() {
		return left_total;
	}
	public void setLeft_total(String left_total) {
		this.left_total = left_total;
	}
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
	public String getView_cnt() {
		return view_cnt;
	}
	public void setView_cnt(String view_cnt) {
		this.view_cnt = view_cnt;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	/**
	 * Static accessor that returns the serialization constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Fields print in a different order from their declarations, with experience_share_id
		// placed right after officer_date, and a null field prints as null.
		return "ExpBean [apply_cnt=" + apply_cnt + ", uid=" + uid
				+ ", officer_date=" + officer_date + ", experience_share_id="
				+ experience_share_id + ", end_date=" + end_date
				+ ", experience_id=" + experience_id + ", experience_title="
				+ experience_title + ", experience_intro=" + experience_intro
				+ ", experience_subtitle=" + experience_subtitle
				+ ", is_favorite=" + is_favorite + ", relate_img=" + relate_img
				+ ", left_total=" + left_total + ", proceeding=" + proceeding
				+ ", proceedVal=" + proceedVal + ", product_id=" + product_id
				+ ", product_type=" + product_type + ", start_date="
				+ start_date + ", type_id=" + type_id + ", view_cnt="
				+ view_cnt + ", type_name=" + type_name + ", is_free="
				+ is_free + "]";
	}
	
	
}
