/*
 * Shows the user's community content as three swipeable pages (posts, topics and statuses) in a
 * ViewPager with a tab indicator. The inner adapter creates each page fragment on first request
 * and caches it in a field of the activity, so getCurrentFragment and the page listener hand back
 * those same instances. Tapping a tab label moves the pager to the matching index, and scrolling
 * drives the indicator. Umeng page analytics start in onResume and end in onPause under the
 * activity's simple class name.
 */
package com.ixtador.activity.mine;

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
import com.ixtador.fragment.shequ.MineSheQuPostFragment;
import com.ixtador.fragment.shequ.MineSheQuStatusFragment;
import com.ixtador.fragment.shequ.MineSheQuTopicFragment;
import com.ixtador.utils.VUtils;
import com.ixtador.view.Indicator;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class MyBbsActivity extends BaseActivity {

	@ViewInject(R.id.mine_shequ_indicator)
	private Indicator mine_shequ_indicator;
	@ViewInject(R.id.shequ_viewpager)
	private ViewPager shequ_viewpager;

	@ViewInject(R.id.shequ_post_tv)
	private TextView shequ_post_tv;
	@ViewInject(R.id.shequ_topic_tv)
	private TextView shequ_topic_tv;
	@ViewInject(R.id.shequ_status_tv)
	private TextView shequ_status_tv;

	private MineSheQuPostFragment postFragment = null;
	private MineSheQuTopicFragment topicFragment = null;
	private MineSheQuStatusFragment statusFragment = null;
	/**
	 * Initialised from postFragment while that field is still null, so this starts as null and is
	 * set only by onPageSelected.
	 */
	private BaseFragment currentFragment = postFragment;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_mine_shequ;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "我的社区");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);

		shequ_post_tv.setOnClickListener(this);
		shequ_topic_tv.setOnClickListener(this);
		shequ_status_tv.setOnClickListener(this);

		FragmentManager fManager = getSupportFragmentManager();
		FragmentPagerAdapter adapter = new MineTabAdapter(fManager);

		shequ_viewpager.setAdapter(adapter);
		// ViewPager treats any limit below 1 as 1, so the pages next to the current one are still
		// created ahead of time.
		shequ_viewpager.setOffscreenPageLimit(0);

		shequ_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					currentFragment = postFragment;
					break;
				case 1:
					currentFragment = topicFragment;
					break;
				case 2:
					currentFragment = statusFragment;
					break;

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Passes the left page index and the fraction scrolled toward the next page;
				// halfway from page 0 to page 1 gives scroll(0, 0.5f).
				mine_shequ_indicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Reads the pager's current index rather than trusting currentFragment, which is only the
	 * fallback for an index outside 0 to 2 that a three-page adapter does not produce. The result
	 * is null if the adapter has not built that page's fragment yet.
	 */
	public BaseFragment getCurrentFragment() {

		BaseFragment tempFragment = currentFragment;
		int currentItem = shequ_viewpager.getCurrentItem();
		switch (currentItem) {
		case 0:
			tempFragment = postFragment;
			break;
		case 1:
			tempFragment = topicFragment;
			break;
		case 2:
			tempFragment = statusFragment;
			break;

		}

		return tempFragment;
	}

	/**
	 * FragmentPagerAdapter keeps each fragment in the FragmentManager under a tag built from the
	 * pager id and position, and calls getItem only when no fragment with that tag exists.
	 */
	class MineTabAdapter extends FragmentPagerAdapter {

		public MineTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			switch (position) {
			case 0:
				if (postFragment == null) {
					postFragment = new MineSheQuPostFragment();
				}
				fragment = postFragment;
				break;
			case 1:
				if (topicFragment == null) {
					topicFragment = new MineSheQuTopicFragment();
				}
				fragment = topicFragment;
				break;
			case 2:
				if (statusFragment == null) {
					statusFragment = new MineSheQuStatusFragment();
				}
				fragment = statusFragment;
				break;

			}

			return fragment;
		}

		@Override
		public int getCount() {

			return 3;

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super.instantiateItem reuses the fragment the FragmentManager already holds for this
			// position or gets a new one from getItem. Each cast throws ClassCastException if a
			// position yields another fragment type.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = (MineSheQuPostFragment) super.instantiateItem(container, position);
				break;
			case 1:
				fragment = (MineSheQuTopicFragment) super.instantiateItem(container, position);
				break;
			case 2:
				fragment = (MineSheQuStatusFragment) super.instantiateItem(container, position);
				break;

			}

			return fragment;
		}

		// Pages are kept alive; nothing is destroyed
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

	}

	@Override
	public void pressEvent(int id) {
		// Maps each tab label's view id to its page index, in the same order as the adapter.
		switch (id) {
		case R.id.shequ_post_tv:
			shequ_viewpager.setCurrentItem(0);
			break;
		case R.id.shequ_topic_tv:
			shequ_viewpager.setCurrentItem(1);
			break;
		case R.id.shequ_status_tv:
			shequ_viewpager.setCurrentItem(2);
			break;

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same page name as onResume so the Umeng start and end calls pair up.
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
