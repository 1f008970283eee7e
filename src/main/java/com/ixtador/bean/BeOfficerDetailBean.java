/*
 * Serializable holder for an officer experience detail: user and experience sub-beans, notice
 * lines, fee and order number, three lists of content entries, a tips title, officer type and
 * status strings, and a button bean. Every member is a plain reference set through the
 * constructors or setters and returned as is. toString chains the nested beans' and lists' own
 * toString.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class BeOfficerDetailBean implements Serializable{

	/**
	 * 近期 做官 体验详情 Bean
	 */
	private static final long serialVersionUID = -1486659728099567999L;
	private UserDataBean userInfo;
	private ExperienceBean experienceInfo;
	private List<String> notice_info;
	/**
	 * Fee and order number stay strings; nothing here parses or formats them.
	 */
	private String order_fee;
	private List<PostDetailContentBean> report_requirement;//报告要求
	private String tips_title;
	/**
	 * All three content lists hold PostDetailContentBean entries, so only the field they sit in
	 * tells them apart.
	 */
	private List<PostDetailContentBean> tips_content;
	private String order_sn;
	private List<PostDetailContentBean> becareful_content;//注意事项
	/**
	 * Type and status are raw strings whose meaning is left to the callers that compare them.
	 */
	private String officer_type;
	private String officer_status;
	private BeOfficerDetailButtonBean button;
	
	/**
	 * Leaves all fields null.
	 */
	public BeOfficerDetailBean(){
		
	}
	
	/**
	 * Argument order matters: tips_title sits between two content lists and officer_status follows
	 * officer_type, so swapping same-typed arguments still compiles.
	 */
	public BeOfficerDetailBean(UserDataBean userInfo,
			ExperienceBean experienceInfo, List<String> notice_info,
			String order_fee, List<PostDetailContentBean> report_requirement, String tips_title,
			List<PostDetailContentBean> tips_content, String order_sn,
			List<PostDetailContentBean> becareful_content, String officer_type,String officer_status,BeOfficerDetailButtonBean button) {
		super();
		this.userInfo = userInfo;
		this.experienceInfo = experienceInfo;
		this.notice_info = notice_info;
		this.order_fee = order_fee;
		this.report_requirement = report_requirement;
		this.tips_title = tips_title;
		this.tips_content = tips_content;
		this.order_sn = order_sn;
		this.becareful_content = becareful_content;
		this.officer_type = officer_type;
		this.officer_status = officer_status;
		this.button = button;
	}

	public UserDataBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserDataBean userInfo) {
		this.userInfo = userInfo;
	}

	public ExperienceBean getExperienceInfo() {
		return experienceInfo;
	}

	public void setExperienceInfo(ExperienceBean experienceInfo) {
		this.experienceInfo = experienceInfo;
	}

	public List<String> getNotice_info() {
		return notice_info;
	}

	public void setNotice_info(List<String> notice_info) {
		this.notice_info = notice_info;
	}

	public String getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(String order_fee) {
		this.order_fee = order_fee;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this bean.
	 */
	public List<PostDetailContentBean> getReport_requirement() {
		return report_requirement;
	}

	public void setReport_requirement(
			List<PostDetailContentBean> report_requirement) {
		this.report_requirement = report_requirement;
	}

	public String getTips_title() {
		return tips_title;
	}

	public void setTips_title(String tips_title) {
		this.tips_title = tips_title;
	}

	public List<PostDetailContentBean> getTips_content() {
		return tips_content;
	}

	public void setTips_content(List<PostDetailContentBean> tips_content) {
		this.tips_content = tips_content;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public List<PostDetailContentBean> getBecareful_content() {
		return becareful_content;
	}

	public void setBecareful_content(
			List<PostDetailContentBean> becareful_content) {
		this.becareful_content = becareful_content;
	}

	public String getOfficer_type() {
		return officer_type;
	}

	public void setOfficer_type(String officer_type) {
		this.officer_type = officer_type;
	}

	public String getOfficer_status() {
		return officer_status;
	}

	public void setOfficer_status(String officer_status) {
		this.officer_status = officer_status;
	}
	
	public BeOfficerDetailButtonBean getButton() {
		return button;
	}

	public void setButton(BeOfficerDetailButtonBean button) {
		this.button = button;
	}

	/**
	 * Prints every field including button, nesting each member's own toString.
	 */
	@Override
	public String toString() {
		return "BeOfficerDetailBean [userInfo=" + userInfo
				+ ", experienceInfo=" + experienceInfo + ", notice_info="
				+ notice_info + ", order_fee=" + order_fee
				+ ", report_requirement=" + report_requirement + ", tips_title="
				+ tips_title + ", tips_content=" + tips_content + ", order_sn="
				+ order_sn + ", becareful_content=" + becareful_content
				+ ", officer_type=" + officer_type + ", officer_status="
				+ officer_status + ", button=" + button + "]";
	}
	
}
