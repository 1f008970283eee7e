/*
 * Describes one selectable zone entry with four String fields and two boolean selection flags.
 * selected and selected_temp are separate fields, and no method here copies one into the other, so
 * any movement of values between them happens in the callers.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 说明：头衔专区列表Bean
 */
public class TouxianZoneBean implements Serializable {
	private static final long serialVersionUID = 2714665804587991646L;
	private String zone_ids;
	private String zone_name;
	private String img_url;
	private String img_url_yes;
	private boolean selected; // 是否选中
	private boolean selected_temp; // 是否选中；临时存储变量
	
	public TouxianZoneBean() {
		super();
	}

	/**
	 * The parameters isSelected and isSelected_temp fill selected and selected_temp; the
	 * no-argument constructor leaves both false.
	 */
	public TouxianZoneBean(String zone_ids, String zone_name, String img_url,
			String img_url_yes, boolean isSelected, boolean isSelected_temp) {
		super();
		this.zone_ids = zone_ids;
		this.zone_name = zone_name;
		this.img_url = img_url;
		this.img_url_yes = img_url_yes;
		this.selected = isSelected;
		this.selected_temp = isSelected_temp;
	}

	public boolean getSelected_temp() {
		return selected_temp;
	}

	public void setSelected_temp(boolean isSelected_temp) {
		this.selected_temp = isSelected_temp;
	}

	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	/**
	 * Returns the flag boxed as Boolean; because the field is a primitive, the result is never
	 * null.
	 */
	public Boolean getSelected() {
		return selected;
	}

	public String getZone_ids() {
		return zone_ids;
	}
	/**
	 * A second getter returning the same zone_ids value, so both names read one field and
	 * setZone_ids changes what both return.
	 */
	public String getZone_id() { return zone_ids; }

	public void setZone_ids(String zone_ids) {
		this.zone_ids = zone_ids;
	}

	public String getZone_name() {
		return zone_name;
	}

	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getImg_url_yes() {
		return img_url_yes;
	}

	public void setImg_url_yes(String img_url_yes) {
		this.img_url_yes = img_url_yes;
	}

	@Override
	public String toString() {
		return "TouxianZoneBean [zone_ids=" + zone_ids + ", zone_name=" + zone_name
				+ ", img_url=" + img_url + ", img_url_yes=" + img_url_yes
				+ ", isSelected=" + selected + ", isSelected_temp=" + selected_temp
				+ "]";
	}

	
}
