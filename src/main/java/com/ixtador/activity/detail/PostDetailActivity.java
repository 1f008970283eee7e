/*
 * Shows one forum post, picked by the "share_id" extra. It sends two separate POST requests, one
 * for the post detail and one for the first page of comments. Their handlers fill the header,
 * image, tags, body list and up to three comment rows. detailBean is null until the detail handler
 * runs, and it gates the share, like and comment actions. The edit and comment screens report back
 * through onActivityResult, which requests the data again. On leaving, back() puts the shown
 * comment count, the like change and the delete/edit flags into the launching intent and returns
 * it as the result.
 */
package com.ixtador.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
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
import com.ixtador.activity.coupon.CouponDetailActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.activity.release.ReleaseBbsNew;
import com.ixtador.adapter.BbsContentListAdapter;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.bean.PostDetailBean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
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

import org.json.JSONObject;

/**
 * 帖子详情
 */
public class PostDetailActivity extends BaseActivity {

	@ViewInject(R.id.back_img)
	private ImageView back_img;

	@ViewInject(R.id.common_content)
	private ScrollView common_content;//滚动控件

	@ViewInject(R.id.bbs_detail_title)
	private TextView bbs_detail_title;
	@ViewInject(R.id.bbs_detail_username)
	private TextView bbs_detail_username;
	@ViewInject(R.id.bbs_detail_date)
	private TextView bbs_detail_date;
	@ViewInject(R.id.bbs_detail_pic)
	private ImageView bbs_detail_pic;
	@ViewInject(R.id.bbs_detail_edit)
	private TextView bbs_detail_edit;
	@ViewInject(R.id.bbs_detail_delete)
	private TextView bbs_detail_delete;
	
	@ViewInject(R.id.bbs_details_content_lv)
	private NoScrollListView bbs_details_content_lv;//详情内容列表
	
	@ViewInject(R.id.detail_bbs_comment_layout)//评论列表
	private LinearLayout detail_bbs_comment_layout;
	@ViewInject(R.id.bbs_details_comment_lv)//评论列表
	private NoScrollListView bbs_details_comment_lv;
	
	@ViewInject(R.id.like_img)
	private ImageView like_img;
	@ViewInject(R.id.share_img)
	private ImageView share_img;
	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;
	@ViewInject(R.id.see_more_comment_tv)
	private TextView see_more_comment_tv;
	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;
	
	private BbsContentListAdapter contentAdapter;//详情内容
	
	/**
	 * Post id read once in initView; sent as the related id by the detail, comment, like and
	 * delete-post requests.
	 */
	private String share_id;
	
	/**
	 * Liked state: set from is_favorite on each full load, then flipped after each successful like
	 * request.
	 */
	private Boolean islike = false;
	/**
	 * Never changed in this class, so only the first page of comments is ever requested.
	 */
	private int page = 1;
	
	/**
	 * Author uid, empty until the first full detail load; tapping the user name opens this user's
	 * page.
	 */
	private String anthorID = "";
	
	/**
	 * Holds at most the first three comments of the response; comment click positions index into
	 * this list.
	 */
	private List<CommentBean> commentList;
	
	@ViewInject(R.id.item_bbs_ref_exp_layout)
	private LinearLayout item_bbs_ref_exp_layout;
	@ViewInject(R.id.item_bbs_ref_experience)
	private TextView item_bbs_ref_experience;
	/**
	 * Set on each full detail load; the related-experience click handler reads its ids to choose
	 * the target screen.
	 */
	private ExperienceBean relate_experience;
	

	/**
	 * The launching intent, reused as the result intent so the caller gets its own extras back
	 * plus the result fields.
	 */
	private Intent backIntent;

	private UMSocialService mController = UMengUtil.getShareController();
	
	/**
	 * Replaced on every successful detail parse, including count-only refreshes.
	 */
	private PostDetailBean detailBean;
	
	/**
	 * Comment category sent to the comment list request and to the comment and reply screens.
	 */
	private String comment_type = "4";
	
