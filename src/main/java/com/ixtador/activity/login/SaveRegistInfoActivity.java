/*
 * Final registration step. It takes the phone number and verified code from the launching intent,
 * collects a nickname and a password typed twice, and posts them with ac=save_mobile to
 * "passport/reg/". When the server accepts, the "responseData" part of the reply becomes a
 * UserBean. Its uid, nickname, gender, avatar and dz_token are saved through SpUtil, and the
 * screen returns RESULT_OK so the earlier registration screens close in turn.
 */
package com.ixtador.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.UserBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册-保存注册信息
 * 
 */
public class SaveRegistInfoActivity extends BaseActivity {
	@ViewInject(R.id.input_nickname_et)
	private EditText input_nickname_et;
	@ViewInject(R.id.input_pwd_et)
	private EditText input_pwd_et;
	@ViewInject(R.id.input_pwd_again_et)
	private EditText input_pwd_again_et;
	@ViewInject(R.id.sure_input_btn)
	private Button sure_input_btn;
	private String phoneno, checkno, nickname, password, passwordAgain;

	public int getContentViewRes() {
		return R.layout.activity_save_regist;
	}

	public void initView(Bundle saveInstanceState) {
		Intent in = getIntent();
		// Both extras come from RegistCheckActivity and are sent unchanged in the save request.
		phoneno = in.getStringExtra("phoneno");
		checkno = in.getStringExtra("checkno");
		VUtils.setTitle(context, "注册");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		sure_input_btn.setOnClickListener(this);
		initQueue(context);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.sure_input_btn:
			nickname = input_nickname_et.getText().toString().trim();
			password = input_pwd_et.getText().toString().trim();
			passwordAgain = input_pwd_again_et.getText().toString().trim();
			// Only matching passwords reach the network; any mismatch shows the same tip.
			if (checkInput()) {
				volleySaveIxtadorRegist();
			} else {
				TsUtil.showTip(context, "两次密码输入不一致");
			}
			break;
		}
	}

	private boolean checkInput() {
		// Compares the trimmed strings exactly: "abc " and "abc" match after trimming, "Abc" and
		// "abc" do not, and two empty fields also match.
		if (passwordAgain.equals(password)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The verification code is sent again with the account data, and only the first password field
	 * is included.
	 */
	private Map<String, String> buildRegistParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "save_mobile");
		params.put("mobile", phoneno);
		params.put("code", checkno);
		params.put("user_name", nickname);
		params.put("password", password);
		return params;
	}

	private void volleySaveIxtadorRegist() {
		volleyPostRequest(false, "passport/reg/", buildRegistParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// the response carries the login token, so it is not logged
						LogUtils.i("IxtaDor", "成功-返回结果");
						// Every delivered reply goes straight to showSaveRegistReturn, which
						// judges the body itself.
						showSaveRegistReturn(response);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						if (context != null)
							TsUtil.showTip(context, "发送失败，请重试 ");
					}
				});
	}

	public void showSaveRegistReturn(String response) {
		// Hidden before the body check, so the dialog is gone on every outcome of a delivered
		// reply.
		hideLoadProgressDialog();
		if (DataUtils.returnOK(response)) {
			try {
				// The reply is parsed in two passes: org.json pulls "responseData" out as a
				// string, then fastjson maps that string onto UserBean. A missing key or malformed
				// JSON throws and ends in the catch below.
				JSONObject jobj = new JSONObject(response);
				String responseData = jobj.getString("responseData");
				UserBean userBean = JSON.parseObject(responseData,
						UserBean.class);
				Map<String, String> spMap = new HashMap<String, String>();
				spMap.put("uid", userBean.getUid());
				spMap.put("nickname", userBean.getNickname());
				spMap.put("gender", userBean.getGender());
				spMap.put("avatar", userBean.getAvatar());
				spMap.put("dz_token", userBean.getDz_token());
				// The stored login is written before setResult, so it is already in place when the
				// earlier screens receive RESULT_OK.
				SpUtil.save(context, spMap);
				setResult(RESULT_OK);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				TsUtil.showTip(context, "登录失败，请重试");
			}
		} else {
			TsUtil.showTip(context, "登录失败，请重试" + DataUtils.returnMsg(response));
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
