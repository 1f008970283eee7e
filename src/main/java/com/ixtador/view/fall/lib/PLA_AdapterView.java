package com.ixtador.view.fall.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

/**
 * Base of the waterfall list: a vertically scrolling view whose items come from an adapter and
 * whose item taps go to a PLA_AdapterView.OnItemClickListener.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		/**
		 * position counts the list's own header rows as well, so it can differ from the adapter
		 * position.
		 */
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Reports a tap on an item to the listener; false when there is none.
	 */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return false;
	}
}
