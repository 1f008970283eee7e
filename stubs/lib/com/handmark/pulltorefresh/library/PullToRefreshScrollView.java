/*
 * Replaces PullToRefreshScrollView of handmark's Android-PullToRefresh
 * (com.handmark.pulltorefresh.library). The content written inside the XML tag goes into the
 * inner ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		final ScrollView view = getRefreshableView();
		final View child = view.getChildAt(0);
		// With no child this answers true, where handmark's library answers false.
		if (child == null) {
			return true;
		}
		return view.getScrollY() >= child.getHeight() - (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
	}
}
