/*
 * Carries a trip's contact number, address and tip lines. VUtils.showOrderTips prints each of them
 * that is not empty, and writes the tips as dot lines into order_detail_tips.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 行程信息
 */
public class TripInfoBean implements Serializable {

	private static final long serialVersionUID = -1142576756961795969L;
	private String contact; // 联系电话
	private String address;
	private List<String> tips;

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<String> getTips() {
		return tips;
	}

	public void setTips(List<String> tips) {
		this.tips = tips;
	}

}
