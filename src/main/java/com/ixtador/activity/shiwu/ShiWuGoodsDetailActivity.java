/*
 * Shows the details of one experience package and lets the user buy it or send a private message.
 * initView reads ids and options from the launching intent and posts a detail request. A
 * successful response is parsed into a GoodsDetailBean, which fills the views and the
 * picture-and-text list. The purchase bar appears only when the flag extra is true and stock
 * remains. Buying requires login and then a phone/email binding check. checkBindPhoneOk opens
 * order submission, and a RESULT_OK from that screen closes this one.
 */
package com.ixtador.activity.shiwu;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 实务-商品详情
 * 
 * */
public class ShiWuGoodsDetailActivity extends BaseActivity {

	@ViewInject(R.id.like_img)
	private ImageView like_img;

	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;

	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;

	@ViewInject(R.id.share_img)
	private ImageView share_img;

	@ViewInject(R.id.back_img)
	private ImageView back_img;

	@ViewInject(R.id.shiwu_package_img)
	private ImageView shiwu_package_img;
	@ViewInject(R.id.shiwu_package_title)
	private TextView shiwu_package_title;
	@ViewInject(R.id.shiwu_ixtador_price)
	private TextView shiwu_ixtador_price;
	@ViewInject(R.id.shiwu_market_price)
	private TextView shiwu_market_price;
	@ViewInject(R.id.shiwu_goods_measure)
	private TextView shiwu_goods_measure;
	@ViewInject(R.id.shiwu_bright_point)
	private TextView shiwu_bright_point;
	@ViewInject(R.id.shiwu_content)
	private TextView shiwu_content;
	@ViewInject(R.id.shiwu_record_lv)
	private NoScrollListView shiwu_record_lv;

	// 全局变量
	private String product_id, product_type, goods_id;
	private Intent backIntent;
	private GoodsDetailBean detailBean;
	private GoodsDetailIntroAdapter contentAdapter;
	/**
	 * Only when this intent extra is true can the purchase bar become visible; it defaults to
	 * false.
	 */
	private boolean flag;

	@ViewInject(R.id.shiwu_right_arrow)
	private ImageView shiwu_right_arrow;

	@ViewInject(R.id.exper_submit_btn)
	private Button exper_submit_btn;

	private String experience_id;

	@ViewInject(R.id.shiwu_package_detail_bottom)
	private LinearLayout shiwu_package_detail_bottom;

	/**
	 * Request code for the order submission screen; a RESULT_OK reply under it finishes this
	 * activity.
	 */
	private static final int CODE_ORDER = 3104;
	
	/**
	 * Forwarded unchanged to the order submission screen; never null after initView.
	 */
	private String fromFlag = "";

	@ViewInject(R.id.sixin_btn)
	private Button sixin_btn;
	
	/**
	 * Recipient passed to the private message screen, separate from the logged-in uid sent with
	 * the detail request.
	 */
	private String uid, user_name;

	@Override
	public int getContentViewRes() {
		return R.layout.detail_shiwu_package;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		backIntent = getIntent();
		// 其他页面传过来的值
		product_id = backIntent.getStringExtra("product_id");
		product_type = backIntent.getStringExtra("product_type");
		goods_id = backIntent.getStringExtra("goods_id");
		flag = backIntent.getBooleanExtra("flag", false);
		fromFlag = backIntent.getStringExtra("fromFlag");
		// A missing extra becomes an empty string so the value forwarded in checkBindPhoneOk is
		// never null.
		if (fromFlag == null) {
			fromFlag = "";
		}
		// Sent both as the analytics field on the buy click and as an extra to the order screen;
		// an absent or empty value becomes "".
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);
		if (TextUtils.isEmpty(experience_id)) {
			experience_id = "";
		}
		uid = backIntent.getStringExtra("uid");
		user_name = backIntent.getStringExtra("user_name");

		VUtils.setTitle(context, "体验套餐详情");
		back_img.setOnClickListener(this);
		// 把收藏、评论、分享隐藏
		like_img.setVisibility(View.GONE);
		comment_layout.setVisibility(View.GONE);
		share_img.setVisibility(View.GONE);
		shiwu_right_arrow.setVisibility(View.GONE);
		exper_submit_btn.setOnClickListener(this);
		sixin_btn.setOnClickListener(this);

		loadInit();
		// The request queue is set up before the first request is sent.
		initQueue(context);
		volleyProductDetail();

