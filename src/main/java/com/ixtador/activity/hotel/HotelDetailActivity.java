/*
 * Shows the detail page of one paid experience, whose id arrives as the Intent extra under
 * Finals.Experience_Key. initView wires the click targets and list adapters, then starts two
 * independent Volley requests: one loads the comments, the other loads the full detail. The detail
 * response is parsed with fastjson into detailBean and pushed into the views. That parse also
 * fills the shared fields uid, product_id, default_goods_id, product_type and flag, which later
 * click handlers read, so most actions first check that detailBean is set. Booking goes through
 * login, then CommonVolley.volleyIfBindPhoneAndEmail, and checkBindPhoneOk opens the order screen
 * with the chosen default goods.
 */
package com.ixtador.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.common.MapDetailActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.adapter.ExperienceDetailContentListAdapter;
import com.ixtador.adapter.HotelGoodsProductsAdapter;
import com.ixtador.adapter.MoneyTouXianBannerAdapter;
import com.ixtador.adapter.MoneyTouXianReportAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.FreeExperienceDetailCoordsBean;
import com.ixtador.bean.GoodsListBean;
import com.ixtador.bean.HotelDetailBean;
import com.ixtador.bean.HotelDetailDataLifeStyleBean;
import com.ixtador.bean.ManlvDetailDataBannerListBean;
import com.ixtador.bean.MoneyTouXianDetailDataLifeStyleBean;
import com.ixtador.bean.MoneyTouXianDetailGoodsInfoBean;
import com.ixtador.bean.MoneyTouXianDetailShareExperienceBean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.RelateExperienceBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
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

import org.json.JSONObject;

/**
 * 类型: 住宿详情页
 */
public class HotelDetailActivity extends BaseActivity {
    // 评论请求码
    private static final int CODE_COMMENT = 4011;

    @ViewInject(R.id.back_img)
    private ImageView back_img;
    @ViewInject(R.id.share_img)
    private ImageView share_img;
    @ViewInject(R.id.comment_layout)
    private RelativeLayout comment_layout;
    @ViewInject(R.id.like_img)
    private ImageView like_img;

    @ViewInject(R.id.experience_detail_introduce_layout)
    private ScrollView experience_detail_introduce_layout;
    @ViewInject(R.id.manlv_detail_img)
    private ImageView manlv_detail_img;
    @ViewInject(R.id.manlv_detail_title)
    private TextView manlv_detail_title;
    @ViewInject(R.id.tv_tag)
    private TextView tv_tag;
    @ViewInject(R.id.item_tag_icon)
    private ImageView item_tag_icon;
    @ViewInject(R.id.item_tag_layout)
    private LinearLayout item_tag_layout;

    @ViewInject(R.id.head_image)
    private ImageView head_image;
    @ViewInject(R.id.user_name)
    private TextView user_name;
    @ViewInject(R.id.experience_num)
    private TextView experience_num;

    @ViewInject(R.id.exp_location_ll)
    private LinearLayout exp_location_ll;
    @ViewInject(R.id.exp_data_tv)
    private TextView exp_data_tv;
    @ViewInject(R.id.exp_location_map_icon)
    private ImageView exp_location_map_icon;
    @ViewInject(R.id.exp_intro_datail_layout)
    private LinearLayout exp_intro_datail_layout;
    @ViewInject(R.id.exp_location)
    private TextView exp_location;
    @ViewInject(R.id.experience_end_time_tv)
    private TextView experience_end_time_tv;

    @ViewInject(R.id.exper_submit_btn)
    private Button exper_submit_btn;
    @ViewInject(R.id.sixin_btn)
    private Button sixin_btn;
    @ViewInject(R.id.detail_bbs_comment_layout)
    private LinearLayout detail_bbs_comment_layout;
    @ViewInject(R.id.comment_count_tv)
    private TextView comment_count_tv;
    @ViewInject(R.id.see_more_comment_tv)
    private TextView see_more_comment_tv;
    @ViewInject(R.id.tv_more)
    private TextView tv_more;
    @ViewInject(R.id.msg_ta_tv)
    private TextView msg_ta_tv;

    @ViewInject(R.id.experienceer_detail_group)
    private RadioGroup experienceer_detail_group;

    @ViewInject(R.id.remain_count_tv)
    private TextView remain_count_tv;

    @ViewInject(R.id.manlv_exp_detail_scrollview)
    private NoScrollListView manlv_exp_detail_scrollview;

    @ViewInject(R.id.manlv_experience_record_lv)
    private NoScrollListView manlv_experience_record_lv;

    @ViewInject(R.id.manlv_exp_banner_scrollview)
    private NoScrollListView manlv_exp_banner_scrollview;

    @ViewInject(R.id.tv_more_detail)
    private TextView tv_more_detail;

    @ViewInject(R.id.exp_detail_ll)
    private LinearLayout exp_detail_ll;

    @ViewInject(R.id.exp_report_layout)
    private LinearLayout exp_report_layout;

    @ViewInject(R.id.exp_content)
    private TextView exp_content;

    @ViewInject(R.id.exp_title)
    private TextView exp_title;

