/*
 * Adds nothing to StatusImageGridAdapter and starts with no image list until setImageList is
 * called.
 */
package com.ixtador.adapter;

import android.content.Context;

/**
 * The picture grid of a lifeway officer's status; the same grid as StatusImageGridAdapter.
 */
public class LifewayStatusImageGridAdapter extends StatusImageGridAdapter {

	public LifewayStatusImageGridAdapter(Context context) {
		super(context);
	}
}
