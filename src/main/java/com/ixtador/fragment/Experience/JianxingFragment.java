/*
 * Shows a paged list of JianxingBean rows from the v2_4/experience/ endpoint in a pull-to-refresh
 * list, and loads it lazily once the fragment is both set up and visible. initView wires pull-down
 * and pull-up to volleyJianxingList with flag 1 or 2, while lazyLoad sends the first request with
 * flag 0 and builds the adapter. Every request reads the shared page, order and pcd fields through
 * buildBestListParams. Each good response goes through showViewAfterReturnOk, which replaces or
 * extends the static jianxingList and sets which pull directions stay on.
 */
package com.ixtador.fragment.Experience;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.IntroActivity;
import com.ixtador.activity.detail.JianxingDetailActivity;
import com.ixtador.adapter.JianxingListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.JianxingBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class JianxingFragment extends BaseFragment {
	
	/**
	 * Page sent with the next request; set to 1 for flags 0 and 1, raised for flag 2 and lowered
	 * again when that load fails.
	 */
	private int page = 1;
	private String pcd = "0";
    /**
     * Sort value sent as the order parameter; volleyAfterSelect replaces it.
     */
    private String order = "1";
    private String has_pay = "0";
    
    /**
     * Static, so the loaded rows are shared by every instance of this fragment; the item click
     * handler indexes into it by position.
     */
    private static List<JianxingBean> jianxingList;
    
	@ViewInject(R.id.common_listview)
	private PullToRefreshListView contentListView;

	private JianxingListAdapter adapter;
	
	/**
	 * Set once initView has run; lazyLoad does nothing before then.
	 */
	private boolean isPrepared;
	
	/**
	 * True until the first lazyLoad has created the queue and the adapter and sent the first
	 * request.
	 */
	private boolean isFirst = true;
	
	@Override
	public int getRootView() {
		return R.layout.fragment_experience_common;
	}

	@Override
	public void initView(Bundle savedInstanceState, View rootView,
			LayoutInflater inflater) {
		
		common_null_layout.setOnClickListener(this);
		
		//添加下拉刷新
		contentListView.setMode(Mode.PULL_FROM_START);
		// Both callbacks go through volleyJianxingList: flag 1 restarts at page 1, flag 2 asks for
		// the next page.
		contentListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				System.out.println("scrollview下拉刷新..............");
				volleyJianxingList(1);
			}

			//上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				System.out.println("scrollview上拉加载..............");
				volleyJianxingList(2);
			}
		});
		
		// Also called here because the fragment may already be visible when its views finish
		// setting up.
		isPrepared = true;
		lazyLoad();
	}

	/**
	 * 首页筛选自动调用
	 * @param selectOrder
	 */
	public void volleyAfterSelect(String selectOrder){
		order = selectOrder;
		// On calls after the first, lazyLoad sends a request only while
		// MyApplication.Is_Experience_Selected is set, so the new order may wait for that flag.
		lazyLoad();
	}
	
	
	/**
	 * 首页自动调用
	 */
	@Override
	public void lazyLoad() {
		// Needs both initView and a visible hint; whichever comes last starts the load.
		if (!isPrepared || !isVisible) return;
		
		//显示selector框
		((ExperienceFragment)((MainActivity)getActivity()).getCurrentFragment()).showJianxingSelector();
		
		if(isFirst){
			loadInit();
			
			initQueue(mContext);
			//首页刷新时请求一次
			volleyJianxingList(0);
			
			// The Volley response is delivered later on the main thread, so this adapter is in
			// place before showViewAfterReturnOk calls setJianxingList.
			adapter = new JianxingListAdapter(mContext);
			contentListView.setAdapter(adapter);
			
			isFirst = false;
		}else{
			//已选择
			if(MyApplication.Is_Experience_Selected){
				
				//请求一次
				volleyJianxingList(0);
				
				//重置标记变量
				MyApplication.Is_Experience_Selected = false;
			}
		}
	}
	
	
	
	/**
	 * flag picks the load kind: 0 is a first load or retry, 1 a pull-down refresh, 2 a pull-up
	 * load more; it sets the page and how failures are shown.
	 */
	private void volleyJianxingList(final int flag) {
		
		//加载更多的时候，页数+1
		if(flag== 2){
			page ++;
		}else{
			//加载第一页
			page = 1;
		}
		
		// Params are built after page is changed, so a load more from page 2 sends page 3.
		volleyGetRequest(false,"v2_4/experience/", buildBestListParams(), new Listener<String>() {
			@Override
			public void onResponse(String response) {
				contentListView.onRefreshComplete();
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				
				if(DataUtils.returnOK(response)){
					showViewAfterReturnOk(response,flag);
				}else{
					//加载
					if(flag== 0){
						// Only a failed first load calls loadFail and keeps pull-up off; failed
						// refreshes and load mores keep both pulls on over the old rows.
						contentListView.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(mContext,"加载失败，请重试"+DataUtils.returnMsg(response));
						//设置加载失败
						loadFail();
					}else if(flag== 1){//下拉刷新
						contentListView.setMode(Mode.BOTH);
						TsUtil.showTip(mContext,"刷新失败，请重试"+DataUtils.returnMsg(response));
					}else if(flag== 2){
						contentListView.setMode(Mode.BOTH);
						// Undoes the raise so the next pull-up asks for the same page again; page
						// 3 failing goes back to 2.
						page --;
						TsUtil.showTip(mContext,"加载更多失败，请重试"+DataUtils.returnMsg(response));
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				contentListView.onRefreshComplete();
				
				if(flag== 0){
					contentListView.setMode(Mode.PULL_FROM_START);
					TsUtil.showTip(mContext,"加载失败，请重试");
					//设置加载失败
					loadFail();
				}else if(flag== 1){
					contentListView.setMode(Mode.BOTH);
					TsUtil.showTip(mContext,"刷新失败，请重试");
				}else if(flag== 2){
					contentListView.setMode(Mode.BOTH);
					page --;
					TsUtil.showTip(mContext,"加载更多失败，请重试");
				}
			}
		});
	}

	private Map<String,String> buildBestListParams() {
		Map<String, String> map = NetUtil.getCommonParams(mContext);
		
		map.put("type", "4");
		map.put("ac", "list");
		map.put("order", order);
		// page is read here, after volleyJianxingList has changed it.
		map.put("page", String.valueOf(page));
		map.put("pcd",pcd);	//默认
		map.put("current_date", String.valueOf(System.currentTimeMillis()));
		map.put("has_pay", "2");
		
		return map;
	}
	
	
	public void showViewAfterReturnOk(String responseStr,int flag){
		try {
			String lastRefresh = DataUtils.getTimeStr(mContext);
			contentListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: " + lastRefresh);
			contentListView.onRefreshComplete();
			
			// responseData must itself be a JSON string holding a list field; a missing key throws
			// JSONException and takes the catch path below.
			String responseData = new JSONObject(responseStr).getString("responseData");
			
			String list = (new JSONObject(responseData)).getString("list");
			List<JianxingBean> array = JSON.parseArray(list, JianxingBean.class);
			// An empty result only shows a tip; the flow goes on, so the list is still replaced or
			// extended.
			if (array ==null || array.isEmpty()) {
				TsUtil.showTip(mContext, "没有相关内容");
			}
			
			// Flags 0 and 1 swap in this response's array, which may be null; flag 2 appends it to
			// the rows already held.
			switch (flag) {
			case 0://首次加载
				jianxingList = new ArrayList<JianxingBean>();
				jianxingList = array;
				break;
			case 1://下拉刷新
				if(jianxingList == null){
					jianxingList = new ArrayList<JianxingBean>();
				}else {
					jianxingList.clear();
				}
				jianxingList = array;
				break;
			case 2://上拉加载
				if(jianxingList == null){
					jianxingList = new ArrayList<JianxingBean>();
				}
				if(array != null){
					jianxingList.addAll(array);
				}
				break;
			default:
				break;
			}
			
			adapter.setJianxingList(jianxingList);
			adapter.notifyDataSetChanged();
			
			contentListView.setMode(Mode.BOTH);
			
			loadOK();
			
			if(flag == 0){
				//首次加载时回到顶部
				contentListView.getRefreshableView().smoothScrollToPosition(0);
			}
			
			try {
				//获取当前分页值
				int curpage = Integer.parseInt(DataUtils.getReturnCurpage(responseStr));
				//获取分页总数
				int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(responseStr));
				
				// Pull-up stays on only while pages remain: curpage 2 of pageCnt 3 keeps BOTH,
				// while 3 of 3 allows pull-down only.
				if(curpage >= pageCnt){
					//只能从上端下拉刷新
					contentListView.setMode(Mode.PULL_FROM_START);
				}else{
					contentListView.setMode(Mode.BOTH);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// A page value that cannot be parsed falls back to pull-down only.
				contentListView.setMode(Mode.PULL_FROM_START);
			}


			// Set again on each good response; it reads jianxingList when tapped, so it sees the
			// latest rows.
			contentListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					Intent intent = new Intent();

						// Positions 0 and 1 open the intro screen; later rows map to jianxingList
						// index position minus 2, so position 5 reads entry 3.
						if(position <=1){
							intent.setClass(mContext, IntroActivity.class);
							intent.putExtra("titleFlag", "践行");
						}else {
							intent.setClass(mContext, JianxingDetailActivity.class);
							String  experience_id = jianxingList.get(position - 2).getExperience_id();
							intent.putExtra(Finals.Experience_Key, experience_id);
						}

					startActivity(intent);
				}
			});

			
		} catch (JSONException e) {
			// Same per-flag recovery as the network error path, including the page rollback for
			// flag 2.
			e.printStackTrace();
			contentListView.onRefreshComplete();
			
			if(flag== 0){
				contentListView.setMode(Mode.PULL_FROM_START);
				TsUtil.showTip(mContext,"加载失败，请重试");
				//设置加载失败
				loadFail();
			}else if(flag== 1){
				contentListView.setMode(Mode.BOTH);
				TsUtil.showTip(mContext,"刷新失败，请重试");
			}else if(flag== 2){
				contentListView.setMode(Mode.BOTH);
				page --;
				TsUtil.showTip(mContext,"加载更多失败，请重试");
			}
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only a true hint is acted on; a false hint leaves isVisible as it was.
		if (isVisibleToUser) {
			if (getUserVisibleHint()){
				isVisible = true;
				lazyLoad();
			}else {
				isVisible = false;
			}
		}
	}


	@Override
	public void pressEvent(int resId) {
		switch (resId) {
		case R.id.common_null_layout:
			// Retries a first load from the empty layout only when common_bar is not visible.
			if(common_bar.getVisibility() != View.VISIBLE){
				volleyJianxingList(0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page analytics end here and start again in onResume under the same name.
		MobclickAgent.onPageEnd("JianxingFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("JianxingFragment");
	}
}
