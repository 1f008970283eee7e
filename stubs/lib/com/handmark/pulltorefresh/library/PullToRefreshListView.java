/*
 * Replaces PullToRefreshListView of handmark's Android-PullToRefresh
 * (com.handmark.pulltorefresh.library). Like handmark's, the inner ListView carries one (empty,
 * unselectable) header row, so item positions start at 1: the screens read list.get(position - 1).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// The header here is an empty frame, where handmark's library puts its header loading
		// layout inside that frame.
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}
}