    @ViewInject(R.id.money_touxian_details_comment_lv)
    private NoScrollListView money_touxian_details_comment_lv;

    @ViewInject(R.id.item_content_image)
    private ImageView item_content_image;
    @ViewInject(R.id.item_content_title)
    private TextView item_content_title;
    @ViewInject(R.id.creator_title_cn)
    private TextView creator_title_cn;
    @ViewInject(R.id.creator_area)
    private TextView creator_area;
    @ViewInject(R.id.creator_address)
    private TextView creator_address;
    @ViewInject(R.id.creator_img)
    private ImageView creator_img;
    @ViewInject(R.id.creator_intro)
    private TextView creator_intro;
    @ViewInject(R.id.ixtador_fans_gridview)
    private GridView ixtador_fans_gridview;
    @ViewInject(R.id.name)
    private LinearLayout name;
    @ViewInject(R.id.daimeng_rl_layout)
    private RelativeLayout daimeng_rl_layout;

    @ViewInject(R.id.promise_one_tv)
    private TextView promise_one_tv;
    @ViewInject(R.id.promise_two_tv)
    private TextView promise_two_tv;

    @ViewInject(R.id.adapt_crowd_ll)
    private LinearLayout adapt_crowd_ll;
    @ViewInject(R.id.adapt_crowd_tv)
    private TextView adapt_crowd_tv;
    @ViewInject(R.id.fee_intro_layout)
    private LinearLayout fee_intro_layout;

    @ViewInject(R.id.exp_fee_desc)
    private TextView exp_fee_desc;
    @ViewInject(R.id.exp_range_data)
    private TextView exp_range_data;

    @ViewInject(R.id.manlv_exp_package)
    private NoScrollListView manlv_exp_package;

    @ViewInject(R.id.package_list_ll)
    private LinearLayout package_list_ll;
    @ViewInject(R.id.iv_link_exp)
    private ImageView iv_link_exp;

    @ViewInject(R.id.link_exp_applycount)
    private TextView link_exp_applycount;
    @ViewInject(R.id.link_exp_img)
    private ImageView link_exp_img;
    @ViewInject(R.id.link_exp_name)
    private TextView link_exp_name;
    @ViewInject(R.id.link_exp_layout)
    private LinearLayout link_exp_layout;
    @ViewInject(R.id.link_exp_rl)
    private RelativeLayout link_exp_rl;

    /**
     * contentAdapter and bannerListAdapter are replaced with new instances when tv_more_detail is
     * tapped. onPause stops the web views of whichever contentAdapter is current at that moment.
     */
    private ExperienceDetailContentListAdapter contentAdapter;
    private HotelGoodsProductsAdapter GoodProductsListAdapter;
    private MoneyTouXianReportAdapter reportListAdapter;
    private MoneyTouXianBannerAdapter bannerListAdapter;

    /**
     * Mirrors the favorite state drawn on like_img. It is set from is_favorite when the detail
     * loads and flipped after each successful favorite request.
     */
    private Boolean islike = false;

    /**
     * type_id, link_product_type and link_experience_id are copied from the related experience of
     * the detail. They are read only when link_exp_rl is tapped.
     */
    private String type_id;
    private String link_product_type;

    /**
     * uid holds the publisher's uid from the detail's userInfo, not the logged-in user's uid. It
     * is used for the personal page and the private message.
     */
    private String uid, experience_id;
    private String product_id;
    private String product_type;
    /**
     * The first goods entry that still has stock, chosen in showMoneyTouXianDetailReturn. It stays
     * null when no entry has stock on the first load, and that value is what checkBindPhoneOk
     * passes on.
     */
    private String default_goods_id;
    /**
     * Never changed, so the comment request always asks for page 1.
     */
    private int page = 1;
    private String goods_id;
    /**
     * Set only from the button state of the detail. It is true when btn_type is "4" and stock
     * remains, and it is forwarded to HotelGoodsDetailActivity.
     */
    private boolean flag;
    private String link_experience_id;
    /**
     * The share controller is taken once, when the activity object is constructed. startShare and
     * registWeixinCallBack reuse it.
     */
    private UMSocialService mController = UMengUtil.getShareController();
    private List<PostDetailContentBean> contentList;
    private List<ManlvDetailDataBannerListBean> bannerList;
    private List<CommentBean> commentList;
    /**
     * Stays null until the first detail response parses. The share, comment, like and message
     * clicks check it before they use it.
     */
    private HotelDetailBean detailBean = null;

