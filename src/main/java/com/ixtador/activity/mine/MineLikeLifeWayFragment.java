/*
 * Shows the current user's liked lifeways in a two-column pull-to-refresh grid, loaded from
 * "v3/favorite/" with favorite_type "9". volleyLifewayList takes a flag (0 first load or retry, 1
 * pull-down refresh, 2 pull-up load more) that sets the page sent by buildWayListParams and, in
 * showLifewayList, whether parsed items replace or extend lifeway_list. A non-empty result also
 * installs an item click listener that records an analytics event and passes the tapped item's
 * fields to VUtils.onLifewayItemClick. page and hasNoMore are shared by the callbacks and the
 * pull-up handler.
 */
package com.ixtador.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.way.LifewayListAdapter;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.LifeListBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineLikeLifeWayFragment extends BaseFragment {
	
	@ViewInject(R.id.lifeway_gridview) private PullToRefreshGridView lifeway_gridview ;
	@ViewInject(R.id.lifeway_act_title) private RelativeLayout lifeway_act_title;
	
	private LifewayListAdapter lifewayAdapter;
	private List<LifeListBean> lifeway_list = null;
	private int page = 1;
	/**
	 * Updated only from non-empty successful responses; while it is true, pull-up sends no
	 * request.
	 */
	private boolean hasNoMore = false;
	
	@Override
	public int getRootView() {
		return R.layout.activity_way;
	}

	@Override
	public void initView(Bundle savedInstanceState, View rootContent,
			LayoutInflater inflater) {
		// This fragment hides the title bar of the activity_way layout it reuses.
		lifeway_act_title.setVisibility(View.GONE);
		common_null_layout.setOnClickListener(this);
		// Two columns, with 20-pixel gaps both ways, since the spacing setters take pixels.
		lifeway_gridview.getRefreshableView().setNumColumns(2);
		lifeway_gridview.getRefreshableView().setVerticalSpacing(20);
		lifeway_gridview.getRefreshableView().setHorizontalSpacing(20);
		// BOTH enables pull-down refresh and pull-up load more, which go to the callbacks below.
		lifeway_gridview.setMode(PullToRefreshBase.Mode.BOTH);
		lifeway_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				volleyLifewayList(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				if (hasNoMore) {
					// Instead of a request, posts the ListViewStopThread runnable after 500 ms and
					// shows a "no more" tip.
					lifeway_gridview.postDelayed(ListViewStopThread.getInstance(lifeway_gridview), 500);
					TsUtil.showTip(mContext, "没有更多了");
				} else {
					volleyLifewayList(2);
				}
			}
		});
		
		loadInit();
		initQueue(mContext);
		
		volleyLifewayList(0);
		
		lifewayAdapter = new LifewayListAdapter(mContext);
		lifeway_gridview.setAdapter(lifewayAdapter);
	}

	/**
	 * 获取我喜欢的生活方式列表
	 *
	 * 参数：
	 * {ac：user_favlist 
	 * 		uid：'用户的ID'
	 * 		touid：'用户的ID'
	 * 		current_date: '当前时间戳'
	 * 		page: '当前第几页'
	 * 		favorite_type:"9"
	 * }
	 */
	private void volleyLifewayList(final int flag) {
		// page must change before buildWayListParams reads it: from page 2, flag 2 asks for page
		// 3, and flag 0 or 1 asks for page 1.
		if (flag==2) {
			page ++;
		} else {// flag=0 or flag=1
			page = 1;
		}
		
		volleyGetRequest(false, "v3/favorite/", buildWayListParams(), 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "我喜欢的生活方式成功-返回结果:"+response);
						// The pull gesture ends on every outcome, before the body is checked.
						lifeway_gridview.onRefreshComplete();
						//生活方式列表
						if (DataUtils.returnOK(response)) {
							showLifewayList(response, flag);
						} else {
							TsUtil.showTip(mContext, DataUtils.returnMsg(response));
							// Only the first load calls loadFail; other failed flags just show the
							// server's message.
							if (flag==0) loadFail();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.info("我喜欢的生活方式失败-返回结果:"+error);
						lifeway_gridview.onRefreshComplete();
						if (flag==0) {
							TsUtil.showTip(mContext, "加载失败，请重试");
							loadFail();
						} else if (flag==1) {
							TsUtil.showTip(mContext, "刷新失败，请重试");
						} else if (flag==2) {
							// Undoes the earlier increment so the next pull-up retries the same
							// page (a failed page 3 returns page to 2).
							page --;
							TsUtil.showTip(mContext, "加载更多失败，请重试");
						}
					}
				});
		
		
		
	}
	
	/**
	 * 构建参数
	 */
	private Map<String, String> buildWayListParams() {
		Map<String, String> params = NetUtil.getCommonParams(mContext);
		params.put("ac", "user_favlist");
		params.put("page", page+"");
		params.put("current_date", System.currentTimeMillis()+"");
		// uid and touid both carry the stored user id; current_date is the client's epoch
		// milliseconds.
		params.put("uid",SpUtil.getUid(mContext));
		params.put("touid",SpUtil.getUid(mContext));
		params.put("favorite_type","9");
		return params;
	}
	
	/**
	 * 显示生活方式列表 
	 */
	private void showLifewayList(String response, int flag) {
		try {
			JSONObject j1 = new JSONObject(response);
			// getString yields the nested responseData as text, which is parsed again to reach
			// list; a missing key throws into the catch.
			String responseData =j1.getString("responseData");
			JSONObject j2 = new JSONObject(responseData);
			String list = j2.getString("list");
			
			List<LifeListBean> lifewayList_show = JSON.parseArray(list, LifeListBean.class);
			
			switch (flag) {
			case 0:
			case 1:
				// A null parse result becomes an empty list here, so the empty branch below can
				// still hand the adapter a list and clear the grid.
				lifeway_list = lifewayList_show != null ? lifewayList_show : new ArrayList<LifeListBean>();
				break;
			// Load more appends to the held list, creating it first if none exists.
			case 2:
				if (lifeway_list==null) lifeway_list = new ArrayList<LifeListBean>();
				lifeway_list.addAll(lifewayList_show);
				break;
			}
			
			// An empty result empties the grid but keeps the current layout, leaves hasNoMore as
			// it was and sets no click listener.
			if (lifeway_list!=null && lifeway_list.size()>0) {
				lifewayAdapter.setLifewayList(lifeway_list);
				lifewayAdapter.notifyDataSetChanged();
				loadOK();
				
				// hasNoMore is read from the whole response by checkHasNoMoreData, only after a
				// non-empty result.
				hasNoMore = checkHasNoMoreData(response);
				
				// The listener is set again on each non-empty result; it reads lifeway_list at
				// click time, so position indexes the whole list, appended pages included.
				lifeway_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						LifeListBean mBean = lifeway_list.get(position);
						String lifeway_id = mBean.getLifeway_id();
						String lifeway_type = mBean.getLifeway_type();
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("lifeway_id", lifeway_id);
						// Records a click-lifestyle event carrying only lifeway_id before the item
						// is opened.
						UMengUtil.countAnalyticsWithField(mContext, "click-lifestyle", params );
						VUtils.onLifewayItemClick(mContext,lifeway_id,lifeway_type,mBean.getWebview_url(),mBean.getWebview_data_url(),
								mBean.getTarget_arr(),true);
					}
				});
			} else {
				lifewayAdapter.setLifewayList(lifeway_list);
				lifewayAdapter.notifyDataSetChanged();
				TsUtil.showTip(mContext, "没有相关内容");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure ends the pull again and shows a tip per flag; only flag 0 calls
			// loadFail.
			lifeway_gridview.onRefreshComplete();
			if (flag==0) {
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			} else if (flag==1) {
				TsUtil.showTip(mContext, "刷新失败，请重试");
			} else if (flag==2) {
				TsUtil.showTip(mContext, "加载更多失败，请重试");
			}
		}
	}
	
	@Override
	public void pressEvent(int whichView) {
		switch (whichView) {
		case R.id.common_null_layout:
			// A tap on common_null_layout restarts the first load only while common_bar is not
			// VISIBLE.
			if (!(common_bar.getVisibility()==View.VISIBLE)) {
				volleyLifewayList(0);
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Page tracking in MobclickAgent is paired: start on resume, end on pause, both keyed by the
	 * simple class name.
	 */
	@Override
	public void onPause() {
		super.onPause();
		//友盟
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

}
