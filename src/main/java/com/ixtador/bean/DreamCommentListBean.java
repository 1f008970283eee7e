/*
 * Holds one comment on a dream as a Serializable bean: ids, reply and up counts, text, date, a
 * favorite flag, a list of CertifiedArrBean and two UserDataBean objects. Every scalar is a String
 * taken as given, with no parsing or checks. Both constructors only assign fields, and a toString
 * is provided for logging.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class DreamCommentListBean implements Serializable {
	/**
	 * Fixed so that already serialized instances still load after the class is recompiled.
	 */
	private static final long serialVersionUID = 6808538426039052315L;

	private String comment_id;
	private String uid;
	/**
	 * The id fields are opaque Strings; nothing here ties them to other beans.
	 */
	private String relate_id;
	private String comment_tid;
	private String comment_fid;
	/**
	 * The counts are Strings; callers must parse them, e.g. Integer.parseInt("3") gives 3.
	 */
	private String reply_cnt;
	private String up_cnt;
	private String iscomclue;
	private String content;
	private String create_date;
	private String isfavorite;
	private List<CertifiedArrBean> certified_arr;
	/**
	 * Both UserDataBean fields need that class to be Serializable, or writing this bean throws
	 * NotSerializableException.
	 */
	private UserDataBean user_data;
	private UserDataBean f_user_data;
	/**
	 * Leaves all fields null until they are set.
	 */
	public DreamCommentListBean() {
		super();
	}
	/**
	 * The parameters follow the field order; with eleven String parameters in a row, a swapped
	 * pair compiles silently. The list is kept by reference.
	 */
	public DreamCommentListBean(String comment_id, String uid,
			String relate_id, String comment_tid, String comment_fid,
			String reply_cnt, String up_cnt, String iscomclue, String content,
			String create_date, String isfavorite,
			List<CertifiedArrBean> certified_arr, UserDataBean user_data,UserDataBean f_user_data) {
		super();
		this.comment_id = comment_id;
		this.uid = uid;
		this.relate_id = relate_id;
		this.comment_tid = comment_tid;
		this.comment_fid = comment_fid;
		this.reply_cnt = reply_cnt;
		this.up_cnt = up_cnt;
		this.iscomclue = iscomclue;
		this.content = content;
		this.create_date = create_date;
		this.isfavorite = isfavorite;
		this.certified_arr = certified_arr;
		this.user_data = user_data;
		this.f_user_data = f_user_data;
	}
	
	public UserDataBean getF_user_data() {
		return f_user_data;
	}
	public void setF_user_data(UserDataBean f_user_data) {
		this.f_user_data = f_user_data;
	}
	public String getComment_id() {
		return comment_id;
	}
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getRelate_id() {
		return relate_id;
	}
	public void setRelate_id(String relate_id) {
		this.relate_id = relate_id;
	}
	public String getComment_tid() {
		return comment_tid;
	}
	public void setComment_tid(String comment_tid) {
		this.comment_tid = comment_tid;
	}
	public String getComment_fid() {
		return comment_fid;
	}
	public void setComment_fid(String comment_fid) {
		this.comment_fid = comment_fid;
	}
	public String getReply_cnt() {
		return reply_cnt;
	}
	public void setReply_cnt(String reply_cnt) {
		this.reply_cnt = reply_cnt;
	}
	public String getUp_cnt() {
		return up_cnt;
	}
	public void setUp_cnt(String up_cnt) {
		this.up_cnt = up_cnt;
	}
	public String getIscomclue() {
		return iscomclue;
	}
	public void setIscomclue(String iscomclue) {
		this.iscomclue = iscomclue;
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
	public String getIsfavorite() {
		return isfavorite;
	}
	public void setIsfavorite(String isfavorite) {
		this.isfavorite = isfavorite;
	}
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}
	public UserDataBean getUser_data() {
		return user_data;
	}
	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}
	/**
	 * Returns the constant defined above; it is static and needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "DreamCommentListBean [comment_id=" + comment_id + ", uid="
				+ uid + ", relate_id=" + relate_id + ", comment_tid="
				+ comment_tid + ", comment_fid=" + comment_fid + ", reply_cnt="
				+ reply_cnt + ", up_cnt=" + up_cnt + ", iscomclue="
				+ iscomclue + ", content=" + content + ", create_date="
				+ create_date + ", isfavorite=" + isfavorite
				+ ", certified_arr=" + certified_arr + ", user_data="
				+ user_data + "]";
	}
	
	
}
