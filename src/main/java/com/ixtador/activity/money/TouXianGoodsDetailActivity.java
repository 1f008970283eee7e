/*
 * Shows the detail page for one experience package and, when allowed, lets the user start buying
 * it. initView reads the launch extras, hides the header buttons this page does not use, and sends
 * a POST whose response fills the views through showProductDetailReturn. The buy button logs an
 * analytics event, then either opens login (request 403) or sends a bind check to v2_4/user/; a
 * 1000 result from login sends that same check. checkBindPhoneOk opens order submission under
 * CODE_ORDER, and a RESULT_OK from there closes this page.
 */
package com.ixtador.activity.money;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.ixtador.activity.common.SixinActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.activity.coupon.OrderSubmitActivity;
import com.ixtador.adapter.GoodsDetailIntroAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.GoodsDetailBean;
import com.ixtador.bean.GoodsDetailPhotoBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显性——商品详情页
 * 
 * */
public class TouXianGoodsDetailActivity extends BaseActivity {
	@ViewInject(R.id.back_img)
	private ImageView back_img;
	@ViewInject(R.id.like_img)
	private ImageView like_img;
	@ViewInject(R.id.share_img)
	private ImageView share_img;
	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;
	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;
	@ViewInject(R.id.right_arrow)
	private ImageView right_arrow;
	@ViewInject(R.id.common_content)
	private ScrollView common_content;

	@ViewInject(R.id.package_img)
	private ImageView package_img;
	@ViewInject(R.id.package_title)
	private TextView package_title;
	@ViewInject(R.id.ixtador_price)
	private TextView ixtador_price;
	@ViewInject(R.id.market_price)
	private TextView market_price;
	@ViewInject(R.id.manlv_exp_content)
	private TextView manlv_exp_content;
	@ViewInject(R.id.manlv_experience_record_lv)
	private NoScrollListView manlv_experience_record_lv;
	@ViewInject(R.id.bright_point)
	private TextView bright_point;

	@ViewInject(R.id.free_detail_bottom)
	private LinearLayout free_detail_bottom;
	@ViewInject(R.id.sixin_btn)
	private Button sixin_btn;
	@ViewInject(R.id.exper_submit_btn)
	private Button exper_submit_btn;
	/**
	 * Launch intent, kept so its extras can be read in initView.
	 */
	private Intent backIntent;

	/**
	 * 产品详情需要的参数
	 */
	private String product_id;
	private String goods_id;
	private String uid;
	/**
	 * Read with a false default, so the purchase bar stays hidden unless the caller passes true.
	 */
	private boolean flag;
	private String product_type;

	// 商品详情
	private GoodsDetailBean detailBean;
	private GoodsDetailIntroAdapter contentAdapter;
	/**
	 * Request code for order submission; onActivityResult finishes this page when that request
	 * returns RESULT_OK.
	 */
	private final static int CODE_ORDER = 3104;// 提交订单

	@Override
	public int getContentViewRes() {
		return R.layout.detail_touxian_money_package;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// The extras must be read before the request below, because buildProductDetailParams puts
		// goods_id, product_id and product_type into it.
		backIntent = getIntent();
		product_id = backIntent.getStringExtra("product_id");
		product_type = backIntent.getStringExtra("product_type");
		goods_id = backIntent.getStringExtra("goods_id");
		uid = backIntent.getStringExtra("uid");
		flag = backIntent.getBooleanExtra("flag", false);

		VUtils.setTitle(context, "体验套餐详情");
		back_img.setOnClickListener(this);
		like_img.setVisibility(View.GONE);
		comment_layout.setVisibility(View.GONE);
		share_img.setVisibility(View.GONE);
		right_arrow.setVisibility(View.GONE);
		exper_submit_btn.setOnClickListener(this);
		sixin_btn.setOnClickListener(this);

		// The adapter can be created after the request is sent, because Volley delivers the
		// response on the main thread only after initView has returned.
		loadInit();
		initQueue(context);
		volleyProductDetail();
		contentAdapter = new GoodsDetailIntroAdapter(context);
		manlv_experience_record_lv.setAdapter(contentAdapter);
	}

