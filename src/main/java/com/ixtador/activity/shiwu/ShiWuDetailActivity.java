/*
 * Shows the detail screen for one experience identified by the Intent's Finals.Experience_Key
 * extra. initView fires a comment-list request and a detail request; the detail response is parsed
 * into a ShiWuDetailBean that fills every section and caches uid, product_id, product_type,
 * type_id and the buy flag for later clicks. Click listeners are set to this activity, and
 * pressEvent handles them by view id; most handlers rely on the fields the detail response fills
 * in. Buying goes through login (request 403) and a phone/email binding check, after which the
 * public checkBindPhoneOk opens order submission. Comment screens and logins return through
 * onActivityResult to reload the comment list.
 */
package com.ixtador.activity.shiwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.adapter.ExperienceDetailContentListAdapter;
import com.ixtador.adapter.MoneyTouXianBannerAdapter;
import com.ixtador.adapter.MoneyTouXianReportAdapter;
import com.ixtador.adapter.ShiWuGoodsProductsAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.GoodsListBean;
import com.ixtador.bean.ManlvDetailDataBannerListBean;
import com.ixtador.bean.MoneyTouXianDetailDataLifeStyleBean;
import com.ixtador.bean.MoneyTouXianDetailShareExperienceBean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.RelateExperienceBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.ShiWuDetailBean;
import com.ixtador.bean.ShiWuGoodsInfoBean;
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
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShiWuDetailActivity  extends BaseActivity {

	@ViewInject(R.id.share_img)
	private ImageView share_img;
	@ViewInject(R.id.back_img)
	private ImageView back_img;
	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;
	@ViewInject(R.id.head_image)
	private ImageView head_image;
	@ViewInject(R.id.like_img)
	private ImageView like_img;
	@ViewInject(R.id.see_more_comment_tv)
	private TextView see_more_comment_tv;
	@ViewInject(R.id.detail_bbs_comment_layout)
	private LinearLayout detail_bbs_comment_layout;
	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;
	/**
	 * Holds at most the first three comments of the latest comment response. The comment item
	 * listener indexes into it, so it is rebuilt on every successful comment load.
	 */
	private List<CommentBean> commentList;
	@ViewInject(R.id.shiwu_tv_more_detail)
	private TextView shiwu_tv_more_detail;
	@ViewInject(R.id.shiwu_tv_more_report)
	private TextView shiwu_tv_more_report;
	@ViewInject(R.id.shiwu_creator_img)
	private ImageView shiwu_creator_img;
	@ViewInject(R.id.shiwu_fee_intro_layout)
	private LinearLayout shiwu_fee_intro_layout;
	@ViewInject(R.id.shiwu_exp_fee_desc)
	private TextView shiwu_exp_fee_desc_tv;
	@ViewInject(R.id.express_fee_img_2)
	private ImageView express_fee_img_2;
	@ViewInject(R.id.shiwu_creator_title_cn)
	private TextView shiwu_creator_title_cn;
	@ViewInject(R.id.shiwu_creator_area)
	private TextView shiwu_creator_area;
	@ViewInject(R.id.shiwu_creator_intro)
	private TextView shiwu_creator_intro;
	@ViewInject(R.id.shiwu_item_content_title)
	private TextView shiwu_item_content_title;
	@ViewInject(R.id.link_exp_img)
	private ImageView link_exp_img;
	@ViewInject(R.id.link_exp_name)
	private TextView link_exp_name;
	@ViewInject(R.id.link_exp_type)
	private TextView link_exp_type;
	@ViewInject(R.id.link_exp_rl)
	private RelativeLayout link_exp_rl;
	@ViewInject(R.id.link_exp_applycount)
	private TextView link_exp_applycount;
	@ViewInject(R.id.name)
	private LinearLayout name;
	@ViewInject(R.id.item_report_bottom)
	private LinearLayout item_report_bottom;
	@ViewInject(R.id.item_exp_report)
	private LinearLayout item_exp_report;
	@ViewInject(R.id.item_tag_layout)
	private LinearLayout item_tag_layout;
	@ViewInject(R.id.item_tag_icon)
	private ImageView item_tag_icon;
	@ViewInject(R.id.sixin_btn)
	private Button sixin_btn;
	@ViewInject(R.id.msg_ta_tv)
	private TextView msg_ta_tv;
	@ViewInject(R.id.iv_link_exp)
	private ImageView iv_link_exp;
	@ViewInject(R.id.tv_tag)
	private TextView tv_tag;

	@ViewInject(R.id.shiwu_exp_report_layout)
	private LinearLayout shiwu_exp_report_layout;
	
	@ViewInject(R.id.shiwu_exp_record_listview)
	private NoScrollListView shiwu_exp_record_listview;
	@ViewInject(R.id.shiwu_exp_banner_listview)
	private NoScrollListView shiwu_exp_banner_listview;
	@ViewInject(R.id.shiwu_exp_detail_listview)
	private NoScrollListView shiwu_exp_detail_listview;
	@ViewInject(R.id.shiwu_exp_package_listview)
	private NoScrollListView shiwu_exp_package_listview;
	@ViewInject(R.id.shiwu_details_comment_listview)
	private NoScrollListView shiwu_details_comment_listview;

	@ViewInject(R.id.promise_one_tv)
	private TextView promise_one_tv;
	@ViewInject(R.id.promise_two_tv)
	private TextView promise_two_tv;
	
	@ViewInject(R.id.shiwu_link_exp_layout)
	private LinearLayout shiwu_link_exp_layout;
	
	@ViewInject(R.id.shiwu_package_list_ll)
	private LinearLayout shiwu_package_list_ll;

	@ViewInject(R.id.shiwu_detail_title)
    private TextView shiwu_detail_title;

	@ViewInject(R.id.exper_submit_btn)
	private Button exper_submit_btn;

	@ViewInject(R.id.user_name)
    private TextView user_name;
	@ViewInject(R.id.experience_num)
    private TextView experience_num;
	@ViewInject(R.id.shiwu_detail_img)
    private ImageView shiwu_detail_img;
	@ViewInject(R.id.exp_title)
    private TextView exp_title;
	@ViewInject(R.id.exp_content)
    private TextView exp_content;
	@ViewInject(R.id.shiwu_item_content_image)
    private ImageView shiwu_item_content_image;
	@ViewInject(R.id.shiwu_remain_count_tv)
    private TextView shiwu_remain_count_tv;
	@ViewInject(R.id.shiwu_intro_layout)
    private LinearLayout shiwu_intro_layout;

	
	/**
	 * Starts from the detail response's is_favorite and is flipped only after a successful
	 * favorite request.
	 */
	private Boolean islike=false;
	private String experience_id;
	/**
	 * Nothing in this class changes page, so every comment request asks for page 1.
	 */
	private int page=1;
	/**
	 * Stays null until showShiWuDetailReturn parses a response. The share, comment, like and
	 * message handlers check it before use.
	 */
	private ShiWuDetailBean detailBean;
	
	/**
	 * A single share controller from UMengUtil, reused for every share; startShare registers a new
	 * result listener on it each time.
	 */
	private UMSocialService mController=UMengUtil.getShareController();
	
	private List<ManlvDetailDataBannerListBean> bannerList;
	private List<PostDetailContentBean> contentList;
	private ExperienceDetailContentListAdapter contentAdapter;
	private MoneyTouXianBannerAdapter bannerListAdapter;
	private MoneyTouXianReportAdapter reportListAdapter;
	private List<MoneyTouXianDetailShareExperienceBean> reportList;
	private ShiWuGoodsProductsAdapter GoodProductsListAdapter;

	/**
	 * Starts as "2", is replaced by the Intent extra, and is replaced again by the server's
	 * type_id. It only decides whether "1" sends fromFlag "manlv" and every other value sends
	 * "touxian".
	 */
	private String type_id="2";
	private String link_experience_id;
	private String link_product_type;
	private String uid;
	private String product_id;
	private String product_type;
	
	/**
	 * Request code shared by the login and comment screens; a RESULT_OK return with this code
	 * reloads the comment list.
	 */
	private static final int CODE_COMMENT=4011;
	
	@Override
	public int getContentViewRes() {
		return R.layout.detail_shiwu_layout;
	}
	@Override
	public void initView(Bundle savedInstanceState) {
		
		// A missing id becomes "", so request parameters and analytics maps never receive null.
		experience_id=getIntent().getStringExtra(Finals.Experience_Key);
		if (TextUtils.isEmpty(experience_id)) {
			experience_id="";
		}
		// type_id always holds a non-null value after this block, which lets the later
		// type_id.equals calls run without a null check.
		type_id=getIntent().getStringExtra("type_id");
		if (TextUtils.isEmpty(type_id)) {
			type_id="2";
		}
		VUtils.setTitle(context, "");
		back_img.setOnClickListener(this);
		like_img.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		share_img.setOnClickListener(this);
		head_image.setOnClickListener(this);
		see_more_comment_tv.setOnClickListener(this);
		shiwu_tv_more_report.setOnClickListener(this);
		shiwu_link_exp_layout.setOnClickListener(this);
		link_exp_rl.setOnClickListener(this);
		// These views start hidden, and nothing in this class makes them visible again.
		item_report_bottom.setVisibility(View.GONE);
		name.setOnClickListener(this);
		sixin_btn.setOnClickListener(this);
		exper_submit_btn.setOnClickListener(this);
		msg_ta_tv.setVisibility(View.GONE);
		shiwu_tv_more_detail.setOnClickListener(this);
		item_exp_report.setOnClickListener(this);
		item_tag_icon.setVisibility(View.GONE);
		tv_tag.setVisibility(View.VISIBLE);
		// common_null_layout comes from BaseActivity and acts as the retry target after a failed
		// load; see the common_null_layout case in pressEvent.
		common_null_layout.setOnClickListener(this);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Finals.Experience_Key,experience_id);  
		//实物详情页
		UMengUtil.countAnalyticsWithField(context, "goods-page-paid",map);

		// The requests below are asynchronous, and Volley delivers results on the main thread. So
		// the package adapter created after them always exists before showShiWuDetailReturn hands
		// it the goods list.
		loadInit();
		initQueue(context);
		volleyCommentsList();
		volleyShiWuDetail();
		
		GoodProductsListAdapter = new ShiWuGoodsProductsAdapter(context);
		shiwu_exp_package_listview.setAdapter(GoodProductsListAdapter);
		shiwu_exp_package_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same product_goods_list that showShiWuDetailReturn passes
				// to GoodProductsListAdapter, so row and item line up.
				GoodsListBean goodsListBean = detailBean.getGoodsInfo().
						getProduct_goods_list().get(position);
				// Stores the tapped package's id in the goods_id field before building the Intent.
				goods_id = goodsListBean.getGoods_id();
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Finals.Experience_Key,experience_id);  
				//点击套餐
				UMengUtil.countAnalyticsWithField(context, "click-goods-package",map);
				
		        Intent intent = new Intent(context,ShiWuGoodsDetailActivity.class);
		        intent.putExtra("product_id", product_id);
		        intent.putExtra("product_type", product_type);
		        intent.putExtra("goods_id", goods_id);
		        intent.putExtra(Finals.Experience_Key, experience_id);
		        intent.putExtra("uid", uid);
		        intent.putExtra("user_name",detailBean.getUserInfo().getUser_name());
		        // flag is true only when showShiWuDetailReturn found btn_type "4" with stock left,
		        // so the goods screen receives the same buy state as the main button.
		        intent.putExtra("flag",flag);
		        if (type_id.equals("1")) {
				intent.putExtra("fromFlag","manlv");
		        }else{
					intent.putExtra("fromFlag","touxian");
		        }
		        startActivity(intent);
				
			}
			
		});
		
		shiwu_exp_record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // Each row opens the share_id of the report shown at the tapped position.
                String share_id=reportList.get(position).getShare_id();
                Intent intent = new Intent(context,
				PostDetailActivity.class);
				intent.putExtra("share_id", share_id);
				context.startActivity(intent);
			}
			
		});
		
		
	}
	/**
	 * 获取评论列表数据的请求
	 */
	private void volleyCommentsList() {
		// Called at start, after a successful delete, after a comment screen returns RESULT_OK and
		// on retry. A non-OK response shows a tip and hides the comment block, and a network error
		// hides it silently.
		volleyPostRequest(false, "common/comment/", DataUtils.buildCommentListParams(context,SpUtil.getUid(context), "3",
				experience_id, page+""), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);			
				if(DataUtils.returnOK(response)) {
					showCommentsListReturn(response );
				}else{
					TsUtil.showTip(context, "评论加载失败:"+DataUtils.returnMsg(response));
					detail_bbs_comment_layout.setVisibility(View.GONE);
				}
			}
		}, new Response.ErrorListener() {

			
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "评论列表加载失败-返回结果:" + error );
				detail_bbs_comment_layout.setVisibility(View.GONE);
			}
		});
	}
	private void showCommentsListReturn(String response){
		try {
			String responseData=new JSONObject(response).getString("responseData");
			String list=new JSONObject(responseData).getString("list");
			
			// A null or empty list hides the whole comment section instead of showing an empty
			// list.
			if (!TextCheckUtils.isNullValue(list)) {
					detail_bbs_comment_layout.setVisibility(View.VISIBLE);
					commentList = new ArrayList<CommentBean>();
					List<CommentBean>temp = JSON.parseArray(list, CommentBean.class);
					// Caps the preview at three, so 7 comments show the first 3 and 2 comments
					// show both.
					int min=Math.min(temp.size(), 3);
					for (int i = 0; i < min; i++) {
						commentList.add(temp.get(i));
					}
				       // Uses the list response's total count; whichever of this and the detail
				       // response arrives last decides the number shown.
				       comment_count_tv.setText( DataUtils.getTotalCount(response));
					shiwu_details_comment_listview.setAdapter(new CommentListAdapter(context, commentList));
					// The listener is replaced on each load so that position always refers to the
					// current commentList.
					shiwu_details_comment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// Without a uid the user goes to login with the comment request code,
							// so the return does not run the binding check.
							if (TextUtils.isEmpty(SpUtil.getUid(context))) {
								Intent intent = new Intent(context,LoginActivity.class);
								startActivityForResult(intent,CODE_COMMENT);
							} else {
								// A null comment id becomes "" before it is captured for the
								// delete callback.
								String temp_cid = commentList.get(position).getComment_id();
								if(TextCheckUtils.isNullValue(temp_cid)) {
									temp_cid = "";
								}
								final String temp_cid_final = temp_cid;
								String uid = commentList.get(position).getUid();
								if(TextCheckUtils.isNullValue(uid)) {
									uid = "";
								}
								// A comment whose uid matches the logged-in uid offers deletion;
								// any other comment, or one with no uid, opens a reply screen.
								if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(SpUtil.getUid(context)) && uid.equals(SpUtil.getUid(context))) {
									DialogUtil.showOKCancelDialog(context, "要删除这条评论么？", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The dialog is dismissed through DialogUtil's shared
											// okDialog after the delete request is queued.
											volleyDeleteUGC(temp_cid_final);
											DialogUtil.okDialog.dismiss();
										}
									});
							 } else {
								Intent intent = new Intent(context,SendCommentActivity.class); 
								intent.putExtra("relate_id", experience_id);
								// Passes the raw comment id, not the normalized temp_cid, as the
								// parent of the reply.
								intent.putExtra("comment_fid", commentList.get(position).getComment_id());
								String comment_type="3";
							    intent.putExtra("comment_type", comment_type);
							    intent.putExtra("type", "comment");
							    intent.putExtra("user_name", commentList.get(position).getUser_name());
							    // Uses CODE_COMMENT so that a successful reply reloads the comment
							    // preview.
							    startActivityForResult(intent, CODE_COMMENT);
							    overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
							}
					}
				}
			});
			} else {
				detail_bbs_comment_layout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取实物详情
	 */
	private void volleyShiWuDetail() {
		
		// On a non-OK response or a network error, loadFail is called and a retry tip shows; only
		// success reaches showShiWuDetailReturn.
		volleyGetRequest(false, "v3/experience/",DataUtils.buildExperienceDetailParams(context, 
				SpUtil.getUid(context), experience_id ), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					LogUtils.i("IxtaDor", "实物详情成功-返回结果:" + response);
					if (DataUtils.returnOK(response)) {
						showShiWuDetailReturn(response);
					}else{
						loadFail();
						TsUtil.showTip(context, "加载失败，请重试"+DataUtils.returnMsg(response));
					}

				}
			},new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "实物详情失败-返回结果:" + error);
						loadFail();
						// Guards the tip against a null context, since this callback can arrive
						// after the screen is gone.
						if(context!=null){
							TsUtil.showTip(context, "加载失败，请重试");
						}
				}
			});
		
	}
	  /**
     * 评论删除
     */
	private void volleyDeleteUGC(String relate_id) {
		// Deletes the comment with the given id, then reloads the list from page 1 on success so
		// the three-item preview refills.
		volleyPostRequest("common/del/", DataUtils.buildUGCdelParams(context, "comment", relate_id), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hideLoadProgressDialog();
				LogUtils.info("评论删除-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					TsUtil.showTip(context, "评论删除成功");
					volleyCommentsList();
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadProgressDialog();
				LogUtils.info("评论删除-返回结果:" + error);
				TsUtil.showTip(context, "评论删除失败");
			}
		});
	}
	/**
	 * Id of the package most recently tapped in the package list.
	 */
	private String goods_id;
	/**
	 * True only when the buy button was enabled by btn_type "4" with remaining stock above zero.
	 */
	private boolean flag;
	private void showShiWuDetailReturn(String response){
		// Any exception in this method, including a missing nested object or a non-numeric count,
		// lands in the catch at the end, which shows a tip and calls loadFail.
		hideLoadProgressDialog();
		try {
			String responseData=new JSONObject(response).getString("responseData");
			detailBean=JSON.parseObject(responseData, ShiWuDetailBean.class);
			// uid, product_type and product_id are cached for the message, profile, package and
			// order clicks.
			uid=detailBean.getUserInfo().getUid();
			product_type=detailBean.getProduct_type();
			product_id=detailBean.getProduct_id();
			// A null or empty is_favorite counts as not liked; any other value shows the liked
			// icon.
			if(TextCheckUtils.isNullValue(detailBean.getIs_favorite())){
				like_img.setImageResource(R.drawable.icon_like_white);
				islike = false;
			}else {
				like_img.setImageResource(R.drawable.icon_like_on);
				islike = true;
			}
			
			comment_count_tv.setText(detailBean.getComment_cnt());
			
			// Main image is full screen width at a 25:16 ratio with integer division, so a 1080 px
			// screen gives 1080 x 691.
			RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context), 
					VUtils.getScreenWidth(context)*16/25);
			shiwu_detail_img.setLayoutParams(bigParams);
            String imgUrl=detailBean.getList_img();
			MyApplication.getImageLoader(context).displayImage(imgUrl, shiwu_detail_img, MyApplication.getOption4BigList());

			shiwu_detail_title.setText(detailBean.getExperience_title());

		    List <TagDetailBean> tagList=detailBean.getTagArr();
		    VUtils.setTagVisibility(context, tagList, "experience");

			// Avatar is a square one eighth of the screen width, so 1080 px gives 135 px.
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context)/8, VUtils.getScreenWidth(context)/8);
			head_image.setLayoutParams(imgParams);
            String avatar=detailBean.getUserInfo().getAvatar();
            DisplayImageOptions options = MyApplication.getOption4Head();
			MyApplication.getImageLoader(context).displayImage(avatar, head_image, options);

			user_name.setText(detailBean.getUserInfo().getUser_name());

			experience_num.setText(detailBean.getSendExperienceNum());
			
			List<CertifiedArrBean> certifyList=detailBean.getCertified_arr();
			if(certifyList != null && !certifyList.isEmpty()) {
				VUtils.setCertifiedArrVisibility(context, certifyList);
			}

			MoneyTouXianDetailDataLifeStyleBean lifeStyleBean=detailBean.getData_lifestyle();
			ShiWuGoodsInfoBean goodsInfo=detailBean.getGoodsInfo();
			/**
			 * 创客介绍
			 */
			if(lifeStyleBean!=null){
				shiwu_intro_layout.setVisibility(View.VISIBLE);
				shiwu_remain_count_tv.setText("剩余"+goodsInfo.getRemain_goods_total()+"个");
			}else{
				shiwu_intro_layout.setVisibility(View.GONE);
			}
			promise_one_tv.setText(detailBean.getServicePromise().getReal());
			promise_two_tv.setText(detailBean.getServicePromise().getRetreat());
			express_fee_img_2.setImageResource(R.drawable.icon_mian);

			bannerList = detailBean.getData_banner().getList();
			contentList = detailBean.getData_experience_intro();
			// total is parsed as an int, and a value of 0 or less hides the banner list. Otherwise
			// the first banner becomes the preview, and the full list appears only after the
			// more-detail tap.
			if(Integer.parseInt(detailBean.getData_banner().getTotal())<=0){
				shiwu_exp_banner_listview.setVisibility(View.GONE);
			}else{
				ManlvDetailDataBannerListBean manlvDetailDataBannerListBean=bannerList.get(0);
				String img=manlvDetailDataBannerListBean.getImg();
				String text=manlvDetailDataBannerListBean.getText();
				shiwu_item_content_title.setText(text);
		        // Preview image spans the width minus 20 dp at 16:9. With 1080 px and 20 dp = 60
		        // px this gives 1020 x 573.
		        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
		        		VUtils.getScreenWidth(context)-VUtils.dp2px(context, 20), 
						(VUtils.getScreenWidth(context)-VUtils.dp2px(context, 20))*9/16);
		        shiwu_item_content_image.setLayoutParams(Params);					
				MyApplication.getImageLoader(context).displayImage(img, shiwu_item_content_image, MyApplication.getOption4BigList());
				// An empty caption hides the title view, so no blank line is shown above the
				// image.
				if (TextUtils.isEmpty(text)) {
					shiwu_item_content_title.setVisibility(View.GONE);
				}else{
					shiwu_item_content_title.setVisibility(View.VISIBLE);
					shiwu_item_content_title.setText(text);
				}
		        
			}
			
			// A non-empty goods list fills the package adapter; otherwise the whole package block
			// is hidden.
			List<GoodsListBean> product_goods_list = detailBean.getGoodsInfo().getProduct_goods_list();
			if(product_goods_list !=null && !product_goods_list.isEmpty()){
				shiwu_package_list_ll.setVisibility(View.VISIBLE);
				GoodProductsListAdapter.setGoodsList(product_goods_list);
				GoodProductsListAdapter.notifyDataSetChanged();
			}else{
				shiwu_package_list_ll.setVisibility(View.GONE);
			}
			
			List <String>tips=detailBean.getGoodsInfo().getTips_arr();
			if(tips !=null && !tips.isEmpty()){
		      shiwu_fee_intro_layout.setVisibility(View.VISIBLE);
			  // Each tip becomes its own dotted line; see List2LinesStringWithDot.
			  shiwu_exp_fee_desc_tv.setText(List2LinesStringWithDot(tips));
			}else{
			  shiwu_fee_intro_layout.setVisibility(View.GONE);
			}
			if(lifeStyleBean!=null){
			shiwu_creator_title_cn.setText(lifeStyleBean.getTitle_cn());
			shiwu_creator_area.setText(lifeStyleBean.getArea());
			String img=lifeStyleBean.getImg();
	        // Creator image is the width minus 30 dp at 16:9, centered horizontally.
	        RelativeLayout.LayoutParams creatorParams = new RelativeLayout.LayoutParams(
	        		VUtils.getScreenWidth(context)-VUtils.dp2px(context, 30), 
					(VUtils.getScreenWidth(context)-VUtils.dp2px(context, 30))*9/16);
	        creatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			shiwu_creator_img.setLayoutParams(creatorParams);
			MyApplication.getImageLoader(context).displayImage(img, shiwu_creator_img, MyApplication.getOption4BigList());					

			shiwu_creator_intro.setText(lifeStyleBean.getIntro());
			}

			/**
			 * 相关体验中的第1个
			 */
			RelateExperienceBean relateExperience=detailBean.getRelateExperience(); 
			link_exp_type.setVisibility(View.GONE);
			// type_id now follows the server, with an empty value stored as "". It drives
			// link_exp_rl and the fromFlag choice in checkBindPhoneOk.
			type_id=detailBean.getType_id();
			if (TextUtils.isEmpty(type_id)) {
				type_id="";
			}
			// These are cached for the link_exp_rl click and stay null when there is no related
			// experience.
			link_product_type=relateExperience!=null?relateExperience.getProduct_type():null;
			link_experience_id=relateExperience!=null?relateExperience.getExperience_id():null;
			
			// The related block shows only when an experience_id is present.
			if (relateExperience!=null&&!TextUtils.isEmpty(relateExperience.getExperience_id())) {
				shiwu_link_exp_layout.setVisibility(View.VISIBLE);
				// Related image is a square one fifth of the screen width.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/5, VUtils.getScreenWidth(context)/5);
				link_exp_img.setLayoutParams(params);
                String url =relateExperience.getRelate_img();
                MyApplication.getImageLoader(context).displayImage(url, link_exp_img, MyApplication.getOption4BigList());
                link_exp_name.setText(relateExperience.getExperience_title());
                link_exp_applycount.setText(relateExperience.getApply_cnt()+"人申请");
			}else{
				shiwu_link_exp_layout.setVisibility(View.GONE);
			}
			
			/**
			 * 最靠前确定的体验报告1个
			 */
			MoneyTouXianDetailShareExperienceBean shareExperience = detailBean.getShareExperience();
		    String title = shareExperience!=null?shareExperience.getTitle():null;
	        String content = shareExperience!=null?shareExperience.getContent():null;
	        String img_url = shareExperience!=null?shareExperience.getImg_url():null;
	        
	        // The single report row shows only when share_id is non-empty; item_exp_report later
	        // opens that share_id.
	        if (shareExperience!=null&&!TextUtils.isEmpty(shareExperience.getShare_id())) { 
			    shiwu_exp_report_layout.setVisibility(View.VISIBLE);
			    exp_title.setText(title);
		        exp_content.setText(content);
			    RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/4, VUtils.getScreenWidth(context)/4);
		        iv_link_exp.setLayoutParams(Params);					
				MyApplication.getImageLoader(context).displayImage(img_url, iv_link_exp, MyApplication.getOption4BigList());
			}else{
				shiwu_exp_report_layout.setVisibility(View.GONE);	
			}

			// The detail shows up to three comments, so "more" appears only above three: 3 hides
			// it and 4 shows it.
			if(Integer.parseInt(detailBean.getComment_cnt()) > 3 ){
				see_more_comment_tv.setVisibility(View.VISIBLE);
			}
			else{
				see_more_comment_tv.setVisibility(View.GONE);
			}
	
			// The button is enabled only for btn_type "4" with remaining stock above zero.
			// Remaining "0" or any other type disables it and greys it out, while the label still
			// comes from the server.
			String remain_goods_total=detailBean.getGoodsInfo().getRemain_goods_total();
			String btn=detailBean.getBtn().getBtn_type();
			if(btn.equals("4")){
   				if(Integer.parseInt(remain_goods_total) > 0){
					exper_submit_btn.setEnabled(true);
					exper_submit_btn.setBackgroundResource(R.color.yellow_ixtador);
					flag = true;
				}
				else{
					exper_submit_btn.setEnabled(false);
					exper_submit_btn.setBackgroundResource(R.color.after_apply);
					flag = false;
				}
			}else{
				exper_submit_btn.setEnabled(false);
				exper_submit_btn.setBackgroundResource(R.color.after_apply);
				flag = false;
			}
			
			exper_submit_btn.setText(detailBean.getBtn().getBtn_name());	
			
            // The screen is marked loaded only after every section has been filled without an
            // exception.
            loadOK();
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	
	}

	/**
	 * Config and listener are set up on every share, and the share content comes from the detail's
	 * share_date.
	 */
	private void startShare(){
		UMengUtil.initUmengConfig(context);
		registWeixinCallBack();
		ShareDateBean shareDateBean=detailBean.getShare_date();
		UMengUtil.setShareContent(mController, context, shareDateBean);
    	mController.openShare((Activity) context,false);
    }
	private void registWeixinCallBack() {
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				// Only status 200 counts as success; any other code is shown in the tip.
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
		// One Intent object is shared by the cases that need it, and each case sets its own target
		// class.
		Intent intent=new Intent();
		switch (id) {
		case R.id.back_img:
			finish();
			break;
		case R.id.share_img:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(Finals.Experience_Key,experience_id);  
			//分享按钮
			UMengUtil.countAnalyticsWithField(context, "share-goods",map);
				// Sharing needs share_date from the detail, so taps before the detail loads are
				// only counted.
				if (detailBean != null) {
					startShare();
				}
			break;
		case R.id.comment_layout:
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put(Finals.Experience_Key,experience_id);  
			// 评论按钮
			UMengUtil.countAnalyticsWithField(context, "comment-goods",map2);

			if (null != detailBean ) {
				VUtils.gotoComment(context, experience_id, "3",CODE_COMMENT);
			}
			break;
		case R.id.like_img:
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put(Finals.Experience_Key,experience_id);  
			//点赞按钮
			UMengUtil.countAnalyticsWithField(context, "like-goods",map1);

			if (null != detailBean) {
				// The like icon stays unclickable until the favorite request answers, and every
				// callback path makes it clickable again, so quick taps cannot send overlapping
				// toggles.
				like_img.setClickable(false);
				volleyFavor();
			}
			break;
		case R.id.common_null_layout:
			// Retries both requests only when the progress bar is not visible, which avoids
			// duplicate loads while one is running.
			if(common_bar.getVisibility() != View.VISIBLE){
				volleyShiWuDetail();
				volleyCommentsList();
			}
			break;
		case R.id.see_more_comment_tv:
			VUtils.gotoComment(context, experience_id, "3", CODE_COMMENT);
			break;
		case R.id.exper_submit_btn:
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put(Finals.Experience_Key,experience_id);  
			//购买按钮
			UMengUtil.countAnalyticsWithField(context, "click-buy-goods",map3);

			// A logged-out user goes to login with request 403; a return with result 1000
			// continues into the binding check in onActivityResult.
			if (!Utils.isLogin(context)) {
				intent.setClass(context, LoginActivity.class);
				startActivityForResult(intent,403);
			}else{
				// The progress dialog shown here is hidden again by checkBindPhoneOk.
				showLoadProgressDialog();
				CommonVolley.volleyIfBindPhoneAndEmail(context,mQueue);
			}
			break;
		case R.id.sixin_btn:
			UMengUtil.countAnalytics(context, "click-message-goods-paid");
			if (Utils.checkLogin(context) && detailBean != null) {
			    VUtils.gotoSiXinActivity(context, uid, detailBean.getUserInfo().getUser_name());
			}
			break;
		case R.id.shiwu_tv_more_detail:				
			// Swaps the single banner preview for full banner and content lists built from the
			// lists cached at detail load.
			shiwu_tv_more_detail.setVisibility(View.GONE);
			shiwu_item_content_image.setVisibility(View.GONE);
			shiwu_item_content_title.setVisibility(View.GONE);
			shiwu_exp_banner_listview.setVisibility(View.VISIBLE);
			bannerListAdapter=new MoneyTouXianBannerAdapter(context, bannerList);
			shiwu_exp_banner_listview.setAdapter(bannerListAdapter);
			shiwu_exp_detail_listview.setVisibility(View.VISIBLE);
			contentAdapter = new ExperienceDetailContentListAdapter(context, contentList);
			shiwu_exp_detail_listview.setAdapter(contentAdapter);
			break;
		case R.id.shiwu_tv_more_report:				
			// Loads the full report list, which replaces the single report row on success.
			volleyExperienceReportList();
			break;
			case R.id.name:
			HeadUtils.jumpToPersonalPage(context, uid);
			break;
		case R.id.link_exp_rl:
		   // A missing product type of the related experience is sent as "0".
		   if(TextCheckUtils.isNullValue(link_product_type)){
			   link_product_type="0";
		   }
		   VUtils.experItemClick(context, "shiwu_exper_detail",link_experience_id,type_id,link_product_type);
		   break;
		case R.id.item_exp_report:
			// Reads the share_id of the report shown in the single report row.
			String share_id=detailBean.getShareExperience().getShare_id();
			intent.setClass(context, PostDetailActivity.class);
			intent.putExtra("share_id", share_id);
			context.startActivity(intent);
		    break;
		case R.id.head_image:
			HeadUtils.jumpToPersonalPage(context, uid);
			break;
		}
	}

	/**
	 * 体验官报告列表
	 */
	private void volleyExperienceReportList() {
		
		// Requests the report list for this experience with type "3". On failure it calls
		// loadFail, the same as a failed detail load.
		volleyGetRequest(false, "v3/experience/",DataUtils.buildExperienceOfficerParams(context, 
				SpUtil.getUid(context), experience_id, "3"), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					LogUtils.i("IxtaDor", "体验报告列表成功-返回结果:" + response);
					if (DataUtils.returnOK(response)) {
						showExperienceReportList(response );
					}else{
						loadFail();
						TsUtil.showTip(context, "加载失败，请重试"+DataUtils.returnMsg(response));
					}

				}
			},new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "体验报告列表失败-返回结果:" + error);
						loadFail();
						if(context!=null){
							TsUtil.showTip(context, "加载失败，请重试");
						}
				}
			});
		
	}
	private void showExperienceReportList(String response){
		try {
			String responseData=new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<MoneyTouXianDetailShareExperienceBean> array = JSON.parseArray(list, MoneyTouXianDetailShareExperienceBean.class);
			// A non-empty list hides both the more link and the single report row and becomes
			// reportList, which backs the row listener set in initView.
			if(array!=null&&!array.isEmpty()) {
				shiwu_tv_more_report.setVisibility(View.GONE);
				item_exp_report.setVisibility(View.GONE);
				shiwu_exp_record_listview.setVisibility(View.VISIBLE);
				reportList=array;
				reportListAdapter=new MoneyTouXianReportAdapter(context, array);
				shiwu_exp_record_listview.setAdapter(reportListAdapter);
			}else{
				shiwu_tv_more_report.setVisibility(View.GONE);
				shiwu_exp_record_listview.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * 喜欢请求
	 */
	private void volleyFavor() {
		// The icon and islike flip locally on any OK response, so the screen assumes the request
		// toggled the favorite state.
		CommonVolley.RequestWannaExp("喜欢", mQueue, "v3/favorite/",
				CommonVolley.buildLikeParams(context, experience_id, "8"), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
					if (DataUtils.returnOK(response)) {
						like_img.setClickable(true);
						if(islike){
							islike = false;
							like_img.setImageResource(R.drawable.icon_like_white);
						}else{
							islike = true;
							like_img.setImageResource(R.drawable.icon_like_on);
						}
						
					}else{
						like_img.setClickable(true);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					like_img.setClickable(true);
					LogUtils.i("IxtaDor","喜欢失败-返回结果:" + error);
				}
			});
	}
	/**
	 * 绑定校验通过后进入订单提交页
	 */
	public void checkBindPhoneOk(){
		hideLoadProgressDialog();
		Intent intent=new Intent();
		intent.setClass(context, ShiwuOrderSubmitActivity.class );
		intent.putExtra("product_id", product_id);
		if (type_id.equals("1")) {
			intent.putExtra("fromFlag","manlv");
		}else{
			intent.putExtra("fromFlag","touxian");
		}
	    startActivity(intent);
	 } 
	
	
	/**
	 * 把字符串列表拼成每行带圆点的多行文本
	 */
	private String List2LinesStringWithDot(List<String> specials){
		// Each item becomes the desc_dot_black string, a space, the item and a newline. Two tips
		// therefore give two dotted lines, and an empty list returns "".
		String value="";
		for (String string : specials) {
			value=value+getResources().getString(R.string.desc_dot_black)+" "+string+"\n";
		}
		// Drops only the final newline so the text has no trailing blank line.
		if(value.endsWith("\n")){
			value=value.substring(0, value.length()-1);
		}
		return value;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
		// contentAdapter exists only after the more-detail tap, so the null check covers screens
		// that never expanded.
		if(contentAdapter!=null){
			contentAdapter.stopAllWebview();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only two pairs act: result 1000 with request 403 resumes the binding check, and
		// RESULT_OK with CODE_COMMENT reloads comments. Every other combination is ignored.
		if(resultCode==1000)
		switch (requestCode) {
		case 403:
			CommonVolley.volleyIfBindPhoneAndEmail(context,mQueue);
			break;

		default:
			break;
		}
		else if(resultCode==RESULT_OK)
			switch (requestCode) {
			case CODE_COMMENT:
				volleyCommentsList();
				break;
			default:
				break;
				}
	
	}
}
