/*
 * Last step of a password reset: it takes the phone number, key and verification code from the
 * launching intent, checks that the two new-password fields match, and posts all of them with the
 * new password to "passport/forgetpassword". On a server success it finishes with RESULT_OK. On a
 * server rejection it shows the returned message. On a network error it shows a retry dialog. A
 * click must store the password in newPwd before the request is built, because buildCheckParams
 * reads the fields rather than taking arguments.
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
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class CreateNewPwdActivity extends BaseActivity {

	@ViewInject(R.id.new_pwd_edit)
	private EditText new_pwd_edit;
	@ViewInject(R.id.new_pwd_edit_again)
	private EditText new_pwd_edit_again;
	@ViewInject(R.id.new_pwd_btn)
	private Button new_pwd_btn;

	/**
	 * phoneno, key and code are copied once from the intent in initView and sent unchanged with
	 * every attempt.
	 */
	private Intent intent;
	private String key;
	private String phoneno;
	private String newPwd;
	private String code;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_new_pwd;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		this.intent = getIntent();
		phoneno = intent.getStringExtra("phoneno");
		key = intent.getStringExtra("key");
		code = intent.getStringExtra("code");

		VUtils.setTitle(context, "设置密码");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);

		new_pwd_btn.setOnClickListener(this);
		initQueue(context);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.new_pwd_btn:
			// checkInput compares only the trimmed texts, so two empty fields count as a match and
			// pass this check.
			if (!checkInput()) {
				TsUtil.showTip(context, "两次输入不一致");
				return;
			}
			// This must run before volleyNewPwd, because buildCheckParams reads the newPwd field
			// when it builds the request.
			newPwd = new_pwd_edit.getText().toString().trim();

			volleyNewPwd();
			break;
		default:
			break;
		}
	}

	private boolean checkInput() {
		String pwd = new_pwd_edit.getText().toString().trim();
		String pwd2 = new_pwd_edit_again.getText().toString().trim();
		if (pwd.equals(pwd2)) {
			return true;
		}
		return false;
	}

	private void volleyNewPwd() {
		volleyPostRequest("passport/forgetpassword", buildCheckParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + json);
						// Both callbacks dismiss the loading dialog first, so it closes whatever
						// the outcome.
						hideLoadProgressDialog();

						if (DataUtils.returnOK(json)) {
							TsUtil.showTip(context, "密码修改成功,自动为您跳转");
							// RESULT_OK tells the screen that started this one for a result that
							// the reset went through.
							setResult(RESULT_OK);
							finish();
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(json));
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						hideLoadProgressDialog();
						if (null != context)
							DialogUtil.showOkDialog(context, "设置密码失败，请重试");
					}
				});
	}

	private Map<String, String> buildCheckParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		// The mobile-reset action tells the server which operation the shared forgetpassword
		// endpoint should run.
		params.put("ac", "reset_passowrd_mobile");
		params.put("password", newPwd);
		params.put("key", key);
		params.put("mobile", phoneno);
		params.put("code", code);
		return params;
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
