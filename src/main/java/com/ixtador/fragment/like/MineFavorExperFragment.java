/*
 * Shows the favourited experience items of the user id stored in SpUtil in a pull-to-refresh list,
 * fetched page by page from v3/favorite/. Nothing is fetched until initView has wired the list and
 * the fragment is visible: both initView and setUserVisibleHint call lazyLoad, whose first passing
 * call sets up the queue, sends the first request and attaches a BestNewAdapter. volleyExperList
 * takes a flag (0 initial load, 1 pull-down refresh, 2 load more) that sets the page number, the
 * error handling and how showView4List merges the parsed beans into experList. Tapping an item
 * hands its ids to VUtils.experItemClick.
 */
package com.ixtador.fragment.like;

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
import com.ixtador.activity.search.SearchActivity;
import com.ixtador.adapter.exper15.BestNewAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineFavorExperFragment extends BaseFragment {

	@ViewInject(R.id.fovor_exper_lv)
	private PullToRefreshListView fovor_exper_lv;

	/**
	 * Becomes true only at the end of initView, so lazyLoad cannot touch the list before its mode
	 * and refresh listener are set.
	 */
	private boolean isPrepared;
	private BestNewAdapter experAdapter;
	/**
	 * Holds every page loaded so far; flags 0 and 1 replace it and flag 2 appends to it. It is
	 * null until the first successful parse.
	 */
	private List<ExperienceBean> experList;
	/**
	 * 1-based page sent with each request; it is advanced before a load-more and stepped back when
	 * that load fails.
	 */
	private int page = 1;
	private int currentPos = 0;
	private boolean isFirst = true;
	/**
	 * Set from checkHasNoMoreData after each non-empty result; while true, a pull-up sends no
	 * request.
	 */
	private boolean hasNoMore = false;

	public MineFavorExperFragment() {
	}

	@Override
	public int getRootView() {
		return R.layout.fragment_my_faovr_exper;
	}

	@Override
	public void initView(Bundle savedInstanceState, View view, LayoutInflater inflater) {

		common_null_layout.setOnClickListener(this);

		fovor_exper_lv.getRefreshableView().setDividerHeight(0);
		fovor_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);
		fovor_exper_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				volleyExperList(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// At the end of the data, the ListViewStopThread runnable is posted after 500 ms
				// and a tip is shown instead of a request.
				if(hasNoMore){
					fovor_exper_lv.postDelayed(ListViewStopThread.getInstance(fovor_exper_lv), 500);
					TsUtil.showTip(mContext, "没有更多了");
					return;
				}
				volleyExperList(2);
			}
		});

		isPrepared = true;
		lazyLoad();
	}

	@Override
	public void lazyLoad() {
		// initView and setUserVisibleHint can run in either order, so each calls this method and
		// the load starts on whichever call finds both flags set.
		if (!isPrepared || !isVisible) {
			return;
		}
		if (isFirst) {
			loadInit();
			initQueue(mContext);
			volleyExperList(0);
			experAdapter = new BestNewAdapter(mContext);
			fovor_exper_lv.setAdapter(experAdapter);
			isFirst = false;
		} else {
			// After the first load, a refetch happens only when the application-wide
			// Is_find_Selected flag is set, and clearing it limits that to one refetch per
			// setting.
			if(MyApplication.Is_find_Selected){
				volleyExperList(0);
				MyApplication.Is_find_Selected = false;
			}
		}
	}

	/**
	 * 体验列表请求
	 */
	private void volleyExperList(final int flag) {
		// Example: with page at 3, a load-more requests page 4; if it fails, the listeners step
		// back to 3, so the next pull-up asks for 4 again.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}

		/******************* 请求数据 *********************/
		// 封装请求参数
		Map<String, String> mMap = DataUtils.buildFavorListParams(mContext,
				page + "", SpUtil.getUid(mContext), SpUtil.getUid(mContext),
				"8");
		volleyGetRequest("v3/favorite/", mMap,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "我的喜欢-体验列表请求成功-返回结果:"
								+ response);

						// The pull animation is ended on every response before the body is
						// checked.
						fovor_exper_lv.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							showView4List(response, flag);
						} else {
							// A rejected initial load switches to the failure layout, while a
							// rejected refresh leaves the current list as it is.
							if (flag == 0) {
								loadFail();
							} else if (flag == 2) {
								page--;
							}
							TsUtil.showTip(mContext,
									DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "我的喜欢-体验列表获取失败-返回结果:"
								+ error);

						fovor_exper_lv.onRefreshComplete();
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
			fovor_exper_lv.onRefreshComplete();
			
			// The list is nested twice: responseData is itself a JSON string, and its list field
			// is parsed into beans by fastjson.
			JSONObject mObject = new JSONObject(response);
			String responseData = mObject.getString("responseData");
			JSONObject lObject = new JSONObject(responseData);
			String list = lObject.getString("list");
			List<ExperienceBean> array = JSON.parseArray(list, ExperienceBean.class);
			switch (flag) {
			case 0:// 0初始化刷新 1pullRefresh加载
			case 1:
				experList = array;
				break;
			case 2:
				if(experList == null)
					experList=new ArrayList<ExperienceBean>();
				
				experList.addAll(array);
				break;
			default:
				break;
			}

			// The merged list is checked, not the new page: if 10 items are shown and a load-more
			// returns 0, the size is still 10, so this branch runs and refreshes hasNoMore.
			if (experList != null && experList.size() > 0) {
				experAdapter.setExperList(experList);
				experAdapter.notifyDataSetChanged();
				loadOK();
				
				hasNoMore = checkHasNoMoreData(response);
				
				// The listener is set again after each successful load; it reads experList at
				// click time, so later pages are covered.
				fovor_exper_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The position is reduced by one before indexing experList, so the
								// first data row maps to index 0.
								currentPos = position - 1;

								ExperienceBean dBean = experList.get(currentPos);
								String exper_id = dBean.getExperience_id();
								String type_id = dBean.getType_id();
								String product_type = dBean.getProduct_type();
								// A missing product_type is passed on as "0".
								if(TextCheckUtils.isNullValue(product_type)){
									product_type="0";
								}
								VUtils.experItemClick(mContext, "", exper_id, type_id, product_type);
							}
						});
			} else {
				// The adapter still gets a non-null list so that it can clear its rows; only the
				// initial load also shows the failure layout.
				TsUtil.showTip(mContext, "没有相关内容");
				if (experList == null)
					experList = new ArrayList<ExperienceBean>();
				experAdapter.setExperList(experList);
				experAdapter.notifyDataSetChanged();
				if (flag == 0) {
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fovor_exper_lv.onRefreshComplete();
			// Parse or missing-field errors land here; the tip follows the flag, and only flag 0
			// changes the layout.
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
		// Each time the fragment becomes visible, lazyLoad runs again.
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else
			isVisible = false;
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:
			// Tapping the empty or failure layout retries the initial load, but only while
			// common_bar is not visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyExperList(0);
			}
			break;

		case R.id.right_img:
			// 统计
			UMengUtil.countAnalytics(mContext, "click-search");
			Intent intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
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
		// Pairs with onPageStart in onResume; both are keyed by the class's simple name.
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
		// The root view is set to GONE while the menu is hidden; getView is checked because it can
		// be null when this is called.
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
