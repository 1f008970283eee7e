/*
 * Holds the detail view of a single status: its text, counters, video, type code, author id, and
 * nested user, certification, tag and photo data. It can be built empty and filled through
 * setters, or filled in one step by the fourteen-argument constructor. All scalar values are
 * Strings, and the list and bean fields store whatever references callers pass. toString prints
 * every field in a fixed order.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 状态详细信息
 */
public class StatusDetailBean implements Serializable {

	/**
	 * Explicit serialization version for this class. Keep it unchanged for as long as serialized
	 * instances must stay readable.
	 */
	private static final long serialVersionUID = 340611258805642579L;

	/** 是否点赞 */
	private String is_favorite;
		
	/** 认证数据 */
	private List<CertifiedArrBean> certified_arr;
	
	/** 创建时间 */
	private String create_date;
	
	/** 评论数量 */
	private String comment_cnt;

	/** 内容 */
	private String content;

	/** 经验Id */
	private String experience_id;

	/** 经验标题 */
	private String experience_title;
	
	/** 点赞数量 */
	private String favorite_cnt;

	/** 状态视频 */
	private String status_video;
	
	/** 1-视频；2-图片；3-文字；4-语音*/
	private String type;
	
	/** 用户ID */
	private String uid;
	
	/** 用户信息 */
	private UserDataBean user_data;
	
	/** 状态标签 */
	private List<TagDetailBean> status_tag_arr;
	
	/** 状态图片 */
	private List<PhotoBean> status_photo_arr;
	
	/**
	 * The no-argument constructor leaves every field null, for callers that fill the bean through
	 * setters.
	 */
	public StatusDetailBean() {
		super();
	}

	/**
	 * Assigns each argument to its field. The first ten parameters are all String, so passing two
	 * of them in swapped order compiles and silently mixes values, for example giving favorite_cnt
	 * where comment_cnt belongs. The parameter order also differs from the field declaration
	 * order, so follow this signature rather than the field list.
	 */
	public StatusDetailBean(String comment_cnt, String content, String create_date, String experience_id,
			String experience_title, String favorite_cnt, String is_favorite, String status_video, String type,
			String uid, List<CertifiedArrBean> certified_arr, UserDataBean user_data, List<TagDetailBean> status_tag_arr, List<PhotoBean> status_photo_arr) {
		super();
		this.comment_cnt = comment_cnt;
		this.content = content;
		this.create_date = create_date;
		this.experience_id = experience_id;
		this.experience_title = experience_title;
		this.favorite_cnt = favorite_cnt;
		this.is_favorite = is_favorite;
		this.status_video = status_video;
		this.type = type;
		this.uid = uid;
		this.certified_arr = certified_arr;
		this.user_data = user_data;
		this.status_tag_arr = status_tag_arr;
		this.status_photo_arr = status_photo_arr;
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

	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}

	public String getExperience_title() {
		return experience_title;
	}

	public void setExperience_title(String experience_title) {
		this.experience_title = experience_title;
	}

	public String getFavorite_cnt() {
		return favorite_cnt;
	}

	public void setFavorite_cnt(String favorite_cnt) {
		this.favorite_cnt = favorite_cnt;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getStatus_video() {
		return status_video;
	}

	public void setStatus_video(String status_video) {
		this.status_video = status_video;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns the stored certification list itself, not a copy, so edits made through the returned
	 * list change this bean.
	 */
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

	public List<TagDetailBean> getStatus_tag_arr() {
		return status_tag_arr;
	}

	public void setStatus_tag_arr(List<TagDetailBean> status_tag_arr) {
		this.status_tag_arr = status_tag_arr;
	}

	public List<PhotoBean> getStatus_photo_arr() {
		return status_photo_arr;
	}

	public void setStatus_photo_arr(List<PhotoBean> status_photo_arr) {
		this.status_photo_arr = status_photo_arr;
	}

	/**
	 * Static accessor for the serialization constant. It returns the same value that serialization
	 * checks.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Builds the text by string concatenation, so unset fields print as null, and the nested
	 * user_data and lists contribute their own toString output. The full content string is
	 * included with no truncation.
	 */
	@Override
	public String toString() {
		return "StatusDetailBean [comment_cnt=" + comment_cnt + ", content=" + content + ", create_date=" + create_date + ", experience_id="
				+ experience_id + ", experience_title=" + experience_title + ", favorite_cnt=" + favorite_cnt + ", is_favorite=" + is_favorite
				+ ", status_video=" + status_video + ", type=" + type + ", uid=" + uid + ", certified_arr="
				+ certified_arr + ", user_data=" + user_data + ", status_tag_arr=" + status_tag_arr + ", status_photo_arr=" + status_photo_arr + "]";
	}

}
