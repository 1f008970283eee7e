/*
 * Sends Volley form POSTs to the service and builds their parameter maps. RequestWannaExp is the
 * generic sender: it logs the endpoint and only the parameter names, then enqueues a POST whose
 * body is the given map; volleySendComment uses it with buildCommentParams.
 * volleyIfBindPhoneAndEmail checks whether the saved user has a bound phone and, from the reply,
 * either offers to open the binding screen or calls checkBindPhoneOk on the detail activity that
 * asked. Every build method starts from NetUtil's common parameters and adds an ac action name
 * plus its own fields.
 */
package com.ixtador.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixtador.R;
import com.ixtador.activity.coupon.CouponDetailActivity;
import com.ixtador.activity.coupon.CouponGoodsDetailActivity;
import com.ixtador.activity.detail.FreeExprienceDetailActivity;
import com.ixtador.activity.hotel.HotelDetailActivity;
import com.ixtador.activity.hotel.HotelGoodsDetailActivity;
import com.ixtador.activity.login.ModifyActivity;
import com.ixtador.activity.shiwu.ShiWuDetailActivity;
import com.ixtador.activity.shiwu.ShiWuGoodsDetailActivity;
import com.ixtador.base.BaseActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CommonVolley {
	/**
	 * Nothing is returned; the reply reaches okListener or errorListener once the queue has
	 * performed the request. The title only prefixes the two log lines.
	 */
	public static void RequestWannaExp(String title,RequestQueue mQueue,final String url_tail,final Map<String, String> map,Response.Listener<String> okListener,Response.ErrorListener errorListener){
		LogUtils.i("AppLog",title+"请求地址："+"http://api.service.example/"+url_tail);
		//只记录参数名，参数中可能带有dz_token
		LogUtils.i("AppLog",title+"请求参数："+(map == null ? "" : map.keySet().toString()));
		
		StringRequest request = new StringRequest(Request.Method.POST, "http://api.service.example/" + url_tail,
				okListener, errorListener){
			// 此处匿名实现了getParams()方法，将需要的参数放到Map中
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				
				// Volley reads this map when it builds the body, so the map object passed in is
				// what gets form-encoded.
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
	
	/**
	 * This overload ignores url_tail; it always posts to common/user/ like the overload below.
	 */
	public static void volleyIfBindPhoneAndEmail(final Context context,RequestQueue mQueue,String url_tail){ volleyIfBindPhoneAndEmail(context, mQueue); }
	/**
	 * Both listeners cast context to BaseActivity to hide the loading dialog, and the success path
	 * also casts it to Activity, so it must be such an activity; any other context fails with
	 * ClassCastException when the reply arrives.
	 */
	public static void volleyIfBindPhoneAndEmail(final Context context,RequestQueue mQueue){
		final String title="检测是否绑定手机号";
		Map<String, String> map=buildIdUserBind(context,"userEmailMobile", SpUtil.getUid(context));
		
		LogUtils.i("AppLog",title+"请求地址："+"http://api.service.example/"+"common/user/");
		// Here parameter values are logged as well, unlike RequestWannaExp.
		LogUtils.i("AppLog",title+"请求参数："+(map == null ? "" : map.toString()));
		
		// 发起请求
		StringRequest request = new StringRequest(Request.Method.POST, "http://api.service.example/" + "common/user/",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("AppLog","绑定手机成功-返回结果:"+response);
						((BaseActivity)context).hideLoadProgressDialog();
						// An OK reply is parsed for user_phone inside responseData; any other
						// reply shows the server's message as a tip.
						if(DataUtils.returnOK(response)){
							try{
								String responseData=new JSONObject(response).getString("responseData");
								// If responseData or user_phone is absent, getString throws and
								// the catch only prints it, so neither the dialog nor a callback
								// follows.
								String mobile_phone=new JSONObject(responseData).getString("user_phone");
								// An empty phone means none is bound: an OK/Cancel dialog is shown
								// whose OK button opens ModifyActivity with acName
								// send_mobile_code and type bindTel.
								if(TextUtils.isEmpty(mobile_phone)){
									//跳转到手机绑定界面
									DialogUtil.showOKCancelDialog(context, "购买体验需要绑定手机号码", "去绑定", "取消", new View.OnClickListener(){

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(context,ModifyActivity.class);
											intent.putExtra("acName", "send_mobile_code");
											intent.putExtra("type", "bindTel");
											((Activity)context).startActivity(intent);
											// The dialog is closed through DialogUtil's static
											// okDialog after the binding screen is started.
											DialogUtil.okDialog.dismiss();
										}
									});
								}else{
									//如果存在手机号码，回调checkBindPhoneOk
									if(((Activity)context).isFinishing()) return;
									
									// Reached only while the activity is not finishing. Each
									// listed detail activity has its own checkBindPhoneOk, so the
									// context is matched by type; a context of any other type gets
									// no callback.
									if(context instanceof FreeExprienceDetailActivity){
										((FreeExprienceDetailActivity)context).checkBindPhoneOk();
									}else if(context instanceof CouponDetailActivity){
										((CouponDetailActivity)context).checkBindPhoneOk();
									}else if(context instanceof CouponGoodsDetailActivity){
										((CouponGoodsDetailActivity)context).checkBindPhoneOk();
									}else if(context instanceof ShiWuDetailActivity){
										((ShiWuDetailActivity)context).checkBindPhoneOk();
									}else if(context instanceof ShiWuGoodsDetailActivity){
										((ShiWuGoodsDetailActivity)context).checkBindPhoneOk();
									}else if(context instanceof HotelDetailActivity){
										((HotelDetailActivity)context).checkBindPhoneOk();
									}else if(context instanceof HotelGoodsDetailActivity){
										((HotelGoodsDetailActivity)context).checkBindPhoneOk();
									}
								}
								
							}catch(Exception ex){
								ex.printStackTrace();
							}
							
						}else{
							
							TsUtil.showTip(context, DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("AppLog","绑定手机失败-返回结果:"+error);
						// Network errors only hide the loading dialog; the user gets no message.
						if(context != null){
							((BaseActivity)context).hideLoadProgressDialog();
						}
					}
				}){
			// 此处匿名实现了getParams()方法，将需要的参数放到Map中
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				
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
	
	/**
	 * Each builder takes the map from NetUtil.getCommonParams, adds its own entries to that same
	 * map and returns it; here both ac and uid come from the caller.
	 */
	public static Map<String, String> buildIdUserBind(Context context,String ac,String uid){
		final Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", ac);
		map.put("uid", uid);
		return map;
	}
	
	public static Map<String, String> buildCheckVersion(Context context,String ac){
		final Map<String, String> map = NetUtil.getCommonParams(context);

		map.put("ac", ac);

		// Channel and version come from string resources, so they follow whatever values the build
		// packages.
		map.put("channel_type", context.getResources().getString(R.string.channel_name));
		map.put("ver", context.getResources().getString(R.string.version_name));

		return map;
	}
	
	//getWannaExpParams的参数
		public static Map<String, String> buildWannaExpParams(Context context,String relate_id){
			final Map<String, String> map = NetUtil.getCommonParams(context);
			map.put("ac", "add_favorite");
			map.put("uid", SpUtil.getUid(context,true));
			map.put("relate_id", relate_id);

			// favorite_type is fixed to 4 here, while buildLikeParams, with the same add_favorite
			// action, takes it as an argument.
			map.put("favorite_type", "4");
			
			return map;
			
		}
	
	//getSpeedParams的参数
		public static Map<String, String> buildSpeedUpParams(Context context,String relate_id){
			final Map<String, String> map = NetUtil.getCommonParams(context);
			map.put("ac", "addSpeedup");
			map.put("uid", SpUtil.getUid(context,true));
			// The id is sent under dream_id and dz_token is added; RequestWannaExp logs only its
			// key.
			map.put("dream_id", relate_id);
			map.put("dz_token", SpUtil.getDz_token(context));
			return map;
			
		}
	
	public static Map<String, String> buildCommentParams(Context context,String relate_id,String comment_fid,String comment_type,String content){
		final Map<String, String> map = NetUtil.getCommonParams(context);

		// Comments use action add and carry dz_token; comment_fid and comment_type are passed
		// through unchanged.
		map.put("ac", "add");
		map.put("content", content);
		map.put("uid", SpUtil.getUid(context,true));
		
		//回复状态下，传回复的id，

		map.put("comment_fid", comment_fid);
		map.put("comment_type", comment_type);
		map.put("dz_token", SpUtil.getDz_token(context));
		map.put("relate_id", relate_id);

		return map;
	}
	
	public static Map<String, String> buildLikeParams(Context context,String relate_id,String favorite_type){
		final Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "add_favorite");
		map.put("uid", SpUtil.getUid(context,true));
		map.put("relate_id", relate_id);

		map.put("favorite_type", favorite_type);
		
		return map;
		
	}
	
	/**
	 * Deletion sends the status id as id with action status and uses the one-argument getUid,
	 * unlike the comment and favorite builders.
	 */
	public static Map<String, String> buildDeleteStatusParams(Context context,String status_id){
		final Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "status");
		map.put("dz_token", SpUtil.getDz_token(context));
		map.put("uid", SpUtil.getUid(context));
		map.put("id", status_id);
		return map;
	}
	
	/**
	 * Only the target touid is added; no uid or token is sent.
	 */
	public static Map<String, String> buildHeadImageParams(Context context,String touid){
		final Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "userinfo");
		map.put("touid", touid);
		return map;
	}

	public static void volleySendComment(final Context context,RequestQueue mQueue,String relate_id,String comment_fid,String comment_type,String content,Response.Listener<String> okListner){
		// An empty title leaves the log lines with their bare labels. Success handling is left to
		// the caller's okListner; any error shows a retry tip when context is non-null.
		RequestWannaExp("", mQueue, "common/comment/", buildCommentParams(context, relate_id, comment_fid, comment_type, content), okListner, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("AppLog", "评论失败-返回结果:"+error);
				if(context != null){
					TsUtil.showTip(context, "评论失败，请重试");
				}
			}
		});
	} 
}
