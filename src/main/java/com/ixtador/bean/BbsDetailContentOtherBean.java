/*
 * Holds one entry inside a content block: plain text, a link string, and two optional nested
 * beans, an experience row and link details. Both constructors only assign fields, with no checks,
 * so any part may be null.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class BbsDetailContentOtherBean implements Serializable {

	private static final long serialVersionUID = -8569963856135672146L;
	
	private String text;
	private String link;
	private BbsDetailContentOtherLinkExperienceBean experienceRow;
	private BbsDetailContentOtherLinkBean linkInfo;
	
	public BbsDetailContentOtherBean() {
		super();
	}
	
	




	/**
	 * Argument order is text, link, experienceRow, linkInfo, matching the field order.
	 */
	public BbsDetailContentOtherBean(String text, String link,
			BbsDetailContentOtherLinkExperienceBean experienceRow,
			BbsDetailContentOtherLinkBean linkInfo) {
		super();
		this.text = text;
		this.link = link;
		this.experienceRow = experienceRow;
		this.linkInfo = linkInfo;
	}






	public BbsDetailContentOtherLinkExperienceBean getExperienceRow() {
		return experienceRow;
	}






	public void setExperienceRow(
			BbsDetailContentOtherLinkExperienceBean experienceRow) {
		this.experienceRow = experienceRow;
	}






	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public BbsDetailContentOtherLinkBean getLinkInfo() {
		return linkInfo;
	}

	public void setLinkInfo(BbsDetailContentOtherLinkBean linkInfo) {
		this.linkInfo = linkInfo;
	}

	/**
	 * Delegates to the nested beans' toString for experienceRow and linkInfo, writing null for
	 * either one left unset.
	 */
	@Override
	public String toString() {
		return "BbsDetailContentOtherBean [text=" + text + ", link=" + link
				+ ", experienceRow=" + experienceRow + ", linkInfo=" + linkInfo
				+ "]";
	}

}
