/*
 * Shows the signed-in user's favorited topics in a two-column pull-to-refresh grid, loaded page by
 * page from "v3/favorite/". The first request runs from lazyLoad once the view is prepared and the
 * fragment is visible. After that, pull-down and pull-up call volleyTopicList with flag 1 or 2,
 * and flag 0 marks the initial load that drives the loading and failure screens. Each request's
 * outcome is handled in its listeners or in showView4List, which replaces or appends to topicList,
 * refreshes the adapter and updates hasNoMore. Returning from a topic's detail screen edits the
 * entry at currentPos in place instead of reloading.
 */
package com.ixtador.fragment.like;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.TopicDetailActivity;
import com.ixtador.adapter.TopicListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.TopicBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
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

public class MineFavorTopicFragment extends BaseFragment {

	@ViewInject(R.id.fovor_lifeway_gv) private PullToRefreshGridView fovor_lifeway_gv;

	/**
	 * Backing list handed to the adapter; flags 0 and 1 replace it with the parsed page, and flag
	 * 2 appends to it.
	 */
	private List<TopicBean> topicList;
	private TopicListAdapter topicAdapter;
	/**
	 * One-based number of the last requested page; load-more increments it before the request, and
	 * the flag-2 failure paths decrement it back.
	 */
	private int page = 1;
	private int currentPos = 0;
	
	private boolean isPrepared; //判断视图是否准备好了
	private boolean isFirst = true; //区分是否第一次加载 ， 控制加载对话框
	/**
	 * Set from checkHasNoMoreData after a parsed response; while true, pull-up shows a tip instead
	 * of requesting the next page.
	 */
	private boolean hasNoMore = false;
	
	@Override
	public int getRootView() {
		return R.layout.fragment_my_faovr_lifeway;
	}
	
