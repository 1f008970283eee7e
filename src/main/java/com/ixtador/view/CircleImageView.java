/*
 * Replaces ImageView's drawing with a circle filled by a shader. onDraw gets a bitmap from
 * getBitmap(), scales it so its shorter side matches the content area's shorter side, and centres
 * it inside the padding. A BitmapDrawable's bitmap is used directly. Any other drawable is
 * rendered into a cached bitmap of the content size, which is reused while the drawable instance
 * and the size stay the same. With no drawable or an empty content area, the normal ImageView
 * drawing runs instead.
 */
package com.ixtador.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cropped to the largest centred circle, scaled to fill it
 * (centre crop).
 */
public class CircleImageView extends ImageView {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();
	/** Bitmap drawn from a drawable that is not a BitmapDrawable, kept until the drawable changes. */
	private Bitmap drawnBitmap;
	/**
	 * The drawable that drawnBitmap was rendered from; getBitmap compares it by identity to decide
	 * whether the cache is still valid.
	 */
	private Drawable drawnFrom;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap bmp = getBitmap(w, h);
		if (bmp == null || w <= 0 || h <= 0) {
			super.onDraw(canvas);
			return;
		}
		float diameter = Math.min(w, h);
		// Centre crop: the shorter side of the bitmap fills the circle.
		float scale = diameter / Math.min(bmp.getWidth(), bmp.getHeight());
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		matrix.setScale(scale, scale);
		// Example: a 100x100 content area and a 200x400 bitmap give a scale of 0.5. The image
		// becomes 100x200 and is shifted up by 50, so its middle fills the circle.
		matrix.postTranslate(cx - bmp.getWidth() * scale / 2f, cy - bmp.getHeight() * scale / 2f);
		// A new shader is built on every draw, so it always uses the bitmap getBitmap returned
		// this time.
		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, diameter / 2f, paint);
	}

	private Bitmap getBitmap(int w, int h) {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		// The size check comes after the BitmapDrawable case because only the cached path needs a
		// size to create a bitmap.
		if (w <= 0 || h <= 0) {
			return null;
		}
		// Colours and shapes are drawn once into a bitmap of the view's size.
		if (drawnFrom != d || drawnBitmap == null || drawnBitmap.getWidth() != w
				|| drawnBitmap.getHeight() != h) {
			drawnBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(drawnBitmap);
			// Sizes the drawable to fill the cache bitmap; this also changes the drawable's own
			// bounds.
			d.setBounds(0, 0, w, h);
			d.draw(c);
			drawnFrom = d;
		}
		return drawnBitmap;
	}
}
