/*
 * Binds a list of GoodsListBean packages to rows of item_hotel_package_list, one row per list
 * entry, and the count stays 0 until a list is supplied through the two-argument constructor or
 * setGoodsList. For each position getView reuses a recycled row through its ViewHolder tag. It
 * sizes the photo and the sold-out overlay and loads the photo through the shared image loader. It
 * then fills the title, price, trip length and struck-through market price from the same bean.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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

public class HotelGoodsProductsAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsListBean> goodsList;
	
	/**
	 * Leaves the list null, so getCount reports 0 until setGoodsList is called.
	 */
	public HotelGoodsProductsAdapter(Context context) {
		super();
		this.context = context;
		
	}
	
	
	public List<GoodsListBean> getGoodsList() {
		return goodsList;
	}


	/**
	 * Only replaces the reference; the caller has to call notifyDataSetChanged for visible rows to
	 * rebind.
	 */
	public void setGoodsList(List<GoodsListBean> goodsList) {
		this.goodsList = goodsList;
	}


	public HotelGoodsProductsAdapter(Context context, List<GoodsListBean> data) {
		super();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_hotel_package_list, null);
			holder = new ViewHolder();
			holder.package_img = (ImageView) convertView
					.findViewById(R.id.package_img);
			holder.package_title = (TextView) convertView
					.findViewById(R.id.package_title);
			holder.ixtador_price = (TextView) convertView
					.findViewById(R.id.ixtador_price);
			holder.ixtador_price_note = (TextView) convertView
					.findViewById(R.id.ixtador_price_note);
			holder.market_price = (TextView) convertView
					.findViewById(R.id.market_price);
			holder.sale_over_ll = (LinearLayout) convertView
					.findViewById(R.id.sale_over_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Photo and sold-out overlay share one square a quarter of the screen wide with the same
		// margins, so the overlay covers the photo; e.g. on a 1080 px wide screen both are 270 x
		// 270 px.
		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 4, VUtils.getScreenWidth
						(context) / 4);
		Params.setMargins(VUtils.dp2px(context, 10),
				VUtils.dp2px(context, 5), VUtils.dp2px(context,
						10), VUtils
						.dp2px(context, 10));
		holder.package_img.setLayoutParams(Params);
		holder.sale_over_ll.setLayoutParams(Params);
		
		String imgUrl=goodsList.get(position).getGoods_photo();
		MyApplication.getImageLoader(context).displayImage(imgUrl,
				holder.package_img, MyApplication.getOption4BigList());	
		
		String goods_total = goodsList.get(position).getGoods_total();
		String sale_cnt = goodsList.get(position).getSale_cnt();
		// Remaining stock is total minus sold, and both strings must hold integers or
		// Integer.parseInt throws NumberFormatException. E.g. "20" and "20" give 0, which shows
		// the sold-out overlay. Visibility is set in both branches so a recycled row never keeps
		// another item's overlay.
		int left_cnt = Integer.parseInt(goods_total)
				- Integer.parseInt(sale_cnt);
		if (left_cnt <= 0) {
			holder.sale_over_ll.setVisibility(View.VISIBLE);
		} else {
			holder.sale_over_ll.setVisibility(View.GONE);
		}
		GoodsListBean goodsListBean = goodsList.get(position);
		String title = goodsListBean.getGoods_name();
		String maxCount = "（最多人数：" + goodsListBean.getMax_person() + "人）";
		String fullTitle = title + maxCount;
		// The title is drawn at 16dp and the person-count suffix at 12dp, split at title.length().
		Spannable span = new SpannableString(fullTitle);
		span.setSpan(new AbsoluteSizeSpan(VUtils.dp2px(context, 16)), 0,
				title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(VUtils.dp2px(context, 12)),
				title.length(), fullTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.package_title.setText(span, TextView.BufferType.SPANNABLE);
		holder.ixtador_price.setText("¥ " + goodsListBean.getGoods_price());
		holder.ixtador_price_note.setText("/" + goodsListBean.getTrip_day()
				+ "天" + goodsListBean.getTrip_night() + "晚");
		// The strike-through flag is applied on every bind, so recycled rows always draw the
		// market price crossed out.
		holder.market_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		holder.market_price.setText("市场价： "
				+ goodsListBean.getMarket_price());
		
		return convertView;
	}

	/**
	 * Holds the child views found once when a row is inflated; it is stored as the row's tag so
	 * later binds skip findViewById.
	 */
	private class ViewHolder {
		ImageView package_img;
		TextView package_title;
		TextView ixtador_price;
		TextView ixtador_price_note;
		TextView market_price;
		LinearLayout sale_over_ll;
	}

}
