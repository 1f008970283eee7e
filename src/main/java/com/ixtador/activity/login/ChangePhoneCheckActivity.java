/*
 * Checks an SMS code for one of two flows chosen by the title extra. A title containing "找回" runs
 * password recovery against passport/forgetpassword; one containing "验证" binds the phone number
 * through v3/profile/. initView reads title and phoneno, shows the number and starts a 60-second
 * countdown on the resend text, and pressEvent sends submit and resend to the request for the
 * active flow. Success in the bind flow returns RESULT_OK at once. Success in the recovery flow
 * opens CreateNewPwdActivity with a reset key, and that screen's RESULT_OK is passed back through
 * onActivityResult.
 */
package com.ixtador.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TimeCount;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机号验证码校验（验证手机号 / 找回密码）
 * 
 */
public class ChangePhoneCheckActivity extends BaseActivity {

	/**
	 * A new instance replaces this one each time the countdown restarts.
	 */
	private TimeCount timecount;
	/**
	 * Chooses the flow as well as the displayed title; matched by substring in pressEvent and
	 * buildCheckParams.
	 */
	private String title;
	private String phoneno;
	/**
	 * Set when submit is pressed; used by both code-carrying parameter builders and passed on to
	 * the new-password screen.
	 */
	private String checkno;
	/**
	 * Links the new-password launch to the case in onActivityResult.
	 */
	private static final int CODE_CREATEPWD = 121;

	@ViewInject(R.id.regiest_resend)
	private TextView regiest_resend;
	@ViewInject(R.id.regist_btn)
	private Button regiest_btn;
	@ViewInject(R.id.checkno_phoneno)
	private TextView checkno_phoneno;
	@ViewInject(R.id.check_account)
	private EditText check_account;

	public int getContentViewRes() {
		return R.layout.activity_change_check;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		regiest_btn.setOnClickListener(this);
		regiest_resend.setOnClickListener(this);

		title = getIntent().getStringExtra("title");
		phoneno = getIntent().getStringExtra("phoneno");// 手机号
		checkno_phoneno.setText(phoneno);

		VUtils.setTitle(context, title);
		initQueue(context);
		// The countdown starts as soon as the screen opens; a later resend restarts it only after
		// the server accepts.
		ChecknoCountdown();
	}

	/** 验证码倒计时 */
	private void ChecknoCountdown() {
		// 60 000 ms total in 1 000 ms steps, so 60 ticks drive the resend text.
		timecount = new TimeCount(60 * 1000, 1000, regiest_resend);
		timecount.start();
	}

	public void pressEvent(int id) {
		switch (id) {
		case R.id.regist_btn:// 提交
			// Trimmed text is read at press time, so the last edit is what gets sent.
			checkno = check_account.getText().toString().trim();
			// "找回" is tested first, so a title containing both words takes the recovery flow; a
			// title matching neither sends nothing.
			if (title.contains("找回") || title.equals("找回密码"))
				volleyFindPwdCheck();
			else if (title.contains("验证") || title.equals("验证手机号"))
				volleyModifyPhoneno();
			break;
		case R.id.regiest_resend:// 重新获取
			if (title.contains("找回") || title.equals("找回密码"))
				volleyPhonenoCheck();
			else if (title.contains("验证") || title.equals("验证手机号"))
				volleyReSendCheck();
			break;
		}
	}

