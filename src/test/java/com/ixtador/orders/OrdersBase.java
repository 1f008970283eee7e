/*
 * Holds the steps the order tests share. tabs signs in and launches the app up to MainActivity,
 * and openExperience and myExperiences both start from it, so tabs must run first. The row, list
 * and text helpers read and tap list rows without a real window. until and backTo drive the host
 * until a condition holds. The server-state helpers all parse Backend dumps, and payAndConfirm
 * uses payments to wait for the app's payment request before confirming it on the server.
 */
package com.ixtador.orders;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtador.AppTestBase;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.mine.MyExperListActivity;
import com.ixtador.activity.setting.PopupAdverActivity;
import com.ixtador.backend.Backend;
import com.ixtador.backend.OrderApi;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.host.Host;
import com.ixtador.utils.SpUtil;

import org.junit.Before;

import java.util.function.BooleanSupplier;

/** Steps the order jobs share: the tabs, an experience from the feed, My experiences, a row, the payer. */
public abstract class OrdersBase extends AppTestBase
{
	/**
	 * The shared host, but each started screen gets its own copy of the intent, as on Android.
	 * HotelOrderSubmitActivity reuses getIntent() for its next starts (calendar, terms, phone);
	 * with the starter's own object that changes the starter's request record, and the booking's
	 * result would find no request when the form closes.
	 */
	/** Signs in and goes from the launcher to the tabs, closing the popup ad MainActivity opens. */
	protected MainActivity tabs(String loginName)
	{
		// The sign-in and the guide flag are set before host.launch(), so the app reads them when
		// it starts.
		signIn(loginName, "123456");
		SpUtil.putBoolean(host.app(), "is_guide_show", true);
		host.launch();
		// The long 20 s wait covers the time from launch until MainActivity opens its popup ad.
		click(host.waitFor(PopupAdverActivity.class, 20000), R.id.close_iv);
		MainActivity main = host.waitFor(MainActivity.class, 5000);
		host.run(1000);
		return main;
	}

	/** The tabs, then a tap on the feed row of the experience; returns its detail screen. */
	protected Activity openExperience(String loginName, String experienceId)
	{
		MainActivity main = tabs(loginName);
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.best_listview)).getRefreshableView();
		// The feed is scanned by adapter item, and items that are not ExperienceBean are skipped
		// by the instanceof check. The first item whose id matches is tapped at its own position.
		for (int p = 0; p < lv.getAdapter().getCount(); p++)
		{
			Object o = lv.getAdapter().getItem(p);
			if (o instanceof ExperienceBean && experienceId.equals(((ExperienceBean) o).getExperience_id()))
			{
				rowClick(lv, p);
				host.run(1500);
				// The top screen is returned as a plain Activity, because the detail screen's
				// class depends on the experience.
				return host.top();
			}
		}
		fail("no feed row for experience " + experienceId);
		return null;
	}

	/** Mine tab, then 我的体验. */
	protected MyExperListActivity myExperiences(MainActivity main)
	{
		click(main, R.id.main_tab_mine);
		host.run(1000);
		click(main, R.id.mine_exp);
		MyExperListActivity list = host.waitFor(MyExperListActivity.class, 5000);
		host.run(1500);
		return list;
	}

	/** Taps row pos of a list as the user would. */
	protected void rowClick(AdapterView<?> lv, int pos)
	{
		View v = row(lv, pos);
		// performItemClick passes the row view, its position and its item id, so the list's item
		// listener gets the same arguments as from a real tap.
		lv.performItemClick(v, pos, lv.getItemIdAtPosition(pos));
		host.run(300);
	}

	/** The view of row pos (pull-to-refresh lists count their header row as 0). */
	protected static View row(AdapterView<?> lv, int pos)
	{
		// Measuring and laying the list out at 480 by 4000 px makes it build its child views off
		// screen. The child index is taken relative to the first visible position, so a row that
		// does not fit in the 4000 px returns null.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		lv.layout(0, 0, 480, 4000);
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	protected static AdapterView<?> list(Activity a, int id)
	{
		View v = a.findViewById(id);
		// Pull-to-refresh wrappers are unwrapped to their inner list. Any other view is cast
		// directly, so the id must name an AdapterView.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
	}

	protected static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Runs the app until the condition holds; fails after the time given. */
	protected void until(BooleanSupplier condition, long millis)
	{
		// The deadline is measured in wall-clock time. The condition is checked before each 100 ms
		// run, so a condition that already holds returns at once.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				fail("condition not met in " + millis + " ms");
			host.run(100);
		}
	}

	/** Presses back until a screen of the class is on top. */
	protected <T extends Activity> T backTo(Class<T> cls)
	{
		// The test presses back at most eight times, then waits up to 3 s for the class to be on
		// top. If it never gets there, waitFor is left to fail.
		for (int i = 0; i < 8 && !cls.isInstance(host.top()); i++)
			host.back();
		return host.waitFor(cls, 3000);
	}

	/**
	 * Taps the pay button and, once the app has asked the server for the payment's data, lets
	 * the payer's notice reach the server (OrderApi.paymentSucceeded), before the app hears
	 * back from the payer's app.
	 */
	protected void payAndConfirm(Activity a, int payButton, String sn)
	{
		// The server's payment count is taken before the tap, and the test polls every 50 ms for
		// up to 10 s until it rises. Only then is the payment confirmed on the server, before
		// host.run lets the app receive the payer's result. If the count never rises,
		// paymentSucceeded is still called after the deadline.
		int asked = payments(sn);
		a.findViewById(payButton).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (payments(sn) == asked && System.currentTimeMillis() < end)
			Host.sleep(50);
		if (!OrderApi.paymentSucceeded(sn))
			fail("no payment asked for order " + sn);
		host.run(1500);
	}

	/** How many payments of sn the server has handed out. */
	protected static int payments(String sn)
	{
		// Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
		// is the number of matches. Two occurrences give three pieces, which counts as 2. The
		// pattern matches the exact JSON text "sn":"<sn>" with no spaces.
		return Backend.dump("payments").split("\"sn\":\"" + sn + "\"", -1).length - 1;
	}

	protected static JSONArray orders()
	{
		return JSON.parseArray(Backend.dump("orders"));
	}

	/** The newest order on the server. */
	protected static JSONObject lastOrder()
	{
		JSONArray all = orders();
		// The last element of the orders dump is taken as the newest order. An empty dump would
		// make the index -1.
		return all.getJSONObject(all.size() - 1);
	}

	protected static JSONObject order(String sn)
	{
		for (Object o : orders())
			if (sn.equals(((JSONObject) o).getString("sn")))
				return (JSONObject) o;
		// The method returns null when no order has that sn.
		return null;
	}
}
