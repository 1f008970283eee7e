/*
 * Shows one channel of experience listings, chosen by the fromFlag and experience_type extras, as
 * a pull-to-refresh list with a filter board and a sort board laid over it. initView decides which
 * filter sections are visible for the channel, builds the theme, zone and sort grids, and then
 * issues the first request. volleyExperList fetches a page from v3/experience/ using
 * buildExperListParams, and on success showViewAfterReturnOk replaces or extends experList. Filter
 * choices are held twice: the selected_temp flags and temp ids hold what the open board shows,
 * while the committed flags and ids are what requests send; confirming copies pending to
 * committed, and every other way of closing copies committed back. isSelecting and isSorting
 * record which board is open and block list clicks, and volleying_flag keeps most entry points
 * from starting a second request while one is pending.
 */
package com.ixtador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.list.ExperList4TagActivity;
import com.ixtador.activity.search.SearchActivity;
import com.ixtador.adapter.ZoneGridAdapter;
import com.ixtador.adapter.exper15.BestNewAdapter;
import com.ixtador.adapter.exper15.ExperOrderAdapter;
import com.ixtador.adapter.exper15.ExperThemeAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.ExperAdInfoData;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.bean.ExperienceDataBean;
import com.ixtador.bean.OrderExperBean;
import com.ixtador.bean.SelectDataBean;
import com.ixtador.bean.SelectListBean;
import com.ixtador.bean.TouxianZoneBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 体验频道
 */
public class ExperienceActivity extends BaseActivity {

    /**
     * Dimmed backdrop behind whichever board is open; the open and close paths of both the filter
     * board and the sort board toggle it.
     */
    @ViewInject(R.id.common_condition_bg)
    private LinearLayout common_condition_bg;

    /**
     * Container of the filter board, shown by openSelectBoard and hidden by closeSelectBoard.
     */
    @ViewInject(R.id.common_selector_layout)
    private LinearLayout common_selector_layout;
    @ViewInject(R.id.common_listview)
    private PullToRefreshListView common_listview;

    /**
     * Filter sections are shown per channel in initView: time only for manlv, intended use only
     * for shiwu, and zone for manlv and touxian.
     */
    @ViewInject(R.id.select_addr_layout)
    private LinearLayout select_addr_layout;
    @ViewInject(R.id.select_time_layout)
    private LinearLayout select_time_layout;
    @ViewInject(R.id.select_use_layout)
    private LinearLayout select_use_layout;
    @ViewInject(R.id.rg_use)
    private RadioGroup rg_use;
    @ViewInject(R.id.rg_time)
    private RadioGroup rg_time;

    /**
     * Hidden together with its divider for the dujia channel, which has no filter or sort bar.
     */
    @ViewInject(R.id.exper_selector_include)
    private LinearLayout exper_selector_include;
    @ViewInject(R.id.exper_selector_line)
    private View exper_selector_line;

    @ViewInject(R.id.zone_gridview)
    private NoScrollGridView zone_gridview;
    /**
     * Expands the zone grid from at most six entries to all of them; getZoneCount reads this
     * view's visibility as the expanded state.
     */
    @ViewInject(R.id.select_more_city)
    private TextView select_more_city;

    @ViewInject(R.id.theme_gridview)
    private NoScrollGridView theme_gridview;

    @ViewInject(R.id.select_reset_tv)
    private TextView select_reset_tv;
    @ViewInject(R.id.select_ok_tv)
    private TextView select_ok_tv;

    /**
     * Header of the filter tab; its text turns green while the committed conditions differ from
     * the channel defaults.
     */
    @ViewInject(R.id.type_img)
    private ImageView type_img;
    @ViewInject(R.id.type_tv)
    private TextView type_tv;
    @ViewInject(R.id.type_layout)
    private RelativeLayout type_layout;
    /**
     * Header of the sort tab; its text is green whenever a sort other than the default is chosen.
     */
    @ViewInject(R.id.sort_img)
    private ImageView sort_img;
    @ViewInject(R.id.sort_tv)
    private TextView sort_tv;
    @ViewInject(R.id.sort_layout)
    private RelativeLayout sort_layout;

    /**
     * Sort board, opened and closed from the sort tab.
     */
    @ViewInject(R.id.common_order_layout)
    private LinearLayout common_order_layout;
    @ViewInject(R.id.common_order_gv)
    private GridView common_order_gv;

    @ViewInject(R.id.right_img)
    private ImageView right_img;

    /**
     * True while the filter board is open; list item taps are ignored while this or isSorting is
     * set.
     */
    private boolean isSelecting = false;
    private boolean isSorting = false;

    private BestNewAdapter adapter;
    /**
     * Rows now shown; null until the first successful response, and both the filter and sort tabs
     * do nothing until then.
     */
    private List<ExperienceBean> experList;
    private ExperOrderAdapter orderAdapter = null;
    /**
     * Sort options built by initOrderView; after any tap, exactly one of them has its selected
     * flag set.
     */
    private ArrayList<OrderExperBean> orderList;
    private ExperThemeAdapter themeAdapter = null;
    private ZoneGridAdapter zoneAdapter = null;
    private int page = 1;
    /**
     * Theme options from selectDataBean; entry 0 is the "unlimited" choice, which the click rules
     * keep from being selected together with any other entry.
     */
    private List<SelectListBean> themeList;
    /**
     * Committed theme ids sent as theme_ids; it starts with a single empty string, which
     * checkIsDefaultCondition treats as no theme filter and getStringByList joins to nothing.
     */
    private ArrayList<String> themeIds = new ArrayList<String>();
    /**
     * Committed zone ids, kept the same way as themeIds and sent as zone_ids.
     */
    private ArrayList<String> zoneIds = new ArrayList<String>(); // 地区ID

    /**
     * Committed and pending time filter; rg_time only writes "", "6" or "7", and "" means no time
     * filter and is left out of the request.
     */
    private String time_id = "", temp_time_id = "";
    /**
     * Committed and pending intended-use filter; rg_use only writes "", "19" or "20", and "" is
     * left out of the request.
     */
    private String purpose_id = "", temp_purpose_id = "";
    /**
     * Committed sort id, always sent as order; "" is the default sort.
     */
    private String order_id = "";

