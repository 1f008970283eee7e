/*
 * Shows the user's "like" notifications in a pull-to-refresh list that pages through results from
 * the v3/notification/ endpoint. initView wires up the list, then issues the first page request
 * and a separate count-update request. Pull-down reloads page 1, and pull-up asks for the next
 * page unless the last response said there is no more. Every list request goes through
 * volleyFavorList, which moves the shared page counter; on success showViewAfterReturnOk replaces
 * or appends mineNoticeFavorList and hands it to the adapter. The flag passed along (0 initial, 1
 * refresh, 2 load more) decides the failure message, the fail layout and the page rollback, and
 * tapping a row opens a detail screen chosen by the item's notification_type.
 */
package com.ixtador.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.DreamDetailActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.adapter.MineNoticeFavorListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.MineNoticeFavorBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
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

public class MineNoticeLikeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Pull-to-refresh wrapper around the ListView; its header shifts item positions by one, which
	 * onItemClick compensates for.
	 */
	@ViewInject(R.id.favor_list)
	private PullToRefreshListView favor_list;

	private MineNoticeFavorListAdapter adapter;

	/**
	 * Rows the click handler indexes into; flags 0 and 1 replace it with the parsed page, flag 2
	 * appends to it.
	 */
	private List<MineNoticeFavorBean> mineNoticeFavorList;
	/**
	 * Set from the response only when the merged list is non-empty; while true, pull-up shows a
	 * tip instead of requesting.
	 */
	private boolean hasNoMore=false;
	/**
	 * Next page to request, starting at 1; only volleyFavorList and its failure paths change it.
	 */
	private int page=1;
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_mine_notice_favor_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		VUtils.setTitle(context, "喜欢");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);

		common_null_layout.setOnClickListener(this);
		favor_list.setOnItemClickListener(this);

		// PullToRefreshListView 配置
		favor_list.setMode(PullToRefreshBase.Mode.BOTH);// 设置拉动刷新模式
		// OnRefreshListener2 splits the gestures, so pull-down maps to flag 1 and pull-up to flag
		// 2 for volleyFavorList.
		favor_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新喜欢列表
						volleyFavorList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载更多喜欢列表
						if (hasNoMore) {
							//如果已经没有更多
							favor_list.postDelayed(
									ListViewStopThread.getInstance(favor_list),
									500);
							// The delayed runnable from ListViewStopThread is posted instead of a
							// request, so the pull-up gesture still gets ended even though nothing
							// is fetched.
							TsUtil.showTip(context, "没有更多了");
						} else {
							volleyFavorList(2);
						}
					}
				});

		// initQueue runs before the two requests below are issued.
		loadInit();
		initQueue(context);
		volleyFavorList(0);
		volleyUpdateCount();
		
		//整理页面
		// 初始化适配器，无数据
		adapter = new MineNoticeFavorListAdapter(context);
		// The adapter starts empty; showViewAfterReturnOk fills it with setFavorList, so it must
		// exist before any response is handled.
		favor_list.setAdapter(adapter);
		
	}

	// 获取点赞列表
	private void volleyFavorList(final int flag) {
		
		// Load more advances the page before the request, while initial load and refresh restart
		// at 1; for example two load-mores ask for pages 2 and 3, and a failed page 3 drops the
		// counter back to 2 so the next pull retries 3.
		if(flag==2){
			//如果是上拉加载
			page++;
		}else{
			page=1;
		}
		// Type "2" selects the notification kind for this list; the same type goes to the count
		// update below.
		volleyGetRequest(false, "v3/notification/",
				buildParams("2", page+""), new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						LogUtils.i("IxtaDor", "喜欢列表成功-返回结果:" + response);
						favor_list.onRefreshComplete();

						// A server-side rejection shows the server's message; only the initial
						// load switches to the fail layout, and only load more undoes the page
						// increment.
						if (DataUtils.returnOK(response)) {
							// 成功返回
							showViewAfterReturnOk(response, flag);
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
							// 加载失败
							if(flag==0){
								//如果是初始化加载数据，加载失败，显示失败布局
								loadFail();
							}else if(flag==2){
								page--;
							}
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						LogUtils.i("IxtaDor", "喜欢列表失败-返回结果:" + error);
						favor_list.onRefreshComplete();

						// Network errors follow the same per-flag rules as a rejected response,
						// with a fixed message for each flag.
						if (flag == 0) {
							TsUtil.showTip(context, "加载失败，请重试");
							loadFail();
						}else if(flag==1){
							TsUtil.showTip(context, "刷新失败，请重试");
						}else if(flag==2){
							TsUtil.showTip(context, "加载更多失败，请重试");
							page--;
						}

					}
				});

	}
	
	/**
	 * Sends the update-count parameters to the same endpoint; the reply only goes through
	 * DataUtils.returnOK, whose result is ignored, and errors are just logged.
	 */
	private void volleyUpdateCount() {

		volleyGetRequest(false, "v3/notification/",
				DataUtils.buildUpdateCountParams(context, "2"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						LogUtils.i("IxtaDor", "通知列表成功-返回结果:" + response);
						favor_list.onRefreshComplete();
						DataUtils.returnOK(response);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						LogUtils.i("IxtaDor", "通知列表失败-返回结果:" + error);

					}
				});

	}	

	/**
	 * Common request parameters plus the list action, the stored uid and token, the notification
	 * type and the page number.
	 */
	private Map<String, String> buildParams(String type,String page) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "list");
		map.put("uid", SpUtil.getUid(context, true));
		map.put("dz_token", SpUtil.getDz_token(context));
		map.put("type", type);
		map.put("page", page+"");
		return map;
	}

	// 请求成功返回OK，更新UI
	private void showViewAfterReturnOk(final String response, int flag) {

		// The payload is nested twice: responseData holds a JSON string that is parsed again, and
		// its list field is a JSON array mapped to beans by fastjson; any parse failure drops into
		// the catch below.
		try {

			// 显示最后刷新时间
			favor_list.getLoadingLayoutProxy().setLastUpdatedLabel(
					"最后更新: " + DataUtils.getTimeStr(context));
			favor_list.onRefreshComplete();

			// 解析Json
			JSONObject main = new JSONObject(response);

			String responseData = main.getString("responseData");

			JSONObject sub = new JSONObject(responseData);
			String list = sub.getString("list");

			List<MineNoticeFavorBean> array = JSON.parseArray(list, MineNoticeFavorBean.class);
			
			// Flags 0 and 1 discard earlier rows; flag 2 appends, creating the list first if no
			// page has loaded yet.
			switch (flag) {
			case 0:
			case 1:
				mineNoticeFavorList = array;
				break;
			case 2:
				if(mineNoticeFavorList==null){
					mineNoticeFavorList=new ArrayList<MineNoticeFavorBean>();
				}
				mineNoticeFavorList.addAll(array);
				break;
			default:
				break;
			}
			
			// An empty result still counts as a finished load, but it leaves the adapter and
			// hasNoMore untouched and only shows a tip.
			if(mineNoticeFavorList!=null&&mineNoticeFavorList.size()>0){
				//设置适配器
				adapter.setFavorList(mineNoticeFavorList);
				adapter.notifyDataSetChanged();
				
				loadOK();
				// checkHasNoMoreData reads the whole raw response, not just the parsed list.
				hasNoMore=checkHasNoMoreData(response);
			}else{
				TsUtil.showTip(context, "没有喜欢内容");
				loadOK();
			}

		} catch (Exception e) {
			e.printStackTrace();

			favor_list.onRefreshComplete();

			// Parse failures get the same per-flag messages as network errors, but the load-more
			// branch here leaves page as it is.
			if (flag == 0) {
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}else if(flag==1){
				TsUtil.showTip(context, "刷新失败，请重试");
			}else if(flag==2){
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
			
		}
	}

	/**
	 * Tapping the empty or fail layout retries the initial load.
	 */
	@Override
	public void pressEvent(int id) {
		
		switch (id) {
		case R.id.common_null_layout:
			// The retry is skipped while common_bar is visible.
			if(common_bar.getVisibility()!=View.VISIBLE){
				volleyFavorList(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each branch reads the nested data object that matches the item's notification_type; a type
	 * not listed here does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		
		// The list header takes position 0, so position 1 maps to index 0 of mineNoticeFavorList.
		String notification_type=mineNoticeFavorList.get(position-1).getNotification_type();
		
		// 正常样式
		if(notification_type.equals("26")){
		
			//见证详情
			String type_id = mineNoticeFavorList.get(position-1).getExperience_data().getType_id();
			String experience_id = mineNoticeFavorList.get(position-1).getExperience_data().getExperience_id();
			String product_type=mineNoticeFavorList.get(position-1).getExperience_data().getProduct_type();
			// A missing product_type falls back to "0" before experItemClick, and the tag passed
			// there differs between the two experience types.
			if(TextCheckUtils.isNullValue(product_type)){
				product_type="0";
			}
			
			VUtils.experItemClick(context, "like_my_jianxing_exper", experience_id, type_id, product_type);
		
		}else if(notification_type.equals("30")){
			
			//见证详情
			String type_id = mineNoticeFavorList.get(position-1).getExperience_data().getType_id();
			String experience_id = mineNoticeFavorList.get(position-1).getExperience_data().getExperience_id();
			String product_type=mineNoticeFavorList.get(position-1).getExperience_data().getProduct_type();
			if(TextCheckUtils.isNullValue(product_type)){
				product_type="0";
			}
			
			VUtils.experItemClick(context, "like_my_supply_exper", experience_id, type_id, product_type);
			
		}else if(notification_type.equals("31")){
			
			//乜贴详情
			String share_id = mineNoticeFavorList.get(position-1).getShare_data().getShare_id();
			// Detail screens open only when the id is present; otherwise the tap is ignored.
			if(!TextCheckUtils.isNullValue(share_id)){
				intent.setClass(context, PostDetailActivity.class);
				intent.putExtra("share_id", share_id);
				context.startActivity(intent);
			}
			
		}else if(notification_type.equals("62")){
			
			//心愿详情
			String dream_id=mineNoticeFavorList.get(position-1).getDream_data().getDream_id();
			if(!TextCheckUtils.isNullValue(dream_id)){
				intent.setClass(context, DreamDetailActivity.class);
				intent.putExtra("dream_id", dream_id);
				context.startActivity(intent);
			}
				
		}else if(notification_type.equals("65")){
			
			//心愿详情
			String dream_id=mineNoticeFavorList.get(position-1).getDream_data().getDream_id();
			if(!TextCheckUtils.isNullValue(dream_id)){
				intent.setClass(context, DreamDetailActivity.class);
				intent.putExtra("dream_id", dream_id);
				context.startActivity(intent);
			}
				
		}else if(notification_type.equals("76")){
			
			//分享详情
			String share_id = mineNoticeFavorList.get(position-1).getShare_data().getShare_id();
			if(!TextCheckUtils.isNullValue(share_id)){
				intent.setClass(context, PostDetailActivity.class);
				intent.putExtra("share_id", share_id);
				context.startActivity(intent);
			}
			
		}else if(notification_type.equals("83")){
			
			//冒泡详情
			String status_id=mineNoticeFavorList.get(position-1).getStatus_data().getStatus_id();
			if(!TextCheckUtils.isNullValue(status_id)){
				intent.setClass(context, StatusDetailActivity.class);
				intent.putExtra("status_id", status_id);
				context.startActivity(intent);
			}
			
		}
		
	}

	// 友盟
	@Override
	public void onPause() {
		// Paired with onResume so that Umeng page tracking starts and ends under the same simple
		// class name.
		super.onPause();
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
