/*
 * A static notice shown after an email registration has been sent. It only sets the title and back
 * action, and records page starts and ends for analytics.
 */
package com.ixtador.activity.login;

import android.os.Bundle;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.VUtils;
import com.umeng.analytics.MobclickAgent;

public class EmailSendOkActivity extends BaseActivity {

	@Override
	public int getContentViewRes() {
		return R.layout.activity_email_regist_send_ok;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setBackActive(context);
		VUtils.setTitle(context, "注册");
		VUtils.setRightTopGone(context);
	}

	/**
	 * No click listener is registered here, so there is nothing to handle.
	 */
	@Override
	public void pressEvent(int id) {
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
