/*
 * Replaces PullToRefreshBase of handmark's Android-PullToRefresh (com.handmark.pulltorefresh.library),
 * which this build cannot fetch. A FrameLayout around the refreshable view (a ListView, GridView or
 * ScrollView made by the subclass). Dragging down at the top (mode PULL_FROM_START or BOTH), or up
 * at the bottom (PULL_FROM_END or BOTH), slides the view and shows a loading layout; released past
 * that layout's height it stays open and calls the OnRefreshListener2, until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.ProgressLoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	/**
	 * Only three modes here; the library's Mode also has DISABLED and MANUAL_REFRESH_ONLY.
	 */
	public static enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public static enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public static interface OnRefreshListener2<V extends View> {

		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** The view moves half as far as the finger. */
	static final float FRICTION = 2.0f;
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mTouchSlop;
	private final int mDefaultLayoutSize;

	/**
	 * Always starts as PULL_FROM_START whatever the XML says, while the library reads its ptrMode
	 * attribute.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode;
	private int mState = STATE_RESET;
	private boolean mIsBeingDragged = false;
	private float mInitialMotionX, mInitialMotionY;
	/** > 0: the header is shown by that many pixels; < 0: the footer. */
	private int mOffset = 0;
	private ValueAnimator mAnimator;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDefaultLayoutSize = Math.round(60 * getResources().getDisplayMetrics().density);

		// The inner view gets the tag's attributes (divider, numColumns, padding...) but not its
		// id, visibility or background, which stay with this wrapper.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.generateViewId());
		mRefreshableView.setVisibility(View.VISIBLE);
		if (attrs != null) {
			mRefreshableView.setBackground(null);
			setPadding(0, 0, 0, 0);
		}

		// Header and footer are always this progress layout, pulling vertically, while the library
		// picks rotate or flip layouts from ptrAnimationStyle and also supports horizontal
		// pulling.
		mHeaderLayout = new ProgressLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
		mFooterLayout = new ProgressLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
		super.addView(mHeaderLayout, -1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP));
		super.addView(mFooterLayout, -1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		super.addView(mRefreshableView, -1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setOffset(0);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Views nested in the XML tag go into the refreshable view, as in handmark's library. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/** Sets labels on both the header and the footer. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mHeaderLayout.setLastUpdatedLabel(label);
				mFooterLayout.setLastUpdatedLabel(label);
			}
		};
	}

	/** Closes the header or footer of a running refresh; does nothing otherwise. */
	public final void onRefreshComplete() {
		if (mState == STATE_REFRESHING) {
			mState = STATE_RESET;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			smoothScrollTo(0);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, touches go on to the inner view so it keeps scrolling, while the
		// library by default swallows them until onRefreshComplete.
		if (mState == STATE_REFRESHING) {
			return false;
		}
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mInitialMotionX = event.getX();
			mInitialMotionY = event.getY();
			mIsBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
			checkStartDrag(event);
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mState == STATE_REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch (e.g. an empty ScrollView).
			mInitialMotionX = event.getX();
			mInitialMotionY = event.getY();
			mIsBeingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkStartDrag(event);
			}
			if (mIsBeingDragged) {
				pullEvent(event.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == STATE_RELEASE_TO_REFRESH && mOnRefreshListener2 != null) {
					startRefreshing();
				} else {
					mState = STATE_RESET;
					mHeaderLayout.reset();
					mFooterLayout.reset();
					smoothScrollTo(0);
				}
			}
			return true;
		}
		return false;
	}

	private void checkStartDrag(MotionEvent event) {
		final float dy = event.getY() - mInitialMotionY;
		final float dx = event.getX() - mInitialMotionX;
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return;
		}
		if (dy > 0 && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
			mCurrentMode = Mode.PULL_FROM_START;
		} else if (dy < 0 && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
			mCurrentMode = Mode.PULL_FROM_END;
		} else {
			return;
		}
		mIsBeingDragged = true;
		mInitialMotionY = event.getY();
		if (mAnimator != null) {
			mAnimator.cancel();
		}
	}

	private void pullEvent(float y) {
		final float diff = y - mInitialMotionY;
		final int offset;
		final LoadingLayout layout;
		if (mCurrentMode == Mode.PULL_FROM_START) {
			offset = Math.round(Math.max(diff, 0) / FRICTION);
			layout = mHeaderLayout;
		} else {
			offset = Math.round(Math.min(diff, 0) / FRICTION);
			layout = mFooterLayout;
		}
		setOffset(offset);
		final int size = getLayoutSize(layout);
		layout.onPull(Math.abs(offset) / (float) size);
		if (Math.abs(offset) >= size) {
			if (mState != STATE_RELEASE_TO_REFRESH) {
				mState = STATE_RELEASE_TO_REFRESH;
				layout.releaseToRefresh();
			}
		} else if (mState != STATE_PULL_TO_REFRESH) {
			mState = STATE_PULL_TO_REFRESH;
			layout.pullToRefresh();
		}
	}

	private void startRefreshing() {
		mState = STATE_REFRESHING;
		if (mCurrentMode == Mode.PULL_FROM_START) {
			mHeaderLayout.refreshing();
			smoothScrollTo(getLayoutSize(mHeaderLayout));
			mOnRefreshListener2.onPullDownToRefresh(this);
		} else {
			mFooterLayout.refreshing();
			smoothScrollTo(-getLayoutSize(mFooterLayout));
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
	}

	private int getLayoutSize(LoadingLayout layout) {
		return layout.getHeight() > 0 ? layout.getHeight() : mDefaultLayoutSize;
	}

	private void smoothScrollTo(int target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(mOffset, target);
		mAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	/** Slides the refreshable view; the header sits just above it, the footer just below. */
	private void setOffset(int offset) {
		mOffset = offset;
		mRefreshableView.setTranslationY(offset);
		mHeaderLayout.setTranslationY(offset - mHeaderLayout.getHeight());
		mFooterLayout.setTranslationY(offset + mFooterLayout.getHeight());
		mHeaderLayout.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		mFooterLayout.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
