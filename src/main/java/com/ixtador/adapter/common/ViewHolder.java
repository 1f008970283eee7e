/*
 * Pairs a row view with a cache of its child views. get either reuses the holder stored in a
 * recycled row's tag or inflates a new row whose tag is the new holder. getView(id) finds a child
 * once and afterwards serves it from the SparseArray. getConvertView returns the row that the
 * adapter hands back.
 */
package com.ixtador.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for CommonAdapter: get() inflates the row once and keeps itself in the row's tag;
 * getView(id) finds a child once and caches it.
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// Inflates against the parent without attaching, so the layout's own params apply while
		// the list still adds the row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * The holder of convertView, or a new row of layoutId when there is none to reuse.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		// A row whose tag is not a ViewHolder, for example one tagged by another adapter, gets a
		// new row instead of a failed cast.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// An id that is not found caches null, so the lookup runs again on the next call.
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
