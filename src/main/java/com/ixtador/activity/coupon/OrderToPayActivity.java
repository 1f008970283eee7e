/*
 * Drives the payment step for one order, identified by the "order_sn" extra. It first loads the
 * order from "v3/orderpay/" to show the items, amounts and an expiry countdown, then posts to
 * "v3/pay/" with the chosen method. For Alipay the returned applink_str goes to AlipayUtils
 * together with mHandler, and the result comes back as a message. For WeChat a PayReq is sent
 * through msgApi, and success is detected in onResume from AlipayUtils.pay_result. Either success
 * path finishes with RESULT_OK, either directly or after OrderDetailActivity returns RESULT_OK.
 */
package com.ixtador.activity.coupon;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.ixtador.bean.WxPayBean;
import com.ixtador.utils.DataUtils;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单界面_支付
 */
public class OrderToPayActivity extends BaseActivity {
	
	@ViewInject(R.id.left_img)
	private ImageView left_img;	//返回按钮
	
	@ViewInject(R.id.order_remain_time)
	private TextView order_remain_time;
	
	//产品列表
	@ViewInject(R.id.order_product_list)
	private ListView order_product_list;
	/**
	 * Created in initView after the detail request is queued; showOrderInfoReturn later fills it
	 * with the order_arr list.
	 */
	private OrderArrListAdapter orderArrAdapter;
	
	//商品金额
	@ViewInject(R.id.order_pay_goods_money)
	private TextView order_pay_goods_money;
	
	//运费
	@ViewInject(R.id.order_pay_translate_money)
	private TextView order_pay_translate_money;
	
	//应付金额：不加运费
	@ViewInject(R.id.order_pay_total_money)
	private TextView order_pay_total_money;
	
	//支付按钮
	@ViewInject(R.id.order_pay_btn)
	private TextView order_pay_btn;
	
	//支付宝支付
	@ViewInject(R.id.order_zhifubao_layout)
	private LinearLayout order_zhifubao_layout;
	@ViewInject(R.id.order_zhifubao_img)
	private ImageView order_zhifubao_img;
	
	//微信支付
	@ViewInject(R.id.order_weixinzf_layout)
	private LinearLayout order_weixinzf_layout;
	@ViewInject(R.id.order_weixinzf_img)
	private ImageView order_weixinzf_img;
	
	/**
	 * Stored in CODE_PAY to mark the chosen method; they are compared only against each other and
	 * never sent to the server.
	 */
	private static final int CODE_ZHIFUBAO = 6001;
	private static final int CODE_WEIXINZF = 6002;
	/**
	 * Request code for OrderDetailActivity; onActivityResult finishes this screen only for this
	 * code with RESULT_OK.
	 */
	private static final int CODE_HAS_ZHIFU = 6226;
	/**
	 * Static, so the last chosen method outlives this activity instance, and initView redraws the
	 * check marks from it; it defaults to WeChat.
	 */
	private static int CODE_PAY = CODE_WEIXINZF;
	
	private String experience_id;
	private String order_sn;
	private String from_flag;
	/**
	 * Set only after a successful detail parse; it stays null if loading fails.
	 */
	private OrderDetailBean4Touxian detailBean = null;
	
	/**
	 * Initialised when the activity object is constructed; registerApp is called before each
	 * sendReq in showWxPayInfoReturn.
	 */
	IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Set only when a WeChat payment is started, so onResume checks pay_result only after the user
	 * may have returned from WeChat.
	 */
	private boolean go_to_pay = false;
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_order2pay;
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		//title
		VUtils.setTitle(context, "提交订单");
		left_img.setOnClickListener(this);
		VUtils.setRightTopGone(context);
		
		//支付方式
		order_zhifubao_layout.setOnClickListener(this);
		order_weixinzf_layout.setOnClickListener(this);
		order_pay_btn.setOnClickListener(this);
		// Reflects the static CODE_PAY so a method picked on an earlier visit stays checked.
		order_zhifubao_img.setImageResource(CODE_PAY==CODE_ZHIFUBAO?R.drawable.icon_gou_green:R.drawable.icon_gou_white);
		order_weixinzf_img.setImageResource(CODE_PAY==CODE_WEIXINZF?R.drawable.icon_gou_green:R.drawable.icon_gou_white);
		
		//获取experience_id
		experience_id =  getIntent().getStringExtra(Finals.Experience_Key);
		// Defaults to an empty string so the analytics map and the result intents never carry
		// null.
		if(TextUtils.isEmpty(experience_id)){
			experience_id = "";
		}
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("experience_id", experience_id);
		UMengUtil.countAnalyticsWithField(context, "page-pay-leisure", map);
		
