/*
 * Builds the screen for posting a status, joining a topic or posting to the BBS, with text,
 * photos, tags and an optional linked experience. The ModelType passed in the launching intent
 * sets the title, the hint, the tag type sent to the tag editor and the photo limit. Child screens
 * for linking an experience, editing tags, choosing photos and previewing them report back through
 * onActivityResult. That method updates experience_id, tagList and pathList, the shared state that
 * xUtilsNewStatus reads when the send button is pressed. The post goes out as a POST through
 * uploadMethod, and a reply judged successful closes the screen with RESULT_OK.
 */
package com.ixtador.activity.release;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtador.R;
import com.ixtador.activity.list.LinkExperienceActivity;
import com.ixtador.adapter.photo.PhotoGridViewAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发表状态
 */
public class ReleaseActivity extends BaseActivity {


    /**
     * Views found by resource id in the layout from getContentViewRes through xUtils view
     * injection.
     */
    @ViewInject(R.id.left_img)
    private TextView left_img;
    @ViewInject(R.id.right_img)
    private TextView right_img;
    @ViewInject(R.id.dream_status_img)
    private ImageView dream_status_img;
    @ViewInject(R.id.et_status_content)
    private EditText et_status_content;
    @ViewInject(R.id.gv_status_pics)
    private NoScrollGridView gv_status_pics;
    @ViewInject(R.id.result_exp)
    private TextView result_exp;
    @ViewInject(R.id.link_exp)
    private RelativeLayout link_exp;
    @ViewInject(R.id.iv_tag)
    private ImageView iv_tag;
    @ViewInject(R.id.tv_add_tag)
    private TextView tv_add_tag;
    @ViewInject(R.id.item_tag_layout)
    private LinearLayout item_tag_layout;
    @ViewInject(R.id.take_photo)
    private ImageView take_photo;
    DisplayImageOptions iOptions = MyApplication.getOption4BigList();

    /**
     * 从哪个经验发表的状态（没有为空字符串）
     */
    private String experience_id = "";
    /**
     * Local paths of the chosen photos in display order; the grid adapter shows this list, and the
     * upload sends entry i as body field photo(i+1).
     */
    private ArrayList<String> pathList = new ArrayList<>();
    private List<File> bmpFileList = new ArrayList<>();// 保存的图片文件列表
    /**
     * Request codes matched in onActivityResult, next to the literal 11 used for linking an
     * experience.
     */
    private static final int CODE_CHOOSE_PHOTO = 1234;
    private static final int CODE_TAG = 1222;
    protected Dialog okDialog;
    private PhotoGridViewAdapter adapter;
    private ModelType type = ModelType.STATUS;
    /**
     * Set in initView to "3" for TOPIC, "4" for BBS and "2" otherwise, and passed to the tag
     * editor as the "type" extra.
     */
    private String tag_type;   //::标签类型
    private static final String KEY_PHOTO_FLAG = "type";
    // 预览图片
    private static final int CODE_PREVIEW_PHOTO = 1245;
    /**
     * Tags returned by the tag editor; they are sent as a JSON array string in tags_json.
     */
    private ArrayList<String> tagList = new ArrayList<>();