	/**
	 * 访问服务器——获取产品详情
	 * */
	private void volleyProductDetail() {
		volleyPostRequest(false, "v2_2/goods/", buildProductDetailParams(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "商品详情成功-返回结果:" + response);
				// Only a reply that DataUtils.returnOK accepts is parsed; otherwise the page is
				// marked failed and the server's message is appended to the tip.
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
	 * 访问服务器——获取套餐详情的请求参数
	 * */
	private Map<String, String> buildProductDetailParams() {
		// The uid sent here is the stored login uid, not the intent's uid, which is only used as
		// the private-message recipient.
		Map<String, String> mMap = NetUtil.getCommonParams(context);
		mMap.put("ac", "detail");
		mMap.put("goods_id", goods_id);
		mMap.put("product_id", product_id);
		mMap.put("product_type", product_type);
		mMap.put("uid", SpUtil.getUid(context));

		return mMap;
	}

	/**
	 * 访问服务器——业务数据填充
	 * */
	private void showProductDetailReturn(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			String responseData = obj.getString("responseData");
			detailBean = new GoodsDetailBean();
			// Only the responseData field is parsed into the bean, which replaces the empty
			// instance created on the line before.
			detailBean = JSON.parseObject(responseData, GoodsDetailBean.class);

			// The image is a square one quarter of the screen width; on a 1080-pixel-wide screen
			// it is 270 by 270.
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context) / 4,
					VUtils.getScreenWidth(context) / 4);
			package_img.setLayoutParams(imgParams);
			String imgUrl = detailBean.getGoods_photo();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					package_img, MyApplication.getOption4BigList());
			package_title.setText(detailBean.getGoods_name());
			ixtador_price.setText("¥ " + detailBean.getGoods_price());
			// 中划线
			market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			market_price.setText("市场价： " + detailBean.getMarket_price());

			// 判断"立即购买"的总票数是否"0"
			String left_cnt = detailBean.getLeft_cnt();
			List<String> bright_spot = detailBean.getBright_spot();
			// A null or empty bright_spot yields an empty string.
			bright_point.setText(bright_spot == null ? "" : List2LinesStringWithDot(bright_spot));

			List<String> exp_content = detailBean.getExp_content();
			// An empty or missing experience list hides its text view instead of showing a blank
			// block.
			if (exp_content == null || exp_content.isEmpty()) {
				manlv_exp_content.setVisibility(View.GONE);
			} else {
				manlv_exp_content.setVisibility(View.VISIBLE);
				manlv_exp_content.setText(VUtils
						.List2MultiLinesStringWithDot(context, exp_content));
			}

			List<GoodsDetailPhotoBean> photo_intro = detailBean.getPhoto_intro();
			contentAdapter.setContactsList(photo_intro);
			contentAdapter.notifyDataSetChanged();

			// 判断是否是“立即购买”按钮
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
		} catch (JSONException e) {
			loadFail();
			e.printStackTrace();
		} catch (NumberFormatException e) {
			loadFail();
			e.printStackTrace();
		}
	}

	@Override
	public void pressEvent(int id) {
		// One Intent serves both the login and the private-message branches.
		Intent intent = new Intent();
		switch (id) {
		case R.id.back_img:
			finish();
			break;

		case R.id.common_null_layout:
			// A retry is sent only when common_bar is not visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyProductDetail();
			}
			break;
		case R.id.exper_submit_btn:
			// 友盟分析
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("click_page", "套餐详情页");
			UMengUtil.countAnalyticsWithField(context, "click-buy-leisure", map);

			// 判断登入
			if (!Utils.isLogin(context)) {
				intent.setClass(context, LoginActivity.class);
				startActivityForResult(intent, 403);
			} else {
				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue,
						"v2_4/user/");
			}
			break;
		case R.id.sixin_btn:
			// 友盟分析
			UMengUtil.countAnalytics(context, "click-message-leisure-paid");

			// 判断登入
			if (Utils.checkLogin(context)) {
				intent.setClass(context, SixinActivity.class);
				intent.putExtra("touid", uid);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 判断绑定手机或邮箱成功后，跳转至订单提交
	 * */
	public void checkBindPhoneOk() {
		Intent intent = new Intent();
		// Only product_id and goods_id are forwarded; product_type is not.
		intent.setClass(context, OrderSubmitActivity.class);
		intent.putExtra("product_id", product_id);
		intent.putExtra("goods_id", goods_id);
		startActivityForResult(intent, CODE_ORDER);
	}

	/**
	 * 返回：每条信息都分为多行，每行前的“圆点”是黑色
	 * */
	private String List2LinesStringWithDot(List<String> specials) {
		// Each item becomes the black-dot string resource, a space and the item on its own line,
		// and the final newline is removed, so ["A","B"] gives dot A, newline, dot B; an empty
		// list returns "".
		String value = "";
		for (String string : specials) {
			value += getResources().getString(R.string.desc_dot_black) + " "
					+ string + "\n";
		}
		if (value.endsWith("\n")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing is keyed by the class name of context.
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the result this page treats as a login success; after request 403 it runs the
		// same bind check as the logged-in path of the buy button.
		if (resultCode == 1000) {// 注册与登入成功
			switch (requestCode) {
			case 403:// 登录成功后，检查是否绑定手机或邮箱
				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue,
						"v2_4/user/");
				break;
			}
		} else if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_ORDER:// 订单提交成功后关闭本页
				finish();
				break;

			default:
				break;
			}
		}
	}

}
