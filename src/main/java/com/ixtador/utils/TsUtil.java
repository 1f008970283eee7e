/*
 * Shows toast messages, either short or long for a given text, or a short fixed no-network notice;
 * each one is shown as soon as it is created.
 */
package com.ixtador.utils;

import android.content.Context;
import android.widget.Toast;

public class TsUtil {
	public static void showTip(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showTipLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	public static void WarnNoNet(Context context){
		Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
	}
}
