/*
 * Holds one attachment of a private message, made up of display text, a link, its type string and
 * three optional nested rows. It stores values only and is serializable. Nothing here decides
 * which nested row applies; a caller has to read link_type and the rows and choose for itself.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class SixinContentOtherBean implements Serializable {

	private static final long serialVersionUID = -7211011110106912551L;

	/**
	 * Text and link are stored independently, and either can be null without affecting the other.
	 */
	private String text;
	private String link;
	//私信的 ID类型
	private String link_type;
	/**
	 * These three row objects are separate fields. No code here requires exactly one of them to be
	 * set or checks it against link_type.
	 */
	private SixinContentOtherExperienceRowBean experienceRow;
	private SixinContentOtherLinkBean linkInfo;
	private PostDetailContentOtherLinkLifewayBean lifewayRow;

	/**
	 * Assigns each argument directly. Four leading String-like positions (text, link, link_type)
	 * are easy to swap unnoticed, since the compiler cannot tell them apart.
	 */
	public SixinContentOtherBean(String text, String link, String link_type,
			SixinContentOtherExperienceRowBean experienceRow,
			SixinContentOtherLinkBean linkInfo,
			PostDetailContentOtherLinkLifewayBean lifewayRow) {
		super();
		this.text = text;
		this.link = link;
		this.link_type = link_type;
		this.experienceRow = experienceRow;
		this.linkInfo = linkInfo;
		this.lifewayRow = lifewayRow;
	}
	/**
	 * Leaves every field null for later filling through setters.
	 */
	public SixinContentOtherBean() {
		super();
	}
	public String getLink_type() {
		return link_type;
	}
	public void setLink_type(String link_type) {
		this.link_type = link_type;
	}
	/**
	 * Returns the lifeway row reference as stored; null when the attachment carries no such row.
	 */
	public PostDetailContentOtherLinkLifewayBean getLifewayRow() {
		return lifewayRow;
	}

	public void setLifewayRow(PostDetailContentOtherLinkLifewayBean lifewayRow) {
		this.lifewayRow = lifewayRow;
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

	public SixinContentOtherExperienceRowBean getExperienceRow() {
		return experienceRow;
	}

	public void setExperienceRow(
			SixinContentOtherExperienceRowBean experienceRow) {
		this.experienceRow = experienceRow;
	}

	public SixinContentOtherLinkBean getLinkInfo() {
		return linkInfo;
	}

	public void setLinkInfo(SixinContentOtherLinkBean linkInfo) {
		this.linkInfo = linkInfo;
	}

	/**
	 * Built by plain concatenation, so any null field prints as "null" and nested rows print
	 * through their own toString.
	 */
	@Override
	public String toString() {
		return "SixinContentOtherBean [text=" + text + ", link=" + link
				+ ", experienceRow=" + experienceRow + ", linkInfo=" + linkInfo
				+ ", lifewayRow=" + lifewayRow + "]";
	}

	
}
