/*
 * Shows a paged, pull-to-refresh list of experience items for the 慢旅 tab, fetched from the
 * v2_4/experience/ endpoint only once the view is built and the tab is visible. initView sets
 * isPrepared, setUserVisibleHint sets isVisible, and lazyLoad runs only when both hold. Each
 * request carries a flag (0 initial, 1 refresh, 2 load more) that volleyManlvList uses to move
 * page and that showViewAfterReturnOk uses to replace or extend manlvList. The same success path
 * sets the pull mode from the returned page counts and installs the click handler that routes ads
 * and items to other activities.
 */
package com.ixtador.fragment.Experience;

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
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.IntroActivity;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.activity.detail.BbsDetailActivity;
import com.ixtador.activity.list.ExperList4TagActivity;
import com.ixtador.adapter.ExperienceListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.ExperAdInfoData;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.bean.ExperienceDataBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :慢旅 Fragment
 */
public class ManlvFragment extends BaseFragment {


	/**
	 * Bound to the layout's common_listview through the ViewInject annotation.
	 */
	@ViewInject(R.id.common_listview)
	private PullToRefreshListView contentListView;
	/**
	 * Created only on the first lazyLoad pass that runs.
	 */
	private ExperienceListAdapter adapter;
	/**
	 * Backing data for the adapter; a clicked list position p of 2 or more maps to index p - 2
	 * here.
	 */
	private List<ExperienceBean> manlvList;
	/**
	 * One-based page sent to the server: reset to 1 for flags 0 and 1, raised for flag 2, and
	 * lowered again when a load-more fails.
	 */
	private int page=1;
	private boolean isPrepared;
	private boolean isFirst=true;
	/**
	 * Filter values sent as request params; both start at "0" and are replaced by
	 * volleyAfterSelect.
	 */
	private String pcd="0";
	private String zone_type="0";
	private String has_pay="0";

	@Override
	public int getRootView() {
		return R.layout.fragment_experience_common;
	}

