/*
 * Shows a static order use-verification screen whose only handled click is the back image, which
 * closes it. Page start and end are reported to analytics from onResume and onPause.
 */
package com.ixtador.activity.order;

import android.os.Bundle;
import android.widget.ImageView;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 待着消费与验证
 *
 */
public class OrderUseCheckActivity extends BaseActivity {

	@ViewInject(R.id.left_img)
	private ImageView left_img;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_order_use_check;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		VUtils.setTitle(context, "待着消费验证");
		VUtils.setRightTopGone(context);

		left_img.setOnClickListener(this);
	}

	@Override
	public void pressEvent(int id) {

		
		// The back image is the only view registered with this listener, so every other id falls
		// through to default.
		switch (id) {
		case R.id.left_img:
			finish();
			break;

		default:
			break;
		}

	}

	// ---------------------------- 生命周期 ------------------------------

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getName());
	}

}