    /**
     * Channel key; initView turns a missing extra into manlv, and most branches below compare it
     * with manlv, touxian, shiwu or dujia.
     */
    private String fromFlag = "";
    private String title = ""; //慢旅、偷闲、好物、独家
    /**
     * "4" switches buildExperListParams to the dujia action; "2" adds location parameters and the
     * nearest-first sort option.
     */
    private String experience_type = "1"; //1-慢旅，2-偷闲，3-好物，4-独家
    private List<TouxianZoneBean> zoneList = null; //地区选择
    private SelectDataBean selectDataBean = null; //筛选条件
    /**
     * Set when a list request starts and cleared first thing in both callbacks; the pull handlers
     * and the sort tap return early while it is set.
     */
    private boolean volleying_flag = false;

    /**
     * Recomputed from each successful response; while true, pull-up only stops the indicator and
     * shows a tip instead of requesting a page.
     */
    private boolean hasNoMore = false;
    /**
     * Read from its own extra, separately from fromFlag, and used only to switch the list adapter
     * into its exclusive-channel mode.
     */
    private boolean is_dujia;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_exper_channel;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        VUtils.setBackActive(context);
        // Either extra may be missing: fromFlag falls back to manlv and experience_type to "1"
        // below, before anything else reads them.
        fromFlag = getIntent().getStringExtra("fromFlag");
        experience_type = getIntent().getStringExtra("experience_type"); // 1.慢旅 2.偷闲 3.好物
        is_dujia = getIntent().getBooleanExtra("is_dujia", false);

        if (fromFlag == null) {
            fromFlag = "manlv";
        }

        if (fromFlag.equals("manlv")) {
            UMengUtil.countAnalytics(context, "list-travel"); // --慢旅列表页
        } else if (fromFlag.equals("touxian")) {
            UMengUtil.countAnalytics(context, "list-leisure"); // --偷闲列表页
        } else if (fromFlag.equals("shiwu")) {
            UMengUtil.countAnalytics(context, "list-goods"); // --好物列表页
        }

        if (TextUtils.isEmpty(experience_type)) {
            experience_type = "1";
        }
        // These branches only toggle visibility and set the title; an unrecognised fromFlag keeps
        // an empty title and the layout's default visibility.
        if (fromFlag.equals("manlv")) {
            title = "慢旅";
            select_time_layout.setVisibility(View.VISIBLE);
            rg_time.setVisibility(View.VISIBLE);
            select_use_layout.setVisibility(View.GONE);
            rg_use.setVisibility(View.GONE);
            select_addr_layout.setVisibility(View.VISIBLE);
            zone_gridview.setVisibility(View.VISIBLE);
            select_more_city.setVisibility(View.VISIBLE);
        } else if (fromFlag.equals("touxian")) {
            title = "偷闲";
            select_time_layout.setVisibility(View.GONE);
            rg_time.setVisibility(View.GONE);
            select_use_layout.setVisibility(View.GONE);
            rg_use.setVisibility(View.GONE);
            select_addr_layout.setVisibility(View.VISIBLE);
            zone_gridview.setVisibility(View.VISIBLE);
            select_more_city.setVisibility(View.VISIBLE);
        } else if (fromFlag.equals("shiwu")) {
            title = "好物";
            select_time_layout.setVisibility(View.GONE);
            rg_time.setVisibility(View.GONE);
            select_use_layout.setVisibility(View.VISIBLE);
            rg_use.setVisibility(View.VISIBLE);
            select_addr_layout.setVisibility(View.GONE);
            zone_gridview.setVisibility(View.GONE);
            select_more_city.setVisibility(View.GONE);
        }else if(fromFlag.equals("dujia")){
            title = "独家";
            exper_selector_include.setVisibility(View.GONE);
            exper_selector_line.setVisibility(View.GONE);
            select_more_city.setVisibility(View.GONE);
        }

        VUtils.setTitle(context, title);

        right_img.setOnClickListener(this);
        common_null_layout.setOnClickListener(this);
        type_layout.setOnClickListener(this);
        sort_layout.setOnClickListener(this);
        select_more_city.setOnClickListener(this);
        select_reset_tv.setOnClickListener(this);
        select_ok_tv.setOnClickListener(this);

        // Order matters: initSelectView needs fromFlag and experience_type settled above, and
        // initOrderView needs experience_type to decide whether the nearest-first option exists.
        initSelectView(true);
        initOrderView();
        initGridViewListener();

