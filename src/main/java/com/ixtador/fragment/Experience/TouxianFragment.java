/*
 * Shows a paged list of "偷闲" experience entries and opens a detail screen for each tapped row.
 * lazyLoad starts work only once initView has run and the page is visible. volleyTouxianList then
 * sends a request whose flag (0 first load, 1 pull-down refresh, 2 load more) sets the page
 * number, what happens to the stored list, and how failures are reported. showViewAfterReturnOk
 * parses the reply and fills the adapter. It then chooses the pull modes from the paging fields
 * and binds the click routing. The page, pcd and zone fields carry state between calls.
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
 * Description:体验分项: 偷闲
 */
public class TouxianFragment extends BaseFragment {

    @ViewInject(R.id.common_listview)
    private PullToRefreshListView contentListView;
    private ExperienceListAdapter adapter; // list的适配器
    /**
     * Static, so every instance of this fragment shares one list; the click handler reads it by
     * position when a row is tapped.
     */
    private static List<ExperienceBean> experList;// 从后台返回的体验list
    /**
     * Only a load-more request raises this, and a failed load-more lowers it again, so it tracks
     * the last page shown.
     */
    private int page = 1; // 列表数据默认为1页
    /**
     * Set at the end of initView; lazyLoad does nothing until then, so no request runs before the
     * list view exists.
     */
    private boolean isPrepared;
    private String pcd = "0",has_pay  = "0", zone = "0";
    /**
     * Guards the one-time setup in lazyLoad: the progress bar, request queue, adapter creation and
     * first request.
     */
    private boolean isFirst=true;

    @Override
    public int getRootView() {
        return R.layout.fragment_experience_common;
    }

