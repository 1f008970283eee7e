/*
 * Shows comment notifications (type "1") in a pull-to-refresh list paged from the v3/notification/
 * endpoint, and drops types 63 and 64 from every page it loads. initView wires pull-down to a
 * page-1 reload and pull-up to the next page, then starts the first load and an unread-count
 * update that has no login check. volleyCommentList sets page from a flag (0 first load, 1
 * refresh, 2 load more) and steps it back when a load-more reply is not OK or errors. Good replies
 * go to showViewAfterReturnOk, which rebuilds or extends mineNoticeFavorList and sets hasNoMore.
 * Item clicks route by notification type to experience, post, dream or status detail screens.
 */
package com.ixtador.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.DreamDetailActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.adapter.MineNoticeCommentListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.MineNoticeFavorBean;
import com.ixtador.utils.DataUtils;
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

/**
 * 我的评论通知
 */
public class MineNoticeCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Pull-to-refresh list bound to MineNoticeCommentListAdapter; onItemClick subtracts one from
	 * its positions to index mineNoticeFavorList.
	 */
	@ViewInject(R.id.favor_list) private PullToRefreshListView favor_list;
	@ViewInject(R.id.title_tv) private TextView title_tv;
	@ViewInject(R.id.left_img) private ImageView left_img;
	@ViewInject(R.id.right_img) private ImageView right_img;
	private MineNoticeCommentListAdapter adapter;
	/**
	 * Reset to 1 for flags 0 and 1, incremented for flag 2, and decremented again in
	 * volleyCommentList when that load-more fails. For example, if page 3 fails it returns to 2,
	 * so the next pull-up asks for page 3 again.
	 */
	private int page = 1;
	/**
	 * Filtered rows handed to the adapter: rebuilt on flags 0 and 1, appended to on flag 2.
	 */
	private List<MineNoticeFavorBean> mineNoticeFavorList;
	/**
	 * Type of the last clicked row, written and read only by onItemClick.
	 */
	private String notification_type;
	/**
	 * Set by checkHasNoMoreData after each non-empty successful result; while true, pull-up shows
	 * a tip instead of requesting.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_mine_notice_favor_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "评论");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		common_null_layout.setOnClickListener(this);
		// Mode.BOTH: pull-down reloads from page 1 (flag 1) and pull-up requests the next page
		// (flag 2).
		favor_list.setMode(PullToRefreshBase.Mode.BOTH);
		favor_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新
				volleyCommentList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore) {
					// No request is sent; a ListViewStopThread runnable for favor_list is posted
					// with a 500 ms delay and the tip reports there is nothing more.
					favor_list.postDelayed(ListViewStopThread.getInstance(favor_list), 500);
					TsUtil.showTip(context, "没有更多了");
				} else {
					// 加载更多
					volleyCommentList(2);
				}
			}
		});
		favor_list.setOnItemClickListener(this);
		// The initial-state setup and the queue initialisation run before the first list request
		// (flag 0) and the unread-count update are issued.
		loadInit();
		initQueue(context);
		volleyCommentList(0);
		volleyUpdateCount();

		// The adapter is created after the requests are issued, and showViewAfterReturnOk
		// dereferences it, so this relies on replies being handled only after initView returns.
		adapter = new MineNoticeCommentListAdapter(context);
		favor_list.setAdapter(adapter);
	}

	////////////////////////////////////////////// 网络请求 ////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 请求评论列表、刷新、加载更多
	 */
	private void volleyCommentList(final int flag) {
		// Only flag 2 advances the page; first load and refresh restart at page 1.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		// Type "1" selects comment notifications in buildParams.
		volleyGetRequest(false, "v3/notification/", buildParams("1", page + ""), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 请求结果
				LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
				// The pull indicator is stopped for every reply before the reply is examined.
				favor_list.onRefreshComplete();
				if (DataUtils.returnOK(response)) {
					// 展示列表
					showViewAfterReturnOk(response, flag);
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					// 首次加载失败
					if (flag == 0) loadFail();
					// Undoes the increment made above for a rejected load-more, so page again
					// names the last page that loaded.
					if (flag == 2) page--;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "评论列表失败-返回结果:" + error);
				favor_list.onRefreshComplete();
				// Transport errors get a flag-specific tip. Only flag 0 shows the failure view,
				// and only flag 2 rolls the page back.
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
	 * 更新未读通知数
	 */
	private void volleyUpdateCount(){
		// Unlike the list request, this is sent without a login check. It sends the same type "1",
		// and the returnOK result is discarded.
		volleyGetRequest(false, "v3/notification/", DataUtils.buildUpdateCountParams(context, "1"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 请求结果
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
	 * 构建请求参数
	 */
	private Map<String, String> buildParams(String type, String page) {
		// Starts from NetUtil's common parameters and adds the action "list", uid, dz_token, the
		// type and the page as strings.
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
			favor_list.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: " + DataUtils.getTimeStr(context));
			favor_list.onRefreshComplete();
			// responseData is read as a string and parsed again to reach list. A missing key
			// throws JSONException, and the catch reports it as this flag's failure.
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<MineNoticeFavorBean> array = JSON.parseArray(list, MineNoticeFavorBean.class);
			switch (flag) {
				case 0:
				case 1:
					// First load and refresh start a new list, so earlier pages are dropped. Both
					// paths copy every bean except types 63 and 64: a page of 20 beans with 5 of
					// those yields 15 rows. equals is called on getNotification_type, so a bean
					// whose type is null throws, and the catch reports the failure.
					mineNoticeFavorList = new ArrayList<MineNoticeFavorBean>();
					for (MineNoticeFavorBean bean : array) {
						if (bean.getNotification_type().equals("63") || bean.getNotification_type().equals("64")) {
							//点赞梦想
						} else {
							mineNoticeFavorList.add(bean);
						}
					}
					break;
				case 2:
					// Load more appends the filtered beans, creating the list if no earlier load
					// succeeded.
					if (mineNoticeFavorList == null)
						mineNoticeFavorList = new ArrayList<MineNoticeFavorBean>();
					for (MineNoticeFavorBean bean : array) {
						if (bean.getNotification_type().equals("63") || bean.getNotification_type().equals("64")) {
							//点赞梦想
						} else {
							mineNoticeFavorList.add(bean);
						}
					}
					break;
			}
			// If the result is empty, for example when every item on a first page was filtered
			// out, the tip is shown and loadOK still runs. In that case the adapter shows the empty
			// list and hasNoMore keeps its previous value.
			if (mineNoticeFavorList != null && mineNoticeFavorList.size() > 0) {
				adapter.setFavorList(mineNoticeFavorList);
				adapter.notifyDataSetChanged();
				loadOK();
				// checkHasNoMoreData gets the raw response, so a page whose rows were all filtered
				// out still counts toward paging only through the server reply.
				hasNoMore = checkHasNoMoreData(response);
			} else {
				// After flags 0, 1 and 2 the list is never null; the check only skips the rebind
				// for other flag values.
				if (mineNoticeFavorList != null) {
					adapter.setFavorList(mineNoticeFavorList);
					adapter.notifyDataSetChanged();
				}
				TsUtil.showTip(context, "没有相关评论");
				loadOK();
			}
		} catch (Exception e) {
			// 加载完毕
			e.printStackTrace();
			favor_list.onRefreshComplete();
			// Parse or binding failures land here. The tip depends on the flag, and only the first
			// load switches to the failure view.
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
					volleyCommentList(0);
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
		// position - 1 maps the row to mineNoticeFavorList, so position 1 reads index 0.
		notification_type = mineNoticeFavorList.get(position - 1).getNotification_type();

		// Each branch matches a pair of codes. 27/28 and 33/53 open an experience via
		// experItemClick with different tags; 32/54 open a post, 63/64 a dream and 81/82 a status.
		// Any other type does nothing.
		if (notification_type.equals("27") || notification_type.equals("28")) {
			//评论-剪型体验
			String experience_id = mineNoticeFavorList.get(position - 1).getExperience_data().getExperience_id();
			String type_id = mineNoticeFavorList.get(position - 1).getExperience_data().getType_id();
			String product_type = mineNoticeFavorList.get(position - 1).getExperience_data().getProduct_type();
			// A product_type that TextCheckUtils counts as a null value is sent as "0".
			if (TextCheckUtils.isNullValue(product_type)) product_type = "0";
			VUtils.experItemClick(context,"comment_jianxing_exper",experience_id,type_id,product_type);
		} else if (notification_type.equals("32") || notification_type.equals("54")) {
			//评论-话题有人回复
			String share_id = mineNoticeFavorList.get(position - 1).getShare_data().getShare_id();
			// The post screen opens only when share_id is not a null value per TextCheckUtils;
			// otherwise the click is ignored.
			if (!TextCheckUtils.isNullValue(share_id)) {
				intent.setClass(context, PostDetailActivity.class);
				intent.putExtra("share_id", share_id);
				context.startActivity(intent);
			}
		} else if (notification_type.equals("33") || notification_type.equals("53")) {
			//评论-体验官有人回复
			String experience_id = mineNoticeFavorList.get(position - 1).getExperience_data().getExperience_id();
			String type_id = mineNoticeFavorList.get(position - 1).getExperience_data().getType_id();
			String product_type = mineNoticeFavorList.get(position - 1).getExperience_data().getProduct_type();
			if (TextCheckUtils.isNullValue(product_type)) product_type = "0";
			VUtils.experItemClick(context,"comment_supply_exper",experience_id,type_id,product_type);
		} else if (notification_type.equals("63") || notification_type.equals("64")) {
			//评论-点赞梦想
			String dream_id = mineNoticeFavorList.get(position - 1).getDream_data().getDream_id();
			intent.setClass(context, DreamDetailActivity.class);
			intent.putExtra("dream_id", dream_id);
			context.startActivity(intent);
		} else if (notification_type.equals("81") || notification_type.equals("82")) {
			//评论-动态有人回复
			String status_id = mineNoticeFavorList.get(position - 1).getStatus_data().getStatus_id();
			// The status screen opens only when status_id passes the same null-value check;
			// otherwise the click is ignored.
			if (!TextCheckUtils.isNullValue(status_id)) {
				intent.setClass(context, StatusDetailActivity.class);
				intent.putExtra("status_id", status_id);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 友盟页面统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Umeng session and page timing: these calls pair with onResume/onPageStart below, keyed
		// by the simple class name of context.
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
