/*
 * Serializable pair of a dream's text and its id, with accessors and a toString for logging.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 梦想
 *
 */
public class DreamDataBean implements Serializable{
	private static final long serialVersionUID = 3040785632360766781L;
	private String content;
	private String dream_id;
	public DreamDataBean() {
		super();
	}
	/**
	 * Both values are stored as given; null is accepted for either.
	 */
	public DreamDataBean(String content, String dream_id) {
		super();
		this.content = content;
		this.dream_id = dream_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDream_id() {
		return dream_id;
	}
	public void setDream_id(String dream_id) {
		this.dream_id = dream_id;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "DreamDataBean [content=" + content + ", dream_id=" + dream_id
				+ "]";
	}
	
	
}
