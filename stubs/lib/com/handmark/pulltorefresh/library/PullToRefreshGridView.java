/*
 * Replaces PullToRefreshGridView of handmark's Android-PullToRefresh
 * (com.handmark.pulltorefresh.library). No header: grid positions are used unchanged.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// A plain GridView is returned here, where handmark's library returns its own GridView
		// subclass.
		return new GridView(context, attrs);
	}
}
