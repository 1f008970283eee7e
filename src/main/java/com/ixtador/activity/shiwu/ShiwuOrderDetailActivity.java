/*
 * Shows the details of a physical-goods order. It reads the order number and an origin flag
 * ("zhifu" or "mine") from the intent, fetches the order with a GET to "v3/orderpay/", and fills
 * in the status, goods list, fee, receiver and, for "mine", the express tracking block. The share
 * buttons open the Umeng share panel, and the evaluate button starts OrderEvaluateActivity.
 * Results from request codes 5011 and 5077 update the screen. Both back paths set RESULT_OK for
 * "zhifu", and for "mine" once flag_refund is set, so the caller knows to refresh.
 */
package com.ixtador.activity.shiwu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.order.OrderEvaluateActivity;
import com.ixtador.adapter.shiwu.ShiwuOrderGoodListAdapter;
import com.ixtador.adapter.shiwu.ShiwuWuliuListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.OrderArrBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.shiwu.OrderExpressDataBean;
import com.ixtador.bean.shiwu.ShiwuOrderDetailBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.ixtador.view.RoundImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 实物-订单详情
 */
public class ShiwuOrderDetailActivity extends BaseActivity
{
	@ViewInject(R.id.order_detail_status)
	private TextView order_detail_status;
	@ViewInject(R.id.order_detail_zhuyi)
	private TextView order_detail_zhuyi;
	@ViewInject(R.id.order_detail_ok_image)
	private ImageView order_detail_ok_image;

	@ViewInject(R.id.shiwu_pay_goods_num)
	private TextView shiwu_pay_goods_num;
	@ViewInject(R.id.shiwu_pay_trans_money)
	private TextView shiwu_pay_trans_money;
	@ViewInject(R.id.shiwu_pay_total_money)
	private TextView shiwu_pay_total_money;

	@ViewInject(R.id.shiwu_submit_username)
	private TextView shiwu_submit_username;

	@ViewInject(R.id.shiwu_submit_contactor)
	private TextView shiwu_submit_contactor;

	@ViewInject(R.id.shiwu_submit_address)
	private TextView shiwu_submit_address;

	@ViewInject(R.id.order_detail_listview)
	private NoScrollListView order_detail_listview;
	private ShiwuOrderGoodListAdapter goodsAdapter;
	private String order_sn;

	/**
	 * Normalised to "" in initView, so the equals checks in showOrderInfoReturn, pressEvent and
	 * onKeyDown never run on null.
	 */
	private String from_flag = "";// 来自支付界面("zhifu"),还是"我的"("mine")
	private String fromFlag;
	private String experience_id;

	// 下面是订单物流
	private ShiwuWuliuListAdapter wuliuAdapter;

	// express_status: 是否有物流信息(0 否, 1 有快递单号, 2 有数据显示)
	@ViewInject(R.id.shiwu_wuliu_layout)
	private LinearLayout shiwu_wuliu_layout;

	@ViewInject(R.id.order_wuliu_image)
	private ImageView order_wuliu_image;

	@ViewInject(R.id.order_wuliu_evaluate_tv)
	private TextView order_wuliu_evaluate_tv;

	@ViewInject(R.id.order_wuliu_com)
	private TextView order_wuliu_com;

	@ViewInject(R.id.order_wuliu_sn)
	private TextView order_wuliu_sn;

	@ViewInject(R.id.order_wuliu_listview)
	private NoScrollListView order_wuliu_listview;

	@ViewInject(R.id.left_img)
	private ImageView left_img;

	@ViewInject(R.id.douban_login)
	private RoundImageView douban_login;
	@ViewInject(R.id.shiwu_share_layout)
	private LinearLayout shiwu_share_layout;
	@ViewInject(R.id.weibo_login)
	private RoundImageView weibo_login;
	@ViewInject(R.id.qq_login)
	private RoundImageView qq_login;
	@ViewInject(R.id.weixin_login)
	private RoundImageView weixin_login;
	// 获取到umengController唯一对象
	private UMSocialService mController = UMengUtil.getShareController();

	private ShareDateBean shareBean;

