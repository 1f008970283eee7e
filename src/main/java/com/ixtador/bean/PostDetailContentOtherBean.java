/*
 * Holds one extra part attached to a post content block: a text, a link, a link_type string, and
 * three nested beans for a lifeway row, an experience row and general link info. No code here ties
 * link_type to which nested bean is filled. Any of them may be null, and callers choose what to
 * read.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class PostDetailContentOtherBean implements Serializable {

	/**
	 * Fixed serialization version; changing it breaks reading instances stored with the old value.
	 */
	private static final long serialVersionUID = -8569963856135672146L;
	
	private String text;
	private String link;
	
	private String link_type;
	private PostDetailContentOtherLinkLifewayBean lifewayRow;
	private PostDetailContentOtherLinkExperienceBean experienceRow;
	
	private PostDetailContentOtherLinkBean linkInfo;
	
	public PostDetailContentOtherBean() {
		super();
	}
	/**
	 * Stores all six values as given. Pass null for nested beans that do not apply.
	 */
	public PostDetailContentOtherBean(String text, String link,
			String link_type, PostDetailContentOtherLinkLifewayBean lifewayRow, 
			PostDetailContentOtherLinkExperienceBean experienceRow,PostDetailContentOtherLinkBean linkInfo) {
		super();
		this.text = text;
		this.link = link;
		this.link_type = link_type;
		this.lifewayRow = lifewayRow;
		this.experienceRow = experienceRow;
		this.linkInfo = linkInfo;
	}
	public String getLink_type() {
		return link_type;
	}
	public void setLink_type(String link_type) {
		this.link_type = link_type;
	}
	public PostDetailContentOtherLinkLifewayBean getLifewayRow() {
		return lifewayRow;
	}
	public void setLifewayRow(PostDetailContentOtherLinkLifewayBean lifewayRow) {
		this.lifewayRow = lifewayRow;
	}
	public PostDetailContentOtherLinkExperienceBean getExperienceRow() {
		return experienceRow;
	}
	public void setExperienceRow(
			PostDetailContentOtherLinkExperienceBean experienceRow) {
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
	
	public PostDetailContentOtherLinkBean getLinkInfo() {
		return linkInfo;
	}
	public void setLinkInfo(PostDetailContentOtherLinkBean linkInfo) {
		this.linkInfo = linkInfo;
	}
	/**
	 * Nested beans appear through their own toString, or as null when unset.
	 */
	@Override
	public String toString() {
		return "PostDetailContentOtherBean [text=" + text + ", link=" + link
				+ ", link_type=" + link_type + ", lifewayRow=" + lifewayRow
				+ ", experienceRow=" + experienceRow + ", linkInfo=" + linkInfo
				+ "]";
	}
	
	
}
