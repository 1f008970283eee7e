/*
 * Draws a scrollable column of adapter items with the current item centred between two lines.
 * buildItems puts the item views into an unattached LinearLayout (itemsLayout), measures and lays
 * them out by hand, and onDraw draws them shifted by scrollingOffset. Touches go through a
 * GestureDetector: drags feed doScroll, and flings start a Scroller whose frames the animation
 * runnable feeds into doScroll. When the movement ends, justify scrolls to the nearest item.
 * doScroll changes currentItem through setCurrentItem whenever the offset passes a whole item, so
 * changed listeners fire during the motion, not only at its end.
 */
package com.ixtador.view.wheel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ixtador.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. The items come from a WheelViewAdapter; the item in the middle, between
 * the two lines, is the current one. Dragging and flinging scroll the wheel, which always comes to
 * rest on an item; tapping an item reports it to the clicked listeners.
 */
public class WheelView extends View {
	/** Items shown at once; the middle one is the current item. */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Milliseconds for the settling scroll that justify starts.
	 */
	private static final int JUSTIFY_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * 0 until getItemHeight measures an item; setViewAdapter resets it so the next adapter is
	 * measured afresh.
	 */
	private int itemHeight = 0;
	/** How far the items are drawn below their resting place, in pixels (-itemHeight..itemHeight). */
	private int scrollingOffset = 0;
	/**
	 * True from the first drag or fling until finishScrolling, so started and finished are each
	 * reported once per motion.
	 */
	private boolean isScrollingPerformed;

	/** The item views from firstItem on, laid out top to bottom; not attached to the window. */
	private LinearLayout itemsLayout;
	/**
	 * The adapter index of itemsLayout's first child; buildItems sets it, and onDraw uses it to
	 * put the current item on the middle row.
	 */
	private int firstItem;
	/**
	 * When true, the next onDraw rebuilds itemsLayout around the current item.
	 */
	private boolean layoutInvalid = true;
	/**
	 * Item views taken out of itemsLayout and handed back to the adapter as convertView, last in,
	 * first out.
	 */
	private List<View> recycled = new ArrayList<View>();

	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * The Scroller position already passed to doScroll; each frame scrolls by the difference.
	 */
	private int lastScrollY;

