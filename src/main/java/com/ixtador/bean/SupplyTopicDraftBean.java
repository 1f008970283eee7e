/*
 * Holds one draft as Strings: a title, a tag, share text, main content, a cover image reference
 * and a shared-status image reference. It is filled by the six-argument constructor or by setters,
 * and it exposes the values through getters and toString.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * @Description 资料草稿
 */
public class SupplyTopicDraftBean implements Serializable{

	private static final long serialVersionUID = 2625518199508858378L;

	/** 标题 */
	private String title;
	
	/** 标签 */
	private String tag;
	
	/** 分享文字 */
	private String way_content;
	
	/** 经验内容 */
	private String content;
	
	/** 统一封面图片*/
	private String list_img;
	
	/** 状态分享图片 */
	private String relate_img;
	
	
	public SupplyTopicDraftBean() {
		super();
	}

	/**
	 * The parameters are six Strings in the order title, tag, way_content, content, list_img,
	 * relate_img. Swapping any two still compiles, so callers must follow this order.
	 */
	public SupplyTopicDraftBean(String title, String tag, String way_content, String content, String list_img, String relate_img) {
		super();
		this.title = title;
		this.tag = tag;
		this.way_content = way_content;
		this.content = content;
		this.list_img = list_img;
		this.relate_img = relate_img;
	}

	public String getRelate_img() {
		return relate_img;
	}

	public void setRelate_img(String relate_img) {
		this.relate_img = relate_img;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWay_content() {
		return way_content;
	}

	public void setWay_content(String way_content) {
		this.way_content = way_content;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getList_img() {
		return list_img;
	}

	public void setList_img(String list_img) {
		this.list_img = list_img;
	}

	/**
	 * Includes the full content and way_content text, so the output can be long for large drafts.
	 */
	@Override
	public String toString() {
		return "SupplyTopicDraftBean [title=" + title + ", tag=" + tag + ", way_content=" + way_content + ", content=" + content + ", list_img=" + list_img
				+ ", relate_img=" + relate_img + "]";
	}

	
	
}
