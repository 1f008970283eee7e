/*
 * Shows the detail page for one picture entry. It sends two requests at once: one for the entry's
 * detail and one for its first page of comments. The detail response fills the picture, its
 * source, its description and its author block. The comment response fills up to three comments.
 * Clicks are routed through pressEvent. Sharing, liking and commenting wait until detailBean has
 * been filled. Liking and following the author send their own requests and update the icons.
 * Results from the comment and login screens come back through onActivityResult.
 */
package com.ixtador.activity.lifeway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.LifeWayAuthorDataBean;
import com.ixtador.bean.LifeWayDetailBean;
import com.ixtador.bean.LifeWaySourceArrBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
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
import java.util.Map;

import org.json.JSONObject;

/**
 *图片-生活方式详情页
 */
public class LifeWayTuPianDetailActivity extends BaseActivity {
	
	/**
	 * Read from the launching intent in initView and sent as the key in the detail, comment, like
	 * and comment-screen requests.
	 */
	private String lifeway_id;
	/**
	 * Stays null until showLifeDetailReturn parses a successful response. pressEvent and
	 * showCommentsListReturn test it to tell whether the detail has loaded.
	 */
	private LifeWayDetailBean detailBean;
	/**
	 * Local favourite state. It is set from is_favorite on load and flipped by volleyFavor after
	 * each successful like request.
	 */
	private Boolean iscollect = false;
	/**
	 * Set only when the author block is shown. It is used by the profile jump and the follow
	 * request.
	 */
	private String Author_uid;
	/**
	 * This field and the four below are filled from the source data in showLifeDetailReturn,
	 * depending on source_type. pressEvent reads them when the source text is tapped.
	 */
	private String source_id;
	private String source_type;
	private List<CommentBean> commentList;
	private String product_type;
	private String type_id;
	private String experience_id;
	/**
	 * Never changes in this class, so every comment request asks for page "1".
	 */
	private int page = 1;
	
	private String img_url_save;//背景图-字符串地址
	private UMSocialService mController = UMengUtil.getShareController();
	private DisplayImageOptions options = MyApplication.getOption4BigList();
	
	/**
	 * Parallel lists holding one URL, width and height per successful detail parse. They are
	 * passed together to the big-image viewer.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();
	private ArrayList<String> widthList = new ArrayList<String>();
	private ArrayList<String> heightList = new ArrayList<String>();
	
	/**
	 * Request code used both to open the comment screens and to recognise their result in
	 * onActivityResult.
	 */
	private static final int CODE_COMMENT = 4011;
	
	@ViewInject(R.id.back_img) private ImageView back_img;
	@ViewInject(R.id.like_img) private ImageView like_img;
	@ViewInject(R.id.share_img) private ImageView share_img;
	
	@Override
	public int getContentViewRes() {
		return R.layout.detail_lifeway_layout;
	}

	@ViewInject(R.id.title_tv) 						private TextView title_tv;
	@ViewInject(R.id.lifeway_big_pic) 				private ImageView lifeway_big_pic;//背景图
	@ViewInject(R.id.tv_type_desc) 					private TextView tv_type_desc;//作者
	@ViewInject(R.id.tv_words_desc) 				private TextView tv_words_desc;//印象解读
	@ViewInject(R.id.tv_words_content) 				private TextView tv_words_content;
	@ViewInject(R.id.tv_type_content) 				private TextView tv_type_content;//来源-点击跳转到对应的详情页
	@ViewInject(R.id.source_tv_type_desc) 			private TextView source_tv_type_desc;
	@ViewInject(R.id.words_tv_words_content) 		private TextView words_tv_words_content;//印象解读内容
	@ViewInject(R.id.lifeway_tupian_detail_scrollview) private ScrollView lifeway_tupian_detail_scrollview;
	@ViewInject(R.id.author_layout) 				private LinearLayout author_layout;//作者布局
	@ViewInject(R.id.author_info_headview) 			private ImageView author_info_headview;//作者头像
	@ViewInject(R.id.author_info_nikename) 			private TextView author_info_nikename;//作者昵称
	@ViewInject(R.id.author_info_desc)  			private TextView author_info_desc;//作者描述
	@ViewInject(R.id.author_info_add_follow) 		private ImageView author_info_add_follow;//+关注按钮
	@ViewInject(R.id.tv_author_info)				private TextView tv_author_info;//作者信息
	@ViewInject(R.id.comment_layout) 				private RelativeLayout comment_layout;
	@ViewInject(R.id.life_comment_layout)			private LinearLayout life_comment_layout;
	@ViewInject(R.id.certifiedArr_layout) 			private LinearLayout certifiedArr_layout;
	@ViewInject(R.id.lifeway_words_layout)			private RelativeLayout lifeway_words_layout;
	@ViewInject(R.id.words_layout) 					private LinearLayout words_layout;
	@ViewInject(R.id.source_layout) 				private LinearLayout source_layout;
	@ViewInject(R.id.line_under_source_layout) 		private View line_under_source_layout;
	
