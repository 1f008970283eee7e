/*
 * Shows search results for the keyword passed in the starting Intent, as one of three kinds chosen
 * by the "type_id" extra: experiences ("1"), shared posts ("2") or users ("3"). initView wires the
 * pull-to-refresh list and item clicks, sends the first request and installs the adapter for that
 * kind. volleySearchRequest sends the query with a page number and routes an OK reply to the
 * matching deal method. That method parses the nested JSON, replaces or extends that kind's list,
 * refreshes the adapter and recalculates hasNoMore. The page field and hasNoMore are shared by the
 * pull-down, pull-up and retry paths, and a failed load-more rolls page back.
 */
package com.ixtador.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.UserDetailActivity;
import com.ixtador.adapter.SearchBbsAdapter;
import com.ixtador.adapter.SearchUserAdapter;
import com.ixtador.adapter.exper15.BestNewAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.bean.SerachBbsBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索结果
 */
public class SearchResultActivity extends BaseActivity {
	
	@ViewInject(R.id.lv_result)
	private PullToRefreshListView lv_result;
	
	private Intent intent;
	
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	
	@ViewInject(R.id.right_img)
	private ImageView right_img;
	
	/**
	 * Search text from the "keywords" extra; it is shown as the title and sent URL-encoded as
	 * parameter "k".
	 */
	private String keyWords;
	
	/**
	 * Value of the "type_id" extra; it must be a numeric string because it goes through
	 * Integer.parseInt, and only "1", "2" or "3" lead to results being shown.
	 */
	private String type_flag;
	
	/**
	 * Only the list matching type_flag is filled; item clicks index into it, so its order must
	 * match the adapter's rows.
	 */
	private List<ExperienceBean> explist;

	private List<SerachBbsBean> bbslist;

	private List<SearchUserBean> userlist;

	/**
	 * One-based page last requested: reset to 1 on first load and refresh, raised on load more,
	 * and lowered again if that load fails.
	 */
	private int page = 1;

	private SearchBbsAdapter searchBbsAdapter;

	private SearchUserAdapter searchUserAdapter;

	private BestNewAdapter searchExpAdapter;
	
	/**
	 * Becomes true once a response reports its current page at or past the page count, and then
	 * blocks load-more requests; it is only recomputed when a response yields a nonempty list.
	 */
	private  boolean hasNoMore=false;
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_searech_result;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		intent = this.getIntent();
		keyWords=intent.getStringExtra("keywords");
		type_flag=intent.getStringExtra("type_id");
		
		title_tv.setText(keyWords);
		right_img.setVisibility(View.GONE);
		left_img.setOnClickListener(this);
		
		common_null_layout.setOnClickListener(this);

		// BOTH enables pull-down refresh and pull-up load-more, which the listener below maps to
		// flags 1 and 2.
		lv_result.setMode(PullToRefreshBase.Mode.BOTH);

