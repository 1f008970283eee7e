/*
 * Groups six counts (experience, favorite, follow, followed, share and status) as Strings in one
 * serializable holder, which MineUserInfoBean keeps in its cnt field. Values are set through the
 * constructor or setters and read back unchanged.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 有关我关注，喜欢等的其他信息
 **/
public class MineUserInfoCntBean implements Serializable {

	/**
	 * Fixed serialization identity; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2558986208329689147L;
	/**
	 * Stored as text, so a missing count is null rather than zero; callers must handle null and
	 * parse the value before doing arithmetic.
	 */
	private String experience_cnt;
	private String favorite_cnt;
	private String follow_cnt;
	private String followed_cnt;
	private String share_cnt;
	private String status_cnt;
	
	public MineUserInfoCntBean(){}

	/**
	 * Six String parameters in a fixed order; swapping two, such as follow_cnt and followed_cnt,
	 * compiles silently.
	 */
	public MineUserInfoCntBean(String experience_cnt, String favorite_cnt,
			String follow_cnt, String followed_cnt, String share_cnt,
			String status_cnt) {
		super();
		this.experience_cnt = experience_cnt;
		this.favorite_cnt = favorite_cnt;
		this.follow_cnt = follow_cnt;
		this.followed_cnt = followed_cnt;
		this.share_cnt = share_cnt;
		this.status_cnt = status_cnt;
	}

	public String getExperience_cnt() {
		return experience_cnt;
	}

	public void setExperience_cnt(String experience_cnt) {
		this.experience_cnt = experience_cnt;
	}

	public String getFavorite_cnt() {
		return favorite_cnt;
	}

	public void setFavorite_cnt(String favorite_cnt) {
		this.favorite_cnt = favorite_cnt;
	}

	public String getFollow_cnt() {
		return follow_cnt;
	}

	public void setFollow_cnt(String follow_cnt) {
		this.follow_cnt = follow_cnt;
	}

	public String getFollowed_cnt() {
		return followed_cnt;
	}

	public void setFollowed_cnt(String followed_cnt) {
		this.followed_cnt = followed_cnt;
	}

	public String getShare_cnt() {
		return share_cnt;
	}

	public void setShare_cnt(String share_cnt) {
		this.share_cnt = share_cnt;
	}

	public String getStatus_cnt() {
		return status_cnt;
	}

	public void setStatus_cnt(String status_cnt) {
		this.status_cnt = status_cnt;
	}

	/**
	 * Static accessor for the constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Prints all six counts in declaration order, with null printed as the text null.
		return "MineUserInfoCntBean [experience_cnt=" + experience_cnt
				+ ", favorite_cnt=" + favorite_cnt + ", follow_cnt="
				+ follow_cnt + ", followed_cnt=" + followed_cnt
				+ ", share_cnt=" + share_cnt + ", status_cnt=" + status_cnt
				+ "]";
	}
	
}
