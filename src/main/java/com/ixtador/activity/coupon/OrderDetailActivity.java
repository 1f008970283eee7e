/*
 * Shows one order either as a payment-success page or from the user's order list: it fetches the
 * order by sn from v3/orderpay/, parses "responseData" into an OrderDetailBean4Touxian, fills the
 * express list, keeps the trip contact for dialing and passes trip info and dates to
 * VUtils.showOrderTips. from_flag picks the mode: "mine" sets the order-detail title and hides the
 * notice text, while any other value logs a success-pay-leisure event, sets the payment-success
 * title and shows the notice. The back arrow and the back key follow the same rule for the result
 * returned to the opener, and flag_refund, set when request 5077 returns RESULT_OK, lets a "mine"
 * page report RESULT_OK as well.
 */
package com.ixtador.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.OrderExpressListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.OrderDetailBean4Touxian;
import com.ixtador.bean.OrderExpressBean;
import com.ixtador.bean.TripInfoBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    @ViewInject(R.id.order_detail_listview)
    private NoScrollListView order_detail_listview;

    @ViewInject(R.id.order_detail_phone)
    private TextView order_detail_phone;

    @ViewInject(R.id.order_detail_time)
    private TextView order_detail_time;

    @ViewInject(R.id.order_detail_addr)
    private TextView order_detail_addr;

    @ViewInject(R.id.order_detail_tips)
    private TextView order_detail_tips;

    @ViewInject(R.id.order_detail_zhuyi)
    private TextView order_detail_zhuyi;

    @ViewInject(R.id.left_img)
    private ImageView left_img;

    /**
     * Stays null until a successful response has been parsed.
     */
    private OrderDetailBean4Touxian detailBean = null;

    private OrderExpressListAdapter expressAdapter;

    private String order_sn;

    // 拨打电话
    private String phoneno;

    // mine:我的
    private String from_flag = "";

    // 是否有退款
    private boolean flag_refund = false;
    private String experience_id;

    @Override
    public int getContentViewRes() {
        return R.layout.detail_order_zhifuok;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        order_sn = getIntent().getStringExtra("order_sn");
        from_flag = getIntent().getStringExtra("from_flag");
        experience_id = getIntent().getStringExtra(Finals.Experience_Key);
        if (TextUtils.isEmpty(experience_id)) {
            experience_id = "";
        }
        // from_flag is normalised to "" before the equals calls below and in pressEvent and
        // onKeyDown, so a missing extra cannot throw there.
        if (TextUtils.isEmpty(from_flag)) {
            from_flag = "";
        }

        if (from_flag.equals("mine")) {
            VUtils.setTitle(context, "订单详情");
            order_detail_zhuyi.setVisibility(View.GONE);

        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(Finals.Experience_Key, experience_id);
            UMengUtil.countAnalyticsWithField(context,
                    "success-pay-leisure", map);

            VUtils.setTitle(context, "支付成功");
            order_detail_zhuyi.setVisibility(View.VISIBLE);
        }

        // A missing order number is sent as an empty sn rather than null.
        if (order_sn == null) {
            order_sn = "";
        }

        VUtils.setRightTopGone(context);

        left_img.setOnClickListener(this);
        order_detail_phone.setOnClickListener(this);
        // Makes the empty/failure layout clickable so pressEvent can retry the request from it.
        common_null_layout.setOnClickListener(this);

        loadInit();
        initQueue(context);
        volleyOrderDetailInfo();

        // The adapter gets from_flag too, and it must exist before a response reaches
        // showOrderInfoReturn, which fills it.
        expressAdapter = new OrderExpressListAdapter(context, from_flag);
        order_detail_listview.setAdapter(expressAdapter);
    }

    private void volleyOrderDetailInfo() {
        volleyGetRequest(false, "v3/orderpay/",
                buildOrderInfoParams(order_sn),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        LogUtils.i("IxtaDor", "成功-返回结果:" + response);
                        // A reply the server marks as not OK shows only the server's message as
                        // the tip before the failure state.
                        if (DataUtils.returnOK(response)) {
                            showOrderInfoReturn(response);
                        } else {
                            TsUtil.showTip(context,
                                    DataUtils.returnMsg(response));
                            loadFail();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.i("IxtaDor", "失败-返回结果:" + error);
                        TsUtil.showTip(context, "获取体验订单详情失败，请重试");
                        loadFail();
                    }
                });
    }

    private void showOrderInfoReturn(String result) {
        try {
            JSONObject jObject = new JSONObject(result);
            String responseData = jObject.getString("responseData");

            detailBean = JSON.parseObject(responseData,
                    OrderDetailBean4Touxian.class);
            // A null bean shows a tip but calls neither loadOK nor loadFail, so the page keeps its
            // loading state.
            if (detailBean == null) {
                TsUtil.showTip(context, "订单内容为空，请重试");
            } else {
                // A response without trip info throws here, and the catch shows the generic
                // failure tip.
                phoneno = detailBean.getTrip_info().getContact();

                List<OrderExpressBean> expressList = detailBean
                        .getExpressList();

                expressAdapter.setorderArrList(expressList);
                expressAdapter.notifyDataSetChanged();

                final TripInfoBean tripBean = detailBean.getTrip_info();
                final String range_date = detailBean.getRange_date_other();
                LogUtils.info("range_date" + range_date);
                String tipTime = detailBean.getExperience_date();
                VUtils.showOrderTips(context, tripBean, tipTime, range_date);

                loadOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TsUtil.showTip(context, "加载失败，请重试");
            loadFail();
        }
    }

    /**
     * The order number is sent under the key "sn", together with the common parameters,
     * ac=orderpay and the stored login uid.
     */
    private Map<String, String> buildOrderInfoParams(String orderSn) {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "orderpay");
        map.put("uid", SpUtil.getUid(context));
        map.put("sn", orderSn);
        return map;
    }

    @Override
    public void pressEvent(int id) {

        switch (id) {
            case R.id.left_img:
                // Leaving a "zhifu" page returns RESULT_OK so the opener can react to the finished
                // payment. From "mine" it does so once flag_refund is set, like the back key.
                if (from_flag.equals("zhifu")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (from_flag.equals("mine")) {
                    if (flag_refund) {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.common_null_layout:
                // The request is sent again only while common_bar is not visible.
                if (common_bar.getVisibility() != View.VISIBLE) {
                    volleyOrderDetailInfo();
                }
                break;

            case R.id.order_detail_phone:
                DialogUtil.showOKCancelDialog(context, "确定要拨打：" + phoneno
                        + " 么？", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phoneno));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                        // The dialog is dismissed through DialogUtil's shared okDialog after the
                        // dialer has been started.
                        DialogUtil.okDialog.dismiss();
                    }
                });

                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 用户按下了返回键。
        boolean flag;
        // Only the key-down of the back key is handled here; setResult runs before finish so the
        // opener receives the result.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (from_flag.equals("zhifu")) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (from_flag.equals("mine")) {
                if (flag_refund) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }

            // Returning true consumes the back key, so the default back handling does not also
            // run; other keys go to the superclass.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 5077 is handled: it marks a refund and reloads the order so
        // the page shows the new state.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 5077:
                    flag_refund = true;
                    volleyOrderDetailInfo();
                    break;

                default:
                    break;
            }
        }

    }
}
