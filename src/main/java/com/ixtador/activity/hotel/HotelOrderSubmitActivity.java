/*
 * Runs the hotel order submission screen, which loads a package's booking details from the
 * "v3/book/" endpoint, lets the user pick a package, stay dates, package count, adult and child
 * counts and guest names, and then posts the order. A detail response fills detailBean and
 * currentProductBean and seeds the counters; the plus and minus handlers in pressEvent change the
 * counters, and the update*AddMinusBtn methods keep each counter inside its limit by turning
 * button clicks on or off. Dates and a changed phone number come back through onActivityResult.
 * The draft fields are posted back when leaving or submitting. A saved order opens the pay screen,
 * whose OK result closes this screen too. The count buttons and the calendar read
 * currentProductBean, so a detail response must have set it first.
 */
package com.ixtador.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.item.OrderItemActivity;
import com.ixtador.activity.login.ModifyActivity;
import com.ixtador.adapter.HotelProductListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.hotel.HotelGoodsListBean;
import com.ixtador.bean.hotel.HotelSubmitBean;
import com.ixtador.utils.CalUtils;
import com.ixtador.utils.DataUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 酒店-提交订单界面
 *
 */
public class HotelOrderSubmitActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult matches to tell calendar, phone-change and pay-screen
	 * results apart.
	 */
	private static final int CODE_CALENDAR = 909;
	private static final int CODE_MODIFY_PHONENO = 912;
	private static final int CODE_SUBMIT_ORDER = 304;
	/**
	 * Upper bound on the package count, enforced only by updateAddMinusBtn disabling the add
	 * button.
	 */
	private static final int MAX_COUNT = 10;
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	@ViewInject(R.id.hotel_buy_rules)
	private TextView hotel_buy_rules;
	@ViewInject(R.id.hotel_buy_date_tv)
	private TextView hotel_buy_date_tv;
	@ViewInject(R.id.hotel_buy_date_imageview)
	private ImageView hotel_buy_date_imageview;
	@ViewInject(R.id.buy_count_tv)
	private TextView buy_count_tv;
	@ViewInject(R.id.buy_count_minus)
	private ImageView buy_count_minus;
	@ViewInject(R.id.buy_count_add)
	private ImageView buy_count_add;
	@ViewInject(R.id.adult_count_minus)
	private ImageView adult_count_minus;
	@ViewInject(R.id.adult_count_add)
	private ImageView adult_count_add;
	@ViewInject(R.id.child_count_minus)
	private ImageView child_count_minus;
	@ViewInject(R.id.child_count_add)
	private ImageView child_count_add;
	@ViewInject(R.id.adult_count_tv)
	private TextView adult_count_tv;
	@ViewInject(R.id.child_count_tv)
	private TextView child_count_tv;
	@ViewInject(R.id.hotel_order_product_list)
	private ListView hotel_order_product_list;
	@ViewInject(R.id.user_person_name1)
	private EditText user_person_name1;
	@ViewInject(R.id.user_person_name2)
	private EditText user_person_name2;
	@ViewInject(R.id.hotel_order_phoneno)
	private TextView hotel_order_phoneno;
	@ViewInject(R.id.hotel_order_phoneno_modify)
	private TextView hotel_order_phoneno_modify;
	@ViewInject(R.id.hotel_order_email)
	private TextView hotel_order_email;
	@ViewInject(R.id.hotel_order_email_modify)
	private TextView hotel_order_email_modify;
	@ViewInject(R.id.hotel_order_special_require)
	private EditText hotel_order_special_require;
	@ViewInject(R.id.hotel_order_fee)
	private TextView hotel_order_fee;
	@ViewInject(R.id.apply_rules_box)
	private CheckBox apply_rules_box;
	@ViewInject(R.id.hotel_order_submit_btn)
	private TextView hotel_order_submit_btn;
	@ViewInject(R.id.hotel_buy_count_tip)
	private TextView hotel_buy_count_tip;


	/**
	 * Both dates come only from the calendar result, and checkSubmit refuses to submit while
	 * either is empty.
	 */
	private String check_in_date;
	private String check_out_date;

	/**
	 * Last parsed detail response; the item-click handler and showProductInfoReturn read its
	 * package list.
	 */
	private HotelSubmitBean detailBean = null;
	/**
	 * The package the order is for; its left_cnt and max_person drive every counter limit.
	 */
	private HotelGoodsListBean currentProductBean = null;

	private HotelProductListAdapter productAdapter;

	private String product_id;
	private String goods_id;

	/**
	 * Booking clauses from the detail response, handed to the rules screen.
	 */
	private ArrayList<String> clause;

	/**
	 * Default counts before the server's saved values arrive: one package, one adult, no children.
	 */
	private int currentCount = 1;
	private int adultCount = 1;
	private int childCount = 0;
	private String experience_id;
	@Override
	public int getContentViewRes() {
		return R.layout.activity_hotel_order_submit;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "提交订单");
		VUtils.setRightTopGone(context);
		left_img.setOnClickListener(this);
		hotel_buy_rules.setOnClickListener(this);
		hotel_buy_date_tv.setOnClickListener(this);
		hotel_buy_date_imageview.setOnClickListener(this);
		buy_count_add.setOnClickListener(this);
		buy_count_minus.setOnClickListener(this);
		adult_count_add.setOnClickListener(this);
		adult_count_minus.setOnClickListener(this);
		child_count_add.setOnClickListener(this);
		child_count_minus.setOnClickListener(this);
		hotel_order_phoneno_modify.setOnClickListener(this);
		hotel_order_email_modify.setOnClickListener(this);
		hotel_order_submit_btn.setOnClickListener(this);

		// Missing extras become empty strings so the request parameters never carry null.
		product_id = getIntent().getStringExtra("product_id");
		if (product_id == null) {
			product_id = "";
		}
		goods_id = getIntent().getStringExtra("goods_id");
		if (goods_id == null) {
			goods_id = "";
		}
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);
		if(TextUtils.isEmpty(experience_id)){
			experience_id = "";
		}
		// Records a page-view analytics event tagged with the experience id.
		HashMap<String, String> map=new HashMap<String, String>();
		map.put(Finals.Experience_Key,experience_id);
		 UMengUtil.countAnalyticsWithField(context, "page-order-travel", map);
		loadInit();
		
		// The first detail request shows the loading state, so its loadOK or loadFail settles the
		// page.
		initQueue(context);
		volleyOrderDetailInfo(true, goods_id);
		productAdapter = new HotelProductListAdapter(context, goods_id);
		hotel_order_product_list.setAdapter(productAdapter);
		hotel_order_product_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Rows are only acted on when they can be booked and differ from the
						// current package; a tap on a sold-out row or on the selected row changes
						// nothing.
						List<HotelGoodsListBean> productList = detailBean
								.getArr_product_goods();
						if (productList == null || productList.isEmpty()) {
							return;
						}
						HotelGoodsListBean bean = productList.get(position);
						if (bean != null) {
							// 判断剩余数量
							int left_count;
							// left_cnt is a string; any value TextCheckUtils rejects counts as
							// zero stock.
							if (TextCheckUtils.isGoodValue(bean.getLeft_cnt())) {
								left_count = Integer
										.parseInt(bean.getLeft_cnt());
							} else {
								left_count = 0;
							}
							if (left_count > 0) { // 能预定
								// 判断是不是当前已经选择的产品
								if (bean.getGoods_id().equals(goods_id)) {
									// 什么都不处理
									return;
								} else {
									// The field goods_id is updated before the reload, because
									// buildProductInfoParams reads the field, so the new detail
									// request is for the tapped package.
									currentProductBean = bean;
									goods_id = bean.getGoods_id();
									resetProductList(productList);
									// The clicked row view is used directly, so the highlight
									// follows the tapped row wherever the list is scrolled.
									LinearLayout productLayout = (LinearLayout) view;
									TextView name = (TextView) productLayout
											.findViewById(R.id.item_product_name);
									TextView price = (TextView) productLayout
											.findViewById(R.id.item_product_price);
									productLayout
											.setBackgroundResource(R.drawable.bg_yellow_stroke_white_solid_round);
									name.setTextColor(getResources().getColor(
											R.color.yellow_ixtador));
									price.setTextColor(getResources().getColor(
											R.color.yellow_ixtador));
									// Reloads without the loading state, so a failure here only
									// shows a tip and leaves the page as it was.
									volleyOrderDetailInfo(false, goods_id);
								}
							}
						}
					}
				});
	}

	/**
	 * 重置商品列表
	 * 
	 * @param productList
	 */
	private void resetProductList(List<HotelGoodsListBean> productList) {
		// Repaints the visible rows with the unselected style before the tapped row is
		// highlighted.
		if (productList == null || productList.isEmpty()) {
			return;
		}
		// A ListView only has children for its visible rows, so each child index is offset by the
		// first visible position to find its item, e.g. first visible 3 and child 0 maps to item
		// 3.
		for (int i = 0; i < hotel_order_product_list.getChildCount(); i++) {
			HotelGoodsListBean bean = productList.get(i + hotel_order_product_list.getFirstVisiblePosition());
			if (bean != null) {
				int left_count;
				if (TextCheckUtils.isGoodValue(bean.getLeft_cnt())) {
					left_count = Integer.parseInt(bean.getLeft_cnt());
				} else {
					left_count = 0;
				}
				// Only bookable rows are reset; sold-out rows keep whatever styling the adapter
				// gave them.
				if (left_count > 0) { // 可预定
					LinearLayout productLayout = (LinearLayout) hotel_order_product_list
							.getChildAt(i);
					TextView name = (TextView) productLayout
							.findViewById(R.id.item_product_name);
					TextView price = (TextView) productLayout
							.findViewById(R.id.item_product_price);
					productLayout.setBackgroundResource(R.drawable.bg_white_round);
					name.setTextColor(getResources().getColor(
							R.color.black_ixtador));
					price.setTextColor(getResources().getColor(
							R.color.black_ixtador));
				}
			}
		}
	}

	/**
	 * Fetches the package detail with a GET; needLoading decides whether success and failure also
	 * call loadOK or loadFail.
	 */
	private void volleyOrderDetailInfo(final boolean needLoading,
			String goods_id) {
		volleyGetRequest(false,
				"v3/book/", buildProductInfoParams(product_id),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							showProductInfoReturn(needLoading, response);
						} else {
							TsUtil.showTip(context,
									DataUtils.returnMsg(response));
							if (needLoading) {
								loadFail();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						TsUtil.showTip(context, "获取商品详情失败，请重试");
						if (needLoading) {
							loadFail();
						}
					}
				});
	}

	
	/**
	 * Posts one draft field to the server with ac=updateOrderInfo, flag naming the field and data
	 * its value; the response is only logged.
	 */
	private void volleySaveSubmitOrder(String flag,String data) {
		volleyPostRequest(false,
				"v3/book/", buildSaveSubmitParams(flag,data),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
					}
				});
	}
	
	/**
	 * Posts the chosen dates with ac=updateDate as soon as the calendar returns; the response is
	 * only logged.
	 */
	private void volleySaveCheckInOutDate(String in_time,String out_time) {
		volleyPostRequest(false,
				"v3/book/", buildSaveDateParams(in_time,out_time),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
					}
				});
	}
	
	/**
	 * Buttons are disabled for the duration of the request and re-enabled on both the success and
	 * the error path, so a second tap cannot send a duplicate order.
	 */
	private void volleySubmitOrder() {
		unableAllBtns();
		volleyPostRequest(false,
				"v3/book/", buildSubmitOrderParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						activeAllBtns();
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							showSubmitReturn(response);
						} else {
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
	 * The body's responseData field is itself a JSON string, parsed by fastjson into
	 * HotelSubmitBean. Any exception in parsing or filling the views shows a tip and calls
	 * loadFail, even on a reload where needLoading is false.
	 */
	private void showProductInfoReturn(boolean needLoading, String response) {
		try {
			JSONObject jon = new JSONObject(response);
			String responseData = jon.getString("responseData");
			detailBean = JSON.parseObject(responseData, HotelSubmitBean.class);
			if (detailBean == null) {
				TsUtil.showTip(context, "产品内容为空，请重试");
			} else {
				// Cast to ArrayList because putStringArrayListExtra needs that type.
				clause = (ArrayList<String>) detailBean.getClause();
				List<HotelGoodsListBean> productList = detailBean
						.getArr_product_goods();
				hotel_order_fee.setText("￥"
						+ detailBean.getOrder_other_info().getOrder_fee());
				// With a known goods_id the matching package becomes current; the loop does not
				// break, so with duplicate ids the last match wins.
				if (!TextUtils.isEmpty(goods_id)) { // 当前已有goods_id
					for (HotelGoodsListBean goodBean : productList) {
						if (goods_id.equals(goodBean.getGoods_id())) {
							currentProductBean = goodBean;
						}
					}
				} else { // 当前无goodsid
					// With no goods_id, the first package with stock above zero becomes current
					// and its position is handed to the adapter; if none has stock,
					// currentProductBean keeps its previous value.
					for (int index = 0; index < productList.size(); index++) {
						HotelGoodsListBean goodBean = productList.get(index);
						int left_count;
						if (TextCheckUtils.isGoodValue(goodBean.getLeft_cnt())) {
							left_count = Integer
									.parseInt(goodBean.getLeft_cnt());
						} else {
							left_count = 0;
						}
						if (left_count > 0) { // 能预定
							currentProductBean = goodBean;
							goods_id = goodBean.getGoods_id();
							productAdapter.setGoodPositon(index);
							break;
						}
					}
				}
				productAdapter.setGoods_id(goods_id);
				productAdapter.setOrderArrList(productList);
				productAdapter.notifyDataSetChanged();
				// The server's saved package count wins, falling back to 1 when the value is
				// rejected by isGoodValue.
				currentCount = Integer
						.parseInt(TextCheckUtils.isGoodValue(detailBean
								.getOrder_other_info().getGoods_amount()) ? detailBean
								.getOrder_other_info().getGoods_amount() : "1");
				hotel_buy_count_tip.setText("(每个套餐可入住"
						+ currentProductBean.getMax_person() + "人)");
				buy_count_tv.setText(currentCount + "");
				// 成人或儿童
				try {
					// Saved adult and child counts fall back to 1 and 0 when missing or not
					// parseable as integers.
					adultCount = Integer
							.parseInt(TextCheckUtils.isGoodValue(detailBean
									.getOrder_other_info().getAdult_amount()) ? detailBean
									.getOrder_other_info().getAdult_amount()
									: "1");
				} catch (Exception e) {
					adultCount = 1;
					e.printStackTrace();
				}
				adult_count_tv.setText(adultCount + "");
				try {
					childCount = Integer
							.parseInt(TextCheckUtils.isGoodValue(detailBean
									.getOrder_other_info().getTeen_amount()) ? detailBean
									.getOrder_other_info().getTeen_amount()
									: "0");
				} catch (Exception e) {
					childCount = 0;
					e.printStackTrace();
				}
				child_count_tv.setText(childCount + "");
				// The package counter is refreshed before the adult counter because the adult
				// limit depends on currentCount.
				updateAddMinusBtn();
				updateAdultAddMinusBtn();
				updateChildAddMinusBtn();
				user_person_name1.setText(detailBean.getOrder_other_info()
						.getCustomer_family_name());
				user_person_name2.setText(detailBean.getOrder_other_info()
						.getCustomer_first_name());
				// An empty phone or email shows the bind label instead of the modify label;
				// pressEvent later reads the shown text to choose between bind and modify.
				String phoneno = detailBean.getUserInfo().getUser_phone();
				if (TextCheckUtils.isNullValue(phoneno)) {
					phoneno = "";
					hotel_order_phoneno_modify.setText("绑定");
				} else {
					hotel_order_phoneno_modify.setText("修改");
				}
				hotel_order_phoneno.setText(phoneno);
				String email = detailBean.getUserInfo().getUser_email();
				if (TextCheckUtils.isNullValue(email)) {
					email = "";
					hotel_order_email_modify.setText("绑定");
				} else {
					hotel_order_email_modify.setText("修改");
				}
				hotel_order_email.setText(email);
				if (needLoading) {
					loadOK();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}

	/**
	 * Reads the order number from responseData's "sn" field and opens the pay screen for a result;
	 * a body without these fields shows a tip and calls loadFail.
	 */
	private void showSubmitReturn(String response) {
		try {
			JSONObject jon = new JSONObject(response);
			String responseData = jon.getString("responseData");
			JSONObject sn_json = new JSONObject(responseData);
			String sn = sn_json.getString("sn");
			Intent intent = new Intent(context,HotelOrderToPayActivity.class);
			intent.putExtra(Finals.Experience_Key,experience_id);
			intent.putExtra("order_sn", sn);
			intent.putExtra("from_flag", "order_submit");
			 startActivityForResult(intent, CODE_SUBMIT_ORDER);
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "订单提交失败，请重试");
			loadFail();
		}
	}

	@Override
	public void pressEvent(int id) {
		// Reuses the launching intent, so every screen started here also receives its original
		// extras, and extras put in earlier clicks stay on it.
		Intent intent = getIntent();
		switch (id) {
		case R.id.left_img: // 返回
			// Draft fields are posted before finishing so they come back with the next detail
			// load.
			saveAllContent();
			finish();
			break;
		case R.id.hotel_buy_date_tv:
		case R.id.hotel_buy_date_imageview:
			// The calendar gets the current package's excluded dates, trip length and date range,
			// plus the last chosen check-in date.
			intent.setClass(context, CalenDarActivity.class);
			intent.putStringArrayListExtra("remove_dates",
					currentProductBean.getRemove_dates());
			intent.putExtra("trip_day", currentProductBean.getTrip_day());
			intent.putExtra("trip_night", currentProductBean.getTrip_night());
			String start_date = currentProductBean.getStart_range_date();
			String end_date = currentProductBean.getEnd_range_date();
			intent.putExtra("start_date", CalUtils.getDateString(start_date));
			intent.putExtra("end_date", CalUtils.getDateString(end_date));
			intent.putExtra("check_in_date", check_in_date);
			startActivityForResult(intent, CODE_CALENDAR);
			break;
		case R.id.buy_count_minus:
			// The count can drop to 0; the adult refresh then computes a limit of 0 and clamps
			// adultCount to 0, e.g. 1 package of 2 people with 2 adults goes to 0 packages and 0
			// adults.
			if (currentCount > 0) {
				currentCount--;
			}
			buy_count_tv.setText(currentCount + "");
			updateAddMinusBtn();
			updateAdultAddMinusBtn();
			break;
		case R.id.buy_count_add:
			int left_count;
			// Adds only while the count is below the package's stock; the MAX_COUNT cap is
			// enforced by updateAddMinusBtn disabling the button instead.
			if (TextCheckUtils.isGoodValue(currentProductBean.getLeft_cnt())) {
				left_count = Integer.parseInt(currentProductBean.getLeft_cnt());
			} else {
				left_count = 0;
			}
			if (left_count > currentCount) {
				currentCount++;
			}
			buy_count_tv.setText(currentCount + "");
			updateAddMinusBtn();
			updateAdultAddMinusBtn();
			break;
		case R.id.adult_count_minus:
			if (adultCount > 0) {
				adultCount--;
			}
			adult_count_tv.setText(adultCount + "");
			updateAdultAddMinusBtn();
			break;
		case R.id.adult_count_add:
			// No bound is checked here; updateAdultAddMinusBtn disables the add button once
			// adultCount reaches its limit.
			adultCount++;
			adult_count_tv.setText(adultCount + "");
			updateAdultAddMinusBtn();
			break;
		case R.id.child_count_minus:
			if (childCount > 0) {
				childCount--;
			}
			child_count_tv.setText(childCount + "");
			updateChildAddMinusBtn();
			break;
		case R.id.child_count_add:
			childCount++;
			child_count_tv.setText(childCount + "");
			updateChildAddMinusBtn();
			break;
		// An empty phone field opens the bind flow, otherwise the modify flow; the new number
		// returns through CODE_MODIFY_PHONENO.
		case R.id.hotel_order_phoneno_modify: 
			intent.setClass(context, ModifyActivity.class);
			intent.putExtra("acName", "send_mobile_code");
			if (TextUtils.isEmpty(hotel_order_phoneno.getText().toString()
					.trim())) {
				intent.putExtra("type", "bindTel");
			} else {
				intent.putExtra("type", "modifyTel");
			}
			startActivityForResult(intent, CODE_MODIFY_PHONENO);
			break;
		// Started without a result, so onActivityResult has no email case and the shown email is
		// not updated from here.
		case R.id.hotel_order_email_modify:
			intent.setClass(context, ModifyActivity.class);
			intent.putExtra("acName", "send_mail");
			if (TextUtils.isEmpty(hotel_order_email.getText().toString()
					.trim())) {
				intent.putExtra("type", "bindEmail");
			} else {
				intent.putExtra("type", "modifyEmail");
			}
			startActivity(intent);
			break;
		case R.id.hotel_buy_rules:
			intent.setClass(context, OrderItemActivity.class);
			intent.putStringArrayListExtra("clause", clause);
			startActivity(intent);
			break;
		case R.id.hotel_order_submit_btn: // 提交订单
			// Draft fields are saved and then the order is posted, only when every checkSubmit
			// rule passes.
			if(checkSubmit()){
				UMengUtil.countAnalytics(context, "click-order-travel");//打点
				saveAllContent();
				volleySubmitOrder();
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Add is enabled only while count is below both stock and MAX_COUNT, e.g. stock "15" and count
	 * 10 disables it, as does stock "4" and count 4; minus is disabled at 0.
	 */
	private void updateAddMinusBtn() {
		int left_count;
		if (TextCheckUtils.isGoodValue(currentProductBean.getLeft_cnt())) {
			left_count = Integer.parseInt(currentProductBean.getLeft_cnt());
		} else {
			left_count = 0;
		}
		if (left_count > currentCount && currentCount < MAX_COUNT) {
			buy_count_add.setClickable(true);
			buy_count_add.setImageResource(R.drawable.icon_add_yellow);
		} else {
			buy_count_add.setClickable(false);
			buy_count_add.setImageResource(R.drawable.icon_add_gray);
		}
		if (currentCount == 0) {
			buy_count_minus.setClickable(false);
			buy_count_minus.setImageResource(R.drawable.icon_minus_gray);
		} else {
			buy_count_minus.setClickable(true);
			buy_count_minus.setImageResource(R.drawable.icon_minus_yellow);
		}
	}

	/**
	 * The adult limit is max_person times the package count, with 20 per package when max_person
	 * is rejected by isGoodValue; e.g. max_person "2" and 3 packages gives 6, so 7 adults are
	 * clamped to 6 and add is disabled.
	 */
	private void updateAdultAddMinusBtn() {
		int person_count;
		if (TextCheckUtils.isGoodValue(currentProductBean.getMax_person())) {
			person_count = Integer.parseInt(currentProductBean.getMax_person());
		} else {
			person_count = 20;
		}
		int max_adult_count = person_count * currentCount;
		// Keeps the limit at zero or more if max_person parses as a negative number.
		if (max_adult_count < 0) {
			max_adult_count = 0;
		}
		if (adultCount > max_adult_count) {
			adultCount = max_adult_count;
			adult_count_tv.setText(adultCount + "");
		}
		if (max_adult_count <= adultCount) {
			adult_count_add.setClickable(false);
			adult_count_add.setImageResource(R.drawable.icon_add_gray);
		} else {
			adult_count_add.setClickable(true);
			adult_count_add.setImageResource(R.drawable.icon_add_yellow);
		}
		if (adultCount == 0) {
			adult_count_minus.setClickable(false);
			adult_count_minus.setImageResource(R.drawable.icon_minus_gray);
		} else {
			adult_count_minus.setClickable(true);
			adult_count_minus.setImageResource(R.drawable.icon_minus_yellow);
		}
	}

	/**
	 * The child limit is the package's left_cnt, or 20 when that value is rejected; add is
	 * disabled once childCount reaches it.
	 */
	private void updateChildAddMinusBtn() {
		int left_count;
		if (TextCheckUtils.isGoodValue(currentProductBean.getLeft_cnt())) {
			left_count = Integer.parseInt(currentProductBean.getLeft_cnt());
		} else {
			left_count = 20;
		}
		if (left_count <= childCount) {
			child_count_add.setClickable(false);
			child_count_add.setImageResource(R.drawable.icon_add_gray);
		} else {
			child_count_add.setClickable(true);
			child_count_add.setImageResource(R.drawable.icon_add_yellow);
		}
		if (childCount == 0) {
			child_count_minus.setClickable(false);
			child_count_minus.setImageResource(R.drawable.icon_minus_gray);
		} else {
			child_count_minus.setClickable(true);
			child_count_minus.setImageResource(R.drawable.icon_minus_yellow);
		}
	}

	@Override
	public void onBackPressed() {
		// Saves the draft fields before the default back handling closes the screen.
		saveAllContent();
		super.onBackPressed();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled calendar, change nothing.
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case CODE_CALENDAR:
					if(data != null){
						// Both dates are stored and sent even if empty; the label is updated only
						// when both are present, showing one date if they are equal, or "in ~ out"
						// otherwise.
						check_in_date = data.getStringExtra("check_in_date");
						check_out_date = data.getStringExtra("check_out_date");
						volleySaveCheckInOutDate(check_in_date, check_out_date);
						if(!TextUtils.isEmpty(check_in_date) && !TextUtils.isEmpty(check_out_date)){
							if(check_in_date.equals(check_out_date)){
								hotel_buy_date_tv.setText(check_in_date);
							}else{
								hotel_buy_date_tv.setText(check_in_date + " ~ " + check_out_date);
							}
						}
					}
					break;
				case CODE_MODIFY_PHONENO:
					if(data != null){
						String phone = data.getStringExtra("phoneno");
						hotel_order_phoneno.setText(phone);
					}
					break;
				case CODE_SUBMIT_ORDER: // 提交订单返回
					// The pay screen reported success, so this screen closes and passes OK to its
					// own caller.
					setResult(RESULT_OK);
					finish();
					break;
			}
		}
	}
	/**
	 * Checks run in a fixed order and only the first failure is shown: package, dates, package
	 * count, adults, family name, first name, phone, then the rules checkbox.
	 */
	private boolean checkSubmit() {
		boolean canGo = false;
		if (currentProductBean == null) {
			TsUtil.showTip(context, "请选择套餐");
		} else if (TextUtils.isEmpty(check_in_date)
				|| TextUtils.isEmpty(check_out_date)) {
			TsUtil.showTip(context, "请选择体验日期");
		} else if (currentCount <= 0) {
			TsUtil.showTip(context, "请选择购买数量");
		}else if(adultCount <= 0){
			TsUtil.showTip(context, "请选择成人数量");
		}else if(TextUtils.isEmpty(user_person_name1.getText().toString().trim())){
			TsUtil.showTip(context, "请填写姓名");
		}else if(TextUtils.isEmpty(user_person_name2.getText().toString().trim())){
			TsUtil.showTip(context, "请填写姓名");
		}else if(TextUtils.isEmpty(hotel_order_phoneno.getText().toString().trim())){
			TsUtil.showTip(context, "请绑定手机号");
		}else if (!apply_rules_box.isChecked()) {
			TsUtil.showTip(context, "请同意预定条款");
		}else{
			canGo = true;
		}
		return canGo;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Umeng session and page tracking are paired here and in onResume under the activity's
		// simple class name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	/**
	 * Detail request parameters: the shared common parameters plus product, user and the current
	 * goods_id field.
	 */
	private Map<String, String> buildProductInfoParams(String pid) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("product_id", pid);
		map.put("uid", SpUtil.getUid(context));
		map.put("goods_id", goods_id);
		return map;
	}
	private Map<String, String> buildSaveSubmitParams(String flag,String data) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "updateOrderInfo");
		map.put("product_id", product_id);
		map.put("uid", SpUtil.getUid(context, true));
		map.put("goods_id", goods_id);
		map.put("flag", flag);
		map.put("data", data);
		return map;
	}
	
	private Map<String, String> buildSaveDateParams(String in_time,String out_time) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "updateDate");
		map.put("product_id", product_id);
		map.put("uid", SpUtil.getUid(context, true));
		map.put("goods_id", goods_id);
		map.put("check_in_date", in_time);
		map.put("check_out_date", out_time);
		return map;
	}
	/**
	 * Builds the final order from the screen state; names and special requirements are trimmed,
	 * and counts are sent as decimal strings.
	 */
	private Map<String, String> buildSubmitOrderParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "save");
		map.put("product_id", product_id);
		map.put("uid", SpUtil.getUid(context, true));
		map.put("goods_id", goods_id);
		map.put("check_in_date", check_in_date);
		map.put("check_out_date", check_out_date);
		map.put("goods_amount", currentCount + "");
		map.put("adult_amount", adultCount + "");
		map.put("teen_amount", childCount + "");
		map.put("special_requires", hotel_order_special_require.getText()
				.toString().trim());
		map.put("customer_family_name", user_person_name1.getText().toString()
				.trim());
		map.put("customer_first_name", user_person_name2.getText().toString()
				.trim());
		return map;
	}

	/**
	 * Disables the package counter and the submit button and greys the submit button while an
	 * order is in flight.
	 */
	private void unableAllBtns() {
		buy_count_minus.setClickable(false);
		buy_count_add.setClickable(false);
		hotel_order_submit_btn.setClickable(false);
		hotel_order_submit_btn.setText("提交中...");
		hotel_order_submit_btn.setBackgroundResource(R.color.gray);

	}

	/**
	 * Restores the submit button's label and colour and makes the package counter clickable again.
	 */
	private void activeAllBtns() {
		buy_count_minus.setClickable(true);
		buy_count_add.setClickable(true);
		hotel_order_submit_btn.setClickable(true);
		hotel_order_submit_btn.setText("提交订单");
		hotel_order_submit_btn
				.setBackgroundResource(R.color.yellow_ixtador);
	}
	
	/**
	 * Sends six separate fire-and-forget updates, one per draft field, without waiting for any of
	 * them to finish.
	 */
	private void saveAllContent() {
		volleySaveSubmitOrder("adult_amount", adultCount+"");
		volleySaveSubmitOrder("goods_amount", currentCount+"");
		volleySaveSubmitOrder("customer_first_name", user_person_name2.getText().toString().trim());
		volleySaveSubmitOrder("customer_family_name", user_person_name1.getText().toString().trim());
		volleySaveSubmitOrder("teen_amount", childCount+"");
		volleySaveSubmitOrder("special_requires", hotel_order_special_require.getText().toString().trim());
	}
}
