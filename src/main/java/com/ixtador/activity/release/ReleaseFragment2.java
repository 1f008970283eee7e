/*
 * An empty release page whose only behaviour is reporting its start and end to MobclickAgent,
 * keyed by the runtime class's simple name.
 */
package com.ixtador.activity.release;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtador.R;
import com.ixtador.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Second page of the release options. It has no entries of its own: every editor is on
 * ReleaseFragment1.
 */
public class ReleaseFragment2 extends BaseFragment {

	@Override
	public int getRootView() {
		return R.layout.activity_relase_page_2;
	}

	@Override
	public void initView(Bundle savedInstanceState, View parent, LayoutInflater inflater) {
	}

	@Override
	public void pressEvent(int id) {
	}

	/**
	 * onPageEnd in onPause pairs with onPageStart in onResume, so each span during which the page
	 * is visible is reported once.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
}
