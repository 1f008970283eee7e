/*
 * Lets the user pick one package of a product, set a quantity and submit an order. initView reads
 * product_id, goods_id and the experience id from the intent and posts a detail request.
 * showProductInfoReturn then fills detailBean and chooses currentProductBean, either the package
 * matching goods_id or the first one in stock. currentPrice, currentCount and totalPrice are kept
 * in step by updateTotalPrice and updateAddMinusBtn, and the list-tap and count handlers rely on
 * detailBean and currentProductBean, which are set only by that response. Submitting posts these
 * values, opens OrderToPayActivity with the returned sn, and a RESULT_OK from it closes this
 * screen with RESULT_OK as well.
 */
package com.ixtador.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.OrderProductListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.GoodsListBean;
import com.ixtador.bean.TouxianProductBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderSubmitActivity extends BaseActivity{

	/**
	 * Request code for the pay screen; onActivityResult matches it to close this screen once
	 * payment returns RESULT_OK.
	 */
	private static final int CODE_SUBMIT_ORDER = 304;
	/**
	 * Enforced only in updateAddMinusBtn, which makes the add button unclickable once currentCount
	 * reaches 10.
	 */
	private static final int MAX_COUNT = 10;
	private TouxianProductBean detailBean = null;
	/**
	 * Price string of the selected package; stays "0" until the detail response or a list tap
	 * replaces it.
	 */
	private String currentPrice = "0";
	private int currentCount = 1;
	/**
	 * Rounded to two decimals by updateTotalPrice and sent as order_fee on submit.
	 */
	private double totalPrice;
	/**
	 * Selected package; chosen by showProductInfoReturn, replaced by tapping an in-stock row, and
	 * required non-null by checkSubmit.
	 */
	private GoodsListBean currentProductBean;
	@ViewInject(R.id.order_product_list)
	private ListView order_product_list;
	private OrderProductListAdapter productAdapter;
	@ViewInject(R.id.order_submit_btn)
	private TextView order_submit_btn;
	@ViewInject(R.id.order_count_minus)
	private ImageView order_count_minus;
	@ViewInject(R.id.order_count_add)
	private ImageView order_count_add;
	@ViewInject(R.id.order_count_tv)
	private TextView order_count_tv;
	@ViewInject(R.id.order_sum_money)
	private TextView order_sum_money;
	@ViewInject(R.id.promise_one_tv)
	private TextView promise_one_tv;
	@ViewInject(R.id.promise_two_tv)
	private TextView promise_two_tv;
	private String product_id;
	private String goods_id;
	private String experience_id;
	@ViewInject(R.id.left_img)
	private ImageView left_img;//返回按钮

	@Override
	public int getContentViewRes() {
		return R.layout.activity_order_submit;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context,"提交订单");
		VUtils.setRightTopGone(context);
		left_img.setOnClickListener(this);
		order_submit_btn.setOnClickListener(this);
		order_count_add.setOnClickListener(this);
		order_count_minus.setOnClickListener(this);
		product_id = getIntent().getStringExtra("product_id");
		goods_id = getIntent().getStringExtra("goods_id");
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);
		// Normalised to an empty string so the analytics map and the pay intent both carry a
		// value.
		if (TextUtils.isEmpty(experience_id)) {
			experience_id = "";
		}
		HashMap<String, String> map= new HashMap<>();
		map.put("experience_id", experience_id);
		UMengUtil.countAnalyticsWithField(context, "page-order-leisure", map);// 友盟自定义数据统计
		// The request queue is initialised before volleyOrderDetailInfo sends the first request.
		loadInit();
		initQueue(context);
		volleyOrderDetailInfo();//加载数据
		productAdapter = new OrderProductListAdapter(context, goods_id);
		order_product_list.setAdapter(productAdapter);
		order_product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// detailBean is filled by the detail response.
				List<GoodsListBean> productList = detailBean.getArr_product_goods();
				if (productList == null || productList.isEmpty()) {
					return;
				}
				
				GoodsListBean bean =  productList.get(position);
				if (bean == null) {
					return;
				}
				// A left_cnt that TextCheckUtils does not accept counts as zero stock, so taps on
				// such rows are ignored.
				int left_count =0;
				if (TextCheckUtils.isGoodValue(bean.getLeft_cnt())) {
					left_count = Integer.parseInt(bean.getLeft_cnt());
				}
				if (left_count > 0) {
					// Tapping the package that is already selected changes nothing.
					if (!currentProductBean.getGoods_id().equals(bean.getGoods_id())) {
						//改变原有ProductItem的显示状态
						resetProductList(productList);
						// After every visible in-stock row is reset to the plain style, only the
						// tapped row gets the yellow highlight.
						LinearLayout productLayout = (LinearLayout) view;
						TextView name = (TextView) productLayout.findViewById(R.id.item_product_name);
						TextView price = (TextView) productLayout.findViewById(R.id.item_product_price);
						productLayout.setBackgroundResource(R.drawable.bg_yellow_stroke_white_solid_round);
						name.setTextColor(getResources().getColor(R.color.yellow_ixtador));
						price.setTextColor(getResources().getColor(R.color.yellow_ixtador));
						currentProductBean = detailBean.getArr_product_goods().get(position);
						if (currentProductBean != null) {
							currentPrice = currentProductBean.getGoods_price();
						}else{
							currentPrice = "0";
						}
						// Changing package resets the count to 1, so a price of "88.5" shows a
						// total of ￥88.50.
						currentCount = 1;
						updateTotalPrice(currentPrice,currentCount);//显示总价
						updateAddMinusBtn();
					}
					
				}
			}
		});
	}
	/**
	 * 重置有库存套餐的显示样式
	 */
	private void resetProductList(List<GoodsListBean> productList){
		if (productList == null || productList.isEmpty()) {
			return;
		}
		// The child view index is offset by the first visible position to give the list index.
		// Only in-stock rows are restyled, so out-of-stock rows keep their own look.
		for (int i = 0; i < order_product_list.getChildCount(); i++) {
			// For example, with the first visible position at 3, child 0 maps to list item 3.
			GoodsListBean bean =  productList.get(i + order_product_list.getFirstVisiblePosition());
			if (bean == null) {
				continue;
			}
			int left_count =0;
			if (TextCheckUtils.isGoodValue(bean.getLeft_cnt())) {
				left_count = Integer.parseInt(bean.getLeft_cnt());
			}
			if (left_count > 0) {
				LinearLayout productLayout = (LinearLayout) order_product_list.getChildAt(i);
				TextView name = (TextView) productLayout.findViewById(R.id.item_product_name);
				TextView price = (TextView) productLayout.findViewById(R.id.item_product_price);
				productLayout.setBackgroundResource(R.drawable.bg_white_round);
				name.setTextColor(getResources().getColor(R.color.black_ixtador));
				price.setTextColor(getResources().getColor(R.color.black_ixtador));
			}
		}
	}
	/**
	 * 加载产品详情信息
	 */
	private void volleyOrderDetailInfo(){
		// Sends product_id and uid together with the common parameters; on a non-OK reply the
		// server message is shown and loadFail is called.
		volleyPostRequest(false, "v3/book/", buildProductInfoParams(product_id), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					showProductInfoReturn(response);
				}else{
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					loadFail();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				TsUtil.showTip(context, "获取商品详情失败，请重试");
				loadFail();
			}
		});
	}
	
	/**
	 * 提交订单
	 */
	private void volleySubmitOrder(){
		// Buttons stay disabled while the request runs, and both callbacks call activeAllBtns to
		// re-enable them.
		unableAllBtns();
		// Same endpoint as the detail request; the ac=addOrder parameter tells the two apart.
		volleyPostRequest(false, "v3/book/", buildSubmitOrderParams(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				activeAllBtns();
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					showSubmitReturn(response);
				}else{
					TsUtil.showTip(context, "提交订单失败: "+DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				activeAllBtns();
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				TsUtil.showTip(context, "提交订单失败，请重试");
			}
		});
	}
	
	/**
	 * 显示产品详情信息的返回值
	 */
	private void showProductInfoReturn(String response){
		try {
			JSONObject responseJO = new JSONObject(response);
			// responseData holds a JSON string that fastjson maps onto TouxianProductBean.
			String responseData = responseJO.getString("responseData");
			detailBean = JSON.parseObject(responseData, TouxianProductBean.class);
			if (detailBean == null) {
				TsUtil.showTip(context, "产品内容为空，请重试");
				return;
			}
			List<GoodsListBean> productList = detailBean.getArr_product_goods();
			promise_one_tv.setText(detailBean.getServicePromise().getReal());
			promise_two_tv.setText(detailBean.getServicePromise().getRetreat());
			// The loop does not break, so the last package matching goods_id wins; this branch
			// does not set the adapter position.
			if (!TextUtils.isEmpty(goods_id)) { // 获取匹配 goods_id的套餐
				for (GoodsListBean goodBean : productList) {
					if (goods_id.equals(goodBean.getGoods_id())) {
						currentProductBean = goodBean;
					}
				}
			}else{ //获取第一个有库存的
				// Picks the lowest index with positive stock and tells the adapter which row to
				// mark.
				for (int index = 0; index < productList.size(); index++) {
					GoodsListBean goodBean = productList.get(index);
					int left_count = 0;
					if (TextCheckUtils.isGoodValue(goodBean.getLeft_cnt())) {
						left_count = Integer.parseInt(goodBean.getLeft_cnt());
					}
					if (left_count > 0) {
						currentProductBean = goodBean;
						productAdapter.setGoodPositon(index);
						break;
					}
				}
			}
			// 设置 套餐列表
			productAdapter.setorderArrList(productList);
			productAdapter.notifyDataSetChanged();

			// If no package was chosen, currentProductBean is null here and the resulting
			// exception is caught below, showing the failure tip and calling loadFail.
			currentPrice = currentProductBean.getGoods_price();
			order_count_tv.setText("1");
			currentCount = 1;
			updateTotalPrice(currentPrice,currentCount);//显示总价
			updateAddMinusBtn();
			loadOK();
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}
	
	/**
	 * 显示提交订单的返回值
	 */
	private void showSubmitReturn(String response) {
		try {
			JSONObject responseJO = new JSONObject(response);
			String responseData = responseJO.getString("responseData");
			JSONObject responseDataJO = new JSONObject(responseData);
			// The order number returned by the server is handed to the pay screen.
			String sn = responseDataJO.getString("sn");
			Intent intent = new Intent(context, OrderToPayActivity.class);
			intent.putExtra(Finals.Experience_Key, experience_id);
			intent.putExtra("order_sn", sn);
			intent.putExtra("from_flag", "order_submit");
			// The pay screen's result comes back through onActivityResult.
			startActivityForResult(intent, CODE_SUBMIT_ORDER);
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "订单提交失败，请重试");
			loadFail();
		}

	}
	
	/**
	 * 更新总价
	 */
	private void updateTotalPrice(String price,int count){
		// A value TextCheckUtils treats as null is priced as "0".
		String s = price;
		if (TextCheckUtils.isNullValue(price)) {
			s = "0";
		}
		DecimalFormat df = new DecimalFormat("0.00");
		double mPrice = Double.parseDouble(s);
		// For example, "19.9" × 3 gives 59.699999… as a double; half-up rounding to two places
		// gives 59.7, shown as ￥59.70.
		totalPrice = count * mPrice;
		BigDecimal b = new BigDecimal(totalPrice);  
		totalPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// Also writes the count label, so callers only need to update currentCount.
		order_count_tv.setText(count+"");
		order_sum_money.setText("￥"+df.format(totalPrice));
	}
	
	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.order_count_minus://减号
			// Decrements currentCount unless it is already 0; going from 1 to 0 is allowed, and
			// checkSubmit then rejects the order.
			int tempCount = currentCount <= 0 ? 0 : --currentCount;
			updateTotalPrice(currentPrice, tempCount);
			updateAddMinusBtn();
			break;
		case R.id.order_count_add://加号
			// The count grows only while stock exceeds it; with stock 2 and count 2 a tap leaves
			// it unchanged.
			int left_count = TextCheckUtils.isGoodValue(currentProductBean.getLeft_cnt()) ? Integer.parseInt(currentProductBean.getLeft_cnt()) : 0;
			if (left_count> currentCount
					) {
				currentCount++;
				updateTotalPrice(currentPrice, currentCount);
			}
			updateAddMinusBtn();
			break;
		case R.id.order_submit_btn:
			if (checkSubmit()) {
				UMengUtil.countAnalytics(context, "click-order-leisure");
				volleySubmitOrder();
			}
			break;
		case R.id.left_img:
			finish();
			break;
		}
	}
	private void updateAddMinusBtn() {
		// Add stays enabled only while stock exceeds the count and the count is below 10; with
		// stock 50 and count 10 it turns gray. Minus is disabled only at zero.
		int left_count = TextCheckUtils.isGoodValue(currentProductBean.getLeft_cnt())? Integer.parseInt(currentProductBean.getLeft_cnt()):0;
		if (left_count > currentCount && currentCount < MAX_COUNT) {
			order_count_add.setClickable(true);
			order_count_add.setImageResource(R.drawable.icon_add_yellow);
		}else{
			order_count_add.setClickable(false);
			order_count_add.setImageResource(R.drawable.icon_add_gray);
		}
		if (currentCount == 0) {
			order_count_minus.setClickable(false);
			order_count_minus.setImageResource(R.drawable.icon_minus_gray);
		}else{
			order_count_minus.setClickable(true);
			order_count_minus.setImageResource(R.drawable.icon_minus_yellow);
		}
	}
	/**
	 * 检测是否可以提交订单
	 */
	private boolean checkSubmit(){
		// Returns true only when a package is selected and the count is positive, showing a tip
		// otherwise.
		boolean flag = false;
		if (currentProductBean == null) {
			TsUtil.showTip(context, "请选择套餐");
		}else if (currentCount <= 0) {
			TsUtil.showTip(context, "请选择数量");
		}else{  
			flag = true;
		}
		return flag;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so Umeng times the page under the class's simple name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	
	private Map<String, String> buildProductInfoParams(String pid){
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("product_id", pid);
		params.put("uid", SpUtil.getUid(context));
		return params;
	}
	
	private Map<String,String> buildSubmitOrderParams(){
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "addOrder");
		// Uses the two-argument getUid variant, unlike the detail request.
		params.put("uid", SpUtil.getUid(context, true));
		params.put("product_id", product_id);
		params.put("goods_id", currentProductBean.getGoods_id());
		params.put("goods_total",currentCount+"");
		// totalPrice is sent as its double string, for example "59.7" for the total above.
		params.put("order_fee", totalPrice+"");
		return params;
	}
	
	private void unableAllBtns(){
		order_count_minus.setClickable(false);
		order_count_add.setClickable(false);
		order_submit_btn.setClickable(false);
		order_submit_btn.setText("提交中...");
		// activeAllBtns restores the submit text and yellow background after the request.
		order_submit_btn.setBackgroundResource(R.color.gray);
	}
	private void activeAllBtns(){
		order_count_minus.setClickable(true);
		order_count_add.setClickable(true);
		order_submit_btn.setClickable(true);
		order_submit_btn.setText("提交订单");
		order_submit_btn.setBackgroundResource(R.color.yellow_ixtador);
	}
	
	private static final int MSG_OK = 1;
	/**
	 * On MSG_OK, dismisses DialogUtil.okDialog once DialogUtil.druing has dropped below 0 and
	 * resets druing to 3.
	 */
	private Handler timeHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MSG_OK) {
				if (DialogUtil.druing < 0) {
					DialogUtil.okDialog.dismiss();
					DialogUtil.druing = 3;
					return;
				}
			}
		};
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for CODE_SUBMIT_ORDER closes this screen, passing RESULT_OK on to the
		// caller.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_SUBMIT_ORDER:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}
}
