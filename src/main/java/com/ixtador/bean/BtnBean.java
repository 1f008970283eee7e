/*
 * Serializable pair of a button type code and its label text, both Strings that stay null until
 * set.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 详情页底部按钮
 */
public class BtnBean implements Serializable {

	private static final long serialVersionUID = -5610294784049686872L;
	private String btn_type; // 按钮类型
	private String btn_name; // 按钮文字

	public String getBtn_type() {
		return btn_type;
	}

	public void setBtn_type(String btn_type) {
		this.btn_type = btn_type;
	}

	public String getBtn_name() {
		return btn_name;
	}

	public void setBtn_name(String btn_name) {
		this.btn_name = btn_name;
	}

}
