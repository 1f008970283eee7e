/*
 * Shows an unpaid order fetched from the server and pays for it through Alipay. initView reads the
 * order number and from_flag, then requests the order detail. showOrderInfoReturn fills the
 * product list, the countdown and the amounts from that response. The pay button disables itself
 * and posts a pay request, and showPayInfoReturn hands the returned string to AlipayUtils, which
 * reports back through mHandler. On success the screen either opens OrderDetailActivity and waits
 * for its RESULT_OK, or returns RESULT_OK at once, depending on from_flag.
 */
package com.ixtador.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.OrderArrListAdapter;
import com.ixtador.alipay.AlipayUtils;
import com.ixtador.alipay.Result;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.OrderArrBean;
import com.ixtador.bean.OrderDetailBean4Touxian;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DownCountUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交 体验订单界面
 */
public class OrderToPayActivity extends BaseActivity {

	@ViewInject(R.id.left_img)
	private ImageView left_img;

	@ViewInject(R.id.order_weixinzf_img)
	private ImageView order_weixinzf_img;

	@ViewInject(R.id.order_zhifubao_img)
	private ImageView order_zhifubao_img;

	@ViewInject(R.id.order_pay_btn)
	private TextView order_pay_btn;

	@ViewInject(R.id.order_zhifubao_layout)
	private LinearLayout order_zhifubao_layout;
	
	@ViewInject(R.id.order_weixinzf_layout)
	private LinearLayout order_weixinzf_layout;
	
	@ViewInject(R.id.order_remain_time)
	private TextView order_remain_time;
	
	@ViewInject(R.id.order_product_list)
	private ListView order_product_list;
	
	@ViewInject(R.id.order_pay_goods_money)
	private TextView order_pay_goods_money;
	
	@ViewInject(R.id.order_pay_translate_money)
	private TextView order_pay_translate_money;
	
	@ViewInject(R.id.order_pay_total_money)
	private TextView order_pay_total_money;
	
	/**
	 * Parsed order detail; stays null until the detail response is parsed in showOrderInfoReturn.
	 */
	private OrderDetailBean4Touxian detailBean = null;
	private OrderArrListAdapter orderArrAdapter;
	
	private String order_sn;//订单号
	/**
	 * Decides where a successful payment leads; set to "" when the extra is missing, so it is
	 * never null after initView.
	 */
	private String from_flag;
	/**
	 * Selected payment method, starting as the Alipay code. Because it is static, a choice made in
	 * one instance is still set when the next instance of this activity opens in the same process.
	 */
	private static int CODE_PAY = 6001;
	private static final int CODE_ZHIFUBAO = 6001;
	private static final int CODE_WEIXINZF = 6002;
	
	//已支付成功返回
	private static final int CODE_HAS_ZHIFU		= 6226;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_order2pay;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		VUtils.setTitle(context, "提交订单");
		
		left_img.setOnClickListener(this);
		VUtils.setRightTopGone(context);
		
		order_zhifubao_layout.setOnClickListener(this);
		order_weixinzf_layout.setOnClickListener(this);
		order_pay_btn.setOnClickListener(this);
		
		// The order number is sent with both the detail request and the pay request.
		order_sn = getIntent().getStringExtra("order_sn");
		from_flag = getIntent().getStringExtra("from_flag");
		// The empty default lets mHandler call from_flag.equals without a null check; a missing
		// extra then takes the direct setResult path.
		if(TextUtils.isEmpty(from_flag)){
			from_flag = "";
		}
		
		// Starts the loading state that showOrderInfoReturn ends with loadOK, or the failure paths
		// end with loadFail.
		loadInit();
		initQueue(context);
		//请求订单详情
		volleyOrderDetailInfo();
		
