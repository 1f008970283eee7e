/*
 * Plugs into Universal Image Loader: when a bitmap has loaded, display() wraps it in a
 * CircleDrawable and hands that to the target. The drawable paints with a BitmapShader whose
 * matrix is rebuilt in onBoundsChange. draw() then only fills a circle using the centre and radius
 * computed there. Until bounds are set, cx, cy and radius are 0 and nothing is visible.
 */
package com.ixtador.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Universal Image Loader displayer that shows the loaded bitmap as a circle (used for avatars).
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageDrawable(new CircleDrawable(bitmap));
	}

	/**
	 * Draws the bitmap centre-cropped into the largest circle that fits the bounds.
	 */
	static class CircleDrawable extends Drawable {
		private final Bitmap bitmap;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * CLAMP stretches the edge pixels. After the centre-crop scaling the circle lies inside
		 * the scaled bitmap, so the clamped area never shows.
		 */
		private final BitmapShader shader;
		private final Matrix matrix = new Matrix();
		private float cx, cy, radius;

		CircleDrawable(Bitmap bitmap) {
			this.bitmap = bitmap;
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			paint.setShader(shader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			float diameter = Math.min(bounds.width(), bounds.height());
			radius = diameter / 2f;
			cx = bounds.exactCenterX();
			cy = bounds.exactCenterY();
			// Example: a 100x200 bitmap in 50x80 bounds gives a diameter of 50 and a scale of 0.5.
			// The result is a 50x100 image whose middle 50x50 square fills the circle.
			float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
			matrix.setScale(scale, scale);
			// The translation is applied after scaling, in bounds units, so the scaled bitmap's
			// centre lands on the centre of the bounds.
			matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f,
					cy - bitmap.getHeight() * scale / 2f);
			shader.setLocalMatrix(matrix);
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawCircle(cx, cy, radius, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return bitmap.getWidth();
		}

		@Override
		public int getIntrinsicHeight() {
			return bitmap.getHeight();
		}

		@Override
		public int getOpacity() {
			// Reported as translucent because the corners outside the circle are left undrawn.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
}
