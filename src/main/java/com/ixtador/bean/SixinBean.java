/*
 * Serializable private message: sender uid, avatar, creation date text and a list of
 * SixinContentBean parts. The list is stored by reference and starts null, so a message without
 * parts returns null from getMessage_content unless set.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 私信的一条
 */
public class SixinBean implements Serializable {

	private static final long serialVersionUID = -4407595670537393997L;
	private String uid; // 发送者
	private String avatar;
	private String create_date;
	private List<SixinContentBean> message_content;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public List<SixinContentBean> getMessage_content() {
		return message_content;
	}

	public void setMessage_content(List<SixinContentBean> message_content) {
		this.message_content = message_content;
	}

}