	@Override
	public void initView(Bundle savedInstanceState, View v, LayoutInflater inflater) {
		common_null_layout.setOnClickListener(this);
		// Starts with pull-down only; pull-up is enabled after a successful load while more pages
		// remain.
		contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		contentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				volleyManlvList( 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyManlvList( 2);

			}
		});
		// Set before lazyLoad so this call can already load if the tab is visible.
		isPrepared=true;
		lazyLoad();
	}

    /**
     * After the first load, lazyLoad re-fetches only when MyApplication.Is_Experience_Selected is
     * true, so the new filters reach the server only if that flag is set; if the tab is not
     * visible they wait for the next load.
     */
    public void volleyAfterSelect(String pcd,String zone_type){
        this.pcd=pcd;
        this.zone_type=zone_type;
        lazyLoad();
    }

	@Override
	public void lazyLoad() {
		// The cast requires the host to be MainActivity whose current fragment is an
		// ExperienceFragment; any other host throws ClassCastException.
		if (isPrepared&&isVisible) {
			((ExperienceFragment)((MainActivity)getActivity()).
					getCurrentFragment()).showManlvSelector();
			// First pass: sets up the loading state and request queue, sends the initial request
			// and attaches a new adapter, then clears isFirst so this runs once.
			if(isFirst){
                loadInit();
                initQueue(mContext);
                volleyManlvList(0);
				adapter=new ExperienceListAdapter(mContext,"慢旅");
				contentListView.setAdapter(adapter);
				isFirst=false;
			}else {
				// One-shot flag: consumed here so a later visibility change does not reload again.
				if(MyApplication.Is_Experience_Selected){
					volleyManlvList(0);
					MyApplication.Is_Experience_Selected = false;
				}
			}

		}
	}

	/**
	 * Example: with page 3, flag 2 asks for page 4; if that fails page returns to 3, while flags 0
	 * and 1 always ask for page 1.
	 */
	private void volleyManlvList(final int flag){
		if(flag == 2){
			page++;
		}else{
			page = 1;
		}

		volleyGetRequest(false, "v2_4/experience/", buildManlvListParams(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				// Stops the pull animation whatever the outcome.
				contentListView.onRefreshComplete();
				if(DataUtils.returnOK(response)){
					showViewAfterReturnOk(response, flag);
				}else{
					// A failed initial load shows the failure view and leaves pull-down only;
					// failed refresh or load-more keeps both directions so the user can retry.
					if(flag == 0){//首次加载
						contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						TsUtil.showTip(mContext, "加载失败，请重试" + DataUtils.returnMsg(response));
						loadFail();
					}else if (flag == 1){//刷新
						contentListView.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(mContext , "刷新失败，请重试" + DataUtils.returnMsg(response));
					}else if (flag == 2){//加载更多
						contentListView.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(mContext , "加载更多失败，请重试"+  DataUtils.returnMsg(response));
						page--;
					}
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				contentListView.onRefreshComplete();
				if(flag == 0){//首次加载
					contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					TsUtil.showTip(mContext, "加载失败，请重试");
					loadFail();
				}else if (flag == 1){//刷新
					contentListView.setMode(PullToRefreshBase.Mode.BOTH);
					TsUtil.showTip(mContext , "刷新失败，请重试");
				}else if (flag == 2){//加载更多
					page--;
					contentListView.setMode(PullToRefreshBase.Mode.BOTH);
					TsUtil.showTip(mContext , "加载更多失败，请重试");
				}
			}
		});
	}

	/**
	 * page is read when the map is built, so volleyManlvList must adjust it first; current_date is
	 * the device time in milliseconds and has_pay is sent as the literal "2".
	 */
	private Map<String, String> buildManlvListParams(){
		Map<String, String>map = NetUtil.getCommonParams(mContext);
		map.put("ac", "list");
		map.put("page", page + "");
		map.put("type","1");
		map.put("current_date", System.currentTimeMillis() + "");
		map.put("pcd",pcd);
		map.put("zone_type", zone_type);
        map.put("has_pay","2");
		return map;
	}


	public void showViewAfterReturnOk(String jsonString, int flag) {
		try {
			contentListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: "
					+ DataUtils.getTimeStr(mContext));
			contentListView.onRefreshComplete();
			// responseData is read as a string and parsed again as an object to reach its list
			// field; a missing key throws JSONException, handled below.
			String responseDataJSONObject = new JSONObject(jsonString).getString("responseData");
			String jsonList = new JSONObject(responseDataJSONObject).getString("list");
			List<ExperienceBean> array = JSON.parseArray(jsonList, ExperienceBean.class);
			// An empty or null list only shows a tip; processing continues.
			if(array==null||array.isEmpty()){
				TsUtil.showTip( mContext,"没有相关内容");
			}
			switch (flag) {
				case 0:
					// For flags 0 and 1 the new or cleared list is replaced by the parsed array
					// itself, so manlvList ends up as the parser's list, possibly null.
					manlvList = new ArrayList<ExperienceBean>();
					manlvList = array;
					break;
				case 1:
					if (manlvList == null) {
						manlvList = new ArrayList<ExperienceBean>();
					} else {
						manlvList.clear();
					}
					manlvList = array;
					break;
				case 2:
					// Load-more appends to the existing data, creating the list if none exists
					// yet.
					if (manlvList == null) {
						manlvList = new ArrayList<ExperienceBean>();
					}
					if (array != null) {
						manlvList.addAll(array);
					}
					break;
				default:
					break;
			}
			adapter.setExperList(manlvList);
			adapter.notifyDataSetChanged();
			contentListView.setMode(PullToRefreshBase.Mode.BOTH);
			UMengUtil.countAnalytics(mContext,"list-travel");
			loadOK();
			if(flag == 0){
				contentListView.getRefreshableView().smoothScrollToPosition(0);
			}
			try {
				int curpage = Integer.parseInt(DataUtils.getReturnCurpage(jsonString));
				int pagecnt= Integer.parseInt(DataUtils.getReturnPagecnt(jsonString));
				// Example: curpage 3 of pagecnt 3 leaves pull-down only; curpage 2 of 3 allows
				// pulling up for more. Non-numeric values fall back to pull-down only.
				if(curpage >= pagecnt){
					contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else{
					contentListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

			// Reinstalled on every successful load; it reads manlvList at click time, so it always
			// sees the latest data.
			contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
					// Positions 0 and 1 open the intro screen; from position 2 on, e.g. position
					// 5, the bean at index 3 is used.
					if(position <= 1){
                        UMengUtil.countAnalytics(mContext, "click-what-travel");
						intent.setClass(mContext, IntroActivity.class);
						intent.putExtra("titleFlag", "慢旅");
						startActivity(intent);
					}else {
						ExperienceBean bean = manlvList.get(position - 2);
						String is_ad=bean.getIs_ad();
						// Ads are dispatched by ad_type_name; "none" or a name not matched below
						// does nothing.
						if(is_ad.equals("1")){
							ExperAdInfoData infoData=bean.getInfo_data();
							String type_name = bean.getAd_type_name();
							if(!type_name.equals("none")){
								if(type_name.equals("experience")){
                                    ExperienceDataBean dBean=infoData.getOther_info().getExperienceRow();
		                            String exper_id=dBean.getExperience_id();
		                            String type_id=dBean.getType_id();
		                            String product_type=dBean.getProduct_type();
		                            // A blank product_type is sent as "0".
		                            if(TextCheckUtils.isNullValue(product_type)){
		                                product_type="0";
		                            }
		                            VUtils.experItemClick(mContext, "manlv_ad", exper_id, type_id, product_type);
								}else if(type_name.equals("share")){
                                    String share_id=infoData.getId();
                                    if(!TextCheckUtils.isNullValue(share_id)){
                                        intent.setClass(mContext,BbsDetailActivity.class);
                                        intent.putExtra("share_id",share_id);
                                        startActivity(intent);
                                    }
								}else if(type_name.equals("dreamer")){
                                    String dream_id=infoData.getId();
                                    if(!TextCheckUtils.isNullValue(dream_id)){
                                        intent.setClass(mContext,BbsDetailActivity.class);
                                        intent.putExtra("dream_id",dream_id);
                                        startActivity(intent);
                                    }
								}else if(type_name.equals("brandshop")){
                                    LogUtils.info("web_url="+infoData.getWebview_url());
                                    intent.setClass(mContext, WebviewActivity.class);
                                    intent.putExtra("web_url",infoData.getWebview_url());
                                    intent.putExtra("brand_id",infoData.getBrand_id());
									intent.putExtra("infoData",infoData);
                                    startActivity(intent);
								}else if(type_name.equals("other")){
									LogUtils.info("web_url=" + infoData.getWebview_url());
									intent.setClass(mContext, WebviewActivity.class);
									intent.putExtra("web_url",infoData.getWebview_url());
									intent.putExtra("infoData",infoData);
									startActivity(intent);
								}else if(type_name.equals("tagexperiencelist")){
                                    String tag_id=infoData.getId();
                                    if(!TextCheckUtils.isNullValue(tag_id)){
                                        intent.setClass(mContext,ExperList4TagActivity.class);
                                        intent.putExtra("tag_id",tag_id);
                                        startActivity(intent);
                                    }
								}

							}
						}else if(is_ad.equals("0")){
							String type_id=bean.getType_id();
							String product_type=bean.getProduct_type();
							if(TextCheckUtils.isNullValue(product_type)){
								product_type="0";
							}
							VUtils.experItemClick(mContext, "manlv_exper", bean.getExperience_id(), type_id, product_type);
						}
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
			contentListView.onRefreshComplete();
			if(flag == 0){//首次加载
				contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			}else if (flag == 1){//刷新
				contentListView.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(mContext, "刷新失败，请重试");
			}else if (flag == 2){//加载更多
				page--;
				contentListView.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(mContext , "加载更多失败，请重试");
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/** * 设置fragment的可见状态  */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only a true hint is handled, and the load still requires getUserVisibleHint to report
		// visible.
		if (isVisibleToUser) {
			if (getUserVisibleHint()) {
				isVisible = true;
				lazyLoad(); //data Load
			} else {
				isVisible = false;
			}
		}
	}

	@Override
	public void pressEvent(int id) {
		switch (id){
			case R.id.common_null_layout:
				// Tapping the empty or failure layout re-runs an initial load unless common_bar is
				// visible.
				if (common_bar.getVisibility()!=View.VISIBLE){
					volleyManlvList(0);
				}
				break;
			default:
				break;

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the Umeng page session opened in onResume under the same page name.
		MobclickAgent.onPageEnd("ManlvFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ManlvFragment");
	}
}
