/*
 * Serializable record of one update to a dream: the dream id, an order value, the update text and
 * a creation date. Every field is a String held as given.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 梦想
 *
 */
public class DreamDetailUpdateBean implements Serializable{
	private static final long serialVersionUID = -7356509724409155780L;
	private String dream_id;
	/**
	 * The order is text, so sorting by it as a String puts "10" before "2" unless the caller
	 * parses it first.
	 */
	private String update_ord;
	private String update_content;
	private String create_date;
	public DreamDetailUpdateBean() {
		super();
	}
	/**
	 * The parameter order matches the field order, and with four Strings a swapped pair still
	 * compiles.
	 */
	public DreamDetailUpdateBean(String dream_id, String update_ord,
			String update_content, String create_date) {
		super();
		this.dream_id = dream_id;
		this.update_ord = update_ord;
		this.update_content = update_content;
		this.create_date = create_date;
	}
	public String getDream_id() {
		return dream_id;
	}
	public void setDream_id(String dream_id) {
		this.dream_id = dream_id;
	}
	public String getUpdate_ord() {
		return update_ord;
	}
	public void setUpdate_ord(String update_ord) {
		this.update_ord = update_ord;
	}
	public String getUpdate_content() {
		return update_content;
	}
	public void setUpdate_content(String update_content) {
		this.update_content = update_content;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	@Override
	public String toString() {
		return "DreamDetailUpdateBean [dream_id=" + dream_id + ", update_ord="
				+ update_ord + ", update_content=" + update_content
				+ ", create_date=" + create_date + "]";
	}
	
}
