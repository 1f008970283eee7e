/*
 * Shows a hotel order's payment page and passes the payment to the Alipay or WeChat SDK. initView
 * reads the order number, entry flag and deposit-or-balance flag from the Intent, then requests
 * the order details from v3/orderpay/. showOrderInfoReturn fills the views, may swap order_sn for
 * the balance order number, and picks a layout. The pay button posts to v3/pay/ with the chosen
 * pay type: Alipay results come back through mHandler, and WeChat results are read in onResume
 * from the shared AlipayUtils.pay_result. On success the page either opens
 * HotelOrderDetailActivity with CODE_HAS_ZHIFU, whose RESULT_OK closes this page too, or finishes
 * with RESULT_OK.
 */
package com.ixtador.activity.hotel;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.alipay.AlipayUtils;
import com.ixtador.alipay.Result;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.WxPayBean;
import com.ixtador.bean.hotel.HotelOrderDetailBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.DownCountUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交订单后，到pay页面
 */
public class HotelOrderToPayActivity extends BaseActivity {

    /**
     * Request code used when a successful payment opens the order detail page; onActivityResult
     * matches it and closes this page with RESULT_OK.
     */
    private static final int CODE_HAS_ZHIFU = 6226; //标记用户确定了支付
    /**
     * Compared with CODE_PAY in pressEvent: CODE_ZHIFUBAO sends pay_type "1" and CODE_WEIXINZF
     * sends pay_type "3" to v3/pay/.
     */
    private static final int CODE_ZHIFUBAO = 6001;  //标记支付宝支付

    private static final int CODE_WEIXINZF = 6002; //标记 微信支付

    /**
     * Static, so the last method the user picked carries over to later instances of this activity
     * in the same process; initView draws the tick icons from this value rather than from the
     * WeChat default.
     */
    private static int CODE_PAY = CODE_WEIXINZF; //默认使用 微信支付

    /**
     * Starts as the Intent's order number; showOrderInfoReturn replaces it with the balance order
     * number when the status type is 8, and that value is what v3/pay/ and the detail page then
     * receive.
     */
    private String order_sn;

    /**
     * Replaced with an empty string in initView when the Intent has none, so the analytics map and
     * the detail-page extra never carry null.
     */
    private String experience_id;
    /**
     * "order_submit" selects the deposit layout and, after a successful payment, opens the detail
     * page instead of only finishing; showOrderInfoReturn turns a null value into "".
     */
    private String from_flag;

    /**
     * Stays null until the details request returns an OK body that parses.
     */
    private HotelOrderDetailBean detailBean = null;
    /**
     * True selects the balance layout and ac=orderResidueInfo in buildPayInfoParams; false selects
     * ac=orderPaymentInfo.
     */
    private Boolean is_pay_dingjin = false; //标记当前是否支付 第二部分支付

    /**
     * Created without an app id; showWxPayInfoReturn registers Finals.WEIXIN_APP_ID right before
     * each sendReq.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Set only when a WeChat payment is started, and onResume reads AlipayUtils.pay_result only
     * while it is true, so coming back from other screens does not act on that shared value.
     */
    private boolean go_to_pay = false; //标记是否此时保存调用的是微信支付，避免影响体验无结果有误操作

    @ViewInject(R.id.hotel_goods_show_layout)
    private RelativeLayout hotel_goods_show_layout;

    @ViewInject(R.id.hotel_order_price_typename)
    private TextView hotel_order_price_typename;

    @ViewInject(R.id.hotel_exp_location_layout)
    private LinearLayout hotel_exp_location_layout;

    @ViewInject(R.id.hotel_goods_name)
    private TextView hotel_goods_name;

    @ViewInject(R.id.hotel_goods_amount)
    private TextView hotel_goods_amount;

    @ViewInject(R.id.hotel_goods_price)
    private TextView hotel_goods_price;

    @ViewInject(R.id.hotel_order_person_name)
    private TextView hotel_order_person_name;

    @ViewInject(R.id.hotel_order_pay_date)
    private TextView hotel_order_pay_date;

    @ViewInject(R.id.hotel_order_adult_amount)
    private TextView hotel_order_adult_amount;

    @ViewInject(R.id.hotel_order_child_amount)
    private TextView hotel_order_child_amount;

    @ViewInject(R.id.order_market_price)
    private TextView order_market_price;

