/*
 * Shows a paged, pull-to-refresh list of status items fetched from "v3/status/" for the user id
 * passed in the "touid" extra. initView wires row taps and pull gestures, then starts the first
 * load. Every load goes through volleyStatusList, whose flag decides how showViewAfterReturnOk
 * merges the parsed page into statusList and whether a failure rolls back page. Tapping a row
 * opens StatusDetailActivity with request code 134 and remembers the row in currentPos.
 * onActivityResult uses that index to delete the row or patch its favorite and comment counts in
 * place.
 */
package com.ixtador.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyStatusListActivity extends BaseActivity {

	@ViewInject(R.id.status_listview)
	private PullToRefreshListView status_listview;
	private StatusAllListAdapter statusAdapter;

	@ViewInject(R.id.num_status)
	private TextView num_status;

	private String touid;
	private List<StatusBean> statusList = null;
	/**
	 * One-based page number sent with each request; the server's "pagecnt" value is shown in
	 * num_status rather than used here.
	 */
	private int page = 1;
	/**
	 * Index into statusList of the last tapped row, read back in onActivityResult; it must still
	 * match the list when the detail screen returns.
	 */
	private int currentPos;
	private String status_id;
	private String order = "4";
	/**
	 * Set from checkHasNoMoreData only after a non-empty successful load, and checked before each
	 * pull-up request.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_mine_status_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		touid = getIntent().getStringExtra("touid");
		VUtils.setTitle(context, "状态列表");
		VUtils.setRightTopGone(context);
		VUtils.setBackActive(context);
		common_null_layout.setOnClickListener(this);
		num_status = (TextView) findViewById(R.id.num_status);

		status_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// List view positions are one ahead of statusList indexes, so position 1
						// maps to statusList.get(0).
						currentPos = position - 1;
						Intent intent = new Intent(context,
								StatusDetailActivity.class);
						status_id = statusList.get(position - 1).getStatus_id();
						intent.putExtra("status_id", status_id);
						startActivityForResult(intent, 134);
					}
				});
		status_listview.setMode(PullToRefreshBase.Mode.BOTH);
		status_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleyStatusList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With nothing left to fetch, the ListViewStopThread runnable is posted
						// after 500 ms instead of sending a request.
						if (hasNoMore) {
							status_listview.postDelayed(ListViewStopThread
									.getInstance(status_listview), 500);
							TsUtil.showTip(context, "没有更多了");
						} else {
							volleyStatusList(2);
						}
					}
				});
		loadInit();
		initQueue(context);
		volleyStatusList(0);
		statusAdapter = new StatusAllListAdapter(context, mQueue);
		status_listview.setAdapter(statusAdapter);
	}

	/**
	 * flag 0 is the first load, 1 is pull-down refresh and 2 is load-more. Only 2 advances page;
	 * the others restart at 1. For example, page 3 becomes 4 for a load-more and drops back to 3
	 * if that request fails.
	 */
	private void volleyStatusList(final int flag) {
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest("v3/status/",
				DataUtils.buildStatusListParams(context, order,
						SpUtil.getUid(context), SpUtil.getDz_token(context), "",
						touid, page + ""), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor",
								"我的动态列表成功-返回结果:" + response);
						status_listview.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							showViewAfterReturnOk(response, flag);
						} else {
							TsUtil.showTip(context,
									DataUtils.returnMsg(response));
							// A rejected first load shows the failure layout, a rejected load-more
							// undoes its page increment, and a rejected refresh just shows the
							// server message.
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
						LogUtils.i("IxtaDor",
								"我的动态列表失败-返回结果:" + error);
						status_listview.onRefreshComplete();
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
	 * "responseData" holds a nested JSON string with "pagecnt" and "list"; the list is parsed into
	 * StatusBean objects. Flags 0 and 1 replace statusList, while flag 2 appends to it.
	 */
	public void showViewAfterReturnOk(String response, int flag) {
		try {
			status_listview.onRefreshComplete();
			JSONObject jobject = new JSONObject(response);
			String responseData = jobject.getString("responseData");
			String pagecnt = new JSONObject(responseData).getString("pagecnt");
			String list = new JSONObject(responseData).getString("list");
			List<StatusBean> array = JSON.parseArray(list, StatusBean.class);
			switch (flag) {
			case 0:
			case 1:
				statusList = array;
				break;
			case 2:
				if (statusList == null) {
					statusList = new ArrayList<StatusBean>();
				}
				statusList.addAll(array);
				break;
			default:
				break;
			}
			if (statusList != null && statusList.size() > 0) {
				statusAdapter.setStatusList(statusList);
				statusAdapter.notifyDataSetChanged();
				num_status.setText(pagecnt);
				loadOK();
				hasNoMore = checkHasNoMoreData(response);
			} else {
				if (statusList == null) {
					statusList = new ArrayList<StatusBean>();
				}
				statusAdapter.setStatusList(statusList);
				statusAdapter.notifyDataSetChanged();
				TsUtil.showTip(context, "没有相关内容");
				if (flag == 0) {
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status_listview.onRefreshComplete();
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
		case R.id.common_null_layout:
			// Tapping the empty/failure layout reloads from page 1, but only while common_bar is
			// not visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyStatusList(0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int favor_int;
		int comment_int;
		if (resultCode == Activity.RESULT_OK) {
			StatusBean sb;
			switch (requestCode) {
			// 134 is the request code used when a row is tapped, so currentPos refers to that row.
			case 134:
				if (data == null) {
					return;
				}
				boolean delete_flag = data.getBooleanExtra("delete_flag", false);
				// A deleted row is removed and the method returns, so no counter extras are
				// applied to the wrong item.
				if (delete_flag) {
					statusList.remove(currentPos);
					statusAdapter.setStatusList(statusList);
					statusAdapter.notifyDataSetChanged();
					return;
				}
				favor_int = data.getIntExtra("favor_int", 0);
				// favor_int of 1 or -1 adjusts the count by one; for example, a count of "5" with
				// -1 becomes "4". Any nonzero value other than 1 marks the item as not favorited.
				if (favor_int != 0) {
					sb = statusList.get(currentPos);
					int favoriteCnt = Integer.parseInt(sb.getFavorite_cnt());
					if (favor_int == 1) {
						favoriteCnt += 1;
					} else if (favor_int == -1) {
						favoriteCnt -= 1;
					}
					sb.setFavorite_cnt(favoriteCnt + "");
					if (favor_int == 1) {
						sb.setIs_favorite("1");
					} else {
						sb.setIs_favorite("0");
					}
					statusList.set(currentPos, sb);
					statusAdapter.setStatusList(statusList);
					statusAdapter.notifyDataSetChanged();
				}
				comment_int = data.getIntExtra("comment_int", 0);
				// A missing extra defaults to 0, which passes this check. Only a negative value
				// leaves the comment count unchanged.
				if (comment_int >= 0) {
					sb = statusList.get(currentPos);
					sb.setComment_cnt(comment_int + "");
					statusList.set(currentPos, sb);
					statusAdapter.setStatusList(statusList);
					statusAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * onPageEnd here and onPageStart in onResume bracket the visible period under the class's
	 * simple name.
	 */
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
