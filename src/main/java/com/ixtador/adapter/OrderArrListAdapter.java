/*
 * Shows the items of an order as list rows, each with the goods name, price, amount and a
 * thumbnail photo that the application's shared image loader fills in. The list can come from the
 * constructor or from setorderArrList, and while no list is set the adapter reports zero rows.
 * getView inflates a row only when no recycled view is passed in, and it keeps the row's child
 * views in a ViewHolder stored as the view's tag, so later binds skip the findViewById lookups.
 */
package com.ixtador.adapter;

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

public class OrderArrListAdapter extends BaseAdapter {

    private Context context;
    private List<OrderArrBean> orderArrList;
    /**
     * A single options object is reused for every thumbnail this adapter loads.
     */
    private DisplayImageOptions options = MyApplication.getOption4BigList(); //图片显示配置文件

    public OrderArrListAdapter(Context context) {
        this.context = context;
    }

    public OrderArrListAdapter(Context context, List<OrderArrBean> data) {
        this.context = context;
        orderArrList = data;
    }

    public List<OrderArrBean> getorderArrList() {
        return orderArrList;
    }

    /**
     * Only the reference is replaced; the list view redraws after notifyDataSetChanged is called
     * on the adapter.
     */
    public void setorderArrList(final List<OrderArrBean> orderArrList) {
        this.orderArrList = orderArrList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the framework does not call getView or getItem until
        // a list is set.
        return orderArrList == null ? 0 : orderArrList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderArrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id follows the position rather than the item
        // when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_order_arr, null);

            holder = new ViewHolder();

            holder.item_order_arr_image = (ImageView) convertView
                    .findViewById(R.id.item_order_arr_image);
            holder.item_order_arr_name = (TextView) convertView
                    .findViewById(R.id.item_order_arr_name);
            holder.item_order_arr_price = (TextView) convertView
                    .findViewById(R.id.item_order_arr_price);
            holder.item_order_arr_count = (TextView) convertView
                    .findViewById(R.id.item_order_arr_count);
            // The holder is kept on the view so that a recycled convertView in the else branch
            // gives back its cached children.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderArrBean bean = orderArrList.get(position);
        holder.item_order_arr_name.setText(bean.getGoods_name());
        // The raw price string gets a currency sign in front, so "12.5" shows as "￥12.5".
        holder.item_order_arr_price.setText("￥" + bean.getGoods_price());
        // An amount of "3" shows as "x3".
        holder.item_order_arr_count.setText("x" + bean.getGoods_amount());

        // The thumbnail is a square one fifth of the screen width, so a 1080 px wide screen gives
        // 216 x 216. RelativeLayout params are used here, which expects the image's parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams blogImgParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
        holder.item_order_arr_image.setLayoutParams(blogImgParams);

        String imgUrl = bean.getGoods_photo();
        // The image loads asynchronously into the reused ImageView, so each bind asks for the
        // current row's URL again.
        MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_order_arr_image, options);

        return convertView;
    }


    private class ViewHolder {
        ImageView item_order_arr_image;
        TextView item_order_arr_name;
        TextView item_order_arr_price;
        TextView item_order_arr_count;
    }


}
