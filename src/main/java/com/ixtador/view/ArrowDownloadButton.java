/*
 * Draws a round button whose picture depends on one state field: idle shows a down arrow, loading
 * shows a ring arc with a percentage, and done shows a full ring with a tick. startAnimating() and
 * setProgress() are the only methods that change state, progress and startTime, and both call
 * invalidate(). onDraw reads those fields to choose what to paint. The paints, the oval and the
 * path are built once and reused on every frame.
 */
package com.ixtador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ixtador.R;
import com.ixtador.utils.VUtils;

/**
 * The round download button of the update dialog. It shows an arrow until startAnimating(), then
 * a ring that fills with setProgress(0..100) and the percentage, and a tick at 100. Before the
 * first progress arrives a short arc spins round the ring.
 */
public class ArrowDownloadButton extends View {
	/**
	 * setProgress never returns to STATE_IDLE, and only startAnimating() leaves STATE_DONE.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_DONE = 2;

	private int state = STATE_IDLE;
	private int progress = 0;
	/**
	 * Uptime taken when startAnimating() runs; the spinner's angle is measured from it.
	 */
	private long startTime;

	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private Path path = new Path();

	public ArrowDownloadButton(Context context) {
		super(context);
		init(context);
	}

	public ArrowDownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// One stroke width is shared by the ring and by the arrow and tick lines. onDraw also
		// subtracts it from the radius so the ring's stroke stays inside the view.
		int stroke = VUtils.dp2px(context, 3);
		fillPaint.setColor(context.getResources().getColor(R.color.yellow_ixtador));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(context.getResources().getColor(R.color.white));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(stroke);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setColor(context.getResources().getColor(R.color.white));
		textPaint.setColor(context.getResources().getColor(R.color.white));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(VUtils.dp2px(context, 14));
	}

	public void startAnimating() {
		state = STATE_LOADING;
		progress = 0;
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	/**
	 * Progress in percent; 100 or more shows the tick.
	 */
	public void setProgress(int progress) {
		// Clamps the value, so 130 becomes 100 and -5 becomes 0, and the arc never sweeps more
		// than a full turn.
		this.progress = Math.max(0, Math.min(100, progress));
		// A value below 100 after the tick has shown leaves state at STATE_DONE; only
		// startAnimating() goes back to loading.
		if (this.progress >= 100) {
			state = STATE_DONE;
		} else if (state == STATE_IDLE) {
			state = STATE_LOADING;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without exact sizes the button is a 64dp square.
		int size = VUtils.dp2px(getContext(), 64);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Example: a 64dp square with a 3dp stroke gives a radius of 29dp.
		float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(cx, cy, radius, fillPaint);
		// Sets the size of the arrow and the tick relative to the circle; at a radius of 29dp it
		// is about 11.6dp.
		float a = radius / 2.5f;
		switch (state) {
		case STATE_IDLE:
			// Arrow pointing down.
			path.reset();
			path.moveTo(cx, cy - a);
			path.lineTo(cx, cy + a);
			path.moveTo(cx - a * 0.7f, cy + a * 0.3f);
			path.lineTo(cx, cy + a);
			path.lineTo(cx + a * 0.7f, cy + a * 0.3f);
			canvas.drawPath(path, linePaint);
			break;
		case STATE_LOADING:
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			if (progress == 0) {
				// Spins once a second until the first progress arrives.
				long t = SystemClock.uptimeMillis() - startTime;
				// t % 1000 turns each second into one full turn, and -90 starts the turn at the
				// top. At t = 250 the 45° arc starts at 0°, which points right.
				canvas.drawArc(oval, (t % 1000) * 360f / 1000f - 90, 45, false, ringPaint);
				// Asks for the next frame so the spinner keeps turning; once progress is above 0
				// this branch no longer runs and the frames stop.
				postInvalidateOnAnimation();
			} else {
				// Example: progress 25 sweeps 90° clockwise from the top.
				canvas.drawArc(oval, -90, progress * 360f / 100f, false, ringPaint);
			}
			// Shifts the baseline by half of ascent plus descent so the text is centred vertically
			// on cy.
			float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
			canvas.drawText(progress + "%", cx, textY, textPaint);
			break;
		case STATE_DONE:
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			canvas.drawArc(oval, 0, 360, false, ringPaint);
			path.reset();
			path.moveTo(cx - a, cy);
			path.lineTo(cx - a * 0.2f, cy + a * 0.7f);
			path.lineTo(cx + a, cy - a * 0.6f);
			canvas.drawPath(path, linePaint);
			break;
		}
	}
}
