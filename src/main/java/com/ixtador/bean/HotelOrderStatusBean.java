/*
 * Describes one entry in an order's status sequence as three strings: a note, a type id and a
 * value. It is filled by constructor or setters and is serializable for passing around with the
 * rest of the order data.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 状态条块
 */
public class HotelOrderStatusBean implements Serializable{
	private static final long serialVersionUID = 5670236539270756572L;

	private String status_note;//动态状态
	/**
	 * The status id is held as a string, so code that branches on it must compare with equals on
	 * the exact text. This class defines no set of allowed values.
	 */
	private String status_type;//状态ID
	private String status_val;//订单提交
	public HotelOrderStatusBean() {
		super();
	}
	public HotelOrderStatusBean(String status_note, String status_type,
			String status_val) {
		super();
		this.status_note = status_note;
		this.status_type = status_type;
		this.status_val = status_val;
	}
	public String getStatus_note() {
		return status_note;
	}
	public void setStatus_note(String status_note) {
		this.status_note = status_note;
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
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "HotelOrderStatusBean [status_note=" + status_note
				+ ", status_type=" + status_type + ", status_val=" + status_val
				+ "]";
	}
	
	
}
