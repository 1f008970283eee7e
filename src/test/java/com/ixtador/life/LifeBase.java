/*
 * Shared steps for the lifestyle tests. lifeTab brings the app from launch to a filled Life pager,
 * holding finds a pager page or list row by the text it shows, and stored checks the backend's
 * state lists for a record. Subclasses call lifeTab first, since holding and the stored checks
 * assume the tab and its data are already in place.
 */
package com.ixtador.life;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtador.AppTestBase;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.setting.PopupAdverActivity;
import com.ixtador.backend.Backend;
import com.ixtador.utils.SpUtil;

/** Steps the lifestyle tests share. */
public abstract class LifeBase extends AppTestBase
{
	/** The app from its launcher to the Life tab (the popup ad that MainActivity opens is closed); returns its pager once filled. */
	protected ViewPager lifeTab()
	{
		// Marking the guide as shown before launch skips it, so the first screen after launch is
		// the popup ad waited for next.
		SpUtil.putBoolean(host.app(), "is_guide_show", true);
		host.launch();
		// The popup ad is closed here so that every test continues on MainActivity.
		click(host.waitFor(PopupAdverActivity.class, 20000), R.id.close_iv);
		MainActivity main = host.waitFor(MainActivity.class, 5000);
		click(main, R.id.main_tab_life);
		ViewPager pager = (ViewPager) main.findViewById(R.id.way_viewpager);
		// Tries up to 50 times at 200 ms each, about ten seconds, until the pager has an adapter;
		// after the last try the pager is returned as it is.
		for (int i = 0; i < 50 && pager.getAdapter() == null; i++)
			host.run(200);
		return pager;
	}

	/** The first view under root (a pager page, a list row...) that holds a text view showing this text. */
	protected static View holding(ViewGroup root, String text)
	{
		// Only direct children of root are returned, but each one is searched all the way down
		// through has, so the caller gets the page or row rather than the inner text view.
		for (int i = 0; i < root.getChildCount(); i++)
			if (has(root.getChildAt(i), text))
				return root.getChildAt(i);
		// Throws rather than returning null, so a missing text stops the test here with the text
		// named in the message.
		throw new AssertionError("nothing shows " + text);
	}

	private static boolean has(View v, String text)
	{
		// The whole text must match exactly, so callers pass multi-line texts with their line
		// breaks and a view showing more than this string does not match.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (has(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** Whether the backend state list under key holds a record with these field values. */
	protected static boolean stored(String key, String... fieldValues)
	{
		// fieldValues alternates field name and expected value and must hold an even number of
		// strings; for example ("uid","2","touid","3") checks both uid and touid.
		for (Object o : JSON.parseArray(Backend.dump(key)))
		{
			JSONObject r = (JSONObject) o;
			boolean all = true;
			for (int i = 0; i < fieldValues.length; i += 2)
				all &= fieldValues[i + 1].equals(r.getString(fieldValues[i]));
			if (all)
				return true;
		}
		return false;
	}

	protected static String text(android.app.Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
