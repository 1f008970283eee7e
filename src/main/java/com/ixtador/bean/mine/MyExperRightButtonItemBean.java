/*
 * One right-side button in the experience list. The type string selects the action and the value
 * string is the label; both are kept exactly as received.
 */
package com.ixtador.bean.mine;

import java.io.Serializable;

/**
 * 我的体验列表右侧按钮
 */
public class MyExperRightButtonItemBean implements Serializable {

	private static final long serialVersionUID = -5593060489718399042L;
	private String type; // 按钮动作
	private String value; // 按钮文字

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
