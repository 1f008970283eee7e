/*
 * Shows the detail page of a paid experience. initView sends two independent requests, one for the
 * first page of comments and one for the experience detail, and sets up the list adapters and
 * click handlers. The detail response is parsed into detailBean, and the later click paths read it
 * (share, package, report, like, private message). Those handlers either check it for null or sit
 * on views that are only filled after it loads. Comment taps lead to deletion, reply or login.
 * Results from the login, comment and reply screens come back through onActivityResult, which
 * reloads the comments or starts the phone/email bind check that comes before ordering.
 */
package com.ixtador.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.common.MapDetailActivity;
import com.ixtador.activity.common.MoreDaiMengActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.adapter.IxtaDorFansAdapter;
import com.ixtador.adapter.ExperienceDetailContentListAdapter;
import com.ixtador.adapter.MoneyTouXianBannerAdapter;
import com.ixtador.adapter.MoneyTouXianGoodsProductsAdapter;
import com.ixtador.adapter.MoneyTouXianReportAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.FreeExperienceDetailCoordsBean;
import com.ixtador.bean.GoodsListBean;
import com.ixtador.bean.ManlvDetailDataBannerListBean;
import com.ixtador.bean.MoneyTouXianDetailBean;
import com.ixtador.bean.MoneyTouXianDetailDataLifeStyleBean;
import com.ixtador.bean.MoneyTouXianDetailGoodsInfoBean;
import com.ixtador.bean.MoneyTouXianDetailShareExperienceBean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.RelateExperienceBean;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**收费偷闲体验详情*/
public class CouponDetailActivity extends BaseActivity {
	@ViewInject(R.id.experience_detail_introduce_layout)
	private ScrollView experience_detail_introduce_layout;
	@ViewInject(R.id.daimeng_rl_layout)
	private RelativeLayout daimeng_rl_layout;
	@ViewInject(R.id.ixtador_fans_gridview)
	private GridView ixtador_fans_gridview;
	@ViewInject(R.id.detail_bbs_comment_layout)
	private LinearLayout detail_bbs_comment_layout;
	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;
	@ViewInject(R.id.see_more_comment_tv)
	private TextView see_more_comment_tv;
	@ViewInject(R.id.money_touxian_details_comment_lv)
	private NoScrollListView money_touxian_details_comment_lv;
	@ViewInject(R.id.sixin_btn)
	private Button sixin_btn;
	@ViewInject(R.id.exper_submit_btn)
	private Button exper_submit_btn;
	@ViewInject(R.id.name)
	private LinearLayout name;
	@ViewInject(R.id.creator_area)
	private TextView creator_area;
	@ViewInject(R.id.creator_address)
	private TextView creator_address;
	@ViewInject(R.id.creator_intro)
	private TextView creator_intro;
	@ViewInject(R.id.head_image)
	private ImageView head_image;
	@ViewInject(R.id.user_name)
	private TextView user_name;
	@ViewInject(R.id.manlv_detail_title)
	private TextView manlv_detail_title;
	@ViewInject(R.id.manlv_detail_img)
	private ImageView manlv_detail_img;
	@ViewInject(R.id.experience_end_time_tv)
	private TextView experience_end_time_tv;
	@ViewInject(R.id.remain_count_tv)
	private TextView remain_count_tv;
	@ViewInject(R.id.exp_location_ll)
	private LinearLayout exp_location_ll;
	@ViewInject(R.id.exp_location)
	private TextView exp_location;
	@ViewInject(R.id.exp_data_tv)
	private TextView exp_data_tv;
	@ViewInject(R.id.exp_range_data)
	private TextView exp_range_data;
	@ViewInject(R.id.back_img)
	private ImageView back_img;
	@ViewInject(R.id.share_img)
	private ImageView share_img;
	@ViewInject(R.id.manlv_exp_detail_scrollview)
	private NoScrollListView manlv_exp_detail_scrollview;
	@ViewInject(R.id.manlv_exp_package)
	private NoScrollListView manlv_exp_package;
	@ViewInject(R.id.creator_title_cn)
    private TextView creator_title_cn;
	
	@ViewInject(R.id.experience_num)
	private TextView experience_num;

	@ViewInject(R.id.exp_report_layout)
	private LinearLayout exp_report_layout;
	@ViewInject(R.id.manlv_experience_record_lv)
	private NoScrollListView manlv_experience_record_lv;

	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;

	@ViewInject(R.id.manlv_exp_banner_scrollview)
	/**详情图片*/
	private NoScrollListView manlv_exp_banner_scrollview;

	@ViewInject(R.id.exp_detail_ll)
	private LinearLayout exp_detail_ll;
	@ViewInject(R.id.experienceer_detail_group)
	private RadioGroup experienceer_detail_group;
	
	@ViewInject(R.id.creator_img)
	private ImageView creator_img;
	
