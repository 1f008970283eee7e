/*
 * Serializable holder for one applicant in a declaration list: identity, certifications,
 * application photo and its size, the shown reason and like state. Every value is a plain field
 * behind a getter and setter, so all start null until set.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 申请宣言列表的一项（v3/experience/ ac=detail type=3 的 list）
 */
public class ApplyDeclarationBean implements Serializable {

	/**
	 * Fixed so Java serialization still accepts stored or passed instances across builds while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 209057831408085638L;
	private String uid;
	private String user_name;
	private String avatar;
	/**
	 * Holds the list by reference and is null, not empty, when never set.
	 */
	private List<CertifiedArrBean> certified_arr;
	private String photo; // 申请照片
	/**
	 * Width, height and thumb_cnt are stored as strings, so any numeric use needs parsing first.
	 */
	private String img_w;
	private String img_h;
	private ApplyExperQABean show_data; // 展示的申请理由，读其 content
	private String thumb_cnt; // 点赞数
	private String is_thumb; // 非空表示已点赞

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

	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getImg_w() {
		return img_w;
	}

	public void setImg_w(String img_w) {
		this.img_w = img_w;
	}

	public String getImg_h() {
		return img_h;
	}

	public void setImg_h(String img_h) {
		this.img_h = img_h;
	}

	public ApplyExperQABean getShow_data() {
		return show_data;
	}

	public void setShow_data(ApplyExperQABean show_data) {
		this.show_data = show_data;
	}

	public String getThumb_cnt() {
		return thumb_cnt;
	}

	public void setThumb_cnt(String thumb_cnt) {
		this.thumb_cnt = thumb_cnt;
	}

	public String getIs_thumb() {
		return is_thumb;
	}

	public void setIs_thumb(String is_thumb) {
		this.is_thumb = is_thumb;
	}

}
