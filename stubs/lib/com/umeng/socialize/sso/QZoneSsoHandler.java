/*
 * Stand-in for UMeng social's QZoneSsoHandler (com.umeng.socialize.sso): QZone share handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	/**
	 * All arguments are ignored; UMeng's handler keeps the app id and key to reach QZone.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
