/*
 * Binds OrderExperBean items into grid cells built from item_order, each showing a name, an image
 * resource and a highlight background. getView reuses cells through ViewHolder tags, sizes each
 * cell from the screen width and the type string, and picks the highlight either from isInitLoad
 * or from each bean's selected flag. Neither setOrdertList nor setInitLoad notifies the view, so
 * the caller must call notifyDataSetChanged afterwards.
 */
package com.ixtador.adapter.exper15;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.bean.OrderExperBean;
import com.ixtador.utils.VUtils;

import java.util.List;

public class ExperOrderAdapter extends BaseAdapter {

	private Context context;
	private String type;
	private List<OrderExperBean> ordertList;

	/**
	 * When true, only row 0 is highlighted and the beans' selected flags are ignored.
	 */
	private boolean isInitLoad;

	public List<OrderExperBean> getOrdertList() {
		return ordertList;
	}

	public boolean isInitLoad() {
		return isInitLoad;
	}

	public void setInitLoad(boolean isInitLoad) {
		this.isInitLoad = isInitLoad;
	}

	public void setOrdertList(List<OrderExperBean> ordertList) {
		this.ordertList = ordertList;
	}

	public ExperOrderAdapter(Context context) {
		this.context = context;
	}

	public ExperOrderAdapter(Context context, String type, List<OrderExperBean> data) {
		this.context = context;
		this.type = type;
		this.ordertList = data;
	}

	@Override
	public int getCount() {
		return ordertList == null ? 0 : ordertList.size();
	}

	@Override
	public Object getItem(int position) {
		return ordertList == null ? null : ordertList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			holder = new ViewHolder();
			holder.item_order_layout = (RelativeLayout) convertView.findViewById(R.id.item_order_layout);
			holder.item_order_img = (ImageView) convertView.findViewById(R.id.item_order_img);
			holder.item_order_name = (TextView) convertView.findViewById(R.id.item_order_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The framework asks only for positions below getCount, and getCount is 0 for a null list,
		// so the list is set whenever this runs.
		final OrderExperBean bean = ordertList.get(position);

		int rate = 3;
		// Only the three-argument constructor sets type; it may be null here. "2" gives
		// half-width cells; any other value gives third-width cells.
		if("2".equals(type)){
			rate = 2;
		}
		// Width depends on rate, but height is always half the screen times two thirds, using
		// integer division. On a 1080-pixel screen, rate 3 gives 360 by 360 and rate 2 gives 540
		// by 360.
		RelativeLayout.LayoutParams orderParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / rate, VUtils.getScreenWidth(context) / 2 * 2 / 3);
		holder.item_order_layout.setLayoutParams(orderParams);

		holder.item_order_name.setText(bean.getOrder_name());
		// 设置资源id
		holder.item_order_img.setBackgroundResource(bean.getOrder_resId());

		// Both branches set a background, so a recycled cell never keeps the highlight of the row
		// it showed before.
		if (isInitLoad) {
			if (position == 0) {
				holder.item_order_layout.setBackgroundResource(R.color.ixtador_bg);
			} else {
				holder.item_order_layout.setBackgroundResource(R.drawable.bg_white_solid_no_corner);
			}
		} else {
			if (bean.getSelected()) {
				holder.item_order_layout.setBackgroundResource(R.color.ixtador_bg);
			} else {
				holder.item_order_layout.setBackgroundResource(R.drawable.bg_white_solid_no_corner);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout item_order_layout;
		ImageView item_order_img;
		TextView item_order_name;
	}

}
