/*
 * Stand-in for UMeng push's UmengMessageHandler (com.umeng.message): the app overrides
 * dealWithCustomMessage; the default does nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}
}
