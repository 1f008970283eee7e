/*
 * Holds a user's profile: user data, two certified lists, counts, location, job, follow type,
 * intro, signature and tags, plus a nested UserInfoBean and a MineUserInfoCntBean. The flat count
 * fields and the counts inside cnt are separate storage, and setting one never updates the other.
 * The full constructor covers only the flat fields; userInfo and cnt are assigned only through
 * their setters.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 **/
public class MineUserInfoBean implements Serializable {

	/**
	 * Fixed serialization identity; nested beans and lists must also be Serializable or null for
	 * writeObject to succeed.
	 */
	private static final long serialVersionUID = 8618104144086710050L;
	private UserDataBean user_data;
	/**
	 * certified_arr and certified_list have the same element type but are stored independently;
	 * neither is derived from the other.
	 */
	private List<CertifiedArrBean> certified_arr;
	private List<CertifiedArrBean> certified_list;
	/**
	 * Counts are Strings, so compare them only after parsing: as text, "10" sorts before "9".
	 */
	private String follow_cnt;
	private String followed_cnt;
	private String experience_cnt;
	private String share_topic_cnt;
	private String favorite_cnt;
	private String province_name;
	private String city_name;
	private String job;
	private String follow_type;
	private String intro;
	private String signature;
	/**
	 * Stored by reference, so the getter hands back the same List; a caller that modifies it
	 * changes this bean's tags, and a null list stays null.
	 */
	private List<String> tag_data;
	private UserInfoBean userInfo;
	/**
	 * Overlaps the flat count fields, so cnt.getFollow_cnt() and getFollow_cnt() can hold
	 * different values for the same bean.
	 */
	private MineUserInfoCntBean cnt;
	public UserInfoBean getUserInfo() { return userInfo; }
	public void setUserInfo(UserInfoBean userInfo) { this.userInfo = userInfo; }
	public MineUserInfoCntBean getCnt() { return cnt; }
	public void setCnt(MineUserInfoCntBean cnt) { this.cnt = cnt; }
	
	/**
	 * Leaves every field null, including userInfo and cnt.
	 */
	public MineUserInfoBean() {}

	/**
	 * Eleven String parameters sit side by side, so swapped arguments still compile; this
	 * constructor leaves userInfo and cnt null.
	 */
	public MineUserInfoBean(UserDataBean user_data,
			List<CertifiedArrBean> certified_arr,
			List<CertifiedArrBean> certified_list, String follow_cnt,
			String followed_cnt, String experience_cnt,
			String share_topic_cnt, String favorite_cnt,
			String province_name, String city_name, String job,
			String follow_type, String intro, String signature,
			List<String> tag_data) {
		super();
		this.user_data = user_data;
		this.certified_arr = certified_arr;
		this.certified_list = certified_list;
		this.follow_cnt = follow_cnt;
		this.followed_cnt = followed_cnt;
		this.experience_cnt = experience_cnt;
		this.share_topic_cnt = share_topic_cnt;
		this.favorite_cnt = favorite_cnt;
		this.province_name = province_name;
		this.city_name = city_name;
		this.job = job;
		this.follow_type = follow_type;
		this.intro = intro;
		this.signature = signature;
		this.tag_data = tag_data;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public UserDataBean getUser_data() {
		return user_data;
	}

	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}

	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	public List<CertifiedArrBean> getCertified_list() {
		return certified_list;
	}

	public void setCertified_list(List<CertifiedArrBean> certified_list) {
		this.certified_list = certified_list;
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

	public String getExperience_cnt() {
		return experience_cnt;
	}

	public void setExperience_cnt(String experience_cnt) {
		this.experience_cnt = experience_cnt;
	}

	public String getShare_topic_cnt() {
		return share_topic_cnt;
	}

	public void setShare_topic_cnt(String share_topic_cnt) {
		this.share_topic_cnt = share_topic_cnt;
	}

	public String getFavorite_cnt() {
		return favorite_cnt;
	}

	public void setFavorite_cnt(String favorite_cnt) {
		this.favorite_cnt = favorite_cnt;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getFollow_type() {
		return follow_type;
	}

	public void setFollow_type(String follow_type) {
		this.follow_type = follow_type;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public List<String> getTag_data() {
		return tag_data;
	}

	public void setTag_data(List<String> tag_data) {
		this.tag_data = tag_data;
	}

	@Override
	public String toString() {
		return "MineUserInfoBean [user_data=" + user_data
				+ ", certified_arr=" + certified_arr + ", certified_list="
				+ certified_list + ", follow_cnt=" + follow_cnt
				+ ", followed_cnt=" + followed_cnt + ", experience_cnt="
				+ experience_cnt + ", share_topic_cnt=" + share_topic_cnt
				+ ", favorite_cnt=" + favorite_cnt + ", province_name="
				+ province_name + ", city_name=" + city_name + ", job=" + job
				+ ", follow_type=" + follow_type + ", intro=" + intro
				+ ", signature=" + signature + ", tag_data=" + tag_data + "]";
	}
	
}
