/*
 * One answer of an application form together with a save flag. The four-argument constructor fills
 * every field at once, while the empty constructor leaves all fields null for the setters to fill.
 */
package com.ixtador.bean.volley;

import java.io.Serializable;

/**
 * 待保存的申请表答案（ac, key, value），isSaved 为 "1" 表示已保存
 */
public class ApplyRequestBean implements Serializable {

	private static final long serialVersionUID = 3113923214663796730L;
	private String ac;
	private String key;
	private String value;
	/**
	 * A text flag: "1" means the answer is saved, and null or any other value means it is not
	 * saved yet.
	 */
	private String isSaved;

	public ApplyRequestBean() {
		super();
	}

	public ApplyRequestBean(String ac, String key, String value, String isSaved) {
		super();
		this.ac = ac;
		this.key = key;
		this.value = value;
		this.isSaved = isSaved;
	}

	public String getAc() {
		return ac;
	}

	public void setAc(String ac) {
		this.ac = ac;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getIsSaved() {
		return isSaved;
	}

	public void setIsSaved(String isSaved) {
		this.isSaved = isSaved;
	}

}
