/*
 * Shows a hotel package's details, fetched from the server, and lets the user book it or send the
 * host a message. initView reads the launch extras and wires the click handlers, then posts a
 * detail request. The success handler parses the response into a GoodsDetailBean and fills the
 * views and the photo adapter. Booking makes sure the user is logged in (request code 403), then
 * calls CommonVolley.volleyIfBindPhoneAndEmail. checkBindPhoneOk opens the order screen under
 * CODE_ORDER, and a RESULT_OK from that screen finishes this page too. The ids read at start are
 * shared by the request, the analytics event and the order intent.
 */
package com.ixtador.activity.hotel;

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

public class HotelGoodsDetailActivity extends BaseActivity {
	/**
	 * Request code for the order screen; a RESULT_OK result for it closes this page too.
	 */
	private static final int CODE_ORDER = 3104;

	/**
	 * Created at the end of initView and filled with photo_intro by showProductDetailReturn each
	 * time a detail response succeeds.
	 */
	private GoodsDetailIntroAdapter contentAdapter;

	@ViewInject(R.id.back_img)
	private ImageView back_img;

	@ViewInject(R.id.share_img)
	private ImageView share_img;

	/* 内容区域 */
	@ViewInject(R.id.common_content)
	private ScrollView common_content;

	@ViewInject(R.id.package_img)
	private ImageView package_img;
	@ViewInject(R.id.package_title)
	private TextView package_title;
	@ViewInject(R.id.max_person)
	private TextView max_person;
	@ViewInject(R.id.ixtador_price)
	private TextView ixtador_price;
	@ViewInject(R.id.ixtador_price_note)
	private TextView ixtador_price_note;
	@ViewInject(R.id.market_price)
	private TextView market_price;
	/* 亮点与经验 */
	@ViewInject(R.id.bright_point)
	private TextView bright_point;
	@ViewInject(R.id.manlv_exp_content)
	private TextView manlv_exp_content;
	@ViewInject(R.id.manlv_experience_record_lv)
	private NoScrollListView manlv_experience_record_lv;

	/* 底部的contact us和立即预定 */
	@ViewInject(R.id.sixin_btn)
	private Button sixin_btn;
	@ViewInject(R.id.exper_submit_btn)
	private Button exper_submit_btn;

	/** 参加体验的id */
	private String experience_id;
	private String product_id;
	private String product_type;
	private String goods_id;
	private String uid;
	private String user_name;
	/**
	 * When false, the booking bar stays hidden whatever the stock count is.
	 */
	private boolean flag;

	/**
	 * Replaced on every successful detail response.
	 */
	private GoodsDetailBean detailBean;
	private Intent backIntent;

	/* 评论区域 */
	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;
	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;
	@ViewInject(R.id.right_arrow)
	private ImageView right_arrow;
	@ViewInject(R.id.like_img)
	private ImageView like_img;
	@ViewInject(R.id.free_detail_bottom)
	private LinearLayout free_detail_bottom;

	@Override
	public int getContentViewRes() {
		return R.layout.detail_hotel_package;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		backIntent = getIntent();
		product_id = backIntent.getStringExtra("product_id");
		product_type = backIntent.getStringExtra("product_type");
		goods_id = backIntent.getStringExtra("goods_id");
		experience_id = backIntent.getStringExtra(Finals.Experience_Key);
		// Normalising to an empty string keeps the analytics map and the order intent extra from
		// receiving null.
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

		loadInit();

		// The queue is set up before the first request goes out; booking later reuses mQueue for
		// the bind check.
		initQueue(context);
		// 请求数据
		volleyProductDetail();

		// 设置adapter
		contentAdapter = new GoodsDetailIntroAdapter(context);
		manlv_experience_record_lv.setAdapter(contentAdapter);
	}

