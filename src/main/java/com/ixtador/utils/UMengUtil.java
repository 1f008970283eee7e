/*
 * Builds share content for QQ, QZone, WeChat friends, WeChat Moments and Sina Weibo through the
 * Umeng social SDK, and wraps Umeng push and analytics calls. The static controller is created
 * lazily by getShareController and configured by initUmengConfig, which registers platform
 * handlers, removes three platforms and sets the menu order. doAuthenticate reads that static
 * controller without a null check, so one of those two methods must run before it. The content
 * methods either return one object per platform or push all five onto a controller the caller
 * passes in. The ShareDateBean variants take fields from its qq, weixin or weibo part and
 * normalize links through getShareUrl.
 */
package com.ixtador.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtador.R;
import com.ixtador.bean.ShareBean;
import com.ixtador.bean.ShareDateBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;

/**
 * 友盟第三方分享、第三方登录工具类
 */
public class UMengUtil {


    public static String TAG = "第三方登录";
    public static int logoResId = R.drawable.icon_logo;
    /**
     * Shared controller for the "com.umeng.share" service. It stays null until getShareController
     * or initUmengConfig creates it; doAuthenticate dereferences it directly.
     */
    private static UMSocialService mController = null;


    /**
     * 分享
     *
     * @return
     */
    public static UMSocialService getShareController() {
        // Created only on the first call. Later calls return the same instance, so every caller
        // configures and shares one controller.
        if (mController == null) {
            mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        }
        return mController;
    }

