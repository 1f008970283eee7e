/*
 * Holds one entry of the speed-up user list: the user's identity and profile text, two
 * follow-relation flags, a count and certification entries. Values arrive through the constructor
 * or setters and are returned unchanged; the class is serializable and computes nothing.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 贷者 加速 列表
 * */
public class SpeedUpListBean implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 3162270066680057653L;

	//头像
	private String avatar;
	//用户 ID
	private String uid;
	//昵称
	private String user_name;
	//个性签名
	private String signature;
	//TA 是否 关注了我
	private String isfollowme;
	//我 是否 关注了TA
	private String isfollowta;
	//加速 总数
	private String speedup_cnt;
	//加速 - 用户 认证
	private List<CertifiedArrBean> certified_arr;

	/**
	 * isfollowme and isfollowta are adjacent String parameters. Swapping them compiles but
	 * reverses the follow relationship that callers read back, so argument order here must match
	 * the field meanings exactly.
	 */
	public SpeedUpListBean(String avatar, String uid, String user_name,
			String signature, String isfollowme, String isfollowta,
			String speedup_cnt, List<CertifiedArrBean> certified_arr) {
		super();
		this.avatar = avatar;
		this.uid = uid;
		this.user_name = user_name;
		this.signature = signature;
		this.isfollowme = isfollowme;
		this.isfollowta = isfollowta;
		this.speedup_cnt = speedup_cnt;
		this.certified_arr = certified_arr;
	}

	/**
	 * Creates an empty entry with all fields null.
	 */
	public SpeedUpListBean() {
		super();
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * The flag is returned as raw text with no boolean conversion; callers compare the string
	 * themselves.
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

	/**
	 * The count stays a String, so a caller wanting to add to it must parse it and handle null or
	 * malformed text.
	 */
	public String getSpeedup_cnt() {
		return speedup_cnt;
	}

	public void setSpeedup_cnt(String speedup_cnt) {
		this.speedup_cnt = speedup_cnt;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned reference alter this
	 * entry.
	 */
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	/**
	 * Static accessor for the serialization version. Altering the constant breaks deserialization
	 * of instances written earlier.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order; null values appear as "null".
		return "SpeedUpListBean [avatar=" + avatar + ", uid=" + uid
				+ ", user_name=" + user_name + ", signature=" + signature
				+ ", isfollowme=" + isfollowme + ", isfollowta=" + isfollowta
				+ ", speedup_cnt=" + speedup_cnt + ", certified_arr="
				+ certified_arr + "]";
	}

}
