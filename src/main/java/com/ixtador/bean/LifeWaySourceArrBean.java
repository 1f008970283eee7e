/*
 * Carries the source information for a LifeWayDetailBean as its source_arr. It holds three strings
 * (id, text, type) and one nested LifeWayExperienceOtherBean. It stores values as given, through a
 * four-argument constructor or setters, and prints all four fields in toString.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class LifeWaySourceArrBean implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 9090713874796058101L;
	/**	自由践行相关信息*/
	private String source_id;
	private String source_text;
	private String source_type;
	/**
	 * Kept by reference, so changes made through the object returned by getExperience_other affect
	 * this bean.
	 */
	private LifeWayExperienceOtherBean experience_other;
	
	
	public LifeWaySourceArrBean() {
	}
	/**
	 * Assigns the four arguments without null or format checks.
	 */
	public LifeWaySourceArrBean(String source_id, String source_text,
			String source_type,
			LifeWayExperienceOtherBean experience_other) {
		super();
		this.source_id = source_id;
		this.source_text = source_text;
		this.source_type = source_type;
		this.experience_other = experience_other;
	}
	public String getSource_id() {
		return source_id;
	}
	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}
	public String getSource_text() {
		return source_text;
	}
	public void setSource_text(String source_text) {
		this.source_text = source_text;
	}
	public String getSource_type() {
		return source_type;
	}
	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}
	
	public LifeWayExperienceOtherBean getExperience_other() {
		return experience_other;
	}
	public void setExperience_other(LifeWayExperienceOtherBean experience_other) {
		this.experience_other = experience_other;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "LifeWaySourceArrBean [source_id=" + source_id
				+ ", source_text=" + source_text + ", source_type="
				+ source_type + ", experience_other=" + experience_other + "]";
	}
	
	
	
}
