/*
 * Shows the about screen. The title and back button are set through VUtils, the installed version
 * name is written into a text view, and page start and end are reported to MobclickAgent on resume
 * and pause.
 */
package com.ixtador.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends BaseActivity{

	@ViewInject(R.id.about_version_info)
	private TextView about_version_info;
	private String packageName;
	private String versionCode;
	 
	@Override
	public int getContentViewRes() {
		return R.layout.activity_about_us;
	}
	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "关于我们");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		try {
			packageName = getPackageName();
			// The package manager's version name is stored in versionCode, so a version name of
			// 2.3.1 shows as V2.3.1; any exception falls back to the fixed text V1.0.
			versionCode = this.getPackageManager().getPackageInfo(packageName,0).versionName; 
			about_version_info.setText("版本信息：V"+versionCode);
		} catch (Exception e) {
			about_version_info.setText("版本信息：V1.0");
			e.printStackTrace();
		}

	}

	@Override
	public void pressEvent(int id) {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);	
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}


}
