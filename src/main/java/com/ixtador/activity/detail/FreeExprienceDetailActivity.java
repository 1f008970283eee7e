/*
 * Shows the detail screen for one experience, whose id comes from the launching intent. On start
 * it sends three POST requests to "v3/experience/": the officer list, the report list and the
 * detail itself. The declaration list is fetched with a GET only when its tab is opened. Each
 * response is unwrapped from its "responseData" field with org.json, turned into beans with
 * fastjson and bound to views; the detail bean stays in detailBean for later share, comment, like,
 * apply and message clicks. After the detail loads, a background thread sends one message per
 * second to timeHandler, which counts down to the end date until millis reaches zero or onDestroy
 * clears isRun. The radio group moves between an inline container and a top container as the
 * scroll position crosses radioGroupHeight, which each load measures again.
 */
package com.ixtador.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.common.MapDetailActivity;
import com.ixtador.adapter.ApplyDeclareAdapter;
import com.ixtador.adapter.ExperienceDetailContentListAdapter;
import com.ixtador.adapter.ExperienceOfficerListAdapter;
import com.ixtador.adapter.ExperienceReportListAdapter;
import com.ixtador.adapter.MoneyTouXianBannerAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.base.OnStickScrollListener;
import com.ixtador.bean.ApplyDeclarationBean;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.ExperienceOfficerBean;
import com.ixtador.bean.ExperienceReportBean;
import com.ixtador.bean.FreeExperienceDetailBean;
import com.ixtador.bean.FreeExperienceDetailCoordsBean;
import com.ixtador.bean.ManlvDetailDataBannerListBean;
import com.ixtador.bean.ManlvDetailDataLifeStyleBean;
import com.ixtador.bean.ManlvDetailDataLifeStyleListBean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollGridView;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FreeExprienceDetailActivity extends BaseActivity {

	// 参数
	private String experience_id;
	/**
	 * Scroll offset in pixels at which the radio group moves to the top container. It is taken
	 * from the bottom edge of free_detail_content1_layout on window focus and again after each
	 * list or detail load, because those loads change the layout above it.
	 */
	private int radioGroupHeight;
	// 控件
	@ViewInject(R.id.detail_go_map_layout)
	private LinearLayout detail_go_map_layout;
	@ViewInject(R.id.blank_tv)
	private TextView blank_tv;
	@ViewInject(R.id.experience_detail_introduce_layout)
	private ScrollView experience_detail_introduce_layout;
	@ViewInject(R.id.experience_details_content_lv)
	private NoScrollListView experience_details_content_lv;
	@ViewInject(R.id.experience_details_content_title)
	private TextView experience_details_content_title;
	@ViewInject(R.id.see_apply_declare_tv)
	private TextView see_apply_declare_tv;
	@ViewInject(R.id.head_image)
	private ImageView head_image;
	@ViewInject(R.id.user_name)
	private TextView user_name;
	@ViewInject(R.id.experience_num)
	private TextView experience_num;
	@ViewInject(R.id.msg_ta_tv)
	private TextView msg_ta_tv;
	@ViewInject(R.id.experience_detail_title)
	private TextView experience_detail_title;
	@ViewInject(R.id.experience_time_tv)
	private TextView experience_time_tv;
	@ViewInject(R.id.experience_zhaomv_tv)
	private TextView experience_zhaomv_tv;
	@ViewInject(R.id.experience_joiner_tv)
	private TextView experience_joiner_tv;
	@ViewInject(R.id.experience_end_time_tv)
	private TextView experience_end_time_tv;
	@ViewInject(R.id.free_exp_banner_scrollview)
	private NoScrollListView free_exp_banner_scrollview;
	@ViewInject(R.id.exp_tiyan_desc)
	private TextView exp_tiyan_desc;
	@ViewInject(R.id.experien_need_note)
	private TextView experien_need_note;
	@ViewInject(R.id.free_detail_img)
	private ImageView free_detail_img;
	@ViewInject(R.id.free_detail_trans_img)
	private ImageView free_detail_trans_img;
	@ViewInject(R.id.back_img)
	private ImageView back_img;
	@ViewInject(R.id.free_detail_scrollview)
	private ScrollView free_detail_scrollview;
	@ViewInject(R.id.share_img)
	private ImageView share_img;
	@ViewInject(R.id.experienceer_detail_group)
	private RadioGroup experienceer_detail_group;
	@ViewInject(R.id.experience_details_apply_layout)
	private LinearLayout experience_details_apply_layout;
	@ViewInject(R.id.experience_details_apply_lv)
	private NoScrollListView experience_details_apply_lv;
	@ViewInject(R.id.free_detail_group_layout)
	private LinearLayout free_detail_group_layout;
	@ViewInject(R.id.free_detail_group_top)
	private LinearLayout free_detail_group_top;
	@ViewInject(R.id.experience_report)
	private NoScrollListView experience_report;
	@ViewInject(R.id.free_detail_content1_layout)
	private LinearLayout free_detail_content1_layout;
	@ViewInject(R.id.exper_submit_btn)
	private Button exper_submit_btn;
	@ViewInject(R.id.experience_zhaomv_note_tv)
	private TextView experience_zhaomv_note_tv;
	@ViewInject(R.id.like_img)
	private ImageView like_img;
	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;
	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;
	@ViewInject(R.id.creator_info_layout)
	private ScrollView creator_info_layout;
	@ViewInject(R.id.name)
	private LinearLayout name;
	@ViewInject(R.id.creator_img)
	private ImageView creator_img;
	@ViewInject(R.id.creator_title_cn)
	private TextView creator_title_cn;
	@ViewInject(R.id.creator_area)
	private TextView creator_area;
	@ViewInject(R.id.creator_addr)
	private TextView creator_addr;
	@ViewInject(R.id.creator_intro)
	private TextView creator_intro;
	@ViewInject(R.id.tv_experience_officer)
	private TextView tv_experience_officer;
	@ViewInject(R.id.tv_experience_report)
	private TextView tv_experience_report;
	@ViewInject(R.id.experience_officer_no_scroll_view)
	private NoScrollGridView experience_officer_no_scroll_view;
	@ViewInject(R.id.location_map_icon)
	private ImageView location_map_icon;
	@ViewInject(R.id.location_tv)
	private TextView location_tv;

	// 适配器
	private ExperienceReportListAdapter reportAdapter;
	/**
	 * Adapter for the declaration list. It is first built in initView with only the id and queue,
	 * then replaced by a new instance each time declarations arrive.
	 */
	private ApplyDeclareAdapter adapter;
	private ExperienceDetailContentListAdapter contentAdapter;
	private MoneyTouXianBannerAdapter bannerListAdapter;
	private ExperienceOfficerListAdapter officerAdapter;
	// 全局变量
	private Boolean islike = false;

	/**
	 * Holds the last parsed detail and stays null until the first detail response is parsed. The
	 * share, comment, like and message cases of pressEvent test it before use.
	 */
	private FreeExperienceDetailBean detailBean;
	private UMSocialService mController = UMengUtil.getShareController();
	/**
	 * Source tag from the intent that selects the analytics event sent after a full load. It is
	 * replaced by "" when absent, so the equals checks below never run on null.
	 */
	private String fromFlag;
	/**
	 * Stays null until the first declaration response arrives. showApplyDeclarationList uses that
	 * null to choose between fetching and reusing the list.
	 */
	private List<ApplyDeclarationBean> applyList;

	// 倒计时
	private long millis;
	/**
	 * Together with millis above, these hold the remaining time until the end date. setDownCount
	 * fills them and computeTime lowers them by one second on each tick.
	 */
	private long days;
	private long hours;
	private long minutes;
	private long seconds;
	// 用于运行计时的开关
	private boolean isRun = true;

	/**
	 * Request code for the apply screen that checkBindPhoneOk opens. onActivityResult matches it.
	 */
	private static final int CODE_APPLY = 407;
	/**
	 * Request code passed to VUtils.gotoComment. onActivityResult matches it to refresh the
	 * comment count.
	 */
	private static final int CODE_COMMENT = 4011;// 评论页面的requestCode
	/**
	 * Page number for the declaration list, starting at 1. volleyApplyDeclaration changes it
	 * before the parameters are built.
	 */
	private int page = 1;
	/**
	 * Creator uid from the detail response, used by the name, avatar and message clicks. It is
	 * null until the first full load.
	 */
	private String uid;

	@Override
	public int getContentViewRes() {
		return R.layout.detail_experience_free;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// A missing id becomes "", so every request map gets a string rather than null.
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);
		if (TextUtils.isEmpty(experience_id))
			experience_id = "";

		fromFlag = getIntent().getStringExtra("fromFlag");
		if (TextUtils.isEmpty(fromFlag))
			fromFlag = "";

		// common_null_layout is the retry area. Its click reloads the detail in pressEvent, unless
		// common_bar is visible.
		common_null_layout.setBackgroundResource(R.color.white);
		VUtils.setTitle(context, "");

		// Each of these views registers the activity itself as its click listener. pressEvent
		// below switches on the same view ids.
		back_img.setOnClickListener(this);
		like_img.setOnClickListener(this);
		head_image.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		share_img.setOnClickListener(this);
		see_apply_declare_tv.setOnClickListener(this);
		exper_submit_btn.setOnClickListener(this);
		name.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);

		// The screen opens on the introduction pane with the declaration pane hidden, which
		// matches the tab the radio group starts on.
		experience_detail_introduce_layout.setVisibility(View.VISIBLE);
		experience_details_apply_layout.setVisibility(View.GONE);

		experienceer_detail_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each tab shows one pane and hides the other. blank_tv is visible only
						// with the introduction pane.
						switch (checkedId) {
						case R.id.experience_introduction:// 介绍页面
							blank_tv.setVisibility(View.VISIBLE);
							experience_detail_introduce_layout
									.setVisibility(View.VISIBLE);
							experience_details_apply_layout
									.setVisibility(View.GONE);
							break;
						case R.id.apply_declaration:// 申请页面
							blank_tv.setVisibility(View.GONE);
							experience_detail_introduce_layout
									.setVisibility(View.GONE);
							experience_details_apply_layout
									.setVisibility(View.VISIBLE);

							// On the first visit this fetches page 1 of the declarations; on later
							// visits it rebinds the list already cached.
							showApplyDeclarationList();
							break;
						default:
							break;
						}
					}
				});
		// 实现嵌套的ScrollView
		free_detail_scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (onScrollListener != null) {
					lastScrollY = free_detail_scrollview.getScrollY();
					onScrollListener.onScroll(lastScrollY);
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// A fling keeps scrolling after the finger lifts, so ACTION_UP starts the
					// handler below. It first checks after 20 ms and then keeps polling until the
					// position stops changing.
					handler.sendMessageDelayed(handler.obtainMessage(), 20);
					break;
				default:
					break;
				}
				// Passing the event to the scroll view's own onTouchEvent keeps normal scrolling
				// working, and its result becomes the listener's return value.
				return free_detail_scrollview.onTouchEvent(event);
			}
		});

		// initQueue runs before the requests and before the declaration adapter, which is handed
		// mQueue.
		loadInit();// 加载初始化
		initQueue(context);

		// 分别请求官和体验报告列表
		volleyExperienceOfficerList();
		volleyExperienceReportList();
		volleyExperienceDetail(false);

		// The adapters are attached before any data arrives, so each list already has an adapter
		// when a response fills it.
		adapter = new ApplyDeclareAdapter(context, experience_id, mQueue); // 数据为空的时候均初始化控件
		experience_details_apply_lv.setAdapter(adapter);

		bannerListAdapter = new MoneyTouXianBannerAdapter(context);
		free_exp_banner_scrollview.setAdapter(bannerListAdapter);

		contentAdapter = new ExperienceDetailContentListAdapter(context);
		experience_details_content_lv.setAdapter(contentAdapter);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Focus gain is the first point at which the layout has been measured. The extra 5 px
			// applies only to this first value; later loads store the bare bottom edge.
			radioGroupHeight = free_detail_content1_layout.getBottom() + 5;
		}
	}
	
	/** 第三步：网络请求成功与失败的显示逻辑 */
	
	/**
	 * volley：加载获取体验报告列表数据
	 */
	private void volleyExperienceReportList() {
		// Type "2" in the parameters selects the report list; the officer request below sends "1"
		// to the same path.
		volleyPostRequest(false, "v3/experience/", DataUtils.buildExperienceOfficerParams(context,
				SpUtil.getUid(context), experience_id, "2"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "体验报告列表成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							showExperienceReportList(response);
						} else {
							// A response that arrives but is not OK shows the server message after
							// the retry text.
							loadFail();
							TsUtil.showTip(context, "加载失败，请重试"
									+ DataUtils.returnMsg(response));
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error still updates the sticky threshold from the current
						// layout.
						radioGroupHeight = free_detail_content1_layout
								.getBottom();
						LogUtils.i("IxtaDor", "体验报告列表失败-返回结果:" + error);
						loadFail();
						if (context != null)
							TsUtil.showTip(context, "加载失败，请重试");
					}
				});
	}

	/**
	 * UI：解析并显示申请体验报告列表
	 * 
	 * @param response
	 */
	private void showExperienceReportList(String response) {
		try {
			// Here responseData is parsed directly as a JSON array. The officer response below
			// nests its array under "list".
			JSONObject job = new JSONObject(response);
			String responseData = job.getString("responseData");
			List<ExperienceReportBean> array = JSON.parseArray(responseData,
					ExperienceReportBean.class);

			if (array != null && !array.isEmpty()) {
				tv_experience_report.setVisibility(View.VISIBLE);
				experience_report.setVisibility(View.VISIBLE);

			} else {
				tv_experience_report.setVisibility(View.GONE);
				experience_report.setVisibility(View.GONE);
			}

			// The adapter is replaced even when the list is empty, so an old report list never
			// stays bound.
			reportAdapter = new ExperienceReportListAdapter(context, array);
			experience_report.setAdapter(reportAdapter);
			free_detail_scrollview.smoothScrollTo(0, 0);
			// Hiding or showing the report list moves the layout, so the sticky threshold is
			// measured again.
			radioGroupHeight = free_detail_content1_layout.getBottom();
			Log.i("demo", " showReport()，控件高度radioGroupHeight = "
					+ radioGroupHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * volley：加载获取体验官列表数据
	 */
	private void volleyExperienceOfficerList() {
		volleyPostRequest(false, "v3/experience/", DataUtils.buildExperienceOfficerParams(context,
				SpUtil.getUid(context), experience_id, "1"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "体验官列表成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							showExperienceOfficerList(response);
						} else {
							loadFail();
							TsUtil.showTip(context, "加载失败，请重试"
									+ DataUtils.returnMsg(response));
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "体验官列表失败-返回结果:" + error);
						loadFail();
						if (context != null)
							TsUtil.showTip(context, "加载失败，请重试");
					}
				});
	}

	/**
	 * UI：解析并显示申请体验官列表
	 * 
	 * @param response
	 */
	private void showExperienceOfficerList(String response) {
		try {
			JSONObject job = new JSONObject(response);
			String responseData = job.getString("responseData");
			JSONObject jobdata = new JSONObject(responseData);
			String list = jobdata.getString("list");
			List<ExperienceOfficerBean> array = JSON.parseArray(list,
					ExperienceOfficerBean.class);
			if (array != null && !array.isEmpty()) {
				tv_experience_officer.setVisibility(View.VISIBLE);
				experience_officer_no_scroll_view.setVisibility(View.VISIBLE);

				officerAdapter = new ExperienceOfficerListAdapter(context, array);
				// 设置每一行的item个数
				if (array.size() <= 3) {
					experience_officer_no_scroll_view.setNumColumns(array
							.size());
				} else {
					experience_officer_no_scroll_view.setNumColumns(3);
				}
				experience_officer_no_scroll_view.setAdapter(officerAdapter);
			} else {
				tv_experience_officer.setVisibility(View.GONE);
				experience_officer_no_scroll_view.setVisibility(View.GONE);
			}
			// Scrolls back to the top after the list is bound.
			free_detail_scrollview.smoothScrollTo(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * volley：免费体验详情页的数据
	 * @param onlyApplyCount
	 */
	private void volleyExperienceDetail(final boolean onlyApplyCount) {
		// With onlyApplyCount true the response refreshes only the apply and comment counts; this
		// is used after returning from the apply or comment screens.
		volleyPostRequest(false, "v3/experience/", DataUtils.buildExperienceDetailParams(context,
				SpUtil.getUid(context), experience_id), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "免费体验详情成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					showFreeExperienceDetailReturn(onlyApplyCount, response);
				} else {
					loadFail();
					TsUtil.showTip(context, "加载失败，请重试"
							+ DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "免费体验详情失败-返回结果:" + error);
				loadFail();
				if (context != null)
					TsUtil.showTip(context, "加载失败，请重试");
			}
		});
	}

	/**
	 * volley：申请宣言详情
	 * 
	 * @param flag
	 */
	private void volleyApplyDeclaration(final int flag) {
		// Flag 2 loads the next page; flags 0 and 1 restart at page 1. For example, after two
		// "more" loads page is 3, and any flag-0 or flag-1 call sets it back to 1.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}

		volleyGetRequest(false, "v3/experience/", buildApplyDeclarationParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "申请宣言详情成功-返回结果:" + response);

						if (DataUtils.returnOK(response)) {
							showApplyDeclareReturn(response, flag);
						} else {
							// Failures are reported by flag: flag 0 shows a toast and calls
							// loadFail, flag 2 shows only a toast, and flag 1 is silent.
							if (flag == 0) {
								TsUtil.showTip(context,
										DataUtils.returnMsg(response));
								loadFail();
							} else if (flag == 2) {
								TsUtil.showTip(context,
										DataUtils.returnMsg(response));
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "申请宣言详情失败-返回结果:" + error);
						if (flag == 0) {
							TsUtil.showTip(context, "加载失败, 请重试");
							loadFail();
						} else if (flag == 2) {
							TsUtil.showTip(context, "加载失败, 请重试");
						}
					}
				});
	}

	/** 第二步：解析UI显示的逻辑 */

	/**
	 * 显示申请宣言列表
	 */
	private void showApplyDeclarationList() {
		// A null list means nothing has been loaded yet. An empty but non-null list is reused
		// without a new request.
		if (applyList == null) {
			volleyApplyDeclaration(0); // 初始化时数据为空，加载之
		} else {
			adapter.setApplyList(applyList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 拼接请求申请宣言列表的参数
	 * 
	 * @return
	 */
	public Map<String, String> buildApplyDeclarationParams() {
		// Adds the declaration query fields to the shared common parameters. The page is sent as a
		// decimal string such as "2".
		Map<String, String> mMap = NetUtil.getCommonParams(context);
		mMap.put("ac", "detail");// 申请宣言接口均为detail
		mMap.put("experience_id", experience_id);
		mMap.put("uid", SpUtil.getUid(context));
		mMap.put("type", "3");// 3：申请宣言
		mMap.put("page", page + ""); // 最小值为1
		return mMap;
	}

	private void showFreeExperienceDetailReturn(boolean onlyApplyCount,
			String response) {
		// The progress dialog is hidden before the OK check, so it closes on both the success and
		// the failure path.
		hideLoadProgressDialog();
		if (DataUtils.returnOK(response)) {
			try {
				JSONObject job;
				String responseData;
				job = new JSONObject(response);
				responseData = job.getString("responseData");

				detailBean = JSON.parseObject(responseData,
						FreeExperienceDetailBean.class);
				if (onlyApplyCount) {
					// The counts-only path changes no other views and leaves the countdown,
					// banners and sticky threshold as they were.
					experience_joiner_tv.setText(detailBean.getApply_cnt());
					comment_count_tv.setText(detailBean.getComment_cnt());
				} else {

					uid = detailBean.getUid();
					// The header image spans the screen width with a height of 16/25 of it. For
					// example, a 1080 px wide screen gives 1080 * 16 / 25 = 691 px, using integer
					// division.
					RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
							VUtils.getScreenWidth(context),
							VUtils.getScreenWidth(context) * 16 / 25);
					free_detail_img.setLayoutParams(bigParams);
					String imgUrl = detailBean.getList_img();
					MyApplication.getImageLoader(context).displayImage(
							imgUrl, free_detail_img,
							MyApplication.getOption4BigList());

					// The overlay image is a quarter of the screen width tall, so 270 px on a 1080
					// px screen, and is pinned to the bottom of its parent.
					RelativeLayout.LayoutParams transParams = new RelativeLayout.LayoutParams(
							VUtils.getScreenWidth(context),
							VUtils.getScreenWidth(context) / 4);
					transParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
							RelativeLayout.TRUE);
					free_detail_trans_img.setLayoutParams(transParams);

					List<CertifiedArrBean> certifyList = detailBean
							.getCertified_arr();
					VUtils.setCertifiedArrVisibility(context, certifyList);

					HeadUtils.setHeadImage4L(context, head_image, 7,
							detailBean.getAvatar());
					user_name.setText(detailBean.getUser_name());
					experience_num.setText(detailBean.getSendExperienceNum());
					experience_detail_title.setText(detailBean
							.getExperience_title());
					// The message link is enabled only after a full load, when uid and the user
					// name are known.
					msg_ta_tv.setOnClickListener(this);

					// An empty favorite field means not liked. It sets both the icon and islike,
					// so the next like click toggles from the correct state.
					if (TextCheckUtils.isNullValue(detailBean.getIs_favorite())) {
						like_img.setImageResource(R.drawable.icon_like_white);
						islike = false;
					} else {
						like_img.setImageResource(R.drawable.icon_like_on);
						islike = true;
					}
					comment_count_tv.setText(detailBean.getComment_cnt());
					
					// 显示体验地址
					ManlvDetailDataLifeStyleBean lifeStyleBean = detailBean
							.getData_lifestyle();

					FreeExperienceDetailCoordsBean coordsBean = detailBean.getCoords();
					if (null != coordsBean) {
						// final so the click listener below can capture the strings.
						final String mLat = coordsBean.getLatitude();
						final String mLon = coordsBean.getLongitude();
						// The map entry is enabled only when both values pass the check and parse
						// to non-zero doubles. Text that fails to parse throws and ends in the
						// catch below, which fails the whole load.
						if (TextCheckUtils.isGoodValue(mLat) && TextCheckUtils.isGoodValue(mLon)) {
							double dLat = Double.parseDouble(mLat);
							double dLon = Double.parseDouble(mLon);
							if (dLat != 0.0 && dLon != 0.0) {
								location_map_icon.setVisibility(View.VISIBLE);

								detail_go_map_layout
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														context,
														MapDetailActivity.class);

												intent.putExtra("latitude",
														mLat);
												intent.putExtra("longitude",
														mLon);
												intent.putExtra("name",
														detailBean.getAddress());
												startActivity(intent);
											}
										});
							}
						}

					}

					// Falls back to an empty address so the concatenation below never inserts an
					// invalid value.
					String addressStr = detailBean.getAddress();
					if (!TextCheckUtils.isGoodValue(addressStr)) {
						addressStr = "";
					}
					// The creator panel and the location line are filled only when the lifestyle
					// total is present and its list has at least one entry. Only the first entry
					// is used, and its area is placed before the address with two spaces.
					if (lifeStyleBean != null && !TextCheckUtils.isNullValue(lifeStyleBean.getTotal())) {
						if (lifeStyleBean.getList() != null && lifeStyleBean.getList().size() > 0){
							
							creator_info_layout.setVisibility(View.VISIBLE);
							
							ManlvDetailDataLifeStyleListBean listBean = detailBean.getData_lifestyle().getList().get(0);
							addressStr = listBean.getArea() + "  " + addressStr;
							location_tv.setText("体验地点：" + addressStr);
							creator_title_cn.setText(detailBean.getData_lifestyle().getList().get(0).getTitle_cn());
							creator_area.setText(detailBean.getData_lifestyle().getList().get(0).getArea());
							creator_addr.setText(detailBean.getData_lifestyle().getList().get(0).getAddress());
							String creatorImg = detailBean.getData_lifestyle().getList().get(0).getImg();
							// The creator image is the screen width minus 30 dp, with a height of
							// 5/8 of that. For example, at 3x density on a 1080 px screen: 1080 -
							// 90 = 990 px wide and 990 * 5 / 8 = 618 px tall.
							RelativeLayout.LayoutParams creatorParams = new RelativeLayout.LayoutParams(
									VUtils.getScreenWidth(context)-VUtils.dp2px(context, 30),
									(VUtils.getScreenWidth(context)-VUtils.dp2px(context, 30))*5/8);
							creator_img.setLayoutParams(creatorParams);
							MyApplication.getImageLoader(context).displayImage(creatorImg, creator_img, MyApplication.getOption4BigList());
							creator_intro.setText(detailBean.getData_lifestyle().getList().get(0).getIntro());
						}
					} else {
						creator_info_layout.setVisibility(View.GONE);
					}
					
					
					List<TagDetailBean> tagList = detailBean.getTagArr();
					VUtils.setTagVisibility(context, tagList, "experience");

					// The experience dates are shown one per line, with no trailing newline.
					experience_time_tv
							.setText(List2LinesStringNoDot(detailBean
									.getData_service().getList()
									.getExperience_date_arr()));
					experience_zhaomv_tv.setText(detailBean.getPeople_num()
							+ "名");
					experience_joiner_tv.setText(detailBean.getApply_cnt());
					// The note in parentheses is set only when it is non-empty, so an older note
					// stays in place otherwise.
					if (!TextUtils.isEmpty(detailBean.getPeople_note())) {
						experience_zhaomv_note_tv.setText("("
								+ detailBean.getPeople_note() + ")");
					}
					// setDownCount reads the start and end dates from detailBean, so it must run
					// after detailBean is assigned above.
					setDownCount();
					exp_tiyan_desc.setText(VUtils.List2MultiLinesStringWithDot(
									context, detailBean.getData_special()
											.getList()));
					experien_need_note.setText(VUtils.List2MultiLinesStringWithDot(context,
									detailBean.getNeed_data_note()));

					List<ManlvDetailDataBannerListBean> list = detailBean
							.getData_banner().getList();
					// The banner list is hidden when its total parses to zero or less. A total
					// that is not numeric throws into the catch below.
					if (Integer.parseInt(detailBean.getData_banner().getTotal()) <= 0) {
						free_exp_banner_scrollview.setVisibility(View.GONE);
					} else {
						free_exp_banner_scrollview.setVisibility(View.VISIBLE);
						bannerListAdapter.setBannerList(list);
						bannerListAdapter.notifyDataSetChanged();
					}

					List<PostDetailContentBean> contentList = detailBean
							.getData_experience_intro();
					// The content title is hidden when the intro list is null or empty; in that
					// case the adapter keeps whatever it held before.
					if (contentList == null || contentList.isEmpty()) {
						experience_details_content_title.setVisibility(View.GONE);
					} else {
						experience_details_content_title
								.setVisibility(View.VISIBLE);
						contentAdapter.setBbsList(contentList);
						contentAdapter.notifyDataSetChanged();
					}
					free_detail_scrollview.smoothScrollTo(0, 0);
					// Each fromFlag value maps to one analytics event. The ad and non-ad variants
					// of a source share an event name, and the events other than the recommend one
					// also carry the experience id.
					if (fromFlag.equals("best_ad")) {
						UMengUtil.countAnalytics(context,
								"recmmend-experience-page");
					} else if (fromFlag.equals("best_exper")) {
						UMengUtil.countAnalytics(context,
								"recmmend-experience-page");
					} else if (fromFlag.equals("manlv_ad")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(Finals.Experience_Key, experience_id);
						UMengUtil.countAnalyticsWithField(context,
								"travel-page-free", map);
					} else if (fromFlag.equals("manlv_exper")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(Finals.Experience_Key, experience_id);
						UMengUtil.countAnalyticsWithField(context,
								"travel-page-free", map);
					} else if (fromFlag.equals("touxian_ad")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(Finals.Experience_Key, experience_id);
						UMengUtil.countAnalyticsWithField(context,
								"leisure-page-free", map);
					} else if (fromFlag.equals("touxian_exper")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(Finals.Experience_Key, experience_id);
						UMengUtil.countAnalyticsWithField(context,
								"leisure-page-free", map);
					}
					// This scroll is queued on the main thread, so it runs after the current
					// binding pass and still takes effect once the new list contents are laid out.
					handler.post(new Runnable() {
						@Override
						public void run() {
							free_detail_scrollview.smoothScrollTo(0, 0);
						}
					});
					// loadOK marks the screen as loaded. The threshold is then measured again from
					// the now-filled layout.
					loadOK();
					// 第一次进来时，初始化控件高度
					radioGroupHeight = free_detail_content1_layout.getBottom();
					Log.i("demo",
							"showReturn()，控件高度radioGroupHeight = "
									+ radioGroupHeight);
				}
			} catch (Exception e) {
				e.printStackTrace();
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}
		} else {
			TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(response));
			loadFail();
		}
	}

	private void showApplyDeclareReturn(String response, int flag) {
		boolean returnOK = DataUtils.returnOK(response);
		try {
			if (returnOK) {
				JSONObject jsonObject = new JSONObject(response);
				String responseData = jsonObject.getString("responseData");
				jsonObject = new JSONObject(responseData);
				String list = jsonObject.getString("list");

				// applyList is assigned a new list before the switch, so the null checks inside
				// the cases always see a non-null list.
				applyList = new ArrayList<ApplyDeclarationBean>();
				List<ApplyDeclarationBean> array = JSON.parseArray(list,
						ApplyDeclarationBean.class);
				switch (flag) {
				case 0:
					applyList = new ArrayList<ApplyDeclarationBean>();
					applyList = array;
					break;
				case 1:// 添加数据
					if (applyList == null) {
						applyList = new ArrayList<ApplyDeclarationBean>();
					} else {
						applyList.clear();
					}
					// Flags 0 and 1 both end with applyList pointing at the parsed page itself.
					applyList = array;
					break;
				case 2:// 追加数据
					if (applyList == null) {
						applyList = new ArrayList<ApplyDeclarationBean>();
					}
					// Flag 2 appends the parsed page to applyList.
					applyList.addAll(array);
					break;
				default:
					break;
				}

				adapter.setApplyList(applyList);
				adapter.notifyDataSetChanged();
				// After the old adapter is updated, a new adapter is built from the same list and
				// attached, so the list view shows the new instance.
				adapter = new ApplyDeclareAdapter(context, applyList, mQueue,
						experience_id); // 数据为空的时候均初始化控件
				experience_details_apply_lv.setAdapter(adapter);
				// 重新拉申请宣言数据重新测量控件的高度
				radioGroupHeight = free_detail_content1_layout.getBottom();
				Log.i("demo", "showDeclare()里，控件高度radioGroupHeight = "
						+ radioGroupHeight);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins the strings with "\n" and drops the final newline. For example, ["a", "b"] gives
	 * "a\nb", and an empty list gives "".
	 */
	private String List2LinesStringNoDot(List<String> list) {
		String value = "";
		for (String string : list) {
			value += (string + "\n");
		}
		if (value.endsWith("\n")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	private void startShare() {
		// Share setup order: configure the library, register the result callback, then set the
		// content from share_date before opening the share panel.
		UMengUtil.initUmengConfig(context);
		registWeixinCallBack();
		ShareDateBean shareDateBean = detailBean.getShare_date();
		UMengUtil.setShareContent(mController, context, shareDateBean);
		mController.openShare((Activity) context, false);
	}

	private void registWeixinCallBack() {
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				// A status code of 200 counts as success; any other code is shown to the user.
				if (stCode == 200) {
					TsUtil.showTip(context, "分享成功");
				} else {

					TsUtil.showTip(context, "分享失败 : error code : " + stCode);
				}
			}
		};

		mController.registerListener(mSnsPostListener);
	}

	@Override
	public void pressEvent(int id) {

		Intent intent = new Intent();
		switch (id) {
		case R.id.back_img:
			finish();
			break;
		case R.id.share_img:
			if (detailBean != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Finals.Experience_Key, experience_id);
				// type_id "1" and "2" select separate analytics event names; any other value sends
				// no event, but sharing still opens.
				if (detailBean.getType_id().equals("1")) {
					UMengUtil.countAnalyticsWithField(context, "share-travel",
							map);
				} else if (detailBean.getType_id().equals("2")) {
					UMengUtil.countAnalyticsWithField(context, "share-leisure",
							map);
				}
				startShare();
			}
			break;
		case R.id.comment_layout:
			if (detailBean != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Finals.Experience_Key, experience_id);
				if (detailBean.getType_id().equals("1")) {
					UMengUtil.countAnalyticsWithField(context,
							"comment-travel", map);
				} else if (detailBean.getType_id().equals("2")) {
					UMengUtil.countAnalyticsWithField(context,
							"comment-leisure", map);
				}
				VUtils.gotoComment(context, experience_id, "3", CODE_COMMENT);
			}
			break;
		case R.id.like_img:
			if (detailBean != null) {
				// The like icon stays unclickable until volleyfavor gets any response, which
				// blocks repeated taps while a request is pending.
				like_img.setClickable(false);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Finals.Experience_Key, experience_id);
				if (detailBean.getType_id().equals("1")) {
					UMengUtil.countAnalyticsWithField(context, "like-travel",
							map);
				} else if (detailBean.getType_id().equals("2")) {
					UMengUtil.countAnalyticsWithField(context, "like-leisure",
							map);
				}
				volleyfavor();
			}

			break;
		case R.id.common_null_layout:
			// A visible common_bar means a load is already running, so a tap on the retry area is
			// ignored.
			if (common_bar.getVisibility() == View.VISIBLE) {
				return;
			}
			volleyExperienceDetail(false);
			break;

		case R.id.exper_submit_btn:
			if (detailBean.getType_id().equals("1")) {

				UMengUtil.countAnalytics(context, "apply-free-travel");
			} else if (detailBean.getType_id().equals("2")) {
				UMengUtil.countAnalytics(context, "apply-leisure");
			}
			// Only logged-in users reach the phone and email binding check; the apply screen
			// itself is opened by checkBindPhoneOk.
			if (Utils.checkLogin(context)) {
				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
			}
			break;
		case R.id.see_apply_declare_tv:
			experience_detail_introduce_layout.setVisibility(View.GONE);
			experience_details_apply_layout.setVisibility(View.VISIBLE);
			// Checking the declaration radio button also fires the group's listener, which
			// switches panes and shows the list too.
			experienceer_detail_group.check(R.id.apply_declaration);
			showApplyDeclarationList();
			break;
		case R.id.name:
			// The name and the avatar both open the creator's page, using the uid stored by the
			// last full load.
			HeadUtils.jumpToPersonalPage(context, uid);
			break;
		case R.id.head_image:
			HeadUtils.jumpToPersonalPage(context, uid);
			break;
		case R.id.msg_ta_tv:
			if (detailBean != null) {
				if (detailBean.getType_id().equals("1")) {
					UMengUtil.countAnalytics(context,
							"click-message-travel-free");
				} else if (detailBean.getType_id().equals("2")) {
					UMengUtil.countAnalytics(context,
							"click-message-leisure-free");
				}
				// 普通的跳转至私信对话界面
				if (Utils.checkLogin(context)) {
					VUtils.gotoSiXinActivity(context, uid,
							detailBean.getUser_name());
				}
			}

			break;

		default:
			break;
		}

	}

	private void volleyfavor() {
		// The like state is flipped only on an OK response. Every response path makes the icon
		// clickable again.
		CommonVolley.RequestWannaExp("喜欢", mQueue, "v3/favorite/",
				CommonVolley.buildLikeParams(context, experience_id, "8"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							like_img.setClickable(true);
							if (islike) {
								islike = false;
								like_img.setImageResource(R.drawable.icon_like_white);
							} else {
								islike = true;
								like_img.setImageResource(R.drawable.icon_like_on);
							}
						} else {
							like_img.setClickable(true);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						like_img.setClickable(true);
						LogUtils.i("IxtaDor", "喜欢失败-返回结果:" + error);

					}
				});
	}

	/**
	 * Public, and not called anywhere in this class. It opens the apply screen with the share
	 * data, the id and the type, and the result comes back under CODE_APPLY.
	 */
	public void checkBindPhoneOk() {
		Intent intent = new Intent();
		intent.setClass(context, ApplyExperActivity.class);
		intent.putExtra(Finals.Share_Content, detailBean.getShare_date());
		intent.putExtra(Finals.Experience_Key, experience_id);
		intent.putExtra("type_id", detailBean.getType_id());
		startActivityForResult(intent, CODE_APPLY);
	}

	private void setDownCount() {
		long timeStart;
		long timeEnd;
		try {
			String beginTime = detailBean.getStart_date();
			String endTime = detailBean.getEnd_date();
			long currentTime = System.currentTimeMillis();
			// Both dates must match "yyyy-MM-dd HH:mm:ss". A parse failure lands in the catch
			// below and leaves the button and timer unchanged.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			timeStart = sdf.parse(beginTime).getTime();
			timeEnd = sdf.parse(endTime).getTime();
			millis = timeEnd - currentTime;
			// The apply button is hidden until the start time has passed.
			if ((timeStart - currentTime) > 0) {
				exper_submit_btn.setVisibility(View.GONE);
			} else {
				exper_submit_btn.setVisibility(View.VISIBLE);
			}
			// An ended experience shows a disabled button and a zeroed display, and no ticker
			// thread is started.
			if (millis <= 0) {// 已结束的免费体验
				exper_submit_btn.setText("申请已结束");
				exper_submit_btn.setClickable(false);
				exper_submit_btn.setBackgroundResource(R.color.after_apply);
				days = 0;
				hours = 0;
				minutes = 0;
				seconds = 0;
				StringBuffer value = new StringBuffer();
				value.append(days + "<font color='black'>天</font>");
				value.append(hours + "<font color='black'>时</font>");
				value.append(minutes + "<font color='black'>分</font>");
				value.append(seconds + "<font color='black'>秒</font>");
				experience_end_time_tv.setText(Html
						.fromHtml(value.toString()));
			} else {// 进行中的免费体验
				// While the countdown runs, an apply_yn value of "1" marks the user as already
				// applied and disables the button; otherwise the button is enabled for applying.
				if (detailBean.getApply_yn().equals("1")) {// 已申请
					exper_submit_btn.setText("您已申请");
					exper_submit_btn.setClickable(false);
					exper_submit_btn.setBackgroundResource(R.color.after_apply);
				} else {// 未申请
					exper_submit_btn.setText("立即免费申请");
					exper_submit_btn.setClickable(true);
					exper_submit_btn.setBackgroundResource(R.color.yellow_ixtador);
				}

				// Splits millis into day, hour, minute and second parts using int-sized unit
				// constants (a day is 86,400,000 ms). For example, 90,061,000 ms gives 1 day, 1
				// hour, 1 minute and 1 second.
				days = millis / (1000 * 60 * 60 * 24);
				hours = (millis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
				minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
				seconds = (millis % (1000 * 60)) / (1000);
				StringBuffer value = new StringBuffer();
				value.append(days + "<font color='black'>天</font>");
				value.append(hours + "<font color='black'>时</font>");
				value.append(minutes + "<font color='black'>分</font>");
				value.append(seconds + "<font color='black'>秒</font>");
				experience_end_time_tv.setText(Html
						.fromHtml(value.toString()));
				// The ticker thread starts only when time remains.
				startRun();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 运行线程，计时显示
	private void startRun() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The thread checks isRun once per second, so after isRun is cleared it stops
				// within about one sleep.
				while (isRun) {
					try {
						Thread.sleep(1000); // 线程暂停1秒，单位毫秒
						Message message = Message.obtain();
						message.what = 1;
						// The thread only sends messages; timeHandler does the counting and the
						// view updates on the main thread.
						timeHandler.sendMessage(message); // 发送消息
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	// 计时
	private void computeTime() {
		// Counts the four fields down by one second, borrowing from the next larger unit. Example:
		// 1d 0h 0m 0s becomes 0d 23h 59m 59s. millis is reduced by the same second.
		millis -= 1000;
		seconds--;
		if (seconds < 0) {
			minutes--;
			seconds = 59;
			if (minutes < 0) {
				minutes = 59;
				hours--;
				if (hours < 0) {
					hours = 23;
					days--;
				}
			}
		}
	}

	// 计时线程结果处理
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each tick subtracts a second. When millis drops to zero or below, the timer shows
			// the ended text and clears isRun, so the thread stops sending.
			if (msg.what == 1) {
				computeTime();
				if (millis <= 0) {
					experience_end_time_tv.setText("已结束");
					isRun = false;
					return;
				}
				StringBuffer value = new StringBuffer();
				value.append(days + "<font color='black'>天</font>");
				value.append(hours + "<font color='black'>时</font>");
				value.append(minutes + "<font color='black'>分</font>");
				value.append(seconds + "<font color='black'>秒</font>");
				experience_end_time_tv.setText(Html
						.fromHtml(value.toString()));
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored. Only RESULT_OK refreshes the screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_APPLY:
				// The button is marked as applied immediately, before the counts-only refresh
				// returns with the new apply count.
				exper_submit_btn.setText("您已申请");
				exper_submit_btn.setClickable(false);
				exper_submit_btn.setBackgroundResource(R.color.after_apply);

				volleyExperienceDetail(true);
				break;
			case CODE_COMMENT:
				volleyExperienceDetail(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The group is moved only when its parent is the wrong container, so repeated scroll reports
	 * do not remove and re-add it. For example, with a threshold of 800, scrollY 820 moves it to
	 * the top and 790 moves it back.
	 */
	private OnStickScrollListener onScrollListener = new OnStickScrollListener() {
		@Override
		public void onScroll(int scrollY) {
			if (scrollY >= radioGroupHeight) {
				if (experienceer_detail_group.getParent() != free_detail_group_top) {
					free_detail_group_layout
							.removeView(experienceer_detail_group);
					free_detail_group_top.addView(experienceer_detail_group);
				}
			} else {
				if (experienceer_detail_group.getParent() != free_detail_group_layout) {
					free_detail_group_top
							.removeView(experienceer_detail_group);
					free_detail_group_layout.addView(experienceer_detail_group);
				}
			}

		}

	};
	/**
	 * The last scroll offset seen by the touch listener or the poller. The poller compares against
	 * it to detect when a fling has stopped.
	 */
	private int lastScrollY;
	/**
	 * Polls every 5 ms while the scroll offset keeps changing, and passes every reading, including
	 * the settled one, to onScroll.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = free_detail_scrollview.getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		
		// Pauses any WebViews the content list has expanded while the screen is not visible.
		contentAdapter.stopAllWebview();	//pause已展开的WebView
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		// Stopping the loop and removing queued ticks before super.onDestroy keeps timeHandler
		// from updating views after the activity is destroyed.
		isRun = false;
		timeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
