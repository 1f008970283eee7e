/*
 * Shows the signed-in user's notices in a pull-to-refresh list and opens the screen that matches
 * the type of a tapped notice. initView wires the list and starts two requests to the same
 * "v3/news/" endpoint: a paged "list" request and a separate "update_read" request. List responses
 * go through showViewAfterReturnOk, which replaces or extends mineNoticeFavorList and pushes it
 * into the adapter. The shared page counter and hasNoMore flag tie the pull gestures to paging,
 * and onItemClick reads the same list that the adapter displays.
 */
package com.ixtador.activity.mine;

import android.content.Context;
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
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.activity.detail.TopicDetailActivity;
import com.ixtador.adapter.MineNoticeAllListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.MineNoticeFavorBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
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

public class MineNoticeAllActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.favor_list)
	private PullToRefreshListView favor_list;
	/**
	 * Number of the last page requested; it is reset to 1 by a load or refresh, raised by
	 * load-more and lowered again when that load-more fails.
	 */
	private int page = 1;
	/**
	 * Set only after a successful non-empty response; while true, pulling up shows a tip instead
	 * of sending a request.
	 */
	private boolean hasNoMore = false;
	private MineNoticeAllListAdapter adapter;
	/**
	 * Backing data for both the adapter and onItemClick, so the two always index the same list.
	 */
	private List<MineNoticeFavorBean> mineNoticeFavorList;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_mine_notice_all;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "消息");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);

		common_null_layout.setOnClickListener(this);
		// Both pull directions are enabled: pull-down calls the loader with flag 1 (refresh) and
		// pull-up with flag 2 (next page); flag 0 is used only for the first load and for retries.
		favor_list.setMode(PullToRefreshBase.Mode.BOTH);
		favor_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyNoticeList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore) {
					// No request is sent here, so the refresh indicator is stopped by the posted
					// runnable after 500 ms instead of by a response callback.
					favor_list.postDelayed(ListViewStopThread.getInstance(favor_list), 500);
					TsUtil.showTip(context, "没有更多了");
				} else {
					volleyNoticeList(2);
				}
			}
		});
		favor_list.setOnItemClickListener(this);

		// loadInit and initQueue run before the first request so the loading state and request
		// queue exist when volleyNoticeList and volleyUpdateCount are called.
		loadInit();
		initQueue(context);
		volleyNoticeList(0);
		volleyUpdateCount();

		adapter = new MineNoticeAllListAdapter(context);
		favor_list.setAdapter(adapter);
	}

	/**
	 * Computes the page from the flag before sending, e.g. page 3 with flag 2 requests page 4;
	 * flags 0 and 1 always request page 1 and so discard any earlier paging.
	 */
	private void volleyNoticeList(final int flag) {
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest(false, "v3/news/", buildNoticeParams("" + page), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
				favor_list.onRefreshComplete();
				if (DataUtils.returnOK(response)) {
					showViewAfterReturnOk(response, flag);
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					// A non-OK reply shows the server message; the first load switches to the
					// failure view, and a failed load-more rolls page back so the same page is
					// asked for again next time.
					if (flag == 0)
						loadFail();
					else if (flag == 2)
						page--;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "评论列表失败-返回结果:" + error);
				favor_list.onRefreshComplete();
				// Network errors get a message per flag; only flag 2 touches page, undoing the
				// increment made before the request.
				if (flag == 0) {
					TsUtil.showTip(context, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					TsUtil.showTip(context, "刷新失败，请重试");
				} else if (flag == 2) {
					page--;
					TsUtil.showTip(context, "加载更多失败，请重试");
				}
			}
		});
	}

	/**
	 * Fire-and-forget request with "ac" set to "update_read"; the reply is logged and passed to
	 * returnOK, but its result does not change the list.
	 */
	private void volleyUpdateCount() {
		volleyGetRequest(false, "v3/news/", buildUpdateCountParams(context), new Response.Listener<String>() {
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
	 * Common parameters plus action, uid and token; it takes no page because it does not fetch
	 * list data.
	 */
	private Map<String, String> buildUpdateCountParams(Context context) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "update_read");
		map.put("uid", SpUtil.getUid(context));
		map.put("dz_token", SpUtil.getDz_token(context));
		return map;
	}

	/**
	 * Same shape as the update-read parameters, but with the "list" action and the page number as
	 * a string.
	 */
	private Map<String, String> buildNoticeParams(String page) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "list");
		map.put("uid", SpUtil.getUid(context, true));
		map.put("dz_token", SpUtil.getDz_token(context));
		map.put("page", "" + page);
		return map;
	}

	/**
	 * Reads responseData, then its "list" field, and parses that into beans; flags 0 and 1 replace
	 * the list and flag 2 appends to it, creating the list first if no earlier load succeeded.
	 */
	private void showViewAfterReturnOk(String response, int flag) {
		try {
			String responseData = new JSONObject(response).getString("responseData");// 根目录responseData中得到评论list
			String list = new JSONObject(responseData).getString("list");
			List<MineNoticeFavorBean> array = JSON.parseArray(list, MineNoticeFavorBean.class);
			switch (flag) {
			case 0:
			case 1:
				mineNoticeFavorList = array;
				break;
			case 2:
				if (mineNoticeFavorList == null) {
					mineNoticeFavorList = new ArrayList<MineNoticeFavorBean>();
				}
				mineNoticeFavorList.addAll(array);
				break;
			}

			// Only a non-empty result updates hasNoMore, so an empty page leaves the previous
			// value in place.
			if (mineNoticeFavorList != null && mineNoticeFavorList.size() > 0) {
				adapter.setFavorList(mineNoticeFavorList);
				adapter.notifyDataSetChanged();
				loadOK();
				hasNoMore = checkHasNoMoreData(response);
			} else {
				TsUtil.showTip(context, "没有相关内容");
				// An empty or missing result is replaced by an empty list so the adapter is always
				// given a non-null list and the view still leaves the loading state.
				if (mineNoticeFavorList == null) {
					mineNoticeFavorList = new ArrayList<MineNoticeFavorBean>();
				}
				adapter.setFavorList(mineNoticeFavorList);
				adapter.notifyDataSetChanged();
				loadOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
			favor_list.onRefreshComplete();
			if (flag == 0) {
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				page--;
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyNoticeList(0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The adapter position is shifted down by one to index the data list, so position 1 reads
		// element 0.
		MineNoticeFavorBean bean = mineNoticeFavorList.get(position - 1);
		String notification_type = bean.getNotification_type();
		// Each notification_type value picks which nested data object to read and where to go: a
		// detail activity started here, VUtils.experItemClick, or VUtils.gotoComment with a
		// category string. Nothing opens when the id is empty or the type is not listed.
		if (notification_type.equals("25")) {
			String experience_id = bean.getExperience_data().getExperience_id();
			if (!TextUtils.isEmpty(experience_id)) {
				intent.setClass(context, TopicDetailActivity.class);
				intent.putExtra(Finals.Experience_Key, experience_id);
				this.startActivity(intent);
			}
		} else if (notification_type.equals("30") || notification_type.equals("75")) {
			String experience_id = bean.getExperience_data().getExperience_id();
			if (!TextUtils.isEmpty(experience_id)) {
				String type_id = bean.getExperience_data().getType_id();
				String product_type = bean.getExperience_data().getProduct_type();
				VUtils.experItemClick(context, "comment_exper", experience_id, type_id, product_type);
			}
		} else if (notification_type.equals("31")) {
			String share_id = bean.getShare_data().getShare_id();
			if (!TextUtils.isEmpty(share_id)) {
				intent.setClass(context, PostDetailActivity.class);
				intent.putExtra("share_id", share_id);
				this.startActivity(intent);
			}
		} else if (notification_type.equals("83")) {
			String status_id = bean.getStatus_data().getStatus_id();
			// This branch checks the id with TextCheckUtils.isNullValue, while the other branches
			// use TextUtils.isEmpty.
			if (!TextCheckUtils.isNullValue(status_id)) {
				intent.setClass(context, StatusDetailActivity.class);
				intent.putExtra("status_id", status_id);
				this.startActivity(intent);
			}
		} else if (notification_type.equals("27") || notification_type.equals("28")) {
			String status_id = bean.getStatus_data().getStatus_id();
			if (!TextUtils.isEmpty(status_id)) {
				VUtils.gotoComment(context, status_id, "9");
			}
		} else if (notification_type.equals("32") || notification_type.equals("54")) {
			String share_id = bean.getShare_data().getShare_id();
			if (!TextUtils.isEmpty(share_id)) {
				VUtils.gotoComment(context, share_id, "4");
			}
		} else if (notification_type.equals("33") || notification_type.equals("53")) {
			String experience_id = bean.getExperience_data().getExperience_id();
			if (!TextUtils.isEmpty(experience_id)) {
				VUtils.gotoComment(context, experience_id, "3");
			}
		} else if (notification_type.equals("81") || notification_type.equals("82")) {
			String status_id = bean.getStatus_data().getStatus_id();
			if (!TextUtils.isEmpty(status_id)) {
				VUtils.gotoComment(context, status_id, "9");
			}
		} else if (notification_type.equals("87")) {
			String lifeway_id = bean.getLifeway_data().getLifeway_id();
			if (!TextUtils.isEmpty(lifeway_id)) {
				VUtils.gotoComment(context, lifeway_id, "11");
			}
		}
	}

	@Override
	public void onPause() {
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
