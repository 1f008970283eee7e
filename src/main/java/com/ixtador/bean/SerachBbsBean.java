/*
 * Holds one post entry from a search: thirteen String fields for ids, text, image data, date and
 * counters, plus a list of CertifiedArrBean and a nested UserDataBean. Counters, has_img and the
 * image width and height are all text, so layout or sorting code must parse them and handle null
 * or non-numeric values itself. Nested values are kept by reference, and toString prints every
 * field, including content in full.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class SerachBbsBean implements Serializable{
	
	/**
	 * Any long is valid here, a negative one included; only a match between writer and reader
	 * matters, so changing it breaks reading earlier serialized instances.
	 */
	private static final long serialVersionUID = -1327371928973055960L;

	private String quality;
	private String share_id;
	private String uid;
	private String content;
	private String img_url;
	private String create_date;
	private String view_cnt;
	private String comment_cnt;
	private String favorite_cnt;
	private String title;
	/**
	 * Stored separately from img_url, and the bean does not keep the two consistent, so a caller
	 * can set one without the other.
	 */
	private String has_img;
	private String img_w;
	private String img_h;
	private List<CertifiedArrBean> certified_arr;
	private UserDataBean user_data;
	

	public SerachBbsBean() {
		super();
	}

	/**
	 * Argument order matches the fields. The last two come as the list first, then the user bean,
	 * which is the opposite order from SearchUserBean's constructor, where user_data precedes
	 * certified_arr.
	 */
	public SerachBbsBean(String quality, String share_id, String uid,
			String content, String img_url, String create_date,
			String view_cnt, String comment_cnt, String favorite_cnt,
			String title, String has_img, String img_w, String img_h,
			List<CertifiedArrBean> certified_arr, UserDataBean user_data) {
		super();
		this.quality = quality;
		this.share_id = share_id;
		this.uid = uid;
		this.content = content;
		this.img_url = img_url;
		this.create_date = create_date;
		this.view_cnt = view_cnt;
		this.comment_cnt = comment_cnt;
		this.favorite_cnt = favorite_cnt;
		this.title = title;
		this.has_img = has_img;
		this.img_w = img_w;
		this.img_h = img_h;
		this.certified_arr = certified_arr;
		this.user_data = user_data;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getView_cnt() {
		return view_cnt;
	}

	public void setView_cnt(String view_cnt) {
		this.view_cnt = view_cnt;
	}

	public String getComment_cnt() {
		return comment_cnt;
	}

	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}

	public String getFavorite_cnt() {
		return favorite_cnt;
	}

	public void setFavorite_cnt(String favorite_cnt) {
		this.favorite_cnt = favorite_cnt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHas_img() {
		return has_img;
	}

	public void setHas_img(String has_img) {
		this.has_img = has_img;
	}

	public String getImg_w() {
		return img_w;
	}

	public void setImg_w(String img_w) {
		this.img_w = img_w;
	}

	public String getImg_h() {
		return img_h;
	}

	public void setImg_h(String img_h) {
		this.img_h = img_h;
	}

	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list are visible through this
	 * bean.
	 */
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	public UserDataBean getUser_data() {
		return user_data;
	}

	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "SerachBbsBean [quality=" + quality + ", share_id=" + share_id
				+ ", uid=" + uid + ", content=" + content + ", img_url="
				+ img_url + ", create_date=" + create_date + ", view_cnt="
				+ view_cnt + ", comment_cnt=" + comment_cnt + ", favorite_cnt="
				+ favorite_cnt + ", title=" + title + ", has_img=" + has_img
				+ ", img_w=" + img_w + ", img_h=" + img_h + ", certified_arr="
				+ certified_arr + ", user_data=" + user_data + "]";
	}
	
	
	

}
