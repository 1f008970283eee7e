/*
 * Part of the Android-PullToRefresh replacement (com.handmark.pulltorefresh.library.internal): the
 * loading layout PullToRefreshBase uses for its header and footer. No image; a small spinner turns
 * while the refresh runs.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ProgressLoadingLayout extends LoadingLayout {

	public ProgressLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return 0;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void refreshingImpl() {
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void resetImpl() {
		mHeaderProgress.setVisibility(View.GONE);
	}
}
