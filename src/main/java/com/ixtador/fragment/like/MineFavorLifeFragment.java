/*
 * Lists the favourited lifeway entries of the user id stored in SpUtil in a two-column
 * pull-to-refresh grid, using the same lazy, paged loading as the experience favourites. The grid
 * is fetched only once initView has finished and the fragment is visible; lazyLoad then sends the
 * first request and attaches a LifewayListAdapter. volleylifewayList takes flag 0 (initial load),
 * 1 (pull-down) or 2 (pull-up), adjusts the shared page counter, and routes good responses to
 * showView4List, which replaces or extends lifewayList and refreshes the grid. Tapping a cell
 * forwards the entry's id, type, webview URLs and targets to VUtils.onLifewayItemClick.
 */
package com.ixtador.fragment.like;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.way.LifewayListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.LifeListBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineFavorLifeFragment extends BaseFragment {

	@ViewInject(R.id.fovor_lifeway_gv)
	private PullToRefreshGridView fovor_lifeway_gv;

	private boolean isPrepared;
	private LifewayListAdapter lifewayAdapter;
	/**
	 * Stays null until a response is parsed; showView4List checks for null in both its branches.
	 */
	private List<LifeListBean> lifewayList = null;
	/**
	 * Current page of the favourites request; it rises on each pull-up and drops back on a failed
	 * one.
	 */
	private int page = 1;
	protected int currentPos;
	private boolean isFirst = true;
	/**
	 * Holds the last checkHasNoMoreData result and blocks pull-up requests while true.
	 */
	private boolean hasNoMore = false;

	public MineFavorLifeFragment() {
	}

	@Override
	public int getRootView() {
		return R.layout.fragment_my_faovr_lifeway;
	}

	@Override
	public void initView(Bundle savedInstanceState, View view, LayoutInflater inflater) {

		common_null_layout.setOnClickListener(this);

		// Two columns with 20-pixel spacing between rows and between columns.
		fovor_lifeway_gv.getRefreshableView().setNumColumns(2);
		fovor_lifeway_gv.getRefreshableView().setVerticalSpacing(20);
		fovor_lifeway_gv.getRefreshableView().setHorizontalSpacing(20);
		fovor_lifeway_gv.setMode(PullToRefreshBase.Mode.BOTH);
		fovor_lifeway_gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				volleylifewayList(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Once the last page is reached, the pull-up is closed by the delayed
				// ListViewStopThread runnable, with a tip and no network call.
				if(hasNoMore){
					fovor_lifeway_gv.postDelayed(ListViewStopThread.getInstance(fovor_lifeway_gv), 500);
					TsUtil.showTip(mContext, "没有更多了");
					return;
				}
				volleylifewayList(2);
			}
		});

		isPrepared = true;
		lazyLoad();
	}

	@Override
	public void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// The adapter is created once, on the first visible pass; later passes reuse it and
		// refetch only when the shared MyApplication flag asks.
		if(isFirst){
			loadInit();
			initQueue(mContext);
			volleylifewayList(0);
			lifewayAdapter = new LifewayListAdapter(mContext);
			fovor_lifeway_gv.setAdapter(lifewayAdapter);
			isFirst = false;
		}else{
			if(MyApplication.Is_find_Selected){
				volleylifewayList(0);
				MyApplication.Is_find_Selected = false;
			}
		}
	}

	/**
	 * 生活方式列表请求
	 */
	private void volleylifewayList(final int flag) {
		// Any flag other than 2 restarts at page 1, so a pull-down after three pages discards
		// pages 2 and 3 when the result replaces lifewayList.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}

		/******************* 请求数据 *********************/
		// 封装请求参数
		Map<String, String> mMap = DataUtils.buildFavorListParams(mContext,
				page + "", SpUtil.getUid(mContext), SpUtil.getUid(mContext),
				"9");
		volleyGetRequest(false, "v3/favorite/", mMap,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						fovor_lifeway_gv.onRefreshComplete();
						LogUtils.i("IxtaDor", "我的喜欢-生活方式列表 成功-返回结果:"
								+ response);

						// A non-OK body shows the server's message first; on load-more the page is
						// then rolled back, for example from 2 to 1.
						if (DataUtils.returnOK(response)) {
							showView4List(response, flag);
						} else {
							TsUtil.showTip(mContext,
									DataUtils.returnMsg(response));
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
						LogUtils.i("IxtaDor", "失败-返回结果:"
								+ error);

						fovor_lifeway_gv.onRefreshComplete();
						// A network error gives each flag its own tip; only the initial load
						// switches to the failure layout, and only load-more undoes the page step.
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
			fovor_lifeway_gv.onRefreshComplete();
			
			JSONObject mObject = new JSONObject(response);
			String responseData = mObject.getString("responseData");
			JSONObject lObject = new JSONObject(responseData);
			// The beans come from the list field inside the responseData string, which is parsed
			// as a second JSON object.
			String list = lObject.getString("list");
			List<LifeListBean> array = JSON.parseArray(list, LifeListBean.class);
			switch (flag) {
			case 0:// 0初始化刷新 1pullRefresh加载
			case 1:
				lifewayList = array;
				break;
			case 2:
				// A load-more can come before any list exists, for instance after a failed first
				// load, so an empty list is created to append to.
				if(lifewayList == null){
					lifewayList=new ArrayList<LifeListBean>();
				}
				lifewayList.addAll(array);
				break;
			default:
				break;
			}

			// A non-empty merged list marks the load as successful, even when the new page itself
			// was empty.
			if (lifewayList != null && lifewayList.size() > 0) {
				lifewayAdapter.setLifewayList(lifewayList);
				lifewayAdapter.notifyDataSetChanged();
				loadOK();
				
				hasNoMore = checkHasNoMoreData(response);
				
				fovor_lifeway_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								currentPos = position - 1;
								
								LifeListBean mBean = lifewayList.get(position);
								// The clicked bean's id and type are sent on with its webview URL,
								// webview data URL and target array, and true as the last
								// argument.
								String lifeway_id = mBean.getLifeway_id();
								String lifeway_type = mBean.getLifeway_type();
								
								/**方式处理**/
								VUtils.onLifewayItemClick(mContext, lifeway_id, lifeway_type,mBean.getWebview_url(), mBean.getWebview_data_url(), mBean.getTarget_arr(),true);
							}
						});
			} else {
				// An existing empty list is still passed to the adapter to clear the grid; a null
				// list leaves the adapter as it was.
				if (lifewayList != null) {
					lifewayAdapter.setLifewayList(lifewayList);
					lifewayAdapter.notifyDataSetChanged();
				}
				TsUtil.showTip(mContext, "没有相关内容");
				if (flag == 0) {
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fovor_lifeway_gv.onRefreshComplete();
			// Malformed JSON or a missing field ends up here; only flag 0 also changes the layout.
			if (flag == 0) {
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
				
			} else if (flag == 1) {
				TsUtil.showTip(mContext, "刷新失败，请重试");
			} else if (flag == 2) {
				TsUtil.showTip(mContext, "加载更多失败，请重试");
			}
		}
	}


	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else
			isVisible = false;
	}

	private Map<String, String> buildWayListParams() {
		// Starts from NetUtil's common parameters and adds the list action, the current page, the
		// current time in milliseconds and fixed version values.
		Map<String, String> map = NetUtil.getCommonParams(mContext);
		map.put("ac", "list");
		map.put("page", page + "");
		map.put("current_date", System.currentTimeMillis() + "");
		map.put("ac_version", "3_1");
		map.put("category_type", "");
		return map;
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:// 失败点击
			// Retries the initial load from the empty or failure layout, but not while common_bar
			// is visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleylifewayList(0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume, keyed by the class's simple name.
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
		// Hides the root view whenever the menu is not visible; the null check covers calls made
		// before the view exists.
		if(this.getView() != null){
			this.getView().setVisibility(menuVisible?View.VISIBLE:View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
