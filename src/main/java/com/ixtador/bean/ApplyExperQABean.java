/*
 * Serializable holder for one form question: its type code, title, hint and answer, each a plain
 * String with a getter and setter.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 体验申请表的一个问题
 */
public class ApplyExperQABean implements Serializable {

	private static final long serialVersionUID = 3737281709562515928L;
	private String type; // 3-申请理由，7-照片，1001起-自定义问题
	private String title;
	private String desc; // 提示文字
	private String content; // 回答；照片题为图片地址

	/**
	 * type is a String, so codes such as "3" are compared as text, not as numbers.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
