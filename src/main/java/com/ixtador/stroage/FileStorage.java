/*
 * An instance wrapper over SpUtil's boolean calls. Every call passes the stored context on, so
 * that Context must stay valid for as long as the object is used.
 */
package com.ixtador.stroage;

import android.content.Context;

import com.ixtador.utils.SpUtil;

/**
 * Flags kept in the same SharedPreferences file as SpUtil, so a key such as is_guide_show has one
 * value whichever of the two reads it.
 */
public class FileStorage {
	private Context context;

	public FileStorage(Context context) {
		this.context = context;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return SpUtil.getBoolean(context, key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		SpUtil.putBoolean(context, key, value);
	}
}
