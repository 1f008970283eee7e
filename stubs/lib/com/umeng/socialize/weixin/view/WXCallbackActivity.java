/*
 * Stand-in for UMeng social's WXCallbackActivity (com.umeng.socialize.weixin.view), the base of
 * wxapi/WXEntryActivity that WeChat opens after a sign-in or share. Nothing comes back from
 * WeChat here, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UMeng's hands WeChat's reply to the SDK first.
		finish();
	}
}
