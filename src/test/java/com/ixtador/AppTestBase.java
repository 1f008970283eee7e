package com.ixtador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.setting.PopupAdverActivity;
import com.ixtador.backend.Backend;
import com.ixtador.backend.State;
import com.ixtador.host.Host;
import com.ixtador.utils.SpUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the job tests share: a fresh backend state, the host, and the steps a user takes before a job. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	protected Host host;

	@Before
	public void freshBackend()
	{
		Backend.start();
		State.reset();
		host = new Host();
	}

	/**
	 * An evaluation form opened a second time, after the middle face was saved: that face lights up
	 * again; a changed answer, which the server refuses, is saved again with the typed text, and the
	 * refusal is shown.
	 */
	protected void evaluateAgain(Activity form)
	{
		ImageView middle = form.findViewById(R.id.item_evaluate3_yiban);
		assertSame(form.getDrawable(R.drawable.icon_pjty_yiban_on).getConstantState(), middle.getDrawable().getConstantState());
		click(form, R.id.item_evaluate3_zan);
		click(form, R.id.evaluate_submit_btn);
		host.run(3000);
		assertEquals("已经评价过了", toast());
	}

	/** The app from its launcher, past the guide, to the tabs, closing the popup ad that MainActivity opens. */
	protected MainActivity openMain()
	{
		SpUtil.putBoolean(host.app(), "is_guide_show", true);
		host.launch();
		click(host.waitFor(PopupAdverActivity.class, 20000), R.id.close_iv);
		return host.waitFor(MainActivity.class, 5000);
	}

	/** Signs in through the backend's login request and keeps the session keys as LoginActivity does. */
	protected JSONObject signIn(String loginName, String password)
	{
		JSONObject reply = post("passport/login/", "ac", "login", "login_name", loginName, "password", password);
		JSONObject user = reply.getJSONObject("responseData");
		Map<String, String> keys = new HashMap<>();
		for (String k : new String[] { "uid", "nickname", "gender", "avatar", "dz_token" })
			keys.put(k, user.getString(k));
		SpUtil.save(host.app(), keys);
		return user;
	}

	/** One request to the backend replacement, as the app sends it; returns the whole reply. */
	protected static JSONObject post(String path, String... params)
	{
		try
		{
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < params.length; i += 2)
				body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop.example/" + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			try (InputStream in = c.getInputStream())
			{
				return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Starts a screen with the extras the program gives it, and waits for it. */
	protected <T extends Activity> T open(Class<T> cls, Intent extras)
	{
		Intent intent = new Intent(host.app(), cls);
		if (extras != null)
			intent.putExtras(extras);
		host.start(intent, -1);
		return host.waitFor(cls, 10000);
	}

	protected void click(Activity a, int id)
	{
		View v = a.findViewById(id);
		v.performClick();
		host.run(300);
	}

	protected void type(Activity a, int id, String text)
	{
		((TextView) a.findViewById(id)).setText(text);
	}

	/** A finger dragging a pull-to-refresh view up from its end, past the footer, and letting go. */
	protected void pullUp(View pullToRefresh)
	{
		long t = SystemClock.uptimeMillis();
		pullToRefresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (int i = 1; i <= 10; i++)
			pullToRefresh.onTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 600 - i * 60, 0));
		pullToRefresh.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 0, 0));
		host.run(300);
	}

	/** A finger drag on a pull-to-refresh view: down from the top, or up from the bottom. */
	protected void pull(PullToRefreshBase<?> v, boolean up)
	{
		// a pull up starts from the end of the list, scrolled there first
		View inner = v.getRefreshableView();
		if (up && inner instanceof AbsListView)
		{
			((AbsListView) inner).setSelection(((AbsListView) inner).getCount() - 1);
			host.run(300);
			((AbsListView) inner).scrollListBy(100000);
		}
		else if (up && inner instanceof ScrollView)
			inner.scrollTo(0, 100000);
		host.run(300);
		long t = SystemClock.uptimeMillis();
		float x = 40, y = up ? 700 : 40;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + (up ? -30 : 30) * i, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + (up ? -600 : 600), 0));
		host.run(1500);
	}

	/** Runs the app until the condition holds; fails after the time given. */
	protected void until(BooleanSupplier condition, long millis)
	{
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in " + millis + " ms");
			host.run(100);
		}
	}

	/** Whether the view, or a shown view in it, shows the text. */
	protected static boolean shows(View v, String text)
	{
		if (v == null || v.getVisibility() != View.VISIBLE)
			return false;
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	protected static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}
}
