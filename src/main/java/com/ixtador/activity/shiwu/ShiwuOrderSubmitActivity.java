/*
 * Shows the order form for one product and submits it as an order. On start it fetches the
 * product's details by product_id. It fills in the user's name and phone, lists the goods with the
 * goods_id passed in preset to a count of one, and totals the prices. Pressing submit checks the
 * form, then posts an addOrder request. A returned order sn opens the pay screen for a result.
 * ComputePrice fills totalPrice and goodAmountJson; checkSubmit and buildSubmitOrderParams later
 * read them.
 */
package com.ixtador.activity.shiwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.shiwu.ShiwuOrderProductListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.GoodsListBean;
import com.ixtador.bean.TouxianProductBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交订单类
 * 
 */

public class ShiwuOrderSubmitActivity extends BaseActivity {

	/**
	 * Request code for the pay screen; onActivityResult reacts only to results carrying it.
	 */
	private static final int CODE_SUBMIT_ORDER = 304; 

	@ViewInject(R.id.shiwu_order_sum_money)
	private TextView shiwu_order_sum_money; // 总共支付金额

	@ViewInject(R.id.shiwu_order_freight_money)
	private TextView shiwu_order_freight_money; // 运费价格

	@ViewInject(R.id.shiwu_order_whole_money)
	private TextView shiwu_order_whole_money; // 商品总额

	@ViewInject(R.id.shiwu_submit_name)
	private TextView shiwu_submit_name; // 名字标题
	@ViewInject(R.id.shiwu_submit_contactor)
	private EditText shiwu_submit_contactor; // 联系人的手机号
	@ViewInject(R.id.shiwu_submit_username)
	private EditText shiwu_submit_username; // 收件人
	@ViewInject(R.id.shiwu_submit_address)
	private EditText shiwu_submit_address; // 收件人地址

	@ViewInject(R.id.shiwu_order_product_list)
	private NoScrollListView shiwu_order_product_list; // 商品列表

	@ViewInject(R.id.shiwu_order_submit_btn)
	private TextView shiwu_order_submit_btn; // 提交订单按钮

	@ViewInject(R.id.left_img)
	private ImageView left_img;

	/**
	 * The response handler and ComputePrice both use this adapter, so it must exist before a
	 * product response is handled.
	 */
	private ShiwuOrderProductListAdapter productAdapter; // 商品列表
	private String product_id; // 商品id
	private String goods_id; // 商品id
	private String fromFlag = "";

	/**
	 * Sum of count times price over every listed goods, rounded to two decimals. It is sent as
	 * order_fee, and checkSubmit rejects zero or less.
	 */
	private double totalPrice; // 商品总价格
	private double zhifuPrice; // 总共需支付的金额
	/**
	 * JSON object from goods_id to count string, rebuilt by ComputePrice; stays empty until the
	 * first full computation.
	 */
	private String goodAmountJson = "";

	private TouxianProductBean detailBean = null;
	private String experience_id;

	// 运费价格
	private double transPrice = 0;

	@Override
	public int getContentViewRes() {
		return R.layout.shiwu_order_submit;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "提交订单");
		VUtils.setRightTopGone(context);

