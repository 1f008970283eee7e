/*
 * Shows five swipeable pages in a ViewPager backed by a FragmentStatePagerAdapter, with a tab
 * indicator that follows scrolling. The adapter creates each page fragment on first demand and
 * caches it in a field of the activity. onPageSelected fills the same fields if they are still
 * empty, so both paths share one instance per page. The five tab labels get this activity as their
 * click listener. Umeng page analytics bracket resume and pause under the activity's simple class
 * name.
 */
package com.ixtador.activity.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.base.BaseFragment;
import com.ixtador.utils.VUtils;
import com.ixtador.view.Indicator;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的赞一级页面activity
 */
public class MyLikeActivity extends BaseActivity {

	@ViewInject(R.id.mine_like_lifeway_tv)
	private TextView mine_like_lifeway_tv;

	@ViewInject(R.id.mine_like_exp_tv)
	private TextView mine_like_exp_tv;

	@ViewInject(R.id.mine_like_post_tv)
	private TextView mine_like_post_tv;

	@ViewInject(R.id.mine_like_topic_tv)
	private TextView mine_like_topic_tv;

	@ViewInject(R.id.mine_like_status_tv)
	private TextView mine_like_status_tv;



	@ViewInject(R.id.mine_like_indicator)
	private Indicator mine_like_indicator;

	@ViewInject(R.id.mine_like_viewpager)
	private ViewPager mine_like_viewpager;
	private MineLikeLifeWayFragment lifewayFragment = null;
	private MineLikeExpFragment expFragment = null;
	private MineLikePostFragment postFragment = null;
	private MineLikeTopicFragment topicFragment = null;
	private MineLikeStatusFragment statusFragment = null;
	private int currentPos = 0;
	/**
	 * postFragment is still null when this is initialised, so it starts as null, and nothing in
	 * this class reassigns it.
	 */
	private BaseFragment currentFragment = postFragment;



	@Override
	public int getContentViewRes() {
		return R.layout.activity_mine_like;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "我的社区");
		VUtils.setRightTopGone(context);
		VUtils.setBackActive(context);

		mine_like_lifeway_tv.setOnClickListener(this);
		mine_like_exp_tv.setOnClickListener(this);
		mine_like_post_tv.setOnClickListener(this);
		mine_like_topic_tv.setOnClickListener(this);
		mine_like_status_tv.setOnClickListener(this);

		FragmentManager fragmentManager = getSupportFragmentManager();
		MineLikePagerAdapter adapter = new MineLikePagerAdapter(fragmentManager);
		mine_like_viewpager.setAdapter(adapter);
		// Page order matches getItem: life way, exp, post, topic, status.
		mine_like_viewpager.setCurrentItem(0);

		mine_like_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each case makes sure the page's field holds a fragment, creating one if needed,
				// so later getItem calls return that same instance.
				switch (position) {
				case 0: {
					if (lifewayFragment == null) {
						lifewayFragment = new MineLikeLifeWayFragment();
					}
					MineLikeLifeWayFragment fragment = lifewayFragment;
					mine_like_viewpager.setCurrentItem(position);
					break;
				}
				case 1: {
					if (expFragment == null) {
						expFragment = new MineLikeExpFragment();
					}
					MineLikeExpFragment fragment = expFragment;
					break;
				}
				case 2: {
					if (postFragment == null) {
						postFragment = new MineLikePostFragment();
					}
					MineLikePostFragment fragment = postFragment;
					break;
				}
				case 3: {
					if (topicFragment == null) {
						topicFragment = new MineLikeTopicFragment();
					}
					MineLikeTopicFragment fragment = topicFragment;
					break;
				}
				case 4: {
					if (statusFragment == null) {
						statusFragment = new MineLikeStatusFragment();
					}
					MineLikeStatusFragment fragment = statusFragment;
					break;
				}
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Gets the left page index and the fraction scrolled toward the next page; a
				// quarter of the way from page 1 to page 2 gives scroll(1, 0.25f).
				mine_like_indicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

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

	/**
	 * FragmentStatePagerAdapter keeps its own list of fragments by position. Here getItem hands
	 * back the cached activity fields instead of fresh instances.
	 */
	private class MineLikePagerAdapter extends FragmentStatePagerAdapter {

		public MineLikePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the fragment itself as the page key, so a view belongs to a
			// page when it is that fragment's root view.
			return view == ((BaseFragment) object).getView();
		}

		@Override
		public BaseFragment getItem(int position) {
			// Shows a short toast to the user on every call.
			Toast.makeText(context, "getitem", Toast.LENGTH_SHORT).show();
			BaseFragment fragment = null;
			// Positions outside 0 to 4 return null; getCount keeps the pager within that range.
			switch (position) {
			case 0:
				if (lifewayFragment == null) {
					lifewayFragment = new MineLikeLifeWayFragment();
				}
				fragment = lifewayFragment;
				break;
			case 1:
				if (expFragment == null) {
					expFragment = new MineLikeExpFragment();
				}
				fragment = expFragment;
				break;
			case 2:
				if (postFragment == null) {
					postFragment = new MineLikePostFragment();
				}
				fragment = postFragment;
				break;
			case 3:
				if (topicFragment == null) {
					topicFragment = new MineLikeTopicFragment();
				}
				fragment = topicFragment;
				break;
			case 4:
				if (statusFragment == null) {
					statusFragment = new MineLikeStatusFragment();
				}
				fragment = statusFragment;
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public BaseFragment instantiateItem(ViewGroup container, int position) {
			Toast.makeText(context, "instantiateItem", Toast.LENGTH_SHORT)
					.show();
			BaseFragment fragment = null;
			// super.instantiateItem returns the fragment already stored for this position or asks
			// getItem for one. Each cast throws ClassCastException if the position yields another
			// type.
			switch (position) {
			case 0:
				fragment = (MineLikeLifeWayFragment) super.instantiateItem(
						container, position);
				break;
			case 1:
				fragment = (MineLikeExpFragment) super.instantiateItem(
						container, position);
				break;
			case 2:
				fragment = (MineLikePostFragment) super.instantiateItem(
						container, position);
				break;
			case 3:
				fragment = (MineLikeTopicFragment) super.instantiateItem(
						container, position);
				break;
			case 4:
				fragment = (MineLikeStatusFragment) super.instantiateItem(
						container, position);
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// PagerAdapter's default returns null, so no page has a title.
			return super.getPageTitle(position);
		}

		// Pages are kept alive; nothing is destroyed
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

	}
}
