/*
 * Posts a version check through the caller's request queue and acts in the listeners. A good
 * response is parsed into an UpdateBean and, if its ver differs from the installed version name,
 * passed to UpdateDialogActivity; otherwise a tip says the app is up to date. A refusal from the
 * server shows the server's message, and a network failure shows a retry tip.
 */
package com.ixtador.activity.setting;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.bean.UpdateBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;

import org.json.JSONObject;

/**
 * Asks the server for the newest version (common/version/ ac=check, with channel_type and ver)
 * and opens UpdateDialogActivity when it differs from the installed one.
 */
public class UpdateManager {
	/**
	 * This context builds the request params, shows every tip and starts the dialog activity.
	 */
	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * The queue belongs to the caller, and each call posts exactly one request.
	 */
	public void checkUpdate(RequestQueue mQueue) {
		DataUtils.volleyPostRequest(mQueue, "common/version/",
				CommonVolley.buildCheckVersion(mContext, "check"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "版本检测-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							showUpdate(response);
						} else {
							TsUtil.showTip(mContext, DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "版本检测失败" + error);
						TsUtil.showTip(mContext, "版本检测失败，请重试");
					}
				});
	}

	private void showUpdate(String response) {
		UpdateBean updateBean = null;
		try {
			// A parse failure is caught and leaves updateBean null, which is then reported to the
			// user as already up to date rather than as an error.
			String responseData = new JSONObject(response).getString("responseData");
			updateBean = JSON.parseObject(responseData, UpdateBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No newer version: no bean, no ver or the installed one.
		if (updateBean == null || TextCheckUtils.isNullValue(updateBean.getVer())
				|| updateBean.getVer().equals(Utils.getVersionName(mContext))) {
			TsUtil.showTip(mContext, "已是最新版本");
			return;
		}
		// This is a plain string comparison, so any ver that differs from the installed name opens
		// the dialog. For example, "2.1.0" against an installed "2.0.9" does. The bean travels as
		// an intent extra, which requires UpdateBean to be Serializable or Parcelable.
		Intent intent = new Intent(mContext, UpdateDialogActivity.class);
		intent.putExtra("updateBean", updateBean);
		mContext.startActivity(intent);
	}
}
