/*
 * Shows a paged, pull-to-refresh list of featured experiences under two header views, and sends
 * header and item taps to other screens. All loading goes through volleyAllList: flag 0 is the
 * first load, 1 a pull-down refresh and 2 a pull-up for the next page. The shared page counter is
 * raised or reset before buildBestListParams reads it. A good response goes to
 * showViewAfterReturnOk, which parses the list, replaces or extends experList, hands it to the
 * adapter and sets hasNoMore; failures undo the page bump and show a message. Taps on the search
 * icon, the retry area and the four header images are handled in pressEvent by view id.
 */
package com.ixtador.fragment.Experience;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.ExperienceActivity;
import com.ixtador.activity.search.SearchActivity;
import com.ixtador.adapter.exper15.BestNewAdapter;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExperFragment extends BaseFragment {

    /**
     * Page number sent to the server; it starts at 1, flags 0 and 1 reset it to 1, and flag 2
     * raises it, then lowers it again if that load fails.
     */
    private int                   page = 1;

    /**
     * Rows given to the adapter; replaced on first load or refresh and appended to on load-more.
     * The item click handler indexes into it, so it must match what the adapter shows.
     */
    private List<ExperienceBean>  experList;

    @ViewInject(R.id.title_tv)
    private TextView              title_tv;

    @ViewInject(R.id.right_img)
    private ImageView             right_img;

    @ViewInject(R.id.search01)
    private LinearLayout          search01;

    @ViewInject(R.id.best_listview)
    private PullToRefreshListView best_listview;

    private BestNewAdapter        adapter;

    /**
     * Set from each good response; while true, a pull-up stops the indicator after 500 ms and
     * shows a tip instead of sending a request.
     */
    private boolean               hasNoMore    = false;

    private ListView              refreshableView;
    /**
     * Header views are inflated lazily and reused, so repeated calls to the getters return the
     * same view object.
     */
    private View                  TopNavView;
    private View                  TopNavImageView;

    private ImageView             new_exp_manlv_nav_pic;
    private ImageView             new_exp_touxian_nav_pic;
    private ImageView             new_exp_haowu_nav_pic;
    private ImageView             new_exp_dujia_nav_pic;

    /*************************************************** BaseFragment ***************************************************/

    @Override
    public int getRootView() {
        return R.layout.fragment_exper_15;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view, LayoutInflater inflater) {

        title_tv.setText("体验");
        VUtils.setBackGone(view);
        UMengUtil.countAnalytics(mContext, "list-experience");
        right_img.setImageResource(R.drawable.icon_search);
        right_img.setOnClickListener(this);
        // The empty or failed-state area is clickable so that a tap can retry the first load in
        // pressEvent.
        common_null_layout.setOnClickListener(this);

        // 初始化ListView
        refreshableView = best_listview.getRefreshableView();
        refreshableView.setDividerHeight(0);
        // Header order matters: the nav header and the image header take list positions 0 and 1,
        // which the item click handler skips. They are added before setAdapter, as ListView on
        // older Android requires.
        refreshableView.addHeaderView(getHeadView());
        refreshableView.addHeaderView(getHeadImageView());

        loadInit();
        initQueue(mContext);
        // The first request goes out before the adapter exists; the success path writes to
        // adapter, so adapter must be assigned before any response is handled.
        volleyAllList(0);

        adapter = new BestNewAdapter(mContext);
        adapter.setBest(true);
        best_listview.setAdapter(adapter);

        // BOTH enables pull-down (refresh, flag 1) and pull-up (next page, flag 2).
        best_listview.setMode(PullToRefreshBase.Mode.BOTH);
        best_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                volleyAllList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hasNoMore) {
                    // No request is sent here, so the shared runnable stops the pull-up indicator
                    // after 500 ms.
                    best_listview.postDelayed(ListViewStopThread.getInstance(best_listview), 500);
                    TsUtil.showTip(mContext, "没有更多了");
                } else {
                    volleyAllList(2);
                }

            }

        });

    }

    private View getHeadImageView() {
        if (TopNavImageView == null) {
            TopNavImageView = LayoutInflater.from(mContext).inflate(R.layout.item_new_exp_nav_img, null);
        }
        return TopNavImageView;
    }

    private View getHeadView() {
        if (TopNavView == null) {
            TopNavView = LayoutInflater.from(mContext).inflate(R.layout.item_new_exp_nav, null);
            new_exp_manlv_nav_pic = (ImageView) TopNavView.findViewById(R.id.new_exp_manlv_nav_pic);
            new_exp_touxian_nav_pic = (ImageView) TopNavView.findViewById(R.id.new_exp_touxian_nav_pic);
            new_exp_haowu_nav_pic = (ImageView) TopNavView.findViewById(R.id.new_exp_haowu_nav_pic);
            new_exp_dujia_nav_pic = (ImageView) TopNavView.findViewById(R.id.new_exp_dujia_nav_pic);

            new_exp_manlv_nav_pic.setOnClickListener(this);
            new_exp_touxian_nav_pic.setOnClickListener(this);
            new_exp_haowu_nav_pic.setOnClickListener(this);
            new_exp_dujia_nav_pic.setOnClickListener(this);
        }

        return TopNavView;
    }

    /*************************************************** 精选体验列表 ***************************************************/

    private void volleyAllList(final int flag) {

        // Page is set here, before buildBestListParams reads it: starting from page 3, flag 2
        // sends 4, while flags 0 and 1 send 1.
        if (flag == 2) page++;
        else page = 1;

        volleyGetRequest(false, "v3/experience/", buildBestListParams(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "成功-返回结果:" + response);
                // The refresh indicator is stopped for every outcome before the result is checked.
                best_listview.onRefreshComplete();

                if (DataUtils.returnOK(response)) {
                    showViewAfterReturnOk(response, flag);
                } else {

                    TsUtil.showTip(mContext, DataUtils.returnMsg(response));
                    // A rejected load-more rolls the page back, so page 4 becomes 3 and the next
                    // pull-up asks for 4 again. Only a rejected first load switches to the fail
                    // state; a rejected refresh keeps the old rows.
                    if (flag == 2) page--;
                    if (flag == 0) {
                        loadFail();
                    }

                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "失败-返回结果:" + error);
                best_listview.onRefreshComplete();

                // Network or server errors show a message chosen by flag; only a load-more rolls
                // the page back.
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

    /**
     * 展示加载成功的界面
     * 
     * @param response
     */
    private void showViewAfterReturnOk(String response, int flag) {
        try {
            best_listview.onRefreshComplete();
            // The payload is nested: the top-level responseData is read as a string and parsed
            // again to get its list, which fastjson maps to ExperienceBean. A missing key or bad
            // JSON throws into the catch below before experList is changed.
            String responseData = new JSONObject(response).getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            List<ExperienceBean> array = JSON.parseArray(list, ExperienceBean.class);

            switch (flag) {
                case 0:
                case 1:
                    // First load and refresh replace the whole list with the parsed array.
                    experList = array;
                    break;

                case 2:
                    // Load-more appends, creating the list first if no earlier load has succeeded.
                    if (experList == null) experList = new ArrayList<ExperienceBean>();
                    experList.addAll(array);
                    break;
            }

            adapter.setExperList(experList);
            adapter.notifyDataSetChanged();

            UMengUtil.countAnalytics(mContext, "list-recommend");
            loadOK();
            // hasNoMore is worked out from the raw response after the new rows are shown.
            hasNoMore = checkHasNoMoreData(response);

            // 设置点击事件
            best_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 0 to 2 open nothing; from 3 on, position p maps to experList index
                    // p - 3, so position 5 opens the third item.
                    switch (position) {
                        case 0:
                        case 1:
                            break;

                        case 2:
                            onInterceptTouchEvent();
                            break;

                        default:
                            UMengUtil.countAnalytics(mContext, "click-competitive-experience");
                            ExperienceBean bean = experList.get(position - 3);
                            // 跳转
                            String experience_id = bean.getExperience_id();
                            String type_id = bean.getType_id();
                            String product_type = bean.getProduct_type();
                            // When TextCheckUtils reports no product_type value, "0" is passed on
                            // instead.
                            if (TextCheckUtils.isNullValue(product_type)) product_type = "0";

                            VUtils.experItemClick(mContext, "best_exper", experience_id, type_id, product_type);
                            break;
                    }

                }
            });

        } catch (Exception e) {
            // Parse failures are reported like network errors for the same flag, including the
            // page rollback for load-more.
            e.printStackTrace();
            best_listview.onRefreshComplete();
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

    }

    /**
     * 组装参数
     * 
     * @return
     */
    private Map<String, String> buildBestListParams() {
        // Starts from the shared request parameters, then adds the list type, the current page and
        // the current time in milliseconds, each as a decimal string.
        Map<String, String> map = NetUtil.getCommonParams(mContext);
        map.put("ac", "jingxuan");
        map.put("page", page + "");
        map.put("current_date", System.currentTimeMillis() + "");
        return map;
    }

    /*************************************************** 事件处理 ***************************************************/

    @Override
    public void pressEvent(int id) {
        switch (id) {

            case R.id.common_null_layout:
                // A tap on the empty area retries the first load, which resets page to 1, but only
                // while common_bar is not visible.
                if (common_bar.getVisibility() != View.VISIBLE) {
                 volleyAllList(0);
                }
                break;

            case R.id.right_img:
                UMengUtil.countAnalytics(mContext, "click-search");
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
                break;

            case R.id.new_exp_manlv_nav_pic:
                UMengUtil.countAnalytics(mContext, "click-tab-travel");
                // Each header image opens ExperienceActivity with its own fromFlag and an
                // experience_type from 1 to 4; the fourth image also sets is_dujia to true.
                intent = new Intent(mContext, ExperienceActivity.class);
                intent.putExtra("fromFlag", "manlv");
                intent.putExtra("experience_type", "1");
                startActivity(intent);
                break;

            case R.id.new_exp_touxian_nav_pic:
                UMengUtil.countAnalytics(mContext, "click-tab-leisure");
                intent = new Intent(mContext, ExperienceActivity.class);
                intent.putExtra("fromFlag", "touxian");
                intent.putExtra("experience_type", "2");
                startActivity(intent);
                break;

            case R.id.new_exp_haowu_nav_pic:
                UMengUtil.countAnalytics(mContext, "click-tab-goods");
                intent = new Intent(mContext, ExperienceActivity.class);
                intent.putExtra("fromFlag", "shiwu");
                intent.putExtra("experience_type", "3");
                startActivity(intent);
                break;

            case R.id.new_exp_dujia_nav_pic:
                UMengUtil.countAnalytics(mContext, "click-tab-exclusive");
                intent = new Intent(mContext, ExperienceActivity.class);
                intent.putExtra("fromFlag", "dujia");
                intent.putExtra("is_dujia", true);
                intent.putExtra("experience_type", "4");
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    private boolean onInterceptTouchEvent() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /*************************************************** Activity ***************************************************/

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, sets the support Fragment's private child-manager field to null by
            // reflection. If the field cannot be found or set, the error is rethrown unchecked
            // from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is paired with onPause, using the class's simple name as the page key.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
