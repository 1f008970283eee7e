/*
 * Stores three strings, set through the constructor or setters with no checks, and can be
 * serialized on its own because every field is a String; CommentBean holds one in its f field.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class CommentFBean implements Serializable {
	private static final long serialVersionUID = -2899443754077345120L;
	private String avatar;
	private String f_uid;
	private String f_user_name;
	public CommentFBean(String avatar, String f_uid, String f_user_name) {
		super();
		this.avatar = avatar;
		this.f_uid = f_uid;
		this.f_user_name = f_user_name;
	}
	public CommentFBean() {
		super();
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getF_uid() {
		return f_uid;
	}
	public void setF_uid(String f_uid) {
		this.f_uid = f_uid;
	}
	public String getF_user_name() {
		return f_user_name;
	}
	public void setF_user_name(String f_user_name) {
		this.f_user_name = f_user_name;
	}
	@Override
	public String toString() {
		// A null field prints as the word null rather than being skipped.
		return "CommentFBean [avatar=" + avatar + ", f_uid=" + f_uid
				+ ", f_user_name=" + f_user_name + "]";
	}
	
}
