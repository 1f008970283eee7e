/*
 * Serializable share payload: title, description, link and share_img address. Each is a String
 * with a getter and setter and is null until set.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 一个平台的分享内容
 */
public class ShareBean implements Serializable {

	private static final long serialVersionUID = 70287832565787264L;
	private String title;
	private String desc;
	private String link;
	private String share_img;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getShare_img() {
		return share_img;
	}

	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}

}
