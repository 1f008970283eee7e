/*
 * Shows a notice after an email has been sent. Leaving through the top-left image or the back key
 * finishes with RESULT_OK and hands back the launching intent. FindPwdActivity starts it with
 * request code 82, which that screen does not act on.
 */
package com.ixtador.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class EmailChangeSendOkActivity extends BaseActivity {

	@ViewInject(R.id.left_img)
	private ImageView left_img;

	/**
	 * Holds the launching intent, which is returned unchanged as the result data.
	 */
	private Intent intent = null;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_email_change_send_ok;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		intent = getIntent();
		left_img.setOnClickListener(this);
		VUtils.setBackActive(context);
		VUtils.setTitle(context, "提示");
		VUtils.setRightTopGone(context);

	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The back key gives the same result as the top-left image. Other keys fall through to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
