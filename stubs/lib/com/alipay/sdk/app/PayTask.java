/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing: there is no Alipay here, so
 * pay() answers at once that the user cancelled (resultStatus 6001) and nothing is paid.
 * Test hook: testPayResult("9000") makes the NEXT pay() answer with that resultStatus instead.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Armed by a test only; null means unpaid. */
	private static String nextResultStatus = null;

	/**
	 * The activity is ignored here; the real PayTask uses it to show the Alipay payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/** Test hook: the next pay() answers with this resultStatus (e.g. "9000" paid, "8000" pending). */
	public static synchronized void testPayResult(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	private static synchronized String takeResultStatus() {
		String status = nextResultStatus;
		nextResultStatus = null;
		return status;
	}

	/** Returns Alipay's raw result string: resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = takeResultStatus();
		if (status == null) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
