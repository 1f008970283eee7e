/*
 * Stand-in for UMeng social's OauthHelper (com.umeng.socialize.utils): nothing is ever
 * authorised here.
 */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		// UMeng's answers from a stored platform token.
		return false;
	}
}
