/*
 * Shows a pull-to-refresh list of status posts fetched page by page from v3/status/ and keeps it
 * in step with changes made on the detail screen. Visibility changes and order selections both go
 * through lazyLoad. Its first run builds the adapter and loads page 1, and later runs reload only
 * when the shared MyApplication.Is_find_Selected flag is set. Every request goes through
 * volleyStatusList with a flag (0 initial, 1 pull-down, 2 pull-up) that moves page_status, decides
 * whether the result replaces or extends statusList, and picks the failure message. A tapped row
 * opens the detail screen through the parent fragment, and ShowBackResult applies the returned
 * delete, favourite and comment changes to that row.
 */
package com.ixtador.fragment.bbs.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.adapter.StatusAllListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.StatusBean;
import com.ixtador.fragment.bbs.BBSFragment;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StatusFragment extends BaseFragment {

	// status
	@ViewInject(R.id.status_listview)
	private PullToRefreshListView status_listview;
	/**
	 * Created on the first lazyLoad pass and null before it, which is why onPause checks it.
	 */
	private StatusAllListAdapter statusAdapter;
	/**
	 * Null until the first successful response; the same list object is handed to the adapter, so
	 * edits made to it appear after notifyDataSetChanged.
	 */
	private List<StatusBean> statusList = null;
	/**
	 * 1-based page sent with each request: reset to 1 for flags 0 and 1, incremented for flag 2,
	 * and decremented again when a flag-2 request fails.
	 */
	private int page_status = 1;
	/**
	 * Sort value passed into the request params; replaced by volleyAfterSelect.
	 */
	private String order = "1";
	/**
	 * Index into statusList of the last tapped row, read back by ShowBackResult when the detail
	 * screen returns.
	 */
	private int currentStatusPos;
	/**
	 * Stays false until initView has wired the views, so lazyLoad does nothing before then.
	 */
	private boolean isPrepared;
	private boolean isFirstOpen = true,isFirst = true;

	private boolean hasNoMore = false;

	@Override
	public int getRootView() {
		return R.layout.fragment_status;
	}

	@Override
	public void initView(Bundle savedInstanceState, View baseView,
			LayoutInflater inflater) {
		common_null_layout.setOnClickListener(this);

		status_listview.getRefreshableView().setDividerHeight(0);
		// Enables both gestures: pull-down maps to flag 1 (refresh) and pull-up to flag 2 (next
		// page).
		status_listview.setMode(Mode.BOTH);
		status_listview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleyStatusList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleyStatusList(2);
					}
				});

		// Set before calling lazyLoad so that, if the fragment is already visible, the call gets
		// past the guard and starts the first load.
		isPrepared = true;
		lazyLoad();
	}
	
	/**
	 * Stores the new order, but lazyLoad only requests on its first run or when Is_find_Selected
	 * is set, so otherwise the order applies to the next request made.
	 */
	public void volleyAfterSelect(String order){
		this.order = order;
		lazyLoad();
	}

	@Override
	public void lazyLoad() {
		// isVisible is kept by setUserVisibleHint below.
		if (!isPrepared || !isVisible) {
			return;
		}
		// Asks the enclosing FindFragment to show its status selector, but only when the
		// activity's current fragment is a BBSFragment whose current child is a FindFragment. Any
		// exception, such as a failed cast, is printed and loading still continues.
		try {
			if (((MainActivity) getActivity()).getCurrentFragment() instanceof BBSFragment) {
				BBSFragment rootF = (BBSFragment) ((MainActivity) getActivity())
						.getCurrentFragment();
				if (rootF.getCurrentFragment() instanceof FindFragment) {
					FindFragment findF = (FindFragment) rootF
							.getCurrentFragment();
					findF.showStatusSelector();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// initQueue runs before the adapter is built because the adapter is given mQueue; the
		// early return keeps the first run from also checking the shared flag.
		if (isFirst) {
			loadInit();
			initQueue(mContext);
			volleyStatusList(0);

			statusAdapter = new StatusAllListAdapter(mContext, mQueue);
			status_listview.setAdapter(statusAdapter);
			
			isFirst = false;
			return;
		}
		
		// Is_find_Selected is a static shared flag; clearing it after the reload stops the next
		// visibility change from fetching again.
		if (MyApplication.Is_find_Selected) {
			volleyStatusList(0);
			MyApplication.Is_find_Selected = false;
		}

	}

	/*****************************************************************/

	private void volleyStatusList(final int flag) {
		// Example: after two pull-ups page_status is 3, and a pull-down then resets it to 1.
		if (flag == 2) {
			page_status++;
		} else {
			page_status = 1;
		}

		String url = "v3/status/";
		Map<String, String> params = DataUtils.buildStatusListParams(mContext,
				order, SpUtil.getUid(mContext),
				SpUtil.getDz_token(mContext), "", "", String
						.valueOf(page_status));
		volleyGetRequest(false, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				// Stops the header or footer spinner before the result is checked, so it ends
				// whether the server reports success or not.
				status_listview.onRefreshComplete();

				LogUtils.i("IxtaDor", "状态列表成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {

					showViewAfterAllReturnOk(response, flag);

				} else {
					TsUtil.showTip(mContext, DataUtils.returnMsg(response));
					// On initial load the failure layout is shown. On a pull-up the page is rolled
					// back: page 3 failing returns to 2, so the next pull-up asks for 3 again.
					if (flag == 0) {
						loadFail();
					} else if (flag == 2) {
						page_status--;
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "状态列表失败-返回结果:" + error);
				status_listview.onRefreshComplete();
				
				if(flag == 0){
					TsUtil.showTip(mContext, "加载失败，请重试");
					loadFail();
				}else if(flag == 1){
					TsUtil.showTip(mContext, "刷新失败，请重试");
				}else if(flag == 2){
					TsUtil.showTip(mContext, "加载更多失败，请重试");
					page_status--;
				}
			}
		});
	}

	/**
	 * Reads responseData, parses it as JSON, takes its list and parses that with fastjson into
	 * StatusBean objects. Flags 0 and 1 replace statusList, and flag 2 appends to it, creating it
	 * first if it is still null.
	 */
	public void showViewAfterAllReturnOk(String response, int flag) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			jsonObject = new JSONObject(responseData);
			String list = jsonObject.getString("list");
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
			}

			// The click listener is installed only once rows exist, and hasNoMore is refreshed
			// from the same response.
			if (statusList != null && statusList.size() > 0) {
				statusAdapter.setStatusList(statusList);
				statusAdapter.notifyDataSetChanged();

				loadOK();
				hasNoMore = checkHasNoMoreData(response);

				status_listview.setOnItemClickListener(new StatusClickListener());
			} else {
				TsUtil.showTip(mContext, "没有相关内容");
				statusAdapter.setStatusList(statusList);
				statusAdapter.notifyDataSetChanged();
				if (flag == 0) {
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(flag == 0){
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			}else if(flag == 1){
				TsUtil.showTip(mContext, "刷新失败，请重试");
			}else if(flag == 2){
				TsUtil.showTip(mContext, "加载更多失败，请重试");
				page_status--;
			}
		}
	}

	/*****************************************************************/

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:
			// Taps on the empty/failure layout retry the initial load only while common_bar is not
			// visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyStatusList(0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 用户可见fragment
		if (this.getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		if (null != statusAdapter) {
			// Pauses the WebViews the adapter holds when the fragment goes to the background.
			stopAllWebView(statusAdapter.getWebviewList());
		}
	}

	private void stopAllWebView(List<WebView> webviewList) {
		if (null == webviewList || webviewList.isEmpty()) {
			return;
		}

		Iterator<WebView> webviewIter = webviewList.iterator();
		WebView webview;
		while (webviewIter.hasNext()) {
			webview = webviewIter.next();
			webview.reload();
			webview.onPause();
			webview.stopLoading();
		}

	}

	private class StatusClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// the pull-to-refresh header takes list position 0
			currentStatusPos = position - 1;
			Intent intent = new Intent();
			intent.setClass(mContext, StatusDetailActivity.class);
			String status_id = statusList.get(position - 1).getStatus_id();
			intent.putExtra("status_id", status_id);
			// Started through the parent fragment with request code 134, the code ShowBackResult
			// matches.
			getParentFragment().startActivityForResult(intent,
					134);
		}
	}
	
	/**
	 * Public so that a result received elsewhere can be forwarded here. Both the delete branch and
	 * the counter branch work on the row at currentStatusPos.
	 */
	public void ShowBackResult(int requestCode,Intent data) {
		switch (requestCode) {
		case 134:
			if (null != data) {
				boolean delete_flag = data.getBooleanExtra("delete_flag", false);
				if (delete_flag) {
					statusList.remove(currentStatusPos);
					statusAdapter.setStatusList(statusList);
					statusAdapter.notifyDataSetChanged();
				} else {
					// 更改赞和评论的数值
					int favor_int = data.getIntExtra("favor_int", 0);
					if (favor_int != 0) {
						StatusBean bean = statusList.get(currentStatusPos);
						// Favorite_cnt must be numeric text or parseInt throws. Example: "5" with
						// favor_int -1 becomes "4" and is_favorite becomes "0".
						int value = Integer.parseInt(bean.getFavorite_cnt());
						if(favor_int == 1){
							value++;
						}else if(favor_int == -1){
							value--;
						}
						bean.setFavorite_cnt(String.valueOf(value));

						if (favor_int == 1) {
							bean.setIs_favorite("1");
						} else {
							bean.setIs_favorite("0");
						}
						statusList.set(currentStatusPos, bean);
						statusAdapter.setStatusList(statusList);
						statusAdapter.notifyDataSetChanged();
					}

					int comment_int = data.getIntExtra("comment_int", 0);
					// getIntExtra defaults to 0, so when comment_int is absent this check still
					// passes and the count is written as "0".
					if (comment_int >= 0) {
						StatusBean bean = statusList.get(currentStatusPos);
						bean.setComment_cnt(String.valueOf(comment_int));
						statusList.set(currentStatusPos, bean);
						statusAdapter.setStatusList(statusList);
						statusAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results reach ShowBackResult.
		if (resultCode == Activity.RESULT_OK) {
			ShowBackResult(requestCode,data);
		}
	}

}
