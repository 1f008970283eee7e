/*
 * Shows a paged, pull-to-refresh list of application declarations for one experience, fetched from
 * the v3/experience/ endpoint. initView reads the experience id and an optional touid from the
 * intent, sets up the pull listeners and starts the first load. Each load goes through
 * volleyApplyDeclaration, which sets page, builds parameters from the shared page, experience_id
 * and touid fields, and passes a successful response to showViewAfterReturnOk. The flag carried
 * along this path picks the behaviour: 0 is the first load, 1 a pull-down refresh that replaces
 * the list, and 2 a pull-up that appends the next page.
 */
package com.ixtador.activity.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.ApplyDeclareAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.ApplyDeclarationBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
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

/**
 * 申请宣言列表页面
 * 
 */
public class ApplyDeclareListActivity extends BaseActivity {

	private String touid;
	@ViewInject(R.id.declare_listview)
	private PullToRefreshListView declare_listview; // 申请宣言列表
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	/**
	 * Page sent with the next request; flags 0 and 1 reset it to 1, and a failed load-more steps
	 * it back so the same page is asked for again.
	 */
	private int page = 1;
	private String experience_id = "";

	private ApplyDeclareAdapter adapter;
	private List<ApplyDeclarationBean> declareList;
	/**
	 * Updated from the response after each non-empty parse; while true, pull-up only shows a tip
	 * and posts ListViewStopThread after 500 ms instead of sending a request.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_list_declare;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);
		touid = getIntent().getStringExtra("touid");
		// An absent touid becomes an empty string, so the from parameter is still sent.
		if (TextUtils.isEmpty(touid))
			touid = "";
		VUtils.setTitle(context, "申请宣言");
		VUtils.setRightTopGone(context);
		left_img.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);

		declare_listview.setMode(PullToRefreshBase.Mode.BOTH);
		declare_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				volleyApplyDeclaration(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore) {
					declare_listview.postDelayed(
							ListViewStopThread.getInstance(declare_listview),
							500);
					TsUtil.showTip(context, "没有更多了");
				} else
					volleyApplyDeclaration(2);
			}
		});

		loadInit();
		initQueue(context);
		volleyApplyDeclaration(0);
		adapter = new ApplyDeclareAdapter(context, experience_id, mQueue);
		declare_listview.setAdapter(adapter);
	}

	// 联网请求
	private void volleyApplyDeclaration(final int flag) {
		// Example: with page at 3, flag 2 asks for page 4, while flags 0 and 1 ask for page 1
		// whatever page was before.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest(false, "v3/experience/",
				buildApplyDeclarationParams(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "申请宣言详情成功-返回结果:" + response);
						declare_listview.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							showViewAfterReturnOk(response, flag);
						} else {
							TsUtil.showTip(context,
									DataUtils.returnMsg(response));
							// Only the first load falls back to the failure layout; a rejected
							// load-more undoes its page step.
							if (flag == 0)
								loadFail();
							else if (flag == 2)
								page--;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "申请宣言详情失败-返回结果:" + error);
						declare_listview.onRefreshComplete();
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

	private Map<String, String> buildApplyDeclarationParams() {
		Map<String, String> mMap = NetUtil.getCommonParams(context);
		mMap.put("ac", "detail");
		mMap.put("experience_id", experience_id);
		mMap.put("from", touid);
		mMap.put("uid", SpUtil.getUid(context));
		mMap.put("type", "3");
		mMap.put("page", page + "");
		return mMap;
	}

	// 解析JSON
	private void showViewAfterReturnOk(String result, int flag) {
		try {
			declare_listview.onRefreshComplete();
			JSONObject obj = new JSONObject(result);
			String responseData = obj.getString("responseData");
			JSONObject rDobject = new JSONObject(responseData);
			String listStr = rDobject.getString("list");
			List<ApplyDeclarationBean> tempList = JSON.parseArray(listStr,
					ApplyDeclarationBean.class);

			switch (flag) {
			case 0:
			case 1:
				// First load and refresh replace the list with the parsed page; load-more appends
				// to it, creating the list if no earlier page was kept.
				declareList = tempList;
				break;
			case 2:
				if (declareList == null)
					declareList = new ArrayList<ApplyDeclarationBean>();
				declareList.addAll(tempList);
				break;
			}

			// An empty result still calls loadOK, so the screen shows only a tip, and hasNoMore
			// keeps its previous value.
			if (declareList != null && declareList.size() > 0) {
				adapter.setApplyList(declareList == null ? null : declareList);
				adapter.notifyDataSetChanged();
				loadOK();
				hasNoMore = checkHasNoMoreData(result);
			} else {
				TsUtil.showTip(context, "还没有申请宣言");
				loadOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
			declare_listview.onRefreshComplete();
			// A parsing error is reported by flag in the same way as the network error listener,
			// and a load-more undoes its page step.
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
		case R.id.left_img:
			finish();
			break;
		case R.id.common_null_layout:
			// Retries the first load only while common_bar is not visible; a tap while it is
			// visible does nothing.
			if (common_bar.getVisibility() != View.VISIBLE)
				volleyApplyDeclaration(0);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng session and page tracking; the simple class name is the page name for both start
		// and end, so the two calls pair up.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

}
