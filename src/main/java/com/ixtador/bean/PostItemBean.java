/*
 * Holds one entry of a post list: flags for hot, recommended and featured status, ids, text, image
 * URLs and size, counts, date, certification entries and the author's data. Every value except the
 * certification list and the user bean is a String, including the 0/1 flags and the counts, so no
 * parsing or defaulting happens here. Some fields are declared after their accessors, which has no
 * effect in Java. The full constructor and toString cover all eighteen fields.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class PostItemBean implements Serializable {

	private static final long serialVersionUID = 5074885946339851981L;

	private String premium;// 是否为热门帖子（1-是，0-否）
	
	/**
	 * Stored and returned as given; the code attaches no meaning to any value.
	 */
	private String recommend;// 是否为推荐帖子
	
	private String quality;// 是否为精华帖子(1-是，0一否，留空-否)

	/**
	 * Returns the raw String. Following the field's comment, the caller must treat empty, "0" and
	 * null all as not featured.
	 */
	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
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

	/**
	 * Returns the article text as a single String, unlike PostDetailBean, whose content is a list
	 * of blocks.
	 */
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

	/**
	 * Returns the raw flag String. It is set independently of img_url, so the two may disagree.
	 */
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

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	public UserDataBean getUser_data() {
		return user_data;
	}

	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}

	private String share_id;// 帖子ID

	private String uid;// 用户ID
	private String content;// 文章内容
	private String img_url;// 大图
	private String thumb_img_url;// 缩略图

	public String getThumb_img_url() {
		return thumb_img_url;
	}

	public void setThumb_img_url(String thumb_img_url) {
		this.thumb_img_url = thumb_img_url;
	}

	private String create_date;// 创建时间
	private String view_cnt;// 浏览次数
	private String comment_cnt;// 回复次数
	private String favorite_cnt;// 收藏次数
	private String title;// 标题
	private String has_img;// 是否有图片(1-是，0-否)
	private String img_w;// 图片宽度
	private String img_h;// 图片高度

	/**
	 * Stored and returned by reference with no copy; null when never set.
	 */
	private List<CertifiedArrBean> certified_arr;

	private UserDataBean user_data;

	public PostItemBean() {
		super();
	}

	/**
	 * Assigns all eighteen fields in parameter order. Because every scalar parameter is a String,
	 * swapping two adjacent arguments such as view_cnt and comment_cnt still compiles, with no
	 * error.
	 */
	public PostItemBean(String premium, String recommend, String quality,
			String share_id, String uid, String content, String img_url,
			String thumb_img_url, String create_date, String view_cnt,
			String comment_cnt, String favorite_cnt, String title,
			String has_img, String img_w, String img_h,
			List<CertifiedArrBean> certified_arr, UserDataBean user_data) {
		super();
		this.premium = premium;
		this.recommend = recommend;
		this.quality = quality;
		this.share_id = share_id;
		this.uid = uid;
		this.content = content;
		this.img_url = img_url;
		this.thumb_img_url = thumb_img_url;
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

	/**
	 * Includes content in full, so long article text makes this string long.
	 */
	@Override
	public String toString() {
		return "PostItemBean [premium=" + premium + ", recommend=" + recommend
				+ ", quality=" + quality + ", share_id=" + share_id + ", uid="
				+ uid + ", content=" + content + ", img_url=" + img_url
				+ ", thumb_img_url=" + thumb_img_url + ", create_date="
				+ create_date + ", view_cnt=" + view_cnt + ", comment_cnt="
				+ comment_cnt + ", favorite_cnt=" + favorite_cnt + ", title="
				+ title + ", has_img=" + has_img + ", img_w=" + img_w
				+ ", img_h=" + img_h + ", certified_arr=" + certified_arr
				+ ", user_data=" + user_data + "]";
	}
}
