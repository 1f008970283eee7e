/*
 * Lists the current user's favorited topics in a pull-to-refresh list, paged through the
 * "v3/favorite/" endpoint with the stored uid sent as both uid and touid. initView sets pull-down
 * to reload page 1 and pull-up to request the next page, then starts the first load.
 * volleyTopicList sets the shared page counter, sends the request built by buildTopicParams, and
 * passes successful responses to showTopicList, which replaces or extends topicList. hasNoMore,
 * updated only after a non-empty result, decides whether a pull-up sends a request.
 */
package com.ixtador.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ixtador.R;
import com.ixtador.adapter.TopicListAdapter;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.TopicBean;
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

public class MineLikeTopicFragment extends BaseFragment {

	@ViewInject(R.id.explist_listview)
	private PullToRefreshListView explist_listview;

	private List<TopicBean> topicList;

	private TopicListAdapter topicAdapter;

	/**
	 * Only volleyTopicList writes it: reset to 1 for initial load and refresh, plus one for each
	 * load-more.
	 */
	private int page = 1;

	/**
	 * Stays false until a response leaves topicList non-empty, so early pull-ups always send a
	 * request.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getRootView() {
		return R.layout.fragment_mine_like_exp;
	}

	@Override
	public void initView(Bundle savedInstanceState, View root, LayoutInflater inflater) {
		// Routes clicks on common_null_layout to pressEvent for a retry.
		common_null_layout.setOnClickListener(this);
		
		explist_listview.setMode(PullToRefreshBase.Mode.BOTH);

		explist_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyTopicList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(hasNoMore){
					// No request is sent, so onRefreshComplete is never reached; only the delayed
					// ListViewStopThread task is posted for the pulled list.
					explist_listview.postDelayed(ListViewStopThread.getInstance(explist_listview), 500);
					TsUtil.showTip(mContext, "没有更多了");
				}else {
					volleyTopicList(2);
				}
			}
		});

		loadInit();
		
		initQueue(mContext);
		
		volleyTopicList(0);
		
		topicAdapter = new TopicListAdapter(mContext);
		explist_listview.setAdapter(topicAdapter);

	}

	// flag: 0 = initial load, 1 = pull-down refresh, 2 = load more
	private void volleyTopicList(final int flag) {
		// Example: after pages 1 and 2 the next pull-up requests 3, while a pull-down goes back to
		// 1.
		switch (flag) {
		case 2:
			page += 1;
			break;
		default:
			page = 1;
			break;
		}
		// The params are built here, after page has been moved, so the request carries the new
		// value.
		volleyGetRequest(false, "v3/favorite/", buildTopicParams(), response -> {
			LogUtils.i("IxtaDor", "我喜欢的话题成功-返回结果:" + response);
			// Runs before the result check, so server errors also end the refresh state.
			explist_listview.onRefreshComplete();
			if (DataUtils.returnOK(response)) {
				showTopicList(response, flag);
			} else {
				TsUtil.showTip(mContext, DataUtils.returnMsg(response));
				// Only the initial load shows the failure view; refresh and load-more just show
				// the server message.
				if (flag == 0) {
					loadFail();
				}
			}
		} , error -> {
			LogUtils.info("我喜欢的话题失败-返回结果:" + error);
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
		});
	}

	private Map<String, String> buildTopicParams() {
		Map<String, String> params = NetUtil.getCommonParams(mContext);
		params.put("ac", "user_favlist");
		params.put("page", page + "");
		params.put("current_date", System.currentTimeMillis() + "");
		params.put("uid", SpUtil.getUid(mContext));
		params.put("touid", SpUtil.getUid(mContext));
		// This favorite_type value is the only parameter that differs from the status fragment's
		// request.
		params.put("favorite_type", "10");
		return params;
	}

	private void showTopicList(String response, int flag) {
		try {
			JSONObject obj = new JSONObject(response);
			// The list JSON is nested under responseData and parsed in two passes; a missing key
			// throws into the catch below.
			String responseData = obj.getString("responseData");
			obj = new JSONObject(responseData);
			String list = obj.getString("list");

			List<TopicBean> itemList = JSON.parseArray(list, TopicBean.class);

			// Initial load and refresh replace topicList; load-more appends, creating the list if
			// no page has arrived yet.
			switch (flag) {
			case 0:
				topicList = itemList;
				break;
			case 1:
				topicList = itemList;
				break;

			case 2:
				if (topicList == null) {
					topicList = new ArrayList<TopicBean>();
				}
				topicList.addAll(itemList);
				break;
			}

			// An empty result shows a tip, and on the first load the failure view. The adapter
			// contents and hasNoMore stay unchanged.
			if (topicList != null && topicList.size() > 0) {
				topicAdapter.setTopicList(topicList);
				topicAdapter.notifyDataSetChanged();
				loadOK();
				
				// Derived from the whole response, not from the number of items this page added.
				hasNoMore = checkHasNoMoreData(response);
			} else {
				TsUtil.showTip(mContext, "没有相关内容");
				if (flag == 0) {
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Parse failures end the refresh state again and choose the tip by flag, with the
			// failure view only on the initial load.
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
			// Retry runs only while common_bar is not visible, and resets page to 1 like the first
			// load.
			if(common_bar.getVisibility() != View.VISIBLE){
				volleyTopicList(0);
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