	/** 构建参数表 */
	private Map<String, String> buildBindPhonenoParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		// Binding sends the stored uid, the phone number and the entered code together.
		map.put("ac", "save_mobile");
		map.put("uid", SpUtil.getUid(context));
		map.put("data_value", phoneno);
		map.put("code", checkno);
		return map;
	}

	/** 修改手机号 */
	private void volleyModifyPhoneno() {
		volleyPostRequest("v3/profile/", buildBindPhonenoParams(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				// Every callback in this file dismisses the progress dialog before acting on the
				// result.
				hideLoadProgressDialog();
				if (DataUtils.returnOK(response)) {
					TsUtil.showTip(context, "验证成功");
					// RESULT_OK tells the caller the number was verified before this screen
					// closes.
					setResult(RESULT_OK);
					finish();
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				hideLoadProgressDialog();
				// Context is checked before a dialog is shown for the failure.
				if (context != null)
					DialogUtil.showOkDialog(context, "验证失败，请重试");
			}
		});
	}

	/** 重新获取验证码 */
	private void volleyReSendCheck() {
		volleyPostRequest("v3/profile/", buildCheckParams(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				hideLoadProgressDialog();
				if (DataUtils.returnOK(response)) {
					TsUtil.showTip(context, "验证码发送成功");
					// Restarts the countdown only once the server confirms a new code was sent.
					ChecknoCountdown();
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				hideLoadProgressDialog();
				if (context != null)
					TsUtil.showTip(context, "请求失败，请重试");
			}
		});
	}

	/** 找回密码 - 重新获取验证码 */
	private void volleyPhonenoCheck() {
		// Shares its endpoint with the code check; the ac value built in buildCheckParams tells
		// them apart.
		volleyPostRequest("passport/forgetpassword", buildCheckParams(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				hideLoadProgressDialog();
				if (DataUtils.returnOK(response))
					ChecknoCountdown();
				else
					TsUtil.showTip(context, DataUtils.returnMsg(response));
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				hideLoadProgressDialog();
				if (context != null)
					DialogUtil.showOkDialog(context, "验证失败，请重试");
			}
		});
	}

	/** 找回密码 - 校验验证码 */
	private void volleyFindPwdCheck() {
		volleyPostRequest("passport/forgetpassword", buildpwdCheckParams(),
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// 返回内容含重置密钥，不写入日志
								LogUtils.i("IxtaDor", "成功-返回结果");
								hideLoadProgressDialog();
								if (DataUtils.returnOK(response)) {
									try {
										// responseData holds a JSON array as a string; the reset
										// key is taken from its first element.
										String responseData = new JSONObject(
												response)
												.getString("responseData");
										String key = new JSONArray(responseData)
												.getJSONObject(0).getString(
														"reset_key");
										// Key, phone number and code are handed over together to
										// the new-password screen.
										Intent mintent = new Intent(context,
												CreateNewPwdActivity.class);
										mintent.putExtra("key", key);
										mintent.putExtra("phoneno", phoneno);
										mintent.putExtra("code", checkno);
										startActivityForResult(mintent,
												CODE_CREATEPWD);
									} catch (Exception e) {
										// A malformed success body is only printed; the user stays
										// here and sees no tip.
										e.printStackTrace();
									}
								} else {
									TsUtil.showTip(context,
											DataUtils.returnMsg(response));
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								LogUtils.i("IxtaDor", "失败-返回结果:" + error);
								hideLoadProgressDialog();
								if (context != null)
									DialogUtil.showOkDialog(context, "验证失败，请重试");
							}
						});
	}

	/** 构建参数表 - 校验验证码 */
	private Map<String, String> buildpwdCheckParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "validate_mobile_code");
		map.put("mobile", phoneno);
		map.put("code", checkno);
		return map;
	}

	/** 构建参数表 - 获取验证码 */
	private Map<String, String> buildCheckParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		// The flows use different actions and field names: recovery sends mobile, binding sends
		// data_value plus uid; if neither word matches, only the common parameters go out.
		if (title.contains("找回") || title.equals("找回密码")) {
			map.put("ac", "find_mobile_password");
			map.put("mobile", phoneno);
		} else if (title.contains("验证") || title.equals("验证手机号")) {
			map.put("ac", "send_mobile_code");
			map.put("data_value", phoneno);
			map.put("uid", SpUtil.getUid(context));
		}
		return map;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the new-password screen is acted on; cancelling there leaves this
		// screen open.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case CODE_CREATEPWD:// 新密码修改成功返回
				// Passes the success back so the caller of this screen also sees RESULT_OK.
				setResult(RESULT_OK);
				finish();
				break;
			}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		// Page end is logged under the same name as the page start in onResume.
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}
}
