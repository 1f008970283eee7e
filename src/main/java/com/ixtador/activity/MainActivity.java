/*
 * Hosts the four content tabs in one container, creating each fragment the first time its tab is
 * chosen and afterwards only hiding and showing it, so a tab keeps its views while the activity
 * lives. Tab taps go through pressEvent to setTabSelection, while the release button opens
 * ReleaseSelectActivity instead of a tab. initView selects the first tab, starts the startup data
 * request and passes a popup response from the intent on to PopupAdverActivity. onResume may
 * switch tab according to MyApplication.Main_Index. volleyMyUreadCount fetches the unread total,
 * and setMessageTotalCount shows it on the badge.
 */
package com.ixtador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.release.ReleaseSelectActivity;
import com.ixtador.activity.setting.PopupAdverActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.MyUreadCountBean;
import com.ixtador.fragment.Experience.ExperFragment;
import com.ixtador.fragment.bbs.BBSFragment;
import com.ixtador.fragment.life.LifeFragment;
import com.ixtador.fragment.mine.MineFragmentBig;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.Utils;

import org.json.JSONObject;

/**
 * 主界面：体验、生活、发布、社区、我的 五个标签
 */
public class MainActivity extends BaseActivity
{
	/**
	 * These are indexes into both fragments and tabs. The release button has no index because it
	 * opens an activity rather than a tab.
	 */
	private static final int TAB_EXPER = 0, TAB_LIFE = 1, TAB_BBS = 2, TAB_MINE = 3;
	private BaseFragment[] fragments = new BaseFragment[4];
	private TextView[] tabs = new TextView[4];
	/**
	 * A value of -1 means no tab has been shown yet, so the first setTabSelection has nothing to
	 * hide and getCurrentFragment returns null.
	 */
	private int currentIndex = -1;
	private TextView main_msg_count;
	/** 未读数请求中 */
	public boolean volleying_read_count_flag = false;

	@Override
	public int getContentViewRes()
	{
		return R.layout.activity_main;
	}

	@Override
	public void initView(Bundle savedInstanceState)
	{
		initQueue(context);
		tabs[TAB_EXPER] = (TextView) findViewById(R.id.main_tab_exper);
		tabs[TAB_LIFE] = (TextView) findViewById(R.id.main_tab_life);
		tabs[TAB_BBS] = (TextView) findViewById(R.id.main_tab_bbs);
		tabs[TAB_MINE] = (TextView) findViewById(R.id.main_tab_mine);
		main_msg_count = (TextView) findViewById(R.id.main_msg_count);
		for (TextView tab : tabs)
		{
			tab.setOnClickListener(this);
		}
		findViewById(R.id.main_tab_release).setOnClickListener(this);
		// This shows the first tab at start and moves currentIndex from -1 to 0.
		setTabSelection(TAB_EXPER);
		DataUtils.volleyStartData(context);
		// 启动页带来的悬浮广告
		String response = getIntent().getStringExtra("response");
		// The popup opens only when the intent carried a response and DataUtils.returnOK accepts
		// it. The same string is passed on unchanged for PopupAdverActivity to read.
		if (!TextUtils.isEmpty(response) && DataUtils.returnOK(response))
		{
			Intent intent = new Intent(context, PopupAdverActivity.class);
			intent.putExtra("response", response);
			startActivity(intent);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 发布后回到社区
		switch (MyApplication.Main_Index)
		{
		case 15:
			setTabSelection(TAB_EXPER);
			break;
		case 41:
		case 42:
		case 43:
			setTabSelection(TAB_BBS);
			break;
		default:
			break;
		}
	}

	private void setTabSelection(int index)
	{
		// Reselecting the tab already shown does nothing, so a second tap neither adds nor shows
		// the fragment again.
		if (index == currentIndex)
			return;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The old tab is hidden rather than removed, so it keeps its views. Its visible hint drops
		// to false and its highlight is cleared to transparent.
		if (currentIndex >= 0)
		{
			ft.hide(fragments[currentIndex]);
			fragments[currentIndex].setUserVisibleHint(false);
			tabs[currentIndex].setBackgroundColor(0x00000000);
		}
		// The first visit creates and adds the fragment, and later visits only show the existing
		// one, so each fragment is added to main_content at most once.
		if (fragments[index] == null)
		{
			fragments[index] = newTab(index);
			ft.add(R.id.main_content, fragments[index]);
		}
		else
		{
			ft.show(fragments[index]);
		}
		fragments[index].setUserVisibleHint(true);
		tabs[index].setBackgroundColor(0xFFF5C242);
		// commitAllowingStateLoss lets a switch made after the activity's state was saved go
		// through without throwing, but that switch is not kept in the saved state. currentIndex
		// is updated after the commit call.
		ft.commitAllowingStateLoss();
		currentIndex = index;
	}

	/**
	 * Maps a tab index to a new fragment. Any index not matched, TAB_EXPER included, yields
	 * ExperFragment.
	 */
	private BaseFragment newTab(int index)
	{
		switch (index)
		{
		case TAB_LIFE:
			return new LifeFragment();
		case TAB_BBS:
			return new BBSFragment();
		case TAB_MINE:
			return new MineFragmentBig();
		default:
			return new ExperFragment();
		}
	}

	/** 当前显示的标签页 */
	public BaseFragment getCurrentFragment()
	{
		return currentIndex < 0 ? null : fragments[currentIndex];
	}

	/** 请求未读消息数 */
	public void volleyMyUreadCount()
	{
		// Logged-out users send no request and the flag stays false. The flag is set to true
		// before sending and cleared first thing in both listeners, so it is true only while a
		// request is outstanding.
		if (!Utils.isLogin(context))
			return;
		volleying_read_count_flag = true;
		volleyPostRequest(false, "v3/mine/", DataUtils.buildMineHomeParams(context), new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				volleying_read_count_flag = false;
				if (DataUtils.returnOK(response))
				{
					try
					{
						// The unread counts arrive as a JSON string under responseData. A missing
						// key or a body that fails to parse is caught and printed, and the badge
						// is left as it was.
						String data = new JSONObject(response).getString("responseData");
						setMessageTotalCount(JSON.parseObject(data, MyUreadCountBean.class));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				volleying_read_count_flag = false;
				LogUtils.i("IxtaDor", "未读数失败" + error);
			}
		});
	}

	/** 在“我的”标签上显示未读总数 */
	public void setMessageTotalCount(MyUreadCountBean bean)
	{
		// A null bean, a count that TextCheckUtils treats as a null value, or "0" hides the badge.
		// Any other string is shown as it is; for example "12" shows 12.
		String count = bean == null ? null : bean.getTotal_uread_news();
		if (TextCheckUtils.isNullValue(count) || "0".equals(count))
		{
			main_msg_count.setVisibility(View.GONE);
		}
		else
		{
			main_msg_count.setText(count);
			main_msg_count.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void pressEvent(int id)
	{
		switch (id)
		{
		case R.id.main_tab_exper:
			setTabSelection(TAB_EXPER);
			break;
		case R.id.main_tab_life:
			setTabSelection(TAB_LIFE);
			break;
		case R.id.main_tab_bbs:
			setTabSelection(TAB_BBS);
			break;
		case R.id.main_tab_mine:
			setTabSelection(TAB_MINE);
			break;
		case R.id.main_tab_release:
			startActivity(new Intent(context, ReleaseSelectActivity.class));
			break;
		default:
			break;
		}
	}
}
