/*
 * Stand-in for UMeng social's UMSsoHandler (com.umeng.socialize.sso): a platform's sign-in
 * handler. No platform is reached: adding and the activity-result callback do nothing.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