    @ViewInject(R.id.order_hotel_location)
    private TextView order_hotel_location;

    @ViewInject(R.id.order_ixtador_price)
    private TextView order_ixtador_price;

    @ViewInject(R.id.order_ixtador_price_note)
    private TextView order_ixtador_price_note;

    @ViewInject(R.id.order_max_person)
    private TextView order_max_person;

    @ViewInject(R.id.order_package_title)
    private TextView order_package_title;

    @ViewInject(R.id.order_package_img)
    private ImageView order_package_img;

    @ViewInject(R.id.hotel_order_remain_time)
    private TextView hotel_order_remain_time;

    @ViewInject(R.id.hotel_order_pay_btn)
    private TextView hotel_order_pay_btn;

    @ViewInject(R.id.hotel_order_sum_price)
    private TextView hotel_order_sum_price;

    @ViewInject(R.id.hotel_order_num_tv)
    private TextView hotel_order_num_tv;

    @ViewInject(R.id.hotel_order_num_layout)
    private LinearLayout hotel_order_num_layout;

    @ViewInject(R.id.hotel_pay_wenan)
    private TextView hotel_pay_wenan;

    @ViewInject(R.id.hotel_weikuan_order_status)
    private TextView hotel_weikuan_order_status;

    @ViewInject(R.id.hotel_weikuan_order_status_layout)
    private LinearLayout hotel_weikuan_order_status_layout;

    @ViewInject(R.id.hotel_pay_yukuan)
    private LinearLayout hotel_pay_yukuan;

    @ViewInject(R.id.hotel_order_paid_layout)
    private LinearLayout hotel_order_paid_layout;

    @ViewInject(R.id.hotel_pay_dingjin_layout)
    private LinearLayout hotel_pay_dingjin_layout;

    @ViewInject(R.id.hotel_order_paid_price)
    private TextView hotel_order_paid_price;

    @ViewInject(R.id.hotel_order_need_price)
    private TextView hotel_order_need_price;

    @ViewInject(R.id.order_weixinzf_img)
    private ImageView order_weixinzf_img;

    @ViewInject(R.id.order_weixinzf_layout)
    private LinearLayout order_weixinzf_layout;

    @ViewInject(R.id.order_zhifubao_img)
    private ImageView order_zhifubao_img;

    @ViewInject(R.id.order_zhifubao_layout)
    private LinearLayout order_zhifubao_layout;

    @ViewInject(R.id.left_img)
    private ImageView left_img;

    @ViewInject(R.id.order_zhifu_all_layout)
    private LinearLayout order_zhifu_all_layout;

    @ViewInject(R.id.hotel_order_special_need)
    private TextView hotel_order_special_need;

    @ViewInject(R.id.hotel_pay_contactor)
    private TextView hotel_pay_contactor;

    @ViewInject(R.id.hotel_pay_email)
    private TextView hotel_pay_email;


    @Override
    public int getContentViewRes() {
        return R.layout.activity_hotel_order2pay;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        VUtils.setTitle(context, "提交订单");
        left_img.setOnClickListener(this);
        VUtils.setRightTopGone(context);
        order_zhifubao_layout.setOnClickListener(this);
        order_weixinzf_layout.setOnClickListener(this);
        hotel_order_pay_btn.setOnClickListener(this);
        // The ticks follow the static CODE_PAY, so a choice made on an earlier visit is shown
        // again here.
        order_zhifubao_img.setImageResource(CODE_PAY == CODE_ZHIFUBAO ? R.drawable.icon_gou_green : R.drawable.icon_gou_white);
        order_weixinzf_img.setImageResource(CODE_PAY == CODE_WEIXINZF ? R.drawable.icon_gou_green : R.drawable.icon_gou_white);
        order_sn = getIntent().getStringExtra("order_sn");
        from_flag = getIntent().getStringExtra("from_flag");

        // Defaults to false when the extra is absent, which gives the deposit flow.
        is_pay_dingjin = getIntent().getBooleanExtra("is_pay_dingjin", false);

        experience_id = getIntent().getStringExtra(Finals.Experience_Key);
        if (TextUtils.isEmpty(experience_id)) {
            experience_id = "";
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Finals.Experience_Key, experience_id);
        // Analytics event for opening the pay page, tagged with the experience id (possibly "").
        UMengUtil.countAnalyticsWithField(context, "page-pay-travel", map);

        // Resets the shared result before any payment starts; onResume acts only when it reads 0,
        // so -1 keeps a result from an earlier payment from being picked up here.
        AlipayUtils.pay_result = -1;

        loadInit();
        initQueue(context);

        // The page stays in its loading state until this request calls loadOK or loadFail.
        volleyOrderDetailInfo();
    }

