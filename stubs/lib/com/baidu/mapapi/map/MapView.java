/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map): a plain View, inflatable from
 * XML, that shows a grey placeholder with the number of markers and keeps everything in its
 * BaiduMap. No tiles are loaded.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls do nothing here, while the real MapView pauses, resumes and frees its
	 * map rendering with them.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText("map (" + map.getOverlays().size() + " marker)", getWidth() / 2f, getHeight() / 2f, paint);
	}
}
