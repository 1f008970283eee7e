/*
 * Shows a paged, pull-to-refresh list of experience items for the tag whose id and name arrive as
 * intent extras. initView wires the refresh listener and issues the first request.
 * volleyExpBytagList sets the page and sends a GET built by buildExpListParams. dealExpListReturn
 * parses responseData.list and either replaces or appends to experList before pushing it into the
 * adapter. A flag threads through all three methods (0 first load, 1 pull-down refresh, 2 pull-up
 * for the next page) and decides the page reset, the merge mode and which failure tip and layout
 * appear.
 */
package com.ixtador.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.exper15.BestNewAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TextCheckUtils;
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

public class ExperList4TagActivity extends BaseActivity{
	
	@ViewInject(R.id.exp_listview)  private  PullToRefreshListView exp_listview ;
	
	private String tag_id ;
	/**
	 * This belongs to this instance only. The item click
	 * handler reads it by position.
	 */
	private List<ExperienceBean> experList ;
	/**
	 * Page number sent with each request: reset to 1 for flags 0 and 1, and advanced by one for
	 * each load-more.
	 */
	private int page = 1 ;
	/**
	 * Updated by checkHasNoMoreData after each non-empty result. While it is true, a pull-up sends
	 * no request and shows a tip instead.
	 */
	private boolean hasNoMore = false ;
	private BestNewAdapter adapter ;
	private String experience_id ;
	@Override
	public int getContentViewRes() {
		return R.layout.activity_exp_list ;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		Intent intent = getIntent() ;
		tag_id = intent.getStringExtra("tag_id") ;
		
		String tag_name = intent.getStringExtra("tag_name") ;
		
		VUtils.setTitle(context, tag_name) ;

		VUtils.setBackActive(context) ;
		VUtils.setRightTopGone(context) ;
		common_null_layout.setOnClickListener(this);
		// BOTH enables pull-down, which refreshes with flag 1, and pull-up, which loads the next
		// page with flag 2.
		exp_listview.setMode(PullToRefreshBase.Mode.BOTH);
		exp_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyExpBytagList(1) ;
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(hasNoMore){
					// No request is sent on this path, so nothing else calls onRefreshComplete;
					// the runnable from ListViewStopThread is posted on the list 500 ms later
					// instead.
					exp_listview.postDelayed(ListViewStopThread.getInstance(exp_listview) , 500) ;
					TsUtil.showTip(context, "没有更多了") ;
				}else{
					volleyExpBytagList(2) ;
				}
			}
		});
		loadInit() ;
		initQueue(context) ;
		// Volley answers on the main thread after initView returns, so the adapter created just
		// below already exists when the response is handled.
		volleyExpBytagList(0) ;
		adapter = new BestNewAdapter(context) ;
		exp_listview.setAdapter(adapter);
	}

	/**
	 * The page is set from flag before the params are built. For example, with pages 1 and 2
	 * shown, flag 2 sends page=3, while flag 0 or 1 sends page=1.
	 */
	private void volleyExpBytagList(final int flag) {
		if(flag==2){
			page++ ;
		}else{
			page = 1 ;
		}
		volleyGetRequest(false , "v3/experience/" , buildExpListParams() ,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor" , "体验列表成功-返回结果:"+response);
				exp_listview.onRefreshComplete();
				if(DataUtils.returnOK(response)){
					dealExpListReturn(response , flag) ;
				}else{
					TsUtil.showTip(context, DataUtils.returnMsg(response)) ;
					// Only the initial load switches to the failure layout; refresh and load-more
					// failures leave the current rows visible.
					if(flag==0){
						loadFail() ;
					}
				}
			}
		} , new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor" , "体验列表失败-返回结果:"+error);
				exp_listview.onRefreshComplete();
				if(flag==0){
					TsUtil.showTip(context, "加载失败，请重试") ;
					loadFail() ;
				}else if(flag==1){
					TsUtil.showTip(context, "刷新失败，请重试") ;
				}else if(flag==2){
					// Rolls back the increment made for this attempt, so the next pull-up asks for
					// the same page again.
					page-- ;
					TsUtil.showTip(context, "加载更多失败，请重试") ;
				}
			}
		}) ;
	}

	/**
	 * Starts from NetUtil's common params and adds the action, the current page and the tag id.
	 * The page must already be updated when this runs.
	 */
	private Map<String, String> buildExpListParams() {
		Map<String, String> mMap = NetUtil.getCommonParams(context) ;
		mMap.put("ac", "getExpBytagId") ;
		mMap.put("page", page+"") ;
		mMap.put("tag_id", tag_id) ;
		return mMap;
	}
	
	private void dealExpListReturn(String response , final int flag) {
		try {
			exp_listview.onRefreshComplete();
			// The reply is nested: the outer object's responseData is itself a JSON string that
			// holds list, so it is parsed twice.
			JSONObject responseData = new JSONObject(response) ;
			String exp_responseData = responseData.getString("responseData") ;
			JSONObject rs = new JSONObject(exp_responseData) ;
			String list =  rs.getString("list") ;
			List<ExperienceBean> array = JSON.parseArray(list, ExperienceBean.class) ;
			switch(flag){
			case 0:
				experList = array ;
				break;
			case 1:
				experList = array ;
				break;
			// Load-more appends to the rows already shown; if nothing has been loaded yet, an
			// empty list is created first.
			case 2:
				if(experList==null){
					experList = new ArrayList<ExperienceBean>() ;
				}
				experList.addAll(array) ;
				break;
			}
			if(experList!=null&&experList.size()>0){
				adapter.setExperList(experList) ;
				adapter.notifyDataSetChanged() ;
				loadOK() ;
				hasNoMore = checkHasNoMoreData(response) ;
				// The listener is installed again after each non-empty load and reads experList at
				// click time, so it sees the latest merged list.
				exp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					private String product_type;
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The offset of one assumes a header row ahead of the data, so position 1
						// maps to index 0.
						ExperienceBean experienceBean = experList.get(position - 1);
						experience_id = experienceBean.getExperience_id() ;
						product_type = experienceBean.getProduct_type();
						String type_id = experList.get(position-1).getType_id();
						// When TextCheckUtils reports the product type as a null value, "0" is
						// passed on instead.
						if(TextCheckUtils.isNullValue(product_type)){
							product_type = "0";
						}
						VUtils.experItemClick(context , "exper_list_4tag", experience_id , type_id, product_type);
					}
				});
			}else{
				// With no items, the adapter is given the empty list so no old rows stay. Only the
				// first load shows the failure layout.
				TsUtil.showTip(context, "没有相关内容") ;
				adapter.setExperList(experList) ;
				adapter.notifyDataSetChanged() ;
				if(flag==0){
					loadFail() ;
				}
			}
		} catch (Exception e) {
			// Any parse error ends refreshing and reports by flag, matching the error listener's
			// tips.
			e.printStackTrace() ;
			exp_listview.onRefreshComplete();
			if(flag==0){
				TsUtil.showTip(context, "加载失败，请重试") ;
				loadFail() ;
			}else if(flag==1){
				TsUtil.showTip(context, "刷新失败，请重试") ;
			}else if(flag==2){
				TsUtil.showTip(context, "加载更多失败，请重试") ;
			}
		}
	}

	@Override
	public void pressEvent(int id) {
		switch(id){
		case R.id.back_img:
			finish() ;
			break;
		case R.id.common_null_layout:
			// A reload is started only while common_bar is hidden, so taps during a load start
			// no second request.
			if(common_bar.getVisibility()!=View.VISIBLE){
				volleyExpBytagList(0) ;
			}
			break;
		}
	}
	
	/**
	 * Reports page end here and page start in onResume to Umeng analytics under the simple class
	 * name.
	 */
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this) ;
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);  
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
}
