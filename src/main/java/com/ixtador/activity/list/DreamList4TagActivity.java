/*
 * Shows a pull-to-refresh, paged list of dreams for the tag_id passed in the intent, loaded with
 * the getDreamListByTagId action. volleyDreamList takes a flag: 0 is the first load, 1 a pull-down
 * refresh and 2 a pull-up load-more. It sets the shared page field before building params and
 * passes good responses to showDreamList, which replaces or extends dreamList and refreshes the
 * adapter. Tapping a row opens DreamDetailActivity for a result and records the row in
 * currentDreamPos. onActivityResult then patches that bean's favorite and speed-up counts and
 * redraws. Tapping the empty or failed layout retries the first load.
 */
package com.ixtador.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.DreamDetailActivity;
import com.ixtador.adapter.MyDreamListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.DreamBean;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 根据tag_id  获取  与其对象的  所有关联信息
 */
public class DreamList4TagActivity extends BaseActivity {

	@ViewInject(R.id.exp_listview)
	private PullToRefreshListView exp_listview;
	
	private MyDreamListAdapter dreamAdapter;
	
	private String tag_id;
	/**
	 * One-based page number. Flags 0 and 1 reset it to 1, flag 2 raises it, and a network error on
	 * load-more lowers it again.
	 */
	private int page = 1;
	/**
	 * While true, a pull-up sends no request and only stops the refresh indicator after 500 ms.
	 */
	private boolean hasNoMore = false;
	
	/**
	 * This list belongs to this instance of the activity, and its onActivityResult reads it.
	 */
	private List<DreamBean> dreamList;
	/**
	 * Index into dreamList of the last tapped row, read back in onActivityResult.
	 */
	private int currentDreamPos;
	protected static final int CODE_DREAM_ITEM = 300;
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_exp_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		
		Intent intent = getIntent();
		tag_id = intent.getStringExtra("tag_id");
		String tag_name = intent.getStringExtra("tag_name");
		
		VUtils.setTitle(context, tag_name);
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		common_null_layout.setOnClickListener(this);
		
