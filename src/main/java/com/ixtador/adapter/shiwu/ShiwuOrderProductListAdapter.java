/*
 * Lists GoodsListBean rows from item_shiwu_order_product, each with a photo, name, price and a
 * quantity counter whose plus and minus buttons are enabled from the remaining stock and
 * MAX_COUNT. When the adapter's context is a ShiwuOrderSubmitActivity, a click changes the bean's
 * count in place and hands the whole list to its ComputePrice; otherwise clicks do nothing. The
 * adapter never calls notifyDataSetChanged itself, so the counters and button states on screen
 * change only when getView binds the row again.
 */
package com.ixtador.adapter.shiwu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.shiwu.ShiwuOrderSubmitActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.GoodsListBean;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ShiwuOrderProductListAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsListBean> orderArrList;

	private DisplayImageOptions options = MyApplication.getOption4BigList();

	/**
	 * The highest quantity the plus button can reach, applied together with the remaining stock.
	 */
	private final static int MAX_COUNT = 10;

	public List<GoodsListBean> getorderArrList() {
		return orderArrList;
	}

	public void setorderArrList(List<GoodsListBean> orderArrList) {
		this.orderArrList = orderArrList;
	}

	public ShiwuOrderProductListAdapter(Context context) {
		this.context = context;

	}

	public ShiwuOrderProductListAdapter(Context context, List<GoodsListBean> data) {
		this.context = context;
		this.orderArrList = data;
	}

	@Override
	public int getCount() {
		return orderArrList == null ? 0 : orderArrList.size();
	}

	@Override
	public Object getItem(int position) {
		// Needs a non-null list and a position below getCount, since there is no null check here.
		return orderArrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shiwu_order_product, null);
			holder = new ViewHolder();

			holder.item_order_express_image = (ImageView) convertView.findViewById(R.id.item_order_express_image);
			holder.item_order_express_name = (TextView) convertView.findViewById(R.id.item_order_express_name);
			holder.item_order_express_price = (TextView) convertView.findViewById(R.id.item_order_express_price);
			holder.item_order_express_multi = (TextView) convertView.findViewById(R.id.item_order_express_multi);
			holder.item_order_express_num = (TextView) convertView.findViewById(R.id.item_order_express_num);

			holder.item_order_count_minus = (ImageView) convertView.findViewById(R.id.item_order_count_minus);
			holder.item_order_count_tv = (TextView) convertView.findViewById(R.id.item_order_count_tv);
			holder.item_order_count_add = (ImageView) convertView.findViewById(R.id.item_order_count_add);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GoodsListBean bean = orderArrList.get(position);

		// The int count is joined to an empty string so that setText receives text; passing the
		// int directly would be read as a string resource id.
		holder.item_order_express_num.setText(bean.getCounts() + "");

		// These are LinearLayout params, so the image's parent in item_shiwu_order_product is
		// expected to be a LinearLayout. The square side is one fifth of the screen width, for
		// example 216 pixels on a 1080-pixel screen.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
		holder.item_order_express_image.setLayoutParams(imgParams);

		String imgUrl = bean.getGoods_photo();
		MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_order_express_image, options);
		// 名字
		holder.item_order_express_name.setText(bean.getGoods_name());
		// 定价
		holder.item_order_express_price.setText("￥" + bean.getGoods_price());
		holder.item_order_count_tv.setText(bean.getCounts() + "");

		// 剩余库存
		int left_count = 0;
		// Stock text that fails isGoodValue counts as 0, which keeps the plus button disabled for
		// any non-negative count.
		if (TextCheckUtils.isGoodValue(bean.getLeft_cnt())) {
			left_count = Integer.parseInt(bean.getLeft_cnt());
		}

		if (left_count <= 0) {
			holder.item_order_count_add.setClickable(false);
			holder.item_order_count_minus.setClickable(false);

			holder.item_order_count_add.setImageResource(R.drawable.icon_add_gray);
			holder.item_order_count_minus.setImageResource(R.drawable.icon_minus_gray);

		} else {
			holder.item_order_count_add.setClickable(true);
			holder.item_order_count_minus.setClickable(true);

			holder.item_order_count_add.setImageResource(R.drawable.icon_add_yellow);
			holder.item_order_count_minus.setImageResource(R.drawable.icon_minus_yellow);
		}

		// Plus is enabled only while the count is below both the stock and MAX_COUNT. With stock 3
		// it grays out at a count of 3, and with stock 50 it grays out at 10. Minus is disabled
		// only at a count of zero.
		if (bean.getCounts() < left_count && bean.getCounts() < MAX_COUNT) {
			holder.item_order_count_add.setClickable(true);
			holder.item_order_count_add.setImageResource(R.drawable.icon_add_yellow);
		} else {
			holder.item_order_count_add.setClickable(false);
			holder.item_order_count_add.setImageResource(R.drawable.icon_add_gray);
		}
		if (bean.getCounts() == 0) {
			holder.item_order_count_minus.setClickable(false);
			holder.item_order_count_minus.setImageResource(R.drawable.icon_minus_gray);
		} else {
			holder.item_order_count_minus.setClickable(true);
			holder.item_order_count_minus.setImageResource(R.drawable.icon_minus_yellow);
		}

		// The listener compares against the stock captured at bind time, not a fresh read of
		// getLeft_cnt.
		final int i = left_count;
		holder.item_order_count_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof ShiwuOrderSubmitActivity) {
					// The limit is checked again at click time because several clicks can arrive
					// before the row is rebound, and each click raises the bean's count.
					if (i > bean.getCounts() && bean.getCounts() < MAX_COUNT) {
						bean.setCounts(bean.getCounts() + 1);
						orderArrList.set(position, bean);
						((ShiwuOrderSubmitActivity) context).ComputePrice(orderArrList);
					}
				}
			}
		});

		holder.item_order_count_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof ShiwuOrderSubmitActivity) {
					// The count stops at zero: a click on a count of 0 leaves it at 0 but still
					// calls ComputePrice.
					bean.setCounts((bean.getCounts() <= 0) ? 0 : (bean.getCounts() - 1));
					orderArrList.set(position, bean);
					((ShiwuOrderSubmitActivity) context).ComputePrice(orderArrList);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView item_order_express_image;
		TextView item_order_express_name;// 产品名
		TextView item_order_express_price;// 定价
		TextView item_order_express_multi;
		TextView item_order_express_num;// 所选数量

		ImageView item_order_count_minus;// 加减
		TextView item_order_count_tv;
		ImageView item_order_count_add;
	}

}
