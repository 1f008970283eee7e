/*
 * Shows the success screen after an experience application. initView reads the launching intent's
 * extras and logs one Umeng analytics event, chosen by type_id. It fills in the optional content
 * text and wires the close and share buttons. Every share button calls recommend(), which sets the
 * share content from a passed ShareDateBean or a default, then opens the share panel. Closing, or
 * pressing back, returns RESULT_OK with the launching intent. onPause and onResume pair Umeng's
 * session and page-timing calls.
 */
package com.ixtador.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.utils.Finals;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.view.RoundImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;

/**
 * @Description：申请体验成功页面
 */
public class ApplyExperOkActivity extends BaseActivity {

    @ViewInject(R.id.apply_time_tv)
    private TextView apply_time_tv;

    @ViewInject(R.id.apply_content_tv)
    private TextView apply_content_tv;

    @ViewInject(R.id.close_img)
    private ImageView close_img;

    @ViewInject(R.id.douban_login)
    private RoundImageView douban_login;

    @ViewInject(R.id.weibo_login)
    private RoundImageView weibo_login;

    @ViewInject(R.id.weixin_login)
    private RoundImageView weixin_login;

    @ViewInject(R.id.qq_login)
    private RoundImageView qq_login;

    // 声明友盟服务类对象
    private UMSocialService mController = UMengUtil.getShareController();
    /**
     * Kept so that the close button and the back key can both hand this same launching intent back
     * through setResult.
     */
    private Intent intent = null;
    private ShareDateBean shareBean = null;

    private String content;
    private String experience_id;
    private String type_id;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_apply_exper_ok;
    }

    @Override
    public void initView(Bundle savedInstanceState) {


        intent = getIntent();
        content = intent.getStringExtra("content");
        experience_id = intent.getStringExtra(Finals.Experience_Key);
        // Defaults to "" so the analytics map below gets an empty value rather than null when the
        // extra is missing.
        if (TextUtils.isEmpty(experience_id)) {
            experience_id = "";
        }
        shareBean = (ShareDateBean) intent
                .getSerializableExtra(Finals.Share_Content);

        type_id = intent.getStringExtra("type_id");

        // Defaulting to "" keeps equals("1") from throwing; any value other than "1", including a
        // missing extra, logs the leisure event instead of the free-travel one.
        if (TextUtils.isEmpty(type_id)) {
            type_id = "";
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Finals.Experience_Key, experience_id);

        //申请体验成功页
        if (type_id.equals("1")) {
            UMengUtil.countAnalyticsWithField(context, "success-free-travel", map);
        } else {
            UMengUtil.countAnalyticsWithField(context, "success-apply-leisure", map);
        }

        // The TextView is only overwritten when content was passed; otherwise it keeps whatever
        // text the layout gives it.
        if (!TextUtils.isEmpty(content)) {
            apply_content_tv.setText(content);
        }
        close_img.setOnClickListener(this);
        douban_login.setOnClickListener(this);
        weibo_login.setOnClickListener(this);
        weixin_login.setOnClickListener(this);
        // The Douban button gets a listener here but is hidden on the next line, so only the
        // Weibo, WeChat and QQ buttons can be pressed.
        qq_login.setOnClickListener(this);

        // ======隐藏豆瓣分享
        douban_login.setVisibility(View.GONE);
        // ======

    }

    @Override
    public void pressEvent(int id) {
        // All four share ids run the same recommend(), so the platform is picked later in the
        // share panel, not by which button was tapped.
        switch (id) {
            case R.id.close_img:
                // Same result as the back key: RESULT_OK plus the intent this screen was started
                // with.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.douban_login:
                recommend();
                break;
            case R.id.weibo_login:
                recommend();
                break;
            case R.id.qq_login:
                recommend();
                break;
            case R.id.weixin_login:
                recommend();
                break;
            default:
                break;
        }
    }

    // ======返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press after setting the result; any other key falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // ========友盟分享

    // 注册分享结果回调
    private void registWeixinCallBack() {
        // onComplete treats status code 200 as success and shows any other code in the failure
        // tip; onStart does nothing.
        SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
                if (stCode == 200) {
                    TsUtil.showTip(context, "分享成功");
                } else {
                    TsUtil.showTip(context, "分享失败 : error code : " + stCode);
                }
            }
        };

        // 注册分享点击事件
        mController.registerListener(mSnsPostListener);
    }

    /**
     * @Description: 推荐
     */
    private void recommend() {
        // Order matters: config is initialised, a post listener is registered, content is set on
        // mController, and only then is the panel opened. Each tap registers a fresh listener on
        // the shared controller.
        UMengUtil.initUmengConfig(context);
        registWeixinCallBack();
        // shareBean is null when the caller passed no Finals.Share_Content extra, and the default
        // apply-success content is used instead.
        if (shareBean != null) {
            UMengUtil.setShareContent(mController, context, shareBean);
        } else {
            UMengUtil.setApplyOkContent(mController, context);
        }
        // 打开分享面板
        mController.openShare((Activity) context, false);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the timing that onResume starts with the class's simple name as the page name; the
        // two calls must stay paired.
        MobclickAgent.onPause(this);  //统计时长
        MobclickAgent.onPageEnd(this.getClass().getSimpleName()); //（通知时长统计手动接口）
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);    //统计时长
        MobclickAgent.onPageStart(this.getClass().getSimpleName());  //（通知时长统计手动接口）
    }



}