		//订单参数
		order_sn =  getIntent().getStringExtra("order_sn");
		from_flag = getIntent().getStringExtra("from_flag");
		// Empty instead of null so the from_flag.equals calls in mHandler and onResume cannot
		// throw.
		if(TextUtils.isEmpty(from_flag)){
			from_flag = "";
		}
		
		//清空支付状态
		AlipayUtils.pay_result = -1;
		
		//加载样式设置
		loadInit();
		initQueue(context);
		
		//获取订单信息
		volleyOrderDetailInfo();
		
		//产品列表
		orderArrAdapter = new OrderArrListAdapter(context);
		// The adapter is attached after the request is queued; it is in place before the response
		// arrives because the listener only touches it in showOrderInfoReturn.
		order_product_list.setAdapter(orderArrAdapter);
	}
	
	//获取订单详情
	private void volleyOrderDetailInfo() {
		String url = "v3/orderpay/";
		volleyGetRequest(false, url, buildOrderInfoParams(order_sn),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						// A non-OK body shows the server message and the failed-load state instead
						// of parsing.
						if(DataUtils.returnOK(response)){
							showOrderInfoReturn(response);
						}else{
							TsUtil.showTip(context,DataUtils.returnMsg(response));
							loadFail();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						TsUtil.showTip(context, "获取体验订单详情失败，请重试");
						loadFail();
					}
				});
	}
	
	//获取支付信息
	private void volleyPayInfo(String pay_type) {
		
		// Blocks repeat taps while the pay request is pending; every failure branch restores the
		// button.
		order_pay_btn.setClickable(false);
		order_pay_btn.setBackgroundResource(R.color.gray);
		order_pay_btn.setText("支付中...");
		
		String url = "v3/pay/";
		volleyPostRequest(
				false, 
				url, 
				buildPayInfoParams(order_sn,pay_type),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						if(DataUtils.returnOK(response)){
							// "3" is WeChat; "1" is Alipay, per buildPayInfoParams.
							if(pay_type.equals("3")){
								showWxPayInfoReturn(response);
							}else{
								// On the Alipay path the button stays disabled until mHandler
								// receives the result.
								showPayInfoReturn(response);
							}
						}else{
							order_pay_btn.setClickable(true);
							order_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
							order_pay_btn.setText("立即支付");
							
							TsUtil.showTip(context,DataUtils.returnMsg(response));
						}
					}
				},
				new Response.ErrorListener() {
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
	
	//显示订单详情返回结果
	private void showOrderInfoReturn(String response) {
		try {
			//解析返回数据
			JSONObject jo = new JSONObject(response);
			String responseData = jo.getString("responseData");
			detailBean = JSON.parseObject(responseData,OrderDetailBean4Touxian.class);
			if(detailBean == null){
				TsUtil.showTip(context, "订单内容为空，请重试");
			}else{
				//有效期
				String time = detailBean.getExpire_date();
				// Counts down from the order's expire_date and writes the remaining time into
				// order_remain_time.
				DownCountUtils timeCount = new DownCountUtils(time,order_remain_time);
				timeCount.getDownCount(); //开始倒计时
				
				//设置订单列表
				List<OrderArrBean> orderArrList = detailBean.getOrder_arr();
				orderArrAdapter.setorderArrList(orderArrList);
				orderArrAdapter.notifyDataSetChanged();
				
				//设置金额
				order_pay_goods_money.setText("￥ "+detailBean.getOrder_fee());
				order_pay_total_money.setText("￥ "+detailBean.getOrder_fee());
				
				// Reached only when the bean is non-null; a null bean shows a tip and does not
				// switch the loading state.
				loadOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}//end of try_catch
	}
	
	//显示支付信息返回结果--支付宝
	private void showPayInfoReturn(String response) {
		try {
			//解析返回数据
			JSONObject jo = new JSONObject(response);
			String responseData = jo.getString("responseData");
			//提取出支付APPLINK_STR
			String applink_str = new JSONObject(responseData).getString("applink_str");
			//调用支付宝支付
			AlipayUtils.pay4daizhe(context,mHandler,applink_str);
			
		} catch (Exception e) {
			e.printStackTrace();
			
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}//end of try_catch
	}
	
	//显示支付信息返回结果--微信
	private void showWxPayInfoReturn(String response) {
		// The button is re-enabled at once, because the WeChat outcome is checked later in
		// onResume, not through mHandler.
		order_pay_btn.setClickable(true);
		order_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
		order_pay_btn.setText("立即支付");
		
		try {
			//解析返回数据
			JSONObject jo = new JSONObject(response);
			String responseData = jo.getString("responseData");
			WxPayBean wxpayBean = JSON.parseObject(responseData,WxPayBean.class);
			// Converts the server's WxPayBean fields into the SDK request; any parse or build
			// exception falls into the catch below.
			PayReq req = AlipayUtils.genPayReq(wxpayBean);
			
			msgApi.registerApp(Finals.WEIXIN_APP_ID);
			msgApi.sendReq(req);
			
		} catch (Exception e) {
			e.printStackTrace();
			
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}//end of try_catch
	}
	
	//支付handler
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			order_pay_btn.setClickable(true);
			order_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
			order_pay_btn.setText("立即支付");
			
			switch (msg.what) {
			case 1: {
				// 支付宝返回此次支付结果
				Result resultObj = new Result((String) msg.obj);
				
				String resultStatus = resultObj.resultStatus;
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					TsUtil.showTip(context, "支付成功");
					
					//回调
					if(from_flag.equals("order_submit")){
						Intent intent = new Intent(context,OrderDetailActivity.class);
						intent.putExtra(Finals.Experience_Key, experience_id);
						intent.putExtra("order_sn", order_sn);
						intent.putExtra("from_flag","zhifu");
						startActivityForResult(intent, CODE_HAS_ZHIFU);
					}else{
						setResult(Activity.RESULT_OK); //返回主页面：成功
						finish();
					}
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						TsUtil.showTip(context, "支付结果确认中");
					} else {
						TsUtil.showTip(context, "支付失败");
					}
				}
				
				break;
			}
			case 2: {	//检查结果
				// Shows whatever object the check message carries.
				TsUtil.showTip(context, "检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}//end of switch
		}
	};
	
	@Override
	public void pressEvent(int id) {
		getIntent();
		
		switch (id) {
		
		case R.id.left_img:	//返回
			finish();
			break;
			
		case R.id.order_zhifubao_layout:	//支付宝
			order_zhifubao_img.setImageResource(R.drawable.icon_gou_green);
			order_weixinzf_img.setImageResource(R.drawable.icon_gou_white);
			// Only records the choice; payment starts when the pay button is pressed.
			CODE_PAY = CODE_ZHIFUBAO;
			break;
			
		case R.id.order_weixinzf_layout:	//微信
			order_zhifubao_img.setImageResource(R.drawable.icon_gou_white);
			order_weixinzf_img.setImageResource(R.drawable.icon_gou_green);
			CODE_PAY = CODE_WEIXINZF;
			break;
			
		case R.id.order_pay_btn:	//支付
			
			UMengUtil.countAnalytics(context, "click-pay-leisure");
			
			if(CODE_PAY == CODE_ZHIFUBAO){
				
				//支付宝
				volleyPayInfo("1");
				
			}else if(CODE_PAY == CODE_WEIXINZF){
				
				//微信
				go_to_pay = true;
				volleyPayInfo("3");
				
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		// Pairs with onPageStart in onResume so the analytics page time covers each visible
		// period.
		MobclickAgent.onPageEnd(context.getClass().getName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getName());
		
		if(go_to_pay){
			// pay_result is reset to -1 in initView, and 0 means success. Clearing go_to_pay and
			// pay_result first keeps a later resume from repeating the success navigation.
			if(AlipayUtils.pay_result == 0){
				go_to_pay = false;
				AlipayUtils.pay_result = -1;
				//回调
				if(from_flag.equals("order_submit")){
					Intent intent = new Intent(context,OrderDetailActivity.class);
					intent.putExtra(Finals.Experience_Key, experience_id);
					intent.putExtra("order_sn", order_sn);
					intent.putExtra("from_flag","zhifu");
					startActivityForResult(intent, CODE_HAS_ZHIFU);
				}else{
					setResult(Activity.RESULT_OK); //返回主页面：成功
					finish();
				}
			}
		}
	}

	//订单信息
	private Map<String, String> buildOrderInfoParams(String sn) {
		// Starts from the shared request parameters and adds the action, user id and order number.
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "orderpay");
		params.put("uid", SpUtil.getUid(context));
		params.put("sn", sn);
		
		return params;
	}
	
	//支付信息
	private Map<String, String> buildPayInfoParams(String sn,String pay_type) {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "orderPaymentInfo");
		// The server reads the method from this value, not from CODE_PAY.
		params.put("pay_type", pay_type); //1 支付宝支付 3 微信支付
		params.put("sn", sn);
		
		return params;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result, such as a back press from the detail screen, leaves this screen open.
		if(resultCode == Activity.RESULT_OK){
			
			switch (requestCode) {
			case CODE_HAS_ZHIFU:	//付款完成
				setResult(Activity.RESULT_OK); //返回主页面：成功
				finish();
				break;
			default:
				break;
			}
			
		}
	}

}
