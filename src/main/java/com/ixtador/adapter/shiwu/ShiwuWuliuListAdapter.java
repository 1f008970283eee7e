/*
 * Draws OrderExpressDataBean entries from item_shiwu_order_wuliu as a vertical timeline, each row
 * showing the entry's text and time beside a dot and connecting lines. getView recycles rows
 * through ViewHolder tags and styles each row by its position. The first row gets black text and a
 * green dot, the last row drops its bottom line, and every other row uses the middle style. The
 * order of the list therefore decides which entry is emphasized.
 */
package com.ixtador.adapter.shiwu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.bean.shiwu.OrderExpressDataBean;

import java.util.List;

public class ShiwuWuliuListAdapter extends BaseAdapter {

	private Context context;
	private List<OrderExpressDataBean> orderArrList;

	public List<OrderExpressDataBean> getorderArrList() {
		return orderArrList;
	}

	public void setorderArrList(List<OrderExpressDataBean> orderArrList) {
		this.orderArrList = orderArrList;
	}

	public ShiwuWuliuListAdapter(Context context) {
		this.context = context;

	}

	public ShiwuWuliuListAdapter(Context context, List<OrderExpressDataBean> data) {
		this.context = context;
		this.orderArrList = data;
	}

	@Override
	public int getCount() {
		return orderArrList == null ? 0 : orderArrList.size();
	}

	@Override
	public Object getItem(int position) {
		// Needs a non-null list, since only getCount guards against null.
		return orderArrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shiwu_order_wuliu, null);
			holder = new ViewHolder();

			holder.item_order_wuliu_icon = (ImageView) convertView.findViewById(R.id.item_order_wuliu_icon);
			holder.item_order_wuliu_text = (TextView) convertView.findViewById(R.id.item_order_wuliu_text);
			holder.item_order_wuliu_time = (TextView) convertView.findViewById(R.id.item_order_wuliu_time);
			holder.item_order_wuliu_empty = (TextView) convertView.findViewById(R.id.item_order_wuliu_empty);
			holder.item_order_wuliu_left_line = (TextView) convertView.findViewById(R.id.item_order_wuliu_left_line);
			holder.item_order_wuliu_bottom_line = (TextView) convertView.findViewById(R.id.item_order_wuliu_bottom_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderExpressDataBean bean = orderArrList.get(position);

		holder.item_order_wuliu_text.setText(bean.getContext());
		holder.item_order_wuliu_time.setText(bean.getTime());

		// Position 0 is tested first, so a one-entry list takes the first-row style, keeps its
		// bottom line and never gets the last-row style.
		if (position == 0) {
			// In the first row the spacer is white and the left line takes ixtador_bg, the reverse
			// of the last row.
			holder.item_order_wuliu_empty.setBackgroundResource(R.color.white);
			holder.item_order_wuliu_left_line.setBackgroundResource(R.color.ixtador_bg);
			holder.item_order_wuliu_bottom_line.setVisibility(View.VISIBLE);

			holder.item_order_wuliu_text.setTextColor(context.getResources().getColor(R.color.black_ixtador));
			holder.item_order_wuliu_time.setTextColor(context.getResources().getColor(R.color.black_ixtador));
			
			holder.item_order_wuliu_icon.setImageResource(R.drawable.icon_wuliu_dot_green);

		} else if (position == orderArrList.size() - 1) {
			holder.item_order_wuliu_empty.setBackgroundResource(R.color.ixtador_bg);
			holder.item_order_wuliu_left_line.setBackgroundResource(R.color.white);
			holder.item_order_wuliu_bottom_line.setVisibility(View.GONE);

			holder.item_order_wuliu_text.setTextColor(context.getResources().getColor(R.color.ixtador_status_desc));
			holder.item_order_wuliu_time.setTextColor(context.getResources().getColor(R.color.ixtador_status_desc));
			
			holder.item_order_wuliu_icon.setImageResource(R.drawable.icon_wuliu_dot_white);
		} else {
			holder.item_order_wuliu_empty.setBackgroundResource(R.color.ixtador_bg);
			holder.item_order_wuliu_left_line.setBackgroundResource(R.color.ixtador_bg);
			holder.item_order_wuliu_bottom_line.setVisibility(View.VISIBLE);

			holder.item_order_wuliu_text.setTextColor(context.getResources().getColor(R.color.ixtador_status_desc));
			holder.item_order_wuliu_time.setTextColor(context.getResources().getColor(R.color.ixtador_status_desc));
			
			holder.item_order_wuliu_icon.setImageResource(R.drawable.icon_wuliu_dot_white);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView item_order_wuliu_icon;
		TextView item_order_wuliu_text;
		TextView item_order_wuliu_time;

		TextView item_order_wuliu_empty;
		TextView item_order_wuliu_left_line;
		TextView item_order_wuliu_bottom_line;
	}

}
