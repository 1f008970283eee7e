/*
 * Starts password recovery: the user enters an email or a mobile number, and after format checks
 * it is posted to "passport/forgetpassword". The request action depends on whether the account
 * contains "@". After a success, an email account opens the email-sent notice, and a mobile
 * account opens code verification. Only a RESULT_OK from code verification closes this screen with
 * RESULT_OK in turn.
 */
package com.ixtador.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class FindPwdActivity extends BaseActivity {

	@ViewInject(R.id.reg_account)
	private EditText reg_account;
	@ViewInject(R.id.bt_findPsw)
	private Button bt_findPsw;

	/**
	 * account_name is set on each click and is read later by buildCheckParams and by the response
	 * callback.
	 */
	private String account_name;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_find_pwd;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		VUtils.setTitle(context, "找回密码");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);

		bt_findPsw.setOnClickListener(this);
		initQueue(context);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.bt_findPsw:
			account_name = reg_account.getText().toString().trim();

			// Input is rejected only when it passes neither the email check nor the mobile check.
			if (!Utils.isEmail(account_name) && !Utils.isMobile(account_name)) {
				TsUtil.showTip(context, "输入的帐号为：" + account_name + "有误，请重新输入");
				return;
			}

			volleyPhonenoCheckRegist();

			break;
		default:
			break;
		}
	}

	private void volleyPhonenoCheckRegist() {
		volleyPostRequest("passport/forgetpassword", buildCheckParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + json);
						hideLoadProgressDialog();

						if (DataUtils.returnOK(json)) {
							Intent intent = new Intent();
							// The routing uses "@" rather than the validators. It matches the
							// branch that buildCheckParams chose for the request.
							if (account_name.contains("@")) {
								intent.setClass(context,
										EmailChangeSendOkActivity.class);
								intent.putExtra("name", "修改邮箱");
								// Request code 82 hits the default case in onActivityResult, so
								// this screen stays open when the notice closes.
								startActivityForResult(intent, 82);
							} else {
								TsUtil.showTip(context, "验证码发送成功");
								intent.setClass(context,
										ChangePhoneCheckActivity.class);
								intent.putExtra("phoneno", account_name);
								intent.putExtra("title", "找回密码");
								// Verification is expected to return RESULT_OK under code 116 once
								// the reset is complete.
								startActivityForResult(intent, 116);
							}
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(json));
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						hideLoadProgressDialog();
						if (null != context)
							DialogUtil.showOkDialog(context, "验证失败，请重试");
					}
				});
	}

	private Map<String, String> buildCheckParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		if (account_name.contains("@")) {
			params.put("ac", "find_email_password");
			params.put("email", account_name);
		} else {
			params.put("ac", "find_mobile_password");
			params.put("mobile", account_name);
		}
		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 116:
			// A cancelled or failed verification leaves this screen open for another attempt.
			if (resultCode != RESULT_OK)
				return;
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());

	}
}
