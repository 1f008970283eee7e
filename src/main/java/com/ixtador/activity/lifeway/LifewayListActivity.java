/*
 * Shows a two-column, pull-to-refresh grid of lifeway items for the category named in the
 * launching intent, paging through the server's "v3/lifeway/" list. One flag runs from the refresh
 * callbacks through volleyLifewayList into the response handlers and showLifewayList: 0 is the
 * first load, 1 a pull-down refresh and 2 a pull-up load of the next page. The shared page counter
 * is moved forward before a flag-2 request and moved back when that request fails, so the next
 * pull asks for the same page again. Tapping an item logs an analytics event and passes the item's
 * fields to VUtils.onLifewayItemClick.
 */
package com.ixtador.activity.lifeway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.way.LifewayListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.LifeListBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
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

public class LifewayListActivity extends BaseActivity {

	@ViewInject(R.id.lifeway_gridview)
	private PullToRefreshGridView lifeway_gridview;

	@ViewInject(R.id.left_img)
	private ImageView left_img;
	
	private LifewayListAdapter lifewayAdapter;
	private List<LifeListBean> lifewayList = null;
	private String category_type;
	/**
	 * One-based page number sent with each request; flags 0 and 1 reset it to 1.
	 */
	private int page = 1;
	/**
	 * Set from checkHasNoMoreData after each non-empty result; while true, a pull-up sends no
	 * request.
	 */
	private boolean hasNoMore = false;
	
	@Override
	public int getContentViewRes(){
		return R.layout.activity_way;
	}

	@Override
	public void initView(Bundle savedInstanceState){
		// Passed unchanged as the category_type request parameter.
		category_type = getIntent().getStringExtra("category_type");//来自服务器的定义
		String name=getIntent().getStringExtra("name");//第一个页面中的文字
		VUtils.setTitle(context,name);
		VUtils.setRightTopGone(context);
		VUtils.setBackActive(context);
		left_img.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);
		lifeway_gridview.getRefreshableView().setNumColumns(2);
		lifeway_gridview.getRefreshableView().setVerticalSpacing(20);  
		lifeway_gridview.getRefreshableView().setHorizontalSpacing(20);
		lifeway_gridview.setMode(PullToRefreshBase.Mode.BOTH);
		lifeway_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView){
				volleyLifewayList(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView){
				if(hasNoMore){
					// No request is sent on this path, so no response will call onRefreshComplete;
					// a runnable built for the grid is posted after 500 ms instead.
					lifeway_gridview.postDelayed(ListViewStopThread.getInstance(lifeway_gridview), 500);
					TsUtil.showTip(context, "没有更多了");
				}else{
					volleyLifewayList(2);
				}  
			}
		});
		loadInit();
		initQueue(context);
		// The request is asynchronous, and Volley delivers the result on the main thread after
		// initView returns, so the adapter created below already exists when showLifewayList uses
		// it.
		volleyLifewayList(0);
		lifewayAdapter = new LifewayListAdapter(context);
		lifeway_gridview.setAdapter(lifewayAdapter);
	}
	
	/**
	 * Example: with page at 3, flag 2 requests page 4; if it fails, page goes back to 3. Any other
	 * flag requests page 1.
	 */
	private void volleyLifewayList(final int flag){
		if(flag == 2){
			page++;
		}else{
			page = 1;
		}
		volleyGetRequest(false,"v3/lifeway/",buildWayListParams(),new Response.Listener<String>(){
			@Override
			public void onResponse(String response){
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				// Closes the refresh indicator before the result is checked, so it closes on both
				// success and server error.
				lifeway_gridview.onRefreshComplete();
				if(DataUtils.returnOK(response)){
					showLifewayList(response,flag);
				}else{
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					// A failed refresh (flag 1) only shows the tip and leaves the current grid as
					// it is.
					if(flag == 0){
						loadFail();
					}else if(flag == 2){
						page--;
					}
				}
			}
		},new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error){
				LogUtils.info("失败-返回结果:" + error);
				lifeway_gridview.onRefreshComplete();
				if(flag == 0){
					TsUtil.showTip(context, "加载失败，请重试");
					loadFail();
				}else if(flag == 1){
					TsUtil.showTip(context, "刷新失败，请重试");
				}else if(flag == 2){
					page--;
					TsUtil.showTip(context, "加载更多失败，请重试");
				}
			}
		});
	}
	private Map<String,String> buildWayListParams(){
		Map<String,String> map = NetUtil.getCommonParams(context);
		map.put("ac","list");
		map.put("page",page + "");
		// Current time in milliseconds, so two requests for the same page still carry different
		// parameters.
		map.put("current_date",System.currentTimeMillis() + "");
		map.put("ac_version","3_1");
		map.put("category_type",category_type);
		return map;
	}
	/**
	 * Reads responseData, then its "list", as LifeListBean items; flags 0 and 1 replace the held
	 * list, and flag 2 appends to it.
	 */
	private void showLifewayList(String response,int flag){
		try{
			JSONObject object = new JSONObject(response);//将onResponse的json数据String转成json格式
			String responseData = object.getString("responseData");//获取key为responseData的value值
			JSONObject object2 = new JSONObject(responseData);
			String list = object2.getString("list");//获取key为"list"的value值
			List<LifeListBean> array =  JSON.parseArray(list, LifeListBean.class);
			switch (flag){
				case 0:
				case 1:
					lifewayList = array ;
					break;
				case 2:
					if(lifewayList == null){
						lifewayList = new ArrayList<LifeListBean>();
					}
					lifewayList.addAll(array);
					break;
			}
			// After a flag-2 append the list keeps its earlier items, so "no content" appears only
			// when the whole list is empty; only a first load then switches to the fail layout.
			if(lifewayList != null && lifewayList.size()>0){
				lifewayAdapter.setLifewayList(lifewayList);
				lifewayAdapter.notifyDataSetChanged();
				loadOK();
				hasNoMore = checkHasNoMoreData(response);
				// Set again after every successful load; it reads lifewayList at tap time, so the
				// guard below skips a position past the list's end.
				lifeway_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id){
						if(lifewayList == null || position >= lifewayList.size()){
							return;
						}
						LifeListBean mBean = lifewayList.get(position);
						String lifeway_id = mBean.getLifeway_id();
						String lifeway_type = mBean.getLifeway_type();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("lifeway_id", lifeway_id);
						UMengUtil.countAnalyticsWithField(context, "click-lifestyle", map);//友盟的统计
						VUtils.onLifewayItemClick(context,lifeway_id, lifeway_type,mBean.getWebview_url(),mBean.getWebview_data_url(),mBean.getTarget_arr(),true);
					}
				});
			}else{
				TsUtil.showTip(context, "没有相关内容");
				if(flag == 0){
					loadFail();
				}
			}
	
		}catch (Exception e){
			e.printStackTrace();
			lifeway_gridview.onRefreshComplete();
					if(flag == 0){
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();
					}else if(flag == 1){
						TsUtil.showTip(context, "刷新失败，请重试");
					}else if(flag == 2){
						page--;
						TsUtil.showTip(context, "加载更多失败，请重试");
					}
		}
	}
	@Override
	public void pressEvent(int id){
		switch (id){
			case R.id.left_img:
				finish();		
				break;
			case R.id.common_null_layout:
				// The empty layout retries the first load only when common_bar is not visible;
				// while it is visible, the tap is ignored.
				if(common_bar.getVisibility() == View.VISIBLE){
					
				}else{
					volleyLifewayList(0);
				}
				break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Pairs with onPageStart in onResume, both keyed by the class's simple name.
		MobclickAgent.onPause(this);//友盟
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);//友盟
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

}
