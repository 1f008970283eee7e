/*
 * Shows a paged, pull-to-refresh list of status posts for the tag given by the tag_id and tag_name
 * extras. volleyStatusList sets the page from a flag (0 first load, 1 pull-down refresh, 2
 * load-more) and sends a GET built by buildStatusListParams. showViewAfterReturnOk parses
 * responseData.list and either replaces or appends to statusList before refreshing the adapter.
 * Tapping a row records its index in currentStatusPos and opens StatusDetailActivity for a result
 * with request code 134. On pause, the WebViews the adapter reports are reloaded, paused and
 * stopped.
 */
package com.ixtador.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.adapter.StatusAllListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.StatusBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StatusList4TagActivity extends BaseActivity{
	
	@ViewInject(R.id.status_listview)  private  PullToRefreshListView status_listview ;
	@ViewInject(R.id.num_status)  private  TextView num_status ;
	@ViewInject(R.id.left_img)  private ImageView left_img ;//后退
	
	/**
	 * Rows held by the adapter: replaced on flags 0 and 1, appended to on flag 2.
	 */
	private List<StatusBean> statusList = null ;
	private StatusAllListAdapter statusAdapter ;
	/**
	 * Page sent with each request. If a load-more gets a non-OK reply, a network error or a parse
	 * error, the page is decremented so the next pull-up retries the same page.
	 */
	private int page = 1 ;
	private boolean hasNoMore = false ;
	private String tag_id ;
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_mine_status_list ;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		Intent intent = getIntent() ;
		tag_id = intent.getStringExtra("tag_id") ;
		String tag_name = intent.getStringExtra("tag_name") ;
		
		VUtils.setTitle(context, tag_name) ;
		// The count label is hidden on this screen.
		num_status.setVisibility(View.GONE) ;
		VUtils.setRightTopGone(context) ;
		common_null_layout.setOnClickListener(this);
		left_img.setOnClickListener(this) ;
		status_listview.setMode(PullToRefreshBase.Mode.BOTH);
		status_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyStatusList(1) ;
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(hasNoMore){
					// With no request sent, nothing else calls onRefreshComplete, so the
					// ListViewStopThread runnable is posted on the list after 500 ms.
					status_listview.postDelayed(ListViewStopThread.getInstance(status_listview) , 500) ;
					TsUtil.showTip(context, "没有更多了") ;
				}else{
					volleyStatusList(2) ;
				}
			}
		});
		loadInit() ;
		initQueue(context) ;
		// The adapter is given mQueue, so it is built after initQueue. The response arrives later
		// on the main thread, so it already exists when needed.
		volleyStatusList(0) ;
		statusAdapter = new StatusAllListAdapter(context , mQueue) ;
		status_listview.setAdapter(statusAdapter);
	}
	
	/**
	 * For example, with page 3 loaded, flag 2 requests page 4, while flag 0 or 1 goes back to page
	 * 1.
	 */
	private void volleyStatusList(final int flag) {
		if(flag==2){
			page++ ;
		}else{
			page = 1 ;
		}
		volleyGetRequest(false , "v3/status/" , buildStatusListParams() ,new Response.Listener<String>() {
	@Override
	public void onResponse(String response) {
		LogUtils.i("IxtaDor" , "我的动态列表成功-返回结果:"+response);
		status_listview.onRefreshComplete();
		if(DataUtils.returnOK(response)){
			showViewAfterReturnOk(response , flag) ;
		}else{
			TsUtil.showTip(context,DataUtils.returnMsg(response)) ;
			if(flag==0){
				loadFail() ;
			}else if(flag==2){
				page-- ;
			}
		}
	}
		} , new Response.ErrorListener() {
	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.i("IxtaDor" , "我的动态列表失败-返回结果:"+error);
		status_listview.onRefreshComplete();
		if(flag==0){
			TsUtil.showTip(context, "加载失败，请重试") ;
			loadFail() ;
		}else if(flag==1){
			TsUtil.showTip(context, "刷新失败，请重试") ;
		}else if(flag==2){
			page-- ;
			TsUtil.showTip(context, "加载更多失败，请重试") ;
		}
	}
		}) ;
	}
	
	/**
	 * Common params from NetUtil plus the action, the tag id and the current page. The page must
	 * be set before this call.
	 */
	public Map<String, String> buildStatusListParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "tag_status");
		map.put("tag_id", tag_id);
		map.put("page", page+"");
		return map;
	}
	
	public void showViewAfterReturnOk(String response , final int flag) {
		try {
			status_listview.onRefreshComplete();
			// The reply is nested: responseData holds a JSON string whose list field is the array
			// of statuses.
			JSONObject object = new JSONObject(response) ;
			String responseData = object.getString("responseData") ;
			JSONObject rs = new JSONObject(responseData) ;
			String list =  rs.getString("list") ;
			List<StatusBean> array = JSON.parseArray(list, StatusBean.class) ;
			switch(flag){
				case 0:
					statusList = array ;
					break;
				case 1:
					statusList = array ;
					break;
				case 2:
					// Load-more appends; if no list exists yet, an empty one is created first.
					if(statusList==null){
						statusList = new ArrayList<StatusBean>() ;
					}
					statusList.addAll(array) ;
					break;
			}
			if(statusList!=null&&statusList.size()>0){
				statusAdapter.setStatusList(statusList) ;
				statusAdapter.notifyDataSetChanged() ;
				loadOK() ;
				hasNoMore = checkHasNoMoreData(response) ;
				// Installed again after each non-empty load, the listener reads statusList at
				// click time and so sees appended pages.
				status_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position , long id) {
		// The offset of one skips a header row ahead of the data, so position 1 maps to index 0.
		// Request code 134 tags the detail screen's result.
		currentStatusPos = position - 1 ;
		
		Intent intent = new Intent() ;
		intent.setClass(context , StatusDetailActivity.class) ;
		String status_id = statusList.get(position-1).getStatus_id();
		intent.putExtra("status_id", status_id);
		startActivityForResult(intent, 134);
	}
				});
			}else{
				// With no items, the adapter is given the empty list so no old rows stay. Only the
				// first load shows the failure layout.
				TsUtil.showTip(context, "没有相关内容") ;
				statusAdapter.setStatusList(statusList) ;
				statusAdapter.notifyDataSetChanged() ;
				if(flag==0){
					loadFail() ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace() ;
			status_listview.onRefreshComplete();
			if(flag==0){
				TsUtil.showTip(context, "加载失败，请重试") ;
				loadFail() ;
			}else if(flag==1){
				TsUtil.showTip(context, "刷新失败，请重试") ;
			}else if(flag==2){
				page-- ;
				TsUtil.showTip(context, "加载更多失败，请重试") ;
			}
		}
	}
	
	@Override
	public void pressEvent(int id) {
		switch(id){
		case R.id.left_img:
			finish() ;
			break;
		case R.id.common_null_layout:
			if(common_bar.getVisibility()!=View.VISIBLE){
				volleyStatusList(0) ;
			}
			break;
		}
	}
	
	/**
	 * Index into statusList of the last opened row, set before the detail screen starts.
	 */
	protected int currentStatusPos ; 

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this) ;
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		//暂停所有webview
		if(statusAdapter!=null){
			stopAllWebView(statusAdapter.getWebviewList()) ;
		}
	}
	
	/**
	 * For each WebView, calls reload, then onPause, then stopLoading in that order. A null or
	 * empty list returns at once.
	 */
	private void stopAllWebView(List<WebView> webviewList) {
		if(webviewList==null||webviewList.isEmpty()){return ;}
		for(WebView webview : webviewList){
			webview.reload();
			webview.onPause(); 
			webview.stopLoading();
		}
	}
	
	/**
	 * Umeng page start is reported here and page end in onPause, both under the simple class name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);  
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
}
