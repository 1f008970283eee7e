/*
 * Shows the current user's favorited statuses in a pull-to-refresh list, paged through the
 * "v3/favorite/" endpoint with the stored uid sent as both uid and touid. initView wires pull-down
 * to reload page 1 and pull-up to fetch the next page, then starts the first load. Every load goes
 * through volleyStatusList, which moves the shared page counter before buildStatusParams reads it
 * and hands successful responses to showStatusList. The hasNoMore flag, set after a non-empty
 * result, decides whether a pull-up sends a request at all.
 */
package com.ixtador.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ixtador.R;
import com.ixtador.adapter.StatusAllListAdapter;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.StatusBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineLikeStatusFragment extends BaseFragment {

	@ViewInject(R.id.explist_listview)
	private PullToRefreshListView explist_listview;

	private StatusAllListAdapter statusAdapter;

	private List<StatusBean> statusList = null;
	/**
	 * Page sent with the next request; a failed load-more takes back its increment, so the value
	 * matches the last page appended.
	 */
	private int page = 1;

	/**
	 * Starts false, so the first pull-up always requests; it is only recomputed after a response
	 * that leaves the list non-empty.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getRootView() {
		return R.layout.fragment_mine_like_exp;
	}

	@Override
	public void initView(Bundle savedInstanceState, View root, LayoutInflater inflater) {
		// Clicks on common_null_layout reach pressEvent, which retries the initial load.
		common_null_layout.setOnClickListener(this);
		
		explist_listview.setMode(PullToRefreshBase.Mode.BOTH);
		explist_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyStatusList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(hasNoMore){
					// No request is sent here, so onRefreshComplete is never reached; the delayed
					// ListViewStopThread task is all this branch schedules for the pulled list.
					explist_listview.postDelayed(ListViewStopThread.getInstance(explist_listview), 500);
					TsUtil.showTip(mContext, "没有更多了");
				}else {
					volleyStatusList(2);
				}
			}
		});
		
		loadInit();
		
		initQueue(mContext);
		
		volleyStatusList(0);
		
		statusAdapter = new StatusAllListAdapter(mContext, mQueue);
		explist_listview.setAdapter(statusAdapter);

	}

	// flag: 0 = initial load, 1 = pull-down refresh, 2 = load more
	private void volleyStatusList(final int flag) {
		// Example: from page 3 a load-more makes it 4, while an initial load or refresh resets it
		// to 1 whatever it was.
		switch (flag) {
		case 2:
			page += 1;
			break;
		default:
			page = 1;
			break;
		}
		// The params map is built now, so it captures the page value just set above.
		volleyGetRequest(false, "v3/favorite/", buildStatusParams(), response -> {
			LogUtils.i("IxtaDor", "我喜欢的状态成功-返回结果:" + response);
			// Called before branching, so the success and server-error paths both end the refresh
			// state.
			explist_listview.onRefreshComplete();
			if (DataUtils.returnOK(response)) {
				showStatusList(response, flag);
			} else {
				TsUtil.showTip(mContext, DataUtils.returnMsg(response));
				// A rejected load-more undoes its increment, so the next pull-up asks for the same
				// page again.
				if (flag == 2) {
					page -= 1;
				}
				// Only the initial load switches to the failure view; refresh and load-more keep
				// the current list.
				if (flag == 0) {
					loadFail();
				}
			}
		} , error -> {
			LogUtils.info("我喜欢的状态失败-返回结果:" + error);
			explist_listview.onRefreshComplete();
			if (flag == 2) {
				page -= 1;
			}
			switch (flag) {
			case 0:
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
				break;
			case 1:
				TsUtil.showTip(mContext, "刷新失败，请重试");
				break;
			case 2:
				TsUtil.showTip(mContext, "加载更多失败，请重试");
				break;
			}
		});
	}

	private Map<String, String> buildStatusParams() {
		Map<String, String> params = NetUtil.getCommonParams(mContext);
		params.put("ac", "user_favlist");
		params.put("page", page + "");
		params.put("current_date", System.currentTimeMillis() + "");
		params.put("uid", SpUtil.getUid(mContext));
		params.put("touid", SpUtil.getUid(mContext));
		params.put("favorite_type", "7");
		return params;
	}

	private void showStatusList(String response, int flag) {
		try {
			JSONObject obj = new JSONObject(response);
			// The list sits under responseData, and each level is read as a string and parsed
			// again; a missing key throws into the catch below.
			String responseData = obj.getString("responseData");
			obj = new JSONObject(responseData);
			String list = obj.getString("list");

			List<StatusBean> itemList = JSON.parseArray(list, StatusBean.class);

			// Initial load and refresh replace the list with the new page; load-more appends,
			// creating the list first if no earlier page arrived.
			switch (flag) {
			case 0:
				statusList = itemList;
				break;
			case 1:
				statusList = itemList;
				break;

			case 2:
				if (statusList == null) {
					statusList = new ArrayList<StatusBean>();
				}
				statusList.addAll(itemList);
				break;
			}

			// An empty result clears the adapter and shows a tip. hasNoMore keeps its previous
			// value.
			if (statusList != null && statusList.size() > 0) {
				statusAdapter.setStatusList(statusList);
				statusAdapter.notifyDataSetChanged();
				loadOK();
				
				// Computed from the raw response rather than from how many items this page added.
				hasNoMore = checkHasNoMoreData(response);
			} else {
				// statusList may still be null here, so an empty list is handed over instead.
				statusAdapter.setStatusList(statusList != null ? statusList : new ArrayList<StatusBean>());
				statusAdapter.notifyDataSetChanged();
				TsUtil.showTip(mContext, "没有相关内容");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure is handled like a request failure: load-more rolls back its page,
			// the flag picks the tip, and only the initial load shows the failure view.
			if (flag == 2) {
				page -= 1;
			}
			explist_listview.onRefreshComplete();
			switch (flag) {
			case 0:
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
				break;
			case 1:
				TsUtil.showTip(mContext, "刷新失败，请重试");
				break;
			case 2:
				TsUtil.showTip(mContext, "加载更多失败，请重试");
				break;
			}
		}

	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:
			// Taps only retry while common_bar is not visible.
			if(common_bar.getVisibility() != View.VISIBLE){
				volleyStatusList(0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, using the class's simple name as the Umeng page
		// label.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

}
