/*
 * Shows each picked file path as a square thumbnail, four across, loaded from disk through the
 * application image loader. The list starts null and is given or replaced with setArrayList. Rows
 * are recycled, with the ImageView kept in the tag.
 */
package com.ixtador.adapter.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.utils.VUtils;

import java.util.ArrayList;

/**
 * The photos picked for a new status or topic, by local file path. Position i is path i; a null
 * list shows nothing.
 */
public class PhotoGridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> pathList;

	public PhotoGridViewAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list reference only; the caller calls notifyDataSetChanged().
	 */
	public void setArrayList(ArrayList<String> pathList) {
		this.pathList = pathList;
	}

	@Override
	public int getCount() {
		return pathList == null ? 0 : pathList.size();
	}

	@Override
	public Object getItem(int position) {
		return pathList == null ? null : pathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView item_photo_grid_img;
		if (convertView == null) {
			// Inflated without a parent, then given fixed grid params below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, null);
			item_photo_grid_img = (ImageView) convertView.findViewById(R.id.item_photo_grid_img);
			convertView.setTag(item_photo_grid_img);
		} else {
			item_photo_grid_img = (ImageView) convertView.getTag();
		}
		// Four photos fill a row: the screen width less 50dp of margins and gaps, over four.
		int size = (VUtils.getScreenWidth(context) - VUtils.dp2px(context, 50)) / 4;
		convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		MyApplication.getImageLoader(context).displayImage("file://" + pathList.get(position),
				item_photo_grid_img, MyApplication.getOption4BigList());
		return convertView;
	}
}
