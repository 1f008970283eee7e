/*
 * Carries one comment record as strings, plus a list of CertifiedArrBean entries and a
 * CommentFBean held in f, and has no logic beyond storing and printing values. Serializing it also
 * writes the list and f, so the list implementation passed in must itself be serializable.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean  implements Serializable{

	private static final long serialVersionUID = 2658294524544903894L;
	private String comment_id;
	private String comment_fid;
	private String uid;
	private String avatar;
	private String user_name;
	private String content;
	private String create_date;
	/**
	 * The constructor and setter store this list reference as given, and the getter returns it as
	 * is, so a change made through any holder of the list shows in this bean. It may be null.
	 */
	private List<CertifiedArrBean> certified_arr;
	private CommentFBean f;
	
	/**
	 * Assigns every argument without checks, so null and empty strings are kept as passed.
	 */
	public CommentBean(String comment_id, String comment_fid, String uid,
			String avatar, String user_name, String content,
			String create_date, List<CertifiedArrBean> certified_arr,
			CommentFBean f) {
		super();
		this.comment_id = comment_id;
		this.comment_fid = comment_fid;
		this.uid = uid;
		this.avatar = avatar;
		this.user_name = user_name;
		this.content = content;
		this.create_date = create_date;
		this.certified_arr = certified_arr;
		this.f = f;
	}
	public CommentBean() {
		super();
	}
	public String getComment_id() {
		return comment_id;
	}
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	public String getComment_fid() {
		return comment_fid;
	}
	public void setComment_fid(String comment_fid) {
		this.comment_fid = comment_fid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}
	public CommentFBean getF() {
		return f;
	}
	public void setF(CommentFBean f) {
		this.f = f;
	}
	@Override
	public String toString() {
		// Calls the list's and f's own toString, so each CertifiedArrBean prints as in its class,
		// and a null field prints as the word null.
		return "CommentBean [comment_id=" + comment_id + ", comment_fid="
				+ comment_fid + ", uid=" + uid + ", avatar=" + avatar
				+ ", user_name=" + user_name + ", content=" + content
				+ ", create_date=" + create_date + ", certified_arr="
				+ certified_arr + ", f=" + f + "]";
	}
	
}
