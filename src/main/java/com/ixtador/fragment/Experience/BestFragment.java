/*
 * Shows a paged list of featured experience entries in a pull-to-refresh list, loaded only once
 * the view is built and the fragment is visible. initView and setUserVisibleHint both lead into
 * lazyLoad, which on its first run sets up the request queue and adapter and fetches page 1. After
 * that it refetches only when a shared application flag is set. volleyBestList sends the request
 * with a flag for a default load, a pull-down refresh or a pull-up load more.
 * showViewAfterReturnOk parses the reply into the static experList, updates the adapter, sets the
 * allowed pull directions from the current page and page count, and routes item taps by ad status
 * and ad type.
 */
package com.ixtador.fragment.Experience;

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
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.activity.detail.BbsDetailActivity;
import com.ixtador.activity.list.ExperList4TagActivity;
import com.ixtador.adapter.BestListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.ExperAdInfoData;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.bean.ExperienceDataBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BestFragment extends BaseFragment{
	/**
	 * isFirst stays true until the first lazy load builds the adapter. isPrepared turns true only
	 * at the end of initView, so lazyLoad returns early until the list view exists.
	 */
	private boolean isFirst=true,isPrepared;
	@ViewInject(R.id.common_listview)
	private PullToRefreshListView contentListView;
	/**
	 * Page number sent with each request, starting at 1. It is raised before a load-more request
	 * and lowered again if that request fails, so it always names the last page that loaded.
	 */
	private int page=1;
	private BestListAdapter adapter;
	/**
	 * Category code sent as pcd; it starts at "0" and is replaced by volleyAfterSelect.
	 */
	private String pcd="0";
	/**
	 * Static, so the list is shared by every instance of this fragment and outlives any one of
	 * them; item clicks index into it.
	 */
	private static List<ExperienceBean> experList;//经验列表数据
	
	@Override
	public int getRootView() {
		return R.layout.fragment_experience_common;
	}

	@Override
	public void initView(Bundle savedInstanceState, View rootView,
			LayoutInflater inflater) {
		
		common_null_layout.setOnClickListener(this);
		// Only pull-down is allowed until a successful load switches the list to BOTH.
		contentListView.setMode(Mode.PULL_FROM_START);
		contentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyBestList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyBestList(2);
			}
		});
		
		// Set before lazyLoad so that a visibility hint that arrived earlier, with isVisible
		// already true, triggers the first load here.
		isPrepared=true;
		lazyLoad();
	}
	
	/**
	 * 点击精选分类后
	 * @param pcd
	 */
	public void volleyAfterSelect(String pcd){
		LogUtils.info("精选- volleyAfterSelect");
		// On the first load the request uses this category. Later, lazyLoad refetches for it only
		// if MyApplication.Is_Experience_Selected is set.
		this.pcd=pcd;
		lazyLoad();
	}
	
	@Override
	public void lazyLoad() {
		if(!isPrepared||!isVisible){
			return;
		}
		((ExperienceFragment)(((MainActivity)getActivity()).getCurrentFragment())).showBestSelector();
		if(isFirst){//第一次进来 加载数据
			loadInit();
			initQueue(mContext);
			volleyBestList(0);//获取经验列表数据
			// The adapter is set right after the request is queued. Volley delivers responses on
			// the main thread, so the adapter exists before showViewAfterReturnOk runs.
			adapter= new BestListAdapter(mContext);
			contentListView.setAdapter(adapter);
			isFirst=false;
		}else if(MyApplication.Is_Experience_Selected){//其他情况
			volleyBestList(0);
			// The flag is cleared after one refetch, so later visibility changes keep the list
			// already shown.
			MyApplication.Is_Experience_Selected=false;
		}
	}
	
	/**
	 * flag -> 0=默认
	 * 			1=下拉刷新
	 * 			2=上拉加载更多
	 */
	private void volleyBestList(final int flag){
		// Example: after pages 1 and 2 have loaded, page is 2, so a pull-up raises it to 3 and
		// sends page=3. A default load or a pull-down resets it to 1.
		if(flag==2){
			page++;
		}else{
			page=1;
		}
		volleyGetRequest(false,"v2_4/experience/", buildBestListParams(), new Response.Listener<String>() {
			@Override
			public void onResponse(String returnStr) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + returnStr);
				// Ends the refresh animation whether or not the reply reports success.
				contentListView.onRefreshComplete();
				if (DataUtils.returnOK(returnStr)) {
					showViewAfterReturnOk(returnStr, flag);
				} else {
					// A failed first load leaves the list pull-down only and calls loadFail; a tap
					// on common_null_layout then retries through pressEvent.
					if (flag == 0) {
						contentListView.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(mContext, "加载失败，请重试"+ DataUtils.returnMsg(returnStr));
						loadFail();
					} else if (flag == 1) {
						contentListView.setMode(Mode.BOTH);
						TsUtil.showTip(mContext,"刷新失败，请重试" + DataUtils.returnMsg(returnStr));
					} else if (flag == 2) {
						contentListView.setMode(Mode.BOTH);
						TsUtil.showTip(mContext,"加载更多失败，请重试" + DataUtils.returnMsg(returnStr));
						// Undoes the earlier increment so the next pull-up asks for the same page
						// again.
						page--;
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				contentListView.onRefreshComplete();
				if (flag == 0) {
					contentListView.setMode(Mode.PULL_FROM_START);
					TsUtil.showTip(mContext, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					contentListView.setMode(Mode.BOTH);
					TsUtil.showTip(mContext, "刷新失败，请重试");
				} else if (flag == 2) {
					contentListView.setMode(Mode.BOTH);
					TsUtil.showTip(mContext, "加载更多失败，请重试");
					page--;
				}
			}
		});
	}
	
	private Map<String, String> buildBestListParams() {
		Map<String, String> params = NetUtil.getCommonParams(mContext);
		params.put("ac", "jingxuan");
		params.put("page",page+"");
		params.put("pcd", pcd);
		// Current time in milliseconds is sent as current_date.
		params.put("current_date", System.currentTimeMillis()+"");
		params.put("has_pay", "2");
		return params;
	}
	
	/**
	 * 加载数据,并刷新页面
	 * @param response
	 */
	public void showViewAfterReturnOk(String response,final int flag){
		try {
			/* 改变更新样式，下拉更新时显示更新时间 */
			contentListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: "+ DataUtils.getTimeStr(mContext));
			/* 结束刷新状态 */
			contentListView.onRefreshComplete();
			// The reply is nested. The top-level object holds responseData as a string, which
			// holds list as a JSON array string parsed into ExperienceBean entries.
			JSONObject J_Info=new JSONObject(response);
			String responseData = J_Info.getString("responseData");
			J_Info = new JSONObject(responseData);
			String listStr = J_Info.getString("list");
			List<ExperienceBean> infoDatas= JSON.parseArray(listStr,ExperienceBean.class);//得到基本数据
			switch (flag) {
			case 0:
				// For both a default load and a refresh, experList ends up being the parsed page
				// list itself.
				experList=new ArrayList<ExperienceBean>();
				experList=infoDatas;
				break;
			case 1:
				if(experList==null){
					experList=new ArrayList<ExperienceBean>();
				}else{
					experList.clear();
				}
				experList=infoDatas;
				break;
			case 2:
				// Load more appends the new page to the entries already held.
				if(experList==null){
					experList=new ArrayList<ExperienceBean>();
				}
				experList.addAll(infoDatas);
				break;

			default:
				break;
			}
			adapter.setExperList(experList);
			adapter.notifyDataSetChanged();
			contentListView.setMode(Mode.BOTH);//能下拉刷新和上拉加载
			MobclickAgent.onEvent(mContext, "list-recommend");
			loadOK();
			
			try {// 判断界面设置
				// Example: curpage 3 with pageCnt 3 turns off pull-up, while curpage 2 of 3 keeps
				// both directions. A non-numeric value falls back to pull-down only.
				int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
				int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
				if (curpage >= pageCnt) {
					contentListView.setMode(Mode.PULL_FROM_START);// 设置上拉无效
				} else {
					contentListView.setMode(Mode.BOTH);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				contentListView.setMode(Mode.PULL_FROM_START);
			}
			
			contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> listView, View itemView,
										int position, long id) {
					//跳转到经验详情页
					ExperienceBean bean=experList.get(position-1);
					String is_ad=bean.getIs_ad();
					
					// When is_ad is "1", the ad_type_name picks the target screen. When it is "0",
					// the experience opens directly. Any other value, or the type "none", does
					// nothing.
					if(is_ad.equals("1")){//是广告
						ExperAdInfoData infoData=bean.getInfo_data();
						String type_name=bean.getAd_type_name();
						
						if(!type_name.equals("none")){
							if(type_name.equals("experience")){//经验
								ExperienceDataBean dBean=infoData.getOther_info().getExperienceRow();
								String exper_id=dBean.getExperience_id();
								String type_id=dBean.getType_id();
								String product_type=dBean.getProduct_type();
								// A blank product type is sent as "0".
								if(TextCheckUtils.isNullValue(product_type)) product_type="0";
								VUtils.experItemClick(mContext, "best_ad", exper_id, type_id, product_type);
							}else if(type_name.equals("share")){//晒单
								String share_id=infoData.getId();
								if(!TextCheckUtils.isNullValue(share_id)){
									Intent intent=new Intent(mContext,BbsDetailActivity.class);
									intent.putExtra("share_id", share_id);
									startActivity(intent);
								}
							}else if(type_name.equals("dreamer")){
								String dream_id=infoData.getId();
								if(!TextCheckUtils.isNullValue(dream_id)){
									Intent intent=new Intent(mContext,BbsDetailActivity.class);
									intent.putExtra("dream_id", dream_id);
									startActivity(intent);
								}
							}else if(type_name.equals("brandshop")){//品牌店
								LogUtils.info("web_url="+ infoData.getWebview_url());
								Intent intent=new Intent(mContext,WebviewActivity.class);
								intent.putExtra("web_url", infoData.getWebview_url());
								intent.putExtra("brand_id", infoData.getBrand_id());
								intent.putExtra("infoData",infoData);
								startActivity(intent);
							}else if(type_name.equals("other")){//其他
								LogUtils.info("web_url="+ infoData.getWebview_url());
								Intent intent=new Intent(mContext,WebviewActivity.class);
								intent.putExtra("web_url", infoData.getWebview_url());
								intent.putExtra("infoData",infoData);
								startActivity(intent);
							}else if(type_name.equals("tagexperiencelist")){//专题（标签）页面
								String tag_id= infoData.getId();
								if(!TextCheckUtils.isNullValue(tag_id)){
									Intent intent=new Intent(mContext,ExperList4TagActivity.class);
									intent.putExtra("tag_id", tag_id);
									startActivity(intent);
								}
							}
						}
						
					}else if(is_ad.equals("0")){//不是广告
						String experience_id=bean.getExperience_id();
						String type_id=bean.getType_id();
						String product_type=bean.getProduct_type();
						if(TextCheckUtils.isNullValue(product_type)) product_type="0";
						VUtils.experItemClick(mContext, "best_exper", experience_id, type_id, product_type);
					}
					
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
			contentListView.onRefreshComplete();
			if(flag == 0){
				contentListView.setMode(Mode.PULL_FROM_START);
				TsUtil.showTip(mContext,"加载失败，请重试");
				loadFail();
			}else if(flag == 1){
				contentListView.setMode(Mode.BOTH);
				TsUtil.showTip(mContext,"刷新失败，请重试");
			} else if (flag == 2) {
				contentListView.setMode(Mode.BOTH);
				TsUtil.showTip(mContext,"加载更多失败，请重试");
				page--;
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only a true hint is acted on; it reaches lazyLoad when getUserVisibleHint also reports
		// true.
		if (isVisibleToUser) {
			if (getUserVisibleHint()) {
				isVisible = true;
				lazyLoad();
			} else {
				isVisible = false;
			}
		}
	}

	@Override
	public void pressEvent(int id_t) {

		switch (id_t) {
		case R.id.common_null_layout:
			// Retries the default load only while common_bar is not visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyBestList(0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page view started in onResume, under the same page name.
		MobclickAgent.onPageEnd("BestFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BestFragment");
	}
	
}
