/*
 * Shows one status post, named by the "status_id" intent extra, with its author, text, photos,
 * optional video, tags and linked experience. It also shows two tabs, comments and favorites, that
 * share one pull-up-to-load scroll view. initView issues the first comment-list and detail
 * requests. Each Volley callback renders its own part, and tabFlag decides which list a pull-up
 * pages. Shared fields hold per-list page numbers, "more" flags and cached lists. Liking,
 * commenting and deleting re-query the server to refresh counts. Leaving through back() returns
 * the shown comment count, the last like change and a delete flag to the caller in the launching
 * intent.
 */
package com.ixtador.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.adapter.SearchUserAdapter;
import com.ixtador.adapter.StatusImageGridAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.PhotoBean;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.bean.StatusDetailBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollGridView;
import com.ixtador.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StatusDetailActivity extends BaseActivity {
	/**
	 * The launching intent, reused as the result intent in back(), so whatever extras the caller
	 * sent come back with the added count and flag extras.
	 */
	private Intent backIntent;
	/**
	 * Last parsed status detail; null until the first successful detail response, and read later
	 * by the linked-experience click and by comment deletion.
	 */
	private StatusDetailBean detailBean;
	@ViewInject(R.id.see_around_head_img)
	private ImageView see_around_head_img;
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	@ViewInject(R.id.see_around_user_name)
	private TextView see_around_user_name;
	@ViewInject(R.id.see_around_content)
	private TextView see_around_content;
	@ViewInject(R.id.gv_status_details_pics)
	private NoScrollGridView gv_status_details_pics;
	@ViewInject(R.id.see_around_report)
	private TextView see_around_report;
	@ViewInject(R.id.delete_status)
	private TextView delete_status;
	@ViewInject(R.id.status_date)
	private TextView status_date;
	private List<PhotoBean> photoList;
	@ViewInject(R.id.rl_like)
	private RelativeLayout rl_like;
	@ViewInject(R.id.rl_comment)
	private RelativeLayout rl_comment;
	@ViewInject(R.id.status_detail_scroll)
	private PullToRefreshScrollView status_detail_scroll;
	private ScrollView detailScroll;
	/**
	 * True while the favorites tab is active; onPullUpToRefresh uses it to choose which list gets
	 * its next page.
	 */
	private boolean tabFlag = false;
	@ViewInject(R.id.tv_comment_num)
	private TextView tv_comment_num;
	@ViewInject(R.id.tv_like_num)
	private TextView tv_like_num;
	@ViewInject(R.id.iv_like)
	private ImageView iv_like;
	/**
	 * Mirrors whether the current user has liked the status; set from the detail's is_favorite and
	 * flipped by volleyFavor on success.
	 */
	private Boolean islike = false;
	@ViewInject(R.id.status_comment_lv)
	private NoScrollListView status_comment_lv;
	@ViewInject(R.id.status_favor_lv)
	private NoScrollListView status_favor_lv;
	/**
	 * Null means comments were never loaded; showCommentView relies on that to trigger the first
	 * fetch.
	 */
	private List<CommentBean> commentList = null;
	private List<SearchUserBean> favorList = null;
	private CommentListAdapter commentAdapter;
	private SearchUserAdapter searchUserAdapter;
	@ViewInject(R.id.iv_comment)
	private ImageView iv_comment;
	@ViewInject(R.id.comment_pen_layout)
	private LinearLayout comment_pen_layout;
	private String status_id = "";
	/**
	 * One-based page numbers; a load-more request increments them first and rolls them back on
	 * failure, so they always name the last page asked for successfully.
	 */
	private int page_favor = 1;
	private int page_comment = 1;
	@ViewInject(R.id.tv_favor_null)
	private TextView tv_favor_null;
	@ViewInject(R.id.tv_comment_null)
	private TextView tv_comment_null;
	@ViewInject(R.id.status_detail_webview)
	private WebView status_detail_webview;
	@ViewInject(R.id.status_detail_webview_layout)
	private RelativeLayout status_detail_webview_layout;
	/**
	 * Author uid from the detail response, used by the avatar and name clicks; empty until the
	 * detail loads.
	 */
	private String touid = "";
	@ViewInject(R.id.tv_link_exp)
	private TextView tv_link_exp;
	@ViewInject(R.id.ll_link_exp)
	private LinearLayout ll_link_exp;
	/**
	 * Main-thread handler used to post the scroll-to-top so it runs after the new content is laid
	 * out.
	 */
	private Handler handler = new Handler();
	/**
	 * Set false once a response reports curpage >= pageCnt; a pull-up then only ends the refresh
	 * and shows a tip.
	 */
	private Boolean more_favor = true;
	private Boolean more_comment = true;
	/**
	 * Set after a successful status delete and passed to back(), so the caller learns the post is
	 * gone.
	 */
	private Boolean is_delete_status = false;
	private static final int CODE_SEND_COMMENT = 303;

	@Override
	public int getContentViewRes() {
		return R.layout.detail_status;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		backIntent = getIntent();
		status_id = backIntent.getStringExtra("status_id");
		see_around_head_img.setOnClickListener(this);
		see_around_user_name.setOnClickListener(this);
		rl_comment.setOnClickListener(this);
		iv_comment.setOnClickListener(this);
		tv_comment_num.setOnClickListener(this);
		iv_like.setOnClickListener(this);
		tv_like_num.setOnClickListener(this);
		rl_like.setOnClickListener(this);
		left_img.setOnClickListener(this);
		comment_pen_layout.setOnClickListener(this);
		see_around_report.setOnClickListener(this);
		delete_status.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);
		common_null_layout.setBackgroundResource(R.color.white);
		// 设置默认背景
		rl_like.setBackgroundResource(R.drawable.icon_tab_detail);
		rl_comment.setBackgroundResource(R.drawable.icon_tab_detail_on);
		// The inner ScrollView that the scroll-to-top calls act on.
		detailScroll = status_detail_scroll.getRefreshableView();
		VUtils.setTitle(context, "");
		VUtils.setRightTopGone(context);
		// 设置scroll
		status_detail_scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		status_detail_scroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (tabFlag) { // 点赞
							if (more_favor) { // 可以再分页
								volleyFavorList(2);
							} else {
								// Ending the refresh here is needed because no request is made,
								// and no callback would otherwise stop the indicator.
								status_detail_scroll.onRefreshComplete();
								TsUtil.showTip(context, "没有更多内容");
							}

						} else { // 评论
							if (more_comment) {
								volleyCommentList(2);
							} else {
								status_detail_scroll.onRefreshComplete();
								TsUtil.showTip(context, "没有更多内容");
							}
						}
					}
				});
		// 评论list点击
		status_comment_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Without a stored uid the tap opens login instead of acting on the
						// comment.
						if (TextUtils.isEmpty(SpUtil.getUid(context))) { // 未登录
							Intent intent = new Intent(context,
									LoginActivity.class);
							startActivityForResult(intent, 403);
						} else { // 已登录
							// Remembered so a later successful comment delete knows which row to
							// remove.
							currentPos = position;
							String comment_id = commentList.get(position)
									.getComment_id();
							if (TextCheckUtils.isNullValue(comment_id)) {
								comment_id = "";
							}
							// Final copy so the dialog's anonymous listener can capture the
							// normalized id.
							final String temp_cid = comment_id;
							String uid = commentList.get(position).getUid();
							if (TextCheckUtils.isNullValue(uid)) {
								uid = "";
							}
							// Tapping one's own comment offers deletion; tapping anyone else's
							// opens a reply to that comment.
							if (!TextUtils.isEmpty(uid)
									&& !TextUtils.isEmpty(SpUtil
											.getUid(context))
									&& uid.equals(SpUtil.getUid(context))) { // 自己的评论
								DialogUtil.showOKCancelDialog(context, "要删除这条评论么？",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												volleyDeleteUGC("comment",
														temp_cid);
												DialogUtil.okDialog.dismiss();
											}
										});
							} else { // 点击别人的评论
								Intent intent = new Intent(context,
										SendCommentActivity.class);
								intent.putExtra("status_id", status_id);
								intent.putExtra("type", "status");
								// comment_fid carries the tapped comment's id to make this a
								// reply; the pen button passes "" for a top-level comment.
								intent.putExtra("comment_fid", commentList.get(
										position).getComment_id());
								intent.putExtra("user_name", commentList.get(
										position).getUser_name());
								intent.putExtra("comment_type", "9");
								startActivityForResult(intent,
										CODE_SEND_COMMENT);
							}
						}
					}
				});

		// 初始化方法
		loadInit();
		// 初始化Http请求队列
		initQueue(context);
		// Starts on the comments tab: flag 0 loads page 1 of comments, and initFlag true makes the
		// detail do a full render and report failures.
		tabFlag = false;
		volleyCommentList(0);
		volleyStatusDetail(true);

		// The adapters are attached after the requests are sent; their callbacks arrive later on
		// the main thread and then fill them.
		searchUserAdapter = new SearchUserAdapter(context, favorList, mQueue);
		status_favor_lv.setAdapter(searchUserAdapter);

		commentAdapter = new CommentListAdapter(context);
		status_comment_lv.setAdapter(commentAdapter);

		tv_link_exp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The link row only becomes visible after a detail with a non-empty experience
				// title is parsed, so detailBean is set by the time this runs.
				intent.putExtra(Finals.Experience_Key,
						detailBean.getExperience_id());
				intent.setClass(context, TopicDetailActivity.class);
				context.startActivity(intent);
			}
		});
	}

	// 获取状态详情
	private void volleyStatusDetail(final boolean initFlag) {
		volleyPostRequest(false, "v3/status/", buildStatusDetailParams(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.info("状态详情成功-返回结果:" + response);
						// Ends any pull-up indicator, whichever request started it.
						status_detail_scroll.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							showStatusDetailReponse(response, initFlag);
						} else {
							if (initFlag) {
								TsUtil.showTip(context,
										"加载失败:"
												+ DataUtils.returnMsg(response));
								loadFail();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						status_detail_scroll.onRefreshComplete();
						LogUtils.info("状态详情失败-返回结果:" + error);
						if (initFlag) {
							TsUtil.showTip(context, "请求失败，请重试");
						}
					}
				});
	}

	/**
	 * Extracts "responseData" and maps it with fastjson onto StatusDetailBean. Any exception while
	 * parsing or rendering is caught; with initFlag it shows the failure state, otherwise the
	 * failure is only logged.
	 */
	private void showStatusDetailReponse(String response, boolean initFlag) {

		try {
			String responseData = new JSONObject(response)
					.getString("responseData");
			detailBean = JSON.parseObject(responseData, StatusDetailBean.class);
			// 头像
			touid = detailBean.getUser_data().getUid();
			if (initFlag) {
				// Square avatar one eighth of the screen width, e.g. 1080 px wide gives 135 x 135.
				see_around_head_img.setLayoutParams(new RelativeLayout.LayoutParams(
						VUtils.getScreenWidth(context) / 8, VUtils
								.getScreenWidth(context) / 8));
				DisplayImageOptions options = MyApplication.getOption4Head();
				String imgUrl = detailBean.getUser_data().getAvatar();
				MyApplication.getImageLoader(context).displayImage(imgUrl,
						see_around_head_img, options);
				// 认证
				List<CertifiedArrBean> certifyList = detailBean
						.getCertified_arr();
				if (certifyList.size() > 0) {
					VUtils.setCertifiedArrVisibility(this, certifyList);
				}
				String webviewUrl = detailBean.getStatus_video();
				if (TextCheckUtils.isNullValue(webviewUrl)) {
					// 视频链接不存在
					status_detail_webview_layout.setVisibility(View.GONE);
				} else {
					// 视频链接存在
					status_detail_webview_layout.setVisibility(View.VISIBLE);
					// Video box uses a 16:25 height ratio with integer division, e.g. 1080 wide
					// gives 1080*16/25 = 691 px high.
					status_detail_webview_layout
							.setLayoutParams(new LinearLayout.LayoutParams(
									VUtils.getScreenWidth(context), VUtils
											.getScreenWidth(context) * 16 / 25));
					WebSettings setting = status_detail_webview.getSettings();
					// 设置支持Flash
					setting.setPluginState(WebSettings.PluginState.ON);
					// 设置支持JS
					setting.setJavaScriptEnabled(true);
					setting.setLoadWithOverviewMode(true);
					// 加载视频链接
					status_detail_webview.loadUrl(webviewUrl);
					// 设置支持JS跳转
					status_detail_webview.setWebViewClient(new WebViewClient() {
						// Loading every followed URL in this same WebView and returning true keeps
						// navigation inside the page rather than handing it to another app.
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							status_detail_webview.loadUrl(url);
							return true;
						}
					});
				}

				// 标签
				List<TagDetailBean> tagList = detailBean.getStatus_tag_arr();
				VUtils.setTagVisibility(context, tagList, "status");

				// 关联的体验
				if (detailBean.getExperience_title().equals("")) {
					ll_link_exp.setVisibility(View.GONE);
				} else {
					ll_link_exp.setVisibility(View.VISIBLE);
					tv_link_exp.setText(detailBean.getExperience_title());
				}

				// 赞
				if (TextCheckUtils.isNullValue(detailBean.getIs_favorite())) {
					iv_like.setImageResource(R.drawable.icon_like);
					islike = false;
				} else {
					iv_like.setImageResource(R.drawable.like_red);
					islike = true;
				}

				see_around_user_name.setText(detailBean.getUser_data()
						.getUser_name());
				see_around_user_name.setText(detailBean.getUser_data()
						.getUser_name());
				see_around_content.setText(detailBean.getContent());
				// With no photos the grid gets no adapter and stays empty.
				if (detailBean.getStatus_photo_arr().size() == 0) {

				} else {
					photoList = detailBean.getStatus_photo_arr();
					ArrayList<String> photoUrlList = new ArrayList<String>();
					ArrayList<String> imageWidthList = new ArrayList<String>();
					ArrayList<String> imageHeightList = new ArrayList<String>();
					// Three parallel lists in photoList order, so a grid position picks the same
					// photo's URL, width and height in the big-image viewer.
					for (PhotoBean photo : photoList) {
						photoUrlList.add(photo.getImg_url());
					}
					for (PhotoBean photo : photoList) {
						imageWidthList.add(photo.getImg_w());
					}
					for (PhotoBean photo : photoList) {
						imageHeightList.add(photo.getImg_h());
					}
					StatusImageGridAdapter adapter = new StatusImageGridAdapter(
							context, photoUrlList);
					gv_status_details_pics.setAdapter(adapter);
					final ArrayList<String> urlList = photoUrlList;
					final ArrayList<String> widthList = imageWidthList;
					final ArrayList<String> heightList = imageHeightList;
					gv_status_details_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							VUtils.gotoShowBigImage(context, urlList,
									widthList, heightList, position);
						}
					});
				}

				// Only the author sees the delete action; the report action is hidden in both
				// branches.
				if (detailBean.getUid().equals(SpUtil.getUid(context))) {
					delete_status.setVisibility(View.VISIBLE);
					see_around_report.setVisibility(View.GONE);
				} else {
					delete_status.setVisibility(View.GONE);
					see_around_report.setVisibility(View.GONE);
				}
				status_date.setText(detailBean.getCreate_date());
			}
			// Counts are updated on every call, including silent refreshes, in the " (n)" form
			// that back() parses.
			tv_like_num.setText(" (" + detailBean.getFavorite_cnt() + ")");
			tv_comment_num.setText(" (" + detailBean.getComment_cnt() + ")");
			// 滑动到顶部
			handler.post(new Runnable() {

				@Override
				public void run() {
					detailScroll
							.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			loadOK();
		} catch (Exception e1) {
			e1.printStackTrace();
			if (initFlag) {
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}
		}
	}

	// 获取评论列表
	private void volleyCommentList(final int flag) {
		if (flag == 2) {
			page_comment++;
		} else {
			page_comment = 1;
		}
		volleyGetRequest(
				false,
				"common/comment/",
				DataUtils.buildCommentListParams(context,
						SpUtil.getUid(context), "9", status_id, page_comment
								+ ""), new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						status_detail_scroll.onRefreshComplete();
						LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							showCommentList(response, flag);
						} else {
							tv_favor_null.setVisibility(View.GONE);
							tv_comment_null.setVisibility(View.VISIBLE);
							// Undo the load-more increment, e.g. page 2 failing puts page_comment
							// back to 1 so the next pull asks for page 2 again.
							if (flag == 2) {
								page_comment--;
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						status_detail_scroll.onRefreshComplete();
						LogUtils.i("IxtaDor", "评论列表失败-返回结果:" + error);
						tv_favor_null.setVisibility(View.GONE);
						tv_comment_null.setVisibility(View.VISIBLE);
						if (flag == 2) {
							page_comment--;
						}
					}
				});
	}

	// 显示评论列表
	private void showCommentList(String response, int flag) {
		try {
			// 默认点赞评论tab
			rl_like.setBackgroundResource(R.drawable.icon_tab_detail);
			rl_comment.setBackgroundResource(R.drawable.icon_tab_detail_on);
			status_favor_lv.setVisibility(View.GONE);
			status_comment_lv.setVisibility(View.VISIBLE);
			String result = "";
			result = new JSONObject(response).getString("responseData");
			String list = new JSONObject(result).getString("list");
			List<CommentBean> array = JSON.parseArray(list, CommentBean.class);
			// Flags 0 and 1 replace the cached list with the parsed page; flag 2 appends it to
			// what is already shown.
			switch (flag) {
			case 0:
				commentList = new ArrayList<CommentBean>();
				commentList = array;
				break;
			case 1:
				if (commentList == null) {
					commentList = new ArrayList<CommentBean>();
				} else {
					commentList.clear();
				}
				commentList = array;
				break;
			case 2:
				if (commentList == null) {
					commentList = new ArrayList<CommentBean>();
				}
				commentList.addAll(array);
				break;
			}
			// 分页
			try {
				// e.g. curpage 3 of pageCnt 3 turns paging off. If either value fails to parse,
				// more_comment keeps its old value and a tip is shown.
				int curpage = Integer.parseInt(DataUtils
						.getReturnCurpage(response));
				int pageCnt = Integer.parseInt(DataUtils
						.getReturnPagecnt(response));
				if (curpage >= pageCnt) {
					more_comment = false;
				} else {
					more_comment = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				TsUtil.showTip(context, "没有更多数据");
			}
			// The empty text is decided by the page just parsed, not by the accumulated list.
			if (array == null || array.size() <= 0) {
				tv_favor_null.setVisibility(View.GONE);
				tv_comment_null.setVisibility(View.VISIBLE);
			} else {
				tv_favor_null.setVisibility(View.GONE);
				tv_comment_null.setVisibility(View.GONE);
			}
			commentAdapter.setCommentList(commentList);
			commentAdapter.notifyDataSetChanged();
			// Only the initial load jumps back to the top; appended pages keep the scroll
			// position.
			switch (flag) {
			case 0:
				detailScroll.smoothScrollTo(0, 0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			tv_favor_null.setVisibility(View.GONE);
			tv_comment_null.setVisibility(View.VISIBLE);
			loadFail();
			TsUtil.showTip(context, "加载失败，请重试");
		}
	}

	// 删除状态或评论
	private void volleyDeleteUGC(final String ugc_type, String relate_id) {
		volleyPostRequest("common/del/", DataUtils.buildUGCdelParams(context,
				ugc_type, relate_id), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				hideLoadProgressDialog();
				LogUtils.info("状态/评论删除-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					if (ugc_type.equals("status")) { // 状态
						TsUtil.showTip(context, "状态删除成功");
						is_delete_status = true;
						back(true);
					} else if (ugc_type.equals("comment")) { // 评论
						TsUtil.showTip(context, "评论删除成功");
						commentList.remove(currentPos);
						commentAdapter.setCommentList(commentList);
						commentAdapter.notifyDataSetChanged();
						// 评论数-1
						String count = detailBean.getComment_cnt();
						if (TextCheckUtils.isGoodValue(count)) {
							try {
								int num = Integer.parseInt(count);
								num--;
								tv_comment_num.setText(" (" + num + ")");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadProgressDialog();
				LogUtils.info("状态/评论删除-返回结果:" + error);
				TsUtil.showTip(context, "删除失败");
			}
		});
	}

	// 点赞 list
	private void volleyFavorList(final int flag) {
		if (flag == 2) {
			page_favor++;
		} else {
			page_favor = 1;
		}
		volleyGetRequest(false, "v3/favorite/", buildFavorParams(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						status_detail_scroll.onRefreshComplete();
						LogUtils.i("IxtaDor", "喜欢列表成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							showFavorList(response, flag);
						} else {
							tv_favor_null.setVisibility(View.VISIBLE);
							tv_comment_null.setVisibility(View.GONE);
							if (flag == 2) {
								page_favor--;
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						tv_favor_null.setVisibility(View.VISIBLE);
						tv_comment_null.setVisibility(View.GONE);
						status_detail_scroll.onRefreshComplete();
						LogUtils.i("IxtaDor", "喜欢列表失败-返回结果:" + error);
						if (flag == 2) {
							page_favor--;
						}
					}
				});

	}

	// 点赞
	private void volleyFavor() {
		CommonVolley.RequestWannaExp("喜欢", mQueue, "v3/favorite/",
				CommonVolley.buildLikeParams(context, status_id, "7"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							if (islike) {
								islike = false;
								iv_like.setImageResource(R.drawable.icon_like);
								TsUtil.showTip(context, "取消喜欢成功");
								favor_int = -1;
							} else {
								islike = true;
								iv_like.setImageResource(R.drawable.like_red);
								TsUtil.showTip(context, "喜欢成功");
								favor_int = 1;
							}
							// 刷新喜欢列表
							volleyFavorList(0);
							// 重新获取详情，刷新数据
							volleyStatusDetail(false);
						} else {
							TsUtil.showTip(context,
									DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "喜欢失败-返回结果:" + error);
						if (context != null) {
							TsUtil.showTip(context, "请求失败，请重试");
						}
					}
				});
	}

	/**
	 * Common params plus the list action, status id, current user, a fixed favorite_type and the
	 * current page_favor.
	 */
	private Map<String, String> buildFavorParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "favorite_list");
		map.put("relate_id", status_id);
		map.put("uid", SpUtil.getUid(context));
		map.put("favorite_type", "7");
		map.put("page", page_favor + "");
		return map;
	}

	// 显示点赞列表
	private void showFavorList(String response, int flag) {
		try {
			rl_like.setBackgroundResource(R.drawable.icon_tab_detail_on);
			rl_comment.setBackgroundResource(R.drawable.icon_tab_detail);
			status_favor_lv.setVisibility(View.VISIBLE);
			status_comment_lv.setVisibility(View.GONE);
			String result = "";
			result = new JSONObject(response).getString("responseData");
			String list = new JSONObject(result).getString("list");
			List<SearchUserBean> array = JSON.parseArray(list,
					SearchUserBean.class);
			switch (flag) {
			case 0:
				favorList = new ArrayList<SearchUserBean>();
				favorList = array;
				break;
			case 1:
				if (favorList == null) {
					favorList = new ArrayList<SearchUserBean>();
				} else {
					favorList.clear();
				}
				favorList = array;
				break;
			case 2:
				if (favorList == null) {
					favorList = new ArrayList<SearchUserBean>();
				}
				favorList.addAll(array);
				searchUserAdapter.setUserList(favorList);
				searchUserAdapter.notifyDataSetChanged();
				break;
			}
			// 分页
			try {
				int curpage = Integer.parseInt(DataUtils
						.getReturnCurpage(response));
				int pageCnt = Integer.parseInt(DataUtils
						.getReturnPagecnt(response));
				// Same rule as comments: curpage >= pageCnt stops further pull-up loads.
				if (curpage >= pageCnt) {
					more_favor = false;
				} else {
					more_favor = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				TsUtil.showTip(context, "没有更多数据");
			}
			if (favorList == null || favorList.size() <= 0) {
				tv_favor_null.setVisibility(View.VISIBLE);
				tv_comment_null.setVisibility(View.GONE);
			} else {
				tv_favor_null.setVisibility(View.GONE);
				tv_comment_null.setVisibility(View.GONE);
			}
			searchUserAdapter.setUserList(favorList);
			searchUserAdapter.notifyDataSetChanged();
			// 滑动到顶部
			handler.post(new Runnable() {

				@Override
				public void run() {
					detailScroll
							.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			loadOK();
			switch (flag) {
			case 0:
				detailScroll.smoothScrollTo(0, 0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			tv_favor_null.setVisibility(View.VISIBLE);
			tv_comment_null.setVisibility(View.GONE);
		}
	}

	/**
	 * Detail request params: common fields plus the detail action, the stored token, the current
	 * uid and status_id.
	 */
	private Map<String, String> buildStatusDetailParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "detail");
		map.put("dz_token", SpUtil.getDz_token(context));
		map.put("uid", SpUtil.getUid(context));
		map.put("status_id", status_id);
		return map;
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			back(is_delete_status);
			break;
		case R.id.comment_pen_layout: // 发评论
			if (Utils.checkLogin(context)) {
				Intent intent = new Intent(context, SendCommentActivity.class);
				intent.putExtra("status_id", status_id);
				intent.putExtra("type", "status");
				intent.putExtra("comment_fid", "");
				intent.putExtra("comment_type", "9");
				startActivityForResult(intent, CODE_SEND_COMMENT);
				overridePendingTransition(R.anim.abc_slide_in_bottom,
						R.anim.abc_slide_out_top);
			}
			break;
		case R.id.common_null_layout:
			// Retries the full detail load from the empty layout only while common_bar is not
			// visible.
			if (common_bar.getVisibility() == View.VISIBLE) {
			} else {
				volleyStatusDetail(true);
			}
			break;
		case R.id.see_around_head_img: // 个人头像或名称点击，跳个人主页
			HeadUtils.jumpToPersonalPage(context, touid);
			break;
		case R.id.see_around_user_name:
			HeadUtils.jumpToPersonalPage(context, touid);
			break;
		case R.id.see_around_report:
			// The option strings come from getJubaoList and are handed back to JubaoClickListener
			// by text.
			DialogUtil.showJuBaoDialog(context, "选择举报方式", getJubaoList(),
					new JubaoClickListener());
			TsUtil.showTip(context, "举报");
			break;
		case R.id.delete_status:
			DialogUtil.showOKCancelDialog(context, "确定要删除吗？",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							volleyDeleteUGC("status", status_id);
							DialogUtil.okDialog.dismiss();
						}
					});
			break;
		case R.id.see_around_content_img:
			TsUtil.showTip(context, "大图预览");
			break;
		case R.id.rl_like:
		case R.id.tv_like_num:
			// These only switch to the favorites tab; iv_like below also toggles the like when the
			// user is logged in.
			showFavorView();
			tabFlag = true;
			break;
		case R.id.iv_like: // 点赞
			tabFlag = true;
			showFavorView();
			if (Utils.checkLogin(context)) {
				volleyFavor();
			}
			break;
		case R.id.rl_comment:
		case R.id.iv_comment:
		case R.id.tv_comment_num:
			tabFlag = false;
			showCommentView();
			break;
		}
	}

	// 显示点赞列表
	private void showFavorView() {
		tv_comment_null.setVisibility(View.GONE);
		rl_like.setBackgroundResource(R.drawable.icon_tab_detail_on);
		rl_comment.setBackgroundResource(R.drawable.icon_tab_detail);
		status_favor_lv.setVisibility(View.VISIBLE);
		status_comment_lv.setVisibility(View.GONE);
		if (favorList == null) {
			volleyFavorList(0);
		} else {
			if (favorList.size() == 0) {
				tv_favor_null.setVisibility(View.VISIBLE);
			} else {
				tv_favor_null.setVisibility(View.GONE);
			}
			searchUserAdapter.setUserList(favorList);
			searchUserAdapter.notifyDataSetChanged();
		}
		detailScroll.smoothScrollTo(0, 0);
	}

	// 显示评论列表
	private void showCommentView() {
		tv_favor_null.setVisibility(View.GONE);
		rl_like.setBackgroundResource(R.drawable.icon_tab_detail);
		rl_comment.setBackgroundResource(R.drawable.icon_tab_detail_on);
		status_favor_lv.setVisibility(View.GONE);
		status_comment_lv.setVisibility(View.VISIBLE);
		if (commentList == null) {
			volleyCommentList(0);
		} else {
			if (commentList.size() == 0) {
				tv_comment_null.setVisibility(View.VISIBLE);
			} else {
				tv_comment_null.setVisibility(View.GONE);
			}
		}
		detailScroll.smoothScrollTo(0, 0);
	}

	/**
	 * Report option labels; JubaoClickListener compares against these exact strings, so the two
	 * must be edited together.
	 */
	private List<String> getJubaoList() {
		List<String> jubaoList = new ArrayList<String>();
		jubaoList.add("ad等垃圾信息");
		jubaoList.add("提供不实信息");
		jubaoList.add("违反法律法规的内容");
		jubaoList.add("假冒他人名义");
		jubaoList.add("其他");
		return jubaoList;
	}

	/**
	 * 回调的点击事件
	 */
	private class JubaoClickListener implements DialogUtil.DialogOnItemClickListener {
		@Override
		public void onItemClick(String content) {
			TsUtil.showTip(context, content);
			if (content.equals("ad等垃圾信息")) {

			} else if (content.equals("提供不实信息")) {

			} else if (content.equals("违反法律法规的内容")) {

			} else if (content.equals("假冒他人名义")) {

			} else if (content.equals("其他")) {

			}

		}
	}

	/**
	 * Row index of the last tapped comment, consumed by the comment branch of volleyDeleteUGC.
	 */
	private int currentPos;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_SEND_COMMENT:
				volleyCommentList(0);
				volleyStatusDetail(false);
				break;
			}
		} else if (resultCode == 3000) {
			volleyCommentList(0);
			volleyStatusDetail(false);
		}
	}

	@Override
	public void onBackPressed() {
		back(is_delete_status);
	}

	/**
	 * Last like change for the caller: 0 if none, +1 after liking, -1 after unliking.
	 */
	private int favor_int;

	/**
	 * Parses the shown comment label back into a number, e.g. " (12)" trims to "(12)", its length
	 * 4 > 2 strips the brackets to "12", giving 12. Text that does not parse gives -1. The result
	 * goes into backIntent with the like change and the delete flag before finishing.
	 */
	private void back(boolean hasDelete) {
		String count = tv_comment_num.getText().toString().trim();
		if (!TextUtils.isEmpty(count) && count.length() > 2) {
			count = count.substring(1, count.length() - 1);
		}
		int commentCount = -1;
		try {
			commentCount = Integer.parseInt(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		backIntent.putExtra("comment_int", commentCount);
		backIntent.putExtra("favor_int", favor_int);
		backIntent.putExtra("delete_flag", hasDelete);
		setResult(RESULT_OK, backIntent);
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());

		status_detail_webview.onPause();
		status_detail_webview.stopLoading();
		status_detail_webview.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
	}

	@Override
	public void onResume() {
		super.onResume();
		/** 设置Webview 开启 */
		status_detail_webview.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
}
