/*
 * Hosts one WebView page with optional like, share and comment buttons and ties it to related
 * server data. initView reads the launch extras, picks one data source (web_data_url before
 * brand_id) and fires a Volley request; showView4BrandShop parses the reply into brandBean while
 * the page loads. Link taps go through shouldOverrideUrlLoading, which uses brandBean's related
 * entries to open a purchase flow or a post detail instead of loading the link. brandBean and
 * iscollect are the shared state: share and comment wait for brandBean, favoriting flips
 * iscollect, and a returning comment screen triggers a refetch that refreshes the count.
 */
package com.ixtador.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.BrandInfoBean;
import com.ixtador.bean.BrandRelateBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WebviewActivity extends BaseActivity{
	
	@ViewInject(R.id.webview)
	private WebView webview;
	@ViewInject(R.id.share_img)
	private ImageView share_img;
	@ViewInject(R.id.like_img)
	private ImageView like_img;
	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;
	@ViewInject(R.id.back_img)
	private ImageView back_img;
	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;
	
	
	/**
	 * Each intent extra below is stored with null replaced by "", so later checks only need
	 * TextUtils.isEmpty and string concatenation never prints "null".
	 */
	private String lifeway_id;
	private String brand_id;
	private String web_url;
	private String web_data_url;
	/**
	 * Mirrors the server's favorite state: set from is_favorite in showView4BrandShop, then
	 * flipped by each successful volleyFavor reply.
	 */
	private boolean iscollect;
	/**
	 * Request code passed to VUtils.gotoComment and matched in onActivityResult to know the
	 * comment screen has returned.
	 */
	private static final int CODE_COMMENT 	= 4011;
	
	private UMSocialService mController = UMengUtil.getShareController();
	
	
	@Override
	public int getContentViewRes() {
		return R.layout.detail_webview;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		back_img.setOnClickListener(this);
		like_img.setOnClickListener(this);
		share_img.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		VUtils.setTitle(context, "");
		
		// Missing extra defaults to false, so the buttons show unless the caller asks to hide
		// them.
		boolean not_show_btn = getIntent().getBooleanExtra("not_show_btn", false);
		if(not_show_btn){
			like_img.setVisibility(View.GONE);
			comment_layout.setVisibility(View.GONE);
			share_img.setVisibility(View.GONE);
		}else{
			like_img.setVisibility(View.VISIBLE);
			comment_layout.setVisibility(View.VISIBLE);
			share_img.setVisibility(View.VISIBLE);
		}
		
		lifeway_id  = getIntent().getStringExtra("lifeway_id");
		if(lifeway_id==null){
			lifeway_id= "";
		}
		web_url  	= getIntent().getStringExtra("web_url");
		if(web_url==null){
			web_url	= "";
		}
		
		web_data_url= getIntent().getStringExtra("web_data_url");
		
		if(web_data_url==null){
			web_data_url	= "";
		}
		
		brand_id  	= getIntent().getStringExtra("brand_id");
		
		if(brand_id==null){
			brand_id	= "";
		}
		
		// The activity can only close here when all three of web_data_url, brand_id and web_url
		// are empty; with a data source but no web_url it still fetches data and loads an empty
		// URL.
		if(TextUtils.isEmpty(web_data_url ) && TextUtils.isEmpty(brand_id)){
			if(TextUtils.isEmpty(web_url)){
				TsUtil.showTip(context, "地址不存在，返回上一页");
				finish();
				return;
			}
		}else{   //生活方式-生活新主张 品牌广告
			// When both extras are present web_data_url wins; the brand path hides the like button
			// because favoriting posts lifeway_id.
			if(!TextUtils.isEmpty(web_data_url)){
				like_img.setVisibility(View.VISIBLE);
				initQueue(context);
				volleyLifeInfo();
			}else if(!TextUtils.isEmpty(brand_id)){
				like_img.setVisibility(View.GONE);
				initQueue(context);
				volleyBrandInfo();
			}
			
		}
		
		// Only one analytics event is sent, and brand_id takes priority over lifeway_id when both
		// are set.
		HashMap<String, String> map = new HashMap<String, String>();
		if(!TextUtils.isEmpty(brand_id)){
			map.put("brand_id", brand_id);
			UMengUtil.countAnalyticsWithField(context,"page-recommend-ad", map);
		}else if(!TextUtils.isEmpty(lifeway_id)){
			map.put("lifeway_id", lifeway_id);
			UMengUtil.countAnalyticsWithField(context,"page-lifestyle", map);
		}
		
		webview.loadUrl(web_url);
		WebSettings setting = webview.getSettings();
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setJavaScriptEnabled(true);
        setting.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.info("点击的url="+url);
				try {
					//普通网页直接加载，生活新主张 或 品牌广告按关联数据处理
					if(TextUtils.isEmpty(brand_id) && TextUtils.isEmpty(web_data_url)){
						webview.loadUrl(url);
					}else{
						// brandBean stays null until the data request succeeds, so taps made
						// before then load the link directly.
						if(brandBean !=null && brandBean.getRelateData()!=null && !brandBean.getRelateData().isEmpty()){
							List<BrandRelateBean> relareList = brandBean.getRelateData();
							boolean matched = false;
							// The loop does not stop at the first hit: a URL containing several
							// related urls, such as "…/a/b" against entries "a" and "a/b", acts
							// once per matching entry.
							for (BrandRelateBean bean : relareList) {
								if(url.contains(bean.getUrl())){ //点击关联内容
									matched = true;
									String type_name = bean.getType_name();
									if(type_name.equals("experience")){
										String experience_id = bean.getExperience().getExperience_id();
										String product_type = bean.getExperience().getProduct_type();
										String type_id = bean.getExperience().getType_id();
										// Values such as "", "false", "[]" or "Null" all become
										// "", so only a real product type is passed on.
										if(TextUtils.isEmpty(product_type) || product_type.equals("false")||product_type.equals("[]")||product_type.toUpperCase().equals("NULL")){
											product_type = "";
										}
										HashMap<String, String> map = new HashMap<String, String>();
										map.put(Finals.Experience_Key, experience_id);
										UMengUtil.countAnalyticsWithField(context,"click-buy-recommend-ad", map);
										VUtils.experItemClick4WebView(context,  "best_ad_buy", experience_id, type_id, product_type, webview, url);
									}else if(type_name.equals("share")){ //点击分享
										Intent intent = new Intent(context, PostDetailActivity.class);
										intent.putExtra("share_id", bean.getRelate_id());
										WebviewActivity.this.startActivity(intent);
									}else{
										webview.loadUrl(url);
									}
								}
							}
							//没有匹配的关联内容时直接加载
							if(!matched){
								webview.loadUrl(url);
							}
						}else{
							webview.loadUrl(url);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 加载数据失败
					webview.loadUrl("file:///android_asset/error/error.html");
				}
				return true;
			}

			// Shows the loading dialog on each page start; onPageFinished and onReceivedError both
			// hide it, and onPause hides it as well.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoadProgressDialogClosed();
			}
			

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideLoadProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// 加载数据失败
				hideLoadProgressDialog();
			}
		});

	}
	
	private void volleyLifeInfo() {
    	// The "&" separator assumes web_data_url already carries a query string; web_url is
    	// appended as given.
    	volleyPostRequest(false, web_data_url+"&webview_url="+web_url, buildLifeInfoParams(), new Response.Listener<String>(){
			@Override
			public void onResponse(String response) {
				LogUtils.info("成功-返回结果:"+response);
				if(DataUtils.returnOK(response)){
					showView4BrandShop(response);
				}else{
					TsUtil.showTip(context, DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures are only logged, leaving brandBean null, so share and comment
				// stay inert.
				LogUtils.info(" 生活方式-- 专题 数据获取失败-返回结果:"+error);
			}
		});
    }
	
	private void volleyBrandInfo() {
    	volleyGetRequest(false, "v3/brandcenter/", buildBrandInfoParams(), new Response.Listener<String>(){
			@Override
			public void onResponse(String response) {
				LogUtils.info("成功-返回结果:"+response);
				if(DataUtils.returnOK(response)){
					showView4BrandShop(response);
				}else{
					TsUtil.showTip(context, DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.info("加载专题详情otherinfo失败-返回结果:"+error);
			}
		});
    }
	
	private void volleyFavor(){
		// The same endpoint is called for both liking and unliking; the result is decided from the
		// local iscollect flag, not from the reply.
		CommonVolley.RequestWannaExp("收藏", mQueue, "v3/favorite/", CommonVolley.buildLikeParams(context, lifeway_id, "8"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "收藏成功-返回结果:" + response);
				// The clickable state is set back to true on success, failure and network error
				// alike.
				if (DataUtils.returnOK(response)) {
					like_img.setClickable(true);
					// Flip the local state: true becomes false with the white icon, false becomes
					// true with the highlighted icon.
					if(iscollect){
						iscollect = false;
						like_img.setImageResource(R.drawable.icon_like_white);
						TsUtil.showTip(context, "取消收藏");
					}else{
						iscollect = true;
						like_img.setImageResource(R.drawable.icon_like_on);
						TsUtil.showTip(context, "收藏成功");
					}
					
				} else {
					like_img.setClickable(true);
					
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "收藏失败-返回结果:" + error);
				like_img.setClickable(true);
			}
		});
	}
	/**
	 * Parsed related data; null until a data request succeeds, and it gates link routing, sharing
	 * and commenting.
	 */
	private BrandInfoBean brandBean;
	//显示品牌生真相内容
	private void showView4BrandShop(String response){
		try {
			JSONObject jobj = new JSONObject(response);
			// responseData is itself a JSON string, so it is parsed a second time before "list" is
			// handed to fastjson.
			String responseData = jobj.getString("responseData");
			
			JSONObject jobj2 = new JSONObject(responseData);
			String list = jobj2.getString("list");
			
			// brandBean is assigned before its fields are read, so a later exception in this
			// method still leaves it set.
			brandBean  = JSON.parseObject(list,BrandInfoBean.class);
			
			//显示评论数量
			String commentCn = brandBean.getComment_cnt();
			if(TextUtils.isEmpty(commentCn)){
				commentCn = "0";
			}
			comment_count_tv.setText(commentCn);
			
			//显示是否收藏
			if(brandBean.getIs_favorite().equals("0")){
				like_img.setImageResource(R.drawable.icon_like_white);
				iscollect = false;
			}else{
				like_img.setImageResource(R.drawable.icon_like_on);
				iscollect = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.info("加载专题详情otherinfo失败");
			
		}
	}
	private Map<String, String> buildLifeInfoParams() {
    	Map<String, String> map = NetUtil.getCommonParams(context);
    	map.put("uid"  , SpUtil.getUid(context));
    	
        return map;
    }
	private Map<String, String> buildBrandInfoParams() {
    	Map<String, String> map = NetUtil.getCommonParams(context);
    	map.put("ac"  , "brandInfo");
    	map.put("brand_id"	, brand_id);
        return map;
    }
	
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Child views are cleared before destroy, and the field is nulled afterward, so no
		// callback may touch webview after this point.
		webview.removeAllViews();
		webview.removeAllViewsInLayout();
		webview.destroy();
		webview = null;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
		// Pausing and stopping the load here keeps the page from running or fetching while the
		// activity is hidden.
		webview.onPause();   // 暂停WebView
		webview.stopLoading(); // 停止加载

		hideLoadProgressDialog();		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	
	/**
	 * Confirms each JavaScript alert immediately without showing a dialog; returning true tells
	 * the WebView the alert was handled.
	 */
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}
	}
	
	
	/**
	 * Callers must check brandBean first, since its share data is read without a null check.
	 */
	private void startShare(){
		UMengUtil.initUmengConfig(context);
		//注册各个平台的分享回调
		registWeixinCallBack();
		
		//设置分享内容
		ShareDateBean shareDateBean = brandBean.getShare_date();
		UMengUtil.setShareContent(mController, context,shareDateBean);
		//打开分享面板
		mController.openShare((Activity) context, false);
	}
	
	
	/**
	 * 注册微信的分享回调
	 */
	private void registWeixinCallBack(){
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}
			
			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				
				// Status 200 is treated as a successful share; any other code is shown to the user
				// as a failure.
				if (stCode == 200) {
					TsUtil.showTip(context, "分享成功");
				} else {
					TsUtil.showTip(context, "分享失败 : error code : " + stCode);
				}
				
			}
		};
		mController.registerListener(mSnsPostListener);
	}

	@Override
	public void pressEvent(int id) {
		
		// Analytics events here fire only when lifeway_id is non-empty, while share and comment
		// also require brandBean to be loaded.
		switch (id) {
		case R.id.back_img:
			finish();
			break;
		case R.id.share_img:{
			if(!TextUtils.isEmpty(lifeway_id)){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("lifeway_id", lifeway_id);
				UMengUtil.countAnalyticsWithField(context,"click-share-lifestyle", map);
			}
			
			if(brandBean != null){
				startShare();
			}
			break;
		}
		case R.id.comment_layout:{
			if(!TextUtils.isEmpty(lifeway_id)){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("lifeway_id", lifeway_id);
				UMengUtil.countAnalyticsWithField(context,"click-comment-lifestyle", map);
			}
			if(brandBean != null){
				VUtils.gotoComment(context, lifeway_id, "11", CODE_COMMENT);
			}
			
			
			break;
		}
		case R.id.like_img:{
			if(!TextUtils.isEmpty(lifeway_id)){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("lifeway_id", lifeway_id);
				UMengUtil.countAnalyticsWithField(context,"favorite-lifestyle", map);
			}
			// Favoriting is requested even when lifeway_id is empty.
			volleyFavor();
			break;
		}
		default:
			break;
		}
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the comment screen refetches, using the same source
		// precedence as initView so the comment count updates.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			case CODE_COMMENT: {
				//评论框返回，更新评论数量
				if(!TextUtils.isEmpty(web_data_url)){
					volleyLifeInfo();
				}else if(!TextUtils.isEmpty(brand_id)){
					volleyBrandInfo();
				}
				
				break;
			}
			default:
				break;
			}
		}
	}
}
