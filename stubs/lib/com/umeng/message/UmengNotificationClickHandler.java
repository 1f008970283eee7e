/*
 * Stand-in for UMeng push's UmengNotificationClickHandler (com.umeng.message): the app overrides
 * dealWithCustomAction; the default does nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