    /**
     * 友盟配置
     */
    public static void initUmengConfig(Context context) {
        if (mController == null) {
            mController = getShareController();
        }
        // The Sina single-sign-on handler goes on the controller config, while the QQ, QZone and
        // WeChat handlers below register themselves through addToSocialSDK.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 微信朋友
        UMWXHandler wxHandler = new UMWXHandler(context, Finals.WEIXIN_APP_ID, Finals.WEIXIN_APP_KEY);
        wxHandler.addToSocialSDK();

        // 微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, Finals.WEIXIN_APP_ID, Finals.WEIXIN_APP_KEY);
        // This second WeChat handler uses the same app id and key; setToCircle(true) makes it
        // target Moments, so WEIXIN and WEIXIN_CIRCLE are both available.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        //参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, Finals.QQ_APP_ID, Finals.QQ_APP_KEY);
        // The casts to Activity here and for QZone throw ClassCastException unless context is an
        // Activity, so this method needs an Activity rather than an application context.
        qqSsoHandler.addToSocialSDK();

        //参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context, Finals.QQ_APP_ID, Finals.QQ_APP_KEY);
        qZoneSsoHandler.addToSocialSDK();

        // Removes these three platforms from the share menu, leaving the five ordered below.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT);

        //设置分享平台排序
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA);
    }

    /**
     * 设置分享内容
     *
     * @param mUMImg
     * @param mShareMedia
     */
    public static UMediaObject setShareContent(SHARE_MEDIA mShareMedia, String mTitle, String mShareText, String mTargetUrl, UMImage mUMImg) {
        // Stays null when mShareMedia is null or is any platform other than the five handled
        // branches, so callers can receive null.
        BaseShareContent mMediaObject = null;
        //设置分享内容
        if (mShareMedia != null) {
            if (mShareMedia == SHARE_MEDIA.QQ) {
                // The QQ and QZone branches pass the same label string to their constructors; the
                // WeChat and Sina branches use no-argument constructors.
                QQShareContent qqShareContent = new QQShareContent("umeng-QQ-share");
                mMediaObject = qqShareContent;
                //设置分享文字
                qqShareContent.setShareContent(mShareText);
                qqShareContent.setTitle(mTitle);
                // Unlike the ShareDateBean builders below, the target URL is used exactly as given
                // and never passes through getShareUrl, so a link without a scheme keeps none.
                qqShareContent.setTargetUrl(mTargetUrl);
                qqShareContent.setShareImage(mUMImg);
            } else if (mShareMedia == SHARE_MEDIA.QZONE) {
                QZoneShareContent QZoneShareContent = new QZoneShareContent("umeng-QQ-share");
                QZoneShareContent.setShareContent(mShareText);
                QZoneShareContent.setTitle(mTitle);
                QZoneShareContent.setTargetUrl(mTargetUrl);
                QZoneShareContent.setShareImage(mUMImg);
                mMediaObject = QZoneShareContent;
            } else if (mShareMedia == SHARE_MEDIA.WEIXIN) {
                //设置微信好友分享内容
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                //设置分享文字
                weixinContent.setShareContent(mShareText);
                weixinContent.setTitle(mTitle);
                weixinContent.setTargetUrl(mTargetUrl);
                weixinContent.setShareImage(mUMImg);
                mMediaObject = weixinContent;
            } else if (mShareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                //设置微信朋友圈分享内容
                CircleShareContent circleMedia = new CircleShareContent();
                //设置分享文字
                circleMedia.setShareContent(mShareText);
                //设置朋友圈title
                circleMedia.setTitle(mTitle);
                circleMedia.setTargetUrl(mTargetUrl);
                circleMedia.setShareImage(mUMImg);
                mMediaObject = circleMedia;
            } else if (mShareMedia == SHARE_MEDIA.SINA) {
                SinaShareContent sinaContent = new SinaShareContent();
                sinaContent.setTitle(mTitle);
                sinaContent.setShareContent(mShareText);
                sinaContent.setTargetUrl(mTargetUrl);
                sinaContent.setShareImage(mUMImg);
                mMediaObject = sinaContent;
            }
        }
        // Returned as the UMediaObject supertype, so callers must cast to reach platform-specific
        // setters.
        return mMediaObject;
    }


    /**
     * 分享微信内容
     *
     * @param context
     * @param shareDateBean
     * @return
     */
    public static WeiXinShareContent getWeiXinShareContent(Context context, ShareDateBean shareDateBean) {

        //设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();

        // shareDateBean and its weixin part must be non-null, or the first getter call throws
        // NullPointerException.
        ShareBean mShareWXBean = shareDateBean.getWeixin();
        //设置分享文字
        weixinContent.setTitle(mShareWXBean.getTitle());
        weixinContent.setShareContent(mShareWXBean.getDesc());
        weixinContent.setTargetUrl(getShareUrl(mShareWXBean.getLink()));
        weixinContent.setShareImage(new UMImage(context, mShareWXBean.getShare_img()));
        return weixinContent;
    }


    /**
     * 分享微信圈内容
     *
     * @param context
     * @param shareDateBean
     * @return
     */
    public static CircleShareContent getCircleShareContent(Context context, ShareDateBean shareDateBean) {
        // Moments content also reads the weixin part, so WeChat friends and Moments always get the
        // same title, text, link and image.
        ShareBean mShareCircleBean = shareDateBean.getWeixin();
        //设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(mShareCircleBean.getTitle());
        circleMedia.setShareContent(mShareCircleBean.getDesc());
        circleMedia.setTargetUrl(getShareUrl(mShareCircleBean.getLink()));
        circleMedia.setShareImage(new UMImage(context, mShareCircleBean.getShare_img()));
        return circleMedia;
    }


    /**
     * 分享QQ内容
     *
     * @param context
     * @param shareDateBean
     * @return
     */
    public static QQShareContent getQQShareContent(Context context, ShareDateBean shareDateBean) {
        // The qq part feeds both this method and the QZone builder below.
        ShareBean shareQQBean = shareDateBean.getQq();
        //设置QQ分享内容
        QQShareContent QQContent = new QQShareContent();
        QQContent.setTitle(shareQQBean.getTitle());
        QQContent.setShareContent(shareQQBean.getDesc());
        QQContent.setTargetUrl(getShareUrl(shareQQBean.getLink()));
        QQContent.setShareImage(new UMImage(context, shareQQBean.getShare_img()));
        return QQContent;
    }


    /**
     * 分享QZone内容
     *
     * @param context
     * @param shareDateBean
     * @return
     */
    public static QZoneShareContent getQZoneShareContent(Context context, ShareDateBean shareDateBean) {
        // QZone reads the qq part as well, so QQ and QZone share one set of fields.
        ShareBean shareQzoneBean = shareDateBean.getQq();
        //设置QQ空间分享内容
        QZoneShareContent QZoneContent = new QZoneShareContent("umeng-QQ-share");
        QZoneContent.setTitle(shareQzoneBean.getTitle());
        QZoneContent.setShareContent(shareQzoneBean.getDesc());
        QZoneContent.setTargetUrl(getShareUrl(shareQzoneBean.getLink()));
        QZoneContent.setShareImage(new UMImage(context, shareQzoneBean.getShare_img()));
        return QZoneContent;
    }


    /**
     * 分享新浪微博内容
     *
     * @param context
     * @param shareDateBean
     * @return
     */
    public static SinaShareContent getSinaShareContent(Context context, ShareDateBean shareDateBean) {
        ShareBean shareBean = shareDateBean.getWeibo();
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setTitle(shareBean.getTitle());
        // The Sina text falls back to the title when the description is null or empty. For
        // example, title "Tea", desc "" gives text "Tea". Only the Sina builders have this
        // fallback.
        sinaContent.setShareContent(TextUtils.isEmpty(shareBean.getDesc()) ? shareBean.getTitle() : shareBean.getDesc());
        sinaContent.setTargetUrl(getShareUrl(shareBean.getLink()));
        sinaContent.setShareImage(new UMImage(context, shareBean.getShare_img()));
        // The same share_img value is also set as share media through a second, separately
        // constructed UMImage.
        sinaContent.setShareMedia(new UMImage(context, shareBean.getShare_img()));
        return sinaContent;
    }


    /**
     * 分享设置具体内容
     *
     * @param mController
     * @param context
     * @param shareDateBean
     */
    public static void setShareContent(UMSocialService mController, Context context, ShareDateBean shareDateBean) {
        //设置QQ分享内容
        ShareBean shareQQBean = shareDateBean.getQq();
        // Hands all five content objects to the caller's controller in turn. The field values
        // match the single-platform builders above, with two differences: QZone uses the
        // no-argument constructor, and Sina gets no extra setShareMedia image.
        QQShareContent QQContent = new QQShareContent();
        //设置分享文字
        QQContent.setTitle(shareQQBean.getTitle());
        QQContent.setShareContent(shareQQBean.getDesc());
        QQContent.setTargetUrl(getShareUrl(shareQQBean.getLink()));
        QQContent.setShareImage(new UMImage(context, shareQQBean.getShare_img()));
        mController.setShareMedia(QQContent);
        //设置QQ空间内容
        ShareBean shareQzoneBean = shareDateBean.getQq();
        QZoneShareContent QZoneContent = new QZoneShareContent();
        QZoneContent.setTitle(shareQzoneBean.getTitle());
        QZoneContent.setShareContent(shareQzoneBean.getDesc());
        QZoneContent.setTargetUrl(getShareUrl(shareQzoneBean.getLink()));
        QZoneContent.setShareImage(new UMImage(context, shareQzoneBean.getShare_img()));
        mController.setShareMedia(QZoneContent);
        //设置微信好友内容
        ShareBean shareWXBean = shareDateBean.getWeixin();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享文字
        weixinContent.setTitle(shareWXBean.getTitle());
        weixinContent.setShareContent(shareWXBean.getDesc());
        weixinContent.setTargetUrl(getShareUrl(shareWXBean.getLink()));
        weixinContent.setShareImage(new UMImage(context, shareWXBean.getShare_img()));
        mController.setShareMedia(weixinContent);
        ShareBean shareCircleBean = shareDateBean.getWeixin();
        //设置微信圈内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(shareCircleBean.getTitle());
        circleMedia.setShareContent(shareCircleBean.getDesc());
        circleMedia.setTargetUrl(getShareUrl(shareCircleBean.getLink()));
        circleMedia.setShareImage(new UMImage(context, shareCircleBean.getShare_img()));
        mController.setShareMedia(circleMedia);
        //设置微博内容
        ShareBean shareBean = shareDateBean.getWeibo();
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setTitle(shareBean.getTitle());
        // Same Sina fallback as above: an empty description is replaced by the title.
        sinaContent.setShareContent(TextUtils.isEmpty(shareBean.getDesc()) ? shareBean.getTitle() : shareBean.getDesc());
        sinaContent.setTargetUrl(getShareUrl(shareBean.getLink()));
        sinaContent.setShareImage(new UMImage(context, shareBean.getShare_img()));
        mController.setShareMedia(sinaContent);
    }


    /**
     * 获取分享的url
     *
     * @param url
     * @return
     */
    private static String getShareUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else {
            return "http://" + url;
        }
    }


    /**
     * 是否授权
     */
    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        // Delegates to OauthHelper and never touches the static controller, so it can run before
        // any initialization.
        return OauthHelper.isAuthenticated(context, platform);
    }


    /**
     * 执行授权
     */
    public static void doAuthenticate(final Context context, SHARE_MEDIA platform) {
        // Uses the static controller, which must already exist. The outcome is only shown to the
        // user as a fixed message through TsUtil.showTip; nothing is returned to the caller.
        mController.doOauthVerify(context, platform, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                TsUtil.showTip(context, "授权开始");
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                TsUtil.showTip(context, "授权错误");
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                TsUtil.showTip(context, "授权完成");
                //获取相关授权信息
                value.getString("uid");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                TsUtil.showTip(context, "授权取消");
            }
        });
    }


    /**
     * 注册
     *
     * @param loginController
     */
    public static void initUmengAllPlatform(UMSocialService loginController, Context context) {
        //各个登陆方式的初始化
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, Finals.QQ_APP_ID, Finals.QQ_APP_KEY);
        // Registers QQ and WeChat friends only: no QZone handler, no Moments handler, and no
        // platform removal or ordering as initUmengConfig does. The Activity casts have the same
        // requirement as there.
        qqSsoHandler.addToSocialSDK();

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler((Activity) context, Finals.WEIXIN_APP_ID, Finals.WEIXIN_APP_KEY);
        wxHandler.addToSocialSDK();
        // Sina SSO goes on the passed loginController, which is the static controller only if the
        // caller passes getShareController().
        loginController.getConfig().setSsoHandler(new SinaSsoHandler());
    }


    /**
     * 设置推荐分享界面分享内容
     */

    public static void setRecommendContent(UMSocialService mController, Context context) {
        // Fixed texts and image independent of any ShareDateBean; one UMImage instance is reused
        // for all five platforms.
        String tile = "每天，给自己的生活另一种可能。";
        String content = "待着，做无用之事，享受无所事事的快乐。";
        UMImage uImg = new UMImage(context, R.drawable.icon_logo_128);
        // The URL already carries a scheme, so it is used without getShareUrl.
        String url = "http://www.sharehost.example/app?dz_from=android";
        //设置QQ分享内容
        QQShareContent QQContent = new QQShareContent();
        QQContent.setTitle(tile);
        QQContent.setShareContent(content);
        QQContent.setTargetUrl(url);
        QQContent.setShareImage(uImg);
        // Each platform object is handed to the caller's controller right after it is filled, in
        // the order QQ, QZone, WeChat, Moments, Sina.
        mController.setShareMedia(QQContent);


        QZoneShareContent QZoneContent = new QZoneShareContent();
        QZoneContent.setTitle(tile);
        QZoneContent.setShareContent(content);
        QZoneContent.setTargetUrl(url);
        QZoneContent.setShareImage(uImg);
        mController.setShareMedia(QZoneContent);

        //设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享文字
        weixinContent.setTitle(tile);
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(uImg);
        mController.setShareMedia(weixinContent);

        //设置微信圈内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(tile);
        circleMedia.setShareContent(content);
        circleMedia.setTargetUrl(url);
        circleMedia.setShareImage(uImg);
        mController.setShareMedia(circleMedia);

        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setTitle(tile);
        sinaContent.setShareContent(content);
        sinaContent.setTargetUrl(url);
        sinaContent.setShareImage(uImg);
        // The Sina text here has no title fallback because content is a fixed non-empty string.
        mController.setShareMedia(sinaContent);
    }


    /**
     * 设置入驻后界面分享内容
     */

    public static void setApplyOkContent(UMSocialService mController, Context context) {
        // Every platform gets an empty title here. The text joins the two sentences used
        // separately by setRecommendContent.
        String tile = "";
        String content = "每天，给自己的生活另一种可能。待着，做无用之事，享受无所事事的快乐。";
        // Uses icon_logo, whereas setRecommendContent uses icon_logo_128.
        UMImage uImg = new UMImage(context, R.drawable.icon_logo);
        String url = "http://www.sharehost.example/";
        //设置QQ分享内容
        QQShareContent QQContent = new QQShareContent();
        QQContent.setTitle(tile);
        QQContent.setShareContent(content);
        QQContent.setTargetUrl(url);
        QQContent.setShareImage(uImg);
        // Same sequence as setRecommendContent: fill one object per platform, then pass it to the
        // controller immediately.
        mController.setShareMedia(QQContent);


        QZoneShareContent QZoneContent = new QZoneShareContent();
        QZoneContent.setTitle(tile);
        QZoneContent.setShareContent(content);
        QZoneContent.setTargetUrl(url);
        QZoneContent.setShareImage(uImg);
        mController.setShareMedia(QZoneContent);

        //设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享文字
        weixinContent.setTitle(tile);
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(uImg);
        mController.setShareMedia(weixinContent);

        //设置微信圈内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(tile);
        circleMedia.setShareContent(content);
        circleMedia.setTargetUrl(url);
        circleMedia.setShareImage(uImg);
        mController.setShareMedia(circleMedia);

        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setTitle(tile);
        sinaContent.setShareContent(content);
        sinaContent.setTargetUrl(url);
        sinaContent.setShareImage(uImg);
        mController.setShareMedia(sinaContent);
    }


    public static PushAgent getPushAgent(Context context) {
        // Returns the push agent instance from PushAgent.getInstance for this context; no setup is
        // done here.
        return PushAgent.getInstance(context);
    }

    public static boolean getPushIsEnable(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Reports only the enabled flag of the agent returned by getInstance; it does not enable
        // or register anything.
        return mPushAgent.isEnabled();
    }


    /**
     * 统计
     * @param context
     * @param eventId
     */
    public static void countAnalytics(Context context, String eventId) {
        // Forwards to MobclickAgent.onEvent, recording one occurrence of eventId without
        // attributes.
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 统计
     * @param context
     * @param eventId
     * @param attrMap
     */
    public static void countAnalyticsWithField(Context context, String eventId, HashMap<String, String> attrMap) {
        // Same as countAnalytics, but passes attrMap so each key-value pair is recorded as an
        // attribute of the event.
        MobclickAgent.onEvent(context, eventId, attrMap);
    }
}
