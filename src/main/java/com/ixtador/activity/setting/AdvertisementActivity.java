/*
 * Shows a server-supplied launch advert, then moves on to the main or guide screen. initView turns
 * on push and analytics, then posts the advert request. A good response is parsed into adBean and
 * handed to showAdverImg. showAdverImg sizes and loads the image, shows the bottom bar and starts
 * a fade whose end schedules a handler message that opens the next screen. A failed request, an
 * unparsable response or an empty image URL goes to SplashActivity instead. The back key is
 * disabled, so the screen can only be left through these two jumps.
 */
package com.ixtador.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.AdvertiseBeanInfoBean;
import com.ixtador.stroage.FileStorage;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementActivity extends BaseActivity
{	
	/**
	 * Display options shared through MyApplication; passed to the image loader in showAdverImg.
	 */
	private DisplayImageOptions options=MyApplication.getOption4Adver();
	@ViewInject(R.id.adver_rl)
	private RelativeLayout adver_rl;
	@ViewInject(R.id.adver_iv) 
	private ImageView adver_iv;
	@ViewInject(R.id.shoufa_iv)
	private ImageView shoufa_iv;
	@ViewInject(R.id.shoufa_ll)
	private LinearLayout shoufa_ll;
	@ViewInject(R.id.bottom_ll)
	private LinearLayout bottom_ll;
	/**
	 * Filled only by a successful response, then handed straight to showAdverImg.
	 */
	private AdvertiseBeanInfoBean adBean=null;
	/**
	 * Fade-in length in ms. With sendLong added, the main screen opens about 1500 + 2500 = 4000 ms
	 * after the fade starts.
	 */
	private long animLong=1500;
	private long sendLong=2500;
	private String url;
	private String is_open;
	/**
	 * Width and height parts of the image aspect ratio. They default to 8 and 5 when the response
	 * leaves them empty.
	 */
	private int ad_img_width;
	private int ad_img_height;
	/**
	 * Created lazily in jumpToMain, which is its only use here.
	 */
	private FileStorage storage;
	
	@Override
	public int getContentViewRes()
	{
		return R.layout.activity_advertisement;
	}

	@Override
	public void initView(Bundle savedInstanceState)
	{
				
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		
		String startTime="2015-07-22 00:00:00";
		String endTime="2015-07-22 00:00:00";
				
		long date=System.currentTimeMillis();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date end;
		Date start;
		try
		{
			end = sdf.parse(endTime);
			long endtime =end.getTime();
			start = sdf.parse(startTime);
			long starttime = start.getTime();		
			// Hides the badge unless the current time lies between startTime and endTime, both
			// ends included. If parsing fails, the badge keeps its layout visibility.
			if (date < starttime || date > endtime)
			{
				shoufa_ll.setVisibility(View.GONE);
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		MobclickAgent.updateOnlineConfig(context);
		AnalyticsConfig.enableEncrypt(true);
		// Automatic activity duration tracking is turned off, so onResume and onPause report page
		// start and end themselves.
		MobclickAgent.openActivityDurationTrack(false);
		
		initQueue(context);
		volleyAdvertisement();
	}

	/**
	 * Fades adver_rl from transparent to opaque over animLong. setFillAfter keeps it opaque after
	 * the fade ends. The end callback queues message 1 after sendLong, which the handler turns
	 * into jumpToMain.
	 */
	private void initAnim()
	{
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(animLong);
		alpha.setFillAfter(true);
		alpha.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{			
				
			}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				Message msg=new Message();
				msg.what=1;
				handler.sendMessageDelayed(msg, sendLong);
			}
		});
		adver_rl.startAnimation(alpha);
	}
	
	private void volleyAdvertisement()
	{
		// Posts to common/ad/ with the common parameters plus the action key. Each outcome ends in
		// either showAdverImg or jumpToSplash.
		volleyPostRequest(false, "common/ad/",buildAdvertisementParams(), new Response.Listener<String>()
		{
			@Override
			public void onResponse(String result)
			{
				LogUtils.i("IxtaDor", "广告返回成功-返回结果:" +result);
				if(DataUtils.returnOK(result))
				{
					try
					{
						JSONObject jsonObject=new JSONObject(result);
						// The advert fields sit under responseData. fastjson maps them onto
						// AdvertiseBeanInfoBean.
						String resultAd=jsonObject.getString("responseData");
						adBean=JSON.parseObject(resultAd,AdvertiseBeanInfoBean.class);
						showAdverImg(adBean);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						jumpToSplash();	
					}
				}
				else
				{
					jumpToSplash();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				jumpToSplash();
			}
		});
	}
	
	/**
	 * Takes the ratio parts, the is_open flag and the image URL from the bean. It falls back to
	 * the splash screen when the URL is empty; otherwise it shows the ad and starts the fade.
	 */
	private void showAdverImg(AdvertiseBeanInfoBean adBean)
	{
		String width=adBean.getAd_img_width();
		String height=adBean.getAd_img_height();
		ad_img_width=TextCheckUtils.isNullValue(width)?8:Integer.parseInt(width);
		ad_img_height=TextCheckUtils.isNullValue(height)?5:Integer.parseInt(height);
	
		is_open=adBean.getIs_open();
		url=adBean.getAd_img();
		
		// With no image there is nothing to fade in, so the animation and timed jump are skipped.
		if( TextUtils.isEmpty(url)){
			jumpToSplash();
			return;
		}
		
		// The image spans the screen width and keeps the ad ratio. For example, a 1080 px wide
		// screen with the default 8:5 gives 1080 * 5 / 8 = 675 px tall.
		adver_iv.setLayoutParams(new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context), 
				VUtils.getScreenWidth(context) * ad_img_height / ad_img_width)); 
		
		// Loading is asynchronous. The fade and the timed jump start at once and do not wait for
		// the image.
		MyApplication.getImageLoader(context).displayImage(url, adver_iv,options);
		shoufa_iv.setImageResource(R.drawable.icon_shoufa_pic);
		bottom_ll.setVisibility(View.VISIBLE);
		
		initAnim();
	}
	
	private Map<String, String> buildAdvertisementParams()
	{
		Map<String, String> map=NetUtil.getCommonParams(context);
		map.put("ac", "apploadingad");
		return map;
	}
	
		/**
		 * Only message 1, sent when the fade ends, leads anywhere. Other codes are ignored.
		 */
		private Handler handler=new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 1:
						jumpToMain();
					break;
				default:
					break;
				}
			}
		};
	
	@Override
	public void pressEvent(int id)
	{
	}

	/**
	 * Fallback path for any failure. finish removes this screen from the back stack.
	 */
	private void jumpToSplash()
	{
		Intent intent = new Intent();
		intent.setClass(context, SplashActivity.class);
		startActivity(intent);
		finish();
	}	

	/**
	 * Reads the guide flag at jump time. MainActivity opens only once the flag is true; otherwise
	 * GuideActivity opens.
	 */
	private void jumpToMain()
	{
		Intent intent = new Intent();
		storage=new FileStorage(context);
		
		if(storage.getBoolean("is_guide_show", false)){
			intent.setClass(this, MainActivity.class);
		}else{
			intent.setClass(this, GuideActivity.class);
		}
		
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(context.getClass().getName());
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(context.getClass().getName());
	}

	/**
	 * Every exit goes through finish, so both jumps use the same slide transition.
	 */
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	/**
	 * Left empty so the back key cannot cut the advert or its fallback short.
	 */
	@Override
	public void onBackPressed()
	{

	}
}
