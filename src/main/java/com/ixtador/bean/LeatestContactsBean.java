/*
 * Represents one entry in a recent-contacts list: the last message's text and id, a read flag, the
 * two user ids, an unread total and the other user's data bean. It is filled by constructor or
 * setters, holds only strings plus one nested bean, and does no computation. It is serializable so
 * whole entries can be passed between components.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class LeatestContactsBean implements Serializable{
	
	private static final long serialVersionUID = 3615725552015180154L;

	private String message_content;//消息文本内容
	private String message_id;//消息id
	/**
	 * The read flag and total_unread are strings, so a badge count needs parsing, and null must be
	 * handled before it is shown.
	 */
	private String read_yn;
	private String to_uid;//消息发送方用户id
	private String total_unread;
	/**
	 * Kept alongside to_uid with no check that the two differ; both are stored as given.
	 */
	private String uid;
	/**
	 * Null until it is set; readers must check it before reading nested user fields.
	 */
	private UserDataBean user_data;//用户信息
	
	public LeatestContactsBean() {
		super();
	}

	/**
	 * Assigns the seven arguments directly. Six of them are String, so their order must match
	 * exactly or values land in the wrong fields without any error.
	 */
	public LeatestContactsBean(String message_content, String message_id,
			String read_yn, String to_uid, String total_unread, String uid,
			UserDataBean user_data) {
		super();
		this.message_content = message_content;
		this.message_id = message_id;
		this.read_yn = read_yn;
		this.to_uid = to_uid;
		this.total_unread = total_unread;
		this.uid = uid;
		this.user_data = user_data;
	}

	public String getMessage_content() {
		return message_content;
	}

	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getRead_yn() {
		return read_yn;
	}

	public void setRead_yn(String read_yn) {
		this.read_yn = read_yn;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getTotal_unread() {
		return total_unread;
	}

	public void setTotal_unread(String total_unread) {
		this.total_unread = total_unread;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public UserDataBean getUser_data() {
		return user_data;
	}

	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Includes user_data through its own toString, so the output's length and content depend on
	 * UserDataBean.
	 */
	@Override
	public String toString() {
		return "LeatestContactsBean [message_content=" + message_content
				+ ", message_id=" + message_id + ", read_yn=" + read_yn
				+ ", to_uid=" + to_uid + ", total_unread=" + total_unread
				+ ", uid=" + uid + ", user_data=" + user_data + "]";
	}
}
