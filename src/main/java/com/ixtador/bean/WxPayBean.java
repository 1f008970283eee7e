/*
 * Pairs a notification address string with a WxPayInfoBean payload behind two accessors and a
 * toString; both constructors and the setters store what they get without checks.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class WxPayBean implements Serializable {

	private static final long serialVersionUID = 130124067645676697L;
	/**
	 * 异步通知地址
	 */
	private String notify_url;
	/**
	 * 微信支付信息
	 */
	private WxPayInfoBean app_response;
	public WxPayBean() {
		super();
	}
	public WxPayBean(String notify_url, WxPayInfoBean app_response) {
		super();
		this.notify_url = notify_url;
		this.app_response = app_response;
	}
	public String getNotify_url() {
		return notify_url;
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
	public WxPayInfoBean getApp_response() {
		return app_response;
	}
	public void setApp_response(WxPayInfoBean app_response) {
		this.app_response = app_response;
	}
	/**
	 * Prints app_response through its own toString, or as "null" when unset.
	 */
	@Override
	public String toString() {
		return "WxPayBean [notify_url=" + notify_url + ", app_response="
				+ app_response + "]";
	}

}