		exp_listview.setMode(PullToRefreshBase.Mode.BOTH);
		// Pull-down always reloads page 1, while pull-up asks for the next page unless hasNoMore
		// is set.
		exp_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyDreamList(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (hasNoMore) {
					exp_listview.postDelayed(ListViewStopThread.getInstance(exp_listview),500);
					TsUtil.showTip(context, "没有更多了");
				} else {
					volleyDreamList(2);
				}
			}
		});
		
		loadInit();
		initQueue(context);
		volleyDreamList(0);
		
		dreamAdapter = new MyDreamListAdapter(context);
		exp_listview.setAdapter(dreamAdapter);
	}


	/**
	 * page must be updated here before buildDreamParams reads it. Example: on page 3, a pull-up
	 * requests 4; a network error sets it back to 3; a later pull-down requests 1.
	 */
	private void volleyDreamList(final int flag) {
		
		if(flag == 2) {
			page++;
		} else {
			page = 1;
		}
		
		volleyGetRequest(false,
				"v3/dream/", buildDreamParams(),new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "体验的愿望-加载成功-返回结果:"+response);
						exp_listview.onRefreshComplete();
						if(DataUtils.returnOK(response)) {
							showDreamList(response,flag);
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
							// A rejected first load switches to the failed layout, while a
							// rejected refresh or load-more only shows the server message.
							if(flag == 0) {
								loadFail();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "体验的愿望-加载失败-返回结果:" + error);
						exp_listview.onRefreshComplete();
						if (context != null) {
							if(flag == 0) {
								TsUtil.showTip(context, "加载失败，请重试");
								loadFail();
							} else if(flag == 1){
								TsUtil.showTip(context,"刷新失败，请重试");
							} else if(flag == 2) {
								// Restores the page so that the next pull-up asks for the same
								// page again.
								page--;
								TsUtil.showTip(context,"加载更多失败，请重试");
							}
						}
					}
				});
	}
	
	
	private Map<String, String> buildDreamParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "getDreamListByTagId");
		map.put("uid", SpUtil.getUid(context));
		map.put("tag_id", tag_id);
		map.put("page", page+"");
		return map;
	}
	

	
	/**
	 * Parses responseData.list into DreamBean objects. Flags 0 and 1 replace the list, and flag 2
	 * appends to it, creating the list if none exists yet. Any parse exception lands in the catch
	 * block with a tip for that flag.
	 */
	private void showDreamList(String response, int flag) {
		try {
			exp_listview.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: "+DataUtils.getTimeStr(context));
			exp_listview.onRefreshComplete();
			
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<DreamBean> array = JSON.parseArray(list, DreamBean.class);
			
			switch (flag) {
			case 0:
			case 1:
				dreamList = array;
				break;
			case 2:
				if(dreamList == null) {
					dreamList = new ArrayList<DreamBean>();
				}
				dreamList.addAll(array);
				break;
			}
			
			// An empty result shows a tip (and the failed state on the first load), clears the
			// adapter's earlier rows and keeps hasNoMore's earlier value.
			if(dreamList !=null && dreamList.size() >0) {
			
				dreamAdapter.setDreamList(dreamList);
				dreamAdapter.notifyDataSetChanged();

				loadOK();
				hasNoMore = checkHasNoMoreData(response);
				
				// Set again after each non-empty load. It reads the dreamList field at click time,
				// so it sees the latest rows.
				exp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Positions here count one row before the first dream, so position 1 maps
						// to index 0.
						currentDreamPos = position -1;
						Intent intent = new Intent(context,DreamDetailActivity.class);
						intent.putExtra("dream_id", dreamList.get(position -1).getDream_id());
						startActivityForResult(intent, CODE_DREAM_ITEM);
					}
				});
				
				loadOK();
				
			} else {
				TsUtil.showTip(context, "没有相关内容");
				dreamAdapter.setDreamList(dreamList);
				dreamAdapter.notifyDataSetChanged();
				if(flag == 0) {
					loadFail();
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			exp_listview.onRefreshComplete();
			if(flag == 0) {
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if(flag == 1){
				TsUtil.showTip(context,"刷新失败，请重试");
			} else if(flag == 2) {
				TsUtil.showTip(context,"加载更多失败，请重试");
			}
		}
	}

	
	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.common_null_layout:
			// The retry is skipped while common_bar is visible.
			if(common_bar.getVisibility() != View.VISIBLE) {
				volleyDreamList(0);
			}
			break;
		}

	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// DreamDetailActivity answers with 1000, its CODE_RETURN_OK.
		if(resultCode == 1000) {
			switch (requestCode) {
			case CODE_DREAM_ITEM: 
				if(data!= null) {
					// wanna_int 1 adds one favorite and marks it favorited, -1 removes one, and 0
					// changes nothing. Example: a favorite count of "12" with wanna_int 1 becomes
					// "13". A non-numeric count makes Integer.parseInt throw.
					int wanna_int = data.getIntExtra("wanna_int",0);
					if(wanna_int != 0) {
						DreamBean bean = dreamList.get(currentDreamPos);
						int value = Integer.parseInt(bean.getFavorite_cnt());
						if(wanna_int == 1) {
							value ++;
							bean.setIsfavorite("1");
						} else if(wanna_int == -1) {
							value --;
						}
						bean.setFavorite_cnt(value+"");
						dreamList.set(currentDreamPos, bean);
						dreamAdapter.setDreamList(dreamList);
						dreamAdapter.notifyDataSetChanged();
					
						// jiasu_int adjusts the speed-up count with the same 1/-1 rule, and sets
						// isspeedup to "1" on an increase.
						int jiasu_int = data.getIntExtra("jiasu_int", 0);
						if(jiasu_int != 0) {
							DreamBean bean1 = dreamList.get(currentDreamPos);
							value = Integer.parseInt(bean1.getSpeedup_cnt());
							if(jiasu_int == 1) {
								value ++;
								bean1.setIsspeedup("1");
							} else if(jiasu_int == -1) {
								value --;
							}
							bean1.setSpeedup_cnt(value+"");
							dreamList.set(currentDreamPos, bean1);
							dreamAdapter.setDreamList(dreamList);
							dreamAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		}
	}

	
	@Override
 	public void onPause() {
 		super.onPause();
 		// Pairs with onResume so analytics records this page by its class's simple name.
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
