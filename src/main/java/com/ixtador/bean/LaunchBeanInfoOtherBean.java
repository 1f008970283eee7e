/*
 * Wraps a single ExperienceDataBean for LaunchBeanInfoBean's other_info field. It is serializable
 * so it travels inside that parent, which requires ExperienceDataBean to be serializable as well.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class LaunchBeanInfoOtherBean implements Serializable {
	
	private static final long serialVersionUID = -1589702272603507491L;

	private ExperienceDataBean experienceRow;//另外一种类型的福利
	public LaunchBeanInfoOtherBean() {
		super();
	}
	/**
	 * Stores the reference without copying, and a null argument is accepted.
	 */
	public LaunchBeanInfoOtherBean(ExperienceDataBean experienceRow) {
		super();
		this.experienceRow = experienceRow;
	}
	public ExperienceDataBean getExperienceRow() {
		return experienceRow;
	}
	public void setExperienceRow(ExperienceDataBean experienceRow) {
		this.experienceRow = experienceRow;
	}
	@Override
	public String toString() {
		return "LaunchBeanInfoOtherBean [experienceRow=" + experienceRow + "]";
	}	

}
