/*
 * Full-screen popup ad driven by a JSON string passed in the response extra. initView reads
 * responseData.type and ad_img and loads the image. A click on the image re-parses the same string
 * and routes by type, while the close view finishes the activity. A parse failure in initView
 * closes the screen; in pressEvent it is only logged and nothing opens.
 */
package com.ixtador.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixtador.R;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class PopupAdverActivity extends BaseActivity {

	@ViewInject(R.id.big_image_iv)
	private ImageView big_image_iv;
	@ViewInject(R.id.close_iv)
	private ImageView close_iv;
	private DisplayImageOptions options = MyApplication.getOption4BigList();
	/**
	 * Raw reply, kept so that each click can re-read the fields initView does not store.
	 */
	private String response;
	/**
	 * Stays null when the extra is empty or parsing fails before it is set, and image clicks then
	 * do nothing.
	 */
	private String type;


	@Override
	public int getContentViewRes() {
		return R.layout.activity_popup;
	}
	@Override
	public void initView(Bundle savedInstanceState) {
		close_iv.setOnClickListener(this);
		big_image_iv.setOnClickListener(this);
		
		response = getIntent().getStringExtra("response");
		if(!TextUtils.isEmpty(response)){
			try {
				// getString throws when a key is missing, e.g. a reply without ad_img, and the
				// catch then finishes the activity.
				String responseData = new JSONObject(response).getString("responseData");
				type = new JSONObject(responseData).getString("type");
				String ad_img = new JSONObject(responseData).getString("ad_img");
				MyApplication.getImageLoader(context).displayImage(ad_img, big_image_iv,options);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	}
	@Override
	public void pressEvent(int id) {
		// Created on each click and used only by the share, other and lifewaywebview branches.
		Intent intent = new Intent();
		switch (id) {
		case R.id.big_image_iv:
			// A null, none or unlisted type leaves the popup open with no action; opening a target
			// does not close the popup either.
			if(type != null && !type.equals("none")){
				if(type.equals("experience")){
					try {
						// Experience fields sit two levels deeper, under other_info.experienceRow,
						// and are passed to VUtils.experItemClick with the literal geyan_detail as
						// the first string.
						String responseData = new JSONObject(response).getString("responseData");
						String other_info = new JSONObject(responseData).getString("other_info");
						String  experienceRow = new JSONObject(other_info).getString("experienceRow");
						String experience_id = new JSONObject(experienceRow) .getString("experience_id");
						String type_id = new JSONObject(experienceRow) .getString("type_id");
						String product_type = new JSONObject(experienceRow) .getString("product_type");
						VUtils.experItemClick(context, "geyan_detail", experience_id,type_id,product_type);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(type.equals("share")){
					try {
						String responseData = new JSONObject(response).getString("responseData");
						String share_id = new JSONObject(responseData).getString("id");
						intent.setClass(context,PostDetailActivity.class);
						intent.putExtra("share_id", share_id);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(type.equals("other")){
					// The other and lifewaywebview types build the same WebviewActivity intent
					// from webview_url, webview_url_data and lifeway_id, so either type with the
					// same data opens the same page.
					try {
						String responseData = new JSONObject(response).getString("responseData");
						String webview_url = new JSONObject(responseData).getString("webview_url");
						String webview_url_data = new JSONObject(responseData).getString("webview_url_data");
						String brand_id = new JSONObject(responseData).getString("lifeway_id");
						intent.putExtra("web_url",webview_url);
						intent.putExtra("web_data_url",webview_url_data);
						intent.putExtra("lifeway_id",brand_id);
						intent.setClass(context, WebviewActivity.class);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(type.equals("lifewaywebview")){
					try {
						String responseData = new JSONObject(response).getString("responseData");
						String webview_url = new JSONObject(responseData).getString("webview_url");
						String webview_url_data = new JSONObject(responseData).getString("webview_url_data");
						String brand_id = new JSONObject(responseData).getString("lifeway_id");
						intent.putExtra("web_url",webview_url);
						intent.putExtra("web_data_url",webview_url_data);
						intent.putExtra("lifeway_id",brand_id);
						intent.setClass(context, WebviewActivity.class);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.close_iv:
			// Closing is the only way out here other than the back key, since starting a target
			// leaves this activity in place.
			finish();
			break;
		}
	}
	
	
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);	
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}


}
