/*
 * Holds one tag's id and name as strings. VUtils.setTagVisibility shows tag_name as a chip and
 * passes both values as extras when the chip is tapped.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 标签
 */
public class TagDetailBean implements Serializable {

	private static final long serialVersionUID = 2327374624670402025L;
	private String tag_id;
	private String tag_name;

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

}
