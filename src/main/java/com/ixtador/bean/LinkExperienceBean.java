/*
 * Holds an experience id and title plus a selected flag in one serializable object. The flag is a
 * primitive boolean, so it starts false and can never be null.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 管理页面关联体验实体
 *
 */
public class LinkExperienceBean implements Serializable {
	private static final long serialVersionUID = 1246934525782921873L;
	private String experience_id;
	private String experience_title;
	private boolean selected;
	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public LinkExperienceBean() {}

	
	/**
	 * Sets only the id and title, and selected keeps its default false until setSelected is
	 * called.
	 */
	public LinkExperienceBean(String experience_id, String experience_title) {
		this.experience_id = experience_id;
		this.experience_title = experience_title;
	}

	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}

	public String getExperience_title() {
		return experience_title;
	}

	public void setExperience_title(String experience_title) {
		this.experience_title = experience_title;
	}

	@Override
	public String toString() {
		// The selected flag is included and prints as true or false, never null.
		return "LinkExperienceBean [experience_id=" + experience_id
				+ ", experience_title=" + experience_title + ", selected="
				+ selected + "]";
	}


}
