/*
 * Shows each photo map as a square thumbnail loaded from its local "path", with a tick overlay
 * when its "check" value is "true". The maps are read again on every bind, so changing an entry's
 * "check" in the shared list and notifying the adapter updates its tick. A null list counts as
 * empty.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.utils.VUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The phone's photos for choosing. Each entry holds "id", "path" and "check" ("true" when
 * chosen); a chosen photo shows a tick.
 */
public class PhotoChoiceAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> photoList;

	public PhotoChoiceAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		this.context = context;
		this.photoList = data;
	}

	@Override
	public int getCount() {
		return photoList == null ? 0 : photoList.size();
	}

	@Override
	public Object getItem(int position) {
		return photoList == null ? null : photoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_choice, null);
			holder = new ViewHolder();
			holder.item_photo_choice_img = (ImageView) convertView.findViewById(R.id.item_photo_choice_img);
			holder.item_photo_choice_check = (ImageView) convertView.findViewById(R.id.item_photo_choice_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Three photos to a row, with 2dp between them.
		int size = (VUtils.getScreenWidth(context) - VUtils.dp2px(context, 4)) / 3;
		// On a 1080 px screen at 3x density, this is (1080 - 12) / 3 = 356 px per side, and
		// integer division drops the remainder.
		holder.item_photo_choice_img.setLayoutParams(new RelativeLayout.LayoutParams(size, size));

		// The map is looked up by position on every bind, so the row always shows the current
		// state of that entry.
		HashMap<String, String> photo = photoList.get(position);
		MyApplication.getImageLoader(context).displayImage("file://" + photo.get("path"),
				holder.item_photo_choice_img, MyApplication.getOption4BigList());
		// Set in both branches because rows are recycled.
		if ("true".equals(photo.get("check"))) {
			// Because the test is "true".equals, a missing "check" key, which gives null, counts
			// as not chosen.
			holder.item_photo_choice_check.setVisibility(View.VISIBLE);
		} else {
			holder.item_photo_choice_check.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView item_photo_choice_img;
		ImageView item_photo_choice_check;
	}
}
