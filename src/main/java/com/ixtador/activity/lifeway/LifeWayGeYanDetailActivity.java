/*
 * Shows the detail screen for one lifeway entry: its content lines, author, source link,
 * description, author card and the first three comments. From here the user can favorite, share,
 * follow, comment or open the source. initView reads lifeway_id from the intent and sends two
 * independent requests, one for the comment list and one for the detail, and each response fills
 * its own part of the layout. Favorite, share and open-comments clicks do nothing until detailBean
 * has been parsed, and results from the comment and login screens come back through
 * onActivityResult.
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
 * Uses inherited members that are not declared here, such as context, mQueue, common_null_layout,
 * common_bar and the volley and loading helpers; pressEvent is the overridden hook that switches
 * on the clicked view's id.
 */
public class LifeWayGeYanDetailActivity extends BaseActivity {

	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.back_img)
	private ImageView back_img;
	@ViewInject(R.id.share_img)
	private ImageView share_img;
	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;
	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;
	@ViewInject(R.id.like_img)
	private ImageView like_img;

	@ViewInject(R.id.lifeway_tupian_detail_scrollview)
	private ScrollView lifeway_tupian_detail_scrollview;
	// --大图盒子--
	@ViewInject(R.id.lifeway_big_pic_layout)
	private LinearLayout lifeway_big_pic_layout;
	/**
	 * Set to GONE in initView, so this screen never shows the large picture.
	 */
	@ViewInject(R.id.lifeway_big_pic)
	private ImageView lifeway_big_pic;

	@ViewInject(R.id.lifeway_words_layout)
	private RelativeLayout lifeway_words_layout;

	// --头部--
	@ViewInject(R.id.words_tv_words_content)
	private TextView words_tv_words_content;

	@ViewInject(R.id.source_tv_type_desc)
	private TextView source_tv_type_desc;
	/**
	 * Shows detailBean.getAuthor(), not source text, despite its name.
	 */
	@ViewInject(R.id.tv_type_desc)
	private TextView tv_type_desc;
	/**
	 * Hidden together with line_under_source_layout when the response has no source text.
	 */
	@ViewInject(R.id.source_layout)
	private LinearLayout source_layout;
	/**
	 * Hidden when the detail's desc is empty; otherwise words_tv_words_content shows it.
	 */
	@ViewInject(R.id.words_layout)
	private LinearLayout words_layout;
	@ViewInject(R.id.line_under_source_layout)
	private View line_under_source_layout;
	
	// <--头部解读-->
	@ViewInject(R.id.tv_words_desc)
	private TextView tv_words_desc;
	/**
	 * Receives content_arr joined by List2LinesStringWithoutDot, one item per line.
	 */
	@ViewInject(R.id.tv_words_content)
	private TextView tv_words_content;
	// <--源自-->
	@ViewInject(R.id.tv_type_content)
	private TextView tv_type_content;
	// <--作者信息(有可能为空)-->
	@ViewInject(R.id.author_layout)
	private LinearLayout author_layout;

	@ViewInject(R.id.tv_author_info)
	private TextView tv_author_info;
	@ViewInject(R.id.author_info_headview)
	private ImageView author_info_headview;
	@ViewInject(R.id.author_info_nikename)
	private TextView author_info_nikename;
	@ViewInject(R.id.author_info_desc)
	private TextView author_info_desc;
	/**
	 * Its image follows the author's follow_type from the detail response, and later the
	 * follow_type returned by the follow request.
	 */
	@ViewInject(R.id.author_info_add_follow)
	private ImageView author_info_add_follow;
	@ViewInject(R.id.certifiedArr_layout)
	private LinearLayout certifiedArr_layout;

	// --评论列表--
	@ViewInject(R.id.life_comment_layout)
	private LinearLayout life_comment_layout;

	/**
	 * Holds at most three comments, because showCommentsListReturn copies no more than that.
	 */
	@ViewInject(R.id.lifeway_comment_lv)
	private NoScrollListView lifeway_comment_lv;
	/**
	 * Visible only when the comment response holds more than three items; a click opens the full
	 * comment screen.
	 */
	@ViewInject(R.id.lifeway_more_comment_tv)
	private TextView lifeway_more_comment_tv;
	
	/**
	 * This request code is matched in onActivityResult to refresh the comments.
	 */
	private static final int CODE_COMMENT = 4011;
	/**
	 * Never changed in this class, so the comment request always asks for page 1.
	 */
	private int page = 1;

	/**
	 * Read from the intent extra "lifeway_id" and sent with every request and analytics event; it
	 * is null if the extra is missing.
	 */
	private String lifeway_id;

	//umeng分享
	private UMSocialService mController = UMengUtil.getShareController();
	
	/**
	 * Rebuilt on each comment response; item clicks index it by list position, so it must stay the
	 * same list the adapter was given.
	 */
	private List<CommentBean> commentList;
	/**
	 * Null until the detail response parses; share, comment and favorite clicks check it before
	 * acting.
	 */
	private LifeWayDetailBean detailBean;
	/**
	 * Set only when the detail has author data with a uid; stays null otherwise and is passed
	 * as-is to the personal-page and follow actions.
	 */
	private String Author_uid;
	/**
	 * Posts the scroll-to-top runnables that both response handlers queue.
	 */
	private Handler handler = new Handler();
	/**
	 * Mirrors the favorite state: seeded from is_favorite, then flipped locally on each successful
	 * favorite request.
	 */
	private Boolean iscollect = false;// 判断是否收藏过


	@Override
	public int getContentViewRes() {
		return R.layout.detail_lifeway_layout;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		common_null_layout.setBackgroundResource(R.color.white);
		// Must be read before the analytics map and requests below, which all use it.
		lifeway_id = getIntent().getStringExtra("lifeway_id");
		lifeway_big_pic.setVisibility(View.GONE);
		tv_words_desc.setText("言语解读");
		
		VUtils.setTitle(context, "言语");
		//友盟统计点进生活方式
		HashMap<String, String> map = new HashMap<>();
		// Tags the page-lifestyle analytics event with this entry's id.
		map.put("lifeway_id", lifeway_id);
		UMengUtil.countAnalyticsWithField(context, "page-lifestyle", map);
		
		// Every listener is this activity; pressEvent chooses the action by view id.
		back_img.setOnClickListener(this);
		like_img.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		share_img.setOnClickListener(this);
		tv_type_content.setOnClickListener(this);
		author_info_headview.setOnClickListener(this);
		author_info_nikename.setOnClickListener(this);
		author_info_add_follow.setOnClickListener(this);
		lifeway_more_comment_tv.setOnClickListener(this);
		// Tapping the empty or error layout retries both loads; see the common_null_layout case in
		// pressEvent.
		common_null_layout.setOnClickListener(this);
		
		// loadInit and initQueue run before the two requests. The requests are not chained, so
		// their responses can arrive in either order.
		loadInit();
		initQueue(context);
		volleyCommentsList();
		volleyLifeDetail();
	}

	/**
	 * 评论列表
	 */
	private void volleyCommentsList() {
		// Posts to common/comment/ with comment type "11", the current uid, lifeway_id and page. A
		// non-OK reply shows a tip and hides the comment section; a network error only hides it.
		volleyPostRequest(false,"common/comment/",
				DataUtils.buildCommentListParams(context,SpUtil.getUid(context), "11",lifeway_id,page+""), 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "评论列表成功-返回结果:"+response);
						if (DataUtils.returnOK(response)) {
							showCommentsListReturn(response);
						}else {
							TsUtil.showTip(context, "评论加载失败:"+DataUtils.returnMsg(response));
							life_comment_layout.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "评论列表加载失败-返回结果:"+error);
						life_comment_layout.setVisibility(View.GONE);
					}
				});
	}
	
	/**
	 * 评论列表
	 * @param response
	 */
	private void showCommentsListReturn(String response) {
		// Reads responseData.list and parses it into CommentBean items. Any parse exception is
		// only printed, which leaves the comment views as they were.
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			JSONObject jsonObjectData = new JSONObject(responseData);
			String list = jsonObjectData.getString("list");
			// A null-valued list hides the whole comment section.
			if (!TextCheckUtils.isNullValue(list)) {
				life_comment_layout.setVisibility(View.VISIBLE);
				// A fresh list replaces the old one, so a reload after posting or deleting shows
				// current data and not appended copies.
				commentList = new ArrayList<CommentBean>();
				List<CommentBean> array = JSON.parseArray(list,CommentBean.class);
				//详情也是只展示3条，多余的就是显示更多评论
				if (array.size()<=3) {
					lifeway_more_comment_tv.setVisibility(View.GONE);
				}else {
					lifeway_more_comment_tv.setVisibility(View.VISIBLE);
				}
				// Caps the display at three: 5 returned comments give 3 rows and a visible "more"
				// link, while exactly 3 give 3 rows and no link.
				int size = Math.min(array.size(), 3);
				for (int i = 0; i < size; i++) {
					commentList.add(array.get(i));
				}

				// Uses the server's total count, which can exceed the three rows shown.
				comment_count_tv.setText(DataUtils.getTotalCount(response));
				CommentListAdapter cla = new CommentListAdapter(context, commentList);
				lifeway_comment_lv.setAdapter(cla);
				// A logged-out user goes to LoginActivity with request 403. A click on your own
				// comment offers to delete it; a click on anyone else's opens a reply.
				lifeway_comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// 动态评论列表的item点击事件
						if (TextUtils.isEmpty(SpUtil.getUid(context))) {
							Intent intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 403);
						} else {
							
							String tcid = commentList.get(position).getComment_id();
							// A null comment id or uid becomes "". An empty uid can never match
							// the current user, so such rows open the reply screen.
							final String temp_cid = TextCheckUtils.isNullValue(tcid) ? "" : tcid;
							String tuid = commentList.get(position).getUid();
							final String uid = TextCheckUtils.isNullValue(tuid) ? "" : tuid;
							if (!(TextUtils.isEmpty(uid))&& !TextUtils.isEmpty(SpUtil.getUid(context))&& uid.equals(SpUtil.getUid(context))) {
								DialogUtil.showOKCancelDialog(context, "要删除这条评论么？", 
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												volleyDeleteUGC(temp_cid);
												// Dismisses through the static okDialog field right
												// after the delete request is queued, without
												// waiting for its result.
												DialogUtil.okDialog.dismiss();
											}
										});
							} else {
								Intent intent = new Intent(context, SendCommentActivity.class);
								intent.putExtra("relate_id", lifeway_id);
								intent.putExtra("comment_fid", commentList.get(position).getComment_id());
								// "11" is the same comment type used to load the list, so the
								// reply is attached to this kind of entry.
								String comment_type = "11";
								intent.putExtra("comment_type", comment_type);
								intent.putExtra("type", "comment");
								intent.putExtra("user_name", commentList.get(position).getUser_name());
								// CODE_COMMENT makes onActivityResult reload the comment list when
								// the reply screen returns RESULT_OK.
								startActivityForResult(intent, CODE_COMMENT);
								overridePendingTransition(R.anim.abc_slide_in_bottom,R.anim.abc_slide_out_top);
							}
						}
					}
				});// 评论的点击事件
				// Posted instead of run directly, so the scroll happens after the current UI
				// update and the view jumps back to the top.
				handler.post(new Runnable() {
					@Override
					public void run() {
						lifeway_tupian_detail_scrollview.smoothScrollTo(0, 0);
					}
				});
				// Clears the loading state only if the detail has already arrived; otherwise the
				// detail handler will do it.
				if (null != detailBean) {
					loadOK();// 设置Loading条是否隐藏
				}
			}else {
				life_comment_layout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跟新UI
	 */
	private void volleyLifeDetail() {
		// A GET to v3/lifeway/ with ac=detail. A non-OK reply or a network error calls loadFail
		// and shows a retry tip.
		volleyGetRequest(false,"v3/lifeway/", 
				buildLifeWayDetailParams(lifeway_id),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "生活方式详情成功-返回结果:"+response);
						if (DataUtils.returnOK(response)) {
							showLifeDetailReturn(response);
						}else {
							loadFail();
							TsUtil.showTip(context, "加载失败，请重试"+DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "生活方式详情失败-返回结果:"+error);
						loadFail();
						// Checks context before the error tip is shown.
						if (context!=null) {
							TsUtil.showTip(context, "加载失败，请重试");
						}
					}
				});
	}

	/**
	 * 生活方式详情的请求参数
	 */
	private Map<String, String> buildLifeWayDetailParams(String lifeway_id) {		
		// Adds ac, lifeway_id and the current uid to the shared common parameters.
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "detail");
		map.put("lifeway_id", lifeway_id);
		map.put("uid", SpUtil.getUid(context));
		return map;
	}

	/**
	 * 生活方式详情返回uI更新
	 * @param response
	 */
	private void showLifeDetailReturn(String response) {
		// Parses responseData into detailBean first, so the share, comment and favorite guards
		// pass even if a later step throws.
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			detailBean = JSON.parseObject(responseData, LifeWayDetailBean.class);
			
			//是否收藏
			if (detailBean.getIs_favorite().equals("0")) {
				like_img.setImageResource(R.drawable.icon_like_white);
				iscollect = false;
			} else {
				like_img.setImageResource(R.drawable.icon_like_on);
				iscollect = true;
			}
			
			//解读
			List<String> content_arr = detailBean.getContent_arr();
			// For ["a","b"] the loop builds " a\n b\n".
			String GeYanString = List2LinesStringWithoutDot(content_arr);
			tv_words_content.setText(GeYanString);
			
			//作者
			tv_type_desc.setText(detailBean.getAuthor());
			
			//文章来源
			LifeWaySourceArrBean source_arr = detailBean.getSource_arr();
			//判断是否有源自
			if (source_arr == null || TextUtils.isEmpty(source_arr.getSource_text())) {
				source_layout.setVisibility(View.GONE);
				line_under_source_layout.setVisibility(View.GONE);
				
			} else {
				if (null != source_arr) {
					source_type = source_arr.getSource_type();
					// 判断类型，根据以下结果再给出指定Id
	
					if ("3".equals(source_type)) {
						product_type = source_arr.getExperience_other().getProduct_type();
						experience_id = source_arr.getExperience_other().getId();
						type_id = source_arr.getExperience_other().getType_id();
					} else if ("1".equals(source_type) || "2".equals(source_type)) {
						source_id = source_arr.getSource_id();
					} else if ("0".equals(source_type)) {
						tv_type_content.setTextColor(getResources().getColor(R.color.source));
					}
					tv_type_content.setText(source_arr.getSource_text());
				}
			}

			//说明描述
			String desc = detailBean.getDesc();
			if (TextUtils.isEmpty(desc)) {
				words_layout.setVisibility(View.GONE);
			} else {
				words_tv_words_content.setText(desc);
			}
			//作者信息
			LifeWayAuthorDataBean author_data = detailBean.getAuthor_data();
			// With no author data or an empty uid, the author card is hidden and Author_uid stays
			// unset.
			if (author_data==null||TextUtils.isEmpty(author_data.getUid())) {
				author_layout.setVisibility(View.GONE);
			}else {
				author_layout.setVisibility(View.VISIBLE);
				// 宽高设置为屏幕宽度的八分之一
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 8,VUtils.getScreenWidth(context) / 8);
				imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
				author_info_headview.setLayoutParams(imgParams);
				//作者头像
				DisplayImageOptions options = MyApplication.getOption4Head();
				String imgUrl = author_data.getAvatar();
				MyApplication.getImageLoader(context).displayImage(imgUrl, author_info_headview,options);
				//用户铭牌
				List<CertifiedArrBean> certified_arr = author_data.getCertified_arr();
				// Badges are only set up when the certification list is non-empty.
				if (certified_arr != null && !certified_arr.isEmpty()) {
					VUtils.setCertifiedArrVisibility(certifiedArr_layout, certified_arr);
				}
				//用户昵称
				author_info_nikename.setText(author_data.getUser_name());
				//作者头衔
				author_info_desc.setText(author_data.getDesc());
				//作者id
				Author_uid = author_data.getUid();
				//是否关注
				String follow_type = author_data.getFollow_type();
				// Values 0, 1 and 2 choose the button image, 3 hides the button, and any other
				// value leaves it unchanged.
				if (follow_type.equals("0")) {
					author_info_add_follow.setImageResource(R.drawable.icon_guanzh_new);
				} else if (follow_type.equals("1")) {
					author_info_add_follow.setImageResource(R.drawable.icon_yiguanzhu_new);
				} else if (follow_type.equals("2")) {
					author_info_add_follow.setImageResource(R.drawable.icon_huxiangguanzhu_new);
				} else if (follow_type.equals("3")) {
					author_info_add_follow.setVisibility(View.GONE);
				}
			}

			handler.post(new Runnable() {
				@Override
				public void run() {
					lifeway_tupian_detail_scrollview.smoothScrollTo(0, 0);
				}
			});
			// Ends loading here regardless of whether the comments have loaded.
			loadOK();// 设置Loading条是否隐藏
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 友盟分享
	 ***/
	private void startShare() {
		// 初始化sso
		UMengUtil.initUmengConfig(context);
		// 注册微信
		registWeixinCallBack();
		// 分享内容
		ShareDateBean shareDateBean = detailBean.getShare_data(); 
		// Share content comes from the detail's share_data. startShare is reached only after the
		// detailBean check in pressEvent.
		UMengUtil.setShareContent(mController, context, shareDateBean);
		// 打开社交面板
		mController.openShare((Activity) context, false);
	}

	/**
	 * 友盟分享的回调
	 ***/
	private void registWeixinCallBack() {
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
				// A status code of 200 counts as success; any other code is shown in the tip.
				if (stCode == 200) {
					TsUtil.showTip(context, "分享成功");
				} else {
					TsUtil.showTip(context, "分享失败 : error code : " + stCode);
				}
			}
		};
		mController.registerListener(mSnsPostListener);
	}

	/**
	 * 源自信息，点击源自时用于跳转
	 */
	private String source_id;
	/**
	 * Stays null when there is no source. Integer.parseInt(null) then throws
	 * NumberFormatException, so the source click does nothing.
	 */
	private String source_type;
	private String product_type;
	private String experience_id;
	private String type_id;

	// 各个点击事件
	@Override
	public void pressEvent(int id) {
		// Only the type 1 and type 2 source branches fill and start this intent.
		Intent intent = new Intent();
		switch (id) {
		case R.id.back_img:
			finish();
			break;
		case R.id.share_img:
			HashMap<String, String> sharemap = new HashMap<>();
			sharemap.put("lifeway_id", lifeway_id);
			UMengUtil.countAnalyticsWithField(context, "click-share-lifestyle", sharemap);
			
			if (null != detailBean) {
				startShare();
			}
			break;
		case R.id.comment_layout:
		case R.id.lifeway_more_comment_tv:
			HashMap<String, String> commandmap = new HashMap<>();
			commandmap.put("lifeway_id", lifeway_id);
			UMengUtil.countAnalyticsWithField(context, "click-comment-lifestyle", commandmap);
			
			if (null != detailBean) {
				VUtils.gotoComment(context, lifeway_id, "11", CODE_COMMENT);
			}
			break;
		case R.id.like_img:
			HashMap<String, String> map = new HashMap<>();
			map.put("lifeway_id", lifeway_id);
			UMengUtil.countAnalyticsWithField(context, "favorite-lifestyle", map);
			
			if (null != detailBean) {
				// Disables the button until the favorite request answers, so repeated taps cannot
				// send overlapping toggles.
				like_img.setClickable(false);
				volleyFavor();
			}
			break;
		case R.id.common_null_layout:
			// Reloads both the detail and comments only when common_bar is not visible; taps while
			// it shows do nothing.
			if(common_bar.getVisibility()!=View.VISIBLE){
				volleyLifeDetail();
				volleyCommentsList();
			}
			break;
		case R.id.author_info_headview://点击头像到作者的个人页
			HeadUtils.jumpToPersonalPage(context, Author_uid);
			break;
		case R.id.author_info_nikename:
			HeadUtils.jumpToPersonalPage(context, Author_uid);
			break;
		case R.id.author_info_add_follow:
			// Sends the follow request only when Utils.checkLogin passes.
			if (Utils.checkLogin(context)) {
				DataUtils.volleyPostRequest(mQueue,"common/friendships/", DataUtils.buildFollowParams(context,SpUtil.getUid(context), Author_uid), new Response.Listener<String>() {
					@Override
					public void onResponse(
							String response) {
						LogUtils.i("IxtaDor", "关注成功-返回结果:"+response);
						if (DataUtils.returnOK(response)) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								String responseData = jsonObject.getString("responseData");
								JSONObject jsonObjectData = new JSONObject(responseData);
								// The reply's follow_type sets the button: 1 and 2 show the
								// followed images, 3 and 4 bring back the follow image, and other
								// values change nothing.
								String follow_type = jsonObjectData.getString("follow_type");
								if (follow_type.equals("1")) {
									author_info_add_follow.setImageResource(R.drawable.icon_yiguanzhu_new);
								} else if (follow_type.equals("2")) {
									author_info_add_follow.setImageResource(R.drawable.icon_huxiangguanzhu_new);
								} else if (follow_type.equals("3")) {
									author_info_add_follow.setImageResource(R.drawable.icon_guanzh_new);
								} else if (follow_type.equals("4")) {
									author_info_add_follow.setImageResource(R.drawable.icon_guanzh_new);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							TsUtil.showTip(context, "关注失败，请重试");
						}
					}}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtils.i("IxtaDor", "关注失败-返回结果:"+error);
							if (context!=null) {
								TsUtil.showTip(context, "关注失败");
							}
						}
					});
			}
			break;
		case R.id.tv_type_content:
			UMengUtil.countAnalytics(context, "click-language-origin");
			
			int source_type_int;
			try {
				// A source_type that is not a number ends the click here, before the inner switch.
				source_type_int = Integer.parseInt(source_type);
			} catch (NumberFormatException e) {
				break;
			}
			switch (source_type_int) {
			case 1:
				intent.setClass(context, PostDetailActivity.class);
				intent.putExtra("share_id", source_id);
				startActivity(intent);
				break;
			case 2:
				intent.setClass(context, StatusDetailActivity.class);
				intent.putExtra("status_id", source_id);
				startActivity(intent);
				break;
			case 3:
				VUtils.experItemClick(context, "geyan_detail", experience_id, type_id, product_type);
				break;
			case 0:
				break;

			default:
				break;
			}
			break;
		}
	}

	/**
	 * 删除某条评论
	 */
	private void volleyDeleteUGC(String relate_id) {
		// Posts a "comment" delete to common/del/. On success it reloads the list, and the
		// progress dialog is hidden on both success and error.
		volleyPostRequest("common/del/",
				DataUtils.buildUGCdelParams(context, "comment", relate_id),new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideLoadProgressDialog();
						LogUtils.info("评论删除-返回结果:"+response);
						if (DataUtils.returnOK(response)) {
							TsUtil.showTip(context,"评论删除成功");
							volleyCommentsList();
						}else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.info("评论删除-返回结果:"+error);
						TsUtil.showTip(context,"评论删除失败");
					}
				});
	}

	/**
	 * 添加收藏
	 */
	private void volleyFavor() {
		// Sends favorite type "9" for this entry to v3/favorite/. The icon and iscollect are
		// flipped locally on success rather than read from the reply, and the button is re-enabled
		// on every path.
		CommonVolley.RequestWannaExp("收藏", mQueue, "v3/favorite/", CommonVolley.buildLikeParams(context, lifeway_id, "9"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "喜欢成功-返回结果:"+response);
				if (DataUtils.returnOK(response)) {
					like_img.setClickable(true);
					if (iscollect) {
						iscollect = false;
						like_img.setImageResource(R.drawable.icon_like_white);
						TsUtil.showTip(context, "取消收藏");
					} else {
						iscollect = true;
						like_img.setImageResource(R.drawable.icon_like_on);
						TsUtil.showTip(context, "收藏成功");
					}
				}else {
					like_img.setClickable(true);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "喜欢失败-返回结果:"+error);
				like_img.setClickable(true);
			}
		});
	}

	/**
	 * list变成多行文本，每行以空格开头
	 * 
	 * @param specials
	 * @return
	 */
	private String List2LinesStringWithoutDot(List<String> specials) {
		// Prefixes each item with a space and ends it with a newline; a null list would throw in
		// the loop.
		String value = "";
		for (String string : specials) {
			value = value + " " + string + "\n";
		}
		if (value.endsWith("\n")) {
			value.subSequence(0, value.length() - 2);
		}
		return value;
	}

	//Umeng统计功能
	@Override
	public void onPause() {
		super.onPause();
		// Pairs the analytics pause with the page start in onResume.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
	//添加评论的回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 1000 with request 403 comes back from the login screen and triggers the phone
		// and email binding check; RESULT_OK with CODE_COMMENT reloads the comments.
		if (resultCode == 1000) {
			// 登录界面的回调
			switch (requestCode) {
			case 403:
				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
				break;
			default:
				break;
			}
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CODE_COMMENT://添加评论成功回调	刷新评论
				volleyCommentsList();
				break;
			default:
				break;
			}
		}
	}
	
}
