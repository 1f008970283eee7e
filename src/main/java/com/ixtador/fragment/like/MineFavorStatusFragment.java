/*
 * Shows the signed-in user's favorited statuses in a pull-to-refresh list that loads on first
 * visibility. volleyStatusList sends the request with a flag: 0 is the first load or a retry, 1 is
 * a pull-down and 2 is a pull-up. It hands good replies to showView4List, which replaces or
 * extends statusList and refreshes the adapter. A tapped row's index is kept in currentPos while
 * the detail screen runs under request code 111. Its result then deletes that row or rewrites its
 * counts, which relies on statusList not being reloaded in between.
 */
package com.ixtador.fragment.like;

import android.app.Activity;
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
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.adapter.StatusAllListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.StatusBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineFavorStatusFragment extends BaseFragment {
	// 展示我喜欢的状态
	@ViewInject(R.id.bbs_listview)
	private PullToRefreshListView bbs_listview;

	/**
	 * Requested page: 1 for flags 0 and 1, one higher for flag 2, and moved back one when a flag 2
	 * fetch fails in any way.
	 */
	private int page = 1;
	// 是否是第一次加载
	private boolean isFirst = true;
	/**
	 * Becomes true only after initView has wired the list, so lazyLoad triggered earlier by the
	 * visibility hint does nothing.
	 */
	private boolean isPrepared;
	private StatusAllListAdapter statusAdapter;
	// 状态信息集合
	private List<StatusBean> statusList;
	// 当前点击的状态位置
	private int currentPos = 0;
	/**
	 * Refreshed from each non-empty reply; while true, a pull-up stops the refresh and shows a tip
	 * instead of fetching.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getRootView() {
		return R.layout.fragment_post;
	}

	@Override
	public void initView(Bundle savedInstanceState, View view,
			LayoutInflater layoutInflater) {
		// A tap on the empty or failure layout is dispatched to pressEvent, which restarts the
		// first load.
		common_null_layout.setOnClickListener(this);
		bbs_listview.getRefreshableView().setDividerHeight(0);
		// Mode BOTH enables pull-down (flag 1) and pull-up (flag 2) on the same list.
		bbs_listview.setMode(PullToRefreshBase.Mode.BOTH);
		bbs_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				volleyStatusList(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore) {
					// ListViewStopThread is posted after 500 ms; no request is sent on this path.
					bbs_listview.postDelayed(
							ListViewStopThread.getInstance(bbs_listview), 500);
					TsUtil.showTip(mContext, "没有更多了");
				} else {
					volleyStatusList(2);
				}
			}
		});

		isPrepared = true;
		lazyLoad();
	}

	@Override
	public void lazyLoad() {
		// Runs only when initView is done and the fragment is visible. On the first pass it calls
		// initQueue before building the adapter, because the adapter is given mQueue. Later passes
		// reload only if MyApplication.Is_find_Selected is set, and clear it so the reload happens
		// once.
		if (isPrepared && isVisible) {
			if (isFirst) {
				loadInit();
				initQueue(mContext);
				volleyStatusList(0);
				statusAdapter = new StatusAllListAdapter(mContext, mQueue);
				bbs_listview.setAdapter(statusAdapter);
				isFirst = false;
			} else if (MyApplication.Is_find_Selected) {
				volleyStatusList(0);
				MyApplication.Is_find_Selected = false;
			}
		}
	}

	/**
	 * 请求服务器获取数据
	 */
	private void volleyStatusList(final int flag) {
		// E.g. the first load asks for page 1, a pull-up for page 2, and a later pull-down for
		// page 1 again.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest(false, "v3/favorite/",
				DataUtils.buildFavorListParams(mContext, page + "",
						SpUtil.getUid(mContext), SpUtil.getUid(mContext), "7"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						bbs_listview.onRefreshComplete();
						LogUtils.i("IxtaDor", "我的喜欢-状态列表"
								+ " 成功-返回结果:" + response);
						// When the reply reports failure, the server message is shown; a first
						// load shows the failure layout, and a load-more steps the page back, so
						// page 2 failing leaves page 1.
						if (DataUtils.returnOK(response)) {
							showView4List(response, flag);
						} else {
							TsUtil.showTip(mContext,
									DataUtils.returnMsg(response));
							// 服务器告知加载失败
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
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						bbs_listview.onRefreshComplete();
						// Transport failures mirror the server-failure handling, with a tip chosen
						// by flag.
						if (flag == 0) {
							TsUtil.showTip(mContext, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							TsUtil.showTip(mContext, "刷新失败，请重试");
						} else if (flag == 2) {
							page--;
							TsUtil.showTip(mContext, "加载更多失败，请重试");
						}
					}
				});
	}

	public void showView4List(String response, int flag) {
		try {
			JSONObject jo = new JSONObject(response);
			String responseData = jo.getString("responseData");
			JSONObject jo1 = new JSONObject(responseData);
			String list = jo1.getString("list");

			List<StatusBean> array = JSON.parseArray(list, StatusBean.class);
			// Flags 0 and 1 replace statusList with the parsed page; flag 2 appends to it,
			// creating the list if it is still null.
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
			}
			// A null result from parseArray or an empty merged list takes the else branch.
			if (statusList != null && statusList.size() > 0) {
				statusAdapter.setStatusList(statusList);
				statusAdapter.notifyDataSetChanged();
				loadOK();
				// 检查有没有数据了
				hasNoMore = checkHasNoMoreData(response);
				// The listener looks up statusList when clicked, so reinstalling it on each reply
				// keeps it on the current list.
				bbs_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Position 1 is treated as the first status, so one is subtracted
								// both for currentPos and for the lookup.
								currentPos = position - 1;
								Intent detailIntent = new Intent(mContext,
										StatusDetailActivity.class);
								detailIntent.putExtra("status_id", statusList
										.get(position - 1).getStatus_id());
								startActivityForResult(detailIntent, 111);
							}
						});
			} else {// 没有数据了
				// Here an empty first load calls loadFail, so the retry layout appears; on refresh
				// or load-more only the tip is shown.
				TsUtil.showTip(mContext, "没有相关内容");
				if (statusList != null) {
					statusAdapter.setStatusList(statusList);
					statusAdapter.notifyDataSetChanged();
				}
				if (flag == 0) {
					loadFail();
				}
			}
		} catch (Exception e) {
			// Any parse error, such as a missing responseData or list key, ends here; a failed
			// load-more also steps the page back.
			e.printStackTrace();
			bbs_listview.onRefreshComplete();
			if (flag == 0) {
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				TsUtil.showTip(mContext, "刷新失败，请重试");
			} else if (flag == 2) {
				page--;
				TsUtil.showTip(mContext, "加载更多失败，请重试");
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Mirrors the pager's hint into isVisible and gives lazyLoad a chance each time the
		// fragment is shown.
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:
			// No retry starts while common_bar is visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyStatusList(0);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies to request code 111 are applied. A delete removes the row at
		// currentPos and breaks out before the count updates.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 111:
				if (data != null) {
					boolean delete_flag = data.getBooleanExtra("delete_flag",
							false);
					if (delete_flag) {
						statusList.remove(currentPos);
						statusAdapter.setStatusList(statusList);
						statusAdapter.notifyDataSetChanged();
						break;
					}
					// 喜欢数目更新
					int favor_int = data.getIntExtra("favor_int", 0);
					// A favor_int of 1 adds one and -1 subtracts one, e.g. "5" becomes "6" or "4".
					// Any other non-zero value writes the count back unchanged.
					if (favor_int != 0) {
						StatusBean item = statusList.get(currentPos);
						int favo_num = Integer
								.parseInt(item.getFavorite_cnt());
						if (favor_int == 1) {
							favo_num++;
						} else if (favor_int == -1) {
							favo_num--;
						}
						item.setFavorite_cnt(favo_num + "");
						statusList.set(currentPos, item);
						statusAdapter.setStatusList(statusList);
						statusAdapter.notifyDataSetChanged();
					}
					// 评论数更新
					int comment_int = data.getIntExtra("comment_int", 0);
					// A non-negative comment_int overwrites the comment count, guarded by a size
					// check on currentPos; an absent extra reads as 0.
					if (comment_int >= 0 && statusList != null
							&& statusList.size() > currentPos) {
						StatusBean item = statusList.get(currentPos);
						item.setComment_cnt(comment_int + "");
						statusList.set(currentPos, item);
						statusAdapter.setStatusList(statusList);
						statusAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

	/**
	 * Repeats the onActivityResult updates for request code 111 without a result-code check.
	 */
	public void ShowBackResult(int requestCode, Intent data) {
		switch (requestCode) {
		case 111:
			if (data != null) {
				boolean delete_flag = data.getBooleanExtra("delete_flag",
						false);
				if (delete_flag) {
					statusList.remove(currentPos);
					statusAdapter.setStatusList(statusList);
					statusAdapter.notifyDataSetChanged();
					break;
				}
				// 喜欢数目更新
				int favor_int = data.getIntExtra("favor_int", 0);
				if (favor_int != 0) {
					StatusBean item = statusList.get(currentPos);
					int favo_num = Integer.parseInt(item.getFavorite_cnt());
					if (favor_int == 1) {
						favo_num++;
					} else if (favor_int == -1) {
						favo_num--;
					}
					item.setFavorite_cnt(favo_num + "");
					statusList.set(currentPos, item);
					statusAdapter.setStatusList(statusList);
					statusAdapter.notifyDataSetChanged();
				}
				// 评论数更新
				int comment_int = data.getIntExtra("comment_int", 0);
				if (comment_int >= 0 && statusList != null
						&& statusList.size() > currentPos) {
					StatusBean item = statusList.get(currentPos);
					item.setComment_cnt(comment_int + "");
					statusList.set(currentPos, item);
					statusAdapter.setStatusList(statusList);
					statusAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the Umeng page record under the class's simple name, matching onPageStart in
		// onResume.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Shows or hides the root view with the menu visibility; this is skipped when no view
		// exists yet.
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
