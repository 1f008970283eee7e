package com.ixtador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The hot keyword cloud: one chip per keyword, wrapping like FilterView. Child i is the
 * TextView of keyword i, and a tap reports i to the OnTagClickListener.
 */
public class TagCloudView extends FilterView {
	private OnTagClickListener onTagClickListener;

	public interface OnTagClickListener {
		void onTagClick(int position);
	}

	public TagCloudView(Context context) {
		super(context);
	}

	public TagCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.onTagClickListener = onTagClickListener;
	}

	/**
	 * Replaces the shown keywords.
	 */
	public void setTags(List<String> tags) {
		removeAllViews();
		if (tags == null) {
			return;
		}
		for (int i = 0; i < tags.size(); i++) {
			TextView tv = addChip(tags.get(i));
			final int position = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(position);
					}
				}
			});
		}
	}
}
