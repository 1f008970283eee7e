/*
 * Holds one shared-experience post of the kind listed in the detail bean's shareExperience field:
 * author, text, image URL and size, counters and the poster's user info. It is a serializable
 * value object whose constructor, accessors and toString all follow the field declaration order.
 * Every value is stored by reference without checks, and unset fields stay null.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class MoneyTouXianDetailShareExperienceBean implements Serializable {
	
	private static final long serialVersionUID = -1705705288152224911L;
	private String author_id;
	private String comment_cnt;
	private String content;
	private String create_date;
	/**
	 * Counters here use a _cnt suffix, unlike favoriteNum in the detail bean, and are text, so
	 * they need parsing before any arithmetic.
	 */
	private String favorite_cnt;
	/**
	 * Image height and width are strings, so layout code must parse them before computing an
	 * aspect ratio; for example 300 and 600 parse to a height-to-width ratio of 0.5, while an
	 * empty value makes parsing throw.
	 */
	private String img_h;
	private String img_url;
	private String img_w;
	private String share_id;
	private String share_type;
	private String title;
	private String view_cnt;
	/**
	 * Nested author record that stays null unless set, so code reading names from it has to check
	 * it first.
	 */
	private UserInfoApplyBean userInfo;
	
	
	public String getAuthor_id() {
		return author_id;
	}
	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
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
	public UserInfoApplyBean getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfoApplyBean userInfo) {
		this.userInfo = userInfo;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Leaves all fields null.
	 */
	public MoneyTouXianDetailShareExperienceBean() {
		super();
	}
	/**
	 * Every parameter except the last is a String, so the compiler cannot catch two swapped
	 * arguments, such as img_h and img_w.
	 */
	public MoneyTouXianDetailShareExperienceBean(String author_id, String comment_cnt, String content, String create_date, String favorite_cnt, String img_h, String img_url, String img_w, String share_id, String share_type, String title, String view_cnt, UserInfoApplyBean userInfo) {
		super();
		this.author_id = author_id;
		this.comment_cnt = comment_cnt;
		this.content = content;
		this.create_date = create_date;
		this.favorite_cnt = favorite_cnt;
		this.img_h = img_h;
		this.img_url = img_url;
		this.img_w = img_w;
		this.share_id = share_id;
		this.share_type = share_type;
		this.title = title;
		this.view_cnt = view_cnt;
		this.userInfo = userInfo;
	}
	@Override
	public String toString() {
		// Null fields print as the text null; the nested userInfo contributes whatever its own
		// toString returns.
		return "MoneyTouXianDetailShareExperienceBean [author_id=" + author_id + ", comment_cnt=" + comment_cnt + ", content=" + content + ", create_date=" + create_date + ", favorite_cnt=" + favorite_cnt + ", img_h=" + img_h + ", img_url=" + img_url + ", img_w=" + img_w + ", share_id=" + share_id + ", share_type=" + share_type + ", title=" + title + ", view_cnt=" + view_cnt + ", userInfo=" + userInfo + "]";
	}
	
}
