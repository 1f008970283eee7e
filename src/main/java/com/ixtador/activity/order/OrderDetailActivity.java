/*
 * Shows one experience order, opened either after payment or from the user's order list, as told
 * by the from_flag extra. initView picks the title and notes from that flag and starts a GET with
 * the order number; showOrderInfoReturn fills the express list, the trip tips and the contact
 * phone. The back arrow and the back key report RESULT_OK to the caller in the same cases: always
 * after payment, and from the list only once a 5077 request has returned RESULT_OK and set
 * flag_refund, which also reloads the order.
 */
package com.ixtador.activity.order;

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
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显性体验订单详情
 */
public class OrderDetailActivity extends BaseActivity {
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	@ViewInject(R.id.order_detail_phone)
	private TextView order_detail_phone;
	@ViewInject(R.id.order_detail_tips)
	private TextView order_detail_tips;
	@ViewInject(R.id.order_detail_time)
	private TextView order_detail_time;
	@ViewInject(R.id.order_detail_addr)
	private TextView order_detail_addr;
	@ViewInject(R.id.order_detail_listview)
	private NoScrollListView order_detail_listview;
	@ViewInject(R.id.order_detail_zhuyi)
	private TextView order_detail_zhuyi;
	private OrderExpressListAdapter expressAdapter;
	private OrderDetailBean4Touxian detailBean = null;
	private String order_sn;// 订单号
	private String phoneno;
	/**
	 * Holds "mine", "zhifu" or "" after initView; the title, the analytics call and the back
	 * result all branch on it.
	 */
	private String from_flag = ""; // 判断从那个页面添加的
	/**
	 * Set only in onActivityResult and read only on exit, where it decides whether a "mine" caller
	 * gets RESULT_OK.
	 */
	private boolean flag_refund = false;// 标记是否退款了

	@Override
	public int getContentViewRes() {
		return R.layout.detail_order_zhifuok;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		order_sn = getIntent().getStringExtra("order_sn");
		// zhifu则为支付成功后进入的，mine为我的订单进入的
		from_flag = getIntent().getStringExtra("from_flag");
		// A missing extra becomes "", so the equals calls below and in the back handlers cannot
		// meet null.
		if (TextUtils.isEmpty(from_flag)) {
			from_flag = "";
		}

		// Anything other than "mine", including a missing flag, is treated as arriving after
		// payment: the pay-success event is counted and the notes are shown.
		if (from_flag.equals("mine")) {
			VUtils.setTitle(context, "订单详情");
			order_detail_zhuyi.setVisibility(View.GONE);
		} else {
			UMengUtil.countAnalytics(context, "success-pay-leisure");
			VUtils.setTitle(context, "支付成功");
			order_detail_zhuyi.setVisibility(View.VISIBLE);
		}

		// An absent order number is sent as an empty sn rather than null.
		if (order_sn == null) {
			order_sn = "";
		}

		VUtils.setRightTopGone(context);
		// 设置监听
		left_img. setOnClickListener(this);
		order_detail_phone.setOnClickListener(this);
		// Tapping the empty-state layout retries the request through pressEvent.
		common_null_layout.setOnClickListener(this);
		loadInit();
		initQueue(context);
		volleyOrderDetailInfo();
		expressAdapter = new OrderExpressListAdapter(context, from_flag);
		order_detail_listview.setAdapter(expressAdapter);
	}

	/**
	 * 获取体验订单详情
	 * */
	private void volleyOrderDetailInfo() {
		volleyGetRequest(false, "v2_2/orderpay/", buildOrderInfoParams(order_sn),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						// A rejected reply shows the server's own message before marking the page
						// failed.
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

	private void showOrderInfoReturn(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			String responseData = obj.getString("responseData");
			detailBean = JSON.parseObject(responseData,
					OrderDetailBean4Touxian.class);
			// A null bean only shows a tip and does not call loadOK.
			if (detailBean == null) {
				TsUtil.showTip(context, "订单内容为空，请重试");
			} else {
				// The trip contact is stored for the dial dialog, which uses it both in the prompt
				// and in the tel: URI.
				phoneno = detailBean.getTrip_info().getContact();
				List<OrderExpressBean> expressList = detailBean
						.getExpressList();
				expressAdapter.setorderArrList(expressList);
				expressAdapter.notifyDataSetChanged();
				TripInfoBean tripBean = detailBean.getTrip_info();
				String range_date = detailBean.getRange_date_other();
				LogUtils.info("range_date" + range_date);
				String tipTime = detailBean.getExperience_date();
				// The trip info, experience date and range date are passed together to
				// VUtils.showOrderTips, which fills the tip views.
				VUtils.showOrderTips(context, tripBean, tipTime, range_date);
				loadOK();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}

	/**
	 * 获取体验订单详情的参数
	 * */
	private Map<String, String> buildOrderInfoParams(String sn) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "orderpay");
		map.put("uid", SpUtil.getUid(context));
		// The order number is sent under the key sn.
		map.put("sn", sn);
		return map;
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			// Like the back key, the back arrow reports RESULT_OK for "zhifu", and for "mine" only
			// after a refund.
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
			if (common_bar.getVisibility() != View.VISIBLE) {
			volleyOrderDetailInfo();
			}
			break;
		case R.id.order_detail_phone:
			// Confirming opens the dialer with the number filled in, without placing the call, and
			// then closes the shared okDialog.
			DialogUtil.showOKCancelDialog(context, "确定要拨打：" + phoneno + " 么？",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + phoneno));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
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
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN of the back key is handled here; returning true stops the default back
		// handling, so the result set here is the one the caller receives.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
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
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After request 5077 returns RESULT_OK, the refund is remembered for the back result and
		// the order is fetched again to show its new state.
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
