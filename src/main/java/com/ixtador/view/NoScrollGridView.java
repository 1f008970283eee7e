/*
 * Grid view that grows to the full height of its content instead of scrolling, and can hand
 * touches that land outside any item to a listener that decides whether they are consumed.
 */
package com.ixtador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size it
		// can carry; AT_MOST with it lets the grid measure every row.
		int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
		MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, mExpandSpec);
	}

	public interface OnTouchInvalidPositionListener {
		boolean onTouchInvalidPosition(int motionEvent);
	}

	public void setOnTouchInvalidPositionListener(
	OnTouchInvalidPositionListener listener) {
	this.mTouchInvalidPosListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
	boolean retVal;
	if (mTouchInvalidPosListener == null) {
	retVal = super.onTouchEvent(event);
	} else {
	if (!isEnabled()) {
	retVal = isClickable() || isLongClickable();
	} else {
	int motionPosition = pointToPosition((int) event.getX(),
	(int) event.getY());
	// -1 means no item lies under the point; super still receives the event, but the listener's
	// answer for the masked action is what gets returned.
	if (motionPosition == -1) {
	super.onTouchEvent(event);
	retVal = mTouchInvalidPosListener.onTouchInvalidPosition(event
	.getActionMasked());
	} else {
	retVal = super.onTouchEvent(event);
	}
	}
	}
	return retVal;
	}
}
