/*
 * Shows the detail screen for a paid experience. initView sends a comment-list request and an
 * experience-detail request, and the detail response fills the header, intro, banner preview,
 * packages, fee notes, creator, related link, share records and apply button from one parsed
 * MoneyTouXianDetailBean, hiding any section whose data is empty. The parsed detailBean and the
 * values copied from it (uid, product_id, product_type, flag, the link ids) are shared state that
 * the click handlers and list item listeners read later. Applying goes through login and then
 * CommonVolley's phone/email binding check, and checkBindPhoneOk opens order submission. Returning
 * from the comments screen with RESULT_OK reloads the comments.
 */
package com.ixtador.activity.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.ixtador.activity.common.CommentsActivity;
import com.ixtador.activity.common.SixinActivity;
import com.ixtador.activity.detail.BbsDetailActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.activity.coupon.OrderSubmitActivity;
import com.ixtador.adapter.CommentListAdapter;
import com.ixtador.adapter.ExperienceDetailContentListAdapter;
import com.ixtador.adapter.MoneyTouXianBannerAdapter;
import com.ixtador.adapter.MoneyTouXianGoodsProductsAdapter;
import com.ixtador.adapter.MoneyTouXianReportAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.BbsDetailContentBean;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.GoodsListBean;
import com.ixtador.bean.ManlvDetailDataBannerListBean;
import com.ixtador.bean.MoneyTouXianDetailBean;
import com.ixtador.bean.MoneyTouXianDetailDataLifeStyleBean;
import com.ixtador.bean.MoneyTouXianDetailGoodsInfoBean;
import com.ixtador.bean.MoneyTouXianDetailShareExperienceBean;
import com.ixtador.bean.RelateExperienceBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收费偷闲体验详情页面
 */
public class TouxianMoneyDetailActivity extends BaseActivity{
    private static final int CODE_APPLY = 0x197;
    /**
     * Request code used both when the comment bar and when the see-more link open
     * CommentsActivity; onActivityResult reloads the comment list when a result with this code
     * comes back as RESULT_OK.
     */
    private static final int CODE_COMMENT = 0xfab;
    @ViewInject(R.id.back_img)private ImageView back_img;
    @ViewInject(R.id.share_img)private ImageView share_img;
    @ViewInject(R.id.like_img)private ImageView like_img;
    @ViewInject(R.id.comment_layout)private RelativeLayout comment_layout;
    @ViewInject(R.id.manlv_detail_img)private ImageView manlv_detail_img;
    @ViewInject(R.id.manlv_detail_title)private TextView manlv_detail_title;
    @ViewInject(R.id.exp_location)private TextView exp_location;//地点
    @ViewInject(R.id.exp_data_tv)private TextView exp_data_tv;//日期
    @ViewInject(R.id.creator_title_cn)private TextView creator_title_cn;//creator标题
    @ViewInject(R.id.creator_img)private ImageView creator_img;
    @ViewInject(R.id.creator_area)private TextView creator_area;
    @ViewInject(R.id.creator_address)private TextView creator_address;//地点
    @ViewInject(R.id.creator_intro)private TextView creator_intro;//介绍
    @ViewInject(R.id.user_name)private TextView user_name;//用户名字
    @ViewInject(R.id.head_image)private ImageView head_image;//用户头像
    @ViewInject(R.id.experience_detail_introduce_layout)private ScrollView experience_detail_introduce_layout;

    @ViewInject(R.id.exp_intro_datail_layout)private LinearLayout exp_intro_datail_layout;//体验介绍的布局
    @ViewInject(R.id.comment_count_tv)private TextView comment_count_tv;//评论数
    /**
     * Filled as a remaining-count sentence only when the detail has lifestyle data, because it
     * sits inside exp_intro_datail_layout.
     */
    @ViewInject(R.id.remain_count_tv)private TextView remain_count_tv;//剩余?个
    @ViewInject(R.id.tv_more)private TextView tv_more;//creator介绍的更多
    @ViewInject(R.id.name)private LinearLayout name;//昵称
    @ViewInject(R.id.msg_ta_tv)private TextView msg_ta_tv;

