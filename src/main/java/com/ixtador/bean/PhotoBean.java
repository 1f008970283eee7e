/*
 * Serializable image with full and thumbnail addresses plus width and height stored as Strings.
 * The two addresses are independent fields, so a missing thumbnail stays null rather than falling
 * back to img_url.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 生活状态的图片
 */
public class PhotoBean implements Serializable {

	private static final long serialVersionUID = 3463962694174572413L;
	private String img_url;
	private String thumb_img_url;
	private String img_w;
	private String img_h;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getThumb_img_url() {
		return thumb_img_url;
	}

	public void setThumb_img_url(String thumb_img_url) {
		this.thumb_img_url = thumb_img_url;
	}

	public String getImg_w() {
		return img_w;
	}

	public void setImg_w(String img_w) {
		this.img_w = img_w;
	}

	public String getImg_h() {
		return img_h;
	}

	public void setImg_h(String img_h) {
		this.img_h = img_h;
	}

}
