/*
 * Runs a screen for writing a forum post or a themed article: a title field, a vertical stack of
 * text, image and embedded-video blocks, and tags picked on another screen. initView reads the
 * launch intent and fills the stack with showContentDraft, first from a draft passed in the intent
 * and then from either the user's saved draft or an existing post fetched by share_id. Each picked
 * image is uploaded at once, and the returned URL is stored as that ImageView's content
 * description. getJsonFromContent reads those URLs together with the text and video views to build
 * the JSON body. The send button and the exit-with-save dialog pass that JSON to the add, edit or
 * article requests, and the add and edit requests close the screen on success.
 */
package com.ixtador.activity.release;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.list.LinkExperienceActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.PostDetailBean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.ShareDraftBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//帖子创建
public class ReleaseBbsActivity extends BaseActivity {

    @ViewInject(R.id.left_img)
    private TextView left_img;

    @ViewInject(R.id.right_img)
    private TextView right_img;

    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @ViewInject(R.id.tv_add_tag)
    private TextView tv_add_tag;

    @ViewInject(R.id.iv_tag)
    private ImageView iv_tag;

    @ViewInject(R.id.item_tag_layout)
    private LinearLayout item_tag_layout;

    @ViewInject(R.id.take_photo)
    private ImageView take_photo;    //拍照

    @ViewInject(R.id.link_exp)
    private RelativeLayout link_exp;    //关联经验

    @ViewInject(R.id.et_bbs_title)
    private EditText et_bbs_title;

    @ViewInject(R.id.et_bbs_content)
    private EditText et_bbs_content;

    @ViewInject(R.id.result_exp)
    private TextView result_exp;

    /**
     * Holds the body blocks in order. Every insert goes at index childCount-1, so the layout's
     * last child stays last. getJsonFromContent skips that last child and reads et_bbs_content on
     * its own.
     */
    @ViewInject(R.id.bbs_content_layout)
    private LinearLayout bbs_content_layout;

    @ViewInject(R.id.release_tag_layout)
    private RelativeLayout release_tag_layout;

    /**
     * Ids and file paths returned by the photo picker; each pick turns only the first path into an
     * image block.
     */
    private ArrayList<String> idList = new ArrayList<String>();
    private List<String> pathList = new ArrayList<String>();
    /**
     * Request codes that onActivityResult uses to tell results apart, together with the literal 12
     * for the experience picker and PICTURE_CAPTURE.
     */
    private static final int CODE_CHOOSE_PHOTO = 1234;
    private static final int CODE_TAG = 1222;
    /**
     * Defaults to BBS, but initView overwrites it with the Create_Key extra, which is null when
     * the caller leaves it out; with null, neither the BBS branch nor the APPLY_EXPERIENCE branch
     * of sending or saving runs.
     */
    private ModelType type = ModelType.BBS;

    /**
     * Sent as experience_id in article updates, and replaced by the pick returned from
     * LinkExperienceActivity.
     */
    private String experience_id ;//经验关联id,可以传递
    /**
     * Tag names drawn by VUtils.showTagView and sent as a JSON array in tags_json. The draft, the
     * post detail or the tag screen's result replaces the whole list.
     */
    private ArrayList<String> tagList = new ArrayList<String>();
    /**
     * showContentDraft renders whatever list this holds when it is called.
     */
    private List<PostDetailContentBean> contentList = new ArrayList<PostDetailContentBean>();//获取得到的详情部分
    /**
     * getJsonFromContent rebuilds this from scratch on every call.
     */
    private List<PostDetailContentBean> valueList = new ArrayList<PostDetailContentBean>();//中间需要用到临时变量
    private List<WebView> webviewList = new ArrayList<WebView>();//视频页面，onPause时暂停
    private ArrayList<String> shareTags;
    /**
     * Id of the post being edited, taken from the relate_id extra; initView turns null into an
     * empty string so it can go straight into request maps.
     */
    private String share_id;

    /**
     * The launching intent, reused as the result intent after an edit so the caller gets its own
     * extras back plus finish=true.
     */
    private Intent backIntent = null;
    /**
     * Chooses between fetching the user's draft and fetching the post, and between the edit
     * request and the add request.
     */
    private boolean edit_flag = false;//true时编辑已有帖子

