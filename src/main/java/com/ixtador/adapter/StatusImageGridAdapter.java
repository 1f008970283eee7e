/*
 * Fills a grid with one square ImageView per URL, sizing each cell from the screen width so that
 * three fit across, and loads each picture through the application image loader. The view found in
 * a new cell is kept as the cell's tag, so reused cells skip the lookup. The list is given at
 * construction or later through setImageList, and LifewayStatusImageGridAdapter inherits all of
 * this.
 */
package com.ixtador.adapter;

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
 * The picture grid of a status: one square thumbnail per image URL. A null list shows nothing.
 */
public class StatusImageGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> imageList;

	/**
	 * Starts with no list, so the grid is empty until setImageList is called.
	 */
	public StatusImageGridAdapter(Context context) {
		this.context = context;
	}

	public StatusImageGridAdapter(Context context, ArrayList<String> data) {
		this.context = context;
		this.imageList = data;
	}

	/**
	 * Replaces the list reference only; the caller calls notifyDataSetChanged().
	 */
	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList == null ? null : imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView item_status_grid_img;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_status_image_grid, null);
			item_status_grid_img = (ImageView) convertView.findViewById(R.id.item_status_grid_img);
			convertView.setTag(item_status_grid_img);
		} else {
			item_status_grid_img = (ImageView) convertView.getTag();
		}
		// Three thumbnails fill a row: the screen width less 50dp of margins and gaps, over three.
		// On a 1080 px screen at 3x that is (1080 - 150) / 3 = 310 px.
		int size = (VUtils.getScreenWidth(context) - VUtils.dp2px(context, 50)) / 3;
		// AbsListView params are the kind a grid uses for its children. This fixed square replaces
		// whatever size the inflated root had.
		convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		// The image is loaded on every bind so that a recycled cell switches to its new URL.
		MyApplication.getImageLoader(context).displayImage(imageList.get(position),
				item_status_grid_img, MyApplication.getOption4BigList());
		return convertView;
	}
}