    @ViewInject(R.id.sixin_btn)private Button sixin_btn;//私信Button
    @ViewInject(R.id.exper_submit_btn)private Button exper_submit_btn;//申请体验btn
    @ViewInject(R.id.tv_more_detail)private TextView tv_more_detail;//查看更多文字
    @ViewInject(R.id.exp_range_data)private TextView exp_range_data;
    @ViewInject(R.id.see_more_comment_tv)private TextView see_more_comment_tv;//查看更多评论

    @ViewInject(R.id.exp_detail_ll)private LinearLayout exp_detail_ll;//体验详情模块
    @ViewInject(R.id.package_list_ll)private LinearLayout package_list_ll;//package模块
    @ViewInject(R.id.exp_fee_desc)private TextView exp_fee_desc;//包含内容说明
    @ViewInject(R.id.manlv_exp_detail_scrollview)private NoScrollListView manlv_exp_detail_scrollview;//体验内容
    @ViewInject(R.id.manlv_exp_banner_scrollview)private NoScrollListView manlv_exp_banner_scrollview;//banner
    @ViewInject(R.id.manlv_exp_package)private NoScrollListView manlv_exp_package;//体验包
    @ViewInject(R.id.manlv_experience_record_lv)private NoScrollListView manlv_experience_record_lv;//体验记录
    @ViewInject(R.id.item_tag_layout)private LinearLayout item_tag_layout;
    @ViewInject(R.id.item_tag_icon)private ImageView item_tag_icon;
    @ViewInject(R.id.tv_tag)private TextView tv_tag;
    @ViewInject(R.id.experience_num)private  TextView experience_num;//体验数
    @ViewInject(R.id.promise_one_tv)private TextView promise_one_tv;//承诺1
    @ViewInject(R.id.promise_two_tv)private TextView promise_two_tv;//承诺2

    @ViewInject(R.id.adapt_crowd_tv)private TextView adapt_crowd_tv;//适合人群
    @ViewInject(R.id.adapt_crowd_ll)private LinearLayout adapt_crowd_ll;//适合人群布局
    @ViewInject(R.id.experience_end_time_tv)private TextView experience_end_time_tv;
    @ViewInject(R.id.experienceer_detail_group)private RadioGroup experienceer_detail_group;//切换tab

    @ViewInject(R.id.link_exp_layout)private LinearLayout link_exp_layout;//相关体验的布局
    @ViewInject(R.id.link_exp_img)private ImageView link_exp_img;//链接体验img
    @ViewInject(R.id.link_exp_name)private TextView link_exp_name;//链接体验name
    @ViewInject(R.id.link_exp_applycount)private TextView link_exp_applycount;//链接体验申请人数
    @ViewInject(R.id.link_exp_rl)private RelativeLayout link_exp_rl;//链接体验rl

    @ViewInject(R.id.exp_report_layout)private LinearLayout exp_report_layout;//体验记录布局
    @ViewInject(R.id.fee_intro_layout)private LinearLayout fee_intro_layout;//费用介绍布局
    @ViewInject(R.id.money_touxian_details_comment_lv)private NoScrollListView money_touxian_details_comment_lv;
    /**
     * Shows only the first banner image as a preview at a 16:9 ratio, until tv_more_detail hides
     * it and shows the full banner and content lists.
     */
    @ViewInject(R.id.item_content_image)private  ImageView item_content_image;//banner第一张图片
    @ViewInject(R.id.item_content_title)private TextView item_content_title;//banner单张图片标题

