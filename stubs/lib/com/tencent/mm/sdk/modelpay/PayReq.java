/*
 * Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay): a WeChat Pay order, filled
 * by the app's AlipayUtils.genPayReq. Only holds the fields; nothing is paid.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Holds fields only; the SDK's PayReq also has extData and checkArgs.
 */
public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
