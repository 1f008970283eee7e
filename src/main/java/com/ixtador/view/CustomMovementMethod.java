/*
 * Handles taps on a TextView's ClickableSpans through one shared instance from getInstance().
 * onTouchEvent turns the touch point into a text offset through the layout. On ACTION_DOWN it
 * selects the span, and on ACTION_UP it calls the span's onClick. Returning false in every other
 * case leaves the event unconsumed.
 */
package com.ixtador.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets clickable spans in a message take their taps. A touch that lands on no span is left
 * unhandled, so the row under the text still gets its own click.
 */
public class CustomMovementMethod extends LinkMovementMethod {
	/**
	 * One instance serves every TextView, since the class keeps no per-view state.
	 */
	private static CustomMovementMethod sInstance;

	public static CustomMovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new CustomMovementMethod();
		}
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		// Other actions, such as MOVE, are not consumed.
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
			return false;
		}
		// Converts view coordinates to layout coordinates by removing the padding and adding the
		// scroll offset.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		Layout layout = widget.getLayout();
		if (layout == null) {
			return false;
		}
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
		// A touch right of the line's end is not on the last character's span.
		if (links.length == 0 || x > layout.getLineRight(line)) {
			Selection.removeSelection(buffer);
			return false;
		}
		// DOWN only highlights the span; the click fires on UP, and only if the UP also lands on a
		// span.
		if (action == MotionEvent.ACTION_UP) {
			links[0].onClick(widget);
		} else {
			Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
		}
		return true;
	}
}
