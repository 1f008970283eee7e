/*
 * Sends form-encoded POSTs to the service with Volley. baseVolley logs the endpoint and the full
 * parameter map, wraps the map in a StringRequest and enqueues it; volleySaveInfo builds the
 * apply-info parameters for the saved uid and posts them to v3/apply/ through baseVolley. Replies
 * arrive later on the listeners, so neither method returns a result.
 */
package com.ixtador.task;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;

import java.util.HashMap;
import java.util.Map;

public class VolleyUtil {

	public static void baseVolley(final String title,RequestQueue mQueue,final String url_tail,final Map<String, String> map,Response.Listener<String> okListener,Response.ErrorListener errorListener){
		LogUtils.info(title+"请求地址："+"http://api.service.example/"+url_tail);
		// Unlike CommonVolley.RequestWannaExp, this logs parameter values as well as names.
		LogUtils.info(title+"请求参数："+(map == null ? "" : map.toString()));
		
		// 发起请求
		StringRequest request = new StringRequest(Request.Method.POST, "http://api.service.example/" + url_tail,
				okListener, errorListener){
			// 此处匿名实现了getParams()方法，将需要的参数放到Map中
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				
				// The same map object is handed over, so entries changed after enqueueing but
				// before Volley builds the body are what gets sent.
				return map;
			}
			
			//设置请求头Content-Type
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				
				Map<String, String> headers = new HashMap<String, String>();
			    headers.put("Content-Type", "application/x-www-form-urlencoded");
			    return headers;
			}
		};
		mQueue.add(request);
	}
	
	public static void volleySaveInfo(final Context context,RequestQueue mQueue,String ac,String experience_id,final String key,final String value){
		final String title="保存问题";
		
		Map<String, String> map=DataUtils.buildApplyInfoParams(context, ac, SpUtil.getUid(context),experience_id,key,value);
		
		baseVolley(title, mQueue, "v3/apply/", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("AppLog",title+" 请求成功-返回结果:"+response);
				// A non-OK reply has no effect beyond the log line above.
				if(DataUtils.returnOK(response)){
					LogUtils.info("保存成功");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.info(title+" 请求失败-返回结果:"+error);
				// Every network or HTTP error shows the same generic retry tip; the error detail
				// goes only to the log.
				TsUtil.showTip(context.getApplicationContext(), "请求失败，请检查网络后重试");
			}
		});
		
	
	}
}
