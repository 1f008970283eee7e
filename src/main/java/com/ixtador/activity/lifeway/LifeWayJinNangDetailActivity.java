/*
 * Shows a lifestyle feature's detail page for the id passed in the launching Intent, with its
 * image, title, content blocks, related articles, favourite state and up to three comments.
 * initView sends two independent requests, one for the detail and one for the first comment page,
 * and either may answer first. The detail result fills detailbean, which the comment callback
 * checks before ending the loading state and which pressEvent checks before allowing share,
 * comment or favourite. Comment posting, comment deletion and returning from the comment screen
 * all reload the comment list through volleyCommentsList, and a return from login triggers a phone
 * and email binding check.
 */
package com.ixtador.activity.lifeway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.adapter.BbsContentListAdapter;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.adapter.LifeWayArticleAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.LifeWayBusinessDetailBean;
import com.ixtador.bean.LifeWayDescArrBean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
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
 * 生活方式精选的详情页
 */
public class LifeWayJinNangDetailActivity extends BaseActivity {

    @ViewInject(R.id.back_img)
    private ImageView back_img;
    @ViewInject(R.id.share_img)
    private ImageView share_img;
    @ViewInject(R.id.like_img)
    private ImageView like_img;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    /**
     * 评论
     */
    @ViewInject(R.id.lifeway_comment_lv)
    private NoScrollListView lifeway_comment_lv;
    @ViewInject(R.id.comment_layout)
    private RelativeLayout comment_layout;
    @ViewInject(R.id.comment_count_tv)
    private TextView comment_count_tv;
    @ViewInject(R.id.lifeway_more_comment_tv)
    private TextView lifeway_more_comment_tv;
    @ViewInject(R.id.life_comment_layout)
    private LinearLayout life_comment_layout;
    /**
     * Holds only the first three comments of the latest load. Item clicks index into it by
     * position, so it is rebuilt together with the adapter on every load.
     */
    private List<CommentBean> commentList;

    /**
     * 特辑部分
     */
    @ViewInject(R.id.lifeway_jinnang_detail_scrollview)
    private ScrollView lifeway_jinnang_detail_scrollview;
    @ViewInject(R.id.lifeway_jinnang_img_layout)
    private RelativeLayout lifeway_jinnang_img_layout;
    @ViewInject(R.id.lifeway_jinnang_img)
    private ImageView lifeway_jinnang_img;
    @ViewInject(R.id.lifeway_jinnang_title)
    private TextView lifeway_jinnang_title;
    @ViewInject(R.id.lifeway_jinnang_content_lv )
    private NoScrollListView lifeway_jinnang_content_lv;
    @ViewInject(R.id.lifeway_jinnang_article_lv)
    private NoScrollListView lifeway_jinnang_article_lv;
    /**
     * Read from the "lifeway_id" extra in initView and sent with every request and analytics
     * event. getStringExtra gives null when the extra is absent.
     */
    private String lifeway_id;
    /**
     * Comment page sent with each comment request. Nothing here changes it, so every reload
     * fetches page 1.
     */
    private int page = 1;

    /** 分享 **/
    private UMSocialService mController = UMengUtil.getShareController();

    /** 是否收藏 **/
    private Boolean iscollect = false;
    private BbsContentListAdapter contentAdapter;
    private LifeWayArticleAdapter articleAdapter;
    /**
     * Null until a detail response parses. Share, comment and favourite clicks are ignored while
     * it is null, and a comment load ends the loading state only once it is set.
     */
    private LifeWayBusinessDetailBean detailbean;

    /** 评论 **/
    private static final int CODE_COMMENT = 4011;

    /**
     * Main-thread Handler used to post the scroll-to-top, so the scroll runs after the current
     * callback has finished setting list content.
     */
    private Handler handler = new Handler();

    @Override
    public int getContentViewRes() {
        return R.layout.detail_lifeway_jinnang_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        common_null_layout.setBackgroundResource(R.color.white);
        lifeway_id = getIntent().getStringExtra("lifeway_id");
        VUtils.setTitle(context, "特辑");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lifeway_id", lifeway_id);
        // Records a page view tagged with the lifeway id.
        UMengUtil.countAnalyticsWithField(context, "page-lifestyle", map);

        back_img.setOnClickListener(this);
        like_img.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        share_img.setOnClickListener(this);
        lifeway_more_comment_tv.setOnClickListener(this);
        common_null_layout.setOnClickListener(this);

        loadInit();
        initQueue(context);

        // Both requests are in flight together. Volley delivers responses on the main thread,
        // which is busy until initView returns, so the adapters created below already exist when
        // either callback runs.
        volleyCommentsList();
        volleyJinnangDetail();

        contentAdapter = new BbsContentListAdapter(context);
        lifeway_jinnang_content_lv.setAdapter(contentAdapter);

        articleAdapter = new LifeWayArticleAdapter(context);
        lifeway_jinnang_article_lv.setAdapter(articleAdapter);
    }

