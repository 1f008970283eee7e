/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). Billing: there is no
 * WeChat here, so sendReq answers false and opens nothing, and no order is paid.
 * Test hook: testPayResult(errCode) makes the NEXT sendReq of a PayReq answer true and start
 * <package>.wxapi.WXPayEntryActivity, as the WeChat app would, with an intent whose handleIntent
 * delivers a BaseResp carrying that errCode (0 = paid, -1 = error, -2 = cancelled).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "wxapi_standin_errcode";
	private static final String EXTRA_ERR_STR = "wxapi_standin_errstr";

	/** Armed by a test only; null means WeChat is absent. */
	private static Integer nextPayResult = null;

	/**
	 * Runs in field initialisers before the Activity is attached, so the Context is only kept,
	 * not used.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		// appId is dropped here, while the SDK keeps it as the app's id for later calls.
		return new StandInWXAPI(context);
	}

	/** Test hook: the next PayReq sent is answered with errCode (0 = paid). */
	public static synchronized void testPayResult(int errCode) {
		nextPayResult = errCode;
	}

	private static synchronized Integer takePayResult() {
		Integer result = nextPayResult;
		nextPayResult = null;
		return result;
	}

	private static class StandInWXAPI implements IWXAPI {
		private final Context context;

		StandInWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq) || context == null) {
				return false;
			}
			Integer errCode = takePayResult();
			if (errCode == null) {
				return false;
			}
			// Answers the way the WeChat app does: it opens the app's wxapi.WXPayEntryActivity.
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_ERR_CODE, errCode.intValue());
			intent.putExtra(EXTRA_ERR_STR, "");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
