/*
 * Shows a paged, pull-to-refresh list of posts for one tag from the v3/share/ endpoint, titled
 * with the tag name taken from the intent. Every load runs through volleyBbsList with a flag (0
 * first load, 1 pull-down refresh, 2 pull-up next page). volleyBbsList sets the shared page field,
 * sends tag_id and page, and passes a successful response to showView4List, which replaces or
 * extends bbs_list. Tapping a row opens the post detail and waits for a result; onActivityResult
 * then adjusts that row's favourite count locally, using currentPos saved at the tap, without a
 * new request.
 */
package com.ixtador.activity.list;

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
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 社区列表页面（带Tag的社区列表）
 * 
 */
public class BbsList4TagActivity extends BaseActivity {

	private String tag_id; // 类型标签

	private PostListAdapter bbsAdapter;
	@ViewInject(R.id.bbslist_listview)
	private PullToRefreshListView bbslist_listview; // 帖子列表
	private List<PostItemBean> bbs_list = null;

	private int page = 1; // 页码
	/**
	 * Index into bbs_list of the last tapped post; onActivityResult reads it when the detail
	 * screen returns, so the tap must set it first.
	 */
	private int currentPos = 0;
	/**
	 * Set only after a load that leaves the list non-empty; while true, pull-up shows a tip and
	 * stops the indicator after 500 ms instead of requesting.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_list_bbs;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		tag_id = getIntent().getStringExtra("tag_id");
		String tag_name = getIntent().getStringExtra("tag_name");
		VUtils.setTitle(context, tag_name);
		VUtils.setRightTopGone(context);
		VUtils.setBackActive(context);
		common_null_layout.setOnClickListener(this);

		bbslist_listview.setMode(PullToRefreshBase.Mode.BOTH);
		bbslist_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleyBbsList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (hasNoMore) {
							bbslist_listview
									.postDelayed(
											ListViewStopThread
													.getInstance(bbslist_listview),
											500);
							TsUtil.showTip(context, "没有更多了");
						} else
							volleyBbsList(2);
					}
				});

		loadInit();
		initQueue(context);
		volleyBbsList(0);
		bbsAdapter = new PostListAdapter(context);
		bbslist_listview.setAdapter(bbsAdapter);
	}

	private void volleyBbsList(final int flag) {
		// Example: after pages 1 and 2, flag 2 requests page 3, and a network error sets page back
		// to 2; flags 0 and 1 always restart at 1.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest(false, "v3/share/",
				buildTagBbsListParams(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.info("社区列表 成功-返回结果:" + response);
						bbslist_listview.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							showView4List(response, flag);
						} else {
							TsUtil.showTip(context,
									DataUtils.returnMsg(response));
							// When the server reports an error, only the first load falls back to
							// the failure layout.
							if (flag == 0)
								loadFail();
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

	/** 构建(带Tag的)社区列表参数 */
	public Map<String, String> buildTagBbsListParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "tag");
		map.put("tag_id", tag_id);
		map.put("page", page + "");
		return map;
	}

	/** 将列表BBS显示在界面上(包括详情) */
	public void showView4List(String result, int flag) {
		try {
			bbslist_listview.onRefreshComplete();// 在数据加载完毕后，调用该方法，通知修改UI
			JSONObject obj = new JSONObject(result);
			String responseData = obj.getString("responseData");
			JSONObject rDobject = new JSONObject(responseData);
			String listStr = rDobject.getString("list");

			List<PostItemBean> tempList = JSON.parseArray(listStr,
					PostItemBean.class);

			// Refresh replaces the list with the new page; load-more appends to it, creating the
			// list if none was kept.
			switch (flag) {
			case 0:
			case 1:
				bbs_list = tempList;
				break;
			case 2:
				if (bbs_list == null)
					bbs_list = new ArrayList<PostItemBean>();
				bbs_list.addAll(tempList);
				break;
			}

			if (bbs_list != null && bbs_list.size() > 0) {
				// 3.填充数据
				bbsAdapter.setPostList(bbs_list == null ? null : bbs_list);
				bbsAdapter.notifyDataSetChanged();
				loadOK();
				hasNoMore = checkHasNoMoreData(result);
				// 4.跳转详情
				bbslist_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							// The click listener is set again after each successful load,
							// replacing the earlier one; it reads bbs_list at tap time, so it
							// always sees the current list.
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Row positions run one ahead of bbs_list, so tapping position 1
								// opens the post at index 0.
								currentPos = position - 1;
								Intent intent = new Intent(context,
										PostDetailActivity.class);
								intent.putExtra(
										"share_id",
										bbs_list.get(position - 1).getShare_id());
								startActivityForResult(intent, 111);
							}
						});
			} else {
				// This branch is reached only with an empty list; after a load-more that also
				// means no earlier rows were kept, because appending to a non-empty list takes the
				// branch above.
				TsUtil.showTip(context, "没有相关内容");
				// When flag 1 gives an empty result, the adapter is cleared so no old rows stay
				// visible.
				if (flag == 0)
					loadFail();
				if (flag == 1) {
					if (bbs_list == null)
						bbs_list = new ArrayList<PostItemBean>();
					bbsAdapter.setPostList(bbs_list);
					bbsAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			bbslist_listview.onRefreshComplete();
			// 其他异常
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
			// Retries the first load only while common_bar is not visible; a tap while it is
			// visible does nothing.
			if (common_bar.getVisibility() != View.VISIBLE)
				volleyBbsList(0);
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
					/*
					 * 当在帖子详情页面被收藏&取消收藏时，列表页面更新
					 */
					int request_int = data.getIntExtra("request_int", 0);
					// A request_int of 1 adds one to favorite_cnt and -1 subtracts one, so "12"
					// becomes "13" after a favourite; any other non-zero value rewrites the row
					// with its count unchanged.
					if (request_int != 0) {
						// 只更新列表，不联网更新
						PostItemBean currentData = bbs_list.get(currentPos);
						int favorite = Integer.parseInt(currentData
								.getFavorite_cnt());
						if (request_int == 1) {
							favorite++;
						} else if (request_int == -1) {
							favorite--;
						}
						// The count goes back into the bean as text, and the row at currentPos is
						// replaced and redrawn in place.
						currentData.setFavorite_cnt(favorite + "");
						bbs_list.set(currentPos, currentData);
						bbsAdapter.setPostList(bbs_list);
						bbsAdapter.notifyDataSetChanged();
					}

				}
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng session and page tracking; the simple class name is the page name for both start
		// and end, so the two calls pair up.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

}
