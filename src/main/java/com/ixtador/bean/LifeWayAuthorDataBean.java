/*
 * Carries an author's profile as a serializable bean, and LifeWayDetailBean holds one as
 * author_data. It has five strings (avatar, name, description, follow flag, user id) and a list of
 * CertifiedArrBean tags. Accessors are plain field reads and writes.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class LifeWayAuthorDataBean implements Serializable {

	/**
	 * Fixed serialization id; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1504074862844176188L;
	private String avatar; //头像
	/**昵称*/
	private String user_name;
	/**职业*/
	private String desc;
	/**是否关注 是,否*/
	private String follow_type;
	/**用户id*/
	private String uid;
	/**标签*/
	private List<CertifiedArrBean> certified_arr;
	
	
	
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}
	public LifeWayAuthorDataBean() {
	}
	/**
	 * Stores the tag list by reference without copying it and without any null checks on the
	 * arguments.
	 */
	public LifeWayAuthorDataBean(String avatar, String user_name, String desc,
			String follow_type, String uid,
			List<CertifiedArrBean> certified_arr) {
		super();
		this.avatar = avatar;
		this.user_name = user_name;
		this.desc = desc;
		this.follow_type = follow_type;
		this.uid = uid;
		this.certified_arr = certified_arr;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	/**
	 * Static accessor that returns the serialization constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getFollow_type() {
		return follow_type;
	}
	public void setFollow_type(String follow_type) {
		this.follow_type = follow_type;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	@Override
	public String toString() {
		// The tag list is rendered through its own toString, so each CertifiedArrBean contributes
		// its own text.
		return "LifeWayAuthorDataBean [avatar=" + avatar + ", user_name="
				+ user_name + ", desc=" + desc + ", follow_type="
				+ follow_type + ", uid=" + uid + ", certified_arr="
				+ certified_arr + "]";
	}
	
}
