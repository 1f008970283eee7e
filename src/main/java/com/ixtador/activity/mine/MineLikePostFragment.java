/*
 * Shows the current user's liked posts in a pull-to-refresh list, loaded from "v3/favorite/" with
 * favorite_type "3". volleyBbsList takes a flag (0 first load or retry, 1 pull-down refresh, 2
 * pull-up load more) that sets the page sent by buildWayListParams and, in showBbsList, whether
 * parsed items replace or extend bbsList. For load more, both a server rejection and a network
 * error undo the page increment. page and hasNoMore are shared by the callbacks and the pull-up
 * handler.
 */
package com.ixtador.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.PostListAdapter;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.PostItemBean;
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

public class MineLikePostFragment extends BaseFragment {
	
	@ViewInject(R.id.explist_listview) private PullToRefreshListView explist_listview;
	
	private List<PostItemBean> bbsList;
	private PostListAdapter bbsAdapter;
	private int page = 1;
	/**
	 * Set from each non-empty successful response; while true, pull-up sends no request.
	 */
	private boolean hasNoMore = false;
	
	@Override
	public int getRootView() {
		// Reuses the experience layout, so the list is found by the explist_listview id.
		return R.layout.fragment_mine_like_exp;
	}

	@Override
	public void initView(Bundle savedInstanceState, View rootContent,
			LayoutInflater inflater) {
		
		common_null_layout.setOnClickListener(this);
		
		// BOTH enables pull-down refresh and pull-up load more, handled by the callbacks below.
		explist_listview.setMode(PullToRefreshBase.Mode.BOTH);
		explist_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				volleyBbsList(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore) {
					// Instead of a request, posts the ListViewStopThread runnable after 500 ms and
					// shows a "no more" tip.
					explist_listview.postDelayed(ListViewStopThread.getInstance(explist_listview), 500);
					TsUtil.showTip(mContext, "没有更多了");
				} else {
					volleyBbsList(2);
				}
			}
		});
		
		loadInit();
		initQueue(mContext);
		
		volleyBbsList(0);
		
		bbsAdapter = new PostListAdapter(mContext);
		explist_listview.setAdapter(bbsAdapter);
	}

	/**
	 * 获取我喜欢的帖子列表
	 *
	 * 参数：
	 * {ac：user_favlist 
	 * 		uid：'用户的ID'
	 * 		touid：'用户的ID'
	 * 		current_date: '当前时间戳'
	 * 		page: '当前第几页'
	 * 		favorite_type:"3"
	 * }
	 */
	private void volleyBbsList(final int flag) {
		// page must change before buildWayListParams reads it: from page 2, flag 2 asks for page
		// 3, while flag 0 or 1 asks for page 1.
		if (flag==2) {
			page ++;
		} else {// flag=0 or flag=1
			page = 1;
		}
		
		volleyGetRequest(false, "v3/favorite/", buildWayListParams(), 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "我喜欢的帖子成功-返回结果:"+response);
						// The pull gesture ends on every outcome, before the body is checked.
						explist_listview.onRefreshComplete();
						//帖子列表
						if (DataUtils.returnOK(response)) {
							showBbsList(response, flag);
						} else {
							TsUtil.showTip(mContext, DataUtils.returnMsg(response));
							if (flag==0) loadFail();
							// A rejected load more undoes the increment too, so a retry asks for
							// the same page (a rejected page 3 sets page back to 2).
							if (flag==2) page --;
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.info("我喜欢的帖子失败-返回结果:"+error);
						explist_listview.onRefreshComplete();
						if (flag==0) {
							TsUtil.showTip(mContext, "加载失败，请重试");
							loadFail();
						} else if (flag==1) {
							TsUtil.showTip(mContext, "刷新失败，请重试");
						} else if (flag==2) {
							TsUtil.showTip(mContext, "加载更多失败，请重试");
							// Undoes the increment made before the request, so the next pull-up
							// retries that page.
							page --;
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
		params.put("favorite_type","3");
		return params;
	}
	
	/**
	 * 显示帖子列表 
	 */
	private void showBbsList(String response, int flag) {
		try {
			JSONObject j1 = new JSONObject(response);
			// getString yields the nested responseData as text, which is parsed again to reach
			// list; a missing key throws into the catch.
			String responseData =j1.getString("responseData");
			JSONObject j2 = new JSONObject(responseData);
			String list = j2.getString("list");
			
			List<PostItemBean> bbs_list_show = JSON.parseArray(list, PostItemBean.class);
			// Flags 0 and 1 replace the held list with this page; flag 2 appends, creating the
			// list first if none exists.
			switch (flag) {
			case 0:
			case 1:
				bbsList = bbs_list_show;
				break;
			case 2:
				if (bbsList==null) bbsList = new ArrayList<PostItemBean>();
				bbsList.addAll(bbs_list_show);
				break;
			}
			
			// The adapter, loadOK and hasNoMore are updated together only when at least one post
			// is held.
			if (bbsList!=null && bbsList.size()>0) {
				bbsAdapter.setPostList(bbsList);
				bbsAdapter.notifyDataSetChanged();
				loadOK();
				
				hasNoMore = checkHasNoMoreData(response);
			} else {
				// An existing but empty list (a refresh that returns no posts) is still handed to
				// the adapter, which clears old rows; a null list leaves the adapter as it was.
				if (bbsList!=null) {
					bbsAdapter.setPostList(bbsList);
					bbsAdapter.notifyDataSetChanged();
				}
				TsUtil.showTip(mContext, "没有相关内容");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure ends the pull again and shows a tip per flag; only flag 0 calls
			// loadFail.
			explist_listview.onRefreshComplete();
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
				volleyBbsList(0);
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
