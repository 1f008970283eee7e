/*
 * Shows the signed-in user's own status posts in a pull-to-refresh list, paged from the "v3/mine/"
 * endpoint with ac=status. Loading is lazy: initView and setUserVisibleHint both call lazyLoad,
 * which fetches only once the view is prepared and the page is visible. After that it refetches
 * page 1 only when the shared MyApplication.Is_find_Selected flag is set, and then clears the
 * flag. Every request goes through volleyStatusList, whose flag (0 first load, 1 pull-down
 * refresh, 2 load more) decides how page moves and how showView4List merges rows. Tapping a row
 * opens the detail screen for a result, and the returned delete, favourite and comment changes are
 * applied to the cached row at currentPos.
 */
package com.ixtador.fragment.shequ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.adapter.StatusAllListAdapter;
import com.ixtador.app.MyApplication;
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

public class MineSheQuStatusFragment extends BaseFragment {
	@ViewInject(R.id.bbs_listview)
	private PullToRefreshListView bbs_listview;
	
	// 动态列表
	private List<StatusBean> statusList;
	private StatusAllListAdapter statusAdapter;
	/**
	 * Page last requested. Flags 0 and 1 reset it to 1, load more advances it, and it steps back
	 * if that request fails.
	 */
	private int page = 1;
	/**
	 * Index into statusList of the row last opened, read again when the detail screen returns.
	 */
	private int currentPos = 0;
	/**
	 * Turns true at the end of initView; isFirst below stays true until the first lazyLoad that
	 * gets past its guard.
	 */
	private boolean isPrepared;
	private boolean isFirst = true;
	/**
	 * Recomputed from checkHasNoMoreData after each non-empty result; while true, a pull-up
	 * requests nothing.
	 */
	private boolean hasNoMore = false;
	
	public MineSheQuStatusFragment() {
	}

	@Override
	public int getRootView() {
		return R.layout.fragment_post;
	}

