/*
 * Serializable link holding id and url Strings. BbsDetailContentOtherLinkBean extends it
 * unchanged, so edits here reach both.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 帖子内容中的链接
 */
public class PostDetailContentOtherLinkBean implements Serializable {

	private static final long serialVersionUID = -4341071304527041962L;
	private String id;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
