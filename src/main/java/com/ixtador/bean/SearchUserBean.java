/*
 * Carries one user entry from a search result: nine String fields for identity, follow state and
 * certification, plus a nested UserDataBean and a list of CertifiedArrBean. Both nested values are
 * stored and returned by reference. A caller that changes the list or the UserDataBean obtained
 * from a getter therefore changes this bean too.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class SearchUserBean implements Serializable{
	
	/**
	 * Writing an instance throws NotSerializableException if the stored UserDataBean, the list or
	 * any of its elements is not serializable.
	 */
	private static final long serialVersionUID = 8172354492793399646L;
	
	private String avatar;
	private String gender;
	/**
	 * The follow flags here and on the next line are kept as text rather than boolean, so checks
	 * must compare strings and handle null for a value never set.
	 */
	private String isfollowme;
	private String isfollowta;
	private String uid;
	private String user_name;
	private String follow_type;
	private String other_msg;
	private String certified_type;
	private UserDataBean user_data;
	private List<CertifiedArrBean> certified_arr;
	
	public SearchUserBean() {
		super();
	}
	/**
	 * Assigns the arguments in field order; the first nine are all Strings, so misordered
	 * arguments still compile.
	 */
	public SearchUserBean(String avatar, String gender, String isfollowme,
			String isfollowta, String uid, String user_name,
			String follow_type, String other_msg, String certified_type,
			UserDataBean user_data, List<CertifiedArrBean> certified_arr) {
		super();
		this.avatar = avatar;
		this.gender = gender;
		this.isfollowme = isfollowme;
		this.isfollowta = isfollowta;
		this.uid = uid;
		this.user_name = user_name;
		this.follow_type = follow_type;
		this.other_msg = other_msg;
		this.certified_type = certified_type;
		this.user_data = user_data;
		this.certified_arr = certified_arr;
	}
	public String getCertified_type() {
		return certified_type;
	}
	public void setCertified_type(String certified_type) {
		this.certified_type = certified_type;
	}
	public String getFollow_type() {
		return follow_type;
	}
	public void setFollow_type(String follow_type) {
		this.follow_type = follow_type;
	}
	public String getOther_msg() {
		return other_msg;
	}
	public void setOther_msg(String other_msg) {
		this.other_msg = other_msg;
	}
	public UserDataBean getUser_data() {
		return user_data;
	}
	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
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
	
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	@Override
	public String toString() {
		// Concatenation calls toString on user_data and on the list, so the nested beans' own
		// formatting appears inside this string; null fields print as "null".
		return "SearchUserBean [avatar=" + avatar + ", gender=" + gender
				+ ", isfollowme=" + isfollowme + ", isfollowta=" + isfollowta
				+ ", uid=" + uid + ", user_name=" + user_name
				+ ", follow_type=" + follow_type + ", other_msg=" + other_msg
				+ ", certified_type=" + certified_type + ", user_data="
				+ user_data + ", certified_arr=" + certified_arr + "]";
	}
	
	

}
