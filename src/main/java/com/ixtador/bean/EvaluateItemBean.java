/*
 * Serializable evaluation entry with a key, display name, value and save flag. These can be set
 * through the four-argument constructor or one at a time.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 评价的一项；也用作待保存的评价（isSave 为 "1" 表示已保存）
 */
public class EvaluateItemBean implements Serializable {

	private static final long serialVersionUID = -421648263020946842L;
	private String key;
	private String name;
	private String value;
	/**
	 * A String flag compared as text, not a boolean. The no-argument constructor leaves it null.
	 */
	private String isSave;

	public EvaluateItemBean() {
		super();
	}

	public EvaluateItemBean(String key, String name, String value, String isSave) {
		super();
		this.key = key;
		this.name = name;
		this.value = value;
		this.isSave = isSave;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getIsSave() {
		return isSave;
	}

	public void setIsSave(String isSave) {
		this.isSave = isSave;
	}

}
