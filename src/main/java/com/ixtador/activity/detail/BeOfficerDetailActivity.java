/*
 * Shows an invitation to become an experience officer and handles the deposit payment, evaluation
 * and give-up actions for it. Details are loaded by POSTing to v3/beofficer/ with giveup "0". The
 * response fills text fields and three list adapters, and officer_type plus officer_status decide
 * which buttons show. Submit requests order payment data from v3/pay/ with pay_type "1" (Alipay)
 * or "3" (WeChat). Alipay's result is handled in mHandler; WeChat's is read in onResume from
 * AlipayUtils.pay_result. A successful payment sets hasPay and reloads the page. Cancel posts
 * giveup "1" and finishes the screen once that succeeds.
 */
package com.ixtador.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.item.ApplyExpItemActivity;
import com.ixtador.activity.order.FreeEvaluateActivity;
import com.ixtador.adapter.BbsContentListAdapter;
import com.ixtador.alipay.AlipayUtils;
import com.ixtador.alipay.Result;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.BeOfficerDetailBean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.WxPayBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BeOfficerDetailActivity extends BaseActivity {


	@ViewInject(R.id.left_img)
	private ImageView	left_img;

	@ViewInject(R.id.beofficer_scrollview)
	private ScrollView	beofficer_scrollview;
	@ViewInject(R.id.beofficer_name)
	private TextView	beofficer_name;
	@ViewInject(R.id.beofficer_count)
	private TextView	beofficer_count;
	@ViewInject(R.id.beofficer_exper_name)
	private TextView	beofficer_exper_name;
	@ViewInject(R.id.beofficer_exper_intro)
	private TextView	beofficer_exper_intro;
	@ViewInject(R.id.beofficer_report_desc)
	private NoScrollListView	beofficer_report_desc;
	@ViewInject(R.id.beofficer_yajin)
	private TextView	beofficer_yajin;
	@ViewInject(R.id.beofficer_yajin_title)
	private TextView	beofficer_yajin_title;
	@ViewInject(R.id.beofficer_yajin_desc)
	private NoScrollListView	beofficer_yajin_desc;
	@ViewInject(R.id.beofficer_attention_desc)
	private NoScrollListView	beofficer_attention_desc;

	@ViewInject(R.id.beofficer_rules_layout)
	private LinearLayout	beofficer_rules_layout;
	@ViewInject(R.id.beofficer_rules_box)
	private CheckBox	beofficer_rules_box;
	@ViewInject(R.id.beofficer_read_rules)
	private TextView	beofficer_read_rules;

	@ViewInject(R.id.beofficer_submit_btn)
	private Button	beofficer_submit_btn;
	@ViewInject(R.id.beofficer_evaluate_btn)
	private Button	beofficer_evaluate_btn;
	
	@ViewInject(R.id.beofficer_zhifu_layout)
	private LinearLayout beofficer_zhifu_layout;
	@ViewInject(R.id.order_zhifubao_img)
	private ImageView order_zhifubao_img;
	@ViewInject(R.id.order_weixinzf_img)
	private ImageView order_weixinzf_img;
	
	@ViewInject(R.id.order_zhifubao_layout)
	private LinearLayout order_zhifubao_layout;
	@ViewInject(R.id.order_weixinzf_layout)
	private LinearLayout order_weixinzf_layout;
	
	@ViewInject(R.id.beofficer_cancel_btn)
	private Button	beofficer_cancel_btn;

	/**
	 * The launching intent; it is read only for experience_id and is not passed back when the
	 * screen closes.
	 */
	private Intent				backIntent;
	private String				experience_id;
	/**
	 * Set by showDetailReturn; the name, title and submit handlers read it, so they rely on a
	 * detail load having succeeded first.
	 */
	private BeOfficerDetailBean	detailBean;

	/**
	 * Created in initView before any data arrives so onPause can call stopAllWebview on them;
	 * showDetailReturn replaces them with filled ones.
	 */
	private BbsContentListAdapter	reportAdapter;
	private BbsContentListAdapter	yajinAdapter;
	private BbsContentListAdapter	carefulAdapter;
	
	private static final int CODE_ZHIFUBAO = 6001;
	private static final int CODE_WEIXINZF = 6002;
	/**
	 * Static, so the chosen payment method is shared by every instance and survives reopening this
	 * screen in the same process; WeChat is the default.
	 */
	private static  int CODE_PAY = CODE_WEIXINZF;		//设置哪一个付款方式为选中状态
	
	/**
	 * Created with a null app id; showWxPayInfoReturn calls registerApp with Finals.WEIXIN_APP_ID
	 * before each sendReq.
	 */
	private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Set only when submitting with WeChat, so onResume checks AlipayUtils.pay_result only after a
	 * WeChat attempt.
	 */
	private boolean go_to_pay = false;	//记录是否跳转到了微信支付页面
	private boolean hasPay = false;	//是否已经交完保证金了

	@Override
	public int getContentViewRes() {
		return R.layout.activity_beofficer_layout;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		backIntent = getIntent();
		experience_id = backIntent.getStringExtra(Finals.Experience_Key);

		VUtils.setTitle(context, "查看邀请函");
		VUtils.setRightTopGone(context);

		// ====监听
		left_img.setOnClickListener(this);
		beofficer_name.setOnClickListener(this);
		beofficer_exper_name.setOnClickListener(this);
		beofficer_read_rules.setOnClickListener(this);
		beofficer_submit_btn.setOnClickListener(this);
		beofficer_cancel_btn.setOnClickListener(this);
		beofficer_evaluate_btn.setOnClickListener(this);
		
		order_zhifubao_layout.setOnClickListener(this);
		order_weixinzf_layout.setOnClickListener(this);
		// The check icons are drawn from CODE_PAY, so they match a choice made in an earlier
		// instance rather than always showing WeChat.
		order_zhifubao_img.setImageResource(CODE_PAY==CODE_ZHIFUBAO?R.drawable.icon_gou_green:R.drawable.icon_gou_white);
		order_weixinzf_img.setImageResource(CODE_PAY==CODE_WEIXINZF?R.drawable.icon_gou_green:R.drawable.icon_gou_white);

		common_null_layout.setOnClickListener(this);

		loadInit();
		initQueue(context);
		volleyBeOfficerDetail("0");

		reportAdapter = new BbsContentListAdapter(context);
		yajinAdapter = new BbsContentListAdapter(context);
		carefulAdapter = new BbsContentListAdapter(context);

	}

	/**
	 * 获取邀请函详情，或放弃资格
	 * 
	 * @param giveup "1"为放弃资格
	 */
	private void volleyBeOfficerDetail(final String giveup) {
		
		// A blocking progress dialog appears only for a give-up request; ordinary loads use the
		// loadInit/loadOK/loadFail page states instead.
		boolean showDialog = false;
		if(giveup.equals("1")){			//如果放弃成为专家，显示菊花圈
			showDialog = true;
		}
		
		volleyPostRequest(showDialog,"v3/beofficer/",
				buildBeOfficerDetailParams(experience_id, giveup),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "邀请函详情成功-返回结果:" + response);

						if (DataUtils.returnOK(response)) {
							// After a successful give-up the screen returns RESULT_OK and finishes
							// without reloading the details.
							if(giveup.equals("1")){		//如果是点了放弃成为专家，那么当成功收到返回后，退出
								TsUtil.showTip(context, "您已成功放弃资格");
								setResult(Activity.RESULT_OK);
								finish();
							}else{
								//显示获取的信息:
								showDetailReturn(response);
							}
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
							// A rejected give-up keeps the already loaded page; only a rejected
							// detail load switches to the failure view.
							if(!giveup.equals("1")){
								loadFail();
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "邀请函详情失败-返回结果:" + error);
						// Unlike a rejected response, a network error calls loadFail for both the
						// detail and the give-up requests.
						loadFail();
						TsUtil.showTip(context, "加载失败，请重试");

					}
				});
	}

	public void showDetailReturn(String response) {

		try {
			// The body's responseData string is parsed into BeOfficerDetailBean with fastjson. Any
			// exception here, such as a missing key or a null userInfo, ends in the catch and the
			// failure view.
			String responseData = new JSONObject(response)
					.getString("responseData");

			detailBean = JSON.parseObject(responseData,
					BeOfficerDetailBean.class);
			beofficer_name.setText(detailBean.getUserInfo().getUser_name());
			beofficer_count.setText(detailBean.getExperienceInfo()
					.getApply_cnt());
			beofficer_exper_name.setText(detailBean.getExperienceInfo()
					.getExperience_title());

			List<String> bbsContentList = detailBean.getNotice_info();
			String experDesc = List2LinesStringWithDot(bbsContentList);
			beofficer_exper_intro.setText(experDesc);

			List<PostDetailContentBean> reportList = detailBean
					.getReport_requirement();
			reportAdapter = new BbsContentListAdapter(context);
			reportAdapter.setBbsList(reportList);
			beofficer_report_desc.setAdapter(reportAdapter);

			beofficer_yajin.setText("押金" + detailBean.getOrder_fee());
			beofficer_yajin_title.setText("*  " + detailBean.getTips_title());
			List<PostDetailContentBean> yajinList = detailBean.getTips_content();
			yajinAdapter = new BbsContentListAdapter(context);
			yajinAdapter.setBbsList(yajinList);
			beofficer_yajin_desc.setAdapter(yajinAdapter);
			
			List<PostDetailContentBean> carefulList = detailBean.getBecareful_content();
			carefulAdapter = new BbsContentListAdapter(context);
			carefulAdapter.setBbsList(carefulList);
			beofficer_attention_desc.setAdapter(carefulAdapter);

			// Only officer_type "1" changes button visibility. Status "6" shows only evaluate; "2"
			// shows pay, cancel, the rules and the payment choice; any other status hides them
			// all. Other types leave the layout's own visibility.
			String type = detailBean.getOfficer_type();
			String status = detailBean.getOfficer_status();
			if (type.equals("1")) {
				if (status.equals("6")) {		//可评价，只显示评价按钮
					beofficer_submit_btn.setVisibility(View.GONE);
					beofficer_cancel_btn.setVisibility(View.GONE);
					beofficer_evaluate_btn.setVisibility(View.VISIBLE);
					beofficer_rules_layout.setVisibility(View.GONE);
					beofficer_zhifu_layout.setVisibility(View.GONE);
				} else if (status.equals("2")) {	//待支付，显示支付、取消按钮和规则，隐藏评价按钮
					beofficer_submit_btn.setVisibility(View.VISIBLE);
					beofficer_cancel_btn.setVisibility(View.VISIBLE);
					beofficer_evaluate_btn.setVisibility(View.GONE);
					beofficer_zhifu_layout.setVisibility(View.VISIBLE);
					beofficer_rules_layout.setVisibility(View.VISIBLE);
				}else{		//在继续等待中，不显示任何按钮
					beofficer_submit_btn.setVisibility(View.GONE);
					beofficer_cancel_btn.setVisibility(View.GONE);
					beofficer_evaluate_btn.setVisibility(View.GONE);
					beofficer_zhifu_layout.setVisibility(View.GONE);
					beofficer_rules_layout.setVisibility(View.GONE);
				}
			} 

			loadOK();
			// Scrolls back to the top after the lists have been refilled, which can change their
			// height.
			beofficer_scrollview.smoothScrollTo(0, 0);

		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}
	
	// ==================支付相关的代码================
	/**
	 * 调用网络请求获取支付订单相关信息
	 */
	private void volleyPayInfo(final String pay_type) {
		try {
			// detailBean must already be loaded because its order_sn identifies the order; an
			// exception while building the request is caught and only printed.
			volleyPostRequest(
					true,
					"v3/pay/",
					buildPayInfoParams(detailBean.getOrder_sn(), pay_type),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							hideLoadProgressDialog();
							// 返回内容含支付签名，不写入日志
							LogUtils.i("IxtaDor", "成功-返回结果");
							if (DataUtils.returnOK(response)) {
								// pay_type "3" returns WeChat PayReq fields; every other type is
								// treated as an Alipay link string.
								if(pay_type.equals("3")){			//如果是微信支付
									showWxPayInfoReturn(response);
								}else{
									showPayInfoReturn(response);
								}
							} else {
								TsUtil.showTip(context,
										DataUtils.returnMsg(response));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideLoadProgressDialog();
							LogUtils.i("IxtaDor", "失败-返回结果:" + error);
							TsUtil.showTip(context, "调用支付宝异常，请重试");
							loadFail();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showPayInfoReturn(String response) {

		try {
			String responseData = new JSONObject(response)
					.getString("responseData");
			String applink_str = new JSONObject(responseData)
					.getString("applink_str");
			// applink_str goes to AlipayUtils together with mHandler, the handler whose
			// SDK_PAY_FLAG case turns the result string into tips.
			AlipayUtils.pay4daizhe(context, mHandler, applink_str);
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}
	
	private void showWxPayInfoReturn (String response){
		try {
			 
			String responseData = new JSONObject(response)
			.getString("responseData");
			// The response is mapped into a WeChat PayReq, and the app id is registered on msgApi
			// before the request is sent.
			WxPayBean wxpayBean = JSON.parseObject(responseData, WxPayBean.class);
			PayReq req = AlipayUtils.genPayReq(wxpayBean);
			msgApi.registerApp(Finals.WEIXIN_APP_ID);
			msgApi.sendReq(req);
				
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}
	
	// ========支付宝支付
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * 异步处理消息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Result parses the raw string from msg.obj. "9000" sets hasPay and reloads the
				// details; "8000" only tells the user confirmation is pending; any other status is
				// reported as failure.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					TsUtil.showTip(context, "支付成功");
					hasPay = true;
					// 重新加载页面、刷新数据
					volleyBeOfficerDetail("0");
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						TsUtil.showTip(context, "支付结果确认中");
					} else {
						// 其他值判断为支付失败
						TsUtil.showTip(context, "支付失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// Shows msg.obj as a check result without changing any state.
				TsUtil.showTip(context, "检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * 支付请求参数
	 * 
	 * @param sn 订单号
	 * @param pay_type 支付的方式，1为支付宝，3为微信支付
	 * @return
	 */
	private Map<String, String> buildPayInfoParams(String sn,String pay_type) {

		// The shared parameters from NetUtil are extended with the action name, the payment type
		// and the order number.
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "orderbeOfficerInfo");
		map.put("pay_type", pay_type);
		map.put("sn", sn);
		return map;

	}

	// ==================支付相关的代码================
	

	/**
	 * 邀请函详情请求参数
	 * 
	 * @param experience_id
	 * @param giveup
	 */
	private Map<String, String> buildBeOfficerDetailParams(
			String experience_id, String giveup) {

		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "experience_notice_info");
		// The user id comes from SpUtil, so the request is made for whoever is stored there.
		map.put("uid", SpUtil.getUid(context));
		map.put("experience_id", experience_id);
		map.put("giveup", giveup);

		return map;

	}

	/**
	 * 每行有一个新节点·。
	 * 
	 * @param specials
	 * @return
	 */
	private String List2LinesStringWithDot(List<String> specials) {

		String value = "";

		// Each entry becomes the dot string, a space, the text and a newline. For example,
		// ["a","b"] gives "<dot> a\n<dot> b\n" and an empty list gives "". A null list throws
		// here, and showDetailReturn's catch handles it.
		for (String string : specials) {
			value += getResources().getString(R.string.desc_dot_black) + " "
					+ string + "\n";
		}

		if (value.endsWith("\n")) {
			value.subSequence(0, value.length() - 2);
		}

		return value;

	}

	@Override
	public void pressEvent(int id) {

		Intent intent = new Intent();

		switch (id) {

		// ======关闭按钮
		case R.id.left_img:
			// RESULT_OK is set only after a successful payment in this session; otherwise the
			// screen finishes without setting a result.
			if(hasPay){			//如果已经支付完了，那么返回时，刷新我的体验列表数据
				setResult(Activity.RESULT_OK);
			}
			finish();
			break;

		case R.id.common_null_layout:
			// A tap on the empty or failure layout retries the load only while common_bar is not
			// showing, so a load already in progress is not repeated.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyBeOfficerDetail("0");
			}
			break;

		// ========跳转到个人主页
		case R.id.beofficer_name:
			if ((detailBean.getUserInfo() != null)
					&& (!TextUtils.isEmpty(detailBean.getUserInfo().getUid()))) {
				HeadUtils.jumpToPersonalPage(context, detailBean.getUserInfo()
						.getUid());
			}
			break;

		// =======跳转到体验详情页面
		case R.id.beofficer_exper_name:
			// The check is on the experience info's own id, but the extra sent is this screen's
			// experience_id.
			if ((detailBean.getExperienceInfo() != null)
					&& (!TextUtils.isEmpty(detailBean.getExperienceInfo()
							.getExperience_id())))
			{
				intent.setClass(context,
						FreeExprienceDetailActivity.class);
				intent.putExtra(Finals.Experience_Key, experience_id);
				startActivity(intent);
			}
			break;

		// ===========阅读规则按钮
		case R.id.beofficer_read_rules:
			// 跳转到规则页面
			intent.setClass(context, ApplyExpItemActivity.class);
			startActivity(intent);
			break;

		//===========写评价
		case R.id.beofficer_evaluate_btn:
			
			intent.setClass(context, FreeEvaluateActivity.class);
			intent.putExtra(Finals.Experience_Key, experience_id);
			// Request code 5011 is matched in onActivityResult to relabel the evaluate button.
			startActivityForResult(intent, 5011);
			
			break;
		
			
		// ===========交款，继续执行按钮
		case R.id.beofficer_submit_btn:
			if (CODE_PAY == CODE_ZHIFUBAO) {
				volleyPayInfo("1");
			} else if (CODE_PAY == CODE_WEIXINZF) {
				// The flag is set before the payment request is sent, so the next onResume checks
				// AlipayUtils.pay_result.
				go_to_pay = true;	//设置已经跳转到微信支付页面了
				volleyPayInfo("3");
			}
			break;

		// ===========取消成为专家按钮
		case R.id.beofficer_cancel_btn:
			// 取消成为专家
			volleyBeOfficerDetail("1");
			break;	
			
		// ==========点击支付宝
		case R.id.order_zhifubao_layout:
			order_zhifubao_img.setImageResource(R.drawable.icon_gou_green);
			order_weixinzf_img.setImageResource(R.drawable.icon_gou_white);
			// Only the static CODE_PAY and the icons change; submit reads CODE_PAY when it is
			// pressed.
			CODE_PAY = CODE_ZHIFUBAO;
			break;
		// ==========点击微信支付
		case R.id.order_weixinzf_layout:
			order_zhifubao_img.setImageResource(R.drawable.icon_gou_white);
			order_weixinzf_img.setImageResource(R.drawable.icon_gou_green);
			CODE_PAY = CODE_WEIXINZF;
			break;

		default:
			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			// A RESULT_OK from the evaluation screen relabels the button as evaluated; the button
			// stays visible and clickable.
			case 5011:		//如果是写评价页面
				
				beofficer_evaluate_btn.setText("已评价");
				
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
															// (通知时长统计手动接口)
		reportAdapter.stopAllWebview();
		yajinAdapter.stopAllWebview();
		carefulAdapter.stopAllWebview();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		// go_to_pay is not cleared here, so every later resume re-checks pay_result. Each check
		// that finds 0 sets hasPay and reloads the details again.
		if(go_to_pay){			//如果已经跳转到微信支付页面了
			if(AlipayUtils.pay_result==0){			//如果支付成功了，那么刷新数据
				hasPay = true;	//设置支付成功了
				loadInit();
				volleyBeOfficerDetail("0");
			}
		}
													// (通知时长统计手动接口)
	}

}
