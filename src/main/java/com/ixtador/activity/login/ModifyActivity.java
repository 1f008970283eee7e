/*
 * Lets a signed-in user bind or change an email address or phone number. initView reads the
 * "acName" and "type" extras to pick the mode and label the screen. A submit tap validates the
 * input, posts a verification request to "v3/profile/", and on success opens the matching
 * confirmation screen for a result. The chosen mode lives in a static field that
 * checkAccountRules, buildCheckParams and showCheckReturn all read, so initView must run before
 * any of them. When the confirmation screen returns OK, the typed account is passed back to the
 * caller and this screen closes.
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
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 绑定/更换邮箱或手机号
 * 
 */
public class ModifyActivity extends BaseActivity {
	private final static String Modify_Way_Email = "1001";
	private final static String Modify_Way_Phone = "1002";
	/**
	 * Static, so every instance shares it and it outlives a closed activity. initView overwrites
	 * it only when acName matches one of the two known values; otherwise the last value stays,
	 * which is phone when the class first loads.
	 */
	private static String Modify_Way = Modify_Way_Phone;
	@ViewInject(R.id.bind_account)
	private EditText bind_account;
	@ViewInject(R.id.bind_tips)
	private TextView bind_tips;
	@ViewInject(R.id.submit_btn)
	private Button submit_btn;
	private String account_name;
	private String acName;
	private String type;
	/**
	 * Holds the launching Intent; onActivityResult reuses this same object as the result, so the
	 * caller gets back its own extras plus "phoneno".
	 */
	private Intent intent = null;

	public int getContentViewRes() {
		return R.layout.activity_modify_email;
	}

	public void initView(Bundle saveInstanceState) {
		submit_btn.setOnClickListener(this);
		intent = getIntent();
		acName = intent.getStringExtra("acName");
		type = intent.getStringExtra("type");
		// Both extras are required: a null acName or type throws NullPointerException at these
		// equals calls.
		if (acName.equals("send_mail")) {// 邮箱
			Modify_Way = Modify_Way_Email;
			bind_account.setHint("请输入您的邮箱");
			submit_btn.setText("验证邮箱");
			if (type.equals("bindEmail")) {
				VUtils.setTitle(context, "绑定邮箱");
				bind_tips.setText(getResources().getString(
						R.string.bind_email_tip));
			} else if (type.equals("modifyEmail")) {
				VUtils.setTitle(context, "更换邮箱");
				bind_tips.setText(getResources().getString(
						R.string.modify_email_tip));
			}
		} else if (acName.equals("send_mobile_code")) {// 手机
			Modify_Way = Modify_Way_Phone;
			bind_account.setHint("请输入您的手机号");
			submit_btn.setText("验证手机");
			// Set before the type checks so phone mode shows a tip even when type is neither
			// "bindTel" nor "modifyTel"; the branches below only replace it.
			bind_tips.setText(getResources().getString(R.string.bind_phone_tip));
			if (type.equals("bindTel")) {
				VUtils.setTitle(context, "绑定手机号码");
				bind_tips.setText(getResources().getString(
						R.string.bind_phone_tip));
			} else if (type.equals("modifyTel")) {
				VUtils.setTitle(context, "更换手机号码");
				bind_tips.setText(getResources().getString(
						R.string.modify_phone_tip));
			}
		}
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		initQueue(context);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.submit_btn:
			account_name = bind_account.getText().toString().trim();
			// Only input that passes the format check reaches the network.
			if (checkAccountRules()) {
				volleyIxtadorCheck();
			}
			break;
		}
	}

	private boolean checkAccountRules() {
		if (Modify_Way.equals(Modify_Way_Email)) {
			if (!TextCheckUtils.isEmail(account_name)) {
				TsUtil.showTip(context, "您输入的邮箱格式有误!");
				return false;
			}
		} else if (Modify_Way.equals(Modify_Way_Phone)) {
			// Phone input must be all digits and exactly 11 characters long: "12345678901" passes,
			// while "1234567890" (10 digits) shows the tip.
			if (!TextCheckUtils.isNumeric(account_name)
					|| account_name.length() != 11) {
				TsUtil.showTip(context, "您输入的/手机号格式有错误!");
				return false;
			}
		}
		return true;
	}

	/**
	 * Starts from the common request params. Email mode adds ac=send_mail with the address under
	 * "email"; phone mode adds ac=send_mobile_code with the number under "data_value". Both add
	 * the stored uid.
	 */
	private Map<String, String> buildCheckParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		if (Modify_Way.equals(Modify_Way_Email)) {
			params.put("ac", "send_mail");
			params.put("email", account_name);
			params.put("uid", SpUtil.getUid(context));
		} else if (Modify_Way.equals(Modify_Way_Phone)) {
			params.put("ac", "send_mobile_code");
			params.put("data_value", account_name);
			params.put("uid", SpUtil.getUid(context));
		}
		return params;
	}

	private void volleyIxtadorCheck() {
		volleyPostRequest("v3/profile/", buildCheckParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						// The loading dialog is hidden on both the success and error paths before
						// any tip is shown.
						hideLoadProgressDialog();
						// DataUtils judges success from the response body, so a delivered reply
						// can still end in the failure tip carrying the server's message.
						if (DataUtils.returnOK(response)) {
							showCheckReturn(response);
						} else {
							TsUtil.showTip(context, "请求失败: "
									+ DataUtils.returnMsg(response));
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

	/**
	 * responseStr is not read; only the mode decides the next screen. Email opens
	 * EmailChangeSendOkActivity under request code 82; phone opens ChangePhoneCheckActivity with
	 * the number under request code 81.
	 */
	public void showCheckReturn(String responseStr) {
		Intent intent = new Intent();
		if (Modify_Way.equals(Modify_Way_Email)) {
			intent.setClass(context, EmailChangeSendOkActivity.class);
			intent.putExtra("name", "修改邮箱");
			startActivityForResult(intent, 82);

		} else if (Modify_Way.equals(Modify_Way_Phone)) {
			TsUtil.showTip(context, "验证码发送成功");
			intent.setClass(context, ChangePhoneCheckActivity.class);
			intent.putExtra("title", "验证手机号");
			intent.putExtra("phoneno", account_name);
			startActivityForResult(intent, 81);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are handled the same way; any result other than OK leaves this screen
		// open so the user can try again.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 81:
				intent.putExtra("phoneno", account_name);
				setResult(resultCode, intent);
				finish();
				break;
			case 82:
				intent.putExtra("phoneno", account_name);
				setResult(resultCode, intent);
				finish();
				break;
			}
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
