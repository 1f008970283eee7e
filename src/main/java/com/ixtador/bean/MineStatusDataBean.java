/*
 * Serializable status snapshot: id, text, image address and embed value, all Strings with plain
 * getters and setters. Fields start null until set, so a caller testing image or embed for empty
 * must handle null too.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 通知中的生活状态
 */
public class MineStatusDataBean implements Serializable {

	private static final long serialVersionUID = 6816866273438586377L;
	private String status_id;
	private String content;
	private String image; // 图片地址，空则无图
	private String embed; // 非空为视频

	public String getStatus_id() {
		return status_id;
	}

	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getEmbed() {
		return embed;
	}

	public void setEmbed(String embed) {
		this.embed = embed;
	}

}
