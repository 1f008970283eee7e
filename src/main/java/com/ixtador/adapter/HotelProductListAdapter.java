/*
 * Lists hotel group-buy products and styles one of them as selected. getView decides the selection
 * by one of two rules: when goods_id is non-empty the row whose bean carries that id is
 * highlighted, otherwise the row at goodPositon is. Every other row is styled by stock, parsed
 * from the bean's left_cnt, with one text colour for items in stock and another for items without
 * stock. Callers change the selection through setGoods_id or setGoodPositon and must refresh the
 * list themselves, since those setters only store the value.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.bean.hotel.HotelGoodsListBean;
import com.ixtador.utils.TextCheckUtils;

import java.util.List;

/**
 * 酒店团购产品列表Adapter
 */
public class HotelProductListAdapter extends BaseAdapter {

	private Context context;
	private List<HotelGoodsListBean> orderArrList;
	private String goods_id;
	/**
	 * Defaults to 0, so with no goods_id set the first row is drawn as selected until
	 * setGoodPositon is called.
	 */
	private int goodPositon;
	
	
	public int getGoodPositon() {
		return goodPositon;
	}
	/**
	 * 当前选中的position
	 * @param goodPositon
	 */
	public void setGoodPositon(int goodPositon) {
		this.goodPositon = goodPositon;
	}
	public String getGoods_id() {
		return goods_id;
	}
	/**
	 * 当前选中的商品id
	 * @param goods_id
	 */
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public List<HotelGoodsListBean> getOrderArrList() {
		return orderArrList;
	}
	public void setOrderArrList(List<HotelGoodsListBean> orderArrList) {
		this.orderArrList = orderArrList;
	}
	/**
	 * Starts with a selected id and a null list, so no rows appear until setOrderArrList supplies
	 * one.
	 */
	public HotelProductListAdapter(Context context, String goods_id) {
		super();
		this.context = context;
		this.goods_id = goods_id;
	}
	/**
	 * Leaves goods_id null, which makes getView choose the selected row by position.
	 */
	public HotelProductListAdapter(Context context, List<HotelGoodsListBean> data) {
		super();
		this.context = context;
		this.orderArrList = data;
	}

	@Override
	public int getCount() {
		return orderArrList == null ? 0 : orderArrList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount there is no null check here, so this assumes the list has been set.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_product, null);
			holder = new ViewHolder();
			holder.item_product_layout = (LinearLayout) convertView.findViewById(R.id.item_product_layout);
			holder.item_product_name = (TextView) convertView.findViewById(R.id.item_product_name);
			holder.item_product_price = (TextView) convertView.findViewById(R.id.item_product_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotelGoodsListBean bean = orderArrList.get(position);
		holder.item_product_name.setText(bean.getGoods_name());
		holder.item_product_price.setText("￥"+bean.getGoods_price());
		
		//已指定选中的商品id
		if (!TextUtils.isEmpty(goods_id)) {
			//选中商品，选中样式
			if (bean.getGoods_id().equals(goods_id)) {
				// Id-based branch: the bean's goods_id must be non-null for the comparison above.
				// Every branch here and below sets the background and both text colours, so a
				// recycled row never keeps the previous item's style.
				holder.item_product_layout.setBackgroundResource(
						R.drawable.bg_yellow_stroke_white_solid_round);
				holder.item_product_name.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
				holder.item_product_price.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
			}else{
				//当前商品没有选中
				int left_count=0;;
				// Stock falls back to 0 when TextCheckUtils.isGoodValue rejects left_cnt, so a
				// missing value gets the out-of-stock style; e.g. "3" gives the in-stock style and
				// "0" the out-of-stock one.
				if (TextCheckUtils.isGoodValue(bean.getLeft_cnt())) {
					left_count=Integer.parseInt(bean.getLeft_cnt());
				}
				//当前商品有库存
				if (left_count>0) {
					holder.item_product_layout.setBackgroundResource(
							R.drawable.bg_white_round);
					holder.item_product_name.setTextColor(context.getResources().getColor(R.color.black_ixtador));
					holder.item_product_price.setTextColor(context.getResources().getColor(R.color.black_ixtador));
				} else {//没有库存
					holder.item_product_layout.setBackgroundResource(
							R.drawable.bg_white_round);
					// Out-of-stock rows keep the plain background but use the ixtador_bg colour for
					// their text.
					holder.item_product_name.setTextColor(context.getResources().getColor(R.color.ixtador_bg));
					holder.item_product_price.setTextColor(context.getResources().getColor(R.color.ixtador_bg));
				}
			}
		} else {
			// Position-based branch, used only when no goods_id is set; it applies the same
			// selected, in-stock and out-of-stock styles as the id-based branch.
			if (position==goodPositon) {//如果position和当前选中的相同
				holder.item_product_layout.setBackgroundResource(
						R.drawable.bg_yellow_stroke_white_solid_round);
				holder.item_product_name.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
				holder.item_product_price.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
			}else {
				int left_count=0;
				if (TextCheckUtils.isGoodValue(bean.getLeft_cnt())) {
					left_count=Integer.parseInt(bean.getLeft_cnt());
				}
				if (left_count>0) {//当前商品有库存
					holder.item_product_layout.setBackgroundResource(
							R.drawable.bg_white_round);
					holder.item_product_name.setTextColor(context.getResources().getColor(R.color.black_ixtador));
					holder.item_product_price.setTextColor(context.getResources().getColor(R.color.black_ixtador));
				}else {//没有库存
					holder.item_product_layout.setBackgroundResource(
							R.drawable.bg_white_round);
					holder.item_product_name.setTextColor(context.getResources().getColor(R.color.ixtador_bg));
					holder.item_product_price.setTextColor(context.getResources().getColor(R.color.ixtador_bg));
				}
			}
		}
		
		return convertView;
	}

	/**
	 * Child views cached per inflated row and kept in the row's tag.
	 */
	private class ViewHolder {
		LinearLayout item_product_layout;
		TextView item_product_name;
		TextView item_product_price;
	}
}
