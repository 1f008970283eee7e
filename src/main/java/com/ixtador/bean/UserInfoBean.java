/*
 * Holds one user's profile as plain String fields and a list of certification entries, with a
 * no-argument constructor, a full constructor, a getter and setter per field, and a toString that
 * prints every field. No method checks or converts anything. Each setter and the full constructor
 * store the given reference as is, so null or unexpected values pass straight through. They appear
 * in toString as written, with null printed as "null".
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean implements Serializable {

	/**
	 * Pinned explicitly so Java serialization still accepts older streams after fields are added;
	 * changing a field's type makes older streams fail to read.
	 */
	private static final long serialVersionUID = -8132293172463258330L;
	/**
	 * 城市名称（城市id为0则填空）
	 */
	private String city_name;
	/**
	 * 头 像 
	 */
	private String avatar;
	/**
	 * 是否被关注（1是 2否）
	 */
	private String isfollowme;
	/**
	 * 是否关注（1是 2否）
	 */
	private String isfollowta;
	/**
	 * 用户昵称 
	 */
	private String user_name;
	/**
	 * 自 我 简 介
	 */
	private String intro;
	
	/**
	 * 职业（无为空）
	 */
	private String job;
	/**
	 * 省份名称（省份id 为0则填空）
	 */
	private String province_name;
	/**
	 * 个性签名
	 */
	private String signature;
	/**
	 * 用户认证信息
	 */
	private List<CertifiedArrBean> certified_arr;

	public UserInfoBean() {
		super();
	}
	
	public UserInfoBean(String city_name, String avatar, String isfollowme,
			String isfollowta, String user_name, String intro, String job,
			String province_name, String signature,
			List<CertifiedArrBean> certified_arr) {
		super();
		this.city_name = city_name;
		this.avatar = avatar;
		this.isfollowme = isfollowme;
		this.isfollowta = isfollowta;
		this.user_name = user_name;
		this.intro = intro;
		this.job = job;
		this.province_name = province_name;
		this.signature = signature;
		this.certified_arr = certified_arr;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Returns the flag as text, so callers compare it with strings such as "1" rather than with
	 * integers; nothing here limits it to the two values its field comment names.
	 */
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

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this bean.
	 * Serializing the bean only succeeds if the list implementation and each element are
	 * serializable at runtime.
	 */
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
		return "UserInfoBean [city_name=" + city_name + ", avatar=" + avatar
				+ ", isfollowme=" + isfollowme + ", isfollowta=" + isfollowta
				+ ", user_name=" + user_name + ", intro=" + intro + ", job="
				+ job + ", province_name=" + province_name + ", signature="
				+ signature + ", certified_arr=" + certified_arr + "]";
	}
	
}