	private Paint linePaint = new Paint();
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	/**
	 * Clamps the current item to the new count and rebuilds the items on the next draw; e.g.
	 * current item 5 with 3 items becomes 2, and with no items it becomes 0.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
			invalidateWheel();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		linePaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		// A density-scaled line width of at least one pixel.
		linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
		int[] shadow = new int[] { 0xEEFFFFFF, 0x99FFFFFF, 0x00FFFFFF };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadow);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadow);
		setBackgroundColor(Color.WHITE);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The old adapter is unregistered first so it no longer reaches this wheel.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Views from the old adapter are dropped so none is passed to the new one as convertView.
		recycled.clear();
		itemsLayout.removeAllViews();
		itemHeight = 0;
		// The current item stays, unless the new items are fewer.
		scrollingOffset = 0;
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		// The size depends on the item height and width, so a new measure is requested.
		requestLayout();
		invalidateWheel();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to the item at once (clamped to the items there are) and tells the changed listeners
	 * when it differs from the current one.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no items nothing changes, not even the redraw.
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		// The offset is reset even when the item stays the same; doScroll saves it before calling
		// here.
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run synchronously after currentItem is updated, so getCurrentItem inside
			// them returns the new index.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidateWheel();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void invalidateWheel() {
		layoutInvalid = true;
		invalidate();
	}

	// ---- measuring ----

	private int getItemHeight() {
		if (itemHeight == 0 && viewAdapter != null) {
			// Measured from item 0, or from an empty item when there are none, with no size
			// limits.
			View probe = getItemView(getItemsCount() > 0 ? 0 : -1);
			probe.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = probe.getMeasuredHeight();
			// The probe goes into recycled so buildItems reuses it.
			recycled.add(probe);
		}
		// Never below 1, so doScroll and the tap handler never divide by zero.
		return itemHeight > 0 ? itemHeight : 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five item heights plus padding, e.g. 5 x 40 = 200 px; resolveSize lets the parent's spec
		// override this.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		int width = getSuggestedMinimumWidth();
		if (viewAdapter != null && getItemsCount() > 0) {
			// The items are built here to learn their natural width.
			buildItems();
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = Math.max(width, itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
		// The items were laid out with the width known before this measure, so the next draw
		// rebuilds them at the final width.
		layoutInvalid = true;
	}

	/**
	 * Fills itemsLayout with the views around the current item, enough to cover the wheel while
	 * it scrolls. Positions outside the items get the adapter's empty view.
	 */
	private void buildItems() {
		// Three items above and below the current one: two fill the visible rows, and the third
		// covers the row that slides in while scrollingOffset is up to one item.
		int half = VISIBLE_ITEMS / 2 + 1;
		int first = currentItem - half;
		int last = currentItem + half;
		// Old views are pushed back last child first, so getItemView pops the old first child for
		// the first new position.
		for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
			recycled.add(itemsLayout.getChildAt(i));
		}
		itemsLayout.removeAllViews();
		for (int i = first; i <= last; i++) {
			itemsLayout.addView(getItemView(i), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, getItemHeight()));
		}
		firstItem = first;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// itemsLayout is never attached, so it must be measured and laid out here before onDraw
		// can draw it; its width is the wheel's width less padding.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		layoutInvalid = false;
	}

	private View getItemView(int index) {
		// Reuses the most recently recycled view, if any; the adapter decides whether to use it.
		View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		if (index >= 0 && index < getItemsCount()) {
			return viewAdapter.getItem(index, convert, itemsLayout);
		}
		View empty = viewAdapter.getEmptyItem(convert, itemsLayout);
		if (empty == null) {
			// Used when the adapter gives no empty view: a blank view of one item height.
			empty = new View(getContext());
			empty.setMinimumHeight(itemHeight);
		}
		return empty;
	}

	// ---- drawing ----

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		if (viewAdapter != null && getItemsCount() > 0) {
			if (layoutInvalid) {
				buildItems();
			}
			// The top of the middle row; the shadows and lines below use the same value.
			int centerTop = (getHeight() - h) / 2;
			// Shifts itemsLayout up so the current item's view lands on the middle row; e.g.
			// height 200, h 40, current 10, first 7 gives top = 80 - 120 + offset = -40 + offset.
			int top = centerTop - (currentItem - firstItem) * h + scrollingOffset;
			canvas.save();
			// The seven items span more than the wheel, so drawing is clipped to the padded area.
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom());
			canvas.translate(getPaddingLeft(), top);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		// The fades at the top and bottom, and the two lines around the middle item.
		int shadowHeight = (getHeight() - h) / 2;
		topShadow.setBounds(0, 0, getWidth(), shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);
		float lineTop = (getHeight() - h) / 2f;
		canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
		canvas.drawLine(0, lineTop + h, getWidth(), lineTop + h, linePaint);
	}

	// ---- scrolling ----

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without an adapter, or while disabled, touches are still consumed but do nothing.
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops a parent such as a ScrollView from taking over vertical drags for the rest of
			// this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A release that was neither a fling nor a tap is settled here; fling and tap settle on
		// their own.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a running fling or settling where it is.
			scroller.forceFinished(true);
			// Pending frames of the animation runnable are dropped, and justifying is cleared so
			// the next movement settles again.
			removeCallbacks(animation);
			justifying = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the last position minus the new one, so it is negated to make a
			// downward drag positive.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			// The fling starts at 0, so each frame's delta is measured from where the fling began.
			lastScrollY = 0;
			// The vertical bounds leave the fling unlimited; the animation runnable stops it at
			// the first or last item.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			postOnAnimation(animation);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (!isScrollingPerformed) {
				// Which item lies under the finger, counted from the middle one.
				int h = getItemHeight();
				// Pixels below the top of the middle row; e.g. height 200, h 40 and a tap at y 150
				// with offset 0 gives 150 - 80 = 70.
				int distance = (int) e.getY() - (getHeight() - h) / 2 - scrollingOffset;
				// floor rather than truncation, so taps above the middle give negative rows: 70 /
				// 40 gives 1, and -20 / 40 gives -1.
				int items = (int) Math.floor((float) distance / h);
				int index = currentItem + items;
				if (index >= 0 && index < getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(WheelView.this, index);
					}
				}
			}
			// A tap never changes the current item; justify only settles a wheel left between
			// items.
			justify();
			return true;
		}
	};

	/** Runs the fling, then the settling on the nearest item. */
	private Runnable animation = new Runnable() {
		@Override
		public void run() {
			// The Scroller drives both the fling and the settling; this reads its position for the
			// current frame.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A fling past the first or last item stops there.
			boolean atEdge = (delta > 0 && currentItem == 0 && scrollingOffset > 0)
					|| (delta < 0 && currentItem == getItemsCount() - 1 && scrollingOffset < 0);
			// Posts itself again each frame until the scroll ends or reaches an edge.
			if (more && !atEdge && !scroller.isFinished()) {
				postOnAnimation(this);
				return;
			}
			scroller.forceFinished(true);
			// The end of a settle ends the motion; the end of a fling still needs a settle onto an
			// item.
			if (justifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};
	/**
	 * True while justify's settling scroll runs, so the runnable knows which phase it just ended.
	 */
	private boolean justifying;

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Moves the items by delta pixels (down is positive), changing the current item as they pass. */
	private void doScroll(int delta) {
		int h = getItemHeight();
		scrollingOffset += delta;
		// Whole items passed, truncated toward zero: with h 40, an offset of 50 gives 1 (the
		// previous item) and -50 gives -1 (the next item).
		int count = scrollingOffset / h;
		int pos = currentItem - count;
		int itemsCount = getItemsCount();
		if (pos < 0) {
			// E.g. current item 1, h 40, offset 100: a count of 2 would pass the start, so it
			// becomes 1 and item 0 is chosen; the remaining 60 is then cut to 40 below.
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		// setCurrentItem resets scrollingOffset, so the offset is saved here and the passed items
		// are taken off afterwards; e.g. 50 becomes 10 with h 40.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - count * h;
		// At either end the items may not be pulled further than one item.
		if (pos == 0 && scrollingOffset > h) {
			scrollingOffset = h;
		} else if (pos == itemsCount - 1 && scrollingOffset < -h) {
			scrollingOffset = -h;
		}
	}

	/** Scrolls the rest of the way to the nearest item. */
	private void justify() {
		int h = getItemHeight();
		int distance;
		// With more than half an item out and a neighbour there, the scroll goes on to that
		// neighbour; e.g. h 40 and offset 25 go 15 further, and doScroll then selects the previous
		// item. Otherwise, as at the first or last item, it springs back to 0.
		if (scrollingOffset > h / 2 && currentItem > 0) {
			distance = h - scrollingOffset;
		} else if (scrollingOffset < -h / 2 && currentItem < getItemsCount() - 1) {
			distance = -h - scrollingOffset;
		} else {
			distance = -scrollingOffset;
		}
		// Already on an item: there is no animation, so the motion ends now.
		if (distance == 0) {
			finishScrolling();
			return;
		}
		// Marks the coming animation as the settle, so the runnable calls finishScrolling when it
		// ends.
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
		postOnAnimation(animation);
	}

	/**
	 * Reports the end only when a start was reported, so a plain tap with no drag reports neither.
	 */
	private void finishScrolling() {
		justifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}
}
