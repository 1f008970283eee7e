/*
 * Shows a paged list of dream entries in a pull-to-refresh XListView, loaded from the "v2/dream/"
 * endpoint. lazyLoad waits until the view is prepared and visible. On first entry it creates the
 * request queue and adapter; after that it reloads only when a global selection flag is set.
 * volleyDreamList picks a page from its flag, and showViewAfterReturnOk parses responseData.list
 * into the static dreamList, either replacing or appending, before handing it to the adapter. Taps
 * below the two header rows open a detail screen, and the counts it returns are written back in
 * place at currentPos.
 */
package com.ixtador.fragment.Experience;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.IntroActivity;
import com.ixtador.activity.detail.DreamDetailActivity;
import com.ixtador.adapter.DreamListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.DreamBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.view.fall.lib.PLA_AdapterView;
import com.ixtador.view.fall.me.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 愿望界面
 * 
 */
public class DreamFragment extends BaseFragment implements XListView.IXListViewListener {
	@ViewInject(R.id.dream_fall_gridview)
	private XListView dream_fall_gridview;
	/**
	 * Request code passed with the detail-screen launch, which goes through the parent fragment
	 * rather than this one.
	 */
	protected static final int CODE_DREAM_ITEM = 1203;
	private DreamListAdapter dreamAdapter;
	/**
	 * Static, so the list outlives any single fragment instance; taps and count updates index it
	 * with positions shifted past the two header rows.
	 */
	private static List<DreamBean> dreamList;
	/**
	 * Set to 1 for initial load and refresh, and incremented before a load-more request. A failed
	 * load-more decrements it again, so the same page is requested on the next try.
	 */
	private int page = 1;// 控制加载更多
	/**
	 * Set at the end of initView; until then lazyLoad returns early, so it never touches the list
	 * view before setup.
	 */
	private boolean isPrepared;
	private boolean isFirst = true;
	/**
	 * Holds a list index, not an adapter position: tapping position 5 stores 3.
	 */
	private int currentPos = 0;// 当前操作的项的序号
	/**
	 * Sent as the "order" request parameter; volleyAfterSelect replaces it before reloading.
	 */
	private String order = "0";// 控制排序方式

	/**
	 * @Description: 绑定dreamFragment布局文件
	 */
	@Override
	public int getRootView() {
		return R.layout.fragment_dream;
	}

