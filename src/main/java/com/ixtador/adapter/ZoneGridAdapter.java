/*
 * Binds zone beans to a grid of text cells and highlights the selected zone. The cell count comes
 * from setCount, not from the list. Callers must therefore set both the list and a count no larger
 * than its size before the grid draws. setInitLoad switches between two highlight modes: in one
 * the first cell is highlighted, in the other each bean's own temporary selection flag decides.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.bean.TouxianZoneBean;

import java.util.List;

public class ZoneGridAdapter extends BaseAdapter {
	private Context context;
	private List<TouxianZoneBean> zoneList;
	private boolean isInitLoad;
	/**
	 * Defaults to zero, so the grid shows nothing until setCount is called.
	 */
	private int count = 0;

	public ZoneGridAdapter(Context context) {
		super();
		this.context = context;
	}

	public ZoneGridAdapter(Context context, List<TouxianZoneBean> zoneList) {
		super();
		this.context = context;
		this.zoneList = zoneList;
	}

	public boolean isInitLoad() {
		return isInitLoad;
	}

	public void setInitLoad(boolean isInitLoad) {
		this.isInitLoad = isInitLoad;
	}

	public List<TouxianZoneBean> getZoneList() {
		return zoneList;
	}

	public void setZoneList(List<TouxianZoneBean> zoneList) {
		this.zoneList = zoneList;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		// Independent of zoneList; a count above the list size makes getView fail on the missing
		// index.
		return count;
	}

	@Override
	public Object getItem(int position) {
		return zoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_select_place, null);
			holder = new ViewHolder();
			holder.item_place_tv = (TextView) convertView.findViewById(R.id.item_place_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Indexes zoneList directly, so the list must be set whenever count is above zero.
		TouxianZoneBean bean = zoneList.get(position);
		String zone_name = bean.getZone_name();
		holder.item_place_tv.setText(zone_name);
		// Every branch sets a background for both outcomes, so a recycled cell never keeps the
		// highlight of the zone it showed before.
		if (isInitLoad) {//初始化加载商圈列表，默认选择全部，区域->全部=0
			if (position == 0) {
				holder.item_place_tv.setBackgroundResource(R.color.ixtador_bg);
			} else {
				holder.item_place_tv.setBackgroundResource(R.drawable.bg_white_solid_no_corner);
			}
		} else {
			// Outside the initial load, the highlight follows each bean's temporary selection
			// flag, so several cells can be highlighted at once if several beans carry it.
			if (bean.getSelected_temp()) {
				holder.item_place_tv.setBackgroundResource(R.color.ixtador_bg);
			} else {
				holder.item_place_tv.setBackgroundResource(R.drawable.bg_white_solid_no_corner);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView item_place_tv;
	}
}