    @Override
    public int getContentViewRes() {
        return R.layout.detail_touxian_money_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 从Intent获取经验id
        experience_id = getIntent().getStringExtra(Finals.Experience_Key);
        // Null or empty becomes "", so the analytics map and both request builders always receive
        // a non-null id.
        if (TextUtils.isEmpty(experience_id)) {
            experience_id = "";
        }

        VUtils.setTitle(context, "");

        // The activity itself is the listener for each of these views. pressEvent switches on the
        // same view ids.
        back_img.setOnClickListener(this);
        like_img.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        share_img.setOnClickListener(this);
        head_image.setOnClickListener(this);
        see_more_comment_tv.setOnClickListener(this);
        link_exp_rl.setOnClickListener(this);
        tv_more_detail.setOnClickListener(this);
        name.setOnClickListener(this);
        // Sets fixed visibilities for parts this page never fills: tv_more, daimeng_rl_layout, the
        // fans grid, the tag icon, the crowd row and exp_range_data stay hidden, and nothing later
        // shows them again.
        creator_intro.setVisibility(View.VISIBLE);
        exp_range_data.setVisibility(View.GONE);
        sixin_btn.setOnClickListener(this);
        exper_submit_btn.setOnClickListener(this);
        msg_ta_tv.setText("");
        tv_more.setVisibility(View.GONE);
        daimeng_rl_layout.setVisibility(View.GONE);
        ixtador_fans_gridview.setVisibility(View.GONE);
        item_tag_icon.setVisibility(View.GONE);
        tv_tag.setVisibility(View.VISIBLE);
        adapt_crowd_ll.setVisibility(View.GONE);
        exp_report_layout.setOnClickListener(this);
        // common_null_layout comes from the base class. Tapping it runs the reload branch in
        // pressEvent.
        common_null_layout.setOnClickListener(this);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Finals.Experience_Key, experience_id);
        // Records a page-view event carrying the experience id.
        UMengUtil.countAnalyticsWithField(context, "travel-page-paid", map);

        // loadInit runs before the requests start, and initQueue runs before any request so that
        // mQueue exists for the calls made later. The two requests run independently and can
        // finish in either order.
        loadInit();
        initQueue(context);
        volleyCommentsList();
        volleyHotelDetail();

        // The adapters are built after the requests are sent. Volley delivers its responses later
        // on the main thread, after initView has returned, so showMoneyTouXianDetailReturn always
        // finds them set.
        contentAdapter = new ExperienceDetailContentListAdapter(context);
        manlv_exp_detail_scrollview.setAdapter(contentAdapter);

        GoodProductsListAdapter = new HotelGoodsProductsAdapter(context);
        manlv_exp_package.setAdapter(GoodProductsListAdapter);

        reportListAdapter = new MoneyTouXianReportAdapter(context);
        manlv_experience_record_lv.setAdapter(reportListAdapter);

        bannerListAdapter = new MoneyTouXianBannerAdapter(context);
        manlv_exp_banner_scrollview.setAdapter(bannerListAdapter);

        manlv_exp_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UMengUtil.countAnalytics(context, "click-travel-package");

                // The tapped position is used as an index into the goods list of detailBean. This
                // is the same list given to GoodProductsListAdapter, so row positions line up with
                // it.
                GoodsListBean goodsListBean = detailBean.getGoodsInfo()
                        .getProduct_goods_list().get(position);
                goods_id = goodsListBean.getGoods_id();

