/*
 * Stand-in for UMeng analytics' AnalyticsConfig (com.umeng.analytics): a no-op.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	/**
	 * The flag is ignored; in UMeng it turns on encryption of the logs sent.
	 */
	public static void enableEncrypt(boolean enable) {
	}
}
