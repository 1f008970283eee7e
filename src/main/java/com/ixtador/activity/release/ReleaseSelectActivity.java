/*
 * Hosts a two-page ViewPager of release fragments, with a row of dot indicators and a close
 * button. The pages are built once, kept in pagers and handed out by the inner adapter, and the
 * dot for the current page is the enabled one. Login requests started by the first fragment return
 * here: a result of 1000 on code 106, 107 or 108 opens the matching editor. RESULT_OK from any
 * editor closes the screen with a slide animation.
 */
package com.ixtador.activity.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.base.BaseFragment;
import com.ixtador.utils.Finals;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.VUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布界面
 */

public class ReleaseSelectActivity extends BaseActivity {
	private static final int CODE_STATUS = 801;
	private static final int CODE_BBS = 802;
	private static final int CODE_TOPIC = 803;
	private ImageView intro_close_btn;
	private LinearLayout point_group;
	private ViewPager vp_release;
	private ImageView point;
	/**
	 * Index of the page whose dot is enabled; onPageSelected disables that dot before storing the
	 * new page.
	 */
	private int lastposition = 0;
	List<BaseFragment> pagers;
	private BaseFragment pager1;
	private BaseFragment pager2;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_relase;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		
		point_group = (LinearLayout) findViewById(R.id.point_group);
		vp_release = (ViewPager) findViewById(R.id.vp_release);
		intro_close_btn = (ImageView) findViewById(R.id.intro_close_btn);
		intro_close_btn.setOnClickListener(this);
		pagers = new ArrayList<BaseFragment>();
		pager1 = new ReleaseFragment1();
		pager2 = new ReleaseFragment2();
		pagers.add(pager1);
		pagers.add(pager2);
		mPagerAdapter adapter = new mPagerAdapter(getSupportFragmentManager());
		vp_release.setAdapter(adapter);
		// 设置选中默认图片
		for (int i = 0; i < pagers.size(); i++) {
			point = new ImageView(this);
			point.setBackgroundResource(R.drawable.point_selector);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(VUtils.dp2px(this, 6), VUtils.dp2px(this, 6));
			point.setLayoutParams(params);
			if (i == 0) {
				point.setEnabled(true);
			} else {
				params.leftMargin = VUtils.dp2px(context, 10);
				point.setEnabled(false);
			}
			point_group.addView(point);
			point_group.setGravity(Gravity.CENTER);
		}
		// 监听ViewPager滑动
		vp_release.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				int positionnew = position;
				// Moving from page 0 to page 1 enables dot 1, disables dot 0 and stores 1 for the
				// next change.
				point_group.getChildAt(position).setEnabled(true);
				point_group.getChildAt(lastposition).setEnabled(false);
				lastposition = positionnew;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.intro_close_btn:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the result code treated here as a finished login. The request code 106, 107 or
		// 108 chooses which editor to open next. The editor is started from this activity, so its
		// result comes back through the RESULT_OK branch below.
		if (resultCode == 1000) {
			Intent intent = new Intent();
			switch (requestCode) {
			case 106:
				intent = new Intent(context, ReleaseActivity.class);
				intent.putExtra(Finals.Create_Key, ModelType.STATUS);
				startActivityForResult(intent, CODE_STATUS);
				break;
			case 107:
				intent = new Intent(context, ReleaseBbsNew.class);
				intent.putExtra(Finals.Create_Key, ModelType.BBS);
				startActivityForResult(intent, CODE_BBS);
				break;
			case 108:
				intent = new Intent(context, ReleaseTopicActivity.class);
				intent.putExtra(Finals.Create_Key, ModelType.TOPIC);
				startActivityForResult(intent, CODE_TOPIC);
				break;
			}
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CODE_STATUS:
			case CODE_BBS:
			case CODE_TOPIC:
				finish();
				break;
			}
		}
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
	}

	/**
	 * Returns the prebuilt fragments instead of creating new ones, so getItem and getCount follow
	 * the pagers list filled in initView.
	 */
	class mPagerAdapter extends FragmentPagerAdapter {
		public mPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseFragment getItem(int position) {
			return pagers.get(position);
		}

		@Override
		public int getCount() {
			return pagers.size();
		}
	}
}
