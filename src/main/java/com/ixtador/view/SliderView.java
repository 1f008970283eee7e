package com.ixtador.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.utils.VUtils;

/**
 * A list row that slides left to show a delete area (id R.id.holder) behind its right edge. The
 * row layout goes in with setContentView(); SilderListView drives the sliding, and shrink()
 * closes the row at once.
 */
public class SliderView extends ViewGroup {
	private static final int DURATION = 200;

	/** The delete area. It is the first child, so findViewById(R.id.holder) finds it. */
	private LinearLayout holder;
	private View content;
	private int holderWidth;
	private Scroller scroller;

	public SliderView(Context context) {
		super(context);
		scroller = new Scroller(context);
		holderWidth = VUtils.dp2px(context, 80);

		holder = new LinearLayout(context);
		holder.setId(R.id.holder);
		holder.setGravity(Gravity.CENTER);
		holder.setBackgroundColor(Color.rgb(0xE7, 0x4C, 0x3C));
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		holder.addView(delete, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(holder);
	}

	public void setContentView(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	/**
	 * Closes the delete area without animation.
	 */
	public void shrink() {
		scroller.forceFinished(true);
		removeCallbacks(scrolling);
		scrollTo(0, 0);
	}

	/** Follows a finger that moved dx pixels (left is negative), within 0..holder width. */
	void dragBy(int dx) {
		int x = Math.max(0, Math.min(holderWidth, getScrollX() - dx));
		scrollTo(x, 0);
	}

	/** After a drag: opens when more than half of the delete area shows, else closes. */
	void settle() {
		smoothScrollTo(getScrollX() > holderWidth / 2 ? holderWidth : 0);
	}

	void close() {
		smoothScrollTo(0);
	}

	boolean isOpen() {
		return getScrollX() > 0 || (!scroller.isFinished() && scroller.getFinalX() > 0);
	}

	private void smoothScrollTo(int x) {
		scroller.forceFinished(true);
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
		removeCallbacks(scrolling);
		postOnAnimation(scrolling);
	}

	/** Moves the row one animation frame along the scroller. */
	private Runnable scrolling = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (content != null) {
			LayoutParams lp = content.getLayoutParams();
			int contentWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
					? getChildMeasureSpec(widthMeasureSpec, 0, lp.width)
					: MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			content.measure(contentWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
			width = Math.max(width, content.getMeasuredWidth());
			height = content.getMeasuredHeight();
		}
		holder.measure(MeasureSpec.makeMeasureSpec(holderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		if (content != null) {
			content.layout(0, 0, w, h);
		}
		// Right of the visible area; scrolling the row left brings it in.
		holder.layout(w, 0, w + holderWidth, h);
	}
}
