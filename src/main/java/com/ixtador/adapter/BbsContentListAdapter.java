/*
 * Renders a post's content blocks as list rows, choosing by each block's ident between plain or
 * linked text, a scaled image, or an embedded page in a WebView. Text blocks may carry link
 * entries. getClickableSpan turns the first match of each link text into a tappable span, and
 * doOtherClick routes a tap by link_type to user lists, web pages, a post, a user, a shop, an
 * experience or a lifeway screen. The WebViews of embed rows are collected in webviewList so
 * stopAllWebview can pause and stop them later. Rows are recycled through a ViewHolder held in
 * each view's tag.
 */
package com.ixtador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.UserDetailActivity;
import com.ixtador.activity.mine.MyExperListActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.PostDetailContentOtherBean;
import com.ixtador.bean.PostDetailContentOtherLinkExperienceBean;
import com.ixtador.bean.PostDetailContentOtherLinkLifewayBean;
import com.ixtador.utils.Clickable;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享详情页面，帖子内容的adapter
 */
public class BbsContentListAdapter extends BaseAdapter {

    /**
     * Null until given, in which case getCount reports 0.
     */
    private List<PostDetailContentBean> bbsList;
    private Context context;
    private DisplayImageOptions options = MyApplication.getOption4BigList();
    /**
     * Gains an entry every time an embed row is bound, so a recycled WebView can appear more than
     * once.
     */
    private List<WebView> webviewList = new ArrayList<WebView>();//webview集合(用于停止播放动画)

    public BbsContentListAdapter(Context context) {

        this.context = context;
    }

    public BbsContentListAdapter(Context context, List<PostDetailContentBean> data) {

        this.context = context;
        this.bbsList = data;
    }

    public List<PostDetailContentBean> getBbsList() {
        return bbsList;
    }

    public void setBbsList(List<PostDetailContentBean> bbsList) {
        this.bbsList = bbsList;
    }

    @Override
    public int getCount() {

        return bbsList==null?0:bbsList.size();
    }