	@Override
	public void initView(Bundle savedInstanceState, View view,
			LayoutInflater inflater) {
		dream_fall_gridview.setPullLoadEnable(true);
		dream_fall_gridview.setXListViewListener(this);
		// Clicks on the empty-state layout reach pressEvent, which retries the initial load.
		common_null_layout.setOnClickListener(this);
		dream_fall_gridview
				.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(PLA_AdapterView<?> parent, View itemView,
							int position, long id) {
						if (position <= 1) {// 顶部两项点击进入介绍页
							Intent intent = new Intent(mContext,
									IntroActivity.class);
							intent.putExtra("titleFlag", "愿望");
							startActivity(intent);
						} else {
							// 记录当前项的序号用以重置所选项
							currentPos = position - 2;
							Intent intent = new Intent(mContext,
									DreamDetailActivity.class);
							intent.putExtra("dream_id", dreamList.get(
									position - 2).getDream_id());
							// Started through the parent fragment with CODE_DREAM_ITEM, after
							// currentPos has been recorded so a later count update hits the tapped
							// entry.
							getParentFragment().startActivityForResult(intent,
									CODE_DREAM_ITEM);
						}

					}
				});
		isPrepared = true;
		// Called here so a fragment that is already visible loads at once instead of waiting for
		// the next visibility change.
		lazyLoad();
		dream_fall_gridview.setSelector(getResources().getDrawable(
				R.color.transparent));
	}

	/**
	 * 
	 * @Description:设置排序方式后重新加载
	 * @param preferenceText
	 *            排序方式
	 */
	public void volleyAfterSelect(String preferenceText) {
		order = preferenceText;
		lazyLoad();
	}

	@Override
	public void lazyLoad() {
		// isVisible comes from setUserVisibleHint; both conditions must hold before any request is
		// made.
		if (!isPrepared || !isVisible) {
			return;
		}
		((ExperienceFragment) ((MainActivity) getActivity())
				.getCurrentFragment()).showDreamSelector();
		if (isFirst) {
			loadInit();// 初始化界面
			// initQueue runs before the adapter is built because the adapter is constructed with
			// mQueue.
			initQueue(mContext);
			volleyDreamList(0);
			dreamAdapter = new DreamListAdapter(mContext, mQueue);
			dream_fall_gridview.setAdapter(dreamAdapter);
			isFirst = false;
		} else {// 已经初始化则在筛选条件改变的情况下才重新请求
			// The global flag is consumed here: one reload, then it is cleared so later visits
			// skip the request.
			if (MyApplication.Is_Experience_Selected) {
				volleyDreamList(0);
				MyApplication.Is_Experience_Selected = false;
			}
		}

	}

	/**
	 * 
	 * @Description:请求愿望列表
	 * @param flag
	 *            0：初始加载，1：刷新，2：加载更多
	 */
	private void volleyDreamList(final int flag) {
		// stopLoadMore and stopRefresh hide the header and footer spinners as soon as the request
		// is sent, not when it completes.
		if (flag == 2) {
			page++;
			dream_fall_gridview.stopLoadMore();
		} else {
			page = 1;
			dream_fall_gridview.stopRefresh();
		}
		// 获取愿望列表
		volleyGetRequest(false, "v2/dream/", buildWishListParams(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						// DataUtils.returnOK decides success; on failure, the handling below
						// depends on which kind of load failed.
						if (DataUtils.returnOK(response)) {
							showViewAfterReturnOk(response, flag);
						} else {
							dream_fall_gridview.stopLoadMore();
							dream_fall_gridview.stopRefresh();
							if (flag == 0) {
								dream_fall_gridview.setPullRefreshEnable(true);
								// After a failed initial load there is no list to extend, so
								// load-more is turned off and only pull-to-refresh stays on.
								dream_fall_gridview.setPullLoadEnable(false);
								TsUtil
										.showTip(mContext, "加载失败，请重试"
												+ DataUtils.returnMsg(response));
								loadFail();
							} else if (flag == 1) {
								dream_fall_gridview.setPullRefreshEnable(true);
								dream_fall_gridview.setPullLoadEnable(true);
								TsUtil
										.showTip(mContext, "刷新失败，请重试"
												+ DataUtils.returnMsg(response));
							} else if (flag == 2) {
								dream_fall_gridview.setPullRefreshEnable(true);
								dream_fall_gridview.setPullLoadEnable(true);
								// Reverts the increment made before the request, so page again
								// points at the last page that loaded.
								page--;
								TsUtil
										.showTip(mContext, "加载更多失败，请重试"
												+ DataUtils.returnMsg(response));
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						dream_fall_gridview.stopLoadMore();
						dream_fall_gridview.stopRefresh();
						if (flag == 0) {
							dream_fall_gridview.setPullRefreshEnable(true);
							dream_fall_gridview.setPullLoadEnable(false);
							TsUtil.showTip(mContext, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							dream_fall_gridview.setPullRefreshEnable(true);
							dream_fall_gridview.setPullLoadEnable(true);
							TsUtil.showTip(mContext, "刷新失败，请重试");
						} else if (flag == 2) {
							dream_fall_gridview.setPullRefreshEnable(true);
							dream_fall_gridview.setPullLoadEnable(true);
							page--;
							TsUtil.showTip(mContext, "加载更多失败，请重试");
						}
					}
				});
	}

	/**
	 * 
	 * @Description:构建请求参数
	 * @return
	 */
	private Map<String, String> buildWishListParams() {
		Map<String, String> params = NetUtil.getCommonParams(mContext);
		params.put("ac", "list");
		// page is read when the parameters are built, so a load-more request already carries the
		// incremented value.
		params.put("page", page + "");
		params.put("order", order);
		params.put("uid", SpUtil.getUid(mContext));
		return params;

	}

	public void showViewAfterReturnOk(String result, int flag) {
		try {
			dream_fall_gridview.setRefreshTime(DataUtils
					.getTimeStr(super.mContext));// 设置刷新时间
			// The list sits two levels deep: the response's responseData field is itself a JSON
			// string, and that string holds the "list" field.
			JSONObject json = new JSONObject(result);
			String responseData = json.getString("responseData");
			json = new JSONObject(responseData);
			String list = json.getString("list");
			// 解析数据列表
			List<DreamBean> tempList = JSON
					.parseArray(list, DreamBean.class);
			// An empty result only shows a tip; processing continues, so the adapter still
			// receives the empty or null list.
			if (tempList == null || tempList.isEmpty()) {
				TsUtil.showTip(mContext, "没有相关内容");
			}
			switch (flag) {
			case 0:
				dreamList = new ArrayList<DreamBean>();
				// An initial load replaces the list with the parsed one, which may be null.
				dreamList = tempList;
				break;
			case 1:
				if (dreamList == null) {
					dreamList = new ArrayList<DreamBean>();
				} else {
					dreamList.clear();
				}
				dreamList = tempList;
				break;
			case 2:
				if (dreamList == null) {
					dreamList = new ArrayList<DreamBean>();
				}
				if (tempList != null) {
					// Load-more appends: 10 shown items plus 10 parsed gives 20.
					dreamList.addAll(tempList);
				}
				break;
			}
			dreamAdapter.setDreamList(dreamList);
			dreamAdapter.notifyDataSetChanged();
			loadOK();
			// Re-enabled after every successful load, including one that follows a failed initial
			// load.
			dream_fall_gridview.setPullLoadEnable(true);
			if (flag == 0) {
				// Only an initial load scrolls back to the top; refresh and load-more keep the
				// scroll position.
				dream_fall_gridview.smoothScrollToPosition(0);
			}

		} catch (JSONException e) {
			// A parse failure gets the same per-flag handling as a network error, including
			// rolling back page on load-more.
			e.printStackTrace();
			dream_fall_gridview.stopLoadMore();
			dream_fall_gridview.stopRefresh();
			if (flag == 0) {
				dream_fall_gridview.setPullRefreshEnable(true);
				dream_fall_gridview.setPullLoadEnable(false);
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				dream_fall_gridview.setPullRefreshEnable(true);
				dream_fall_gridview.setPullLoadEnable(true);
				TsUtil.showTip(mContext, "刷新失败，请重试");
			} else if (flag == 2) {
				dream_fall_gridview.setPullRefreshEnable(true);
				dream_fall_gridview.setPullLoadEnable(true);
				page--;
				TsUtil.showTip(mContext, "加载更多失败，请重试");
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:// 点击重试整个界面重新加载数据
			// A visible common_bar means a load is still running, so a tap on the retry area is
			// ignored.
			if (common_bar.getVisibility() == View.VISIBLE) {
				return;
			} else {
				volleyDreamList(0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		// Only a true hint is handled; isVisible is then re-read from getUserVisibleHint before
		// lazyLoad runs.
		if (isVisibleToUser) {
			if (this.getUserVisibleHint()) {
				isVisible = true;
				lazyLoad();
			} else {
				isVisible = false;
			}
		}
	}

	@Override
	public void onRefresh() {
		volleyDreamList(1);
	}

	@Override
	public void onLoadMore() {
		volleyDreamList(2);
	}

	/**
	 * 
	 * @Description:重新读取愿望列表
	 */
	public void resetView() {
		volleyDreamList(0);
	}

	/**
	 * 
	 * @Description:加速/许愿后更新列表数据
	 * @param jiasu_int
	 *            加速回调值（0：未操作，1：+1，-1：-1）
	 * @param wanna_int
	 *            许愿回调值（同上）
	 */
	public void updateDreamList(int jiasu_int, int wanna_int) {
		// Counts are stored as strings, parsed, adjusted and written back. For example,
		// favorite_cnt "7" with wanna_int 1 becomes "8" and isfavorite is set to "1", while -1
		// gives "6" and leaves isfavorite unchanged. A non-numeric count throws
		// NumberFormatException.
		DreamBean mBean = dreamList.get(currentPos);
		int data = 0;
		if (wanna_int != 0) {
			data = Integer.parseInt(mBean.getFavorite_cnt());
			if (wanna_int == 1) {
				data += 1;
				mBean.setIsfavorite("1");
			} else if (wanna_int == -1) {
				data -= 1;
			}
			mBean.setFavorite_cnt(data + "");
		}
		if (jiasu_int != 0) {
			data = Integer.parseInt(mBean.getSpeedup_cnt());
			if (jiasu_int == 1) {
				data += 1;
				mBean.setIsspeedup("1");
			} else if (jiasu_int == -1) {
				data -= 1;
			}
			mBean.setSpeedup_cnt(data + "");
		}
		dreamList.set(currentPos, mBean);
		dreamAdapter.setDreamList(dreamList);
		dreamAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave the list unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 311:
			if (data == null) {
				return;
			}
			int wanna_int = data.getIntExtra("wanna_int", 0);// 0:未操作，1:+1，-1:-1
			DreamBean mBean;
			int data_cnt;
			// The entry at currentPos is changed in place, and the adapter is given the list again
			// and refreshed so the new count shows.
			if (wanna_int != 0) {
				mBean = dreamList.get(currentPos);
				data_cnt = Integer.parseInt(mBean.getFavorite_cnt());
				if (wanna_int == 1) {
					data_cnt += 1;
					mBean.setIsfavorite("1");
				} else if (wanna_int == -1) {
					data_cnt -= 1;
				}
				mBean.setFavorite_cnt(data_cnt + "");
				dreamList.set(currentPos, mBean);
				dreamAdapter.setDreamList(dreamList);
				dreamAdapter.notifyDataSetChanged();
				int jiasu_int = data.getIntExtra("jiasu_int", 0);
				if (jiasu_int != 0) {
					mBean = dreamList.get(currentPos);
					data_cnt = Integer.parseInt(mBean.getSpeedup_cnt());
					if (jiasu_int == 1) {
						data_cnt += 1;
						mBean.setIsspeedup("1");
					} else if (jiasu_int == -1) {
						data_cnt -= 1;
					}
					mBean.setSpeedup_cnt(data_cnt + "");
					dreamList.set(currentPos, mBean);
					dreamAdapter.setDreamList(dreamList);
					dreamAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume so the analytics page time covers the period this
		// fragment is in the foreground.
		MobclickAgent.onPageEnd("DreamFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DreamFragment");
		// A global flag forces a full reload on resume, but only once the adapter exists; the flag
		// is then cleared so later resumes do not reload.
		if (MyApplication.has_CreatedDream && dreamAdapter != null) {
			volleyDreamList(0);
			MyApplication.has_CreatedDream = false;
		}
	}

}