    private static final int PICTURE_CAPTURE = 9999;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_release_bbs;
    }

    @SuppressLint("NewApi")
    @Override
    public void initView(Bundle savedInstanceState) {
        final String titleHint = getResources().getString(R.string.release_bbs_input_title);
        final String contentHint = getResources().getString(R.string.release_post_hint);

        // All extras are read before anything below uses type, edit_flag or experience_id.
        backIntent = getIntent();
        experience_id = backIntent.getStringExtra(Finals.Experience_Key);
        shareTags = backIntent.getStringArrayListExtra("shareTags");
        type = (ModelType) backIntent.getSerializableExtra(Finals.Create_Key);
        edit_flag = backIntent.getBooleanExtra(Finals.EDIT_FLAG,false);

        // The hint is cleared while the field has focus and restored on blur only if the trimmed
        // text is empty, so text typed and then erased brings the hint back.
        et_bbs_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_bbs_title.setHint("");
                } else {
                    String title = et_bbs_title.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        et_bbs_title.setHint(titleHint);
                    }
                }
            }
        });
        et_bbs_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_bbs_content.setHint("");
                } else {
                    String title = et_bbs_content.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        et_bbs_content.setHint(contentHint);
                    }
                }
            }
        });

        // Normalised to an empty string so the edit and detail requests never put null into their
        // maps.
        share_id= backIntent.getStringExtra("relate_id");
        if(TextUtils.isEmpty(share_id)) {
            share_id = "";
        }

        // The experience row is hidden even though its click listener is still wired below.
        link_exp.setVisibility(View.GONE);
        // An APPLY_EXPERIENCE article has no tags, so the tag row is hidden; any other type, null
        // included, shows it.
        if (type == ModelType.APPLY_EXPERIENCE) {
            release_tag_layout.setVisibility(View.GONE);//命题作文不显示标签
        }else{
            release_tag_layout.setVisibility(View.VISIBLE);
        }

        title_tv.setText("发帖");

        left_img.setOnClickListener(this);
        right_img.setOnClickListener(this);
        iv_tag.setOnClickListener(this);
        tv_add_tag.setOnClickListener(this);
        item_tag_layout.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        link_exp.setOnClickListener(this);

        /******************************************
         * 加载保存过的分享内容
         ***********************************************/
        ShareDraftBean shareDraftBean = (ShareDraftBean) backIntent.getSerializableExtra("ShareDraftBean");
        if(shareDraftBean != null) {
            String title = shareDraftBean.getShare_title();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            et_bbs_title.setText(title);

            contentList = shareDraftBean.getShare_content();
            // Null beans and beans with an empty ident are removed first, because showContentDraft
            // calls getIdent().toUpperCase() on every bean and would throw on a null ident.
            if(contentList != null && contentList.size() > 0) {
                Iterator<PostDetailContentBean> it = contentList.iterator();
                while(it.hasNext()){
                    PostDetailContentBean bean = it.next();
                    if(bean == null || TextUtils.isEmpty(bean.getIdent())){
                        it.remove();
                    }
                }
                showContentDraft();
                // The header switches to the edit title only when the passed draft has at least
                // one usable block.
                title_tv.setText("编辑");
            }
        }

        // tagList is still the empty initial list at this point; the draft and detail responses
        // redraw the tag view once they replace it.
        VUtils.showTagView(context, tagList);
        initQueue(context);//volley
        // IME_NULL is the action id reported for the Enter key. The current text becomes its own
        // EditText block, inserted just before the layout's last child, and the input field is
        // emptied and reset to one line. Returning false lets the default key handling continue.
        et_bbs_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL) {
                    bbs_content_layout.addView(createEditText(et_bbs_content.getText().toString().trim()), bbs_content_layout.getChildCount() - 1);
                    et_bbs_content.setText("");
                    et_bbs_content.setLines(1);
                    et_bbs_content.setText(et_bbs_content.getText().toString().trim());
                    et_bbs_content.setHint("多个标签请以换行分开");
                }
                return false;
            }
        });

        // A new post loads the user's saved draft; an edit loads the existing post by share_id.
        // Views are appended, so blocks from the intent draft stay ahead of anything these
        // responses add.
        if(!edit_flag) {
            /**********************************************
             * volley获取草稿
             **********************************************/
            volleyGetDraft();
        }else{        /**********************************************
         * volley获取分享详情:草稿
         **********************************************/
            volleyBbsDetailDraft();
        }

    }

    /**
     * Posts ac=getMyshareDraft and, on an OK reply, reads title, tag and content from
     * responseData. The tag field is a JSON array of names that replaces tagList, and content
     * becomes contentList and is appended to the stack. A parse exception is only printed and a
     * non-OK reply is ignored, leaving the screen as it was.
     */
    private void volleyGetDraft() {
        volleyPostRequest("v3/share/", buildGetDraftParams(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadProgressDialog();
                LogUtils.i("ForumApp", "获取草稿成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    try {
                        String responseData = new JSONObject(response).getString("responseData");
                        String title = new JSONObject(responseData).getString("title");
                        String tag = new JSONObject(responseData).getString("tag");
                        List<String> tagArray = JSON.parseArray(tag, String.class);
                        tagList = (ArrayList<String>) tagArray;
                        VUtils.showTagView(context, tagList);

                        String content = new JSONObject(responseData).getString("content");
                        contentList = JSON.parseArray(content, PostDetailContentBean.class);

                        // An empty or null title is shown as an empty field.
                        et_bbs_title.setText(TextUtils.isEmpty(title) ? "" : title);
                        showContentDraft();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadProgressDialog();
                LogUtils.i("ForumApp", "获取草稿失败-返回结果:" + error);
            }
        });
    }

    /**
     * Fetches the post named by share_id. A non-OK reply shows the server message and closes the
     * screen, while a network error calls loadFail and keeps the screen open.
     */
    private void volleyBbsDetailDraft() {
        volleyPostRequest("v3/share/", DataUtils.buildBbsDetailParams(context, SpUtil.getUid(context), share_id, SpUtil.getDz_token(context),"1"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadProgressDialog();
                LogUtils.i("ForumApp", "bbs详情成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    showEditBbsDetailReturn(response);
                } else {
                    loadFail();
                    TsUtil.showTip(context, DataUtils.returnMsg(response));
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadProgressDialog();
                LogUtils.i("ForumApp", "bbs详情失败-返回结果:" + error);
                loadFail();
                TsUtil.showTip(context, "加载失败，请重试");
            }
        });
    }

    /**
     * Starts from the common params, so keys put here replace any of the same name.
     */
    public Map<String, String> buildGetDraftParams() {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "getMyshareDraft");
        map.put("uid", SpUtil.getUid(context));
        return map;
    }

    /**
     * Appends one view per block of contentList in list order, each inserted before the layout's
     * last child. The ident is compared in upper case, so lntext and LNTEXT both match, and any
     * other ident is skipped. Image sizes arrive as strings, and unparsable values become 0, which
     * createImageView treats as unknown and sizes at 16:9.
     */
    private void showContentDraft() {
        if (contentList != null && !contentList.isEmpty()) {
            for (PostDetailContentBean bean : contentList) {
                if (bean.getIdent().toUpperCase().equals("LNTEXT")) {
                    bbs_content_layout.addView(createEditText(bean.getT()), bbs_content_layout.getChildCount() - 1);
                } else if (bean.getIdent().toUpperCase().equals("LNIMAGE")) {
                    int w = getIntSize4ImageSize(bean.getW());
                    int h = getIntSize4ImageSize(bean.getH());
                    ImageView iv = createImageView("url", bean.getU().toString(), w, h, (bbs_content_layout.getChildCount() - 1));
                    bbs_content_layout.addView(iv, bbs_content_layout.getChildCount() - 1);
                } else if (bean.getIdent().toUpperCase().equals("LNEMBED")) {
                    WebView wb = createWebView(bean.getT(), bean.getO());
                    bbs_content_layout.addView(wb, bbs_content_layout.getChildCount() - 1);
                }
            }
        }
    }

    /**
     * Maps the post's relate_tags to their tag names for tagList, fills the title, then renders
     * the post's content. Any exception, such as a missing responseData or a null relate_tags list
     * reaching the for-each, is caught, and a tip is shown before loadFail.
     */
    private void showEditBbsDetailReturn(String response) {
        try {
            String responseData = new JSONObject(response).getString("responseData");
            PostDetailBean bbsDetailBean = new PostDetailBean();
            bbsDetailBean = JSON.parseObject(responseData, PostDetailBean.class);

            List<TagDetailBean> tagL = bbsDetailBean.getRelate_tags();
            ArrayList<String> tempList = new ArrayList<String>();
            for (TagDetailBean b : tagL) {
                tempList.add(b.getTag_name());
            }
            tagList = tempList;
            VUtils.showTagView(context, tagList);

            String content = new JSONObject(responseData).getString("content");
            contentList = JSON.parseArray(content, PostDetailContentBean.class);

            et_bbs_title.setText(TextUtils.isEmpty(bbsDetailBean.getTitle()) ? "" : bbsDetailBean.getTitle());
            // The list rendered is the parsed bean's own content, which replaces the list parsed
            // from the raw content string just above.
            contentList = bbsDetailBean.getContent();
            showContentDraft();
        } catch (Exception e) {
            e.printStackTrace();
            TsUtil.showTip(context, "加载失败，请重试");
            loadFail();
        }
    }

    /**
     * 创建edittext 内容
     */
    private EditText createEditText(String content) {
        EditText edit = new EditText(context);
        edit.setBackgroundResource(R.color.white);
        // The dimen is read in pixels, while setTextSize takes sp, so the value is converted back
        // with px2sp.
        edit.setTextSize(VUtils.px2sp(context, getResources().getDimension(R.dimen.txt_14sp)));
        edit.setTextColor(getResources().getColor(R.color.black_ixtador));
        // Padding is 15dp left and right and 10dp top and bottom, so text blocks line up with the
        // image side margins.
        edit.setPadding(VUtils.dp2px(context, 15), VUtils.dp2px(context, 10), VUtils.dp2px(context, 15), VUtils.dp2px(context, 10));
        edit.setText(content);
        return edit;
    }

    /**
     * 创建imageview,flag为path时上传本地图片，为url时加载网络图片
     */
    private ImageView createImageView(String flag, String path, int width, int height, int position) {
        // Both branches fit the image to the screen width minus a side margin and keep its aspect
        // ratio: for a row 1000 px wide and an 800x600 image, the height is 1000*600/800 = 750.
        // The content description carries the image's remote URL, and getJsonFromContent includes
        // the image only while that URL is non-empty.
        final ImageView newImage = new ImageView(context);
        newImage.setPadding(VUtils.dp2px(context, 10), 0, VUtils.dp2px(context, 10), 0);
        newImage.setTag(0);
        // A local file starts hidden and has no URL yet; volleyPicByXutils uploads it and only
        // then shows it and stores the returned URL.
        if (flag.equals("path")) {//本地
            LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context) - VUtils.px2dp(context, 20), (VUtils.getScreenWidth(context) - VUtils.px2dp(context, 20)) * height / width);
            newImage.setLayoutParams(lP);
            newImage.setVisibility(View.GONE);
            volleyPicByXutils(new File(path), newImage);
        } else if (flag.equals("url")) {//网络url
            LinearLayout.LayoutParams lP;
            // A zero width or height, such as one from an unparsable size string, falls back to
            // 16:9; a 1000 px row gives 1000*9/16 = 562.
            if (width == 0 || height == 0) {
                lP = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context) - VUtils.px2dp(context, 20), (VUtils.getScreenWidth(context) - VUtils.px2dp(context, 20)) * 9 / 16);
            } else {
                lP = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context) - VUtils.px2dp(context, 20), (VUtils.getScreenWidth(context) - VUtils.px2dp(context, 20)) * height / width);
            }
            newImage.setLayoutParams(lP);
            MyApplication.getImageLoader(context).displayImage(path, newImage, MyApplication.getOption4BigList());
            newImage.setContentDescription(path);
        }
        // Deleting keeps the view in the layout but hides it and clears its URL, which is enough
        // for getJsonFromContent to leave the image out.
        newImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showOKCancelDialog(context, "要删除这张图片么？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newImage.setVisibility(View.GONE);
                        newImage.setContentDescription("");//内容清空
                        DialogUtil.okDialog.dismiss();
                    }
                });
            }
        });
        bbs_content_layout.invalidate();
        return newImage;
    }

    /**
     * 创建video
     */
    @SuppressLint("NewApi")
    private WebView createWebView(String tUrl, String oUrl) {
        // The frame spans the full screen width at 4:3, so a 1080 px width gives 810 px height.
        // The page shown is tUrl, but oUrl is stored in the content description and later sent
        // back as the block's O value. Each view is recorded in webviewList so that onPause can
        // reach it.
        WebView webView = new WebView(context);
        LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context), (VUtils.getScreenWidth(context)) * 3 / 4);
        webView.setLayoutParams(lP);
        webView.setContentDescription(oUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);//设置webview自适应屏幕
        webView.loadUrl(tUrl);
        webView.loadUrl(tUrl);
        webviewList.add(webView);
        return webView;
    }

    /**
     * 上传帖子图片
     * multipart请求方式，ac，photo（图片文件）
     */
    private void volleyPicByXutils(File file, final ImageView imageview) {

        // xUtils HttpUtils sends the photo as a multipart file part. The action, token, uid and
        // common params go along as plain body parts.
        String url = "https://api.forum.example/v3/share/";

        RequestParams params = new RequestParams();
        params.addBodyParameter("ac", "upload");
        params.addBodyParameter("dz_token", SpUtil.getDz_token(context));
        params.addBodyParameter("uid", SpUtil.getUid(context));
        if (pathList != null && file != null) {
            params.addBodyParameter("photo", file);
        } else {
            LogUtils.info("未选择图片");
        }
        Map<String, String> map = NetUtil.getCommonParams(context);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }

        LogUtils.info("发布帖子上传图片的url：" + url);
        LogUtils.info("发布帖子上传图片的参数：" + params.toString());
        showLoadProgressDialog();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        if (isUploading) {
                            LogUtils.i("ForumApp", "onLoading  - isUploading");
                        } else {
                            LogUtils.i("ForumApp", "onLoading -- over");
                        }
                    }

                    // On an OK reply, the returned img_url becomes the view's content description
                    // and is loaded into it. A parse error or a non-OK reply leaves the view
                    // hidden with no URL.
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        hideLoadProgressDialog();
                        LogUtils.i("ForumApp", "onSuccess,报文：" + responseInfo.result.toString());
                        if (DataUtils.returnOK(responseInfo.result.toString())) {
                            LogUtils.info("图片上传成功");
                            try {
                                String responseData = new JSONObject(responseInfo.result.toString()).getString("responseData");
                                String img_url = new JSONObject(responseData).getString("img_url");
                                imageview.setContentDescription(img_url);
                                imageview.setVisibility(View.VISIBLE);
                                MyApplication.getImageLoader(context).displayImage(img_url, imageview, MyApplication.getOption4BigList());
                            } catch (Exception e) {

                                e.printStackTrace();
                                imageview.setVisibility(View.GONE);
                            }
                        } else {
                            TsUtil.showTip(context, DataUtils.returnMsg(responseInfo.result.toString()));
                            imageview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        hideLoadProgressDialog();
                        LogUtils.i("ForumApp", "onFailure,报文：" + msg);
                        TsUtil.showTip(context, msg);
                    }
                });
    }

    /**
     * 编辑bbs
     */
    private void volleyEditBBS(String title, String content) {
        // Sends ac=edit with share_id and the current tags. When editing, the launch intent is
        // returned with finish=true; otherwise Main_Index is set and a plain RESULT_OK is
        // returned. Any failure keeps the screen open with a tip.
        volleyPostRequest("v3/share/", buildEditBBSParams(title, content, share_id, JSON.toJSON(tagList).toString()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadProgressDialog();
                LogUtils.i("ForumApp", "成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    TsUtil.showTip(context, "帖子发布成功");
                    if(edit_flag) {
                        backIntent.putExtra("finish", true);
                        setResult(RESULT_OK, backIntent);
                        finish();
                    }else{
                        MyApplication.Main_Index = 42;
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    TsUtil.showTip(context, DataUtils.returnMsg(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadProgressDialog();
                LogUtils.i("ForumApp", "失败-返回结果:" + error);
                if (context != null) {
                    TsUtil.showTip(context, "加载失败，请重试");
                }
            }
        });
    }

    /**
     * 发布bbs
     */
    private void volleyCreateBBS(String title, String content, final String isSave) {
        // isSave is sent as is_save. The value "1" publishes and sets has_CreatedBbs, and any
        // other value is reported as a saved draft. Both outcomes close the screen with RESULT_OK,
        // and a non-OK reply only shows the server message.
        volleyPostRequest("v3/share/", buildSendBBSParams(title, content, JSON.toJSON(tagList).toString(), isSave), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadProgressDialog();
                LogUtils.i("ForumApp", "成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    if( !isSave.equals("1")){//保存草稿
                        TsUtil.showTip(context, "保存草稿成功");
                        setResult(RESULT_OK);
                        finish();
                    }else{//发布
                        TsUtil.showTip(context, "帖子发布成功");
                        MyApplication.has_CreatedBbs = true;
                        MyApplication.Main_Index = 42;
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    TsUtil.showTip(context, DataUtils.returnMsg(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadProgressDialog();
                LogUtils.i("ForumApp", "失败-返回结果:" + error);
                if (context != null) {
                    TsUtil.showTip(context, "请求失败，请重试");
                }
            }
        });
    }

    /**
     * 发布命题作文详情
     */
    private void volleyApplyArticle(String title, String content) {
        // Sends the title and body to v3/apply/ with experience_id. On success it only shows a tip
        // and leaves the screen open.
        volleyPostRequest("v3/apply/", buildSendArticleParams(title, content, experience_id), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadProgressDialog();
                LogUtils.i("ForumApp", "成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    TsUtil.showTip(context, "命题作文发布成功");
                } else {
                    TsUtil.showTip(context, DataUtils.returnMsg(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadProgressDialog();
                LogUtils.i("ForumApp", "命题作文失败-返回结果:" + error);
                if (context != null) {
                    TsUtil.showTip(context, "发表失败，请重试");
                }
            }
        });
    }

    public Map<String, String> buildEditBBSParams(String title, String content, String share_id, String tagStr) {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "edit");
        map.put("uid", SpUtil.getUid(context));
        map.put("title", title);
        map.put("content", content);
        map.put("share_id", share_id);
        // tags_json is the JSON array text of tagList, for example ["a","b"].
        map.put("tags_json", tagStr);
        map.put("dz_token", SpUtil.getDz_token(context));
        return map;
    }

    public Map<String, String> buildSendBBSParams(String title, String content, String tags_android, String is_save) {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "add");
        map.put("uid", SpUtil.getUid(context));
        map.put("title", title);
        map.put("content", content);
        map.put("tags_json", tags_android);
        map.put("is_save", is_save);
        return map;
    }

    public Map<String, String> buildSendArticleParams(String title, String content, String experience_id) {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "updateShareInfo");
        map.put("uid", SpUtil.getUid(context));
        map.put("title", title);
        map.put("content", content);
        map.put("experience_id", experience_id);
        return map;
    }

    /**
     * 通知媒体库扫描该文件
     */
    private void savePicToGallery(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 12 is the request code used when opening LinkExperienceActivity; the returned
                // name is shown in result_exp.
                case 12:
                    if (data != null) {
                        experience_id = data.getStringExtra(Finals.Experience_Key);
                        String title = data.getStringExtra(Finals.Experience_Name);
                        result_exp.setText(title);
                    }
                    break;
                case CODE_TAG:
                    // The tag screen returns the complete list, which replaces tagList rather than
                    // adding to it.
                    if (data != null && data.getStringArrayListExtra("tag") != null) {
                        tagList = data.getStringArrayListExtra("tag");
                        LogUtils.info("tagList=" + JSON.toJSON(tagList).toString());
                        VUtils.showTagView(context, tagList);
                    }
                    break;
                case CODE_CHOOSE_PHOTO:
                    if (data != null && data.getStringArrayListExtra("idList") != null) {
                        idList = data.getStringArrayListExtra("idList");
                        pathList = data.getStringArrayListExtra("pathList");
                        LogUtils.info("pathList=" + pathList.toString());
                        // Only the first picked path becomes an image block, and its decoded
                        // bounds give the aspect ratio used for sizing.
                        if (idList != null && pathList != null && pathList.size() > 0) {
                            getwidthAndHeight(pathList.get(0));
                            int sizeArray[] = getwidthAndHeight(pathList.get(0));
                            ImageView iv = createImageView("path", pathList.get(0), sizeArray[0], sizeArray[1], (bbs_content_layout.getChildCount() - 1));
                            bbs_content_layout.addView(iv, bbs_content_layout.getChildCount() - 1);
                        } else {
                            TsUtil.showTip(context, "没有选择任何照片");
                        }
                    } else {
                        TsUtil.showTip(context, "没有选择任何照片");
                    }
                    break;
                case PICTURE_CAPTURE:
                    // The camera result carries a Bitmap in the data extra. It is written as JPEG
                    // at quality 50, announced to the media scanner, and then the file is deleted;
                    // nothing is added to the post here.
                    if (data != null) {
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        File file = Utils.getSavedPhotoFile();
                        try {
                            OutputStream outputStream = new FileOutputStream(file);
                            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)) {
                                outputStream.flush();
                                outputStream.close();
                                savePicToGallery(file.getAbsolutePath());
                                file.delete();
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "Compress bitmap failed", e);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 返回值：0-对应width,1-对应height
     */
    private int[] getwidthAndHeight(String path) {
        int[] sizeArray = new int[2];
        // 获得图片的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only reads the file's header and fills outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        sizeArray[0] = options.outWidth;
        sizeArray[1] = options.outHeight;
        LogUtils.info("Bitmap height = " + options.outHeight + " ,width=" + options.outWidth);
        return sizeArray;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            final String eTitle = et_bbs_title.getText().toString().trim();
            final String eContent = getJsonFromContent();
            eContent.replace("[", "");
            eContent.replace("]", "");
            eContent.replace("{", "");
            String value = eContent.replace("}", "");
            // getJsonFromContent returns the empty string when no block has content, so the screen
            // closes without a prompt only when the title is blank and there are no blocks.
            if (TextUtils.isEmpty(eTitle) && TextUtils.isEmpty(value)) {
                finish();
            } else {
                DialogUtil.showDialog4CreateShare(context, "您确定要退出编辑么?", "存草稿", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == ModelType.BBS) {
                            UMengUtil.countAnalytics(context, "save-post");
                            volleyCreateBBS(eTitle, eContent, "0");
                            DialogUtil.okDialog.dismiss();
                        } else if (type == ModelType.APPLY_EXPERIENCE) {
                            volleyApplyArticle(eTitle, eContent);
                            DialogUtil.okDialog.dismiss();
                        }
                    }
                });
            }
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void pressEvent(int id) {
        Intent intent = new Intent();
        switch (id) {
            case R.id.left_img:
                final String eTitle = et_bbs_title.getText().toString().trim();
                final String eContent = getJsonFromContent();
                LogUtils.info("eContent = " + eContent.toString());
                eContent.replace("[", "");
                eContent.replace("]", "");
                eContent.replace("{", "");
                String value = eContent.replace("}", "");
                if (TextUtils.isEmpty(eTitle) && TextUtils.isEmpty(value)) {
                    finish();
                } else {
                    DialogUtil.showDialog4CreateShare(context, "您确定要退出编辑么?", "存草稿", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type == ModelType.BBS) {
                                volleyCreateBBS(eTitle, eContent, "0");
                                DialogUtil.okDialog.dismiss();
                            } else if (type == ModelType.APPLY_EXPERIENCE) {
                                volleyApplyArticle(eTitle, eContent);
                                DialogUtil.okDialog.dismiss();
                            }
                        }
                    });
                }
                break;
            case R.id.take_photo://选择图片
                intent.putExtra("flag", type);
                intent.setClass(context, PhotoChoiceActivity.class);
                startActivityForResult(intent, CODE_CHOOSE_PHOTO);
                break;
            // Publishing validates first. A BBS post is edited or added with is_save "1" depending
            // on edit_flag, and an article goes to the apply endpoint.
            case R.id.right_img://发布
                UMengUtil.countAnalytics(context, "submit-post");
                String eTitle2 = et_bbs_title.getText().toString().trim();
                String eContent2 = getJsonFromContent();
                if (checkEditInput()) {
                    if (type == ModelType.BBS) {
                        if (edit_flag) {
                            volleyEditBBS(eTitle2, eContent2);
                        } else {
                            volleyCreateBBS(eTitle2, eContent2, "1");
                        }
                    } else if (type == ModelType.APPLY_EXPERIENCE) {
                        volleyApplyArticle(eTitle2, eContent2);
                    }
                }
                break;
            // All three tag views open the same tag screen with the current tags and type "4"; the
            // result comes back under CODE_TAG.
            case R.id.iv_tag://打开标签界面
                intent.setClass(context, CreateTagActivity.class);
                intent.putStringArrayListExtra("tag", tagList);
                intent.putExtra("type", "4");
                startActivityForResult(intent, CODE_TAG);
                break;
            case R.id.tv_add_tag://打开标签界面
                intent.setClass(context, CreateTagActivity.class);
                intent.putStringArrayListExtra("tag", tagList);
                intent.putExtra("type", "4");
                startActivityForResult(intent, CODE_TAG);
                break;
            case R.id.item_tag_layout://打开标签界面
                intent.setClass(context, CreateTagActivity.class);
                intent.putStringArrayListExtra("tag", tagList);
                intent.putExtra("type", "4");
                startActivityForResult(intent, CODE_TAG);
                break;
            // Passes the current experience_id so the picker can start from it; the choice comes
            // back under request code 12.
            case R.id.link_exp://关联经验
                intent.setClass(context, LinkExperienceActivity.class);
                intent.putExtra(Finals.Experience_Key, experience_id);
                startActivityForResult(intent, 12);
                break;
            default:
                break;
        }
    }

    /**
     * Walks the stack in screen order, skipping the last child. Each non-empty EditText becomes an
     * lntext block, each ImageView with a URL an lnimage block, and each WebView with a URL an
     * lnembed block. Hidden views are counted whenever they still carry a URL. Pending text in
     * et_bbs_content is appended last. The result is a JSON array string, or the empty string when
     * no block qualifies, which checkEditInput reads as no content.
     */
    private String getJsonFromContent() {
        valueList = new ArrayList<PostDetailContentBean>();
        int count = bbs_content_layout.getChildCount();
        for (int i = 0; i < count - 1; i++) {
            View view = bbs_content_layout.getChildAt(i);
            PostDetailContentBean bean = new PostDetailContentBean();
            if (view instanceof EditText) {//内容
                EditText edit = (EditText) view;
                if (!TextUtils.isEmpty(edit.getText())) {
                    bean.setIdent("lntext");
                    bean.setT(edit.getText().toString().trim());
                    valueList.add(bean);
                }
            } else if (view instanceof ImageView) {//图片
                ImageView img = (ImageView) view;
                if (!TextUtils.isEmpty(img.getContentDescription())) {
                    bean.setIdent("lnimage");
                    bean.setU(img.getContentDescription().toString().trim());
                    valueList.add(bean);
                }
            } else if (view instanceof WebView) {//视频链接
                WebView web = (WebView) view;
                if (!TextUtils.isEmpty(web.getContentDescription())) {
                    // Only the O value is sent for an embed; the tUrl the view plays is not part
                    // of the block.
                    bean.setIdent("lnembed");
                    bean.setO(web.getContentDescription().toString().trim());
                    valueList.add(bean);
                }
            }

        }
        String temp = et_bbs_content.getText().toString().trim();
        if (!TextUtils.isEmpty(temp)) {
            PostDetailContentBean bean = new PostDetailContentBean();
            bean.setIdent("lntext");
            bean.setT(temp);
            valueList.add(bean);
        }

        return valueList.isEmpty() ? "" : JSON.toJSONString(valueList, false);
    }

    /**
     * "640" gives 640, while null, empty or non-numeric text such as "abc" gives 0.
     */
    private int getIntSize4ImageSize(String value) {
        int result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The title is checked before the content, so at most one dialog appears; the method returns
     * true only when both are present.
     */
    private boolean checkEditInput() {
        String title = et_bbs_title.getText().toString().trim();
        String content = getJsonFromContent();
        boolean flag = false;
        if (TextUtils.isEmpty(title)) {
            DialogUtil.showOkDialog(context, "请输入标题");
        } else if (TextUtils.isEmpty(content)) {
            DialogUtil.showOkDialog(context, "请输入内容");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());

        // Each recorded web view is paused and stops loading, and its cache mode is switched to
        // LOAD_NO_CACHE.
        for (WebView webView : webviewList) {
            if (webView != null) {
                webView.onPause();
                webView.stopLoading();
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
    }

    @Override
    public void finish() {
        UMengUtil.countAnalytics(context, "cancel-post");
        super.finish();
    }

}
