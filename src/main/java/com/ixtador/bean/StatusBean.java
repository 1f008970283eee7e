/*
 * Holds one status post: ids, counts, a date, text or video content, and nested user, photo, tag
 * and certification data. It is a serializable value holder filled by the constructor or by
 * setters, with no logic tying fields together. Counts and flags stay as Strings throughout.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 状态 
 * */
public class StatusBean implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1811591562000671732L;

	//用户 ID
	private String uid;
	//状态 ID
	private String status_id;
	//贷者 ID
	private String experience_id;
	//评论 数量
	private String comment_cnt;
	//喜欢 数量
	private String favorite_cnt;
	//创建 日期
	private String create_date;
	//是否 有 图片
	private String image_yn;
	//内容
	private String content;
	//视频 地址
	private String status_video;
	//贷者 名称
	private String experience_title;
	//是否 喜欢
	private String is_favorite;
	//用户 数据
	private UserDataBean user_data;
	//状态  图片 数据 
	private List<PhotoBean> status_photo_arr;
	//标签 数据
	private List<TagDetailBean> status_tag_arr;
	//用户 认证
	private List<CertifiedArrBean> certified_arr;
	//时间 标题
	private String date_title;

	/**
	 * Arguments follow the field declaration order, with date_title last. Many adjacent Strings,
	 * such as comment_cnt and favorite_cnt, can be swapped without a compile error, which would
	 * silently exchange the two counts.
	 */
	public StatusBean(String uid, String status_id, String experience_id,
			String comment_cnt, String favorite_cnt, String create_date,
			String image_yn, String content, String status_video,
			String experience_title, String is_favorite, UserDataBean user_data,
			List<PhotoBean> status_photo_arr, List<TagDetailBean> status_tag_arr,
			List<CertifiedArrBean> certified_arr, String date_title) {
		super();
		this.uid = uid;
		this.status_id = status_id;
		this.experience_id = experience_id;
		this.comment_cnt = comment_cnt;
		this.favorite_cnt = favorite_cnt;
		this.create_date = create_date;
		this.image_yn = image_yn;
		this.content = content;
		this.status_video = status_video;
		this.experience_title = experience_title;
		this.is_favorite = is_favorite;
		this.user_data = user_data;
		this.status_photo_arr = status_photo_arr;
		this.status_tag_arr = status_tag_arr;
		this.certified_arr = certified_arr;
		this.date_title = date_title;
	}

	/**
	 * Stored separately from create_date; nothing here derives one from the other, so a caller
	 * must set both when both are shown.
	 */
	public String getDate_title() {
		return date_title;
	}

	public void setDate_title(String date_title) {
		this.date_title = date_title;
	}

	/**
	 * Leaves all sixteen fields null until setters run.
	 */
	public StatusBean() {
		super();
	}

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getStatus_id() {
		return status_id;
	}
	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}
	public String getExperience_id() {
		return experience_id;
	}
	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}
	public String getComment_cnt() {
		return comment_cnt;
	}
	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}
	/**
	 * The favourite count is text; changing it to reflect a new favourite means the caller must
	 * parse it, update it and write it back through the setter.
	 */
	public String getFavorite_cnt() {
		return favorite_cnt;
	}
	public void setFavorite_cnt(String favorite_cnt) {
		this.favorite_cnt = favorite_cnt;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	/**
	 * This flag and status_photo_arr are set independently; the class does not check that a photo
	 * list is present when the flag says there are images.
	 */
	public String getImage_yn() {
		return image_yn;
	}
	public void setImage_yn(String image_yn) {
		this.image_yn = image_yn;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Returned as stored, and it may be null when the status has no video.
	 */
	public String getStatus_video() {
		return status_video;
	}
	public void setStatus_video(String status_video) {
		this.status_video = status_video;
	}
	public String getExperience_title() {
		return experience_title;
	}
	public void setExperience_title(String experience_title) {
		this.experience_title = experience_title;
	}
	public String getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}
	/**
	 * Returns the nested user object itself, so edits to it change this status.
	 */
	public UserDataBean getUser_data() {
		return user_data;
	}
	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}
	/**
	 * The photo and tag lists are shared with the caller, not copied, in both the getters and the
	 * setters.
	 */
	public List<PhotoBean> getStatus_photo_arr() {
		return status_photo_arr;
	}
	public void setStatus_photo_arr(List<PhotoBean> status_photo_arr) {
		this.status_photo_arr = status_photo_arr;
	}
	public List<TagDetailBean> getStatus_tag_arr() {
		return status_tag_arr;
	}
	public void setStatus_tag_arr(List<TagDetailBean> status_tag_arr) {
		this.status_tag_arr = status_tag_arr;
	}
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	@Override
	public String toString() {
		// Concatenates all sixteen fields in declaration order, so nested beans and lists print
		// through their own toString. A field added later has to be appended here by hand.
		return "StatusBean [uid=" + uid + ", status_id=" + status_id
				+ ", experience_id=" + experience_id + ", comment_cnt="
				+ comment_cnt + ", favorite_cnt=" + favorite_cnt
				+ ", create_date=" + create_date + ", image_yn=" + image_yn
				+ ", content=" + content + ", status_video=" + status_video
				+ ", experience_title=" + experience_title + ", is_favorite="
				+ is_favorite + ", user_data=" + user_data
				+ ", status_photo_arr=" + status_photo_arr
				+ ", status_tag_arr=" + status_tag_arr + ", certified_arr="
				+ certified_arr + ", date_title=" + date_title + "]";
	}
	

}
