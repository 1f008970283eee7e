/*
 * Shows one lifeway profile screen, identified by the "lifeway_id" intent extra. initView wires
 * the views and sends two independent requests, one for the profile detail and one for the first
 * page of comments, and their responses fill the screen in whatever order they arrive. The detail
 * response stores detailBean and the owner uid, and the share, comment, favorite, follow and
 * private-message actions in pressEvent read them. Comment replies, deletions and new comments all
 * finish by calling volleyCommentsList again, so the visible list always comes from a fresh server
 * page.
 */
package com.ixtador.activity.lifeway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.adapter.BbsContentListAdapter;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.adapter.LifeWayBusinessExperienceListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.ExpBean;
import com.ixtador.bean.LifeWayBusinessDetailBean;
import com.ixtador.bean.PostDetailContentBean;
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
 * Each field annotated with ViewInject is bound to the view with that layout id, so the fields are
 * used without any findViewById call here.
 */
public class LifeWayBusinessDetailActivity extends BaseActivity{
	@ViewInject(R.id.back_img)
	private ImageView back_img;
	@ViewInject(R.id.like_img)
   	private ImageView like_img;
	@ViewInject(R.id.share_img)
	private ImageView share_img;
	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;
	@ViewInject(R.id.lifeway_business_head_img)
	private ImageView lifeway_business_head_img;
	@ViewInject(R.id.lifeway_business_big_img)
	private ImageView lifeway_business_big_img;
	@ViewInject(R.id.lifeway_business_name)
	private TextView lifeway_business_name;
	@ViewInject(R.id.lifeway_business_desc)
	private TextView lifeway_business_desc;
	@ViewInject(R.id.lifeway_business_content_lv)
   	private NoScrollListView lifeway_business_content_lv;
	@ViewInject(R.id.lifeway_business_exp_lv)
   	private NoScrollListView lifeway_business_exp_lv;
	private LifeWayBusinessExperienceListAdapter expadapter;
	/**
	 * Key for every request this screen sends, read once from the launching intent; if the extra
	 * is absent it stays null and is sent as such.
	 */
	private String lifeway_id;
	@ViewInject(R.id.lifeway_business_detail_scrollview)
	private ScrollView lifeway_business_detail_scrollview;
	/**
	 * Null until the detail request succeeds; share, comment and favorite taps do nothing but
	 * analytics while it is null.
	 */
	private LifeWayBusinessDetailBean detailBean;
	@ViewInject(R.id.lifeway_more_comment_tv)
	private TextView lifeway_more_comment_tv;
	private List<CommentBean> commentList;
	@ViewInject(R.id.lifeway_business_says)
	private TextView lifeway_business_says;
	@ViewInject(R.id.lifeway_says_layout)
   	private RelativeLayout lifeway_says_layout;
	@ViewInject(R.id.line_under)
	private View line_under;
	@ViewInject(R.id.lifeway_comment_lv)
	private NoScrollListView lifeway_comment_lv;
	@ViewInject(R.id.certifiedArr_layout)
	private LinearLayout certifiedArr_layout;
	private BbsContentListAdapter contentAdapter;
   	/**
   	 * Profile owner's uid, copied from detailBean; follow and private-message taps require it to
   	 * be non-null.
   	 */
   	private String uid;
   	/**
   	 * Request code shared by the comment editor started from VUtils.gotoComment and by the reply
   	 * editor, so onActivityResult handles both results in one branch.
   	 */
   	private static final int CODE_COMMENT = 4011;
   	private UMSocialService mController = UMengUtil.getShareController();
   	private String interview_share_id;
   	/**
   	 * Local favorite state, first set from is_favorite and then flipped only after a successful
   	 * favorite response.
   	 */
   	private Boolean iscollect = false;
   	/**
   	 * Page number sent with the comment request; nothing in this class changes it, so only the
   	 * first page is ever requested.
   	 */
   	private int page = 1;
   	@ViewInject(R.id.lifeway_business_follow)
   	private Button lifeway_business_follow;
   	@ViewInject(R.id.lifeway_business_sixin)
   	private Button lifeway_business_sixin;
   	@ViewInject(R.id.title_tv)
   	private TextView title_tv;
   	@ViewInject(R.id.life_comment_layout)
   	private LinearLayout life_comment_layout;
   	@ViewInject(R.id.tv_type_content)
	private TextView tv_type_content;
	@ViewInject(R.id.source_tv_type_desc)
	private TextView source_tv_type_desc;
	@ViewInject(R.id.comment_layout)
   	private RelativeLayout comment_layout;
	@ViewInject(R.id.source_layout)
	private LinearLayout source_layout;
	@ViewInject(R.id.lifeway_business_img_layout)
	private RelativeLayout lifeway_business_img_layout;
	@ViewInject(R.id.lifeway_business_detail_bottom)
	private LinearLayout lifeway_business_detail_bottom;
	/**
	 * Created with the activity, so posted Runnables run later on the same thread that builds the
	 * views.
	 */
	private Handler handler = new Handler();

