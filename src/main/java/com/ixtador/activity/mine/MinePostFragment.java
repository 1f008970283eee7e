/*
 * Lists the current user's posts from "v3/user/" in a pull-to-refresh list and keeps each row in
 * step with changes made on the post detail screen. volleyBbsList sends a paged request and
 * showView4List replaces or appends to bbs_list. Tapping a row remembers its index in currentPos
 * and opens the detail screen for a result. onActivityResult then uses that index to remove the
 * post or adjust its favorite and comment counts in place.
 */
package com.ixtador.activity.mine;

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
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.adapter.PostListAdapter;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.PostItemBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MinePostFragment extends BaseFragment {
	@ViewInject(R.id.bbs_listview)
	private PullToRefreshListView bbs_listview;
	private PostListAdapter bbsAdapter;
	/**
	 * Shared by the adapter, the click handler and onActivityResult; currentPos indexes into it.
	 */
	private List<PostItemBean> bbs_list = null;
	private int page = 1;
	/**
	 * Index of the last tapped post, written on click and read when the detail screen returns.
	 */
	private int currentPos = 0;
	private boolean hasNoMore = false;

	@Override
	public int getRootView() {
		return R.layout.fragment_post;
	}

	@Override
	public void initView(Bundle savedInstanceState, View view, LayoutInflater inflater) {
		common_null_layout.setOnClickListener(this);
		bbs_listview.setMode(PullToRefreshBase.Mode.BOTH);
		bbs_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyBbsList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore) {
					bbs_listview.postDelayed(ListViewStopThread.getInstance(bbs_listview), 500);
					TsUtil.showTip(mContext, "没有更多了");
				} else {
					volleyBbsList(2);
				}
			}
		});

		loadInit();
		initQueue(mContext);
		volleyBbsList(0);
		bbsAdapter = new PostListAdapter(mContext);
		bbs_listview.setAdapter(bbsAdapter);
	}

	/**
	 * Uses the same flag scheme as pull-down and pull-up: 0 for the first load, 1 for refresh and
	 * 2 for the next page, which raises page by one before the request and lowers it again on
	 * failure.
	 */
	private void volleyBbsList(final int flag) {
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest(false, "v3/user/",
				DataUtils.buildUserBbsListParams(mContext, SpUtil.getUid(mContext), page + ""),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.info("我的帖子返回成功-返回结果:" + response);

						bbs_listview.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							/** 展示 */
							showView4List(response, flag);
						} else {
							TsUtil.showTip(mContext, DataUtils.returnMsg(response));
							if (flag == 2)
								page--;
							if (flag == 0)
								loadFail();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.info("我的帖子返回失败-返回结果:" + error);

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
				});
	}

	/**
	 * Parses responseData.list into post beans; flags 0 and 1 replace bbs_list and flag 2 appends
	 * to it.
	 */
	public void showView4List(String response, int flag) {
		try {
			bbs_listview.onRefreshComplete();
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<PostItemBean> array = JSON.parseArray(list, PostItemBean.class);

			switch (flag) {
			case 0:
			case 1:
				bbs_list = array;
				break;
			case 2:
				if (bbs_list == null) {
					bbs_list = new ArrayList<PostItemBean>();
				}
				bbs_list.addAll(array);
				break;
			}

			if (bbs_list != null && bbs_list.size() > 0) {
				bbsAdapter.setPostList(bbs_list == null ? null : bbs_list);
				bbsAdapter.notifyDataSetChanged();
				loadOK();// 加载成功
				hasNoMore = checkHasNoMoreData(response);/** 是否有更多 */
				// The click listener is attached only once a load returns posts, so rows cannot be
				// opened before data exists.
				bbs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Position minus one gives the data index, e.g. position 1 maps to element
						// 0; it is stored so the result handler can update that same post.
						currentPos = position - 1;
						Intent intent = new Intent(mContext, PostDetailActivity.class);
						intent.putExtra("share_id", bbs_list.get(position - 1).getShare_id());
						startActivityForResult(intent, 111);
					}
				});
			} else {
				// An empty result shows a tip and leaves the adapter, hasNoMore and any earlier
				// list unchanged.
				TsUtil.showTip(mContext, "没有相关内容");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bbs_listview.onRefreshComplete();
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

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyBbsList(0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 111:
				if (data != null) {
					boolean delete_flag = data.getBooleanExtra("delete_flag", false);
					// A deleted post is removed from the list, so later rows shift up by one
					// index.
					if (delete_flag) {
						bbs_list.remove(currentPos);
						bbsAdapter.setPostList(bbs_list);
						bbsAdapter.notifyDataSetChanged();
					} else {
						int favor_int = data.getIntExtra("favor_int", 0);
						if (favor_int != 0) {
							PostItemBean bean = bbs_list.get(currentPos);
							// The favorite count is stored as a string, so it is parsed, changed
							// and written back, e.g. "12" with favor_int -1 becomes "11";
							// favor_int 0 leaves it unchanged.
							int value = Integer.parseInt(bean.getFavorite_cnt());
							if (favor_int == 1) {
								value += 1;
							} else if (favor_int == -1) {
								value -= 1;
							}
							bean.setFavorite_cnt(value + "");
							bbs_list.set(currentPos, bean);
							bbsAdapter.setPostList(bbs_list);
							bbsAdapter.notifyDataSetChanged();
						}

						// Any comment_int of zero or more replaces the post's comment count, e.g.
						// 5 is stored as "5".
						int comment_int = data.getIntExtra("comment_int", 0);
						if (comment_int >= 0) {
							PostItemBean bean = bbs_list.get(currentPos);
							bean.setComment_cnt("" + comment_int);
							bbs_list.set(currentPos, bean);
							bbsAdapter.setPostList(bbs_list);
							bbsAdapter.notifyDataSetChanged();
						}
					}
				}

				break;

			default:
				break;
			}
		}
	}

}
