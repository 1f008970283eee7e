/*
 * Runs the screen for composing a topic (supply_type 4) step by step, each step shown as a row
 * with a done/undo icon. On start it loads the server's saved draft for the current uid and fills
 * the cover, title, tags, participation way and summary from it. Tapping a row opens a picker or
 * editor for a result. Edited text is only kept in fields here, while tag changes are posted with
 * update_info and the cover goes through selection, crop and a multipart upload. The submit
 * button's label follows whether all five parts are present, and a complete topic is published
 * with the save action.
 */
package com.ixtador.activity.release;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.SupplyTopicDraftBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.PictureUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReleaseTopicActivity extends BaseActivity{

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so each must
     * be distinct from the others.
     */
    private static final int CODE_PHOTO_CHOOSE = 2234;
    private static final int CODE_PHOTO_CROP = 170;
    private static final int CODE_TITLE = 2355;
    private static final int CODE_TAG = 2466;
    private static final int CODE_WAY = 2088;
    private static final int CODE_CONTENT = 2189;
	/**
	 * Paths returned by the photo selector; element 0 is the original image later sent as
	 * big_photo and kept as mPicUrl after a successful upload.
	 */
	private List<String> pathList = new ArrayList<String>();
    private ArrayList<String> tagList =new ArrayList<String>();
    /**
     * The cover, title, way and content currently held on screen; checkInput and changeSubmitIfOK
     * test them for emptiness, so null and "" both count as missing.
     */
    private String mPicUrl, mTitle,  mWay,  mContent;
    /**
     * Fixed file URI that the crop activity writes to and that the CODE_PHOTO_CROP branch reads
     * back, so both sides must use this same value.
     */
    private String urlString = "file://" + Finals.imagePath + File.separator + "topic01.jpg";
    /**
     * Last draft parsed from the server; stays null if the draft request fails or cannot be
     * parsed.
     */
    private SupplyTopicDraftBean draftBean;

    @ViewInject(R.id.left_img)
    private TextView left_img;
    @ViewInject(R.id.right_img)
    private TextView right_img;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @ViewInject(R.id.create_topic_image_layout)
    private RelativeLayout create_topic_image_layout;

    @ViewInject(R.id.create_topic_image_img)
    private ImageView create_topic_image_img;
    @ViewInject(R.id.create_topic_image_icon)
    private ImageView create_topic_image_icon;
    @ViewInject(R.id.create_topic_image_tv)
    private TextView create_topic_image_tv;

    @ViewInject(R.id.create_topic_title_layout)
    private RelativeLayout create_topic_title_layout;
    @ViewInject(R.id.create_topic_title_img)
    private ImageView create_topic_title_img;
    @ViewInject(R.id.create_topic_title_desc)
    private TextView create_topic_title_desc;
    @ViewInject(R.id.create_topic_title_tv)
    private TextView create_topic_title_tv;

    @ViewInject(R.id.create_topic_tag_layout)
    private RelativeLayout create_topic_tag_layout;
    @ViewInject(R.id.create_topic_tag_img)
    private ImageView create_topic_tag_img;
    @ViewInject(R.id.create_topic_tag_desc)
    private TextView create_topic_tag_desc;
    @ViewInject(R.id.create_topic_tag_tv)
    private TextView create_topic_tag_tv;

    @ViewInject(R.id.create_topic_way_layout)
    private RelativeLayout create_topic_way_layout;
    @ViewInject(R.id.create_topic_way_img)
    private ImageView create_topic_way_img;
    @ViewInject(R.id.create_topic_way_desc)
    private TextView create_topic_way_desc;
    @ViewInject(R.id.create_topic_way_tv)
    private TextView create_topic_way_tv;

    @ViewInject(R.id.create_topic_content_layout)
    private RelativeLayout create_topic_content_layout;
    @ViewInject(R.id.create_topic_content_img)
    private ImageView create_topic_content_img;
    @ViewInject(R.id.create_topic_content_desc)
    private TextView create_topic_content_desc;
    @ViewInject(R.id.create_topic_content_tv)
    private TextView create_topic_content_tv;

    @ViewInject(R.id.submit_release_topic_tv)
    private TextView submit_release_topic_tv;

    @ViewInject(R.id.release_tag_layout)
    private RelativeLayout release_tag_layout;
    
    @Override
    public int getContentViewRes() {
        return R.layout.activity_release_topic;
    }

    @SuppressLint("NewApi")
	@Override
    public void initView(Bundle savedInstanceState) {
        title_tv.setText("发起话题");
        right_img.setText("预览");
        left_img.setOnClickListener(this);
        right_img.setOnClickListener(this);

        create_topic_image_layout.setOnClickListener(this);
        create_topic_title_layout.setOnClickListener(this);
        create_topic_tag_layout.setOnClickListener(this);
        release_tag_layout.setOnClickListener(this);
        create_topic_way_layout.setOnClickListener(this);
        create_topic_content_layout.setOnClickListener(this);
        submit_release_topic_tv.setOnClickListener(this);

        // The cover view is full screen width with a 25:16 shape, e.g. a 1080 px wide screen gives
        // 1080 * 16 / 25 = 691 px (integer division drops .2).
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils.getScreenWidth(context) * 16 / 25);
        create_topic_image_img.setLayoutParams(params);
        
        // The request queue has to exist before volleyGetDraft posts through volleyPostRequest.
        initQueue(context);
        volleyGetDraft();
    }

    private void volleyGetDraft() {
    	// Loads the draft: the body's responseData string is parsed again to get info_data, which
    	// fastjson maps to SupplyTopicDraftBean. Each field then sets both the member variable and
    	// its row (text, hint visibility, done/undo icon). Any parse exception is printed and the
    	// screen keeps its defaults.
    	volleyPostRequest("v3/supply/", buildGetDraftParams(), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                hideLoadProgressDialog();
                LogUtils.i("TopicApp", "获取草稿成功-返回结果:" + result);

                boolean returnOK = DataUtils.returnOK(result);
                try {
                    if (returnOK) {
                        JSONObject jsonObject = new JSONObject(result);
                        String responseData = jsonObject.getString("responseData");
                        String info_data = new JSONObject(responseData).getString("info_data");
                        draftBean = JSON.parseObject(info_data, SupplyTopicDraftBean.class);
                        if(draftBean!=null){
                        	//封面图  desc，tv
                            mPicUrl = draftBean.getRelate_img();
                            // Repeats the 25:16 layout sizing from initView before the image
                            // loader fills the view.
                            RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils.getScreenWidth(context) * 16 / 25);
                            create_topic_image_img.setLayoutParams(bigParams);
                            // A cover URL from the draft is displayed remotely; mPicUrl then holds
                            // a server URL, whereas after a new upload it holds a local path.
                            if (!TextUtils.isEmpty(mPicUrl)) {
                                MyApplication.getImageLoader(context).displayImage(mPicUrl, create_topic_image_img, MyApplication.getOption4BigList());
                            	create_topic_image_tv.setVisibility(View.GONE);
                                create_topic_image_icon.setImageResource(R.drawable.icon_done);
                            }else{
                        	create_topic_image_tv.setVisibility(View.VISIBLE);
                            create_topic_image_icon.setImageResource(R.drawable.icon_undo);
                            }
                            //标题 desc，tv
                            mTitle = draftBean.getTitle();
                            if (!TextUtils.isEmpty(mTitle)) {
                            	create_topic_title_tv.setText(mTitle);
                                create_topic_title_desc.setVisibility(View.GONE);
                                create_topic_title_img.setImageResource(R.drawable.icon_done);
                            }else{
                            create_topic_title_tv.setText("撰写标题");
                            create_topic_title_desc.setVisibility(View.VISIBLE);
                            create_topic_title_img.setImageResource(R.drawable.icon_undo);
                            }
                            //标签
                            String tagStr = draftBean.getTag();
                            // tagStr2tagList cannot take null, which this isEmpty check rules out;
                            // a string of only spaces still gives an empty list and falls to the
                            // undo branch.
                            if(!TextUtils.isEmpty(tagStr)){
                                tagList = tagStr2tagList(draftBean.getTag());
                                VUtils.showTagView4Topic(context, tagList);
                                if (tagList != null && !tagList.isEmpty()) {
                                	create_topic_tag_tv.setVisibility(View.GONE);
                                	create_topic_tag_desc.setVisibility(View.GONE);
                                    create_topic_tag_img.setImageResource(R.drawable.icon_done);
                                } else {
                                	create_topic_tag_tv.setVisibility(View.VISIBLE);
                                	create_topic_tag_desc.setVisibility(View.VISIBLE);
                                    create_topic_tag_img.setImageResource(R.drawable.icon_undo);
                                }
                            }else{
                            	create_topic_tag_tv.setVisibility(View.VISIBLE);
                            	create_topic_tag_desc.setVisibility(View.VISIBLE);
                                create_topic_tag_img.setImageResource(R.drawable.icon_undo);
                            }

                            mWay = draftBean.getWay_content();
                            if (!TextUtils.isEmpty(mWay)) {
                            	create_topic_way_tv.setText(mWay);
                            	create_topic_way_desc.setVisibility(View.GONE);
                                create_topic_way_img.setImageResource(R.drawable.icon_done);
                            }else{
                            	create_topic_way_tv.setText("参与方式");
                            	create_topic_way_desc.setVisibility(View.VISIBLE);
                                create_topic_way_img.setImageResource(R.drawable.icon_undo);
                            }
                            mContent = draftBean.getContent();
                            if (!TextUtils.isEmpty(mContent)) {
                            	create_topic_content_tv.setText(mContent);
                            	create_topic_content_desc.setVisibility(View.GONE);
                                create_topic_content_img.setImageResource(R.drawable.icon_done);
                            }else{
                            	create_topic_content_tv.setText("话题简介");
                            	create_topic_content_desc.setVisibility(View.VISIBLE);
                                create_topic_content_img.setImageResource(R.drawable.icon_undo);
                            }
                        }
                        // Runs only when the server reported success, so a failed draft load
                        // leaves the button at whatever label it already had.
                        changeSubmitIfOK();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadProgressDialog();
                LogUtils.i("TopicApp", "获取草稿失败-返回结果:" + error);
            }
        });
	}
	
	/**
	 * Posts one key/value update of the draft; the only caller passes "tag" with a space-joined
	 * tag string. On success the local tag list is rebuilt from the value that was sent, not from
	 * the response, and the tag row and tag view are redrawn. On failure a tip is shown only while
	 * the activity is not finishing.
	 */
	private void volleySaveInfo( final String key,  final String value) {
		volleyPostRequest("v3/supply/", buildTopicEditParams(context, key, value), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                hideLoadProgressDialog();
                LogUtils.i("TopicApp", "保存标签 请求成功-返回结果:" + result);

                boolean returnOK = DataUtils.returnOK(result);
                if (returnOK) {
                	// For example a value of "art  travel" splits into "art", "", "travel" and
                	// comes back as [art, travel].
                	tagList = tagStr2tagList(value);
                    if (tagList.contains(""))
                    	tagList.remove("");
                    VUtils.showTagView4Topic(context, tagList);

                    if (tagList != null && !tagList.isEmpty() && !tagList.get(0).equals("")) {
                        create_topic_tag_tv.setVisibility(View.GONE);
                        create_topic_tag_desc.setVisibility(View.GONE);
                        create_topic_tag_img.setImageResource(R.drawable.icon_done);
                    } else {
                    	tagList.clear();
                        create_topic_tag_tv.setVisibility(View.VISIBLE);
                        create_topic_tag_desc.setVisibility(View.VISIBLE);
                        create_topic_tag_img.setImageResource(R.drawable.icon_undo);
                    }
                    changeSubmitIfOK();
                } else {
                    // The context is cast to Activity to check isFinishing, so a toast is not
                    // raised for a screen that is closing.
                    if (context != null && !((Activity) context).isFinishing()) {
                        TsUtil.showTip(context, "保存标签失败："+DataUtils.returnMsg(result));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadProgressDialog();
                LogUtils.i("TopicApp", "保存标签 失败-返回结果:" + error);
                if (context != null && !((Activity) context).isFinishing()) {
                    TsUtil.showTip(context, "保存标签 失败, 请重试");
                }
            }
        });
	}
	
	/**
	 * Common parameters plus uid, supply_type 4, ac update_info and the key/value pair; later puts
	 * overwrite any same-named common parameter.
	 */
	private Map<String, String> buildTopicEditParams(Context context, String key, String value) {
    	Map<String,String> map = NetUtil.getCommonParams(context);
    	map.put("uid", SpUtil.getUid(context));
    	map.put("supply_type", "4");
    	map.put("ac", "update_info");
    	map.put("key", key);
    	map.put("value", value);
		return map;
	}
	
	/**
	 * Splits on single spaces and keeps each piece whose trimmed form is non-empty; kept pieces
	 * are not trimmed themselves. The input must be non-null, since split is called on it
	 * directly.
	 */
	private ArrayList<String> tagStr2tagList(String tagStr) {
		ArrayList<String> tempArray =  new ArrayList<String>();
        final String[] tagtemps = tagStr.split(" ");  
        for (String tag1 : tagtemps) {  
        	if(!tag1.trim().equals(""))
        		tempArray.add(tag1);
        }  
		return tempArray;
	}
    
	/**
	 * Uploads the cropped cover as a multipart POST with xUtils. The cropped file goes as
	 * thumb_photo and the selected original as big_photo. When the file or pathList is null the
	 * request is still sent, only without the photo parts.
	 */
	private void volleyPicByXutils(final File file) {
        String uploadUrl = "http://api.topicapp.example/v3/supply/";

        RequestParams params = new RequestParams();

        params.addBodyParameter("uid", SpUtil.getUid(context));
    	params.addBodyParameter("supply_type", "4");
    	params.addBodyParameter("ac", "upload_photo");
    	if (pathList == null || file == null) {
			LogUtils.info("未选择图片");
		} else {
			params.addBodyParameter("thumb_photo", file);
	    	// Assumes pathList is non-empty, which holds on the normal path because crop is
	    	// started only after a non-empty selection.
	    	params.addBodyParameter("big_photo", new File(pathList.get(0)));
		}
    	
		Map<String,String> map = NetUtil.getCommonParams(context);
    	// Common parameters are added after uid, supply_type and ac, each as a separate body part.
    	for (Map.Entry<String, String> entry : map.entrySet()) {
    		params.addBodyParameter(entry.getKey(), entry.getValue());
    	}
    	
    	LogUtils.info("发布帖子上传图片的url：" + uploadUrl );
    	showLoadProgressDialog();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                uploadUrl,
                params,
                new RequestCallBack<String>() {
                	@Override
					public void onStart() {

					}

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        if (isUploading) {
                        	LogUtils.i("TopicApp", "onLoading  - isUploading");
                        } else {
                        	LogUtils.i("TopicApp", "onLoading -- over");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        hideLoadProgressDialog();
                        LogUtils.i("TopicApp", "onSuccess,报文：" + responseInfo.result.toString());
                        if (DataUtils.returnOK(responseInfo.result.toString())) {
                        	LogUtils.info("图片上传成功");
                            // mPicUrl is set to the local original path, so checkInput counts the
                            // cover as present even though the URL the server stored is not read
                            // from the response.
                            mPicUrl = pathList.get(0);
                        	LogUtils.info("图片url = " + mPicUrl);
                            MyApplication.getImageLoader(context).displayImage("file://" + file, create_topic_image_img, MyApplication.getOption4BigList());
		                    create_topic_image_tv.setVisibility(View.GONE);
		                    create_topic_image_icon.setImageResource(R.drawable.icon_done);
                            changeSubmitIfOK();
                        } else {
                        	TsUtil.showTip(context, DataUtils.returnMsg(responseInfo.result.toString()));
                        }

                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        hideLoadProgressDialog();
                        LogUtils.i("TopicApp", "onFailure,报文：" + msg);
                        TsUtil.showTip(context, msg);
                    }
                });
	}

	/**
	 * Publishes the topic: the request carries only ac=save, uid and supply_type plus common
	 * parameters, and none of the locally held fields are sent. On success it sets the two
	 * MyApplication flags, returns RESULT_OK to the caller and closes the screen. A server error
	 * shows its message, and a network error shows a retry tip.
	 */
	private void volleyCreateTopic() {
		volleyPostRequest("v3/supply/", buildCreateTopicParams(), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                hideLoadProgressDialog();
                LogUtils.i("TopicApp", "成功-返回结果:" + result);

                boolean returnOK = DataUtils.returnOK(result);
                if (returnOK) {
                	TsUtil.showTip(context, "发布成功");
                	MyApplication.has_CreatedTopic = true;
                	MyApplication.Main_Index = 43;
                	setResult(RESULT_OK);
                	finish();
                } else {
                	TsUtil.showTip(context, DataUtils.returnMsg(result));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadProgressDialog();
                LogUtils.i("TopicApp", "失败-返回结果:" + error);
                if (context != null)
                TsUtil.showTip(context, "请求失败，请重试");
            }
        });
	}
	
	/**
	 * Draft query parameters: no ac value is set, unlike the update, upload and save requests.
	 */
	public Map<String, String> buildGetDraftParams(){
    	Map<String,String> map = NetUtil.getCommonParams(context);
    	map.put("supply_type", "4");
    	map.put("uid", SpUtil.getUid(context));
		return map;
	}
	
	private Map<String, String> buildCreateTopicParams() {
    	Map<String,String> map = NetUtil.getCommonParams(context);
    	map.put("ac", "save");
    	map.put("uid", SpUtil.getUid(context));
    	map.put("supply_type", "4");
		return map;
	}
	
	/**************退出*****************/
	
	@Override
	public void onBackPressed() {
		this.pressBack();
	}
	
	private void pressBack() {
		this.finish();
	}

	/**************按钮点击事件*****************/
	
	@Override
	public void pressEvent(int id) {
		// One Intent is created per click and filled only by the branch taken; ids not listed fall
		// through to default and the Intent is dropped.
		Intent intent = new Intent();
		switch (id) {
		case R.id.left_img:
			pressBack();
			break;
		case R.id.submit_release_topic_tv:
			// checkInput uses the same five conditions as changeSubmitIfOK, so the label reads 发布
			// exactly when this branch will publish; tapping while it reads 保存 only shows the tip.
			if (checkInput()) {
				volleyCreateTopic();
			} else {
				TsUtil.showTip(context, "请完善话题信息");
			}
			break;
		case R.id.create_topic_image_layout:
			intent.setClass(context, PhotoSelectorActivity.class);
			// Limits the selector to a single photo; the result comes back as the pathList extra.
			intent.putExtra("count", 1);
			intent.putExtra("type", "user_head");
			startActivityForResult(intent, CODE_PHOTO_CHOOSE);
			break;
		case R.id.create_topic_title_layout:
			intent.setClass(context, ReleaseTopicEditActivity.class);
			intent.putExtra("title", "编辑标题");
			// Each editor receives the current value, a prompt and the draft key; its result is
			// read back from the value extra in onActivityResult.
			intent.putExtra("value", mTitle);
			intent.putExtra("hint", "一句话告诉大家你倡议的待着式生活是什么?");
			intent.putExtra("key", "title");
			startActivityForResult(intent, CODE_TITLE);
			break;
		// Both the tag row and the separate tag layout open the same tag editor with the current
		// list.
		case R.id.create_topic_tag_layout://tag
		case R.id.release_tag_layout:
			intent.setClass(context, CreateTagActivity.class);
			intent.putStringArrayListExtra("tag", tagList);
			intent.putExtra("type","4");
			intent.putExtra("isCreateTopic", true);
			startActivityForResult(intent, CODE_TAG);
			break;
		case R.id.create_topic_way_layout:
			intent.setClass(context, ReleaseTopicEditActivity.class);
			intent.putExtra("title", "编辑参与方式");
			intent.putExtra("value", mWay);
			intent.putExtra("hint", "参与话题的详细规则和方法是怎样的?");
			intent.putExtra("key", "way_content");
			startActivityForResult(intent, CODE_WAY);
			break;
		case R.id.create_topic_content_layout:
			intent.setClass(context, ReleaseTopicEditActivity.class);
			intent.putExtra("title", "编辑话题简介");
			intent.putExtra("value", mContent);
			intent.putExtra("hint", "发起这次话题的初衷、背景、目的是什么?");
			intent.putExtra("key", "content");
			startActivityForResult(intent, CODE_CONTENT);
			break;
		// The preview is started without a request code, so nothing comes back to
		// onActivityResult.
		case R.id.right_img://预览
			intent.setClass(context, PreviewTopicDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Must stay in step with changeSubmitIfOK; a missing cover, title, way, content or an empty
	 * tag list blocks publishing.
	 */
	private boolean checkInput() {
		return !TextUtils.isEmpty(mPicUrl) && !TextUtils.isEmpty(mTitle) &&
				!TextUtils.isEmpty(mWay) && !TextUtils.isEmpty(mContent) && (tagList != null && !tagList.isEmpty());
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing, and the submit label is not
        // re-evaluated either.
        if (resultCode != Activity.RESULT_OK) {
            return ;
        }
        switch (requestCode) {
            case CODE_TITLE:
                	// An empty returned title is stored as-is, so a cleared title makes the screen
                	// incomplete again and restores the placeholder.
                	if(data!=null){
                	String value = data.getStringExtra("value");
                	mTitle = value;
                	if (!TextUtils.isEmpty(value)){
                		create_topic_title_tv.setText(value);
                		create_topic_title_desc.setVisibility(View.GONE);
                		create_topic_title_img.setImageResource(R.drawable.icon_done);
                	} else {
                		create_topic_title_tv.setText("撰写标题");
                		create_topic_title_tv.setVisibility(View.VISIBLE);
                		create_topic_title_desc.setVisibility(View.VISIBLE);
                		create_topic_title_img.setImageResource(R.drawable.icon_undo);
                	}
            }
            break;
            case CODE_TAG:
            	// The tag list is not updated here; the new tags are first posted with
            	// volleySaveInfo and the row changes only after the server accepts them.
            	if(data!=null&&data.getStringArrayListExtra("tag")!=null){
            		ArrayList<String> tempList = data.getStringArrayListExtra("tag");
            		if (tempList != null) {
                		volleySaveInfo("tag", ArrayList2Str(tempList));
                	} else {
                		tagList.clear();
                		create_topic_tag_tv.setVisibility(View.VISIBLE);
            			create_topic_tag_desc.setVisibility(View.VISIBLE);
            			create_topic_tag_img.setImageResource(R.drawable.icon_undo);
                    	VUtils.showTagView4Topic(context, tagList);
                	}
            	}
	            break;
            case CODE_PHOTO_CHOOSE:
            	if (data != null && data.getStringArrayListExtra("pathList") != null) {
    	            pathList = data.getStringArrayListExtra("pathList");
    	            LogUtils.info("发表话题，选择图片pathList=" + pathList.toString());
    	            // The crop is started on the first selected image; its result arrives later
    	            // under CODE_PHOTO_CROP.
    	            if (pathList != null && pathList.size() != 0) {
    	                crop(PictureUtil.path2Uri(context, pathList.get(0)));
    	            } else {
    	                TsUtil.showTip(context, "没有选择任何照片");
    	                // Returning here skips the changeSubmitIfOK call at the end, which is
    	                // harmless because nothing changed.
    	                return ;
    	            }
                } else {
                    TsUtil.showTip(context, "没有选择任何照片");
                    return ;
                }
            	break;
            case CODE_WAY:
            	if(data!=null){
            	String value = data.getStringExtra("value");
            	mWay = value;
            	if (!TextUtils.isEmpty(value)){
            		create_topic_way_tv.setText(value);
            		create_topic_way_desc.setVisibility(View.GONE);
            		create_topic_way_img.setImageResource(R.drawable.icon_done);
            	} else {
            		create_topic_way_tv.setText("参与方式");
            		create_topic_way_tv.setVisibility(View.VISIBLE);
            		create_topic_way_desc.setVisibility(View.VISIBLE);
            		create_topic_way_img.setImageResource(R.drawable.icon_undo);
            	}
            }
            	break;
            case CODE_CONTENT:
            	if(data!=null){
            	String value = data.getStringExtra("value");
            	mContent = value;
            	if (!TextUtils.isEmpty(value)){
            		create_topic_content_tv.setText(value);
            		create_topic_content_desc.setVisibility(View.GONE);
            		create_topic_content_img.setImageResource(R.drawable.icon_done);
            	} else {
            		create_topic_content_tv.setText("话题简介");
            		create_topic_content_tv.setVisibility(View.VISIBLE);
            		create_topic_content_desc.setVisibility(View.VISIBLE);
            		create_topic_content_img.setImageResource(R.drawable.icon_undo);
            	}
            }
            	break;
            case CODE_PHOTO_CROP:
                // The cropped image is read from the fixed urlString file rather than from the
                // returned intent, though a non-null intent is still required. The bitmap is
                // re-saved through HeadUtils and that file is uploaded; any I/O or decode
                // exception is only printed, leaving the cover unchanged.
                if (data != null) {
                    try {
                        Bitmap bitmap;
                        bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(urlString)));
                        File tempFile = HeadUtils.saveBmp2File(bitmap);
                        volleyPicByXutils(tempFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            default: break;
        }
        // Re-evaluates the button label after every successful result; for tags and the cover the
        // real change happens later in the network callbacks, which call it again.
        changeSubmitIfOK();
    }

    /**
     * Starts the system crop action on the chosen image, writing a JPEG to urlString. The 588 by
     * 376 output is close to the 25:16 shape of the cover view (376 * 25 / 16 = 587.5).
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 149);
        intent.putExtra("aspectY", 94);
        // outputX outputY 是裁剪图片宽高
        Uri uritempFile = Uri.parse(urlString);
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputX", 588);
        intent.putExtra("outputY", 376);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);

        startActivityForResult(intent, CODE_PHOTO_CROP);
    }
    
    /**
     * Joins tags with single spaces for volleySaveInfo, e.g. [art, travel] builds " art travel"
     * and substring(1) drops the leading space to give "art travel". A null or empty list gives
     * "", which on the save path leaves the tag list empty.
     */
    private String ArrayList2Str(ArrayList<String> tempList){
   		StringBuffer sb = new StringBuffer();
   		if(tempList!=null&&!tempList.isEmpty()){
	   		for(String str : tempList) {
	   		      sb.append(" "+str);
	   		 }
	   		return sb.toString().substring(1);
   		}
   		return "";
   	}
    
    /**
     * The label reads 发布 only when cover, title, tags, way and content are all present, and 保存
     * otherwise. Only the 发布 state sends the save request.
     */
    private void changeSubmitIfOK() {
        if (!TextUtils.isEmpty(mPicUrl) && !TextUtils.isEmpty(mTitle) && 
        	!TextUtils.isEmpty(mWay) && !TextUtils.isEmpty(mContent) && tagList != null && !tagList.isEmpty()) {
        	submit_release_topic_tv.setText("发布");
        } else {
        	submit_release_topic_tv.setText("保存");
        }
    }
	/**************友盟统计*****************/
	@Override
    public void onPause() {
        super.onPause();
        // The onPause and onResume calls pair up, so each visit to the screen is recorded as one
        // page session under the activity's simple class name.
        MobclickAgent.onPause(context);//统计时长
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());//统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(context.getClass().getSimpleName()); // 统计页面
    }
    
    @Override
	public void finish() {
    	super.finish();
	}
}
