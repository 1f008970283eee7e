/*
 * Shows the notifications of type "3" for the user identified by the stored uid and dz_token, in a
 * pull-to-refresh list paged from the v3/notification/ endpoint. initView wires pull-down to a
 * page-1 reload and pull-up to a next-page request, then starts the first load and a separate
 * unread-count update. Every list request goes through volleyNoticeList, which sets page from a
 * flag (0 first load, 1 refresh, 2 load more). It hands good replies to showViewAfterReturnOk,
 * which replaces or extends mineNoticeList, rebinds the adapter and sets hasNoMore. Item clicks
 * read the same list and route by notification type to an experience or dream detail screen.
 */
package com.ixtador.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.DreamDetailActivity;
import com.ixtador.adapter.MineNoticeListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.MineNoticeFavorBean;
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
 * 我的通知
 */
public class MineNoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Pull-to-refresh list bound to MineNoticeListAdapter; onItemClick maps its click positions to
	 * mineNoticeList by subtracting one.
	 */
	@ViewInject(R.id.favor_list) private PullToRefreshListView favor_list;
	private MineNoticeListAdapter adapter;
	/**
	 * Page of the last list request: reset to 1 for the first load and for refresh, incremented
	 * before each load-more. After a fresh load it is 1, so the first pull-up asks for page 2.
	 */
	private int page = 1;
	/**
	 * Rows handed to the adapter: replaced on flags 0 and 1, appended to on flag 2, and null until
	 * the first successful parse.
	 */
	private List<MineNoticeFavorBean> mineNoticeList;
	/**
	 * Set by checkHasNoMoreData after each non-empty successful result; while true, pull-up shows
	 * a tip instead of sending a request.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_mine_notice_favor_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "通知");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		common_null_layout.setOnClickListener(this);
		favor_list.setOnItemClickListener(this);
		// Mode.BOTH enables both gestures: pull-down reloads from page 1 (flag 1) and pull-up
		// loads the next page (flag 2).
		favor_list.setMode(PullToRefreshBase.Mode.BOTH);
		favor_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新
				volleyNoticeList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore){
					// No request is sent; a ListViewStopThread runnable for favor_list is posted
					// with a 500 ms delay and the tip says there is nothing more.
					favor_list.postDelayed(ListViewStopThread.getInstance(favor_list), 500);
					TsUtil.showTip(context,"没有更多了");
				}else{
					// 加载更多
					volleyNoticeList(2);
				}
			}
		});
		// Order matters: the initial-state setup and the queue initialisation run before the first
		// list request (flag 0) and the unread-count update are issued.
		loadInit();
		initQueue(context);
		volleyNoticeList(0);
		volleyUpdateCount();
		// The adapter is created after the requests are issued, and showViewAfterReturnOk
		// dereferences it, so this relies on replies being handled only after initView returns.
		adapter = new MineNoticeListAdapter(context);
		favor_list.setAdapter(adapter);
	}

	////////////////////////////////////////////// 网络请求 ////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 请求通知列表、刷新、加载更多
	 */
	private void volleyNoticeList(final int flag) {
		// Flag 0 means first load, 1 pull-down refresh and 2 load more. Only 2 advances the page;
		// the other two restart at 1.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		// Type "3" selects this screen's notification kind in buildParams; the page goes in as a
		// string.
		volleyGetRequest(false, "v3/notification/", buildParams("3", page + ""), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 请求结果
				LogUtils.i("IxtaDor", "通知列表成功-返回结果:" + response);
				// The pull indicator is stopped for every reply before the reply is examined.
				favor_list.onRefreshComplete();
				if (DataUtils.returnOK(response)) {
					// 展示列表
					showViewAfterReturnOk(response, flag);
				} else {
					// A non-OK reply shows the server's message. Only the first load also switches
					// to the failure view, so refresh and load-more leave the rows already shown.
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					// 首次加载失败
					if (flag == 0) loadFail();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "通知列表失败-返回结果:" + error);
				favor_list.onRefreshComplete();
				// Transport errors get a tip that depends on the flag. Only flag 0 calls loadFail,
				// so refresh and load-more leave the existing rows in place.
				if (flag == 0) {
					TsUtil.showTip(context, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					TsUtil.showTip(context, "刷新失败，请重试");
				} else if (flag == 2) {
					TsUtil.showTip(context, "加载更多失败，请重试");
				}
			}
		});

	}

	/**
	 * 更新未读通知数
	 */
	private void volleyUpdateCount(){
		// Sent only when Utils.checkLogin passes. The reply goes through DataUtils.returnOK, but
		// its boolean is discarded.
		if (Utils.checkLogin(context)) {
			volleyGetRequest(false, "v3/notification/", DataUtils.buildUpdateCountParams(context, "3"),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// 请求结果
							LogUtils.i("IxtaDor", "更新未读通知数成功-返回结果:" + response);
							favor_list.onRefreshComplete();
							DataUtils.returnOK(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtils.i("IxtaDor", "更新未读通知数失败-返回结果:" + error);
						}
					});
		}
	}


	/**
	 * 构建请求参数
	 */
	private Map<String, String> buildParams(String type, String page) {
		// Starts from NetUtil's common parameters and adds the action "list", uid, dz_token, the
		// notification type and the page. For example, the first load-more after a fresh load
		// sends page "2".
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "list");
		map.put("uid", SpUtil.getUid(context, true));
		map.put("dz_token", SpUtil.getDz_token(context));
		map.put("type", type);
		map.put("page", "" + page);
		return map;
	}

	/**
	 * 展示后台返回后的页面
	 */
	private void showViewAfterReturnOk(String response, int flag) {
		try {
			favor_list.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: "+ DataUtils.getTimeStr(context));
			favor_list.onRefreshComplete();
			// The payload is nested: responseData is read as a string and parsed again to reach
			// list. A missing key throws JSONException, which the catch reports as a failure for
			// this flag.
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<MineNoticeFavorBean> array = JSON.parseArray(list, MineNoticeFavorBean.class);
			switch (flag) {
				case 0:
				case 1:
					// First load and refresh replace the list with the parsed array, so rows from
					// earlier pages are dropped. Load more appends to it and creates the list if
					// no earlier load succeeded.
					mineNoticeList = array;
					break;
				case 2:
					if (mineNoticeList == null)
						mineNoticeList = new ArrayList<MineNoticeFavorBean>();
					mineNoticeList.addAll(array);
					break;
			}

			// An empty result shows the tip, empties the adapter and still calls loadOK, but
			// hasNoMore keeps its previous value.
			if (mineNoticeList != null && mineNoticeList.size() > 0) {
				adapter.setFavorList(mineNoticeList);
				adapter.notifyDataSetChanged();
				loadOK();
				// checkHasNoMoreData is given the raw response rather than the list, so whether
				// more pages exist is judged from the server reply.
				hasNoMore = checkHasNoMoreData(response);
			} else {
				if (mineNoticeList == null)
					mineNoticeList = new ArrayList<MineNoticeFavorBean>();
				adapter.setFavorList(mineNoticeList);
				adapter.notifyDataSetChanged();
				TsUtil.showTip(context, "没有相关通知");
				loadOK();
			}

		} catch (Exception e) {
			// 加载完毕
			e.printStackTrace();
			favor_list.onRefreshComplete();
			// Any exception while parsing or binding lands here. The tip depends on the flag, and
			// only the first load switches to the failure view.
			if (flag == 0) {
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	////////////////////////////////////////////// 点击事件 ////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 按下
	 */
	@Override
	public void pressEvent(int id) {
		switch (id) {
			case R.id.common_null_layout:
				// 点击空白
				if (common_bar.getVisibility() != View.VISIBLE)
					volleyNoticeList(0);
				break;
		}
	}

	////////////////////////////////////////////// 列表点击 ////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 列表点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position - 1 maps the clicked row to mineNoticeList, so position 1 reads index 0.
		// TextUtils.isEmpty is true for null, so a missing type becomes "" and none of the checks
		// below match it.
		String notification_type = mineNoticeList.get(position - 1).getNotification_type();
		if (TextUtils.isEmpty(notification_type))
			notification_type = "";
		// Types 21, 22, 25 and 75 open an experience through VUtils.experItemClick and differ only
		// in the tag string. Type 41 does nothing, 61 opens DreamDetailActivity with the dream id,
		// and any other type is ignored.
		if (notification_type.equals("21")) {
			//通知-体验官提供了"官方供应商"的体验
			String experience_id = mineNoticeList.get(position - 1).getExperience_data().getExperience_id();
			String type_id = mineNoticeList.get(position - 1).getExperience_data().getType_id();
			String product_type = mineNoticeList.get(position - 1).getExperience_data().getProduct_type();
			// A product_type that TextCheckUtils counts as a null value is sent as "0".
			if (TextCheckUtils.isNullValue(product_type)) product_type = "0";
			VUtils.experItemClick(context,"notice_offical_supply_exper",experience_id,type_id,product_type);
		} else if (notification_type.equals("22")) {
			//通知-我申请的体验，自荐中
			String experience_id = mineNoticeList.get(position - 1).getExperience_data().getExperience_id();
			String type_id = mineNoticeList.get(position - 1).getExperience_data().getType_id();
			String product_type = mineNoticeList.get(position - 1).getExperience_data().getProduct_type();
			if (TextCheckUtils.isNullValue(product_type)) product_type = "0";
			VUtils.experItemClick(context,"notice_apply_exper",experience_id,type_id,product_type);
		} else if (notification_type.equals("25")) {
			//通知-我参与的体验剪型中
			String experience_id = mineNoticeList.get(position - 1).getExperience_data().getExperience_id();
			String type_id = mineNoticeList.get(position - 1).getExperience_data().getType_id();
			String product_type = mineNoticeList.get(position - 1).getExperience_data().getProduct_type();
			if (TextCheckUtils.isNullValue(product_type)) product_type = "0";
			VUtils.experItemClick(context,"notice_join_jianxing",experience_id,type_id,product_type);
		} else if (notification_type.equals("41")) {
			//通知-"在线反馈"的内容
		} else if (notification_type.equals("61")) {
			//通知-梦想被采纳
			String dream_id = mineNoticeList.get(position - 1).getDream_data().getDream_id();
			intent.setClass(context, DreamDetailActivity.class);
			intent.putExtra("dream_id", dream_id);
			context.startActivity(intent);
		} else if (notification_type.equals("75")) {
			//通知-我申请的报告，候选中
			String experience_id = mineNoticeList.get(position - 1).getExperience_data().getExperience_id();
			String type_id = mineNoticeList.get(position - 1).getExperience_data().getType_id();
			String product_type = mineNoticeList.get(position - 1).getExperience_data().getProduct_type();
			if (TextCheckUtils.isNullValue(product_type)) product_type = "0";
			VUtils.experItemClick(context,"notice_apply_declare_exper",experience_id,type_id,product_type);
		}
	}

	/**
	 * 友盟页面统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Umeng session and page timing: onPause/onPageEnd here pair with onResume/onPageStart
		// below, keyed by the simple class name of context.
		MobclickAgent.onPause(context);                        //相对统计时间
		MobclickAgent.onPageEnd(context.getClass().getSimpleName()); //手动统计页面
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);                        //相对统计时间
		MobclickAgent.onPageStart(context.getClass().getSimpleName());   //统计页面
	}

}
