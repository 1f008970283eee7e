/*
 * Shows topics in a two-column pull-to-refresh grid, fetched page by page from v3/topic/ with the
 * selected order. lazyLoad runs once the view is ready and visible: its first run builds the
 * adapter and loads page 1, and later runs reload only when MyApplication.Is_find_Selected is set.
 * volleyTopicList takes flag 0 (initial), 1 (pull-down) or 2 (pull-up), sets page, builds params
 * and sends successful responses to showViewAfterReturnOk, which replaces or extends topicList.
 * Pull-up skips the request once the server has signalled there is no more data. onResume reloads
 * after MyApplication.has_CreatedTopic is raised, and ShowBackResult updates the apply count of
 * the last tapped topic.
 */
package com.ixtador.fragment.bbs.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.TopicDetailActivity;
import com.ixtador.adapter.TopicListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.TopicBean;
import com.ixtador.fragment.bbs.BBSFragment;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TopicFragment extends BaseFragment {

	// topic
	@ViewInject(R.id.topic_gridview)
	private PullToRefreshGridView topic_gridview;
	/**
	 * Created on the first lazyLoad pass; unlike the status adapter it needs no request queue.
	 */
	private TopicListAdapter topicAdapter;
	/**
	 * Null until the first successful response.
	 */
	private List<TopicBean> topicList;
	/**
	 * 1-based page read by buildTopicListParams; reset to 1 for flags 0 and 1, incremented for
	 * flag 2.
	 */
	private int page = 1;
	private String order = "1";
	/**
	 * Grid position of the last tapped topic, used directly as the topicList index.
	 */
	private int currentPos = 0;

	private boolean isPrepared;
	private boolean isFirstOpen = true,isFirst = true;

	/**
	 * Refreshed from checkHasNoMoreData after each non-empty result; while true, pull-up requests
	 * nothing.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getRootView() {
		return R.layout.fragment_topic;
	}

	@Override
	public void initView(Bundle savedInstanceState, View baseView,
			LayoutInflater inflater) {
		common_null_layout.setOnClickListener(this);
		topic_gridview.setMode(Mode.BOTH);
		topic_gridview.getRefreshableView().setNumColumns(2);
		// Grid spacing of 10 dp, converted to pixels for the device density.
		final int amount = VUtils.dp2px(mContext, 10);
		topic_gridview.getRefreshableView().setVerticalSpacing(amount);
		topic_gridview.getRefreshableView().setHorizontalSpacing(amount);
		topic_gridview
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						volleyTopicList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// With no more data the request is skipped; a runnable posted 500 ms later
						// ends the pull-up gesture, since no response will arrive to do it.
						if (hasNoMore) {
							topic_gridview.postDelayed(
									ListViewStopThread
											.getInstance(topic_gridview), 500);
							TsUtil.showTip(mContext, "没有更多了");
						} else {
							volleyTopicList(2);
						}
					}
				});

		isPrepared = true;
		lazyLoad();
	}
	
	/**
	 * Stores the new order; it is used by the next request that lazyLoad or a gesture makes.
	 */
	public void volleyAfterSelect(String order){
		this.order = order;
		lazyLoad();
	}
	

	@Override
	public void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// Shows FindFragment's topic selector only when the current fragment chain is BBSFragment
		// then FindFragment; any exception is printed and loading continues.
		try {
			if (((MainActivity) getActivity()).getCurrentFragment() instanceof BBSFragment) {
				BBSFragment rootF = (BBSFragment) ((MainActivity) getActivity())
						.getCurrentFragment();
				if (rootF.getCurrentFragment() instanceof FindFragment) {
					FindFragment findF = (FindFragment) rootF
							.getCurrentFragment();
					findF.showTopicSelector();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (isFirst) {
			loadInit();
			initQueue(mContext);
			volleyTopicList(0);
			topicAdapter = new TopicListAdapter(mContext);
			topic_gridview.setAdapter(topicAdapter);
			isFirst = false;
			return;
		}

		// Clearing the shared flag after the reload stops the next visibility change from fetching
		// again.
		if (MyApplication.Is_find_Selected) {
			volleyTopicList(0);
			MyApplication.Is_find_Selected = false;
		}

	}

	/*****************************************************************/
	private void volleyTopicList(final int flag) {
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}

		String url = "v3/topic/";
		Map<String, String> params = buildTopicListParams();
		volleyGetRequest(false, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				topic_gridview.onRefreshComplete();

				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {

					showViewAfterReturnOk(response, flag);

				} else {
					
					TsUtil.showTip(mContext, DataUtils.returnMsg(response));
					if (flag == 0) {
						loadFail();
					}
					// A failed pull-up rolls page back so that the next pull-up requests the same
					// page again.
					if (flag == 2) {
						page--;
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				topic_gridview.onRefreshComplete();
				if (flag == 0) {
					TsUtil.showTip(mContext, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					TsUtil.showTip(mContext, "刷新失败，请重试");
				}else if (flag == 2) {
					page--;
					TsUtil.showTip(mContext, "加载更多失败，请重试");
				}
			}
		});
	}
	
	/**
	 * Starts from the common params and adds ac, page, order and current_date as epoch
	 * milliseconds. It reads the page field, so it has to run after page is adjusted.
	 */
	private Map<String, String> buildTopicListParams() {
		Map<String, String> map = NetUtil.getCommonParams(mContext);
		map.put("ac", "list");
		map.put("page", String.valueOf(page));
		map.put("current_date", String.valueOf(System.currentTimeMillis()));
		map.put("order", order);
        return map;
	}

	public void showViewAfterReturnOk(String response, int flag) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			jsonObject = new JSONObject(responseData);
			String list = jsonObject.getString("list");
			List<TopicBean> array = JSON.parseArray(list, TopicBean.class);
			// An empty or null page shows the tip here, but processing goes on so the grid is
			// still updated below.
			if (null == array || array.isEmpty()) {
				TsUtil.showTip(mContext, "没有相关内容");
				if (flag == 0) {
					loadFail();
				}
				
			}

			switch (flag) {
			case 0:
			case 1:
				// A null page becomes an empty list, so a refresh that returns nothing clears the
				// grid.
				topicList = array != null ? array : new ArrayList<TopicBean>();
				break;
			case 2:
				if (topicList == null) {
					topicList = new ArrayList<TopicBean>();
				}
				topicList.addAll(array);
				break;
			}

			if (topicList != null && topicList.size() > 0) {
				topicAdapter.setTopicList(topicList);
				topicAdapter.notifyDataSetChanged();

				loadOK();
				hasNoMore = checkHasNoMoreData(response);
				// Only the initial load scrolls back to the top; refresh and pull-up keep the
				// scroll position.
				if (flag == 0) {
					topic_gridview.getRefreshableView().smoothScrollToPosition(
							0);
				}

				// Re-installed after each non-empty load; it reads topicList at click time, so it
				// sees the latest list.
				topic_gridview
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								currentPos = position;
								Intent intent = new Intent();
								intent.setClass(mContext,
										TopicDetailActivity.class);
								String experience_id = topicList.get(position)
										.getExperience_id();
								intent.putExtra(Finals.Experience_Key,
										experience_id);
								// Started through the parent fragment with request code 167, the
								// code ShowBackResult matches.
								getParentFragment().startActivityForResult(
										intent, 167);
							}
						});
			} else {
				topicAdapter.setTopicList(topicList);
				topicAdapter.notifyDataSetChanged();
				TsUtil.showTip(mContext, "没有相关内容");
				if (flag == 0) {
					loadFail();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			if (flag == 0) {
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				TsUtil.showTip(mContext, "刷新失败，请重试");
			} else if (flag == 2) {
				TsUtil.showTip(mContext, "加载更多失败，请重试");
			}

		}
	}

	/*****************************************************************/

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 用户可见fragment
		if (this.getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:
			// Retries the initial load from the empty/failure layout only while common_bar is not
			// visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyTopicList(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * For code 167, replaces the apply count of the topic at currentPos, e.g. apply_cnt 7 becomes
	 * "7". It does so only when the count is non-negative and the index is still inside topicList.
	 */
	public void ShowBackResult(int requestCode, Intent data) {
		switch (requestCode) {
		case 167:
			if (null != data) {
				int apply_cnt = data.getIntExtra("apply_cnt", 0);
				if (apply_cnt >= 0 && topicList != null && topicList.size() > currentPos) {
					TopicBean bean = topicList.get(currentPos);
					bean.setApply_cnt(String.valueOf(apply_cnt));
					topicList.set(currentPos, bean);
					topicAdapter.setTopicList(topicList);
					topicAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());

		// The first onResume is skipped because lazyLoad handles the first load; later resumes
		// reload page 1 once when has_CreatedTopic is set, then clear it.
		if (!isFirstOpen) {
			if (MyApplication.has_CreatedTopic) {
				volleyTopicList(0);
				MyApplication.has_CreatedTopic = false;
			}
		}
		isFirstOpen = false;
	}

}
