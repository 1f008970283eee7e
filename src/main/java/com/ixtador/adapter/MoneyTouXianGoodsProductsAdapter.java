/*
 * Binds one GoodsListBean per row through a ViewHolder kept in the tag. The picture's size and
 * margins are computed from the screen width and applied to both the picture and the sold-out
 * overlay. The picture loads by URL, and the title, price and struck-out market price come from
 * the bean. Stock left is the total minus the sold count, and the overlay shows when that is zero
 * or less. setGoodsList replaces the list and getGoodsList returns the same object, which is
 * shared with the caller.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.GoodsListBean;
import com.ixtador.utils.VUtils;

import java.util.List;

/**
 * Packages of a paid (coupon) experience. Each row shows a picture, the price, a struck-out market
 * price and a sold-out overlay, like HotelGoodsProductsAdapter and ShiWuGoodsProductsAdapter.
 */
public class MoneyTouXianGoodsProductsAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsListBean> goodsList;

	/**
	 * There is no list until setGoodsList is called, and until then the adapter reports zero rows.
	 */
	public MoneyTouXianGoodsProductsAdapter(Context context) {
		this.context = context;
	}

	public List<GoodsListBean> getGoodsList() {
		return goodsList;
	}

	/**
	 * Stores the reference only, without calling notifyDataSetChanged.
	 */
	public void setGoodsList(List<GoodsListBean> goodsList) {
		this.goodsList = goodsList;
	}

	public MoneyTouXianGoodsProductsAdapter(Context context, List<GoodsListBean> data) {
		this.context = context;
		this.goodsList = data;
	}

	@Override
	public int getCount() {
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList == null ? null : goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_money_touxian_package_list, null);
			holder = new ViewHolder();
			holder.package_img = (ImageView) convertView.findViewById(R.id.package_img);
			holder.package_title = (TextView) convertView.findViewById(R.id.package_title);
			holder.ixtador_price = (TextView) convertView.findViewById(R.id.ixtador_price);
			holder.market_price = (TextView) convertView.findViewById(R.id.market_price);
			holder.sale_over_ll = (LinearLayout) convertView.findViewById(R.id.sale_over_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The picture is a square a quarter of the screen wide, with margins of 10, 5, 10 and 10
		// dp. The overlay shares the same params, so it covers the picture exactly.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams
				(VUtils.getScreenWidth(context) / 4, VUtils.getScreenWidth(context) / 4);
		// On a 1080 px screen at 3x density, the picture is 270 px square with margins of 30, 15,
		// 30 and 30 px. Both params are rebuilt on every bind.
		imgParams.setMargins
				(VUtils.dp2px(context, 10), VUtils.dp2px(context, 5), VUtils.dp2px(context, 10), VUtils.dp2px(context, 10));
		holder.package_img.setLayoutParams(imgParams);
		holder.sale_over_ll.setLayoutParams(imgParams);

		// The row's bean. With goods_total "20" and sale_cnt "20", left_cnt below is 0 and the
		// sold-out overlay shows. With "20" and "15" it is 5 and the overlay hides.
		GoodsListBean goodsListBean = goodsList.get(position);
		MyApplication.getImageLoader(context).displayImage(goodsListBean.getGoods_photo(),
				holder.package_img, MyApplication.getOption4BigList());

		// Remaining stock is the total minus the number sold; both must be integer strings.
		int left_cnt = Integer.parseInt(goodsListBean.getGoods_total())
				- Integer.parseInt(goodsListBean.getSale_cnt());
		holder.package_title.setText(goodsListBean.getGoods_name());
		// The prices are shown as the server's strings after the currency sign, with no
		// formatting.
		holder.ixtador_price.setText("¥ " + goodsListBean.getGoods_price());
		// setFlags replaces the paint's whole flag set with strike-through. It is applied on every
		// bind, so reused rows always keep the strike-through.
		holder.market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.market_price.setText("市场价：¥" + goodsListBean.getMarket_price());
		// Set in both branches, so a recycled row does not stay marked sold out.
		if (left_cnt <= 0) {
			holder.sale_over_ll.setVisibility(View.VISIBLE);
		} else {
			holder.sale_over_ll.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView package_title, ixtador_price, market_price;
		LinearLayout sale_over_ll;
		ImageView package_img;
	}
}
