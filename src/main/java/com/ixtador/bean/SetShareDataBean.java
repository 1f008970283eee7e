/*
 * Serializable topic and description pair, both Strings left null until their setters run.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 申请成功后的分享内容
 */
public class SetShareDataBean implements Serializable {

	private static final long serialVersionUID = 6979402604245864091L;
	private String topic;
	private String desc;

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
