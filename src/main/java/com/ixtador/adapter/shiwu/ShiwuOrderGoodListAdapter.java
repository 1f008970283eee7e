/*
 * Renders OrderArrBean rows from item_shiwu_order_good as read-only lines: a square photo loaded
 * by URL, the name, the price with a currency sign, and the amount. getView recycles rows through
 * ViewHolder tags and rebinds all four views on each call, so no state carries over between rows.
 * setorderArrList only replaces the list reference, so the caller must notify the adapter for the
 * change to show.
 */
package com.ixtador.adapter.shiwu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.OrderArrBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ShiwuOrderGoodListAdapter extends BaseAdapter {

	private Context context;
	private List<OrderArrBean> orderArrList;

	/**
	 * Read once per adapter and passed to every photo load.
	 */
	private DisplayImageOptions options = MyApplication.getOption4BigList();

	public List<OrderArrBean> getorderArrList() {
		return orderArrList;
	}

	public void setorderArrList(List<OrderArrBean> orderArrList) {
		this.orderArrList = orderArrList;
	}

	public ShiwuOrderGoodListAdapter(Context context) {
		this.context = context;

	}

	public ShiwuOrderGoodListAdapter(Context context, List<OrderArrBean> data) {
		this.context = context;
		this.orderArrList = data;
	}

	@Override
	public int getCount() {
		return orderArrList == null ? 0 : orderArrList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null check, so it must only be called while a list is set
		// and with a position below getCount.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shiwu_order_good, null);
			holder = new ViewHolder();

			holder.item_order_goods_image = (ImageView) convertView.findViewById(R.id.item_order_goods_image);
			holder.item_order_goods_name = (TextView) convertView.findViewById(R.id.item_order_goods_name);
			holder.item_order_goods_price = (TextView) convertView.findViewById(R.id.item_order_goods_price);
			holder.item_order_goods_num = (TextView) convertView.findViewById(R.id.item_order_goods_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderArrBean bean = orderArrList.get(position);

		holder.item_order_goods_num.setText(bean.getGoods_amount());

		// The photo is a square one fifth of the screen width, for example 216 by 216 on a
		// 1080-pixel screen. These are RelativeLayout params, so the image's parent in
		// item_shiwu_order_good is expected to be a RelativeLayout.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
		holder.item_order_goods_image.setLayoutParams(imgParams);

		String imgUrl = bean.getGoods_photo();
		MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_order_goods_image, options);
		// 名字
		holder.item_order_goods_name.setText(bean.getGoods_name());
		// 定价
		holder.item_order_goods_price.setText("￥" + bean.getGoods_price());

		return convertView;
	}

	private class ViewHolder {
		ImageView item_order_goods_image;
		TextView item_order_goods_name;
		TextView item_order_goods_price;
		TextView item_order_goods_num;
	}

}
