/*
 * Shows a paged, pull-to-refresh list of comments for one related item, lets the signed-in user
 * delete their own comments or reply to anyone else's, and reports any change back to the caller.
 * Every fetch goes through volleyCommentList, whose flag decides whether page restarts at 1 or
 * advances. showCommentListReturn then either replaces or appends commentList, sets the title from
 * the server's total and records whether more pages exist. A successful delete or send sets
 * haveModifyComment, which makes the back arrow and the back key return RESULT_OK. The handlers
 * share page, commentList, sum_count and currentPos.
 */
package com.ixtador.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CommentBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentsActivity extends BaseActivity {
	/**
	 * Request code for SendCommentActivity; a RESULT_OK carrying it reloads the list from page 1.
	 */
	private final static int CODE_SEND = 801;
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	@ViewInject(R.id.comment_pen_layout)
	private LinearLayout comment_pen_layout;

	@ViewInject(R.id.comment_listview)
	private PullToRefreshListView comment_listview;

	/**
	 * Server total as text, replaced on each list load and decremented on each confirmed delete so
	 * the title stays in step without a reload.
	 */
	private String sum_count;
	private CommentListAdapter commentAdapter;
	private List<CommentBean> commentList;
	/**
	 * Index into commentList of the last tapped row; volleyDeleteComment removes this index once
	 * the server confirms the delete.
	 */
	private int currentPos;

	/** 当前选择的是哪个type */
	private String comment_type, relate_id = "0", comment_fid = "";
	/**
	 * Page number sent with each list request: the first load and a refresh set it to 1, each
	 * pull-up adds one, and a failed pull-up takes it back, so the next pull-up asks for the same
	 * page again.
	 */
	private int page = 1;
	/**
	 * Taken from checkHasNoMoreData after each parsed response; while true, pull-up makes no
	 * request and only shows a tip.
	 */
	private boolean hasNoMore = false;
	/**
	 * Set after a delete or a successful send; read only when leaving, to choose RESULT_OK.
	 */
	private boolean haveModifyComment;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_comment;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		comment_type = getIntent().getStringExtra("comment_type");
		// A missing or empty comment_type falls back to "3".
		if (TextUtils.isEmpty(comment_type)) {
			comment_type = "3";
		}
		relate_id = getIntent().getStringExtra("relate_id");

		if (TextUtils.isEmpty(relate_id)) {
			relate_id = "";
		}

		left_img.setOnClickListener(this);
		VUtils.setRightTopGone(context);
		comment_pen_layout.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);
		comment_listview.getRefreshableView().setDividerHeight(0);
		// BOTH turns on pull-down (flag 1, refresh) and pull-up (flag 2, next page).
		comment_listview.setMode(PullToRefreshBase.Mode.BOTH);

		comment_listview.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleyCommentList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (hasNoMore) {
							// No request runs here, so nothing else calls onRefreshComplete; the
							// runnable is posted after 500 ms instead.
							comment_listview.postDelayed(
									ListViewStopThread
											.getInstance(comment_listview),
									500);
							TsUtil.showTip(context, "没有更多了");
						} else {
							volleyCommentList(2);
						}
					}
				});
		loadInit();
		initQueue(context);
		commentAdapter = new CommentListAdapter(context);
		comment_listview.setAdapter(commentAdapter);
		volleyCommentList(0);
		comment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Not signed in: opens login with request code 403, which onActivityResult does
				// not handle, so returning causes no reload.
				if (TextUtils.isEmpty(SpUtil.getUid(context))) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 403);
				} else {
					// List positions are offset by one against commentList: tapping position 3
					// reads index 2.
					currentPos = position - 1;
					String comment_id = commentList.get(currentPos)
							.getComment_id();
					if (TextCheckUtils.isNullValue(comment_id)) {
						comment_id = "";
					}
					final String temp_cid = comment_id;
					String uid = commentList.get(currentPos).getUid();
					if (TextCheckUtils.isNullValue(uid)) {
						uid = "";
					}
					// The tapped comment's uid equals the stored uid and both are non-empty, so
					// the user owns it and gets a delete prompt; any other comment opens the reply
					// screen.
					if (!TextUtils.isEmpty(uid)
							&& !TextUtils.isEmpty(SpUtil.getUid(context))
							&& uid.equals(SpUtil.getUid(context))) {
						DialogUtil.showOKCancelDialog(context, "要删除这条评论么？",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										volleyDeleteComment(temp_cid);
										DialogUtil.okDialog.dismiss();
									}
								});
					} else {
						Intent intent = new Intent(context,
								SendCommentActivity.class);
						intent.putExtra("relate_id", relate_id);
						intent.putExtra("comment_fid", commentList.get(
								position - 1).getComment_id());
						intent.putExtra("comment_type", comment_type);
						intent.putExtra("type", "comment");
						intent.putExtra("user_name", commentList
								.get(position - 1).getUser_name());
						startActivityForResult(intent, CODE_SEND);
						overridePendingTransition(R.anim.abc_slide_in_bottom,
								R.anim.abc_slide_out_top);

					}
				}

			}
		});
	}

	/**
	 * 获得评论列表
	 * 
	 * @param flag
	 *            0表示第一次进入，1表示下拉刷新，2表示上拉加载更多
	 */
	private void volleyCommentList(final int flag) {
		// flag 2 advances the page; flags 0 and 1 restart at page 1. The failure paths below undo
		// the advance.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest(false, "common/comment/", DataUtils
				.buildCommentListParams(context, SpUtil.getUid(context),
						comment_type, relate_id, page + ""),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
						// The refresh indicator is stopped first in both the success and error
						// handlers, whatever the outcome.
						comment_listview.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							showCommentListReturn(response, flag);
						} else {
							TsUtil.showTip(context,
									DataUtils.returnMsg(response));
							// Only the first load switches to the failure layout; tapping
							// common_null_layout retries through pressEvent.
							if (flag == 0) {
								loadFail();
							} else if (flag == 2) {
								page--;
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						LogUtils.i("IxtaDor", "评论列表失败-返回结果:" + error);
						comment_listview.onRefreshComplete();
						if (flag == 0) {
							TsUtil.showTip(context, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							TsUtil.showTip(context, "刷新失败，请重试");
						} else if (flag == 2) {
							page--;
							TsUtil.showTip(context, "加载更多失败，请重试");
						}
					}
				});

	}

	private void volleyDeleteComment(final String comment_id) {// 删除评论
		volleyPostRequest("common/del/", DataUtils.buildUGCdelParams(context,
				"comment", comment_id), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				hideLoadProgressDialog();
				LogUtils.info("评论删除-返回结果:" + response);

				if (DataUtils.returnOK(response)) {
					TsUtil.showTip(context, "评论删除成功");
					haveModifyComment = true;
					// Removes by currentPos; the adapter is handed the same list again and
					// redrawn.
					commentList.remove(currentPos);
					commentAdapter.setCommentList(commentList);
					commentAdapter.notifyDataSetChanged();
					// If sum_count is "12", the title becomes "共11条评论". If it cannot be parsed,
					// commentCount stays 0 and the title shows 0.
					int commentCount = 0;
					try {
						commentCount = Integer.parseInt(sum_count) - 1;
						sum_count = String.valueOf(commentCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The title is rewritten from the decremented count, not from a reload.
					VUtils.setTitle((Activity) context, "共" + commentCount + "条评论");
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

	private void showCommentListReturn(String response, int flag) {
		try {
			String responseData = new JSONObject(response)
					.getString("responseData");
			// total and list are both read from responseData; a missing key throws and lands in
			// the catch below.
			String total = new JSONObject(responseData).getString("total");
			sum_count = total;
			String list = new JSONObject(responseData).getString("list");
			List<CommentBean> array = JSON
					.parseArray(list, CommentBean.class);
			VUtils.setTitle((Activity) context, "共" + total + "条评论");
			// An empty page still goes through the switch, so a refresh with no comments clears
			// the list.
			if (array == null || array.isEmpty()) {
				TsUtil.showTip(context, "还没有评论，来发表一个吧~");
			}
			// Flags 0 and 1 replace the list with the fetched page; flag 2 appends it. Two pages
			// of 10 give 20 entries.
			switch (flag) {
			case 0:
			case 1:
				commentList = array;
				break;
			case 2:
				if (commentList == null) {
					commentList = new ArrayList<CommentBean>();
				}
				commentList.addAll(array);
				break;
			}
			commentAdapter.setCommentList(commentList);
			commentAdapter.notifyDataSetChanged();
			loadOK();
			hasNoMore = checkHasNoMoreData(response);
		} catch (Exception e) {
			// A body that cannot be parsed is handled like a network error for the same flag.
			e.printStackTrace();
			comment_listview.onRefreshComplete();
			if (flag == 0) {
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				page--;
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The back key and the left arrow both finish, and they return RESULT_OK only when a
		// comment was deleted or sent.
		if (haveModifyComment) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			if (haveModifyComment) {
				setResult(RESULT_OK);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.comment_pen_layout:
			if (Utils.checkLogin(context)) {
				Intent intent = new Intent();
				intent.setClass(context, SendCommentActivity.class);
				intent.putExtra("relate_id", relate_id);
				intent.putExtra("comment_fid", comment_fid);
				intent.putExtra("comment_type", comment_type);
				intent.putExtra("type", "comment");
				startActivityForResult(intent, CODE_SEND);
				overridePendingTransition(R.anim.abc_slide_in_bottom,
						R.anim.abc_slide_out_top);
			}
			break;
		case R.id.common_null_layout:
			// Retries the first load from the failure layout only while common_bar is not visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyCommentList(0);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only CODE_SEND is acted on: a new comment marks the screen modified and reloads page 1
		// through flag 1.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_SEND:
				haveModifyComment = true;
				volleyCommentList(1);
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The Umeng pause and page-end calls pair with the resume and page-start calls in
		// onResume.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}

}
