/*
 * Holds the context and an optional data list for generic adapters, and answers count, item and id
 * from that list. A null list counts as empty, and subclasses supply getView.
 */
package com.ixtador.adapter.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of list adapters over a List<T>: counts and returns the items; the subclass binds the rows
 * in getView, usually through ViewHolder.get.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> mDatas;

	public CommonAdapter(Context context) {
		this.context = context;
	}

	public CommonAdapter(Context context, List<T> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * Typed as T, so subclasses get their items without a cast.
	 */
	@Override
	public T getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