	@Override
	public int getContentViewRes()
	{
		return R.layout.detail_shiwu_order;
	}

	/**
	 * Stays null until a successful response is parsed. The phone dialog reads the receiver phone
	 * from it again when it is clicked.
	 */
	private ShiwuOrderDetailBean detailBean = null;
	/**
	 * Set to true only when request 5077 returns RESULT_OK. It is read by both back paths, and
	 * only in the "mine" branch.
	 */
	private boolean flag_refund = false;

	@Override
	public void initView(Bundle savedInstanceState)
	{

		order_sn = getIntent().getStringExtra("order_sn");
		from_flag = getIntent().getStringExtra("from_flag");
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);
		if (TextUtils.isEmpty(experience_id))
		{
			experience_id = "";
		}
		douban_login.setVisibility(View.GONE);// 去掉豆瓣
		douban_login.setOnClickListener(this);
		weibo_login.setOnClickListener(this);
		weixin_login.setOnClickListener(this);
		qq_login.setOnClickListener(this);

		order_wuliu_evaluate_tv.setOnClickListener(this);// 立即评价

		shareBean = (ShareDateBean) getIntent().getSerializableExtra(Finals.Share_Content);
		if (TextUtils.isEmpty(from_flag))
		{
			from_flag = "";
		}
		// 当前体验地址,支付成功的统计
		HashMap<String,String> map =new HashMap<String,String>();
		map.put(Finals.Experience_Key, experience_id);
		UMengUtil.countAnalyticsWithField(context, "success-pay-goods" ,map);

		// A null order number becomes "", so the "sn" request parameter is never null.
		if (order_sn == null)
		{
			order_sn = "";
		}
		fromFlag = this.getIntent().getStringExtra("fromFlag");
		if (fromFlag == null)
		{
			fromFlag = "";
		}
		VUtils.setRightTopGone(context);
		left_img.setOnClickListener(this);
		// Tapping the empty or failed state retries the load (see the common_null_layout case in
		// pressEvent).
		common_null_layout.setOnClickListener(this);

		loadInit();

		initQueue(context);
		volleyOrderDetailInfo();

		goodsAdapter = new ShiwuOrderGoodListAdapter(context);
		order_detail_listview.setAdapter(goodsAdapter);

