/*
 * Carries one user's entry for a list: an identifier, display fields, two follow flags as strings
 * and a certification list. These are exposed through plain accessors and a toString that prints
 * all seven fields. Nothing validates input; the full constructor and setters keep whatever
 * references they receive, nulls included.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class WannaExpListBean implements Serializable {

	/**
	 * Explicit, so adding fields later does not invalidate instances serialized before.
	 */
	private static final long serialVersionUID = 6294613151214807395L;
	/**
	 * 用户id
	 */
	private String uid;
	/**
	 * 个性签名
	 */
	private String signature;
	/**
	 * 用户名称
	 */
	private String user_name;
	/**
	 * 用户头像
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
	 * 用户认证信息
	 */
	private List<CertifiedArrBean> certified_arr;
	public WannaExpListBean() {
		super();
	}
	public WannaExpListBean(String uid, String signature, String user_name,
			String avatar, String isfollowme, String isfollowta,
			List<CertifiedArrBean> certified_arr) {
		super();
		this.uid = uid;
		this.signature = signature;
		this.user_name = user_name;
		this.avatar = avatar;
		this.isfollowme = isfollowme;
		this.isfollowta = isfollowta;
		this.certified_arr = certified_arr;
	}
	/**
	 * uid is a String, so ids must be compared with equals, not ==, and no numeric parsing happens
	 * here.
	 */
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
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
	/**
	 * Holds "1" or "2" per its field comment only by convention; any string is accepted.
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
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}
	/**
	 * Keeps the caller's list by reference, so later edits to that list show through
	 * getCertified_arr and toString.
	 */
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "WannaExpListBean [uid=" + uid + ", signature=" + signature
				+ ", user_name=" + user_name + ", avatar=" + avatar
				+ ", isfollowme=" + isfollowme + ", isfollowta=" + isfollowta
				+ ", certified_arr=" + certified_arr + "]";
	}
	
	
}
