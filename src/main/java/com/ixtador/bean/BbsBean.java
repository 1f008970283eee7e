/*
 * Holds one post summary as fourteen String fields, filled either by the fourteen-argument
 * constructor or by setters after the no-argument one. Counters, dates, image sizes and flags are
 * all kept as text exactly as received. Any arithmetic, such as adding one to a comment_cnt of "3"
 * to show 4, needs the caller to parse the value first and to cope with null or non-numeric text.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class BbsBean  implements Serializable{
	
	/**
	 * Serialization id; keep it unchanged so stored or transmitted instances still deserialize.
	 */
	private static final long serialVersionUID = -6061449167518766253L;
	
	private String author_id;
	private String comment_cnt;
	private String content;
	private String create_date;
	private String favorite_cnt;
	private String img_h;
	private String img_url;
	private String img_w;
	private String is_favorite;
	private String quality;
	private String share_id;
	private String show_title_yn;
	private String title;
	private String view_cnt;
	
	/**
	 * Leaves all fields null until setters are called.
	 */
	public BbsBean() {
		super();
	}
	
	
	
	/**
	 * Parameters run in the same order as the fields. Since every one is a String, passing two in
	 * the wrong order still compiles; for example, swapping img_w and img_h would store the width
	 * in img_h.
	 */
	public BbsBean(String author_id, String comment_cnt, String content,
			String create_date, String favorite_cnt, String img_h,
			String img_url, String img_w, String is_favorite, String quality,
			String share_id, String show_title_yn, String title, String view_cnt) {
		super();
		this.author_id = author_id;
		this.comment_cnt = comment_cnt;
		this.content = content;
		this.create_date = create_date;
		this.favorite_cnt = favorite_cnt;
		this.img_h = img_h;
		this.img_url = img_url;
		this.img_w = img_w;
		this.is_favorite = is_favorite;
		this.quality = quality;
		this.share_id = share_id;
		this.show_title_yn = show_title_yn;
		this.title = title;
		this.view_cnt = view_cnt;
	}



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
	public String getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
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
	public String getShow_title_yn() {
		return show_title_yn;
	}
	public void setShow_title_yn(String show_title_yn) {
		this.show_title_yn = show_title_yn;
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

	/**
	 * Static accessor returning the serialization constant; it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}



	/**
	 * Prints all fourteen fields in declaration order, writing null for unset ones.
	 */
	@Override
	public String toString() {
		return "BbsBean [author_id=" + author_id + ", comment_cnt="
				+ comment_cnt + ", content=" + content + ", create_date="
				+ create_date + ", favorite_cnt=" + favorite_cnt + ", img_h="
				+ img_h + ", img_url=" + img_url + ", img_w=" + img_w
				+ ", is_favorite=" + is_favorite + ", quality=" + quality
				+ ", share_id=" + share_id + ", show_title_yn=" + show_title_yn
				+ ", title=" + title + ", view_cnt=" + view_cnt + "]";
	}
	
	
}
