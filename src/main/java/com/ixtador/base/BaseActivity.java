/*
 * Gives every screen a shared setup, request path and loading UI. onCreate sets the layout from
 * getContentViewRes, injects views, finds the common loading views, caches the device id and
 * registers with ActivityStack before calling initView. The volley request methods can show one
 * shared progress dialog, tag each request with TAG and add it to a per-activity queue that is
 * built on first use. onDestroy hides that dialog, cancels the requests tagged TAG and
 * unregisters. Clicks on views using this listener reach pressEvent with the view id.
 */
package com.ixtador.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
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
import com.ixtador.app.ActivityStack;
import com.ixtador.app.MyApplication;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.lidroid.xutils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有界面的基类，与BaseFragment相同：布局、请求队列、加载页、点击分发
 */
public abstract class BaseActivity extends FragmentActivity implements BaseNetWorkInterface, ActivityInterface, View.OnClickListener
{
	public Context context;
	/**
	 * Holds the simple class name and tags every request, so onDestroy can cancel exactly this
	 * screen's requests.
	 */
	public String TAG;
	// 请求超时时间
	private static final int TIME_OUT_MS = 10000;
	/**
	 * Stays null until the first request, when initQueue builds it once for this activity
	 * instance.
	 */
	public RequestQueue mQueue;
	public InputMethodManager imm;//输入法管理器

