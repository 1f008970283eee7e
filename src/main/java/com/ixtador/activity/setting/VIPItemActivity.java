/*
 * Inflates the about-us layout and does no view setup. Its only behaviour is reporting session
 * pause and resume and page start and end to the analytics agent.
 */
package com.ixtador.activity.setting;

import android.os.Bundle;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class VIPItemActivity extends BaseActivity
{

	@Override
	public int getContentViewRes()
	{
		return R.layout.activity_about_us;
	}

	@Override
	public void initView(Bundle savedInstanceState)
	{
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
	
}
