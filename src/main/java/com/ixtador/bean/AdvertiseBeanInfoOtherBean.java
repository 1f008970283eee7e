/*
 * Wraps one ExperienceDataBean so it can sit inside an advertisement's info record and be
 * serialized along with it.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class AdvertiseBeanInfoOtherBean implements Serializable {
	
	private static final long serialVersionUID = -1589702272603507491L;

	private ExperienceDataBean experienceRow;

	public AdvertiseBeanInfoOtherBean() {
		super();
	}

	public AdvertiseBeanInfoOtherBean(ExperienceDataBean experienceRow) {
		super();
		this.experienceRow = experienceRow;
	}

	public ExperienceDataBean getExperienceRow() {
		return experienceRow;
	}

	public void setExperienceRow(ExperienceDataBean experienceRow) {
		this.experienceRow = experienceRow;
	}

	/**
	 * Delegates to experienceRow's toString, printing null when no row was set.
	 */
	@Override
	public String toString() {
		return "AdvertiseBeanInfoOtherBean [experienceRow=" + experienceRow
				+ "]";
	}

}
