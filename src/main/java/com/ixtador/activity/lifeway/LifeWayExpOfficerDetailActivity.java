/*
 * Shows one lifeway person's detail page: a banner and avatar header, a brief, and optional
 * experience, status (photos or an embedded video) and forum-post sections, with a comment preview
 * below. initView wires the click listeners and starts two independent requests, one for the
 * detail and one for the comments; each parses its own response into views. showLifeDetailReturn
 * stores detailbean and a set of ids (uid, experience_id, status_id, share_id and others) in
 * fields, and pressEvent later reads them to open related screens or to send follow, favorite and
 * share actions. Comment posting, replying and login go through startActivityForResult, and
 * onActivityResult reloads the comments or checks account binding.
 */
package com.ixtador.activity.lifeway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.activity.list.ApplyDeclareListActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.adapter.BbsContentListAdapter;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.adapter.LifewayStatusImageGridAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.ExpBean;
import com.ixtador.bean.LifeWayBusinessDetailBean;
import com.ixtador.bean.LifeWayShareArrBean;
import com.ixtador.bean.PhotoBean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.StatusBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollGridView;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 少数人-体验官
 */
public class LifeWayExpOfficerDetailActivity extends BaseActivity {
    /**
     * Request code shared by the top comment button (through VUtils.gotoComment) and by replies to
     * a listed comment; a RESULT_OK coming back with it makes onActivityResult reload the comment
     * preview.
     */
    private static final int CODE_COMMENT = 4011;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.back_img)
    private ImageView back_img;
    @ViewInject(R.id.lifeway_business_detail_bottom)
    private LinearLayout lifeway_business_detail_bottom;
    @ViewInject(R.id.comment_layout)
    private RelativeLayout comment_layout;
    @ViewInject(R.id.comment_count_tv)
    private TextView comment_count_tv;
    @ViewInject(R.id.like_img)
    private ImageView like_img;
    @ViewInject(R.id.share_img)
    private ImageView share_img;

    /**
     * Shows at most the first three comments; showCommentsListReturn rebuilds its adapter on every
     * load.
     */
    @ViewInject(R.id.lifeway_comment_lv)
    private NoScrollListView lifeway_comment_lv;
    /**
     * Visible only when the comment response holds more than three entries.
     */
    @ViewInject(R.id.lifeway_more_comment_tv)
    private TextView lifeway_more_comment_tv;
    @ViewInject(R.id.lifeway_expofficer_detail_scrollview)
    private ScrollView lifeway_expofficer_detail_scrollview;
    @ViewInject(R.id.life_comment_layout)
    private LinearLayout life_comment_layout;
    /**
     * Sized in showLifeDetailReturn to full screen width with a 16:25 height ratio; the avatar
     * below is positioned against this height.
     */
    @ViewInject(R.id.lifeway_expofficer_big_img)
    private ImageView lifeway_expofficer_big_img;
    @ViewInject(R.id.lifeway_expofficer_img_layout)
    private RelativeLayout lifeway_expofficer_img_layout;
    /**
     * Its top margin is computed from the banner height so that the avatar sits across the
     * banner's bottom edge; clicking it opens the owner's personal page.
     */
    @ViewInject(R.id.lifeway_expofficer_head_img)
    private ImageView lifeway_expofficer_head_img;
    @ViewInject(R.id.lifeway_expofficer_name)
    private TextView lifeway_expofficer_name;
    @ViewInject(R.id.lifeway_more)
    private TextView lifeway_more;
    @ViewInject(R.id.lifeway_expofficer_name_layout)
    private LinearLayout lifeway_expofficer_name_layout;
    @ViewInject(R.id.lifeway_expofficer_desc)
    private TextView lifeway_expofficer_desc;
    @ViewInject(R.id.lifeway_expofficer_content_lv)
    private NoScrollListView lifeway_expofficer_content_lv;
    @ViewInject(R.id.jion_ixtador_tv)
    private TextView jion_ixtador_tv;
    @ViewInject(R.id.source_tv_type_desc)
    private TextView source_tv_type_desc;
    @ViewInject(R.id.tv_type_content)
    private TextView tv_type_content;
    @ViewInject(R.id.source_layout)
    private LinearLayout source_layout;

    @ViewInject(R.id.lifeway_officer_tv)
    private TextView lifeway_officer_tv;
    @ViewInject(R.id.lifeway_officer_img)
    private ImageView lifeway_officer_img;
    @ViewInject(R.id.lifeway_officer_exp_title)
    private TextView lifeway_officer_exp_title;
    @ViewInject(R.id.lifeway_officer_xuanyan)
    private TextView lifeway_officer_xuanyan;
    @ViewInject(R.id.lifeway_officer_report)
    private TextView lifeway_officer_report;
    @ViewInject(R.id.lifeway_officer_exp_layout)
    private LinearLayout lifeway_officer_exp_layout;

    @ViewInject(R.id.lifeway_officer_status_layout)
    private LinearLayout lifeway_officer_status_layout;
    @ViewInject(R.id.lifeway_officer_status_tv)
    private TextView lifeway_officer_status_tv;
    @ViewInject(R.id.lifeway_officer_status_desc)
    private TextView lifeway_officer_status_desc;
    /**
     * Grid of status photos; a tap opens the big-image viewer at the tapped position, using the
     * urlList, widthList and heightList fields.
     */
    @ViewInject(R.id.lifeway_officer_status_gv)
    private NoScrollGridView lifeway_officer_status_gv;
    @ViewInject(R.id.lifeway_officer_status_webview_layout)
    private RelativeLayout lifeway_officer_status_webview_layout;
    /**
     * Used only when the status carries a video URL; it is registered in webviewList so that
     * stopAllWebview can halt it on destroy.
     */
    @ViewInject(R.id.lifeway_officer_status_webview)
    private WebView lifeway_officer_status_webview;

    @ViewInject(R.id.lifeway_officer_share_layout)
    private LinearLayout lifeway_officer_share_layout;
    @ViewInject(R.id.lifeway_officer_bbs_tv)
    private TextView lifeway_officer_bbs_tv;
    @ViewInject(R.id.lifeway_officer_bbs_title)
    private TextView lifeway_officer_bbs_title;
    @ViewInject(R.id.lifeway_officer_bbs_desc)
    private TextView lifeway_officer_bbs_desc;
    @ViewInject(R.id.lifeway_officer_bbs_img)
    private ImageView lifeway_officer_bbs_img;
    /**
     * Label set from follow_type in the detail response, then updated from the follow request's
     * own follow_type reply.
     */
    @ViewInject(R.id.lifeway_expofficer_follow)
    private Button lifeway_expofficer_follow;
    @ViewInject(R.id.lifeway_expofficer_sixin)
    private Button lifeway_expofficer_sixin;



    @ViewInject(R.id.lifeway_status_layout)
    private LinearLayout lifeway_status_layout;
    @ViewInject(R.id.lifeway_post_layout)
    private RelativeLayout lifeway_post_layout;
    @ViewInject(R.id.certifiedArr_layout)
    private LinearLayout certifiedArr_layout;

    /**
     * Feeds lifeway_officer_status_gv; it receives the photo URL list in showLifeDetailReturn.
     */
    private LifewayStatusImageGridAdapter adapter;
    /**
     * Renders the detail's brief blocks in lifeway_expofficer_content_lv.
     */
    private BbsContentListAdapter contentAdapter;
    /**
     * Read from the launching intent; it keys the detail request, the comment list, replies,
     * favorites and every analytics event on this page.
     */
    private String lifeway_id;
    /**
     * Like the ids below, stays null until the detail response is parsed; click handlers pass
     * whatever value these fields hold at that moment.
     */
    private String experience_share_id;
    private String experience_id;
    private String share_id;
    private String status_id;
    private String product_type;
    private String type_id;
    private String touid;
    private String interview_share_id;
    private String uid;

    /**
     * Null until a detail response parses; share, comment and favorite clicks check it before
     * acting.
     */
    private LifeWayBusinessDetailBean detailbean;
    /**
     * Share controller used by startShare and registWeixinCallBack.
     */
    private UMSocialService mController = UMengUtil.getShareController();
    /**
     * Client-side copy of the favorite state: set from is_favorite on load and flipped by
     * volleyFavor after each successful request, which also picks the icon and the message.
     */
    private Boolean iscollect = false;
    /**
     * Holds only the displayed comments (up to three), so list positions map straight onto it in
     * the item click handler.
     */
    private List<CommentBean> commentList;
    /**
     * Every WebView that has had a video loaded; stopAllWebview walks this list.
     */
    private List<WebView> webviewList = new ArrayList<WebView>();
    /**
     * Parallel lists for the status photos: index i of each describes the same photo. They stay
     * null when the status has no photos or has a video, in which case the grid is hidden.
     */
    private ArrayList<String> urlList = null;
    private ArrayList<String> widthList = null;
    private ArrayList<String> heightList = null;
    /**
     * Created on the main thread, so the scroll-to-top runnables posted to it run on the UI thread
     * after the current layout pass.
     */
    private Handler handler = new Handler();


    /**
     * Layout inflated by BaseActivity for this screen.
     */
    @Override
    public int getContentViewRes() {
        return R.layout.detail_lifeway_expofficer_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // common_null_layout is inherited from BaseActivity and also serves as the tap-to-reload
        // area handled in pressEvent.
        common_null_layout.setBackgroundResource(R.color.white);
        lifeway_id = getIntent().getStringExtra("lifeway_id");
        VUtils.setTitle(context, "少数人");
        // Page-view analytics event tagged with the lifeway_id of the current page.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lifeway_id", lifeway_id);
        UMengUtil.countAnalyticsWithField(context, "page-lifestyle", map);

        back_img.setOnClickListener(this);
        like_img.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        share_img.setOnClickListener(this);
        lifeway_expofficer_head_img.setOnClickListener(this);
        lifeway_expofficer_name.setOnClickListener(this);
        tv_type_content.setOnClickListener(this);

        lifeway_officer_img.setOnClickListener(this);
        lifeway_officer_exp_title.setOnClickListener(this);
        lifeway_officer_xuanyan.setOnClickListener(this);
        lifeway_officer_report.setOnClickListener(this);


        lifeway_status_layout.setOnClickListener(this);
        // The listener returns false for every position it is called with.
        lifeway_officer_status_gv.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                return false;
            }
        });

        lifeway_officer_status_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the three parallel lists filled in showLifeDetailReturn, which
                // follow the same photo order as the grid adapter.
                VUtils.gotoShowBigImage(context, urlList, widthList, heightList, position);

            }
        });


        lifeway_post_layout.setOnClickListener(this);
        common_null_layout.setOnClickListener(this);
        lifeway_more.setOnClickListener(this);
        lifeway_expofficer_follow.setOnClickListener(this);
        lifeway_expofficer_sixin.setOnClickListener(this);

        // initQueue runs before the requests are issued. The detail callback uses contentAdapter
        // and adapter, which are assigned just below, so they must stay assigned before any
        // response is handled.
        loadInit();
        initQueue(context);
        // The detail and comment requests run independently and either may finish first; the
        // comment handler only calls loadOK once detailbean exists.
        volleyLifeWayOfficerDetail();
        volleyCommentsList();
        contentAdapter = new BbsContentListAdapter(context);
        lifeway_expofficer_content_lv.setAdapter(contentAdapter);
        adapter = new LifewayStatusImageGridAdapter(context);
        lifeway_officer_status_gv.setAdapter(adapter);
    }


    /**
     * 生活方式 - 体验官（少数人）详情
     */
    private void volleyLifeWayOfficerDetail() {
        // GET to v3/lifeway/. On a non-OK body or a network error the page is switched to its
        // failed state, and tapping common_null_layout retries this request.
        volleyGetRequest(false, "v3/lifeway/", buildLifeWayDetailParams(lifeway_id), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "生活方式详情成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    showLifeDetailReturn(response);
                } else {
                    loadFail();
                    // The server's message is appended to the toast so that a rejected request
                    // shows its reason.
                    TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(response));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "生活方式详情失败-返回结果:" + error);
                loadFail();
                // Guards the toast against a null context when the error arrives late.
                if (context != null) {
                    TsUtil.showTip(context, "加载失败，请重试");
                }
            }
        });
    }


    /**
     * 获取生活方式评论列表
     */
    private void volleyCommentsList() {
        // POST to common/comment/ with the current uid (possibly empty when logged out), comment
        // type "11" (the same type used when posting or replying here) and this lifeway_id.
        volleyPostRequest(false, "common/comment/", DataUtils.buildCommentListParams(context,
                SpUtil.getUid(context), "11", lifeway_id, "1"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    showCommentsListReturn(response);
                } else {
                    TsUtil.showTip(context, "评论加载失败:" + DataUtils.returnMsg(response));
                    // Any failure hides the whole comment block rather than showing an empty list.
                    life_comment_layout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "评论列表加载失败-返回结果:" + error);
                life_comment_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 删除评论
     *
     * @param relate_id
     */
    private void volleyDeleteUGC(String relate_id) {
        // Deletes one comment by id. Both callbacks hide the progress dialog, and a success
        // reloads the comment list so that the preview and the total count refresh.
        volleyPostRequest("common/del/", DataUtils.buildUGCdelParams(context, "comment", relate_id), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideLoadProgressDialog();
                LogUtils.info("评论删除-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    TsUtil.showTip(context, "评论删除成功");
                    volleyCommentsList();
                } else {
                    TsUtil.showTip(context, DataUtils.returnMsg(response));
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadProgressDialog();
                LogUtils.info("评论删除-返回结果:" + error);
                TsUtil.showTip(context, "评论删除失败");

            }
        });

    }

    /**
     * 生活方式评论列表返回处理
     *
     * @param response
     */
    private void showCommentsListReturn(String response) {
        // Any parse failure is caught and printed here, which leaves the comment block in whatever
        // state it already had.
        try {
            String responseData = new JSONObject(response).getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            // A missing or null list hides the comment block (else branch below).
            if (!TextCheckUtils.isNullValue(list)) {
                life_comment_layout.setVisibility(View.VISIBLE);
                commentList = new ArrayList<CommentBean>();
                List<CommentBean> temp = JSON.parseArray(list, CommentBean.class);
                // The full parsed list decides the more link while only a slice is shown: with 5
                // comments the link shows and min is 3, so entries 0 to 2 are added; with 2
                // comments the link hides and min is 2.
                if (temp.size() <= 3) {
                    lifeway_more_comment_tv.setVisibility(View.GONE);
                } else {
                    lifeway_more_comment_tv.setVisibility(View.VISIBLE);
                }
                int min = Math.min(temp.size(), 3);
                for (int i = 0; i < min; i++) {
                    commentList.add(temp.get(i));
                }
                // The counter uses the total reported by the response, not the slice size, so it
                // can read 5 while only three rows show.
                comment_count_tv.setText(DataUtils.getTotalCount(response));
                lifeway_comment_lv.setAdapter(new CommentListAdapter(context, commentList));
                lifeway_comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A logged-out user is sent to login with request code 403;
                        // onActivityResult handles that code when the result is 1000.
                        if (TextUtils.isEmpty(SpUtil.getUid(context))) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 403);
                        } else {
                            // A null comment id becomes "", copied to a final local so that the
                            // dialog's click listener can capture it.
                            String temp_cid = commentList.get(position).getComment_id();
                            if (TextCheckUtils.isNullValue(temp_cid)) {
                                temp_cid = "";
                            }
                            final String temp_cid_final = temp_cid;
                            String temp_touid = commentList.get(position).getUid();
                            if (TextCheckUtils.isNullValue(temp_touid)) {
                                temp_touid = "";
                            }
                            // Tapping one's own comment offers deletion; tapping anyone else's
                            // opens a reply. Both ids must be non-empty and equal for the delete
                            // path.
                            if (!TextUtils.isEmpty(temp_touid) && !TextUtils.isEmpty(SpUtil.getUid(context)) && temp_touid.equals(SpUtil.getUid(context))) {// 如果评论的是自己
                                DialogUtil.showOKCancelDialog(context, "要删除这条评论么？", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        volleyDeleteUGC(temp_cid_final);
                                        // The delete request is sent before the shared dialog
                                        // instance is dismissed; the list refresh happens later in
                                        // the delete callback.
                                        DialogUtil.okDialog.dismiss();
                                    }
                                });
                            } else {
                                // A reply carries this lifeway as relate_id, the tapped comment's
                                // id as comment_fid and the author's name. Its result returns
                                // through CODE_COMMENT so that the preview reloads.
                                Intent intent = new Intent(context, SendCommentActivity.class);
                                intent.putExtra("relate_id", lifeway_id);
                                intent.putExtra("comment_fid", commentList.get(position).getComment_id());
                                String comment_type = "11";
                                intent.putExtra("comment_type", comment_type);
                                intent.putExtra("type", "comment");
                                intent.putExtra("user_name", commentList.get(position).getUser_name());
                                startActivityForResult(intent, CODE_COMMENT);
                                overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);

                            }

                        }
                    }
                });
                // Posted rather than run inline so the scroll happens after the new list rows are
                // laid out; otherwise the rebuilt list could leave the scroll view below the top.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 控制显示在listview之前,防止不走到最上面
                        lifeway_expofficer_detail_scrollview.smoothScrollTo(0, 0);
                    }
                });

                // Keeps a fast comment response from marking the page loaded before the detail has
                // been parsed.
                if (detailbean != null) {
                    loadOK();
                }
            } else {
                life_comment_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 生活方式详情返回处理
     *
     * @param response
     */
    private void showLifeDetailReturn(String response) {
        try {
            // Any field access or parse error below jumps to the catch, which switches to the
            // failed state.
            String responseData = new JSONObject(response).getString("responseData");
            detailbean = JSON.parseObject(responseData, LifeWayBusinessDetailBean.class);
            // Owner uid used by the avatar, name and more clicks and by the follow and
            // private-message checks.
            uid = detailbean.getUid();
            String is_favorite = detailbean.getIs_favorite();
            // Only the exact string "0" counts as not favorited; any other value, null included,
            // shows the filled icon and sets iscollect.
            if ("0".equals(is_favorite)) {// 未收藏
                like_img.setImageResource(R.drawable.icon_like_white);
                iscollect = false;
            } else {
                like_img.setImageResource(R.drawable.icon_like_on);
                iscollect = true;
            }

            // Initial count from the detail; a later comment-list response overwrites it with its
            // own total.
            comment_count_tv.setText(detailbean.getComment_cnt());

            // Banner height is width times 16/25 in integer math; for a 1080-pixel screen that is
            // 17280 / 25 = 691.
            RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context),
                    VUtils.getScreenWidth(context) * 16 / 25);
            final int bigheight = bigParams.height;
            lifeway_expofficer_big_img.setLayoutParams(bigParams);
            String imgUrl = detailbean.getImg_url();
            MyApplication.getImageLoader(context).displayImage(imgUrl, lifeway_expofficer_big_img, MyApplication.getOption4BigList());
            // Avatar is a square of width/5 + 10; on a 1080 screen that is 226. Half of that (113)
            // is subtracted from the banner height: 691 - 113 = 578 as top margin, so the centred
            // avatar straddles the banner's bottom edge.
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                    (VUtils.getScreenWidth(context) / 5 + 10), VUtils.getScreenWidth(context) / 5 + 10);
            int imgheight = imgParams.height / 2;
            int top = bigheight - imgheight;
            imgParams.setMargins(0, top, 0, 0);
            imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lifeway_expofficer_head_img.setLayoutParams(imgParams);

            String photo = detailbean.getPhoto();
            DisplayImageOptions options = MyApplication.getOption4Head();
            MyApplication.getImageLoader(context).displayImage(photo, lifeway_expofficer_head_img, options);
            lifeway_expofficer_name.setText(detailbean.getName());

            // Badges are set only when the list is non-empty; an empty or null list leaves them
            // untouched.
            List<CertifiedArrBean> certifyList = detailbean.getCertified_arr();
            if (certifyList == null || certifyList.isEmpty()) {
            } else {
                VUtils.setCertifiedArrVisibility(context, certifyList);
            }
            lifeway_expofficer_desc.setText(detailbean.getDesc());
            List<PostDetailContentBean> brief = detailbean.getBrief();
            // With no brief blocks the content list is hidden; otherwise the adapter gets the list
            // and refreshes.
            if (brief == null || brief.isEmpty()) {
                lifeway_expofficer_content_lv.setVisibility(View.GONE);
            } else {
                contentAdapter.setBbsList(brief);
                contentAdapter.notifyDataSetChanged();
            }
            interview_share_id = detailbean.getInterview_share_id();

            // The source row shows only when an interview share id exists; tapping tv_type_content
            // opens PostDetailActivity with that id.
            if (TextUtils.isEmpty(interview_share_id)) {
                source_layout.setVisibility(View.GONE);
            } else {
                source_layout.setVisibility(View.VISIBLE);
                source_tv_type_desc.setText("查看TA的");
                tv_type_content.setText("少数人访谈");
            }

            jion_ixtador_tv.setText(detailbean.getReg_date());
            ExpBean experience_arr = detailbean.getExperience_arr();
            // The experience section needs a non-empty experience_id. Its uid, type and product
            // type are kept for the image, title and manifesto clicks in pressEvent.
            if (experience_arr == null || TextUtils.isEmpty(experience_arr.getExperience_id())) {
                lifeway_officer_exp_layout.setVisibility(View.GONE);
            } else {
                lifeway_officer_exp_layout.setVisibility(View.VISIBLE);
                touid = experience_arr.getUid();
                experience_id = experience_arr.getExperience_id();
                type_id = experience_arr.getType_id();
                product_type = experience_arr.getProduct_type();
                experience_share_id = experience_arr.getExperience_share_id();
                // With no report share id the report link is hidden, so its click never fires with
                // an empty id.
                if (TextUtils.isEmpty(experience_share_id)) {
                    lifeway_officer_report.setVisibility(View.GONE);
                }
                lifeway_officer_tv.setText(experience_arr.getOfficer_date());
                // Square thumbnail a quarter of the screen width, 270 pixels on a 1080 screen.
                RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 4,
                        VUtils.getScreenWidth(context) / 4);
                lifeway_officer_img.setLayoutParams(Params);
                String relate_img = experience_arr.getRelate_img();
                MyApplication.getImageLoader(context).displayImage(relate_img, lifeway_officer_img, MyApplication.getOption4BigList());
                lifeway_officer_exp_title.setText(experience_arr.getExperience_title());
            }

            StatusBean status_arr = detailbean.getStatus_arr();
            // The status section needs a non-empty status_id, which the lifeway_status_layout
            // click then passes to StatusDetailActivity.
            if (status_arr == null || TextUtils.isEmpty(status_arr.getStatus_id())) {
                lifeway_officer_status_layout.setVisibility(View.GONE);
            } else {
                lifeway_officer_status_layout.setVisibility(View.VISIBLE);
                status_id = status_arr.getStatus_id();
                lifeway_officer_status_tv.setText(status_arr.getDate_title());
                lifeway_officer_status_desc.setText(status_arr.getContent());
                List<PhotoBean> status_photo_arr = status_arr.getStatus_photo_arr();
                String status_video = status_arr.getStatus_video();
                // A non-empty video URL wins: the grid is hidden and the WebView shown; otherwise
                // photos are shown, or the grid too is hidden when there are none.
                if (TextUtils.isEmpty(status_video)) {// 没有视频显示图片
                    lifeway_officer_status_webview_layout.setVisibility(View.GONE);
                    if (status_photo_arr == null || status_photo_arr.isEmpty()) {
                        lifeway_officer_status_gv.setVisibility(View.GONE);
                    } else {

                        // The three loops walk status_photo_arr in the same order, so widths,
                        // heights and URLs stay index-aligned for the big-image viewer.
                        ArrayList<String> imageWidthList = new ArrayList<String>();

                        for (PhotoBean bean : status_photo_arr) {
                            imageWidthList.add(bean.getImg_w());
                        }

                        ArrayList<String> imageHeightList = new ArrayList<String>();

                        for (PhotoBean bean : status_photo_arr) {
                            imageHeightList.add(bean.getImg_h());
                        }

                        ArrayList<String> photoUrlList = new ArrayList<String>();

                        for (PhotoBean bean : status_photo_arr) {
                            photoUrlList.add(bean.getImg_url());
                        }

                        // Stored in fields because the grid's item click runs later and needs
                        // these lists.
                        urlList = photoUrlList;
                        widthList = imageWidthList;
                        heightList = imageHeightList;

                        adapter.setImageList(photoUrlList);
                        adapter.notifyDataSetChanged();
                    }

                } else {// 显示视频
                    lifeway_officer_status_gv.setVisibility(View.GONE);
                    lifeway_officer_status_webview_layout.setVisibility(View.VISIBLE);
                    // Video area uses the same 16:25 ratio as the banner, full screen width.
                    lifeway_officer_status_webview_layout.setLayoutParams(new ViewGroup.LayoutParams(VUtils
                            .getScreenWidth(context), VUtils.getScreenWidth(context) * 16 / 25));

                    // Plugins and JavaScript are turned on and overview mode is set before loading
                    // the URL, so those settings apply to that page.
                    WebSettings setting = this.lifeway_officer_status_webview.getSettings();
                    setting.setPluginState(WebSettings.PluginState.ON);
                    setting.setJavaScriptEnabled(true);
                    setting.setLoadWithOverviewMode(true);
                    this.lifeway_officer_status_webview.loadUrl(status_video);
                    // Registered so that onDestroy can pause and stop this WebView through
                    // stopAllWebview.
                    webviewList.add(this.lifeway_officer_status_webview);
                }
            }

            LifeWayShareArrBean share_arr = detailbean.getShare_arr();
            // The forum-post section needs a non-empty share_id, which pressEvent passes to
            // PostDetailActivity when lifeway_post_layout is tapped.
            if (share_arr == null || TextUtils.isEmpty(share_arr.getShare_id())) {
                lifeway_officer_share_layout.setVisibility(View.GONE);
            } else {
                lifeway_officer_share_layout.setVisibility(View.VISIBLE);
                share_id = share_arr.getShare_id();
                lifeway_officer_bbs_tv.setText(share_arr.getDate_title());
                lifeway_officer_bbs_title.setText(share_arr.getTitle());
                lifeway_officer_bbs_desc.setText(share_arr.getContent());
                RelativeLayout.LayoutParams bbsParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 4,
                        VUtils.getScreenWidth(context) / 4);
                lifeway_officer_bbs_img.setLayoutParams(bbsParams);
                String img_url = share_arr.getImg_url();
                MyApplication.getImageLoader(context).displayImage(img_url, lifeway_officer_bbs_img, MyApplication.getOption4BigList());
            }

            // "0"：关注TA , "1"：已关注 , "2"：相互关注
            String follow_type = detailbean.getFollow_type();
            // Any follow_type other than "0", "1" or "2" leaves the button's layout text
            // unchanged.
            if ("0".equals(follow_type)) {
                lifeway_expofficer_follow.setText("关注TA");
            } else if ("1".equals(follow_type)) {
                lifeway_expofficer_follow.setText("已关注");
            } else if ("2".equals(follow_type)) {
                lifeway_expofficer_follow.setText("相互关注");
            }

            // Same deferred scroll-to-top as the comment handler, so that the filled lists do not
            // leave the view scrolled down.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // 控制显示在listview之前,防止不走到最上面
                    lifeway_expofficer_detail_scrollview.smoothScrollTo(0, 0);
                }
            });

            // Reached only when every section above filled without throwing.
            loadOK();

        } catch (Exception e) {
            e.printStackTrace();
            loadFail();
        }

    }

    /**
     * 生活方式详情参数拼装
     */
    private Map<String, String> buildLifeWayDetailParams(String lifeway_id) {

        // Common network parameters plus ac=detail, the viewer's uid (empty when logged out) and
        // the requested lifeway_id.
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "detail");
        map.put("uid", SpUtil.getUid(context));
        map.put("lifeway_id", lifeway_id);
        return map;

    }


    /**
     * 开始分享
     */
    private void startShare() {
        // Called only when detailbean is set: config is initialised, a result listener registered,
        // the share content is filled from the detail's share_data, and then the share panel
        // opens. The cast needs context to be an Activity.
        UMengUtil.initUmengConfig(context);
        registWeixinCallBack();
        ShareDateBean shareDateBean = detailbean.getShare_data();
        UMengUtil.setShareContent(mController, context, shareDateBean);
        mController.openShare((Activity) context, false);
    }


    /**
     * 注册微信分享回调
     */
    private void registWeixinCallBack() {
        SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // Only status code 200 counts as success; any other code is shown to the user in
                // the failure toast.
                if (stCode == 200) {
                    TsUtil.showTip(context, "分享成功");
                } else {
                    TsUtil.showTip(context, "分享失败 : error code : " + stCode);
                }
            }
        };
        mController.registerListener(mSnsPostListener);
    }


    @Override
    public void pressEvent(int id) {
        // One Intent serves every case; only the cases that call setClass use it.
        Intent intent = new Intent();
        switch (id) {
            case R.id.back_img:
                finish();
                break;
            case R.id.share_img:// 分享
                HashMap<String, String> sharemap = new HashMap<String, String>();
                sharemap.put("lifeway_id", lifeway_id);
                /**
                 * 分享生活方式
                 */
                UMengUtil.countAnalyticsWithField(context, "click-share-lifestyle", sharemap);
                // The share click is counted in analytics even before the detail loads, but
                // sharing itself waits for detailbean.
                if (detailbean != null) {
                    startShare();
                }
                break;

            case R.id.comment_layout:// 评论
                HashMap<String, String> commandmap = new HashMap<String, String>();
                commandmap.put("lifeway_id", lifeway_id);
                /**
                 * 生活方式评论
                 */
                UMengUtil.countAnalyticsWithField(context, "click-comment-lifestyle", commandmap);
                if (detailbean != null) {
                    // Opens the comment composer for this lifeway with type "11"; the RESULT_OK
                    // return under CODE_COMMENT reloads the preview.
                    VUtils.gotoComment(context, lifeway_id, "11", CODE_COMMENT);
                }
                break;
            case R.id.like_img:// 喜欢 （收藏）
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("lifeway_id", lifeway_id);
                /**
                 * 收藏生活方式
                 */
                UMengUtil.countAnalyticsWithField(context, "favorite-lifestyle", map);
                if (detailbean != null) {
                    // The icon stays unclickable until volleyFavor's callback re-enables it, so a
                    // second tap cannot send another request while one is pending.
                    like_img.setClickable(false);
                    volleyFavor();
                }
                break;
            case R.id.common_null_layout:// 重新加载
                // Reload is ignored while common_bar is visible, so repeated taps during a load do
                // not start extra detail requests.
                if (common_bar.getVisibility() != View.VISIBLE) {
                    volleyLifeWayOfficerDetail();
                }
                break;


            case R.id.lifeway_expofficer_head_img:
            case R.id.lifeway_more://更多
            case R.id.lifeway_expofficer_name:// 头像名字模块
                // Avatar, name and the more link all open the owner's personal page with the uid
                // from the detail.
                HeadUtils.jumpToPersonalPage(context, uid);
                break;
            case R.id.lifeway_status_layout:// 状态模块
                intent.setClass(context, StatusDetailActivity.class);
                intent.putExtra("status_id", status_id);
                startActivity(intent);
                break;

            case R.id.lifeway_post_layout:// BBS帖子
                intent.setClass(context, PostDetailActivity.class);
                intent.putExtra("share_id", share_id);
                startActivity(intent);
                break;
            case R.id.lifeway_expofficer_sixin:// 发送私信
                // Needs a logged-in viewer and a loaded uid; messaging oneself only shows a toast.
                if (Utils.checkLogin(context) && uid != null) {
                    if (uid.equals(SpUtil.getUid(context))) {
                        Toast.makeText(context, detailbean.getName() + "，不要调皮哦，不可以和自己聊哟~", Toast.LENGTH_LONG).show();
                    } else {
                        VUtils.gotoSiXinActivity(context, uid, detailbean.getName());
                    }
                }
                break;
            case R.id.lifeway_officer_img:// 体验官经历图片
            case R.id.lifeway_officer_exp_title:// 体验官经历标题
                // Opens the experience with an empty first argument and the ids stored from
                // experience_arr.
                VUtils.experItemClick(context, "", experience_id, type_id, product_type);
                break;
            case R.id.lifeway_officer_xuanyan:// 看宣言
                intent.setClass(context, ApplyDeclareListActivity.class);
                // Passes the experience id under the shared Finals key together with the
                // experience owner's uid.
                intent.putExtra(Finals.Experience_Key, experience_id);
                intent.putExtra("touid", touid);
                startActivity(intent);
                break;
            case R.id.lifeway_officer_report:// 体验报告
                intent.setClass(context, PostDetailActivity.class);
                intent.putExtra("share_id", experience_share_id);
                startActivity(intent);
                break;
            case R.id.lifeway_expofficer_follow:
                // Follow needs a logged-in viewer and a loaded uid; following oneself is blocked
                // with a toast before any request is sent.
                if (Utils.checkLogin(context) && uid != null) {
                    if (uid.equals(SpUtil.getUid(context))) {
                        Toast.makeText(context, detailbean.getName() + "，不要调皮哦，不可以关注自己哟~", Toast.LENGTH_LONG).show();
                    } else {
                        // 加关注相关
                        DataUtils.volleyPostRequest(mQueue, "common/friendships/",
                                DataUtils.buildFollowParams(context, SpUtil.getUid(context), uid), new Response.Listener<String>() {

                                    // The reply uses its own codes: "1" followed, "2" mutual, and
                                    // both "3" and "4" return to the follow-TA label; any other
                                    // value leaves the text unchanged.
                                    @Override
                                    public void onResponse(String response) {
                                        LogUtils.i("IxtaDor", "关注成功-返回结果:" + response);
                                        if (DataUtils.returnOK(response)) {
                                            try {
                                                String responseData = new JSONObject(response).getString("responseData");
                                                String follow_type = new JSONObject(responseData).getString("follow_type");
                                                // "1"：已关注 , "2":互相关注 , "3"/"4" : 关注Ta
                                                if (follow_type.equals("1")) {
                                                    lifeway_expofficer_follow.setText("已关注");
                                                } else if (follow_type.equals("2")) {
                                                    lifeway_expofficer_follow.setText("相互关注");
                                                } else if (follow_type.equals("3")) {
                                                    lifeway_expofficer_follow.setText("关注TA");
                                                } else if (follow_type.equals("4")) {
                                                    lifeway_expofficer_follow.setText("关注TA");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A non-OK body leaves the label unchanged and only
                                            // shows the failure toast.
                                            TsUtil.showTip(context, "关注失败，请重试");
                                        }
                                    }
                                }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        LogUtils.i("IxtaDor", "关注失败-返回结果:" + error);
                                        // Same null-context guard as the detail error handler.
                                        if (context != null) {
                                            TsUtil.showTip(context, "关注失败");
                                        }
                                    }
                                });
                    }
                }
                break;
            case R.id.tv_type_content:
                intent.setClass(context, PostDetailActivity.class);
                // interview_share_id is set only when non-empty, and the source row is hidden
                // otherwise.
                intent.putExtra("share_id", interview_share_id);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 生活方式收藏
     */
    private void volleyFavor() {
        // Sends a favorite request of type "9" for this lifeway. The same request goes out whether
        // the item is favorited or not, and on success the client flips iscollect: true becomes
        // false with the hollow icon, false becomes true with the filled icon.
        CommonVolley.RequestWannaExp("收藏", mQueue, "v3/favorite/", CommonVolley.buildLikeParams(context, lifeway_id, "9"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    like_img.setClickable(true);
                    if (iscollect) {// 取消收藏
                        iscollect = false;
                        like_img.setImageResource(R.drawable.icon_like_white);
                        TsUtil.showTip(context, "取消收藏");
                    } else {
                        iscollect = true;
                        like_img.setImageResource(R.drawable.icon_like_on);
                        TsUtil.showTip(context, "收藏成功");
                    }
                } else {
                    // A non-OK body re-enables the icon but keeps the favorite state and icon as
                    // they were.
                    like_img.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "喜欢失败-返回结果:" + error);
                // Network errors also re-enable the icon without changing state, so the user can
                // retry.
                like_img.setClickable(true);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics session and page timing opened in onResume.
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(context.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics session and starts page timing, paired with onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    /**
     * 停止所有视频
     */
    public void stopAllWebview() {
        // Nothing to do when no video was ever loaded.
        if (webviewList == null || webviewList.isEmpty()) {
            return;
        }
        // Each registered WebView is paused, its loading stopped, and its cache mode set to
        // no-cache.
        for (WebView webview : webviewList) {
            webview.onPause();
            webview.stopLoading();
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so any video still playing is halted as the screen goes
        // away.
        stopAllWebview();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 is only acted on for the login request (403), which then checks phone
        // and email binding; RESULT_OK is only acted on for CODE_COMMENT, which reloads the
        // comments. Every other pair is ignored.
        if (resultCode == 1000) {
            switch (requestCode) {
                case 403:
                    CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_COMMENT:
                    volleyCommentsList();
                    break;
                default:
                    break;
            }
        }
    }

}
