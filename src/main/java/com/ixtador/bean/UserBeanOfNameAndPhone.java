/*
 * Holds the order page's contact name and phone as two plain strings. Nothing in this class checks
 * or formats them.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 下单页的联系人
 */
public class UserBeanOfNameAndPhone implements Serializable {

	private static final long serialVersionUID = 9055777551741928685L;
	private String user_name;
	private String user_phone;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

}