	@Override
	public void initView(Bundle savedInstanceState, View rootView, LayoutInflater inflater) {
		common_null_layout.setOnClickListener(this);
		
		// 去除分割线
		bbs_listview.getRefreshableView().setDividerHeight(0);
        // BOTH enables pull-down (refresh, flag 1) and pull-up (load more, flag 2).
        bbs_listview.setMode(PullToRefreshBase.Mode.BOTH);
        bbs_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
        	@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyStatusList(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(hasNoMore){
					// No request is made, so no response will end the refresh; ListViewStopThread
					// stops it after 500 ms instead.
					bbs_listview.postDelayed(ListViewStopThread.getInstance(bbs_listview), 500);
					TsUtil.showTip(mContext, "没有更多了");
				}else{
					volleyStatusList(2);
				}
			}
        });
		
		// Setting this before lazyLoad lets whichever of initView and setUserVisibleHint runs
		// second do the first fetch.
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
			volleyStatusList(0);
			// showView4List writes rows into this adapter, so it must exist before any response is
			// handled.
			statusAdapter = new StatusAllListAdapter(mContext, mQueue, "mine");
			bbs_listview.setAdapter(statusAdapter);
			isFirst = false;
		}else if (MyApplication.Is_find_Selected) {
			volleyStatusList(0);
			MyApplication.Is_find_Selected = false;
		}
	}
	
	/**
	 * 动态列表请求
	 * 
	 * @param flag
	 */
	private void volleyStatusList(final int flag) {
		// Example: after two load-mores page is 3. A pull-down sets it back to 1, and the next
		// load-more makes it 2.
		if (flag == 2) {
			page++;
		}else{
			page = 1;
		}
		volleyGetRequest(false, "v3/mine/", buildStatusListParams(mContext, page+"", SpUtil.getUid(mContext)), new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				// Called on every successful HTTP response, so the pull indicator stops even when
				// the server reports an error.
				bbs_listview.onRefreshComplete();
				LogUtils.i("IxtaDor", "我的社区-状态列表 成功-返回结果:"+response);
				if (DataUtils.returnOK(response)) {
					showView4List(response, flag);
				} else {
					TsUtil.showTip(mContext, DataUtils.returnMsg(response));
					if(flag == 0){
						loadFail();
					}else if(flag == 2){
						// Undo the increment so the next pull-up asks for the same page again; a
						// failed refresh only shows the message and keeps the current rows.
						page--;
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "我的社区-状态列表 失败-返回结果:"+error);
				bbs_listview.onRefreshComplete();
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
	 * 构建请求参数
	 * 
	 * @param mContext
	 * @param page
	 * @param touid
	 * @return
	 */
	private Map<String, String> buildStatusListParams(Context mContext, String page, String touid) {
		Map<String, String> map = NetUtil.getCommonParams(mContext);
		map.put("ac", "status");
		map.put("page", page);
		// Both touid and uid carry the signed-in user's id from SpUtil.
		map.put("touid", touid);
		map.put("uid", touid);
		return map;
	}
	
	/**
	 * 状态列表显示
	 * 
	 * @param response
	 * @param flag
	 */
	public void showView4List(String response, int flag) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			JSONObject jsonObject2 = new JSONObject(responseData);
			String list = jsonObject2.getString("list");
			List<StatusBean> array = JSON.parseArray(list, StatusBean.class);
			switch (flag) {
			case 0://第一次初始加载
			case 1://刷新
				// Flags 0 and 1 replace the whole cache with this page; flag 2 appends to it.
				statusList = array;
				break;
			case 2://加载更多
				if (statusList == null) {
					statusList = new ArrayList<StatusBean>();
				}
				statusList.addAll(array);
				break;
			}
			// An empty result shows a tip and clears the rows shown. Only the first load switches
			// to the failed-load page.
			if (statusList != null && statusList.size() > 0) {
				statusAdapter.setStatusList(statusList);
				statusAdapter.notifyDataSetChanged();
				loadOK();
				// This is the only place hasNoMore is recomputed, so an empty result leaves its
				// previous value in place.
				hasNoMore = checkHasNoMoreData(response);
				
				// The listener is set again after every non-empty load. It reads statusList when a
				// row is clicked, so it sees later deletions and appends.
				bbs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The pull-to-refresh list view puts a header row before the data, so
						// position-1 is the index into statusList.
						currentPos = position-1;
						Intent intent = new Intent(mContext, StatusDetailActivity.class);
						intent.putExtra("status_id", statusList.get(position-1).getStatus_id());
						// Request code 111 is matched in onActivityResult and ShowBackResult to
						// apply the detail screen's changes to this row.
						startActivityForResult(intent, 111);
					}
				});
			}else{
				TsUtil.showTip(mContext, "没有相关内容");
				statusAdapter.setStatusList(statusList);
				statusAdapter.notifyDataSetChanged();
				if(flag == 0){
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Parse failures land here, such as a missing responseData or list key. On load more,
			// page is rolled back just as it is for a network error.
			bbs_listview.onRefreshComplete();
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
				// The retry only fires while common_bar is not visible.
				if(common_bar.getVisibility()!=View.VISIBLE){
					volleyStatusList(0);
				}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != Activity.RESULT_OK)return;
		switch (requestCode) {
		case 111:
			if(data != null){
				boolean delete_flag = data.getBooleanExtra("delete_flag", false);
				if(delete_flag){
					// A deleted status is removed from the cache at the index saved on click.
					statusList.remove(currentPos);
					statusAdapter.setStatusList(statusList);
					statusAdapter.notifyDataSetChanged();
				}else{
					int favor_int = data.getIntExtra("favor_int", 0);
					if(favor_int != 0){
						StatusBean bean = statusList.get(currentPos);
						// The favourite count is stored as a string. favor_int 1 adds one and -1
						// subtracts one, so "5" becomes "6" or "4"; any other non-zero value
						// rewrites it unchanged.
						int num = Integer.parseInt(bean.getFavorite_cnt());
						if(favor_int == 1){
							num++;
						}else if(favor_int == -1){
							num--;
						}
						bean.setFavorite_cnt(num+"");
						statusList.set(currentPos, bean);
						statusAdapter.setStatusList(statusList);
						statusAdapter.notifyDataSetChanged();
					}
					int comment_int = data.getIntExtra("comment_int", 0);
					// comment_int is a full count, not a change. Any value from 0 up replaces the
					// stored count, and an absent extra reads as 0, so it writes 0.
					if(comment_int >= 0 && statusList != null && statusList.size() > currentPos){
						StatusBean bean = statusList.get(currentPos);
						bean.setComment_cnt(comment_int+"");
						statusList.set(currentPos, bean);
						statusAdapter.setStatusList(statusList);
						statusAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	}
	
	/**
	 * 处理详情页返回的结果
	 */
	public void ShowBackResult(int requestCode, Intent data) {
		switch (requestCode) {
		case 111:
			if(data != null){
				boolean delete_flag = data.getBooleanExtra("delete_flag", false);
				if(delete_flag){
					statusList.remove(currentPos);
					statusAdapter.setStatusList(statusList);
					statusAdapter.notifyDataSetChanged();
				}else{
					int favor_int = data.getIntExtra("favor_int", 0);
					if(favor_int != 0){
						StatusBean bean = statusList.get(currentPos);
						int num = Integer.parseInt(bean.getFavorite_cnt());
						if(favor_int == 1){
							num++;
						}else if(favor_int == -1){
							num--;
						}
						bean.setFavorite_cnt(num+"");
						statusList.set(currentPos, bean);
						statusAdapter.setStatusList(statusList);
						statusAdapter.notifyDataSetChanged();
					}
					int comment_int = data.getIntExtra("comment_int", 0);
					if(comment_int >= 0 && statusList != null && statusList.size() > currentPos){
						StatusBean bean = statusList.get(currentPos);
						bean.setComment_cnt(comment_int+"");
						statusList.set(currentPos, bean);
						statusAdapter.setStatusList(statusList);
						statusAdapter.notifyDataSetChanged();
					}
				}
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
		// Analytics page tracking is keyed by the class's simple name; it starts in onResume and
		// ends here.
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
			// Hides the whole root view while the fragment is not the menu-visible page, and shows
			// it again when it is.
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