    /**
     * 获取评论列表的信息
     */
    private void volleyCommentsList() {
        // Comment type "11" is the lifestyle type, the same value the reply and comment-screen
        // paths send. The request carries the stored uid, the lifeway id and the page number.
        volleyPostRequest(false, "common/comment/", DataUtils.buildCommentListParams(context, SpUtil.getUid(context), "11", lifeway_id, page + ""), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    showCommentsListReturn(response);
                } else {
                    TsUtil.showTip(context, "评论加载失败:" + DataUtils.returnMsg(response));
                    // On a server-side failure the whole comment section is hidden rather than
                    // left empty.
                    life_comment_layout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "评论列表加载失败-返回结果:" + error);
                // On a network failure the section is hidden silently, without a tip.
                life_comment_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示评论列表的返回信息
     *
     * @param response
     */
    private void showCommentsListReturn(String response) {
        try {
            // The list sits inside the "responseData" string. If either key is missing, a
            // JSONException skips to the catch block and the section keeps its previous
            // visibility.
            String responseData = new JSONObject(response).getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            // An empty or null list hides the section and leaves the loading state untouched.
            if (TextCheckUtils.isNullValue(list)) {
                life_comment_layout.setVisibility(View.GONE);
            } else {
                life_comment_layout.setVisibility(View.VISIBLE);
                commentList = new ArrayList<CommentBean>();
                List<CommentBean> temp = JSON.parseArray(list, CommentBean.class);
                // Decided from the size of the returned page, not from the total. For example, 5
                // returned comments show 3 and the "more" link, while exactly 3 show all 3 with no
                // link.
                if (temp.size() <= 3) {// 不足三条，不显示“更多评论”
                    lifeway_more_comment_tv.setVisibility(View.GONE);
                } else {
                    lifeway_more_comment_tv.setVisibility(View.VISIBLE);
                }
                // Caps the copy at three. For example, 2 returned comments give min = 2 and both
                // are copied.
                int min = Math.min(temp.size(), 3);
                for (int i = 0; i < min; i++) {
                    commentList.add(temp.get(i));
                }
                // The count shown is the server's total from the full response, not the number of
                // rows displayed.
                comment_count_tv.setText(DataUtils.getTotalCount(response));
                // A new adapter replaces the old one on each load, so a reload after posting or
                // deleting refreshes the rows.
                lifeway_comment_lv.setAdapter(new CommentListAdapter(context, commentList));
                lifeway_comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // With no stored uid, any tap sends the user to login with request code
                        // 403, which onActivityResult handles.
                        if (TextUtils.isEmpty(SpUtil.getUid(context))) {// 未登录
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 403);
                        } else {
                            // Null ids are turned into "" so that the later equality check and the
                            // delete request never receive null.
                            String comment_id = commentList.get(position).getComment_id();
                            if (TextCheckUtils.isNullValue(comment_id)) {
                                comment_id = "";
                            }
                            final String temp_cid = comment_id;
                            String uid = commentList.get(position).getUid();
                            if (TextCheckUtils.isNullValue(uid)) {
                                uid = "";
                            }
                            // Tapping one's own comment offers deletion. Tapping anyone else's
                            // comment opens a reply to it.
                            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(SpUtil.getUid(context)) && uid.equals(SpUtil.getUid(context))) {//删除自己的评论
                                DialogUtil.showOKCancelDialog(context, "要删除这条评论么？", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The delete call is asynchronous. The dialog closes at
                                        // once, and the list reloads only when the server confirms
                                        // the deletion.
                                        volleyDeleteUGC(temp_cid);
                                        DialogUtil.okDialog.dismiss();
                                    }
                                });

                            } else {// 回复
                                Intent intent = new Intent(context, SendCommentActivity.class);
                                intent.putExtra("relate_id", lifeway_id);
                                // The tapped comment's id is sent as the parent id, so the new
                                // comment is posted as a reply to it.
                                intent.putExtra("comment_fid", commentList.get(position).getComment_id());
                                String comment_type="11";//生活方式是11
                                intent.putExtra("comment_type", comment_type);
                                intent.putExtra("type", "comment");
                                intent.putExtra("user_name", commentList.get(position).getUser_name());
                                // Returns with CODE_COMMENT, and onActivityResult reloads the
                                // comments when the result is RESULT_OK.
                                startActivityForResult(intent, CODE_COMMENT);
                                overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
                            }
                        }
                    }
                });
                // 强制滚动框在顶部展现
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lifeway_jinnang_detail_scrollview.smoothScrollTo(0, 0);
                    }
                });
                // A successful comment load ends the loading state only once the detail has
                // arrived.
                if (detailbean != null) {
                    loadOK();
                }
            }
        } catch (Exception e) {
            // Any parse or view error is only printed, so the comment section stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * 从网络获取特辑详情
     */
    private void volleyJinnangDetail() {
        // A GET request whose parameters add ac=detail, the lifeway id and the uid to the common
        // parameter map.
        volleyGetRequest(false, "v3/lifeway/", buildLifeWayDetailParams(lifeway_id), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "生活方式详情成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    showLifeDetailReturn(response);
                } else {
                    // loadFail ends loading in its failed state. The common_null_layout branch in
                    // pressEvent then lets the user retry both requests.
                    loadFail();
                    TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "生活方式详情失败-返回结果:" + error);
                loadFail();
                // Only this network-error path checks for a null context before showing the tip.
                if(LifeWayJinNangDetailActivity.this.context != null) {
                    TsUtil.showTip(context, "加载失败，请重试");
                }
            }
        });
    }

    /**
     * 生活方式详情的参数
     *
     * @param lifeway_id
     * @return
     */
    private Map<String, String> buildLifeWayDetailParams(String lifeway_id) {
        Map<String, String> map = NetUtil.getCommonParams(context);// 得到基本参数的map
        map.put("ac", "detail");
        map.put("lifeway_id", lifeway_id);
        map.put("uid", SpUtil.getUid(context));
        return map;
    }

    /**
     * 显示生活方式的返回
     *
     * @param response
     */
    private void showLifeDetailReturn(String response) {
        try {
            String responseData = new JSONObject(response).getString("responseData");
            // Sets detailbean before any view work, so even if a later step throws, the share,
            // comment and favourite gates are already open.
            detailbean = JSON.parseObject(responseData, LifeWayBusinessDetailBean.class);

            // Only the exact string "0" means not favourited. Any other value is shown as
            // favourited and sets iscollect to true.
            if (detailbean.getIs_favorite().equals("0")) {
                like_img.setImageResource(R.drawable.icon_like_white);
                iscollect = false;
            } else {
                like_img.setImageResource(R.drawable.icon_like_on);
                iscollect = true;
            }

            // Full screen width at a 25:16 ratio. On a 1080-pixel-wide screen, 1080 * 16 / 25 =
            // 17280 / 25 = 691 after integer division. Multiplying before dividing avoids losing
            // precision.
            RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils.getScreenWidth(context) * 16 / 25);
            lifeway_jinnang_img.setLayoutParams(bigParams);

            String imgUrl = detailbean.getImg_url();
            MyApplication.getImageLoader(context).displayImage(imgUrl, lifeway_jinnang_img, MyApplication.getOption4BigList());
            lifeway_jinnang_title.setText(detailbean.getDec_arr().getTitle());

            List<PostDetailContentBean> content = detailbean.getDec_arr().getContent();
            // With no content blocks the list is hidden. Otherwise the shared adapter gets the new
            // list and is told to redraw.
            if (content == null || content.isEmpty()){
                lifeway_jinnang_content_lv.setVisibility(View.GONE);
            }else{
                contentAdapter.setBbsList(content);
                contentAdapter.notifyDataSetChanged();
            }

            List<LifeWayDescArrBean> list = detailbean.getList();
            // The related-article list follows the same rule: hidden when the list is null or
            // empty, otherwise filled.
            if (list == null || list.isEmpty()){
                lifeway_jinnang_article_lv.setVisibility(View.GONE);
            }else{
                articleAdapter.setArticleList(list);
                articleAdapter.notifyDataSetChanged();
            }

            // 强制滚动框在顶部展现
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lifeway_jinnang_detail_scrollview.smoothScrollTo(0, 0);
                }
            });
            // Reached only when every step above succeeds, and it ends loading whether or not the
            // comments have arrived.
            loadOK();

        } catch (Exception e) {
            // An exception here skips loadOK, so the page stays in its loading state.
            e.printStackTrace();
        }
    }

    /**
     * 开始分享 弹出分享界面
     */
    private void startShare() {
        // The steps must run in this order: configure sharing, register the result listener, set
        // the share content from the detail, then open the share panel. pressEvent calls this only
        // after detailbean is set.
        UMengUtil.initUmengConfig(context);// 配置分享
        registWeixinCallBack();// 添加分享的回调
        ShareDateBean shareDateBean=detailbean.getShare_data();
        UMengUtil.setShareContent(mController, context,shareDateBean);// 设置分享内容的基本信息
        // Casts context to Activity, so the context used here must be this activity.
        mController.openShare((Activity) context, false);

    }

    // 分享结果的异步回调
    private void registWeixinCallBack() {
        SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // A status code of 200 counts as a successful share. Any other code is shown to
                // the user in the failure tip.
                if (stCode == 200) {
                    TsUtil.showTip(context, "分享成功");
                } else {
                    TsUtil.showTip(context, "分享失败 : error code : " + stCode);
                }
            }

        };
        /** 注册分享回调的监听器 */
        mController.registerListener(mSnsPostListener);
    }

    @Override
    public void pressEvent(int id) {

        Intent intent = new Intent();
        switch (id) {
            case R.id.back_img://回退键
                finish();
                break;

            case R.id.share_img://分享
                HashMap<String, String> sharemap = new HashMap<String, String>();
                sharemap.put("lifeway_id", lifeway_id);
                UMengUtil.countAnalyticsWithField(context, "click-share-lifestyle", sharemap);
                if (null != detailbean) {
                    startShare();
                }
                break;

            // Deliberate fall-through: tapping the comment area and tapping "more comments" both
            // record the same event and open the comment screen.
            case R.id.comment_layout://用户点评处的点击事件，和更多评论的点击事件是相同的
                //选中评论按钮，给点评分析统计数据
            case R.id.lifeway_more_comment_tv:
                HashMap<String, String> commandmap = new HashMap<String, String>();
                commandmap.put("lifeway_id", lifeway_id);
                UMengUtil.countAnalyticsWithField(context, "click-comment-lifestyle", commandmap);
                if (null != detailbean) {
                    VUtils.gotoComment(context, lifeway_id, "11", CODE_COMMENT);
                }
                break;

            case R.id.like_img://收藏
                /** 统计生活方式收藏 **/
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("lifeway_id", lifeway_id);
                UMengUtil.countAnalyticsWithField(context, "favorite-lifestyle", map);
                if (detailbean != null) {
                    // Clicks stay disabled until the favourite request answers, which prevents a
                    // second toggle while one is pending. Every callback path in volleyFavor turns
                    // them back on.
                    like_img.setClickable(false);
                    volleyFavor();
                }
                break;

            case R.id.common_null_layout:
                // While the progress bar shows, taps on the empty or error layout do nothing.
                // Otherwise both requests are sent again.
                if (common_bar.getVisibility()==View.VISIBLE){
                    //加载进度条，不能点
                }else{
                    //界面下载数据失败，可以点击加载数据
                    volleyJinnangDetail();
                    volleyCommentsList();
                }
                break;
        }
    }
    /**
     * 删除评论
     */
    private void volleyDeleteUGC(String relate_id) {
        // Uses the request overload without the leading boolean. Both callbacks hide the progress
        // dialog.
        volleyPostRequest("common/del/", DataUtils.buildUGCdelParams(context, "comment", relate_id), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadProgressDialog();
                LogUtils.info("评论删除-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    TsUtil.showTip(context, "评论删除成功");
                    // Reloads the comment list so the removed row and the total count both update.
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
     * 添加删除收藏
     */
    private void volleyFavor() {
        // Favourite requests use type "9" with this lifeway id. The local state flips only when
        // the server returns OK, based on the value iscollect held before the call.
        CommonVolley.RequestWannaExp("收藏", mQueue, "v3/favorite/", CommonVolley.buildLikeParams(context, lifeway_id, "9"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    like_img.setClickable(true);
                    if (iscollect) {
                        iscollect = false;
                        like_img.setImageResource(R.drawable.icon_like_white);
                        TsUtil.showTip(context, "取消收藏");
                    } else {
                        iscollect = true;
                        like_img.setImageResource(R.drawable.icon_like_on);
                        TsUtil.showTip(context, "收藏成功");
                    }

                } else {
                    // A non-OK reply only re-enables the button, so the icon and iscollect keep
                    // their previous state.
                    like_img.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "喜欢失败-返回结果:" + error);
                like_img.setClickable(true);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics session and page timing that onResume started.
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(context.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 marks a return from login. For request 403, the phone and email binding
        // check runs next.
        if (resultCode == 1000) {// 从登录返回
            switch (requestCode) {
                case 403:// 登陆码
                    // 判断是否绑定手机号
                    CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
                    break;
            }
        }else if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case CODE_COMMENT://添加评论返回
                    volleyCommentsList();
                    break;
            }
        }
    }
}
