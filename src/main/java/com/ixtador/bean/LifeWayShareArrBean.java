/*
 * Extends MoneyTouXianDetailShareExperienceBean with one extra String, date_title, left null until
 * set.
 */
package com.ixtador.bean;

/**
 * 体验官的分享（share_id 为空则不显示）
 */
public class LifeWayShareArrBean extends MoneyTouXianDetailShareExperienceBean {

	private static final long serialVersionUID = 3348170096080510880L;
	private String date_title;

	public String getDate_title() {
		return date_title;
	}

	public void setDate_title(String date_title) {
		this.date_title = date_title;
	}

}
