/*
 * Shows the topics for one tag in a two-column pull-to-refresh grid, paging through the
 * getTopicBytagId action of v3/topic/. initView reads tag_id and tag_name from the intent, sets up
 * the grid and starts the first load. volleyExpBytagList moves the shared page counter by flag (0
 * initial load, 1 pull-down, 2 load more). dealExpListReturn then replaces or appends topicList,
 * pushes it to the adapter and updates hasNoMore. Tapping an item opens topic detail with request
 * code 167 and records currentPos, so ShowBackResult can write the returned apply count into that
 * same item.
 */
package com.ixtador.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.TopicDetailActivity;
import com.ixtador.adapter.TopicListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.TopicBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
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

/**
 * 话题列表（标签）
 * 
 */
public class TopicList4TagActivity extends BaseActivity {

	/**
	 * Read once from the intent and sent with every page request.
	 */
	private String tag_id;
	/**
	 * Index of the last tapped item; ShowBackResult uses it to patch the same bean when detail
	 * returns.
	 */
	private int currentPos = 0;
	/**
	 * One-based page sent to the server: reset to 1 for flags 0 and 1, advanced for flag 2, and
	 * stepped back when a load-more fails.
	 */
	private int page = 1;
	/**
	 * Updated only after a non-empty result; while true, pulling up sends no request.
	 */
	private boolean hasNoMore = false;

	/**
	 * Backing list handed to the adapter through setTopicList; flags 0 and 1 replace it, flag 2
	 * appends to it.
	 */
	private List<TopicBean> topicList;
	private TopicListAdapter topicAdapter;
	
	@ViewInject(R.id.topic_gridview_4_taglist)
	private PullToRefreshGridView topic_gridview_4_taglist;

	public int getContentViewRes() {
		return R.layout.activity_topic_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		Intent mIntent = getIntent();
		tag_id = mIntent.getStringExtra("tag_id");
		String tag_name = mIntent.getStringExtra("tag_name");
		VUtils.setTitle(context, tag_name);
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);

		common_null_layout.setOnClickListener(this);

		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		topic_gridview_4_taglist.setMode(PullToRefreshBase.Mode.BOTH);
		topic_gridview_4_taglist.getRefreshableView().setNumColumns(2);
		// Spacing is given in dp and converted to pixels for the grid.
		topic_gridview_4_taglist.getRefreshableView().setVerticalSpacing(VUtils.dp2px(context, 10));
		topic_gridview_4_taglist.getRefreshableView().setHorizontalSpacing(VUtils.dp2px(context, 10));