    @Override
    public int getContentViewRes() {
        return R.layout.activity_release_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        hideInputMethod();
        // The extra may be absent, so null becomes "" and the field can still be sent as
        // experience_id and handed to the link screen.
        experience_id = getIntent().getStringExtra(Finals.Experience_Key);
        if (experience_id == null) {
            experience_id = "";
        }
        // The hint is cleared when the field gains focus and is not restored when focus leaves.
        et_status_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_status_content.setHint("");
                }
            }
        });
        type = (ModelType) getIntent().getSerializableExtra(Finals.Create_Key);
        // Each case sets the title, the hint and whether the linked-experience row is shown; only
        // TOPIC hides it, so topic posts keep the experience_id given at launch.
        switch (type) {
            case TOPIC:
                tag_type = "3";
                VUtils.setTitle(context, "参与话题");
                et_status_content.setHint("你是如何参与话题的？");
                gv_status_pics.setNumColumns(3);
                link_exp.setVisibility(View.GONE);
                break;
            case BBS:
                tag_type = "4";
                gv_status_pics.setNumColumns(3);
                VUtils.setTitle(context, "状态");
                et_status_content.setHint("分享现在的状态");
                link_exp.setVisibility(View.VISIBLE);
                break;
            case STATUS:
            default:
                tag_type = "2";
                gv_status_pics.setNumColumns(3);
                VUtils.setTitle(context, "状态");
                et_status_content.setHint(getResources().getString(R.string.release_status_hint));
                link_exp.setVisibility(View.VISIBLE);
                break;
        }
        // These views use this activity as their click listener; their ids are handled in
        // pressEvent.
        left_img.setOnClickListener(this);
        right_img.setOnClickListener(this);
        link_exp.setOnClickListener(this);
        iv_tag.setOnClickListener(this);
        tv_add_tag.setOnClickListener(this);
        item_tag_layout.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        dream_status_img.setOnClickListener(this);

        // 初始化tag的显示view
        VUtils.showTagView(context, tagList);

        adapter = new PhotoGridViewAdapter(context);
        gv_status_pics.setAdapter(adapter);
        // Tapping a photo asks for confirmation before removing it; position is final so the
        // dialog's button removes the cell that was tapped.
        gv_status_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                okDialog = new Dialog(context, R.style.dialog);
                okDialog.setContentView(R.layout.ok_dialog_util);
                Window window = okDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The dialog is made as wide as the screen, using the display metrics of the
                // hosting activity.
                params.width = dm.widthPixels;
                window.setGravity(Gravity.CENTER_VERTICAL);
                TextView prompt_tv = (TextView) okDialog.findViewById(R.id.prompt_message);
                TextView ok_tv = (TextView) okDialog.findViewById(R.id.ok_text);
                prompt_tv.setText("要删除这张照片吗？");
                ok_tv.setText(context.getResources().getString(R.string.sure));
                ok_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is changed first and then handed back to the adapter, so the
                        // grid redraws without the removed path.
                        pathList.remove(position);
                        adapter.setArrayList(pathList);
                        adapter.notifyDataSetChanged();
                        okDialog.dismiss();
                    }
                });
                okDialog.show();
            }
        });
    }

    @Override
    public void pressEvent(int id) {
        // One intent is shared by every case that opens another screen, and each case fills in its
        // own target and extras.
        Intent intent = new Intent();
        switch (id) {
            case R.id.left_img:
                finish();
                break;
            case R.id.right_img://发送
                // Only the text is read here; xUtilsNewStatus checks login and whether there is
                // anything to post.
                final String msg = et_status_content.getText().toString();
                UMengUtil.countAnalytics(context, "submit-status");
                xUtilsNewStatus(msg);
                break;
            case R.id.link_exp://关联经验
                intent.setClass(context, LinkExperienceActivity.class);
                intent.putExtra(Finals.Experience_Key, experience_id);
                // Request code 11 is matched in onActivityResult, which stores the id and shows
                // the title that come back.
                startActivityForResult(intent, 11);
                break;
            case R.id.dream_status_img:// 点击预览图片
                ArrayList<PhotoModel> photoList = new ArrayList<>();
                PhotoModel model = new PhotoModel();
                model.setChecked(true);
                // The preview shows only the first chosen path.
                model.setOriginalPath(pathList.get(0));
                photoList.add(model);
                VUtils.preViewImage(context, photoList, 0, true, CODE_PREVIEW_PHOTO);
                break;

            case R.id.item_tag_layout:
            case R.id.iv_tag:
            case R.id.tv_add_tag:
                intent.setClass(context, CreateTagActivity.class);
                // The current tags and tag type are passed so the editor starts from what has
                // already been chosen.
                intent.putStringArrayListExtra("tag", tagList);
                intent.putExtra("type", tag_type);
                startActivityForResult(intent, CODE_TAG);
                break;
            case R.id.take_photo:
                hideInputMethod();
                // TOPIC and STATUS also pass the current paths so the selector can show them; BBS
                // passes only its flag.
                switch (type) {
                    case BBS:
                        intent.putExtra(KEY_PHOTO_FLAG, "bbs");
                        break;
                    case TOPIC:
                        intent.putExtra(KEY_PHOTO_FLAG, "jianxing");
                        intent.putStringArrayListExtra("pathList", pathList);
                        break;
                    case STATUS:
                        intent.putExtra(KEY_PHOTO_FLAG, "status");
                        intent.putStringArrayListExtra("pathList", pathList);
                        break;
                    default:
                        break;
                }
                intent.putExtra("count", getMaxCount());
                intent.setClass(context, PhotoSelectorActivity.class);
                startActivityForResult(intent, CODE_CHOOSE_PHOTO);
                break;
        }

    }

    /**
     * Returns how many more photos may be picked: for BBS and STATUS it is 6 minus those already
     * chosen (2 chosen gives 4, 6 chosen gives 0), and for TOPIC or any other type it is 1.
     */
    private int getMaxCount() {
        int i = 1;
        switch (type) {
            case BBS:
            case STATUS:
                i = 6 - pathList.size();
                break;
            default:
                break;
        }
        return i;
    }


    // 发表状态
    private void xUtilsNewStatus(String msg) {
        // Nothing is sent unless Utils.checkLogin returns true.
        if (Utils.checkLogin(context)) {
            // 有内容文字或者有照片才能提交成功
            if (!TextUtils.isEmpty(msg) || (pathList != null && !pathList.isEmpty())) {
                String preview_host = "http://api.service.example/v3/status/";
                RequestParams params = new RequestParams();
                params.addBodyParameter("ac", "add");
                params.addBodyParameter("uid", SpUtil.getUid(context, true));
                params.addBodyParameter("content", msg);
                params.addBodyParameter("experience_id", experience_id);

                //增加一个 tag的信息
                String tag = JSON.toJSON(tagList).toString();  //将list 转成 json 类型字符串
                params.addBodyParameter("tags_json", tag);

                if (pathList != null && pathList.size() > 0) {
                    for (int i = 0; i < pathList.size(); i++) {
                        // Field names start at 1, so three photos are sent as photo1, photo2 and
                        // photo3.
                        params.addBodyParameter("photo" + (i + 1), new File(pathList.get(i).toString()));
                    }
                }

                // The common parameters from NetUtil are appended after the post fields in the
                // same body.
                Map<String, String> map = NetUtil.getCommonParams(context);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    params.addBodyParameter(entry.getKey(), entry.getValue());
                }
                LogUtils.info("发表状态的url：" + preview_host);
                uploadMethod(params, preview_host);
            } else {
                TsUtil.showTip(context, "请输入内容");
            }
        }
    }

    // 通知系统图库扫描该图片
    private void savePicToGallery(String absolutePath) {
        Intent saveIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(absolutePath);
        saveIntent.setData(Uri.fromFile(file));
        sendBroadcast(saveIntent);
    }

    // 采用 xUtils 网络的方式上传文件
    public void uploadMethod(RequestParams params, String url) {
        // The progress dialog shown here is hidden in both onSuccess and onFailure, so each
        // outcome clears it.
        showLoadProgressDialog();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                LogUtils.i("AppTag", "onStart()");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (isUploading) {
                    LogUtils.i("AppTag", "onLoading  - isUploading");
                } else {
                    LogUtils.i("AppTag", "onLoading -- over");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideLoadProgressDialog();   // 弹框消失
                LogUtils.i("AppTag", "onSuccess,报文：" + responseInfo.result.toString());
                // DataUtils.returnOK decides success from the reply body. Otherwise the message
                // from returnMsg is shown, and the screen stays open with its content so the user
                // can send again.
                if (DataUtils.returnOK(responseInfo.result.toString())) {
                    switch (type) {
                        case TOPIC:
                            TsUtil.showTip(context, "参与话题成功");
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case STATUS:
                        default:
                            TsUtil.showTip(context, "状态发布成功");
                            // Posts that are not topics, BBS included, set the application-wide
                            // flags has_CreatedStatus and Main_Index before closing.
                            MyApplication.has_CreatedStatus = true;
                            MyApplication.Main_Index = 41;
                            setResult(RESULT_OK);
                            finish();
                            break;
                    }
                } else {
                    TsUtil.showTip(context, DataUtils.returnMsg(responseInfo.result
                            .toString()));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                hideLoadProgressDialog();    // 弹框消失
                LogUtils.i("AppTag", "onFailure,报文：" + msg);
                // A network failure leaves the text, photos and tags in place for another try.
                TsUtil.showTip(context, "发表失败，请重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled child screen leaves the experience,
        // photos and tags unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11://关联经验
                    if (data != null) {
                        // The returned id replaces experience_id and is sent with the next post;
                        // its title is shown in result_exp.
                        experience_id = data.getStringExtra(Finals.Experience_Key);
                        String title = data.getStringExtra(Finals.Experience_Name);
                        result_exp.setText(title);
                    }
                    break;
                case CODE_CHOOSE_PHOTO:
                    if (data == null) {
                        TsUtil.showTip(context, "没有选择任何照片");
                    } else {
                        switch (type) {
                            case TOPIC:
                            case STATUS:
                                // For TOPIC and STATUS the returned list replaces pathList
                                // entirely, and a missing list clears it. A BBS result is ignored
                                // here.
                                if (data.getStringArrayListExtra("pathList") != null) {
                                    pathList = data.getStringArrayListExtra("pathList");
                                    adapter.setArrayList(pathList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    pathList.clear();
                                    adapter.setArrayList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case CODE_PREVIEW_PHOTO://图片预览
                    // 舍弃
                    pathList.clear();
                    adapter.setArrayList(pathList);
                    adapter.notifyDataSetChanged();
                    dream_status_img.setImageResource(R.color.transparent);
                    break;
                case CODE_TAG:         //获取标签的值
                    // tagList is replaced only when a list comes back, so a result without tags
                    // keeps the earlier ones.
                    if (data != null && data.getStringArrayListExtra("tag") != null) {
                        tagList = data.getStringArrayListExtra("tag");
                        //  设置标签的显示view
                        VUtils.showTagView(context, tagList);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A delete dialog still showing when the activity is destroyed is dismissed here.
        if (okDialog != null) {
            okDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd here pairs with onPageStart in onResume, both keyed by the class's simple
        // name.
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
    }

    @Override
    public void finish() {
        // Every finish counts a cancel-status event, including the finish after a successful post.
        UMengUtil.countAnalytics(context, "cancel-status");
        super.finish();
    }
}