	@Override
	public void initView(Bundle savedInstanceState, View rootView,LayoutInflater inflater) {
		common_null_layout.setOnClickListener(this);

		fovor_lifeway_gv.getRefreshableView().setNumColumns(2);
	    fovor_lifeway_gv.getRefreshableView().setVerticalSpacing(20);
	    fovor_lifeway_gv.getRefreshableView().setHorizontalSpacing(20);
		// BOTH enables both gestures: pull-down reloads page one and pull-up asks for the next
		// page.
		fovor_lifeway_gv.setMode(Mode.BOTH);
		fovor_lifeway_gv.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				volleyTopicList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if(hasNoMore){
					fovor_lifeway_gv.postDelayed(ListViewStopThread.getInstance(fovor_lifeway_gv), 500);
					TsUtil.showTip(mContext, "没有更多了");
				}else{
					volleyTopicList(2);
				}
			}
		});
		
		//初始化标志位
		isPrepared = true;
		// setUserVisibleHint can arrive before initView, when lazyLoad returns early on
		// isPrepared; calling it here covers that order.
		lazyLoad();
	}
	
	@Override
	public void lazyLoad() {
		// The views must exist and the fragment must be visible, so a fragment that is not shown
		// makes no request.
		if (!isPrepared || !isVisible){
			return;
		}
		// After the first load, later visits reload page one only when the shared
		// MyApplication.Is_find_Selected flag is set, and that flag is then cleared.
		if(isFirst){
			loadInit(); //初次加载
		    initQueue(mContext);
		    // The adapter is created after the request is queued; Volley delivers the response
		    // later on the main thread, so the adapter exists by the time showView4List uses it.
		    volleyTopicList(0);
		    
			topicAdapter = new TopicListAdapter(mContext);
		    fovor_lifeway_gv.setAdapter(topicAdapter);
			isFirst = false;
		}else if(MyApplication.Is_find_Selected){
			/** 加载第一页的数据 */
		    volleyTopicList(0);
		    //发现分页的取消现显
		    MyApplication.Is_find_Selected = false;
		}
	}
	
	/**
	 * 话题列表请求
	 */
	private void volleyTopicList(final int flag) {
		// Example: after pages 1 to 3 are shown, pull-up requests page 4; if that fails, page goes
		// back to 3 so the next pull-up asks for 4 again. Flags 0 and 1 always restart at page 1.
		if(flag == 2){
			++page;
		}else{
			page = 1;
		}
		Map<String, String> params = DataUtils.buildFavorListParams(mContext,page+"", SpUtil.getUid(mContext), SpUtil.getUid(mContext),"10");
		
		Listener<String> successListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				fovor_lifeway_gv.onRefreshComplete();
				LogUtils.i("IxtaDor", "我的喜欢-话题列表 成功-返回结果:" + response);
				// A response the server marks as not OK shows the server's message; only the
				// initial load switches to the failure screen.
				if (DataUtils.returnOK(response)) {
					showView4List(response,flag);
				} else {
					TsUtil.showTip(mContext, DataUtils.returnMsg(response));
					if(flag ==0){
						loadFail();
					}else if(flag == 2){
						--page;
					}
				}
			}
		};
		
		ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败" + "-返回结果:" + error);
				fovor_lifeway_gv.onRefreshComplete();
				// The toast and rollback depend on flag: 0 shows the failure screen, 1 keeps the
				// current list, and 2 undoes the page increment.
				if(flag ==0){
					TsUtil.showTip(mContext, "加载失败，请重试");
					loadFail();
				}else if(flag == 1){
					TsUtil.showTip(mContext, "刷新失败，请重试");
				}else if(flag == 2){
					TsUtil.showTip(mContext, "加载更多失败，请重试");
					--page;
				}
			}
		};
		volleyGetRequest(false, "v3/favorite/", params,successListener,errorListener);
	}
	
	
	public void showView4List(String response,final int flag) {
		try {
			// The topics sit at responseData.list; a missing key or malformed JSON throws into the
			// catch below, which handles it like a network error.
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");

			List<TopicBean> array = JSON.parseArray(list,TopicBean.class);
			switch (flag) {
			case 0:
			case 1:
				topicList = array;
				break;
			case 2:
				// A load-more result can arrive before any list exists, so an empty list is
				// created to append to.
				if(topicList == null){
					topicList = new ArrayList<TopicBean>();
				}
				topicList.addAll(array);
				break;
			}
			
			if(topicList != null && topicList.size()>0){
				topicAdapter.setTopicList(topicList);
				topicAdapter.notifyDataSetChanged();
				//加载完毕 显现
				loadOK();
				// This is re-evaluated after every successful load, empty or not.
				hasNoMore = checkHasNoMoreData(response);
				/**点击每个列表*/
				fovor_lifeway_gv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// currentPos keeps the list index of the opened topic, which is the
						// clicked position, so the result handler updates the same entry.
						currentPos = position;
						Intent intent = new Intent(mContext,TopicDetailActivity.class);
						intent.putExtra(Finals.Experience_Key, topicList.get(position).getExperience_id());
						startActivityForResult(intent,111);
					}
				});
			}else{
				// An empty result still pushes the list to the adapter so a refresh clears stale
				// items; only flag 0 also shows the failure screen.
				if(topicList != null){
					topicAdapter.setTopicList(topicList);
					topicAdapter.notifyDataSetChanged();
				}
				hasNoMore = checkHasNoMoreData(response);
				TsUtil.showTip(mContext, "没有相关内容");
				if(flag ==0){
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fovor_lifeway_gv.onRefreshComplete();
			// Same flag-based handling as the error listener, including undoing the page increment
			// for flag 2.
			if(flag ==0){
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			}else if(flag == 1){
				TsUtil.showTip(mContext, "刷新失败，请重试");
			}else if(flag == 2){
				TsUtil.showTip(mContext, "加载更多失败，请重试");
				--page;
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The visible flag feeds lazyLoad, so becoming visible may start the first load or a
		// page-one reload.
		if (getUserVisibleHint()) { // 设置当前用户可见时
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}
	
	@Override
	public void pressEvent(int resId) {
		switch (resId) {
		case R.id.common_null_layout:
			// Tapping the empty or failure layout retries the initial load, but only while
			// common_bar is not visible.
			if(common_bar.getVisibility()!=View.VISIBLE){
				volleyTopicList(0);
			}
			break;
		}
	}
	
	/**
	 * 跳转回来刷新 [当前页] 的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 111 matches the one used to open TopicDetailActivity, and currentPos still
		// points at that topic.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 111:
				if (data != null) {
					boolean delete_flag = data.getBooleanExtra("delete_flag",false);
					// After a removal the break skips the count update, which would otherwise
					// touch the item that moved into currentPos.
					if(delete_flag){
						topicList.remove(currentPos);
						topicAdapter.setTopicList(topicList);
						topicAdapter.notifyDataSetChanged();
						break;
					}
					
					int favor_int = data.getIntExtra("favor_int", 0);
					if(favor_int != 0){
						TopicBean bean = topicList.get(currentPos);
						// apply_cnt is kept as a string, so it is parsed, adjusted and written
						// back; for example "7" with favor_int -1 becomes "6". Integer.parseInt
						// throws on a non-numeric count, and nothing here catches it.
						int value = Integer.parseInt(bean.getApply_cnt());
						if(favor_int==1){
							value = value + 1;
						}else if(favor_int==-1){
							value = value - 1;
						}
						bean.setApply_cnt(value+"");
						topicList.set(currentPos, bean);
						topicAdapter.setTopicList(topicList);
						topicAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

	/**
	 * Applies the same handling as onActivityResult but skips the result-code check, for callers
	 * that receive the detail screen's result themselves.
	 */
	public void ShowBackResult(int requestCode,Intent data) {
		switch (requestCode) {
			case 111:
				if (data != null) {
					boolean delete_flag = data.getBooleanExtra("delete_flag",false);
					if(delete_flag){
						topicList.remove(currentPos);
						topicAdapter.setTopicList(topicList);
						topicAdapter.notifyDataSetChanged();
						break;
					}
					
					int favor_int = data.getIntExtra("favor_int", 0);
					if(favor_int != 0){
						TopicBean bean = topicList.get(currentPos);
						int value = Integer.parseInt(bean.getApply_cnt());
						if(favor_int==1){
							value = value + 1;
						}else if(favor_int==-1){
							value = value - 1;
						}
						bean.setApply_cnt(value+"");
						topicList.set(currentPos, bean);
						topicAdapter.setTopicList(topicList);
						topicAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// 放置在onPause()方法中
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking: this start pairs with the end in onPause, both keyed by the class's
		// simple name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Hides the root view with GONE while menu visibility is false and shows it again when
		// true.
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