    @ViewInject(R.id.detail_bbs_comment_layout)private  LinearLayout detail_bbs_comment_layout;//评论布局
    /**
     * Created empty in initView and given its list when the detail arrives; the see-more click
     * replaces it with a new instance, and onPause stops web views through whichever instance is
     * current.
     */
    private ExperienceDetailContentListAdapter contentAdapter;
    /**
     * Intro content from the last detail load; it is kept so that the see-more click can build a
     * fresh adapter from it.
     */
    private  List<com.ixtador.bean.PostDetailContentBean> contentList;
//    评论
    private  List<CommentBean> commentList;
    /**
     * Mirrors the favorite state: set from is_favorite on each detail load, then flipped locally
     * after every successful favorite request without re-reading the server value.
     */
    private Boolean islike=false;
//    商品
    private MoneyTouXianGoodsProductsAdapter GoodProductsListAdapter;
//    体验记录
    private MoneyTouXianReportAdapter reportListAdapter;
//    banner
    private List<ManlvDetailDataBannerListBean> bannerList;
    /**
     * Created empty in initView; the see-more click replaces it with an adapter built from
     * bannerList.
     */
    private MoneyTouXianBannerAdapter bannerListAdapter;
    /**
     * uid is the creator's id from the detail, used for private messages and the personal page;
     * type_id comes from the related experience; goods_id is set when a package row is tapped.
     */
    private String uid, product_id, goods_id,type_id;
    /**
     * Null until the first successful detail response; startShare returns early while it is null.
     */
    private MoneyTouXianDetailBean detailBean;
    /**
     * Only this value is ever sent, so the comment request always asks for the first page.
     */
    private int page=1;
    /**
     * experience_id comes from the launching intent and identifies the experience in the detail,
     * comment and favorite requests.
     */
    private  String experience_id,commentTotal="";
    /**
     * Share controller from UMengUtil; startShare registers a result listener on it and opens the
     * share panel with it.
     */
    private  UMSocialService mController=UMengUtil.getShareController();
    /**
     * True only when the apply button was enabled by the last detail load; it is passed on to the
     * goods detail screen when a package is tapped.
     */
    private  boolean flag;
    /**
     * link_product_type and link_experience_id describe the related experience and are read by the
     * link_exp_rl click.
     */
    private  String product_type,link_product_type,link_experience_id;
    @Override
    public int getContentViewRes() {
        return  R.layout.detail_touxian_money_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The key is Finals.Experience_Key; every request and the comment screens use this id, so
        // a launcher must put it in the intent.
        experience_id = getIntent().getStringExtra(Finals.Experience_Key);
        VUtils.setTitle(context, "");
        back_img.setOnClickListener(this);
        like_img.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        share_img.setOnClickListener(this);
        head_image.setOnClickListener(this);
        see_more_comment_tv.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        link_exp_rl.setOnClickListener(this);
        tv_more_detail.setOnClickListener(this);
        name.setOnClickListener(this);
        sixin_btn.setOnClickListener(this);
        exper_submit_btn.setOnClickListener(this);

        msg_ta_tv.setText("");
        // The tag icon is hidden and the tag text is shown before any data arrives.
        item_tag_icon.setVisibility(View.GONE);
        tv_tag.setVisibility(View.VISIBLE);
        // The empty/fail layout is clickable, so a failed load can be retried through pressEvent.
        common_null_layout.setOnClickListener(this);
        loadInit();
        // initQueue runs before the two requests are sent; the same mQueue is later handed to
        // CommonVolley for the favorite and binding-check requests.
        initQueue(context);
        volleyCommentsList();
        volleyMoneyTouXianDetail();

        // showMoneyTouXianDetailReturn writes lists into these four adapters, so they must exist
        // before any detail response is handled.
        contentAdapter = new ExperienceDetailContentListAdapter(context);
        manlv_exp_detail_scrollview.setAdapter(contentAdapter);
        GoodProductsListAdapter=new MoneyTouXianGoodsProductsAdapter(context);
        manlv_exp_package.setAdapter(GoodProductsListAdapter);
        reportListAdapter=new MoneyTouXianReportAdapter(context);
        manlv_experience_record_lv.setAdapter(reportListAdapter);
        bannerListAdapter=new MoneyTouXianBannerAdapter(context);
        manlv_exp_banner_scrollview.setAdapter(bannerListAdapter);

        manlv_exp_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UMengUtil.countAnalytics(context, "click-leisure-package");
                // Row position i indexes the same product_goods_list that was given to
                // GoodProductsListAdapter, so the row and the goods id stay in step; this relies
                // on detailBean having been loaded.
                GoodsListBean goodsListBean=detailBean.getGoodsInfo().getProduct_goods_list().get(i);
                goods_id=goodsListBean.getGoods_id();
                Intent intent = new Intent(context, TouXianGoodsDetailActivity.class);
                intent.putExtra("product_id", product_id);
                intent.putExtra("product_type", product_type);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("uid", uid);
                // flag tells the goods screen whether applying is currently allowed, as decided by
                // the button logic in showMoneyTouXianDetailReturn.
                intent.putExtra("flag",flag);
                startActivity(intent);
            }
        });
        manlv_experience_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same shareExperience list that was handed to
                // reportListAdapter.
                String share_id=detailBean.getShareExperience().get(i).getShare_id();//体验分享id
                Intent intent =new Intent(context, BbsDetailActivity.class);
                intent.putExtra("share_id",share_id);
                context.startActivity(intent);
            }
        });
    }

    /**
     *评论列表
     */
    private void volleyCommentsList() {
        // Posts to common/comment/ with comment type "3" (the same type CommentsActivity is opened
        // with), the current user's uid, experience_id and the page number. A server-side failure
        // shows a tip and hides the comment block; a network error hides it without a tip.
        volleyPostRequest(false, "common/comment/", DataUtils.buildCommentListParams(context, SpUtil.getUid(context),"3",
                experience_id,page+""), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + s);
                if (DataUtils.returnOK(s)) {
                    showCommentsListReturn(s);
                } else {
                    TsUtil.showTip(context, "评论加载失败:" + DataUtils.returnMsg(s));
                    detail_bbs_comment_layout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("IxtaDor", "评论列表加载失败-返回结果:" + volleyError);
                detail_bbs_comment_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示评论列表
     * @param s
     */
    private void showCommentsListReturn(String s) {
        try {
            // The payload is nested: responseData is a JSON string that holds a list field, and
            // that field holds the comment array.
            String responseData = new JSONObject(s).getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            // A null-like list hides the whole comment block instead of showing an empty list.
            if (!TextCheckUtils.isNullValue(list)) {
                detail_bbs_comment_layout.setVisibility(View.VISIBLE);
                commentList = new ArrayList<>();
                List<CommentBean> temp = JSON.parseArray(list, CommentBean.class);
                // At most three comments are shown here; with ten returned, three are copied, and
                // with two, both are. The see-more link, driven by comment_cnt, leads to the full
                // list.
                int min = Math.min(temp.size(), 3);
                for (int i = 0; i < min; i++) {
                    commentList.add(temp.get(i));
                }
                // comment_count_tv is also set from comment_cnt by the detail response, so
                // whichever of the two responses is handled last decides the shown count.
                comment_count_tv.setText(DataUtils.getTotalCount(s));
                // A new adapter is set on every successful load, so a reload after commenting
                // replaces the previous rows.
                money_touxian_details_comment_lv.setAdapter(new CommentListAdapter(context, commentList));
            } else {
                detail_bbs_comment_layout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 收费偷闲体验详情
     */

    private void  volleyMoneyTouXianDetail(){
        // Sends a GET request to v2_4/experience/ with the user's uid and experience_id; a failure
        // either way switches to the fail layout through loadFail, and the network-error branch
        // shows a tip only while context is non-null.
        volleyGetRequest(false, "v2_4/experience/", DataUtils.buildExperienceDetailParams(context, SpUtil.getUid(context),
                experience_id
                ), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.i("IxtaDor", "收费偷闲体验详情成功-返回结果:" + s);
                if (DataUtils.returnOK(s)) {
                    showMoneyTouXianDetailReturn(s);
                } else {
                    loadFail();
                    TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(s));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("IxtaDor", "收费偷闲体验详情失败-返回结果:" + volleyError);
                loadFail();
                if (context != null) {
                    TsUtil.showTip(context, "加载失败，请重试");
                }
            }
        });

    }

    /**
     * Parses responseData into detailBean and binds each section in turn. Sections are hidden when
     * their data is absent, and the values needed later by clicks are copied into fields. loadOK
     * runs only after every section has been bound; a JSON parse failure shows a tip and the fail
     * layout.
     */
    private void showMoneyTouXianDetailReturn(String responses) {
        // The progress dialog is dismissed first, so it also closes when parsing fails below.
        hideLoadProgressDialog();
        try {
            String responseData = new JSONObject(responses).getString("responseData");
            detailBean = new MoneyTouXianDetailBean();
            detailBean = JSON.parseObject(responseData, MoneyTouXianDetailBean.class);
            // These three values are copied out because the click handlers, the private message
            // and the order submission read them after this method returns.
            uid = detailBean.getUserInfo().getUid();
            product_id=detailBean.getProduct_id();
            product_type=detailBean.getProduct_type();
            String is_favor=detailBean.getIs_favorite();
            // A null-like is_favorite shows the white icon and not-liked; any other value shows
            // the liked icon.
            if(TextCheckUtils.isNullValue(is_favor)) {
                like_img.setImageResource(R.drawable.icon_like_white);
                islike = false;
            }else{
                like_img.setImageResource(R.drawable.icon_like_on);
                islike = true;
            }
            comment_count_tv.setText(detailBean.getComment_cnt());
            // Header image height is width*16/25; on a 1080 px wide screen that is 1080*16/25 =
            // 691 px after integer division.
            RelativeLayout.LayoutParams bigParams=new RelativeLayout.LayoutParams
                    (VUtils.getScreenWidth(context), VUtils.getScreenWidth(context) * 16 / 25);
            manlv_detail_img.setLayoutParams(bigParams);
            String imgUrl=detailBean.getList_img();
            MyApplication.getImageLoader(context).displayImage(imgUrl,manlv_detail_img,
                    MyApplication.getOption4BigList());
            manlv_detail_title.setText(detailBean.getExperience_title());
            List<TagDetailBean> tagList= detailBean.getTagArr();
            VUtils.setTagVisibility(context,tagList,"experience");
            // Avatar side is one eighth of the screen width (135 px on 1080 px). The radius is
            // read only after these params are applied, so the rounded display option matches the
            // new size.
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams
                    (VUtils.getScreenWidth(context) / 8, VUtils.getScreenWidth(context) / 8);
            head_image.setLayoutParams(imgParams);
            int radius = VUtils.getRadius4ImageView(head_image);

            String avatar=detailBean.getUserInfo().getAvatar();
            DisplayImageOptions options=MyApplication.getOption4Round(radius);
            MyApplication.getImageLoader(context).displayImage(avatar,head_image,
                     options);

            user_name.setText(detailBean.getUserInfo().getUser_name());
            experience_num.setText(detailBean.getSendExperienceNum());

            List<CertifiedArrBean> certifyList=detailBean.getCertified_arr();
            // Certification badges are updated only for a non-empty list; a null or empty list
            // leaves them as they were.
            if(certifyList!=null && !certifyList.isEmpty()){
                VUtils.setCertifiedArrVisibility(context,certifyList);
            }
            MoneyTouXianDetailDataLifeStyleBean lifeStyleBean=detailBean.getData_lifestyle();
            MoneyTouXianDetailGoodsInfoBean goodsInfo=detailBean.getGoodsInfo();
            // The whole intro block is gated on lifestyle data, even though the location, date and
            // remaining count inside it come from goodsInfo.
            if(lifeStyleBean==null){
                exp_intro_datail_layout.setVisibility(View.GONE);
            }else {
                exp_intro_datail_layout.setVisibility(View.VISIBLE);
                exp_location.setText(goodsInfo.getGoods_other_info().getAddress());
                String range_date_other=goodsInfo.getRange_date_other();
                // The date line is start_end_date with range_date_other appended directly, with no
                // separator.
                exp_data_tv.setText((goodsInfo.getStart_end_date())+range_date_other);
                remain_count_tv.setText("剩余"+goodsInfo.getRemain_goods_total()+"个");
            }
            promise_one_tv.setText(detailBean.getServicePromise().getReal());
            promise_two_tv.setText(detailBean.getServicePromise().getRetreat());
            String adapt_crowd=detailBean.getAdapt_crowd();
            if(TextUtils.isEmpty(adapt_crowd)){
                adapt_crowd_ll.setVisibility(View.GONE);
            }else {
                adapt_crowd_ll.setVisibility(View.VISIBLE);
                adapt_crowd_tv.setText(adapt_crowd);
            }
//           体验详情
            contentList = detailBean.getData_experience_intro();
            contentAdapter.setBbsList(contentList);
            contentAdapter.notifyDataSetChanged();
//            体验详情banner
            bannerList=detailBean.getData_banner().getList();
            bannerListAdapter.setBannerList(bannerList);
            bannerListAdapter.notifyDataSetChanged();
            // The banner total is a numeric string. Zero or less hides the detail module;
            // otherwise the first banner item becomes the preview. Example: a 1080 px screen with
            // 20 dp = 60 px gives 1020 px wide and 1020*9/16 = 573 px high.
            String total=detailBean.getData_banner().getTotal();
            if(Integer.parseInt(total)<= 0){
                exp_detail_ll.setVisibility(View.GONE);
            }else {
                exp_detail_ll.setVisibility(View.VISIBLE);
                ManlvDetailDataBannerListBean manlvDetailDataBannerListBean = bannerList.get(0);
                String img=manlvDetailDataBannerListBean.getImg();
                String text=manlvDetailDataBannerListBean.getText();
                RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams( VUtils
                            .getScreenWidth(context) - VUtils.dp2px(context, 20),
                                (VUtils.getScreenWidth(context)- VUtils.dp2px(context, 20)) * 9 / 16);
                    //宽高比为16:9
                    item_content_image.setLayoutParams(Params);
                    MyApplication.getImageLoader(context).displayImage
                        (img, item_content_image, MyApplication.getOption4BigList());
//               标题
                if(TextUtils.isEmpty(text)){
                    item_content_title.setVisibility(View.GONE);
                }else {
                    item_content_title.setVisibility(View.VISIBLE);
                    item_content_title.setText(text);
                }
            }
//           产品包
            List<GoodsListBean> product_goods_list=detailBean.getGoodsInfo().getProduct_goods_list();
            if(product_goods_list == null || product_goods_list.isEmpty()){
                package_list_ll.setVisibility(View.GONE);
            }else {
                package_list_ll.setVisibility(View.VISIBLE);
                // The package list is set only when non-empty; the item click listener indexes
                // this same list.
                GoodProductsListAdapter.setGoodsList(product_goods_list);
                GoodProductsListAdapter.notifyDataSetChanged();
            }

            List<String> tips=detailBean.getGoodsInfo().getGoods_other_info().getTips();
            if(tips == null || tips.isEmpty()){
                fee_intro_layout.setVisibility(View.GONE);
            }else {
                fee_intro_layout.setVisibility(View.VISIBLE);
                // Tips become one bulleted line each, joined by List2LinesStringWithDot.
                exp_fee_desc.setText((List2LinesStringWithDot(tips)));
            }

//           creator
            if (lifeStyleBean != null) {
                creator_title_cn.setText(lifeStyleBean.getTitle_cn());
                creator_area.setText(lifeStyleBean.getArea());
                creator_address.setText(lifeStyleBean.getAddress());
                String img=lifeStyleBean.getImg();
                RelativeLayout.LayoutParams creatorParams = new RelativeLayout.LayoutParams(VUtils
                        .getScreenWidth(context) - VUtils.dp2px(context, 30),
                        (VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30)) * 9 / 16);
                creator_img.setLayoutParams(creatorParams);
                MyApplication.getImageLoader(context).displayImage(img,creator_img,MyApplication.getOption4BigList());

                creator_intro.setText(lifeStyleBean.getIntro());
            }


//           体验链接
            RelateExperienceBean relateExperience=detailBean.getRelateExperience();
            // Related ids are stored whenever the bean exists, but the link block is shown only
            // when experience_id is non-empty, so a click can only happen with a usable id.
            if (relateExperience != null) {
                type_id=relateExperience.getType_id();
                link_product_type=relateExperience.getProduct_type();
                link_experience_id=relateExperience.getExperience_id();
            }
            if(relateExperience==null|| TextUtils.isEmpty(relateExperience.getExperience_id())){
                link_exp_layout.setVisibility(View.GONE);
            }else {
                link_exp_layout.setVisibility(View.VISIBLE);
                // The related thumbnail is a square one fifth of the screen width, 216 px on a
                // 1080 px screen.
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/5,
                        VUtils.getScreenWidth(context)/5);
                link_exp_img.setLayoutParams(params);
                String url=relateExperience.getRelate_img();
                MyApplication.getImageLoader(context).displayImage(url,link_exp_img,MyApplication.getOption4BigList());
                link_exp_name.setText(relateExperience.getExperience_title());
                link_exp_applycount.setText(relateExperience.getApply_cnt()+"人申请");
            }
//           体验记录
            List<MoneyTouXianDetailShareExperienceBean> shareExperience=detailBean.getShareExperience();
            // The share-record block is hidden for a null or empty list; the item click listener
            // indexes this same list.
            if(shareExperience == null|| shareExperience.size()<=0){
                exp_report_layout.setVisibility(View.GONE);
            }else {
                exp_report_layout.setVisibility(View.VISIBLE);
                reportListAdapter.setReportList(shareExperience);
                reportListAdapter.notifyDataSetChanged();
            }

//           评论
            if(Integer.parseInt(detailBean.getComment_cnt())>3) {
                see_more_comment_tv.setVisibility(View.VISIBLE);
            }else {
                see_more_comment_tv.setVisibility(View.GONE);
            }
//            提交btn,点击体验申请
            String remain_goods_total=detailBean.getGoodsInfo().getRemain_goods_total();
            String btn=detailBean.getBtn().getBtn_type();
            //btn_type==4代表可申请
            if(btn.equals("4")){
                if(Integer.parseInt(remain_goods_total)>0){
                    exper_submit_btn.setEnabled(true);
                    exper_submit_btn.setBackgroundResource(R.color.yellow_ixtador);
                    flag=true;
                }else {
                    exper_submit_btn.setEnabled(false);
                    exper_submit_btn.setBackgroundResource(R.color.after_apply);
                    flag=false;
                }
            }else {
                exper_submit_btn.setEnabled(false);
                exper_submit_btn.setBackgroundResource(R.color.after_apply);
                flag=false;
            }
            // The label comes from the server in every branch, so a disabled button still shows
            // the server's wording.
            exper_submit_btn.setText(detailBean.getBtn().getBtn_name());


            UMengUtil.countAnalytics(context, "leisure-page-paid");
            // Analytics are counted and the content shown only after every section above has been
            // bound.
            loadOK();
        } catch (JSONException e) {
            e.printStackTrace();
            TsUtil.showTip(context, "加载失败，请重试");
            loadFail();
        }

    }

    /**
     * 分享
     */

    private void startShare() {
        // Does nothing until the detail has loaded, because the share content comes from
        // detailBean.
        if (detailBean == null) {
            return;
        }
        UMengUtil.initUmengConfig(context);
        // The share result listener is registered on the shared controller each time share is
        // tapped after the detail has loaded.
        registWeixinCallBack();
        ShareDateBean shareDateBean = detailBean.getShare_date();
        UMengUtil.setShareContent(mController, context, shareDateBean);
        // The context is cast to Activity, so this relies on context being this activity.
        mController.openShare((Activity) context, false);
    }
    /**
     * 注册分享回调
     */
    private void registWeixinCallBack() {
        SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // A status code of 200 counts as success; any other code is shown to the user in
                // the failure tip.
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
        // One Intent is created per click and configured only by the branches that start an
        // activity.
        Intent intent=new Intent();
        switch (id){
            case R.id.back_img: //返回
                finish();
                break;
            case R.id.share_img: //分享
                startShare();
                break;
            case R.id.comment_layout://评论
                intent.setClass(context, CommentsActivity.class);
                intent.putExtra("comment_type", "3");
                intent.putExtra("relate_id", experience_id);
                startActivityForResult(intent, CODE_COMMENT);
                break;
            case R.id.like_img://like
                volleyFavor();
                break;
            case R.id.common_null_layout:
                // Retries both requests only while common_bar is not visible, so taps during a
                // load in progress are ignored.
                if(this.common_bar.getVisibility()!= View.VISIBLE){
                    volleyMoneyTouXianDetail();
                    volleyCommentsList();
                }
                break;
            case R.id.see_more_comment_tv:
                intent.setClass(context, CommentsActivity.class);
                intent.putExtra("relate_id", experience_id);
                intent.putExtra("comment_type", "3");
                startActivityForResult(intent, CODE_COMMENT);
                break;
            case R.id.exper_submit_btn://立即申请,提交btn
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("click_page", "体验详情页");
                UMengUtil.countAnalyticsWithField(context, "click-buy-leisure",map);
                // A logged-out user is sent to login with request code 403; onActivityResult
                // resumes with the binding check when login returns result code 1000.
                if (!Utils.isLogin(context)) {// 1.先登录
                    intent.setClass(context, LoginActivity.class);
                    startActivityForResult(intent, 403);
                } else {// 各种校验
                    // Logged-in users go straight to CommonVolley's phone and email binding check
                    // on v2_4/user/.
                    CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue, "v2_4/user/");
                }
                break;
            case R.id.sixin_btn:
                //私信
                UMengUtil.countAnalytics(context, "click-message-leisure-paid");
                // Utils.checkLogin gates the private message; uid is the creator id from the
                // detail, so this assumes the detail has loaded.
                if (Utils.checkLogin(context)) {
                    intent.setClass(context,SixinActivity.class);
                    intent.putExtra("touid", uid);
                    startActivity(intent);
                }
                break;
            case R.id.tv_more_detail:  //查看更多
                // Swaps the single-image preview for the full banner and content lists, building
                // new adapters from the lists stored by the last detail load.
                tv_more_detail.setVisibility(View.GONE);
                item_content_image.setVisibility(View.GONE);
                item_content_title.setVisibility(View.GONE);
                manlv_exp_detail_scrollview.setVisibility(View.VISIBLE);
                manlv_exp_banner_scrollview.setVisibility(View.VISIBLE);
                bannerListAdapter=new MoneyTouXianBannerAdapter(context,bannerList);
                manlv_exp_banner_scrollview.setAdapter(bannerListAdapter);
                contentAdapter = new ExperienceDetailContentListAdapter(context, contentList);
                manlv_exp_detail_scrollview.setAdapter(contentAdapter);
                break;
            case R.id.tv_more: //creator介绍后面的更多
                // Reveals the full creator intro and hides the more link, so this is one-way until
                // the screen is recreated.
                creator_intro.setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.GONE);
                break;
            case R.id.name://进入个人主页
                HeadUtils.jumpToPersonalPage(context, uid);
                break;
            case R.id.link_exp_rl:
                // A null-like related product type falls back to "0" before the click is handed to
                // VUtils.experItemClick with the stored related ids.
                if(TextCheckUtils.isNullValue(link_product_type)){
                    link_product_type = "0";
                }
                VUtils.experItemClick(context,"quan_exper_detail",link_experience_id,type_id,link_product_type);
                break;
            case R.id.head_image:
                HeadUtils.jumpToPersonalPage(context, uid);
                break;
        }
    }
    /**
     * 喜欢
     */

    private void volleyFavor() {
            // Sends a favorite request with type "8" for experience_id. On a server OK it toggles
            // islike and the icon from the local state; a server-side failure changes nothing, and
            // a network error shows a tip while context is non-null.
            CommonVolley.RequestWannaExp("喜欢", mQueue, "v2/favorite/",
                    CommonVolley.buildLikeParams(context, experience_id, "8"), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + s);
                    if(DataUtils.returnOK(s)) {
                        if (islike) {
                            islike = false;
                            like_img.setImageResource(R.drawable.icon_like_white);
                        } else {
                            islike = true;
                            like_img.setImageResource(R.drawable.icon_like_on);
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogUtils.i("IxtaDor", "喜欢失败-返回结果:" + volleyError);
                    if (context != null) {
                        TsUtil.showTip(context, "加载失败，请重试");
                    }
                }
            });
        }


