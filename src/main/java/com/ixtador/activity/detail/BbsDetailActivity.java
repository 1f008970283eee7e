/*
 * Shows one forum topic, chosen by the "share_id" intent extra, by firing two independent POST
 * requests from initView: one for the topic detail and one for the first comment page. The detail
 * response fills the header, like state, tags, certification, the related experience and the
 * content list adapter. The comment response shows up to three comments, each opening a reply
 * screen. Clicks route through pressEvent, and request_int (1 after a like or a returned edit or
 * comment, -1 after an unlike) goes back to the caller in the launching intent when the user
 * leaves by the back image or back key.
 */
package com.ixtador.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.ixtador.activity.common.CommentsActivity;
import com.ixtador.activity.money.TouxianMoneyDetailActivity;
import com.ixtador.activity.release.ReleaseBbsActivity;
import com.ixtador.adapter.BbsContentListAdapter;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.BbsDetailBean;
import com.ixtador.bean.BbsDetailContentBean;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsDetailActivity extends BaseActivity {

	@ViewInject(R.id.back_img)
	private ImageView back_img;
	@ViewInject(R.id.bbs_detail_pic)
	private ImageView bbs_detail_pic;// 顶部美图
	@ViewInject(R.id.bbs_detail_username)
	private TextView bbs_detail_username;// 楼主昵称
	@ViewInject(R.id.bbs_detail_date)
	private TextView bbs_detail_date;// 发布日期

	@ViewInject(R.id.like_img)
	private ImageView like_img;// 喜欢按钮
	@ViewInject(R.id.share_img)
	private ImageView share_img;// 分享按钮
	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;// 点评数

	@ViewInject(R.id.bbs_details_content_lv)
	private NoScrollListView bbs_details_content_lv;

	@ViewInject(R.id.detail_bbs_comment_layout)
	private LinearLayout detail_bbs_comment_layout;
	@ViewInject(R.id.bbs_details_comment_lv)
	private NoScrollListView bbs_details_comment_lv;

	@ViewInject(R.id.see_more_comment_tv)
	private TextView see_more_comment_tv;

	@ViewInject(R.id.common_content)
	private ScrollView common_content;

	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;

	@ViewInject(R.id.bbs_detail_title)
	private TextView bbs_detail_title;
	@ViewInject(R.id.bbs_detail_edit)
	private TextView bbs_detail_edit;

	@ViewInject(R.id.item_bbs_ref_exp_layout)
	private LinearLayout item_bbs_ref_exp_layout;// 关联体验布局
	@ViewInject(R.id.item_bbs_ref_experience)
	private TextView item_bbs_ref_experience;

	/**
	 * Reset on every detail load; the experience click handler reads it, and that handler is only
	 * attached when this object has a non-empty experience id.
	 */
	private ExperienceBean relate_experience;//当前话题关联的体验
	
	private BbsContentListAdapter contentAdapter;

	/**
	 * Set from is_favorite on each detail load and flipped on every successful like request; it
	 * picks both the icon and whether request_int becomes 1 or -1.
	 */
	private Boolean islike = false;
	private String share_id;
	private int request_int;
	/**
	 * The launching intent is reused as the result, so the caller gets its own extras back plus
	 * request_int.
	 */
	private Intent backIntent;
	private BbsDetailBean bbsDetailBean;
	private List<CommentBean> commentList;

	/**
	 * Request codes told apart in onActivityResult; CODE_SEND_COMMENT comes from tapping one of
	 * the shown comments.
	 */
	private static final int CODE_COMMENT = 1021, CODE_EDIT = 1019;
	private static final int CODE_SEND_COMMENT = 0X325;
	/**
	 * Never incremented in this class, so only the first page of comments is ever requested.
	 */
	private int page = 1;
	/**
	 * Empty until the detail response arrives; a username tap before then passes the empty id to
	 * the personal page.
	 */
	private String anthorID = "";
	private UMSocialService mController = UMengUtil.getShareController();

	/**
	 * Sent with the comment list request, the full comment screen and each reply.
	 */
	private String comment_type = "4";// 话题评论 comment_type=4

	@Override
	public int getContentViewRes() {
		return R.layout.detail_bbs;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		backIntent = getIntent();
		share_id = backIntent.getStringExtra("share_id");
		VUtils.setTitle(context, "");
		back_img.setOnClickListener(this);
		like_img.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		share_img.setOnClickListener(this);

		see_more_comment_tv.setOnClickListener(this);
		bbs_detail_edit.setOnClickListener(this);
		bbs_detail_username.setOnClickListener(this);
		
		//加载失败，点击重新加载数据
		common_null_layout.setOnClickListener(this);
		
		// Both requests are queued back to back and can finish in either order; each writes only
		// its own views, apart from the shared scroll-to-top.
		loadInit();
		initQueue(context);
		volleyBbsDetail();//话题详情
		volleyBbsCommentsList();//话题点评列表
		
		// Creating the adapter after queuing the requests still works, because Volley delivers
		// responses on the main thread, which cannot run them until initView returns.
		contentAdapter = new BbsContentListAdapter(context);
		bbs_details_content_lv.setAdapter(contentAdapter);

	}

	/**
	 * 获取话题详情
	 */
	private void volleyBbsDetail() {
		// A reply with a non-OK status shows the server message and closes the screen. A network
		// error keeps the screen open in the failed state, so tapping common_null_layout can
		// retry.
		volleyPostRequest(false, "v2_2/share/", DataUtils.buildBbsDetailParams(
				context, SpUtil.getUid(context), share_id,
				SpUtil.getDz_token(context), ""),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "bbs详情成功-返回结果:" + response);
						if(DataUtils.returnOK(response)){
							showBbsDetailReturn(response);
						}else{
							loadFail();
							TsUtil.showTip(context, DataUtils.returnMsg(response));
							finish();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "bbs详情失败-返回结果:" + error);
						loadFail();
						TsUtil.showTip(context, "加载失败，请重试");
					}
				});
	}

	/**
	 * 获取点评列表
	 */
	private void volleyBbsCommentsList() {
		// Any failure here only hides the comment section; the topic detail is unaffected.
		volleyPostRequest(false, "common/comment/",
				DataUtils.buildCommentListParams(context,
						SpUtil.getUid(context), comment_type, share_id,
						page + ""), new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
						if(DataUtils.returnOK(response)){
							showBbsCommentsListReturn(response);
						}else{
							TsUtil.showTip(context, "评论加载失败:"
									+ DataUtils.returnMsg(response));
							detail_bbs_comment_layout
									.setVisibility(View.GONE);// 评论不显示
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "评论列表加载失败-返回结果:" + error);
						detail_bbs_comment_layout
								.setVisibility(View.GONE);// 评论不显示
					}
				});
	}

	protected void showBbsCommentsListReturn(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			JSONObject resultObj = new JSONObject(responseData);
			String list = resultObj.getString("list");
			// A null-valued list hides the whole comment section instead of showing an empty list.
			if (!TextCheckUtils.isNullValue(list)) {// 评论显示
				detail_bbs_comment_layout.setVisibility(View.VISIBLE);
				// Rebuilt on every load so the item click indexes the same list the adapter shows.
				// For example, 7 returned comments give min(7, 3) = 3 rows; whether "see more"
				// shows depends on comment_cnt from the detail response, not on this count.
				commentList = new ArrayList<CommentBean>();
				List<CommentBean> temp = JSON.parseArray(list, CommentBean.class);
				int min = Math.min(temp.size(), 3);
				for(int i = 0;i < min;i++){
					commentList.add(temp.get(i));
				}
				bbs_details_comment_lv.setAdapter(new CommentListAdapter(
						context, commentList));
				bbs_details_comment_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {		
								Intent intent = new Intent(context,SendCommentActivity.class);
								intent.putExtra("relate_id", share_id);
								intent.putExtra("comment_fid", commentList.get(position).getComment_id());
								intent.putExtra("comment_type", comment_type);
								intent.putExtra("type","comment");
								intent.putExtra("user_name",commentList.get(position).getUser_name());
								startActivityForResult(intent, CODE_SEND_COMMENT);
							}
						});
				// Returns the page to the top after the comment rows are added below the content.
				common_content.smoothScrollTo(0, 0);
			} else {// 评论不显示
				detail_bbs_comment_layout.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void showBbsDetailReturn(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			bbsDetailBean = new BbsDetailBean();
			// The parse result replaces the empty bean created just above.
			bbsDetailBean = JSON.parseObject(responseData, BbsDetailBean.class);

			bbs_detail_title.setText(bbsDetailBean.getTitle());//话题标题
			
			bbs_detail_username.setText(bbsDetailBean.getUser_data()//楼主用户名
					.getUser_name());
			bbs_detail_date.setText(bbsDetailBean.getCreate_date());
			anthorID = bbsDetailBean.getUid();

			List<TagDetailBean> tagList = bbsDetailBean.getRelate_tags();
			VUtils.setTagVisibility(context, tagList, "share");

			// A null-valued width or height falls back to "0". For example, img_w "640" and an
			// empty img_h give 640x0 layout params for the top picture.
			int imgW = Integer.parseInt(TextCheckUtils
					.isNullValue(bbsDetailBean.getImg_w()) ? "0" : bbsDetailBean
					.getImg_w());
			int imgH = Integer.parseInt(TextCheckUtils
					.isNullValue(bbsDetailBean.getImg_h()) ? "0" : bbsDetailBean
					.getImg_h());
			// The edit button appears only when the topic's user uid equals the logged-in uid,
			// which is also why the edit click can use bbsDetailBean without a null check.
			if(bbsDetailBean.getUser_data().getUid().equals(SpUtil.getUid(context))){//话题是自己发布的，可编辑
				bbs_detail_edit.setVisibility(View.VISIBLE);
			}else{
				bbs_detail_edit.setVisibility(View.GONE);
			}
			bbs_detail_pic.setLayoutParams(new LinearLayout.LayoutParams(imgW,
					imgH));// 设置imageview的大小
			String imgUrl = bbsDetailBean.getImg_url();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					bbs_detail_pic, MyApplication.getOption4BigList());

			String is_favor = bbsDetailBean.getIs_favorite();
			// Any value other than a null value counts as liked; the value itself is not
			// inspected.
			if (!TextCheckUtils.isNullValue(is_favor)) {// 喜欢了
				like_img.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_like_on));
				islike = true;
			} else {// 没有喜欢
				like_img.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_like_white));
				islike = false;
			}
			// 设置认证
			List<CertifiedArrBean> certified_arr = bbsDetailBean
					.getCertified_arr();
			VUtils.setCertifiedArrVisibility(context, certified_arr);

			comment_count_tv.setText(bbsDetailBean.getComment_cnt());// 评论数量
			// For example, comment_cnt "5" is greater than 3, so the link to the full list shows
			// because only three comments appear inline; "3" hides it.
			if (Integer.parseInt(bbsDetailBean.getComment_cnt()) > 3) {
				see_more_comment_tv.setVisibility(View.VISIBLE);
			} else {
				see_more_comment_tv.setVisibility(View.GONE);
			}
			
			relate_experience = bbsDetailBean.getRelate_experience();//话题关联的体验数据
			// The click listener is attached only in this branch, matching the visible layout.
			if (relate_experience != null && !TextUtils.isEmpty(relate_experience.getExperience_id())) {
				// 显示关联体验布局
				item_bbs_ref_exp_layout.setVisibility(View.VISIBLE);
				item_bbs_ref_experience.setText(relate_experience
						.getExperience_title());
				item_bbs_ref_experience.setOnClickListener(this);
			} else {
				item_bbs_ref_exp_layout.setVisibility(View.GONE);
			}
			
			List<BbsDetailContentBean> bbsContentList = bbsDetailBean.getContent();//话题内容
			// Drops null entries and entries without an ident before they reach the adapter.
			Iterator<BbsDetailContentBean> it = bbsContentList.iterator();
			while(it.hasNext()){//去除为空或没有ident的内容
				BbsDetailContentBean bean = it.next();
				if(bean == null || TextUtils.isEmpty(bean.getIdent())){
					it.remove();
				}
			}
			// A JSON round trip converts the filtered list into the PostDetailContentBean type
			// that the adapter takes.
			contentAdapter.setBbsList(JSON.parseArray(JSON.toJSONString(bbsContentList), com.ixtador.bean.PostDetailContentBean.class));
			contentAdapter.notifyDataSetChanged();

			// Called only after every view is bound; any JSONException above skips it and shows
			// the failure state instead.
			loadOK();
			common_content.smoothScrollTo(0, 0);//滑动到最顶部
		} catch (JSONException e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}

	@Override
	public void pressEvent(int id) {
		// A fresh intent for each click; only the cases that set a class start an activity.
		Intent intent = new Intent();
		switch (id) {
		case R.id.back_img:
			// Same exit path as the back key in onKeyDown.
			backIntent.putExtra("request_int", request_int);
			setResult(RESULT_OK, backIntent);
			finish();
			break;
		case R.id.share_img://分享
			// Share, comment and like do nothing until the detail has loaded.
			if (bbsDetailBean != null) {
				startShare();
			}
			break;
		case R.id.comment_layout:
			if (bbsDetailBean != null) {
				intent.setClass(context, CommentsActivity.class);
				intent.putExtra("relate_id", bbsDetailBean.getShare_id());
				intent.putExtra("comment_type", comment_type);
				startActivityForResult(intent, CODE_COMMENT);
			}
			break;
		case R.id.like_img:
			if (bbsDetailBean != null) {
				// The success handler flips the local state without reading the response body. A
				// first like sets request_int to 1, a second sets it to -1.
				CommonVolley.RequestWannaExp("喜欢", mQueue, "v2/favorite/", CommonVolley.buildLikeParams(context,
						share_id, "3"), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
							LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
							if (islike) {
								islike = false;
								like_img.setImageResource(R.drawable.icon_like_white);
								request_int = -1;
							} else {
								islike = true;
								like_img.setImageResource(R.drawable.icon_like_on);
								request_int = 1;
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtils.i("IxtaDor", "喜欢失败-返回结果:" + error);
							if (context != null) {
								TsUtil.showTip(context, "加载失败，请重试");
							}
						}
					});
			}
			break;
		case R.id.common_null_layout:
			// Retries both requests only while common_bar is not visible.
			if(common_bar.getVisibility() != View.VISIBLE){
				volleyBbsDetail();//用户点击该布局，则加载数据
				volleyBbsCommentsList();
			}
			break;
		case R.id.bbs_detail_edit://点击编辑按钮-编辑发表的话题
			intent.setClass(context, ReleaseBbsActivity.class);
			intent.putExtra("relate_id", bbsDetailBean.getShare_id());
			intent.putExtra(Finals.Create_Key, ModelType.BBS);
			intent.putExtra(Finals.EDIT_FLAG,true);//标记编辑
			startActivityForResult(intent, CODE_EDIT);
			break;
		case R.id.bbs_detail_username:
			HeadUtils.jumpToPersonalPage(context, anthorID);
			break;
		// This handler only receives clicks after a detail load with a related experience, so
		// relate_experience is set here.
		case R.id.item_bbs_ref_experience:
			String exper_id = relate_experience.getExperience_id();//关联体验id
			intent.putExtra(Finals.Experience_Key, exper_id);
			String product_id = relate_experience.getProduct_id();
			String product_type = relate_experience.getProduct_type();
			intent.putExtra(Finals.Product_id, product_id);
			String type_id = relate_experience.getType_id();
			// type_id "1" opens the free experience page. Type "2" uses product_type, with empty
			// treated as "0": "0" opens the free experience page and "3" the money detail page.
			// Type "4" opens the Jianxing page. Any other combination leaves no component, and the
			// check below skips the launch.
			if (type_id.equals("1")) {
				intent.setClass(context, FreeExprienceDetailActivity.class);
			} else if (type_id.equals("2")) {
				if (TextCheckUtils.isNullValue(product_type)) {
					product_type = "0";
				}
				if (product_type.equals("0")) {
					intent.setClass(context, FreeExprienceDetailActivity.class);
				} else if (product_type.equals("3")) {
					intent.setClass(context, TouxianMoneyDetailActivity.class);
				}
			} else if (type_id.equals("4")) {
				intent.setClass(context, JianxingDetailActivity.class);
			}
			if (intent.getComponent() != null) {
				startActivity(intent);
			}
			break;
		case R.id.see_more_comment_tv://查看全部评论
			intent.setClass(context, CommentsActivity.class);
			intent.putExtra("relate_id", bbsDetailBean.getShare_id());
			intent.putExtra("comment_type", comment_type);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 分享
	 */
	private void startShare() {
		
		// The config and a new result listener are set up on every share, then the content is
		// filled from the topic's share data before the panel opens.
		UMengUtil.initUmengConfig(context);
		registWeixinCallBack();
		ShareDateBean shareDateBean = bbsDetailBean.getShare_date();
		UMengUtil.setShareContent(mController, context, shareDateBean);
		mController.openShare((Activity) context, false);
	}

	/**
	 * 注册分享结果回调
	 */
	private void registWeixinCallBack() {
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				// Only status 200 counts as success; any other code is shown to the user.
				if (stCode == 200) {
					TsUtil.showTip(context, "分享成功");
				} else {
					TsUtil.showTip(context, "分享失败 : 错误码 : " + stCode);
				}
			}
		};
		mController.registerListener(mSnsPostListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean key = false;
		// Back is handled like back_img, returning RESULT_OK with request_int; every other key
		// goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			backIntent.putExtra("request_int", request_int);
			setResult(RESULT_OK, backIntent);
			finish();
			key = true;
		} else {
			key = super.onKeyDown(keyCode, event);
		}
		return key;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns from any child screen are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_EDIT://接受编辑的回馈，重新加载数据
				// Reloads only the topic detail, and only when the editor reports finish=true.
				if (data != null
						&& data.getBooleanExtra("finish", false)) {
					request_int = 1;
					volleyBbsDetail();
				}
				break;
			case CODE_SEND_COMMENT:
			case CODE_COMMENT://接受评论的回馈，重新加载数据
				// Any successful return from the comment list or a reply reloads page 1 of comments
				// and marks the topic as changed for the caller.
				request_int = 1;
				volleyBbsCommentsList();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Analytics page end pairs with the page start in onResume; the content adapter's web
		// views are stopped while the screen is paused.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
		contentAdapter.stopAllWebview();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getName());
	}
	
	
}