		wuliuAdapter = new ShiwuWuliuListAdapter(context);
		order_wuliu_listview.setAdapter(wuliuAdapter);
	}

	// 获取订单详情
	private void volleyOrderDetailInfo()
	{
		// A reply counts as success only when DataUtils.returnOK accepts it. Otherwise the
		// server's message is shown and the failed state is set. Network errors show a fixed tip
		// and also call loadFail.
		volleyGetRequest(false, "v3/orderpay/", buildOrderInfoParams(order_sn),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response)
					{
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						if (DataUtils.returnOK(response))
						{
							showOrderInfoReturn(response);
						}
						else
						{
							TsUtil.showTip(context, DataUtils.returnMsg(response));
							loadFail();
						}
					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error)
					{
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						TsUtil.showTip(context, "获取体验订单详情失败，请重试");
						loadFail();
					}
				});
	}

	// 显示返回结果
	private void showOrderInfoReturn(String response)
	{
		try
		{
			// The "responseData" field is read as a string and then bound to the bean with
			// fastjson. A missing key, or a null nested object such as order_status_info, throws
			// and ends in the catch below.
			JSONObject object = new JSONObject(response);
			String responseData = object.getString("responseData");
			detailBean = JSON.parseObject(responseData, ShiwuOrderDetailBean.class);
			if (detailBean == null)
			{
				TsUtil.showTip(context, "订单内容为空，请重试");
			}
			else
			{
				String status_type = detailBean.getOrder_status_info().getStatus_type();// 状态

				order_detail_status.setText(detailBean.getOrder_status_info().getStatus_note());
				order_detail_zhuyi.setText("订单编号：" + detailBean.getSn());
				List<OrderArrBean> orderList = detailBean.getOrder_arr();
				goodsAdapter.setorderArrList(orderList);
				goodsAdapter.notifyDataSetChanged();

				// The goods amount and the total both show order_fee.
				shiwu_pay_goods_num.setText("￥ " + detailBean.getOrder_fee());
				shiwu_pay_total_money.setText("￥ " + detailBean.getOrder_fee());
				shiwu_submit_username.setText("收件人:   "
						+ detailBean.getOrder_other_arr().getReceiver_name());

				// Captured as final so the inner dial listener can use it. The dialog text
				// re-reads the phone from detailBean, while the dial intent uses this captured
				// value.
				final String phoneno = detailBean.getOrder_other_arr().getReceiver_phone();
				shiwu_submit_contactor.setText(phoneno);
				shiwu_submit_address.setText("收货地址:   "
						+ detailBean.getOrder_other_arr().getReceiver_address());
				shiwu_submit_contactor.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{
						// 根据后台提供号码来拨打
						DialogUtil.showOKCancelDialog(context,
								"确定要拨打：" + detailBean.getOrder_other_arr().getReceiver_phone()
										+ " 么？", new View.OnClickListener() {

									@Override
									public void onClick(View v)
									{
										Intent intent = new Intent(Intent.ACTION_DIAL, Uri
												.parse("tel:" + phoneno));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										// Closes the dialog through the static okDialog that
										// DialogUtil.showOKCancelDialog keeps.
										DialogUtil.okDialog.dismiss();
									}
								});
					}
				});

				String express_status = detailBean.getExpress_status();
				// "mine" left-aligns the text, hides the success image and decides on the tracking
				// block from express_status. "0" hides it. "1" or "2" fills in the company icon,
				// name, number and trace list. Any other value leaves the block visible but
				// unfilled. A null express_status throws and lands in the catch.
				if (from_flag.equals("mine"))
				{
					// 是"我的"
					order_detail_status.setGravity(Gravity.LEFT);
					order_detail_zhuyi.setGravity(Gravity.LEFT);
					order_detail_ok_image.setVisibility(View.GONE);

					// 有快递信息再显示出来
					shiwu_wuliu_layout.setVisibility(View.VISIBLE);
					if (express_status.equals("0"))
					{
						// 是否有物流信息(0 否, 1 有快递单号, 2 有数据显示)
						shiwu_wuliu_layout.setVisibility(View.GONE);
					}
					else if (express_status.equals("1") || express_status.equals("2"))
					{

						shiwu_wuliu_layout.setVisibility(View.VISIBLE);
						HeadUtils.setHeadImage4L(context, order_wuliu_image, 6,
								detailBean.getExpress_ico());
						order_wuliu_com.setText("物流公司：" + detailBean.getExpress_com());
						order_wuliu_sn.setText("快递单号：" + detailBean.getExpress_nu());
						List<OrderExpressDataBean> wuliuList = detailBean.getExpress_data();
						wuliuAdapter.setorderArrList(wuliuList);
						wuliuAdapter.notifyDataSetChanged();
					}

				}
				else
				{
					// 来自支付流程界面的
					order_detail_status.setGravity(Gravity.CENTER);
					// When opened from payment or with no flag, the status is centred, the success
					// image is shown and tracking is never shown.
					order_detail_zhuyi.setGravity(Gravity.CENTER);
					order_detail_ok_image.setVisibility(View.VISIBLE);

					shiwu_wuliu_layout.setVisibility(View.GONE);

				}
				// 如果订单状态为“6”且尚未评价，就显示“评价”，否则不显示
				if (status_type.equals("6"))
				{
					// Example: status_type "6" with score_yn "0" shows the button, "6" with "1"
					// hides it, and "5" hides it whatever score_yn is.
					if (detailBean.getScore_yn().equals("1"))
					{
						order_wuliu_evaluate_tv.setVisibility(View.GONE);
					}
					else
					{
						order_wuliu_evaluate_tv.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					order_wuliu_evaluate_tv.setVisibility(View.GONE);
				}

				loadOK();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}

	// 获取订单详情的请求参数
	private Map<String,String> buildOrderInfoParams(String sn)
	{
		// Starts from the shared common parameters and adds the stored user id and the order
		// number.
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("uid", SpUtil.getUid(context));
		map.put("sn", sn);
		return map;
	}

	@Override
	public void pressEvent(int id)
	{
		switch (id)
		{
		case R.id.left_img:
			// Keep in step with onKeyDown. "zhifu" returns RESULT_OK, and so does "mine" once
			// flag_refund is set.
			if (from_flag.equals("zhifu"))
			{
				setResult(RESULT_OK);
				finish();
			}
			else if (from_flag.equals("mine"))
			{
				if (flag_refund)
				{
					setResult(RESULT_OK);
				}
				finish();

			}
			else
			{
				finish();
			}

			break;
		case R.id.common_null_layout:
			// Retries only when the progress bar is not showing, so a tap during a load does not
			// send a second request.
			if (common_bar.getVisibility() != View.VISIBLE)
			{
				volleyOrderDetailInfo();
			}
			break;

		// All four share buttons do the same thing. The douban button is hidden in initView but
		// still has a listener.
		case R.id.douban_login:
			recommend();
			break;
		case R.id.weibo_login:
			recommend();
			break;
		case R.id.qq_login:
			recommend();
			break;
		case R.id.weixin_login:
			recommend();
			break;
		case R.id.order_wuliu_evaluate_tv:
			// 立即评价
			Intent intent = new Intent();
			intent.setClass(context, OrderEvaluateActivity.class);
			intent.putExtra(Finals.Order_Sn, order_sn);
			// 5011 is matched in onActivityResult, which hides the evaluate button on RESULT_OK.
			startActivityForResult(intent, 5011);
			break;

		default:
			break;
		}
	}

	// 分享微信，微博，qq，空间
	private void recommend()
	{
		// Each tap sets up Umeng, registers the post listener and then sets the content. The
		// content comes from the ShareDateBean passed in the intent, or from the default apply-ok
		// content when none was passed. After that the panel opens.
		UMengUtil.initUmengConfig(context);
		registWeixinCallBack();
		if (shareBean != null)
		{
			UMengUtil.setShareContent(mController, context, shareBean);
		}
		else
		{
			UMengUtil.setApplyOkContent(mController, context);
		}
		mController.openShare((Activity) context, false);
	}

	// Umeng分享的回调函数
	private void registWeixinCallBack()
	{
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart()
			{
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int st_code, SocializeEntity entity)
			{
				// Umeng reports 200 for a successful post. Any other code is shown in the failure
				// tip.
				if (st_code == 200)
				{
					TsUtil.showTip(context, "分享成功");
				}
				else
				{

					TsUtil.showTip(context, "分享失败 : error code : " + st_code);
				}

			}
		};
		mController.registerListener(mSnsPostListener);
	}

	// PAGE统计需要
	@Override
	public void onPause()
	{
		super.onPause();
		// Ends the page started in onResume under the same class simple name, so the two calls
		// stay paired for page statistics.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}

	// 返回键: 如果是从支付页面来的订单详情，需要让支付界面重新获取数据
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the back key's ACTION_DOWN is consumed here, with the same result rules as the
		// left_img case in pressEvent. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (from_flag.equals("zhifu"))
			{
				setResult(RESULT_OK);
				finish();
			}
			else if (from_flag.equals("mine"))
			{
				if (flag_refund)
				{
					setResult(RESULT_OK);
					finish();
				}
				else
				{

					finish();
				}

			}
			else
			{
				finish();
			}
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	// 从"我的"点进来并且有退款操作时，用 flag_refund 标记返回时需要刷新"我的"界面

	/**
	 * 评价或退款返回后更新界面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored. 5011 only hides the button without
		// re-fetching. 5077 marks flag_refund and re-fetches, because the order status may have
		// changed.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{

			case 5011:
				// 评价成功以后,隐藏评价按钮
				order_wuliu_evaluate_tv.setVisibility(View.GONE);
				break;

			case 5077:
				// 申请退款或者是退款详情返回, 可能已进行了申请退款, 这个时候要刷新
				flag_refund = true;
				volleyOrderDetailInfo();
				break;
			}
		}
	}

}
