/*
 * Shows the detail page of an experience package: initView reads the product, goods and user ids
 * from the launching Intent and posts a detail request, and showProductDetailReturn parses the
 * "responseData" JSON into a GoodsDetailBean to fill the image, title, prices, highlight list,
 * experience text and photo list. The buy button sends a logged-out user to LoginActivity first,
 * then shows a progress dialog and starts CommonVolley's phone/email binding check, while
 * checkBindPhoneOk opens OrderSubmitActivity. onActivityResult links these steps: a login result
 * of 1000 restarts the binding check, and a RESULT_OK from the order screen closes this page.
 */
package com.ixtador.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.adapter.GoodsDetailIntroAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.GoodsDetailBean;
import com.ixtador.bean.GoodsDetailPhotoBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CouponGoodsDetailActivity extends BaseActivity {
	/**
	 * Request code for OrderSubmitActivity; onActivityResult finishes this page only when this
	 * request comes back with RESULT_OK.
	 */
	private static final int CODE_ORDER = 3104;

	private Intent backIntent;

	@ViewInject(R.id.back_img)
	private ImageView back_img;

	@ViewInject(R.id.bright_point)
	private TextView bright_point;

	@ViewInject(R.id.free_detail_bottom)
	private LinearLayout free_detail_bottom;

	@ViewInject(R.id.exper_submit_btn)
	private Button exper_submit_btn;

	private GoodsDetailIntroAdapter contentAdapter;

	@ViewInject(R.id.manlv_experience_record_lv)
	private NoScrollListView manlv_experience_record_lv;

	private GoodsDetailBean detailBean;

	@ViewInject(R.id.common_content)
	private ScrollView common_content;

	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;

	@ViewInject(R.id.package_img)
	private ImageView package_img;
	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;

	@ViewInject(R.id.package_title)
	private TextView package_title;

	@ViewInject(R.id.market_price)
	private TextView market_price;

	@ViewInject(R.id.ixtador_price)
	private TextView ixtador_price;

	@ViewInject(R.id.like_img)
	private ImageView like_img;

	@ViewInject(R.id.right_arrow)
	private ImageView right_arrow;

	@ViewInject(R.id.share_img)
	private ImageView share_img;

	@ViewInject(R.id.sixin_btn)
	private Button sixin_btn;

	private String product_id;
	private String product_type;
	private String goods_id;
	private String experience_id;
	private String uid;
	private String user_name;
	/**
	 * Read from the "flag" extra, false when absent; the bottom buy bar can only become visible
	 * when this is true.
	 */
	private boolean flag;
	@ViewInject(R.id.manlv_exp_content)
	private TextView manlv_exp_content;

	@Override
	public int getContentViewRes() {
		return R.layout.detail_touxian_money_package;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		backIntent = getIntent();
		product_id = backIntent.getStringExtra("product_id");
		product_type = backIntent.getStringExtra("product_type");
		goods_id = backIntent.getStringExtra("goods_id");
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);
		// A missing or empty extra becomes "" so the analytics map and the order Intent never
		// carry null for it.
		if (TextUtils.isEmpty(experience_id)) {
			experience_id = "";
		}
		uid = backIntent.getStringExtra("uid");
		user_name = backIntent.getStringExtra("user_name");
		flag = backIntent.getBooleanExtra("flag", false);
		VUtils.setTitle(context, "体验套餐详情");
		back_img.setOnClickListener(this);
		like_img.setVisibility(View.GONE);
		comment_layout.setVisibility(View.GONE);
		share_img.setVisibility(View.GONE);
		right_arrow.setVisibility(View.GONE);
		exper_submit_btn.setOnClickListener(this);
		sixin_btn.setOnClickListener(this);
		// The adapter is created after the request is sent, but showProductDetailReturn uses
		// contentAdapter, so it must be set before any response is handled.
		loadInit();
		initQueue(context);
		volleyProductDetail();
		contentAdapter = new GoodsDetailIntroAdapter(context);
		manlv_experience_record_lv.setAdapter(contentAdapter);

	}

	private void volleyProductDetail() {
		volleyPostRequest(false, "v3/goods/",
				buildProductDetailParams(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						LogUtils.i("IxtaDor", "商品详情成功-返回结果:" + response);
						// A reply the server marks as not OK shows the failure state and appends
						// the server's message to the tip; a transport error shows the plain tip
						// only.
						if (DataUtils.returnOK(response)) {
							showProductDetailReturn(response);

						} else {

							loadFail();
							TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "商品详情失败-返回结果:" + error);
						loadFail();
						if (context != null) {
							TsUtil.showTip(context, "加载失败，请重试");
						}
					}
				});

	}

	/**
	 * Builds the POST body from the common parameters plus ac=detail and the three ids from the
	 * Intent. The uid sent here is the stored login id from SpUtil, not the uid extra, which only
	 * feeds the message button.
	 */
	private Map<String, String> buildProductDetailParams() {
		Map<String, String> mMap = NetUtil.getCommonParams(context);
		mMap.put("ac", "detail");
		mMap.put("goods_id", goods_id);
		mMap.put("product_id", product_id);
		mMap.put("product_type", product_type);
		mMap.put("uid", SpUtil.getUid(context));
		return mMap;
	}

	private void showProductDetailReturn(String result) {
		try {
			JSONObject jObject = new JSONObject(result);
			String responseData = jObject.getString("responseData");
			detailBean = new GoodsDetailBean();
			detailBean = JSON.parseObject(responseData, GoodsDetailBean.class);

			// Makes the package image a square a quarter of the screen width, e.g. 1080 px wide
			// gives 270 x 270.
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context) / 4,
					VUtils.getScreenWidth(context) / 4);
			package_img.setLayoutParams(imgParams);

			String imgUrl = detailBean.getGoods_photo();
			MyApplication.getImageLoader(context)
					.displayImage(imgUrl, package_img,
							MyApplication.getOption4BigList());
			package_title.setText(detailBean.getGoods_name());
			ixtador_price.setText("¥ " + detailBean.getGoods_price());
			// Strike-through marks the market price as the crossed-out original next to the ixtador
			// price.
			market_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			market_price.setText("市场价： " + detailBean.getMarket_price());

			// left_cnt is a string and is parsed below; a null or non-numeric value throws, which
			// the catch turns into the failure state.
			String left_cnt = detailBean.getLeft_cnt();
			List<String> bright_spot = detailBean.getBright_spot();
			// A null bright_spot list throws in the loop and also ends in the catch; an empty list
			// gives an empty text.
			bright_point.setText(List2LinesStringWithDot(bright_spot));

			List<String> exp_content = detailBean.getExp_content();
			// The experience text view is shown only for a non-empty list, so a null or empty list
			// hides it instead of leaving a blank block.
			if (exp_content != null && !exp_content.isEmpty()) {
				manlv_exp_content.setVisibility(View.VISIBLE);
				manlv_exp_content
						.setText(VUtils.List2MultiLinesStringWithDot(context,
								exp_content));
			} else {
				manlv_exp_content.setVisibility(View.GONE);
			}

			List<GoodsDetailPhotoBean> photo_intro = detailBean.getPhoto_intro();
			contentAdapter.setContactsList(photo_intro);
			contentAdapter.notifyDataSetChanged();

			// The buy bar needs both the flag extra and stock: left_cnt "3" shows an enabled
			// "立即购买" button, while "0" or a negative count hides the bar like flag=false does.
			if (flag) {
				if (Integer.parseInt(left_cnt) <= 0) {
					free_detail_bottom.setVisibility(View.GONE);
				} else {
					free_detail_bottom.setVisibility(View.VISIBLE);
					exper_submit_btn.setEnabled(true);
					exper_submit_btn.setBackgroundResource(R.color.yellow_ixtador);
					exper_submit_btn.setText("立即购买");
				}

			} else {
				free_detail_bottom.setVisibility(View.GONE);
			}
			loadOK();
		} catch (Exception e) {
			loadFail();
			e.printStackTrace();
		}
	}

	@Override
	public void pressEvent(int id) {
		Intent intent = new Intent();
		switch (id) {
		case R.id.back_img:
			finish();
			break;

		case R.id.common_null_layout:
			// The detail request is sent again only while common_bar is not visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyProductDetail();
			}
			break;

		case R.id.exper_submit_btn:
			// Logged-out users go to login with request code 403; onActivityResult restarts the
			// binding check when that returns 1000.
			if (!Utils.isLogin(context)) {
				intent.setClass(context, LoginActivity.class);
				startActivityForResult(intent, 403);
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Finals.Experience_Key, experience_id);
				UMengUtil.countAnalyticsWithField(context,
						"click-buy-leisure",map);

				// The progress dialog shown here is hidden again in checkBindPhoneOk.
				showLoadProgressDialog();
				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
			}
			break;

		case R.id.sixin_btn:
			UMengUtil.countAnalytics(context, "click-message-leisure-paid");
			if (Utils.checkLogin(context)) {
				VUtils.gotoSiXinActivity(context, uid, user_name);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Hides the dialog from the buy click and opens the order form with the experience, product
	 * and goods ids, using CODE_ORDER so a finished order closes this page.
	 */
	public void checkBindPhoneOk() {
		hideLoadProgressDialog();
		Intent intent2 = new Intent();
		intent2.setClass(context, OrderSubmitActivity.class);
		intent2.putExtra(Finals.Experience_Key, experience_id);
		intent2.putExtra("product_id", product_id);
		intent2.putExtra("goods_id", goods_id);
		startActivityForResult(intent2, CODE_ORDER);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Two result codes are handled: 1000 resumes the buy flow after login, and RESULT_OK after
		// an order finishes this page; other pairs are ignored.
		if (resultCode == 1000) {
			switch (requestCode) {

			case 403:
				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
				break;

			default:
				break;
			}

		} else if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {

			case CODE_ORDER:
				finish();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Joins items into one line each, prefixed by the desc_dot_black string and a space, then
	 * drops the last newline, e.g. ["A", "B"] gives "<dot> A\n<dot> B". An empty list returns "".
	 */
	private String List2LinesStringWithDot(List<String> specials) {
		String value = "";
		for (String string : specials) {
			value = String.valueOf(value) + getResources().getString(R.string.desc_dot_black) + " "
					+ string + "\n";
		}
		if (value.endsWith("\n")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

}