	@ViewInject(R.id.item_content_image)
	private ImageView item_content_image;
	@ViewInject(R.id.item_content_title)
	private TextView item_content_title;
	
	@ViewInject(R.id.promise_one_tv)
	private TextView promise_one_tv;
	@ViewInject(R.id.promise_two_tv)
	private TextView promise_two_tv;
	
	@ViewInject(R.id.adapt_crowd_ll)
	private LinearLayout adapt_crowd_ll;
	@ViewInject(R.id.adapt_crowd_tv)
	private TextView adapt_crowd_tv;
	
	@ViewInject(R.id.link_exp_layout)
	private LinearLayout link_exp_layout;
	@ViewInject(R.id.link_exp_img)
	private ImageView link_exp_img;
	@ViewInject(R.id.link_exp_name)
	private TextView link_exp_name;
	@ViewInject(R.id.link_exp_applycount)
	private TextView link_exp_applycount;
	@ViewInject(R.id.tv_tag)
	private TextView tv_tag;
	
	@ViewInject(R.id.item_tag_layout)
	private LinearLayout item_tag_layout;
	@ViewInject(R.id.item_tag_icon)
	private ImageView item_tag_icon;
	
	@ViewInject(R.id.item_exp_report)
	private LinearLayout item_exp_report;
	@ViewInject(R.id.tv_more_detail)
	private TextView tv_more_detail;
	@ViewInject(R.id.msg_ta_tv)
	private TextView msg_ta_tv;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.more_daimeng_tv)
	private TextView more_daimeng_tv;

	@ViewInject(R.id.fee_intro_layout)
	private LinearLayout fee_intro_layout;
	@ViewInject(R.id.exp_fee_desc)
	private TextView exp_fee_desc;
	@ViewInject(R.id.link_exp_rl)
	private RelativeLayout link_exp_rl;
	@ViewInject(R.id.exp_location_map_icon)
	private ImageView exp_location_map_icon;
	
	@ViewInject(R.id.package_list_ll)
	private LinearLayout package_list_ll;
	@ViewInject(R.id.exp_intro_datail_layout)
	private LinearLayout exp_intro_datail_layout;

	@ViewInject(R.id.like_img)
	private ImageView like_img;
	
	/**
	 * Actor list from the detail response when special_type is "3". The fans grid item click
	 * indexes into it by position, matching the list handed to ixtaDorFansAdapter.
	 */
	private List<SearchUserBean> actor_data;
	/**
	 * Current favourite state. It is set from is_favorite on load, flipped only after a successful
	 * favourite request, and decides which like icon is shown.
	 */
	private Boolean islike = false;

	/**
	 * Request code shared by the login, comment and reply screens started here. A RESULT_OK return
	 * with it reloads the comment list.
	 */
	private static final int CODE_COMMENT = 4011;

	private List<PostDetailContentBean> contentList;
	/**
	 * Holds at most the first three comments of the latest response. Item clicks index into this
	 * list, so it is replaced together with the adapter on every reload.
	 */
	private List<CommentBean> commentList;

	private MoneyTouXianReportAdapter reportListAdapter;
	private ExperienceDetailContentListAdapter contentAdapter;
	private List<ManlvDetailDataBannerListBean> bannerList;
	/**
	 * Share controller, obtained once when the activity is constructed. startShare fills its
	 * content and registers a post listener on it before opening the panel.
	 */
	private UMSocialService mController = UMengUtil.getShareController();

	/** 体验详情类 */
	private MoneyTouXianDetailBean detailBean;
	private MoneyTouXianGoodsProductsAdapter GoodProductsListAdapter;

	/** 用作参数 */
	private String uid;
	/**
	 * product_id and product_type come from the detail response and are forwarded to the goods
	 * detail and order screens. Both stay null until that response arrives.
	 */
	private String product_id;
	private String product_type;
	/** 传参实验详情id */
	private String experience_id;
	/** 传参商品id */
	private String goods_id;
	/**
	 * True only when the button type is "4" and the remaining goods count is above zero. It is
	 * passed to the goods detail screen with each package click.
	 */
	private boolean flag;
	
	/**
	 * type_id, link_experience_id and link_product_type hold the related experience from the last
	 * detail response and are used by the link_exp_rl click. They stay null when no related
	 * experience came back.
	 */
	private String type_id;
	private String link_experience_id;
	private String link_product_type;
	private MoneyTouXianBannerAdapter bannerListAdapter;

	private IxtaDorFansAdapter ixtaDorFansAdapter;
	/**
	 * Comment page number sent with every comment request. Nothing in this class changes it from
	 * 1.
	 */
	private int page=1;
	
	@Override
	public int getContentViewRes() {
		return R.layout.detail_touxian_money_layout;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// A missing experience id becomes an empty string, so the analytics map and the request
		// params never receive null.
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);
		if (TextUtils.isEmpty(experience_id))
			experience_id = "";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Finals.Experience_Key, experience_id);
		// The analytics event carries the experience id as its single field.
		UMengUtil.countAnalyticsWithField(context, "leisure-page-paid", map);
		VUtils.setTitle(context, "");

		// Each of these views registers this activity as its click listener, and their ids are
		// handled in pressEvent.
		back_img.setOnClickListener(this);
		like_img.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		share_img.setOnClickListener(this);
		head_image.setOnClickListener(this);
		see_more_comment_tv.setOnClickListener(this);
		tv_more.setOnClickListener(this);

		link_exp_rl.setOnClickListener(this);
		tv_more_detail.setOnClickListener(this);
		name.setOnClickListener(this);

		more_daimeng_tv.setOnClickListener(this);
		
		sixin_btn.setOnClickListener(this);
		exper_submit_btn.setOnClickListener(this);
		// Initial state: the tag text is shown, the tag icon and report item are hidden, and
		// msg_ta_tv starts empty.
		msg_ta_tv.setText("");
		item_tag_icon.setVisibility(View.GONE);
		tv_tag.setVisibility(View.VISIBLE);
		item_exp_report.setVisibility(View.GONE);
		// A click on the empty layout retries both requests from pressEvent.
		common_null_layout.setOnClickListener(this);

		// Both requests go out before the adapters below are created. This works because Volley
		// delivers responses later on the main thread, after initView has returned.
		loadInit();
		initQueue(context);
		// 加载评论
		volleyCommentsList();

		volleyMoneyTouXianDetail();

		contentAdapter = new ExperienceDetailContentListAdapter(context);
		manlv_exp_detail_scrollview.setAdapter(contentAdapter);

		GoodProductsListAdapter = new MoneyTouXianGoodsProductsAdapter(context);
		manlv_exp_package.setAdapter(GoodProductsListAdapter);
		
		reportListAdapter = new MoneyTouXianReportAdapter(context);
		manlv_experience_record_lv.setAdapter(reportListAdapter);

		bannerListAdapter = new MoneyTouXianBannerAdapter(context);
		manlv_exp_banner_scrollview.setAdapter(bannerListAdapter);
		
		//呆萌列表
		ixtaDorFansAdapter = new IxtaDorFansAdapter(context);
		ixtador_fans_gridview.setAdapter(ixtaDorFansAdapter);

		ixtador_fans_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight into actor_data, the same list given to
				// ixtaDorFansAdapter from the detail response.
				HeadUtils.jumpToPersonalPage(context , actor_data.get(position).getUser_data().getUid());
			}
		});
		
		
		manlv_exp_package.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Finals.Experience_Key, experience_id);
				UMengUtil.countAnalyticsWithField(context,
						"click-leisure-package", map);
				// The position indexes the same product_goods_list that was handed to
				// GoodProductsListAdapter, so the clicked row and the goods id match.
				GoodsListBean goodsListBean = detailBean.getGoodsInfo()
						.getProduct_goods_list().get(position);
				// goods_id is kept in the field as well, and flag tells the goods screen whether
				// buying is open.
				goods_id = goodsListBean.getGoods_id();
				Intent intent = new Intent(context, CouponGoodsDetailActivity.class);
				intent.putExtra(Finals.Experience_Key, experience_id);
				intent.putExtra("product_id", product_id);
				intent.putExtra("product_type", product_type);
				intent.putExtra("goods_id", goods_id);
				intent.putExtra("uid", uid);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
		});
		
		
		manlv_experience_record_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows come from the share experience list given to reportListAdapter, so the
				// position selects the matching share_id.
				String share_id =detailBean.getShareExperience().get(position).getShare_id();
				Intent intent = new Intent(context, PostDetailActivity.class);
				intent.putExtra("share_id", share_id);
				context.startActivity(intent);
			}
		});
		
	}

	// 加载评论
	private void volleyCommentsList() {
		// Posts the comment query with the stored uid, comment type "3", the experience id and the
		// page. A non-OK status hides the whole comment block and shows a tip. A network failure
		// hides the block without a tip.
		volleyPostRequest(false, "common/comment/",
				DataUtils.buildCommentListParams(context,
                        SpUtil.getUid(context), "3", experience_id, page+""),
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							showCommentsListReturn(response);
						} else {
							TsUtil.showTip(context, "评论加载失败:"
									+ DataUtils.returnMsg(response));
							detail_bbs_comment_layout.setVisibility(View.GONE);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "评论列表加载失败-返回结果:" + error);
						detail_bbs_comment_layout.setVisibility(View.GONE);
					}
				});
	}

	// 显示评论
	private void showCommentsListReturn(String response) {
		try {
			// The response nests the list as a string under responseData.list. An empty or
			// null-valued list hides the comment block.
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			JSONObject jsonObject2 = new JSONObject(responseData);
			String data = jsonObject2.getString("list");
			if (TextCheckUtils.isNullValue(data)) {
				detail_bbs_comment_layout.setVisibility(View.GONE);
			} else {
				detail_bbs_comment_layout.setVisibility(View.VISIBLE);
				// A fresh list replaces the previous one, so a reload after a delete or reply
				// never appends. Example: 5 parsed comments give min 3, so entries 0 to 2 are
				// shown. 2 parsed comments show both.
				commentList = new ArrayList<CommentBean>();
				List<CommentBean> temp = JSON.parseArray(data, CommentBean.class);
				int min = Math.min(temp.size(), 3);
				for (int i = 0; i < min; i++) {
					commentList.add(temp.get(i));
				}
				
				// The count shown is the response's total, not the trimmed size, so it can read
				// higher than three.
				comment_count_tv.setText(DataUtils.getTotalCount(response));

				// 评论列表
				CommentListAdapter adapter = new CommentListAdapter(context, commentList);
				money_touxian_details_comment_lv.setAdapter(adapter);
				// The click listener is reattached on each load and reads commentList by position.
				money_touxian_details_comment_lv
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
                                                    View view, final int p,
                                                    long id) {
								// 自己可以删除自己的评论
								if (TextUtils.isEmpty(SpUtil.getUid(context))) {
									Intent intent = new Intent(context,LoginActivity.class);
									// This uses CODE_COMMENT, so a login finishing with result
									// 1000 from here does not start the bind check in
									// onActivityResult.
									startActivityForResult(intent, CODE_COMMENT);
								} else {
									// Null-valued ids and uids are normalised to empty strings.
									// Deletion is offered only when the comment's uid equals the
									// logged-in uid and both are non-empty.
									String comment_id = commentList.get(p).getComment_id();
									if (TextCheckUtils.isNullValue(comment_id)) {
										comment_id = "";
									}
									final String temp_cid = comment_id;
									String uid = commentList.get(p).getUid();
									if (TextCheckUtils.isNullValue(uid)) {
										uid = "";
									}

									if (!TextUtils.isEmpty(uid)
											&& !TextUtils.isEmpty(SpUtil
                                            .getUid(context))
											&& uid.equals(SpUtil
                                            .getUid(context))) {
										DialogUtil
												.showOKCancelDialog(
														context,
														"要删除这条评论么？",
														new OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																// temp_cid is a final copy so the dialog's listener
																// can capture it. The dialog is dismissed right
																// after the delete request starts, not when it
																// finishes.
																volleyDeleteUGC(temp_cid);
																DialogUtil.okDialog
																		.dismiss();
															}
														});
									} else {
										// Otherwise the reply screen opens with this comment as
										// parent. On RESULT_OK the return goes through
										// onActivityResult and reloads the list.
										Intent intent = new Intent(context,
												SendCommentActivity.class);
										intent.putExtra("relate_id",
												experience_id);
										intent.putExtra("comment_fid",
												commentList.get(p)
														.getComment_id());
										String comment_type = "3";
										intent.putExtra("comment_type",
												comment_type);
										intent.putExtra("type", "comment");
										intent.putExtra("user_name",
												commentList.get(p)
														.getUser_name());
										startActivityForResult(intent,
												CODE_COMMENT);
										overridePendingTransition(
												R.anim.abc_slide_in_bottom,
												R.anim.abc_slide_out_top);
									}
								}
							}
						});
			}
		} catch (Exception e1) {
			// A parsing failure only prints the trace. The comment block keeps whatever visibility
			// it had.
			e1.printStackTrace();
		}
	}

	// 收费偷闲
	private void volleyMoneyTouXianDetail() {
		// GET request for the detail with the stored uid and the experience id. A non-OK status or
		// a network error calls loadFail and shows a retry tip; on the network path the tip
		// appears only when context is non-null.
		volleyGetRequest(
				false,
				"v3/experience/",
                DataUtils.buildExperienceDetailParams(context,
                        SpUtil.getUid(context), experience_id),
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "收费偷闲体验详情成功-返回结果:"
								+ response);
						if (DataUtils.returnOK(response)) {
							showMoneyTouXianDetailReturn(response);
						} else {
							loadFail();
							TsUtil.showTip(context, "加载失败，请重试"
									+ DataUtils.returnMsg(response));
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "收费偷闲体验详情失败-返回结果:" + error);
						loadFail();
						if (context != null) {
							TsUtil.showTip(context, "加载失败，请重试");
						}
					}
				});

	}
	
	/**显示体验详情*/
	private void showMoneyTouXianDetailReturn(String response) {
		// The whole body is one try block. Any null field, missing key or unparsable number ends
		// in the catch, which shows a tip and calls loadFail, while views set before the failure
		// keep their new values.
		hideLoadProgressDialog();
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			detailBean = JSON.parseObject(responseData,MoneyTouXianDetailBean.class);
			// uid, product_id and product_type are captured first because later click handlers and
			// screens read them.
			uid = detailBean.getUserInfo().getUid();
			product_id = detailBean.getProduct_id();
			product_type = detailBean.getProduct_type();
			// A null-valued is_favorite means not liked. Any other value means liked.
			if(TextCheckUtils.isNullValue(detailBean.getIs_favorite())){
				like_img.setImageResource(R.drawable.icon_like_white);
				islike = false;
			}else {
				like_img.setImageResource(R.drawable.icon_like_on);
				islike = true;
			}
			/** 评论 */
			comment_count_tv.setText(detailBean.getComment_cnt());
			
			/**影坛名人*/
			String special_type = detailBean.getSpecial_type();
			// Only special_type "3" fills the fans grid, and only with a non-empty actor list.
			// Other types hide the grid and its header. A null special_type throws here and goes
			// to the catch block.
			if(special_type.equals("3")){
				actor_data = detailBean.getActor_data();
				if(actor_data!=null && !actor_data.isEmpty()){
					ixtaDorFansAdapter.setDaiMengList(actor_data);
					ixtaDorFansAdapter.notifyDataSetChanged();
				}
			}else {
				daimeng_rl_layout.setVisibility(View.GONE);
				ixtador_fans_gridview.setVisibility(View.GONE);
			}
			
			// Cover height is 16/25 of the screen width. At 1080 px wide, 1080 * 16 / 25 = 691
			// after integer division.
			RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context), VUtils.getScreenWidth(context) * 16 / 25);
			manlv_detail_img.setLayoutParams(bigParams);
			
			String imgUrl = detailBean.getList_img();
            MyApplication.getImageLoader(context).displayImage(imgUrl, manlv_detail_img,MyApplication.getOption4BigList());
            /** 标题 */
			manlv_detail_title.setText(detailBean.getExperience_title());
			
			/** 标签 */
			List<TagDetailBean> tagList = detailBean.getTagArr();
			VUtils.setTagVisibility(context, tagList,"experience");
			
	    	//头像
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					VUtils.getScreenWidth(context) / 8, VUtils.getScreenWidth(context) / 8);
			// The avatar is a square one eighth of the screen width, for example 135 px on a 1080
			// px screen.
			head_image.setLayoutParams(imgParams);
			
			String avatar = detailBean.getUserInfo().getAvatar();
			DisplayImageOptions options = MyApplication.getOption4Head();
            MyApplication.getImageLoader(context).displayImage(avatar, head_image, options);
			user_name.setText(detailBean.getUserInfo().getUser_name());
			// 发布的体验人数
			experience_num.setText(detailBean.getSendExperienceNum());

			/**职业类型*/
			List<CertifiedArrBean> certifyList = detailBean.getCertified_arr();
			// Certification views are updated only for a non-empty list. Otherwise they are left
			// as the layout had them.
			if(certifyList!=null && !certifyList.isEmpty()){
				VUtils.setCertifiedArrVisibility(context, certifyList);
			}
			
			// 收费偷闲为达人介绍
			final MoneyTouXianDetailDataLifeStyleBean lifeStyleBean = detailBean
					.getData_lifestyle();
			
			MoneyTouXianDetailGoodsInfoBean goodsInfo = detailBean.getGoodsInfo();
			
			//地址坐标
			final FreeExperienceDetailCoordsBean coordsBean = detailBean.getCoords();
			// The map icon and the location click are enabled only when both coordinates are good
			// values and neither parses to zero. A non-numeric value makes parseDouble throw into
			// the catch block.
			if(coordsBean!=null){
				//经纬度
				final String mLat = coordsBean.getLatitude();
				final String mLon = coordsBean.getLongitude();
				if(TextCheckUtils.isGoodValue(mLat) && TextCheckUtils.isGoodValue(mLon)){
					double dLat = Double.parseDouble(mLat);
					double dLon = Double.parseDouble(mLon);
					if(dLat!=0 && dLon!=0){
						exp_location_map_icon.setVisibility(View.VISIBLE);
						exp_location_ll.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,MapDetailActivity.class);
								intent.putExtra("latitude", mLat);
								intent.putExtra("longitude", mLon);
								// The map title is read again from detailBean at click time, using
								// the goods address.
								intent.putExtra("name", detailBean.getGoodsInfo().getGoods_other_info().getAddress());
								startActivity(intent);
							}
						});
					}
				}
					
			}
			
			// The intro detail block (address, date range, remaining count) depends on
			// data_lifestyle being present, even though its texts come from goodsInfo.
			if (lifeStyleBean != null) {
				exp_intro_datail_layout.setVisibility(View.VISIBLE);
				exp_location.setText(goodsInfo.getGoods_other_info().getAddress());
				
				String range_date_other = goodsInfo.getRange_date_other();
				//到期时间
				exp_data_tv.setText(goodsInfo.getStart_end_date()+range_date_other);
				//剩余份数
				remain_count_tv.setText("剩余" + goodsInfo.getRemain_goods_total() + "个");

			}else {
				exp_intro_datail_layout.setVisibility(View.GONE);
			}
			
			//服务承诺
			promise_one_tv.setText(detailBean.getServicePromise().getReal());
			promise_two_tv.setText(detailBean.getServicePromise().getRetreat());
			
			String adapt_crowd = detailBean.getAdapt_crowd();
			if(TextUtils.isEmpty(adapt_crowd)){
				adapt_crowd_ll.setVisibility(View.GONE);
			}else {
				adapt_crowd_ll.setVisibility(View.VISIBLE);
				adapt_crowd_tv.setText(adapt_crowd);
			}

			// The content and banner lists are set on their adapters here. The tv_more_detail
			// click later rebuilds both adapters from these same fields.
			contentList = detailBean.getData_experience_intro();
			contentAdapter.setBbsList(contentList);
			contentAdapter.notifyDataSetChanged();
			
			bannerList = detailBean.getData_banner().getList();
			bannerListAdapter.setBannerList(bannerList);
			bannerListAdapter.notifyDataSetChanged();
			
			// A banner total of zero or less hides the detail block. Otherwise the first banner
			// entry becomes a single preview image and caption. With a positive total,
			// bannerList.get(0) must exist, or the get throws into the catch block.
			if (Integer.parseInt(detailBean.getData_banner().getTotal()) <= 0) {
				exp_detail_ll.setVisibility(View.GONE);
			}else{
				exp_detail_ll.setVisibility(View.VISIBLE);
				ManlvDetailDataBannerListBean manlvDetailDataBannerListBean = bannerList.get(0);
				String img = manlvDetailDataBannerListBean.getImg();
				String text = manlvDetailDataBannerListBean.getText();
				// Preview width is the screen width minus 20 dp, and its height is 9/16 of that.
				// If dp2px(context, 20) returns 60 on a 1080 px screen, that is 1020 by 573.
				RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
						VUtils.getScreenWidth(context)- VUtils.dp2px(context, 20), (VUtils.getScreenWidth(context)- VUtils.dp2px(context, 20)) * 9 / 16);
				item_content_image.setLayoutParams(Params);
				MyApplication.getImageLoader(context).displayImage(img,
                        item_content_image,MyApplication.getOption4BigList());
				if (TextUtils.isEmpty(text)) {
					item_content_title.setVisibility(View.GONE);
				}else{
					item_content_title.setVisibility(View.VISIBLE);
					item_content_title.setText(text);
				}
			}
			
			/**商品列表*/
			List<GoodsListBean> product_goods_list = detailBean.getGoodsInfo().getProduct_goods_list();
			// The package list shows only when the goods list is non-empty. Package item clicks
			// rely on this same list.
			if(product_goods_list != null && !product_goods_list.isEmpty()){
				package_list_ll.setVisibility(View.VISIBLE);
				GoodProductsListAdapter.setGoodsList(product_goods_list);
				GoodProductsListAdapter.notifyDataSetChanged();
			}else {
				package_list_ll.setVisibility(View.GONE);
			}
			
			List<String> tips = detailBean.getGoodsInfo().getGoods_other_info().getTips();
			// Tips are joined one per line with a leading dot by List2LinesStringWithDot.
			if(tips != null && !tips.isEmpty()){
				fee_intro_layout.setVisibility(View.VISIBLE);
				/**购前必读*/
				exp_fee_desc.setText(List2LinesStringWithDot(tips));
			}else {
				fee_intro_layout.setVisibility(View.GONE);
			}
			
			// 为达人介绍
			if (lifeStyleBean != null) {
			creator_title_cn.setText(lifeStyleBean.getTitle_cn());
			creator_area.setText(lifeStyleBean.getArea());
			creator_address.setText(lifeStyleBean.getAddress());
        
			String img = lifeStyleBean.getImg();
		    RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
		    		        VUtils.getScreenWidth(context)-VUtils.dp2px(context, 30), (VUtils.getScreenWidth(context)-VUtils.dp2px(context, 30)) * 9 / 16);
			creator_img.setLayoutParams(Params);
		    MyApplication.getImageLoader(context).displayImage(img, creator_img,MyApplication.getOption4BigList());
		    creator_intro.setText(lifeStyleBean.getIntro());
			}
			
			/** 关联体验 */
		    RelateExperienceBean relateExperience = detailBean.getRelateExperience();
		    // Related ids are copied only when the object exists. The link block is shown only
		    // when it also has a non-empty experience id.
		    if (relateExperience != null) {
		    type_id = relateExperience.getType_id();
		    link_product_type = relateExperience.getProduct_type();
		    link_experience_id = relateExperience.getExperience_id();
		    }
		    
			if(relateExperience==null || TextUtils.isEmpty(relateExperience.getExperience_id()) ){
				link_exp_layout.setVisibility(View.GONE);
			}else{
				link_exp_layout.setVisibility(View.VISIBLE);
				// The thumbnail is a square one fifth of the screen width, 216 px on a 1080 px
				// screen.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
	            link_exp_img.setLayoutParams(params);
                String url = relateExperience.getRelate_img();
                MyApplication.getImageLoader(context).displayImage(url, link_exp_img,MyApplication.getOption4BigList());
				link_exp_name.setText(relateExperience.getExperience_title());
				//申请人数
				link_exp_applycount.setText(relateExperience.getApply_cnt()+"人申请");
			}
			
			List<MoneyTouXianDetailShareExperienceBean> shareExperience = detailBean.getShareExperience();
			if (shareExperience == null || shareExperience.size() <= 0) {
				// The experience report block shows only for a non-empty share list.
				exp_report_layout.setVisibility(View.GONE);
			} else {
				exp_report_layout.setVisibility(View.VISIBLE);
				reportListAdapter.setReportList(shareExperience);
				reportListAdapter.notifyDataSetChanged();
			}
			
			// see_more_comment_tv appears only when the detail's comment count is above three, the
			// number of comments the list keeps.
			if (Integer.parseInt(detailBean.getComment_cnt()) > 3) {
				see_more_comment_tv.setVisibility(View.VISIBLE);
			} else {
				see_more_comment_tv.setVisibility(View.GONE);
			}
			
			// The submit button is enabled only for btn_type "4" with a positive remaining count.
			// Both other cases disable it, grey it out and clear flag. A non-numeric remaining
			// count throws into the catch block. The label always comes from btn_name.
			String remain_goods_total = detailBean.getGoodsInfo().getRemain_goods_total();
			String btn = detailBean.getBtn().getBtn_type();
			if(btn.equals("4")){
				if(Integer.parseInt(remain_goods_total)>0){
					exper_submit_btn.setEnabled(true);
					exper_submit_btn.setBackgroundResource(R.color.yellow_ixtador);
					flag = true;
				}else {
					exper_submit_btn.setEnabled(false);
					exper_submit_btn.setBackgroundResource(R.color.after_apply);
					flag = false;
				}
			}else {
				exper_submit_btn.setEnabled(false);
				exper_submit_btn.setBackgroundResource(R.color.after_apply);
				flag = false;
			}
			
			exper_submit_btn.setText(detailBean.getBtn().getBtn_name());
			
			// loadOK is reached only when every step above succeeded.
			loadOK();

		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}

	}

	/**启动分享*/
	private void startShare() {
		// 友盟初始化
		UMengUtil.initUmengConfig(context);
		// Each share registers the status listener and sets content from share_date on the shared
		// controller before the panel opens. Callers check detailBean for null first.
		registWeixinCallBack();
		ShareDateBean shareDateBean = detailBean.getShare_date();
		UMengUtil.setShareContent(mController, context, shareDateBean);
		// 打开分享面板，并setScreenOrientationLandscape是否横屏
		mController.openShare((Activity) context, false);
	}

	/**注册微信回调*/
	private void registWeixinCallBack() {
		SnsPostListener mSnsPostListener = new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
				// Status 200 counts as success. Any other code is shown in the failure tip.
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
		// One Intent is created up front and used only by the branches that call setClass on it.
		Intent intent = new Intent();
		switch (id) {
		case R.id.back_img:
			finish();
			break;
		case R.id.share_img:
			if (detailBean != null) {
				startShare();
			}
			break;
		case R.id.comment_layout:
			if (detailBean != null) {
				VUtils.gotoComment(context, experience_id, "3",CODE_COMMENT);
			}
			break;
		case R.id.like_img:
			if(detailBean!=null){
				// The like image is made unclickable until the favourite request answers, so
				// repeated taps cannot send overlapping toggles. volleyFavor makes it clickable
				// again on every path.
				like_img.setClickable(false);
				volleyFavor();
			}
			break;
		case R.id.common_null_layout:
			// Retry from the empty layout re-requests both detail and comments, but only while
			// common_bar is not VISIBLE.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyMoneyTouXianDetail();
				volleyCommentsList();
			}
			break;
		case R.id.see_more_comment_tv:// 更多评论
			VUtils.gotoComment(context, experience_id, "3",CODE_COMMENT);
			break;
		case R.id.exper_submit_btn:
			// When not logged in, login starts with request code 403, and a return with result
			// 1000 runs the bind check in onActivityResult. When logged in, the progress dialog is
			// shown and the bind check starts at once.
			if (!Utils.isLogin(context)) {
				/** 检查登录 */
				intent.setClass(context, LoginActivity.class);
				startActivityForResult(intent, 403);
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Finals.Experience_Key, experience_id);
				UMengUtil.countAnalyticsWithField(context, "click-buy-leisure",map);
				showLoadProgressDialog();
				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
			}
			break;
		case R.id.sixin_btn:// 私信
			UMengUtil.countAnalytics(context, "click-message-leisure-paid");
			// checkLogin is evaluated first, then detailBean, so the private message screen opens
			// only when both pass.
			if (Utils.checkLogin(context) && detailBean != null) {
				VUtils.gotoSiXinActivity(context, uid, detailBean.getUserInfo().getUser_name());
			}
			break;
		case R.id.more_daimeng_tv:
			//更多呆萌
			intent.setClass(context, MoreDaiMengActivity.class);
			intent.putExtra("experience_id", experience_id);
			startActivity(intent);
			break;
		case R.id.tv_more_detail:/** 加载更多 */
			// Swaps the single preview for the full banner and intro lists, building new adapters
			// from bannerList and contentList. Both lists are null if the detail never loaded.
			tv_more_detail.setVisibility(View.GONE);
			item_content_image.setVisibility(View.GONE);
			item_content_title.setVisibility(View.GONE);
			manlv_exp_detail_scrollview.setVisibility(View.VISIBLE);
			manlv_exp_banner_scrollview.setVisibility(View.VISIBLE);
			bannerListAdapter = new MoneyTouXianBannerAdapter(context,bannerList);
			manlv_exp_banner_scrollview.setAdapter(bannerListAdapter);
			contentAdapter = new ExperienceDetailContentListAdapter(context,contentList);
			manlv_exp_detail_scrollview.setAdapter(contentAdapter);

			break;
		case R.id.tv_more:/** 加载更多达人介绍 */
			creator_intro.setVisibility(View.VISIBLE);
			tv_more.setVisibility(View.GONE);
			break;
		case R.id.name:
			HeadUtils.jumpToPersonalPage(context,uid);
			break;
		case R.id.link_exp_rl:
			// A null-valued product type falls back to "0" before the related item is opened.
			if(TextCheckUtils.isNullValue(link_product_type)){
				link_product_type = "0";
			}
			VUtils.experItemClick(context, "quan_exper_detail", link_experience_id, type_id,link_product_type);
			break;
		case R.id.head_image:
            HeadUtils.jumpToPersonalPage(context,uid);
			break;
		default:
			break;
		}
	}
	
	private void volleyDeleteUGC(String relate_id) {
		// Sends the delete for one comment id. On success the comment list is fetched again, and
		// both reply paths hide the progress dialog.
		volleyPostRequest("common/del/",
                DataUtils.buildUGCdelParams(context, "comment", relate_id),
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideLoadProgressDialog();
						LogUtils.info("评论删除-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							TsUtil.showTip(context, "评论删除成功");
							volleyCommentsList();// 重新加载评论
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.info("评论删除-返回结果:" + error);
						TsUtil.showTip(context, "评论删除失败");
					}
				});
	}

	private void volleyFavor() {
		// The favourite request is sent on mQueue with the experience id and type "8". Only an OK
		// response flips islike and the icon. A failure keeps the state but makes the image
		// clickable again.
		CommonVolley.RequestWannaExp(
				"喜欢",
				mQueue,
				"v3/favorite/",
                CommonVolley.buildLikeParams(context, experience_id,"8"),
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							like_img.setClickable(true);
							if(islike){
								islike = false;
								like_img.setImageResource(R.drawable.icon_like_white);
							}else {
								islike = true;
								like_img.setImageResource(R.drawable.icon_like_on);
							}
						}else {
							like_img.setClickable(true);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "喜欢失败-返回结果:" + error);
						like_img.setClickable(true);
					}
				});
	}

	/**
	 * Hides the progress dialog shown before the bind check and opens order submission with the
	 * product and experience ids. Nothing in this class calls it.
	 */
	public void checkBindPhoneOk() {
		hideLoadProgressDialog();
		Intent intent = new Intent();
		intent.setClass(context, OrderSubmitActivity.class);
		intent.putExtra("product_id", product_id);
		intent.putExtra(Finals.Experience_Key, experience_id);
		startActivity(intent);
	}

    /**
     * Builds one line per entry, each prefixed by the dot string and a space, then drops the final
     * newline. Example: ["a","b"] gives "dot a", a newline, then "dot b". An empty list gives an
     * empty string.
     */
    private String List2LinesStringWithDot(List<String> specials) {
        String value = "";
        for (String string : specials) {
            value += getResources().getString(R.string.desc_dot_black) + " "
                    + string + "\n";
        }
        if(value.endsWith("\n")){
            value = value.subSequence(0, value.length() - 1).toString();
        }
        return value;
    }

	
	@Override
	public void onPause() {
		super.onPause();
		// The analytics pause and page end pair with the calls in onResume.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
		
		/**停止webview内部 js*/
		if(contentAdapter!=null){
			// contentAdapter may have been replaced by the tv_more_detail click, and the current
			// one is the one that gets stopped.
			contentAdapter.stopAllWebview();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1000 is handled only for request 403, where it runs the bind check. RESULT_OK is
		// handled only for CODE_COMMENT, where it reloads comments. Any other combination does
		// nothing.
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
			case CODE_COMMENT:
                volleyCommentsList();
				break;
			default:
				break;
			}
		}
	}

}
