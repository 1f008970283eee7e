/*
 * Supplies WheelView with one TextView per string, and with blank ones for the positions past
 * either end. A view handed back for reuse keeps its styling, so only new TextViews are set up.
 * Observers the wheel registers are held in a DataSetObservable.
 */
package com.ixtador.view.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Wheel adapter for a list of strings: each item is one centred line of text.
 */
public class ArrayWheelAdapter implements WheelViewAdapter {
	private Context context;
	private List<String> items;
	private DataSetObservable observable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		// A null list counts as empty, so WheelView draws only empty items and, checking its
		// indexes against this count, never asks getItem for one.
		return items == null ? 0 : items.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView tv = getTextView(convertView);
		tv.setText(items.get(index));
		return tv;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView tv = getTextView(convertView);
		tv.setText("");
		return tv;
	}

	private TextView getTextView(View convertView) {
		// A recycled TextView is reused as it is, keeping the style set when it was created; any
		// other view is replaced.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// One line without horizontal scrolling: the wheel draws its items off the window, where
		// a single-line TextView would never scroll its centred text into view.
		tv.setMaxLines(1);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// 10dp in pixels, e.g. 30 at density 3; this padding and the text size set the item height
		// the wheel measures.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		return tv;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