	private static final int CODE_EDIT = 1019;//编辑
	private static final int CODE_COMMENT = 1021;//评论
	/**
	 * Like change reported to the caller: 1 after a like, -1 after an unlike, 0 if untouched; the
	 * last toggle wins, so like then unlike gives -1.
	 */
	private int favor_int = 0;
	
	/**
	 * Set as soon as the edit screen is opened, whatever that screen returns.
	 */
	private Boolean is_edit_post = false;
	/**
	 * Set only after the server confirms deletion of this post.
	 */
	private Boolean is_delete_post = false;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	@Override
	public int getContentViewRes() {
		return R.layout.detail_bbs;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		// Kept as backIntent so back() can attach result extras to it.
		Intent it = getIntent();
		backIntent = it;

		share_id = it.getStringExtra("share_id");

		VUtils.setTitle(context, "");
		
		back_img.setOnClickListener(this);
		like_img.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		share_img.setOnClickListener(this);
		see_more_comment_tv.setOnClickListener(this);
		bbs_detail_edit.setOnClickListener(this);
		bbs_detail_delete.setOnClickListener(this);
		bbs_detail_username.setOnClickListener(this);
		// Tapping the empty/failure view retries both requests (see pressEvent).
		common_null_layout.setOnClickListener(this);
		loadInit();
		initQueue(context);//初始化Volley队列

		volleyBbsDetail(false);//获取详情

		volleyBbsCommentsList();//获取评论

		// Volley delivers responses on the main thread, which is still inside initView here, so no
		// response can run before the adapter is attached below.
		contentAdapter = new BbsContentListAdapter(context);//详情Content内容适配器
		
		bbs_details_content_lv.setAdapter(contentAdapter);//设置适配器
	}

	// --------------------网络请求------------------------------------