    @Override
    public void initView(Bundle bundle, View contentView, LayoutInflater inflater) {
    	// Tapping the empty or failed placeholder reaches pressEvent, which retries the first
    	// load.
    	common_null_layout.setOnClickListener(this);
        // Starts with pull-down only; load more is enabled after a successful reply shows that
        // more pages exist.
        contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置上下拉刷新
        contentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Flag 1 resets to page 1 and replaces the stored list.
            	volleyTouxianList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Flag 2 requests the next page and appends it to the stored list.
            	volleyTouxianList(2);
            }
        });
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Stores the new filter but reloads only through lazyLoad, which needs the fragment visible
     * and, after the first load, MyApplication.Is_Experience_Selected set.
     */
    public void volleyAfterSelect(String _pcd, String _zone) {
        pcd = _pcd;
        zone = _zone;
        lazyLoad();
    }

    /**
     * 体验-根据Tab切换当前Fragment并调用lazyLoad初始化
     */
    @Override
    public void lazyLoad() {
		// Both conditions must hold, because this runs from initView and from setUserVisibleHint
		// in either order.
		if (isPrepared && isVisible) {
			((ExperienceFragment)((MainActivity) getActivity()).getCurrentFragment()).showTouxianSelector();//显示对应的选题栏
			if (isFirst) {// 首次加载,显示进度条，网络请求的标志为"0"
				loadInit();
				initQueue(mContext);
				volleyTouxianList(0);
				this.adapter = new ExperienceListAdapter(mContext, "偷闲");
				contentListView.setAdapter(adapter);
				isFirst=false;
			} else if (MyApplication.Is_Experience_Selected) {
				volleyTouxianList(0);
				MyApplication.Is_Experience_Selected = false;
			}
		}
	}

    /**
	 * 体验-与后台交互,获取Touxian列表信息
	 */
	private void volleyTouxianList(final int flag) {
		if (flag == 2) {
			page++;
		} else {
			page = 1; // 只有在加载更多中让页数加1，其他情况一律为1
		}
		// 发送请求
		volleyGetRequest(false, "v2_4/experience/", buildTouxianListParams(), new Response.Listener<String>() {
					// A reply that is not OK still runs this listener, so it repeats the per-flag
					// failure handling of the error listener below.
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						// Closes the pull indicator before any branch, so a failed request does
						// not leave the spinner running.
						contentListView.onRefreshComplete();// 设置刷新完成
						if (DataUtils.returnOK(response)) {
							showViewAfterReturnOk(response, flag);
						} else {
							// Only the first load calls loadFail and drops to pull-down only;
							// refresh and load-more keep the list on screen and re-enable both
							// directions.
							if (flag == 0) {
								contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								TsUtil.showTip(mContext, "加载失败，请重试" + DataUtils.returnMsg(response));
								loadFail();
							} else if (flag == 1) {
								contentListView.setMode(PullToRefreshBase.Mode.BOTH);
								TsUtil.showTip(mContext, "刷新失败，请重试" + DataUtils.returnMsg(response));
							} else if (flag == 2) {
								contentListView.setMode(PullToRefreshBase.Mode.BOTH);
								TsUtil.showTip(mContext, "加载更多失败，请重试" + DataUtils.returnMsg(response));
								page--;
							}
						}
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						contentListView.onRefreshComplete();// 设置刷新完成
						if (flag == 0) {
							contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							TsUtil.showTip(mContext, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							contentListView.setMode(PullToRefreshBase.Mode.BOTH);
							TsUtil.showTip(mContext, "刷新失败，请重试");
						} else if (flag == 2) {
							contentListView.setMode(PullToRefreshBase.Mode.BOTH);
							TsUtil.showTip(mContext, "加载更多失败，请重试");
							page--;
						}
					}
				});
	}

	/**
	 * Starts from the shared common parameters and adds the list query; page is read at call time,
	 * after volleyTouxianList has adjusted it.
	 */
	private Map<String, String> buildTouxianListParams() {
		Map<String, String> param = NetUtil.getCommonParams(mContext);
		param.put("ac", "list");// 请求类型
		param.put("page", String.valueOf(page));// 访问的是第几页
		param.put("type", "2");// 体验的类型
		param.put("current_date", System.currentTimeMillis() + "");// 当前时间
		param.put("pcd", pcd);//基本参数
		param.put("zone", zone);//基本参数
		// Sends "2" here whatever the value of the has_pay field.
		param.put("has_pay", "2");//支付状态
		return param;
	}
    
    /**
     * Parses responseData.list into beans, merges them into experList according to flag, refreshes
     * the adapter, then sets the pull modes from the paging fields.
     */
    public void showViewAfterReturnOk(String responseStr, int flag) {
        try {
            contentListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: " + DataUtils.getTimeStr(mContext));
            contentListView.onRefreshComplete();// 设置刷新完成
            JSONObject object = new JSONObject(responseStr);
            String data = object.getString("responseData");
            JSONObject dataV = new JSONObject(data);
            String listStr = dataV.getString("list");// 体验list
            List<ExperienceBean> list = JSON.parseArray(listStr, ExperienceBean.class);
            // An empty or null list only shows a tip; processing still goes on, so flags 0 and 1
            // can store a null list.
            if (list == null || list.isEmpty()) {
                TsUtil.showTip(mContext, "没有相关内容");
            }
            // Flags 0 and 1 replace the list with the new page; flag 2 appends to the current
            // list, creating it if it is null.
            switch (flag) {
                case 0:// 首次加载情况,加载进度条结束,对数据赋值
                	experList = new ArrayList<ExperienceBean>();
                    experList = list;
                    break;
                case 1:// 点击刷新
                    if (experList == null) {
                    	experList = new ArrayList<ExperienceBean>();
                    } else {
                    	experList.clear();
                    }
                    experList = list;
                    break;
                case 2:// 加载更多,将数据列表添加,不会覆盖之前的list
                    if (experList == null) {
                    	experList = new ArrayList<ExperienceBean>();
                    }
                    // Skips the append when the page parsed to null, so the existing rows stay.
                    if (list != null) {
                    	experList.addAll(list);
                    }
                    break;
                default:
                    break;
            }
            // The adapter gets the same list object that the click handler indexes.
            adapter.setExperList(experList);
            adapter.notifyDataSetChanged();
            // Set to both directions first; the paging check below may reduce it to pull-down
            // only.
            contentListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置上下拉刷新
            UMengUtil.countAnalytics(mContext, "list-leisure");// 友盟统计,体验列表访问次数
            loadOK();// 进度条结束
            if (flag == 0) {
                contentListView.getRefreshableView().smoothScrollToPosition(0);
            }
            // 加载 分页
            try {
                int curpageInt = Integer.parseInt(DataUtils.getReturnCurpage(responseStr));
                int pageCntInt = Integer.parseInt(DataUtils.getReturnPagecnt(responseStr));
                // Example: curpage 3 and pagecnt 3 leave pull-down only, so load more cannot ask
                // for page 4; curpage 2 of 3 keeps both.
                if (curpageInt >= pageCntInt) {
                    contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    contentListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // If either paging field is not a number, load more is turned off rather than
                // risking requests past the end.
                contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // 列表跳转
            contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // Positions 0 and 1 open the intro screen; data rows start at position 2, so
                    // position 2 maps to experList index 0.
                    if(position<=1){ //第一个条目或者头部的项
                    	UMengUtil.countAnalytics(mContext, "click-what-leisure");// 友盟统计,选中“偷闲”体验主题部分
                    	intent.setClass(mContext, IntroActivity.class);
                        intent.putExtra("titleFlag", "偷闲");
						startActivity(intent);
                    }else{
                    	// Reads the shared list at tap time, so rows appended by load more are
                    	// reached without rebinding the listener.
                    	ExperienceBean bean = experList.get(position - 2);
                		String is_ad = bean.getIs_ad();
						// "1" marks an ad, routed by its ad type name; "0" marks an ordinary
						// experience; any other value does nothing.
						if (is_ad.equals("1")) {
							//广告
							ExperAdInfoData infoData = bean.getInfo_data();
							String type_name = bean.getAd_type_name();
							// "none" and any unlisted type name produce no navigation.
							if(!type_name.equals("none")){
								if(type_name.equals("experience")){
									// 体验
									ExperienceDataBean dBean = infoData.getOther_info().getExperienceRow();
									String exper_id = dBean.getExperience_id();
									String type_id = dBean.getType_id();
									String product_type = dBean.getProduct_type();
									// An empty product type is sent as "0" to experItemClick.
									if (TextCheckUtils.isNullValue(product_type)) {
										product_type = "0";
									}
									VUtils.experItemClick(mContext, "manlv_ad", exper_id,type_id, product_type);
								}else if(type_name.equals("share")){
									// 分享
									String share_id = infoData.getId();
									// Share, dream and tag ads open their screens only when the id
									// is present; otherwise the tap is ignored.
									if(!TextCheckUtils.isNullValue(share_id)){
										intent.setClass(mContext, BbsDetailActivity.class);
										intent.putExtra("share_id", share_id);
										startActivity(intent);
									}
								}else if(type_name.equals("dreamer")){
									String dream_id = infoData.getId();
									if(!TextCheckUtils.isNullValue(dream_id)){
										intent.setClass(mContext, BbsDetailActivity.class);
										intent.putExtra("dream_id", dream_id);
										startActivity(intent);
									}
								}else if(type_name.equals("brandshop")){
									// 品牌商城
									LogUtils.info("web_url="+infoData.getWebview_url());
									intent.setClass(mContext, WebviewActivity.class);
									intent.putExtra("web_url", infoData.getWebview_url());
									intent.putExtra("brand_id", infoData.getBrand_id());
									intent.putExtra("infoData", infoData);
									startActivity(intent);
								}else if(type_name.equals("other")){
									// 其他
									LogUtils.info("web_url="+infoData.getWebview_url());
									intent.setClass(mContext, WebviewActivity.class);
									intent.putExtra("web_url", infoData.getWebview_url());
									intent.putExtra("infoData", infoData);
									startActivity(intent);
								}else if(type_name.equals("tagexperiencelist")){
									// 体验tag精选列表
									String tag_id = infoData.getId();
									if(!TextCheckUtils.isNullValue(tag_id)){
										intent.setClass(mContext, ExperList4TagActivity.class);
										intent.putExtra("tag_id", tag_id);
										startActivity(intent);
									}
								}
							}
						}else if(is_ad.equals("0")){
							//体验条目
							String type_id = bean.getType_id();
							String product_type = bean.getProduct_type();
							if (TextCheckUtils.isNullValue(product_type)) {
								product_type = "0";
							}
							VUtils.experItemClick(mContext,"manlv_exper", bean.getExperience_id(), type_id, product_type);
						}
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            contentListView.onRefreshComplete();// 设置刷新完成
            // A JSON parse failure is handled the same way as a failed request: the first load
            // shows the failure view, and load-more restores the page number.
            if (flag == 0) {// 首次加载情况
            	contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 设置下拉刷新
                TsUtil.showTip(mContext, "加载失败，请重试");
                loadFail();// 进度条结束,加载失败
            } else if (flag == 1) {
                contentListView.setMode(PullToRefreshBase.Mode.BOTH);
                TsUtil.showTip(mContext, "刷新失败，请重试");
            } else if (flag == 2) {
                contentListView.setMode(PullToRefreshBase.Mode.BOTH);
                TsUtil.showTip(mContext, "加载更多失败，请重试");
                page--;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only when the page becomes visible; a false hint leaves isVisible unchanged.
        if (isVisibleToUser) {
            if (getUserVisibleHint()) {
                isVisible = true;
                lazyLoad();
            } else {
                isVisible = false;
            }
        }
    }

    @Override
    public void pressEvent(int viewId) {
        switch (viewId) {
            case R.id.common_null_layout:
                // A hidden progress bar means the last first-load ended in failure, so the tap
                // starts a fresh page-1 load; while loading, taps are ignored.
                if (common_bar.getVisibility() != View.VISIBLE) {//如果进度条不显示，说明加载失败，所以要重新加载
                	volleyTouxianList(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page start and end are paired with onResume and onPause so the analytics record time
        // spent on this page.
        MobclickAgent.onPageEnd("TouxianFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TouxianFragment");
    }
}
