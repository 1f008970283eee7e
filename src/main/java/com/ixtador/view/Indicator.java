package com.ixtador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ixtador.R;
import com.ixtador.utils.VUtils;

/**
 * The underline under a row of equal tabs. The screen calls scroll() from its ViewPager's
 * onPageScrolled, and the line moves to (position + offset) tab widths. The tab count is the
 * page count of the nearest ViewPager on the screen.
 */
public class Indicator extends View {
	private Paint paint = new Paint();
	private int position = 0;
	private float offset = 0;

	public Indicator(Context context) {
		super(context);
		paint.setColor(context.getResources().getColor(R.color.yellow_ixtador));
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.yellow_ixtador));
	}

	public void scroll(int position, float positionOffset) {
		this.position = position;
		this.offset = positionOffset;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an exact height the line is 2dp high.
		int height = VUtils.dp2px(getContext(), 2);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getTabCount();
		float tabWidth = (float) getWidth() / count;
		float left = (position + offset) * tabWidth;
		canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
	}

	/**
	 * Looks through ever larger ancestors for a ViewPager with an adapter; 1 when there is none.
	 */
	private int getTabCount() {
		ViewParent parent = getParent();
		while (parent instanceof ViewGroup) {
			ViewPager pager = findPager((ViewGroup) parent);
			if (pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
				return pager.getAdapter().getCount();
			}
			parent = parent.getParent();
		}
		return 1;
	}

	private static ViewPager findPager(ViewGroup group) {
		if (group instanceof ViewPager) {
			return (ViewPager) group;
		}
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				ViewPager pager = findPager((ViewGroup) child);
				if (pager != null) {
					return pager;
				}
			}
		}
		return null;
	}
}
