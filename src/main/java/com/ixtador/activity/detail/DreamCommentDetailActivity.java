/*
 * Shows one comment on a dream as a header (author avatar, name, text, date, like and comment
 * counters) above two tabbed lists: the users who liked it and the replies to it. initView reads
 * dream_id and comment_id from the launching intent, then requests the detail and page 1 of likes.
 * Each Volley response goes through a showView4* method that parses it and fills the views.
 * tabFlag decides which list a pull-up pages, using page_favor or page_comment and more_favor or
 * more_comment. Liking or posting a reply reloads the affected list and the counters, and marks
 * backIntent so the caller receives it on exit.
 */
package com.ixtador.activity.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.DreamCommentListAdapter;
import com.ixtador.adapter.MoreInterestedPersonAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.DreamCommentListBean;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 梦想的评论详情
 *
 */
public class DreamCommentDetailActivity extends BaseActivity {

    /**
     * The intent that started this activity, read for the ids and later handed back through
     * setResult on exit; volleyFavor and onActivityResult add "type"="comment" to it so the caller
     * can tell something changed here.
     */
    private Intent backIntent;
    private String dream_id;// 梦想id
    private String comment_id;// 评论id

    @ViewInject(R.id.dream_head_img)
    private ImageView dream_head_img;// 发布头像
    @ViewInject(R.id.dream_detail_content)
    private TextView dream_detail_content;// 梦想内容
    @ViewInject(R.id.dream_detail_username)
    private TextView dream_detail_username;// 发布者名字
    @ViewInject(R.id.dream_detail_date)
    private TextView dream_detail_date;// 梦想发布的时间

    @ViewInject(R.id.rl_comment)
    private RelativeLayout rl_comment;// 评论tab
    @ViewInject(R.id.tv_comment_num)
    private TextView tv_comment_num;// 评论文本
    @ViewInject(R.id.iv_comment)
    private ImageView iv_comment;// 评论图片

    @ViewInject(R.id.iv_like)
    private ImageView iv_like;// 赞图片
    @ViewInject(R.id.rl_like)
    private RelativeLayout rl_like;// 赞tab
    @ViewInject(R.id.tv_like_num)
    private TextView tv_like_num;// 赞的数量

    @ViewInject(R.id.comment_detail_scrollview)
    private PullToRefreshScrollView comment_detail_scrollview;

    @ViewInject(R.id.content_comment_listview)
    private NoScrollListView content_comment_listview;
    @ViewInject(R.id.content_favor_listview)
    private NoScrollListView content_favor_listview;
    @ViewInject(R.id.tv_comment_null)
    private TextView tv_comment_null;
    @ViewInject(R.id.tv_favor_null)
    private TextView tv_favor_null;
    @ViewInject(R.id.comment_pen_layout)
    private LinearLayout comment_pen_layout;
    private ScrollView scrollview;

    @ViewInject(R.id.left_img)
    private ImageView left_img;

    /**
     * Author uid of the dream, set only by the first detail load; the avatar and name click
     * handlers pass it on, so it stays null until that load succeeds.
     */
    private String touid;

    private MoreInterestedPersonAdapter searchUserAdapter;// 喜欢列表

    /**
     * Decides which list a pull-up pages; the tab handlers, the like button and a returned reply
     * each set it before or while switching the visible list.
     */
    private boolean tabFlag = true;// true:喜欢,false:评论
    /**
     * Set from isfavorite on the first detail load, then flipped locally after each successful
     * like request rather than re-read from the server.
     */
    private Boolean islike = false;// 是否喜欢
    /**
     * null means the list was never loaded, which showCommentListView and showFavorListView use to
     * fire the first request; after a load each field refers to the parsed list itself.
     */
    private List<DreamCommentListBean> commentList = null;
    private List<SearchUserBean> favorList = null;
    /**
     * Request code shared by a reply to the comment and a reply to a tapped list item;
     * onActivityResult handles both the same way.
     */
    private static final int CODE_SEND_COMMENT = 387;// 给梦想评论
    private DreamCommentListAdapter commentAdapter;// 评论列表适配器

    /**
     * Replaced by every successful detail response, including the counter-only refresh.
     */
    private DreamCommentListBean detailBean;

