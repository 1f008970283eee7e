/*
 * ScrollView that reports its vertical offset to an OnStickScrollListener on every touch event
 * and, after the finger lifts, keeps reporting by polling through a Handler until the offset stops
 * changing, so fling movement is seen too. The touch path and the polling loop share lastScrollY.
 */
package com.ixtador.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.ixtador.base.OnStickScrollListener;

/**
 * 可监听ScrollView滚动高度与状态的ScrollView
 */
public class StickScrollView extends ScrollView {
	
	private int lastScrollY;
	private OnStickScrollListener onScrollListener;
	/**
	 * Each poll compares the current offset with lastScrollY and queues another poll 5 ms later
	 * while they differ; the listener is called on every poll, including the final one once
	 * scrolling has stopped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();
			if(lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if(onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}
		}
	};
	
	
	public StickScrollView(Context context) {
		super(context, null);
	}

	public StickScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	
	public StickScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**注册监听器**/
	public void setOnScrollListener(OnStickScrollListener onScrollListener){
		this.onScrollListener = onScrollListener;
	}
	
	/**自定义接口回调**/
	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(onScrollListener != null) {
			lastScrollY = getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		switch(ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// The first poll runs 20 ms after lift and compares against the offset stored at
				// the top of this same call.
				handler.sendMessageDelayed(handler.obtainMessage(), 20);
				break;
		}
		return super.onTouchEvent(ev);
	}
}