/**
 * 手机与邮箱绑定校验通过后进入订单提交
 */
public void checkBindPhoneOk() {
    // Opens order submission for the product_id copied from the last detail load.
    Intent intent=new Intent();
    intent.setClass(context,OrderSubmitActivity.class);
    intent.putExtra("product_id", product_id);
    startActivity(intent);
}

    /**
     * Joins the tips into one bulleted line per item; for ["A","B"] the result is dot+" A\n"+dot+"
     * B", where dot is the desc_dot_black string. An empty list gives "".
     */
    private String  List2LinesStringWithDot(List<String> specials){
        String value="";
        for (String string:specials){
            value+= getResources().getString(R.string.desc_dot_black)+" "+string+"\n";
        }
        // Drops only the final newline so the text view gets no trailing blank line.
        if (value.endsWith("\n")) {
            value = value.substring(0, value.length()-1);
        }
       return value;
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(context.getClass().getName()); //页面计时结束。
        // Web views inside the intro content are stopped when the screen pauses; the null check
        // covers a pause before initView has created the adapter.
        if(contentAdapter!=null){
            contentAdapter.stopAllWebview();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(context.getClass().getName());
    }

    /**
     * Result code 1000 marks a return from login, and for request 403 the apply flow continues
     * with the binding check. A RESULT_OK from the comment screen reloads the comment list, still
     * on page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1000){//登录返回
            switch (requestCode){
                case 403:
                    CommonVolley.volleyIfBindPhoneAndEmail(context, mQueue, "v2_4/user/");
                    break;
            }
        }else if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case CODE_COMMENT:
                    volleyCommentsList();
                    break;
            }
        }
    }
}
