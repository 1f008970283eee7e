/*
 * Shows a tab with two pull-to-refresh lists, a public status list and a friends feed, and
 * switches between them through a radio group. Each list is fetched page by page through a Volley
 * GET whose flag (0 first load, 1 refresh, 2 load more) decides how the parsed rows are merged,
 * whether the adapter is replaced and how failures are reported. Logged-out users are kept on the
 * status list and sent to the login screen when they pick the feed; the result comes back through
 * onActivityResult. The page counters, the two cached lists, the adapters and the shared
 * has_CreatedStatus flag tie initView, onCheckedChanged, onResume and onActivityResult together.
 */
package com.ixtador.fragment.status;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.BbsDetailActivity;
import com.ixtador.activity.detail.DreamDetailActivity;
import com.ixtador.activity.detail.JianxingDetailActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.activity.search.SearchActivity;
import com.ixtador.adapter.StatusAllListAdapter;
import com.ixtador.adapter.StatusFeedListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.StatusBean;
import com.ixtador.bean.StatusFeedBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{
	

	@ViewInject(R.id.status_rb_look_around)
	private RadioButton status_rb_look_around;
	@ViewInject(R.id.status_rb_friends_feed)
	private RadioButton status_rb_friends_feed;

	@ViewInject(R.id.status_type_rg)
	private RadioGroup status_type_rg;
	@ViewInject(R.id.status_listview)
	private PullToRefreshListView status_listview;
	@ViewInject(R.id.feed_listview)
	private PullToRefreshListView feed_listview;
	@ViewInject(R.id.right_img)
	private ImageView right_img;
	
	
	/**
	 * Both adapters are built in initView and replaced on a successful first load (flag 0);
	 * onCheckedChanged and onPause dereference them, so they must exist before any tab is
	 * selected.
	 */
	private StatusAllListAdapter statusAdapter;
	private StatusFeedListAdapter feedAdapter;
	
	/**
	 * Lets onResume skip its checks on the first resume, which follows initView, where the initial
	 * tab has already been chosen.
	 */
	private boolean isFirstOpen = true;
	
	/**
	 * A null list means that tab has never loaded successfully; onCheckedChanged uses this to
	 * choose between a first load and showing the cached rows.
	 */
	private List<StatusBean> statusList = null;
	private List<StatusFeedBean> feedData = null;//datas
	
	/**
	 * One-based page counters sent as curpage; load more increments them and every other load
	 * resets them to 1.
	 */
	private int page_status = 1;
	private int page_feed = 1;
	private String order = "2"; //order 网络结果排序类型
	
	
	
	@Override
	public int getRootView() {
		return R.layout.fragment_status;
	}

	/**
	 * Wires the tab group, both pull-to-refresh lists and their adapters, then picks the starting
	 * tab from the login state.
	 */
	@Override
	public void initView(Bundle savedInstanceState, View customView,LayoutInflater inflater) {
		
		VUtils.setTitle(customView,getResources().getString(R.string.status));
		VUtils.setBackGone(customView);
		// The listener is registered before the tab selection at the end of this method, so that
		// selection can reach onCheckedChanged and start the first load.
		status_type_rg.setOnCheckedChangeListener(this);
		
		// Clicks on the failure layout and the search icon are handled by pressEvent, which
		// switches on these two view ids.
		common_null_layout.setOnClickListener(this);
		right_img.setOnClickListener(this);
		
		//status listview
		status_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Pull down maps to flag 1 (refresh from page 1) and pull up to flag 2 (next page); only
		// pull down is allowed until a successful load decides whether more pages exist.
		status_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
				volleyStatusList(1);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				volleyStatusList(2);
			}
		});
		//feed listview
		feed_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		feed_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
				volleyFeedList(1);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				volleyFeedList(2);
			}
		});
		
		loadInit();
		// The request queue is created before the adapters because both receive mQueue.
		initQueue(mContext);
		
		statusAdapter = new StatusAllListAdapter(mContext,mQueue);
		status_listview.setAdapter(statusAdapter);
		
		feedAdapter = new StatusFeedListAdapter(mContext,mQueue);
		feed_listview.setAdapter(feedAdapter);
		
		// Logged-out users start on look around and logged-in users on the feed; both adapters are
		// already set above because the tab change can dereference them.
		if(!Utils.isLogin(mContext)){
			showStatusView();
		}else{
			showFeedView();
		}
		
		
	}
	
	
	/**
	 * Selects the "look around" tab and shows the status list.
	 */
	private void showStatusView() {
		status_rb_look_around.setChecked(true);
		status_rb_friends_feed.setChecked(false);
		status_listview.setVisibility(View.VISIBLE);
		feed_listview.setVisibility(View.GONE);
	}
	
	/**
	 * Selects the friends feed tab and shows the feed list.
	 */
	private void showFeedView() {
		status_rb_look_around.setChecked(false);
		status_rb_friends_feed.setChecked(true);
		status_listview.setVisibility(View.GONE);
		feed_listview.setVisibility(View.VISIBLE);
	}
	
	
	
	/*
	 * 随便看看
	 * flag: 0 first load, 1 refresh, 2 load more
	 */
	private void volleyStatusList(final int flag) {
		
		// Success is handed to showViewAfterAllReturnOk with the same flag; the flag also picks
		// the tip text and pull mode on failure.
		final String url = "v2_2/status/";
		// Load more asks for the next page, for example page 4 after 3. Any other flag restarts at
		// page 1. A failed load more rewinds the counter.
		if (flag == 2) {
			page_status += 1;
		}else{
			page_status = 1;
		}
		// A plain list request: search is off and the keyword and the argument after it are empty.
		boolean is_search = false;
		String token = SpUtil.getDz_token(mContext);
		String uid = SpUtil.getUid(mContext);
		String keyword = "";
		String curpage = page_status+"";
		
		volleyGetRequest(is_search,url,DataUtils.buildStatusListParams(
					mContext,order,
					uid,token,keyword, "",
					curpage), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "随便看看列表成功-返回结果:" + response);
				if(DataUtils.returnOK(response)){
					showViewAfterAllReturnOk(response, flag);
				}else{
					// Server-side failure: a first load (0) shows the failure state through
					// loadFail and allows only pull down, while refresh and load more reopen both
					// directions so the user can retry.
					status_listview.onRefreshComplete();
					
					if (flag == 0) {
						status_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						TsUtil.showTip(mContext, "加载失败，请重试"+DataUtils.returnMsg(response));
						loadFail();
					} else if (flag == 1) {
						status_listview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(mContext, "刷新失败，请重试"+DataUtils.returnMsg(response));
					} else if (flag == 2) {
						status_listview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(mContext, "加载更多失败，请重试"+DataUtils.returnMsg(response));
						page_status -= 1;
					}
				}
			}

		}, new Response.ErrorListener() {
			// Transport errors get the same per-flag handling as a server-side failure, but
			// without a server message in the tip.
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "随便看看列表失败-返回结果:" + error);
				status_listview.onRefreshComplete();
				
				if (flag == 0) {
					status_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					TsUtil.showTip(mContext, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					status_listview.setMode(PullToRefreshBase.Mode.BOTH);
					TsUtil.showTip(mContext, "刷新失败，请重试");
				} else if (flag == 2) {
					status_listview.setMode(PullToRefreshBase.Mode.BOTH);
					TsUtil.showTip(mContext, "加载更多失败，请重试");
					page_status -= 1;
				}
			}
		});
}
	
	
/*
 * 好友动态
 * flag: 0 first load, 1 refresh, 2 load more
 */
	private void volleyFeedList(final int flag) {
		// Mirrors volleyStatusList for the friends feed with page_feed; the stored uid is sent
		// both as uid and as own_uid.
		final String url = "v2_2/feed/";
		if (flag == 2) {
			page_feed += 1;
		}else{
			page_feed = 1;
		}
		boolean is_search = false;

		String uid = SpUtil.getUid(mContext);
		String own_uid = SpUtil.getUid(mContext);
		String curpage = page_feed+"";
		// since_time is the device clock in milliseconds at request time, so every refresh and
		// load more sends a new value.
		long timestamp = System.currentTimeMillis();
		String since_time = timestamp+"";
		
		volleyGetRequest(is_search,url,DataUtils.buildStatusFeedParams(
					mContext,uid, own_uid, curpage, since_time), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "好友动态列表成功-返回结果:" + response);
				if(DataUtils.returnOK(response)){
					showViewAfterFeedReturnOk(response, flag);
				}else{
					feed_listview.onRefreshComplete();
					if (flag == 0) {
						feed_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						TsUtil.showTip(mContext, "加载失败，请重试"+DataUtils.returnMsg(response));
						loadFail();
					} else if (flag == 1) {
						feed_listview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(mContext, "刷新失败，请重试"+DataUtils.returnMsg(response));
					} else if (flag == 2) {
						feed_listview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(mContext, "加载更多失败，请重试"+DataUtils.returnMsg(response));
						page_feed -= 1;
					}
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "好友动态列表失败-返回结果:" + error);
				feed_listview.onRefreshComplete();
				if (flag == 0) {
					feed_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					TsUtil.showTip(mContext, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					feed_listview.setMode(PullToRefreshBase.Mode.BOTH);
					TsUtil.showTip(mContext, "刷新失败，请重试");
				} else if (flag == 2) {
					feed_listview.setMode(PullToRefreshBase.Mode.BOTH);
					TsUtil.showTip(mContext, "加载更多失败，请重试");
					page_feed -= 1;
				}
			}
		});
	}
	

	/**
	  * 所有展示结果
	  * @param responseStr
	  * @param flag
	  */
	 public void showViewAfterAllReturnOk(String responseStr,final int flag){
		// The spinner is closed and the update label set before parsing, so the list is idle even
		// if a JSONException follows; the rows come from responseData.list, which fastjson maps to
		// StatusBean.
		try {
			status_listview.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: " + DataUtils.getTimeStr(mContext));
			status_listview.onRefreshComplete();
			
			//status_list
			String  responseData = new JSONObject(responseStr).getString("responseData");
			String  list = new JSONObject(responseData).getString("list");
		
			List<StatusBean> array = JSON.parseArray(list, StatusBean.class);
			
			// replace the list on load/refresh, append on load more
			switch (flag) {
			case 0:
				statusList = new ArrayList<StatusBean>();
				this.statusList = array;
				break;
			case 1:
				if(statusList==null){
					statusList = new ArrayList<StatusBean>();
				}else{
					statusList.clear();
				}
				this.statusList = array;
				break;
			case 2:
				if(statusList==null) statusList = new ArrayList<StatusBean>();
				statusList.addAll(array);
				break;

			default:
				break;
				}
			
			// A first load installs a new adapter built with the list; refresh and load more hand
			// the list to the existing adapter and notify it.
			if (flag == 0) {
				statusAdapter = new StatusAllListAdapter(mContext,statusList,ModelType.STATUS,mQueue);
				status_listview.setAdapter(statusAdapter);
			} else {
				statusAdapter.setStatusList(statusList);
				statusAdapter.notifyDataSetChanged();
			}
			
			status_listview.setVisibility(View.VISIBLE);
			feed_listview.setVisibility(View.GONE);//先不管其他状态
			
			// The click listener reads statusList at click time, so it indexes the list just
			// installed here.
			status_listview.setOnItemClickListener(new StatusClickListener());
			status_listview.setMode(PullToRefreshBase.Mode.BOTH);
			loadOK();
			
			try {
				// Pull up stays open only while pages remain: curpage 2 of pageCnt 3 keeps BOTH,
				// curpage 3 of 3 drops to pull down only.
				int curpage = Integer.parseInt(DataUtils.getReturnCurpage(responseStr));
				int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(responseStr));
				if (curpage >= pageCnt) {
					status_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					status_listview.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				status_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			status_listview.onRefreshComplete();
			if (flag == 0) {
				status_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				status_listview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(mContext, "刷新失败，请重试");
			} else if (flag == 2) {
				status_listview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(mContext, "加载更多失败，请重试");
				page_status -= 1;
			}
		}
	 }
	
	
	 /**
     * 好友动态展示结果
     * @param responseStr
     * @param flag
     */
	private void showViewAfterFeedReturnOk(String responseStr,final int flag){
		//analysis
		try {
			// Same flow as showViewAfterAllReturnOk for the feed list, except each success also
			// records the list-dynamic analytics event.
			feed_listview.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: " + DataUtils.getTimeStr(mContext));
			feed_listview.onRefreshComplete();

			String responseData = new JSONObject(responseStr).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<StatusFeedBean> array = JSON.parseArray(list,StatusFeedBean.class);
		
			switch (flag) {
			case 0:
				feedData = new ArrayList<StatusFeedBean>();
				this.feedData = array;
				break;
			case 1:
				if(feedData==null){
					feedData = new ArrayList<StatusFeedBean>();
				}else{
					feedData.clear();
				}
				this.feedData = array;
				break;
			case 2:
				if(feedData==null) feedData = new ArrayList<StatusFeedBean>();
				feedData.addAll(array);
				break;

			default:
				break;
			}
			
			if (flag == 0) {
				feedAdapter = new StatusFeedListAdapter(mContext, feedData,mQueue);
				feed_listview.setAdapter(feedAdapter);
			} else {
				feedAdapter.setStatusFeedList(feedData);
				feedAdapter.notifyDataSetChanged();
			}
			
			status_listview.setVisibility(View.GONE);
			feed_listview.setVisibility(View.VISIBLE);
			
			feed_listview.setOnItemClickListener(new FeedClickListener());
			feed_listview.setMode(PullToRefreshBase.Mode.BOTH);

			//好友动态列表
			UMengUtil.countAnalytics(mContext, "list-dynamic");
			loadOK();
			
			try {
				int curpage = Integer.parseInt(DataUtils.getReturnCurpage(responseStr));
				int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(responseStr));
				if (curpage >= pageCnt) {
					feed_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					feed_listview.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				feed_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			feed_listview.onRefreshComplete();
			if (flag == 0) {
				feed_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				feed_listview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(mContext, "刷新失败，请重试");
			} else if (flag == 2) {
				feed_listview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(mContext, "加载更多失败，请重试");
				page_feed -= 1;
			}
		}
	}
	
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			// Switching tabs loads a list only when it has never loaded or a refresh is pending;
			// otherwise the cached rows are shown again with a fresh click listener.
			switch (checkedId) {
			case R.id.status_rb_friends_feed:

				if(!Utils.isLogin(mContext)){//not login
					// Checking look around re-enters this method through the group listener, so
					// the status list is loaded or shown; request code 109 is matched in
					// onActivityResult.
					status_type_rg.check(R.id.status_rb_look_around);
					Intent intent = new Intent(mContext, LoginActivity.class);
					this.startActivityForResult(intent, 109);
				} else {
					// has_CreatedStatus asks for a refresh (flag 1) rather than a first load; it
					// is cleared in onResume, not here.
					if(MyApplication.has_CreatedStatus){
						//刷新好友动态
						volleyFeedList(1);
					} else {
						if(feedData==null){
							volleyFeedList(0);
						}else{
							status_listview.setVisibility(View.GONE);
							feed_listview.setVisibility(View.VISIBLE);
							feed_listview.setOnItemClickListener(new FeedClickListener());
						}
					}
					// Web views in the hidden status rows are paused once the feed takes over; the
					// look-around branch does the same for the feed adapter.
					stopAllWebView(statusAdapter.getWebviewList());
				}
				break;
			case R.id.status_rb_look_around:
				if(statusList==null){
					volleyStatusList(0);
				}else{
					status_listview.setVisibility(View.VISIBLE);
					feed_listview.setVisibility(View.GONE);
					status_listview.setOnItemClickListener(new StatusClickListener());
				}
				feedAdapter.stopAllWebview();
				break;

			default:
				break;
			}
	}
	
	@Override
	public void pressEvent(int id) {
		// Tapping the failure layout retries a first load for whichever tab is checked, unless
		// common_bar is visible; a retry on look around also checks that tab.
		switch (id) {
		case R.id.common_null_layout:
				if(common_bar.getVisibility()==View.VISIBLE)
					return ;
				
				if(status_rb_friends_feed.isChecked()){
					volleyFeedList(0);
				} else {

					status_rb_look_around.setChecked(true);
					volleyStatusList(0);
				}
			break;
		case R.id.right_img:
			UMengUtil.countAnalytics(mContext, "click-search");
			Intent intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	

	
	
	/**
	 * The clicked position is shifted down by one before indexing, so row position 1 opens
	 * statusList entry 0.
	 */
	private class StatusClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(mContext, StatusDetailActivity.class);
			String status_id = statusList.get(position-1).getStatus_id();
			intent.putExtra("status_id", status_id);
			startActivity(intent);
		}
	}
	
	/**
	 * Routes a feed row by its feed_type code to an experience handler or a detail screen; a code
	 * matching none of the six branches does nothing.
	 */
	private class FeedClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent();
			String feed_type = feedData.get(position-1).getFeed_type();
			
			if(feed_type.equals("22")){
				
				String type_id = feedData.get(position-1).getExperience_data().getType_id();
				String product_type = feedData.get(position-1).getExperience_data().getProduct_type();
				
				String experience_id = feedData.get(position-1).getExperience_data().getExperience_id();
				
				// A missing product type defaults to "0" before the item is handed to
				// VUtils.experItemClick.
				if(TextCheckUtils.isNullValue(product_type)){
					product_type = "0";
				}
				
				String relate_id = feedData.get(position-1).getExperience_data().getRelate_id();
				// Each branch falls back to the row's relate_id when its own id is empty.
				if(TextUtils.isEmpty(experience_id)){
					experience_id = relate_id;
				}
				
				VUtils.experItemClick(mContext, "feed_exper", experience_id, type_id,product_type);
			}else if(feed_type.equals("31")){
				intent.setClass(mContext, BbsDetailActivity.class);
				String share_id = feedData.get(position-1).getShare_data().getShare_id();
				String relate_id = feedData.get(position-1).getShare_data().getRelate_id();
				
				if(TextUtils.isEmpty(share_id)){
					share_id = relate_id;
				}
				
				intent.putExtra("share_id", share_id);
				startActivity(intent);
			}else if(feed_type.equals("60")){
				intent.setClass(mContext, DreamDetailActivity.class);
				
				String dream_id = feedData.get(position-1).getDream_data().getDream_id();
				String relate_id = feedData.get(position-1).getDream_data().getRelate_id();
				
				if(TextUtils.isEmpty(dream_id)){
					dream_id = relate_id;
				}
				
				intent.putExtra("dream_id", dream_id);
				startActivity(intent);
			}else if(feed_type.equals("80")){
				intent.setClass(mContext, StatusDetailActivity.class);
				String status_id = feedData.get(position-1).getStatus_data().getStatus_id();
				String relate_id = feedData.get(position-1).getStatus_data().getRelate_id();
				
				if(TextUtils.isEmpty(status_id)){
					status_id = relate_id;
				}
				
				intent.putExtra("status_id", status_id);
				startActivity(intent);
			}else if(feed_type.equals("25")){
				// Same handling as the first experience branch but with the status_exper tag; code
				// 26 instead opens JianxingDetailActivity directly.
				String type_id = feedData.get(position-1).getExperience_data().getType_id();
				
				String experience_id = feedData.get(position-1).getExperience_data().getExperience_id();
				String relate_id = feedData.get(position-1).getExperience_data().getRelate_id();
				
				if(TextUtils.isEmpty(experience_id)){
					experience_id = relate_id;
				}
				
				String product_type = feedData.get(position-1).getExperience_data().getProduct_type();
				if(TextCheckUtils.isNullValue(product_type)){
					product_type = "0";
				}
				
				VUtils.experItemClick(mContext, "status_exper", experience_id, type_id,product_type);
			}else if(feed_type.equals("26")){
				intent.setClass(mContext, JianxingDetailActivity.class);
				String experience_id = feedData.get(position-1).getExperience_data().getExperience_id();
				String relate_id = feedData.get(position-1).getExperience_data().getRelate_id();
				if(TextUtils.isEmpty(experience_id)){
					experience_id = relate_id;
				}
				
				intent.putExtra(Finals.Experience_Key, experience_id);
				startActivity(intent);
			}
			
		}
	}
	
	/**
	 * Ends the analytics page and pauses the web views held by both adapters, so neither list
	 * keeps them running while hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StatusFragment");
		stopAllWebView(statusAdapter.getWebviewList());
		feedAdapter.stopAllWebview();
	}

	// pause every webview held by the list items
	private void stopAllWebView(List<WebView> webviewList) {
		// A null or empty list is a no-op; each web view is reloaded, paused and stopped, in that
		// order.
		if(webviewList==null||webviewList.isEmpty()) return;
		Iterator<WebView> iterator = webviewList.iterator();
		while(iterator.hasNext()){
			WebView webView = iterator.next();
			webView.reload();
			webView.onPause();
			webView.stopLoading();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StatusFragment");
		// The first resume is skipped because initView has just chosen the tab; later resumes
		// react to a newly created status or a lost login.
		if(!isFirstOpen){
			if(MyApplication.has_CreatedStatus){
				LogUtils.info("MyApplication.has_CreatedStatus="+MyApplication.has_CreatedStatus);
				showFeedView();
				// The flag is cleared after the reload so later resumes do not fetch again.
				volleyFeedList(0);
				MyApplication.has_CreatedStatus = false;
			}
		 
			//判断没登陆但是选择了好友动态的情况
			if(!Utils.isLogin(mContext) && 
					(!(status_type_rg.getCheckedRadioButtonId()==R.id.status_rb_look_around))){
				// Only the tab and list visibility change here; no request is made.
				showStatusView();
			}
		}
		
		// Set after every resume, so only the first one is skipped.
		isFirstOpen = false;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Only result code 1000 is handled; request 109 comes from the login screen opened in
			// onCheckedChanged, and a successful login opens the feed while a failed one falls
			// back to look around, each with a first load.
			if(resultCode ==  1000){
					switch (requestCode) {
					case 109://login
						if(Utils.isLogin(mContext)){
							showFeedView();
							volleyFeedList(0);
						}else {//失败了
							showStatusView();
							volleyStatusList(0);
						}
						break;
					
					default:
						break;
					}
			}
	}
	
}
