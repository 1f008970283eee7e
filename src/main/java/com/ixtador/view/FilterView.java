package com.ixtador.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.utils.VUtils;

import java.util.List;

/**
 * A row of tag chips that wraps onto new lines when the width is used up. Callers clear it with
 * removeAllViews() before setData().
 */
public class FilterView extends ViewGroup {
	private int hSpace;
	private int vSpace;

	public FilterView(Context context) {
		super(context);
		init(context);
	}

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		hSpace = VUtils.dp2px(context, 8);
		vSpace = VUtils.dp2px(context, 8);
	}

	/**
	 * Adds one chip per tag, in order.
	 */
	public void setData(List<String> tags) {
		if (tags == null) {
			return;
		}
		for (String tag : tags) {
			addChip(tag);
		}
	}

	protected TextView addChip(String text) {
		Context context = getContext();
		TextView chip = new TextView(context);
		chip.setText(text);
		chip.setSingleLine(true);
		chip.setGravity(Gravity.CENTER);
		chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		chip.setTextColor(context.getResources().getColor(R.color.gray_text));
		int padH = VUtils.dp2px(context, 10);
		int padV = VUtils.dp2px(context, 4);
		chip.setPadding(padH, padV, padH, padV);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(context.getResources().getColor(R.color.white));
		bg.setStroke(VUtils.dp2px(context, 1), context.getResources().getColor(R.color.divider_color));
		bg.setCornerRadius(VUtils.dp2px(context, 12));
		chip.setBackgroundDrawable(bg);
		addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return chip;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// A chip that does not fit starts a new line (unless the line is empty).
			if (lineWidth > 0 && lineWidth + hSpace + cw > maxWidth) {
				usedWidth = Math.max(usedWidth, lineWidth);
				height += lineHeight + vSpace;
				lineWidth = cw;
				lineHeight = ch;
			} else {
				lineWidth += (lineWidth > 0 ? hSpace : 0) + cw;
				lineHeight = Math.max(lineHeight, ch);
			}
		}
		usedWidth = Math.max(usedWidth, lineWidth);
		height += lineHeight;
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: usedWidth + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
		}
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + vSpace;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + hSpace;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
