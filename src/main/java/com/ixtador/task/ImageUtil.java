/*
 * Uploads the given request parameters by POST to host_url through xUtils HttpUtils and, when the
 * server reports success, stores the returned image address in bbs_img_url. The send is
 * asynchronous, so bbs_img_url keeps its previous value, null at first, until onSuccess has run;
 * reading it right after uploadMethod returns gives no new result. Failures only log and show a
 * tip, and never clear the field.
 */
package com.ixtador.task;

import android.content.Context;

import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.TsUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class ImageUtil 
{
	private String bbs_img_url;

	public String getBbs_img_url() {
		return bbs_img_url;
	}

	public void setBbs_img_url(String bbs_img_url) {
		this.bbs_img_url = bbs_img_url;
	}

	public void uploadMethod(final Context context,RequestParams params,String host_url) 
	{
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, host_url,params,new RequestCallBack<String>() 
		{

			@Override
			public void onStart() 
			{
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) 
			{
				// isUploading separates upload progress from reading the reply; both cases only
				// log.
				if (isUploading) 
				{
					LogUtils.i("AppLog", "onLoading  - isUploading");
				}
				else
				{
					LogUtils.i("AppLog", "onLoading -- over");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) 
			{
				LogUtils.i("AppLog", "onSuccess,报文："+responseInfo.result.toString());
				if(DataUtils.returnOK(responseInfo.result.toString()))
				{
					LogUtils.info("图片上传成功");
					try {
						// The reply's responseData is read as text and parsed a second time to
						// reach img_url; a missing key or malformed JSON is caught and printed,
						// leaving bbs_img_url unchanged.
						JSONObject response=new JSONObject(responseInfo.result.toString());
						String responseData=response.getString("responseData");
						JSONObject respData=new JSONObject(responseData);
						String temp_url=respData.getString("img_url");
						setBbs_img_url(temp_url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
				else
				{
					TsUtil.showTip(context, "图片上传失败:"+DataUtils.returnMsg(responseInfo.result.toString()));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) 
			{
				LogUtils.i("AppLog", "onFailure,报文："+msg);
				TsUtil.showTip(context, "图片上传失败:"+msg);
			}
		});
	}
}
