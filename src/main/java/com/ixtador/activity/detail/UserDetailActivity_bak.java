/*
 * Shows another user's profile page for the id in the touid intent extra. The page has a header
 * with avatar, name, follow counts and a follow button, and three tabs picked by a RadioGroup:
 * profile details, experience lists and a status feed. initView wires the clicks and the
 * pull-to-refresh scroll view, then sends the header and profile requests; the experience and feed
 * tabs request data only while their list field is still null. Every list request takes a flag
 * that its callbacks and show method share: 0 for first load, 1 for pull-down refresh (page reset
 * to 1) and 2 for pull-up (page counter advanced). flag_exper records which of the three
 * experience lists is current, and it routes refreshes, the count label and the popup highlight.
 * The show methods parse responseData.list, replace or append by flag, rebind the adapter and set
 * the pull mode from the returned page numbers; the feed is the exception and always keeps both
 * pulls.
 */
package com.ixtador.activity.detail;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.SixinActivity;
import com.ixtador.activity.mine.FansListActivity;
import com.ixtador.activity.mine.FollowListActivity;
import com.ixtador.activity.money.TouxianMoneyDetailActivity;
import com.ixtador.adapter.MyExperJoinedAdapter;
import com.ixtador.adapter.MyExperJoinedMoneyAdapter;
import com.ixtador.adapter.StatusFeedListAdapter;
import com.ixtador.adapter.SupplyExperListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.bean.MineUserInfoBean;
import com.ixtador.bean.MyMoneyTouxianExperBean;
import com.ixtador.bean.OtherUserInfoBean;
import com.ixtador.bean.StatusFeedBean;
import com.ixtador.bean.mine.MyExperBean;
import com.ixtador.task.VolleyUtil;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.FilterView;
import com.ixtador.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 别人的个人主页
 */
