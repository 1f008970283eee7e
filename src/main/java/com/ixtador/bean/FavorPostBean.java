/*
 * Holds one post record: text fields for ids, title, date, images, counts and content, plus a
 * nested UserDataBean and a list of CertifiedArrBean. Values go in through the thirteen-argument
 * constructor or the setters and come back unchanged, and nothing is parsed or validated, so any
 * field may be null.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏---种草文章Bean类
 */
public class FavorPostBean implements Serializable{

	private static final long serialVersionUID = 2597079933591746790L;
	private String share_id;
	private String author_id;
	private String title;
	private String create_date;
	private String img_url;
	private String favorite_cnt;
	private String comment_cnt;
	private String view_cnt;
	/**
	 * Stored as text independently of img_url and thumb_img_url; nothing here keeps it consistent
	 * with whether those are set.
	 */
	private String has_img;
	private String thumb_img_url;
	private String content;
	/**
	 * Serializing this bean also serializes user_data and certified_arr, so non-null values there
	 * must be serializable or writeObject throws NotSerializableException.
	 */
	private UserDataBean user_data;
	private List<CertifiedArrBean> certified_arr;
	
	/**
	 * Leaves all thirteen fields null; a bean built this way gets values only through the setters.
	 */
	public FavorPostBean(){
		
	}

	/**
	 * Assigns each argument to the same-named field; user_data and certified_arr are stored by
	 * reference, so later changes to those objects show through this bean.
	 */
	public FavorPostBean(String share_id, String author_id, String title,
			String create_date, String img_url, String favorite_cnt,
			String comment_cnt, String view_cnt, String has_img,
			String thumb_img_url, String content, UserDataBean user_data,
			List<CertifiedArrBean> certified_arr) {
		super();
		this.share_id = share_id;
		this.author_id = author_id;
		this.title = title;
		this.create_date = create_date;
		this.img_url = img_url;
		this.favorite_cnt = favorite_cnt;
		this.comment_cnt = comment_cnt;
		this.view_cnt = view_cnt;
		this.has_img = has_img;
		this.thumb_img_url = thumb_img_url;
		this.content = content;
		this.user_data = user_data;
		this.certified_arr = certified_arr;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getAuthor_id() {
		return author_id;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getFavorite_cnt() {
		return favorite_cnt;
	}

	public void setFavorite_cnt(String favorite_cnt) {
		this.favorite_cnt = favorite_cnt;
	}

	public String getComment_cnt() {
		return comment_cnt;
	}

	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}

	public String getView_cnt() {
		return view_cnt;
	}

	public void setView_cnt(String view_cnt) {
		this.view_cnt = view_cnt;
	}

	public String getHas_img() {
		return has_img;
	}

	public void setHas_img(String has_img) {
		this.has_img = has_img;
	}

	public String getThumb_img_url() {
		return thumb_img_url;
	}

	public void setThumb_img_url(String thumb_img_url) {
		this.thumb_img_url = thumb_img_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public UserDataBean getUser_data() {
		return user_data;
	}

	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}

	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	/**
	 * Prints every field in declaration order as name=value pairs; user_data and each list element
	 * appear through their own toString, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "FavorPostBean [share_id=" + share_id + ", author_id="
				+ author_id + ", title=" + title + ", create_date="
				+ create_date + ", img_url=" + img_url + ", favorite_cnt="
				+ favorite_cnt + ", comment_cnt=" + comment_cnt
				+ ", view_cnt=" + view_cnt + ", has_img=" + has_img
				+ ", thumb_img_url=" + thumb_img_url + ", content=" + content
				+ ", user_data=" + user_data + ", certified_arr="
				+ certified_arr + "]";
	}
	
	
}
