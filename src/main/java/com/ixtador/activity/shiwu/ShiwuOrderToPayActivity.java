/*
 * Loads a physical-goods order by its order number and lets the user pay it with Alipay or WeChat
 * Pay. initView reads the intent extras, then posts to v3/orderpay/ and fills the receiver,
 * countdown, goods list and totals from the reply. The pay button posts to v3/pay/ with pay_type 1
 * or 3. An Alipay reply is handed to AlipayUtils, which reports back through mHandler; a WeChat
 * reply is sent through the WeChat API, and its outcome is read in onResume from the shared
 * AlipayUtils.pay_result. On success the detail page opens when the page was launched from order
 * submission, otherwise RESULT_OK goes back to the caller.
 */
package com.ixtador.activity.shiwu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.WxPayBean;
import com.ixtador.bean.shiwu.ShiwuOrderDetailBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.DownCountUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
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
 * 实物订单确认并支付
 * 
 */

public class ShiwuOrderToPayActivity extends BaseActivity{
	
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	@ViewInject(R.id.shiwu_submit_username)
	private TextView shiwu_submit_username;
	@ViewInject(R.id.shiwu_submit_contactor)
	private TextView shiwu_submit_contactor;
	@ViewInject(R.id.shiwu_submit_address)
	private TextView shiwu_submit_address;
	@ViewInject(R.id.shiwu_pay_remain_time)
	private TextView shiwu_pay_remain_time;
	@ViewInject(R.id.shiwu_pay_product_list)
	private ListView shiwu_pay_product_list;
	@ViewInject(R.id.shiwu_pay_goods_sum)
	private TextView shiwu_pay_goods_sum;
	@ViewInject(R.id.shiwu_pay_trans_money)
	private TextView shiwu_pay_trans_money;
	@ViewInject(R.id.shiwu_pay_total_money)
	private TextView shiwu_pay_total_money;
	@ViewInject(R.id.order_zhifubao_layout)
	private LinearLayout order_zhifubao_layout;
	@ViewInject(R.id.order_zhifubao_img)
	private ImageView order_zhifubao_img;
	@ViewInject(R.id.order_weixinzf_layout)
	private LinearLayout order_weixinzf_layout;
	@ViewInject(R.id.order_weixinzf_img)
	private ImageView order_weixinzf_img;
	@ViewInject(R.id.shiwu_pay_btn)
	private TextView shiwu_pay_btn;
	
	/**
	 * Launch source: "order_submit" logs the pay-page event and routes success to the detail page,
	 * while any other value returns RESULT_OK instead. Null or empty becomes "".
	 */
	private String from_flag;//订单提交
	private String order_sn;
	/**
	 * Passed to analytics and to the detail page; defaults to "" when the extra is missing or
	 * empty.
	 */
	private String experience_id;
	/**
	 * Forwarded unchanged to the detail page; only null is replaced by "".
	 */
	private String fromFlag;
	/**
	 * Null until the order detail reply is parsed, then passed to the detail page after payment.
	 */
	private ShareDateBean shareBean;//分享的参数信息
	
	/**
	 * Stays null until the detail reply parses; the phone dialog reads it again at click time.
	 */
	private ShiwuOrderDetailBean detailBean=null;
	private OrderArrListAdapter orderArrAdapter;
	
	private static final int CODE_ZHIFUBAO=6001;//支付宝支付标识
	private static final int CODE_WEIXINZF=6002;//微信支付标识
	/**
	 * Request code used by both success paths and matched in onActivityResult.
	 */
	private static final int CODE_HAS_ZHIFU=6226;//从支付完成后获取的结果
	
	/**
	 * Static, so the chosen method outlives this activity and the next instance opens with the
	 * last choice; it starts as WeChat.
	 */
	private static int CODE_PAY=CODE_WEIXINZF;
	
	IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	
	/**
	 * Set only when a WeChat payment starts, so onResume acts on pay_result only after this page
	 * has launched WeChat Pay.
	 */
	private boolean go_to_pay = false;
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_shiwu_pay;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "提交订单");
		
		left_img.setOnClickListener(this);
		VUtils.setRightTopGone(context);
		order_zhifubao_layout.setOnClickListener(this);
		order_weixinzf_layout.setOnClickListener(this);
		shiwu_pay_btn.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);
		// The checkmarks follow CODE_PAY, which may hold a choice made on an earlier visit.
		order_zhifubao_img.setImageResource(CODE_PAY==CODE_ZHIFUBAO?R.drawable.icon_gou_green:R.drawable.icon_gou_white);
		order_weixinzf_img.setImageResource(CODE_PAY==CODE_WEIXINZF?R.drawable.icon_gou_green:R.drawable.icon_gou_white);
		
		order_sn=getIntent().getStringExtra("order_sn");
		from_flag=getIntent().getStringExtra("from_flag");
		if(TextUtils.isEmpty(from_flag))
			from_flag="";
		experience_id=getIntent().getStringExtra(Finals.Experience_Key);
		if(TextUtils.isEmpty(experience_id))
			experience_id="";
		
		fromFlag=getIntent().getStringExtra("fromFlag");
		if(fromFlag==null)
			fromFlag="";
		
		if(from_flag.equals("order_submit")){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(Finals.Experience_Key, experience_id);
			UMengUtil.countAnalyticsWithField(context, "page-pay-goods", map);
		}else if(from_flag.equals("mine")){
		}
		// Resets the shared flag so a value left by an earlier payment cannot finish this page in
		// onResume.
		AlipayUtils.pay_result = -1;
		
		// The loading state is shown and the request queue set up before the first post.
		loadInit();
		initQueue(context);
		volleyOrderDetailInfo();
		
		// Volley delivers replies later on the main thread, so this adapter is in place before
		// showOrderInfoReturn uses it.
		orderArrAdapter=new OrderArrListAdapter(context);
		shiwu_pay_product_list.setAdapter(orderArrAdapter);
	}
	
	/**
	 * 根据订单编号，获取订单详情
	 */
	private void volleyOrderDetailInfo(){
		// Posts uid and sn; a reply DataUtils does not accept shows its message and switches to
		// the failure view.
		volleyPostRequest(false, "v3/orderpay/", buildOrderInfoParams(order_sn), new Response.Listener<String>() {
			@Override
			public void onResponse(String returnCode) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + returnCode);
				if (DataUtils.returnOK(returnCode)) {						
					showOrderInfoReturn(returnCode);
					
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(returnCode));
					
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
	
	private void volleyPayInfo(final String pay_type){
		// Locks the button in a paying state so a second tap cannot post another payment; error
		// replies, network errors, the WeChat handoff and mHandler restore it.
		shiwu_pay_btn.setClickable(false);
		shiwu_pay_btn.setBackgroundResource(R.color.gray);
		shiwu_pay_btn.setText("支付中...");
		
		volleyPostRequest(false, "v3/pay/", buildPayInfoParams(order_sn,pay_type), new Response.Listener<String>() {
			@Override
			public void onResponse(String returnCode) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + returnCode);
				if (DataUtils.returnOK(returnCode)) {	
					// "3" is the WeChat code sent by pressEvent; any other value, here only "1",
					// is handled as an Alipay reply.
					if(pay_type.equals("3"))
						showWxPayInfoReturn(returnCode);
					else
						showPayInfoReturn(returnCode);
				} else {
					shiwu_pay_btn.setClickable(true);
					shiwu_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
					shiwu_pay_btn.setText("立即支付");
					TsUtil.showTip(context, DataUtils.returnMsg(returnCode));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				shiwu_pay_btn.setClickable(true);
				shiwu_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
				shiwu_pay_btn.setText("立即支付");
				
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				TsUtil.showTip(context, "调用支付宝异常，请重试");
				loadFail();
			}
		});
	}
	
	/**
	 * @param returnJsonString
	 * 处理用户订单及分享
	 */
	private void showOrderInfoReturn(String returnJsonString){
		try {
			// The payload is a JSON string under responseData, parsed a second time into the bean
			// with fastjson.
			String responseData = new JSONObject(returnJsonString).getString("responseData");
			detailBean = JSON.parseObject(responseData, ShiwuOrderDetailBean.class);
			
			if(detailBean!=null){
				//处理分享
				shareBean=detailBean.getShare_date();
				
				//倒计时
				String time=detailBean.getExpire_date();
				// The countdown starts from the expiry value and writes into
				// shiwu_pay_remain_time.
				DownCountUtils timeCount = new DownCountUtils(time,shiwu_pay_remain_time);
				timeCount.getDownCount();
				
				//商家与商品列表
				List<OrderArrBean> orderArrList=detailBean.getOrder_arr();
				orderArrAdapter.setorderArrList(orderArrList);
				orderArrAdapter.notifyDataSetChanged();
				
				int count=0;
				// Sums goods_amount over the entries, skipping null values; for amounts 2 and 3,
				// count is 5. A non-numeric amount throws NumberFormatException, which the catch
				// turns into the failure view.
				for(final OrderArrBean bean:orderArrList){
					if(!TextCheckUtils.isNullValue(bean.getGoods_amount())){
						count+=Integer.parseInt(bean.getGoods_amount());
					}
				}
				
				// Both the goods sum and the total show order_fee.
				shiwu_pay_goods_sum.setText("￥ "+detailBean.getOrder_fee());
				shiwu_pay_total_money.setText("￥ "+detailBean.getOrder_fee());
				shiwu_submit_username.setText("收件人:  "+detailBean.getOrder_other_arr().getReceiver_name());
				final String phoneno = detailBean.getOrder_other_arr().getReceiver_phone();
				shiwu_submit_contactor.setText(phoneno);
				// Tapping the phone asks for confirmation, then opens the dialer with the number;
				// ACTION_DIAL only fills the number, and the user still places the call.
				shiwu_submit_contactor.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.showOKCancelDialog(context, "确定要拨打：" + detailBean.getOrder_other_arr().getReceiver_phone()+" 么？", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneno));   
								 //开启系统拨号器 
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								
								// okDialog is read through the class, so the dismissed dialog is
								// the one DialogUtil holds.
								DialogUtil.okDialog.dismiss();
							}
						});
					}
				});
				shiwu_submit_address.setText("收货地址:  "+detailBean.getOrder_other_arr().getReceiver_address());
				
				loadOK();
			}else{
				// A null bean shows a tip but does not call loadFail; only exceptions reach the
				// failure view.
				TsUtil.showTip(context, "订单内容为空，请重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}
	
	private void showWxPayInfoReturn(String returnJsonString){
		// The button is restored as soon as the reply arrives, because the WeChat outcome comes
		// back through onResume rather than a callback here.
		shiwu_pay_btn.setClickable(true);
		shiwu_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
		shiwu_pay_btn.setText("立即支付");
		try {
			String responseData = new JSONObject(returnJsonString).getString("responseData");
			WxPayBean wxpayBean = JSON.parseObject(responseData, WxPayBean.class);
			
			PayReq req = AlipayUtils.genPayReq(wxpayBean);
			// The app id is registered before sendReq so the WeChat client accepts the request.
			msgApi.registerApp(Finals.WEIXIN_APP_ID);
			msgApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}
	
	/**
	 * @param returnJsonString
	 * 处理商品支付信息
	 */
	private void showPayInfoReturn(String returnJsonString) {
		try {
			String responseData = new JSONObject(returnJsonString).getString("responseData");
			// applink_str is passed to AlipayUtils with mHandler, which receives the payment
			// result.
			String applink_str = new JSONObject(responseData).getString("applink_str");
			
			AlipayUtils.pay4daizhe(context, mHandler, applink_str);//调用支付宝支付
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}
	
	
	/**
	 * Receives Alipay results: what 1 carries the raw result string parsed by Result, what 2
	 * carries a check result shown as is. Any message restores the pay button first.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			shiwu_pay_btn.setClickable(true);
			shiwu_pay_btn.setBackgroundResource(R.color.yellow_ixtador);
			shiwu_pay_btn.setText("立即支付");
			
			LogUtils.info("支付返回msg = "+msg.toString());
			switch (msg.what) {
			case 1: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				LogUtils.info("支付返回码："+resultStatus);
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					TsUtil.showTip(context, "支付成功");
					// Same routing as the WeChat success path in onResume.
					if(from_flag.equals("order_submit")){
						Intent intent = new Intent(context,ShiwuOrderDetailActivity.class);
						intent.putExtra("order_sn", order_sn);
						intent.putExtra("from_flag", "zhifu");
						intent.putExtra("fromFlag", fromFlag);
						intent.putExtra(Finals.Experience_Key, experience_id);
						intent.putExtra(Finals.Share_Content, shareBean);
						// Started for a result; its RESULT_OK comes back through onActivityResult
						// and closes this page as well.
						startActivityForResult(intent, CODE_HAS_ZHIFU);
					}else{
						setResult(RESULT_OK);
						finish();
					}
				} else {
					// 判断resultStatus
					// 为非“9000”则代表可能支付失败，“8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确定
					if (TextUtils.equals(resultStatus, "8000")) {
						TsUtil.showTip(context, "支付结果确认中");
					} else {
						TsUtil.showTip(context, "支付失败");
					}
				}
				break;
			}
			case 2: {
				TsUtil.showTip(context, "支付检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
		}
		}
	};
	
	@Override
	public void pressEvent(int id) {
		Intent intent = getIntent();
		switch (id) {
			case R.id.left_img:
				finish();
				break;
			case R.id.shiwu_pay_btn://立即支付
				UMengUtil.countAnalytics(context, "click-pay-goods");
				if(CODE_PAY==CODE_ZHIFUBAO){
					volleyPayInfo("1");
				}else if(CODE_PAY==CODE_WEIXINZF){
					// Marks the WeChat path so onResume reads pay_result when the user returns.
					go_to_pay = true;
					volleyPayInfo("3");
				}
				break;
			case R.id.common_null_layout://加载失败后重新加载
				// Reloads the detail only while common_bar is not visible.
				if(common_bar.getVisibility()!=View.VISIBLE)
					volleyOrderDetailInfo();
				break;
			case R.id.order_weixinzf_layout://微信支付
				order_zhifubao_img.setImageResource(R.drawable.icon_gou_white);
				order_weixinzf_img.setImageResource(R.drawable.icon_gou_green);
				
				CODE_PAY=CODE_WEIXINZF;
				break;
			case R.id.order_zhifubao_layout://支付宝支付
				order_zhifubao_img.setImageResource(R.drawable.icon_gou_green);
				order_weixinzf_img.setImageResource(R.drawable.icon_gou_white);
				
				CODE_PAY=CODE_ZHIFUBAO;
				break;
			default:
				break;
		}
	}
	
	@Override  
	public void onPause() {  
	    super.onPause();  
	    MobclickAgent.onPause(context);  
	    MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}
	
	@Override  
	public void onResume() {  
	    super.onResume();  
	    MobclickAgent.onResume(context);  
	    MobclickAgent.onPageStart(context.getClass().getSimpleName());
	    
	    // On return from WeChat, a pay_result of 0 counts as success; this class only writes -1,
	    // so the 0 comes from elsewhere. Both flags are reset first so a later resume does not
	    // repeat the navigation; any other value leaves go_to_pay set.
	    if(go_to_pay && AlipayUtils.pay_result == 0){
	    	go_to_pay = false;
	    	AlipayUtils.pay_result = -1;
	    	if(from_flag.equals("order_submit")){
				Intent intent = new Intent(context,ShiwuOrderDetailActivity.class);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("from_flag", "zhifu");
				intent.putExtra("fromFlag", fromFlag);
				intent.putExtra(Finals.Experience_Key, experience_id);
				intent.putExtra(Finals.Share_Content, shareBean);
				startActivityForResult(intent, CODE_HAS_ZHIFU);
			}else{
				setResult(RESULT_OK);
				finish();
			}
	    }
	}
	
	/**
	 * @param sn
	 * 构造获取订单详情的参数
	 */
	private Map<String, String> buildOrderInfoParams(String sn) {
		// Starts from NetUtil's common parameters and adds the stored uid and the order number.
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("uid", SpUtil.getUid(context));
		params.put("sn", sn);
		return params;
	}
	
	private Map<String, String> buildPayInfoParams(String sn,String pay_type) {
		Map<String, String> params = NetUtil.getCommonParams(context);
		// Adds ac, pay_type and sn to the common parameters; unlike the detail request, no uid is
		// added.
		params.put("ac", "orderPaymentInfo");
	    params.put("pay_type", pay_type);
		params.put("sn", sn);
		return params;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);  
	    // Other request codes or results are ignored, so backing out of the detail page leaves the
	    // user on this page.
	    if(resultCode == this.RESULT_OK){
	    	switch(requestCode){    	
	    	case CODE_HAS_ZHIFU:
	    		setResult(RESULT_OK);//通知上一页面支付完成
				finish();
	    		break;
	    	}
	    }
	}
}
