/*
 * Lists the current user's own community posts in a pull-to-refresh list, requested page by page
 * from "v3/mine/" with ac=share. lazyLoad requests data only while isFirst is true. After that,
 * only pull-down (flag 1), pull-up (flag 2) and retry taps fetch data. showView4List replaces or
 * appends to postList and updates hasNoMore. Results from PostDetailActivity change the entry at
 * currentPos for deletion, favorite and comment counts, and an edit reloads page one.
 */
package com.ixtador.fragment.shequ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.adapter.MineSheQuPostListAdapter;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.PostItemBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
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

public class MineSheQuPostFragment extends BaseFragment {

	@ViewInject(R.id.fovor_exper_lv) private PullToRefreshListView fovor_exper_lv;

	/**
	 * Backing list shared with the adapter; flags 0 and 1 replace it, and flag 2 appends to it.
	 */
	private List<PostItemBean> postList;
	private MineSheQuPostListAdapter bbsAdapter;
	private int page = 1;
	/**
	 * Index into postList of the post last opened, already corrected for the list's header row.
	 */
	private int currentPos = 0;
	private boolean isPrepared; //判断视图是否准备好了
	private boolean isFirst = true; //区分是否第一次加载 ， 控制加载对话框
	
	/**
	 * Updated from checkHasNoMoreData only after a non-empty result; while true, pull-up shows a
	 * tip instead of requesting more.
	 */
	private boolean hasNoMore = false;
	
	@Override
	public int getRootView() {
		return R.layout.fragment_my_faovr_exper;
	}
	