		lv_result.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				volleySearchRequest(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				if(hasNoMore){
					// At the last page no request is sent; ListViewStopThread for this list is
					// posted 500 ms later and a tip is shown.
					lv_result.postDelayed(ListViewStopThread.getInstance(lv_result), 500);
					TsUtil.showTip(context, "没有更多了");
				}else {
					volleySearchRequest(2);
				}
				
			}
		});
		
		loadInit();

		// Called before the first request and before mQueue is handed to SearchUserAdapter below.
		initQueue(context);
		
		volleySearchRequest(0);

		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private String product_type;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The clicked position is reduced by one to index the list, so position 1 maps to
				// the first result; the branch taken follows type_flag.
				if(type_flag.equals("1")){
					ExperienceBean searchExpBean = explist.get(position-1);
					product_type = searchExpBean.getProduct_type();
					String experience_id =searchExpBean.getExperience_id();
					String type_id = searchExpBean.getType_id();
					// A missing product type is sent as "0".
					if(TextCheckUtils.isNullValue(product_type)){
						product_type="0";
					}
					VUtils.experItemClick(context, "", experience_id, type_id, product_type);
				}
				
				
				
				if (type_flag.equals("2")) {
					SerachBbsBean serachBbsBean = bbslist.get(position-1);
					String share_id = serachBbsBean.getShare_id();
					// Rows without a share_id do nothing on click.
					if (share_id == null || share_id.equals("")) {
						return;
					} else {
						Intent intent = new Intent();
						intent.putExtra("share_id", share_id);
						intent.setClass(SearchResultActivity.this,
								PostDetailActivity.class);
						startActivity(intent);
					}

				}

				if (type_flag.equals("3")) {
					SearchUserBean searchUserBean = userlist.get(position-1);
					String touid = searchUserBean.getUid();
					Intent intent = new Intent();
					// The user's uid reaches the detail screen under the key "touid".
					intent.putExtra("touid", touid);
					intent.setClass(SearchResultActivity.this,
							UserDetailActivity.class);
					startActivity(intent);

				}
			}
		});
		
		// Any type value other than 1 to 3 leaves the list without an adapter.
		switch (Integer.parseInt(type_flag)) {
		case 1:
			searchExpAdapter=new BestNewAdapter(context);
			lv_result.setAdapter(searchExpAdapter);
			break;
		case 2:
			searchBbsAdapter = new SearchBbsAdapter(context);
			lv_result.setAdapter(searchBbsAdapter);
			break;
		case 3:
			searchUserAdapter = new SearchUserAdapter(context, mQueue);
			lv_result.setAdapter(searchUserAdapter);
			break;
		default:
			break;
		}

	}
	/**
	 * 搜索
	 * @param flag 0 首次加载，1 刷新，2 加载更多
	 */
	private void volleySearchRequest(final int flag) {
		
		// Example: with pages 1 and 2 shown, load more requests page 3; if that fails, page
		// returns to 2, so the next pull asks for 3 again.
		if(flag==2){
			page++;
		}else{
			page=1;
		}
		
		volleyGetRequest("common/search/", 
				buildSearchByKeyParams(SpUtil.getUid(context), keyWords, page, type_flag), 
		new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				// Only an OK reply is parsed, and the deal method then ends the refresh indicator
				// itself.
				if (DataUtils.returnOK(response)) {
					switch (Integer.parseInt(type_flag)) {
						case 1:
							dealExpResponse(response,flag);
							break;
						case 2:
							dealBbsResponse(response,flag);
							break;
						case 3:
							dealUserResponse(response,flag);
							break;
						default:
							break;
					}
				} else {
					lv_result.onRefreshComplete();
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					// A rejected first load shows the failure layout and a rejected load-more
					// undoes the page increment, while a refresh leaves page at 1.
					if(flag==0){
						loadFail();
					}else if(flag==2){
						page--;
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				// Network errors end the refresh indicator and are reported by flag, with the same
				// page rollback for load more.
				lv_result.onRefreshComplete();
				if(flag==0){
					TsUtil.showTip(context, "加载失败，请重试");
					loadFail();
				}else if(flag==1){
					TsUtil.showTip(context, "刷新失败，请重试");
				}else if(flag==2){
					page--;
					TsUtil.showTip(context, "加载更多失败，请重试");
				}
				
			}
		});
	}
	/**
	 * Builds the query on top of NetUtil's common parameters; page is sent as decimal text (3
	 * becomes "3"), and ac and show_type are fixed values.
	 */
	private Map<String, String> buildSearchByKeyParams(String uid,
			String keyWords, int page,String type_id) {
		
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "all");
		map.put("k", Utils.URLEncoder(keyWords));
		map.put("page", page + "");
		map.put("type_id", type_id);
		map.put("uid", uid);
		map.put("show_type", "1");
		return map;
	}
	/**
	 * 解析用户
	 */
	private void dealUserResponse(String response, int flag) {
		// The response must hold a string responseData whose arr_user_data object holds a list
		// array; a missing key or bad JSON falls into the catch block.
		try {
			lv_result.onRefreshComplete();
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			JSONObject j_search_data=new JSONObject(responseData);
			String arr_user_data = j_search_data.getString("arr_user_data");
			JSONObject j_user=new JSONObject(arr_user_data);
			String list = j_user.getString("list");
			List<SearchUserBean> array = JSON.parseArray(list,SearchUserBean.class);
			
			// First load and refresh replace the list with the parsed page, while load more
			// appends to it and creates the list if none exists yet.
			switch (flag) {
			case 0:
			case 1:
				userlist=array;
				break;
			case 2:
				if(userlist==null){
					userlist=new ArrayList<SearchUserBean>();
				}
				userlist.addAll(array);
				break;

			default:
				break;
			}
			
			// An empty result shows a tip and empties the adapter, so no old rows stay. The
			// empty-state layout is shown only on first load.
			if(userlist!=null&&userlist.size()>0){
			
				searchUserAdapter.setUserList(userlist);
				searchUserAdapter.notifyDataSetChanged();
				
				// 加载成功
				loadOK();
				
				// Example: curpage "2" with pagecnt "5" keeps load more enabled, while curpage "5"
				// disables it.
				hasNoMore=HasNoMoreData(response,"3");
				
			}else {
				TsUtil.showTip(context, "还没有相关内容");
				searchUserAdapter.setUserList(userlist);
				searchUserAdapter.notifyDataSetChanged();
				if(flag==0){
					loadFail();
				}
			}
		} catch (Exception e) {
			// Parse failures are reported like network errors, including the page rollback on load
			// more.
			e.printStackTrace();
			lv_result.onRefreshComplete();
			if(flag==0){
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}else if(flag==1){
				TsUtil.showTip(context, "刷新失败，请重试");
			}else if(flag==2){
				page--;
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
		
	}
	/**
	 * 判断是否已到最后一页
	 * @param type 1,体验，2，分享，3，用户
	 */
	private boolean HasNoMoreData(String response,String type) {
		// Stays false on any parse error, and also for a type other than "1" to "3", because json
		// then stays null; load more therefore remains enabled in those cases.
		boolean result=false;
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			JSONObject json=null;
			if(type.equals("1")){
				String arr_experience_data = new JSONObject(responseData).getString("arr_experience_data");
				json=new JSONObject(arr_experience_data);
			}else if(type.equals("2")){
				String arr_share_data = new JSONObject(responseData).getString("arr_share_data");
				json=new JSONObject(arr_share_data);
			}else if(type.equals("3")){
				String arr_user_data = new JSONObject(responseData).getString("arr_user_data");
				json=new JSONObject(arr_user_data);
			}
			
			String curpage = json.getString("curpage");
			String pageCnt = json.getString("pagecnt");
			// Both values are compared as integers: curpage "3" with pagecnt "3" returns true.
			if(Integer.parseInt(curpage)>=Integer.parseInt(pageCnt)){
				result=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 解析Bbs
	 */
	private void dealBbsResponse(String response,int flag) {
		// Same flow as dealUserResponse, but the list comes from arr_share_data and goes to
		// SearchBbsAdapter.
		try {
			lv_result.onRefreshComplete();
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			JSONObject j_search_data=new JSONObject(responseData);
			String search_shareData = j_search_data.getString("arr_share_data");
			JSONObject j_list=new JSONObject(search_shareData);
			String list = j_list.getString("list");
			List<SerachBbsBean> array = JSON.parseArray(list,SerachBbsBean.class);
			
			switch (flag) {
			case 0:
			case 1:
				bbslist=array;
				break;
			case 2:
				if(bbslist==null){
					bbslist=new ArrayList<SerachBbsBean>();
				}
				bbslist.addAll(array);
				break;
			default:
				break;
			}
			
			if(bbslist!=null&&bbslist.size()>0){
			
				searchBbsAdapter.setExperList(bbslist);
			
				searchBbsAdapter.notifyDataSetChanged();
				
				// 加载成功
				loadOK();
				
				// The page count is read from arr_share_data, which matches type "2".
				hasNoMore=HasNoMoreData(response,"2");
				
			}else {
				TsUtil.showTip(context, "还没有相关内容");
				searchBbsAdapter.setExperList(bbslist);
				searchBbsAdapter.notifyDataSetChanged();
				if(flag==0){
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			lv_result.onRefreshComplete();
			if(flag==0){
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}else if(flag==1){
				TsUtil.showTip(context, "刷新失败，请重试");
			}else if(flag==2){
				page--;
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}

	}

	/**
	 * 解析Experience
	 */
	private void dealExpResponse(String response,int flag) {
		// Same flow as the other deal methods, but the list comes from arr_experience_data and
		// goes to BestNewAdapter.
		try {
			lv_result.onRefreshComplete();
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			JSONObject j_search_data=new JSONObject(responseData);
			String arr_experience_data = j_search_data.getString("arr_experience_data");
			JSONObject j_list=new JSONObject(arr_experience_data);
			String list = j_list.getString("list");
			List<ExperienceBean> array = JSON.parseArray(list,ExperienceBean.class);
			
			switch (flag) {
			case 0:
			case 1:
				explist=array;
				break;
			case 2:
				if(explist==null){
					explist=new ArrayList<ExperienceBean>();
				}
				explist.addAll(array);
				break;

			default:
				break;
			}
		
			if(explist!=null&&explist.size()>0){
			
				searchExpAdapter.setExperList(explist);
				searchExpAdapter.notifyDataSetChanged();
				
				// 加载成功
				loadOK();
				
				// The page count is read from arr_experience_data, which matches type "1".
				hasNoMore=HasNoMoreData(response,"1");
				
			}else {
				TsUtil.showTip(context, "还没有相关内容");
				searchExpAdapter.setExperList(explist);
				searchExpAdapter.notifyDataSetChanged();
				if(flag==0){
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			lv_result.onRefreshComplete();
			if(flag==0){
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}else if(flag==1){
				TsUtil.showTip(context, "刷新失败，请重试");
			}else if(flag==2){
				page--;
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			finish();
			break;

		case R.id.common_null_layout:
			// Tapping the empty-state layout reloads from page 1 as a first load, and the tap is
			// ignored while common_bar is visible.
			if(common_bar.getVisibility()!=View.VISIBLE){
				volleySearchRequest(0);
			}
			break;
		default:
			break;
		}

	}


	@Override
	public void onPause() {
		super.onPause();
		// Umeng analytics session and page tracking, keyed by the activity's simple class name:
		// onResume starts the page and onPause ends it.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}
}
