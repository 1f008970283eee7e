/*
 * Screen that receives a WeChat payment result, shows a matching message, records the outcome in
 * the static AlipayUtils.pay_result shared with other code, and closes itself. initView creates
 * the IWXAPI and hands it the launching intent. Later intents arrive through onNewIntent. Either
 * way the SDK calls onResp, which stores errCode, maps it to a message and calls finish.
 * pressEvent repeats the same mapping when the close icon is tapped.
 */
package com.ixtador.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.alipay.AlipayUtils;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.TsUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	private IWXAPI api;
	
	@ViewInject(R.id.wx_pay_result_show)
	private TextView wx_pay_result_show;
	@ViewInject(R.id.wx_pay_close)
	private ImageView wx_pay_close;
	/**
	 * Holds the last code from onResp. It stays 0 until a response arrives, so the close handler
	 * treats that case as success.
	 */
	private int errCode;
	
	@Override
	public int getContentViewRes() {
		return R.layout.pay_result;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		
		wx_pay_close.setOnClickListener(this);
		api = WXAPIFactory.createWXAPI(this, Finals.WEIXIN_APP_ID);
		api.handleIntent(getIntent(), this);
	}
	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.wx_pay_close:
			String tipStr = "";
			switch (errCode) {
				case -2:
					AlipayUtils.pay_result = -1;
					tipStr = "用户取消";
					break;
				case -1:
					AlipayUtils.pay_result = -1;
					tipStr = "支付遇到错误";
					break;
				case 0:
					AlipayUtils.pay_result = BaseResp.ErrCode.ERR_OK;
					tipStr = "支付成功";
					break;
				default:
					break;
			}
			TsUtil.showTip(context,tipStr);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent. handleIntent relies on api
		// already having been created in initView.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {}
	
	@Override
	public void onResp(BaseResp resp) {
		LogUtils.info("onPayFinish, errCode = " + resp.errCode + "errStr = " +resp.errStr);
		errCode = resp.errCode;
		String tipStr = "";
		// -2 and -1 both set pay_result to -1 and differ only in the message. 0 sets ERR_OK. Any
		// other code leaves pay_result unchanged.
		switch (resp.errCode) {
			case -2:
				AlipayUtils.pay_result = -1;
				tipStr = "用户取消";
				break;
			case -1:
				AlipayUtils.pay_result = -1;
				tipStr = "支付遇到错误";
				break;
			case 0:
				AlipayUtils.pay_result = BaseResp.ErrCode.ERR_OK;
				tipStr = "支付成功";
				break;
			default:
				break;
		}
		wx_pay_result_show.setText(tipStr);
		TsUtil.showTip(context,tipStr);
		finish();
	}

	/**
	 * Back presses are swallowed, so the screen closes only through finish, called from onResp or
	 * from the close icon.
	 */
	@Override
	public void onBackPressed() {}
 
}
