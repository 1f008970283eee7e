/*
 * Holds one entry in a list of users tied to a status: avatar, both follow-direction flags, user
 * id, related status id, signature, name and certification data. It is a plain serializable
 * container, filled either by the eight-argument constructor or by setters. It has no logic beyond
 * accessors and toString.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class StatusDetailFavorListBean implements Serializable{

	/**
	 * Explicit serialization version. Changing it breaks the reading of instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 6115482888989897297L;

	/** 头像Url */
	private String avatar;
	
	/** 是否被你关注 0- 否  1- 是 */
	private String isfollowme;
	
	/** 是否关注Ta 0- 否  1- 是 */
	private String isfollowta;

	/** 用户Id */
	private String uid;

	/** 状态Id */
	private String relate_id;
	
	/** 用户的签名 */
	private String signature;
	
	/** 用户名称 */
	private String user_name;
	
	/** 所属分类 */
	private List<CertifiedArrBean> certified_arr;
	
	
	public StatusDetailFavorListBean() {
		super();
	}

	/**
	 * Copies all eight values in order. The first seven are Strings, so the compiler cannot catch
	 * isfollowme and isfollowta being passed in swapped positions.
	 */
	public StatusDetailFavorListBean(String avatar, String isfollowme, String isfollowta, String uid,
			String relate_id, String signature, String user_name, List<CertifiedArrBean> certified_arr) {
		super();
		this.avatar = avatar;
		this.isfollowme = isfollowme;
		this.isfollowta = isfollowta;
		this.uid = uid;
		this.relate_id = relate_id;
		this.signature = signature;
		this.user_name = user_name;
		this.certified_arr = certified_arr;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * The follow flags are text codes, 0 or 1 per the field comments. Compare them with equals,
	 * and treat null as unset, since nothing gives them a default.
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRelate_id() {
		return relate_id;
	}

	public void setRelate_id(String relate_id) {
		this.relate_id = relate_id;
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

	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Concatenates every field. Null values print as null, and certified_arr prints through the
	 * list's own toString.
	 */
	@Override
	public String toString() {
		return "StatusDetailFavorListBean [avatar=" + avatar + ", isfollowme=" + isfollowme + ", isfollowta=" + isfollowta + ", uid=" + uid
				+ ", relate_id=" + relate_id + ", signature=" + signature + ", user_name=" + user_name + ", certified_arr=" + certified_arr + "]";
	}

}
