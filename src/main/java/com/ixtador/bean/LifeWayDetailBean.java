/*
 * Gathers the detail of a single item in a serializable bean. It holds an author id string plus a
 * LifeWayAuthorDataBean, a comment count, content strings, a description, an image URL and a
 * PostDetailBean, the item id and type, a favorite flag, a LifeWaySourceArrBean and a
 * ShareDateBean. Nothing here derives one field from another; author and author_data, for
 * instance, are set independently, so whoever fills the bean must keep them consistent. The
 * twelve-argument constructor or the setters fill it, and toString prints every field.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

//商品
public class LifeWayDetailBean implements Serializable {

	/**
	 * Fixed serialization id; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 5258181312337204573L;
	/**作者id*/
	private String author;
	/**作者*/
	private LifeWayAuthorDataBean author_data;
	
	
	/**评论数*/
	private String comment_cnt;
	/**内容*/
	private List<String> content_arr;
	
	/**介绍*/
	private String desc;
	/**
	 * A PostDetailBean kept apart from the img_url string; the class does not relate the two.
	 */
	private PostDetailBean img_other;
	
	/**图片*/
	private String img_url;
	/**生活方式id*/
	private String lifeway_id;
	/**相关信息*/
	private LifeWaySourceArrBean source_arr;
	/**类型 1普通 2自由*/
	private String lifeway_type;
	/**是否收藏 1是 0否*/
	private String is_favorite;
	private ShareDateBean share_data;
	

	public LifeWayDetailBean() {
	}
	
	public PostDetailBean getImg_other() {
		return img_other;
	}

	public void setImg_other(PostDetailBean img_other) {
		this.img_other = img_other;
	}

	public ShareDateBean getShare_data() {
		return share_data;
	}
	public void setShare_data(ShareDateBean share_data) {
		this.share_data = share_data;
	}
	/**
	 * The flag is a String, so a value other than the two listed above is accepted without
	 * complaint.
	 */
	public String getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public LifeWayAuthorDataBean getAuthor_data() {
		return author_data;
	}
	public void setAuthor_data(LifeWayAuthorDataBean author_data) {
		this.author_data = author_data;
	}
	
	public String getComment_cnt() {
		return comment_cnt;
	}
	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}
	public List<String> getContent_arr() {
		return content_arr;
	}
	public void setContent_arr(List<String> content_arr) {
		this.content_arr = content_arr;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getLifeway_id() {
		return lifeway_id;
	}
	public void setLifeway_id(String lifeway_id) {
		this.lifeway_id = lifeway_id;
	}
	
	/**
	 * Holds a single LifeWaySourceArrBean despite the _arr suffix, returned by reference.
	 */
	public LifeWaySourceArrBean getSource_arr() {
		return source_arr;
	}
	public void setSource_arr(LifeWaySourceArrBean source_arr) {
		this.source_arr = source_arr;
	}
	public String getLifeway_type() {
		return lifeway_type;
	}
	public void setLifeway_type(String lifeway_type) {
		this.lifeway_type = lifeway_type;
	}
	/**
	 * Static accessor for the serialization constant; uses no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Parameters follow field declaration order, and references are kept as passed; no null or
	 * format check is made on ids, counts or flags.
	 */
	public LifeWayDetailBean(String author, LifeWayAuthorDataBean author_data,
			String comment_cnt, List<String> content_arr, String desc,
			PostDetailBean img_other, String img_url, String lifeway_id,
			LifeWaySourceArrBean source_arr, String lifeway_type,
			String is_favorite, ShareDateBean share_data) {
		super();
		this.author = author;
		this.author_data = author_data;
		this.comment_cnt = comment_cnt;
		this.content_arr = content_arr;
		this.desc = desc;
		this.img_other = img_other;
		this.img_url = img_url;
		this.lifeway_id = lifeway_id;
		this.source_arr = source_arr;
		this.lifeway_type = lifeway_type;
		this.is_favorite = is_favorite;
		this.share_data = share_data;
	}

	@Override
	public String toString() {
		// Lists all twelve fields, expanding author_data, img_other, source_arr and share_data
		// through their own toString methods; null fields print as "null".
		return "LifeWayDetailBean [author=" + author + ", author_data="
				+ author_data + ", comment_cnt=" + comment_cnt
				+ ", content_arr=" + content_arr + ", desc=" + desc
				+ ", img_other=" + img_other + ", img_url=" + img_url
				+ ", lifeway_id=" + lifeway_id + ", source_arr=" + source_arr
				+ ", lifeway_type=" + lifeway_type + ", is_favorite="
				+ is_favorite + ", share_data=" + share_data + "]";
	}


	
	
	
}