                Intent intent = new Intent(context, HotelGoodsDetailActivity.class);
                intent.putExtra(Finals.Experience_Key, experience_id);
                intent.putExtra("product_id", product_id);
                intent.putExtra("product_type", product_type);
                intent.putExtra(Finals.Experience_Key, experience_id);
                intent.putExtra("goods_id", goods_id);// 套餐id
                intent.putExtra("uid", uid);
                intent.putExtra("user_name", detailBean.getUserInfo().getUser_name());
                // Passes the booking state computed from btn_type and the remaining stock along to
                // the goods screen.
                intent.putExtra("flag", flag);
                startActivity(intent);
            }
        });

        // 申请记录点击事件
        manlv_experience_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row of the record list opens the same report: the single share_id of
                // detailBean's shareExperience, whatever position was tapped.
                String share_id = detailBean.getShareExperience().getShare_id();

                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("share_id", share_id);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 评论列表
     */
    private void volleyCommentsList() {
        // Posts to common/comment/ with the current user's uid, comment type "3", the experience
        // id and the page number as a string. An OK response goes to showCommentsListReturn. A
        // response the server reports as failed, or a network error, hides the whole comment
        // block.
        volleyPostRequest(false, "common/comment/", DataUtils.buildCommentListParams(context,
                SpUtil.getUid(context), "3", experience_id, page + ""), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) { // 数据获取成功
                    showCommentsListReturn(response);
                } else {// 数据获取失败
                    detail_bbs_comment_layout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "评论列表加载失败-返回结果:" + error);
                detail_bbs_comment_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads responseData.list from the response and, when it has a value, shows at most the first
     * three comments with the total count. Each call builds a new list, adapter and item listener,
     * so reloading after a delete or a new reply replaces what was shown. When the list is empty
     * the block is hidden. A parse exception is only printed, and the block keeps its previous
     * visibility.
     */
    private void showCommentsListReturn(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String responseData = json.getString("responseData");
            json = new JSONObject(responseData);
            String list = json.getString("list");

            if (!TextCheckUtils.isNullValue(list)) {
                detail_bbs_comment_layout.setVisibility(View.VISIBLE);
                // 评论列表，最多显示3条
                commentList = new ArrayList<CommentBean>();
                List<CommentBean> temp = JSON
                        .parseArray(list, CommentBean.class);
                // Caps the rows at three. For example, 5 comments from the server give min(5, 3) =
                // 3 rows, and 2 comments give 2 rows.
                int min = Math.min(temp.size(), 3);
                for (int i = 0; i < min; i++) {
                    commentList.add(temp.get(i));
                }

                // The count comes from the full response, so it can be larger than the three rows
                // shown. Whether the "see more" link appears is decided separately, from
                // comment_cnt of the detail.
                comment_count_tv.setText(DataUtils.getTotalCount(response));

                CommentListAdapter adapter = new CommentListAdapter(context, commentList);
                money_touxian_details_comment_lv.setAdapter(adapter);

                money_touxian_details_comment_lv
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // A guest is sent to login with request code 403. When login
                                // returns resultCode 1000, onActivityResult runs the phone and
                                // email binding check for that same code.
                                if (TextUtils.isEmpty(SpUtil
                                        .getUid(context))) {
                                    Intent intent = new Intent(context,
                                            LoginActivity.class);
                                    startActivityForResult(intent, 403);
                                } else {
                                    // Reads the commentList field at tap time. Positions therefore
                                    // index the latest three-item list, not the list that existed
                                    // when this listener was built.
                                    String comment_id = commentList
                                            .get(position).getComment_id();
                                    if (TextCheckUtils
                                            .isNullValue(comment_id)) {
                                        comment_id = "";
                                    }
                                    // A final copy is made so that the dialog's anonymous click
                                    // listener can capture the id.
                                    final String temp_cid = comment_id;
                                    String uid = commentList.get(position)
                                            .getUid();
                                    if (TextCheckUtils.isNullValue(uid)) {
                                        uid = "";
                                    }
                                    // When the tapped comment's uid equals the logged-in uid, a
                                    // delete dialog is offered. Any other comment, including one
                                    // with no uid, opens the reply screen.
                                    if (!TextUtils.isEmpty(uid)
                                            && !TextUtils.isEmpty(SpUtil
                                            .getUid(context))
                                            && uid.equals(SpUtil.getUid(context))) {
                                        // 删除自己发布的评论
                                        DialogUtil
                                                .showOKCancelDialog(
                                                        context,
                                                        "要删除这条评论么？",
                                                        new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                // Starts the delete, then closes the shared static
                                                                // okDialog from DialogUtil.
                                                                volleyDeleteUGC(temp_cid);
                                                                DialogUtil.okDialog
                                                                        .dismiss();
                                                            }
                                                        });
                                    } else { // 回复他人评论
                                        Intent intent = new Intent(context,
                                                SendCommentActivity.class);
                                        // Builds the reply: relate_id is this experience,
                                        // comment_fid is the parent comment, and the comment type
                                        // "3" matches the list request. The screen is started with
                                        // CODE_COMMENT, so a RESULT_OK return reloads the list.
                                        intent.putExtra("relate_id", experience_id);
                                        intent.putExtra("comment_fid",
                                                commentList.get(position)
                                                        .getComment_id());
                                        String comment_type = "3";
                                        intent.putExtra("comment_type",
                                                comment_type);
                                        intent.putExtra("type", "comment");
                                        intent.putExtra("user_name",
                                                commentList.get(position)
                                                        .getUser_name());
                                        startActivityForResult(intent, CODE_COMMENT);
                                        overridePendingTransition(
                                                R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
                                    }
                                }
                            }
                        });
            } else {
                detail_bbs_comment_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收费偷闲体验详情
     */
    private void volleyHotelDetail() {
        // Sends a GET to v3/experience/ with the current uid and the experience id. Success is
        // parsed by showMoneyTouXianDetailReturn. Both a server failure and a network error call
        // loadFail and show a retry tip, and the common_null_layout tap can run this request
        // again.
        volleyGetRequest(false, "v3/experience/", DataUtils.buildExperienceDetailParams(context,
                SpUtil.getUid(context), experience_id), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "收费偷闲体验详情成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) { // 数据获取成功
                    showMoneyTouXianDetailReturn(response);
                } else {// 数据获取失败
                    loadFail();
                    TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(response));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "收费偷闲体验详情失败-返回结果:" + error);
                loadFail();
                // The error tip is skipped when context is null, so a late error does not try to
                // show a toast without a context.
                if (context != null) {
                    TsUtil.showTip(context, "加载失败，请重试");
                }
            }
        });
    }

    /**
     * Posts a deletion of the comment with id relate_id to common/del/. Both outcomes hide the
     * progress dialog. Success reloads the comment list, which applies the three-row cap again;
     * failure shows the server message or a fixed failure tip.
     */
    private void volleyDeleteUGC(String relate_id) {
        volleyPostRequest("common/del/", DataUtils.buildUGCdelParams(context, "comment", relate_id),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        hideLoadProgressDialog();
                        LogUtils.info("评论删除-返回结果:" + response);
                        if (DataUtils.returnOK(response)) {
                            TsUtil.showTip(context, "评论删除成功");
                            volleyCommentsList();
                        } else { // 数据获取失败
                            TsUtil.showTip(context,
                                    DataUtils.returnMsg(response));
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
     * 收费偷闲体验详情
     */
    private void showMoneyTouXianDetailReturn(String response) {
        // Hides the progress dialog first, so it closes even if parsing later throws.
        hideLoadProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            String responseData = json.getString("responseData");
            // detailBean is assigned before any later step can throw. If a later step fails, the
            // click handlers that only test detailBean != null still see a bean, even though
            // loadFail has run.
            detailBean = JSON.parseObject(responseData, HotelDetailBean.class);

            uid = detailBean.getUserInfo().getUid();
            product_id = detailBean.getProduct_id();

            // 找到默认商品
            List<GoodsListBean> goods_list = detailBean.getGoodsInfo()
                    .getProduct_goods_list();
            // Picks the first goods entry whose goods_total minus sale_cnt is positive. For
            // example, totals and sales of 10/10 then 5/2 give available values 0 and 3, so the
            // second goods_id becomes the default. A non-numeric count throws
            // NumberFormatException, which the outer catch turns into a failed load.
            for (int i = 0; i < goods_list.size(); i++) {
                String sale_cnt = goods_list.get(i).getSale_cnt();
                String good_id = goods_list.get(i).getGoods_id();
                int available = Integer.parseInt(goods_list.get(i)
                        .getGoods_total())
                        - Integer.parseInt(sale_cnt);
                if (available > 0) { // 有库存
                    default_goods_id = good_id;
                    break;
                }
            }

            product_type = detailBean.getProduct_type();

            // 如果已经喜欢
            if (TextCheckUtils.isNullValue(detailBean.getIs_favorite())) {

                like_img.setImageResource(R.drawable.icon_like_white);
                islike = false;
            } else {
                like_img.setImageResource(R.drawable.icon_like_on);
                islike = true;
            }

            // The cover image is screen wide with a height of width * 16 / 25. On a 1080 px screen
            // that is 17280 / 25 = 691 px, since the integer division drops the fraction.
            RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
                    VUtils.getScreenWidth(context), VUtils
                    .getScreenWidth(context) * 16 / 25);
            manlv_detail_img.setLayoutParams(bigParams);
            String imgUrl = detailBean.getList_img();
            MyApplication
                    .getImageLoader(context)
                    .displayImage(imgUrl, manlv_detail_img,
                            MyApplication.getOption4BigList());
            manlv_detail_title.setText(detailBean.getExperience_title());

            List<TagDetailBean> tagList = detailBean.getTagArr();
            VUtils.setTagVisibility(context, tagList, "experience");

            // The avatar is a square one eighth of the screen width, which is 135 px on a 1080 px
            // screen.
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context) / 8, VUtils.getScreenWidth(context) / 8);
            head_image.setLayoutParams(imgParams);

            String avatar = detailBean.getUserInfo().getAvatar();
            DisplayImageOptions options = MyApplication.getOption4Head();
            MyApplication.getImageLoader(context).displayImage(avatar, head_image, options);

            user_name.setText(detailBean.getUserInfo().getUser_name());

            experience_num.setText(detailBean.getSendExperienceNum());

            List<CertifiedArrBean> certifyList = detailBean.getCertified_arr();
            // Certification badges are handed to VUtils only when the list is non-empty. Otherwise
            // they keep the visibility from the layout.
            if (certifyList != null && !certifyList.isEmpty()) {
                VUtils.setCertifiedArrVisibility(context, certifyList);
            }

            // 地点与经纬度
            FreeExperienceDetailCoordsBean coordsBean = detailBean.getCoords();
            // The map icon and the row click are set only when both coordinates pass isGoodValue,
            // both parse as doubles, and both are non-zero. A latitude of "0", for example, leaves
            // the row without a listener.
            if (coordsBean != null) {
                String mLat = coordsBean.getLatitude();
                String mLon = coordsBean.getLongitude();
                if (TextCheckUtils.isGoodValue(mLat)
                        && TextCheckUtils.isGoodValue(mLon)) {
                    double dLat = Double.parseDouble(mLat);
                    double dLon = Double.parseDouble(mLon);
                    if (dLat != 0 && dLon != 0) {
                        exp_location_map_icon.setVisibility(View.VISIBLE);
                        exp_location_ll.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MapDetailActivity.class);
                                intent.putExtra("latitude", mLat);
                                intent.putExtra("longitude", mLon);
                                intent.putExtra("name", detailBean.getAddress());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            HotelDetailDataLifeStyleBean data_lifestyle = detailBean.getData_lifestyle();
            // Takes the first lifestyle entry, or null when the container or its list is missing
            // or empty. A null entry hides the intro block and leaves the creator section at the
            // bottom untouched.
            List<MoneyTouXianDetailDataLifeStyleBean> list = data_lifestyle == null ? null : data_lifestyle.getList();
            MoneyTouXianDetailDataLifeStyleBean moneyTouXianDetailDataLifeStyleBean = (list == null || list.isEmpty()) ? null : list.get(0);
            MoneyTouXianDetailGoodsInfoBean goodsInfo = detailBean.getGoodsInfo();
            if (moneyTouXianDetailDataLifeStyleBean != null) {
                exp_intro_datail_layout.setVisibility(View.VISIBLE);
                exp_location.setText(moneyTouXianDetailDataLifeStyleBean.getAddress());
                exp_data_tv.setText(detailBean.getExperience_date_str());
                // Shows the remaining stock as a string wrapped in the "剩余…个" text; it is not
                // parsed here.
                remain_count_tv.setText("剩余" + goodsInfo.getRemain_goods_total() + "个");
            } else {
                exp_intro_datail_layout.setVisibility(View.GONE);
            }

            promise_one_tv.setText(detailBean.getServicePromise().getReal());
            promise_two_tv.setText(detailBean.getServicePromise().getRetreat());

            // The intro and banner lists are kept in fields, because the tv_more_detail branch of
            // pressEvent rebuilds both adapters from these same lists.
            contentList = detailBean.getData_experience_intro();
            contentAdapter.setBbsList(contentList);
            contentAdapter.notifyDataSetChanged();

            bannerList = detailBean.getData_banner().getList();
            bannerListAdapter.setBannerList(bannerList);
            bannerListAdapter.notifyDataSetChanged();

            // The banner total is parsed as an int. A value of zero or less hides the preview.
            // Otherwise the first banner is shown as a preview whose width is the screen minus
            // 20dp, at a 9:16 ratio. For example, on a 1080 px screen where dp2px returns 60, the
            // size is 1020 by 9180 / 16 = 573 px.
            if (Integer.parseInt(detailBean.getData_banner().getTotal()) <= 0) {
                exp_detail_ll.setVisibility(View.GONE);
            } else {
                exp_detail_ll.setVisibility(View.VISIBLE);
                ManlvDetailDataBannerListBean manlvDetailDataBannerListBean = bannerList.get(0);
                String img = manlvDetailDataBannerListBean.getImg();
                String text = manlvDetailDataBannerListBean.getText();
                RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
                        VUtils.getScreenWidth(context)
                                - VUtils.dp2px(context, 20),
                        (VUtils.getScreenWidth(context)
                                - VUtils.dp2px(context, 20)) * 9 / 16);
                item_content_image.setLayoutParams(Params);
                MyApplication.getImageLoader(context).displayImage(img,
                        item_content_image, MyApplication.getOption4BigList());
                // The caption is hidden when the banner text is empty, so no blank line takes up
                // space under the image.
                if (TextUtils.isEmpty(text)) {
                    item_content_title.setVisibility(View.GONE);
                } else {
                    item_content_title.setVisibility(View.VISIBLE);
                    item_content_title.setText(text);
                }
            }

            List<GoodsListBean> product_goods_list = detailBean.getGoodsInfo().getProduct_goods_list();
            // The package section appears only when the goods list has entries. The package click
            // listener indexes this same list.
            if (product_goods_list == null || product_goods_list.isEmpty()) {
                package_list_ll.setVisibility(View.GONE);
            } else {
                package_list_ll.setVisibility(View.VISIBLE);
                GoodProductsListAdapter.setGoodsList(product_goods_list);
                GoodProductsListAdapter.notifyDataSetChanged();
            }

            // The fee tips are joined into dotted lines by List2LinesStringWithDot. When there are
            // none, the fee section is hidden.
            List<String> tips = detailBean.getGoodsInfo().getTips_arr();
            if (tips == null || tips.isEmpty()) {
                fee_intro_layout.setVisibility(View.GONE);
            } else {
                fee_intro_layout.setVisibility(View.VISIBLE);
                exp_fee_desc.setText(List2LinesStringWithDot(tips));
            }

            // 底部创建人信息
            if (moneyTouXianDetailDataLifeStyleBean != null) {
                creator_title_cn.setText(moneyTouXianDetailDataLifeStyleBean.getTitle_cn());
                creator_area.setText(moneyTouXianDetailDataLifeStyleBean.getArea());
                creator_address.setText(moneyTouXianDetailDataLifeStyleBean.getAddress());

                String img = moneyTouXianDetailDataLifeStyleBean.getImg();
                // The creator image is the screen width minus 30dp, at a 9:16 ratio, and centered
                // horizontally in its RelativeLayout parent.
                RelativeLayout.LayoutParams creatorParams = new RelativeLayout.LayoutParams(
                        VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30),
                        (VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30)) * 9 / 16);
                creatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                creator_img.setLayoutParams(creatorParams);
                MyApplication.getImageLoader(context).displayImage(img, creator_img,
                        MyApplication.getOption4BigList());

                creator_intro.setText(moneyTouXianDetailDataLifeStyleBean.getIntro());
            }

            // The link fields are saved whenever a related object exists, even when its experience
            // id is empty. In that case the layout is hidden, so the link click cannot happen.
            RelateExperienceBean relateExperience = detailBean.getRelateExperience();
            if (relateExperience != null) {
                type_id = relateExperience.getType_id();
                link_product_type = relateExperience.getProduct_type();
                link_experience_id = relateExperience.getExperience_id();
            }

            // 关联经验
            if (relateExperience == null || TextUtils.isEmpty(relateExperience.getExperience_id())) {
                link_exp_layout.setVisibility(View.GONE);
            } else {
                link_exp_layout.setVisibility(View.VISIBLE);
                // The related thumbnail is a square one fifth of the screen width, which is 216 px
                // on a 1080 px screen.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        VUtils.getScreenWidth(context)/5,
                        VUtils.getScreenWidth(context)/5);
                link_exp_img.setLayoutParams(params);
                String url = relateExperience.getRelate_img();
                MyApplication.getImageLoader(context).displayImage(url, link_exp_img,
                        MyApplication.getOption4BigList());
                link_exp_name.setText(relateExperience.getExperience_title());
                link_exp_applycount.setText(relateExperience.getApply_cnt() + "人申请");
            }

            //经验报告
            MoneyTouXianDetailShareExperienceBean shareExperience = detailBean.getShareExperience();
            // The report block appears only when a share_id exists. The exp_report_layout click
            // and the record list click both read that share_id.
            if (shareExperience == null || TextUtils.isEmpty(shareExperience.getShare_id())) {
                exp_report_layout.setVisibility(View.GONE);
            } else {
                exp_report_layout.setVisibility(View.VISIBLE);
                String title = shareExperience.getTitle();
                String content = shareExperience.getContent();
                String img_url = shareExperience.getImg_url();
                exp_title.setText(title);
                exp_content.setText(content);
                // The report thumbnail is a square one quarter of the screen width, which is 270
                // px on a 1080 px screen.
                RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
                        VUtils.getScreenWidth(context)/4,
                        VUtils.getScreenWidth(context)/4);
                iv_link_exp.setLayoutParams(Params);
                MyApplication.getImageLoader(context).displayImage(img_url, iv_link_exp,
                        MyApplication.getOption4BigList());
            }

            // "See more" appears only when the server's comment count exceeds the three rows
            // shown. A count of 3 hides it, and a count of 4 shows it.
            if (Integer.parseInt(detailBean.getComment_cnt()) > 3) {
                see_more_comment_tv.setVisibility(View.VISIBLE);
            } else {
                see_more_comment_tv.setVisibility(View.GONE);
            }



            String remain_goods_total = detailBean.getGoodsInfo().getRemain_goods_total();

            // The submit button is enabled, coloured yellow, and flag set only when btn_type is
            // "4" and the remaining stock parses above zero. Every other case disables it. The
            // label always comes from the server's btn_name.
            String btn = detailBean.getBtn().getBtn_type();
            if (btn.equals("4")) {
                if (Integer.parseInt(remain_goods_total) > 0) {
                    exper_submit_btn.setEnabled(true);
                    exper_submit_btn.setBackgroundResource(R.color.yellow_ixtador);
                    flag = true;
                } else {
                    exper_submit_btn.setEnabled(false);
                    exper_submit_btn.setBackgroundResource(R.color.after_apply);
                    flag = false;
                }
            } else {
                exper_submit_btn.setEnabled(false);
                exper_submit_btn.setBackgroundResource(R.color.after_apply);
                flag = false;
            }
            exper_submit_btn.setText(detailBean.getBtn().getBtn_name());

            // loadOK runs only after every step has succeeded. Any exception along the way shows
            // the retry tip and calls loadFail instead.
            loadOK();
        } catch (Exception e) {
            e.printStackTrace();
            TsUtil.showTip(context, "加载失败，请重试");
            loadFail();
        }
    }

    /**
     * Initialises the share configuration, registers the result listener, fills the share content
     * from detailBean's share_date, and opens the share panel. pressEvent calls this only when
     * detailBean is set, and each call registers one more listener on the same controller.
     */
    private void startShare() {
        // 分享开始
        UMengUtil.initUmengConfig(context);
        registWeixinCallBack();// 添加微信分享回调
        ShareDateBean shareDateBean = detailBean.getShare_date();
        UMengUtil.setShareContent(mController, context, shareDateBean);
        mController.openShare((Activity) context, false);
    }

    private void registWeixinCallBack() {
        SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // A status code of 200 counts as success. Any other code is shown to the user
                // inside the failure tip.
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
        Intent intent = new Intent();
        // Handles every click registered in initView, keyed by view id. The intent is built up
        // front and used only by the branches that start an activity through setClass.
        switch (id) {
            case R.id.back_img:
                finish();
                break;

            case R.id.share_img:
                if (detailBean != null) {
                    startShare();
                }
                break;

            case R.id.comment_layout:
            case R.id.see_more_comment_tv:
                if (detailBean != null) {
                    // Opens the comment screen with type "3" and CODE_COMMENT, so a RESULT_OK
                    // return reloads the three-row list.
                    VUtils.gotoComment(context, experience_id, "3",
                            CODE_COMMENT);
                }
                break;

            case R.id.like_img:
                if (detailBean != null) {
                    // like_img stops taking clicks until the favorite request finishes, so a
                    // second toggle cannot start while one is in flight. Every outcome of
                    // volleyFavor makes it clickable again.
                    like_img.setClickable(false);
                    volleyFavor();
                }
                break;

            case R.id.common_null_layout:
                // Reloads both the detail and the comments, but only while common_bar is not
                // visible.
                if (common_bar.getVisibility() != View.VISIBLE) {
                    volleyHotelDetail();
                    volleyCommentsList();
                }
                break;

            case R.id.exper_submit_btn: // 我要参与
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Finals.Experience_Key, experience_id);
                UMengUtil.countAnalyticsWithField(context, "click-book-travel", map);
                // A guest is sent to login with code 403, and onActivityResult continues with the
                // binding check when login returns 1000. A logged-in user gets the progress dialog
                // and the binding check directly, and checkBindPhoneOk later hides that dialog.
                if (!Utils.isLogin(context)) {
                    intent.setClass(context, LoginActivity.class);
                    startActivityForResult(intent, 403);
                } else {
                    showLoadProgressDialog();
                    CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
                }
                break;

            case R.id.sixin_btn: // 私信
                UMengUtil.countAnalytics(context, "click-message-travel-paid");
                // A private message needs both a passing login check and a loaded detail, because
                // the recipient's uid and name come from it.
                if (Utils.checkLogin(context) && detailBean != null) {
                    VUtils.gotoSiXinActivity(context, uid, detailBean.getUserInfo().getUser_name());
                }
                break;

            case R.id.tv_more_detail:
                // Swaps the single-banner preview for the full lists. It hides the preview image,
                // caption and this link, shows both lists, and rebuilds the two adapters with the
                // lists saved during the detail parse.
                tv_more_detail.setVisibility(View.GONE);
                item_content_image.setVisibility(View.GONE);
                item_content_title.setVisibility(View.GONE);

                manlv_exp_detail_scrollview.setVisibility(View.VISIBLE);
                manlv_exp_banner_scrollview.setVisibility(View.VISIBLE);

                bannerListAdapter = new MoneyTouXianBannerAdapter(
                        context, bannerList);
                manlv_exp_banner_scrollview.setAdapter(bannerListAdapter);

                contentAdapter = new ExperienceDetailContentListAdapter(context, contentList);
                manlv_exp_detail_scrollview.setAdapter(contentAdapter);

                break;

            case R.id.exp_report_layout:
                // This layout is only visible when shareExperience has a share_id, which is what
                // makes reading it here work.
                String share_id = detailBean.getShareExperience().getShare_id();
                intent.setClass(context, PostDetailActivity.class);
                intent.putExtra("share_id", share_id);
                context.startActivity(intent);
                break;

            case R.id.name:
                HeadUtils.jumpToPersonalPage(context, uid);
                break;

            case R.id.link_exp_rl:
                // A missing related product type falls back to "0" before the item click is routed
                // through VUtils.
                if (TextCheckUtils.isNullValue(link_product_type)) {
                    link_product_type = "0";
                }
                VUtils.experItemClick(context, "quan_exper_detail", link_experience_id, 
                        type_id, link_product_type);
                break;

            case R.id.head_image:
                HeadUtils.jumpToPersonalPage(context, uid);
                break;
        }
    }

    private void volleyFavor() {
        // Posts to v3/favorite/ with the experience id and the type "8", sending the same call for
        // both like and unlike. Only an OK response flips islike and the icon, so a failure leaves
        // the shown state unchanged. All three paths re-enable like_img.
        CommonVolley.RequestWannaExp("喜欢", mQueue,
                "v3/favorite/", CommonVolley.buildLikeParams(context,
                        experience_id, "8"), new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
                        like_img.setClickable(true);
                        if (DataUtils.returnOK(response)) { // 数据获取成功
                            if (islike) {
                                islike = false;
                                like_img.setImageResource(R.drawable.icon_like_white);
                            } else {
                                islike = true;
                                like_img.setImageResource(R.drawable.icon_like_on);
                            }
                        } else {
                            like_img.setClickable(true);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        like_img.setClickable(true);
                        LogUtils.i("IxtaDor", "喜欢失败-返回结果:" + error);
                    }
                });
    }

    // 检测绑定手机成功
    public void checkBindPhoneOk() {
        // Hides the dialog opened before the binding check, then starts the order screen with
        // product_id, default_goods_id and the experience id. default_goods_id is null when the
        // first detail load found no goods with stock.
        hideLoadProgressDialog();
        Intent intent = new Intent();
        intent.setClass(context, HotelOrderSubmitActivity.class);
        intent.putExtra("product_id", product_id);
        intent.putExtra("goods_id", default_goods_id);
        intent.putExtra(Finals.Experience_Key, experience_id);
        startActivity(intent);
	}

    /**
     * Prefixes each item with the desc_dot_black string and a space, and ends each line with a
     * newline. The final newline is then cut, so the items ["A", "B"] give dot A, a newline, then
     * dot B. An empty list returns "", though the caller only passes lists with items.
     */
    private String List2LinesStringWithDot(List<String> specials) {
        String value = "";
        for (String string : specials) {
            value += getResources().getString(R.string.desc_dot_black) + " " + string + "\n";
        }
        // 去掉末尾换行
        if (value.endsWith("\n")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());

        if (contentAdapter != null) {
            contentAdapter.stopAllWebview();
        }
    }

    @Override
    public void onResume() {
        // Starts the analytics page timer, which pairs with the onPageEnd call in onPause.
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two result paths matter here. Result 1000 for request 403, after login, continues with
        // the binding check. RESULT_OK for CODE_COMMENT, after a comment or reply, reloads the
        // comments. Every other combination is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            switch (requestCode) {
                case 403: // 登录
                    CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue);
                    break;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_COMMENT:
                    volleyCommentsList();
                    break;
            }
        }
    }
}
