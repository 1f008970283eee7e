/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase): the answer that
 * IWXAPI.handleIntent delivers to IWXAPIEventHandler.onResp. Written from the app's callers.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/** Result codes read by wxapi/WXPayEntryActivity. */
	public interface ErrCode {
		/**
		 * Only three codes; the SDK's ErrCode also has ERR_SENT_FAILED (-3), ERR_AUTH_DENIED (-4)
		 * and ERR_UNSUPPORT (-5).
		 */
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
}
