/*
 * Shows a paged, pull-to-refresh list of recommended users fetched from v3/recommenduser/ with
 * action interested. initView registers pull-down (flag 1) and pull-up (flag 2) handlers and sends
 * the first request (flag 0). volleyFollowList moves the page cursor and rolls it back when a
 * load-more fails. showFallowListResult parses responseData.list into SearchUserBean objects,
 * replaces or appends them, and hands the list to the adapter. Leaving by the back image or by the
 * hardware back key finishes with result code 666.
 */
package com.ixtador.activity.common;

import android.os.Bundle;
import android.view.KeyEvent;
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

public class MoreInterestPersonActivity extends BaseActivity {
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	@ViewInject(R.id.right_img)
	private ImageView right_img;
	@ViewInject(R.id.more_interest_person_lv)
	private PullToRefreshListView more_interest_person_lv;
 
	
	private MoreInterestedPersonAdapter searchUserAdapter;
	private List<SearchUserBean> followlist;
	private int page = 1;
	private String from_flag = "interest";
	/**
	 * Set only after a non-empty page arrives; while true, pull-up just stops the indicator after
	 * 500 ms and shows a tip.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_more_interest_person;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		//初始化标题栏
		VUtils.setTitle(context, "关注感兴趣的人");
		VUtils.setRightTopGone(context);
		left_img.setOnClickListener(this);
		//初始化listviwe展示的列表，显示模式，刷新事件
		more_interest_person_lv.setMode(PullToRefreshBase.Mode.BOTH);
		more_interest_person_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				volleyFollowList(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore){
					more_interest_person_lv.postDelayed(ListViewStopThread.getInstance(more_interest_person_lv), 500);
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

	// 请求感兴趣的人列表
	private void volleyFollowList(final int flag) {
		// Example: after pages 1 and 2, a pull-up requests page 3. Any refresh or first load
		// resets the cursor to 1.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest(false, "v3/recommenduser/",
						buildFallowListParams(page),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								LogUtils.i("IxtaDor", "成功-返回结果:" + response);
								more_interest_person_lv.onRefreshComplete();
								if (DataUtils.returnOK(response)){
									showFallowListResult(response, flag);
								} else {
									TsUtil.showTip(context, DataUtils.returnMsg(response));
			            			// Only a failed first load switches to the failure state. A
			            			// failed load-more steps page back, so a retry repeats the
			            			// same page number.
			            			if (flag == 0){
			            				loadFail();
			            			} else if (flag == 2){
			            				page--;
			            			}
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								LogUtils.i("IxtaDor", "粉丝列表失败-返回结果:" + error);
								more_interest_person_lv.onRefreshComplete();
								// Network errors show a message per flag; only flag 2 also rolls
								// page back, because only flag 2 moved it forward.
								if (flag == 0){
			            			TsUtil.showTip(context, "加载失败，请重试");
			            			loadFail();
			            		} else if (flag == 1){
			            			TsUtil.showTip(context, "刷新失败，请重试");
			            		} else if (flag == 2){
	                				TsUtil.showTip(context, "加载更多失败，请重试");
	                				page--;
	                			}
							}
						});
	}

	/**
	 * Unlike the experience list, no item id is sent: just the common parameters, action, page and
	 * stored user id.
	 */
	private Map<String, String> buildFallowListParams(int page) {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "interested");
		params.put("page", page + "");
		params.put("uid", SpUtil.getUid(context));
		return params;
	}

	// 显示感兴趣的人列表
	private void showFallowListResult(String response, int flag) {
		try {
			// The indicator is ended here as well as in the listener, before anything can throw.
			more_interest_person_lv.onRefreshComplete();
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<SearchUserBean> array = JSON.parseArray(list,SearchUserBean.class);
			// Flags 0 and 1 discard the old list; flag 2 appends, so pages 1 and 2 of 10 users
			// each give 20 rows.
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
			// With no users, the adapter keeps its previous rows and hasNoMore is not updated.
			if (followlist == null || followlist.size() <= 0) {
				TsUtil.showTip(context, "没有关注的人");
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
			if (flag == 0){
    			TsUtil.showTip(context, "加载失败，请重试");
    			loadFail();
    		} else if (flag == 1){
    			TsUtil.showTip(context, "刷新失败，请重试");
    		} else if (flag == 2){
    			TsUtil.showTip(context, "加载更多失败，请重试");
    		}
		}
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			// The caller receives result code 666 rather than the default cancel code.
			setResult(666);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) is intercepted, and returning true
		// consumes it, so the default back handling, which would finish without code 666, does not
		// run; held-key repeats fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResult(666);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