		left_img.setOnClickListener(this);
		shiwu_order_submit_btn.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);

		product_id = getIntent().getStringExtra("product_id");
		fromFlag = getIntent().getStringExtra("fromFlag");
		goods_id = getIntent().getStringExtra("goods_id");
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);
		// With an empty goods_id, the equals check while loading matches no real id, so no goods
		// is preselected.
		if (goods_id == null) goods_id = "";
		if (fromFlag == null) fromFlag = "";

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Finals.Experience_Key, experience_id);
		UMengUtil.countAnalyticsWithField(context, "page-order-goods", map);

		loadInit();
		initQueue(context);
		volleyOrderDetailInfo();

		// 创建adapter
		productAdapter = new ShiwuOrderProductListAdapter(context);
		shiwu_order_product_list.setAdapter(productAdapter);
	}

	// ************ 获取商品详细信息的逻辑 ************
	private void volleyOrderDetailInfo() {
		// Product details come back as a GET on the same path used for submitting. A failed status
		// or a network error shows a tip and calls loadFail, and tapping common_null_layout then
		// retries.
		volleyGetRequest(false, "v3/book/", buildProductInfoParams(product_id), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					showProductInfoReturn(response);
				} else {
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

	// ************ 提交订单的逻辑 ************
	private void volleySubmitOrder() {
		// The button is disabled before posting so repeated taps cannot send duplicate orders;
		// both callbacks enable it again.
		unableAllBtns();
		volleyPostRequest(false, "v3/book/", buildSubmitOrderParams(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				activeAllBtns();
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					showSubmitReturn(response);
				} else {
					TsUtil.showTip(context, "提交订单失败: " + DataUtils.returnMsg(response));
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

	// ************ 显示请求的结果 ************
	private void showProductInfoReturn(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			// responseData is a JSON string nested inside the response, so it is parsed a second
			// time into the bean.
			detailBean = JSON.parseObject(responseData, TouxianProductBean.class);

			if (detailBean != null) {
				shiwu_submit_name.setText("亲爱的" + detailBean.getUserInfo().getUser_name() + "，就喜欢你这么任性的!");
				shiwu_submit_contactor.setText(detailBean.getUserInfo().getUser_phone());

				// 初始化物品列表
				List<GoodsListBean> productList = detailBean.getArr_product_goods();
				// If no goods has a positive stock count, the screen shows a tip and closes.
				if (!hasGoods(productList)) { // 没有任何相关物品
					TsUtil.showTip(context, "没有相关产品");
					finish();
				}

				// Only the goods whose id equals the goods_id extra is set to a count of one.
				// Example: with goods_id "12" and ids "11" and "12", only "12" gets count 1, and
				// "11" keeps the count it was parsed with.
				for (int i = 0; i < productList.size(); i++) {
					GoodsListBean goodsBean = productList.get(i);
					if (goodsBean.getGoods_id().equals(goods_id)) {
						goodsBean.setCounts(1);
						productList.set(i, goodsBean);
					}
				}

				// transPrice is not changed anywhere in this class, so the freight shows its
				// initial 0 as "￥0.0".
				shiwu_order_freight_money.setText("￥" + transPrice); // 运费
				productAdapter.setorderArrList(productList);
				productAdapter.notifyDataSetChanged();

				ComputePrice(productList);
				loadOK();
			} else {
				TsUtil.showTip(context, "没有相关产品");
				finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}

	// 商品列表是否存在任意商品
	private boolean hasGoods(List<GoodsListBean> productList) {
		// A null or empty list counts as having no goods.
		if (productList == null || productList.isEmpty()) {
			return false;
		}
		for (GoodsListBean bean : productList) {
			// Entries whose left_cnt fails the check or is zero or below are skipped. Example:
			// left counts "0" then "3" give true at the second entry.
			if (!TextCheckUtils.isGoodValue(bean.getLeft_cnt())) continue;
			int left_count = Integer.parseInt(bean.getLeft_cnt());
			if (left_count <= 0) continue;
			return true; // 存在goods
		}
		return false;
	}

	// ************ 显示提交订单的结果 ************
	private void showSubmitReturn(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			// The order sn sits in responseData, which is itself a JSON string and is parsed
			// again.
			String sn = new JSONObject(responseData).getString("sn");

			Intent intent = new Intent(context, ShiwuOrderToPayActivity.class);
			intent.putExtra(Finals.Order_Sn, sn);
			intent.putExtra("from_flag", "order_submit");
			intent.putExtra(Finals.Experience_Key, experience_id);
			intent.putExtra("fromFlag", fromFlag);
			// Started for a result so the pay screen's RESULT_OK can close this screen as well.
			startActivityForResult(intent, CODE_SUBMIT_ORDER);

		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "订单提交失败，请重试");
			loadFail();
		}
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			finish();
			break;

		case R.id.common_null_layout:
			// The reload runs only while the progress bar is hidden, so a load already in progress
			// is not doubled.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyOrderDetailInfo();
			}
			break;

		case R.id.shiwu_order_submit_btn:
			UMengUtil.countAnalytics(context, "click-order-goods");
			if (checkSubmit()) { // 简单验证
				volleySubmitOrder(); // 请求
			}
			break;
		}
	}

	// **********************************************************
	// 提交订单前的验证
	// **********************************************************
	private boolean checkSubmit() {
		// Checks run in this order, and only the first failing one shows its tip. A total of zero
		// means no goods has a count.
		if (totalPrice <= 0) {
			TsUtil.showTip(context, "请选择商品");
			return false;
		} else if (shiwu_submit_contactor.getText().toString().trim().equals("")) {
			TsUtil.showTip(context, "请输入联系电话");
			return false;
		} else if (shiwu_submit_username.getText().toString().trim().equals("")) {
			TsUtil.showTip(context, "请输入收件人");
			return false;
		} else if (shiwu_submit_address.getText().toString().trim().equals("")) {
			TsUtil.showTip(context, "请输入收件地址");
			return false;
		}
		return true;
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
	}

	// **********************************************************
	// 请求参数
	// **********************************************************

	// 商品详细
	private Map<String, String> buildProductInfoParams(String product_id) {
		// The shared request parameters plus product_id and the stored uid.
		Map<String, String> entityMap = NetUtil.getCommonParams(context);
		entityMap.put("product_id", product_id);
		entityMap.put("uid", SpUtil.getUid(context));
		return entityMap;
	}

	// 创建订单
	private Map<String, String> buildSubmitOrderParams() {
		Map<String, String> entityMap = NetUtil.getCommonParams(context);
		entityMap.put("ac", "addOrder");
		entityMap.put("uid", SpUtil.getUid(context, true));
		entityMap.put("product_id", product_id);
		entityMap.put("goods_amount_json", goodAmountJson);
		// The order fee leaves out freight and is sent as a plain double string. Example: 25.5 is
		// sent as "25.5", not "25.50".
		entityMap.put("order_fee", totalPrice + "");
		entityMap.put("userName", shiwu_submit_username.getText().toString().trim());
		entityMap.put("userTel", shiwu_submit_contactor.getText().toString().trim());
		entityMap.put("userAddress", shiwu_submit_address.getText().toString().trim());

		return entityMap;
	}

	// **********************************************************
	// 辅助方法
	// **********************************************************

	// 不能点击
	private void unableAllBtns() {
		// Blocks taps and greys the button while a submit is in flight.
		shiwu_order_submit_btn.setClickable(false);
		shiwu_order_submit_btn.setText("提交中...");
		shiwu_order_submit_btn.setBackgroundResource(R.color.gray);
	}

	// 可以使用
	private void activeAllBtns() {
		// Restores the button's label, colour and clickability after either submit callback.
		shiwu_order_submit_btn.setClickable(true);
		shiwu_order_submit_btn.setText("提交订单");
		shiwu_order_submit_btn.setBackgroundResource(R.color.yellow_ixtador);
	}

	// 支付页面返回结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for CODE_SUBMIT_ORDER passes RESULT_OK on to this screen's caller and
		// closes it. Any other result leaves this screen open.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case CODE_SUBMIT_ORDER:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}

	// 更新价格显示界面
	public void ComputePrice(List<GoodsListBean> orderArrList) {
		productAdapter.setorderArrList(orderArrList);
		productAdapter.notifyDataSetChanged();

		totalPrice = 0;

		// 四舍五入，保留两位小数
		DecimalFormat df = new DecimalFormat("0.00");

		try {
			JSONObject obj = new JSONObject();
			for (GoodsListBean bean : orderArrList) {
				// A price that cannot be parsed jumps to the catch. totalPrice then keeps the
				// partial, unrounded sum, and goodAmountJson keeps its earlier value.
				double price = Double.parseDouble(bean.getGoods_price());
				totalPrice += bean.getCounts() * price;
				obj.put(bean.getGoods_id(), bean.getCounts() + "");
			}
			// Rounds half-up to two decimals to clear binary drift. For example, 0.1 added three
			// times is 0.30000000000000004 and becomes 0.3.
			totalPrice = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			zhifuPrice = totalPrice + transPrice;

			shiwu_order_whole_money.setText("￥" + df.format(totalPrice));
			shiwu_order_sum_money.setText("￥" + df.format(zhifuPrice));
			// Assigned last, so only a loop that finishes over every goods replaces the JSON sent
			// with the order.
			goodAmountJson = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
