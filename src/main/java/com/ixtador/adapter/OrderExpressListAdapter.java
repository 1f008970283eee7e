/*
 * Shows coupon entries as rows with the goods photo, name, coupon price and a QR code image, plus
 * a status badge chosen from the entry's refund, verify and expire flags. Tapping the content area
 * opens CouponDetailActivity for the entry's experience id. Tapping the refund text starts
 * OrderRefundActivity for a result from the hosting Activity, passing the order and coupon serial
 * numbers. The from_flag given at construction sets the refund area's visibility: it is shown only
 * for the value "mine". Rows are recycled through a ViewHolder, so getView first resets the badge
 * and the refund controls before each entry sets them.
 */
package com.ixtador.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.coupon.CouponDetailActivity;
import com.ixtador.activity.order.OrderRefundActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.OrderExpressBean;
import com.ixtador.utils.Finals;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class OrderExpressListAdapter extends BaseAdapter {

    private Context context;
    private List<OrderExpressBean> orderArrList;
    private DisplayImageOptions options = MyApplication.getOption4BigList(); //图片显示配置文件
    /**
     * getView compares this with "mine" through equals, so it must not be null.
     */
    private String from_flag;


    public OrderExpressListAdapter(Context context, String from_flag) {

        this.context = context;
        this.from_flag = from_flag;
    }

    public OrderExpressListAdapter(Context context, List<OrderExpressBean> data, String from_flag) {

        this.context = context;
        orderArrList = data;
        this.from_flag = from_flag;
    }

    public List<OrderExpressBean> getorderArrList() {

        return orderArrList;
    }

    public void setorderArrList(final List<OrderExpressBean> orderArrList) {

        this.orderArrList = orderArrList;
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

        // The id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_order_express, null);

            holder = new ViewHolder();
            holder.order_express_content_layout = (LinearLayout) convertView
                    .findViewById(R.id.order_express_content_layout);
            holder.item_order_express_image = (ImageView) convertView
                    .findViewById(R.id.item_order_express_image);
            holder.item_order_express_name = (TextView) convertView
                    .findViewById(R.id.item_order_express_name);
            holder.item_order_express_price = (TextView) convertView
                    .findViewById(R.id.item_order_express_price);

            holder.item_order_refund_line = (View) convertView.findViewById(R.id.item_order_refund_line);

            holder.item_order_express_orcode = (ImageView) convertView
                    .findViewById(R.id.item_order_express_orcode);
            holder.item_order_refund_layout = (RelativeLayout) convertView.findViewById(R.id.item_order_refund_layout);
            holder.item_order_refund = (TextView) convertView.findViewById(R.id.item_order_refund);
            holder.item_order_bg_image = (ImageView) convertView.findViewById(R.id.item_order_bg_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderExpressBean bean = orderArrList.get(position);

        // These values are final so the click listeners below capture this row's values. Both
        // listeners are replaced on every bind, so a recycled row never keeps the previous entry's
        // ids.
        final String order_sn = bean.getOrder_sn();
        final String ecoupon_sn = bean.getEcoupon_sn();

        final String expire_status = bean.getExpire_status();
        final String refundStatus = bean.getRefund_status();
        final String hasUsed = bean.getVerify_yn();

        // These resets come first because a recycled row can still carry the previous entry's
        // badge and refund button. A background resource of 0 clears the badge, so an entry that
        // matches no branch below shows none.
        holder.item_order_refund.setVisibility(View.GONE);
        holder.item_order_refund_line.setVisibility(View.GONE);
        holder.item_order_bg_image.setBackgroundResource(0);

        // A refund status that is empty, "false", "[]" or "null" in any letter case counts as
        // absent, and the row then keeps the cleared state set above.
        if (!TextUtils.isEmpty(refundStatus) && !refundStatus.equals("false") && !refundStatus.equals("[]") && !refundStatus.toUpperCase().equals("NULL")) {

            // "1" shows the refunding badge with the refund action hidden.
            if (refundStatus.equals("1")) {

                holder.item_order_refund_line.setVisibility(View.GONE);
                holder.item_order_refund.setVisibility(View.GONE);
                holder.item_order_bg_image.setBackgroundResource(R.drawable.icon_order_refunding);
            } else if (refundStatus.equals("2")) {

                holder.item_order_refund.setVisibility(View.GONE);
                holder.item_order_refund_line.setVisibility(View.GONE);
                holder.item_order_bg_image.setBackgroundResource(R.drawable.icon_order_refunded);
            } else if (refundStatus.equals("0")) {

                if (!TextUtils.isEmpty(hasUsed) && !hasUsed.equals("false") && !hasUsed.equals("[]") && !hasUsed.toUpperCase().equals("NULL")) {

                    // An unused coupon shows the refund button and its divider, with the expired
                    // badge when expire_status is "1" and the unused badge otherwise. For example,
                    // refund "0", verify "0" and expire "0" give the unused badge with refund
                    // available. expire_status must not be null on this path.
                    if (hasUsed.equals("0")) {

                        if(expire_status.equals("1")){

                            holder.item_order_refund.setVisibility(View.VISIBLE);
                            holder.item_order_refund_line.setVisibility(View.VISIBLE);
                            holder.item_order_bg_image.setBackgroundResource(R.drawable.icon_order_erpired);
                        }else{

                            holder.item_order_refund.setVisibility(View.VISIBLE);
                            holder.item_order_refund_line.setVisibility(View.VISIBLE);
                            holder.item_order_bg_image.setBackgroundResource(R.drawable.icon_order_unused);
                        }
                    } else if (hasUsed.equals("1")) {

                        holder.item_order_refund.setVisibility(View.GONE);
                        holder.item_order_refund_line.setVisibility(View.GONE);
                        holder.item_order_bg_image.setBackgroundResource(R.drawable.icon_order_used);
                    }
                }
            }
        }

        // The badge background is the screen width minus 20dp, and its height is nine tenths of
        // that width. On a 1080 px screen at density 3, 20dp is 60 px, so the background is 1020 x
        // 918.
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams
                (VUtils.getScreenWidth(context) - VUtils.dp2px(context, 20), (VUtils.getScreenWidth(context) - VUtils.dp2px(context, 20)) * 9 / 10);
        holder.item_order_bg_image.setLayoutParams(bgParams);

        holder.item_order_express_name.setText(bean.getGoods_name());
        holder.item_order_express_price.setText(bean.getEcoupon_price());

        // The thumbnail is a square one fifth of the screen wide. The params are LinearLayout ones
        // here, unlike the RelativeLayout ones used for the background.
        LinearLayout.LayoutParams blogImgParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
        holder.item_order_express_image.setLayoutParams(blogImgParams);

        String imgUrl = bean.getGoods_photo();
        MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_order_express_image, options);
        final String qrcode = bean.getQrcode();
        // The QR code image goes through the same loader and options as the goods photo.
        MyApplication.getImageLoader(context).displayImage(qrcode, holder.item_order_express_orcode, options);

        final String experience_id = bean.getExperience_id();
        holder.order_express_content_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CouponDetailActivity.class);
                intent.putExtra(Finals.Experience_Key, experience_id);
                context.startActivity(intent);
            }
        });


        // Only "mine" shows the refund area; any other value hides it.
        if (from_flag.equals("mine")) {

            holder.item_order_refund_layout.setVisibility(View.VISIBLE);
        } else {

            holder.item_order_refund_layout.setVisibility(View.GONE);
        }


        holder.item_order_refund.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The cast below requires the adapter's context to be an Activity, and the result
                // comes back to that Activity's onActivityResult with request code 5077. The
                // coupon serial number goes under a literal key, while the order serial number
                // uses the Finals constant.
                Intent intent = new Intent(context, OrderRefundActivity.class);
                intent.putExtra(Finals.Order_Sn, order_sn);
                intent.putExtra("ecoupon_sn", ecoupon_sn);
                ((Activity)context).startActivityForResult(intent, 5077);
            }
        });

        return convertView;
    }


    private class ViewHolder {

        LinearLayout order_express_content_layout;
        ImageView item_order_express_image;
        TextView item_order_express_name;
        TextView item_order_express_price;
        RelativeLayout item_order_refund_layout;

        View item_order_refund_line;
        ImageView item_order_express_orcode;
        TextView item_order_refund;
        ImageView item_order_bg_image;
    }
}
