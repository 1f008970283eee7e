/*
 * Second step of phone registration: it shows the number passed in "phoneno", starts a resend
 * countdown, and lets the user either request a new code or submit the typed one. Submitting posts
 * validate_mobile_code to "passport/reg/". If the server accepts it, the number and code go on to
 * SaveRegistInfoActivity under request 103. Resending posts send_mobile_code and restarts the
 * countdown. An OK result from the save step is passed back up and this screen closes, which in
 * turn lets RegistActivity close.
 */
package com.ixtador.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TimeCount;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 注册-发送手机验证码
 * 
 */
public class RegistCheckActivity extends BaseActivity {
	@ViewInject(R.id.regiest_resend)
	private TextView regiest_resend;
	@ViewInject(R.id.regist_btn)
	private Button regiest_btn;
	@ViewInject(R.id.checkno_phoneno)
	private TextView checkno_phoneno;
	@ViewInject(R.id.reg_account)
	private EditText reg_account;
	private String phoneno;
	private String checkno;

	public int getContentViewRes() {
		return R.layout.activity_regist_check;
	}

	public void initView(Bundle saveInstanceState) {
		String title = getIntent().getStringExtra("name");
		if (TextUtils.isEmpty(title)) {

		}
		VUtils.setTitle(context, "注册");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		regiest_btn.setOnClickListener(this);
		regiest_resend.setOnClickListener(this);
		phoneno = getIntent().getStringExtra("phoneno");
		checkno_phoneno.setText(phoneno);
		initQueue(context);
		// The countdown starts at once because RegistActivity has already sent the first code
		// before opening this screen.
		ChecknoCountdown();
	}

	/**
	 * Created in ChecknoCountdown and restarted by a successful resend, so initView must run
	 * before a resend reply arrives.
	 */
	private TimeCount timecount;

	private void ChecknoCountdown() {
		timecount = new TimeCount(60000, 1000, regiest_resend);
		timecount.start();
	}

	@Override
	public void pressEvent(int id) {
		Intent intent = new Intent();
		switch (id) {
		case R.id.regiest_resend:
			volleyIxtadorRegist();
			break;
		case R.id.regist_btn:
			// The code is read at tap time into the field that buildRegistParams sends. It goes
			// out as typed after trimming, and the server decides whether it is valid.
			checkno = reg_account.getText().toString().trim();
			volleyIxtadorCheckRegist();
			break;
		}
	}

	/**
	 * Builds the code-validation request: the number from the intent, the typed code and
	 * ac=validate_mobile_code.
	 */
	private Map<String, String> buildRegistParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "validate_mobile_code");
		params.put("mobile", phoneno);
		params.put("code", checkno);
		return params;
	}

	private void volleyIxtadorCheckRegist() {
		volleyPostRequest(false, "passport/reg/", buildRegistParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							showRegistReturn(response);
						} else {
							TsUtil.showTip(context, "发送失败，请重试： "
									+ DataUtils.returnMsg(response));
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						if (context != null)
							TsUtil.showTip(context, "发送失败，请重试  ");
					}
				});
	}

	/**
	 * The accepted code travels on to the save step, because save_mobile sends it again along with
	 * the account data.
	 */
	public void showRegistReturn(String responseStr) {
		Intent intent = new Intent();
		intent.setClass(context, SaveRegistInfoActivity.class);
		intent.putExtra("phoneno", phoneno);
		intent.putExtra("checkno", checkno);
		startActivityForResult(intent, 103);
	}

	/**
	 * Resend path, built from buildRegistCheckParams. Only a body judged OK restarts the
	 * countdown; a network error just shows a tip.
	 */
	private void volleyIxtadorRegist() {
		volleyPostRequest(false, "passport/reg/", buildRegistCheckParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "手机验证码返回成功-返回结果:"
								+ response);
						if (DataUtils.returnOK(response)) {
							TsUtil.showTip(context, "发送成功");
							timecount.start();
						} else {
							TsUtil.showTip(context, "发送失败，请重试: "
									+ DataUtils.returnMsg(response));
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						TsUtil.showTip(context, "发送失败，请重试 ");
					}
				});
	}

	private Map<String, String> buildRegistCheckParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "send_mobile_code");
		params.put("mobile", phoneno);
		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK under request 103 closes this screen. Coming back from the save screen any other
		// way leaves the user here to retype or resend.
		if (resultCode == RESULT_OK && requestCode == 103) {
			setResult(RESULT_OK);
			finish();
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
