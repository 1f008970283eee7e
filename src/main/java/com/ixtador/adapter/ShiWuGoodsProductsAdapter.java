/*
 * Binds goods beans to product rows showing a photo, name, measure, price, a struck-through market
 * price and a sold-out overlay. Each bind sizes the photo and the overlay from the screen width.
 * It also works out the remaining stock from two numeric strings in the bean and shows the overlay
 * when none is left. The list can be passed to the constructor or set later, and rows are reused
 * through a tagged ViewHolder.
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

public class ShiWuGoodsProductsAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsListBean> goodsList;

	public ShiWuGoodsProductsAdapter(Context context) {
		this.context = context;
	}

	public List<GoodsListBean> getGoodsList() {
		return goodsList;
	}

	/**
	 * Swaps the reference only; callers must call notifyDataSetChanged for the view to redraw.
	 */
	public void setGoodsList(List<GoodsListBean> goodsList) {
		this.goodsList = goodsList;
	}

	public ShiWuGoodsProductsAdapter(Context context, List<GoodsListBean> data) {
		this.context = context;
		this.goodsList = data;
	}

	@Override
	public int getCount() {
		// Zero rows while no list is set, so getView is not asked for rows until the list exists.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shiwu_package_list, null);
			holder = new ViewHolder();
			holder.package_img = (ImageView) convertView.findViewById(R.id.package_img);
			holder.package_title = (TextView) convertView.findViewById(R.id.package_title);
			holder.ixtador_price = (TextView) convertView.findViewById(R.id.ixtador_price);
			holder.market_price = (TextView) convertView.findViewById(R.id.market_price);
			holder.goods_measure = (TextView) convertView.findViewById(R.id.goods_measure);
			holder.sale_over_ll = (LinearLayout) convertView.findViewById(R.id.sale_over_ll);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}

		//动态设置商品图片大小
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams
				(VUtils.getScreenWidth(context) / 4, VUtils.getScreenWidth(context) / 4);//设置图片大小
		// Margins of 10, 5, 10 and 10 dp are converted to pixels for left, top, right and bottom.
		imgParams.setMargins
				(VUtils.dp2px(context, 10), VUtils.dp2px(context, 5), VUtils.dp2px(context, 10), VUtils.dp2px(context, 10));
		holder.package_img.setLayoutParams(imgParams); //使设置好的布局参数应用到控件中
		// The overlay gets the same params object as the photo, so it covers the same square with
		// the same margins.
		holder.sale_over_ll.setLayoutParams(imgParams);//设置遮罩层与图片一样的大小

		String imgUrl = goodsList.get(position).getGoods_photo();
		MyApplication.getImageLoader(context).displayImage(imgUrl, holder.package_img, MyApplication.getOption4BigList());

		String goods_total = goodsList.get(position).getGoods_total();
		String sale_cnt = goodsList.get(position).getSale_cnt();
		// parseInt throws NumberFormatException unless both strings are plain integers. Example: a
		// total of 50 and 48 sold leave 2, so the overlay is hidden; 50 or more sold leave 0 or
		// less, and the overlay is shown.
		int left_cnt = Integer.parseInt(goods_total) - Integer.parseInt(sale_cnt);
		String goods_measure = goodsList.get(position).getGoods_measure();
		holder.goods_measure.setText(goods_measure);
 		// A price of 29.9 is shown as ¥ 29.9  / with the measure text in its own view beside it.
 		holder.ixtador_price.setText("¥ "+goodsList.get(position).getGoods_price() +"  /");
		holder.package_title.setText(goodsList.get(position).getGoods_name());
		// setFlags replaces the paint's flags with the strike-through flag alone. It runs on every
		// bind because the paint belongs to the reused view.
		holder.market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
		holder.market_price.setText("市场价：¥"+ goodsList.get(position).getMarket_price());
		if (left_cnt <= 0){
			holder.sale_over_ll.setVisibility(View.VISIBLE);
		}else{
			// Hiding is needed because a recycled row may still show the overlay from a sold-out
			// item.
			holder.sale_over_ll.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView package_title, ixtador_price, market_price, goods_measure;
		LinearLayout sale_over_ll;
		ImageView package_img;
	}
}
