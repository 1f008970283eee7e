/*
 * Describes one selectable option with an id, a name and two icon strings, plus two boolean flags,
 * selected and selected_temp, that both start false. The class does not override toString, so
 * printing it shows only the class name and hash code. That includes printing it inside
 * SelectDataBean's toString.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class SelectListBean implements Serializable{
	private static final long serialVersionUID = 2820320169890015053L;
	private boolean selected = false;
	private boolean selected_temp = false;
	private String multitype_id;
	private String multitype_name;
	private String icon_2x;
	private String icon_3x;
	
	public SelectListBean() {
		super();
	}
	/**
	 * Unlike the field order, the two booleans come last here; the four Strings before them can be
	 * swapped without a compile error, and so can the two flags.
	 */
	public SelectListBean(String multitype_id, String multitype_name,
			String icon_2x, String icon_3x, boolean selected, boolean selected_temp
			) {
		super();
		this.multitype_id = multitype_id;
		this.multitype_name = multitype_name;
		this.icon_2x = icon_2x;
		this.icon_3x = icon_3x;
		this.selected = selected;
		this.selected_temp = selected_temp;
	}
	
	
	public boolean getSelected_temp() {
		return selected_temp;
	}


	public void setSelected_temp(boolean selected_temp) {
		this.selected_temp = selected_temp;
	}


	public boolean getSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getMultitype_id() {
		return multitype_id;
	}
	public void setMultitype_id(String multitype_id) {
		this.multitype_id = multitype_id;
	}
	public String getMultitype_name() {
		return multitype_name;
	}
	public void setMultitype_name(String multitype_name) {
		this.multitype_name = multitype_name;
	}
	public String getIcon_2x() {
		return icon_2x;
	}
	public void setIcon_2x(String icon_2x) {
		this.icon_2x = icon_2x;
	}
	public String getIcon_3x() {
		return icon_3x;
	}
	public void setIcon_3x(String icon_3x) {
		this.icon_3x = icon_3x;
	}
	
	
	

}