	@Override
	public void initView(Bundle savedInstanceState, View rootView,LayoutInflater inflater) {

		common_null_layout.setOnClickListener(this);
		fovor_exper_lv.getRefreshableView().setDividerHeight(0);
		fovor_exper_lv.setMode(Mode.BOTH);
		fovor_exper_lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyPostList(1);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(hasNoMore){
					fovor_exper_lv.postDelayed(ListViewStopThread.getInstance(fovor_exper_lv), 500);
					TsUtil.showTip(mContext, "没有更多了");
				}else{
					volleyPostList(2);
				}
			}
		});
		
		//初始化标志位
		isPrepared = true;
		// Covers the case where setUserVisibleHint ran before the views existed and lazyLoad
		// returned early.
		lazyLoad();
	}
	
	@Override
	public void lazyLoad() {
		// The isFirst check makes the body run once per fragment instance; later data comes from
		// gestures, retries and activity results.
		if (!isPrepared || !isVisible || !isFirst){
			return;
		}
		loadInit(); //初次加载
	    initQueue(mContext);
	    volleyPostList(0);
	    
	    // The adapter is created after the request is queued; Volley's callbacks arrive later on
	    // the main thread, so showView4List finds it set.
	    bbsAdapter = new MineSheQuPostListAdapter(mContext,"shequ");
	    fovor_exper_lv.setAdapter(bbsAdapter);
		
		isFirst = false;
	}
	
	/**
	 * 帖子列表请求
	 */
	private void volleyPostList(final int flag) {
		// Load-more advances page before the request, and flag-2 failures decrement it. A failed
		// page 4 leaves page at 3, so the next pull-up retries 4.
		if(flag == 2){
			++page;
		}else{
			page = 1;
		}
		
		String url = "v3/mine/";
		Map<String, String> params = buildSheQuListParams(mContext, page + "", SpUtil.getUid(mContext));
		Listener<String> successListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				fovor_exper_lv.onRefreshComplete();
				LogUtils.i("IxtaDor", "我的社区-帖子列表 成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					showView4List(response,flag);
				} else {
					TsUtil.showTip(mContext, DataUtils.returnMsg(response));
					if(flag ==0){
						loadFail();
					}else if(flag == 2){
						page--;
					}
				}
			}
		};
		ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "我的社区-帖子列表失败-返回结果:" + error);
				fovor_exper_lv.onRefreshComplete();
				if(flag ==0){
					TsUtil.showTip(mContext, "加载失败，请重试");
					loadFail();
				}else if(flag == 1){
					TsUtil.showTip(mContext, "刷新失败，请重试");
				}else if(flag == 2){
					page--;
					TsUtil.showTip(mContext, "加载更多失败，请重试");
				}
			}
		};
		volleyGetRequest(false, url, params,successListener,errorListener);
	}
	
	/**
	 * Starts from NetUtil's common parameters and sets both touid and uid to the same given id.
	 */
	private Map<String, String> buildSheQuListParams(Context mContext,String page, String touid) {
		Map<String, String> map = NetUtil.getCommonParams( mContext);
		map.put("ac", "share");
		map.put("page", page);
		map.put("touid", touid);
		map.put("uid", touid);
	    return map;
	}
	
	public void showView4List(String response,final int flag) {
		try {
			fovor_exper_lv.onRefreshComplete();
			String responseData = new JSONObject(response).getString("responseData");
			// The posts sit at responseData.list; a missing key or bad JSON lands in the catch,
			// which treats it like a network failure.
			String list = new JSONObject(responseData).getString("list");

			List<PostItemBean> array = JSON.parseArray(list,PostItemBean.class);
			switch (flag) {
			case 0:
			case 1:
				postList = array;
				break;
			case 2:
				if(postList == null){
					postList = new ArrayList<PostItemBean>();
				}
				postList.addAll(array);
				break;
			}
			
			if(postList != null && postList.size()>0){
				
				bbsAdapter.setPostList(postList);
				bbsAdapter.notifyDataSetChanged();
				//加载完毕 显现
				loadOK();
				hasNoMore = checkHasNoMoreData(response);
				
				fovor_exper_lv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// PullToRefreshListView adds its pull-down header as a ListView header
						// row, so click positions are one past the list index: tapping the first
						// post gives position 1 and index 0.
						currentPos = position-1;
						Intent intent = new Intent(mContext,PostDetailActivity.class);
						intent.putExtra("share_id", postList.get(position-1).getShare_id());
						startActivityForResult(intent, 111);
					}
				});
			}else{
				// An empty result still updates the adapter so old rows disappear; only flag 0
				// switches to the failure screen.
				TsUtil.showTip(mContext, "没有相关内容");
				if(postList != null){
					bbsAdapter.setPostList(postList);
					bbsAdapter.notifyDataSetChanged();
				}
				if(flag ==0){
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fovor_exper_lv.onRefreshComplete();
			// Same flag-based handling as the error listener, including undoing the page increment
			// for flag 2.
			if(flag ==0){
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			}else if(flag == 1){
				TsUtil.showTip(mContext, "刷新失败，请重试");
			}else if(flag == 2){
				page--;
				TsUtil.showTip(mContext, "加载更多失败，请重试");
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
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
				volleyPostList(0);
			}
			break;
		}
	}
	
	/**
	 * 跳转回来刷新
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 111 matches startActivityForResult above, and currentPos still indexes the
		// opened post.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 111:
				if (data != null) {
					
					boolean delete_flag = data.getBooleanExtra("delete_flag",false);
					boolean edit_flag = data.getBooleanExtra("edit_flag",false);
					
					// The break after removal skips the edit, favorite and comment updates, which
					// would otherwise apply to the post that shifted into currentPos.
					if(delete_flag){
						postList.remove(currentPos);
						bbsAdapter.setPostList(postList);
						bbsAdapter.notifyDataSetChanged();
						break;
					}
					
					// An edit starts a page-one reload with flag 0; the local list keeps its
					// current values until that response replaces postList.
					if(edit_flag){
						Toast.makeText(mContext, "edit::::::"+edit_flag, Toast.LENGTH_SHORT).show();
						PostItemBean bean = postList.get(currentPos);
						String content = bean.getContent();
						String title = bean.getTitle();
						bean.setContent(content+"");
						bean.setTitle(title+"");
						postList.set(currentPos,bean);
						bbsAdapter.setPostList(postList);
						bbsAdapter.notifyDataSetChanged();
						volleyPostList(0);
					}
					
					int favor_int = data.getIntExtra("favor_int", 0);
					if(favor_int != 0){
						PostItemBean bean = postList.get(currentPos);
						// favorite_cnt is a string, so it is parsed, adjusted and written back;
						// for example "12" with favor_int 1 becomes "13".
						int value = Integer.parseInt(bean.getFavorite_cnt());
						if(favor_int==1){
							value = value + 1;
						}else if(favor_int==-1){
							value = value - 1;
						}
						bean.setFavorite_cnt(value+"");
						postList.set(currentPos, bean);
						bbsAdapter.setPostList(postList);
						bbsAdapter.notifyDataSetChanged();
					}
					
					int comment_int = data.getIntExtra("comment_int", 0);
					// comment_int defaults to 0 and passes the >= 0 test, so a result without that
					// extra sets the count to "0"; the size check keeps currentPos within
					// postList.
					if(comment_int>=0 && postList != null && postList.size()>currentPos){
						PostItemBean bean = postList.get(currentPos);
						bean.setComment_cnt(comment_int+"");
						postList.set(currentPos, bean);
						bbsAdapter.setPostList(postList);
						bbsAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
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