public class UserDetailActivity_bak extends BaseActivity implements
        OnCheckedChangeListener {

    /**
     * The three values flag_exper can hold. The pull handlers, onCheckedChanged and the popup
     * compare against them with equals to pick which experience list to request or show, so a new
     * list type needs a constant here and a matching branch in each of those places.
     */
    private static final String flag_free_join = "join_free";
    private static final String flag_money_join = "join_money";
    private static final String flag_supply = "supply";
    @ViewInject(R.id.mine_back_iv)
    private ImageView mine_back_iv;
    @ViewInject(R.id.mine_setting)
    private ImageView mine_setting;
    @ViewInject(R.id.mine_head_image)
    private ImageView mine_head_image;
    @ViewInject(R.id.mine_follow_num)
    private TextView mine_follow_num;
    @ViewInject(R.id.mine_fans_num)
    private TextView mine_fans_num;
    @ViewInject(R.id.mine_exp_num)
    private TextView mine_exp_num;
    @ViewInject(R.id.mine_bbs_num)
    private TextView mine_bbs_num;
    @ViewInject(R.id.mine_like_num)
    private TextView mine_like_num;
    @ViewInject(R.id.mine_status_num)
    private TextView mine_status_num;
    @ViewInject(R.id.mine_exp)
    private RelativeLayout mine_exp;
    @ViewInject(R.id.mine_bbs)
    private RelativeLayout mine_bbs;
    @ViewInject(R.id.mine_like)
    private RelativeLayout mine_like;
    @ViewInject(R.id.mine_status)
    private RelativeLayout mine_status;
    /**
     * Pull-to-refresh wrapper around the whole page. Its Mode is switched between BOTH and
     * PULL_FROM_START to turn the load-more pull on and off, and onRefreshComplete has to be
     * called when a request ends or the refresh indicator stays on screen.
     */
    @ViewInject(R.id.user_detail_scrollview)
    private PullToRefreshScrollView user_detail_scrollview;
    /**
     * Tag chip area for the other user; showPersonalCenter clears it and passes in only the
     * non-blank tags from the response.
     */
    @ViewInject(R.id.filterview)
    private FilterView filterview;
    /**
     * Visible only on the status tab; taps are resolved by FeedClickListener, which looks up the
     * tapped position in feedList, so the adapter and feedList must hold the same list.
     */
    @ViewInject(R.id.user_status_listview)
    private NoScrollListView feed_listview;// 装动态的listview
    /**
     * Count label beside the experience selector, written as "(n)" for whichever list flag_exper
     * names; the show methods set it from the response and the popup clicks set it from the stored
     * freeNum, moneyNum or supplyNum.
     */
    @ViewInject(R.id.mine_other_scan_exp_num)
    private TextView mine_other_scan_exp_num;
    /**
     * Tab selector; its checked id decides what onCheckedChanged shows and what both pull handlers
     * reload.
     */
    @ViewInject(R.id.mine_other_scan_rg)
    private RadioGroup mine_other_scan_rg;
    /**
     * One list view shared by three experience adapters; whichever list type is current has its
     * adapter attached with setAdapter, so the view shows only the last list bound.
     */
    @ViewInject(R.id.user_exper_listview)
    private NoScrollListView user_exper_listview;
    @ViewInject(R.id.mine_nickname)
    private TextView mine_nickname;// 用户名
    @ViewInject(R.id.mine_sign)
    private TextView mine_sign;// 签名
    @ViewInject(R.id.follow_rl)
    private LinearLayout follow_rl;// 点击可进入他的关注列表
    @ViewInject(R.id.fans_rl)
    private LinearLayout fans_rl;// 点击可进入他的粉丝列表
    /**
     * Follow button; a tap runs volleyFollowTa, and the follow icon and tv_follow text show the
     * state that showPersonInfo and volleyFollowTa compute.
     */
    @ViewInject(R.id.follow_her)
    private LinearLayout follow_her;
    @ViewInject(R.id.send_message)
    private LinearLayout send_message;
    @ViewInject(R.id.tv_follow)
    private TextView tv_follow;
    @ViewInject(R.id.follow)
    private ImageView follow;
    /**
     * Owner-only block, hidden in initView because this page shows someone else's profile.
     */
    @ViewInject(R.id.mine_items_layout)
    private LinearLayout mine_items_layout;
    @ViewInject(R.id.personal_center_ll)
    private LinearLayout personal_center_ll;// 个人中心线性布局
    @ViewInject(R.id.user_exper_layout)
    private LinearLayout user_exper_layout;// 体验线性布局
    @ViewInject(R.id.mine_complete_info)
    private TextView mine_complete_info;
    @ViewInject(R.id.job)
    private TextView job;
    @ViewInject(R.id.address)
    private TextView address;
    @ViewInject(R.id.intro)
    private TextView intro;
    /**
     * Container that receives one inflated item_user_touxian_layout row per certified title;
     * touxian_ll below wraps it and is hidden when the title list is null or empty.
     */
    @ViewInject(R.id.touxian)
    private LinearLayout touxian;
    @ViewInject(R.id.touxian_ll)
    private LinearLayout touxian_ll;
    /**
     * Label naming the selected experience list; only the popup clicks change it.
     */
    @ViewInject(R.id.mine_all_exp)
    private TextView mine_all_exp;
    /**
     * Opens the popup that chooses between the free joined, paid joined and supplied experience
     * lists.
     */
    @ViewInject(R.id.mine_select_tv)
    private TextView mine_select_tv;
    private String touid;
    // 体验的flag
    private String flag_exper = flag_money_join;// 默认是参与的收费体验

    // 各类体验的总数
    private String freeNum = "";
    /**
     * Total counts last parsed for each experience list, kept so a popup switch can show a count
     * without a new request. They stay empty until that list has loaded once, so the label then
     * reads "()".
     */
    private String moneyNum = "";
    private String supplyNum = "";

    /**
     * A null list means that list was never loaded: onCheckedChanged and the popup request it only
     * while it is null. The show methods replace it on flags 0 and 1 and append to it on flag 2.
     */
    private List<MyExperBean> joinExperList = null;
    private List<MyMoneyTouxianExperBean> joinMoneyExperList = null;
    private List<ExperienceBean> supplyExperList = null;
    private List<StatusFeedBean> feedList = null;

    /**
     * Adapters are created once in initView and reused; the list view is pointed at whichever one
     * matches flag_exper.
     */
    private MyExperJoinedAdapter joinedExperAdapter;
    private MyExperJoinedMoneyAdapter joinedMoneyExperAdapter;
    private SupplyExperListAdapter supplyExperAdapter;
    private StatusFeedListAdapter feedAdapter;

    // 体验的当前页数
    private int expFreePage = 1;
    /**
     * Page counters for each list, starting at 1. Flags 0 and 1 reset them to 1 and flag 2 adds
     * one before the request is built, so the params builders read the new value.
     */
    private int expMoneyPage = 1;
    private int supplyPage = 1;
    private int feedPage = 1;

    /**
     * Built on the first showPopupWindow call and reused afterwards, together with the three text
     * views below.
     */
    private PopupWindow popupWindow;

    /**
     * Entries inside the popup; the entry of the current list is drawn in green_ixtador and the
     * others in white.
     */
    private TextView join_free_pop;// 参与的免费体验
    private TextView join_money_pop; // 参与的收费体验
    private TextView supply_pop;// 发布的体验

    /**
     * Header data parsed by showPersonInfo. It stays null until the first successful user-info
     * response, and the send-message tap and the personal tab both check it for null.
     */
    private MineUserInfoBean mineUserInfiBean;
    /**
     * Profile-tab data parsed by showPersonalCenter from a separate request.
     */
    private OtherUserInfoBean otherUserInfoBean;
    private Boolean isCreatTag = false;
    /**
     * Set after the certified-title rows have been inflated once, so later pull-down refreshes
     * that run showPersonalCenter again do not append the rows a second time.
     */
    private Boolean isCreatTouxian = false;

    /**
     * Follow flags set by showPersonInfo from the isfollowme and isfollowta fields and flipped by
     * volleyFollowTa after a successful follow request; together they choose the follow icon and
     * label.
     */
    private Boolean isFollowMe = false;
    private Boolean isFollowTa = false;

    /**
     * Layout id handed to BaseActivity for this screen.
     */
    @Override
    public int getContentViewRes() {
        return R.layout.activity_other_user;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Profile owner's id; every request below and the follow, fans and message screens use it,
        // so a missing extra leaves it null in all of them.
        touid = getIntent().getStringExtra("touid");
        // These three views belong to the viewer's own profile and stay hidden on someone else's
        // page.
        mine_items_layout.setVisibility(View.GONE);
        mine_complete_info.setVisibility(View.GONE);
        mine_setting.setVisibility(View.GONE);
        mine_back_iv.setOnClickListener(this);
        mine_head_image.setOnClickListener(this);

        follow_her.setOnClickListener(this);
        send_message.setOnClickListener(this);
        mine_other_scan_rg.setOnCheckedChangeListener(this);
        // common_null_layout is the inherited empty or error view; tapping it retries the
        // user-info request (see pressEvent).
        common_null_layout.setOnClickListener(this);
        mine_select_tv.setOnClickListener(this);
        follow_rl.setOnClickListener(this);
        fans_rl.setOnClickListener(this);
        // Starts on the profile tab, with the experience panel hidden until that tab is chosen.
        personal_center_ll.setVisibility(View.VISIBLE);
        user_exper_layout.setVisibility(View.GONE);

        // Both pull directions start enabled; a list response later switches to PULL_FROM_START
        // when it reports its last page.
        user_detail_scrollview.setMode(Mode.BOTH);
        user_detail_scrollview
                .setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-down reloads the profile section, then the checked tab's data with
                        // flag 1, which resets that list to page 1 and replaces its contents.
                        volleyPersonalCenter();
                        int checkedId = mine_other_scan_rg
                                .getCheckedRadioButtonId();
                        switch (checkedId) {
                            case R.id.mine_other_scan_personal: // 他的个人中心
                                volleyPersonalCenter();
                                break;
                            case R.id.mine_other_scan_exp: // 他的体验
                                // On the experience tab, flag_exper decides which of the three
                                // lists is refreshed.
                                if (flag_exper.equals(flag_free_join)) {
                                    volleyJoinedList(1);
                                } else if (flag_exper.equals(flag_money_join)) {
                                    volleyMoneyJoinedList(1);
                                } else if (flag_exper.equals(flag_supply)) {
                                    volleySupplyExperList(1);
                                }
                                break;
                            case R.id.mine_other_scan_status: // 他的最新动态
                                volleyFeedList(1);
                                break;
                        }
                        // The header (avatar, counts, follow state) is also reloaded on each
                        // pull-down.
                        volleyPersonalInfo(); // 每次刷新都进行刷新新的头部数据
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-up means load more: flag 2 advances the tab's page counter and
                        // appends the next page.
                        int checkedId = mine_other_scan_rg
                                .getCheckedRadioButtonId();
                        switch (checkedId) {
                            case R.id.mine_other_scan_personal: // 他的个人中心
                                // The profile tab has no pages, so a pull-up there only stops the
                                // refresh indicator.
                                user_detail_scrollview.onRefreshComplete();
                                break;
                            case R.id.mine_other_scan_exp: // 他的体验
                                if (flag_exper.equals(flag_free_join)) {
                                    volleyJoinedList(2);
                                } else if (flag_exper.equals(flag_money_join)) {
                                    volleyMoneyJoinedList(2);
                                } else if (flag_exper.equals(flag_supply)) {
                                    volleySupplyExperList(2);
                                }
                                break;
                            case R.id.mine_other_scan_status: // 他的最新动态
                                volleyFeedList(2);
                                break;
                        }
                    }
                });
        // initQueue must run before the requests below, because volleyPersonalInfo hands mQueue to
        // VolleyUtil directly.
        loadInit();
        initQueue(context);
        volleyPersonalCenter();
        volleyPersonalInfo();

        // Creating the adapters after the requests are sent is fine: Volley delivers callbacks on
        // the main thread, so no response is handled before initView returns.
        joinedExperAdapter = new MyExperJoinedAdapter(context, touid);
        joinedMoneyExperAdapter = new MyExperJoinedMoneyAdapter(context, touid);
        // The paid-joined adapter is attached first because flag_exper starts as flag_money_join.
        user_exper_listview.setAdapter(joinedMoneyExperAdapter);
        supplyExperAdapter = new SupplyExperListAdapter(context);

        // The feed adapter also receives mQueue, another reason initQueue must come first.
        feedAdapter = new StatusFeedListAdapter(context, mQueue);
        feed_listview.setAdapter(feedAdapter);
    }

    /**
     * 用户信息
     */
    private void volleyPersonalInfo() {
        // Requests the header data from v2_4/user/ for touid, sending the viewer's uid as well. An
        // OK response goes to showPersonInfo; a server error or a network failure shows a tip and
        // calls loadFail.
        VolleyUtil.baseVolley("用户信息", mQueue, "v2_4/user/",
                DataUtils.buildUserInfoParams(context, touid, SpUtil.getUid(context)),
                new Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The refresh indicator is stopped before anything else, so neither the
                        // success path nor the failure path leaves it spinning.
                        user_detail_scrollview.onRefreshComplete();
                        LogUtils.i("IxtaDor", "个人信息请求成功-返回结果:" + response);
                        // A response can arrive with HTTP success but a server-side error status;
                        // DataUtils.returnOK separates the two, and DataUtils.returnMsg supplies
                        // the tip text for the error case.
                        if (DataUtils.returnOK(response)) {
                            showPersonInfo(response);
                        } else {
                            TsUtil.showTip(context, "加载失败:" + DataUtils.returnMsg(response));
                            loadFail();
                        }
                    }

                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        user_detail_scrollview.onRefreshComplete();
                        LogUtils.i("IxtaDor", "个人信息获取失败-返回结果:" + error);
                        TsUtil.showTip(context, "未获取到个人信息，请重试");
                        loadFail();
                    }
                });
    }

    /**
     * Parses responseData into MineUserInfoBean, fills the header, and decides the follow button
     * state from the two follow fields. A JSONException while reading responseData shows a tip and
     * calls loadFail instead of loadOK.
     */
    private void showPersonInfo(String response) {
        try {
            String sponseData = new JSONObject(response).getString("responseData");
            mineUserInfiBean = new MineUserInfoBean();
            mineUserInfiBean = JSON.parseObject(sponseData,
                    MineUserInfoBean.class);
            // 设置头像
            LayoutParams imgParams = new LayoutParams(VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
            // The avatar becomes a centered square one fifth of the screen width; for a 1080 px
            // wide screen that is 216 by 216.
            imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mine_head_image.setLayoutParams(imgParams);
            // The corner radius is read after the new size is applied, so the round display option
            // matches the avatar's size.
            int radius = VUtils.getRadius4ImageView(mine_head_image);
            DisplayImageOptions options = MyApplication
                    .getOption4Round(radius);
            String imgUrl = mineUserInfiBean.getUserInfo().getAvatar();
            MyApplication.getImageLoader(context).displayImage(
                    imgUrl, mine_head_image, options);
            // 用户名
            mine_nickname.setText(mineUserInfiBean.getUserInfo()
                    .getUser_name());
            // 设置等级类型
            List<CertifiedArrBean> certifyList = mineUserInfiBean.getCertified_arr();
            // The certified list goes to VUtils as is, including when it is null or empty.
            VUtils.setCertifiedArrVisibility(context, certifyList);
            // Follow and fan counts are shown as strings exactly as the server sends them.
            mine_follow_num.setText(mineUserInfiBean.getCnt()
                    .getFollow_cnt()); // 关注的人数
            mine_fans_num.setText(mineUserInfiBean.getCnt()
                    .getFollowed_cnt()); // 粉丝的人数
            mine_sign.setText(mineUserInfiBean.getUserInfo()
                    .getSignature()); // 签名

            // 关注人的状态，判断是否相互关注
            String isfollowta = mineUserInfiBean.getUserInfo().getIsfollowta();
            String isfollowme = mineUserInfiBean.getUserInfo().getIsfollowme();
            // If isfollowme is empty the button reads 加关注 regardless of isfollowta. Otherwise it
            // reads 取消关注 when isfollowta is empty and 相互关注 when both are set, each with its own
            // icon.
            if (TextCheckUtils.isNullValue(isfollowme)) {
                // 自己没有关注他
                isFollowTa = false;
                if (TextCheckUtils.isNullValue(isfollowta)) {
                    // 他没有关注自己
                    isFollowMe = false;
                    follow.setImageResource(R.drawable.follow);
                    tv_follow.setText("加关注");
                } else {
                    // 他关注了自己，自己没关注他
                    isFollowMe = true;
                    follow.setImageResource(R.drawable.follow);
                    tv_follow.setText("加关注");
                }
            } else {
                // 自己关注了他
                isFollowTa = true;
                if (TextCheckUtils.isNullValue(isfollowta)) {
                    // 他没有关注自己
                    isFollowMe = false;
                    follow.setImageResource(R.drawable.disguanzhu);
                    tv_follow.setText("取消关注");
                } else {
                    // 自己关注了他,他也关注了自己
                    isFollowMe = true;
                    follow.setImageResource(R.drawable.xianghuguanzhu);
                    tv_follow.setText("相互关注");
                }
            }
            // The page switches to its loaded state only after every header field has been
            // written.
            loadOK();
        } catch (JSONException e) {
            e.printStackTrace();
            TsUtil.showTip(context, "未获取到个人信息，请重试");
            loadFail();
        }
    }

    /**
     * 获取个人中心
     */
    private void volleyPersonalCenter() {
        // Requests the profile-tab data (ac userinfo for touid). Every response goes to
        // showPersonalCenter, which checks the status itself; a network error shows a tip and
        // disables the load-more pull.
        volleyPostRequest(false, "v2_4/user/",
                DataUtils.buildPersonalParams(context, "userinfo", touid),
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        user_detail_scrollview.onRefreshComplete();
                        LogUtils.i("IxtaDor", "个人中心成功-返回结果:" + response);
                        showPersonalCenter(response);
                    }

                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        user_detail_scrollview.onRefreshComplete();
                        LogUtils.i("IxtaDor", "个人中心失败-返回结果:" + error);
                        if (context != null) {
                            user_detail_scrollview.onRefreshComplete();
                            TsUtil.showTip(context, "加载失败，请重试");
                            // With PULL_FROM_START only pull-down stays active, so the user can
                            // retry but not page further.
                            user_detail_scrollview.setMode(Mode.PULL_FROM_START);
                        }
                    }
                });
    }

    /**
     * Fills job, province, intro, certified-title rows and tag chips from OtherUserInfoBean. A
     * non-OK status or a JSONException only shows a tip and leaves the previous values in place.
     */
    private void showPersonalCenter(String response) {
        if (DataUtils.returnOK(response)) {
            try {
                String responseData = new JSONObject(response)
                        .getString("responseData");
                otherUserInfoBean = JSON.parseObject(responseData,
                        OtherUserInfoBean.class);

                // 个人中心信息
                job.setText(otherUserInfoBean.getJob());
                address.setText(otherUserInfoBean.getProvince_name());
                intro.setText(otherUserInfoBean.getIntro());

                // 头衔
                List<CertifiedArrBean> certified_arr = otherUserInfoBean
                        .getCertified_arr();

                // No titles hides the whole title block; any titles make it visible again on a
                // later refresh.
                if (certified_arr == null || certified_arr.size() == 0) {
                    touxian_ll.setVisibility(View.GONE);
                } else {
                    touxian_ll.setVisibility(View.VISIBLE);
                    // Rows are inflated only on the first response that carries titles; later
                    // refreshes keep those rows even if the titles change.
                    if (certified_arr != null && certified_arr.size() != 0 && !isCreatTouxian) {
                        for (int i = 0; i < certified_arr.size(); i++) {
                            LinearLayout certyLayout = (LinearLayout) LayoutInflater
                                    .from(context).inflate(
                                            R.layout.item_user_touxian_layout,
                                            null);
                            final ImageView icon = (ImageView) certyLayout
                                    .findViewById(R.id.item_user_touxian_img);
                            // Each row's icon is picked by VUtils from the title text, and the
                            // same text is shown beside it.
                            VUtils.setUserTouxian(icon, certified_arr.get(i).getCertified_title());
                            final TextView desc = (TextView) certyLayout
                                    .findViewById(R.id.item_user_touxian_tv);
                            desc.setText(certified_arr.get(i).getCertified_title());
                            touxian.addView(certyLayout);
                        }
                        isCreatTouxian = true;
                    }
                }

                // Whitespace-only tags are dropped: ["a", " ", "b"] becomes ["a", "b"]. A null
                // tag_data gives an empty chip list.
                List<String> tag_data = otherUserInfoBean.getTag_data();
                List<String> tags = new ArrayList<String>();
                if (tag_data != null && !tag_data.isEmpty()) {
                    for (String tag : tag_data) {
                        if (!tag.trim().equals("")) {
                            tags.add(tag);
                        }
                    }
                }
                // Old chips are removed before setData, so a refresh replaces the tags instead of
                // adding to them.
                filterview.removeAllViews();
                filterview.setData(tags);
                // The page scrolls back to the top once the profile content is filled in.
                VUtils.smoothToTop(user_detail_scrollview);
            } catch (JSONException e) {
                e.printStackTrace();
                TsUtil.showTip(context, "加载失败，请重试");
            }
        } else {
            TsUtil.showTip(context, "加载失败:" + DataUtils.returnMsg(response));
        }

    }

    /**
     * 获取所有参与的免费体验
     */
    private void volleyJoinedList(final int flag) {
        // Page rule: with expFreePage at 3, flag 2 sends page 4, and flag 0 or 1 sends page 1.
        if (flag == 2) {
            expFreePage++;
        } else {
            expFreePage = 1;
        }
        // flag_exper is switched when the request is made, not when it succeeds, so a later pull
        // refreshes this list even if the response has not arrived yet.
        flag_exper = flag_free_join;
        // The page parameter is read after the counter update above, so that update must come
        // first.
        volleyGetRequest(false, "v2_4/user/",
                DataUtils.buildJoinedExperParams(context, touid,
                        expFreePage + ""), new Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.i("IxtaDor", "参与的体验加载成功-返回结果:" + response);
                        // Only an OK status reaches showJoinExper, which stops the indicator
                        // itself; the else branch has to stop it here.
                        if (DataUtils.returnOK(response)) {
                            showJoinExper(response, flag);
                        } else {
                            user_detail_scrollview.onRefreshComplete();
                            // A failed first load (flag 0) disables load-more and puts the page in
                            // its failed state; a failed refresh or load-more keeps both pulls and
                            // only shows a tip with the server message.
                            if (flag == 0) {
                                user_detail_scrollview
                                        .setMode(Mode.PULL_FROM_START);
                                TsUtil.showTip(context, "加载失败，请重试"
                                        + DataUtils.returnMsg(response));
                                loadFail();
                            } else if (flag == 1) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "刷新失败，请重试"
                                        + DataUtils.returnMsg(response));
                            } else if (flag == 2) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "加载更多失败，请重试"
                                        + DataUtils.returnMsg(response));
                            }
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.i("IxtaDor", "参与的体验加载失败-返回结果:" + error);
                        user_detail_scrollview.onRefreshComplete();
                        // The tip and mode changes run only while context is non-null; the
                        // indicator is stopped either way.
                        if (context != null) {
                            if (flag == 0) {
                                user_detail_scrollview
                                        .setMode(Mode.PULL_FROM_START);
                                TsUtil.showTip(context, "加载失败，请重试");
                                loadFail();
                            } else if (flag == 1) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "刷新失败，请重试");
                            } else if (flag == 2) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "加载更多失败，请重试");
                            }
                        }
                    }
                });
    }

    /**
     * 获取所有参与的收费体验
     */
    private void volleyMoneyJoinedList(final int flag) {
        // Same page rule as the free list, applied to expMoneyPage, which
        // buildJoinedMoneyExperParams reads next.
        if (flag == 2) {
            expMoneyPage++;
        } else {
            expMoneyPage = 1;
        }
        flag_exper = flag_money_join;
        // Params come from buildJoinedMoneyExperParams instead of DataUtils, so they follow that
        // method's uid and touid choice.
        volleyGetRequest(false, "v2_4/user/", buildJoinedMoneyExperParams(),
                new Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.i("IxtaDor", "参与的偷闲收费体验加载成功-返回结果:" + response);
                        // The indicator is stopped before the status check, so both outcomes of
                        // the branch below start with it stopped.
                        user_detail_scrollview.onRefreshComplete();
                        if (DataUtils.returnOK(response)) {
                            showJoinMoneyExper(response, flag);
                        } else {
                            // Failure handling by flag: 0 disables load-more, 1 and 2 keep both
                            // pulls; in every case a tip shows the server message.
                            if (flag == 0) {
                                user_detail_scrollview
                                        .setMode(Mode.PULL_FROM_START);
                                TsUtil.showTip(context, "加载失败，请重试"
                                        + DataUtils.returnMsg(response));
                            } else if (flag == 1) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "刷新失败，请重试"
                                        + DataUtils.returnMsg(response));
                            } else if (flag == 2) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "加载更多失败，请重试"
                                        + DataUtils.returnMsg(response));
                            }
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.i("IxtaDor", "参与的偷闲收费体验加载失败-返回结果:" + error);
                        user_detail_scrollview.onRefreshComplete();
                        if (context != null) {
                            if (flag == 0) {
                                user_detail_scrollview
                                        .setMode(Mode.PULL_FROM_START);
                                TsUtil.showTip(context, "加载失败，请重试");
                            } else if (flag == 1) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "刷新失败，请重试");
                            } else if (flag == 2) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "加载更多失败，请重试");
                            }
                        }
                    }
                });
    }

    /**
     * 获取所有发布的体验
     */
    private void volleySupplyExperList(final int flag) {
        // Same page rule for supplyPage, which buildSupplyExperParams reads right after.
        if (flag == 2) {
            supplyPage++;
        } else {
            supplyPage = 1;
        }
        // Marks the supplied list as current before the request is sent.
        flag_exper = flag_supply;
        volleyGetRequest(false, "v2_4/user/", buildSupplyExperParams(),
                new Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.i("IxtaDor", "发布的体验 加载成功-返回结果:" + response);
                        // An OK status goes to showSupplyExper; anything else is handled by flag
                        // as in the joined lists.
                        if (DataUtils.returnOK(response)) {
                            showSupplyExper(response, flag);
                        } else {
                            user_detail_scrollview.onRefreshComplete();
                            if (flag == 0) {
                                user_detail_scrollview
                                        .setMode(Mode.PULL_FROM_START);
                                TsUtil.showTip(context, "加载失败，请重试"
                                        + DataUtils.returnMsg(response));
                                loadFail();
                            } else if (flag == 1) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "刷新失败，请重试"
                                        + DataUtils.returnMsg(response));
                            } else if (flag == 2) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "加载更多失败，请重试"
                                        + DataUtils.returnMsg(response));
                            }
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.i("IxtaDor", "发布的体验 加载失败-返回结果:" + error);
                        user_detail_scrollview.onRefreshComplete();
                        if (context != null) {
                            if (flag == 0) {
                                user_detail_scrollview
                                        .setMode(Mode.PULL_FROM_START);
                                TsUtil.showTip(context, "加载失败，请重试");
                                loadFail();
                            } else if (flag == 1) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "刷新失败，请重试");
                            } else if (flag == 2) {
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context, "加载更多失败，请重试");
                            }
                        }
                    }
                });
    }

    /**
     * 显示已参与的免费体验
     *
     * @param response
     */
    public void showJoinExper(String response, final int flag) {
        // Sets the last-updated label, parses responseData.list into MyExperBean items, merges
        // them by flag, rebinds the free adapter and sets the pull mode from the page numbers. A
        // JSONException anywhere in the block is handled by flag in the catch below.
        try {

            user_detail_scrollview
                    .getLoadingLayoutProxy()
                    .setLastUpdatedLabel(
                            "最后更新: " + DataUtils.getTimeStr(context));
            user_detail_scrollview.onRefreshComplete();
            String responseData = new JSONObject(response)
                    .getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            List<MyExperBean> array = JSON.parseArray(list, MyExperBean.class);
            // The total comes from DataUtils.getTotalCntByCnt, with DataUtils.getTotalCount as the
            // fallback when that is empty.
            String count = DataUtils.getTotalCntByCnt(response);
            if (TextUtils.isEmpty(count)) {
                count = DataUtils.getTotalCount(response);
            }
            // Stored so a later popup switch back to this list can show the count without a
            // request.
            freeNum = count;
            mine_other_scan_exp_num.setText("(" + count + ")");
            switch (flag) {
                case 0:// 初始化加载执行
                    // On first load the field simply becomes the parsed array.
                    joinExperList = new ArrayList<MyExperBean>();
                    joinExperList = array;
                    break;
                case 1:// 下拉刷新执行
                    // On refresh the existing list object is emptied first and then replaced by
                    // the parsed array, so the adapter's list is empty until setExperList below
                    // hands it the new one.
                    if (joinExperList == null) {
                        joinExperList = new ArrayList<MyExperBean>();
                    } else {
                        joinExperList.clear();
                    }
                    joinExperList = array;
                    break;
                case 2:// 加载更多执行
                    try {
                        int curpage = Integer.parseInt(DataUtils
                                .getReturnCurpage(response));
                        int pageCnt = Integer.parseInt(DataUtils
                                .getReturnPagecnt(response));
                        // When the server reports a page past the last one (curpage 4,
                        // pagecnt 3), the rows are not appended and only a tip is shown.
                        // Non-numeric page fields are treated the same way.
                        if (curpage > pageCnt) {
                            TsUtil.showTip(context, "没有更多数据");
                        } else {
                            // Load-more can arrive before any first load has set the list, so an
                            // empty list is created to append to.
                            if (joinExperList == null) {
                                joinExperList = new ArrayList<MyExperBean>();
                            }
                            joinExperList.addAll(array);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        TsUtil.showTip(context, "没有更多数据");
                    }
                    break;
            }
            // The adapter receives the current list reference, and setAdapter rebinds the shared
            // list view because it may be showing another experience adapter.
            joinedExperAdapter.setExperList(joinExperList);
            joinedExperAdapter.notifyDataSetChanged();
            user_exper_listview.setAdapter(joinedExperAdapter);
            // 加判断上下拉加载
            user_detail_scrollview.setMode(Mode.BOTH);
            try {
                int curpage = Integer.parseInt(DataUtils
                        .getReturnCurpage(response));
                int pageCnt = Integer.parseInt(DataUtils
                        .getReturnPagecnt(response));
                // With curpage 2 and pagecnt 5 both pulls stay on; at 5 of 5 (or beyond) only
                // pull-down remains. Page fields that do not parse keep both pulls on.
                if (curpage >= pageCnt) {
                    user_detail_scrollview.setMode(Mode.PULL_FROM_START);
                } else {
                    user_detail_scrollview.setMode(Mode.BOTH);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                user_detail_scrollview.setMode(Mode.BOTH);
            }
            // The listener reads joinExperList at tap time, so positions follow the latest merged
            // list.
            user_exper_listview
                    .setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // 跳转到体验详情
                            MyExperBean myExperBean = joinExperList.get(position);
                            String experience_id = myExperBean.getExperience_id();
                            String type_id = myExperBean.getType_id();
                            String product_type = myExperBean.getProduct_type();
                            // An empty product_type counts as "0" before it is passed to
                            // VUtils.experItemClick, together with the experience and type ids.
                            if (TextCheckUtils.isNullValue(product_type)) {
                                product_type = "0";
                            }
                            VUtils.experItemClick(context, "other_join_exper_item", experience_id, type_id, product_type);
                        }
                    });
            loadOK();
            // Only a first load scrolls to the top; refresh and load-more keep the user's scroll
            // position.
            switch (flag) {
                case 0:
                    VUtils.smoothToTop(user_detail_scrollview);
                    break;
                case 1:

                    break;
                case 2:
                    break;
            }
        } catch (JSONException e) {
            // Parse failures are handled like request failures of the same flag; only flag 0 also
            // calls loadFail.
            e.printStackTrace();
            user_detail_scrollview.onRefreshComplete();
            if (flag == 0) {
                user_detail_scrollview.setMode(Mode.PULL_FROM_START);
                TsUtil.showTip(context, "加载失败，请重试");
                loadFail();
            } else if (flag == 1) {
                user_detail_scrollview.setMode(Mode.BOTH);
                TsUtil.showTip(context, "刷新失败，请重试");
            } else if (flag == 2) {
                user_detail_scrollview.setMode(Mode.BOTH);
                TsUtil.showTip(context, "加载更多失败，请重试");
            }
        }
    }

    /**
     * 显示已参与的收费体验
     *
     * @param response
     */
    public void showJoinMoneyExper(String response, final int flag) {
        // Same flow as showJoinExper but for MyMoneyTouxianExperBean items, moneyNum, the paid
        // adapter and its own tap routing.
        try {
            user_detail_scrollview
                    .getLoadingLayoutProxy()
                    .setLastUpdatedLabel(
                            "最后更新: " + DataUtils.getTimeStr(context));
            user_detail_scrollview.onRefreshComplete();
            String responseData = new JSONObject(response)
                    .getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            List<MyMoneyTouxianExperBean> array = JSON.parseArray(list, MyMoneyTouxianExperBean.class);
            String count = DataUtils.getTotalCntByCnt(response);
            if (TextUtils.isEmpty(count)) {
                count = DataUtils.getTotalCount(response);
            }
            // Kept for the popup's paid-joined entry.
            moneyNum = count;
            mine_other_scan_exp_num.setText("(" + count + ")");
            switch (flag) {
                case 0:// 初始化加载执行
                    joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
                    joinMoneyExperList = array;
                    break;
                case 1:// 下拉刷新执行
                    if (joinMoneyExperList == null) {
                        joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
                    } else {
                        joinMoneyExperList.clear();
                    }
                    joinMoneyExperList = array;
                    break;
                case 2:// 加载更多执行
                    try {
                        int curpage = Integer.parseInt(DataUtils
                                .getReturnCurpage(response));
                        int pageCnt = Integer.parseInt(DataUtils
                                .getReturnPagecnt(response));
                        // A server page number beyond the page count skips the append and shows
                        // the no-more tip; non-numeric page fields do the same through the catch
                        // below.
                        if (curpage > pageCnt) {
                            TsUtil.showTip(context, "没有更多数据");
                        } else {
                            if (joinMoneyExperList == null) {
                                joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
                            }
                            joinMoneyExperList.addAll(array);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        TsUtil.showTip(context, "没有更多数据");
                    }
                    break;
            }
            joinedMoneyExperAdapter.setExperList(joinMoneyExperList);
            joinedMoneyExperAdapter.notifyDataSetChanged();
            user_exper_listview.setAdapter(joinedMoneyExperAdapter);
            // 加判断上下拉加载
            user_detail_scrollview.setMode(Mode.BOTH);
            try {
                int curpage = Integer.parseInt(DataUtils
                        .getReturnCurpage(response));
                int pageCnt = Integer.parseInt(DataUtils
                        .getReturnPagecnt(response));
                // Same pull-mode rule as the free list: reaching the last page removes the
                // load-more pull.
                if (curpage >= pageCnt) {
                    user_detail_scrollview.setMode(Mode.PULL_FROM_START);
                } else {
                    user_detail_scrollview.setMode(Mode.BOTH);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                user_detail_scrollview.setMode(Mode.BOTH);
            }
            // Taps open a detail screen chosen by type_id, passing the experience id under
            // Finals.Experience_Key.
            user_exper_listview
                    .setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // 跳转到体验详情
                            Intent intent = new Intent();
                            String experience_id = joinMoneyExperList
                                    .get(position).getExperience_id();
                            intent.putExtra(Finals.Experience_Key, experience_id);
                            String type_id = joinMoneyExperList.get(position)
                                    .getType_id();
                            String product_type = joinMoneyExperList.get(position)
                                    .getProduct_type();
                            // type_id is parsed as an int: 1 opens FreeExprienceDetailActivity, 4
                            // opens JianxingDetailActivity, and 2 depends on product_type. For
                            // example, type 2 with product_type "3" opens
                            // TouxianMoneyDetailActivity, and type 2 with an empty product_type is
                            // treated as "0" and opens FreeExprienceDetailActivity.
                            switch (Integer.parseInt(type_id)) {
                                case 1:// 偷乐体验详情
                                    intent.setClass(context,
                                            FreeExprienceDetailActivity.class);
                                    break;
                                case 2: // 偷钱体验详情(包括收费体验和投险体验)
                                    if (TextCheckUtils.isNullValue(product_type)) {
                                        product_type = "0";
                                    }
                                    if (product_type.equals("0")) {
                                        intent.setClass(context,
                                                FreeExprienceDetailActivity.class);
                                    } else if (product_type.equals("3")) {
                                        intent.setClass(context,
                                                TouxianMoneyDetailActivity.class);
                                    }
                                    break;
                                case 4:// 兼行体验详情
                                    intent.setClass(context,
                                            JianxingDetailActivity.class);
                                    break;
                            }
                            startActivity(intent);
                        }
                    });
            loadOK();
            switch (flag) {
                case 0:
                    VUtils.smoothToTop(user_detail_scrollview);
                    break;
                case 1:

                    break;
                case 2:

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            user_detail_scrollview.onRefreshComplete();
            if (flag == 0) {
                user_detail_scrollview.setMode(Mode.PULL_FROM_START);
                TsUtil.showTip(context, "加载失败，请重试");
                loadFail();
            } else if (flag == 1) {
                user_detail_scrollview.setMode(Mode.BOTH);
                TsUtil.showTip(context, "刷新失败，请重试");
            } else if (flag == 2) {
                user_detail_scrollview.setMode(Mode.BOTH);
                TsUtil.showTip(context, "加载更多失败，请重试");
            }
        }
    }

    /**
     * 显示已发布的体验
     *
     * @param response
     */
    private void showSupplyExper(String response, final int flag) {
        // Same flow for ExperienceBean items of the supplied list, using supplyNum,
        // supplyExperAdapter and the same type routing as the paid list.
        try {
            user_detail_scrollview
                    .getLoadingLayoutProxy()
                    .setLastUpdatedLabel(
                            "最后更新: " + DataUtils.getTimeStr(context));
            user_detail_scrollview.onRefreshComplete();
            String responseData = new JSONObject(response)
                    .getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            List<ExperienceBean> array = JSON.parseArray(list, ExperienceBean.class);
            String count = DataUtils.getTotalCntByCnt(response);
            if (TextUtils.isEmpty(count)) {
                count = DataUtils.getTotalCount(response);
            }
            // Kept for the popup's supplied entry.
            supplyNum = count;
            mine_other_scan_exp_num.setText("(" + count + ")");
            switch (flag) {
                case 0:// 初始化加载执行
                    supplyExperList = new ArrayList<ExperienceBean>();
                    supplyExperList = array;
                    break;
                case 1:// 下拉刷新执行
                    if (supplyExperList == null) {
                        supplyExperList = new ArrayList<ExperienceBean>();
                    } else {
                        supplyExperList.clear();
                    }
                    supplyExperList = array;
                    break;
                case 2:// 加载更多执行
                    try {
                        int curpage = Integer.parseInt(DataUtils
                                .getReturnCurpage(response));
                        int pageCnt = Integer.parseInt(DataUtils
                                .getReturnPagecnt(response));
                        // Page past the end or unparsable page fields: nothing is appended and the
                        // no-more tip appears.
                        if (curpage > pageCnt) {
                            TsUtil.showTip(context, "没有更多数据");
                        } else {
                            if (supplyExperList == null) {
                                supplyExperList = new ArrayList<ExperienceBean>();
                            }
                            supplyExperList.addAll(array);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        TsUtil.showTip(context, "没有更多数据");
                    }
                    break;
            }
            supplyExperAdapter.setExperList(supplyExperList);
            supplyExperAdapter.notifyDataSetChanged();
            user_exper_listview.setAdapter(supplyExperAdapter);
            // 加判断上下拉加载
            user_detail_scrollview.setMode(Mode.BOTH);
            try {
                int curpage = Integer.parseInt(DataUtils
                        .getReturnCurpage(response));
                int pageCnt = Integer.parseInt(DataUtils
                        .getReturnPagecnt(response));
                // At or past the last page only pull-down stays active.
                if (curpage >= pageCnt) {
                    user_detail_scrollview.setMode(Mode.PULL_FROM_START);
                } else {
                    user_detail_scrollview.setMode(Mode.BOTH);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                user_detail_scrollview.setMode(Mode.BOTH);
            }
            user_exper_listview
                    .setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // 跳转到体验详情
                            Intent intent = new Intent();
                            String experience_id = supplyExperList.get(
                                    position).getExperience_id();
                            intent.putExtra(Finals.Experience_Key, experience_id);
                            String type_id = supplyExperList.get(position)
                                    .getType_id();
                            String product_type = supplyExperList.get(position)
                                    .getProduct_type();
                            // Same routing as the paid list: 1 and 4 map to fixed screens, and 2
                            // splits on product_type "0" or "3", with empty treated as "0".
                            switch (Integer.parseInt(type_id)) {
                                case 1:// 偷乐体验
                                    intent.setClass(context,
                                            FreeExprienceDetailActivity.class);
                                    break;
                                case 2: // 偷钱体验(包括收费体验和投险体验)
                                    if (TextCheckUtils.isNullValue(product_type)) {
                                        product_type = "0";
                                    }
                                    if (product_type.equals("0")) {
                                        intent.setClass(context,
                                                FreeExprienceDetailActivity.class);
                                    } else if (product_type.equals("3")) {
                                        intent.setClass(context,
                                                TouxianMoneyDetailActivity.class);
                                    }
                                    break;
                                case 4:// 兼行体验
                                    intent.setClass(context,
                                            JianxingDetailActivity.class);
                                    break;
                            }
                            startActivity(intent);
                        }
                    });
            loadOK();
            switch (flag) {
                case 0:
                    VUtils.smoothToTop(user_detail_scrollview);
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            user_detail_scrollview.onRefreshComplete();
            if (flag == 0) {
                user_detail_scrollview.setMode(Mode.PULL_FROM_START);
                TsUtil.showTip(context, "加载失败，请重试");
                loadFail();
            } else if (flag == 1) {
                user_detail_scrollview.setMode(Mode.BOTH);
                TsUtil.showTip(context, "刷新失败，请重试");
            } else if (flag == 2) {
                user_detail_scrollview.setMode(Mode.BOTH);
                TsUtil.showTip(context, "加载更多失败，请重试");
            }
        }
    }

    /**
     * 请求他参与的收费体验数据参数
     *
     * @return
     */
    private Map<String, String> buildJoinedMoneyExperParams() {
        // Common params plus ac=ecoupon. Both uid and touid carry the profile owner's id here, and
        // page carries expMoneyPage.
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "ecoupon");
        map.put("uid", touid);
        map.put("touid", touid);

        map.put("page", expMoneyPage + "");
        return map;
    }

    /**
     * 请求他发布的体验数据参数
     *
     * @return
     */
    private Map<String, String> buildSupplyExperParams() {
        // ac=supply with uid as the logged-in user from SpUtil and touid as the profile owner;
        // has_pay is sent as "2" and page as supplyPage.
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "supply");
        map.put("uid", SpUtil.getUid(context));
        map.put("touid", touid);
        map.put("page", supplyPage + "");
        map.put("has_pay", "2");

        return map;
    }

    /**
     * 获取最新动态
     *
     * @param flag
     */
    private void volleyFeedList(final int flag) {
        // Same page rule for the feed: flag 2 moves to the next page, and any other flag restarts
        // at page 1.
        if (flag == 2) {
            feedPage++;
        } else {
            feedPage = 1;
        }
        // Uses the v2_2/feed/ endpoint; the current time in milliseconds is passed as a string
        // parameter to DataUtils.buildStatusFeedParams.
        volleyGetRequest(
                false,
                "v2_2/feed/",
                DataUtils.buildStatusFeedParams(context, SpUtil.getUid(context), touid, feedPage + "", System.currentTimeMillis()
                        + ""), new Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.i("IxtaDor", "好友动态列表成功-返回结果:" + response);
                        if (DataUtils.returnOK(response)) {
                            showViewAfterFeedReturnOk(response, flag);
                        } else {
                            user_detail_scrollview.onRefreshComplete();
                            // Feed failures show only the server message, without the retry prefix
                            // the experience lists use.
                            if (flag == 0) {
                                user_detail_scrollview
                                        .setMode(Mode.PULL_FROM_START);
                                TsUtil.showTip(context,
                                        DataUtils.returnMsg(response));
                                loadFail();
                            } else if (flag == 1) {
                                // 下拉刷新
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context,
                                        DataUtils.returnMsg(response));
                            } else if (flag == 2) {
                                // 加载更多
                                user_detail_scrollview.setMode(Mode.BOTH);
                                TsUtil.showTip(context,
                                        DataUtils.returnMsg(response));
                            }
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.i("IxtaDor", "好友动态列表失败-返回结果:" + error);
                        // The feed error path stops the indicator and handles the flag without
                        // checking context.
                        user_detail_scrollview.onRefreshComplete();
                        if (flag == 0) {
                            user_detail_scrollview
                                    .setMode(Mode.PULL_FROM_START);
                            TsUtil.showTip(context, "加载失败，请重试");
                            loadFail();
                        } else if (flag == 1) {
                            // 下拉刷新
                            user_detail_scrollview.setMode(Mode.BOTH);
                            TsUtil.showTip(context, "刷新失败，请重试");
                        } else if (flag == 2) {
                            // 加载更多
                            user_detail_scrollview.setMode(Mode.BOTH);
                            TsUtil.showTip(context, "加载更多失败，请重试");
                        }
                    }
                });
    }

    /**
     * Feed version of the show methods: no total count and no page check on append, and it always
     * leaves both pulls enabled after a success.
     */
    public void showViewAfterFeedReturnOk(String responseStr, final int flag) {
        try {
            user_detail_scrollview
                    .getLoadingLayoutProxy()
                    .setLastUpdatedLabel(
                            "最后更新: " + DataUtils.getTimeStr(context));
            user_detail_scrollview.onRefreshComplete();

            String responseData = new JSONObject(responseStr)
                    .getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            List<StatusFeedBean> array = JSON.parseArray(list,
                    StatusFeedBean.class);

            switch (flag) {
                // First load takes the parsed array as the feed list.
                case 0://初始化加载执行
                    feedList = new ArrayList<StatusFeedBean>();
                    feedList = array;
                    break;
                case 1://下拉刷新执行
                    // Refresh empties the old list object, then replaces it with the parsed array.
                    if (feedList == null) {
                        feedList = new ArrayList<StatusFeedBean>();
                    } else {
                        feedList.clear();
                    }
                    feedList = array;
                    break;
                case 2://加载更多执行
                    // Load-more appends whatever the page returned; an empty page adds nothing,
                    // and the pull stays available.
                    if (feedList == null) {
                        feedList = new ArrayList<StatusFeedBean>();
                    }
                    feedList.addAll(array);
                    break;
            }
            feedAdapter.setStatusFeedList(feedList);
            feedAdapter.notifyDataSetChanged();
            // A new FeedClickListener is set after each successful load; it reads feedList when
            // tapped.
            feed_listview.setOnItemClickListener(new FeedClickListener());

            loadOK();

            // Unlike the experience lists, the feed does not read page numbers, so load-more stays
            // on.
            user_detail_scrollview.setMode(Mode.BOTH);
            switch (flag) {
                case 0:
                    // Only the first load scrolls back to the top.
                    VUtils.smoothToTop(user_detail_scrollview);
                    break;
                case 1:

                    break;
                case 2:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            user_detail_scrollview.onRefreshComplete();
            // Parse failures follow the same per-flag handling as request failures.
            if (flag == 0) {
                user_detail_scrollview.setMode(Mode.PULL_FROM_START);
                TsUtil.showTip(context, "加载失败，请重试");
                loadFail();
            } else if (flag == 1) {
                user_detail_scrollview.setMode(Mode.BOTH);
                TsUtil.showTip(context, "刷新失败，请重试");
            } else if (flag == 2) {
                user_detail_scrollview.setMode(Mode.BOTH);
                TsUtil.showTip(context, "加载更多失败，请重试");
            }
        }
    }

    /**
     * Handles clicks by view id. One Intent is created up front and used by the branches that open
     * another screen.
     */
    @Override
    public void pressEvent(int id) {
        Intent intent = new Intent();
        switch (id) {
            case R.id.mine_select_tv: // 选择显示参与的免费体验、收费体验还是发起的体验
                showPopupWindow(mine_select_tv);
                break;
            case R.id.common_null_layout:
                // The retry fires only while common_bar is not visible; a tap while it shows does
                // nothing.
                if (common_bar.getVisibility() != View.VISIBLE) {
                    volleyPersonalInfo();
                }
                break;
            case R.id.mine_back_iv: // 返回
                finish();
                break;
            case R.id.follow_rl: // 进入他的关注
                intent.setClass(context, FollowListActivity.class);
                // The follow and fan list screens get the profile owner's id, not the viewer's.
                intent.putExtra("touid", touid);
                startActivity(intent);
                break;
            case R.id.fans_rl: // 进入他的粉丝
                intent.setClass(context, FansListActivity.class);
                intent.putExtra("touid", touid);
                startActivity(intent);
                break;
            case R.id.follow_her: // 关注他
                // The same request is sent whether the button currently reads follow or unfollow;
                // the result is handled in volleyFollowTa.
                volleyFollowTa();
                break;
            case R.id.send_message: // 发消息
                // The chat screen reads the avatar and name from mineUserInfiBean. That bean is
                // set only after the user-info request has been parsed; until then a tap does
                // nothing.
                if (Utils.checkLogin(context) && mineUserInfiBean != null) {
                    intent.setClass(context, SixinActivity.class);
                    intent.putExtra("touid", touid);
                    intent.putExtra("avatar", mineUserInfiBean.getUserInfo()
                            .getAvatar());
                    intent.putExtra("user_name", mineUserInfiBean.getUserInfo()
                            .getUser_name());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 关注他
     */
    private void volleyFollowTa() {
        // Posts to v2/friendships/ with the viewer's uid and touid. On an OK status the local
        // follow flags are flipped and the icon and label updated without re-reading the user
        // info; a non-OK status changes nothing.
        DataUtils.volleyPostRequest(mQueue, "v2/friendships/", DataUtils.buildFollowParams(context, SpUtil.getUid(context), touid), new Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "关注成功-返回结果:" + response);
                // 切换用户的关注状态
                if (DataUtils.returnOK(response)) {
                    // The new button state is worked out only from the flags held in memory, so it
                    // relies on showPersonInfo having set them first.
                    if (isFollowTa) {
                        // 之前关注了他
                        isFollowTa = false;
                        if (isFollowMe) {
                            // 之前他关注了我
                            isFollowMe = false;
                            follow.setImageResource(R.drawable.follow);
                            tv_follow.setText("加关注");
                        } else {
                            // 之前他没关注我
                            isFollowMe = true;
                            follow.setImageResource(R.drawable.follow);
                            tv_follow.setText("加关注");
                        }
                    } else {
                        // 之前没有关注过他
                        isFollowTa = true;
                        if (isFollowMe) {
                            // 之前他关注了我
                            isFollowMe = false;
                            follow.setImageResource(R.drawable.xianghuguanzhu);
                            tv_follow.setText("相互关注");
                        } else {
                            // 之前他没关注我
                            isFollowMe = true;
                            follow.setImageResource(R.drawable.disguanzhu);
                            tv_follow.setText("取消关注");
                        }
                    }
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "关注失败-返回结果:" + error);
                // A failed request shows a tip and leaves the flags and button unchanged.
                if (context != null) {
                    TsUtil.showTip(context, "关注失败");
                }
            }
        });
    }

    /**
     * Shows one of three panels and hides the other two, then scrolls to the top; data is
     * requested only when the panel has nothing loaded.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.mine_other_scan_personal: // 个人中心
                personal_center_ll.setVisibility(View.VISIBLE);
                user_exper_layout.setVisibility(View.GONE);
                feed_listview.setVisibility(View.GONE);

                // The profile tab re-requests its data only while the header bean is still null,
                // which means the user-info request has not yet succeeded.
                if (mineUserInfiBean == null) {
                    volleyPersonalCenter();
                }
                VUtils.smoothToTop(user_detail_scrollview);
                break;
            case R.id.mine_other_scan_exp: // 体验
                personal_center_ll.setVisibility(View.GONE);
                user_exper_layout.setVisibility(View.VISIBLE);
                feed_listview.setVisibility(View.GONE);
                // The list named by flag_exper is loaded with flag 0 the first time; if it is
                // already loaded, the attached adapter and data are kept as they are.
                if (flag_exper.equals(flag_free_join)) {
                    if (joinExperList == null) {
                        volleyJoinedList(0);
                    }
                } else if (flag_exper.equals(flag_money_join)) {
                    if (joinMoneyExperList == null) {
                        volleyMoneyJoinedList(0);
                    }
                } else if (flag_exper.equals(flag_supply)) {
                    if (supplyExperList == null) {
                        volleySupplyExperList(0);
                    }
                }
                VUtils.smoothToTop(user_detail_scrollview);
                break;
            case R.id.mine_other_scan_status: // 最新动态
                personal_center_ll.setVisibility(View.GONE);
                user_exper_layout.setVisibility(View.GONE);
                feed_listview.setVisibility(View.VISIBLE);
                // The feed is requested only on the first visit to this tab; later visits show the
                // loaded list until a pull.
                if (feedList == null) {
                    volleyFeedList(0);
                }
                VUtils.smoothToTop(user_detail_scrollview);
                break;
        }
    }

    // 这个popupWindow用来选择显示参与的免费体验、收费体验还是发起的体验
    private void showPopupWindow(View anchor) {
        // Built once and then reused; the three entries are kept in fields so the highlight below
        // can recolor them on each show.
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.exper_shaixuan_popup, null);
            join_free_pop = (TextView) view.findViewById(R.id.join_free_pop);
            join_money_pop = (TextView) view.findViewById(R.id.join_money_pop);
            supply_pop = (TextView) view.findViewById(R.id.supply_pop);
            popupWindow = new PopupWindow(view,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    true);
        }
        // 显示绿色的当前的字体
        if (flag_exper.equals(flag_free_join)) {
            // The entry matching flag_exper turns green and the others white, so the popup opens
            // showing the current choice.
            join_free_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
            join_money_pop.setTextColor(getResources().getColor(R.color.white));
            supply_pop.setTextColor(getResources().getColor(R.color.white));
        } else if (flag_exper.equals(flag_money_join)) {
            join_free_pop.setTextColor(getResources().getColor(R.color.white));
            join_money_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
            supply_pop.setTextColor(getResources().getColor(R.color.white));
        } else if (flag_exper.equals(flag_supply)) {
            join_free_pop.setTextColor(getResources().getColor(R.color.white));
            join_money_pop.setTextColor(getResources().getColor(R.color.white));
            supply_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With a background drawable set and outside touch enabled, tapping outside the popup
        // dismisses it, including on older platform versions that need the background for this.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(anchor);

        // The three click listeners are set again on every show; each new one replaces the
        // previous one on the same view.
        join_free_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching lists sets flag_exper, the label and the stored count first; the
                // stored count is empty ("()") if that list was never loaded.
                flag_exper = flag_free_join;
                mine_all_exp.setText("参与的收费体验");
                mine_other_scan_exp_num.setText("(" + freeNum + ")");
                join_free_pop.setTextColor(getResources().getColor(
                        R.color.green_ixtador));
                join_money_pop.setTextColor(getResources().getColor(
                        R.color.white));
                supply_pop.setTextColor(getResources().getColor(R.color.white));
                user_exper_layout.setVisibility(View.VISIBLE);
                // An unloaded list is requested with flag 0; a loaded one only has its adapter
                // reattached, with no request.
                if (joinExperList == null) {
                    volleyJoinedList(0);
                } else {
                    user_exper_listview.setAdapter(joinedExperAdapter);
                }
                VUtils.smoothToTop(user_detail_scrollview);
                popupWindow.dismiss();
            }
        });
        join_money_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Paid-joined entry: same steps with moneyNum and joinedMoneyExperAdapter.
                flag_exper = flag_money_join;
                mine_all_exp.setText("参与的收费体验");
                mine_other_scan_exp_num.setText("(" + moneyNum + ")");
                join_free_pop.setTextColor(getResources().getColor(
                        R.color.white));
                join_money_pop.setTextColor(getResources().getColor(
                        R.color.green_ixtador));
                supply_pop.setTextColor(getResources().getColor(R.color.white));
                user_exper_layout.setVisibility(View.VISIBLE);
                if (joinMoneyExperList == null) {
                    volleyMoneyJoinedList(0);
                } else {
                    user_exper_listview.setAdapter(joinedMoneyExperAdapter);
                }
                VUtils.smoothToTop(user_detail_scrollview);
                popupWindow.dismiss();
            }
        });
        supply_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Supplied entry: same steps with supplyNum and supplyExperAdapter, and the label
                // changes to 发起的体验.
                flag_exper = flag_supply;
                mine_all_exp.setText("发起的体验");
                mine_other_scan_exp_num.setText("(" + supplyNum + ")");
                join_free_pop.setTextColor(getResources().getColor(
                        R.color.white));
                join_money_pop.setTextColor(getResources().getColor(
                        R.color.white));
                supply_pop.setTextColor(getResources().getColor(
                        R.color.green_ixtador));
                user_exper_layout.setVisibility(View.VISIBLE);
                if (supplyExperList == null) {
                    volleySupplyExperList(0);
                } else {
                    user_exper_listview.setAdapter(supplyExperAdapter);
                }
                VUtils.smoothToTop(user_detail_scrollview);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Opens a detail screen according to the tapped item's feed_type. Types 22 and 25 are
     * experiences routed by type_id, 26 opens JianxingDetailActivity, 31 a share, 60 a dream and
     * 80 a status; other types open nothing. In every branch an empty primary id is replaced by
     * the item's relate_id.
     */
    private class FeedClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // 点击动态item，进入该item的详情
            Intent intent = new Intent();
            String feed_type = feedList.get(position).getFeed_type();
            if (feed_type.equals("22")) {
                String type_id = feedList.get(position).getExperience_data()
                        .getType_id();
                // For feed type 22, type_id "1" and "2" both open FreeExprienceDetailActivity and
                // "4" opens JianxingDetailActivity.
                if (type_id.equals("1")) {// 偷乐体验详情
                    intent.setClass(context, FreeExprienceDetailActivity.class);
                } else if (type_id.equals("2")) {// 偷钱体验详情
                    intent.setClass(context, FreeExprienceDetailActivity.class);
                } else if (type_id.equals("4")) {// 兼行体验详情
                    intent.setClass(context, JianxingDetailActivity.class);
                }
                String experience_id = feedList.get(position)
                        .getExperience_data().getExperience_id();
                String relate_id = feedList.get(position).getExperience_data()
                        .getRelate_id();
                // Example: an experience_id of "" with relate_id "57" sends "57" as the experience
                // key.
                if (TextUtils.isEmpty(experience_id)) {
                    experience_id = relate_id;
                }
                intent.putExtra(Finals.Experience_Key, experience_id);

                startActivity(intent);
            } else if (feed_type.equals("31")) {// 故事详情
                intent.setClass(context, BbsDetailActivity.class);
                String share_id = feedList.get(position).getShare_data()
                        .getShare_id();
                String relate_id = feedList.get(position).getShare_data()
                        .getRelate_id();
                // Share items pass share_id, or relate_id when share_id is empty, under the
                // "share_id" extra.
                if (TextUtils.isEmpty(share_id)) {
                    share_id = relate_id;
                }
                intent.putExtra("share_id", share_id);

                startActivity(intent);
            } else if (feed_type.equals("60")) {// 丢炸详情
                intent.setClass(context, DreamDetailActivity.class);
                String dream_id = feedList.get(position).getDream_data()
                        .getDream_id();
                String relate_id = feedList.get(position).getDream_data()
                        .getRelate_id();
                // Dream items use the same fallback and pass the id under "dream_id".
                if (TextUtils.isEmpty(dream_id)) {
                    dream_id = relate_id;
                }
                intent.putExtra("dream_id", dream_id);

                startActivity(intent);
            } else if (feed_type.equals("80")) {// 印象详情
                intent.setClass(context, StatusDetailActivity.class);
                String status_id = feedList.get(position).getStatus_data()
                        .getStatus_id();
                String relate_id = feedList.get(position).getStatus_data()
                        .getRelate_id();
                // Status items use the same fallback and pass the id under "status_id".
                if (TextUtils.isEmpty(status_id)) {
                    status_id = relate_id;
                }
                intent.putExtra("status_id", status_id);

                startActivity(intent);
            } else if (feed_type.equals("25")) {// 体验结束状态
                String type_id = feedList.get(position).getExperience_data()
                        .getType_id();
                // Type 25 routes only type_id "1" and "4"; type "2" has no branch here.
                if (type_id.equals("1")) {// 偷乐体验详情
                    intent.setClass(context, FreeExprienceDetailActivity.class);
                } else if (type_id.equals("4")) {// 兼行体验详情
                    intent.setClass(context, JianxingDetailActivity.class);
                }
                String experience_id = feedList.get(position)
                        .getExperience_data().getExperience_id();
                String relate_id = feedList.get(position).getExperience_data()
                        .getRelate_id();
                if (TextUtils.isEmpty(experience_id)) {
                    experience_id = relate_id;
                }
                intent.putExtra(Finals.Experience_Key, experience_id);

                startActivity(intent);
            } else if (feed_type.equals("26")) {// 兼行精彩瞬间
                // Type 26 always opens JianxingDetailActivity, whatever the item's type_id.
                intent.setClass(context, JianxingDetailActivity.class);
                String experience_id = feedList.get(position)
                        .getExperience_data().getExperience_id();
                String relate_id = feedList.get(position).getExperience_data()
                        .getRelate_id();
                if (TextUtils.isEmpty(experience_id)) {
                    experience_id = relate_id;
                }
                intent.putExtra(Finals.Experience_Key, experience_id);

                startActivity(intent);
            }

        }
    }

    @Override
    public void onPause() {
        // Umeng analytics: ends the session and the page named by the context's class name;
        // onResume below starts them, so the two calls must stay paired.
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(context.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng session and page timing that onPause ends.
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(context.getClass().getName());
    }
}
