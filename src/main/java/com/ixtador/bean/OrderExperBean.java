/*
 * Serializable sort option with an id, name, icon resource and selection flag. It uses primitives,
 * so order_resId starts at 0 and selected at false until set. The boolean getter is named
 * getSelected rather than isSelected.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 体验列表的排序项（本地生成）
 */
public class OrderExperBean implements Serializable {

	private static final long serialVersionUID = -7705548885676912925L;
	private String order_id;
	private String order_name;
	private int order_resId; // 图标
	private boolean selected; // 是否选中

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_name() {
		return order_name;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public int getOrder_resId() {
		return order_resId;
	}

	public void setOrder_resId(int order_resId) {
		this.order_resId = order_resId;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