		topic_gridview_4_taglist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				volleyExpBytagList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (hasNoMore) {// 判断有无更多数据
					// No request is made here; a runnable for the grid from ListViewStopThread is
					// posted after 500 ms and a tip is shown.
					topic_gridview_4_taglist.postDelayed(ListViewStopThread.getInstance(topic_gridview_4_taglist), 500);
					TsUtil.showTip(context, "没有更多了");
				} else
					volleyExpBytagList(2);
			}
		});

		// The initial request uses flag 0, the only flag whose failures switch the screen to the
		// failure layout through loadFail.
		loadInit();
		initQueue(context);
		volleyExpBytagList(0);

		topicAdapter = new TopicListAdapter(context);
		topic_gridview_4_taglist.setAdapter(topicAdapter);
	}

	/** 获取<话题列表>接口 */
	private void volleyExpBytagList(int flag) {
		// Example: with page 3, a load-more makes it 4 and is sent as page=4; a pull-down resets
		// it to 1.
		if (flag == 2)
			page++;
		else
			page = 1;
		volleyGetRequest(false, "v3/topic/", buildExpListParams(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "话题列表成功-返回结果:" + response);
				// The pull indicator is ended before the result is checked, so it stops whether or
				// not the server accepts.
				topic_gridview_4_taglist.onRefreshComplete();
				if (DataUtils.returnOK(response))
					dealExpListReturn(response, flag);
				else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					// A server rejection calls loadFail only on the initial load; refresh and
					// load-more keep the list already shown.
					if (flag == 0)
						loadFail();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "话题列表失败-返回结果:" + error);
				topic_gridview_4_taglist.onRefreshComplete();
				if (flag == 0) {
					TsUtil.showTip(context, "加载失败，请重试");
					loadFail();
				} else if (flag == 1)
					TsUtil.showTip(context, "刷新失败，请重试");
				else if (flag == 2) {
					// Rolls the counter back, e.g. a failed request for page 4 returns it to 3, so
					// the next pull-up asks for 4 again.
					page--;
					TsUtil.showTip(context, "加载更多失败，请重试");
				}
			}
		});
	}

	/** 构建<话题列表>参数表 */
	private Map<String, String> buildExpListParams() {
		// Page is read at call time, so it already reflects the change made at the top of
		// volleyExpBytagList.
		Map<String, String> mMap = NetUtil.getCommonParams(context);
		mMap.put("ac", "getTopicBytagId");
		mMap.put("page", page + "");
		mMap.put("tag_id", tag_id);
		return mMap;
	}

	/** 处理<话题列表>接口返回 */
	private void dealExpListReturn(String response, int flag) {
		try {
			topic_gridview_4_taglist.onRefreshComplete();
			// Expected shape: responseData is a JSON string holding an object whose list field is
			// the topic array.
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<TopicBean> array = JSON.parseArray(list, TopicBean.class);
			switch (flag) {
			case 0:// 加载初始数据
			case 1:// 下拉刷新
				// A null parse result becomes an empty list, so the empty branch below runs
				// instead of showing stale data.
				topicList = array != null ? array : new ArrayList<TopicBean>();
				break;
			case 2:// 加载更多
				if (topicList == null)
					topicList = new ArrayList<TopicBean>();
				topicList.addAll(array);
				break;
			}

			if (topicList != null && topicList.size() > 0) {
				topicAdapter.setTopicList(topicList);
				topicAdapter.notifyDataSetChanged();
				loadOK();
				// Because it is set only here, an empty result leaves hasNoMore at its previous
				// value.
				hasNoMore = checkHasNoMoreData(response);
				// The listener is attached again after each load; it reads topicList when tapped,
				// so it follows a replaced list.
				topic_gridview_4_taglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						currentPos = position;
						Intent intent = new Intent();
						intent.setClass(context, TopicDetailActivity.class);
						String experience_id = topicList.get(position).getExperience_id();
						intent.putExtra(Finals.Experience_Key, experience_id);
						// 167 matches the case handled in ShowBackResult.
						startActivityForResult(intent, 167);
					}
				});
			} else {
				TsUtil.showTip(context, "没有相关内容");
				// The possibly empty list is still given to the adapter so a refresh with no
				// results clears the grid.
				topicAdapter.setTopicList(topicList);
				topicAdapter.notifyDataSetChanged();
				if (flag == 0)
					loadFail();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or list failure lands here and gets the same per-flag handling as a
			// network error, including the page rollback.
			topic_gridview_4_taglist.onRefreshComplete();
			if (flag == 0) {
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}
			else if (flag == 1)
				TsUtil.showTip(context, "刷新失败，请重试");
			else if (flag == 2) {
				page--;
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	public void pressEvent(int id) {
		switch (id) {
		case R.id.back_img:// 返回
			finish();
			break;
		}
	}

	public void ShowBackResult(int requestCode, Intent data) {
		switch (requestCode) {
		case 167:// 话题详情返回
			if (data != null) {
				// A missing extra reads as 0 and is still written; only negative counts are
				// skipped.
				int apply_cnt = data.getIntExtra("apply_cnt", 0);

				// Bounds check covers a refresh that left fewer items than the tapped index.
				if (apply_cnt >= 0 && topicList != null && topicList.size() > currentPos) {
					TopicBean bean = topicList.get(currentPos);
					// The bean stores the count as a string.
					bean.setApply_cnt(apply_cnt + "");
					topicList.set(currentPos, bean);
					topicAdapter.setTopicList(topicList);
					topicAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Page end is paired with the page start logged in onResume under the same simple class
		// name.
		MobclickAgent.onPageEnd(TopicList4TagActivity.this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TopicList4TagActivity.this.getClass().getSimpleName());
	}
}
