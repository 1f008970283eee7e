package com.ixtador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtador.utils.VUtils;

/**
 * An ImageView whose picture is drawn with rounded corners. The radius is 10dp, or half the
 * shorter side when the view is smaller than that.
 */
public class RoundImageView extends ImageView {
	private Path path = new Path();
	private RectF rect = new RectF();
	private int radius;

	public RoundImageView(Context context) {
		super(context);
		radius = VUtils.dp2px(context, 10);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = VUtils.dp2px(context, 10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		float r = Math.min(radius, Math.min(rect.width(), rect.height()) / 2);
		path.reset();
		path.addRoundRect(rect, r, r, Path.Direction.CW);
		// Everything the ImageView draws is clipped to the rounded rectangle.
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
