/*
 * Serializable initiator profile holding title_cn, area, address, img and intro as Strings.
 * ManlvDetailDataLifeStyleListBean extends it without changes, so any field added or renamed here
 * applies to both.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 发起方信息
 */
public class MoneyTouXianDetailDataLifeStyleBean implements Serializable {

	private static final long serialVersionUID = -2494995680314839343L;
	private String title_cn;
	private String area;
	private String address;
	private String img;
	private String intro;

	public String getTitle_cn() {
		return title_cn;
	}

	public void setTitle_cn(String title_cn) {
		this.title_cn = title_cn;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