		// showOrderInfoReturn writes into this adapter, so it has to exist before the detail
		// response is handled.
		orderArrAdapter = new OrderArrListAdapter(context);
		order_product_list.setAdapter(orderArrAdapter);
		
	}
	
	/**
	 * 请求订单详情
	 */
	private void volleyOrderDetailInfo(){
		
		// GET with ac=orderpay, uid and sn. A response that DataUtils accepts goes to
		// showOrderInfoReturn; anything else shows the server message and marks loading as failed.
		volleyGetRequest(
				false,
				"v2_2/orderpay/",
				buildOrderInfoParams(order_sn),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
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

						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						TsUtil.showTip(context, "获取体验订单详情失败，请重试");
						loadFail();
					}
				});
	}
	
	/**
	 * 去支付
	 */
	private void volleyPayInfo(){
		
		// Disabling the button keeps a second pay request from starting while one is pending. The
		// failure branches and mHandler restore it to "立即支付".
		order_pay_btn.setClickable(false);
		order_pay_btn.setBackgroundResource(R.color.gray);
		order_pay_btn.setText("支付中...");
		
		// POST with ac=orderPaymentInfo and sn. On success the button stays disabled until the
		// payment callback arrives in mHandler.
		volleyPostRequest(
				false,
				"v2_2/pay/",
				buildPayInfoParams(order_sn),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							showPayInfoReturn(response);
						} else {
							order_pay_btn.setClickable(true);
							order_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
							order_pay_btn.setText("立即支付");
							TsUtil.showTip(context, DataUtils.returnMsg(response));
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						order_pay_btn.setClickable(true);
						order_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
						order_pay_btn.setText("立即支付");
						
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						TsUtil.showTip(context, "调用支付宝异常，请重试");
						loadFail();
					}
				});
	}
	
	/**
	 * 显示订单详情数据
	 */
	private void showOrderInfoReturn(String response){
		
		try {
			
			// The envelope's responseData field is itself a JSON string holding the bean fields.
			String responseData = new JSONObject(response).getString("responseData");
			detailBean = JSON.parseObject(responseData, OrderDetailBean4Touxian.class);
			
			if(detailBean == null){
				TsUtil.showTip(context, "订单内容为空，请重试");
			}else{
				
				String time = detailBean.getExpire_date();
				// Starts a countdown from expire_date that writes the remaining time into
				// order_remain_time.
				DownCountUtils timeCount = new DownCountUtils(time,
						order_remain_time);
				timeCount.getDownCount();
				
				//填充列表
				List<OrderArrBean> orderArrList = detailBean.getOrder_arr();
				orderArrAdapter.setorderArrList(orderArrList);
				orderArrAdapter.notifyDataSetChanged();
				
				// Both the goods amount and the total show order_fee, so a fee of "128.00" appears
				// twice as "￥ 128.00". The shipping field is not set here.
				order_pay_goods_money.setText("￥ " + detailBean.getOrder_fee());
				order_pay_total_money.setText("￥ " + detailBean.getOrder_fee());
				
				loadOK();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
		
	}
	
	/**
	 * 解析支付信息并调起支付宝
	 */
	private void showPayInfoReturn(String response){
		
		try {
			
			String responseData = new JSONObject(response).getString("responseData");
			// responseData is parsed a second time to pull out applink_str, which is passed
			// unchanged to AlipayUtils together with mHandler for the result.
			String applink_str = new JSONObject(responseData).getString("applink_str");
			AlipayUtils.pay4daizhe(context, mHandler, applink_str);
			
		} catch (JSONException e) {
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
			
		case R.id.order_zhifubao_layout:
			//支付宝支付
			order_zhifubao_img.setImageResource(R.drawable.icon_gou_green);
			order_weixinzf_img.setImageResource(R.drawable.icon_gou_white);
			// Choosing a method only swaps the check icons and stores the code. Nothing is sent
			// until the pay button is pressed.
			CODE_PAY = CODE_ZHIFUBAO;
			break;
			
		case R.id.order_weixinzf_layout:
			//微信支付
			order_zhifubao_img.setImageResource(R.drawable.icon_gou_white);
			order_weixinzf_img.setImageResource(R.drawable.icon_gou_green);
			CODE_PAY = CODE_WEIXINZF;
			break;
			
		case R.id.order_pay_btn:
			
			UMengUtil.countAnalytics(context, "click-pay-leisure");
			
			// 执行支付
			if (CODE_PAY == CODE_ZHIFUBAO) {
				// 支付宝支付
				volleyPayInfo();
				
			} else if (CODE_PAY == CODE_WEIXINZF) {
				// 微信支付 
				TsUtil.showTip(context, "微信支付，尚不支持");
			}
			

			break;
			
		default:
			break;
		}

	}
	
	// ----------------------- 支付回调 --------------------------- 
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// The button is re-enabled for every message, so the user can retry after any outcome.
			order_pay_btn.setClickable(true);
			order_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
			order_pay_btn.setText("立即支付");
			
			switch (msg.what) {
			case 1: {
				// For what == 1, msg.obj is the raw payment result string, which Result splits to
				// get resultStatus.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					
					TsUtil.showTip(context, "支付成功");
					
					//跳到订单详情界面（订单号）
					if(from_flag.equals("order_submit")){
						Intent intent2 = new Intent(context, OrderDetailActivity.class);
						intent2.putExtra("order_sn", order_sn);
						intent2.putExtra("from_flag", "zhifu");
						startActivityForResult(intent2, CODE_HAS_ZHIFU);
					}else{
						setResult(RESULT_OK);
						finish();
					}
					
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						TsUtil.showTip(context, "支付结果确认中");

					} else {
						TsUtil.showTip(context, "支付失败");
					}
				}
				break;
			}
			case 2: {
				// For what == 2, msg.obj is shown as it is in the tip.
				TsUtil.showTip(context, "检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};
	
	//---------------------------- 生命周期 ------------------------------
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getName());
	}
	
	//---------------------------- 参数构建 ------------------------------
	
	private Map<String, String> buildOrderInfoParams(String sn){
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "orderpay");
		map.put("uid", SpUtil.getUid(context));
		map.put("sn", sn);
		return map;
	}
	
	/**
	 * Unlike buildOrderInfoParams, this adds no uid; only the common parameters, the action and sn
	 * are sent.
	 */
	private Map<String, String> buildPayInfoParams(String sn){
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "orderPaymentInfo");
		map.put("sn", sn);
		return map;
	}
	
	//----------------------------- 页面跳转 -----------------------------------
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a RESULT_OK coming back from the detail screen started for CODE_HAS_ZHIFU closes
		// this screen, passing RESULT_OK up the chain. Any other result leaves it open.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case CODE_HAS_ZHIFU:
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
		
	}
	
}
