/*
 * Shows a paged list of the fans of the user whose id arrives in the "touid" intent extra, inside
 * a pull-to-refresh list that works in both directions. The first load, a pull-down and a pull-up
 * all go through volleyFansList, whose flag decides the page number, whether results replace or
 * extend fanslist, and which failure tip is shown. The page counter, the hasNoMore flag and the
 * fanslist list are shared by the request, the result parser and the pull-up listener. Parsed
 * users are handed to one SearchUserAdapter, which is created once and refreshed after each
 * successful result.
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
 * 粉丝列表
 */
public class FansListActivity extends BaseActivity {

	/**
	 * Page number of the latest request, starting at 1. It is incremented before a load-more
	 * request and decremented again when that request fails, so the next pull-up asks for the same
	 * page.
	 */
	private int page = 1;
	@ViewInject(R.id.fans_listview)
	private PullToRefreshListView fans_listview;
	private String touid;

	/**
	 * Set by checkHasNoMoreData only after a non-empty result; while it is true, pulling up sends
	 * no request.
	 */
	private boolean hasNoMore = false;
	private List<SearchUserBean> fanslist;
	private SearchUserAdapter searchUserAdapter;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_fans_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "粉丝列表");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);

		// getStringExtra returns null when the extra is absent, and that value is put into the
		// request parameters unchanged.
		touid = getIntent().getStringExtra("touid");

		common_null_layout.setOnClickListener(this);
		fans_listview.setMode(Mode.BOTH);
		fans_listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyFansList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore) {
					// No request is sent here, so no response callback will call
					// onRefreshComplete; this runnable is posted after 500 ms instead.
					fans_listview.postDelayed(ListViewStopThread.getInstance(fans_listview), 500L);
					TsUtil.showTip(context, "没有更多了");
				} else {
					volleyFansList(2);
				}
			}
		});
		loadInit();
		initQueue(context);
		// The request is sent before the adapter exists, but Volley delivers its callbacks later
		// on the main thread, so searchUserAdapter is set by the time showFansListResult uses it.
		volleyFansList(0);
		searchUserAdapter = new SearchUserAdapter(context, mQueue);
		fans_listview.setAdapter(searchUserAdapter);
	}

	// flag: 0 first load, 1 pull-down refresh, 2 load more
	private void volleyFansList(final int flag) {
		// Example: with page 3, flag 2 requests page 4, while flag 0 or 1 resets the counter and
		// requests page 1.
		if (flag == 2) {
			++page;
		} else {
			page = 1;
		}
		this.volleyGetRequest(false, "common/friendships/", buildFallowListParams(page), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "粉丝列表成功-返回结果:" + response);
				// Stops the pull indicator for every response, whether or not the body reports
				// success.
				fans_listview.onRefreshComplete();
				if (DataUtils.returnOK(response)) {
					showFansListResult(response, flag);
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					// Only the first load switches to the failure view; after a refresh or
					// load-more the list already shown stays visible.
					if (flag == 0) {
						loadFail();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "粉丝列表失败-返回结果:" + error);
				fans_listview.onRefreshComplete();
				if (flag == 0) {
					TsUtil.showTip(context, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					TsUtil.showTip(context, "刷新失败，请重试");
				} else if (flag == 2) {
					// Undoes the increment: if page 4 fails, page goes back to 3 and the next
					// pull-up asks for 4 again.
					--page;
					TsUtil.showTip(context, "加载更多失败，请重试");
				}
			}
		});
	}

	private Map<String, String> buildFallowListParams(int pageNumber) {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "friends");
		params.put("touid", touid);
		params.put("page", pageNumber + "");
		params.put("type", "fans");
		params.put("uid", SpUtil.getUid(context));
		return params;
	}

	private void showFansListResult(String response, int flag) {
		try {
			fans_listview.onRefreshComplete();
			JSONObject jsonobject = new JSONObject(response);
			// Expects a body shaped like {"responseData": {"list": [...]}}; getString returns the
			// nested object as text, which is then parsed again.
			String responseData = jsonobject.getString("responseData");
			JSONObject jsonobject2 = new JSONObject(responseData);
			String list = jsonobject2.getString("list");
			List<SearchUserBean> userlist = JSON.parseArray(list, SearchUserBean.class);
			switch (flag) {
			case 0:
			case 1:
				// A first load or refresh replaces the whole list, dropping any pages appended
				// before.
				fanslist = userlist;
				break;
			case 2:
				if (fanslist == null) {
					fanslist = new ArrayList<SearchUserBean>();
				}
				// A load-more appends the new page to the users already held.
				fanslist.addAll(userlist);
				break;
			default:
				break;
			}
			// An empty result leaves hasNoMore unchanged and only shows the "no fans" tip.
			if (fanslist != null && fanslist.size() > 0) {
				searchUserAdapter.setUserList(fanslist);
				searchUserAdapter.notifyDataSetChanged();
				loadOK();
				hasNoMore = checkHasNoMoreData(response);
			} else {
				TsUtil.showTip(context, "还没有粉丝");
				loadOK();
			}
		} catch (Exception e) {
			// Any parse failure is handled like a network error for the same flag, including the
			// page rollback for load-more.
			e.printStackTrace();
			fans_listview.onRefreshComplete();
			if (flag == 0) {
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				--page;
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:
			// Tapping the empty-state view reloads from page 1, but only while common_bar is not
			// visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyFansList(0);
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
		// Umeng page timing is paired by the activity's simple class name, started in onResume and
		// ended here.
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}
}
