/*
 * A span that forwards taps to a View.OnClickListener. The TextView needs a LinkMovementMethod for
 * taps on spans to reach onClick.
 */
package com.ixtador.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link span that hands the click to a listener; link colour, no underline.
 */
public class Clickable extends ClickableSpan {
	private final View.OnClickListener listener;

	public Clickable(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// linkColor is the TextView's link colour. Because super is not called, the default
		// underline is never applied.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}
}
