/*
 * Holds one entry of a follow or fan list: identity and avatar strings, three coded String flags,
 * a follow_type code and a list of CertifiedArrBean. Codes are kept as text such as "0" or "1", so
 * callers compare with equals on the string rather than numerically. The certification list is
 * stored by reference and may be null.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：用户关注/粉丝列表Bean
 */
public class UserDataBean implements Serializable {
	private static final long serialVersionUID = 1421808616807990735L;
	private String uid;
	private String user_name;
	private String avatar;
	/**
	 * Codes in this bean are String, so gender.equals("1") matches, but comparing with an int does
	 * not compile. A null gender makes gender.equals throw, while "1".equals(gender) returns
	 * false.
	 */
	private String gender; // 性别：0-女士，1-男士
	private String isfollowme; // 是否关注我，0-否，1-是
	private String isfollowta; // 是否关注TA，0-否，1-是
	private List<CertifiedArrBean> certified_arr;
	private String follow_type; // 关注类型：0-未关注，1-关注me的粉丝，2-关注他
	
	public UserDataBean() {
		super();
	}

	/**
	 * Assigns all eight arguments directly; certified_arr keeps the caller's list reference.
	 */
	public UserDataBean(String uid, String user_name, String avatar,
			String gender, String isfollowme, String isfollowta,
			List<CertifiedArrBean> certified_arr, String follow_type) {
		super();
		this.uid = uid;
		this.user_name = user_name;
		this.avatar = avatar;
		this.gender = gender;
		this.isfollowme = isfollowme;
		this.isfollowta = isfollowta;
		this.certified_arr = certified_arr;
		this.follow_type = follow_type;
	}

	public String getFollow_type() {
		return follow_type;
	}

	public void setFollow_type(String follow_type) {
		this.follow_type = follow_type;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIsfollowme() {
		return isfollowme;
	}

	public void setIsfollowme(String isfollowme) {
		this.isfollowme = isfollowme;
	}

	public String getIsfollowta() {
		return isfollowta;
	}

	public void setIsfollowta(String isfollowta) {
		this.isfollowta = isfollowta;
	}

	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	@Override
	public String toString() {
		// Prints follow_type before certified_arr, an order that differs from the field
		// declarations.
		return "UserDataBean [uid=" + uid + ", user_name=" + user_name
				+ ", avatar=" + avatar + ", gender=" + gender + ", isfollowme="
				+ isfollowme + ", isfollowta=" + isfollowta + ", follow_type="
				+ follow_type + ", certified_arr=" + certified_arr + "]";
	}
	
}
