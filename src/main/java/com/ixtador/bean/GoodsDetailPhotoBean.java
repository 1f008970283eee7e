/*
 * Serializable image entry: the image address, its width and height as Strings, and caption text.
 * ManlvDetailDataBannerListBean extends it unchanged, so a field change here affects both.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 商品图文介绍的一张图
 */
public class GoodsDetailPhotoBean implements Serializable {

	private static final long serialVersionUID = 3171714693109198920L;
	private String img;
	private String img_w;
	private String img_h;
	private String text;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
