/*
 * Serializable wrapper for a single count kept as a String, so arithmetic on it needs parsing
 * first.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class MyUreadCountBean implements Serializable {

	private static final long serialVersionUID = -4479328893942406578L;
	private String total_uread_news; // 未读总数

	public String getTotal_uread_news() {
		return total_uread_news;
	}

	public void setTotal_uread_news(String total_uread_news) {
		this.total_uread_news = total_uread_news;
	}

}