	private void volleyBbsDetail(final boolean onlyApplyCount) {

		// With onlyApplyCount true, the response updates only the comment count. A server-side
		// failure closes the screen. A network error keeps it open on the failure view so the user
		// can retry.
		volleyPostRequest(false, "v3/share/",
				DataUtils.buildBbsDetailParams(context, SpUtil.getUid(context), share_id, SpUtil.getDz_token(context), ""),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "bbs详情成功-返回结果:" + response);
						
						if (DataUtils.returnOK(response)) {// 成功
							showBbsDetailReturn(onlyApplyCount, response);
						} else {
							loadFail();
							TsUtil.showTip(context, DataUtils.returnMsg(response));//加载失败
							finish();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						LogUtils.i("IxtaDor", "bbs详情失败-返回结果:" + error);
						
						// Shows the failure view whose tap triggers a reload.
						loadFail();
						TsUtil.showTip(context, "加载失败，请重试");//加载失败
					}
				});
	}
	


	/**
	 * Loads page 1 of comments; any failure simply hides the comment section.
	 */
	private void volleyBbsCommentsList() {
		volleyPostRequest(false, "common/comment/", 
				DataUtils.buildCommentListParams(context, SpUtil.getUid(context), comment_type, share_id, page + ""),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {// 成功
							showBbsCommentsListReturn(response);
						} else {
							TsUtil.showTip(context, "评论加载失败:" + DataUtils.returnMsg(response));
							detail_bbs_comment_layout.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						LogUtils.i("IxtaDor", "评论列表加载失败-返回结果:" + error);
						detail_bbs_comment_layout.setVisibility(View.GONE);
					}
				});
	}



	/**
	 * 显示评论列表
	 */
	protected void showBbsCommentsListReturn(String response) {
		// The payload is nested: the outer "responseData" string is parsed again to get the "list"
		// string.
		try {
			JSONObject js = new JSONObject(response);
			String obj = js.getString("responseData");// 获取最外层的响应字段
			js = new JSONObject(obj);
			String list = js.getString("list");// 获得主体数据内容

			// An empty or null list hides the whole comment section.
			if (!TextCheckUtils.isNullValue(list)) {
				detail_bbs_comment_layout.setVisibility(View.VISIBLE);
				commentList = new ArrayList<CommentBean>();
				List<CommentBean> temp = JSON.parseArray(list, CommentBean.class);
				// Only the first three comments are shown, e.g. 7 returned gives 3 rows. The "see
				// more" link is driven separately by the detail's comment_cnt.
				int min = Math.min(temp.size(), 3);
				for (int i = 0; i < min; i++) {
					commentList.add(temp.get(i));
				}
				
				CommentListAdapter commentListAdapter = new CommentListAdapter(context, commentList);
				
				bbs_details_comment_lv.setAdapter(commentListAdapter);
				
				// Taps by a logged-out user go to login (request 403). A tap on the user's own
				// comment offers deletion. Any other tap opens the reply screen for that comment.
				bbs_details_comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						
						if(TextUtils.isEmpty(SpUtil.getUid(context))){
							Intent intent = new Intent(context,LoginActivity.class);
							startActivityForResult(intent, 403);
						}else{
							
							String comment_id = commentList.get(position).getComment_id();
							if(TextCheckUtils.isNullValue(comment_id)){
								comment_id = "";
							}
							// Copied into a final local so the dialog's inner listener can use it.
							final String temp_cid = comment_id;
							String uid = commentList.get(position).getUid();
							if(TextCheckUtils.isNullValue(uid)){
								uid = "";
							}
							//删除评论
							if(!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(SpUtil.getUid(context))){
								if(uid.equals(SpUtil.getUid(context))){
									DialogUtil.showOKCancelDialog(context, "要删除这条评论么？", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											
											volleyDeleteUGC("comment", temp_cid);
											DialogUtil.okDialog.dismiss();
										}
									});
									// Returning here keeps the reply screen from opening after the
									// delete dialog for one's own comment.
									return;
								}
							}
							//评论回复
							Intent intent = new Intent(context, SendCommentActivity.class);
							
							intent.putExtra("relate_id", share_id);
							// The tapped comment's id is sent as the parent of the reply.
							intent.putExtra("comment_fid", commentList.get(position).getComment_id());
							intent.putExtra("comment_type", comment_type);
							intent.putExtra("type", "comment");
							intent.putExtra("user_name", commentList.get(position).getUser_name());
							
							startActivityForResult(intent, CODE_COMMENT);
							overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
						}
					}
				});
				// Scrolls back to the top after the list content changes.
				common_content.smoothScrollTo(0, 0);//滚动到顶部
			} else {
				detail_bbs_comment_layout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------------数据显示-------------------------------
	
	/**
	 * 显示详情内容
	 * @param onlyApplyCount
	 * @param response
	 */
	public void showBbsDetailReturn(boolean onlyApplyCount, String response) {
		try {
			JSONObject js = new JSONObject(response);
			String obj = js.getString("responseData");// 获取最外层的响应字段
			// Parsed before the branch so even count-only refreshes replace detailBean.
			detailBean = JSON.parseObject(obj, PostDetailBean.class);
			
			if(!onlyApplyCount){
				bbs_detail_title.setText(detailBean.getTitle());
				bbs_detail_username.setText(detailBean.getUser_data().getUser_name());
				bbs_detail_date.setText(detailBean.getCreate_date());
				anthorID = detailBean.getUid();
				//设置标签列表
				List<TagDetailBean> tagList = detailBean.getRelate_tags();
				VUtils.setTagVisibility(context, tagList,"share");
				
				// A missing size becomes 0. For example, img_w "640" and an empty img_h give a
				// 640x0 image. Non-numeric text throws, which lands in the catch below and shows
				// the failure view.
				int imgW = Integer.parseInt(TextCheckUtils.isNullValue(detailBean.getImg_w())?"0":detailBean.getImg_w());
				int imgH = Integer.parseInt(TextCheckUtils.isNullValue(detailBean.getImg_h())?"0":detailBean.getImg_h());
			
				// Edit and delete are shown only when the post's user uid equals the logged-in
				// uid.
				if(detailBean.getUser_data().getUid().equals(SpUtil.getUid(context))){
					bbs_detail_edit.setVisibility(View.VISIBLE);
					bbs_detail_delete.setVisibility(View.VISIBLE);
				}else{
					bbs_detail_edit.setVisibility(View.GONE);
					bbs_detail_delete.setVisibility(View.GONE);
				}
			
				bbs_detail_pic.setLayoutParams(new LinearLayout.LayoutParams(imgW, imgH));
				
				String imgUrl = detailBean.getImg_url();
				MyApplication.getImageLoader(context).displayImage(imgUrl,
						bbs_detail_pic, MyApplication.getOption4BigList());
											
				String is_favor = detailBean.getIs_favorite();
				// Any non-null value of is_favorite counts as liked.
				if (!TextCheckUtils.isNullValue(is_favor)) {
					like_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_on));
					islike = true;
				} else {
					like_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_white));
					islike = false;
				}
				
				// ------------设置认证类型--------------
				List<CertifiedArrBean> certified_arr = detailBean.getCertified_arr();
				VUtils.setCertifiedArrVisibility(context, certified_arr);
				// ------------------------------------------------------------------------------
				comment_count_tv.setText(detailBean.getComment_cnt());
				// The count must parse as an integer, or the catch shows the failure view. "5"
				// shows the "see more" link; "3" hides it.
				if (Integer.parseInt(detailBean.getComment_cnt()) > 3) {
					see_more_comment_tv.setVisibility(View.VISIBLE);
				} else {
					see_more_comment_tv.setVisibility(View.GONE);
				}
				
				// 关联体验信息
				relate_experience = detailBean.getRelate_experience();
				if (relate_experience != null&&!TextUtils.isEmpty(relate_experience.getExperience_id())) {
					item_bbs_ref_exp_layout.setVisibility(View.VISIBLE);
					item_bbs_ref_experience.setText(relate_experience.getExperience_title());
					// The click listener is attached only when a related experience exists, so the
					// click handler always finds relate_experience set.
					item_bbs_ref_experience.setOnClickListener(this);
				} else {
					item_bbs_ref_exp_layout.setVisibility(View.GONE);
				}

				List<PostDetailContentBean> bbsContentList = detailBean.getContent();
				// Removing through the iterator avoids a ConcurrentModificationException. Blocks
				// that are null or have an empty ident are dropped before display.
				Iterator<PostDetailContentBean> it = bbsContentList.iterator();
				while (it.hasNext()) {
					PostDetailContentBean bean = it.next();
					if (bean == null || TextUtils.isEmpty(bean.getIdent())) {
						it.remove();
					}
				}
				contentAdapter.setBbsList(bbsContentList);
				contentAdapter.notifyDataSetChanged();
				// Shows the content and hides the loading state only after all views are filled.
				loadOK();//加载成功
				common_content.smoothScrollTo(0, 0);//滚动到顶部
			}else{
				// Count-only refresh: the other views keep the previous load's values.
				comment_count_tv.setText(detailBean.getComment_cnt());
			}
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}

	// ----------------------------点击事件的处理----------------------------------------------

	@Override
	public void pressEvent(int id) {
		// One intent is shared by the edit and related-experience branches; each sets its own
		// target.
		Intent intent = new Intent();
		switch (id) {
		case R.id.back_img:
			back(is_delete_post,is_edit_post);
			break;
		case R.id.share_img:
			// Share, comment and like do nothing until the first detail load has set detailBean.
			if (detailBean != null) {
				startShare();
			}
			break;
		case R.id.comment_layout:
			if (detailBean != null) {
				VUtils.gotoComment(context, detailBean.getShare_id(), comment_type, CODE_COMMENT);
			}
			break;
		case R.id.like_img:
			if (detailBean != null) {
				// Disabled until the like request finishes, in either callback, to prevent
				// overlapping toggles.
				like_img.setClickable(false);
				volleyFavor();
			}
			break;
		//空白页界面重加载
		case R.id.common_null_layout:
			// Retries only while the loading bar is hidden, so taps during a load don't queue
			// duplicate requests.
			if(common_bar.getVisibility() != View.VISIBLE){
				volleyBbsDetail(false);
				volleyBbsCommentsList();
			}
			break;
		//删除帖子
		case R.id.bbs_detail_delete:
			DialogUtil.showOKCancelDialog(context, "要删除这篇帖子么？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					volleyDeleteUGC("share", share_id);
					DialogUtil.okDialog.dismiss();
				}
			});
			break;
		//编辑
		case R.id.bbs_detail_edit:
			intent.setClass(context, ReleaseBbsNew.class);
			intent.putExtra("relate_id", detailBean.getShare_id());
			intent.putExtra(Finals.Create_Key, ModelType.BBS);
			intent.putExtra(Finals.EDIT_FLAG, true);
			// Marked before the result is known, so back() reports edit_flag true even if editing
			// is cancelled.
			is_edit_post = true;
			startActivityForResult(intent, CODE_EDIT);
			break;
			//跳转到作者主页
		case R.id.bbs_detail_username:
			HeadUtils.jumpToPersonalPage(context, anthorID);
			break; 
			// 点击关联体验
		case R.id.item_bbs_ref_experience:
			// Routing by type_id: "1" opens the free experience screen. "2" opens free experience
			// for product_type "0" or missing, and the coupon screen for "3". "4" opens the topic
			// screen. For example, type "2" with a null product_type becomes "0" and opens free
			// experience.
			String exper_id = relate_experience.getExperience_id();
			intent.putExtra(Finals.Experience_Key, exper_id);
			String product_id = relate_experience.getProduct_id();
			String product_type = relate_experience.getProduct_type();
			intent.putExtra(Finals.Product_id, product_id);
			String type_id = relate_experience.getType_id();
			if (type_id.equals("1")) {
				intent.setClass(context, FreeExprienceDetailActivity.class);
			} else if (type_id.equals("2")) {
				if(TextCheckUtils.isNullValue(product_type)){
					product_type = "0";
				}
				if (product_type.equals("0")) {
					intent.setClass(context, FreeExprienceDetailActivity.class);
				} else if (product_type.equals("3")) {
					intent.setClass(context, CouponDetailActivity.class);
				}
			} else if (type_id.equals("4")) {
				//话题详情
				intent.setClass(context, TopicDetailActivity.class);
			}
			// Unmatched types leave no target component, so nothing is launched.
			if (intent.getComponent() != null) {
				startActivity(intent);
			}
			break;
		case R.id.see_more_comment_tv:
			VUtils.gotoComment(context, detailBean.getShare_id(), comment_type, CODE_COMMENT);
			break;
		default:
			break;
		}
	}

	/**
	 *  喜欢帖子
	 */
	private void volleyFavor() {
		// The same endpoint toggles like and unlike. Local state flips only when the server
		// reports success; a failed request just re-enables the button.
		CommonVolley.RequestWannaExp("喜欢", mQueue, "v3/favorite/", 
				CommonVolley.buildLikeParams(context, share_id, "3"),
				
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {// 成功
							like_img.setClickable(true);//喜欢接口请求完毕
							if (islike) {
								islike = false;
								like_img.setImageResource(R.drawable.icon_like_white);
								favor_int = -1;
							} else {
								islike = true;
								like_img.setImageResource(R.drawable.icon_like_on);
								favor_int = 1;
							}
						}else{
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
	 * 删除帖子或评论
	 */
	private void volleyDeleteUGC(final String ugc_type,final String relate_id) {
		// ugc_type is "share" or "comment". Both callbacks hide the progress dialog before
		// handling the outcome.
		volleyPostRequest("common/del/", 
				DataUtils.buildUGCdelParams(context, ugc_type, relate_id),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						hideLoadProgressDialog();
						LogUtils.info("帖子/评论删除-返回结果:" + response);
						if (DataUtils.returnOK(response)) {//成功
							
							if (ugc_type.equals("share")) {
								TsUtil.showTip(context, "帖子删除成功");
								is_delete_post = true;
								// Deleting the post ends the screen right away, reporting
								// delete_flag true.
								back(is_delete_post,is_edit_post);
							}else if (ugc_type.equals("comment")) {
								TsUtil.showTip(context, "评论删除成功");
								
								// The new count is computed from detailBean's comment_cnt, not
								// from the displayed text; for example, "5" shows 4.
								String count = detailBean.getComment_cnt();
								if(TextCheckUtils.isGoodValue(count)){
									try {
										int num = Integer.parseInt(count);
										num--;
										comment_count_tv.setText(num+"");
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Reloads the comments so the deleted row disappears and the next
								// one takes its place.
								volleyBbsCommentsList();
							}
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.info("帖子/评论删除-返回结果:" + error);
						TsUtil.showTip(context, "帖子删除失败");
					}
				});
	}

	/**
	 * 分享内容
	 */
	private void startShare() {
		// The SDK is configured and the result listener registered before the share content is set
		// and the share panel opens.
		UMengUtil.initUmengConfig(context);// 配置SDK
		registWeixinCallBack();
		
		ShareDateBean shareDateBean = detailBean.getShare_date();
		UMengUtil.setShareContent(mController, context, shareDateBean);
		// 是否只有已登录用户才能打开分享选择页
		mController.openShare((Activity) context, false);
	}

	/**
	 * 注册分享回调
	 */
	private void registWeixinCallBack() {
		// 分享监听回调
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				// A status code of 200 means the share succeeded; any other code is shown to the
				// user.
				if (stCode == 200) {
					TsUtil.showTip(context, "分享成功");
				} else {
					TsUtil.showTip(context, "分享失败 : 错误码 : " + stCode);
				}
			}
		};
		// Registered on the shared controller each time sharing starts.
		mController.registerListener(mSnsPostListener);
	}
	
	
	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		// Hardware back takes the same path as the back icon, so the caller always gets a result.
		back(is_delete_post,is_edit_post);
	}

	/**
	 * 带回评论数、喜欢和删除/编辑状态后关闭
	 */
	private void back(boolean is_delete_post,boolean is_edit_post) {
		// The count is read from the displayed text; empty or non-numeric text sends -1, while
		// "12" sends 12.
		String count = comment_count_tv.getText().toString().trim();
		int commentCount = -1;
		try {
			commentCount = Integer.parseInt(count);
		} catch (Exception e) {
			commentCount = -1;
			e.printStackTrace();
		}
		backIntent.putExtra("comment_int", commentCount);
		backIntent.putExtra("favor_int", favor_int);
		backIntent.putExtra("delete_flag", is_delete_post);
		backIntent.putExtra("edit_flag", is_edit_post);
		// RESULT_OK is returned even if nothing changed; the caller tells what happened from the
		// extras.
		this.setResult(RESULT_OK, backIntent);
		finish();
	}
	/**
	 * 获得回调的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			//编辑帖子返回后刷新详情
			case CODE_EDIT:
				
				if (data != null) {
					// Only a "finish" extra of true reloads the full detail and reports the like
					// change as 1.
					if(data.getBooleanExtra("finish", false)){
						favor_int = 1;
						volleyBbsDetail(false);
					}
					
				}
				break;
				//评论跳转
			case CODE_COMMENT:
				// After commenting, the detail is refreshed for its count only, then the comment
				// rows are reloaded.
				volleyBbsDetail(true);
				volleyBbsCommentsList();
				break;
			}
		}

	}
	
	/**
	 * 喜欢按钮点击后的动画
	 */
	@SuppressWarnings("deprecation")
	private void showFavorAnimation() {
		// A heart view is added to the content root for an animation built from a scale and a
		// fade.
		ImageView heart = new ImageView(context);// 图片
		RelativeLayout root_content = (RelativeLayout) this
				.findViewById(R.id.common_content);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		root_content.addView(heart, mParams);
		
		ScaleAnimation scale = new ScaleAnimation(0, 0, 0, 0,
				Animation.RELATIVE_TO_SELF, 3, Animation.RELATIVE_TO_SELF, 3);
		scale.setDuration(1500);
		scale.setFillAfter(true);
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(1500);
		alpha.setFillAfter(true);
		AnimationSet animSet = new AnimationSet(false);
		animSet.addAnimation(scale);
		animSet.addAnimation(alpha);
		animSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Message msg = new Message();
				msg.what = 1;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// Only the 1500 ms fade from opaque to transparent runs on the heart; fillAfter keeps it
		// transparent afterwards.
		heart.startAnimation(alpha);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics session and page for this screen, matching the calls in onResume.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		
		// Stops the web views in the post body while the screen is not in the foreground.
		contentAdapter.stopAllWebview();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

}
