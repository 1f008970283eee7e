/*
 * Holds one experience item as a flat set of text properties plus one nested ExperAdInfoData,
 * filled either by the long all-values constructor or by the setters and read back unchanged
 * through the getters. Nothing is parsed, checked or derived: counts, dates and flags stay exactly
 * as the caller set them, and any field may be null. The class implements Serializable, and
 * toString joins every field, the nested one included, into a single bracketed line.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class ExperienceBean implements Serializable{
	
	/**
	 * 体验项目Bean类 
	 */
	private static final long serialVersionUID = 4881871157459589878L;
	/**
	 * Every field except info_data is a String, and none has a default, so after the no-argument
	 * constructor all of them are null.
	 */
	private String experience_id; //体验流水id
	private String experience_title; //体验标题
	private String experience_intro; //体验简介
	private String relate_img; //体验封面原图
	private String type_id; //体验类别id
	private String product_id; //体验产品id
	private String product_type; //体验产品类别id
	/**
	 * view_cnt, apply_cnt and left_total hold counts as text, so a caller needing arithmetic must
	 * parse them and handle null or non-numeric values, where Integer.parseInt would throw
	 * NumberFormatException.
	 */
	private String view_cnt; //体验浏览量
	private String proceeding; //项目进度显示文字内容
	/**
	 * Set independently of proceeding, and nothing in this class keeps the two in step.
	 */
	private String proceedVal; //项目进度Value
	/**
	 * start_date and end_date are text with no enforced format, so comparing or ordering them
	 * requires parsing by the caller.
	 */
	private String start_date; //开始时间
	private String end_date; //结束时间
	private String experience_subtitle; //体验副标题
	private String type_name; //项目类别名称
	private String apply_cnt; //报名数量
	private String left_total; //剩余名额
	/**
	 * Flag-like fields such as is_ad, is_free and recommand_yn are stored as text and never
	 * interpreted by this class.
	 */
	private String is_ad;
	private String experience_date;
	private String zone_name;
	private String ad_id;
	private String ad_name;
	private String position_index;
	/**
	 * The only non-String field: the constructor and setInfo_data keep the given reference itself,
	 * so later changes to that object show through this bean. Serializing the bean also serializes
	 * info_data, so a non-null value must itself be serializable or writeObject throws
	 * NotSerializableException.
	 */
	private ExperAdInfoData info_data;
	private String ad_type_name;
	
	private String is_free;    //是否免费
	private String recommand_yn;    //是否推荐
	private String recommend_style;   //推荐样式
	private String highlights;   //体验亮点
	private String distance;
	/**
	 * Unlike every other field, this one is not a parameter of the all-values constructor, so it
	 * stays null unless setTheme_type_name is called afterwards.
	 */
	private String theme_type_name;   //体验专题内部名称


	
	
	public String getTheme_type_name() {
		return theme_type_name;
	}

	public void setTheme_type_name(String theme_type_name) {
		this.theme_type_name = theme_type_name;
	}

	public String getHighlights() {
		return highlights;
	}

	public void setHighlights(String highlights) {
		this.highlights = highlights;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getAd_name() {
		return ad_name;
	}

	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}

	public String getPosition_index() {
		return position_index;
	}

	public void setPosition_index(String position_index) {
		this.position_index = position_index;
	}

	public ExperAdInfoData getInfo_data() {
		return info_data;
	}

	public void setInfo_data(ExperAdInfoData info_data) {
		this.info_data = info_data;
	}

	public String getAd_type_name() {
		return ad_type_name;
	}

	public void setAd_type_name(String ad_type_name) {
		this.ad_type_name = ad_type_name;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getApply_cnt() {
		return apply_cnt;
	}

	public void setApply_cnt(String apply_cnt) {
		this.apply_cnt = apply_cnt;
	}

	/**
	 * A bean built this way gets values only through the setters.
	 */
	public ExperienceBean() {
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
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
	
	public String getIs_ad() {
		return is_ad;
	}

	public void setIs_ad(String is_ad) {
		this.is_ad = is_ad;
	}

	public String getLeft_total() {
		return left_total;
	}

	public void setLeft_total(String left_total) {
		this.left_total = left_total;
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

	/**
	 * Assigns its 29 arguments to the same-named fields in declaration order and leaves
	 * theme_type_name null. Because all but info_data are String, two swapped arguments still
	 * compile and silently land in the wrong fields; for example, passing product_type where
	 * product_id is expected swaps those two values, so callers must follow the parameter order
	 * exactly.
	 */
	public ExperienceBean(String experience_id, String experience_title,
			String experience_intro, String relate_img, String type_id,
			String product_id,String product_type, String view_cnt, String proceeding,
			String proceedVal, String start_date, String end_date,
			String experience_subtitle, String type_name, String apply_cnt,
			String left_total, String is_ad, String experience_date,
			String zone_name,String ad_id,String ad_name,String position_index,ExperAdInfoData info_data,String ad_type_name,
			String is_free,String recommand_yn,String recommend_style,String highlights,String distance) {
		super();
		this.experience_id = experience_id;
		this.experience_title = experience_title;
		this.experience_intro = experience_intro;
		this.relate_img = relate_img;
		this.type_id = type_id;
		this.product_id = product_id;
		this.product_type = product_type;
		this.view_cnt = view_cnt;
		this.proceeding = proceeding;
		this.proceedVal = proceedVal;
		this.start_date = start_date;
		this.end_date = end_date;
		this.experience_subtitle = experience_subtitle;
		this.type_name = type_name;
		this.apply_cnt = apply_cnt;
		this.left_total = left_total;
		this.is_ad = is_ad;
		this.experience_date = experience_date;
		this.zone_name = zone_name;
		this.ad_id = ad_id;
		this.ad_name = ad_name;
		this.position_index = position_index;
		this.info_data = info_data;
		this.ad_type_name = ad_type_name;
		
		this.is_free = is_free;
		this.recommand_yn = recommand_yn;
		this.recommend_style = recommend_style;
		this.highlights = highlights;
		this.distance = distance;
		
	}

	/**
	 * Writes each field as a name=value pair inside ExperienceBean [...], theme_type_name
	 * included; string concatenation prints a null field as null and renders info_data through its
	 * own toString. For example, a bean with only experience_id set to 7 prints experience_id=7
	 * and then null for each other field.
	 */
	@Override
	public String toString() {
		return "ExperienceBean [experience_id=" + experience_id
				+ ", experience_title=" + experience_title
				+ ", experience_intro=" + experience_intro + ", relate_img="
				+ relate_img + ", type_id=" + type_id + ", product_id="
				+ product_id + ", product_type=" + product_type
				+ ", view_cnt=" + view_cnt + ", proceeding=" + proceeding
				+ ", proceedVal=" + proceedVal + ", start_date=" + start_date
				+ ", end_date=" + end_date + ", experience_subtitle="
				+ experience_subtitle + ", type_name=" + type_name
				+ ", apply_cnt=" + apply_cnt + ", left_total=" + left_total
				+ ", is_ad=" + is_ad + ", experience_date="
				+ experience_date + ", zone_name=" + zone_name + ", ad_id=" + ad_id
				+ ", ad_name=" + ad_name +", position_index=" + position_index +", info_data=" + info_data +", ad_type_name=" + ad_type_name 
				
				+ ", is_free=" + is_free + ", recommand_yn=" + recommand_yn
				+ ", recommend_style=" + recommend_style + ", highlights="
				+ highlights + ", distance=" + distance + ", theme_type_name="+theme_type_name+"]";
	}
	

}
