/*
 * Offers three ways to start creating content, a status, a post and a topic, each as an icon on a
 * pager page. A click logs an analytics event. If a uid is stored, it opens the matching editor
 * for a result; if not, the host activity opens login with request code 106, 107 or 108, and the
 * host turns that into the same editor. A successful editor result finishes the activity held in
 * mContext, and page timing is reported on resume and pause.
 */
package com.ixtador.activity.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixtador.R;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.base.BaseActivity;
import com.ixtador.base.BaseFragment;
import com.ixtador.utils.Finals;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.UMengUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class ReleaseFragment1 extends BaseFragment{

	@ViewInject(R.id.icon_zhuangtai)
	private ImageView icon_zhuangtai;
	
	@ViewInject(R.id.icon_tiezi)
	private ImageView icon_tiezi;
	
	@ViewInject(R.id.icon_topic)
	private ImageView icon_topic;
	
	/**
	 * Request codes for the three editors, equal to the host activity's own codes, so either side
	 * recognises the same editor results.
	 */
	private static final int CODE_STATUS = 801;
	private static final int CODE_BBS = 802;
	private static final int CODE_TOPIC = 803;
	
	@Override
	public int getRootView() {
		return R.layout.activity_relase_page_1;
	}

	@Override
	public void initView(Bundle savedInstanceState, View parent, LayoutInflater inflater) {

		icon_zhuangtai.setOnClickListener(this);
		icon_tiezi.setOnClickListener(this);
		icon_topic.setOnClickListener(this);
	}
	@Override
	public void pressEvent(int id) {

		Intent intent = new Intent();
		switch (id) {
		case R.id.icon_zhuangtai:
			UMengUtil.countAnalytics(mContext, "click-write-status");
			// A non-empty stored uid counts as logged in. Otherwise login is started from the host
			// activity rather than this fragment, so the host's onActivityResult receives code 106
			// and opens the editor itself.
			if(!TextUtils.isEmpty(SpUtil.getUid(mContext))){
				intent.setClass(mContext, ReleaseActivity.class);
				intent.putExtra(Finals.Create_Key, ModelType.STATUS);
				startActivityForResult(intent, CODE_STATUS);
			}else{
				intent = new Intent(mContext, LoginActivity.class);
				((BaseActivity) mContext).startActivityForResult(intent, 106);
			}
			break;

		case R.id.icon_tiezi:
			UMengUtil.countAnalytics(mContext, "click-write-post");
			if(!TextUtils.isEmpty(SpUtil.getUid(mContext))){
				intent.setClass(mContext, ReleaseBbsNew.class);
				intent.putExtra(Finals.Create_Key, ModelType.BBS);
				startActivityForResult(intent, CODE_BBS);
			}else{
				intent = new Intent(mContext, LoginActivity.class);
				((BaseActivity) mContext).startActivityForResult(intent, 107);
			}
			break;
			
		case R.id.icon_topic:
			UMengUtil.countAnalytics(mContext, "write-experience-action");
			if(!TextUtils.isEmpty(SpUtil.getUid(mContext))){
				intent.setClass(mContext, ReleaseTopicActivity.class);
				intent.putExtra(Finals.Create_Key, ModelType.TOPIC);
				startActivityForResult(intent, CODE_TOPIC);
			}else{
				Intent intent_topic = new Intent(mContext, LoginActivity.class);
				((BaseActivity) mContext).startActivityForResult(intent_topic, 108);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for one of this fragment's own editor requests closes the activity.
		// Cancelled editors and any other codes leave the page open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CODE_STATUS:
			case CODE_BBS:
			case CODE_TOPIC:
				((Activity) mContext).finish();
				break;
			}
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Start and end both use the class's simple name, so each pair is reported under one page
		// name.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
}
