/*
 * Holds one draft: the owner uid, experience_id, topic and title as text, the body as an ordered
 * list of PostDetailContentBean, and the creation, update and countdown values as Strings. Nothing
 * here computes inverse_time from the dates; the countdown is stored as given, so any
 * recalculation happens in the caller. The content list is kept by reference without a copy.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class ShareDraftBean implements Serializable{
	
	private static final long serialVersionUID = -3425951383681970656L;
	
	private String uid;
	private String experience_id;
	private String share_topic;
	private String share_title;
	private List<PostDetailContentBean> share_content;
	private String create_date;
	private String update_date;
	private String inverse_time;//倒计时
	
	public ShareDraftBean() {
		super();
	}

	/**
	 * Assigns eight arguments in field order; seven are Strings, so swapped create_date and
	 * update_date arguments compile and are stored as given.
	 */
	public ShareDraftBean(String uid, String experience_id,
			String share_topic, String share_title,
			List<PostDetailContentBean> share_content, String create_date,
			String update_date, String inverse_time) {
		super();
		this.uid = uid;
		this.experience_id = experience_id;
		this.share_topic = share_topic;
		this.share_title = share_title;
		this.share_content = share_content;
		this.create_date = create_date;
		this.update_date = update_date;
		this.inverse_time = inverse_time;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}

	public String getShare_topic() {
		return share_topic;
	}

	public void setShare_topic(String share_topic) {
		this.share_topic = share_topic;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public List<PostDetailContentBean> getShare_content() {
		return share_content;
	}

	/**
	 * Replaces the content list with the caller's own instance; both an empty list and null are
	 * stored unchanged.
	 */
	public void setShare_content(List<PostDetailContentBean> share_content) {
		this.share_content = share_content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getInverse_time() {
		return inverse_time;
	}

	public void setInverse_time(String inverse_time) {
		this.inverse_time = inverse_time;
	}

	@Override
	public String toString() {
		// Includes share_content through concatenation, so the output length grows with the number
		// of content items.
		return "ShareDraftBean [uid=" + uid + ", experience_id="
				+ experience_id + ", share_topic=" + share_topic
				+ ", share_title=" + share_title + ", share_content="
				+ share_content + ", create_date=" + create_date
				+ ", update_date=" + update_date + ", inverse_time="
				+ inverse_time + "]";
	}
	
	

}
