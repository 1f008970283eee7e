/*
 * Shows the splash screen, used when no advert can be shown, and opens the next screen after a
 * fixed delay. initView enables push, hides the badge outside its time window, triggers the update
 * check and reads the guide flag. It then schedules a handler message for 2000 ms later. The
 * handler opens MainActivity when the guide flag was true and GuideActivity otherwise, then
 * finishes. The back key does nothing while waiting.
 */
package com.ixtador.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.base.BaseActivity;
import com.ixtador.stroage.FileStorage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends BaseActivity
{
	@ViewInject(R.id.shoufa_pic)
	private ImageView shoufa_pic;
	private Handler handler;
	/**
	 * Read once in initView. A later change to the stored flag does not affect the pending jump.
	 */
	private Boolean is_guide_show;
	private FileStorage storage;
	
	@Override
	public int getContentViewRes()
	{
		return R.layout.activity_splash;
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
			// The badge stays only while the current time falls between startTime and endTime,
			// both ends included. A parse failure leaves it as laid out.
			if (date < starttime || date > endtime)
			{
				shoufa_pic.setVisibility(View.GONE);
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		UmengUpdateAgent.update(this);
		ViewUtils.inject(this);
		
			storage = new FileStorage(context);
			is_guide_show = storage.getBoolean("is_guide_show", false);
			
			// The handler ignores the message code: any message delivered to it opens the next
			// screen and finishes this one.
			handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					
					Intent intent =new Intent();
					if(is_guide_show){							
						intent.setClass(SplashActivity.this, MainActivity.class);						
					}else{						
						intent.setClass(SplashActivity.this, GuideActivity.class);						
					}					
					startActivity(intent);
					finish();	
				}						
			};
			// A fixed 2000 ms wait before leaving. It is not tied to the update check or to image
			// loading.
			handler.sendEmptyMessageDelayed(0, 2000); 
	}
	
	@Override
	public void pressEvent(int id)
	{
		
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
	 * Gives the exit to the next screen the same slide transition as AdvertisementActivity.
	 */
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	/**
	 * Empty so the back key cannot interrupt the timed jump.
	 */
	@Override
	public void onBackPressed()
	{

	}

}
