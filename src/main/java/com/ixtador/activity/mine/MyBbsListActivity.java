/*
 * Lists one user's posts in a pull-to-refresh list that supports both refresh and paged loading;
 * the user id comes from the touid intent extra. volleyBbsList sends the request with a flag: 0
 * for the first load, 1 for pull-down refresh and 2 for load-more. The same flag steers
 * showView4List and the failure paths. Flags 0 and 1 replace the list, and flag 2 appends to it.
 * Tapping a row opens the post detail screen for a result, and onActivityResult then removes that
 * row or updates its like and comment counts in place.
 */
package com.ixtador.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.adapter.PostListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.PostItemBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 我的帖子列表
 * 
 */
public class MyBbsListActivity extends BaseActivity {

	@ViewInject(R.id.bbslist_listview)
	private PullToRefreshListView bbslist_listview;
	private String touid;
	private List<PostItemBean> bbs_list = null;
	private PostListAdapter bbsAdapter;
	/**
	 * One-based number of the last page requested. Example: with pages 1 and 2 shown it is 2; a
	 * load-more asks for 3 and, on any failure path, goes back to 2.
	 */
	private int page = 1;
	/**
	 * Index in bbs_list of the last tapped row, used by onActivityResult to find the row to
	 * change.
	 */
	private int currentPos = 0;
	/**
	 * Set only after a load that leaves rows in the list; while it is true, pull-up sends no
	 * request.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_list_bbs;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		touid = getIntent().getStringExtra("touid");

		VUtils.setTitle(context, "帖子列表");
		VUtils.setRightTopGone(context);
		VUtils.setBackActive(context);
		common_null_layout.setOnClickListener(this);

		bbslist_listview.setMode(PullToRefreshBase.Mode.BOTH);
		bbslist_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyBbsList(1);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				if (hasNoMore) {
					// No request runs to end the pull-up animation, so a runnable posted 500 ms
					// later stops it.
					bbslist_listview.postDelayed(ListViewStopThread.getInstance(bbslist_listview), 500);
					TsUtil.showTip(context, "没有更多了");
				} else {
					volleyBbsList(2);
				}

			}
		});

		loadInit();
		initQueue(context);
		volleyBbsList(0);

		bbsAdapter = new PostListAdapter(context);
		bbslist_listview.setAdapter(bbsAdapter);

	}

	/**
	 * 获取帖子列表
	 * 
	 */

	private void volleyBbsList(final int flag) {

		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}

		volleyGetRequest(false, "v3/user/", 
				DataUtils.buildUserBbsListParams(context,touid, page + ""), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.info("社区列表 成功-返回结果:" + response);
				// Stops the pull indicator on every server reply, whatever the flag.
				bbslist_listview.onRefreshComplete();
				if (DataUtils.returnOK(response)) {
					showView4List(response, flag);
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					// Only the initial load switches to the failure layout. Refresh and load-more
					// keep the list already shown; a failed load-more asks for the same page again.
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
				LogUtils.info("失败-返回结果:" + error);
				bbslist_listview.onRefreshComplete();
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

	public void showView4List(String response, int flag) {

		try {

			bbslist_listview.onRefreshComplete();

			// Expects responseData.list in the body. A missing key or bad JSON throws and lands in
			// the catch below, which handles it like a network error for the same flag.
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<PostItemBean> array = JSON.parseArray(list, PostItemBean.class);

			// Flag 0 falls through to flag 1, so both replace the list with the new page; flag 2
			// appends to whatever is already held.
			switch (flag) {
			case 0:
				// 首次加载
			case 1:
				// 下拉刷新
				bbs_list = array;
				break;
			case 2:
				// 上拉加载更多
				if (null == bbs_list) {
					bbs_list = new ArrayList<PostItemBean>();
				}
				bbs_list.addAll(array);
				break;
			}

			// The check is on the combined list, so a load-more that returns no rows still takes
			// this branch while earlier rows are shown.
			if (bbs_list != null && bbs_list.size() > 0) {

				bbsAdapter.setPostList(bbs_list == null ? null : bbs_list);
				bbsAdapter.notifyDataSetChanged();
				loadOK();

				// Worked out from the raw response text on every successful non-empty load.
				hasNoMore = checkHasNoMoreData(response);

				bbslist_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Item positions here are one ahead of bbs_list indices, so position 1
						// opens bbs_list item 0.
						currentPos = position - 1;
						Intent intent = new Intent(context, PostDetailActivity.class);
						intent.putExtra("share_id", bbs_list.get(position - 1).getShare_id());
						startActivityForResult(intent, 111);

					}
				});
			} else {
				TsUtil.showTip(context, "没有相关内容");
				// The adapter still gets the possibly empty list, so rows shown before a refresh
				// are cleared.
				bbsAdapter.setPostList(bbs_list);
				bbsAdapter.notifyDataSetChanged();
				if (flag == 0) {
					// 首次加载
					loadFail();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			bbslist_listview.onRefreshComplete();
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
	public void pressEvent(int id) {

		switch (id) {
		case R.id.common_null_layout:
			// Retries the first load from the empty or failure layout, unless common_bar is
			// visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyBbsList(0);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 111:
				if (data != null) {

					boolean delete_flag = data.getBooleanExtra("delete_flag", false);
					if (delete_flag) {
						// Removes the row opened by the last tap, then redraws the list.
						bbs_list.remove(currentPos);
						bbsAdapter.setPostList(bbs_list);
						bbsAdapter.notifyDataSetChanged();
					} else {

						// 有无点赞信息
						int favor_int = data.getIntExtra("favor_int", 0);
						if (favor_int != 0) {
							PostItemBean bean = bbs_list.get(currentPos);
							// favorite_cnt is held as text and must parse as a decimal int, or
							// parseInt throws. Example: "12" with favor_int -1 becomes "11".
							// Values other than 1 and -1 write the count back unchanged.
							int value = Integer.parseInt(bean.getFavorite_cnt());

							if (favor_int == 1) {
								value = value + 1;
							} else if (favor_int == -1) {

								value = value - 1;
							}
							bean.setFavorite_cnt(value + "");

							bbs_list.set(currentPos, bean);
							bbsAdapter.setPostList(bbs_list);
							bbsAdapter.notifyDataSetChanged();
						}

						// 有无评论个数
						int comment_int = data.getIntExtra("comment_int", 0);
						// Any non-negative value replaces the stored comment count, including the
						// default 0 when the extra is absent.
						if (comment_int >= 0) {
							PostItemBean bean = bbs_list.get(currentPos);
							bean.setComment_cnt(comment_int + "");

							bbs_list.set(currentPos, bean);
							bbsAdapter.setPostList(bbs_list);
							bbsAdapter.notifyDataSetChanged();
						}

					}

				}

				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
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
