package com.ixtador.view.fall.me;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.utils.VUtils;
import com.ixtador.view.fall.lib.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * The waterfall list: the adapter's items in two columns, each item going under the shorter
 * column. Above them is the pull-to-refresh header, which counts as row 0, so adapter item i is
 * reported to the OnItemClickListener as position i + 1. Below them is the "load more" footer;
 * scrolling to the bottom or tapping it asks the listener for more.
 */
public class XListView extends PLA_AdapterView<ListAdapter> {
	/** The header follows the finger at this fraction of its movement. */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 250;

	private IXListViewListener mListViewListener;
	private ListAdapter mAdapter;
	private Drawable mSelector;

	private LinearLayout mContent;
	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderContentHeight;
	private Columns mColumns;
	private TextView mFooterView;
	private List<FrameLayout> mCells = new ArrayList<FrameLayout>();

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private float mLastY = -1;
	private float mDownY;
	private int mTouchSlop;
	private ValueAnimator mHeaderAnimator;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setFillViewport(true);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Header: its visible height is changed while pulling; the content sits at its bottom.
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		int pad = VUtils.dp2px(context, 10);
		mHeaderContent.setPadding(0, pad, 0, pad);
		mHeaderHint = createText(context, 14);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = createText(context, 12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mContent.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderContentHeight = mHeaderContent.getMeasuredHeight();

		mColumns = new Columns(context);
		mContent.addView(mColumns, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mFooterView = createText(context, 14);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, pad, 0, pad);
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mContent.addView(mFooterView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private TextView createText(Context context, int sp) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(context.getResources().getColor(R.color.gray_text));
		return tv;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillItems();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable || mPullRefreshing ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
		}
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("上次更新：" + time);
	}

	/**
	 * The pressed look of every item (a copy of the drawable is drawn over the pressed item).
	 */
	public void setSelector(Drawable sel) {
		mSelector = sel;
		for (FrameLayout cell : mCells) {
			cell.setForeground(copyOf(mSelector));
		}
	}

	/**
	 * Scrolls to the row: 0 is the header (the top); row i + 1 is adapter item i.
	 */
	public void smoothScrollToPosition(int position) {
		int index = position - 1;
		if (index < 0 || index >= mCells.size()) {
			smoothScrollTo(0, 0);
		} else {
			smoothScrollTo(0, mColumns.getTop() + mCells.get(index).getTop());
		}
	}

	private static Drawable copyOf(Drawable d) {
		if (d == null) {
			return null;
		}
		return d.getConstantState() != null ? d.getConstantState().newDrawable().mutate() : d;
	}

	/**
	 * Binds every adapter item into its cell, handing the cell's old item view back as the
	 * convertView.
	 */
	private void fillItems() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		while (mCells.size() > count) {
			FrameLayout cell = mCells.remove(mCells.size() - 1);
			mColumns.removeView(cell);
		}
		for (int i = 0; i < count; i++) {
			FrameLayout cell;
			if (i < mCells.size()) {
				cell = mCells.get(i);
			} else {
				cell = new FrameLayout(getContext());
				cell.setForeground(copyOf(mSelector));
				mCells.add(cell);
				mColumns.addView(cell);
			}
			View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
			final View item = mAdapter.getView(i, old, mColumns);
			if (item != old) {
				cell.removeAllViews();
				if (item.getParent() instanceof ViewGroup) {
					((ViewGroup) item.getParent()).removeView(item);
				}
				cell.addView(item, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			}
			final int position = i;
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mAdapter != null && position < mAdapter.getCount()) {
						performItemClick(item, position + 1, mAdapter.getItemId(position));
					}
				}
			});
		}
		mColumns.requestLayout();
	}

	// ---- pull to refresh ----

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = mDownY = ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// At the top a downward drag is taken from the items for the header, also when the items
		// are too few to scroll.
		if (mEnablePullRefresh && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& getScrollY() == 0 && ev.getRawY() - mDownY > mTouchSlop) {
			mLastY = ev.getRawY();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, pulling down (or pushing a pulled header back) moves the header.
			if (mEnablePullRefresh && getScrollY() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					mHeaderHint.setText(getHeaderHeight() > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderHeight() > mHeaderContentHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Reaching the bottom while scrolling down asks for more.
		if (t > oldt && t + getHeight() >= mContent.getHeight()) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	/** Slides the header to its full height while refreshing, else out of sight. */
	private void resetHeaderHeight() {
		int target = mPullRefreshing ? mHeaderContentHeight : 0;
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
		}
		mHeaderAnimator = ValueAnimator.ofInt(getHeaderHeight(), target);
		mHeaderAnimator.setDuration(SCROLL_DURATION);
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		mHeaderAnimator.start();
	}

	/**
	 * Two columns of equal width; each child goes under the column that is shorter so far.
	 */
	private static class Columns extends ViewGroup {
		private int gap;
		private int[] lefts = new int[0];
		private int[] tops = new int[0];

		Columns(Context context) {
			super(context);
			gap = VUtils.dp2px(context, 5);
			setPadding(gap, gap, gap, 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int columnWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap) / 2);
			int count = getChildCount();
			lefts = new int[count];
			tops = new int[count];
			int[] heights = new int[] { getPaddingTop(), getPaddingTop() };
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int column = heights[0] <= heights[1] ? 0 : 1;
				lefts[i] = getPaddingLeft() + column * (columnWidth + gap);
				tops[i] = heights[column];
				heights[column] += child.getMeasuredHeight() + gap;
			}
			int height = Math.max(heights[0], heights[1]) + getPaddingBottom();
			setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			for (int i = 0; i < getChildCount() && i < lefts.length; i++) {
				View child = getChildAt(i);
				child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(),
						tops[i] + child.getMeasuredHeight());
			}
		}
	}
}
