/*
 * Base for the app's fragments: it inflates the subclass layout, injects annotated views, finds a
 * shared loading and empty panel, and only then hands control to the subclass initView. Subclasses
 * supply getRootView, initView and pressEvent, and every click reaches pressEvent through onClick.
 * Network calls go through Volley POST and GET helpers that prefix a fixed base address and tag
 * each request with the host activity's class name. initQueue must run before either helper, or
 * mQueue is null. Visibility changes from setUserVisibleHint drive the lazyLoad hook, and onPause
 * frees image memory and hides the keyboard.
 */
package com.ixtador.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.lidroid.xutils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements BaseNetWorkInterface, FragmentInterface, View.OnClickListener
{
	/**
	 * Host activity, assigned first in onCreateView; getIMEI, the input-method lookup and request
	 * tagging all need it set.
	 */
	public Context mContext;
	
	public String targetUrl = "";
	// 请求超时时间
	private static final int TIME_OUT_MS = 10000;
	public String request_tag;
	/**
	 * Created by initQueue; both request helpers add to it without a null check.
	 */
	public RequestQueue mQueue;
	public InputMethodManager imm;//输入法管理器  
	private View contentView;
	
	/**
	 * Shared panel views found by id in initLoadingView; they stay null when the layout lacks
	 * those ids, and loadInit, loadOK and loadFail then throw.
	 */
	public View common_loading,common_content;
	public ProgressBar common_bar;
	public RelativeLayout common_null_layout;
	public ImageView common_null_img;
	public TextView common_null_tv;
	private	Dialog myDialog = null;
	/**
	 * Mirrors the user-visible hint last passed to setUserVisibleHint.
	 */
	protected boolean isVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The context must be set before getIMEI and the input-method lookup below, since both
		// call getSystemService on it.
		mContext = getActivity();
		getIMEI(); 
		View view = inflater.inflate(getRootView(), container, false);
		contentView = view;
		// Injection and the panel lookup run before initView so the subclass sees every field
		// filled.
		ViewUtils.inject(this, view);
		initLoadingView(view);
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		initView(savedInstanceState, view, inflater);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// After super, getUserVisibleHint returns the value just passed in. A pager can call this
		// before onCreateView, so lazyLoad overrides may run while mContext and the views are
		// still null.
		super.setUserVisibleHint(isVisibleToUser);
		if(this.getUserVisibleHint()){
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	public void onVisible(){
		lazyLoad();
	}
	
	public void lazyLoad(){
	}
	
	public void onInvisible(){
	}

	/**
	 * 初始化队列
	 * @param context
	 */
	@Override
	public void initQueue(Context context)
	{
		// Only the first call creates a queue; later calls, even with another context, keep the
		// existing one.
		if (mQueue == null)
		{
			mQueue = Volley.newRequestQueue(context);
		}
	}

	@Override
	public void volleyPostRequest(String url_tail,final Map<String, String> map, Response.Listener<String> okListener, Response.ErrorListener errorListener)
	{
		// This overload always shows the progress dialog, while the GET counterpart defaults to
		// not showing it.
		volleyPostRequest(true, url_tail, map, okListener, errorListener);
	}
	
	/**
	 * post方式请求数据
	 * @param map
	 * @param okListener
	 * @param errorListener
	 */
	public void volleyPostRequest(boolean dialogFlag,String url_tail,final Map<String, String> map, Response.Listener<String> okListener, Response.ErrorListener errorListener)
	{
		if(dialogFlag)
		showLoadProgressDialog();
		LogUtils.i("IxtaDor","请求地址："+"http://api.shop.example/"+url_tail);
		// map must be non-null here, since its toString is logged before the request is built.
		LogUtils.i("IxtaDor","请求参数："+map.toString());
		StringRequest request = new StringRequest(Request.Method.POST, "http://api.shop.example/"+url_tail, okListener,
				errorListener)
		{
			@Override
			protected Map<String, String> getParams()
			{
				// Volley form-encodes this map as the POST body.
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		// Tagging with the host activity's simple class name lets every request started from that
		// activity's fragments be cancelled together through the queue's cancelAll.
		request.setTag(mContext.getClass().getSimpleName());
		//设置请求失败间隔10秒
		request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MS, 1, 1.0f));
		mQueue.add(request);
	}

	public void volleyGetRequest(String url_tail,final Map<String, String> map, Response.Listener<String> okListener, Response.ErrorListener errorListener)
	{
		volleyGetRequest(false,url_tail, map, okListener, errorListener);
	}
	
	/**
	 * get方式请求数据
	 * @param map
	 * @param okListener
	 * @param errorListener
	 */
	public void volleyGetRequest(boolean dialogFlag,String url_tail,final Map<String, String> map, Response.Listener<String> okListener, Response.ErrorListener errorListener)
	{
		if(dialogFlag)
		showLoadProgressDialog();
		// Parameters travel in the URL: NetUtil.GetParamsByMap turns the map into the query text
		// appended after url_tail.
		String requestUrl = "http://api.shop.example/"+url_tail+NetUtil.GetParamsByMap(map);
		LogUtils.i("IxtaDor","get请求地址："+requestUrl);
		StringRequest request = new StringRequest(Request.Method.GET, requestUrl, okListener, errorListener) 
		{  
		        
		    @Override  
		    public Map<String, String> getHeaders() throws AuthFailureError 
		    {  
		            Map<String, String> params = new HashMap<String, String>();  
		            params.put("Content-Type", "application/x-www-form-urlencoded");  
		            return params;  
		    }
		};
		request.setTag(mContext.getClass().getSimpleName());
		//设置请求失败间隔10秒
		request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MS, 1, 1.0f));
		mQueue.add(request);
	}
	
	@Override
	public void showLoadProgressDialog()
	{
	}

	@Override
	public void hideLoadProgressDialog()
	{
	}
	
	/**
	 * 检测是否没有更多数据了
	 * 
	 * @param response
	 */
	public boolean checkHasNoMoreData(String response)
	{
		try
		{
			// Both values come from the response text through DataUtils and must parse as
			// integers; curpage 3 with pagecnt 3 gives true, 2 with 3 gives false.
			int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
			int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
			if (curpage >= pageCnt)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			// A missing or non-numeric value lands here, and the method then reports that more
			// data exists (false).
			e.printStackTrace();
		}
		return false;
	}

	public abstract int getRootView();

	@Override
	public abstract void initView(Bundle savedInstanceState, View rootView, LayoutInflater inflate);

	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		// The transition is set after super so it applies to the launch just started.
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Subclasses register this fragment as the click listener and switch on the id in
		// pressEvent.
		pressEvent(id);
	}

	public void getIMEI(){
		// Finals.imei is shared static state: once any fragment fills it with a non-empty value,
		// the device is never asked again.
		if (TextUtils.isEmpty(Finals.imei))
		{
			Finals.imei = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
	}
	
	/** 开始加载页面时展示加载页 */
	public void loadInit()
	{
		// Call before a load: hides the content and shows the panel with its progress bar,
		// resetting the empty image and text a previous loadFail may have shown.
		common_content.setVisibility(View.GONE);
		common_loading.setVisibility(View.VISIBLE);
		common_bar.setVisibility(View.VISIBLE);
		common_null_img.setVisibility(View.GONE);
		common_null_tv.setVisibility(View.GONE);
	}

	/** 页面加载完毕 */
	public void loadOK()
	{
		// Only content and panel are toggled; the bar and empty views keep their state until the
		// next loadInit or loadFail.
		common_content.setVisibility(View.VISIBLE);
		common_loading.setVisibility(View.GONE);
	}

	/** 页面加载失败 */
	public void loadFail()
	{
		common_content.setVisibility(View.GONE);
		common_loading.setVisibility(View.VISIBLE);
		// Failure keeps the panel visible but swaps the progress bar for the empty image and text.
		common_bar.setVisibility(View.GONE);
		common_null_img.setVisibility(View.VISIBLE);
		common_null_tv.setVisibility(View.VISIBLE);
	}
	
	private void initLoadingView(View view)
	{
		common_loading = view.findViewById(R.id.common_loading);
		common_null_layout = (RelativeLayout)view.findViewById(R.id.common_null_layout);
		common_null_img = (ImageView) view.findViewById(R.id.common_null_img);
		common_bar = (ProgressBar) view.findViewById(R.id.common_bar);
		common_null_tv = (TextView)view.findViewById(R.id.common_null_tv);
		common_content = view.findViewById(R.id.common_content);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The shared image loader's memory cache is cleared on every pause, not only when the
		// screen is left for good.
		MyApplication.getImageLoader(mContext).clearMemoryCache();
		hideInputMethod();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (null != myDialog)
		{
			myDialog.dismiss();
		}

	}
	/**
	 * 隐藏键盘输入法   
	 */
	public void hideInputMethod()   
	{  
		// The window token is null once the view is detached, and nothing is hidden in that case.
		if(null != imm && null !=contentView){
			IBinder mBinder = contentView.getWindowToken();
			if(mBinder!=null){
				imm.hideSoftInputFromWindow(mBinder, InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		}
	
	}
}
