/*
 * Holds two payment entry points and a shared result flag. pay4daizhe runs Alipay's PayTask off
 * the main thread and returns the result through a Handler. genPayReq only builds a WeChat PayReq
 * from the server's fields, for the caller to send.
 */
package com.ixtador.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ixtador.bean.WxPayBean;
import com.ixtador.bean.WxPayInfoBean;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Payment helpers around the Alipay and WeChat SDK calls.
 */
public class AlipayUtils {
	/** Message.what of an Alipay result **/
	public static final int SDK_PAY_FLAG = 1;

	/**
	 * WeChat Pay result, read by the pay screens in onResume: 0 (BaseResp.ErrCode.ERR_OK) paid,
	 * -1 not paid. The pay screens set -1 before paying, WXPayEntryActivity sets the answer.
	 */
	public static int pay_result = -1;

	/**
	 * Pays the order string with Alipay on a worker thread and posts the raw result string to
	 * handler as what 1.
	 */
	public static void pay4daizhe(final Context context, final Handler handler,
			final String applink_str) {
		// PayTask.pay blocks, so it runs on a new thread. The context must be an Activity for the
		// cast, and the handler delivers the message on its own looper.
		new Thread() {
			@Override
			public void run() {
				PayTask alipay = new PayTask((Activity) context);
				String result = alipay.pay(applink_str, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** WeChat Pay request from the server's app_response **/
	public static PayReq genPayReq(WxPayBean wxPayBean) {
		// Every field is copied unchanged, including the server's sign, so the request is signed
		// by the server, not here.
		WxPayInfoBean info = wxPayBean.getApp_response();
		PayReq req = new PayReq();
		req.appId = info.getAppid();
		req.partnerId = info.getPartnerid();
		req.prepayId = info.getPrepayid();
		req.packageValue = info.getPackageValue();
		req.nonceStr = info.getNoncestr();
		req.timeStamp = info.getTimestamp();
		req.sign = info.getSign();
		return req;
	}
}