	@Override
	public int getContentViewRes() {
		return R.layout.detail_lifeway_business_layout;
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		// The retry layout is tapped to reload the detail, see the common_null_layout case in
		// pressEvent.
		this.common_null_layout.setBackgroundResource(R.color.white);
		
		lifeway_id = getIntent().getStringExtra("lifeway_id");
		VUtils.setTitle(context, "少数人");
		
		back_img.setOnClickListener(this);
		like_img.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		share_img.setOnClickListener(this);
		lifeway_business_head_img.setOnClickListener(this);
		lifeway_business_name.setOnClickListener(this);
		lifeway_more_comment_tv.setOnClickListener(this);
		tv_type_content.setOnClickListener(this);
		lifeway_business_follow.setOnClickListener(this);
		lifeway_business_sixin.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);
		
		// initQueue is called before the two requests below, and the follow and favorite calls
		// later use mQueue directly.
		loadInit();
		initQueue(context);
		volleyLifeDetail();
		volleyCommentsList();
		
		//生活方式列表
		contentAdapter = new BbsContentListAdapter(context);
		lifeway_business_content_lv.setAdapter(contentAdapter);
		//经历
		expadapter = new LifeWayBusinessExperienceListAdapter(context);
		lifeway_business_exp_lv.setAdapter(expadapter);
	}
	
	//加载评论列表
	private void volleyCommentsList() {
		// Loads comments of type "11" for this lifeway id with the signed-in uid; any server or
		// network failure hides the whole comment section instead of leaving it empty.
		this.volleyPostRequest(false, "common/comment/", DataUtils.buildCommentListParams(
				context, SpUtil.getUid(context), "11", lifeway_id, page+"")
				, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "评论列表成功-返回结果:"+response);
						if(DataUtils.returnOK(response)){
							showCommentsListReturn(response);
						}else{
							TsUtil.showTip(context, "评论加载失败:"+DataUtils.returnMsg(response));
							//发生异常隐藏评论布局
							life_comment_layout.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "评论列表加载失败-返回结果:"+error);
						//发生异常隐藏评论布局
						life_comment_layout.setVisibility(View.GONE);
					}
				});
	}
	
	//显示评论列表
	private void showCommentsListReturn(String response) {
		// responseData arrives as a JSON string holding another object, so it is parsed twice to
		// reach "list". Any parse error is printed and swallowed, which leaves the section as it
		// was and skips loadOK.
		try {
			JSONObject object = new JSONObject(response);
			String responseData = object.getString("responseData");
			JSONObject obj2 = new JSONObject(responseData);
        	String list = obj2.getString("list");
        	// An empty or null-valued list hides the section; this is also how deleting the last
        	// comment makes it disappear.
        	if(TextCheckUtils.isNullValue(list)){
        		//隐藏评论布局
        		life_comment_layout.setVisibility(View.GONE);
        	}else{
        		//展示评论布局
        		life_comment_layout.setVisibility(View.VISIBLE);
        		// A new list is built on every load, and the click listener below reads whichever
        		// list is current. Only the first three comments are kept, and the "more" link
        		// shows only when more exist: 5 parsed gives min 3 and a visible link, 3 parsed
        		// gives 3 and a hidden link.
        		commentList = new ArrayList<CommentBean>();
				List<CommentBean> temp = JSON.parseArray(list, CommentBean.class);
				if(temp.size()<=3){
					lifeway_more_comment_tv.setVisibility(View.GONE);
				}else{
					lifeway_more_comment_tv.setVisibility(View.VISIBLE);
				}
				int min = Math.min(temp.size(), 3);
				for(int i =0;i<min;i++){
					commentList.add(temp.get(i));
				}
				// Overwrites the count the detail response set from comment_cnt, so the value from
				// whichever response arrives last is shown.
				comment_count_tv.setText(DataUtils.getTotalCount(response));
				lifeway_comment_lv.setAdapter(new CommentListAdapter(context, commentList));
				lifeway_comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
						// Not signed in opens login with request 403, which onActivityResult
						// handles.
						if(TextUtils.isEmpty(SpUtil.getUid(context))){
							Intent intent=new Intent(context,LoginActivity.class);
							startActivityForResult(intent, 403);
						}else{
							// Null-valued ids become "" so the comparison below cannot throw;
							// temp_cid is a final copy because the dialog's anonymous listener can
							// capture only final locals.
							String comment_id = commentList.get(position).getComment_id();
							if(TextCheckUtils.isNullValue(comment_id)){
								comment_id="";
							}
							final String temp_cid=comment_id;
							// This local uid is the commenter's id and hides the uid field inside
							// this block.
							String uid = commentList.get(position).getUid();
							if(TextCheckUtils.isNullValue(uid)){
								uid="";
							}
							// The signed-in user's own comment offers deletion after a confirm
							// dialog; anyone else's comment opens the editor as a reply, with
							// comment_fid set to the tapped comment's id.
							if(!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(SpUtil.getUid(context))&&uid.equals(SpUtil.getUid(context))){
								DialogUtil.showOKCancelDialog(context,
										 "要删除这条评论么？", new View.OnClickListener() {
											 
											@Override
											public void onClick(View v) {
												volleyDeleteUGC(temp_cid);
												DialogUtil.okDialog.dismiss();
											}
										} );
							}else{
								Intent intent=new Intent(context, SendCommentActivity.class);
								intent.putExtra("relate_id", lifeway_id);
								intent.putExtra("comment_fid", commentList.get(position).getComment_id());
								String comment_type = "11";
								intent.putExtra("comment_type", comment_type);
								intent.putExtra("type", "comment");
								intent.putExtra("user_name", commentList.get(position).getUser_name());
								startActivityForResult(intent, CODE_COMMENT);
							}
						}
					}
				});
				
				// Posted rather than run at once so it takes effect after the list just set up is
				// laid out, returning the scroll view to the top.
				handler.post(new Runnable() {
					public void run() {
						lifeway_business_detail_scrollview.smoothScrollTo(0,0);
					}
				});
				
				// loadOK is called here only when the detail has already arrived, so a comment
				// response alone never marks the screen as loaded.
				if(detailBean!=null){
					loadOK();
				}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//删除UGC
	private void volleyDeleteUGC(String relate_id) {
		 // Deletes by comment id; on success the comment list is requested again so the remaining
		 // comments and the count are refreshed from the server.
		 volleyPostRequest("common/del/", DataUtils.buildUGCdelParams(
				 context, "comment", relate_id),
				 new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The progress dialog is hidden on every outcome, success, server error or
						// network error.
						hideLoadProgressDialog();
						LogUtils.info("评论删除-返回结果:"+response);
						if(DataUtils.returnOK(response)){
							TsUtil.showTip(context, "评论删除成功");
							volleyCommentsList();
						}else{
							TsUtil.showTip(context, DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.info("评论删除-返回结果:"+error);
						TsUtil.showTip(context, "评论删除失败");
					}
				});
	}
	
	//生活方式详情
	private void volleyLifeDetail() {
		// Any failure calls loadFail, and the retry tap on common_null_layout sends this request
		// again.
		volleyGetRequest(false, "v3/lifeway/", buildLifeWayDetailParams(lifeway_id), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "生活方式详情成功-返回结果:"+response);
				if(DataUtils.returnOK(response)){
					showLifeDetailReturn(response);
				}else{
					loadFail();
					TsUtil.showTip(context, "加载失败，请重试"+DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "生活方式详情失败-返回结果:"+error);
				loadFail();
				if(null!=context){
					TsUtil.showTip(context, "加载失败，请重试");
				}
			}
		});
	}
	
	//生活方式详情参数
	private Map<String, String> buildLifeWayDetailParams(String lifeway_id) {
	   		// Starts from the shared common parameters and adds the action, the lifeway id and the
	   		// current uid, which is how the server can report is_favorite and follow_type for this
	   		// viewer.
	   		Map<String,String> map = NetUtil.getCommonParams(context);
				map.put("ac", "detail");
				map.put("lifeway_id", lifeway_id);
				map.put("uid", SpUtil.getUid(context));
				return map;
	}
	
	//生活方式详情返回结果
	private void showLifeDetailReturn(String response) {
		try {
			JSONObject object = new JSONObject(response);
			String responseData = object.getString("responseData");
        	// Stored before any view is touched so later taps can use it, even if the steps below
        	// stop on an exception.
        	detailBean = JSON.parseObject(responseData, LifeWayBusinessDetailBean.class);
        	uid = detailBean.getUid();
			//是否按过赞
        	String is_favorite = detailBean.getIs_favorite();
        	// "0" shows the empty heart and sets iscollect false; any other value counts as
        	// already favorited.
        	if(is_favorite.equals("0")){
        		//未点过赞
        		like_img.setImageResource(R.drawable.icon_like_white);
        		iscollect = false;
        	}else{
        		//已点赞
        		like_img.setImageResource(R.drawable.icon_like_on);
        		iscollect = true;
        	}
        	//评论数量
        	String comment_cnt = detailBean.getComment_cnt();
        	comment_count_tv.setText(comment_cnt);
        	//访谈id
        	interview_share_id = detailBean.getInterview_share_id();
        	// The interview source row is shown only when an interview share id exists;
        	// tv_type_content then opens that post.
        	if(TextUtils.isEmpty(interview_share_id)){
        		source_layout.setVisibility(View.GONE);
        	}else{
        		source_layout.setVisibility(View.VISIBLE);
        		source_tv_type_desc.setText("查看TA的");
				tv_type_content.setText("少数人访谈");
        	}
        	//图片
        	RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils.getScreenWidth(context)*16/25);
			int bigheight = bigParams.height; 
			lifeway_business_big_img.setLayoutParams(bigParams);
        	String imgUrl = detailBean.getImg_url();
        	MyApplication.getImageLoader(context).displayImage(imgUrl,lifeway_business_big_img,MyApplication.getOption4BigList());
        	RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/5+10, VUtils.getScreenWidth(context)/5+10);
        	int imgheight = imgParams.height/2;
        	int top=bigheight-imgheight;
        	imgParams.setMargins(0, top, 0, 0);
        	imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	lifeway_business_head_img.setLayoutParams(imgParams);
        	String photo = detailBean.getPhoto();
        	DisplayImageOptions options = MyApplication.getOption4Head();
        	MyApplication.getImageLoader(context).displayImage(photo, lifeway_business_head_img,options);
        	//姓名
        	String name = detailBean.getName();
        	lifeway_business_name.setText(name);
        	//认证
			List<CertifiedArrBean> certifyList = detailBean.getCertified_arr();
			// The certification row is updated only for a non-empty list, otherwise VUtils is not
			// called at all.
			if(null!=certifyList&&!certifyList.isEmpty()){
				VUtils.setCertifiedArrVisibility(context, certifyList);
			}
			//描述
        	String desc = detailBean.getDesc();
        	lifeway_business_desc.setText(desc);
        	//说
        	String say = detailBean.getSay();
        	if(TextUtils.isEmpty(say)){
        		lifeway_says_layout.setVisibility(View.GONE);
        	}else{
        		lifeway_says_layout.setVisibility(View.VISIBLE);
        		lifeway_business_says.setText(say);
        	}
        	//勾贴
        	List<PostDetailContentBean> brief = detailBean.getBrief();
        	// The content list is only hidden for an empty result, never set back to visible,
        	// unlike the experience list below.
        	if(brief==null||brief.isEmpty()){
        		lifeway_business_content_lv.setVisibility(View.GONE);
        	}else{
        		contentAdapter.setBbsList(brief);
        		contentAdapter.notifyDataSetChanged();
        	}
        	//经历
        	List<ExpBean> experience_list = detailBean.getExperience_list();
        	if(experience_list==null||experience_list.isEmpty()){
        		lifeway_business_exp_lv.setVisibility(View.GONE);
        	}else{
        		lifeway_business_exp_lv.setVisibility(View.VISIBLE);
        		expadapter.setExperList(experience_list);
        		expadapter.notifyDataSetChanged();
        	}
        	//关注信息
        	String follow_type = detailBean.getFollow_type();
        	// Sets the follow label for 0, 1 and 2; any other value leaves the button's layout
        	// text as it is.
        	if(follow_type.equals("0")){
        		lifeway_business_follow.setText("关注TA");
        	}else if(follow_type.equals("1")){
        		lifeway_business_follow.setText("已关注");
        	}else if(follow_type.equals("2")){
        		lifeway_business_follow.setText("相互关注");
        	}
        	
        	handler.post(new Runnable() {
				public void run() {
					lifeway_business_detail_scrollview.smoothScrollTo(0,0);
				}
			});
        	
        	// Always marks the screen loaded on a parsed detail, whatever the comment request did.
        	loadOK();
        	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//点击事件
	@Override
	public void pressEvent(int id) {
		// Created for every tap but only the tv_type_content case uses it.
		Intent intent = new Intent();
		switch (id) {
		case R.id.back_img:
			finish();
			break;
		case R.id.share_img:
			HashMap<String, String> sharemap = new HashMap<String, String>();
			sharemap.put("lifeway_id", lifeway_id);
			// Analytics events are sent on each tap, even before the detail has loaded and the
			// action itself is skipped.
			UMengUtil.countAnalyticsWithField(context, "click-share-lifestyle", sharemap);
			if(detailBean!=null){
			startShare();
			}
			break;
		case R.id.comment_layout:
		case R.id.lifeway_more_comment_tv:
			HashMap<String, String> commandmap = new HashMap<String, String>();
			commandmap.put("lifeway_id", lifeway_id);
			UMengUtil.countAnalyticsWithField(context, "click-comment-lifestyle", commandmap);
			if(detailBean!=null){
				VUtils.gotoComment(context, lifeway_id, "11", CODE_COMMENT);
			}
			break;
		case R.id.like_img:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("lifeway_id", lifeway_id);
			UMengUtil.countAnalyticsWithField(context, "favorite-lifestyle", map);
			if(detailBean!=null){
				// Disabled until the favorite request answers, so a second tap cannot send a
				// second toggle before the first result is applied.
				like_img.setClickable(false);
				volleyFavor();
			}
			break;
		case R.id.common_null_layout:
			// Reloads the detail only while common_bar is not visible.
			if(common_bar.getVisibility()!=View.VISIBLE){
				volleyLifeDetail();
			}
			break;
 		case R.id.lifeway_business_head_img:
 			HeadUtils.jumpToPersonalPage(context,uid);
 			break;
 		case R.id.lifeway_business_name:
 			HeadUtils.jumpToPersonalPage(context,uid);
 			break;
 		case R.id.lifeway_business_follow:
 			// Utils.checkLogin must succeed and the owner uid must be loaded; following yourself
 			// only shows a toast.
 			if(Utils.checkLogin(context)&&uid!=null){
 			if(uid.equals(SpUtil.getUid(context))){
				Toast.makeText(context, detailBean.getName()+"，不要调皮哦，不可以关注自己哟~", Toast.LENGTH_LONG).show();
			}else{
	 			DataUtils.volleyPostRequest(mQueue, "common/friendships/", DataUtils.buildFollowParams(
	 					context, SpUtil.getUid(context),uid), 
	 					new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								LogUtils.i("IxtaDor", "关注成功-返回结果:"+response);
								if(DataUtils.returnOK(response)){
									try {
									JSONObject object = new JSONObject(response);
									String responseData = object.getString("responseData");
						    		JSONObject obj2 = new JSONObject(responseData);
						    		// The server returns the new relation: 1 and 2 show the
						    		// followed and mutual labels, 3 and 4 both return the button
						    		// to its follow label, other values leave it unchanged.
						    		String follow_type = obj2.getString("follow_type");
						    		if(follow_type.equals("1")){
						    			lifeway_business_follow.setText("已关注");
						    		}else if(follow_type.equals("2")){
						    			lifeway_business_follow.setText("相互关注");
						    		}else if(follow_type.equals("3")){
						    			lifeway_business_follow.setText("关注TA");
						    		}else if(follow_type.equals("4")){
						    			lifeway_business_follow.setText("关注TA");
						    		}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									TsUtil.showTip(context, "关注失败，请重试");
								}
							}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "关注失败-返回结果:"+error);
						if(null!=context){
						TsUtil.showTip(context, "关注失败");
						}
					}
				} );
			}
 			}
			break;
 		case R.id.lifeway_business_sixin:
 			// Same login and self checks as follow; it then opens the private message screen with
 			// the owner's uid and name.
 			if(Utils.checkLogin(context)&&uid!=null){
 			if(uid.equals(SpUtil.getUid(context))){
				Toast.makeText(context, detailBean.getName()+"，不要调皮哦，不可以和自己聊哟~", Toast.LENGTH_LONG).show();
			}else{
				VUtils.gotoSiXinActivity(context, uid, detailBean.getName());
			}
 			}
			break;
		case R.id.tv_type_content:
			intent.setClass(context, PostDetailActivity.class);
			intent.putExtra("share_id", interview_share_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	//收藏
	private void volleyFavor() {
		// The same call toggles the favorite on type "9" for this lifeway id; the client flips
		// iscollect and the icon only when the server reports success, and every outcome makes the
		// button clickable again.
		CommonVolley.RequestWannaExp("收藏", mQueue, "v3/favorite/",
				CommonVolley.buildLikeParams(context,
						lifeway_id,"9"), new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								LogUtils.i("IxtaDor", "喜欢成功-返回结果:"+response);
								if (DataUtils.returnOK(response)) {
									like_img.setClickable(true);
									if(iscollect){
										iscollect=false;
										like_img.setImageResource(R.drawable.icon_like_white);
										TsUtil.showTip(context, "取消收藏");
									}else{
										iscollect=true;
										like_img.setImageResource(R.drawable.icon_like_on);
										TsUtil.showTip(context, "收藏成功");
									}
								} else {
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
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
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
		// 1000 from the login started with request 403 triggers the phone and email binding check;
		// RESULT_OK from either comment editor reloads the comments.
		if (resultCode == 1000) {
	   			switch (requestCode) {
	   			case 403:
	   				CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
	   				break;
	   			}
	   		}else if(resultCode==RESULT_OK){
	   			switch (requestCode) {
				 case CODE_COMMENT:
					 volleyCommentsList();
					 break;
	   			}
	   		}
	}
	//分享
		private void startShare() {
			// Share text and images come from detailBean's share_data, which is why the share tap
			// requires the detail to be loaded.
			UMengUtil.initUmengConfig(context);
			registWeixinCallBack();
			ShareDateBean shareDateBean = detailBean.getShare_data();
			UMengUtil.setShareContent(mController, context, shareDateBean);
			mController.openShare((Activity) context, false);
		}
		//注册微信回调
		private void registWeixinCallBack() {
			// Only the completion callback reports anything: status 200 shows success, any other
			// code is shown in the failure tip.
			SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
	          //开始分享回调
				@Override
				public void onStart() {}
				//完成分享回调
				@Override
				public void onComplete(SHARE_MEDIA platform, int stCode,
						SocializeEntity entity) {
					if (stCode == 200) {
						TsUtil.showTip(context, "分享成功");
					} else {
						TsUtil.showTip(context, "分享失败 : error code : "
								+ stCode);
					}
				}
			};
			// A listener is registered on the shared controller on every share tap, before
			// openShare runs.
			mController.registerListener(mSnsPostListener); //添加监听
		}
		
}
