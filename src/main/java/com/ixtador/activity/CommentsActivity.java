/*
 * Shows a paged list of comments for one related item and lets the user post a new comment or
 * reply to a tapped one. volleyCommentList fetches a page and showCommentListReturn turns the
 * response into the adapter's list; the flag passed between them selects the mode: 0 is the first
 * load, 1 is a pull-down refresh and 2 is a pull-up next page. The page, commentList and list mode
 * are shared between these calls. A successful send in SendCommentActivity comes back through
 * onActivityResult, which reloads page 1 and marks that the caller should get RESULT_OK on exit.
 */
package com.ixtador.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CommentBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends BaseActivity {

	@ViewInject(R.id.left_img)
	private ImageView left_img;
	@ViewInject(R.id.comment_listview)
	private PullToRefreshListView comment_listview;
	@ViewInject(R.id.comment_pen_layout)
	private LinearLayout comment_pen_layout;

	/**
	 * Sent unchanged to the list request and to SendCommentActivity; initView falls back to "3"
	 * when the intent gives none.
	 */
	private String comment_type;
	/**
	 * Item id the comments belong to; initView replaces the field initializer with the intent
	 * value, or "1" when that is empty.
	 */
	private String relate_id = "0";
	private CommentListAdapter commentAdapter;
	private List<CommentBean> commentList;
	/**
	 * One-based page number of the last request: reset to 1 for flags 0 and 1, incremented for
	 * flag 2.
	 */
	private int page = 1;
	private static final int CODE_SEND = 801;
	/**
	 * Set once any send returns RESULT_OK, so leaving by the back key or the left image reports
	 * RESULT_OK to the caller.
	 */
	private boolean haveNewComment;
	/**
	 * Stays empty, so the pen button always starts a comment that does not reply to an existing
	 * one.
	 */
	private String comment_fid = "";

	@Override
	public int getContentViewRes() {
		return R.layout.activity_comment;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		comment_type = this.getIntent().getStringExtra("comment_type");
		if (TextUtils.isEmpty(comment_type)) {
			comment_type = "3";
		}
		relate_id = this.getIntent().getStringExtra("relate_id");
		if (TextUtils.isEmpty(relate_id)) {
			relate_id = "1";
		}
		left_img.setOnClickListener(this);
		VUtils.setRightTopGone(context);

		comment_pen_layout.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);

		// Only pull-down is allowed until a page has loaded; showCommentListReturn switches to
		// BOTH to enable pull-up paging.
		comment_listview.setMode(Mode.PULL_FROM_START);
		comment_listview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleyCommentList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleyCommentList(2);
					}
				});

		loadInit();

		// The request queue must exist before volleyCommentList(0) below sends the first request.
		initQueue(context);
		commentAdapter = new CommentListAdapter(context);
		comment_listview.setAdapter(commentAdapter);

		volleyCommentList(0);

		comment_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, SendCommentActivity.class);
				intent.putExtra("relate_id", relate_id);
				// The pull-to-refresh list puts a header row before the data, so position 1 maps
				// to commentList index 0.
				intent.putExtra("comment_fid",
						commentList.get(position - 1).getComment_id());
				intent.putExtra("comment_type", comment_type);
				intent.putExtra("type", "comment");
				// Unlike the pen button, a row tap passes the tapped comment's id as comment_fid
				// and its author name, so the new comment answers that row.
				intent.putExtra("user_name",
						commentList.get(position - 1).getUser_name());
				startActivityForResult(intent, CODE_SEND);
			}
		});
	}

	/************************************* 网络 *********************************/

	private void volleyCommentList(final int flag) {

		// Example: after two pull-ups page is 3; any refresh or retry sends it back to 1.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest(false, "common/comment/",
				DataUtils.buildCommentListParams(context, SpUtil.getUid(context),
						comment_type, relate_id, page + ""),
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						showCommentListReturn(response, flag);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						comment_listview.onRefreshComplete();
						// Any failed request returns to pull-down only, so the user refreshes from
						// page 1 instead of paging further.
						comment_listview.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();
					}
				});

	}

	/************************************ 事件处理 *******************************/

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:

			if (haveNewComment) {
				setResult(Activity.RESULT_OK);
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
			}
			break;
		case R.id.common_null_layout:
			// A tap on the empty or failed view reloads page 1, but not while common_bar is
			// visible, so one tap cannot start a second load.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyCommentList(0);
			}
			break;
		default:
			break;
		}

	}

	/************************************ 处理返回 *******************************/

	public void showCommentListReturn(String response, int flag) {
		if (DataUtils.returnOK(response)) {
			try {
				comment_listview.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新: " + DataUtils.getTimeStr(context));
				comment_listview.onRefreshComplete();
				String responseData = new JSONObject(response)
						.getString("responseData");
				// total is the server's overall count and goes into the title; the list size is
				// only the loaded pages.
				String total = new JSONObject(responseData).getString("total");
				String list = new JSONObject(responseData).getString("list");
				List<CommentBean> array = JSON.parseArray(list,
						CommentBean.class);

				VUtils.setTitle((Activity) context, "共" + total + "条评论");

				// Flags 0 and 1 replace the list with this page; flag 2 appends it.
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
					try {
						Integer.parseInt(DataUtils.getReturnCurpage(response));
						int pageCnt = Integer.parseInt(DataUtils
								.getReturnPagecnt(response));
						// Example: pageCnt 3 and a pull-up that moved page to 4 only shows the
						// tip, and the list keeps its three pages.
						if (page > pageCnt) {
							TsUtil.showTip(context, "没有更多数据");
						} else {
							if (commentList == null) {
								commentList = new ArrayList<CommentBean>();
							}
							commentList.addAll(array);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						TsUtil.showTip(context, "没有更多数据");
					}

					break;
				}
				// Reached for every flag, so even a "no more data" pull-up re-binds the list and
				// turns on pull-up again.
				commentAdapter.setCommentList(commentList);
				commentAdapter.notifyDataSetChanged();
				comment_listview.setMode(Mode.BOTH);
				loadOK();
			} catch (JSONException e) {

				e.printStackTrace();
				comment_listview.onRefreshComplete();
				comment_listview.setMode(Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}
		} else {
			TsUtil.showTip(context, "加载失败:" + DataUtils.returnMsg(response));
			comment_listview.onRefreshComplete();
			comment_listview.setMode(Mode.PULL_FROM_START);
			loadFail();
		}
	}

	/************************************ 其他 *******************************/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled; any other key returns false.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (haveNewComment) {
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				finish();
			}

			flag = true;
		}
		return flag;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer to CODE_SEND counts as a new comment; a cancelled send leaves
		// the list and flag unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case CODE_SEND:
				haveNewComment = true;
				volleyCommentList(1);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the Umeng analytics session and the page view named after the activity class;
		// onResume starts both again.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getName());
	}
}
