/*
 * Stand-in for UMeng social's UMWXHandler (com.umeng.socialize.weixin.controller): WeChat
 * sign-in/share handler, for friends or (setToCircle) Moments.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	/**
	 * Ignores all arguments; UMeng's registers the app with WeChat.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