    @Override
    public Object getItem(int position) {

        // Unlike getCount, this assumes bbsList is set.
        return bbsList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Negative positions are reported as id 0.
        return position<0?0:position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated and its views cached; a recycled row reuses its holder.
        if(convertView == null){

            convertView = LayoutInflater.from(context).inflate(R.layout.item_post_content, null);
            holder = new ViewHolder();
            holder.item_content_image = (ImageView) convertView.findViewById(R.id.item_content_image);
            holder.item_content_title = (TextView) convertView.findViewById(R.id.item_content_title);
            holder.item_content_webview = (WebView) convertView.findViewById(R.id.item_content_webview);
            convertView.setTag(holder);

        }else{

            holder = (ViewHolder) convertView.getTag();
        }

        PostDetailContentBean contentBean = bbsList.get(position);

        // ident is matched ignoring case through toUpperCase. Each recognised type hides the views
        // it does not use.
        String ident = contentBean.getIdent();
        if(contentBean != null && !TextUtils.isEmpty(ident)){

            if(ident.toUpperCase().equals("LNTEXT")){//文本

                holder.item_content_image.setVisibility(View.GONE);
                holder.item_content_title.setVisibility(View.VISIBLE);
                holder.item_content_webview.setVisibility(View.GONE);

                List<PostDetailContentOtherBean> otherList = contentBean.getOther();
                String title = contentBean.getT();

                // Link entries turn the text into clickable spans; without them the plain title is
                // set.
                if(otherList != null && otherList.size()>0){

                    // LinkMovementMethod is what forwards taps on the TextView to the Clickable
                    // spans.
                    holder.item_content_title.setMovementMethod(LinkMovementMethod.getInstance());
                    SpannableString clickableString = getClickableSpan(otherList, title);
                    holder.item_content_title.setText(clickableString);//设置文本内容

                }else{

                    holder.item_content_title.setText(title);
                }

            }else if(ident.toUpperCase().equals("LNIMAGE")){//图片

                holder.item_content_title.setVisibility(View.GONE);
                holder.item_content_webview.setVisibility(View.GONE);

                String imgUrl = contentBean.getU();//图片链接地址

                // The image is laid out, shown and loaded only when the URL, width and height are
                // all present.
                if(!TextCheckUtils.isNullValue(imgUrl)){

                    String width = contentBean.getW();
                    String height = contentBean.getH();

                    if(!TextCheckUtils.isNullValue(width) && !TextCheckUtils.isNullValue(height)){

                        int w = Integer.parseInt(width);
                        int h = Integer.parseInt(height);
                        // Width is the screen minus 40 dp, and height keeps the source ratio, so w
                        // must be non-zero. On a 1080 px screen at 3x density, width is 1080-120 =
                        // 960 px, and an 800×600 image becomes 960*600/800 = 720 px tall.
                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context)-VUtils.dp2px(context, 40.0F),
                                (VUtils.getScreenWidth(context)-VUtils.dp2px(context, 40.0F))*h/w);
                        // A bottom margin from margin_tv_10dp separates this image from the next
                        // block.
                        imgParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.margin_tv_10dp));
                        holder.item_content_image.setVisibility(View.VISIBLE);
                        holder.item_content_image.setLayoutParams(imgParams);
                        MyApplication.getImageLoader(context).displayImage(imgUrl,holder.item_content_image, options);
                    }
                }

            }else if(ident.toUpperCase().equals("LNEMBED")){//embed代码

                holder.item_content_image.setVisibility(View.GONE);
                holder.item_content_title.setVisibility(View.GONE);
                holder.item_content_webview.setVisibility(View.VISIBLE);

                WebView tempWebview = holder.item_content_webview;
                // Recorded so stopAllWebview can pause this view later.
                webviewList.add(tempWebview);

                // The embed area is full screen width at a 4:3 ratio, so 1080 px wide gives 810 px
                // tall.
                holder.item_content_webview.setLayoutParams(new LinearLayout.LayoutParams(VUtils.getScreenWidth(context),
                        VUtils.getScreenWidth(context)*3/4));
                holder.item_content_webview.getSettings().setJavaScriptEnabled(true);//设置WebView是否可执行javascript脚本
                holder.item_content_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
                holder.item_content_webview.getSettings().setAllowFileAccess(false);
                holder.item_content_webview.setWebChromeClient(new WebChromeClient());//要想看到动画，必须要设置WebChromeClient
                holder.item_content_webview.getSettings().setUseWideViewPort(true);
                holder.item_content_webview.getSettings().setLoadWithOverviewMode(true);//设置是否使用向导模式加载
                // Hardware layers exist from API 11 on, so older releases keep the default layer.
                if (Build.VERSION.SDK_INT >= 11) {
                    holder.item_content_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                String embedUrl = contentBean.getT();
                // Only http or https addresses from the block's t field are loaded. Anything else
                // loads about:blank, which also clears what a recycled WebView showed before.
                if (URLUtil.isNetworkUrl(embedUrl)) {
                    holder.item_content_webview.loadUrl(embedUrl);
                } else {
                    holder.item_content_webview.loadUrl("about:blank");
                }
            }
        }

        return convertView;
    }

    /**
     * 设置Clickable点击事件
     * @param otherList
     * @param title
     * @return
     */
    private SpannableString getClickableSpan(List<PostDetailContentOtherBean> otherList, String title) {

        // Span offsets index into title, so each link text is searched for in title itself.
        SpannableString spanableInfo = new SpannableString(title);

        for(int i=0; i<otherList.size(); i++){

            final PostDetailContentOtherBean otherBean = otherList.get(i);
            String linkText = otherBean.getText();

            // Only the first occurrence of each link text is linked, and link texts not found are
            // skipped. For title "see my list now" and link text "my list", the span covers
            // offsets 4 to 11.
            if(title.contains(linkText)){

                int start = title.indexOf(linkText);
                int end = title.indexOf(linkText)+linkText.length();

                spanableInfo.setSpan(new Clickable(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        doOtherClick(otherBean);
                    }

                }), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        return spanableInfo;
    }

    /**
     * 链接点击事件处理
     * @param otherBean
     */
    private void doOtherClick(PostDetailContentOtherBean otherBean) {

        String type = otherBean.getLink_type();

        // Without a link_type nothing happens. Otherwise the link info's id is read first and used
        // by the other, share, user and lifeway branches.
        if(!TextCheckUtils.isNullValue(type)){

            String id = otherBean.getLinkInfo().getId();//id
            Intent intent = new Intent();

            // Both user-list branches open MyExperListActivity for the logged-in uid from SpUtil,
            // not the link id, and differ only in flag_exper.
            if(type.equals("user_supply_list")){//发布体验列表（用户）

                intent.setClass(context, MyExperListActivity.class);
                intent.putExtra("touid", SpUtil.getUid(context));
                intent.putExtra("flag_exper", "supply");
                context.startActivity(intent);

            }else if(type.equals("user_experience_list")){//参加体验列表（用户）

                intent.setClass(context, MyExperListActivity.class);
                intent.putExtra("touid", SpUtil.getUid(context));
                intent.putExtra("flag_exper", "join");
                context.startActivity(intent);

            }else if(type.equals("other")){//其他（跳转到某指定页面）

                // The link id itself is passed as the page address, and the activity's button is
                // hidden.
                intent.setClass(context, WebviewActivity.class);
                intent.putExtra("web_url", id);
                intent.putExtra("not_show_btn", true);
                context.startActivity(intent);

            }else if(type.equals("share")){//分享帖子详情页面

                intent.setClass(context, PostDetailActivity.class);
                intent.putExtra("share_id", id);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }else if(type.equals("user")){//用户个人详情页面（个人区用）

                intent.setClass(context, UserDetailActivity.class);
                intent.putExtra("touid", id);
                context.startActivity(intent);

            }else if(type.equals("brandshop")){//品牌小店页面

                intent.setClass(context, WebviewActivity.class);
                intent.putExtra("web_url", otherBean.getLinkInfo().getUrl());
                // Brand shop links pass both the shop URL and its id from the link info.
                intent.putExtra("brand_id", otherBean.getLinkInfo().getId());
                context.startActivity(intent);

            }else if(type.equals("experience")){//跳转到体验内页面

                //用户参加的体验和用户的体验都在此
                PostDetailContentOtherLinkExperienceBean expRow = otherBean.getExperienceRow();
                String product_type = otherBean.getExperienceRow().getProduct_type();
                String experience_id = otherBean.getExperienceRow().getExperience_id();
                String type_id = expRow.getType_id();

                // A missing product_type is sent as "0".
                if (TextCheckUtils.isNullValue(product_type)) {
                    product_type = "0";
                }

                VUtils.experItemClick(context, "share_content_exper", experience_id, type_id, product_type);

            }else if(type.equals("lifeway")){//跳转到生活指南详情页面

                PostDetailContentOtherLinkLifewayBean lifewayRow = otherBean.getLifewayRow();
                String lifeway_type = lifewayRow.getLifeway_type();
                String lifeway_id = lifewayRow.getLifeway_id();
                // The page address and the data query are both built from the link id, while
                // lifeway_id and lifeway_type come from the lifeway row.
                String web_url = "http://m.lifeapp.example/lifeway/detail/id/" + id + "?dz_app=1";//跳转的Url（带m和dz_app）
                if("http://api.lifeapp.example/".equals("http://test.api.lifeapp.example/")){//测试版本
                    web_url = "http://test.m.lifeapp.example/lifeway/detail/id/" + id + "?dz_app=1";
                }
                String web_data_url = "v3/lifeway/?ac=webview_data&lifeway_id=" + id;
                VUtils.onLifewayItemClick(context, lifeway_id, lifeway_type, web_url, web_data_url, null, true);
            }

        }
    }

    /**
     * 停止播放webview动画
     */
    public void stopAllWebview(){

        // Each collected WebView is paused and its loading stopped, which halts embedded playback;
        // the list itself is not cleared.
        if(webviewList!=null && !webviewList.isEmpty()){

            for(WebView webview:webviewList){

                webview.onPause();
                webview.stopLoading();
            }
        }
    }

    /********************************** ViewHolder **********************************/

    private class ViewHolder{

        /**
         * Views found once per inflated row; getView switches which of them is visible.
         */
        ImageView item_content_image;
        TextView item_content_title;
        WebView item_content_webview;
    }

}
