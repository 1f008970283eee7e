/*
 * Carries one entry of the personal-centre experience list: identifiers, display texts, counts,
 * image references, two coded flags and a nested set of right-hand buttons. Every value arrives
 * and is kept as a string, with no parsing or checking, so an optional field that was not supplied
 * stays null, which is how an absent field shows up to the caller. Objects are built either empty
 * and then filled through the setters, or in one call through the long constructor.
 */
package com.ixtador.bean.mine;

import java.io.Serializable;

public class MyExperBean implements Serializable {

	/**
	 * 个人中心-我的体验列表协议
	 * 
	 */
	private static final long serialVersionUID = 1977347903785753914L;

	/**
	 * The three IDs marked as always present are not checked here, so a missing one is stored as
	 * null like any other field.
	 */
	private String experience_id; // 体验ID值（恒存）
	private String type_id; // 体验类型ID（恒存）
	private String product_id; // 商品ID值（恒存）
	private String experience_title; // 头部中部，体验标题（选存，无此字段则不显示中部与头部整行）
	/**
	 * Counts are held as text, so a caller who wants to compare or add them must parse them first
	 * and handle a null or non-numeric value.
	 */
	private String apply_cnt; // 底部左侧，申请人数（选存，无此字段则不显示）
	private String view_cnt; // 底部中间，浏览人数（选存，无此字段则不显示）
	private String type_name; // 左侧，体验类型（核销、免单、特价、集赞、砍价等，恒存）
	private String relate_img; // 中部，绿色背景的内容图片（恒存）
	private String experience_subtitle; // 中部，绿色背景的内容标题（选存，无此字段则不显示）
	private String experience_intro; // 中部，绿色背景的内容简介（选存，无此字段则不显示）
	private String thumb_id; // 右侧，产品图片（选存，无此字段则不显示）
	private String share_id; // 分享ID（选存，无此字段则默认分享此体验的链接）
	/**
	 * Compare this flag as text, e.g. "1".equals(getIs_officer()), since it is held as a string
	 * here and not as a number or boolean.
	 */
	private String is_officer; // 特权标识（是否静采特权商品）0-否；1-是；
	/**
	 * Uses the same string coding as is_officer: "1" selects hotel and "2" food service, and any
	 * other text, including null, matches neither of them.
	 */
	private String product_type; // 商品类型 0-默认;1-酒店;2-食务
	/**
	 * May be null; when set, it groups up to four button entries in fixed slots.
	 */
	private MyExperRightButtonBean right_button; // 列表右侧使用的button数据集合

	/**
	 * Leaves every field null, ready to be filled through the setters.
	 */
	public MyExperBean() {
	}

	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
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

	public String getExperience_title() {
		return experience_title;
	}

	public void setExperience_title(String experience_title) {
		this.experience_title = experience_title;
	}

	public String getApply_cnt() {
		return apply_cnt;
	}

	public void setApply_cnt(String apply_cnt) {
		this.apply_cnt = apply_cnt;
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

	public String getRelate_img() {
		return relate_img;
	}

	public void setRelate_img(String relate_img) {
		this.relate_img = relate_img;
	}

	public String getExperience_subtitle() {
		return experience_subtitle;
	}

	public void setExperience_subtitle(String experience_subtitle) {
		this.experience_subtitle = experience_subtitle;
	}

	public String getExperience_intro() {
		return experience_intro;
	}

	public void setExperience_intro(String experience_intro) {
		this.experience_intro = experience_intro;
	}

	public String getThumb_id() {
		return thumb_id;
	}

	public void setThumb_id(String thumb_id) {
		this.thumb_id = thumb_id;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getIs_officer() {
		return is_officer;
	}

	public void setIs_officer(String is_officer) {
		this.is_officer = is_officer;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public MyExperRightButtonBean getRight_button() {
		return right_button;
	}

	/**
	 * Assigns each field from the argument of the same name, and keeps the nested button object by
	 * reference rather than copying it.
	 */
	public MyExperBean(String experience_id, String type_id, String product_id, String experience_title,
			String apply_cnt, String view_cnt, String type_name, String relate_img, String experience_subtitle,
			String experience_intro, String thumb_id, String share_id, String is_officer, String product_type,
			MyExperRightButtonBean right_button, String proceedVal, String start_date, String end_date,
			String proceeding) {
		super();
		this.experience_id = experience_id;
		this.type_id = type_id;
		this.product_id = product_id;
		this.experience_title = experience_title;
		this.apply_cnt = apply_cnt;
		this.view_cnt = view_cnt;
		this.type_name = type_name;
		this.relate_img = relate_img;
		this.experience_subtitle = experience_subtitle;
		this.experience_intro = experience_intro;
		this.thumb_id = thumb_id;
		this.share_id = share_id;
		this.is_officer = is_officer;
		this.product_type = product_type;
		this.right_button = right_button;
	}

	public void setRight_button(MyExperRightButtonBean right_button) {
		this.right_button = right_button;
	}

	/**
	 * Lists all fifteen fields, printing the nested buttons through their own toString.
	 */
	@Override
	public String toString() {
		return "MyExperBean [experience_id=" + experience_id + ", type_id=" + type_id + ", product_id=" + product_id
				+ ", experience_title=" + experience_title + ", apply_cnt=" + apply_cnt + ", view_cnt=" + view_cnt
				+ ", type_name=" + type_name + ", relate_img=" + relate_img + ", experience_subtitle="
				+ experience_subtitle + ", experience_intro=" + experience_intro + ", thumb_id=" + thumb_id
				+ ", share_id=" + share_id + ", is_officer=" + is_officer + ", product_type=" + product_type
				+ ", right_button=" + right_button + "]";
	}

}
