/*
 * Holds one life-status post: its owner and status ids, comment and favorite counts, creation
 * date, text, video and photo references, the favorite flag, and the fields w and h. All eleven
 * fields are Strings, set through the full constructor or the setters and returned unchanged by
 * the getters. MineStatusBean keeps an instance of this class in its status field, so this
 * toString output appears nested inside that bean's output.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 生活记录信息
 **/
public class MineFavorStatusBean implements Serializable {

	/**
	 * Fixed stream identity for serialization; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = -2241841567091543398L;
	private String uid;
	private String status_id;
	/**
	 * Counts are Strings, so a caller that needs arithmetic must parse them and handle null or
	 * non-numeric text itself; bumping a count means reading, parsing and setting a new String.
	 */
	private String comment_cnt;
	private String favorite_cnt;
	/**
	 * Stored as given; no date parsing or format check happens here.
	 */
	private String create_date;
	private String content;
	private String status_video;
	private String is_favorite; //在别人的生活状态中，代表用户是否喜欢
	private String w;
	private String h;
	private String status_photo;
	
	/**
	 * Leaves all fields null until setters run.
	 */
	public MineFavorStatusBean(){}
	
	/**
	 * All eleven parameters are Strings, so swapping two of them, for example comment_cnt and
	 * favorite_cnt, still compiles; check the argument order against the field order when calling.
	 */
	public MineFavorStatusBean(String uid, String status_id,
			String comment_cnt, String favorite_cnt, String create_date,
			String content, String status_video, String is_favorite, String w,
			String h, String status_photo) {
		super();
		this.uid = uid;
		this.status_id = status_id;
		this.comment_cnt = comment_cnt;
		this.favorite_cnt = favorite_cnt;
		this.create_date = create_date;
		this.content = content;
		this.status_video = status_video;
		this.is_favorite = is_favorite;
		this.w = w;
		this.h = h;
		this.status_photo = status_photo;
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

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus_video() {
		return status_video;
	}

	public void setStatus_video(String status_video) {
		this.status_video = status_video;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getStatus_photo() {
		return status_photo;
	}

	public void setStatus_photo(String status_photo) {
		this.status_photo = status_photo;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order; a null field appears as the text null.
		return "MineFavorStatusBean [uid=" + uid + ", status_id=" + status_id
				+ ", comment_cnt=" + comment_cnt + ", favorite_cnt="
				+ favorite_cnt + ", create_date=" + create_date + ", content="
				+ content + ", status_video=" + status_video + ", is_favorite="
				+ is_favorite + ", w=" + w + ", h=" + h + ", status_photo="
				+ status_photo + "]";
	}
	
}
