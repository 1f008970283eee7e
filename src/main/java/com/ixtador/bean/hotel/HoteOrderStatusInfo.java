/*
 * Holds an order status as three strings (type, value and note) with accessors and a toString;
 * nothing ties the value to the type or checks either one.
 */
package com.ixtador.bean.hotel;

import java.io.Serializable;

public class HoteOrderStatusInfo implements Serializable {

	private static final long serialVersionUID = -2505697805512709100L;

	/**
	 * 状态类型
	 */
	private String status_type;
	
	/**
	 * 状态值
	 */
	private String status_val;
	/**
	 * 状态说明
	 */
	private String status_note;
	
	public HoteOrderStatusInfo(String status_type, String status_val,
			String status_note) {
		super();
		this.status_type = status_type;
		this.status_val = status_val;
		this.status_note = status_note;
	}

	/**
	 * Leaves all three fields null until setters run.
	 */
	public HoteOrderStatusInfo() {
		super();
	}

	public String getStatus_type() {
		return status_type;
	}

	public void setStatus_type(String status_type) {
		this.status_type = status_type;
	}

	public String getStatus_val() {
		return status_val;
	}

	public void setStatus_val(String status_val) {
		this.status_val = status_val;
	}

	public String getStatus_note() {
		return status_note;
	}

	public void setStatus_note(String status_note) {
		this.status_note = status_note;
	}

	/**
	 * For example, new HoteOrderStatusInfo("1", "2", null).toString() yields "HoteOrderStatusInfo
	 * [status_type=1, status_val=2, status_note=null]".
	 */
	@Override
	public String toString() {
		return "HoteOrderStatusInfo [status_type=" + status_type
				+ ", status_val=" + status_val + ", status_note=" + status_note
				+ "]";
	}
	
	
}
