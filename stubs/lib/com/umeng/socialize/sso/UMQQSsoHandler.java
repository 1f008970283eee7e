/*
 * Stand-in for UMeng social's UMQQSsoHandler (com.umeng.socialize.sso): QQ sign-in/share handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	/**
	 * Ignores its arguments, unlike UMeng's.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
