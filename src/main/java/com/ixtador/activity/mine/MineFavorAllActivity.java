/*
 * Shows the user's favourites as five swipeable pages, one fragment per category, with a row of
 * tab labels and a sliding indicator. Tapping a label moves the ViewPager to that page. Scrolling
 * the pager moves the indicator, and selecting a page records the matching fragment in
 * currentFragment. The inner adapter creates each fragment on first request and stores it in a
 * field. Those fields are what getCurrentFragment and the page listener return, so both see null
 * for pages that have not been created yet.
 */
package com.ixtador.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.base.BaseFragment;
import com.ixtador.fragment.like.MineFavorExperFragment;
import com.ixtador.fragment.like.MineFavorLifeFragment;
import com.ixtador.fragment.like.MineFavorPostFragment;
import com.ixtador.fragment.like.MineFavorStatusFragment;
import com.ixtador.fragment.like.MineFavorTopicFragment;
import com.ixtador.utils.VUtils;
import com.ixtador.view.Indicator;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class MineFavorAllActivity extends BaseActivity {

	@ViewInject(R.id.mine_favor_indicator)
	private Indicator mine_favor_indicator;
	@ViewInject(R.id.favor_viewpager)
	private ViewPager favor_viewpager;

	@ViewInject(R.id.favor_lifeway)
	private TextView favor_lifeway;
	@ViewInject(R.id.favor_exper)
	private TextView favor_exper;
	@ViewInject(R.id.favor_post)
	private TextView favor_post;
	@ViewInject(R.id.favor_topic)
	private TextView favor_topic;
	@ViewInject(R.id.favor_status)
	private TextView favor_status;

	private MineFavorLifeFragment lifeFragment = null;// 我的生活方式fragment
	private MineFavorExperFragment experFragment = null;// 我的体验fragment
	private MineFavorPostFragment postFragment = null;// 我的帖子fragment
	private MineFavorTopicFragment topicFragment = null;// 我的话题fragment
	private MineFavorStatusFragment statusFragment = null;// 我的状态fragment
	/**
	 * Starts as null, because lifeFragment is still null when the fields are initialised; it
	 * changes only when onPageSelected runs.
	 */
	private BaseFragment currentFragment = lifeFragment;

	/**
	 * Labels in page order; its length also fixes the page count at five, so positions 0 to 4 line
	 * up with the switch cases throughout.
	 */
	private static final String[] CONTENTS = new String[] { "生活方式", "体验", "帖子", "话题", "状态" };

	@Override
	public int getContentViewRes() {
		return R.layout.activity_mine_all_favor;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "我的喜欢");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);

		favor_lifeway.setOnClickListener(this);
		favor_exper.setOnClickListener(this);
		favor_post.setOnClickListener(this);
		favor_topic.setOnClickListener(this);
		favor_status.setOnClickListener(this);

		FragmentManager fManager = getSupportFragmentManager();
		FragmentPagerAdapter adapter = new MineTabAdapter(fManager);
		favor_viewpager.setAdapter(adapter);
		// ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
		// created.
		favor_viewpager.setOffscreenPageLimit(0);
		favor_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					currentFragment = lifeFragment;
					break;
				case 1:
					currentFragment = experFragment;
					break;
				case 2:
					currentFragment = postFragment;
					break;
				case 3:
					currentFragment = topicFragment;
					break;
				case 4:
					currentFragment = statusFragment;
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The indicator follows the finger using the page index plus the fraction
				// scrolled, e.g. position 1 with offset 0.5 is halfway between the second and
				// third tab.
				mine_favor_indicator.scroll(position, positionOffset);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Looks up the fragment field for the pager's current position. Because every position from 0
	 * to 4 has a case, currentFragment is returned only for a position outside that range.
	 */
	public BaseFragment getCurrentFragment() {
		int currtent = favor_viewpager.getCurrentItem();
		switch (currtent) {
		case 0:
			return lifeFragment;
		case 1:
			return experFragment;
		case 2:
			return postFragment;
		case 3:
			return topicFragment;
		case 4:
			return statusFragment;
		default:
			break;
		}
		return currentFragment;
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.favor_lifeway:// 生活方式
			// setCurrentItem with the default smooth scroll also triggers onPageSelected, which
			// updates currentFragment.
			favor_viewpager.setCurrentItem(0);
			break;
		case R.id.favor_exper:// 体验
			favor_viewpager.setCurrentItem(1);
			break;
		case R.id.favor_post:// 帖子
			favor_viewpager.setCurrentItem(2);
			break;
		case R.id.favor_topic:// 话题
			favor_viewpager.setCurrentItem(3);
			break;
		case R.id.favor_status:// 状态
			favor_viewpager.setCurrentItem(4);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class MineTabAdapter extends FragmentPagerAdapter {

		public MineTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				if (lifeFragment == null) {
					lifeFragment = new MineFavorLifeFragment();
				}
				return lifeFragment;
			case 1:
				if (experFragment == null) {
					experFragment = new MineFavorExperFragment();
				}
				return experFragment;
			case 2:
				if (postFragment == null) {
					postFragment = new MineFavorPostFragment();
				}
				return postFragment;
			case 3:
				if (topicFragment == null) {
					topicFragment = new MineFavorTopicFragment();
				}
				return topicFragment;
			case 4:
				if (statusFragment == null) {
					statusFragment = new MineFavorStatusFragment();
				}
				return statusFragment;
			default:
				break;
			}
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions range from 0 to 4, so the modulo leaves them unchanged; a position of 5
			// would wrap to the first label.
			return CONTENTS[position % CONTENTS.length];
		}

		@Override
		public int getCount() {
			return CONTENTS.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			switch (position) {
			case 0:
				MineFavorLifeFragment fragment0 = (MineFavorLifeFragment) super.instantiateItem(container, position);
				return fragment0;
			case 1:
				MineFavorExperFragment fragment1 = (MineFavorExperFragment) super.instantiateItem(container, position);
				return fragment1;
			case 2:
				MineFavorPostFragment fragment2 = (MineFavorPostFragment) super.instantiateItem(container, position);
				return fragment2;
			case 3:
				MineFavorTopicFragment fragment3 = (MineFavorTopicFragment) super.instantiateItem(container, position);
				return fragment3;
			case 4:
				MineFavorStatusFragment fragment4 = (MineFavorStatusFragment) super.instantiateItem(container, position);
				return fragment4;
			default:
				break;
			}
			return null;
		}

		// Fragments are kept rather than destroyed when paged away
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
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
