/*
 * Stand-in for UMeng social's SocializeConfig (com.umeng.socialize.bean), what
 * UMSocialService.getConfig() returns. Nothing is signed in through an SSO activity here, so
 * getSsoHandler has no handler to give back and answers null (the callers check for null).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/**
	 * The handler is dropped; UMeng's config keeps it for its platform.
	 */
	public void setSsoHandler(UMSsoHandler handler) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
	}
}