        common_listview.getRefreshableView().setDividerHeight(0);
        // BOTH enables pull-down, which reloads page 1 with flag 1, and pull-up, which asks for
        // the next page with flag 2.
        common_listview.setMode(PullToRefreshBase.Mode.BOTH);
        common_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull made while a request is pending is dropped; that pending request's
                // callback completes the refresh indicator.
                if(volleying_flag){
                    return;
                }
                volleyExperList(false, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(volleying_flag){
                    return;
                }
                if(hasNoMore){
                    // With no more data, the pull-up indicator is stopped after half a second and
                    // no request is made.
                    common_listview.postDelayed(ListViewStopThread.getInstance(common_listview), 500);
                    TsUtil.showTip(context, "没有更多了");
                }else{
                    volleyExperList(false, 2);
                }
            }
        });
        loadInit();
        // initQueue runs before the first volleyGetRequest; flag 0 with needloading false shows no
        // progress dialog.
        initQueue(context);
        volleyExperList(false, 0);

        // The adapter is attached after the request is issued; Volley delivers its callbacks on
        // the main thread, so they run after initView returns and find the adapter set.
        adapter = new BestNewAdapter(context);
        if(is_dujia){
            adapter.setDujia_channel(true); //独家频道
        }
        common_listview.setAdapter(adapter);
    }

    /**
     * 初始化各个GridView的点击监听.
     */
    private void initGridViewListener() {
        // Theme taps change only the pending selected_temp flags; nothing is committed or
        // requested until the confirm button.
        theme_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                themeAdapter.setInitLoad(false);
                SelectListBean bean = themeList.get(position);
                try {
                    // Analytics events exist only for positions 0 to 5 of each channel; taps on
                    // later positions log nothing.
                    if (fromFlag.equals("manlv")) {
                        switch (position) {
                            case 0:
                                UMengUtil.countAnalytics(context, "filter-theme-all-travel"); // --不限
                                break;
                            case 1:
                                UMengUtil.countAnalytics(context, "filter-theme1-travel");
                                break;
                            case 2:
                                UMengUtil.countAnalytics(context, "filter-theme2-travel");
                                break;
                            case 3:
                                UMengUtil.countAnalytics(context, "filter-theme3-travel");
                                break;
                            case 4:
                                UMengUtil.countAnalytics(context, "filter-theme4l-travel");
                                break;
                            case 5:
                                UMengUtil.countAnalytics(context, "filter-theme5-travel");
                                break;
                        }
                    } else if (fromFlag.equals("touxian")) {
                        switch (position) {
                            case 0:
                                UMengUtil.countAnalytics(context, "filter-theme-all-leisure"); // --不限
                                break;
                            case 1:
                                UMengUtil.countAnalytics(context, "filter-theme1-leisure");
                                break;
                            case 2:
                                UMengUtil.countAnalytics(context, "filter-theme2-leisure");
                                break;
                            case 3:
                                UMengUtil.countAnalytics(context, "filter-theme3-leisure");
                                break;
                            case 4:
                                UMengUtil.countAnalytics(context, "filter-theme4l-leisure");
                                break;
                            case 5:
                                UMengUtil.countAnalytics(context, "filter-theme5-leisure");
                                break;
                        }
                    } else if (fromFlag.equals("shiwu")) {
                        switch (position) {
                            case 0:
                                UMengUtil.countAnalytics(context, "filter-theme-all-goods"); // --不限
                                break;
                            case 1:
                                UMengUtil.countAnalytics(context, "filter-theme1-goods");
                                break;
                            case 2:
                                UMengUtil.countAnalytics(context, "filter-theme2-goods");
                                break;
                            case 3:
                                UMengUtil.countAnalytics(context, "filter-theme3-goods");
                                break;
                            case 4:
                                UMengUtil.countAnalytics(context, "filter-theme4l-goods");
                                break;
                            case 5:
                                UMengUtil.countAnalytics(context, "filter-theme5-goods");
                                break;
                        }
                    }

                  /*
                   * 1、position为0时：若点击前是未选中、则改变选项列表中所有
					 * 选中状态为false、且position为
					 * 0对应的选中状态为true；若position为0对应的选中状态为true，则不作处理。
					 * 2、position不为0时：若position对应的选中状态为false、
					 * 则改变该选中状态为true、position为0对应的选中状态设为false；若
					 * position对应的选中状态为true，则改变该选中状态为false；再判断当前选
					 * 中状态全为false，则把position为0对应的选中状态为true。
					 */
                    if (position == 0) {
                        // Example: with themes 2 and 4 pending, tapping 0 clears both and selects
                        // 0; tapping 0 while it is already selected does nothing, so "unlimited"
                        // can't be cleared directly.
                        if(!bean.getSelected_temp()){
                            resetThemeList();

                            bean.setSelected_temp(true);
                            themeList.set(0, bean);
                        }
                    } else {
                        // Clearing the last chosen theme falls back to 0: with only theme 3
                        // pending, tapping 3 leaves none selected, checkReSelectAll returns true,
                        // and entry 0 is selected again.
                        if (null != bean && bean.getSelected_temp()) {
                            bean.setSelected_temp(false);
                            themeList.set(position, bean);

                            // 判断当前选中状态为空、则设置position为0对应的选中状态为true
                            if (checkReSelectAll()) {
                                SelectListBean item0 = themeList.get(0);
                                item0.setSelected_temp(true);
                                themeList.set(0, item0);
                            }
                        } else { // 当前position为false
                            // Choosing a specific theme first clears entry 0, so "unlimited" and
                            // specific themes are never pending together.
                            if (themeList.get(0).getSelected_temp()) {
                                SelectListBean temp0 = themeList.get(0);
                                temp0.setSelected_temp(false);
                                themeList.set(0, temp0);
                            }
                            SelectListBean itemP = themeList.get(position);
                            itemP.setSelected_temp(true);
                            themeList.set(position, itemP);
                        }
                    }

                    themeAdapter.setThemeList(themeList);
                    themeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Zone taps apply the same rules as theme taps to zoneList, using checkReSelectAllZone for
        // the fall-back to entry 0.
        zone_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                zoneAdapter.setInitLoad(false);
                TouxianZoneBean bean = zoneList.get(position);

                try {
                    /*
					 * 1、position为0时：若点击前是未选中、则改变选项列表中所有
					 * 选中状态为false、且position为
					 * 0对应的选中状态为true；若position为0对应的选中状态为true，则不作处理。
					 * 2、position不为0时：若position对应的选中状态为false、
					 * 则改变该选中状态为true、position为0对应的选中状态设为false；若
					 * position对应的选中状态为true，则改变该选中状态为false；再判断当前选
					 * 中状态全为false，则把position为0对应的选中状态为true。
					 */
                    if (position == 0) {
                        if(!bean.getSelected_temp()){
                            resetZoneList();

                            bean.setSelected_temp(true);
                            zoneList.set(0, bean);
                        }
                    } else {
                        if (null != bean && bean.getSelected_temp()) {
                            bean.setSelected_temp(false);
                            zoneList.set(position, bean);

                            // 判断当前选中状态为空、则设置position为0对应的选中状态为true
                            if (checkReSelectAllZone()) {
                                TouxianZoneBean item0 = zoneList.get(0);
                                item0.setSelected_temp(true);
                                zoneList.set(0, item0);
                            }
                        } else { // 当前position为false
                            if (zoneList.get(0).getSelected_temp()) {
                                TouxianZoneBean temp0 = zoneList.get(0);
                                temp0.setSelected_temp(false);
                                zoneList.set(0, temp0);
                            }
                            TouxianZoneBean itemP = zoneList.get(position);
                            itemP.setSelected_temp(true);
                            zoneList.set(position, itemP);
                        }
                    }

                    zoneAdapter.setZoneList(zoneList);
                    zoneAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Unlike filters, a sort tap takes effect at once: it selects one option, updates
        // order_id, closes the board and reloads page 1 with the loading dialog.
        common_order_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderAdapter.setInitLoad(false);
                OrderExperBean bean = orderList.get(position);

                // Clearing every flag before setting the tapped one keeps a single option
                // selected.
                resetOrderList();
                bean.setSelected(true);
                order_id = bean.getOrder_id();
                orderList.set(position, bean);

                orderAdapter.setOrdertList(orderList);
                orderAdapter.notifyDataSetChanged();

                if (fromFlag.equals("manlv")) {
                    if (order_id.equals("")) {
                        UMengUtil.countAnalytics(context, "click-sort-travel"); // --慢旅默认排序
                    } else if (order_id.equals("1")) {
                        UMengUtil.countAnalytics(context, "click-popular-travel"); // --慢旅最受欢迎
                    } else if (order_id.equals("2")) {
                        UMengUtil.countAnalytics(context, "click-new-travel"); // --慢旅最新出品
                    }
                } else if (fromFlag.equals("touxian")) {
                    if (order_id.equals("")) {
                        UMengUtil.countAnalytics(context, "click-sort-leisure"); // --偷闲默认排序
                    } else if (order_id.equals("1")) {
                        UMengUtil.countAnalytics(context, "click-popular-leisure"); // --偷闲最受欢迎
                    } else if (order_id.equals("2")) {
                        UMengUtil.countAnalytics(context, "click-new-leisure"); // --偷闲最新出品
                    } else if (order_id.equals("3")) {
                        UMengUtil.countAnalytics(context, "click-near-leisure"); // --偷闲离我最近
                    }
                } else if (fromFlag.equals("shiwu")) {
                    if (order_id.equals("")) {
                        UMengUtil.countAnalytics(context, "click-sort-goods"); // --好物默认排序
                    } else if (order_id.equals("1")) {
                        UMengUtil.countAnalytics(context, "click-popular-goods"); // --好物最受欢迎
                    } else if (order_id.equals("2")) {
                        UMengUtil.countAnalytics(context, "click-new-goods"); // --好物最新出品
                    }
                }

                // The board was open when its item was tapped, so this flip leaves isSorting
                // false; the board views and sort_img are then reset here directly.
                isSorting = !isSorting;
                if (order_id.equals("")) {
                    sort_tv.setTextColor(getResources().getColor(R.color.ixtador_status_desc));
                } else {
                    sort_tv.setTextColor(getResources().getColor(R.color.green_ixtador));
                }
                sort_tv.setText(bean.getOrder_name().toString().trim());
                sort_img.setImageResource(R.drawable.arrow_down);
                common_condition_bg.setVisibility(View.GONE);
                common_order_layout.setVisibility(View.GONE);

                // Rows are cleared first so the old order is not shown while the new request runs.
                adapter.setExperList(null);
                adapter.notifyDataSetChanged();

                // When a request is already pending, no reload is sent and the cleared list is
                // refilled only by that pending response.
                if (volleying_flag) {
                    return;
                }
                volleyExperList(true, 0);

            }
        });
    }

    /**
     * 是否重新全选
     */
    private boolean checkReSelectAll() {
        // Returns true only when no theme has selected_temp set, which is also the result for an
        // empty list.
        for (SelectListBean bean : themeList) {
            if (bean.getSelected_temp()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 地区是否重新全选
     */
    private boolean checkReSelectAllZone() {
        // Returns true only when no zone has selected_temp set.
        for (TouxianZoneBean bean : zoneList) {
            if (bean.getSelected_temp()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开筛选页之前初始化数据.
     */
    private void initSelectView(boolean firstOpen) {

        // The condition data is fetched once for experience_type and kept; every later call reuses
        // it.
        if (null == selectDataBean) {
            selectDataBean = DataUtils.getSelectConditionData(context, experience_type);
        }

        // ========== 初始化主题内容 ==========
        if (firstOpen) {
            // First open: entry 0 is marked in both pending and committed flags and themeIds gets
            // the matching empty id; with no theme data, themeList and themeAdapter stay null.
            if (null != selectDataBean && null != selectDataBean.getThemeList() && !selectDataBean.getThemeList().isEmpty()) {
                themeList = selectDataBean.getThemeList();
                SelectListBean bean = themeList.get(0);
                bean.setSelected_temp(true);
                bean.setSelected(true);
                themeList.set(0, bean);

                themeIds.add("");
                themeAdapter = new ExperThemeAdapter(context);
                themeAdapter.setInitLoad(true);
                themeAdapter.setThemeList(themeList);
                theme_gridview.setAdapter(themeAdapter);
                // Four or fewer themes use two columns and more use three; for example, 5 themes
                // give 3 columns in 2 rows.
                if (themeList != null && themeList.size() <= 4) {
                    theme_gridview.setNumColumns(2);
                } else {
                    theme_gridview.setNumColumns(3);
                }
            }
        } else {
            // On reopen the pending flags already equal the committed ones, because confirm copies
            // one way and every other close copies the other way, so the grid shows the last
            // confirmed state.
            themeAdapter.setInitLoad(false);
            themeAdapter.setThemeList(themeList);
            themeAdapter.notifyDataSetChanged();
        }

        // ========== 初始化使用人群 ==========
        if (!firstOpen) {
            if (purpose_id.equals("")) { // 不限
                rg_use.check(R.id.rb_use_all);
            } else if (purpose_id.equals("19")) { //自己
                rg_use.check(R.id.rb_use_me);
            } else if (purpose_id.equals("20")) { //他人
                rg_use.check(R.id.rb_use_other);
            } else {
                rg_use.check(R.id.rb_use_all);
            }
        }
        // The listener is replaced on each call and only writes the pending id, which pressEvent
        // copies to purpose_id on confirm.
        rg_use.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_use_all:
                        temp_purpose_id = "";
                        break;
                    case R.id.rb_use_me:
                        temp_purpose_id = "19";
                        break;
                    case R.id.rb_use_other:
                        temp_purpose_id = "20";
                        break;
                }

            }
        });

        // ========== 初始化 时间选择 ==========
        if (!firstOpen) {
            if (time_id.equals("")) {
                rg_time.check(R.id.rb_time_all);
            } else if (time_id.equals("6")) {
                rg_time.check(R.id.rb_time_short);
            } else if (time_id.equals("7")) {
                rg_time.check(R.id.rb_time_long);
            } else {
                rg_time.check(R.id.rb_time_all);
            }
        }
        // Each change logs an analytics event, including changes fired by the check() calls above
        // and in resetAllConditions.
        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_time_all:
                        UMengUtil.countAnalytics(context, "filter-time-all-travel"); // --不限
                        temp_time_id = "";
                        break;
                    case R.id.rb_time_short:
                        UMengUtil.countAnalytics(context, "filter-time1-travel");
                        temp_time_id = "6";
                        break;
                    case R.id.rb_time_long:
                        UMengUtil.countAnalytics(context, "filter-time2-travel");
                        temp_time_id = "7";
                        break;
                }

            }
        });

        // ========== 初始化 地区选择 ==========
        if (fromFlag.equals("manlv") || fromFlag.equals("touxian")) {
            if (firstOpen) {
                if (null != selectDataBean && null != selectDataBean.getAreaList() && !selectDataBean.getAreaList().isEmpty()) {
                    zoneList = selectDataBean.getAreaList();
                    TouxianZoneBean zone0 = zoneList.get(0);
                    zone0.setSelected(true);
                    zone0.setSelected_temp(true);
                    zoneList.set(0, zone0);

                    zoneIds.add("");
                    zoneAdapter = new ZoneGridAdapter(context);
                    zoneAdapter.setInitLoad(true);
                    // The count is set before the list; until more cities is tapped, getZoneCount
                    // limits the grid to six cells.
                    zoneAdapter.setCount(getZoneCount());
                    zoneAdapter.setZoneList(zoneList);
                    zone_gridview.setAdapter(zoneAdapter);
                }
            } else {
                zoneAdapter.setInitLoad(false);
                zoneAdapter.setZoneList(zoneList);
                zoneAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Number of zone cells to show: 0 without zone data, all of them once select_more_city is
     * GONE, and otherwise at most six. Example: 10 zones give 6 before tapping more and 10 after;
     * 4 zones give 4 either way.
     */
    private int getZoneCount() {
        int count = 6;
        if (null == zoneList) {
            count = 0;
        } else {
            // 已展开更多城市时显示全部，否则最多显示6个
            if (select_more_city.getVisibility() == View.GONE) {
                count = zoneList.size();
            } else {
                if (zoneList.size() < 6) {
                    count = zoneList.size();
                }
            }
        }
        return count;
    }

    /**
     * Builds the sort options locally in display order: default "", nearest "3" only for type "2",
     * then most popular "1" and newest "2". Type "2" gets four options in two columns; the other
     * types get three options in one row of three.
     */
    private void initOrderView() {
        orderList = new ArrayList<OrderExperBean>();
        common_order_gv.setNumColumns(3);

        OrderExperBean defaultBean = new OrderExperBean();
        defaultBean.setOrder_id("");
        defaultBean.setOrder_name("默认排序");
        defaultBean.setOrder_resId(R.drawable.icon_order_all);
        orderList.add(defaultBean);

        // 1.慢旅 2.偷闲 3.好物
        if (experience_type.equals("2")) {
            OrderExperBean defaultBean1 = new OrderExperBean();
            defaultBean1.setOrder_id("3");
            defaultBean1.setOrder_name("离我最近");
            defaultBean1.setOrder_resId(R.drawable.icon_order_near);
            orderList.add(defaultBean1);
            common_order_gv.setNumColumns(2);
        }

        OrderExperBean defaultBean1 = new OrderExperBean();
        defaultBean1.setOrder_id("1");
        defaultBean1.setOrder_name("最受欢迎");
        defaultBean1.setOrder_resId(R.drawable.icon_order_favor);
        orderList.add(defaultBean1);

        OrderExperBean defaultBean2 = new OrderExperBean();
        defaultBean2.setOrder_id("2");
        defaultBean2.setOrder_name("最新出品");
        defaultBean2.setOrder_resId(R.drawable.icon_order_new);
        orderList.add(defaultBean2);

        orderAdapter = new ExperOrderAdapter(context, experience_type, orderList);
        // initLoad starts true for the first render; the grid's click listener clears it before
        // each redraw.
        orderAdapter.setInitLoad(true);
        common_order_gv.setAdapter(orderAdapter);
    }

    /**
     * Flag 0 is the first load or a reload after a filter or sort change, 1 is pull-down and 2 is
     * pull-up. Flags 0 and 1 reset page to 1, while flag 2 increments it first and both failure
     * paths decrement it, so a failed load-more retries the same page. Example: from page 3 a
     * pull-up requests page 4 and drops back to 3 on failure.
     */
    private void volleyExperList(final boolean needloading, final int flag) {
        // flag 0-第一次，1-下拉刷新，2-上拉加载更多
        if (flag == 2) {
            page++;
        } else {
            page = 1;
        }

        // Set before the request and cleared first in both callbacks, so a failure can't leave it
        // stuck.
        volleying_flag = true;

        if (needloading) showLoadProgressDialog();
        // Parameters are built here, so they carry the page just computed and the filters
        // committed at this moment.
        volleyGetRequest(false, "v3/experience/", buildExperListParams(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                volleying_flag = false;
                if (needloading) hideLoadProgressDialog();
                LogUtils.i("IxtaDor", "成功-返回结果:" + response);
                common_listview.onRefreshComplete();

                if (DataUtils.returnOK(response)) {
                    showViewAfterReturnOk(response, flag);
                } else {
                    TsUtil.showTip(context, DataUtils.returnMsg(response));
                    if (flag == 0) loadFail();
                    if (flag == 2) page--;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                volleying_flag = false;
                if (needloading) hideLoadProgressDialog();
                LogUtils.i("IxtaDor", "失败-返回结果:" + error);
                if (flag == 2) page--;
                common_listview.onRefreshComplete();

                // Network failure gets a tip worded for the kind of load, and only flag 0 calls
                // loadFail.
                if (flag == 0) {
                    TsUtil.showTip(context, "加载失败，请重试");
                    loadFail();
                } else if (flag == 1) {
                    TsUtil.showTip(context, "刷新失败，请重试");
                } else if (flag == 2) {
                    TsUtil.showTip(context, "加载更多失败，请重试");
                }
            }
        });
    }

    public void showViewAfterReturnOk(String response, int flag) {
        try {
            common_listview.onRefreshComplete();

            // Reads responseData.list and parses it into ExperienceBean rows; any exception on the
            // way lands in the catch below, which reports failure by flag the same way as the
            // network error path.
            String responseData = new JSONObject(response).getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            List<ExperienceBean> array = JSON.parseArray(list, ExperienceBean.class);
            // An empty or missing list shows a tip and, on a first load, loadFail, but processing
            // continues, so the adapter update and loadOK below still run.
            if (null == array || array.isEmpty()) {
                TsUtil.showTip(context, "没有相关内容");
                if (flag == 0) loadFail();
            }

            switch (flag) {
                case 0:
                case 1:
                    // The parsed list itself becomes experList, so later pages are appended into
                    // this same list.
                    experList = array;
                    break;
                case 2:
                    if (null == experList) experList = new ArrayList<ExperienceBean>();
                    experList.addAll(array);
                    break;
                default:
                    break;
            }

            adapter.setExperList(experList);
            adapter.notifyDataSetChanged();

            loadOK();
            // hasNoMore is taken from every successful response and read by the next pull-up.
            hasNoMore = checkHasNoMoreData(response); //判断是否还有更多数据

            // Only a flag-0 load scrolls back to the top, because its content replaced what was
            // shown.
            if (flag == 0)
                common_listview.getRefreshableView().smoothScrollToPosition(0);

            // The item listener is installed again on each successful response; it reads experList
            // when tapped, so it always sees the current rows.
            common_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (isSelecting || isSorting) return;

                    Intent intent = new Intent();
                    // The offset of one skips the header row that the pull-to-refresh list holds
                    // ahead of the data rows.
                    ExperienceBean bean = experList.get(position - 1);
                    String is_ad = bean.getIs_ad();

                    // is_ad equal to "1" marks an advertising row, and ad_type_name picks the
                    // target: none does nothing, experience opens the trip detail, share opens a
                    // post, brandshop and other open a web page, and tagexperiencelist opens a tag
                    // list. Any other name does nothing.
                    if (null != is_ad && is_ad.equals("1")) { //广告
                        ExperAdInfoData infoData = bean.getInfo_data();
                        String type_name = bean.getAd_type_name();

                        if (type_name.equals("none")) {  //不跳转

                        } else if (type_name.equals("experience")) { //跳转至行程详情页面
                            ExperienceDataBean dBean = infoData.getOther_info().getExperienceRow();
                            String exper_id = dBean.getExperience_id();
                            String type_id = dBean.getType_id();
                            String product_type = dBean.getProduct_type();
                            // A missing product type is sent as "0".
                            if (TextCheckUtils.isNullValue(product_type)) product_type = "0";
                            VUtils.experItemClick(context, "manlv_ad", exper_id, type_id, product_type);
                        } else if (type_name.equals("share")) {//跳转分享详情页
                            String share_id = infoData.getId();
                            // Share and tag targets need a non-empty id; without one the tap is
                            // ignored.
                            if (TextCheckUtils.isNullValue(share_id)) return;

                            intent.setClass(context, PostDetailActivity.class);
                            intent.putExtra("share_id", share_id);
                            startActivity(intent);
                        } else if (type_name.equals("brandshop")) { //web页
                            LogUtils.info("web_url=" + infoData.getWebview_url());
                            intent.setClass(context, WebviewActivity.class);
                            intent.putExtra("web_url", infoData.getWebview_url());
                            intent.putExtra("brand_id", infoData.getBrand_id());
                            intent.putExtra("infoData", infoData);
                            startActivity(intent);
                        } else if (type_name.equals("other")) {
                            LogUtils.info("web_url=" + infoData.getWebview_url());
                            intent.setClass(context, WebviewActivity.class);
                            intent.putExtra("web_url", infoData.getWebview_url());
                            intent.putExtra("infoData", infoData);
                            startActivity(intent);
                        } else if (type_name.equals("tagexperiencelist")) { //跳转标签行程列表页
                            String tag_id = infoData.getId();
                            if (TextCheckUtils.isNullValue(tag_id)) return;

                            intent.setClass(context, ExperList4TagActivity.class);
                            intent.putExtra("tag_id", tag_id);
                            startActivity(intent);
                        }
                    } else {
                        // Ordinary rows log a click keyed by experience id, split into paid and
                        // free by is_free equal to "1" (shiwu always logs paid), and then open the
                        // detail.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(Finals.Experience_Key, bean.getExperience_id());
                        if (fromFlag.equals("manlv")) {
                            if (bean.getIs_free().equals("1")) {
                                UMengUtil.countAnalyticsWithField(context, "click-travel-paid", map); // --慢旅收费行程
                            } else {
                                UMengUtil.countAnalyticsWithField(context, "click-travel-free", map); // --慢旅免费行程
                            }
                        } else if (fromFlag.equals("touxian")) {
                            if (bean.getIs_free().equals("1")) {
                                UMengUtil.countAnalyticsWithField(context, "click-leisure-paid", map); // --偷闲收费行程
                            } else {
                                UMengUtil.countAnalyticsWithField(context, "click-leisure-f", map); // --偷闲免费行程
                            }
                        } else if (fromFlag.equals("shiwu")) {
                            UMengUtil.countAnalyticsWithField(context, "click-goods-paid", map); // --好物付费点击
                        }

                        String type_id = bean.getType_id();
                        String product_type = bean.getProduct_type();
                        if (TextCheckUtils.isNullValue(product_type)) product_type = "0";
                        VUtils.experItemClick(context, "manlv_exper", bean.getExperience_id(), type_id, product_type);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Parsing failures report per flag, the same way as network errors.
            common_listview.onRefreshComplete();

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

    /**
     * Builds the request on top of the common parameters. Type "4" sends only the dujia action and
     * the location, with no filters, order or page. Other types send the list action, the type,
     * each committed filter that is not empty, the order and the page, and type "2" also adds the
     * location.
     */
    private Map<String, String> buildExperListParams() {
        Map<String, String> map = NetUtil.getCommonParams(context);
        // 1.慢旅 2.偷闲 3.好物 4.独家
        if (experience_type.equals("4")) {
            map.put("ac", "dujia");
            map.put("longitude", MyApplication.mLontitude);
            map.put("latitude", MyApplication.mLatitude);

        } else {
            map.put("ac", "list");
            map.put("experience_type", experience_type);
            // Joined ids that come out empty mean no filter, so the key is omitted; order is
            // always sent, even when it is "".
            if (!getStringByList(themeIds).equals(""))
                map.put("theme_ids", getStringByList(themeIds));
            if (!time_id.equals("")) map.put("time_id", time_id);
            if (!purpose_id.equals("")) map.put("purpose_id", purpose_id);
            if (!getStringByList(zoneIds).equals(""))
                map.put("zone_ids", getStringByList(zoneIds));
            map.put("order", order_id);
            map.put("page", String.valueOf(page));

            if (experience_type.equals("2")) { //偷闲
                map.put("longitude", MyApplication.mLontitude);
                map.put("latitude", MyApplication.mLatitude);
            }
        }
        return map;
    }

    /**
     * Joins ids by putting a comma before each one and then dropping the first character. Example:
     * ["3","5"] becomes ",3,5" and then "3,5"; [""] becomes "," and then "", which callers treat
     * as unset; a null or empty list gives "".
     */
    private String getStringByList(ArrayList<String> list) {
        StringBuffer sb = new StringBuffer();
        if (null != list && list.size() > 0) {
            for (String item : list) {
                sb.append(",");
                sb.append(item);
            }
            LogUtils.info("theme_ids = " + sb.toString());
            return sb.toString().startsWith(",") ? sb.toString().substring(1) : sb.toString();
        } else {
            return "";
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds nothing to the saved state beyond what the superclass stores.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void pressEvent(int id) {
        // Receives the id of a clicked view; initView registers this activity as the click
        // listener for these views.
        switch (id) {
            case R.id.select_ok_tv:
                if (fromFlag.equals("manlv")) {
                    UMengUtil.countAnalytics(context, "confirm-filter-travel"); // --慢旅确认筛选
                } else if (fromFlag.equals("touxian")) {
                    UMengUtil.countAnalytics(context, "confirm-filter-leisure"); // --偷闲确认筛选
                } else if (fromFlag.equals("shiwu")) {
                    UMengUtil.countAnalytics(context, "confirm-filter-goods"); // --好物确认筛选
                }

                // Confirm commits in this order: radio ids, theme and zone flags, then
                // setSelectIdsFromList, which reads the flags just committed. closeSelectBoard
                // runs after it, so its default-condition check sees the new ids.
                time_id = temp_time_id;
                purpose_id = temp_purpose_id;
                setSelect4Theme(true);
                setSelect4Zone(true);
                setSelectIdsFromList();
                closeSelectBoard();
                // Rows are cleared and page 1 is reloaded with the loading dialog.
                adapter.setExperList(null);
                adapter.notifyDataSetChanged();

                volleyExperList(true, 0);
                break;
            case R.id.common_null_layout:
                // Retries the first load from the empty or failed view, and is skipped while
                // common_bar is visible.
                if (common_bar.getVisibility() != View.VISIBLE) {
                    volleyExperList(false, 0);
                }
                break;
            case R.id.right_img:
                UMengUtil.countAnalytics(context, "click-search"); // 搜索
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);

                break;
            case R.id.select_more_city:
                // Hiding the button first makes getZoneCount return every zone, and setting the
                // adapter again makes the grid lay out the new count.
                select_more_city.setVisibility(View.GONE);
                zoneAdapter.setCount(getZoneCount());
                zoneAdapter.setZoneList(zoneList);
                zoneAdapter.notifyDataSetChanged();
                zone_gridview.setAdapter(zoneAdapter);
                break;
            case R.id.select_reset_tv:
                if (fromFlag.equals("manlv")) {
                    UMengUtil.countAnalytics(context, "resetting-filter-travel"); // --慢旅重置
                } else if (fromFlag.equals("touxian")) {
                    UMengUtil.countAnalytics(context, "resetting-filter-leisure"); // --偷闲重置
                } else if (fromFlag.equals("shiwu")) {
                    UMengUtil.countAnalytics(context, "resetting-filter-goods"); // --好物重置
                }
                // Reset touches only the pending state and the board views; nothing is committed
                // or requested until confirm.
                resetAllConditions();
                break;
            case R.id.type_layout:
                if (fromFlag.equals("manlv")) {
                    UMengUtil.countAnalytics(context, "click-filter-travel"); // --慢旅选择筛选
                } else if (fromFlag.equals("touxian")) {
                    UMengUtil.countAnalytics(context, "click-filter-leisure"); // --偷闲选择筛选
                } else if (fromFlag.equals("shiwu")) {
                    UMengUtil.countAnalytics(context, "click-filter-goods"); // --好物选择筛选
                }

                // Both tabs do nothing until a first page has loaded and experList is set.
                if (null == experList) return;

                // Only one board is open at a time, so opening the filter board closes the sort
                // board first.
                if (isSorting) closeOrderBoard();

                // Closing the filter board from its tab throws away pending changes: the theme and
                // zone flags and both radio ids are copied back from the committed values.
                if (isSelecting) {
                    closeSelectBoard();
                    setSelect4Theme(false);
                    setSelect4Zone(false);

                    temp_time_id = time_id;
                    temp_purpose_id = purpose_id;
                } else {
                    // initSelectView(false) redraws the grids and sets the radios from the
                    // committed state before the board is shown.
                    initSelectView(false);
                    openSelectBoard();
                }

                break;
            case R.id.sort_layout:
                if (null == experList) return;

                // Switching from the filter board to sort throws away pending theme and zone flags
                // before the sort board toggles.
                if (isSelecting) {
                    closeSelectBoard();
                    setSelect4Theme(false);
                    setSelect4Zone(false);
                }

                if (isSorting) {
                    closeOrderBoard();
                } else {
                    openOrderBoard();
                }
                break;
        }
    }

    /**
     * True when the committed filters match this channel's defaults: theme ids empty or only the
     * single empty id, and, for the channels that show them, no time, intended use or zone
     * selection. Example: manlv with themeIds [""] and time_id "6" returns false, so the filter
     * tab stays green.
     */
    private boolean checkIsDefaultCondition() {
        if (null != themeIds && !themeIds.isEmpty()
                && (themeIds.size() != 1 || !themeIds.get(0).equals(""))) { //判断主题是否为"不限"
            return false;
        } else if (fromFlag.equals("manlv") && !time_id.equals("")) {
            return false;
        } else if (fromFlag.equals("shiwu") && !purpose_id.equals("")) {
            return false;
        } else if ((fromFlag.equals("manlv") || fromFlag.equals("touxian"))
                && !(null == zoneIds || zoneIds.isEmpty()
                || (zoneIds.size() == 1 && zoneIds.get(0).equals("")))) { //判断地区是否为"不限"
            return false;
        } else {
            return true;
        }
    }

    /**
     * Puts every section back to "unlimited" in pending state only: theme and zone grids to entry
     * 0 alone, and both radio groups to "all".
     */
    private void resetAllConditions() {
        // 重设主题
        resetThemeList();
        SelectListBean item = themeList.get(0);
        item.setSelected_temp(true);
        themeList.set(0, item);
        themeAdapter.setThemeList(themeList);
        themeAdapter.notifyDataSetChanged();

        // 重设使用人群
        temp_purpose_id = "";
        // check() fires the listeners, which write the same empty pending ids again; the time
        // listener also logs an event.
        rg_use.check(R.id.rb_use_all);

        // 重设时间
        temp_time_id = "";
        rg_time.check(R.id.rb_time_all);

        // 重设地区
        if (!fromFlag.equals("shiwu")) {
            // Runs for every channel except shiwu; the dujia channel hides the filter bar, so its
            // board can't reach this.
            resetZoneList();
            TouxianZoneBean item2 = zoneList.get(0);
            item2.setSelected_temp(true);
            zoneList.set(0, item2);
            zoneAdapter.setZoneList(zoneList);
            zoneAdapter.notifyDataSetChanged();
        }
    }

    private void resetThemeList() {
        // Clears selected_temp on every theme, entry 0 included; callers then set entry 0 or the
        // tapped entry.
        for (int i = 0; i < themeList.size(); i++) {
            SelectListBean item = themeList.get(i);
            if (item.getSelected_temp()) {
                item.setSelected_temp(false);
                themeList.set(i, item);
            }
        }
    }

    private void resetZoneList() {
        // Clears selected_temp on every zone, entry 0 included, before callers select one again.
        for (int i = 0; i < zoneList.size(); i++) {
            TouxianZoneBean item = zoneList.get(i);
            if (item.getSelected_temp()) {
                item.setSelected_temp(false);
                zoneList.set(i, item);
            }
        }
    }

    private void resetOrderList() {
        // Clears the selected flag on every sort option, so the caller can mark exactly one.
        for (int i = 0; i < orderList.size(); i++) {
            OrderExperBean item = orderList.get(i);
            if (item.getSelected()) {
                item.setSelected(false);
                orderList.set(i, item);
            }
        }
    }


    private void openSelectBoard() {
        // Opening the board colours its tab green whatever the conditions are; closeSelectBoard
        // works the colour out again.
        isSelecting = true;
        common_condition_bg.setVisibility(View.VISIBLE);
        common_selector_layout.setVisibility(View.VISIBLE);

        type_img.setImageResource(R.drawable.arrow_up);
        type_tv.setTextColor(getResources().getColor(R.color.green_ixtador));
    }

    private void closeSelectBoard() {
        isSelecting = false;
        common_condition_bg.setVisibility(View.GONE);
        common_selector_layout.setVisibility(View.GONE);

        type_img.setImageResource(R.drawable.arrow_down);
        // The colour after closing comes from the committed ids, so on confirm this must run after
        // setSelectIdsFromList.
        if (!checkIsDefaultCondition()) {
            type_tv.setTextColor(getResources().getColor(R.color.green_ixtador));
        } else {
            type_tv.setTextColor(getResources().getColor(R.color.ixtador_status_desc));
        }
    }

    private void openOrderBoard() {
        // The sort tab's text colour is left alone here; it changes only when an option is tapped.
        isSorting = true;
        sort_img.setImageResource(R.drawable.arrow_up);

        common_condition_bg.setVisibility(View.VISIBLE);
        common_order_layout.setVisibility(View.VISIBLE);
    }

    private void closeOrderBoard() {
        isSorting = false;
        sort_img.setImageResource(R.drawable.arrow_down);

        common_condition_bg.setVisibility(View.GONE);
        common_order_layout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume report page timing to analytics in pairs, keyed by the class's simple
        // name.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // Back closes an open board first, throwing away pending filter flags, and finishes the
        // activity only when neither board is open.
        if (isSelecting) {
            closeSelectBoard();
            setSelect4Theme(false);
            setSelect4Zone(false);
        } else if (isSorting) {
            closeOrderBoard();
        } else {
            finish();
        }

    }

    private void setSelectIdsFromList() {
        // Rebuilds the committed id lists from the committed flags in list order: theme ids every
        // time, zone ids only for channels with zones. Example: themes 2 and 4 selected give
        // themeIds holding their two multitype ids in that order.
        themeIds.clear();
        for (int i = 0; i < themeList.size(); i++) {
            SelectListBean bean = themeList.get(i);
            if (bean.getSelected()) {
                themeIds.add(bean.getMultitype_id());
            }
        }

        if (fromFlag.equals("manlv") || fromFlag.equals("touxian")) {
            zoneIds.clear();
            for (int i = 0; i < zoneList.size(); i++) {
                TouxianZoneBean bean = zoneList.get(i);
                if (bean.getSelected()) {
                    zoneIds.add(bean.getZone_ids());
                }
            }
        }


    }

    /**
     * 设置主题
     *
     * @param pressOk true-点击了确定按钮，false-点击大分类按钮
     */
    private void setSelect4Theme(boolean pressOk) {
        // true copies pending to committed on confirm; false copies committed back to pending when
        // the board closes any other way, so the next open shows the last confirmed state.
        if (pressOk) {//点击了确定按钮
            for (int i = 0; i < themeList.size(); i++) {
                SelectListBean bean = themeList.get(i);
                bean.setSelected(bean.getSelected_temp());
                themeList.set(i, bean);
            }
        } else {//点击大分类按钮
            for (int i = 0; i < themeList.size(); i++) {
                SelectListBean bean = themeList.get(i);
                bean.setSelected_temp(bean.getSelected());
                themeList.set(i, bean);
            }
        }
    }

    /**
     * 设置地区
     *
     * @param pressOk true-点击了确定按钮，false-点击大分类按钮
     */
    private void setSelect4Zone(boolean pressOk) {
        // Channels without zones have no zoneList, so the method returns before touching it.
        if (!(fromFlag.equals("manlv") || fromFlag.equals("touxian"))) return;

        // Same two directions as setSelect4Theme, applied to the zone flags.
        if (pressOk) {//点击了确定按钮
            for (int i = 0; i < zoneList.size(); i++) {
                TouxianZoneBean bean = zoneList.get(i);
                bean.setSelected(bean.getSelected_temp());
                zoneList.set(i, bean);
            }
        } else {//点击大分类按钮
            for (int i = 0; i < zoneList.size(); i++) {
                TouxianZoneBean bean = zoneList.get(i);
                bean.setSelected_temp(bean.getSelected());
                zoneList.set(i, bean);
            }
        }
    }
}
