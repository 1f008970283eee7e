/*
 * Stand-in for UMeng's update agent (com.umeng.update): a no-op, so no update is ever offered
 * from here (the app has its own update check).
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
