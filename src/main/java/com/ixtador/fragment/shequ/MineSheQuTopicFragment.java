/*
 * Shows the signed-in user's own topics in a two-column pull-to-refresh grid, paged from
 * "v3/mine/" with ac=topic. Loading follows the same lazy pattern as the status list: initView and
 * setUserVisibleHint both call lazyLoad, which loads once the grid is prepared and visible.
 * Afterwards it reloads page 1 only when the shared MyApplication.Is_find_Selected flag is set,
 * and then clears the flag. The flag passed to volleyTopicList (0 first load, 1 refresh, 2 load
 * more) drives page and how showView4List merges results. Tapping a cell opens the topic detail
 * without expecting a result back.
 */
package com.ixtador.fragment.shequ;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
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
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineSheQuTopicFragment extends BaseFragment {

	@ViewInject(R.id.fovor_lifeway_gv)
	private PullToRefreshGridView fovor_lifeway_gv;

	private List<TopicBean> topicList;
	private TopicListAdapter topicAdapter;
	/**
	 * Page last requested. It resets to 1 for flags 0 and 1, advances for load more, and steps
	 * back if that request fails.
	 */
	private int page = 1;
	private boolean isPrepared;
	private boolean isFirst = true;
	/**
	 * Set from checkHasNoMoreData after each non-empty result; while true, pull-up only stops the
	 * refresh animation.
	 */
	private boolean hasNoMore = false;
	
	public MineSheQuTopicFragment() {
	}

	@Override
	public int getRootView() {
		return R.layout.fragment_my_faovr_lifeway;
	}

	@Override
	public void initView(Bundle savedInstanceState, View rootView,LayoutInflater inflater) {
		common_null_layout.setOnClickListener(this);
		// Two columns with 10 dp gaps in both directions, converted to pixels by VUtils.dp2px.
		fovor_lifeway_gv.getRefreshableView().setNumColumns(2); 
		fovor_lifeway_gv.getRefreshableView().setVerticalSpacing(VUtils.dp2px(mContext, 10)); 
		fovor_lifeway_gv.getRefreshableView().setHorizontalSpacing(VUtils.dp2px(mContext, 10));
		fovor_lifeway_gv.setMode(PullToRefreshBase.Mode.BOTH);
		fovor_lifeway_gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				volleyTopicList(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if(hasNoMore){
					// With no request made, ListViewStopThread ends the pull-up refresh after 500
					// ms.
					fovor_lifeway_gv.postDelayed(ListViewStopThread.getInstance(fovor_lifeway_gv), 500);
					TsUtil.showTip(mContext, "没有更多了");
				}else{
					volleyTopicList(2);
				}
			}
		});
		
		// Marking the fragment prepared before lazyLoad lets whichever of initView and
		// setUserVisibleHint comes second trigger the first load.
		isPrepared = true;
		lazyLoad();
	}
	
	@Override
	public void lazyLoad() {
		if(!isPrepared || !isVisible) { 
			return; 
		}
		if (isFirst) {
			loadInit();
			initQueue(mContext);
			volleyTopicList(0);
			// Built before any response arrives, because showView4List fills this adapter.
			topicAdapter = new TopicListAdapter(mContext);
			fovor_lifeway_gv.setAdapter(topicAdapter);
			isFirst = false;
		}else if (MyApplication.Is_find_Selected) {
			volleyTopicList(0);
			// Cleared here, so MineSheQuStatusFragment will not also reload on the same flag.
			MyApplication.Is_find_Selected = false;
		}
	}
	
	/**
	 * 话题列表请求
	 * @param flag
	 */
	private void volleyTopicList(final int flag) {
		// Example: page 4 after load-mores; a pull-down resets it to 1, and a failed load-more
		// from 1 goes to 2 and back to 1.
		if (flag == 2) {
			page++;
		}else{
			page = 1;
		}
		volleyGetRequest(false, "v3/mine/", buildTopicListParams(mContext, page+"", SpUtil.getUid(mContext)), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Runs for every response, so the grid's pull indicator stops even when the server
				// returns an error code.
				fovor_lifeway_gv.onRefreshComplete();
				LogUtils.i("IxtaDor", "我的社区-话题列表 成功-返回结果:"+response);
				if (DataUtils.returnOK(response)) {
					showView4List(response, flag);
				} else {
					TsUtil.showTip(mContext, DataUtils.returnMsg(response));
					if(flag == 0){
						loadFail();
					}else if(flag == 2){
						// Restore the page so a retry asks for the same page again.
						page--;
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "我的社区-话题列表 失败-返回结果:"+error);
				fovor_lifeway_gv.onRefreshComplete();
				if (flag == 0) {
					TsUtil.showTip(mContext, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					TsUtil.showTip(mContext, "刷新失败，请重试");
				}else if(flag == 2){
					page--;
					TsUtil.showTip(mContext, "加载更多失败，请重试");
				}
			}
		});
	}
	
	/**
	 * 构建参数
	 * @param mContext
	 * @param page
	 * @param touid
	 * @return
	 */
	private Map<String, String> buildTopicListParams(Context mContext,String page, String touid) {
		Map<String, String> map = NetUtil.getCommonParams(mContext);
		map.put("ac", "topic");
		map.put("page", page);
		// touid and uid are both the signed-in user's id.
		map.put("touid", touid);
		map.put("uid", touid);
		return map;
	}
	
	/**
	 * 显示列表
	 * @param response
	 */
	public void showView4List(String response, int flag) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			JSONObject jsonObject2 = new JSONObject(responseData);
			String list = jsonObject2.getString("list");
			List<TopicBean> array = JSON.parseArray(list, TopicBean.class);
			switch (flag) {
			case 0://第一次初始加载
			case 1://刷新
				// Refresh and first load replace the cache; load more appends to it.
				topicList = array;
				break;
			case 2://加载更多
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
				// hasNoMore changes only on non-empty results.
				hasNoMore = checkHasNoMoreData(response);
				
				fovor_lifeway_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(mContext, TopicDetailActivity.class);
						// The grid has no header row, so position indexes topicList directly.
						intent.putExtra(Finals.Experience_Key, topicList.get(position).getExperience_id());
						// Started without a request code, so edits made on the detail screen do
						// not update this grid.
						startActivity(intent);
					}
				});
			}else{
				TsUtil.showTip(mContext, "没有相关内容");
				// The adapter always gets a non-null list here, an empty one when topicList is
				// null.
				topicAdapter.setTopicList(topicList != null ? topicList : new ArrayList<TopicBean>());
				topicAdapter.notifyDataSetChanged();
				if(flag == 0){
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// JSON parse errors are handled like network errors, including rolling page back on
			// load more.
			fovor_lifeway_gv.onRefreshComplete();
			if (flag == 0) {
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				TsUtil.showTip(mContext, "刷新失败，请重试");
			}else if(flag == 2){
				page--;
				TsUtil.showTip(mContext, "加载更多失败，请重试");
			}
		}
	}

	/**
	 * 监听Fragment是否可见
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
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
				// Retry the first load only while common_bar is not visible.
				if(common_bar.getVisibility()!=View.VISIBLE){
					volleyTopicList(0);
				}
			break;
		}
	}

	/**
	 * 友盟
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started, under the class's simple name.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			// Shows the root view only while this is the menu-visible page, and hides it with GONE
			// otherwise.
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
