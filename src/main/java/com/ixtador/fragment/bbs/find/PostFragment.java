/*
 * Shows a pull-to-refresh list of posts fetched page by page from the "v3/share/" request.
 * initView wires both pull directions and marks the fragment prepared. lazyLoad then runs only
 * once the fragment is both prepared and visible: the first time, it builds the adapter and loads
 * page 1, and after that it reloads only when MyApplication.Is_find_Selected is set. volleyBbsList
 * moves the page counter and sends the request, and showView4List parses the reply and replaces or
 * appends rows. Results from the detail screen patch the row at currentPos in bbsList.
 */
package com.ixtador.fragment.bbs.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.search.SearchActivity;
import com.ixtador.adapter.PostListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.PostItemBean;
import com.ixtador.fragment.bbs.BBSFragment;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostFragment extends BaseFragment {

	@ViewInject(R.id.bbs_listview)
	private PullToRefreshListView bbs_listview;

	@ViewInject(R.id.bbs_selector_btn)
	private Button bbs_selector_btn;

	private PostListAdapter bbsAdapter;

	private ListView refreshableView;

	/**
	 * Page number sent with each request, starting at 1; it is reset to 1 on first load and
	 * refresh, and moved forward by load-more.
	 */
	private int page = 1;

	private String order = "1";// 排序方式
	/**
	 * type, sub and experience_id never change here and are sent as fixed filter values on every
	 * list request.
	 */
	private String type = "6";
	private String sub = "0";
	private String experience_id = "0";

	private List<PostItemBean> bbsList;

	// fragment是否已经准备完成
	private boolean isPrepared;

	private boolean isFirstOpen = true;// 页面是否第一次打开

	@Override
	public int getRootView() {
		return R.layout.fragment_post;
	}

	@Override
	public void initView(Bundle savedInstanceState, View root,
			LayoutInflater inflater) {
		common_null_layout.setOnClickListener(this);

		refreshableView = bbs_listview.getRefreshableView();
		refreshableView.setDividerHeight(0);// 不显示分割线
		bbs_listview.setMode(PullToRefreshBase.Mode.BOTH);// 上下拉刷新两个方向
		// Pulling down always reloads page 1, while pulling up appends the next page unless the
		// last reply said there is nothing more.
		bbs_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleyBbsList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 加载更多
						if (hasNoMore) {
							// When there is nothing more, no request is made, so the refresh state
							// is ended by a delayed post after 500 ms.
							bbs_listview.postDelayed(ListViewStopThread
									.getInstance(bbs_listview), 500L);
							TsUtil.showTip(mContext, "没有更多了");
						} else {
							volleyBbsList(2);
						}
					}
				});

		// 准备就绪
		isPrepared = true;
		lazyLoad();
	}

	/**
	 * The new order only produces a request when lazyLoad's conditions allow it: on the first
	 * load, or when MyApplication.Is_find_Selected is true.
	 */
	public void volleyAfterSelect(String order) {
		this.order = order;
		lazyLoad();
	}

	// 标记是否第一次加载
	private boolean isFirst = true;
	
	/**
	 * Set from each non-empty reply by checkHasNoMoreData and read by the pull-up handler; an
	 * empty reply leaves it as it was.
	 */
	private boolean hasNoMore = false;

	@Override
	public void lazyLoad() {
		// Both flags must hold, because setUserVisibleHint can call this before initView has
		// injected the views.
		if (!isPrepared || !isVisible) {
			return;
		}

		//筛选
		try {
			// Walks MainActivity to BBSFragment to FindFragment to show the post selector. Any
			// exception along the way, such as a failed cast or a null activity, is printed and
			// ignored so loading still goes on.
			if (((MainActivity) getActivity()).getCurrentFragment() instanceof BBSFragment) {
				BaseFragment rootF = (BBSFragment) ((MainActivity) getActivity())
						.getCurrentFragment();

				if (((BBSFragment) rootF).getCurrentFragment() instanceof FindFragment) {
					FindFragment findF = (FindFragment) ((BBSFragment) rootF)
							.getCurrentFragment();
					findF.showPostSelector();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isFirst) {
			// 加载初始化数据
			loadInit();

			// 初始化网络请求数据
			initQueue(mContext);

			// 大话圈列表
			volleyBbsList(0);

			// 创建ListView适配器
			bbsAdapter = new PostListAdapter(mContext);
			bbs_listview.setAdapter(bbsAdapter);

			isFirst = false;
		} else {
			
			//如果全局变量Is_find_Selected为true，则刷新
			if (MyApplication.Is_find_Selected) {
				volleyBbsList(0);
				MyApplication.Is_find_Selected = false;//刷新完置为false
			}
		}

	}

	/**
	 * 大话圈列表
	 * 
	 * @param pullWhat
	 *            0刚进入加载，1下拉刷新，2上拉加载更多
	 */
	private void volleyBbsList(final int pullWhat) {
		// pullWhat 0 and 1 both restart at page 1, and 2 moves forward one page. For example, page
		// 3 becomes 4, and if that load fails, page-- puts it back to 3 so the next pull asks for
		// page 4 again.
		if (pullWhat == 2) {
			page++;
		} else if (pullWhat == 0) {
			page = 1;
		} else {
			page = 1;
		}

		// The current time in milliseconds is passed as one of the list parameters on every
		// request.
		volleyGetRequest(false, "v3/share/", DataUtils.buildBbsListParams(mContext,
				page, order, type, sub, experience_id,
				System.currentTimeMillis() + ""),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						bbs_listview.onRefreshComplete();
						LogUtils.i("IxtaDor", "社区列表 成功-返回结果:" + response);

						if (DataUtils.returnOK(response)) {
							showView4List(response, pullWhat);
						} else {
							TsUtil.showTip(mContext, DataUtils.returnMsg(response));

							// A reply that is not OK counts as a failed load only on first entry;
							// for load-more, it rolls back the page increment.
							if (pullWhat == 0) {
								loadFail();
							} else if (pullWhat == 2) {
								page--;
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						bbs_listview.onRefreshComplete();

						if (pullWhat == 0) {
							TsUtil.showTip(mContext, "加载失败，请重试");
							loadFail();
						} else if (pullWhat == 1) {
							TsUtil.showTip(mContext, "刷新失败，请重试");
						} else if (pullWhat == 2) {
							TsUtil.showTip(mContext, "加载更多失败，请重试");
							page--;
						}
					}
				});
	}

	/**
	 * 显示大话圈列表数据
	 * 
	 * @param response
	 *            网络请求返回的结果
	 * @param pullWhat
	 *            0刚进入加载，1下拉刷新，2上拉加载更多
	 */
	public void showView4List(String response, final int pullWhat) {
		try {
			bbs_listview.onRefreshComplete();

			// The reply nests the list as responseData.list; a missing key or bad JSON throws and
			// is handled by the catch below.
			String responseData = new JSONObject(response)
					.getString("responseData");
			String list = new JSONObject(responseData).getString("list");

			// 解析JSON
			List<PostItemBean> array = JSON.parseArray(list, PostItemBean.class);

			// Refresh replaces the whole list, while load-more appends to it; any other pullWhat
			// value leaves bbsList unchanged.
			switch (pullWhat) {
			case 0:
			case 1:
				bbsList = array;
				break;
			case 2:
				if (bbsList == null) {
					bbsList = new ArrayList<PostItemBean>();
				}
				bbsList.addAll(array);
				break;
			}

			// An empty result only marks the page as failed on the first load. An empty refresh
			// clears the rows shown, and hasNoMore keeps its last value.
			if ((bbsList != null) && (bbsList.size() > 0)) {
				bbsAdapter.setPostList(bbsList);
				bbsAdapter.notifyDataSetChanged();

				loadOK();
				
				//是否有更多
				hasNoMore = checkHasNoMoreData(response);

				//设置每条的监听事件
				bbs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// 跳转到详情页
						currentPos = position-1;
						Intent intent = new Intent(mContext,
								PostDetailActivity.class);
						intent.putExtra("share_id", bbsList.get(position - 1)
								.getShare_id());
						// The detail screen is started from the parent fragment with request code
						// 111, so Android delivers its result to the parent fragment's
						// onActivityResult.
						getParentFragment().startActivityForResult(intent, 111);
					}
				});	
					
			} else {
				TsUtil.showTip(mContext, "没有相关内容");
				bbsAdapter.setPostList(bbsList);
				bbsAdapter.notifyDataSetChanged();

				if (pullWhat == 0) {
					loadFail();
				}
			}
		} catch (Exception e) {
			// Parse failures show the same messages and roll back the page the same way as network
			// errors.
			e.printStackTrace();
			bbs_listview.onRefreshComplete();
			
			if (pullWhat == 0) {
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			} else if (pullWhat == 1) {
				TsUtil.showTip(mContext, "刷新失败，请重试");
			} else if (pullWhat == 2) {
				TsUtil.showTip(mContext, "加载更多失败，请重试");
				page--;
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// isVisible is the flag lazyLoad checks, so becoming visible is what triggers the first
		// load.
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
			// The empty-state tap reloads from page 1 only when common_bar is not visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyBbsList(0);
			}
			break;

		case R.id.right_img:
			UMengUtil.countAnalytics(mContext, "click-search");

			Intent intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Index in bbsList of the last post opened, set in the item click handler.
	 */
	private int currentPos = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK replies are applied here; ShowBackResult applies the same changes without
		// checking resultCode.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 111://打开帖子详情回传
				if (data != null) {
					//先判断有没有删除帖子
					boolean delete_flag = data.getBooleanExtra("delete_flag", false);
					
					// A deleted post is removed at currentPos and nothing else is applied, because
					// that index now points at a different post.
					if (delete_flag) {
						bbsList.remove(currentPos);
						bbsAdapter.setPostList(bbsList);
						bbsAdapter.notifyDataSetChanged();
						return;
					}
					
					int favor_int = data.getIntExtra("favor_int", 0);
					// favor_int 1 adds one like and -1 removes one; for example, "12" becomes
					// "13". Any other nonzero value writes the same count back. The stored count
					// must parse as an int.
					if (favor_int != 0) {
						PostItemBean bean = bbsList.get(currentPos);
						int value = Integer.parseInt(bean.getFavorite_cnt());
						if (favor_int == 1) {
							value++;//如果点赞，加1
						} else if (favor_int == -1) {
							value--;//如果取消赞，减1
						}
						bean.setFavorite_cnt(value + "");
						bbsList.set(currentPos, bean);
						bbsAdapter.setPostList(bbsList);
						bbsAdapter.notifyDataSetChanged();
					}	
					
					int comment_int = data.getIntExtra("comment_int", 0);
					// The returned comment count replaces the stored one only when currentPos is
					// still inside bbsList.
					if (comment_int >= 0 && bbsList != null && bbsList.size() > currentPos) {
						//获取当前帖子
						PostItemBean bean = bbsList.get(currentPos);
						bean.setComment_cnt(comment_int + "");
						bbsList.set(currentPos, bean);
						bbsAdapter.setPostList(bbsList);
						bbsAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 处理点赞等逻辑
	 * @param requestCode
	 * @param data
	 */
	public void ShowBackResult(int requestCode, Intent data) {
		switch (requestCode) {
		case 111://打开帖子详情回传
			if (data != null) {
				//先判断有没有删除帖子
				boolean delete_flag = data.getBooleanExtra("delete_flag", false);
				
				if (delete_flag) {
					bbsList.remove(currentPos);
					bbsAdapter.setPostList(bbsList);
					bbsAdapter.notifyDataSetChanged();
					return;
				}
				
				int favor_int = data.getIntExtra("favor_int", 0);
				if (favor_int != 0) {
					PostItemBean bean = bbsList.get(currentPos);
					int value = Integer.parseInt(bean.getFavorite_cnt());
					if (favor_int == 1) {
						value++;//如果点赞，加1
					} else if (favor_int == -1) {
						value--;//如果取消赞，减1
					}
					bean.setFavorite_cnt(value + "");
					bbsList.set(currentPos, bean);
					bbsAdapter.setPostList(bbsList);
					bbsAdapter.notifyDataSetChanged();
				}	
				
				int comment_int = data.getIntExtra("comment_int", 0);
				if (comment_int >= 0 && bbsList != null && bbsList.size() > currentPos) {
					//获取当前帖子
					PostItemBean bean = bbsList.get(currentPos);
					bean.setComment_cnt(comment_int + "");
					bbsList.set(currentPos, bean);
					bbsAdapter.setPostList(bbsList);
					bbsAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
	
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Hides the root view while the fragment's menu is not visible, and shows it again when it
        // is.
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Page tracking is paired with onPageStart in onResume, using the class's simple name as
		// the page name.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());

		isFirstOpen = false;

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
