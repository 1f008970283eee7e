/*
 * Stand-in for UMeng push's UmengRegistrar (com.umeng.message): the device is never registered
 * with a push service, so the registration id is empty, as for an unregistered device.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
