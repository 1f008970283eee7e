/*
 * Puts the stored uid into the intent as touid before super.initView runs, then hides the two
 * buttons that UserDetailActivity shows for other users.
 */
package com.ixtador.activity.detail;

import android.os.Bundle;
import android.view.View;

import com.ixtador.R;
import com.ixtador.utils.SpUtil;

/**
 * The signed-in user's own page: UserDetailActivity for the stored uid, without the follow and
 * message buttons.
 */
public class MineDetailActivity extends UserDetailActivity {

	@Override
	public void initView(Bundle savedInstanceState) {
		getIntent().putExtra("touid", SpUtil.getUid(context));
		super.initView(savedInstanceState);
		findViewById(R.id.follow_her).setVisibility(View.GONE);
		findViewById(R.id.send_message).setVisibility(View.GONE);
	}
}
