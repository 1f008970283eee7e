package com.ixtador.community;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixtador.AppTestBase;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.utils.DialogUtil;

import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the community jobs share: the app to the Community tab, rows, pulls and dialogs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class CommunityBase extends AppTestBase
{
	/** The Community tab, after a tap on its button, with its posts shown. */
	protected MainActivity community()
	{
		MainActivity main = openMain();
		click(main, R.id.main_tab_bbs);
		until("the posts", () -> list(main, R.id.bbs_listview).getCount() > 1);
		return main;
	}

	/** Runs the app until the condition holds (the answers of the backend come in); fails after 15 s. */
	protected void until(String what, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("not seen: " + what);
			host.run(100);
		}
	}

	/** The list inside a pull-to-refresh view, or the list itself. */
	protected static AdapterView<?> list(Activity a, int id)
	{
		View v = a.findViewById(id);
		return (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
	}

	/** The row of a list that shows the text (the list laid out tall enough to hold all its rows). */
	protected static View row(AdapterView<?> list, String text)
	{
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		list.layout(list.getLeft(), list.getTop(), list.getLeft() + 480, list.getTop() + list.getMeasuredHeight());
		for (int i = 0; i < list.getChildCount(); i++)
			if (shows(list.getChildAt(i), text))
				return list.getChildAt(i);
		return null;
	}

	/** A tap on the row that shows the text. */
	protected void tapRow(AdapterView<?> list, String text)
	{
		View v = row(list, text);
		if (v == null)
			throw new AssertionError("no row with " + text);
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		host.run(1500);
	}

	/** Whether the screen shows the text. */
	protected static boolean shows(Activity a, String text)
	{
		return shows(a.getWindow().getDecorView(), text);
	}

	protected static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The back key, pressed and let go on the top screen. */
	protected void pressBack()
	{
		Activity a = host.top();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.run(1500);
	}

	/** The text of the confirm dialog on screen; its OK pressed. */
	protected String confirm()
	{
		String tip = ((TextView) DialogUtil.okDialog.findViewById(R.id.prompt_message)).getText().toString();
		DialogUtil.okDialog.findViewById(R.id.ok_text).performClick();
		host.run(1500);
		return tip;
	}

	/** How many times the backend answered that request ("family ac"). */
	protected static int calls(String request)
	{
		List<String> all = com.ixtador.backend.Backend.calls();
		int n = 0;
		for (String c : all)
			if (c.equals(request))
				n++;
		return n;
	}
}
