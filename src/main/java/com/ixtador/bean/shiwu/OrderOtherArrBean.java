/*
 * Holds the receiver's name, phone and address for a goods order. Each is a plain string passed
 * through unchanged, with no format check in this class.
 */
package com.ixtador.bean.shiwu;

import java.io.Serializable;

/**
 * 收货信息
 */
public class OrderOtherArrBean implements Serializable {

	private static final long serialVersionUID = 6922864818557099938L;
	private String receiver_name;
	private String receiver_phone;
	private String receiver_address;

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public String getReceiver_phone() {
		return receiver_phone;
	}

	public void setReceiver_phone(String receiver_phone) {
		this.receiver_phone = receiver_phone;
	}

	public String getReceiver_address() {
		return receiver_address;
	}

	public void setReceiver_address(String receiver_address) {
		this.receiver_address = receiver_address;
	}

}
