/*
 * Fills a list of zone names from TouxianZoneBean items and marks the chosen one. The zone string
 * given at construction is compared with each item's zone ids, so that row's text is green and
 * every other row's is black. Rows are recycled through a ViewHolder held in the view tag.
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

import java.io.Serializable;
import java.util.List;

public class ZoneListAdapter extends BaseAdapter{
	private List<TouxianZoneBean> zoneList;
	private Context context;
	/**
	 * Must be non-null, because getView calls equals on it for every row.
	 */
	private String zone;//标示点击的哪个选择
	
	public List<TouxianZoneBean> getZoneList() {
		return zoneList;
	}

	public void setZoneList(List<TouxianZoneBean> zoneList) {
		this.zoneList = zoneList;
	}

	public ZoneListAdapter(Context context,List<TouxianZoneBean> data,String zone){
		this.context = context;
		this.zoneList = data;
		this.zone=zone;
	}
	
	@Override
	public int getCount() {
		// A null list is reported as zero rows.
		return zoneList == null ? 0 : zoneList.size();
	}

	@Override
	public Object getItem(int position) {
		return zoneList == null ? 0 : (Serializable)zoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so layout attributes on the row's root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zone, null);
			holder = new ViewHolder();
			holder.item_zone_name = (TextView) convertView.findViewById(R.id.item_zone_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_zone_name.setText(zoneList.get(position).getZone_name());
		// Both colors are set explicitly so a recycled row that was green turns black again when
		// bound to an item that does not match.
		if(zone.equals(zoneList.get(position).getZone_ids())){//选中的地址为绿色
			holder.item_zone_name.setTextColor(context.getResources().getColor(R.color.green_ixtador));
		}else{
			holder.item_zone_name.setTextColor(context.getResources().getColor(R.color.black_ixtador));
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView item_zone_name;
	}
}
