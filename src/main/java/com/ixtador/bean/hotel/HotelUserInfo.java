/*
 * The contact of a hotel order, holding phone and e-mail as plain strings. HotelSubmitUserInfo
 * subclasses it without adding any fields.
 */
package com.ixtador.bean.hotel;

import java.io.Serializable;

/**
 * 订单联系人
 */
public class HotelUserInfo implements Serializable {

	private static final long serialVersionUID = 4762415353700449053L;
	private String user_phone; // 联系电话
	private String user_email; // 邮箱

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

}
