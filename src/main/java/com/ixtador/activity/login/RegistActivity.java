/*
 * Starts registration from one field that accepts either an email address or a phone number. A
 * register tap validates the text, picks the mode by whether it contains "@", and posts a send
 * request to "passport/reg/". Email mode then shows EmailSendOkActivity; phone mode opens
 * RegistCheckActivity for the code. When that chain returns OK, this screen reports OK to its
 * caller and closes. The mode sits in a static field that pressEvent writes just before
 * buildRegistParams and showRegistReturn read it.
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
import com.ixtador.activity.item.VipItemActivity;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 注册
 * 
 */
public class RegistActivity extends BaseActivity {
	private static final int Reg_Way_Email = 1001;
	private static final int Reg_Way_Phone = 1002;
	/**
	 * Static and shared by all instances. It is set on every valid submit before the request is
	 * built, so its starting value matters only if those methods run first.
	 */
	private static int Reg_Way = Reg_Way_Phone;
	@ViewInject(R.id.reg_account)
	private EditText reg_account;
	@ViewInject(R.id.regist_btn)
	private Button regist_btn;
	@ViewInject(R.id.vip_item)
	private TextView vip_item;
	private String account_name;

	public int getContentViewRes() {
		return R.layout.activity_regist;
	}

	public void initView(Bundle saveInstanceState) {
		regist_btn.setOnClickListener(this);
		vip_item.setOnClickListener(this);
		VUtils.setTitle(context, "注册");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		initQueue(context);
	}

	@Override
	public void pressEvent(int id) {
		Intent intent = new Intent();
		switch (id) {
		case R.id.regist_btn:
			account_name = reg_account.getText().toString().trim();
			if (checkAccountRules()) {
				// The same "@" test as checkAccountRules, so the mode always matches the rule the
				// input just passed.
				if (account_name.contains("@")) {
					Reg_Way = Reg_Way_Email;
				} else {
					Reg_Way = Reg_Way_Phone;
				}
				volleyIxtadorRegist();
			}
			break;
		case R.id.vip_item:
			intent.setClass(context, VipItemActivity.class);
			startActivity(intent);
			break;

		}
	}

	/**
	 * Anything containing "@" is judged as email; anything else must be all digits and exactly 11
	 * long. For example, "abc" fails the numeric check and shows the phone tip.
	 */
	private boolean checkAccountRules() {
		if (account_name.contains("@")) {
			if (!TextCheckUtils.isEmail(account_name)) {
				TsUtil.showTip(context, "您输入的邮箱/手机号格式错误!");
				return false;
			}
		} else {
			if (!TextCheckUtils.isNumeric(account_name)
					|| account_name.length() != 11) {
				TsUtil.showTip(context, "您输入的手机号格式错误!");
				return false;
			}
		}
		return true;
	}

	private Map<String, String> buildRegistParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		// The default branch sends the phone form, so any other mode value still produces a phone
		// request.
		switch (Reg_Way) {
		case Reg_Way_Email:
			params.put("ac", "send_reg_email");
			params.put("email", account_name);
			break;
		case Reg_Way_Phone:
			params.put("ac", "send_mobile_code");
			params.put("mobile", account_name);
			break;
		default:
			params.put("ac", "send_mobile_code");
			params.put("mobile", account_name);
			break;
		}
		return params;
	}

	private void volleyIxtadorRegist() {
		volleyPostRequest(false, "passport/reg/", buildRegistParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						// A non-OK body shows the server's message from DataUtils instead of
						// moving on.
						if (DataUtils.returnOK(response)) {
							showRegistReturn(response);
						} else {
							TsUtil.showTip(context, "注册失败: "
									+ DataUtils.returnMsg(response));
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						if (context != null)
							TsUtil.showTip(context, "注册失败，请重试");
					}
				});
	}

	public void showRegistReturn(String responseStr) {
		Intent intent = new Intent();
		// Only phone mode waits for a result (request 104). The email screen is started without
		// one, so this screen stays under it.
		switch (Reg_Way) {
		case Reg_Way_Email:
			intent.setClass(context, EmailSendOkActivity.class);
			intent.putExtra("name", "注册");
			startActivity(intent);
			break;
		case Reg_Way_Phone:
			TsUtil.showTip(context, "验证发送成功");
			intent.setClass(context, RegistCheckActivity.class);
			intent.putExtra("name", "注册");
			intent.putExtra("phoneno", account_name);
			startActivityForResult(intent, 104);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the code check under request 104 ends registration here; the
		// caller gets RESULT_OK with no data.
		if (resultCode == RESULT_OK && requestCode == 104) {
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