	private void volleyProductDetail() {
		// Both a server-side refusal (returnOK false) and a network error end in loadFail, which
		// leaves the page open to a retry from the common_null_layout tap.
		volleyPostRequest(false, "v3/goods/",
				buildProductDetailParams(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "商品详情成功-返回结果:" + response);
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
	 * uid here is the logged-in user from SpUtil, not the intent's uid, which only names the
	 * message recipient.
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

	/**
	 * Every failure inside, such as missing responseData, bad JSON, a null bright_spot list or a
	 * non-numeric left_cnt, falls through to loadFail, so loadOK runs only after all the views are
	 * filled.
	 */
	private void showProductDetailReturn(String response) {
		try {
			JSONObject jb = new JSONObject(response);
			String responseData = jb.getString("responseData");
			// This fresh instance is discarded at once, because parseObject returns its own
			// object.
			detailBean = new GoodsDetailBean();
			detailBean = JSON.parseObject(responseData, GoodsDetailBean.class);

			// The image is a square a quarter of the screen width wide, so a 1080-pixel screen
			// gives 270 by 270.
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context) / 4,
					VUtils.getScreenWidth(context) / 4);
			package_img.setLayoutParams(imgParams);
			String imgUrl = detailBean.getGoods_photo();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					package_img, MyApplication.getOption4BigList());

			package_title.setText(detailBean.getGoods_name());
			max_person.setText("最多人数：" + detailBean.getMax_person() + "人");
			ixtador_price.setText("¥ " + detailBean.getGoods_price());
			// For example, trip_day 3 and trip_night 2 give "/3天2晚".
			ixtador_price_note.setText("/" + detailBean.getTrip_day() + "天"
					+ detailBean.getTrip_night() + "晚");
			// Strike-through marks the market price as the crossed-out reference beside the ixtador
			// price.
			market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			market_price.setText("市场价： " + detailBean.getMarket_price());
			String left_cnt = detailBean.getLeft_cnt();

			List<String> bright_spot = detailBean.getBright_spot();
			// A null list throws inside the helper and is caught below, so the whole page is shown
			// as failed.
			bright_point.setText(List2LinesStringWithDot(bright_spot));

			List<String> exp_content = detailBean.getExp_content();
			if (exp_content == null || exp_content.isEmpty()) {
				manlv_exp_content.setVisibility(View.GONE);
			} else {
				manlv_exp_content.setVisibility(View.VISIBLE);
				manlv_exp_content.setText(VUtils
						.List2MultiLinesStringWithDot(context, exp_content));
			}

			List<GoodsDetailPhotoBean> photo_intro = detailBean
					.getPhoto_intro();
			contentAdapter.setContactsList(photo_intro);
			contentAdapter.notifyDataSetChanged();

			if (flag) {
				// left_cnt "0" or a negative count hides the bar, while "3" shows an enabled
				// booking button. A null or empty value throws NumberFormatException, so this
				// check only matters when flag is set.
				if (Integer.parseInt(left_cnt) <= 0) {
					// 库存为0，隐藏底部栏
					free_detail_bottom.setVisibility(View.GONE);
				} else {
					free_detail_bottom.setVisibility(View.VISIBLE);
					exper_submit_btn.setEnabled(true);
					exper_submit_btn.setBackgroundResource(R.color.yellow_ixtador);
					exper_submit_btn.setText("立即预订");

				}
			}else{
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
			// No request is sent while common_bar is visible, so repeated taps in that state do
			// not stack requests.
			if (common_bar.getVisibility() == View.VISIBLE) {
			} else {
				volleyProductDetail();
			}
			break;

		/* 立即预订 */
		case R.id.exper_submit_btn:
			// The click is counted before the login check, so taps that redirect to login are
			// counted too.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(Finals.Experience_Key, experience_id);
			UMengUtil.countAnalyticsWithField(context, "click-book-travel", map);
			// 如果没有登录，转登录页面登录
			if (!Utils.isLogin(context)) {
				intent.setClass(context, LoginActivity.class);
				// onActivityResult matches 403 to continue booking after a successful login.
				startActivityForResult(intent, 403);
				break;
			}
			// The dialog is hidden again in checkBindPhoneOk.
			showLoadProgressDialog();
			CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
			break;
		/* 私信 */
		case R.id.sixin_btn:
			UMengUtil.countAnalytics(context, "click-message-travel-paid");
			if (Utils.checkLogin(context)) {
				VUtils.gotoSiXinActivity(context, uid, user_name);
			}
			break;
		}
	}

	/**
	 * Hides the booking progress dialog and opens the order screen with the same product, goods
	 * and experience ids that this page was launched with.
	 */
	public void checkBindPhoneOk() {
		// 进入下单页面
		hideLoadProgressDialog();
		Intent intent = new Intent();
		intent.setClass(context, HotelOrderSubmitActivity.class);
		intent.putExtra("product_id", product_id);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra(Finals.Experience_Key, experience_id);

		startActivityForResult(intent, CODE_ORDER);
	}

	/**
	 * Prefixes each item with the desc_dot_black string and a space, and puts one item on each
	 * line. ["A","B"] becomes "<dot> A\n<dot> B", and an empty list gives "".
	 */
	private String List2LinesStringWithDot(List<String> specials) {
		String value = "";
		for (String string : specials) {
			value += getResources().getString(R.string.desc_dot_black) + " "
					+ string + "\n";
		}
		// Only the final newline is dropped, so no blank line follows the last item.
		if (value.endsWith("\n")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Session and page tracking are paired with the matching calls in onPause, under the
		// class's simple name.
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
		// 1000 is the login screen's success code. RESULT_OK comes from the order screen.
		// Other codes are ignored.
		if (resultCode == 1000) {
			switch (requestCode) {
			// A successful login resumes booking at the bind check the button would have reached,
			// without repeating the analytics event.
			case 403:
				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
				break;
			}
		} else if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_ORDER:
				// The booking finished, so this detail page is closed as well.
				finish();
				break;
			}
		}
	}

}
