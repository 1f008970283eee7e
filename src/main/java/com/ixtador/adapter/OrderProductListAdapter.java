/*
 * Shows selectable goods options as rows with name and price, highlighting one row as chosen and
 * dimming rows with no stock left. The rule for the highlighted row depends on the constructor
 * used. With a non-empty goods_id, the row whose goods id equals it is highlighted. Otherwise the
 * row at goodPositon is highlighted, and callers change it through setGoodPositon. Each branch
 * sets the background and both text colours, so a recycled row never shows the previous row's
 * styling.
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
import com.ixtador.bean.GoodsListBean;
import com.ixtador.utils.TextCheckUtils;

import java.util.List;

public class OrderProductListAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsListBean> orderArrList;
    /**
     * The default is 0, so in position mode the first row starts highlighted until setGoodPositon
     * is called.
     */
    private int goodPositon;
    /**
     * This is set only by the first constructor. The list constructor leaves it null, which puts
     * getView in position mode.
     */
    private String goods_id;

    public int getGoodPositon() {
        return goodPositon;
    }

    /**
     * Changing the selection redraws rows only after notifyDataSetChanged is called.
     */
    public void setGoodPositon(int goodPositon) {
        this.goodPositon = goodPositon;
    }

    public List<GoodsListBean> getorderArrList() {
        return orderArrList;
    }

    public void setorderArrList(final List<GoodsListBean> orderArrList) {
        this.orderArrList = orderArrList;
    }

    /**
     * This constructor leaves the list null, so the adapter shows zero rows until setorderArrList
     * supplies one.
     */
    public OrderProductListAdapter(Context context, String goods_id) {
        this.context = context;
        this.goods_id = goods_id;
    }

    public OrderProductListAdapter(Context context, List<GoodsListBean> data) {

        this.context = context;
        orderArrList = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return orderArrList == null ? 0 : orderArrList.size();
    }

    @Override
    public Object getItem(int position) {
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

        final GoodsListBean bean = orderArrList.get(position);

        holder.item_product_name.setText(bean.getGoods_name());
        // The price string gets a currency sign in front, so "30" shows as "￥30".
        holder.item_product_price.setText("￥" + bean.getGoods_price());

        // TextUtils.isEmpty is true for null as well as "", so both select position mode.
        if(!TextUtils.isEmpty(goods_id)){

            // In id mode the match comes from comparing goods ids, so the position does not
            // matter. Each bean's goods id must not be null, because equals is called on it.
            if (bean.getGoods_id().equals(goods_id)) {

                holder.item_product_layout.setBackgroundResource(R.drawable.bg_yellow_stroke_white_solid_round);
                holder.item_product_name.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
                holder.item_product_price.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
            } else {
                // The stock count stays 0 unless TextCheckUtils.isGoodValue accepts left_cnt, so a
                // rejected value shows the row as out of stock.
                int left_count = 0;
                if (TextCheckUtils.isGoodValue(bean.getLeft_cnt())) {

                    left_count = Integer.parseInt(bean.getLeft_cnt());
                }

                // A count of zero or less uses the ixtador_bg text colour, and a positive one uses
                // black. For example, "5" gives black and "0" gives the dimmed colour. Both cases
                // use the plain white rounded background.
                if (left_count <= 0) {

                    holder.item_product_layout.setBackgroundResource(R.drawable.bg_white_round);
                    holder.item_product_name.setTextColor(context.getResources().getColor(R.color.ixtador_bg));
                    holder.item_product_price.setTextColor(context.getResources().getColor(R.color.ixtador_bg));
                } else {
                    holder.item_product_layout.setBackgroundResource(R.drawable.bg_white_round);
                    holder.item_product_name.setTextColor(context.getResources().getColor(R.color.black_ixtador));
                    holder.item_product_price.setTextColor(context.getResources().getColor(R.color.black_ixtador));

                }
            }
        } else{

            // In position mode only the index counts. For example, with goodPositon 2 the third
            // row gets the yellow stroke and yellow text.
            if (position == goodPositon) {

                holder.item_product_layout.setBackgroundResource(R.drawable.bg_yellow_stroke_white_solid_round);
                holder.item_product_name.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
                holder.item_product_price.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
            } else {
                int left_count = 0;
                if (TextCheckUtils.isGoodValue(bean.getLeft_cnt())) {

                    left_count = Integer.parseInt(bean.getLeft_cnt());
                }

                if (left_count <= 0) {

                    holder.item_product_layout.setBackgroundResource(R.drawable.bg_white_round);
                    holder.item_product_name.setTextColor(context.getResources().getColor(R.color.ixtador_bg));
                    holder.item_product_price.setTextColor(context.getResources().getColor(R.color.ixtador_bg));
                } else {
                    holder.item_product_layout.setBackgroundResource(R.drawable.bg_white_round);
                    holder.item_product_name.setTextColor(context.getResources().getColor(R.color.black_ixtador));
                    holder.item_product_price.setTextColor(context.getResources().getColor(R.color.black_ixtador));
                }
            }
        }

        return convertView;
    }


    private class ViewHolder {

        LinearLayout item_product_layout;
        TextView item_product_name;
        TextView item_product_price;
    }
}
