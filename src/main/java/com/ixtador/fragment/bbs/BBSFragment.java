/*
 * Hosts two switchable pages, a find page and a follow page, in one container, chosen by two text
 * tabs. checkFound and checkFollow restyle the tabs and set checkedChannel, and setTabSelection
 * swaps the visible page, so each tab change calls both. The follow tab requires a stored uid;
 * without one it launches login with request 666, and a returned result code of 1000 switches to
 * follow. onResume picks the tab again from the login state and the app-wide Main_Index. A result
 * for request 111 is checked against the type of the current page before it is passed on.
 */
package com.ixtador.fragment.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.activity.search.SearchActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.fragment.bbs.find.FindFragment;
import com.ixtador.fragment.bbs.find.PostFragment;
import com.ixtador.fragment.bbs.find.StatusFragment;
import com.ixtador.fragment.bbs.find.TopicFragment;
import com.ixtador.fragment.bbs.follow.FollowFragment;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.view.Indicator;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class BBSFragment extends BaseFragment {

	
	   @ViewInject(R.id.right_img)
	   private ImageView right_img;

	   @ViewInject(R.id.custom_indicator)
	   private Indicator custom_indicator;

	   @ViewInject(R.id.rg_top_rb_find)
	   private TextView rg_top_rb_find;

	   @ViewInject(R.id.rg_top_rb_follow)
	   private TextView rg_top_rb_follow;

	   
	   /**
		 * 是否首次打开
		 */
		private boolean isFirstOpen = true;
	 
	   @ViewInject(R.id.bbs_container)
	   private FrameLayout bbs_container;
	 
	   /**
	    * Assigned in initView; setTabSelection uses it, so no tab may be selected before initView
	    * runs.
	    */
	   FragmentManager fragmentManager;  

	   private FollowFragment followFragment = null;

	   private FindFragment findFragment = null;

	   /**
	    * 0 means find and 1 means follow; within this class only checkFound and checkFollow write
	    * it, and getCurrentFragment reads it.
	    */
	   private int checkedChannel;

	   Fragment[] fragments = { findFragment, followFragment };

	   /**
	    * Starts null because findFragment is still null when fields are initialised;
	    * setTabSelection updates it, and getCurrentFragment falls back to it only when
	    * checkedChannel is neither 0 nor 1.
	    */
	   private BaseFragment currentFragment = findFragment;
	   
	@Override
	public int getRootView() {
		return R.layout.fragment_bbs;
	}

	@Override
	public void initView(Bundle savedInstanceState, View view,
			LayoutInflater layoutInflater) {
		fragmentManager=getFragmentManager();
		right_img.setOnClickListener(this);
		rg_top_rb_find.setOnClickListener(this);
		rg_top_rb_follow.setOnClickListener(this);
		// Styling the tabs before showing page 0 keeps checkedChannel and the tab look consistent
		// with the first visible page.
		checkFound();
		setTabSelection(0);
	}
	

	/**
	 * Marks channel 0 and gives the find tab the filled white look with black text, while the
	 * follow tab gets the outlined look; it changes only the tabs, so callers pair it with
	 * setTabSelection(0).
	 */
	public void checkFound() {
		checkedChannel = 0;
		rg_top_rb_find.setBackgroundResource(R.drawable.bg_white_solid_3corner_left);
		rg_top_rb_find.setTextColor(getResources().getColor(R.color.black_text));
		rg_top_rb_follow.setBackgroundResource(R.drawable.bg_trans_solid_white_stroke_right);
		rg_top_rb_follow.setTextColor(getResources().getColor(R.color.white));
	}

	public void checkFollow() {
		checkedChannel = 1;
		rg_top_rb_follow.setBackgroundResource(R.drawable.bg_white_solid_3corner_right);
		rg_top_rb_follow.setTextColor(getResources().getColor(R.color.black_text));
		rg_top_rb_find.setBackgroundResource(R.drawable.bg_trans_solid_white_stroke_left);
		rg_top_rb_find.setTextColor(getResources().getColor(R.color.white));
	}


	/**
	 * Each page is created and added to bbs_container on its first selection; afterwards it is
	 * only shown again, after hideFragments has hidden both, so a page keeps its state across tab
	 * switches. Any index other than 0 or 1 commits with both pages hidden.
	 */
	public void setTabSelection(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragments(ft);
		
		switch (index) {
		case 0:
			if (findFragment == null) {
				findFragment = new FindFragment();
				ft.add(R.id.bbs_container, findFragment);
			} else {
				ft.show(findFragment);
			}
			currentFragment = findFragment;
			break;
			
		case 1:
			if (followFragment == null) {
				followFragment = new FollowFragment();
				ft.add(R.id.bbs_container, followFragment);
			} else {
				ft.show(followFragment);
			}
			currentFragment = followFragment;
			break;
			
		}
		ft.commit();
	}
	

	/**
	 * Pages not created yet are skipped, so it can run before either tab was ever opened.
	 */
	private void hideFragments(FragmentTransaction ft) {
		if (findFragment != null) {
			ft.hide(findFragment);
		}
		if (followFragment != null) {
			ft.hide(followFragment);
		}
	}
	

	@Override
	public void pressEvent(int id) {
		final Intent intent = new Intent();
		switch (id) {
		case R.id.right_img:
			UMengUtil.countAnalytics(mContext, "click-search");
			intent.setClass(mContext, SearchActivity.class);
			startActivity(intent);
			break;

		case R.id.rg_top_rb_find:
			UMengUtil.countAnalytics(mContext, "click-tab-find");
			checkFound();
			setTabSelection(0);
			break;

		case R.id.rg_top_rb_follow:
			UMengUtil.countAnalytics(mContext, "click-tab-follow");
			// Without a stored uid, the tab is not switched here; the follow page is only shown
			// when login returns result code 1000 to onActivityResult.
			if (TextCheckUtils.isNullValue(SpUtil.getUid(mContext))) {
				intent.setClass(mContext, LoginActivity.class);
				startActivityForResult(intent, 666);
			} else {
				checkFollow();
				setTabSelection(1);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 登录返回后切换到关注页 */
		if (resultCode == 1000) {
			checkFollow();
			setTabSelection(1);
		}else if(resultCode == Activity.RESULT_OK){
			
			switch (requestCode) {
			case 111:
				BaseFragment curFragment = getCurrentFragment();
				if(curFragment instanceof FindFragment){
					if(curFragment instanceof PostFragment){
						((PostFragment)curFragment).ShowBackResult(requestCode, data);
						
					}else if(curFragment instanceof TopicFragment){
						((TopicFragment)curFragment).ShowBackResult(requestCode, data);
					}else if(curFragment instanceof StatusFragment){
						((StatusFragment)curFragment).ShowBackResult(requestCode, data);
					}
				}else if(curFragment instanceof FollowFragment){
					
				}
				break;

			default:
				break;
			}
			
		}
		
	}
	

	/**
	 * Maps checkedChannel 0 to findFragment and 1 to followFragment; it returns null if that page
	 * has not been created yet.
	 */
	public BaseFragment getCurrentFragment() {
		BaseFragment fragment = null;
		switch (checkedChannel) {
		case 0:
			fragment = findFragment;
			break;
		case 1:
			fragment = followFragment;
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
			// Sets the support library Fragment's private mChildFragmentManager field to null by
			// reflection; the lookup depends on that exact field name, and any failure is rethrown
			// unchecked, so it surfaces as a crash on detach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		
		// The first resume is skipped because initView already chose the find page; on later
		// resumes a logged-out user is sent back to find.
		if (!isFirstOpen) {
			if(!Utils.isLogin(mContext)){
				checkFound();
				setTabSelection(0);
			}
		}
		isFirstOpen = false;
		
		// Runs after the login check, so it takes precedence: with a logged-out user and
		// Main_Index 41, the page goes to find and then to follow. FindFragment.onResume resets
		// Main_Index to 0.
		switch (MyApplication.Main_Index) {
		case 41:
		case 42:
			checkFollow();
			setTabSelection(1);
			break;
		case 43:
			checkFound();
			setTabSelection(0);
			break;
		
		default:
			break;
		}
		
	}
	
	
	
	@Override
	public void onPause(){
		super.onPause();
		// Ends the page-tracking session that onResume starts with onPageStart under the same
		// class name.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

}