	@ViewInject(R.id.lifeway_big_pic_layout)		private LinearLayout lifeway_big_pic_layout;
	@ViewInject(R.id.lifeway_comment_lv)			private NoScrollListView lifeway_comment_lv;
	@ViewInject(R.id.comment_count_tv)				private TextView comment_count_tv;
	@ViewInject(R.id.lifeway_more_comment_tv)		private TextView lifeway_more_comment_tv;

	/**
	 * Wires clicks, then runs loadInit and initQueue before both requests are sent. The comment
	 * and detail requests are independent, so either may answer first.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {

		// The empty/retry layout is also a click target; pressEvent uses it to retry both
		// requests.
		common_null_layout.setBackgroundResource(R.color.white);
		lifeway_words_layout.setVisibility(View.GONE);
		lifeway_id = getIntent().getStringExtra("lifeway_id");

		VUtils.setTitle(context, "印像");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lifeway_id", lifeway_id);
		UMengUtil.countAnalyticsWithField(context, "page-lifestyle", map);//详情

		back_img					.setOnClickListener(this);
		like_img					.setOnClickListener(this);
		comment_layout				.setOnClickListener(this);
		share_img					.setOnClickListener(this);
		tv_type_content				.setOnClickListener(this);
		lifeway_big_pic				.setOnClickListener(this);
		author_info_headview		.setOnClickListener(this);		
		author_info_nikename		.setOnClickListener(this);
		author_info_add_follow		.setOnClickListener(this);	
		lifeway_more_comment_tv		.setOnClickListener(this);
		common_null_layout			.setOnClickListener(this);

		loadInit();
		initQueue(context);
		volleyCommentsList();
		volleyLifeDetail();
		
	}
	
	
	/**
	 * 评论列表（调用）
	 */
	private void volleyCommentsList() {
		// Posts comment type "11", the entry id and the page number as a string. A server error
		// shows a tip and hides the comment section. A network error only hides it.
		volleyPostRequest(false,
				"common/comment/",
				DataUtils.buildCommentListParams(context, SpUtil.getUid(context), "11", lifeway_id, page+""), 
	            new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor","评论列表成功-返回结果:"+response);
						if(DataUtils.returnOK(response)){
							showCommentsListReturn(response);
						}else{
							String str_err = DataUtils.returnMsg(response);
							TsUtil.showTip(context, "评论加载失败:"+str_err);
							life_comment_layout.setVisibility(View.GONE);
						}
					}
				},
	            new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor","评论列表加载失败-返回结果:"+error);
						life_comment_layout.setVisibility(View.GONE);
					}
	            });
	}
	
	/**
	 * 评论列表（显示）
	 */
	private void showCommentsListReturn(String response){
		// Unwraps responseData, then its "list" field. A missing key throws, and the catch below
		// swallows it, leaving the section as it was.
		try {
			JSONObject obj0 			= new JSONObject(response);
			String str_responseData 	= obj0.getString("responseData");
		    JSONObject obj1 			= new JSONObject(str_responseData);
		    String str_list 			= obj1.getString("list");

		    // A null-valued list hides the whole comment section instead of showing an empty list.
		    if(TextCheckUtils.isNullValue(str_list)){
		    	life_comment_layout.setVisibility(View.GONE);
		    }else{
		    	life_comment_layout.setVisibility(View.VISIBLE);
		    	commentList = new ArrayList<CommentBean>();
		    	List<CommentBean> temp = JSON.parseArray(str_list, CommentBean.class);
		    	// Keeps at most three comments. For example, 5 parsed comments leave 3 shown and
		    	// the "more" link visible. 3 parsed comments are all shown and the link is hidden.
		    	if(temp.size()<=3)
		    		lifeway_more_comment_tv.setVisibility(View.GONE);
		    	else
		    		lifeway_more_comment_tv.setVisibility(View.VISIBLE);
		    	for(int i=0,len=Math.min(temp.size(), 3);i<len;i++){
		    		commentList.add(temp.get(i));
		    	}
		    	// The shown count comes from the response total, not from the trimmed list, so it
		    	// can be larger than three.
		    	comment_count_tv.setText(DataUtils.getTotalCount(response));
		    	lifeway_comment_lv.setAdapter(new CommentListAdapter(context, commentList));
		    	lifeway_comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Tapping a comment while logged out opens login with request code 403.
						// onActivityResult handles that code.
						if(TextUtils.isEmpty(SpUtil.getUid(context))){
							Intent intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 403);
						}else{							
					        // Null-valued ids are turned into empty strings. The final copy lets
					        // the dialog's click listener use the id.
					        String comment_id = commentList.get(position).getComment_id();
							comment_id = TextCheckUtils.isNullValue(comment_id)?"":comment_id;
							final String temp_cid = comment_id;							
					        String uid = commentList.get(position).getUid();
							uid = TextCheckUtils.isNullValue(uid)?"":uid;							
							// A comment whose uid matches the logged-in uid offers deletion. Any
							// other comment opens the comment screen as a reply to it.
							if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(SpUtil.getUid(context))
									&& uid.equals(SpUtil.getUid(context))){//自己的评论,删除
								DialogUtil.showOKCancelDialog(context, "要删除这条评论么？", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										volleyDeleteUGC(temp_cid);
										DialogUtil.okDialog.dismiss();}});
							}else{//发评论								
								Intent intent = new Intent(context, SendCommentActivity.class);
						        intent.putExtra("relate_id",lifeway_id);
						        // The tapped comment's id is sent as comment_fid so the new
						        // comment is attached to it.
						        intent.putExtra("comment_fid", commentList.get(position).getComment_id());
						        String comment_type = "11";
						        intent.putExtra("comment_type",comment_type);//从什么评论
						        intent.putExtra("type", "comment");
						        intent.putExtra("user_name", commentList.get(position).getUser_name());						        
						        startActivityForResult(intent,CODE_COMMENT);
						        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
							}
						}
					}
				});
		    	// Posted to the handler so the scroll runs after the list has been laid out,
		    	// returning the view to the top.
		    	handler.post(new Runnable() {
					@Override
					public void run() {lifeway_tupian_detail_scrollview.smoothScrollTo(0, 0);}});
		    	// The comment callback ends the loading state only once the detail has loaded, so
		    	// a failed detail keeps its retry layout.
		    	if(detailBean != null) loadOK();			    	
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 生活方式详情（调用）
	 */
	private void volleyLifeDetail() {
		// GET request for the detail. Both failure paths call loadFail, which leaves the retry
		// layout that pressEvent reacts to.
		volleyGetRequest(false,"v3/lifeway/", buildLifeWayDetailParams(lifeway_id), 
	            new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor","生活方式详情成功-返回结果:"+response);
						if(DataUtils.returnOK(response)){
							showLifeDetailReturn(response);
						}else{
							loadFail();
							String str_err = DataUtils.returnMsg(response);
							TsUtil.showTip(context, "加载失败，请重试"+str_err);
						}
					}
				},
	            new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor","生活方式详情失败-返回结果:"+error);
						loadFail();
						if(context != null)
						TsUtil.showTip(context, "加载失败，请重试");
					}
	            });
	}
	
	/**
	 * Builds on the common params and adds ac=detail, the stored uid and the entry id.
	 */
	private Map<String, String> buildLifeWayDetailParams(String lifeway_id) {
		Map<String, String> map = NetUtil.getCommonParams(context);		
		map.put("ac", "detail");
		map.put("uid", SpUtil.getUid(context));
		map.put("lifeway_id", lifeway_id);
		return map;
	}
	
	/**生活方式详情（显示）*/
	private void showLifeDetailReturn(String response) {
        try {
            JSONObject obj0 = new JSONObject(response);
            String str_responseData = obj0.getString("responseData");
            // detailBean is assigned before any view work. If a later step throws, detailBean is
            // still non-null and the share, like and comment clicks become active.
            detailBean = JSON.parseObject(str_responseData, LifeWayDetailBean.class);
            
            String is_favorite = detailBean.getIs_favorite();
			// Only "0" means not favourited; any other value shows the filled icon and sets
			// iscollect.
			if(is_favorite.equals("0")){
				like_img.setImageResource(R.drawable.icon_like_white);iscollect = false;
			}else{like_img.setImageResource(R.drawable.icon_like_on);iscollect = true;}
			
			// Added to urlList together with the dimensions below, whatever the dimensions turn
			// out to be. So the image viewer gets the data even if rendering is skipped.
			img_url_save = detailBean.getImg_url();
			urlList.add(img_url_save);
			
			String img_h = detailBean.getImg_other().getImg_h();
			heightList.add(img_h);
			String img_w = detailBean.getImg_other().getImg_w();
			widthList.add(img_w);
			
			// Missing sizes fall back to 23 by 21, which keeps the aspect ratio defined. Both
			// sizes must parse as integers.
			int imgWidth  = Integer.parseInt(TextCheckUtils.isNullValue(img_w)?"23":img_w);
			int imgHeight = Integer.parseInt(TextCheckUtils.isNullValue(img_h)?"21":img_h);
			
			// The rest of the page and loadOK run only when both sizes are positive.
			if(imgWidth>0 && imgHeight>0) {
				// The picture is shown at full screen width, with its height scaled to the image's
				// ratio. For example, a 1080 screen and an 800x600 image give 1080*600/800 = 810.
				LinearLayout.LayoutParams paraX = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils.getScreenWidth(context)*imgHeight/imgWidth);
				lifeway_big_pic.setLayoutParams(paraX);
				MyApplication.getImageLoader(context).displayImage(img_url_save, lifeway_big_pic, options);
				tv_type_desc.setText(detailBean.getAuthor());//作者
				tv_words_desc.setText("印象解读");//印象解读
				LifeWaySourceArrBean source_arr = detailBean.getSource_arr();
				// A null source or empty source text hides both the source row and the line under
				// it.
				if (source_arr == null
						|| TextUtils.isEmpty(source_arr.getSource_text())) {
					source_layout.setVisibility(View.GONE);
					line_under_source_layout.setVisibility(View.GONE);
				} else {
					
					if (source_arr != null) {
						source_type = source_arr.getSource_type();//1帖子,2说说,3经验
						// Only the fields needed for the later click are stored. Type "3" takes
						// the experience fields, types "1" and "2" take source_id, and "0" only
						// recolours the text.
						if("3".equals(source_type)){
							product_type = source_arr.getExperience_other().getProduct_type();
							experience_id = source_arr.getExperience_other().getId();
							type_id = source_arr.getExperience_other().getType_id();
						}
						else if("1".equals(source_type) || "2".equals(source_type)){
							source_id = source_arr.getSource_id();
						}else if("0".equals(source_type)){
							tv_type_content.setTextColor(getResources().getColor(R.color.source));
						}
						tv_type_content.setText(source_arr.getSource_text());// 来源
					}
				}

				// An empty description hides the whole words block.
				String desc = detailBean.getDesc();
				if (TextUtils.isEmpty(desc)) {
					words_layout.setVisibility(View.GONE);
				} else {
					words_tv_words_content.setText(desc);
				}

				LifeWayAuthorDataBean author_data = detailBean.getAuthor_data();
				// The author block is shown only when the author data carries a uid. Otherwise it
				// is hidden and Author_uid stays null.
				if(author_data != null && !TextUtils.isEmpty(author_data.getUid())){
					author_layout.setVisibility(View.VISIBLE);	
					// The avatar is a square one eighth of the screen width. For example, 1080
					// gives 135.
					RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/8, VUtils.getScreenWidth(context)/8);
					headParams.addRule(RelativeLayout.CENTER_VERTICAL);
					author_info_headview.setLayoutParams(headParams);
					DisplayImageOptions options = MyApplication.getOption4Head();					
					//头像
					String imgUrl = author_data.getAvatar();
					MyApplication.getImageLoader(context).displayImage(imgUrl, author_info_headview, options);					
					//头像后面的小标签（加V）
					List<CertifiedArrBean> certified_arr = author_data.getCertified_arr();
					if(certified_arr!= null && !certified_arr.isEmpty()){VUtils.setCertifiedArrVisibility(certifiedArr_layout,certified_arr);	}				
					//昵称
					author_info_nikename.setText(author_data.getUser_name());
					//个人描述
					author_info_desc.setText(author_data.getDesc());
					//作者id
					Author_uid = author_data.getUid();
					// Maps follow_type to an icon. "0", "1" and "2" pick icons, "3" hides the
					// button, and other values leave the layout default.
					String follow_type = author_data.getFollow_type();
					if(follow_type.equals("0")){
						author_info_add_follow.setImageResource(R.drawable.icon_guanzh_new);
					}else if(follow_type.equals("1")){
						author_info_add_follow.setImageResource(R.drawable.icon_yiguanzhu_new);
					}else if(follow_type.equals("2")){
						author_info_add_follow.setImageResource(R.drawable.icon_huxiangguanzhu_new);
					}else if(follow_type.equals("3")){
						author_info_add_follow.setVisibility(View.GONE);			
					}
				}else{author_layout.setVisibility(View.GONE);				}
				handler.post(new Runnable() {
					@Override
					public void run() {lifeway_tupian_detail_scrollview.smoothScrollTo(0, 0);}});
				// Ends the loading state. The comment callback may call loadOK again later, if it
				// arrives after the detail.
				loadOK();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**加载完成后滚动到顶部*/
	private Handler handler = new Handler();
	/**分享功能*/
	private void startShare() {
		// Configures sharing and registers the result listener before setting the content and
		// opening the share panel, so a completed share reports back.
		UMengUtil.initUmengConfig(context);
		registWeixinCallBack();//微信回调方法
		// Share content comes from the loaded detail, which is why share is guarded by detailBean !=
		// null.
		ShareDateBean shareDateBean = detailBean.getShare_data();
		UMengUtil.setShareContent(mController, context, shareDateBean);
		mController.openShare((Activity) context, false);
	}

	/**注册微信回调*/
	private void registWeixinCallBack() {
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {}
			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				// A status code of 200 counts as success. Any other code is shown in the failure
				// tip.
				if (stCode == 200) {
					TsUtil.showTip(context, "分享成功");
				} else {
					TsUtil.showTip(context, "分享失败 : error code : " + stCode);
				}
			}
		};
		// 注册分享监听器
		mController.registerListener(mSnsPostListener);
	}

	@Override
	public void pressEvent(int id) {
		// A single Intent is built up front and filled only by the source-jump cases.
		Intent intent = new Intent();		
		switch (id) {
		
		case R.id.back_img:finish();break;
		
		// Share, comment and like act only after the detail has loaded into detailBean.
		case R.id.share_img:if(detailBean != null)  startShare();break;
		
		case R.id.comment_layout:
		case R.id.lifeway_more_comment_tv:if(detailBean!=null)VUtils.gotoComment(context, lifeway_id, "11", CODE_COMMENT);break;//跳转发评论
		
		case R.id.like_img://生活方式喜欢
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("lifeway_id", lifeway_id);
			UMengUtil.countAnalyticsWithField(context, "favorite-lifestyle", map);//喜欢
			// The like icon is made unclickable until volleyFavor answers, so repeated taps cannot
			// send overlapping requests. Every response path makes it clickable again.
			if(detailBean != null){like_img.setClickable(false);volleyFavor();}
			break;
			
		case R.id.common_null_layout:
			// Refetches both detail and comments, but only when common_bar is not visible.
			if(common_bar.getVisibility() != View.VISIBLE){
				volleyLifeDetail();
				volleyCommentsList();
			}
			break;
			
		// Opens the big-image viewer at index 0 of the parallel lists.
		case R.id.lifeway_big_pic:VUtils.gotoShowBigImage(context, urlList, widthList, heightList, 0);break;
			
		case R.id.author_info_headview://跳转到个人主页
		case R.id.author_info_nikename:HeadUtils.jumpToPersonalPage(context, Author_uid);break;
			
		case R.id.author_info_add_follow://关注/取消操作
			// After the login check, the follow request sends the stored uid and Author_uid. The
			// returned follow_type is mapped to icons. Here "3" and "4" both show the plain follow
			// icon, while in the detail parse "3" hides the button.
			if(Utils.checkLogin(context)){

				DataUtils.volleyPostRequest(mQueue, "common/friendships/", DataUtils.buildFollowParams(context, SpUtil.getUid(context), Author_uid),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								LogUtils.i("IxtaDor", "关注成功-返回结果:"+ response);
								if(DataUtils.returnOK(response)){
									try {	
										String str_responseData = 
												new JSONObject(response).getString("responseData");	
										String follow_type = 
												new JSONObject(str_responseData).getString("follow_type");
										if(follow_type.equals("1")){
											author_info_add_follow.setImageResource(R.drawable.icon_yiguanzhu_new);
										}else if(follow_type.equals("2")){
											author_info_add_follow.setImageResource(R.drawable.icon_huxiangguanzhu_new);
										}else if(follow_type.equals("3")){
											author_info_add_follow.setImageResource(R.drawable.icon_guanzh_new);			
										}else if(follow_type.equals("4")){
											author_info_add_follow.setImageResource(R.drawable.icon_guanzh_new);			
										}
									} catch (Exception e) {e.printStackTrace();}
								}else{TsUtil.showTip(context, "关注失败，请重试");	}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								LogUtils.i("IxtaDor","关注失败-返回结果:"+error);
								if(context != null)
								TsUtil.showTip(context, "关注失败");}});
			}
				break;
				
		case R.id.tv_type_content:
			//1帖子,2说说,3经验
			UMengUtil.countAnalytics(context, "click-picture-origin");
			// Parses the stored source_type. Type 0 does nothing, 1 and 2 open a detail screen
			// with source_id, and 3 hands the experience fields to VUtils.
			int source_type_int = Integer.parseInt(this.source_type);
			switch (source_type_int) {
			case 0:
				break;
			case 1:
				intent.setClass(context, PostDetailActivity.class);
				intent.putExtra("share_id",source_id);
				startActivity(intent);
				break;
			case 2:
				intent.setClass(context, StatusDetailActivity.class);
				intent.putExtra("status_id",source_id);
				startActivity(intent);
				break;
			case 3://经验详情
				VUtils.experItemClick(context, "geyan_detail", experience_id, type_id, product_type);
				break;
			default:break;}break;
			
		default:break;}
	}

	/**删除评论、回复*/
	private void volleyDeleteUGC(String relate_id) {
		// Deletes one comment by id. Both callbacks close the progress dialog. A successful delete
		// reloads the comment list so the shown three and the total are refreshed.
		volleyPostRequest(
				"common/del/",
				DataUtils.buildUGCdelParams(context, "comment", relate_id), 
	            new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {hideLoadProgressDialog();
						LogUtils.info("评论删除-返回结果:"+response);
						if(DataUtils.returnOK(response)){
							TsUtil.showTip(context, "评论删除成功");
							volleyCommentsList();
						}else{String str_err = DataUtils.returnMsg(response);
							TsUtil.showTip(context, str_err);}}
				},
	            new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {hideLoadProgressDialog();
						LogUtils.info("评论删除-返回结果:"+error);
						TsUtil.showTip(context, "评论删除失败");
					}
	            });
	}
	
	/**喜欢（调接口）*/
	private void volleyFavor() {
		
		// Sends like type "9" for this entry. On success the icon and iscollect are flipped
		// locally, not read back from the response.
		CommonVolley.RequestWannaExp("喜欢", mQueue, "v3/favorite/", 
				CommonVolley.buildLikeParams(context, lifeway_id, "9"),
	            new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {LogUtils.i("IxtaDor","喜欢成功-返回结果:"+response);
						if(DataUtils.returnOK(response)){
							like_img.setClickable(true);
							if(iscollect){
								iscollect = false;
								like_img.setImageResource(R.drawable.icon_like_white);
								TsUtil.showTip(context, "取消收藏");
							}else {
								iscollect = true;
								like_img.setImageResource(R.drawable.icon_like_on);
								TsUtil.showTip(context, "收藏成功");}
						}else{like_img.setClickable(true);}}
				},
	            new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {LogUtils.i("IxtaDor","喜欢失败-返回结果:"+error);
						like_img.setClickable(true);}
	            });
	}

	/**统计打开这个页面呆住时间*/
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);		
		MobclickAgent.onPageEnd(context.getClass().getName());
	}

	/**统计打开这个页面呆住时间*/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1000){//登录成功
			switch (requestCode) {
			case 403:
				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);break;
			default:break;}
		}else if(resultCode == Activity.RESULT_OK){//评论后刷新评论列表
			switch (requestCode) {
			case CODE_COMMENT:volleyCommentsList();break;
			default:break;}}
	}
}
