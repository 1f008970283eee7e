/*
 * The same profile fields as UserDetailInfoBean, plus the uid string of the user they belong to.
 */
package com.ixtador.bean;

/**
 * 用户信息（UserDetailInfoBean 加 uid）
 */
public class UserInfoApplyBean extends UserDetailInfoBean {

	private static final long serialVersionUID = 3399409764059069261L;
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