	public View common_loading,common_content;
	public ProgressBar common_bar;
	public RelativeLayout common_null_layout;
	public ImageView common_null_img;
	public TextView common_null_tv;
	/**
	 * One dialog per activity, built on first show and reused by both the cancelable and
	 * non-cancelable variants.
	 */
	private	Dialog myDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		TAG = getClass().getSimpleName();
		// The layout must be set before injection and the loading-view lookups, which search it.
		// initView runs last so subclasses find everything ready.
		setContentView(getContentViewRes());
		ViewUtils.inject(this);
		initLoadingView();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getIMEI();
		ActivityStack.addActivity(this, getClass().getName());
		initView(savedInstanceState);
	}

	public abstract int getContentViewRes();

	/**
	 * 初始化队列
	 */
	@Override
	public void initQueue(Context context)
	{
		if (mQueue == null)
		{
			mQueue = Volley.newRequestQueue(context);
		}
	}

	@Override
	public void volleyPostRequest(String url_tail,final Map<String, String> map, Response.Listener<String> okListener, Response.ErrorListener errorListener)
	{
		// The short POST form always shows the blocking dialog; the short GET form below does not.
		volleyPostRequest(true, url_tail, map, okListener, errorListener);
	}

	/**
	 * post方式请求数据
	 */
	public void volleyPostRequest(boolean dialogFlag,String url_tail,final Map<String, String> map, Response.Listener<String> okListener, Response.ErrorListener errorListener)
	{
		// Nothing in this method hides the dialog again. It stays until hideLoadProgressDialog or
		// onDestroy runs.
		if(dialogFlag)
		showLoadProgressDialog();
		LogUtils.i("IxtaDor","请求地址："+"http://api.shop.example/"+url_tail);
		// map must not be null, because it is logged here and returned from getParams as the form
		// body.
		LogUtils.i("IxtaDor","请求参数："+map.toString());
		StringRequest request = new StringRequest(Request.Method.POST, "http://api.shop.example/"+url_tail, okListener,
				errorListener)
		{
			@Override
			protected Map<String, String> getParams()
			{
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
		request.setTag(TAG);
		//设置请求失败间隔10秒
		request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MS, 1, 1.0f));
		initQueue(context);
		mQueue.add(request);
	}

	public void volleyGetRequest(String url_tail,final Map<String, String> map, Response.Listener<String> okListener, Response.ErrorListener errorListener)
	{
		volleyGetRequest(false,url_tail, map, okListener, errorListener);
	}

	/**
	 * get方式请求数据
	 */
	public void volleyGetRequest(boolean dialogFlag,String url_tail,final Map<String, String> map, Response.Listener<String> okListener, Response.ErrorListener errorListener)
	{
		if(dialogFlag)
		showLoadProgressDialog();
		// The query string comes only from NetUtil.GetParamsByMap; map is not sent as form params
		// here.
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
		request.setTag(TAG);
		//设置请求失败间隔10秒
		request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MS, 1, 1.0f));
		initQueue(context);
		mQueue.add(request);
	}

	/** 加载中对话框，不可取消 */
	@Override
	public void showLoadProgressDialog()
	{
		showLoadDialog(false);
	}

	/** 加载中对话框，用户可关闭 */
	public void showLoadProgressDialogClosed()
	{
		showLoadDialog(true);
	}

	private void showLoadDialog(boolean cancelable)
	{
		if (isFinishing())
			return;
		if (myDialog == null)
		{
			myDialog = new Dialog(this, R.style.dialog);
			myDialog.setContentView(new ProgressBar(this));
		}
		// Set on every call because the same dialog serves both the cancelable and non-cancelable
		// variants.
		myDialog.setCancelable(cancelable);
		if (!myDialog.isShowing())
			myDialog.show();
	}

	@Override
	public void hideLoadProgressDialog()
	{
		// The dialog is shared, so one call closes it even while other requests that showed it are
		// still pending.
		if (myDialog != null && myDialog.isShowing())
		{
			myDialog.dismiss();
		}
	}

	/**
	 * 检测是否没有更多数据了
	 */
	public boolean checkHasNoMoreData(String response)
	{
		try
		{
			// Both counters are read from the response. For example, curpage 3 with pagecnt 3
			// gives true, and 2 of 3 gives false.
			int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
			int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
			if (curpage >= pageCnt)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			// Missing or non-numeric counters land here and yield false, so paging treats more
			// data as available.
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v)
	{
		pressEvent(v.getId());
	}

	public void getIMEI(){
		// Reads the device id only once into the static Finals.imei. If permission is denied it
		// stays empty, so the next onCreate tries again.
		if (TextUtils.isEmpty(Finals.imei))
		{
			try
			{
				Finals.imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			}
			catch (SecurityException e)
			{
				Finals.imei = "";
			}
		}
	}

	/** 开始加载页面时展示加载页 */
	public void loadInit()
	{
		setVisibility(common_content, View.GONE);
		setVisibility(common_loading, View.VISIBLE);
		setVisibility(common_bar, View.VISIBLE);
		setVisibility(common_null_img, View.GONE);
		setVisibility(common_null_tv, View.GONE);
	}

	/** 页面加载完毕 */
	public void loadOK()
	{
		setVisibility(common_content, View.VISIBLE);
		setVisibility(common_loading, View.GONE);
	}

	/** 页面加载失败 */
	public void loadFail()
	{
		setVisibility(common_content, View.GONE);
		setVisibility(common_loading, View.VISIBLE);
		setVisibility(common_bar, View.GONE);
		setVisibility(common_null_img, View.VISIBLE);
		setVisibility(common_null_tv, View.VISIBLE);
	}

	/**
	 * Skips nulls, since findViewById returns null when the layout lacks an id. This lets
	 * loadInit, loadOK and loadFail work on any subset of the loading views.
	 */
	private static void setVisibility(View v, int visibility)
	{
		if (v != null)
			v.setVisibility(visibility);
	}

	private void initLoadingView()
	{
		common_loading = findViewById(R.id.common_loading);
		common_null_layout = (RelativeLayout)findViewById(R.id.common_null_layout);
		common_null_img = (ImageView) findViewById(R.id.common_null_img);
		common_bar = (ProgressBar) findViewById(R.id.common_bar);
		common_null_tv = (TextView)findViewById(R.id.common_null_tv);
		common_content = findViewById(R.id.common_content);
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
		// Drops in-memory images while the screen is hidden and closes the keyboard before it
		// leaves view.
		MyApplication.getImageLoader(context).clearMemoryCache();
		hideInputMethod();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		hideLoadProgressDialog();
		if (mQueue != null)
		{
			// Cancelled Volley requests deliver no response, so listeners do not run against a
			// destroyed activity.
			mQueue.cancelAll(TAG);
		}
		// Uses the same class-name key that onCreate registered with.
		ActivityStack.removeAct(getClass().getName());
	}

	/**
	 * 隐藏键盘输入法
	 */
	public void hideInputMethod()
	{
		if(null != imm && getWindow() != null){
			IBinder mBinder = getWindow().getDecorView().getWindowToken();
			// The token is null when the decor view is not attached, and hiding is then skipped.
			if(mBinder!=null){
				imm.hideSoftInputFromWindow(mBinder, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
