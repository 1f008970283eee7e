/*
 * Shows a paged list of the users followed by the user whose id arrives in the "touid" intent
 * extra, inside a pull-to-refresh list that works in both directions. volleyFollowList serves the
 * first load (flag 0), a pull-down (flag 1) and a pull-up (flag 2). The flag sets the page number
 * and decides whether parsed users replace or extend followlist. The page counter, hasNoMore and
 * followlist are shared by the request callbacks, the parser and the pull-up listener, and a
 * single SearchUserAdapter shows the list.
 */
package com.ixtador.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.SearchUserAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关注列表
 */
public class FollowListActivity extends BaseActivity {

	/**
	 * Page number of the latest request, starting at 1. A load-more increments it first and steps
	 * it back when the request fails or the server reports an error.
	 */
	private int page = 1;
	@ViewInject(R.id.follow_listview)
	private PullToRefreshListView follow_listview;
	private String touid;

	/**
	 * Set only after a non-empty result; while it is true, pull-up makes no request.
	 */
	private boolean hasNoMore = false;
	private List<SearchUserBean> followlist;
	private SearchUserAdapter searchUserAdapter;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_follow_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "关注列表");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);

		common_null_layout.setOnClickListener(this);
		// getStringExtra returns null when the extra is absent, and that value is sent as touid
		// unchanged.
		touid = getIntent().getStringExtra("touid");
		follow_listview.setMode(Mode.BOTH);
		follow_listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyFollowList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore) {
					// With no request sent, no callback will call onRefreshComplete, so this
					// runnable is posted after 500 ms instead.
					follow_listview.postDelayed(ListViewStopThread.getInstance(follow_listview), 500L);
					TsUtil.showTip(context, "没有更多了");
				} else {
					volleyFollowList(2);
				}
			}
		});
		loadInit();
		initQueue(context);
		// The adapter is created after the request is sent; Volley delivers the response later on
		// the main thread, so the adapter is ready before showFallowListResult reads it.
		volleyFollowList(0);
		searchUserAdapter = new SearchUserAdapter(context, mQueue);
		follow_listview.setAdapter(searchUserAdapter);
	}

	// flag: 0 first load, 1 pull-down refresh, 2 load more
	private void volleyFollowList(final int flag) {
		// Example: with page 2, flag 2 requests page 3; flag 0 or 1 always requests page 1.
		if (flag == 2) {
			++page;
		} else {
			page = 1;
		}
		this.volleyGetRequest(false, "common/friendships/", buildFallowListParams(page), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				// Called for every response, so the pull indicator stops before the body is
				// checked.
				follow_listview.onRefreshComplete();
				if (DataUtils.returnOK(response)) {
					showFallowListResult(response, flag);
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					if (flag == 0) {
						loadFail();
					} else if (flag == 2) {
						// A server-reported failure on load-more rolls the page back, so the same
						// page is asked for again.
						--page;
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "粉丝列表失败-返回结果:" + error);
				follow_listview.onRefreshComplete();
				if (flag == 0) {
					TsUtil.showTip(context, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					TsUtil.showTip(context, "刷新失败，请重试");
				} else if (flag == 2) {
					TsUtil.showTip(context, "加载更多失败，请重试");
					// Example: if page 3 fails, page returns to 2 and the next pull-up retries
					// page 3.
					--page;
				}
			}
		});
	}

	private Map<String, String> buildFallowListParams(int pageNumber) {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "friends");
		params.put("touid", touid);
		params.put("page", pageNumber + "");
		params.put("type", "follow");
		params.put("uid", SpUtil.getUid(context));
		return params;
	}

	private void showFallowListResult(String response, int flag) {
		try {
			JSONObject jsonobject = new JSONObject(response);
			// The body is expected as {"responseData": {"list": [...]}}; getString returns the
			// nested object as text, which is then parsed again.
			String responseData = jsonobject.getString("responseData");
			JSONObject jsonobject2 = new JSONObject(responseData);
			String list = jsonobject2.getString("list");
			List<SearchUserBean> userlist = JSON.parseArray(list, SearchUserBean.class);
			switch (flag) {
			case 0:
			case 1:
				// A first load or refresh replaces the list; previously appended pages are
				// discarded.
				followlist = userlist;
				break;
			case 2:
				if (followlist == null) {
					followlist = new ArrayList<SearchUserBean>();
				}
				// A load-more adds the new page to the end of the list already shown.
				followlist.addAll(userlist);
				break;
			default:
				break;
			}
			// An empty list leaves hasNoMore as it was and only shows a tip.
			if (followlist != null && followlist.size() > 0) {
				searchUserAdapter.setUserList(followlist);
				searchUserAdapter.notifyDataSetChanged();
				loadOK();
				hasNoMore = checkHasNoMoreData(response);
			} else {
				TsUtil.showTip(context, "没有关注的人");
				loadOK();
			}
		} catch (Exception e) {
			// A parse failure shows the same tips as a network failure for the given flag.
			e.printStackTrace();
			follow_listview.onRefreshComplete();
			if (flag == 0) {
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:
			// Tapping the empty-state view restarts from page 1, but only while common_bar is not
			// visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyFollowList(0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		// Umeng page timing is keyed by the activity's simple class name and started again in
		// onResume.
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}

}
