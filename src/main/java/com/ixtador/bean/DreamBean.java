/*
 * Holds one dream entry as a Serializable bean: ids, counters, media flags and sizes, text, photo,
 * a nested UserDataBean and a list of CertifiedArrBean. Every value except the nested objects is
 * kept as a String, so callers parse counts and sizes themselves. There is no logic beyond the two
 * constructors, accessors and toString.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 梦想
 *
 */
public class DreamBean implements Serializable{
	/**
	 * Fixed so that serialized instances stay readable; changing it makes older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3704367908009805612L;
	private String dream_id;
	private String uid;
	/**
	 * The counters are Strings, so callers must parse them before doing arithmetic, e.g.
	 * Integer.parseInt(comment_cnt) + 1.
	 */
	private String comment_cnt;
	private String favorite_cnt;
	private String speedup_cnt;
	private String image_yn;
	private String video_yn;
	private String create_date;
	/**
	 * Serializing this bean needs UserDataBean to be Serializable as well, otherwise writeObject
	 * throws NotSerializableException.
	 */
	private UserDataBean user_data;
	private String isfavorite;
	private String isspeedup;
	private String order_num;
	private String video;
	/**
	 * Image height and width are kept as text; no check is made that they are numeric.
	 */
	private String img_h;
	private String img_w;
	private String content;
	private String photo;
	/**
	 * The list instance, as well as CertifiedArrBean, must be Serializable for the whole bean to
	 * serialize.
	 */
	private List<CertifiedArrBean> certified_arr;
	public String getOrder_num() {
		return order_num;
	}
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public String getImg_h() {
		return img_h;
	}
	public void setImg_h(String img_h) {
		this.img_h = img_h;
	}
	public String getImg_w() {
		return img_w;
	}
	public void setImg_w(String img_w) {
		this.img_w = img_w;
	}
	/**
	 * The no-argument constructor leaves every field null, so each getter can return null until
	 * its setter is called.
	 */
	public DreamBean() {
		super();
	}
	public String getDream_id() {
		return dream_id;
	}
	public void setDream_id(String dream_id) {
		this.dream_id = dream_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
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
	public String getSpeedup_cnt() {
		return speedup_cnt;
	}
	public void setSpeedup_cnt(String speedup_cnt) {
		this.speedup_cnt = speedup_cnt;
	}
	public String getImage_yn() {
		return image_yn;
	}
	public void setImage_yn(String image_yn) {
		this.image_yn = image_yn;
	}
	public String getVideo_yn() {
		return video_yn;
	}
	public void setVideo_yn(String video_yn) {
		this.video_yn = video_yn;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public UserDataBean getUser_data() {
		return user_data;
	}
	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}
	public String getIsfavorite() {
		return isfavorite;
	}
	public void setIsfavorite(String isfavorite) {
		this.isfavorite = isfavorite;
	}
	public String getIsspeedup() {
		return isspeedup;
	}
	public void setIsspeedup(String isspeedup) {
		this.isspeedup = isspeedup;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}
	/**
	 * The parameter order matches the field order; since most arguments are Strings, swapping two
	 * compiles without error. The list is stored by reference, not copied.
	 */
	public DreamBean(String dream_id, String uid, String comment_cnt,
			String favorite_cnt, String speedup_cnt, String image_yn,
			String video_yn, String create_date, UserDataBean user_data,
			String isfavorite, String isspeedup, String order_num,
			String video, String img_h, String img_w, String content,
			String photo, List<CertifiedArrBean> certified_arr) {
		super();
		this.dream_id = dream_id;
		this.uid = uid;
		this.comment_cnt = comment_cnt;
		this.favorite_cnt = favorite_cnt;
		this.speedup_cnt = speedup_cnt;
		this.image_yn = image_yn;
		this.video_yn = video_yn;
		this.create_date = create_date;
		this.user_data = user_data;
		this.isfavorite = isfavorite;
		this.isspeedup = isspeedup;
		this.order_num = order_num;
		this.video = video;
		this.img_h = img_h;
		this.img_w = img_w;
		this.content = content;
		this.photo = photo;
		this.certified_arr = certified_arr;
	}
	@Override
	public String toString() {
		// Nested objects and the list appear through their own toString output.
		return "DreamBean [dream_id=" + dream_id + ", uid=" + uid
				+ ", comment_cnt=" + comment_cnt + ", favorite_cnt="
				+ favorite_cnt + ", speedup_cnt=" + speedup_cnt
				+ ", image_yn=" + image_yn + ", video_yn=" + video_yn
				+ ", create_date=" + create_date + ", user_data=" + user_data
				+ ", isfavorite=" + isfavorite + ", isspeedup=" + isspeedup
				+ ", order_num=" + order_num + ", video=" + video + ", img_h="
				+ img_h + ", img_w=" + img_w + ", content=" + content
				+ ", photo=" + photo + ", certified_arr=" + certified_arr + "]";
	}
	
	
}
