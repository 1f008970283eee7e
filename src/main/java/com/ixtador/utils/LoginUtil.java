/*
 * Builds the parameter map for a third-party login by taking NetUtil's common parameters and
 * adding each token, profile field and key from the given UserThirdBean under a fixed name.
 */
package com.ixtador.utils;

import android.content.Context;

import com.ixtador.bean.UserThirdBean;

import java.util.Map;

public class LoginUtil {

	public static Map<String, String> buildLoginParams4Third(Context mContext,
			UserThirdBean userThirdBean) {
		Map<String, String> params = NetUtil.getCommonParams(mContext);

		// The put calls below replace any common parameter that has the same key.
		params.put("open_id", userThirdBean.getOpen_id());
		params.put("access_token", userThirdBean.getAccess_token());
		params.put("expires_in", userThirdBean.getExpires_in());
		params.put("nickname", userThirdBean.getNickname());
		params.put("gender", userThirdBean.getGender());
		params.put("avatar", userThirdBean.getAvatar());
		params.put("key", userThirdBean.getKey());
		
		return params;
	}
}
