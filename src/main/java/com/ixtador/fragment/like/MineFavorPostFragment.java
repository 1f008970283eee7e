/*
 * Shows the signed-in user's favorited posts in a pull-to-refresh list that loads lazily the first
 * time the fragment becomes visible. Every fetch goes through volleyBbsList with a flag: 0 is the
 * first load or a retry, 1 is a pull-down refresh and 2 is a pull-up for the next page.
 * showView4List parses the reply into postList, which the adapter renders. Tapping a row stores
 * its index in currentPos and opens the detail screen with request code 111. The returned extras
 * then delete or update that same row, so currentPos must still match postList when the result
 * comes back.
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
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.adapter.MineSheQuPostListAdapter;
import com.ixtador.app.MyApplication;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineFavorPostFragment extends BaseFragment {

	// 展示我喜欢的帖子
	@ViewInject(R.id.fovor_exper_lv)
	private PullToRefreshListView fovor_exper_lv;

	/**
	 * Page number sent to the server: reset to 1 for flags 0 and 1, advanced for flag 2, and
	 * stepped back when a flag 2 fetch fails.
	 */
	private int page = 1;
	// 是否是第一次加载
	private boolean isFirst = true;
	/**
	 * Set only at the end of initView, so a visibility change that arrives before the views exist
	 * cannot start a load.
	 */
	private boolean isPrepared;
	private MineSheQuPostListAdapter bbsAdapter;
	// 帖子信息集合
	private List<PostItemBean> postList;
	/**
	 * Index into postList of the last tapped row, read by both result handlers to find the row to
	 * remove or update.
	 */
	private int currentPos = 0;
	/**
	 * Set from the latest non-empty reply; while true, a pull-up shows a tip instead of asking for
	 * another page.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getRootView() {
		return R.layout.fragment_my_faovr_exper;
	}

	@Override
	public void initView(Bundle savedInstanceState, View view,
			LayoutInflater layoutInflater) {
		// Tapping the empty or failure layout reaches pressEvent through the base class listener
		// and retries the first load.
		common_null_layout.setOnClickListener(this);
		fovor_exper_lv.getRefreshableView().setDividerHeight(0);
		fovor_exper_lv.getRefreshableView().setDivider(
				getResources().getDrawable(R.color.ixtador_bg));
		// Both ends can be pulled: down refetches page 1 with flag 1, up fetches the next page
		// with flag 2.
		fovor_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);
		fovor_exper_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				volleyBbsList(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore) {
					// No request is made on this path; ListViewStopThread is posted on the list
					// after 500 ms instead.
					fovor_exper_lv.postDelayed(
							ListViewStopThread.getInstance(fovor_exper_lv),
							500);
					TsUtil.showTip(mContext, "没有更多了");
				} else {
					volleyBbsList(2);
				}
			}
		});
		isPrepared = true;
		lazyLoad();
	}

	@Override
	public void lazyLoad() {
		// Needs both a finished initView and a visible fragment. The first time, it creates the
		// queue, sends the first request and installs the adapter. Later it reloads only when
		// MyApplication.Is_find_Selected is set, and clears that flag so the reload happens once.
		// The adapter is set just after the request is sent, but Volley delivers the reply later
		// on the main thread, so showView4List finds it in place.
		if (isPrepared && isVisible) {
			if (isFirst) {
				loadInit();
				initQueue(mContext);
				volleyBbsList(0);
				bbsAdapter = new MineSheQuPostListAdapter(mContext, "favor");
				fovor_exper_lv.setAdapter(bbsAdapter);
				isFirst = false;
			} else if (MyApplication.Is_find_Selected) {
				volleyBbsList(0);
				MyApplication.Is_find_Selected = false;
			}
		}
	}

	/**
	 * 请求服务器获取数据
	 */
	private void volleyBbsList(final int flag) {
		// Example: the first load uses page 1, two pull-ups make it 2 then 3, and a pull-down or
		// retry sets it back to 1.
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest(false, "v3/favorite/",
				DataUtils.buildFavorListParams(mContext, page + "",
						SpUtil.getUid(mContext), SpUtil.getUid(mContext), "3"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						fovor_exper_lv.onRefreshComplete();
						LogUtils.i("IxtaDor", "我的喜欢-帖子列表" + " 成功-返回结果:"
								+ response);
						// When the reply parses but reports failure, the server's message is
						// shown. For flag 2 the page goes back one, so a failed page 3 leaves page
						// at 2 and the next pull-up asks for 3 again.
						if (DataUtils.returnOK(response)) {
							showView4List(response, flag);
						} else {// 服务器告知加载失败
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
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						fovor_exper_lv.onRefreshComplete();
						// A network error gets a tip per flag; only the first load switches to the
						// failure layout, and only load-more steps the page back.
						if (flag == 0) {
							TsUtil.showTip(mContext, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							TsUtil.showTip(mContext, "刷新失败，请重试");
						} else if (flag == 2) {
							TsUtil.showTip(mContext, "加载更多失败，请重试");
							page--;
						}
					}
				});
	}

	public void showView4List(String response, int flag) {
		try {
			fovor_exper_lv.onRefreshComplete();
			JSONObject jo = new JSONObject(response);
			String responseData = jo.getString("responseData");
			JSONObject jo1 = new JSONObject(responseData);
			String list = jo1.getString("list");

			List<PostItemBean> array = JSON.parseArray(list, PostItemBean.class);
			// Flags 0 and 1 replace the list with this page; flag 2 appends to it, creating the
			// list first if nothing was loaded yet.
			switch (flag) {
			case 0:
			case 1:
				postList = array;
				break;
			case 2:
				if (postList == null) {
					postList = new ArrayList<PostItemBean>();
				}
				postList.addAll(array);
				break;
			}
			// A null parse result, or a list that is still empty after merging, goes to the else
			// branch.
			if (postList != null && postList.size() > 0) {
				bbsAdapter.setPostList(postList);
				bbsAdapter.notifyDataSetChanged();
				loadOK();
				// 检查有没有数据了
				hasNoMore = checkHasNoMoreData(response);
				// The listener is reinstalled on each non-empty reply, but it reads the postList
				// field at click time, so it indexes the list as it is then.
				fovor_exper_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The code takes list position 1 as the first post, so it
								// subtracts one both for currentPos and for the lookup.
								currentPos = position - 1;
								Intent detailIntent = new Intent(mContext,
										PostDetailActivity.class);
								detailIntent.putExtra("share_id", postList.get(
										position - 1).getShare_id());
								startActivityForResult(detailIntent, 111);
							}
						});
			} else {// 没有数据了
				// The adapter is still given the empty list so it redraws from it. Only a first
				// load changes the tip text and calls loadOK, so an empty first page is not shown
				// as a failure.
				String nullStr = "没有更多内容";
				if (postList == null) {
					postList = new ArrayList<PostItemBean>();
				}
				bbsAdapter.setPostList(postList);
				bbsAdapter.notifyDataSetChanged();
				if (flag == 0) {
					nullStr = "没有相关内容";
					loadOK();
				}
				TsUtil.showTip(mContext, nullStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fovor_exper_lv.onRefreshComplete();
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Keeps isVisible in step with the pager's hint and tries lazyLoad each time the fragment
		// becomes visible.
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
			// A tap while common_bar is visible starts no request.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyBbsList(0);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies to request code 111 change the list. A delete removes the row at
		// currentPos and breaks out, skipping the count updates.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 111:
				if (data != null) {
					// 判断帖子删除
					boolean delete_flag = data.getBooleanExtra("delete_flag",
							false);
					if (delete_flag) {
						postList.remove(currentPos);
						bbsAdapter.setPostList(postList);
						bbsAdapter.notifyDataSetChanged();
						break;
					}
					// 喜欢数目更新
					int favor_int = data.getIntExtra("favor_int", 0);
					// A favor_int of 1 or -1 moves the stored count by one, e.g. "12" becomes "13"
					// or "11". The count is held as text, so it is parsed and written back as a
					// string.
					if (favor_int != 0) {
						PostItemBean item = postList.get(currentPos);
						int favo_num = Integer
								.parseInt(item.getFavorite_cnt());
						if (favor_int == 1) {
							favo_num++;
						} else if (favor_int == -1) {
							favo_num--;
						}
						item.setFavorite_cnt(favo_num + "");
						postList.set(currentPos, item);
						bbsAdapter.setPostList(postList);
						bbsAdapter.notifyDataSetChanged();
					}
					// 评论数更新
					int comment_int = data.getIntExtra("comment_int", 0);
					// Any non-negative comment_int replaces the comment count outright; a missing
					// extra reads as 0, which passes this check.
					if (comment_int >= 0 && postList != null
							&& postList.size() > currentPos) {
						PostItemBean item = postList.get(currentPos);
						item.setComment_cnt(comment_int + "");
						postList.set(currentPos, item);
						bbsAdapter.setPostList(postList);
						bbsAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

	/**
	 * Applies the same delete and count updates as onActivityResult for request code 111, but
	 * checks no result code.
	 */
	public void ShowBackResult(int requestCode, Intent data) {
		switch (requestCode) {
		case 111:
			if (data != null) {
				// 判断帖子删除
				boolean delete_flag = data.getBooleanExtra("delete_flag",
						false);
				if (delete_flag) {
					postList.remove(currentPos);
					bbsAdapter.setPostList(postList);
					bbsAdapter.notifyDataSetChanged();
					break;
				}
				// 喜欢数目更新
				int favor_int = data.getIntExtra("favor_int", 0);
				if (favor_int != 0) {
					PostItemBean item = postList.get(currentPos);
					int favo_num = Integer.parseInt(item.getFavorite_cnt());
					if (favor_int == 1) {
						favo_num++;
					} else if (favor_int == -1) {
						favo_num--;
					}
					item.setFavorite_cnt(favo_num + "");
					postList.set(currentPos, item);
					bbsAdapter.setPostList(postList);
					bbsAdapter.notifyDataSetChanged();
				}
				// 评论数更新
				int comment_int = data.getIntExtra("comment_int", 0);
				if (comment_int >= 0 && postList != null
						&& postList.size() > currentPos) {
					PostItemBean item = postList.get(currentPos);
					item.setComment_cnt(comment_int + "");
					postList.set(currentPos, item);
					bbsAdapter.setPostList(postList);
					bbsAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports page end to Umeng analytics under the class's simple name, paired with
		// onPageStart in onResume.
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
		// Hides the root view while the menu is not visible and shows it when it is; before the
		// view exists, nothing changes.
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
