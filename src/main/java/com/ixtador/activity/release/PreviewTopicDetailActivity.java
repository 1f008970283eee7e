/*
 * Fetches a preview of the current user's topic by posting to "v3/supply/" with ac
 * "supply_preview", parses "responseData" into a TopicDetailBean and binds it to the header,
 * image, tags, certifications, way text and intro. loadInit, loadOK and loadFail switch the shared
 * loading and failure states; tapping the empty layout sends the request again. An intro of three
 * or more lines is clamped to three, with a "more" view that expands it.
 */
package com.ixtador.activity.release;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.bean.TopicDetailBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PreviewTopicDetailActivity extends BaseActivity{
	@ViewInject(R.id.user_name)					private TextView user_name;				  // 用户昵称
	@ViewInject(R.id.head_image)                private ImageView head_image;              //用户头像
	@ViewInject(R.id.experience_num)			private TextView experience_num;       //体验次数 
	@ViewInject(R.id.exper_count)			    private LinearLayout exper_count;         //体验次数布局
	@ViewInject(R.id.msg_ta_tv)					private TextView msg_ta_tv;				  // 对话用户
	@ViewInject(R.id.jianxing_detail_title)     private TextView jianxing_detail_title;     //体验标题
	@ViewInject(R.id.jianxing_detail_pic)       private ImageView jianxing_detail_pic;      //体验图片
	@ViewInject(R.id.jianxing_ways_desc)        private TextView jianxing_ways_desc;        //体验方式描述
	@ViewInject(R.id.jianxing_ways)             private TextView jianxing_ways; 	          //体验方式
	@ViewInject(R.id.jianxing_content_desc)     private TextView jianxing_content_desc;     //宝贝简介描述
	@ViewInject(R.id.jianxing_tiyan_intro)      private TextView jianxing_tiyan_intro;      //宝贝简介
	@ViewInject(R.id.jianxing_more_desc)        private TextView jianxing_more_desc;      //更多简介描述
	@ViewInject(R.id.jianxing_apply_tv)         private TextView jianxing_apply_tv;         //申请体验
	/**
	 * Filled by showTopicDetailReturn from the parsed response.
	 */
	private TopicDetailBean detailBean;
	@Override
	public int getContentViewRes() {
		return R.layout.detail_topic_preview;
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		msg_ta_tv.setVisibility(View.INVISIBLE);
		jianxing_more_desc.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);
		
		// The experience count layout stays hidden throughout the preview.
		exper_count.setVisibility(View.GONE);
		// Loading state is shown first, then the request queue is set up, then the request goes
		// out.
		loadInit();
		initQueue(context);
		volleyPreviewTopicDetail();
	}
	
	/**
	 * 话题详情预览
	 */
	private void volleyPreviewTopicDetail() {
		// On an OK response the body is bound; any other code shows the server message and
		// switches to the failure state.
		volleyPostRequest(false, "v3/supply/", buildPreviewParams(), 
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor","话题详情预览 成功-返回结果:"+response); 
				if (DataUtils.returnOK(response)) {
					showTopicDetailReturn(response);
				} else {
					TsUtil.showTip(context,DataUtils.returnMsg(response));
					loadFail();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor","话题详情预览 失败-返回结果:"+error); 
				loadFail();
				// Only shows the tip when context is non-null.
				if (context != null) {
					TsUtil.showTip(context, "加载失败，请重试");
				}
			}
		});
	}
	
	/**
	 * 显示话题详情预览返回结果
	 * @param response 返回结果
	 */
	private void showTopicDetailReturn(String response) {
		if(DataUtils.returnOK(response)){
			try {
				JSONObject jssonObject = new JSONObject(response);
				// getString throws when "responseData" is missing, which lands in the catch below
				// and shows the failure state.
				String responseData = jssonObject.getString("responseData");
				detailBean = JSON.parseObject(responseData, TopicDetailBean.class);

				//设置补天式的图片
				RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context),VUtils.getScreenWidth(context)*16/25);
				jianxing_detail_pic.setLayoutParams(bigParams);
				String imgUrl = detailBean.getList_img();
				// With an empty URL nothing is loaded and the view keeps its layout size.
				if (!TextUtils.isEmpty(imgUrl)) {
					MyApplication.getImageLoader(context).displayImage(imgUrl, jianxing_detail_pic, MyApplication.getOption4BigList());
				}
				
				//体验标题
				jianxing_detail_title.setText(detailBean.getExperience_title());
				
				//用户认证集合
				List<CertifiedArrBean> certifyList = detailBean.getCertified_arr();
				VUtils.setCertifiedArrVisibility(context, certifyList);
				
				//话题标签
				List<TagDetailBean> tagList = detailBean.getTagArr();
				VUtils.setTagVisibility(context, tagList, "topic");
				
				//头像
				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context)/8, VUtils.getScreenWidth(context)/8);
				head_image.setLayoutParams(imgParams);
				String avatar = detailBean.getAvatar();
				DisplayImageOptions options = MyApplication.getOption4Head();
				MyApplication.getImageLoader(context).displayImage(avatar,head_image, options);

				//昵称
				user_name.setText(detailBean.getUser_name());
				
				//体验的人数
				experience_num.setText(detailBean.getSendExperienceNum());

				//体验方式
				String waycontent = detailBean.getWaycontent();
				// With no way text the label is INVISIBLE, keeping its space, while the text view
				// is GONE.
				if(!TextUtils.isEmpty(waycontent)){
					jianxing_ways_desc.setVisibility(View.VISIBLE);
					jianxing_ways.setVisibility(View.VISIBLE);
					jianxing_ways.setText(waycontent);
				}else{
					jianxing_ways_desc.setVisibility(View.INVISIBLE);
					jianxing_ways.setVisibility(View.GONE);
				}

				String content = detailBean.getContent();
				if(!TextUtils.isEmpty(content)){
					jianxing_content_desc.setVisibility(View.VISIBLE);
					jianxing_tiyan_intro.setVisibility(View.VISIBLE);
					jianxing_tiyan_intro.setText(content);
					
					// Posted so it runs after layout; getLineCount returns 0 until the text has
					// been laid out.
					jianxing_tiyan_intro.post(new Runnable() {
						@Override
						public void run() {
							//更多的简介权限判断
							int count = jianxing_tiyan_intro.getLineCount();
							LogUtils.info("简介文本行数 = "+count);
							// Exactly three lines also shows "more"; five lines are cut to three
							// with "more" shown.
							if (count >= 3) {
								jianxing_more_desc.setVisibility(View.VISIBLE);
								jianxing_tiyan_intro.setMaxLines(3);
							} else {
								jianxing_more_desc.setVisibility(View.GONE);
							}
						}
					});
				}else {
					jianxing_content_desc.setVisibility(View.INVISIBLE);
					jianxing_tiyan_intro.setVisibility(View.GONE);
					jianxing_more_desc.setVisibility(View.GONE);
				}
				loadOK();
			} catch (Exception e) {
				e.printStackTrace();
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}
		} else {
			TsUtil.showTip(context, "加载失败:"+DataUtils.returnMsg(response));
			loadFail();
		}
	}
	
	
	/**
	 * Common params plus the preview action, supply_type "4" and the stored uid.
	 */
	private Map<String, String> buildPreviewParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "supply_preview");
		map.put("supply_type", "4");
		map.put("uid", SpUtil.getUid(context));
		return map;
	}
	
	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.back_img:
			finish();
			break;
		case R.id.common_null_layout:
			// The retry is skipped while common_bar is visible.
			if(common_bar.getVisibility() != View.VISIBLE){
				volleyPreviewTopicDetail();
			}
			break;
		case R.id.jianxing_more_desc:
			jianxing_more_desc.setVisibility(View.GONE);
			// A very large line limit shows the whole intro; "more" is hidden, so the intro stays
			// expanded.
			jianxing_tiyan_intro.setMaxLines(10000);
			break;	
		}
	}
	
	/**
	 * Page tracking is ended here and started again in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
}