		// The adapter is created after the request is queued, but Volley delivers responses on the
		// main thread afterwards, so it exists by the time showProductDetailReturn uses it.
		contentAdapter = new GoodsDetailIntroAdapter(context);
		shiwu_record_lv.setAdapter(contentAdapter);
	}

	/**
	 * 产品详情
	 */
	private void volleyProductDetail() {
		volleyPostRequest(false, "v3/goods/", buildProductDetailParams(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "商品详情成功-返回结果:" + response);
				// A reply the server marks as not OK still reaches this callback; it shows the
				// failure state plus the server's message.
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
				// The error callback can arrive late, so the toast is skipped when context is
				// null.
				if (null != context) {
					TsUtil.showTip(context, "加载失败，请重试");
				}
			}
		});

	}

	/**
	 * Starts from the shared common parameters, then adds the detail action and the three intent
	 * ids. The uid comes from stored preferences, not from the intent.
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

	private void showProductDetailReturn(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// The payload sits under "responseData" as a string; a missing key throws and ends in
			// loadFail below.
			String responseData = json.getString("responseData");
			detailBean = new GoodsDetailBean();
			detailBean = JSON.parseObject(responseData,
					GoodsDetailBean.class);
			// The image is a square a quarter of the screen width, e.g. 1080 px wide gives 270 x
			// 270.
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context) / 4,
					VUtils.getScreenWidth(context) / 4);
			shiwu_package_img.setLayoutParams(imgParams);
			// 商品图片渲染
			String imgUrl = detailBean.getGoods_photo();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					shiwu_package_img, MyApplication.getOption4BigList());
			shiwu_package_title.setText(detailBean.getGoods_name());
			// A price of 99 renders as "¥ 99  /", followed visually by the measure text.
			shiwu_ixtador_price.setText("¥ " + detailBean.getGoods_price() + "  /");
			shiwu_market_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
			shiwu_market_price.setText("市场价： " + detailBean.getMarket_price());
			shiwu_goods_measure.setText(detailBean.getGoods_measure());

			// Read as a string and parsed only when flag is true; a non-numeric or null value
			// throws and drops into the catch.
			String left_cnt = detailBean.getLeft_cnt();
			// 商品卖点
			List<String> bright_spot = detailBean.getBright_spot();
			shiwu_bright_point.setText(List2LinesStringWithDot(bright_spot));
			// 商品说明
			List<String> exp_content = detailBean.getExp_content();
			// A null or empty description hides the text view instead of showing a blank block.
			if (null == exp_content || exp_content.isEmpty()) {
				shiwu_content.setVisibility(View.GONE);
			} else {
				shiwu_content.setVisibility(View.VISIBLE);
				shiwu_content.setText(VUtils.List2MultiLinesStringWithDot(context, exp_content));
			}
			
			// 商品图文介绍list
			List<GoodsDetailPhotoBean> photo_intro = detailBean.getPhoto_intro();
			contentAdapter.setContactsList(photo_intro);
			contentAdapter.notifyDataSetChanged();
			// With flag true, left_cnt "0" or "-1" hides the bar and "5" shows an enabled buy
			// button; with flag false the bar is always hidden.
			if (flag) {
				if (Integer.parseInt(left_cnt) <= 0) {
					// 买光了
					shiwu_package_detail_bottom.setVisibility(View.GONE);
				} else {
					shiwu_package_detail_bottom.setVisibility(View.VISIBLE);
					exper_submit_btn.setEnabled(true);
					exper_submit_btn.setBackgroundResource(R.color.yellow_ixtador);
					exper_submit_btn.setText("立即购买");
				}
			} else {
				shiwu_package_detail_bottom.setVisibility(View.GONE);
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
		case R.id.back_img:// 返回
			finish();
			break;
		case R.id.common_null_layout:
			// A retry tap on the empty layout only refires the request when the progress bar isn't
			// already showing, so requests don't stack.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyProductDetail();
			}
			break;
		case R.id.exper_submit_btn:// 立马购买
			// 统计一下立马购买的
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(Finals.Experience_Key, experience_id);
			// The analytics event is logged before the login check, so clicks by logged-out users
			// are counted too.
			UMengUtil.countAnalyticsWithField(context, "click-book-goods", map);
			
			if (!Utils.isLogin(context)){
				intent.setClass(context, LoginActivity.class);
				// After login, onActivityResult resumes the purchase flow when LoginActivity
				// returns result code 1000 for request 403.
				startActivityForResult(intent, 403);
			}else{
				// The progress dialog stays up until checkBindPhoneOk hides it.
				showLoadProgressDialog();
				// 验证用户是否已经填写电话以及邮箱地址
				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
			}
			break;
		case R.id.sixin_btn:
			// checkLogin gates the private message; nothing opens when it returns false.
			if (Utils.checkLogin(context)) {
				VUtils.gotoSiXinActivity(context, uid, user_name);
			}
			break;
		}
	}

	/**
	 * Hides the progress dialog and opens order submission with the product, goods and experience
	 * ids plus fromFlag, awaiting a result under CODE_ORDER.
	 */
	public void checkBindPhoneOk() {
		hideLoadProgressDialog();
		
		Intent intent = new Intent();
		intent.setClass(context, ShiwuOrderSubmitActivity.class);
		intent.putExtra("product_id", product_id);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra(Finals.Experience_Key, experience_id);
		intent.putExtra("fromFlag", fromFlag);
		startActivityForResult(intent, CODE_ORDER);
	}
	
	/** 商品卖点以换行符分隔 */
	private String List2LinesStringWithDot(List<String> specials) {
		// Each item gets the dot resource, a space and a newline, then the final newline is
		// trimmed. For ["a","b"] the result is dot+" a\n"+dot+" b". An empty list gives "".
		String value = "";
		for (String string : specials) {
			value += (getResources().getString(R.string.desc_dot_black) + " " + string + "\n");
		}
		if (value.endsWith("\n")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Session timing and page tracking here are paired with the matching calls in onPause.
		MobclickAgent.onResume(context); // 统计时长
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1000 from the login screen under request 403 resumes the binding check. RESULT_OK
		// from order submission closes this screen. Every other combination is ignored.
		if (resultCode == 1000) {
			switch (requestCode) {
			case 403:
				// 验证用户是否已经填写电话以及邮箱地址
				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
				break;
			default:
				break;
			}
		}else if(resultCode == RESULT_OK){

			switch (requestCode) {
			case CODE_ORDER:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