    /**
     * Page numbers sent to the server, starting at 1; a load-more increments before the params are
     * built, and any other load resets to 1.
     */
    private int page_favor = 1;
    private int page_comment = 1;
    /**
     * Both start true and are only recomputed by load-more responses, so the first pull-up on a
     * tab always requests page 2.
     */
    private Boolean more_favor = true;
    private Boolean more_comment = true;

    @Override
    public int getContentViewRes() {
        return R.layout.detail_dream_comment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        backIntent = getIntent();
        dream_id = backIntent.getStringExtra("dream_id");
        comment_id = backIntent.getStringExtra("comment_id");

        dream_head_img.setOnClickListener(this);
        dream_detail_username.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        tv_comment_num.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        rl_like.setOnClickListener(this);

        tv_like_num.setOnClickListener(this);
        comment_pen_layout.setOnClickListener(this);

        rl_like.setBackgroundResource(R.drawable.icon_tab_detail_on);
        rl_comment.setBackgroundResource(R.drawable.icon_tab_detail);

        // Inner ScrollView of the pull-to-refresh wrapper; its smoothScrollTo(0, 0) brings the
        // page back to the top after a list changes.
        scrollview = comment_detail_scrollview.getRefreshableView();
        // 返回
        left_img.setOnClickListener(this);
        common_null_layout.setOnClickListener(this);

        // Only pulling from the end is enabled, which is why the pull-down callback below can stay
        // empty.
        comment_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        comment_detail_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pages whichever tab tabFlag names; when there are no more pages,
                // onRefreshComplete must still be called or the footer refresh indicator stays
                // visible.
                if (tabFlag) {
                    if (more_favor) {
                        volleyFavorList(2);
                    } else {
                        comment_detail_scrollview.onRefreshComplete();
                        TsUtil.showTip(context, "没有更多内容");
                    }
                } else {
                    if (more_comment) {
                        volleyCommentList(2);
                    } else {
                        comment_detail_scrollview.onRefreshComplete();
                        TsUtil.showTip(context, "没有更多内容");
                    }
                }
            }

        });

        // loadInit and initQueue run before the first requests are sent; mQueue is also handed to
        // the likes adapter below.
        VUtils.setTitle(context, "");
        VUtils.setRightTopGone(context);
        loadInit();
        initQueue(context);

        // The likes tab is the default, matching the tab backgrounds set above.
        tabFlag = true;
        // 详情
        volleyDetail(true);
        // 默认加载喜欢列表
        volleyFavorList(0);

        // 点击评论，弹出评论框
        content_comment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // position indexes commentList directly, which holds because the adapter is fed that
            // same list; the reply is threaded under the tapped comment through comment_fid, and
            // the sender reports back under CODE_SEND_COMMENT.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent(context, DreamSendCommentActivity.class);
                intent.putExtra("dream_id", dream_id);
                intent.putExtra("user_name",
                        commentList.get(position).getF_user_data().getUser_name());
                intent.putExtra("comment_fid", commentList.get(position)
                        .getComment_id());
                startActivityForResult(intent, CODE_SEND_COMMENT);
            }
        });

        // 初始化喜欢列表适配器
        searchUserAdapter = new MoreInterestedPersonAdapter(context,
                favorList, mQueue);
        // Later loads pass the current list in through setUserList and notifyDataSetChanged
        // instead of creating a new adapter.
        content_favor_listview.setAdapter(searchUserAdapter);

        // 初始化评论列表适配器
        commentAdapter = new DreamCommentListAdapter(context);
        content_comment_listview.setAdapter(commentAdapter);
        // Resets both the wrapper and its inner ScrollView to the top.
        comment_detail_scrollview.scrollTo(0, 0);
        scrollview.smoothScrollTo(0, 0);

    }

    // 详情
    private void volleyDetail(final boolean initFlag) {
        // Sent as a POST with buildDetailParams; initFlag is carried through so showView4Detail
        // knows whether to redraw the whole header or only the counters.
        volleyPostRequest(false, "v3/dream/", buildDetailParams(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Every outcome ends the pull-to-refresh state first, so a pull-up never
                        // leaves the indicator running.
                        comment_detail_scrollview.onRefreshComplete();
                        LogUtils.i("IxtaDor", "愿望评论详情成功-返回结果:" + response);
                        if (DataUtils.returnOK(response)) {
                            showView4Detail(response, initFlag);
                        } else {
                            TsUtil.showTip(context, DataUtils.returnMsg(response));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        comment_detail_scrollview.onRefreshComplete();
                        LogUtils.i("IxtaDor", "愿望评论失败-返回结果:" + error);
                        TsUtil.showTip(context, "加载失败，请重试");
                    }
                });
    }

    // 请求喜欢列表数据
    private void volleyFavorList(final int flag) {
        // flag 2 means load more: the page advances before buildFavorListParams reads it, e.g.
        // page_favor 1 becomes 2; flags 0 and 1 restart from page 1.
        if (flag == 2) {
            page_favor++;
        } else {
            page_favor = 1;
        }
        volleyGetRequest(false, "v3/dream/", buildFavorListParams(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        comment_detail_scrollview.onRefreshComplete();
                        LogUtils.i("IxtaDor", "喜欢列表成功-返回结果:" + response);
                        if (DataUtils.returnOK(response)) {
                            // flag is handed to the parser so it knows whether to replace the list
                            // or append to it.
                            showView4FavorList(response, flag);
                        } else {
                            TsUtil.showTip(context,
                                    "加载失败:" + DataUtils.returnMsg(response));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        comment_detail_scrollview.onRefreshComplete();
                        LogUtils.i("IxtaDor", "喜欢列表失败-返回结果:" + error);
                        TsUtil.showTip(context, "加载失败，请重试");
                    }
                });
    }

    // 评论列表
    private void volleyCommentList(final int flag) {
        // Same paging rule as volleyFavorList, applied to page_comment.
        if (flag == 2) {
            page_comment++;
        } else {
            page_comment = 1;
        }
        volleyGetRequest(false, "v3/dream/", buildCommentParams(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        comment_detail_scrollview.onRefreshComplete();
                        LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
                        if (DataUtils.returnOK(response)) {
                            showView4Comment(response, flag);
                        } else {
                            // Unlike the likes list, a failed comment load also switches to the
                            // failure layout through loadFail.
                            loadFail();
                            TsUtil.showTip(context,
                                    "评论加载失败，请重试: " + DataUtils.returnMsg(response));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        comment_detail_scrollview.onRefreshComplete();
                        LogUtils.i("IxtaDor", "评论列表失败-返回结果:" + error);
                        loadFail();
                        if (context != null) {
                            TsUtil.showTip(context, "加载失败，请重试");
                        }
                    }
                });
    }

    // 点赞
    private void volleyFavor() {
        // One request with ac=addup both likes and unlikes; which one happened is inferred from
        // islike when the response arrives.
        CommonVolley.RequestWannaExp("喜欢", mQueue, "v3/favorite/",
                buildSendFavorParams(), new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
                        if (DataUtils.returnOK(response)) {
                            // iv_like was disabled in pressEvent before sending; every response
                            // path re-enables it, so only one toggle is in flight at a time.
                            iv_like.setClickable(true);
                            if (islike) {
                                islike = false;
                                iv_like.setImageResource(R.drawable.icon_like);// 更改按钮状态
                                TsUtil.showTip(context, "取消喜欢成功");
                            } else {
                                islike = true;
                                iv_like.setImageResource(R.drawable.like_red);// 更改按钮状态
                                TsUtil.showTip(context, "喜欢成功");
                            }
                            // After a change the caller is told through backIntent, page 1 of
                            // likes is reloaded, and the counters are refreshed without redrawing
                            // the header.
                            backIntent.putExtra("type", "comment");
                            volleyFavorList(0);
                            volleyDetail(false);
                        } else {
                            iv_like.setClickable(true);
                            TsUtil.showTip(context, DataUtils.returnMsg(response));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        iv_like.setClickable(true);
                        LogUtils.i("IxtaDor", "喜欢失败-返回结果:" + error);
                        if (context != null) {
                            TsUtil.showTip(context, "请求失败，请重试");
                        }
                    }
                });
    }

    /**
     * 操作评论列表数据，并在界面显示
     *
     * @param flag
     *            0:第一页，1：下拉刷新，2：加载更多
     */
    private void showView4Comment(String response, int flag) {
        try {
            // Reads responseData, then its list field, and maps the list to beans with fastjson; a
            // missing key throws and lands in the outer catch.
            JSONObject rep_obj = new JSONObject(response);
            String data = rep_obj.getString("responseData");

            JSONObject data_obj = new JSONObject(data);
            String list = data_obj.getString("list");
            List<DreamCommentListBean> array = JSON.parseArray(
                    list, DreamCommentListBean.class);
            // Cases 0 and 1 swap in the parsed array. Only case 2 appends and recomputes
            // more_comment.
            switch (flag) {
                case 0:
                    commentList = new ArrayList<DreamCommentListBean>();
                    commentList = array;
                    break;
                case 1:
                    if (commentList == null) {
                        commentList = new ArrayList<DreamCommentListBean>();
                    } else {
                        commentList.clear();
                    }
                    commentList = array;
                    break;
                case 2:
                    if (commentList == null) {
                        commentList = new ArrayList<DreamCommentListBean>();
                    }
                    commentList.addAll(array);

                    // The adapter is updated here and again after the switch; then curpage and
                    // pagecnt from the response decide more_comment, e.g. curpage 3 of pagecnt 3
                    // ends paging while curpage 2 of 3 keeps it.
                    commentAdapter.setCommentList(commentList);
                    commentAdapter.notifyDataSetChanged();
                    try {
                        int curpage = Integer.parseInt(DataUtils
                                .getReturnCurpage(response));
                        int pageCnt = Integer.parseInt(DataUtils
                                .getReturnPagecnt(response));
                        if (curpage >= pageCnt)
                            more_comment = false;
                        else
                            more_comment = true;
                    } catch (Exception e) {
                        // If the paging fields are missing or not numbers, more_comment keeps its
                        // previous value and only this tip is shown.
                        e.printStackTrace();
                        TsUtil.showTip(context, "没有更多数据");
                    }
                    break;
                default:
                    break;
            }
            commentAdapter.setCommentList(commentList);
            commentAdapter.notifyDataSetChanged();
            // The empty text follows the page just parsed, not the accumulated list; the likes
            // empty text is hidden on both paths since this is the comment tab.
            if (array != null && array.size() > 0) {
                tv_favor_null.setVisibility(View.GONE);
                tv_comment_null.setVisibility(View.GONE);

            } else {
                tv_favor_null.setVisibility(View.GONE);
                tv_comment_null.setVisibility(View.VISIBLE);
            }
            scrollview.smoothScrollTo(0, 0);
            comment_detail_scrollview.scrollTo(0, 0);
        } catch (Exception e) {
            // Any parse failure shows the empty comment text and a tip; commentList and the
            // adapter keep whatever they held before.
            e.printStackTrace();
            tv_favor_null.setVisibility(View.GONE);
            tv_comment_null.setVisibility(View.VISIBLE);
            TsUtil.showTip(context, "评论加载失败，请重试");
        }
    }

    /**
     * 展示数据
     *
     * @param initFlag
     *            true：第一次加载（需刷新用户信息） false：正常刷新喜欢数，评论数即可
     *
     */
    private void showView4Detail(String response, boolean initFlag) {
        if (DataUtils.returnOK(response)) {
            // The first load parses the full detail and redraws the header. Later calls parse the
            // response only to refresh the counters.
            if (initFlag) {
                try {
                    JSONObject rep_obj = new JSONObject(response);
                    String data = rep_obj.getString("responseData");

                    detailBean = JSON.parseObject(data,
                            DreamCommentListBean.class);

                    // Kept for the avatar and name click handlers in pressEvent.
                    touid = detailBean.getUser_data().getUid();

                    // The avatar is a square one eighth of the screen width, e.g. a 1080 px wide
                    // screen gives 135 x 135.
                    RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(
                            VUtils.getScreenWidth(context) / 8,
                            VUtils.getScreenWidth(context) / 8);
                    dream_head_img.setLayoutParams(img_params);
                    DisplayImageOptions options = MyApplication.getOption4Head();
                    String imgUrl = detailBean
                            .getUser_data().getAvatar();
                    MyApplication.getImageLoader(context)
                            .displayImage(imgUrl, dream_head_img, options);

                    // 更改认证信息显示
                    List<CertifiedArrBean> certifyList = detailBean
                            .getCertified_arr();
                    // Certification badges are only touched when the list is non-empty; a null
                    // list throws here and falls to the catch, which fails the whole first load.
                    if (certifyList.size() > 0) {
                        VUtils.setCertifiedArrVisibility(DreamCommentDetailActivity.this, certifyList);
                    }

                    String is_favorite = detailBean.getIsfavorite();
                    // An isfavorite value that TextCheckUtils treats as null means not liked; any
                    // other value marks the comment liked and shows like_red.
                    if (TextCheckUtils.isNullValue(is_favorite)) {
                        iv_like.setImageResource(R.drawable.icon_like);// 更改按钮状态
                        islike = false;
                    } else {
                        iv_like.setImageResource(R.drawable.like_red);// 更改按钮状态
                        islike = true;
                    }

                    dream_detail_username.setText(detailBean.getUser_data()
                            .getUser_name());
                    dream_detail_username.setText(detailBean.getUser_data()
                            .getUser_name());
                    dream_detail_content.setText(detailBean.getContent());// 梦想的内容
                    dream_detail_date.setText(detailBean.getCreate_date());// 梦想的创建时间
                    // With up_cnt 12 and reply_cnt 3 the labels read "喜欢 (12)" and "评论 (3)".
                    tv_like_num.setText("喜欢" + " (" + detailBean.getUp_cnt() + ")");// 喜欢的数量
                    tv_comment_num.setText("评论" + " (" + detailBean.getReply_cnt() + ")");// 评论的数量

                    // loadOK is only reached after every header field was set; any exception
                    // before it takes the loadFail path instead.
                    loadOK();
                    scrollview.smoothScrollTo(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (initFlag) {
                        TsUtil.showTip(context, "加载失败，请重试");
                        loadFail();
                    }
                }
            } else {
                // If the response cannot be parsed, the exception is caught here. initFlag
                // is false, so no tip or failure view is shown.
                try {
                    detailBean = JSON.parseObject(new JSONObject(response).getString("responseData"),
                            DreamCommentListBean.class);
                    tv_like_num.setText("喜欢" + " (" + detailBean.getUp_cnt() + ")");// 喜欢的数量
                    tv_comment_num.setText("评论" + " (" + detailBean.getReply_cnt() + ")");// 评论的数量
                } catch (Exception e) {
                    e.printStackTrace();
                    if (initFlag) {
                        TsUtil.showTip(context, "加载失败，请重试");
                        loadFail();
                    }
                }
            }
        } else {
            // Server-side errors are only reported on the first load; a failed counter refresh
            // leaves the old counters in place without a tip.
            if (initFlag) {
                TsUtil.showTip(context, DataUtils.returnMsg(response));
                loadFail();
            }
        }
    }

    /**
     * 操作点赞列表数据，并在界面显示
     *
     * @param flag
     *            0:第一页，1：下拉刷新，2：加载更多
     */
    private void showView4FavorList(String response, int flag) {
        try {
            JSONObject rep_obj = new JSONObject(response);
            String data = rep_obj.getString("responseData");

            JSONObject data_obj = new JSONObject(data);
            // Same response layout as the comment list: responseData, then list, parsed into
            // SearchUserBean items.
            String list = data_obj.getString("list");
            List<SearchUserBean> array = JSON.parseArray(
                    list, SearchUserBean.class);

            // Same branching as showView4Comment: only case 2 appends and updates more_favor.
            switch (flag) {
                case 0:
                    favorList = new ArrayList<SearchUserBean>();
                    favorList = array;
                    break;
                case 1:
                    if (favorList == null) {
                        favorList = new ArrayList<SearchUserBean>();
                    } else {
                        favorList.clear();
                    }
                    favorList = array;
                    break;
                case 2:
                    if (favorList == null) {
                        favorList = new ArrayList<SearchUserBean>();
                    }
                    favorList.addAll(array);

                    // Updated here and again after the switch; curpage and pagecnt then set
                    // more_favor exactly as in showView4Comment.
                    searchUserAdapter.setUserList(favorList);
                    searchUserAdapter.notifyDataSetChanged();
                    try {
                        int curpage = Integer.parseInt(DataUtils
                                .getReturnCurpage(response));
                        int pageCnt = Integer.parseInt(DataUtils
                                .getReturnPagecnt(response));
                        if (curpage >= pageCnt)
                            more_favor = false;
                        else
                            more_favor = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        TsUtil.showTip(context, "没有更多数据");
                    }
                    break;
                default:
                    break;
            }

            searchUserAdapter.setUserList(favorList);
            searchUserAdapter.notifyDataSetChanged();
            // Here the empty text follows the whole favorList, so an empty extra page leaves
            // earlier likers showing without the empty text.
            if (favorList != null && favorList.size() > 0) {
                tv_favor_null.setVisibility(View.GONE);
                tv_comment_null.setVisibility(View.GONE);

            } else {
                tv_favor_null.setVisibility(View.VISIBLE);
                tv_comment_null.setVisibility(View.GONE);
            }
            scrollview.smoothScrollTo(0, 0);
            comment_detail_scrollview.scrollTo(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the list view is detached from its adapter and the empty text is
            // shown; favorList itself is left unchanged.
            content_favor_listview.setAdapter(null);

            tv_favor_null.setVisibility(View.VISIBLE);
            tv_comment_null.setVisibility(View.GONE);
        }
    }

    /**
     *
     * @return 详情 参数
     */
    private Map<String, String> buildDetailParams() {
        // Common params from NetUtil plus ac=commentDetail; relate_id names the dream and
        // comment_id the comment being shown.
        Map<String, String> params = NetUtil.getCommonParams(context);
        params.put("ac", "commentDetail");
        params.put("uid", SpUtil.getUid(context));
        params.put("relate_id", dream_id);
        params.put("comment_id", comment_id);
        return params;
    }

    /**
     *
     * @return 赞列表 参数
     */
    private Map<String, String> buildFavorListParams() {
        Map<String, String> params = NetUtil.getCommonParams(context);
        // Likers of the comment, one page at a time; page is read from page_favor, so
        // volleyFavorList must update it before calling this.
        params.put("ac", "commentuplist");
        params.put("uid", SpUtil.getUid(context));
        params.put("relate_id", dream_id);
        params.put("comment_id", comment_id);
        params.put("page", page_favor + "");
        return params;
    }

    /**
     *
     * @return 评论列表 参数
     */
    private Map<String, String> buildCommentParams() {
        Map<String, String> params = NetUtil.getCommonParams(context);
        // The reply list keys the comment as comment_tid rather than comment_id and also sends
        // dz_token; page is read from page_comment.
        params.put("ac", "sublist");
        params.put("uid", SpUtil.getUid(context));
        params.put("relate_id", dream_id);
        // 评论id
        params.put("comment_tid", comment_id);
        params.put("dz_token", SpUtil.getDz_token(context));
        params.put("page", page_comment + "");
        return params;
    }

    /**
     *
     * @return 喜欢 参数
     */
    private Map<String, String> buildSendFavorParams() {
        Map<String, String> params = NetUtil.getCommonParams(context);
        params.put("ac", "addup");
        // Uses the two-argument SpUtil.getUid, unlike the read requests, and sends dz_token with
        // the toggle.
        params.put("uid", SpUtil.getUid(context, true));
        params.put("relate_id", dream_id);
        params.put("comment_id", comment_id);
        params.put("dz_token", SpUtil.getDz_token(context));
        return params;
    }

    @Override
    public void pressEvent(int id) {
        Intent intent;
        // Dispatches clicks by view id for the views that initView registered with this activity
        // as listener.
        switch (id) {
            // 返回
            case R.id.left_img:
                // Returns backIntent as the result so the caller sees any "type" extra added while
                // this screen was open.
                setResult(RESULT_OK, backIntent);
                finish();
                break;
            // 给梦想评论
            case R.id.comment_pen_layout:
                // Reply aimed at the comment itself, sent with type "dream" and comment_id,
                // whereas a list-item tap sends comment_fid and user_name instead.
                intent = new Intent(context, DreamSendCommentActivity.class);
                intent.putExtra("dream_id", dream_id);
                intent.putExtra("comment_id", comment_id);
                intent.putExtra("type", "dream");
                startActivityForResult(intent, CODE_SEND_COMMENT);
                overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
                break;

            case R.id.common_null_layout:
                // Retries the detail and page 1 of likes only when common_bar is not VISIBLE.
                if (common_bar.getVisibility() != View.VISIBLE) {
                    volleyDetail(true);
                    volleyFavorList(0);
                }
                break;

            // 切换到喜欢
            case R.id.rl_like:
                tabFlag = true;
                showFavorListView();
                break;

            case R.id.iv_like:// 喜欢
                // Stays disabled until volleyFavor gets a response; this path restyles the tabs
                // (icon_tab_black likes tab, white comment tab) and sets tabFlag, but does not
                // switch which list view is shown.
                iv_like.setClickable(false);
                tabFlag = true;
                tv_comment_null.setVisibility(View.GONE);
                rl_like.setBackgroundResource(R.drawable.icon_tab_black);
                rl_comment.setBackgroundColor(Color.WHITE);
                volleyFavor();
                break;

            case R.id.tv_like_num:
                tabFlag = true;
                showFavorListView();
                break;

            case R.id.rl_comment:
                tabFlag = false;
                showCommentListView();
                break;// 切换到评论
            case R.id.iv_comment:
                tabFlag = false;
                showCommentListView();
                break;
            case R.id.tv_comment_num:
                tabFlag = false;
                showCommentListView();
                break;

            // touid is null until the first detail load succeeds, and that value is what gets
            // passed on.
            case R.id.dream_head_img:
                HeadUtils.jumpToPersonalPage(context,touid);
                break;
            case R.id.dream_detail_username:
                HeadUtils.jumpToPersonalPage(context,touid);
                break;
            default:
                break;
        }
    }

    /**
     * 显示喜欢列表
     */
    private void showFavorListView() {
        // Null favorList means never loaded, so page 1 is requested; otherwise the cached list is
        // shown again without a request.
        tv_comment_null.setVisibility(View.GONE);
        rl_like.setBackgroundResource(R.drawable.icon_tab_detail_on);
        rl_comment.setBackgroundResource(R.drawable.icon_tab_detail);
        content_favor_listview.setVisibility(View.VISIBLE);
        content_comment_listview.setVisibility(View.GONE);
        if (favorList == null) {
            volleyFavorList(0);
        } else {
            if (favorList.size() == 0) {
                tv_favor_null.setVisibility(View.VISIBLE);
            } else {
                tv_favor_null.setVisibility(View.GONE);
            }
            searchUserAdapter.setUserList(favorList);
            searchUserAdapter.notifyDataSetChanged();
            scrollview.smoothScrollTo(0, 0);
            comment_detail_scrollview.scrollTo(0, 0);
        }
    }

    /**
     * 显示评论列表
     */
    private void showCommentListView() {
        // The first visit to this tab is what triggers the first comment request, since initView
        // only loads likes.
        tv_favor_null.setVisibility(View.GONE);
        rl_like.setBackgroundResource(R.drawable.icon_tab_detail);
        rl_comment.setBackgroundResource(R.drawable.icon_tab_detail_on);
        content_favor_listview.setVisibility(View.GONE);
        content_comment_listview.setVisibility(View.VISIBLE);
        if (commentList == null) {
            volleyCommentList(0);
        } else {
            if (commentList.size() == 0) {
                tv_comment_null.setVisibility(View.VISIBLE);
            } else {
                tv_comment_null.setVisibility(View.GONE);
            }
            commentAdapter.setCommentList(commentList);
            commentAdapter.notifyDataSetChanged();
            scrollview.smoothScrollTo(0, 0);
            comment_detail_scrollview.scrollTo(0, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on ACTION_DOWN returns backIntent and finishes, same as the title-bar back button;
        // every other key goes to the superclass.
        boolean result = false;
        // 处理返回键
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    setResult(RESULT_OK, backIntent);
                    finish();
                    result = true;
                }
                break;
        }
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3000 is acted on; any other result code leaves the screen as it is.
        if (resultCode == 3000) {
            switch (requestCode) {
            // 回复梦想
                case CODE_SEND_COMMENT:
                    // A posted reply switches to the comment tab by hand and always reloads page 1
                    // of replies and the counters, instead of reusing the cached commentList as
                    // showCommentListView would.
                    tabFlag = false;
                    tv_favor_null.setVisibility(View.GONE);
                    rl_like.setBackgroundResource(R.drawable.icon_tab_detail);
                    rl_comment.setBackgroundResource(R.drawable.icon_tab_detail_on);
                    content_favor_listview.setVisibility(View.GONE);
                    content_comment_listview.setVisibility(View.VISIBLE);
                    // 评论列表
                    volleyCommentList(0);
                    volleyDetail(false);
                    backIntent.putExtra("type", "comment");
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng session and page tracking are paired across onPause and onResume, keyed by this
        // class's simple name.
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
