/*
 * Shows three pages (post, topic and status) in a ViewPager whose adapter stores each page
 * instance in a field. The tab clicks, the page listener, the check boxes and result forwarding
 * all use those same instances. Tab clicks move the pager, page selection records the current
 * page, and scrolling drives the Indicator. Each check box sets Is_find_Selected and asks its page
 * to reload with a flag string. onResume applies Main_Index once and then resets it to 0.
 */
package com.ixtador.fragment.bbs.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.search.SearchActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.utils.UMengUtil;
import com.ixtador.view.Indicator;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class FindFragment extends BaseFragment {

	/**
	 * Supplies the page count (3) and the titles; positions 0, 1 and 2 must stay in the same order
	 * as post, topic and status in getItem and instantiateItem.
	 */
	private static final String[] CONTENTS = new String[] { "帖子", "话题", "状态" };

	@ViewInject(R.id.right_img)
	private ImageView right_img;

	@ViewInject(R.id.bbs_rb_post)
	private TextView bbs_rb_post;

	@ViewInject(R.id.bbs_rb_topic)
	private TextView bbs_rb_topic;

	@ViewInject(R.id.bbs_rb_status)
	private TextView bbs_rb_status;

	@ViewInject(R.id.custom_indicator)
	private Indicator custom_indicator;

	@ViewInject(R.id.find_viewpager)
	private ViewPager find_viewpager;

	/**
	 * 下拉框
	 */
	@ViewInject(R.id.post_selector_box)
	private CheckBox post_selector_box;
	
	@ViewInject(R.id.topic_selector_box)
	private CheckBox topic_selector_box;
	
	@ViewInject(R.id.status_selector_box)
	private CheckBox status_selector_box;
	

	private PostFragment postFragment = null;

	private TopicFragment topicFragment = null;

	private StatusFragment statusFragment = null;

	/**
	 * Starts null; it is set on page selection and in onResume, but getCurrentFragment reads it
	 * only for a pager position outside 0 to 2.
	 */
	private BaseFragment currentFragment = postFragment;
	
	
	@Override
	public int getRootView() {
		return R.layout.fragment_find;
	}

	@Override
	public void initView(Bundle savedInstanceState, final View view, LayoutInflater layoutInflater) {
		bbs_rb_post.setOnClickListener(this);
		bbs_rb_topic.setOnClickListener(this);
		bbs_rb_status.setOnClickListener(this);

		// Uses the child manager so the pages are nested in this fragment; onDetach clears that
		// manager by reflection.
		FragmentManager fManager = getChildFragmentManager();

		FragmentPagerAdapter adapter = new MineTabAdapter(fManager);
		find_viewpager.setAdapter(adapter);
		// ViewPager treats any limit below 1 as 1, so the neighbouring page on each side is still
		// kept.
		find_viewpager.setOffscreenPageLimit(0);
		find_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					setSelectionState(position);
					currentFragment = postFragment;
					break;
				case 1:
					setSelectionState(position);
				
					currentFragment = topicFragment;
					break;
				case 2:
					setSelectionState(position);
					currentFragment = statusFragment;
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The indicator follows the drag; for example, halfway from post to topic calls
				// scroll(0, 0.5).
				custom_indicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		post_selector_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is set before the null check, so it changes even when the page does not
				// exist yet. Post and topic send "1" or "0", while status sends "1" or "2" when
				// unchecked.
				MyApplication.Is_find_Selected = true;
				if(postFragment!=null){
					if (isChecked) {
						postFragment.volleyAfterSelect("1");						
					}else{
						postFragment.volleyAfterSelect("0");
					}
				}
			}
		});
		
		topic_selector_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MyApplication.Is_find_Selected = true;
				if(topicFragment!=null){
					if (isChecked) {
						topicFragment.volleyAfterSelect("1");
					}else{
						topicFragment.volleyAfterSelect("0");
					}
				}
				
			}
		});
		
		status_selector_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MyApplication.Is_find_Selected = true;
				if(statusFragment!=null){
					if(isChecked){
						statusFragment.volleyAfterSelect("1");
					}else{
						statusFragment.volleyAfterSelect("2");
					}
				}
			}
		});
	}

	@Override
	public void pressEvent(int id) {
		Intent intent = null;
		switch (id) {
		case R.id.right_img:
			UMengUtil.countAnalytics(mContext, "click-search");
			intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
			break;

		case R.id.bbs_rb_post:
			UMengUtil.countAnalytics(mContext, "click-tab-post");
			// Changing the page fires onPageSelected, which updates currentFragment; selecting the
			// page already shown does nothing.
			find_viewpager.setCurrentItem(0);
			break;

		case R.id.bbs_rb_topic:
			UMengUtil.countAnalytics(mContext, "click-tab-topic");
			find_viewpager.setCurrentItem(1);
			break;

		case R.id.bbs_rb_status:
			UMengUtil.countAnalytics(mContext, "click-tab-status");
			find_viewpager.setCurrentItem(2);
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads the page from the pager position. Request 111 goes to post, 134 to status and 167
		// to topic, and only when that page is current; instanceof also rejects null, so a result
		// is dropped if the user switched pages meanwhile.
		BaseFragment curFragment = getCurrentFragment();
		if(resultCode == Activity.RESULT_OK){
			
			switch (requestCode) {
			
			case 111:
				if(curFragment instanceof PostFragment){
					((PostFragment)curFragment).ShowBackResult(requestCode, data);
				}
				break;

			case 134:
				if(curFragment instanceof StatusFragment){
					((StatusFragment)curFragment).ShowBackResult(requestCode, data);
				}
				break;
				
			case 167:
				if(curFragment instanceof TopicFragment){
					((TopicFragment)curFragment).ShowBackResult(requestCode, data);
				}
				break;
				
				
			default:
				break;
			}
			
		}
		
	}

	/**
	 * Maps the pager position to the cached page; it returns null if the adapter has not created
	 * that page yet.
	 */
	public BaseFragment getCurrentFragment() {
		BaseFragment fragment = null;
		switch (find_viewpager.getCurrentItem()) {
		case 0:
			fragment = postFragment;
			break;
		case 1:
			fragment = topicFragment;
			break;
		case 2:
			fragment = statusFragment;
			break;
		default:
			fragment = currentFragment;
			break;
		}
		return fragment;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the private child-manager field through the same reflection as BBSFragment; a
			// missing field throws unchecked.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 只显示帖子下拉选择框
	 */
	public void showPostSelector(){
		post_selector_box.setVisibility(View.VISIBLE);
		topic_selector_box.setVisibility(View.GONE);
		status_selector_box.setVisibility(View.GONE);
	}
	
	/**
	 * 只显示话题下拉选择框
	 */
	public void showTopicSelector(){
		post_selector_box.setVisibility(View.GONE);
		topic_selector_box.setVisibility(View.VISIBLE);
		status_selector_box.setVisibility(View.GONE);
	}
	
	/**
	 * 只显示状态下拉选择框
	 */
	public void showStatusSelector(){
		post_selector_box.setVisibility(View.GONE);
		topic_selector_box.setVisibility(View.GONE);
		status_selector_box.setVisibility(View.VISIBLE);
	}
	
	

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// A value of 43 opens the topic page, and every value is reset to 0 so the request applies
		// only once. The default branch sets currentFragment to post even if the pager shows
		// another page.
		switch (MyApplication.Main_Index) {
		case 43:
			setSelectionState(1);
			find_viewpager.setCurrentItem(1);
			MyApplication.Main_Index = 0;
			break;
			
		default:
			setSelectionState(0);
			currentFragment = postFragment;
			MyApplication.Main_Index = 0;
			break;
		}
	}
	
	private int currentPos = 0;
	
	private void setSelectionState(int position){
		currentPos = position;
	}
	

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	
	/**
	 * FragmentPagerAdapter calls getItem only when the manager holds no fragment for a position;
	 * overriding instantiateItem stores whichever instance is returned, new or restored, so the
	 * fields always point at the attached pages. The casts rely on positions matching the page
	 * types.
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
					postFragment = new PostFragment();
				}
				fragment = postFragment;
				break;
				
			case 1:
				if (topicFragment == null) {
					topicFragment = new TopicFragment();
				}
				fragment = topicFragment;
				break;
				
			case 2:
				if (statusFragment == null) {
					statusFragment = new StatusFragment();
				}
				fragment = statusFragment;
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the three-entry title array.
			return CONTENTS[position % CONTENTS.length];
		}

		@Override
		public int getCount() {
			return CONTENTS.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = postFragment = (PostFragment) super.instantiateItem(container, position);
				break;
				
			case 1:
				fragment = topicFragment = (TopicFragment) super.instantiateItem(container, position);
				break;
				
			case 2:
				fragment = statusFragment = (StatusFragment) super.instantiateItem(container, position);
				break;
				
			}
			return fragment;
		}

		/**
		 * Leaving this empty means pages are never detached, so their fragments and views stay in
		 * the child manager when scrolled out of range.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 不销毁已创建的页面
		}
	}

}
