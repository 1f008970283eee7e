/*
 * Collects free-text feedback and posts it with Volley to the v1/advice/ path. initView caches the
 * app and system versions and creates the request queue. A click on the right view copies the edit
 * text into msg, and buildFeedBackParams adds it to the common parameters together with the
 * device, token and user fields. An OK reply closes the screen; any other reply or a network error
 * only shows a tip.
 */
package com.ixtador.activity.setting;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.et_suggestion)
	private EditText et_suggestion;
	@ViewInject(R.id.left)
	private ImageView left;
	@ViewInject(R.id.ll_root)
	private LinearLayout ll_root;
	@ViewInject(R.id.right)
	private TextView right;
	private String sysVersion;
	private String versionName;
	private String msg;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_feed_back;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		versionName = Utils.getVersionName(context);
		sysVersion = Build.VERSION.RELEASE;
		left.setOnClickListener(this);
		right.setOnClickListener(this);
        // Runs once, because the listener removes itself on the first layout. It estimates the
        // keyboard height as the root view height minus the visible frame height, e.g. 1920 -
        // (1200 - 0) = 720, and only logs the result.
        ll_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
            	ll_root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect r = new Rect();
                ll_root.getWindowVisibleDisplayFrame(r);
                int screenHeight = ll_root.getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom - r.top);
                Log.d("Keyboard Size", "Size: " + heightDifference);
            }
        });
		// The queue is created here, before any post that pressEvent can trigger.
		initQueue(context);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			// msg has to be set before volleyFeedBack runs, since buildFeedBackParams reads the
			// field; empty text is posted as it is.
			msg = et_suggestion.getText().toString();
			volleyFeedBack();
			break;
		}
	}

	private void volleyFeedBack() {
		volleyPostRequest("v1/advice/", buildFeedBackParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Both callbacks hide the loading dialog first, so it closes whatever the
						// outcome.
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						// Only a reply that DataUtils.returnOK accepts finishes the activity;
						// otherwise the form stays open with its text, so the user can retry.
						if (DataUtils.returnOK(response)) {
							TsUtil.showTip(context, "反馈成功");
							finish();
						}else{
							TsUtil.showTip(context, "反馈失败，请重试");
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						if(context!=null){
							TsUtil.showTip(context, "请求失败请重试");
						}
					}
				});
	}

	private Map<String, String> buildFeedBackParams() {
		// Starts from the shared parameter map and adds the feedback fields; any key already in
		// the common map is overwritten by these puts.
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("device_version", sysVersion);
		map.put("ac", "add");
		map.put("dz_token", SpUtil.getDz_token(context));
		map.put("app_version", versionName);
		map.put("content", msg);
		map.put("uid", SpUtil.getUid(context));
		return map;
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
