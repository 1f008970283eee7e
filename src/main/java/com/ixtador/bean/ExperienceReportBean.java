/*
 * Carries one report entry as text fields plus a list of CertifiedArrBean, filled by the
 * sixteen-argument constructor or by the setters and read back unchanged through the getters.
 * Counts, dates and image sizes stay as text, and no field is checked or given a default, so any
 * of them may be null.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 体验达人看报道Bean类
 */
public class ExperienceReportBean implements Serializable{
	
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2420356929122146223L;
	private String author_id;
	private String avatar;
	private List<CertifiedArrBean> certified_arr;
	private String comment_cnt;
	private String content;
	private String create_date;
	private String favorite_cnt;
	/**
	 * img_h and img_w are text, so code using them as dimensions must parse them itself; a null or
	 * non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	private String img_h;
	private String img_url;
	private String img_w;
	private String share_id;
	private String share_type;
	private String share_type_sub;
	private String title;
	private String view_cnt;
	private String user_name;
	/**
	 * Leaves every field null; a bean built this way gets values only through the setters.
	 */
	public ExperienceReportBean() {
		super();
	}
	/**
	 * Assigns each argument to the same-named field in declaration order. Fifteen of the sixteen
	 * parameters are String, so passing img_w where img_h belongs still compiles and silently
	 * swaps the two, and the parameter order must be followed exactly.
	 */
	public ExperienceReportBean(String author_id, String avatar,
			List<CertifiedArrBean> certified_arr, String comment_cnt,
			String content, String create_date, String favorite_cnt,
			String img_h, String img_url, String img_w, String share_id,
			String share_type, String share_type_sub, String title,
			String view_cnt, String user_name) {
		super();
		this.author_id = author_id;
		this.avatar = avatar;
		this.certified_arr = certified_arr;
		this.comment_cnt = comment_cnt;
		this.content = content;
		this.create_date = create_date;
		this.favorite_cnt = favorite_cnt;
		this.img_h = img_h;
		this.img_url = img_url;
		this.img_w = img_w;
		this.share_id = share_id;
		this.share_type = share_type;
		this.share_type_sub = share_type_sub;
		this.title = title;
		this.view_cnt = view_cnt;
		this.user_name = user_name;
	}
	public String getAuthor_id() {
		return author_id;
	}
	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later additions to that list also
	 * change this bean.
	 */
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}
	public String getComment_cnt() {
		return comment_cnt;
	}
	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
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
	public String getFavorite_cnt() {
		return favorite_cnt;
	}
	public void setFavorite_cnt(String favorite_cnt) {
		this.favorite_cnt = favorite_cnt;
	}
	public String getImg_h() {
		return img_h;
	}
	public void setImg_h(String img_h) {
		this.img_h = img_h;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getImg_w() {
		return img_w;
	}
	public void setImg_w(String img_w) {
		this.img_w = img_w;
	}
	public String getShare_id() {
		return share_id;
	}
	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}
	public String getShare_type() {
		return share_type;
	}
	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}
	public String getShare_type_sub() {
		return share_type_sub;
	}
	public void setShare_type_sub(String share_type_sub) {
		this.share_type_sub = share_type_sub;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getView_cnt() {
		return view_cnt;
	}
	public void setView_cnt(String view_cnt) {
		this.view_cnt = view_cnt;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	/**
	 * Static, so it is called on the class and returns the same serialization constant for every
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Prints all sixteen fields in declaration order; null fields print as null and certified_arr
	 * prints through List.toString.
	 */
	@Override
	public String toString() {
		return "ExperienceReportBean [author_id=" + author_id + ", avatar="
				+ avatar + ", certified_arr=" + certified_arr
				+ ", comment_cnt=" + comment_cnt + ", content=" + content
				+ ", create_date=" + create_date + ", favorite_cnt="
				+ favorite_cnt + ", img_h=" + img_h + ", img_url=" + img_url
				+ ", img_w=" + img_w + ", share_id=" + share_id
				+ ", share_type=" + share_type + ", share_type_sub="
				+ share_type_sub + ", title=" + title + ", view_cnt="
				+ view_cnt + ", user_name=" + user_name + "]";
	}
	
}
