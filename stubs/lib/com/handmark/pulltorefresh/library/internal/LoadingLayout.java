/*
 * Replaces LoadingLayout of handmark's Android-PullToRefresh (com.handmark.pulltorefresh.library.internal):
 * the header or footer a PullToRefreshBase shows while it is pulled, with an image, a label and a
 * "last updated" line. Subclasses (RotateLoadingLayoutBackUp, ProgressLoadingLayout) animate the image.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

	protected final ImageView mHeaderImage;
	protected final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	private final CharSequence mPullLabel;
	private final CharSequence mReleaseLabel;
	private final CharSequence mRefreshingLabel;

	/** attrs may be null; only subclasses read it. */
	public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		// The views are built in code here, and scrollDirection and attrs are ignored. Handmark's
		// library inflates a vertical or horizontal header layout chosen by scrollDirection and
		// styles it from attrs.
		super(context);
		int pad = Math.round(12 * getResources().getDisplayMetrics().density);

		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setGravity(Gravity.CENTER_VERTICAL);
		inner.setPadding(pad, pad, pad, pad);
		addView(inner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		FrameLayout imageFrame = new FrameLayout(context);
		mHeaderImage = new ImageView(context);
		imageFrame.addView(mHeaderImage, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		imageFrame.addView(mHeaderProgress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		inner.addView(imageFrame, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderText = new TextView(context);
		mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mHeaderText.setTextColor(0xff666666);
		texts.addView(mHeaderText);
		mSubHeaderText = new TextView(context);
		mSubHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mSubHeaderText.setTextColor(0xff999999);
		mSubHeaderText.setVisibility(View.GONE);
		texts.addView(mSubHeaderText);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = pad;
		inner.addView(texts, textParams);

		// The labels are fixed strings here. Handmark's library reads them from its string
		// resources, choosing by mode the same way.
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			mPullLabel = "上拉加载更多";
			mReleaseLabel = "松开加载更多";
			mRefreshingLabel = "正在加载...";
		} else {
			mPullLabel = "下拉刷新";
			mReleaseLabel = "松开刷新";
			mRefreshingLabel = "正在刷新...";
		}
		mHeaderText.setText(mPullLabel);

		Drawable drawable = null;
		int resId = getDefaultDrawableResId();
		// A zero id or a missing resource leaves no image and hides the image view here.
		// Handmark's library loads the default id without such checks.
		if (resId != 0) {
			try {
				drawable = getResources().getDrawable(resId, context.getTheme());
			} catch (Resources.NotFoundException e) {
				drawable = null;
			}
		}
		mHeaderImage.setImageDrawable(drawable);
		mHeaderImage.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
		onLoadingDrawableSet(drawable);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	/** scaleOfLayout: the pulled distance divided by this layout's height. */
	public final void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	public final void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		releaseToRefreshImpl();
	}

	/**
	 * This leaves the last-updated line visible and never starts an AnimationDrawable image
	 * itself. Handmark's library hides that line and animates such an image on refresh.
	 */
	public final void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		refreshingImpl();
	}

	public final void reset() {
		mHeaderText.setText(mPullLabel);
		resetImpl();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