    /**
     * GETs the order details; an OK body goes to showOrderInfoReturn, while a non-OK body or a
     * network error shows a tip and calls loadFail, leaving detailBean null.
     */
    private void volleyOrderDetailInfo() {
        volleyGetRequest(false, "v3/orderpay/", buildOrderInfoParams(order_sn), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "订单信息成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    showOrderInfoReturn(response);
                } else {
                    TsUtil.showTip(context, DataUtils.returnMsg(response));
                    loadFail();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "订单信息失败-返回结果:" + error);
                TsUtil.showTip(context, "获取体验订单详情失败，请重试");
                loadFail();
            }
        });
    }


    private void volleyPayInfo(final String pay_type) {

        // Disables and greys the button so repeated taps cannot start a second payment while this
        // request is out; the failure branches below, showWxPayInfoReturn and mHandler set it
        // back.
        hotel_order_pay_btn.setClickable(false);
        hotel_order_pay_btn.setBackgroundResource(R.color.gray);
        hotel_order_pay_btn.setText("支付中...");
        volleyPostRequest(false, "v3/pay/", buildPayInfoParams(order_sn, pay_type), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {

                    // Type "3" is WeChat, whose reply is parsed into a PayReq; any other type is
                    // handled as Alipay, whose reply carries applink_str.
                    if (pay_type.equals("3")) {
                        showWxPayInfoReturn(response);

                    } else {
                        showPayInfoReturn(response);
                    }

                } else {

                    // Server refused the payment request: re-enable the button so the user can try
                    // again, and show the server's message.
                    hotel_order_pay_btn.setClickable(true);
                    hotel_order_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
                    hotel_order_pay_btn.setText("立即支付");
                    TsUtil.showTip(context, DataUtils.returnMsg(response));
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network error: same button restore as the non-OK branch, then the load-failure
                // state.
                hotel_order_pay_btn.setClickable(true);
                hotel_order_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
                hotel_order_pay_btn.setText("立即支付");
                LogUtils.i("IxtaDor", "失败-返回结果:" + error);
                TsUtil.showTip(context, "调用支付宝异常，请重试");
                loadFail();
            }
        });
    }


    /**
     * 展示订单详情信息
     *
     * @param response
     */
    private void showOrderInfoReturn(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);

            String responseData = jsonObject.getString("responseData");

            // responseData is itself a JSON string, parsed with fastjson into the order detail
            // bean.
            detailBean = JSON.parseObject(responseData, HotelOrderDetailBean.class);
            if (detailBean == null) {
                loadFail();
                TsUtil.showTip(context, "订单内容为空，请重试");
            } else {

                // status_type arrives as a numeric string; a non-numeric value throws here and
                // lands in the catch below as a load failure.
                switch (Integer.parseInt(detailBean.getOrder_status().getStatus_type())) {
                    case 8:
                        //待支付尾款的状态下，去支付尾款，使用尾款订单号
                        order_sn = detailBean.getOrder_residue().getResidue_order_sn();
                        // From here on order_sn is the balance order number, so pressEvent and the
                        // success navigation use it.
                        break;
                    default:
                        break;
                }

                // The expiry text is shown as given, then handed with the view to DownCountUtils
                // for the countdown.
                String time = detailBean.getOrder_info().getExpire_date();
                hotel_order_remain_time.setText(time);
                DownCountUtils downCountUtils = new DownCountUtils(time, hotel_order_remain_time);
                downCountUtils.getDownCount();

                String order_orifee = detailBean.getOrder_info().getOrder_orifee();
                String order_fee = detailBean.getOrder_info().getOrder_fee();
                // Amounts arrive as strings; an empty or non-numeric value throws and ends in the
                // catch as a load failure.
                float orifeeValue = Float.parseFloat(order_orifee);
                float feeValue = Float.parseFloat(order_fee);
                DecimalFormat df = new DecimalFormat("0.00");
                double mPrice = orifeeValue - feeValue;
                // mPrice is the remaining balance, total minus paid, rounded half-up to two
                // places. Example: "1000.1" and "300.2" as floats give 699.89996..., rounding
                // gives 699.9, and df prints "699.90".
                BigDecimal bigD = new BigDecimal(mPrice);
                mPrice = bigD.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                hotel_goods_name.setText(detailBean.getGoods_data().getGoods_name());
                hotel_goods_amount.setText(detailBean.getOrder_info().getGoods_amount());
                hotel_goods_price.setText("￥ " + detailBean.getGoods_data().getGoods_price()); //单价
                hotel_order_sum_price.setText("￥ " + order_orifee);  //总计支付
                hotel_order_paid_price.setText("￥ " + order_fee);  //已支付


                // Deposit order number from order_info, shown in the order-number row even after
                // order_sn was switched to the balance number.
                String order_sn_dingjin = detailBean.getOrder_info().getOrder_sn();
                //尾款
                detailBean.getOrder_residue().getResidue_order_sn();

                // Normalises null so the equals calls here cannot throw; mHandler and onResume
                // later compare the same field.
                if (TextUtils.isEmpty(from_flag)) {
                    from_flag = "";
                }

                // order_submit wins over is_pay_dingjin: a freshly submitted order always gets the
                // deposit layout, with the goods, location, status and order-number rows hidden.
                if (from_flag.equals("order_submit")) {

                    hotel_pay_dingjin_layout.setVisibility(View.VISIBLE);
                    hotel_order_price_typename.setText("需付订金: ");
                    hotel_order_paid_layout.setVisibility(View.GONE);
                    hotel_pay_wenan.setText(R.string.hotel_pay_dingjin);
                    hotel_order_need_price.setText("￥ "+order_fee);//需付款

                    hotel_weikuan_order_status_layout.setVisibility(View.GONE);
                    hotel_pay_yukuan.setVisibility(View.GONE);

                    hotel_order_num_layout.setVisibility(View.GONE);
                    hotel_order_num_tv.setText(order_sn_dingjin);

                    hotel_goods_show_layout.setVisibility(View.GONE);
                    hotel_exp_location_layout.setVisibility(View.GONE);

                } else if (is_pay_dingjin) { //标记当前是否支付 第二部分支付

                    // Balance layout shows the paid amount, order status, order number, goods and
                    // location rows.
                    hotel_order_paid_layout.setVisibility(View.VISIBLE);
                    hotel_order_price_typename.setText("需付余款: ");
                    hotel_pay_wenan.setText(R.string.hotel_pay_yukuan);
                    // The amount due here is the computed mPrice, not a server field, while the
                    // deposit branches show order_fee directly.
                    hotel_order_need_price.setText("￥ "+df.format(mPrice));//需付款

                    hotel_weikuan_order_status_layout.setVisibility(View.VISIBLE);
                    hotel_pay_yukuan.setVisibility(View.VISIBLE);

                    hotel_order_num_layout.setVisibility(View.VISIBLE);
                    hotel_order_num_tv.setText(order_sn_dingjin);

                    hotel_goods_show_layout.setVisibility(View.VISIBLE);
                    hotel_exp_location_layout.setVisibility(View.VISIBLE);

                } else {
                    hotel_order_paid_layout.setVisibility(View.GONE);
                    hotel_order_price_typename.setText("需付订金: ");
                    hotel_pay_wenan.setText(R.string.hotel_pay_dingjin);
                    hotel_pay_dingjin_layout.setVisibility(View.VISIBLE);
                    hotel_order_need_price.setText("￥ "+order_fee);//需付款

                    hotel_weikuan_order_status_layout.setVisibility(View.GONE);
                    hotel_pay_yukuan.setVisibility(View.GONE);

                    hotel_order_num_layout.setVisibility(View.GONE);
                    hotel_order_num_tv.setText(order_sn_dingjin);

                    hotel_goods_show_layout.setVisibility(View.GONE);
                    hotel_exp_location_layout.setVisibility(View.GONE);
                }


                String status_note = detailBean.getOrder_status().getStatus_note();
                hotel_weikuan_order_status.setText(status_note);

                // Square thumbnail a quarter of the screen width per side, e.g. 270 by 270 pixels
                // on a 1080-pixel-wide screen.
                RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 4, VUtils.getScreenWidth(context) / 4);
                order_package_img.setLayoutParams(imgParams);
                String imgUrl = detailBean.getResorts_info().getImg();
                MyApplication.getImageLoader(context).displayImage(imgUrl, order_package_img, MyApplication.getOption4BigList());
                order_package_title.setText(detailBean.getResorts_info().getTitle_cn());
                order_max_person.setText("最多人数：" + detailBean.getGoods_data().getMax_person() + "人");//最多人数
                order_ixtador_price.setText("\u00a5" + detailBean.getGoods_data().getGoods_price());
                order_ixtador_price_note.setText("/" + detailBean.getGoods_data().getTrip_day() + "天" + detailBean.getGoods_data().getTrip_night() + "晚");
                // Strikes through the market price so it reads as the crossed-out original price.
                order_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                order_market_price.setText("市场价:\u00a5" + detailBean.getGoods_data().getMarket_price());
                order_hotel_location.setText(detailBean.getResorts_info().getArea());

                hotel_order_pay_date.setText("入住日期： " + detailBean.getOrder_other_arr().getExperience_start_end_date());
                hotel_order_adult_amount.setText("成人总数： " + detailBean.getOrder_other_arr().getAdult_amount());
                hotel_order_child_amount.setText("儿童总数： " + detailBean.getOrder_other_arr().getTeen_amount());
                // Guest name is shown family name first, then first name.
                hotel_order_person_name.setText("入住人：  " + detailBean.getOrder_other_arr().getCustomer_family_name() + " " + detailBean.getOrder_other_arr().getCustomer_first_name());

                hotel_order_special_need.setText("特殊要求：  " + detailBean.getOrder_other_arr().getSpecial_requires());

                hotel_pay_contactor.setText(detailBean.getUserInfo().getUser_phone());

                // Final copy so the anonymous listener can use the phone number.
                final String phoneno = detailBean.getUserInfo().getUser_phone();

                hotel_pay_contactor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first; ACTION_DIAL only opens the dialer with the
                        // number filled in and does not place the call.
                        DialogUtil.showOKCancelDialog(context, "确定要拨打：" + phoneno + " 么？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 打开拨号界面
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneno));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                                // Closes the confirm dialog through the static okDialog reference
                                // that DialogUtil keeps.
                                DialogUtil.okDialog.dismiss();
                            }
                        });


                    }
                });


                hotel_pay_email.setText("邮箱：  " + detailBean.getUserInfo().getUser_email());

                // Reached only after every field is filled; a missing nested object throws on the
                // way and goes to the catch instead.
                loadOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TsUtil.showTip(context, "加载失败，请重试");
            loadFail();
        }
    }

    /**
     * 展示微信支付 返回数据
     *
     * @param response
     */
    private void showWxPayInfoReturn(String response) {

        // The button is restored before WeChat is launched because the WeChat result is picked up
        // in onResume, not in a callback here.
        hotel_order_pay_btn.setClickable(true);
        hotel_order_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
        hotel_order_pay_btn.setText("立即支付");
        PayReq req;
        try {
            JSONObject jsonObject = new JSONObject(response);

            String responseData = jsonObject.getString("responseData");
            WxPayBean wxpayBean = JSON.parseObject(responseData, WxPayBean.class);
            // Builds the PayReq from the server's signed fields; the app must be registered with
            // the WeChat API before sendReq.
            req = AlipayUtils.genPayReq(wxpayBean);
            msgApi.registerApp(Finals.WEIXIN_APP_ID);
            msgApi.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
            TsUtil.showTip(context, "加载失败，请重试");
            loadFail();
        }
    }

    /**
     * 展示 支付宝 支付 返回数据
     *
     * @param response
     */
    private void showPayInfoReturn(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);

            String responseData = jsonObject.getString("responseData");

            JSONObject innerObject = new JSONObject(responseData);

            String applink_str = innerObject.getString("applink_str");

            // applink_str is the order string the Alipay SDK needs; mHandler is where the payment
            // result is handled.
            AlipayUtils.pay4daizhe(context, mHandler, applink_str);

        } catch (Exception e) {
            e.printStackTrace();
            TsUtil.showTip(context, "加载失败，请重试");
            loadFail();
        }
    }

    @Override
    public void pressEvent(int id) {
        getIntent();
        switch (id) {

            case R.id.left_img:
                finish();
                break;

            case R.id.hotel_order_pay_btn:
                UMengUtil.countAnalytics(context,"click-pay-travel");
                // Pay type sent depends on the static CODE_PAY; "1" for Alipay, "3" for WeChat.
                if (CODE_PAY == CODE_ZHIFUBAO) {
                    volleyPayInfo("1");
                } else if (CODE_PAY == CODE_WEIXINZF) {
                    // Set before the request so that, when the user returns from WeChat, onResume
                    // checks the shared result.
                    go_to_pay = true;
                    volleyPayInfo("3");
                }
                break;


            case R.id.order_weixinzf_layout:
                order_zhifubao_img.setImageResource(R.drawable.icon_gou_white);
                order_weixinzf_img.setImageResource(R.drawable.icon_gou_green);
                // Changing the method only swaps the ticks and the static CODE_PAY; nothing is
                // sent until the pay button is pressed.
                CODE_PAY = CODE_WEIXINZF;
                break;

            case R.id.order_zhifubao_layout:
                order_zhifubao_img.setImageResource(R.drawable.icon_gou_green);
                order_weixinzf_img.setImageResource(R.drawable.icon_gou_white);
                CODE_PAY = CODE_ZHIFUBAO;
                break;

            default:
                break;
        }
    }

    /**
     * Created during field setup on the UI thread, so its messages run there and may touch views;
     * every message first re-enables the pay button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            hotel_order_pay_btn.setClickable(true);
            hotel_order_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
            hotel_order_pay_btn.setText("立即支付");

            switch (msg.what) {
                case 1: { // 支付结果
                    // Result parses the raw string the Alipay SDK returned, carried in msg.obj.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TsUtil.showTip(context, "支付成功");
                        // Same two success paths as onResume: the order_submit flow opens the
                        // detail page for the result, and any other entry returns RESULT_OK to its
                        // caller.
                        if (from_flag.equals("order_submit")) {
                            Intent intent = new Intent(context, HotelOrderDetailActivity.class);
                            intent.putExtra(Finals.Experience_Key, experience_id);
                            intent.putExtra("order_sn", order_sn);
                            intent.putExtra("from_flag", "zhifu");
                            startActivityForResult(intent, CODE_HAS_ZHIFU);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }


                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            TsUtil.showTip(context, "支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            TsUtil.showTip(context, "支付失败");
                        }
                    }
                    break;
                }
                case 2: { // 检查结果
                    // Message type 2 carries a check result, shown to the user as text.
                    TsUtil.showTip(context, "检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }

        }

    };

    @Override
    public void onPause() {
        super.onPause();
        // Umeng session and page tracking; onPageEnd here pairs with onPageStart in onResume under
        // the class's simple name.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());

        // WeChat result check: when pay_result is 0, both the flag and the shared result are reset
        // before navigating, so a later resume cannot repeat the navigation; any other value
        // leaves go_to_pay set and the next resume checks again.
        if (go_to_pay) {//是去支付，
            if (AlipayUtils.pay_result == 0) {
                go_to_pay = false;
                AlipayUtils.pay_result = -1;
                if (from_flag.equals("order_submit")) {
                    Intent intent = new Intent(context, HotelOrderDetailActivity.class);
                    intent.putExtra(Finals.Experience_Key, experience_id);
                    intent.putExtra("order_sn", order_sn);
                    intent.putExtra("from_flag", "zhifu");
                    startActivityForResult(intent, CODE_HAS_ZHIFU);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }


    /**
     * 获取 体验 订单 详细 参数
     *
     * @param sn
     * @return
     */
    private Map<String, String> buildOrderInfoParams(String sn) {

        // Common request parameters plus the stored uid and the order number to look up.
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("uid", SpUtil.getUid(context));
        map.put("sn", sn);

        return map;
    }

    /**
     * 获取 支付信息 参数
     *
     * @param sn
     * @param pay_type
     * @return
     */
    private Map<String, String> buildPayInfoParams(String sn, String pay_type) {

        Map<String, String> map = NetUtil.getCommonParams(context);

        // The sn sent is the current order_sn, which for status type 8 is already the balance
        // order number.
        if (is_pay_dingjin) { //是否支付第二部分
            map.put("ac", "orderResidueInfo");
        } else {
            map.put("ac", "orderPaymentInfo");
        }

        map.put("pay_type", pay_type);
        map.put("sn", sn);

        return map;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the detail page closes this page and passes RESULT_OK up; any other
        // result leaves the pay page open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case CODE_HAS_ZHIFU: {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

                default:
                    break;
            }
        }
    }

}
