/*
 * Shows a paged, pull-to-refresh list of users for the experience whose id arrives in the intent
 * extra experience_id. initView wires the list and fires the first request. volleyFollowList sends
 * a GET to v3/experience/ with parameters from buildFallowListParams. showFallowListResult parses
 * responseData.list into SearchUserBean objects for the adapter. A single flag runs through all
 * three: 0 is the first load, 1 a pull-down refresh and 2 a pull-up load-more; page, followlist
 * and hasNoMore are shared between the pull callbacks and the response handlers.
 */
package com.ixtador.activity.common;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.MoreInterestedPersonAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MoreDaiMengActivity extends BaseActivity {
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	@ViewInject(R.id.right_img)
	private ImageView right_img;
	@ViewInject(R.id.more_interest_person_lv)
	private PullToRefreshListView more_interest_person_lv;

	private MoreInterestedPersonAdapter searchUserAdapter;
	private List<SearchUserBean> followlist;
	private int page = 1;
	/**
	 * Recomputed from the response only after a non-empty result; while true, a pull-up sends no
	 * request.
	 */
	private boolean hasNoMore = false;
	private String experience_id;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_more_interest_person;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 初始化标题栏
		experience_id = getIntent().getStringExtra("experience_id");
		VUtils.setTitle(context, "待萌");
		VUtils.setRightTopGone(context);
		left_img.setOnClickListener(this);
		// 初始化listviwe展示的列表，显示模式，刷新事件
		more_interest_person_lv.setMode(PullToRefreshBase.Mode.BOTH);
		more_interest_person_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleyFollowList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With nothing left to load, the refresh indicator is handed to
						// ListViewStopThread after 500 ms instead of sending a request, and a tip
						// is shown.
						if (hasNoMore) {
							more_interest_person_lv
									.postDelayed(
											ListViewStopThread
													.getInstance(more_interest_person_lv),
											500);
							TsUtil.showTip(context, "没有更多了");
						} else {
							volleyFollowList(2);
						}
					}
				});
		initQueue(context);
		loadInit();
		volleyFollowList(0);
		searchUserAdapter = new MoreInterestedPersonAdapter(context, mQueue);
		more_interest_person_lv.setAdapter(searchUserAdapter);
	}

	// 请求到场待萌列表
	private void volleyFollowList(final int flag) {
		// page is the shared cursor: a load-more advances it before the parameters are built, and
		// anything else restarts at 1. Example: from page 3 a pull-up sends page 4, while a
		// pull-down sends page 1 and later pull-ups continue from 2.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest(false, "v3/experience/", buildFallowListParams(page),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "到场待萌成功-返回结果:" + response);
						// The refresh indicator is ended on every reply, before the outcome is
						// checked.
						more_interest_person_lv.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							showFallowListResult(response, flag);
						} else {
							TsUtil.showTip(context,
									DataUtils.returnMsg(response));
							// A rejected first load puts the screen in its failure state; a
							// rejected load-more undoes the increment (4 back to 3), so the next
							// pull-up asks for the same page again.
							if (flag == 0) {
								loadFail();
							} else if (flag == 2) {
								page--;
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "到场待萌失败-返回结果:" + error);
						more_interest_person_lv.onRefreshComplete();
						if (flag == 0) {
							TsUtil.showTip(context, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							TsUtil.showTip(context, "刷新失败，请重试");
						} else if (flag == 2) {
							TsUtil.showTip(context, "加载更多失败，请重试");
							page--;
						}
					}
				});
	}

	/**
	 * Common parameters plus the action name, experience id, page as a decimal string and the
	 * stored user id.
	 */
	private Map<String, String> buildFallowListParams(int page) {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "experience_actor_list");
		params.put("experience_id", experience_id);
		params.put("page", page + "");
		params.put("uid", SpUtil.getUid(context));
		return params;
	}

	// 显示到场待萌列表
	private void showFallowListResult(String response, int flag) {
		try {
			String responseData = new JSONObject(response)
					.getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<SearchUserBean> array = JSON.parseArray(list,
					SearchUserBean.class);
			// Flags 0 and 1 replace the list with the parsed page; flag 2 appends to it, creating
			// the list first if no earlier page arrived.
			switch (flag) {
			case 0:
			case 1:
				followlist = array;
				break;
			case 2:
				if (followlist == null) {
					followlist = new ArrayList<SearchUserBean>();
				}
				followlist.addAll(array);
				break;
			default:
				break;
			}
			// An empty result leaves the adapter and hasNoMore as they were and only shows a tip.
			if (followlist == null || followlist.size() <= 0) {
				TsUtil.showTip(context, "没有更多待萌");
				loadOK();
			} else {
				searchUserAdapter.setUserList(followlist);
				searchUserAdapter.notifyDataSetChanged();
				loadOK();
				hasNoMore = checkHasNoMoreData(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			more_interest_person_lv.onRefreshComplete();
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

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			finish();
			break;
		}
	}

}
