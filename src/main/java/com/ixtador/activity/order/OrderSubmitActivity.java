/*
 * Loads a product's packages from the "v2_2/book/" endpoint, lets the user pick an in-stock
 * package and a quantity, shows the running total, and submits an order that opens the payment
 * screen. initView reads the intent extras and starts the detail request. showProductInfoReturn
 * parses the reply, picks a default package, and sets the quantity to 1. Row clicks and the add
 * and minus buttons then change the shared fields currentProductBean, currentPrice, currentCount
 * and totalPrice. Each change goes through updateTotalPrice and updateAddMinusBtn. Submitting
 * posts those fields and, when the payment screen reports success, closes this screen with
 * RESULT_OK.
 */
package com.ixtador.activity.order;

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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitActivity extends BaseActivity {

	@Override
	public int getContentViewRes() {
		return R.layout.activity_order_submit;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "提交订单");
		VUtils.setRightTopGone(context);
		left_img.setOnClickListener(this);
		order_submit_btn.setOnClickListener(this);
		order_count_add.setOnClickListener(this);
		order_count_minus.setOnClickListener(this);
		// An empty or missing goods_id means no package was requested, so the first package with
		// stock is chosen once the detail reply arrives.
		product_id = getIntent().getStringExtra("product_id");
		goods_id = getIntent().getStringExtra("goods_id");
		
		loadInit();
		initQueue(context);
		this.volleyOrderDetailInfo();
		
		// The adapter is created after the request is queued, but Volley delivers replies on the
		// main thread only after initView returns, so productAdapter exists when
		// showProductInfoReturn uses it.
		productAdapter = new OrderProductListAdapter(context, goods_id);
		order_product_list.setAdapter(productAdapter);
		order_product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<GoodsListBean> productList = detailBean.getArr_product_goods();
				if (productList !=null && !productList.isEmpty()) {
					GoodsListBean bean = productList.get(position);
					if (bean != null) {
						// left_cnt is a string; any value TextCheckUtils rejects counts as 0,
						// which makes the package unselectable.
						int left_count = TextCheckUtils.isGoodValue(bean.getLeft_cnt()) ? Integer.parseInt(bean.getLeft_cnt()) : 0;
						// Tapping the package that is already selected does nothing, so its chosen
						// quantity is not reset to 1.
						if (left_count > 0 && (currentProductBean == null || !currentProductBean.getGoods_id().equals(bean.getGoods_id()))) {
							// Every row with stock is first returned to the plain look, so only
							// the tapped row stays highlighted.
							resetProductList(productList);
							// The row is looked up by child index, offset by the first visible
							// position so it matches the adapter position.
							LinearLayout productLayout = (LinearLayout) order_product_list.getChildAt(position - order_product_list.getFirstVisiblePosition());
							TextView name = (TextView) productLayout.findViewById(R.id.item_product_name);
							TextView price = (TextView) productLayout.findViewById(R.id.item_product_price);
							
							productLayout.setBackgroundResource(R.drawable.bg_yellow_stroke_white_solid_round);
							name.setTextColor(getResources().getColor(R.color.yellow_ixtador));
							price.setTextColor(getResources().getColor(R.color.yellow_ixtador));
							
							currentProductBean = detailBean.getArr_product_goods().get(position);
							if (currentProductBean != null) {
								currentPrice = currentProductBean.getGoods_price();
							}else {
								currentPrice = "0";
							}
							// Switching packages always restarts the quantity at 1 and recomputes
							// the total from the new package's price.
							currentCount = 1;
							updateTotalPrice(currentPrice, currentCount);
							updateAddMinusBtn();
						}
					}
				}
			}
		});
	}
	/**
	 * Pairs each visible child view with the list entry at the same index and restores the white
	 * background and black text on rows whose package has stock; sold-out rows keep their own
	 * look.
	 */
	private void resetProductList(List<GoodsListBean> productList) {
		if (productList != null && !productList.isEmpty()) {
			for (int i = 0; i < order_product_list.getChildCount(); i++) {
				GoodsListBean bean = productList.get(i);
				if (bean != null) {
					int left_count = TextCheckUtils.isGoodValue(bean.getLeft_cnt()) ? Integer.parseInt(bean.getLeft_cnt()) : 0;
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
		}
	}
	/**
	 * The common parameters are extended with the product and user ids for the detail request.
	 */
	private Map<String, String> buildProductInfoParams(String pid) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("product_id", pid);
		map.put("uid", SpUtil.getUid(context));
		return map;
	}
	
	private void volleyOrderDetailInfo() {
		volleyPostRequest(false, "v2_2/book/", buildProductInfoParams(product_id), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				// A reply that is not OK shows the server message and marks loading as failed, the
				// same outcome as a network error.
				if (DataUtils.returnOK(response))
					showProductInfoReturn(response);
				else {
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
	
	private void showProductInfoReturn(String response) {
		try {
			// The payload sits as a JSON string under "responseData" and is parsed a second time,
			// with fastjson, into the bean.
			String responseData = new JSONObject(response).getString("responseData");
			detailBean = JSON.parseObject(responseData, TouxianProductBean.class);
			if (detailBean == null) {
				TsUtil.showTip(context, "产品内容为空，请重试");
			}else { // success process
				List<GoodsListBean> productList = detailBean.getArr_product_goods();
				promise_one_tv.setText(detailBean.getServicePromise().getReal());
				promise_two_tv.setText(detailBean.getServicePromise().getRetreat());
				if (!TextUtils.isEmpty(goods_id)) { // 如果有对应的套餐，则默认选中该套餐
					// The loop does not break, so if ids repeat, the last match wins; if none
					// match, currentProductBean keeps its earlier value and the price falls back
					// to "0".
					for (GoodsListBean goodBean : productList) {
						if (goods_id.equals(goodBean.getGoods_id())) {
							currentProductBean = goodBean;
						}
					}
				}else {
					// With left_cnt values "0" and "3", index 1 is selected and the adapter is
					// told to mark position 1.
					for (int index = 0; index < productList.size(); index++) {
						GoodsListBean goodBean = productList.get(index);
						int left_count = TextCheckUtils.isGoodValue(goodBean.getLeft_cnt()) ? Integer.parseInt(goodBean.getLeft_cnt()) : 0;
						if (left_count > 0) {
							currentProductBean = goodBean; // 默认选中第一个有效的
							productAdapter.setGoodPositon(index);
							break;
						}
					}
				}
				productAdapter.setorderArrList(productList);
				productAdapter.notifyDataSetChanged();
				// Quantity restarts at 1 and the total is recomputed from the chosen package's
				// price, or from 0 when none is chosen.
				currentPrice = currentProductBean != null ? currentProductBean.getGoods_price() : "0";
				order_count_tv.setText("1");
				currentCount = 1;
				updateTotalPrice(currentPrice, currentCount);
				updateAddMinusBtn();
				loadOK();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}
	
	/**
	 * The last total shown, rounded to two decimals; it is also sent as order_fee.
	 */
	private double totalPrice;
	
	private void volleySubmitOrder() {
		// Buttons stay disabled until either callback runs; both re-enable them.
		unableAllBtns();
		volleyPostRequest(false, "v2_2/book/", buildSubmitOrderParams(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				activeAllBtns();
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				if (DataUtils.returnOK(response))
					showSubmitReturn(response);
				else
					TsUtil.showTip(context, "提交订单失败: " + DataUtils.returnMsg(response));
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
	
	private void showSubmitReturn(String response) {
		try {
			String responseData = new JSONObject(response).getString("responseData");
			// The order number "sn" is read from the nested responseData and handed to the payment
			// screen, which is started for a result.
			String sn = new JSONObject(responseData).getString("sn");
			Intent intent = new Intent(context, OrderToPayActivity.class);
			intent.putExtra("order_sn", sn);
			intent.putExtra("from_flag", "order_submit");
			startActivityForResult(intent, CODE_SUBMIT_ORDER);
		} catch (JSONException e) {
			e.printStackTrace();
			TsUtil.showTip(context, "订单提交失败，请重试");
			loadFail();
		}
	}
	
	private void updateTotalPrice(String price, int count) {
		// A null price is treated as "0" so the total shows ￥0.00.
		String s = TextCheckUtils.isNullValue(price) ? "0" : price;
		DecimalFormat df = new DecimalFormat("0.00");
		double mPrice = Double.parseDouble(s);
		totalPrice = count * mPrice;
		// With price "19.9" and count 3 the double product is 59.699999…; rounding half-up to
		// scale 2 gives 59.70, shown as "￥59.70".
		totalPrice = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		order_count_tv.setText(count+"");
		order_sum_money.setText("￥"+df.format(totalPrice));
	}
	
	@Override
	public void pressEvent(int id) {
		switch (id) {
			case R.id.left_img: finish(); break;
			case R.id.order_count_minus: 
				int tempCount;
				// The count never drops below 0; at 0 the display still refreshes, showing ￥0.00.
				if (currentCount <= 0) {
					tempCount = 0;
				}else {
					currentCount--;
					tempCount = currentCount;
				}
				updateTotalPrice(currentPrice, tempCount);
				updateAddMinusBtn();
				break;
			case R.id.order_count_add: 
				// The count rises only while stock exceeds it; with left_cnt "2" and count 2,
				// nothing changes.
				int left_count = TextCheckUtils.isGoodValue(currentProductBean.getLeft_cnt()) ? Integer.parseInt(currentProductBean.getLeft_cnt()) : 0;
				if (left_count > currentCount){
					currentCount ++;
					updateTotalPrice(currentPrice, currentCount);
				}
				updateAddMinusBtn();
				break;
			case R.id.order_submit_btn:
				// The analytics event is counted only for submissions that pass validation.
				if (checkSubmit()) {
					UMengUtil.countAnalytics(context, "click-order-leisure");
					volleySubmitOrder();
				}
				break;
		}
	}
	private void updateAddMinusBtn() {
		// Add is enabled only while stock exceeds the count and the count is below MAX_COUNT; with
		// stock 15 and count 10 it turns gray and unclickable, so 10 is the practical cap.
		int left_count = currentProductBean != null && TextCheckUtils.isGoodValue(currentProductBean.getLeft_cnt()) ? Integer.parseInt(currentProductBean.getLeft_cnt()) : 0;
		if (left_count > currentCount && currentCount < MAX_COUNT) {
			order_count_add.setClickable(true);
			order_count_add.setImageResource(R.drawable.icon_add_yellow);
		}else {
			order_count_add.setClickable(false);
			order_count_add.setImageResource(R.drawable.icon_add_gray);
		}
		// Minus is disabled only at 0; checkSubmit also rejects a count of 0.
		if (currentCount == 0) {
			order_count_minus.setClickable(false);
			order_count_minus.setImageResource(R.drawable.icon_minus_gray);
		}else {
			order_count_minus.setClickable(true);
			order_count_minus.setImageResource(R.drawable.icon_minus_yellow);
		}
	}
	/**
	 * Requires a chosen package and a positive count; each failure shows its own tip.
	 */
	private boolean checkSubmit() {
		if (currentProductBean == null) {
			TsUtil.showTip(context, "请选择套餐");
			return false;
		}
		if (currentCount <= 0) {
			TsUtil.showTip(context, "请选择数量");
			return false;
		}
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Umeng page tracking uses the activity class name, paired with the start in onResume.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getName());
	}
	
	/**
	 * Builds the order parameters, with ac set to addOrder; order_fee uses Double's string form,
	 * so 59.70 is sent as "59.7".
	 */
	private Map<String, String> buildSubmitOrderParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "addOrder");
		// The uid here comes from the two-argument getUid overload, unlike the detail request.
		map.put("uid", SpUtil.getUid(context, true));
		map.put("product_id", product_id);
		map.put("goods_id", currentProductBean.getGoods_id());
		map.put("goods_total", currentCount+"");
		map.put("order_fee", totalPrice+"");
		return map;
	}
	/**
	 * Disables quantity and submit clicks and shows the gray "submitting" state while the order
	 * request is in flight.
	 */
	private void unableAllBtns() {
		order_count_minus.setClickable(false);
		order_count_add.setClickable(false);
		order_submit_btn.setClickable(false);
		order_submit_btn.setText("提交中...");
		order_submit_btn.setBackgroundResource(R.color.gray);
	}
	/**
	 * Restores the submit button's text and yellow background and makes all three buttons
	 * clickable again.
	 */
	private void activeAllBtns() {
		order_count_minus.setClickable(true);
		order_count_add.setClickable(true);
		order_submit_btn.setClickable(true);
		order_submit_btn.setText("提交订单");
		order_submit_btn.setBackgroundResource(R.color.yellow_ixtador);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the payment screen closes this screen and passes RESULT_OK on to
		// its caller; any other result leaves it open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CODE_SUBMIT_ORDER:
					setResult(RESULT_OK);
					finish();
					break;
			}
		}
	}
	
	@ViewInject(R.id.left_img) private ImageView left_img;
	@ViewInject(R.id.order_product_list) private ListView order_product_list;
	@ViewInject(R.id.order_count_add) private ImageView order_count_add;
	@ViewInject(R.id.order_count_minus) private ImageView order_count_minus;
	@ViewInject(R.id.order_submit_btn) private TextView order_submit_btn;
	@ViewInject(R.id.order_count_tv) private TextView order_count_tv;
	@ViewInject(R.id.order_sum_money) private TextView order_sum_money;
	@ViewInject(R.id.promise_one_tv) private TextView promise_one_tv;
	@ViewInject(R.id.promise_two_tv) private TextView promise_two_tv;
	
	private TouxianProductBean detailBean = null;
	private GoodsListBean currentProductBean;
	private String currentPrice = "0";
	private OrderProductListAdapter productAdapter;
	private String goods_id;
	
	private String product_id;
	private int currentCount = 1;
	/**
	 * Request code that ties the payment screen's result back to this screen.
	 */
	private final static int CODE_SUBMIT_ORDER = 304;
	/**
	 * Upper bound on quantity, applied through the add button's clickability in updateAddMinusBtn.
	 */
	private static final int MAX_COUNT = 10;
	
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case (1):
					// On message 1, the shared dialog is dismissed only after the countdown has
					// gone below 0, and the countdown is then set back to 3.
					if (DialogUtil.druing < 0) {
						DialogUtil.okDialog.dismiss();
						// 重置
						DialogUtil.druing = 3;
					}

					break;
			}
		};
	};
}
