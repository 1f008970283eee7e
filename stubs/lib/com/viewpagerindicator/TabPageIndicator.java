/*
 * Replaces TabPageIndicator of Jake Wharton's ViewPagerIndicator (com.viewpagerindicator): a row of
 * tabs, one per page of a ViewPager, titled by its adapter's getPageTitle. A tap on a tab shows
 * that page; the tab of the current page is highlighted and scrolled into view. The pager's page
 * events are passed on to the listener given with setOnPageChangeListener.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = 0xff333333;
	private static final int COLOR_NORMAL = 0xff999999;

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int index = mTabLayout.indexOfChild(view);
			if (mViewPager != null && index >= 0) {
				mViewPager.setCurrentItem(index);
			}
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// The tabs share the width when they fit, and scroll when they do not.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The pager's adapter must be set already; one tab is made per page. */
	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		// Adds itself beside any other pager listeners, where ViewPagerIndicator replaces the
		// pager's single listener through setOnPageChangeListener.
		mViewPager.addOnPageChangeListener(this);
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		// A pager without an adapter just gets no tabs here; ViewPagerIndicator throws
		// IllegalStateException there.
		int count = adapter != null ? adapter.getCount() : 0;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title != null ? title : "");
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// Colours, text size and padding are fixed here, where ViewPagerIndicator takes them
			// from the theme's tab style.
			tab.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
					new int[] { COLOR_SELECTED, COLOR_NORMAL }));
			tab.setPadding(Math.round(12 * density), 0, Math.round(12 * density), 0);
			tab.setFocusable(true);
			tab.setOnClickListener(mTabClickListener);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		selectTab(mViewPager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		// With no pager bound only the tabs change here; ViewPagerIndicator throws
		// IllegalStateException instead.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
		selectTab(item);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	private void selectTab(int item) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == item);
			tab.setTypeface(null, i == item ? Typeface.BOLD : Typeface.NORMAL);
		}
		final View selected = mTabLayout.getChildAt(item);
		if (selected != null) {
			// After layout, so the tab's position is known.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
	}
}
